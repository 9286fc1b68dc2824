/*
 * Drives the code-login and password-login screens through the TestSupport helpers, then checks
 * the toast, the next started activity and what DataSharedPreferences holds afterwards. codeLogin
 * starts CodeLoginActivity, fills mobile and code, and keeps the activity in field a so the test
 * can inspect it after its own click. pwdLogin does the same for PwdLoginActivity with the USER
 * account and taps login itself. Tests that need an unregistered number take one from newMobile,
 * while newUser and USER stand for existing accounts.
 */
package com.dorrerio.carwash.user.account;

import static com.dorrerio.carwash.user.account.Account.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.uis.activities.AgreementActivity;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.password.CodeLoginActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.activities.password.RegisterActivity;
import com.dorrerio.carwash.user.uis.activities.password.ResetPasswordActivity;

import org.junit.Test;

/** Code login and password login. */
public class LoginTest extends TestSupport {
    /**
     * Set by codeLogin or start and read by each test's assertions, so a test must assign it
     * before touching it.
     */
    private CodeLoginActivity a;

    private CodeLoginActivity codeLogin(String mobile, String code) {
        a = start(CodeLoginActivity.class, null);
        type(a, R.id.et_name, mobile);
        type(a, R.id.et_code, code);
        return a;
    }

    /**
     * Unlike codeLogin, this taps login itself, so callers only check the outcome; extras reach
     * the activity's starting intent.
     */
    private PwdLoginActivity pwdLogin(String password, Bundle extras) {
        PwdLoginActivity p = start(PwdLoginActivity.class, extras);
        type(p, R.id.et_name, USER);
        type(p, R.id.et_password, password);
        click(p, R.id.tv_login);
        return p;
    }

    @Test
    public void requestSmsLoginCode() {
        String m = newMobile();
        // The code field may stay blank, since only the send-code button is clicked.
        click(codeLogin(m, ""), R.id.tv_code);
        waitForToast("验证码发送成功");
        assertNotNull(server().lastCode(m, "LOGIN"));
        // After a successful send the button becomes a countdown that starts at 60s and stays
        // disabled, which blocks a second request at once.
        assertEquals("60s", text(a, R.id.tv_code));
        assertFalse(a.findViewById(R.id.tv_code).isEnabled());
    }

    @Test
    public void logInWithSmsCode() {
        String m = newMobile();
        // smsCode(m, "LOGIN") supplies the code the server expects for m, so login succeeds
        // without reading the send toast.
        click(codeLogin(m, smsCode(m, "LOGIN")), R.id.tv_login);
        started(a, MainActivity.class);
        // Login both opens MainActivity and finishes the code screen, so back does not return to
        // it.
        assertTrue(a.isFinishing());
        assertEquals(m, DataSharedPreferences.getUserBean().getMobile());
        assertFalse(DataSharedPreferences.getToken().isEmpty());
    }

    @Test
    public void logInWithWrongCodeStays() {
        String m = newMobile();
        // A real code is issued first, so the refusal comes from the wrong value "1" and not from
        // no code existing.
        smsCode(m, "LOGIN");
        click(codeLogin(m, "1"), R.id.tv_login);
        waitForToast("验证码错误");
        assertFalse(a.isFinishing());
        // The login button must be enabled again after the failed request, or the user could not
        // retry.
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void logInWithWechatAnswersNotSignedIn() {
        // The WeChat button gets a failure here; the test checks the toast, that the button is
        // enabled again and that no activity was started.
        click(codeLogin("", ""), R.id.img_wx);
        waitForToast("授权失败");
        assertTrue(a.findViewById(R.id.img_wx).isEnabled());
        assertNull(next(a));
    }

    @Test
    public void wechatSignInOfNewAccountOpensPhoneBinding() {
        // onComplete is called directly with a built AuthorizeUser to play a successful WeChat
        // sign-in; a wxNew id built from a fresh number is unknown to the server.
        codeLogin("", "").onComplete(wechat("wxNew" + newMobile()));
        // An unknown third-party id leads to RegisterActivity in binding mode: value_1 true,
        // value_2 the platform and value_3 the id, the same extras PasswordTest passes.
        Intent next = started(a, RegisterActivity.class);
        assertTrue(next.getBooleanExtra("value_1", false));
        assertEquals("WECHAT", next.getStringExtra("value_2"));
        assertTrue(next.getStringExtra("value_3").startsWith("wxNew"));
    }

    @Test
    public void authoriseQqAnswersNotSignedIn() {
        click(codeLogin("", ""), R.id.img_qq);
        waitForToast("授权失败");
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
    }

    @Test
    public void openForgotPassword() {
        click(codeLogin("", ""), R.id.tv_forget_pwd);
        started(a, ResetPasswordActivity.class);
    }

    @Test
    public void openRegistration() {
        click(codeLogin("", ""), R.id.tv_register);
        started(a, RegisterActivity.class);
    }

    @Test
    public void switchToPasswordLogin() {
        click(codeLogin("", ""), R.id.tv_login_pwd);
        started(a, PwdLoginActivity.class);
        // Switching login mode finishes the current screen rather than stacking it.
        assertTrue(a.isFinishing());
    }

    @Test
    public void readAgreement() {
        click(codeLogin("", ""), R.id.tv_agreement);
        assertEquals("USER_AGREEMENT", started(a, AgreementActivity.class).getStringExtra("value_2"));
    }

    @Test
    public void toggleAgreementConsent() {
        click(codeLogin("", ""), R.id.tv_agreement_nor);
        // One click leaves the box unselected, so consent starts out selected.
        assertFalse(a.findViewById(R.id.tv_agreement_nor).isSelected());
    }

    @Test
    public void openingLoginSignsOutAndRefillsLastName() {
        String m = newUser();
        DataSharedPreferences.saveLoginName(m);
        // Starting the code screen clears the stored token and refills the mobile field from the
        // saved login name.
        a = start(CodeLoginActivity.class, null);
        assertEquals("", DataSharedPreferences.getToken());
        assertEquals(m, text(a, R.id.et_name));
    }

    @Test
    public void logInWithPassword() {
        PwdLoginActivity p = pwdLogin("123456", null);
        started(p, MainActivity.class);
        assertTrue(p.isFinishing());
        assertEquals(USER, DataSharedPreferences.getUserBean().getMobile());
    }

    @Test
    public void logInWithPasswordWhereTokenWasMissingReturnsThere() {
        // With value_1 true the password screen only finishes after login and opens nothing,
        // returning to the screen that lacked a token.
        PwdLoginActivity p = pwdLogin("123456", extras("value_1", true));
        // Finishing follows the login reply, so the test waits on isFinishing instead of asserting
        // at once.
        waitFor(p::isFinishing);
        assertNull(next(p));
        assertFalse(DataSharedPreferences.getToken().isEmpty());
    }

    @Test
    public void logInWithWrongPasswordStays() {
        // USER logs in with 123456 in logInWithPassword, so 654321 must be refused.
        PwdLoginActivity p = pwdLogin("654321", null);
        waitForToast("账号或密码错误");
        assertFalse(p.isFinishing());
    }

    @Test
    public void switchToCodeLogin() {
        PwdLoginActivity p = start(PwdLoginActivity.class, null);
        click(p, R.id.tv_login_code);
        started(p, CodeLoginActivity.class);
        assertTrue(p.isFinishing());
    }
}
