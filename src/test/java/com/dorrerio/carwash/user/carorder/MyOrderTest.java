/*
 * Tests the order list screen with its four state tabs, each a MyOrderListFragment. open() creates
 * an unpaid car order, a paid car order and a shop order, then waits until the car lists hold the
 * expected counts. The helpers find each tab's RecyclerView again on every call, so counts always
 * reflect the current adapters. Switching the order type and tapping a row are then checked by
 * list counts and by the intent that is started.
 */
package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.carorder.CarOrderSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.order.MyOrderActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderDetailActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.CommodityOrderDetailsActivity;
import com.dorrerio.carwash.user.uis.fragments.order.MyOrderListFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** MyOrderActivity ("我的订单") with its four state tabs of MyOrderListFragment, opened from the mine tab (no extras). */
public class MyOrderTest extends TestSupport {
    /**
     * Id of the unpaid order, kept because the second order() call overwrites id.
     */
    private long unpaid;

    private MyOrderActivity open() {
        user(2);
        unpaid = order(false, "USER", null, 0);
        order(true, "STORE", "LOCKER", 0);
        api("order/commodity/create", "commodityInfo", "[{\"commodityId\":41,\"boughtNum\":2}]",
                "receiveWay", "PICKUP", "storeId", "21");
        MyOrderActivity a = start(MyOrderActivity.class, null);
        // Car orders are listed first: ALL has both car orders, UNPAID has one and UNDERWAY has
        // one; the shop order is not counted here.
        waitFor(() -> count(a, 0) == 2 && count(a, 1) == 1 && count(a, 2) == 1);
        return a;
    }

    /** The list of each tab: ALL, UNPAID, UNDERWAY, COMPLETED. */
    private static List<RecyclerView> rows(MyOrderActivity a) {
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Lists are collected in fragment-manager order, and the tab indexes used by the tests
            // assume this is ALL, UNPAID, UNDERWAY, COMPLETED.
            if (f instanceof MyOrderListFragment) lists.add(f.getView().findViewById(com.leo.afbaselibrary.R.id.pre_recycler_view));
        }
        // Fails the test unless exactly four list fragments exist.
        assertEquals(4, lists.size());
        return lists;
    }

    private static int count(MyOrderActivity a, int tab) {
        return rows(a).get(tab).getAdapter().getItemCount();
    }

    private static Intent tapFirstRow(MyOrderActivity a, int tab) {
        row(rows(a).get(tab), 0).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void browseCarOrdersByState() {
        MyOrderActivity a = open();
        // Nothing is completed, since the paid order was never advanced.
        assertEquals(0, count(a, 3));
        click(a, R.id.tv_beauty);
        // Every order made here is WASH or a shop order, so the beauty view lists none.
        waitFor(() -> count(a, 0) == 0);
    }

    @Test
    public void browseShopOrders() {
        MyOrderActivity a = open();
        click(a, R.id.tv_shop);
        // The single shop order was never paid, so it is in ALL and UNPAID but not UNDERWAY.
        waitFor(() -> count(a, 0) == 1 && count(a, 2) == 0);
        assertEquals(1, count(a, 1));
        assertEquals(CommodityOrderDetailsActivity.class.getName(), tapFirstRow(a, 0).getComponent().getClassName());
    }

    @Test
    public void openCarOrderFromList() {
        MyOrderActivity a = open();
        Intent opened = tapFirstRow(a, 2);
        assertEquals(CarOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        // id still holds the paid order, because it came from the last order() call in open().
        assertEquals(id, opened.getLongExtra("value_1", 0));
        assertEquals("WASH", opened.getStringExtra("value_2"));
        // id is pointed at the unpaid order so that detail() reads the order shown in UNPAID's
        // first row.
        id = unpaid;
        assertEquals(detail().getAsJsonObject("store").get("name").getAsString(),
                ((TextView) row(rows(a).get(1), 0).findViewById(R.id.tv_store_name)).getText().toString());
    }
}
