package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.TestSupport.text;
import static com.dorrerio.carwash.user.TestSupport.waitFor;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.detail;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.dialogClick;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.dialogText;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.extras;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.ApplySendCarActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderDetailActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderEvaluateActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderRouteActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderUnlockActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarWaitPayActivity;
import com.google.gson.JsonObject;
import com.previewlibrary.GPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CarOrderDetailActivity with CarOrderDetailPresenter, opened as JumpUtils.openOrderDetail opens it. */
@RunWith(RobolectricTestRunner.class)
public class CarOrderDetailTest {
    private String m;
    private long id;

    private CarOrderDetailActivity open(int level, boolean paid, String arrival, String deliver, String... steps) {
        m = CarOrderSupport.user(level);
        id = paid ? CarOrderSupport.paidOrder(m, arrival, deliver) : CarOrderSupport.order(m, arrival, deliver);
        for (String step : steps) {
            assertEquals(step, TestSupport.server().advanceCarOrder(id));
        }
        CarOrderDetailActivity a = TestSupport.start(CarOrderDetailActivity.class, extras("value_1", id, "value_2", "WASH"));
        waitFor(() -> text(a, R.id.tv_order_sn).length() > 0);
        return a;
    }

    private void step(CarOrderDetailActivity a, String state) {
        assertEquals(state, TestSupport.server().advanceCarOrder(id));
        CarOrderSupport.refresh(a);
    }

    private static boolean shown(CarOrderDetailActivity a, int viewId) {
        return a.findViewById(viewId).isShown();
    }

    private String staff(String leg) {
        return detail(m, id).getAsJsonObject(leg).getAsJsonObject("staff").get("nick").getAsString();
    }

    private static Intent next(CarOrderDetailActivity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void stepsFollowTheOrderAsTheServerMovesIt() {
        CarOrderDetailActivity a = open(2, true, "STORE", "LOCKER");
        assertEquals("订单编号：" + detail(m, id).get("orderSn").getAsString(), text(a, R.id.tv_order_sn));
        assertEquals("查看寄存码", text(a, R.id.tv_code));
        assertTrue(shown(a, R.id.tv_cancel) && !shown(a, R.id.tv_pay));
        assertTrue(a.findViewById(R.id.img_car_order_wait_lock_dot).isSelected());
        step(a, "WAIT_ARRIVE");
        assertFalse(shown(a, R.id.tv_code));
        assertEquals("等待接车员接车", text(a, R.id.tv_car_order_wait_arrive_info));
        step(a, "ARRIVE_START");
        assertEquals(staff("arrivalInfo"), text(a, R.id.tv_car_order_wait_arrive_info));
        assertTrue(shown(a, R.id.tv_car_order_wait_arrive_route) && shown(a, R.id.tv_car_order_wait_arrive_call));
        assertFalse(shown(a, R.id.tv_cancel));
        step(a, "ARRIVE_END");
        assertEquals("等待门店洗车", text(a, R.id.tv_car_order_arrive_end_time));
        assertEquals("备注：车辆已到店", text(a, R.id.tv_car_order_wait_arrive_remark));
        step(a, "GOBACK_START");
        assertEquals(staff("gobackInfo"), text(a, R.id.tv_car_order_goback_start_info));
        assertTrue(shown(a, R.id.tv_car_order_goback_start_call));
        step(a, "GOBACK_END");
        step(a, "LOCK_FETCH");
        assertTrue(shown(a, R.id.tv_code) && shown(a, R.id.tv_car_order_completed_time));
        assertEquals("请去寄存柜取回钥匙", text(a, R.id.tv_car_order_completed_time));
        step(a, "COMPLETED");
        assertEquals("订单已完成", text(a, R.id.tv_car_order_completed_name));
        assertTrue(shown(a, R.id.tv_evaluate) && !shown(a, R.id.tv_code));
    }

    @Test
    public void payPendingOrder() {
        CarOrderDetailActivity a = open(0, false, "STORE", "LOCKER");
        tap(a, R.id.tv_pay);
        Intent pay = next(a, CarWaitPayActivity.class);
        assertEquals(id, pay.getLongExtra("value_1", 0));
        assertEquals("31", pay.getStringExtra("value_7"));
        assertEquals(21, pay.getLongExtra("value_6", 0));
    }

    @Test
    public void cancelOrder() {
        CarOrderDetailActivity a = open(0, false, "STORE", "LOCKER");
        tap(a, R.id.tv_cancel);
        dialogClick(R.id.tv_ensure);
        waitFor(() -> "订单已取消".equals(text(a, R.id.tv_car_order_completed_name)));
        assertEquals("CANCELED", detail(m, id).get("state").getAsString());
        assertFalse(shown(a, R.id.tv_pay));
    }

    @Test
    public void copyOrderNumber() {
        CarOrderDetailActivity a = open(0, false, "USER", null);
        tap(a, R.id.tv_copy_sn);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(detail(m, id).get("orderSn").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void viewKeyCode() {
        CarOrderDetailActivity a = open(2, true, "STORE", "LOCKER");
        tap(a, R.id.tv_code);
        Intent code = next(a, CarOrderUnlockActivity.class);
        assertEquals(id, code.getLongExtra("value_1", 0));
        assertFalse(code.getBooleanExtra("value_3", true));
        assertTrue(code.getBooleanExtra("value_4", false));
        assertFalse(code.getBooleanExtra("value_5", true));
    }

    @Test
    public void unpaidParkingBillComesFirst() {
        CarOrderDetailActivity a = open(2, true, "STORE", "LOCKER");
        long bill = TestSupport.server().addBill(m, 800);
        CarOrderSupport.refresh(a);
        tap(a, R.id.tv_code);
        assertTrue(dialogText().startsWith("当前订单有停车费用待支付"));
        dialogClick(R.id.tv_ensure);
        Intent pay = next(a, BillDetailsActivity.class);
        assertEquals(bill, pay.getLongExtra("value_1", 0));
        assertTrue(pay.getBooleanExtra("value_2", false));
    }

    @Test
    public void confirmSelfPickup() {
        CarOrderDetailActivity a = open(2, true, "USER", null, "ARRIVE_END", "GOBACK_START");
        tap(a, R.id.tv_featch_car);
        assertEquals("确认已经到店取车？", dialogText());
        dialogClick(R.id.tv_ensure);
        waitFor(() -> "订单已完成".equals(text(a, R.id.tv_car_order_completed_name)));
        assertEquals("COMPLETED", detail(m, id).get("state").getAsString());
    }

    @Test
    public void callDriverByVirtualNumber() {
        CarOrderDetailActivity a = open(2, true, "STORE", "LOCKER", "WAIT_ARRIVE", "ARRIVE_START");
        tap(a, R.id.tv_car_order_wait_arrive_call);
        dialogClick(R.id.tv_ensure);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        long route = detail(m, id).getAsJsonObject("arrivalInfo").get("routeId").getAsLong();
        assertEquals(String.format("tel:0288%07d", route), call.getDataString());
    }

    @Test
    public void watchDriverRoute() {
        CarOrderDetailActivity a = open(2, true, "STORE", "LOCKER", "WAIT_ARRIVE", "ARRIVE_START");
        tap(a, R.id.tv_car_order_wait_arrive_route);
        Intent route = next(a, CarOrderRouteActivity.class);
        assertEquals(detail(m, id).getAsJsonObject("arrivalInfo").get("routeId").getAsLong(), route.getLongExtra("value_1", 0));
        assertEquals(30.6489, ((LatLonPoint) route.getParcelableExtra("value_2")).getLatitude(), 1e-6);
    }

    @Test
    public void viewHandOverPhotos() {
        CarOrderDetailActivity a = open(2, true, "STORE", "LOCKER", "WAIT_ARRIVE", "ARRIVE_START", "ARRIVE_END");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(a, R.id.tv_car_order_wait_arrive_images);
        next(a, GPreviewActivity.class);
    }

    @Test
    public void rateCompletedOrder() {
        CarOrderDetailActivity a = open(2, true, "USER", null, "ARRIVE_END", "GOBACK_START", "COMPLETED");
        tap(a, R.id.tv_evaluate);
        Intent rate = next(a, CarOrderEvaluateActivity.class);
        assertEquals(id, rate.getLongExtra("value_1", 0));
        assertFalse(rate.getBooleanExtra("value_3", true));
    }

    @Test
    public void askStoreToReturnCarOnlyOnce() {
        CarOrderDetailActivity a = open(2, true, "USER", null);
        tap(a, R.id.tv_apply_store_goback);
        assertEquals(id, next(a, ApplySendCarActivity.class).getLongExtra("value_1", 0));
        TestSupport.data(m, "order/car/applyGoback", "orderId", "" + id, "orderType", "WASH",
                "parkingId", "" + CarOrderSupport.id(m, "user/parkingList", "parkingId"), "deliverType", "FACE", "deliverAddress", "门口");
        CarOrderSupport.refresh(a);
        tap(a, R.id.tv_apply_store_goback);
        assertEquals("本订单的送车申请正在处理", dialogText());
    }

    @Test
    public void faceHandOverAsksForConfirmation() {
        CarOrderDetailActivity a = open(2, true, "STORE", "FACE");
        assertEquals("查看二维码", text(a, R.id.tv_code));
        step(a, "WAIT_ARRIVE");
        assertEquals("接车员已到达，请当面核对车辆并交付车钥匙", dialogText());
    }
}
