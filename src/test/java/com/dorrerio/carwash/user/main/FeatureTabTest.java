package com.dorrerio.carwash.user.main;

import static com.dorrerio.carwash.user.main.MainSupport.find;
import static com.dorrerio.carwash.user.main.MainSupport.open;
import static com.dorrerio.carwash.user.main.MainSupport.screen;
import static com.dorrerio.carwash.user.main.MainSupport.view;
import static com.dorrerio.carwash.user.main.MainSupport.waitFor;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.dialogs.RecviedCarDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The order tab: featureInfo, the current order card, the recent orders, the empty state and the entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FeatureTabTest {

    @After
    public void tearDown() {
        MainSupport.tearDown();
    }

    private static MainActivity orderTab() {
        MainActivity main = MainSupport.launchMain(null);
        MainSupport.tab(main, 1).performClick();
        return main;
    }

    @Test
    public void loggedOutShowsLoginPromptThatOpensLogin() {
        TestSupport.server();
        MainActivity main = orderTab();
        View prompt = waitFor(main, 0, "请先登录/注册");
        assertNotNull(find(main, 0, "点击登录/注册"));
        Intent login = open(main, (View) prompt.getParent());
        assertEquals("PwdLoginActivity", screen(login));
        assertTrue(login.getBooleanExtra("value_1", false));
    }

    @Test
    public void noOrdersShowsEntriesAndEmptyPlaceholder() {
        MainSupport.newUser();
        MainActivity main = orderTab();
        waitFor(main, R.id.tv_order_type, "无");
        assertEquals("0次", TestSupport.text(main, R.id.tv_order_count));
        assertNotNull(view(main, R.id.ll_root));
    }

    @Test
    public void currentOrderShowsItsDetailCard() {
        String mobile = MainSupport.newUser();
        long orderId = MainSupport.carOrder(mobile, "LOCKER", 2);
        String sn = TestSupport.data(mobile, "order/car/detail", "orderId", "" + orderId).getAsJsonObject("data")
                .get("orderSn").getAsString();
        MainActivity main = orderTab();
        waitFor(main, 0, "订单编号：" + sn);
        assertNotNull(find(main, 0, "当前订单详情"));
        assertEquals("门店洗车", TestSupport.text(main, R.id.tv_order_type));
        assertEquals("1次", TestSupport.text(main, R.id.tv_order_count));
    }

    @Test
    public void recentOrdersListAndARowOpensItsDetail() {
        String mobile = MainSupport.newUser();
        long orderId = MainSupport.newOrder(mobile, "LOCKER");
        TestSupport.server().call(mobile, "order/operate/cancel", "orderId", "" + orderId, "orderType", "WASH");
        MainActivity main = orderTab();
        waitFor(main, 0, "订单记录");
        Intent detail = open(main, MainSupport.item(find(main, R.id.tv_store_name, "快洁洗车·人民南路店")));
        assertEquals("CarOrderDetailActivity", screen(detail));
        assertEquals(orderId, detail.getLongExtra("value_1", 0));
        assertEquals("WASH", detail.getStringExtra("value_2"));
    }

    @Test
    public void entriesOpenWashStoreLockerAndAllOrders() {
        MainSupport.newUser();
        MainActivity main = orderTab();
        open(main, waitFor(main, R.id.ll_wash, null));
        MainSupport.dialog(RecviedCarDialog.class).findViewById(R.id.tv_ensure).performClick();
        assertEquals("WASH", MainSupport.started(main, "MapChooseCellActivity").getStringExtra("value_2"));
        assertEquals("MapChooseStoreActivity", screen(open(main, view(main, R.id.ll_store))));
        assertEquals("MapChooseLockerActivity", screen(open(main, view(main, R.id.ll_locker))));
        assertEquals("MyOrderActivity", screen(open(main, view(main, R.id.ll_other_order))));
    }
}
