package com.dorrerio.carwash.user.main;

import static com.dorrerio.carwash.user.main.MainSupport.dialog;
import static com.dorrerio.carwash.user.main.MainSupport.launch;
import static com.dorrerio.carwash.user.main.MainSupport.launchMain;
import static com.dorrerio.carwash.user.main.MainSupport.screen;
import static com.dorrerio.carwash.user.main.MainSupport.started;
import static com.dorrerio.carwash.user.main.MainSupport.tab;
import static com.dorrerio.carwash.user.main.MainSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.entities.TabEntity;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.TransitionActivity;
import com.dorrerio.carwash.user.uis.activities.user.AdvertisionActivity;
import com.dorrerio.carwash.user.uis.dialogs.AgreementDialogFragment;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stub.server.StandInServer;

/** MainActivity and the screens before it: launcher, advertisement, tabs, back, agreement, update, push, order prompts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() {
        MainSupport.tearDown();
    }

    @Test
    public void launcherOpensMainShowingServersHomeFeed() {
        TestSupport.server();
        TransitionActivity launcher = launch(Robolectric.buildActivity(TransitionActivity.class));
        MainActivity main = launch(Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()));
        JsonObject info = TestSupport.data(null, "homepage/info", "longitude", "104.06", "latitude", "30.66").getAsJsonObject("data");
        waitFor(main, R.id.tv_traffic, info.get("limitLine").getAsString());
        assertEquals("成都市", TestSupport.text(main, R.id.tv_location));
        assertEquals(info.getAsJsonArray("banner").size(), ((ViewGroup) main.findViewById(R.id.ll_indicator)).getChildCount());
    }

    @Test
    public void cachedAdvertisementOpensOnNextStartAndItsBackOpensMain() {
        String url = TestSupport.server().baseUrl() + "files/seed/activity.html";
        TestSupport.server().setAdvertising("新店开业", url);
        TransitionActivity first = launch(Robolectric.buildActivity(TransitionActivity.class));
        assertEquals(MainActivity.class.getName(), TestSupport.next(first));
        TestSupport.waitFor(() -> DataSharedPreferences.getAdvertision() != null);

        TransitionActivity second = launch(Robolectric.buildActivity(TransitionActivity.class));
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals("AdvertisionActivity", screen(next));
        AdvertisionActivity advert = launch(Robolectric.buildActivity(AdvertisionActivity.class, next));
        assertNotNull(MainSupport.find(advert, 0, "新店开业"));
        assertEquals(url, shadowOf((WebView) advert.findViewById(R.id.pre_web_view)).getLastLoadedUrl());
        advert.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestSupport.next(advert));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void tabsSwitchAndShowTheirContent() {
        MainSupport.newUser();
        MainActivity main = launchMain(null);
        waitFor(main, 0, "洗车");
        tab(main, 1).performClick();
        waitFor(main, R.id.tv_order_count, "0次");
        assertFalse(main.findViewById(R.id.tv_location).isShown());
        tab(main, 2).performClick();
        waitFor(main, R.id.tv_name, DataSharedPreferences.getUserBean().getNick());
        assertFalse(main.findViewById(R.id.tv_order_count).isShown());
        tab(main, 0).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.tv_location).isShown());
        EventBus.getDefault().post(new TabEntity(1));
        TestSupport.waitFor(() -> main.findViewById(R.id.tv_order_count).isShown());
    }

    @Test
    public void backReturnsToHomeThenTwoBacksExit() {
        TestSupport.server();
        MainActivity main = launchMain(null);
        tab(main, 2).performClick();
        waitFor(main, R.id.tv_order, "我的订单");
        main.onBackPressed();
        TestSupport.waitFor(() -> main.findViewById(R.id.tv_location).isShown() && !main.findViewById(R.id.tv_order).isShown());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void agreementShowsOnFirstStartOnly() {
        TestSupport.server();
        MainActivity main = launchMain(null);
        Dialog agreement = dialog(Dialog.class);
        WebView text = (WebView) agreement.findViewById(R.id.wv_agreement);
        TestSupport.waitFor(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("欢迎使用本服务"));
        agreement.findViewById(R.id.tv_ensure).performClick();
        TestSupport.waitFor(() -> !agreement.isShowing());
        assertTrue(DataSharedPreferences.getBoolean(AgreementDialogFragment.class.getSimpleName(), false));

        MainActivity again = launchMain(null);
        waitFor(again, R.id.tv_location, "成都市");
        assertNull(again.getSupportFragmentManager().findFragmentByTag(AgreementDialogFragment.class.getSimpleName()));
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        TestSupport.server();
        MainActivity main = launchMain(null);
        dialog(Dialog.class).findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
        assertFalse(DataSharedPreferences.getBoolean(AgreementDialogFragment.class.getSimpleName(), false));
    }

    @Test
    public void newerVersionOnServerIsOfferedAndDownloads() throws Exception {
        StandInServer server = TestSupport.server();
        server.setLatestVersion("99", "9.9.9", "全新界面", false);
        try {
            launchMain(null);
            AlertDialog offer = dialog(AlertDialog.class);
            assertEquals("全新界面", MainSupport.text(offer, android.R.id.message));
            Application app = RuntimeEnvironment.getApplication();
            // FileDownloader's download service, bound in-process (Robolectric binds no service by itself), in place
            // of one an earlier test bound; in one process the service takes over the message flow that the app's
            // side receives in its own process.
            ((ServiceConnection) ReflectionHelpers.getField(FileDownloadServiceProxy.getImpl(), "handler")).onServiceDisconnected(null);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class),
                    Robolectric.buildService(SeparateProcessService.class).create().get().onBind(new Intent()));
            MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ProgressDialog progress = dialog(ProgressDialog.class);
            assertEquals("正在下载新版本", MainSupport.text(progress, android.R.id.message));
            TestSupport.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return !progress.isShowing();
            });
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_99.apk");
            assertEquals(apk.getName(), install.getData().getLastPathSegment());
            assertArrayEquals(ByteStreams.toByteArray(getClass().getResourceAsStream("/stub/server/files/app.apk")),
                    Files.readAllBytes(apk.toPath()));
        } finally {
            server.setLatestVersion("1", "1.0.0", "修复已知问题", false);
        }
    }

    @Test
    public void pushIdIsBoundWhenLoggedIn() {
        StandInServer server = TestSupport.server();
        String mobile = MainSupport.newUser();
        launchMain(null);
        String pushId = "rid-" + mobile;
        try {
            JPushInterface.setRegistrationID(pushId);
            TestSupport.waitFor(() -> server.log("bindPush").stream().anyMatch(e -> pushId.equals(e.get("pushId"))));
        } finally {
            JPushInterface.setRegistrationID("");
        }
        Map<String, Object> entry = server.log("bindPush").stream().filter(e -> pushId.equals(e.get("pushId"))).findFirst().get();
        assertEquals(DataSharedPreferences.getUserBean().getUserId(), ((Number) entry.get("userId")).longValue());
    }

    @Test
    public void locationFixIsTakenOnceGranted() {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        launchMain(null);
        TestSupport.waitFor(() -> DataSharedPreferences.getString("LOCATION_LATLNG") != null);
        assertTrue(DataSharedPreferences.getString("LOCATION_LATLNG").startsWith("104."));
    }

    @Test
    public void unreadMessagesShowTheHomeBadge() {
        String mobile = MainSupport.newUser();
        TestSupport.server().addBill(mobile, 500);
        MainActivity main = launchMain(null);
        TestSupport.waitFor(() -> main.findViewById(R.id.v_message_dot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushEntityInIntentOpensMessages() {
        TestSupport.server();
        Bundle extras = new Bundle();
        extras.putParcelable("pushEntity", new MessageEntity());
        MainActivity main = launchMain(extras);
        assertNotNull(started(main, "MessagesActivity").getParcelableExtra("value_1"));
    }

    @Test
    public void finishedOrderPromptsToFetchTheKey() {
        String mobile = MainSupport.newUser();
        long orderId = MainSupport.carOrder(mobile, "FACE", 5);
        MainActivity main = launchMain(null);
        TipDialog<?> prompt = dialog(TipDialog.class);
        assertEquals("你有订单已完成，前去取回钥匙", MainSupport.text(prompt, R.id.tv_content));
        prompt.findViewById(R.id.tv_ensure).performClick();
        Intent next = started(main, "CarOrderUnlockActivity");
        assertEquals(orderId, next.getLongExtra("value_1", 0));
        assertTrue(next.getBooleanExtra("value_5", false));
    }

    @Test
    public void unpaidBillPromptsToPayBeforeTheKey() {
        String mobile = MainSupport.newUser();
        MainSupport.carOrder(mobile, "LOCKER", 5);
        long billId = TestSupport.server().addBill(mobile, 800);
        MainActivity main = launchMain(null);
        TipDialog<?> prompt = dialog(TipDialog.class);
        assertEquals("去支付", MainSupport.text(prompt, R.id.tv_ensure));
        prompt.findViewById(R.id.tv_ensure).performClick();
        assertEquals(billId, started(main, "BillDetailsActivity").getLongExtra("value_1", 0));
        waitFor(main, R.id.tv_order_count, null);
    }
}
