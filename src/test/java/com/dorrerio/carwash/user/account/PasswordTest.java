/*
 * Runs registration, WeChat phone binding, password reset, password change and pay-password setup
 * through their screens, then checks the UI and the server. loginWorks posts straight to
 * account/login to show which credentials the server now accepts, whatever the app has stored.
 * Screens are filled with type and submitted with click or tap. Codes come from server().lastCode
 * after the screen's own send-code button, or from smsCode where that button is not under test.
 */
package com.dorrerio.carwash.user.account;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.uis.activities.user.CompleteProfileActivity;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.activities.password.RegisterActivity;
import com.dorrerio.carwash.user.uis.activities.password.ResetPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.password.SetNewPasswordActivity;

import org.junit.Test;

/** Registration, password reset and change, pay password. */
public class PasswordTest extends TestSupport {

    /**
     * Returns true only when the reply's code field is 0; the fields the chosen type does not use
     * are passed as null.
     */
    private static boolean loginWorks(String type, String mobile, String password, String thirdId) {
        return reply(null, "account/login", "type", type, "mobile", mobile, "password", password, "thirdId", thirdId)
                .get("code").getAsInt() == 0;
    }

    /**
     * Fills mobile and the fixed password reg123 but no code, so each test brings its code its own
     * way.
     */
    private static RegisterActivity register(String m, Bundle extras) {
        RegisterActivity a = start(RegisterActivity.class, extras);
        type(a, R.id.et_mobile, m);
        type(a, R.id.et_password, "reg123");
        return a;
    }

    @Test
    public void registerWithSmsCode() {
        String m = newMobile();
        RegisterActivity a = register(m, null);
        click(a, R.id.tv_code);
        waitForToast("验证码发送成功");
        // The REGISTER code is read only after the send toast, once the screen's own request has
        // completed.
        type(a, R.id.et_code, server().lastCode(m, "REGISTER"));
        tap(a, R.id.tv_sure);
        started(a, CompleteProfileActivity.class);
        // The success toast came before the new screen started, so it is read with toast() rather
        // than waited for.
        assertEquals("注册成功", toast());
        assertEquals(m, DataSharedPreferences.getUserBean().getMobile());
        // Proves the password typed on the register screen was stored for m.
        assertTrue(loginWorks("PASSWORD", m, "reg123", null));
    }

    @Test
    public void registerBindsWechatSignIn() {
        String m = newMobile();
        // Binding mode takes value_1 true, value_2 the platform and value_3 the third-party id,
        // and shows the binding title instead.
        RegisterActivity a = register(m, extras("value_1", true, "value_2", "WECHAT", "value_3", "wx" + m));
        assertEquals("绑定手机号", text(a, R.id.pre_tv_title));
        type(a, R.id.et_code, smsCode(m, "REGISTER"));
        click(a, R.id.tv_sure);
        started(a, CompleteProfileActivity.class);
        // Logging in by the WeChat id alone, with no mobile or password, shows the id was attached
        // to the new account.
        assertTrue(loginWorks("WECHAT", null, null, "wx" + m));
    }

    @Test
    public void registerTakenMobileIsRefused() {
        // newUser has already registered m, so registration is refused and the screen stays open.
        String m = newUser();
        RegisterActivity a = register(m, null);
        type(a, R.id.et_code, smsCode(m, "REGISTER"));
        click(a, R.id.tv_sure);
        waitForToast("该手机号已注册");
        assertFalse(a.isFinishing());
    }

    @Test
    public void verifyResetCodeOpensNewPassword() {
        String m = newUser();
        // The reset screen takes its mobile from the saved login name, so it is saved before start
        // and nothing is typed.
        DataSharedPreferences.saveLoginName(m);
        ResetPasswordActivity a = start(ResetPasswordActivity.class, null);
        click(a, R.id.tv_code);
        waitForToast("验证码发送成功");
        String code = server().lastCode(m, "RESET");
        type(a, R.id.et_code, code);
        tap(a, R.id.tv_next);
        Intent next = started(a, SetNewPasswordActivity.class);
        // The verified code travels as value_1 and the mobile as value_2, the same extras setNew
        // builds directly.
        assertEquals(code, next.getStringExtra("value_1"));
        assertEquals(m, next.getStringExtra("value_2"));
    }

    private SetNewPasswordActivity setNew(String m, String password, String repeat) {
        // Starts the screen as ResetPasswordActivity would, with a fresh RESET code for m, which
        // skips the verify step.
        SetNewPasswordActivity a = start(SetNewPasswordActivity.class, extras("value_1", smsCode(m, "RESET"), "value_2", m));
        type(a, R.id.et_password, password);
        type(a, R.id.et_password_repeat, repeat);
        click(a, R.id.tv_next);
        return a;
    }

    @Test
    public void setNewLoginPassword() {
        String m = newUser();
        SetNewPasswordActivity a = setNew(m, "new123", "new123");
        started(a, PwdLoginActivity.class);
        assertEquals("重置密码成功", toast());
        assertTrue(a.isFinishing());
        assertTrue(loginWorks("PASSWORD", m, "new123", null));
    }

    @Test
    public void newPasswordsThatDifferAreRefused() {
        String m = newUser();
        setNew(m, "new123", "new124");
        assertEquals("两次输入的密码不一致", toast());
        // Mismatched entries never reach the server, so logging in with the first entry still
        // fails.
        assertFalse(loginWorks("PASSWORD", m, "new123", null));
    }

    private ModifyPasswordActivity modify(String m, String old) {
        // The password is first set to old123 through the API as user m, so the old password is
        // known.
        data(m, "account/changePassword", "newPassword", "old123");
        ModifyPasswordActivity a = start(ModifyPasswordActivity.class, null);
        type(a, R.id.et_old_password, old);
        type(a, R.id.et_password, "chg123");
        type(a, R.id.et_password_repeat, "chg123");
        click(a, R.id.tv_sure);
        return a;
    }

    @Test
    public void changeLoginPassword() {
        String m = newUser();
        ModifyPasswordActivity a = modify(m, "old123");
        waitForToast("修改密码成功");
        assertTrue(a.isFinishing());
        assertTrue(loginWorks("PASSWORD", m, "chg123", null));
    }

    @Test
    public void changeLoginPasswordWithWrongOldIsRefused() {
        String m = newUser();
        modify(m, "bad123");
        waitForToast("原密码错误");
        // After the refused change the old password must still work.
        assertTrue(loginWorks("PASSWORD", m, "old123", null));
    }

    @Test
    public void setPayPasswordWithSmsCode() {
        String m = newUser();
        ModifyPayPasswordActivity a = start(ModifyPayPasswordActivity.class, new Bundle());
        assertEquals("设置支付密码", text(a, R.id.pre_tv_title));
        click(a, R.id.tv_code);
        waitForToast("验证码发送成功");
        type(a, R.id.et_code, server().lastCode(m, "PAYMENT"));
        type(a, R.id.et_password, "246810");
        type(a, R.id.et_password_repeat, "246810");
        tap(a, R.id.tv_sure);
        waitForToast("支付密码设置成功");
        assertTrue(a.isFinishing());
        // hasPayment in the server profile confirms a pay password was stored.
        assertTrue(profile(m).get("hasPayment").getAsBoolean());
    }

    @Test
    public void payPasswordMustBeSixDigits() {
        newUser();
        ModifyPayPasswordActivity a = start(ModifyPayPasswordActivity.class, null);
        type(a, R.id.et_code, "1");
        // 12a456 holds a letter, so the six-digit rule refuses it even with code "1" and no repeat
        // typed.
        type(a, R.id.et_password, "12a456");
        click(a, R.id.tv_sure);
        assertEquals("请输入6位数字支付密码", toast());
    }

    @Test
    public void payPasswordWithoutSignedInUserOpensLogin() {
        // No newUser call here, so nobody is signed in; the screen opens password login with
        // value_1 true and finishes itself.
        ModifyPayPasswordActivity a = start(ModifyPayPasswordActivity.class, null);
        assertTrue(started(a, PwdLoginActivity.class).getBooleanExtra("value_1", false));
        assertTrue(a.isFinishing());
    }
}
