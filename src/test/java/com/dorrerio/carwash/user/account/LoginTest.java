package com.dorrerio.carwash.user.account;

import static com.dorrerio.carwash.user.TestSupport.*;
import static com.dorrerio.carwash.user.account.Account.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.uis.activities.password.CodeLoginActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Code login and password login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CodeLoginActivity a;

    private CodeLoginActivity codeLogin(String mobile, String code) {
        server();
        a = start(CodeLoginActivity.class, null);
        type(a, R.id.et_name, mobile);
        type(a, R.id.et_code, code);
        return a;
    }

    private PwdLoginActivity pwdLogin(String password, Bundle extras) {
        server();
        PwdLoginActivity p = start(PwdLoginActivity.class, extras);
        type(p, R.id.et_name, USER);
        type(p, R.id.et_password, password);
        click(p, R.id.tv_login);
        return p;
    }

    @Test
    public void requestSmsLoginCode() {
        String m = mobile();
        click(codeLogin(m, ""), R.id.tv_code);
        waitToast("验证码发送成功");
        assertNotNull(server().lastCode(m, "LOGIN"));
        assertEquals("60s", text(a, R.id.tv_code));
        assertFalse(a.findViewById(R.id.tv_code).isEnabled());
    }

    @Test
    public void logInWithSmsCode() {
        String m = mobile();
        click(codeLogin(m, code(m, "LOGIN")), R.id.tv_login);
        assertEquals("MainActivity", nextName(a));
        assertTrue(a.isFinishing());
        assertEquals(m, DataSharedPreferences.getUserBean().getMobile());
        assertFalse(DataSharedPreferences.getToken().isEmpty());
    }

    @Test
    public void logInWithWrongCodeStays() {
        String m = mobile();
        code(m, "LOGIN");
        click(codeLogin(m, "1"), R.id.tv_login);
        waitToast("验证码错误");
        assertFalse(a.isFinishing());
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void logInWithWechatAnswersNotSignedIn() {
        click(codeLogin("", ""), R.id.img_wx);
        waitToast("授权失败");
        assertTrue(a.findViewById(R.id.img_wx).isEnabled());
        assertNull(next(a));
    }

    @Test
    public void wechatSignInOfNewAccountOpensPhoneBinding() {
        codeLogin("", "").onComplete(wechat("wxNew" + mobile()));
        Intent next = waitNext(a);
        assertTrue(next.getComponent().getClassName().endsWith("RegisterActivity"));
        assertTrue(next.getBooleanExtra("value_1", false));
        assertEquals("WECHAT", next.getStringExtra("value_2"));
        assertTrue(next.getStringExtra("value_3").startsWith("wxNew"));
    }

    @Test
    public void authoriseQqAnswersNotSignedIn() {
        click(codeLogin("", ""), R.id.img_qq);
        waitToast("授权失败");
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void openForgotPassword() {
        click(codeLogin("", ""), R.id.tv_forget_pwd);
        assertEquals("ResetPasswordActivity", nextName(a));
    }

    @Test
    public void openRegistration() {
        click(codeLogin("", ""), R.id.tv_register);
        assertEquals("RegisterActivity", nextName(a));
    }

    @Test
    public void switchToPasswordLogin() {
        click(codeLogin("", ""), R.id.tv_login_pwd);
        assertEquals("PwdLoginActivity", nextName(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void readAgreement() {
        click(codeLogin("", ""), R.id.tv_agreement);
        assertEquals("USER_AGREEMENT", waitNext(a).getStringExtra("value_2"));
    }

    @Test
    public void toggleAgreementConsent() {
        click(codeLogin("", ""), R.id.tv_agreement_nor);
        assertFalse(a.findViewById(R.id.tv_agreement_nor).isSelected());
    }

    @Test
    public void openingLoginSignsOutAndRefillsLastName() {
        String m = newUser();
        DataSharedPreferences.saveLoginName(m);
        a = start(CodeLoginActivity.class, null);
        assertEquals("", DataSharedPreferences.getToken());
        assertEquals(m, text(a, R.id.et_name));
    }

    @Test
    public void logInWithPassword() {
        PwdLoginActivity p = pwdLogin("123456", null);
        assertEquals("MainActivity", nextName(p));
        assertTrue(p.isFinishing());
        assertEquals(USER, DataSharedPreferences.getUserBean().getMobile());
    }

    @Test
    public void logInWithPasswordWhereTokenWasMissingReturnsThere() {
        Bundle extras = new Bundle();
        extras.putBoolean("value_1", true);
        PwdLoginActivity p = pwdLogin("123456", extras);
        waitFor(p::isFinishing);
        assertNull(next(p));
        assertFalse(DataSharedPreferences.getToken().isEmpty());
    }

    @Test
    public void logInWithWrongPasswordStays() {
        PwdLoginActivity p = pwdLogin("654321", null);
        waitToast("账号或密码错误");
        assertFalse(p.isFinishing());
    }

    @Test
    public void switchToCodeLogin() {
        server();
        PwdLoginActivity p = start(PwdLoginActivity.class, null);
        click(p, R.id.tv_login_code);
        assertEquals("CodeLoginActivity", nextName(p));
        assertTrue(p.isFinishing());
    }
}
