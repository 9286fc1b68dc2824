/*
 * Tests CarOrderDetailActivity for a car-wash order through the test server. CarOrderSupport
 * creates a user and an order and exposes its id, the user's mobile and a detail call. The test
 * server moves the order one state at a time with advanceCarOrder, and refresh makes the screen
 * reload after each move. Each test checks the visible texts and buttons, or the intent a button
 * starts and its extras, or the order state read back from the server. The last tests cover the
 * apply-for-return screen and the live route map.
 */
package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.carorder.CarOrderSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.*;
import com.dorrerio.carwash.user.uis.activities.user.*;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** CarOrderDetailActivity with CarOrderDetailPresenter as JumpUtils.openOrderDetail opens it; the screens its buttons open. */
public class CarOrderDetailTest extends TestSupport {

    /**
     * The screen is opened as the order-detail jump opens it, with the order id and type WASH, and
     * a filled order number marks the details as loaded.
     */
    private static CarOrderDetailActivity open(boolean paid, String arrival, String deliver, int steps) {
        user(2);
        order(paid, arrival, deliver, steps);
        CarOrderDetailActivity a = start(CarOrderDetailActivity.class, extras("value_1", id, "value_2", "WASH"));
        waitFor(() -> text(a, R.id.tv_order_sn).length() > 0);
        return a;
    }

    private static void step(CarOrderDetailActivity a, String state) {
        // The server moves the order one state and returns the new state name, which must match
        // before the screen is refreshed.
        assertEquals(state, server().advanceCarOrder(id));
        refresh(a);
    }

    private static String staff(String leg) {
        // Reads the assigned staff member's nick from one leg of the order detail, such as
        // arrivalInfo or gobackInfo.
        return detail().getAsJsonObject(leg).getAsJsonObject("staff").get("nick").getAsString();
    }

    private static long routeId() {
        return detail().getAsJsonObject("arrivalInfo").get("routeId").getAsLong();
    }

    @Test
    public void stepsFollowTheOrderAsTheServerMovesIt() {
        CarOrderDetailActivity a = open(true, "STORE", "LOCKER", 0);
        assertEquals("订单编号：" + detail().get("orderSn").getAsString(), text(a, R.id.tv_order_sn));
        // A paid order that has not started shows the code and cancel buttons and no pay button.
        assertTrue(shown(a, R.id.tv_code) && shown(a, R.id.tv_cancel) && !shown(a, R.id.tv_pay));
        step(a, "WAIT_ARRIVE");
        assertEquals("等待接车员接车", text(a, R.id.tv_car_order_wait_arrive_info));
        step(a, "ARRIVE_START");
        assertEquals(staff("arrivalInfo"), text(a, R.id.tv_car_order_wait_arrive_info));
        // Cancel disappears once the driver has started toward the car.
        assertFalse(shown(a, R.id.tv_cancel));
        step(a, "ARRIVE_END");
        assertEquals("备注：车辆已到店", text(a, R.id.tv_car_order_wait_arrive_remark));
        step(a, "GOBACK_START");
        assertEquals(staff("gobackInfo"), text(a, R.id.tv_car_order_goback_start_info));
        step(a, "GOBACK_END");
        step(a, "LOCK_FETCH");
        assertEquals("请去寄存柜取回钥匙", text(a, R.id.tv_car_order_completed_time));
        step(a, "COMPLETED");
        assertTrue(shown(a, R.id.tv_evaluate) && !shown(a, R.id.tv_code));
    }

    @Test
    public void payPendingOrder() {
        CarOrderDetailActivity a = open(false, "STORE", "LOCKER", 0);
        tap(a, R.id.tv_pay);
        // The pay screen must receive the string 31 in value_7.
        assertEquals("31", started(a, CarWaitPayActivity.class).getStringExtra("value_7"));
    }

    @Test
    public void cancelOrder() {
        CarOrderDetailActivity a = open(false, "STORE", "LOCKER", 0);
        tap(a, R.id.tv_cancel);
        clickInDialog(R.id.tv_ensure);
        waitFor(() -> "订单已取消".equals(text(a, R.id.tv_car_order_completed_name)));
        assertEquals("CANCELED", detail().get("state").getAsString());
    }

    @Test
    public void viewKeyCode() {
        CarOrderDetailActivity a = open(true, "STORE", "LOCKER", 0);
        tap(a, R.id.tv_code);
        assertFalse(started(a, CarOrderUnlockActivity.class).getBooleanExtra("value_5", true));
    }

    @Test
    public void unpaidParkingBillComesFirst() {
        CarOrderDetailActivity a = open(true, "STORE", "LOCKER", 0);
        // The bill is added after the screen opened, so a refresh is needed before the code button
        // sees it.
        long bill = server().addBill(m, 800);
        refresh(a);
        tap(a, R.id.tv_code);
        // With a parking bill unpaid, the code button shows a notice instead of the code, and
        // confirming opens that bill.
        assertTrue(dialogText(R.id.tv_content).startsWith("当前订单有停车费用待支付"));
        clickInDialog(R.id.tv_ensure);
        assertEquals(bill, started(a, BillDetailsActivity.class).getLongExtra("value_1", 0));
    }

    @Test
    public void confirmSelfPickup() {
        // Arrival type USER with no delivery type, moved two steps, is the state in which the
        // pick-up button is checked.
        CarOrderDetailActivity a = open(true, "USER", null, 2);
        tap(a, R.id.tv_featch_car);
        assertEquals("确认已经到店取车？", dialogText(R.id.tv_content));
        clickInDialog(R.id.tv_ensure);
        waitFor(() -> "订单已完成".equals(text(a, R.id.tv_car_order_completed_name)));
        assertEquals("COMPLETED", detail().get("state").getAsString());
    }

    @Test
    public void callDriverByVirtualNumber() {
        CarOrderDetailActivity a = open(true, "STORE", "LOCKER", 2);
        tap(a, R.id.tv_car_order_wait_arrive_call);
        clickInDialog(R.id.tv_ensure);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dialled number pads the route id to seven digits after 0288: route id 42 gives
        // tel:02880000042.
        assertEquals(String.format("tel:0288%07d", routeId()), call.getDataString());
    }

    @Test
    public void watchDriverRoute() {
        CarOrderDetailActivity a = open(true, "STORE", "LOCKER", 2);
        tap(a, R.id.tv_car_order_wait_arrive_route);
        assertEquals(routeId(), started(a, CarOrderRouteActivity.class).getLongExtra("value_1", 0));
    }

    @Test
    public void rateCompletedOrder() {
        CarOrderDetailActivity a = open(true, "USER", null, 3);
        tap(a, R.id.tv_evaluate);
        assertFalse(started(a, CarOrderEvaluateActivity.class).getBooleanExtra("value_3", true));
    }

    @Test
    public void askStoreToReturnCarOnlyOnce() {
        CarOrderDetailActivity a = open(true, "USER", null, 0);
        tap(a, R.id.tv_apply_store_goback);
        assertEquals(id, started(a, ApplySendCarActivity.class).getLongExtra("value_1", 0));
        // The return request is made straight through the API, as if from elsewhere, so the second
        // tap must show that a request is already being handled.
        api("order/car/applyGoback", "orderId", "" + id, "orderType", "WASH", "parkingId", "" + first("user/parkingList", "parkingId"),
                "deliverType", "FACE", "deliverAddress", "门口");
        refresh(a);
        tap(a, R.id.tv_apply_store_goback);
        assertEquals("本订单的送车申请正在处理", dialogText(R.id.tv_content));
    }

    @Test
    public void faceHandOverAsksForConfirmation() {
        CarOrderDetailActivity a = open(true, "STORE", "FACE", 0);
        assertEquals("查看二维码", text(a, R.id.tv_code));
        step(a, "WAIT_ARRIVE");
        // With face-to-face hand-over, the move to WAIT_ARRIVE raises a dialog asking the user to
        // check the car and hand over the key.
        assertEquals("接车员已到达，请当面核对车辆并交付车钥匙", dialogText(R.id.tv_content));
    }

    @Test
    public void applyStoreReturnFaceToFace() {
        user(2);
        order(true, "USER", null, 0);
        ApplySendCarActivity a = start(ApplySendCarActivity.class, extras("value_1", id, "value_2", "WASH",
                "value_3", entity(detail().getAsJsonObject("cell"), CellEntity.class)));
        click(a, R.id.tv_commit);
        // Committing before a parking space is chosen only shows a toast.
        assertTrue(ShadowToast.showedToast("请先选择停车位"));
        JsonObject p = api("user/parkingAdd", "cellId", "1", "address", "锦城花园北门", "serial", "C-3");
        // The parking list is opened for request 4001 and answers with the new parking, which the
        // screen shows as address plus space number.
        pick(a, R.id.tv_choose_park, ParkingManageActivity.class, 4001, entity(p, ParkingEntity.class));
        assertEquals("锦城花园北门\n停车号位：C-3", text(a, R.id.tv_park_address));
        click(a, R.id.ll_choose_deliver_type);
        clickInDialog(R.id.tv_face);
        // Face-to-face delivery then needs an address, returned from its own screen for request
        // 4003.
        pick(a, R.id.tv_choose_address, FaceAddressActivity.class, 4003, "2栋门口");
        click(a, R.id.tv_commit);
        clickInDialog(R.id.tv_commit);
        waitFor(a::isFinishing);
        started(a, CarOrderDetailActivity.class);
        // The server accepts the request before the detail is read, after which the return type
        // and the chosen address and parking must be stored on the order.
        server().acceptGoback(id);
        assertEquals("STORE", detail().get("gobackType").getAsString());
        assertEquals("2栋门口", detail().get("deliverAddress").getAsString());
        assertEquals(p.get("parkingId"), detail().getAsJsonObject("parking").get("parkingId"));
    }

    @Test
    public void watchDriverRouteLive() {
        user(2);
        order(true, "STORE", "LOCKER", 2);
        server().addDriveRoutePoint(routeId(), 104.0665, 30.6550, 10f, 8f);
        server().addDriveRoutePoint(routeId(), 104.0670, 30.6640, 12f, 9f);
        CarOrderRouteActivity a = start(CarOrderRouteActivity.class, extras("value_1", routeId()));
        // The route map is the screen's first fragment; it is kept untyped and inspected through
        // reflection.
        Object fragment = a.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> drawn(fragment) != null);
        List<LatLng> points = drawn(fragment).getPoints();
        // Two points are added here, yet three are expected, and the last one must be the latest
        // point added.
        assertEquals(3, points.size());
        assertEquals(30.6640, points.get(2).latitude, 1e-6);
    }

    private static Polyline drawn(Object routeFragment) {
        try {
            // The polyline is read from the private routePolyline field; null means nothing has
            // been drawn yet, and a reflection failure becomes an IllegalStateException.
            Field f = routeFragment.getClass().getDeclaredField("routePolyline");
            f.setAccessible(true);
            return (Polyline) f.get(routeFragment);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
