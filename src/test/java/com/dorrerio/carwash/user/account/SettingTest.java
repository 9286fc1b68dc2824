package com.dorrerio.carwash.user.account;

import static com.dorrerio.carwash.user.TestSupport.*;
import static com.dorrerio.carwash.user.account.Account.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.uis.activities.user.SettingActivity;
import com.dorrerio.carwash.user.uis.activities.user.WechatUnbindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Settings and WeChat unbinding. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private ActivityController<SettingActivity> controller;
    private SettingActivity a;

    /** A new signed-in user with WeChat bound and a pay password set. */
    private static String boundUser() {
        String m = newUser();
        data(m, "account/thirdOperate", "type", "WECHAT", "bind", "true", "thirdId", "wx" + m);
        data(m, "account/resetPayment", "code", code(m, "PAYMENT"), "payment", "123456");
        return m;
    }

    private static boolean hasWechat(String m) {
        return profile(m).get("hasWechat").getAsBoolean();
    }

    private SettingActivity settings() {
        server();
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        a = controller.get();
        loaded();
        return a;
    }

    private void loaded() {
        waitFor(() -> !((SwipeRefreshLayout) a.findViewById(R.id.pre_refresh)).isRefreshing());
    }

    @Test
    public void loadAccountStateAndReloadOnReturn() {
        String m = boundUser();
        settings();
        assertEquals("已绑定", text(a, R.id.tv_wx_name));
        assertEquals("重置支付密码", text(a, R.id.tv_set_pay_pwd));
        assertEquals("退出登录", text(a, R.id.tv_log_out));
        data(m, "account/thirdOperate", "type", "WECHAT", "bind", "false", "code", code(m, "WECHAT"));
        controller.pause().resume();
        loaded();
        assertEquals("去绑定", text(a, R.id.tv_wx_name));
    }

    @Test
    public void logOut() {
        newUser();
        click(settings(), R.id.tv_log_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals("", DataSharedPreferences.getToken());
        assertNull(DataSharedPreferences.getUserBean());
    }

    @Test
    public void withoutTokenAccountEntriesOpenLogin() {
        settings();
        assertEquals("立即登录", text(a, R.id.tv_log_out));
        click(a, R.id.tv_log_out);
        Intent next = waitNext(a);
        assertTrue(next.getComponent().getClassName().endsWith("PwdLoginActivity"));
        assertTrue(next.getBooleanExtra("value_1", false));
    }

    @Test
    public void bindWechatAnswersNotSignedIn() {
        String m = newUser();
        click(settings(), R.id.ll_bing_wx);
        waitToast("授权失败");
        assertTrue(a.findViewById(R.id.ll_bing_wx).isEnabled());
        assertFalse(hasWechat(m));
    }

    @Test
    public void bindWechatAfterSignIn() {
        String m = newUser();
        settings().onComplete(wechat("wx" + m));
        waitFor(() -> "已绑定".equals(text(a, R.id.tv_wx_name)));
        assertTrue(hasWechat(m));
    }

    @Test
    public void openWechatUnbinding() {
        boundUser();
        click(settings(), R.id.ll_bing_wx);
        assertEquals("WechatUnbindActivity", nextName(a));
    }

    @Test
    public void openChangeLoginPassword() {
        newUser();
        click(settings(), R.id.ll_change_pwd);
        assertEquals("ModifyPasswordActivity", nextName(a));
    }

    @Test
    public void openResetPayPassword() {
        boundUser();
        click(settings(), R.id.ll_set_pay_pwd);
        Intent next = waitNext(a);
        assertTrue(next.getComponent().getClassName().endsWith("ModifyPayPasswordActivity"));
        assertTrue(next.getBooleanExtra("value_1", false));
    }

    @Test
    public void openFeedback() {
        newUser();
        click(settings(), R.id.ll_feed_book);
        assertEquals("FeedBackEditActivity", nextName(a));
    }

    @Test
    public void readAboutUs() {
        click(settings(), R.id.ll_about);
        assertEquals("USER_ABOUT", waitNext(a).getStringExtra("value_2"));
    }

    @Test
    public void clearImageCache() throws Exception {
        Glide.tearDown(); // an earlier test's Glide would clear that test's cache folder
        Files.write(new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "c.0").toPath(), new byte[2048]);
        settings();
        assertEquals("2.00KB", text(a, R.id.tv_cache));
        click(a, R.id.ll_cache);
        waitFor(() -> a.findViewById(R.id.ll_cache).isEnabled());
        assertEquals("0.00B", text(a, R.id.tv_cache));
    }

    @Test
    public void requestUnbindCodeAndUnbindWechat() {
        String m = boundUser();
        WechatUnbindActivity u = start(WechatUnbindActivity.class, null);
        assertEquals(m.substring(7), text(u, R.id.et_mobile).substring(7));
        click(u, R.id.tv_code);
        waitToast("验证码发送成功");
        type(u, R.id.et_code, server().lastCode(m, "WECHAT"));
        pause();
        click(u, R.id.tv_sure);
        waitToast("解绑成功");
        assertTrue(u.isFinishing());
        assertFalse(hasWechat(m));
    }

    @Test
    public void unbindWithoutSignedInUserOpensLogin() {
        WechatUnbindActivity u = start(WechatUnbindActivity.class, null);
        assertTrue(waitNext(u).getBooleanExtra("value_1", false));
        assertTrue(u.isFinishing());
    }
}
