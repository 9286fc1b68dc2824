/*
 * Drives the settings screen and the WeChat unbinding screen under Robolectric against the test
 * server. Each test prepares an account with server calls, then launches SettingActivity through
 * settings(), which keeps the controller and activity in fields so later steps can pause and
 * resume it or read its views. Assertions compare shown labels and started intents, and
 * cross-check the server profile through hasWechat. Two tests create no user and check that
 * account entries then open PwdLoginActivity with "value_1" true.
 */
package com.dorrerio.carwash.user.account;

import static com.dorrerio.carwash.user.account.Account.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.uis.activities.AgreementActivity;
import com.dorrerio.carwash.user.uis.activities.common.FeedBackEditActivity;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.activities.user.SettingActivity;
import com.dorrerio.carwash.user.uis.activities.user.WechatUnbindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

/** Settings and WeChat unbinding. */
public class SettingTest extends TestSupport {
    /**
     * Kept so a test can run lifecycle steps such as pause().resume() on the same activity after
     * settings() returns; each settings() call replaces it.
     */
    private ActivityController<SettingActivity> controller;
    /**
     * The settings activity launched last; text(), click() and started() are read from it in the
     * tests.
     */
    private SettingActivity a;

    /** A new signed-in user with WeChat bound and a pay password set. */
    private static String boundUser() {
        String m = newUser();
        // Binds WeChat on the server with a thirdId built from the mobile, so mobile m gets "wx" +
        // m and each user has its own id.
        data(m, "account/thirdOperate", "type", "WECHAT", "bind", "true", "thirdId", "wx" + m);
        // Sets a pay password, so the screen is checked with a pay password already present.
        setPayPassword(m);
        return m;
    }

    private static boolean hasWechat(String m) {
        // Reads the flag from the server profile, not from the screen, so assertions confirm that
        // a bind or unbind reached the server.
        return profile(m).get("hasWechat").getAsBoolean();
    }

    private SettingActivity settings() {
        controller = Robolectric.buildActivity(SettingActivity.class);
        a = launch(controller);
        // Blocks until the screen's refresh ends, so assertions right after settings() see loaded
        // labels.
        waitForRefreshDone(a);
        return a;
    }

    @Test
    public void loadAccountStateAndReloadOnReturn() {
        String m = boundUser();
        settings();
        assertEquals("已绑定", text(a, R.id.tv_wx_name));
        assertEquals("重置支付密码", text(a, R.id.tv_set_pay_pwd));
        assertEquals("退出登录", text(a, R.id.tv_log_out));
        // Unbinds WeChat on the server while the screen is open, using the SMS code issued for
        // WECHAT, so only a reload can show the change.
        data(m, "account/thirdOperate", "type", "WECHAT", "bind", "false", "code", smsCode(m, "WECHAT"));
        // pause().resume() stands for returning to the screen; the assertion below expects the
        // resume to fetch account state again.
        controller.pause().resume();
        waitForRefreshDone(a);
        assertEquals("去绑定", text(a, R.id.tv_wx_name));
    }

    @Test
    public void logOut() {
        newUser();
        click(settings(), R.id.tv_log_out);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logging out finishes the activity; waiting for that avoids reading preferences before
        // the dialog's action has run.
        waitFor(a::isFinishing);
        // Afterwards the stored token is the empty string and the user bean is null.
        assertEquals("", DataSharedPreferences.getToken());
        assertNull(DataSharedPreferences.getUserBean());
    }

    @Test
    public void withoutTokenAccountEntriesOpenLogin() {
        settings();
        // With no signed-in user the log-out row reads as a sign-in prompt, and tapping it starts
        // PwdLoginActivity with "value_1" true.
        assertEquals("立即登录", text(a, R.id.tv_log_out));
        click(a, R.id.tv_log_out);
        assertTrue(started(a, PwdLoginActivity.class).getBooleanExtra("value_1", false));
    }

    @Test
    public void bindWechatAnswersNotSignedIn() {
        String m = newUser();
        click(settings(), R.id.ll_bing_wx);
        // In this environment the bind click ends with the "授权失败" toast; the row must be clickable
        // again and no binding may reach the server.
        waitForToast("授权失败");
        assertTrue(a.findViewById(R.id.ll_bing_wx).isEnabled());
        assertFalse(hasWechat(m));
    }

    @Test
    public void bindWechatAfterSignIn() {
        String m = newUser();
        // Feeds an authorization result for "wx" + m straight into the activity's onComplete; the
        // label changes asynchronously, hence the waitFor.
        settings().onComplete(wechat("wx" + m));
        waitFor(() -> "已绑定".equals(text(a, R.id.tv_wx_name)));
        assertTrue(hasWechat(m));
    }

    @Test
    public void openWechatUnbinding() {
        boundUser();
        // With WeChat already bound, the same row opens WechatUnbindActivity instead of starting a
        // bind.
        click(settings(), R.id.ll_bing_wx);
        started(a, WechatUnbindActivity.class);
    }

    @Test
    public void openChangeLoginPassword() {
        newUser();
        click(settings(), R.id.ll_change_pwd);
        started(a, ModifyPasswordActivity.class);
    }

    @Test
    public void openResetPayPassword() {
        boundUser();
        click(settings(), R.id.ll_set_pay_pwd);
        // Since boundUser set a pay password, the pay-password row opens ModifyPayPasswordActivity
        // with "value_1" true.
        assertTrue(started(a, ModifyPayPasswordActivity.class).getBooleanExtra("value_1", false));
    }

    @Test
    public void openFeedback() {
        newUser();
        click(settings(), R.id.ll_feed_book);
        started(a, FeedBackEditActivity.class);
    }

    @Test
    public void readAboutUs() {
        click(settings(), R.id.ll_about);
        // About us opens AgreementActivity with "value_2" set to USER_ABOUT.
        assertEquals("USER_ABOUT", started(a, AgreementActivity.class).getStringExtra("value_2"));
    }

    @Test
    public void clearImageCache() throws Exception {
        // Writes a 2048-byte file into Glide's photo cache directory before launch, so the size
        // readout shows 2048 bytes as "2.00KB".
        Files.write(new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "c.0").toPath(), new byte[2048]);
        settings();
        assertEquals("2.00KB", text(a, R.id.tv_cache));
        click(a, R.id.ll_cache);
        // Clearing shows a loading dialog whose hint turns to "清除缓存成功"; the test then waits for
        // the row to be enabled again before reading the size, "0.00B".
        waitFor(() -> "清除缓存成功".equals(dialogText(R.id.afbase_loading_hint)));
        waitFor(() -> a.findViewById(R.id.ll_cache).isEnabled());
        assertEquals("0.00B", text(a, R.id.tv_cache));
    }

    @Test
    public void requestUnbindCodeAndUnbindWechat() {
        String m = boundUser();
        // Starts the unbind screen on its own, with no extras.
        WechatUnbindActivity u = start(WechatUnbindActivity.class, null);
        // Only characters from index 7 on are compared, so the first seven may be masked on
        // screen; an 11-digit mobile compares its last 4 digits.
        assertEquals(m.substring(7), text(u, R.id.et_mobile).substring(7));
        click(u, R.id.tv_code);
        waitForToast("验证码发送成功");
        // Reads from the test server the WECHAT code that the request above just issued.
        type(u, R.id.et_code, server().lastCode(m, "WECHAT"));
        tap(u, R.id.tv_sure);
        waitForToast("解绑成功");
        assertTrue(u.isFinishing());
        assertFalse(hasWechat(m));
    }

    @Test
    public void unbindWithoutSignedInUserOpensLogin() {
        WechatUnbindActivity u = start(WechatUnbindActivity.class, null);
        // With nobody signed in, the unbind screen starts login with "value_1" true and finishes
        // itself.
        assertTrue(started(u, PwdLoginActivity.class).getBooleanExtra("value_1", false));
        assertTrue(u.isFinishing());
    }
}
