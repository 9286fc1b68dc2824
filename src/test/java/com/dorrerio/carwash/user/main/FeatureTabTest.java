/*
 * Drives the order tab of MainActivity, at index 1 and reached through orderTab, against the test
 * server. It checks what the tab shows for a visitor who is not logged in, for a user with no
 * orders, for one with a current order and for one with a cancelled order, and where each entry
 * goes. Orders are made with MainSupport's newOrder and carOrder before the activity starts, so
 * the tab's first load already sees them.
 */
package com.dorrerio.carwash.user.main;

import static com.dorrerio.carwash.user.main.MainSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseCellActivity;
import com.dorrerio.carwash.user.uis.dialogs.RecviedCarDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The order tab: featureInfo, the current order card, the recent orders, the empty state and the entries. */
@Config(qualifiers = "w360dp-h2400dp")
public class FeatureTabTest extends TestSupport {

    /**
     * Starts MainActivity and clicks the child at index 1 of the tab bar's inner group, which is
     * the order tab.
     */
    private static MainActivity orderTab() {
        MainActivity main = start(MainActivity.class, null);
        tab(main, 1).performClick();
        return main;
    }

    @Test
    public void loggedOutShowsLoginPromptThatOpensLogin() {
        MainActivity main = orderTab();
        View prompt = waitForView(main, 0, "请先登录/注册");
        assertNotNull(find(main, 0, "点击登录/注册"));
        // The prompt's parent is clicked, not the text view itself; open clears earlier started
        // intents, so only this click's intent comes back.
        Intent login = open(main, (View) prompt.getParent());
        assertEquals("PwdLoginActivity", screen(login));
        assertTrue(login.getBooleanExtra("value_1", false));
    }

    @Test
    public void noOrdersShowsEntriesAndEmptyPlaceholder() {
        newUser();
        MainActivity main = orderTab();
        waitForView(main, R.id.tv_order_type, "无");
        assertEquals("0次", text(main, R.id.tv_order_count));
        assertNotNull(view(main, R.id.ll_root));
    }

    @Test
    public void currentOrderShowsItsDetailCard() {
        String mobile = newUser();
        // Two store steps after payment leave the order current, so the detail card shows its
        // number and the count reads one order.
        long orderId = carOrder(mobile, "LOCKER", 2);
        String sn = dataObject(mobile, "order/car/detail", "orderId", "" + orderId).get("orderSn").getAsString();
        MainActivity main = orderTab();
        waitForView(main, 0, "订单编号：" + sn);
        assertNotNull(find(main, 0, "当前订单详情"));
        assertEquals("门店洗车", text(main, R.id.tv_order_type));
        assertEquals("1次", text(main, R.id.tv_order_count));
    }

    @Test
    public void recentOrdersListAndARowOpensItsDetail() {
        String mobile = newUser();
        long orderId = newOrder(mobile, "LOCKER");
        // Cancelling keeps the order in the records list but not as a current order, so the test
        // can click its row and check the detail extras.
        server().call(mobile, "order/operate/cancel", "orderId", "" + orderId, "orderType", "WASH");
        MainActivity main = orderTab();
        waitForView(main, 0, "订单记录");
        Intent detail = open(main, item(find(main, R.id.tv_store_name, "快洁洗车·人民南路店")));
        assertEquals("CarOrderDetailActivity", screen(detail));
        assertEquals(orderId, detail.getLongExtra("value_1", 0));
        assertEquals("WASH", detail.getStringExtra("value_2"));
    }

    @Test
    public void entriesOpenWashStoreLockerAndAllOrders() {
        newUser();
        MainActivity main = orderTab();
        open(main, waitForView(main, R.id.ll_wash, null));
        // The wash entry first raises the dialog; confirming it is what starts
        // MapChooseCellActivity, so started() reads that intent rather than open's return.
        dialog(RecviedCarDialog.class).findViewById(R.id.tv_ensure).performClick();
        assertEquals("WASH", started(main, MapChooseCellActivity.class).getStringExtra("value_2"));
        assertEquals("MapChooseStoreActivity", screen(open(main, view(main, R.id.ll_store))));
        assertEquals("MapChooseLockerActivity", screen(open(main, view(main, R.id.ll_locker))));
        assertEquals("MyOrderActivity", screen(open(main, view(main, R.id.ll_other_order))));
    }
}
