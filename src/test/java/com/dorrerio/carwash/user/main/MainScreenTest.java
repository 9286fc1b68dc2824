/*
 * Exercises the start-up path and MainActivity as a whole: TransitionActivity's choice of next
 * screen, and the advertisement that a later start shows once one is cached. It also covers tab
 * switching by click and by an EventBus TabEntity, the back-to-exit sequence, the agreement
 * dialog, the version offer and APK download, push id binding, location, unread badges, and
 * prompts raised by order and bill state. Each test sets up state on the test server or in
 * DataSharedPreferences, starts the activity, then waits for the screen or stored values to
 * reflect it.
 */
package com.dorrerio.carwash.user.main;

import static com.dorrerio.carwash.user.main.MainSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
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
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessagesActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderUnlockActivity;
import com.dorrerio.carwash.user.uis.activities.user.AdvertisionActivity;
import com.dorrerio.carwash.user.uis.dialogs.AgreementDialogFragment;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stub.server.StandInServer;

/** MainActivity and the screens before it: launcher, advertisement, tabs, back, agreement, update, push, order prompts. */
public class MainScreenTest extends TestSupport {

    @Test
    public void launcherOpensMainShowingServersHomeFeed() {
        TransitionActivity launcher = start(TransitionActivity.class, null);
        // The launcher's next started intent is replayed into a real MainActivity so the feed that
        // activity loads can be checked.
        MainActivity main = launch(Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()));
        JsonObject info = dataObject(null, "homepage/info", "longitude", "104.06", "latitude", "30.66");
        waitForView(main, R.id.tv_traffic, info.get("limitLine").getAsString());
        assertEquals("成都市", text(main, R.id.tv_location));
        // One indicator per banner: n banners from homepage/info give ll_indicator n children.
        assertEquals(info.getAsJsonArray("banner").size(), ((ViewGroup) main.findViewById(R.id.ll_indicator)).getChildCount());
    }

    @Test
    public void cachedAdvertisementOpensOnNextStartAndItsBackOpensMain() {
        String url = server().baseUrl() + "files/seed/activity.html";
        server().setAdvertising("新店开业", url);
        TransitionActivity first = start(TransitionActivity.class, null);
        // On the first start MainActivity comes next; the wait below blocks until the
        // advertisement is stored in DataSharedPreferences, where the second start reads it.
        assertEquals(MainActivity.class.getName(), next(first));
        waitFor(() -> DataSharedPreferences.getAdvertision() != null);

        TransitionActivity second = start(TransitionActivity.class, null);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals("AdvertisionActivity", screen(next));
        AdvertisionActivity advert = launch(Robolectric.buildActivity(AdvertisionActivity.class, next));
        assertNotNull(find(advert, 0, "新店开业"));
        assertEquals(url, shadowOf((WebView) advert.findViewById(R.id.pre_web_view)).getLastLoadedUrl());
        advert.onBackPressed();
        // Back from the advertisement opens MainActivity and finishes the advertisement screen.
        assertEquals(MainActivity.class.getName(), next(advert));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void tabsSwitchAndShowTheirContent() {
        newUser();
        MainActivity main = start(MainActivity.class, null);
        waitForView(main, 0, "洗车");
        tab(main, 1).performClick();
        waitForView(main, R.id.tv_order_count, "0次");
        // Tabs reuse view ids, so isShown on the location view is what tells whether the home tab
        // is visible.
        assertFalse(main.findViewById(R.id.tv_location).isShown());
        tab(main, 2).performClick();
        waitForView(main, R.id.tv_name, DataSharedPreferences.getUserBean().getNick());
        assertFalse(main.findViewById(R.id.tv_order_count).isShown());
        tab(main, 0).performClick();
        waitFor(() -> main.findViewById(R.id.tv_location).isShown());
        // Posting TabEntity(1) on the default EventBus switches to the order tab, as a click on
        // index 1 does.
        EventBus.getDefault().post(new TabEntity(1));
        waitFor(() -> main.findViewById(R.id.tv_order_count).isShown());
    }

    @Test
    public void backReturnsToHomeThenTwoBacksExit() {
        MainActivity main = start(MainActivity.class, null);
        tab(main, 2).performClick();
        waitForView(main, R.id.tv_order, "我的订单");
        main.onBackPressed();
        // The first back on another tab only returns to home and leaves the activity running.
        waitFor(() -> main.findViewById(R.id.tv_location).isShown() && !main.findViewById(R.id.tv_order).isShown());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second back shows the exit toast without finishing; only the third back finishes the
        // activity.
        assertEquals("再按一次退出应用", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void agreementShowsOnFirstStartOnly() {
        MainActivity main = start(MainActivity.class, null);
        Dialog agreement = dialog(Dialog.class);
        WebView text = (WebView) agreement.findViewById(R.id.wv_agreement);
        // The agreement text reaches the WebView through loadDataWithBaseURL after the dialog
        // shows, so the test waits for the shadow to record that call before reading its data.
        waitFor(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("欢迎使用本服务"));
        agreement.findViewById(R.id.tv_ensure).performClick();
        waitFor(() -> !agreement.isShowing());
        // Accepting stores true under the fragment's simple class name; the second start reads it
        // and adds no fragment with that tag.
        assertTrue(DataSharedPreferences.getBoolean(AgreementDialogFragment.class.getSimpleName(), false));

        MainActivity again = start(MainActivity.class, null);
        waitForView(again, R.id.tv_location, "成都市");
        assertNull(again.getSupportFragmentManager().findFragmentByTag(AgreementDialogFragment.class.getSimpleName()));
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        MainActivity main = start(MainActivity.class, null);
        dialog(Dialog.class).findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
        // Refusing finishes the activity and leaves the flag unset.
        assertFalse(DataSharedPreferences.getBoolean(AgreementDialogFragment.class.getSimpleName(), false));
    }

    @Test
    public void newerVersionOnServerIsOfferedAndDownloads() throws Exception {
        StandInServer server = server();
        // Version 99 / 9.9.9 is offered as newer; the finally block puts back version 1 so later
        // tests see no offer.
        server.setLatestVersion("99", "9.9.9", "全新界面", false);
        try {
            start(MainActivity.class, null);
            AlertDialog offer = dialog(AlertDialog.class);
            assertEquals("全新界面", text(offer, android.R.id.message));
            Application app = RuntimeEnvironment.getApplication();
            bindDownloadService();
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ProgressDialog progress = dialog(ProgressDialog.class);
            assertEquals("正在下载新版本", text(progress, android.R.id.message));
            waitForWithClock(() -> !progress.isShowing());
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK is saved as update_<code>.apk in the external Downloads folder, so code 99
            // gives update_99.apk; the install intent must point at it, and its bytes must equal
            // the app.apk resource.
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
        StandInServer server = server();
        String mobile = newUser();
        start(MainActivity.class, null);
        String pushId = "rid-" + mobile;
        try {
            // The id is set after the activity has started; the wait shows that bindPush is then
            // sent with it, and the finally block resets it to empty.
            JPushInterface.setRegistrationID(pushId);
            waitFor(() -> server.log("bindPush").stream().anyMatch(e -> pushId.equals(e.get("pushId"))));
        } finally {
            JPushInterface.setRegistrationID("");
        }
        Map<String, Object> entry = server.log("bindPush").stream().filter(e -> pushId.equals(e.get("pushId"))).findFirst().get();
        // The bindPush entry must carry the logged-in user's id from DataSharedPreferences.
        assertEquals(DataSharedPreferences.getUserBean().getUserId(), ((Number) entry.get("userId")).longValue());
    }

    @Test
    public void locationFixIsTakenOnceGranted() {
        grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        start(MainActivity.class, null);
        waitFor(() -> DataSharedPreferences.getString("LOCATION_LATLNG") != null);
        // Only the stored string's start is checked: 104., the longitude these tests use
        // elsewhere.
        assertTrue(DataSharedPreferences.getString("LOCATION_LATLNG").startsWith("104."));
    }

    @Test
    public void unreadMessagesShowTheHomeAndMineBadges() {
        String mobile = newUser();
        // A bill added for the user must light both the home message dot and the badge on the mine
        // tab.
        server().addBill(mobile, 500);
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> main.findViewById(R.id.v_message_dot).getVisibility() == View.VISIBLE);
        waitFor(() -> tab(main, 2).findViewById(R.id.afbase_tab_badge).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushEntityInIntentOpensMessages() {
        // A MessageEntity under pushEntity makes MainActivity start MessagesActivity and pass the
        // entity on as value_1.
        MainActivity main = start(MainActivity.class, extras("pushEntity", new MessageEntity()));
        assertNotNull(started(main, MessagesActivity.class).getParcelableExtra("value_1"));
    }

    @Test
    public void finishedOrderPromptsToFetchTheKey() {
        String mobile = newUser();
        // Five store steps on a FACE delivery order lead to the key prompt, whose confirm opens
        // the unlock screen with value_5 true.
        long orderId = carOrder(mobile, "FACE", 5);
        MainActivity main = start(MainActivity.class, null);
        TipDialog<?> prompt = dialog(TipDialog.class);
        assertEquals("你有订单已完成，前去取回钥匙", text(prompt, R.id.tv_content));
        prompt.findViewById(R.id.tv_ensure).performClick();
        Intent next = started(main, CarOrderUnlockActivity.class);
        assertEquals(orderId, next.getLongExtra("value_1", 0));
        assertTrue(next.getBooleanExtra("value_5", false));
    }

    @Test
    public void unpaidBillPromptsToPayBeforeTheKey() {
        String mobile = newUser();
        carOrder(mobile, "LOCKER", 5);
        // With a bill of 800 added next to the LOCKER order, the prompt asks for payment first,
        // and its confirm opens BillDetailsActivity with that bill's id.
        long billId = server().addBill(mobile, 800);
        MainActivity main = start(MainActivity.class, null);
        TipDialog<?> prompt = dialog(TipDialog.class);
        assertEquals("去支付", text(prompt, R.id.tv_ensure));
        prompt.findViewById(R.id.tv_ensure).performClick();
        assertEquals(billId, started(main, BillDetailsActivity.class).getLongExtra("value_1", 0));
        // After the prompt, the order tab's count view becomes visible, so the activity has
        // switched to that tab.
        waitForView(main, R.id.tv_order_count, null);
    }
}
