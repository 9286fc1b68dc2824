package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.TestSupport.click;
import static com.dorrerio.carwash.user.TestSupport.next;
import static com.dorrerio.carwash.user.TestSupport.text;
import static com.dorrerio.carwash.user.TestSupport.waitFor;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.detail;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.dialogText;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.dialogView;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderDetailActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarWaitPayActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.StorePaySuccessActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.UserPaySuccessActivity;
import com.dorrerio.carwash.user.uis.activities.password.ModifyPayPasswordActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.RechargeMealActivity;
import com.product.paylibrary.PayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** CarWaitPayActivity: paying a car order as SureCarOrderActivity opens it after carCreate. */
@RunWith(RobolectricTestRunner.class)
public class CarWaitPayTest {

    private static CarWaitPayActivity open(String m, long id, String arrival) {
        CarWaitPayActivity a = TestSupport.start(CarWaitPayActivity.class, extras("value_1", id, "value_2", "WASH",
                "value_3", arrival, "value_4", true, "value_5", 1L, "value_6", 21L, "value_7", "31", "value_8", "LOCKER"));
        waitFor(() -> text(a, R.id.tv_should_pay).length() > 0);
        return a;
    }

    @Test
    public void payByBalanceWithPayPassword() {
        String m = CarOrderSupport.user(2);
        long id = CarOrderSupport.order(m, "USER", null);
        CarWaitPayActivity a = open(m, id, "USER");
        assertEquals("金额:¥25.00元", text(a, R.id.tv_should_pay));
        click(a, R.id.ll_balance);
        ((EditText) dialogView(R.id.et_password)).setText("123456");
        waitFor(() -> a.isFinishing());
        assertEquals(UserPaySuccessActivity.class.getName(), next(a));
        assertEquals("WAIT_ARRIVE", detail(m, id).get("state").getAsString());
        assertEquals(8500, TestSupport.data(m, "user/balanceInfo").getAsJsonObject("data").get("balance").getAsLong());
    }

    @Test
    public void shortBalanceOffersRecharge() {
        String m = CarOrderSupport.user(1);
        CarWaitPayActivity a = open(m, CarOrderSupport.order(m, "STORE", "LOCKER"), "STORE");
        click(a, R.id.ll_balance);
        ((EditText) dialogView(R.id.et_password)).setText("123456");
        assertEquals("余额不足！", dialogText());
        CarOrderSupport.dialogClick(R.id.tv_ensure);
        assertEquals(RechargeMealActivity.class.getName(), next(a));
    }

    @Test
    public void noPayPasswordLeadsToPasswordSetup() {
        String m = CarOrderSupport.user(0);
        CarWaitPayActivity a = open(m, CarOrderSupport.order(m, "STORE", "LOCKER"), "STORE");
        click(a, R.id.ll_balance);
        assertEquals("暂未设置支付密码，是否前往设置？", dialogText());
        CarOrderSupport.dialogClick(R.id.tv_ensure);
        assertEquals(ModifyPayPasswordActivity.class.getName(), next(a));
    }

    @Test
    public void thirdPartyPayUnpaidStaysThenPaidGoesOn() {
        String m = CarOrderSupport.user(0);
        long id = CarOrderSupport.order(m, "STORE", "LOCKER");
        CarWaitPayActivity a = open(m, id, "STORE");
        click(a, R.id.tv_wxchat);
        waitFor(() -> ShadowToast.showedToast("支付已取消"));
        assertFalse(a.isFinishing());
        assertEquals("WAIT_PAY", detail(m, id).get("state").getAsString());
        PayStandIn.setAnswerPaid(true);
        try {
            CarOrderSupport.tap(a, R.id.tv_alipay);
            waitFor(() -> a.isFinishing());
        } finally {
            PayStandIn.setAnswerPaid(false);
        }
        assertEquals(StorePaySuccessActivity.class.getName(), next(a));
        assertTrue(TestSupport.server().completeThirdPartyPayment(id));
        assertEquals("LOCK_SAVE", detail(m, id).get("state").getAsString());
    }

    @Test
    public void countdownShowsRemainingPayTime() {
        String m = CarOrderSupport.user(0);
        CarWaitPayActivity a = open(m, CarOrderSupport.order(m, "STORE", "LOCKER"), "STORE");
        waitFor(() -> text(a, R.id.tv_remind_time).length() > 0);
        assertTrue(text(a, R.id.tv_remind_time), text(a, R.id.tv_remind_time).matches("1[45]分\\d\\d秒"));
    }

    @Test
    public void paidOrderOpensDetailInstead() {
        String m = CarOrderSupport.user(2);
        long id = CarOrderSupport.paidOrder(m, "STORE", "LOCKER");
        CarWaitPayActivity a = TestSupport.start(CarWaitPayActivity.class, extras("value_1", id, "value_2", "WASH"));
        waitFor(() -> a.isFinishing());
        assertEquals(CarOrderDetailActivity.class.getName(), next(a));
    }
}
