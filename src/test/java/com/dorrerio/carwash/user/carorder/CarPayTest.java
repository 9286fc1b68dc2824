/*
 * Tests the pay screen as it is opened after an order is confirmed, and the two success screens
 * that follow a payment. payScreen builds an unpaid order for a user whose level decides whether a
 * pay password and balance exist, and each payment outcome is checked by the next screen started,
 * the server order state, or the balance. successScreen builds a paid order and opens a success
 * screen directly with the extras the pay screen passes on. Third-party payment is answered by
 * PayStandIn and then confirmed on the server in a separate step.
 */
package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.carorder.CarOrderSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.uis.activities.order.car.*;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeMealActivity;
import com.product.paylibrary.PayStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** CarWaitPayActivity as SureCarOrderActivity opens it, and the pay-success screens with the extras it passes on. */
public class CarPayTest extends TestSupport {

    /**
     * The order is created unpaid with no server steps; value_1 is its id and value_3 repeats the
     * arrival type.
     */
    private static CarWaitPayActivity payScreen(int level, String arrival) {
        user(level);
        CarWaitPayActivity a = start(CarWaitPayActivity.class, extras("value_1", order(false, arrival, "LOCKER", 0),
                "value_2", "WASH", "value_3", arrival, "value_4", true, "value_5", 1L, "value_6", 21L, "value_7", "31"));
        // The screen counts as ready once the amount to pay has loaded.
        waitFor(() -> text(a, R.id.tv_should_pay).length() > 0);
        return a;
    }

    private static <T extends Activity> T successScreen(Class<T> cls, String arrival, String deliver, int view) {
        user(2);
        // Different extra keys from payScreen: cell 1 is in value_4, store 21 in value_5, option
        // 31 in value_6, and the arrival and deliver types in value_7 and value_9.
        T a = start(cls, extras("value_1", order(true, arrival, deliver, 0), "value_2", "WASH", "value_4", 1L, "value_5", 21L,
                "value_6", "31", "value_7", arrival, "value_8", true, "value_9", deliver));
        waitFor(() -> text(a, view).length() > 0);
        return a;
    }

    /**
     * After the balance row is clicked, only the password text is set and no confirm is pressed;
     * the tests rely on the dialog acting on that text alone.
     */
    private static void payByBalance(CarWaitPayActivity a) {
        click(a, R.id.ll_balance);
        ((EditText) dialogView(R.id.et_password)).setText("123456");
    }

    @Test
    public void payByBalanceWithPayPassword() {
        CarWaitPayActivity a = payScreen(2, "USER");
        assertEquals("金额:¥25.00元", text(a, R.id.tv_should_pay));
        payByBalance(a);
        waitFor(a::isFinishing);
        started(a, UserPaySuccessActivity.class);
        assertEquals("WAIT_ARRIVE", detail().get("state").getAsString());
        // Balance is in hundredths: the 110.00 recharge minus the 25.00 paid leaves 85.00, read
        // back as 8500.
        assertEquals(8500, balance(m));
    }

    @Test
    public void shortBalanceOffersRecharge() {
        // Level 1 has a password but no balance, so the payment ends in the not-enough-balance
        // dialog.
        CarWaitPayActivity a = payScreen(1, "STORE");
        payByBalance(a);
        assertEquals("余额不足！", dialogText(R.id.tv_content));
        clickInDialog(R.id.tv_ensure);
        started(a, RechargeMealActivity.class);
    }

    @Test
    public void noPayPasswordLeadsToPasswordSetup() {
        // Level 0 has no pay password, so the balance row offers setup instead of asking for a
        // password.
        CarWaitPayActivity a = payScreen(0, "STORE");
        click(a, R.id.ll_balance);
        assertEquals("暂未设置支付密码，是否前往设置？", dialogText(R.id.tv_content));
        clickInDialog(R.id.tv_ensure);
        started(a, ModifyPayPasswordActivity.class);
    }

    @Test
    public void payPasswordGoneOnServerAnswers9001ToSetOne() {
        CarWaitPayActivity a = payScreen(1, "STORE");
        click(a, R.id.ll_balance);
        EditText pass = dialogView(R.id.et_password);
        // The password is cleared on the server after the dialog is open, so the app only learns
        // of it when the server answers the payment.
        server().call(m, "account/resetPayment", "code", smsCode(m, "PAYMENT"));
        pass.setText("123456");
        assertEquals("暂未设置支付密码，是否前往设置？", dialogText(R.id.tv_content));
    }

    @Test
    public void thirdPartyPayUnpaidStaysThenPaidGoesOn() {
        CarWaitPayActivity a = payScreen(0, "STORE");
        click(a, R.id.tv_wxchat);
        // The first WeChat attempt is reported as cancelled and the screen stays open.
        waitFor(() -> ShadowToast.showedToast("支付已取消"));
        assertFalse(a.isFinishing());
        // From here on the payment library reports payment as made.
        PayStandIn.setAnswerPaid(true);
        tap(a, R.id.tv_alipay);
        waitFor(a::isFinishing);
        started(a, StorePaySuccessActivity.class);
        // A success reported on the phone leaves the order WAIT_PAY; only
        // completeThirdPartyPayment on the server moves it on, here to LOCK_SAVE.
        assertEquals("WAIT_PAY", detail().get("state").getAsString());
        assertTrue(server().completeThirdPartyPayment(id));
        assertEquals("LOCK_SAVE", detail().get("state").getAsString());
    }

    @Test
    public void countdownShowsRemainingPayTime() {
        CarWaitPayActivity a = payScreen(0, "STORE");
        // Allows either 14 or 15 minutes, since the countdown may already have ticked.
        waitFor(() -> text(a, R.id.tv_remind_time).matches("1[45]分\\d\\d秒"));
    }

    @Test
    public void paidOrderOpensDetailInstead() {
        user(2);
        // An order that is already paid, given only id and type, closes the pay screen and opens
        // the detail screen.
        CarWaitPayActivity a = start(CarWaitPayActivity.class, extras("value_1", order(true, "STORE", "LOCKER", 0), "value_2", "WASH"));
        waitFor(a::isFinishing);
        started(a, CarOrderDetailActivity.class);
    }

    @Test
    public void seeQueueAndWaitAfterPayingDriveIn() {
        // Drive-in orders have no deliver type, so null is passed.
        UserPaySuccessActivity a = successScreen(UserPaySuccessActivity.class, "USER", null, R.id.tv_wait_number);
        // The queue size comes from the server's own estimate for the same store, cell and option,
        // not from a fixed number.
        long queue = api("order/car/estimate", "orderType", "WASH", "arrivalType", "USER", "cellId", "1", "storeId", "21",
                "optionIds", "31").get("carCount").getAsLong();
        assertEquals("当前门店洗车排队车辆：" + queue + "辆", text(a, R.id.tv_wait_number));
    }

    @Test
    public void navigateToStoreInMapApp() {
        UserPaySuccessActivity a = successScreen(UserPaySuccessActivity.class, "USER", null, R.id.tv_wait_number);
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Installing this package makes the map-app dialog offer it, so its intent can be checked.
        shadowOf(a.getPackageManager()).installPackage(gaode);
        click(a, R.id.tv_navigation);
        clickInDialog(R.id.tv_gaode_map);
        Intent nav = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        // The destination coordinates must appear in the data URI sent to the map app.
        assertTrue(nav.getDataString().contains("dlat=30.6489&dlon=104.0662"));
    }

    @Test
    public void askStoreToReturnCar() {
        UserPaySuccessActivity a = successScreen(UserPaySuccessActivity.class, "USER", null, R.id.tv_wait_number);
        click(a, R.id.tv_apply_send_service);
        // Cell 1 passed in value_4 is forwarded to the return-car screen in value_3.
        assertEquals(1, ((CellEntity) started(a, ApplySendCarActivity.class).getParcelableExtra("value_3")).getCellId());
    }

    @Test
    public void seeKeyCodeQrAndEstimate() {
        StorePaySuccessActivity a = successScreen(StorePaySuccessActivity.class, "STORE", "LOCKER", R.id.tv_code);
        assertEquals("开柜码：", text(a, R.id.tv_code_name));
        assertTrue(text(a, R.id.tv_code).matches("\\*{6}"));
        assertEquals(serverCode(), shownCode(a));
        assertTrue(((ImageView) a.findViewById(R.id.img_qr_code)).getDrawable() instanceof BitmapDrawable);
        // The pickup estimate text ends with the at-door pickup wording.
        assertTrue(text(a, R.id.tv_pick_car_time).endsWith("上门取车"));
    }

    @Test
    public void redoKeyDepositGetsNewCode() {
        StorePaySuccessActivity a = successScreen(StorePaySuccessActivity.class, "STORE", "LOCKER", R.id.tv_code);
        String old = shownCode(a);
        tap(a, R.id.pre_v_right);
        waitFor(() -> !old.equals(shownCode(a)));
        assertEquals(serverCode(), shownCode(a));
    }

    @Test
    public void openKeyLockerRoute() {
        StorePaySuccessActivity a = successScreen(StorePaySuccessActivity.class, "STORE", "LOCKER", R.id.tv_code);
        tap(a, R.id.tv_map_location);
        // The route opens for locker 11, the locker that order() booked.
        assertEquals(11, ((NavigationCache) started(a, NavigationActivity.class).getParcelableExtra("value_1")).getTargetId());
    }
}
