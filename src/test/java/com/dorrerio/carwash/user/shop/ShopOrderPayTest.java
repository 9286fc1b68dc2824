/*
 * UI tests for shop order payment, the paid screen and the order details screen. Orders come from
 * shopOrder for a user from newUser(), with delivery or pickup, and always show 30.00 on the pay
 * screen. Tests that pay by balance first call setPayPassword and, where money is needed,
 * recharge. Each test drives the screen, then compares the order state and balance on the server.
 * The details screen is built through an ActivityController so a test can pause and resume it and
 * make it reload.
 */
package com.dorrerio.carwash.user.shop;

import static com.dorrerio.carwash.user.shop.ShopSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.*;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.home.CommodityDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.*;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeMealActivity;
import com.dorrerio.carwash.user.uis.dialogs.PayPassDialog;
import com.product.paylibrary.PayStandIn;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs of paying a shop order, the paid screen and the order details (go pay, cancel, confirm receipt). */
public class ShopOrderPayTest extends TestSupport {

    /** The pay screen as the confirmation opens it; its 15-minute countdown runs. */
    private static CommodityWaitPayActivity payScreen(long id) {
        // "value_2" true means the confirmation opened the screen. The order details' go-pay
        // passes false, as viewOrderAndGoPay asserts.
        CommodityWaitPayActivity a = start(CommodityWaitPayActivity.class, extras("value_1", id, "value_2", true));
        // The pattern accepts 14 or 15 minutes, so the countdown may already have ticked once when
        // it is read.
        waitFor(() -> text(a, R.id.tv_remind_time).matches("1[45]分\\d\\d秒"));
        assertEquals("金额:¥30.00元", text(a, R.id.tv_should_pay));
        return a;
    }

    private static void payByBalance(CommodityWaitPayActivity a) {
        click(a, R.id.tv_balance);
        ((EditText) dialog(PayPassDialog.class).findViewById(R.id.et_password)).setText("123456");
    }

    private static void ensureTip(String ensure) {
        // The confirm button's label identifies which tip was shown before it is clicked.
        assertEquals(ensure, dialogText(R.id.tv_ensure));
        clickInDialog(R.id.tv_ensure);
    }

    @Test
    public void payByBalanceWithPassword() {
        String m = newUser();
        setPayPassword(m);
        recharge(m);
        long before = balance(m);
        long id = shopOrder(m, "DISPATCH");
        CommodityWaitPayActivity a = payScreen(id);
        payByBalance(a);
        waitFor(a::isFinishing);
        assertEquals(id, started(a, PaySuccessActivity.class).getLongExtra("value_1", 0));
        assertEquals("WAIT_SEND", state(m, id));
        // The balance drops by 3000, the order's 30.00 in the server's units.
        assertEquals(before - 3000, balance(m));
    }

    @Test
    public void balanceWithoutPayPasswordLeadsToSettingIt() {
        CommodityWaitPayActivity a = payScreen(shopOrder(newUser(), "DISPATCH"));
        click(a, R.id.tv_balance);
        ensureTip("前往");
        started(a, ModifyPayPasswordActivity.class);
    }

    @Test
    public void balanceTooLowOffersTopUp() {
        String m = newUser();
        setPayPassword(m);
        // A pay password is set but nothing is recharged, so the balance cannot cover 30.00 and
        // the top-up tip appears.
        CommodityWaitPayActivity a = payScreen(shopOrder(m, "DISPATCH"));
        payByBalance(a);
        ensureTip("去充值");
        started(a, RechargeMealActivity.class);
    }

    /** The stand-in cashiers answer "cancelled": the screen stays; once one answers paid, the paid screen follows. */
    @Test
    public void payByThirdParty() {
        String m = newUser();
        long id = shopOrder(m, "PICKUP");
        CommodityWaitPayActivity a = payScreen(id);
        for (int button : new int[]{R.id.tv_wxchat, R.id.tv_alipay, R.id.tv_union}) {
            // The toasts are cleared before each tap, so the wait can only match the toast from
            // this button.
            ShadowToast.reset();
            tap(a, button);
            waitForToast("支付已取消");
            assertFalse(a.isFinishing());
        }
        // From here the payment library answers paid, so the next tap leaves the screen.
        PayStandIn.setAnswerPaid(true);
        tap(a, R.id.tv_alipay);
        waitFor(a::isFinishing);
        started(a, PaySuccessActivity.class);
        // The client's paid answer alone leaves the order WAIT_PAY. Only the server completing the
        // third-party payment moves it to WAIT_SEND.
        assertEquals("WAIT_PAY", state(m, id));
        assertTrue(server().completeThirdPartyPayment(id));
        assertEquals("WAIT_SEND", state(m, id));
    }

    @Test
    public void paidScreenLeadsToOrder() {
        long id = shopOrder(newUser(), "DISPATCH");
        PaySuccessActivity a = start(PaySuccessActivity.class, extras("value_1", id));
        waitFor(() -> a.findViewById(R.id.tv_ensure).isShown());
        click(a, R.id.tv_ensure);
        assertEquals(id, started(a, CommodityOrderDetailsActivity.class).getLongExtra("value_1", 0));
    }

    private static ActivityController<CommodityOrderDetailsActivity> details(long id) {
        ActivityController<CommodityOrderDetailsActivity> c = Robolectric.buildActivity(CommodityOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityOrderDetailsActivity.class).putExtra("value_1", id));
        // The tv_serial wait marks the order details as loaded. The controller is returned so a
        // test can later pause and resume the screen.
        launch(c);
        waitFor(() -> text(c.get(), R.id.tv_serial).length() > 0);
        return c;
    }

    @Test
    public void viewOrderAndGoPay() {
        String m = newUser();
        long id = shopOrder(m, "DISPATCH");
        CommodityOrderDetailsActivity a = details(id).get();
        assertEquals(dataObject(m, "order/commodity/detail", "orderId", "" + id).get("orderSn").getAsString(), text(a, R.id.tv_serial));
        assertEquals("x2", text(row(a, 0), R.id.tv_bought_num));
        // The countdown line appears only after the first tick, so the test waits for it rather
        // than reading it at once.
        waitFor(() -> text(a, R.id.tv_goods_status).startsWith("剩余支付时间还有1"));
        click(a, R.id.tv_sure);
        // Go-pay from the details sends "value_2" false, unlike payScreen, which is opened with
        // true.
        assertFalse(started(a, CommodityWaitPayActivity.class).getBooleanExtra("value_2", true));
    }

    @Test
    public void cancelOrder() {
        String m = newUser();
        long id = shopOrder(m, "PICKUP");
        CommodityOrderDetailsActivity a = details(id).get();
        click(a, R.id.tv_cancel);
        clickInDialog(R.id.tv_ensure);
        // The cancel button hides once the server has cancelled the order.
        waitFor(() -> !a.findViewById(R.id.tv_cancel).isShown());
        assertEquals("CANCELED", state(m, id));
    }

    @Test
    public void confirmReceiptAfterShipping() {
        String m = newUser();
        setPayPassword(m);
        recharge(m);
        long id = shopOrder(m, "DISPATCH");
        // The order is paid through the API rather than the screen, so the test starts from
        // WAIT_SEND.
        data(m, "order/operate/pay", "orderId", "" + id, "orderType", "COMMODITY", "payment", "BALANCE", "password", "123456");
        ActivityController<CommodityOrderDetailsActivity> c = details(id);
        CommodityOrderDetailsActivity a = c.get();
        // While the order awaits shipping, the details screen shows no action button.
        assertFalse(a.findViewById(R.id.tv_sure).isShown());
        server().shipShopOrder(id);
        // Pausing and resuming makes the screen fetch the order again, so it picks up the shipment
        // made on the server.
        c.pause().resume();
        waitFor(() -> "确认收货".equals(text(a, R.id.tv_sure)));
        click(a, R.id.tv_sure);
        // Both must hold: the server marks the order COMPLETED and the screen hides the button.
        waitFor(() -> "COMPLETED".equals(state(m, id)) && !a.findViewById(R.id.tv_sure).isShown());
    }

    @Test
    public void openGoodsOfOrder() {
        CommodityOrderDetailsActivity a = details(shopOrder(newUser(), "PICKUP")).get();
        click(row(a, 0));
        // The order's single row opens commodity 42, the goods shopOrder puts in every order.
        assertEquals(42, started(a, CommodityDetailsActivity.class).getLongExtra("value_1", 0));
    }
}
