/*
 * Covers the third tab of MainActivity: the profile header, reloaded from the server on each
 * visit, and login redirects for entries that need a user. It also covers every entry's target
 * screen, the service call and share dialogs, and the version row. mineTab opens the tab and waits
 * for its order entry. openEntry spaces clicks past the click guard, so several entries in one
 * test can each open their screen.
 */
package com.dorrerio.carwash.user.main;

import static com.dorrerio.carwash.user.main.MainSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.dialogs.TipDialog;
import com.google.gson.JsonObject;
import com.product.library.social.ShareDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stub.server.StandInServer;

/** The "me" tab: profile header, entries to the account screens, login when logged out, service, share and updates. */
@Config(qualifiers = "w360dp-h2400dp")
public class MineTabTest extends TestSupport {

    /**
     * Waiting for the order entry's text confirms the tab is showing before any test clicks in it.
     */
    private static MainActivity mineTab() {
        MainActivity main = start(MainActivity.class, null);
        tab(main, 2).performClick();
        waitForView(main, R.id.tv_order, "我的订单");
        return main;
    }

    /** Clicks the entry (after the screen's 400 ms repeat-click guard) and returns the screen it opened. */
    private static Intent openEntry(MainActivity main, int id) {
        waitOutClickGuard();
        return open(main, view(main, id));
    }

    @Test
    public void profileHeaderShowsTheServersProfileAgainEachVisit() {
        String mobile = newUser();
        MainActivity main = mineTab();
        // profile(mobile) gives the nick the server holds; the login view is hidden because a user
        // exists.
        waitForView(main, R.id.tv_name, profile(mobile).get("nick").getAsString());
        assertFalse(main.findViewById(R.id.tv_login).isShown());

        String nick = "新昵称" + mobile.substring(7);
        // The nick changes only on the server; leaving the tab and coming back must reload it.
        server().call(mobile, "account/modifyProfile", "nick", nick);
        tab(main, 0).performClick();
        tab(main, 2).performClick();
        waitForView(main, R.id.tv_name, nick);
    }

    @Test
    public void loggedOutShowsLoginAndEntriesNeedingLoginOpenLogin() {
        MainActivity main = mineTab();
        waitForView(main, R.id.tv_login, "登录");
        // Each entry that needs login opens PwdLoginActivity with value_1 true, while settings,
        // below, opens without login.
        for (int id : new int[]{R.id.tv_login, R.id.tv_order, R.id.tv_wallet, R.id.ll_address}) {
            Intent login = openEntry(main, id);
            assertEquals("PwdLoginActivity", screen(login));
            assertTrue(login.getBooleanExtra("value_1", false));
        }
        assertEquals("SettingActivity", screen(openEntry(main, R.id.ll_setting)));
    }

    @Test
    public void entriesOpenTheirScreens() {
        newUser();
        MainActivity main = mineTab();
        waitForView(main, R.id.rl_author, null);
        // ids and screens are paired by position, so both arrays must keep the same order and
        // length.
        int[] ids = {R.id.rl_author, R.id.tv_order, R.id.tv_wallet, R.id.tv_coupon, R.id.ll_my_car, R.id.ll_generalize,
                R.id.ll_address, R.id.ll_bill, R.id.ll_cart, R.id.ll_setting};
        String[] screens = {"UserProfileActivity", "MyOrderActivity", "WalletActivity", "CouponActivity", "CarManageActivity",
                "MyGeneralizeActivity", "AddressManageActivity", "BillListActivity", "ShoppingCartActivity", "SettingActivity"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i], screen(openEntry(main, ids[i])));
        }
    }

    @Test
    public void serviceCallsTheServersNumberAndShareOffersPlatforms() {
        // Read with no user; the service number and share title on screen must match this
        // response.
        JsonObject info = dataObject(null, "user/userClientInfo");
        MainActivity main = mineTab();
        openEntry(main, R.id.ll_service);
        TipDialog<?> call = dialog(TipDialog.class);
        assertEquals("呼叫", text(call, R.id.tv_ensure));
        Intent dial = open(main, call.findViewById(R.id.tv_ensure));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI of the server's number only fills in the dialer and does not
        // place the call.
        assertEquals("tel:" + info.get("serviceTel").getAsString(), dial.getDataString());

        openEntry(main, R.id.ll_share);
        assertEquals(info.get("shareTitle").getAsString(), shadowOf(dialog(ShareDialog.class)).getTitle());
    }

    @Test
    public void versionEntryOffersANewerVersionElseSaysLatest() {
        waitForView(mineTab(), R.id.tv_version, "已是最新版本");
        StandInServer server = server();
        server.setLatestVersion("99", "9.9.9", "全新界面", false);
        try {
            MainActivity main = mineTab();
            waitForView(main, R.id.tv_version, "有新版本");
            // With a newer version on the server, opening the tab already raises the offer, which
            // is dismissed before the entry is tested.
            dialog(AlertDialog.class).dismiss();
            openEntry(main, R.id.ll_version);
            assertEquals("全新界面", text(dialog(AlertDialog.class), android.R.id.message));
            // Back at version 1, the same entry answers with the up-to-date toast instead of a
            // dialog.
            server.setLatestVersion("1", "1.0.0", "修复已知问题", false);
            openEntry(main, R.id.ll_version);
            waitForToast("已是最新版本");
        } finally {
            server.setLatestVersion("1", "1.0.0", "修复已知问题", false);
        }
    }
}
