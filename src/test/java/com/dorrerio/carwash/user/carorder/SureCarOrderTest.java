package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.TestSupport.click;
import static com.dorrerio.carwash.user.TestSupport.text;
import static com.dorrerio.carwash.user.TestSupport.waitFor;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.dialogView;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.dialogClick;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.CarEntity;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.CouponEntity;
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.uis.activities.home.StoreDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.home.StoreListOrChangeActivity;
import com.dorrerio.carwash.user.uis.activities.home.SureCarOrderActivity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseLockerActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarWaitPayActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.ChooseCounponActivity;
import com.dorrerio.carwash.user.uis.activities.user.CarManageActivity;
import com.dorrerio.carwash.user.uis.activities.user.FaceAddressActivity;
import com.dorrerio.carwash.user.uis.activities.user.ParkingManageActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** SureCarOrderActivity ("确认订单"), opened as MapChooseCellActivity opens it, for a fresh user in cell 1. */
@RunWith(RobolectricTestRunner.class)
public class SureCarOrderTest {
    private String m;

    private static <T> T entity(JsonObject json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    private static JsonObject first(String m, String path, String... kv) {
        JsonObject data = TestSupport.data(m, path, kv).getAsJsonObject("data");
        return data.getAsJsonArray("content").get(0).getAsJsonObject();
    }

    private SureCarOrderActivity open(String arrival) {
        m = CarOrderSupport.user(0);
        CellEntity cell = entity(first(m, "homepage/nearCell", "longitude", "104.0672", "latitude", "30.6652"), CellEntity.class);
        SureCarOrderActivity a = TestSupport.start(SureCarOrderActivity.class, extras("value_1", arrival, "value_2", "WASH",
                "value_3", cell, "value_4", new LatLng(30.6652, 104.0672)));
        waitFor(() -> text(a, R.id.tv_store_name).length() > 0);
        return a;
    }

    /** Taps the service row, picks the first option in the OptionsDialog and confirms. */
    private static void pickFirstOption(SureCarOrderActivity a) {
        click(a, R.id.ll_choose_service_type);
        RecyclerView list = dialogView(R.id.recycler_option);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialogClick(R.id.tv_commit);
        waitFor(() -> a.findViewById(R.id.ll_tip).isShown());
    }

    private static Intent started(Activity a, Class<?> cls, int request) {
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(request, next.requestCode);
        return next.intent;
    }

    private static void answer(Activity a, Intent request, Parcelable value) {
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("value_1", value));
    }

    @Test
    public void loadMatchDefaults() {
        SureCarOrderActivity a = open("STORE");
        assertEquals("快洁汽车美容·宽窄巷子店", text(a, R.id.tv_store_name));
        assertTrue(text(a, R.id.tv_car_info).endsWith("川A" + m.substring(7)));
        assertTrue(text(a, R.id.tv_park_address).contains("停车号位：B1-" + m.substring(8)));
        assertEquals("锦城花园1号柜", text(a, R.id.tv_drawer_number));
        assertTrue(!a.findViewById(R.id.tv_commit_order).isEnabled());
    }

    @Test
    public void chooseCar() {
        SureCarOrderActivity a = open("STORE");
        click(a, R.id.ll_choose_car);
        Intent req = started(a, CarManageActivity.class, 4002);
        assertTrue(req.getBooleanExtra("value_1", false));
        TestSupport.data(m, "user/carAdd", "type", "MPV", "licencePlate", "川B99999");
        JsonObject car = TestSupport.data(m, "user/carList").getAsJsonArray("data").get(1).getAsJsonObject();
        answer(a, req, entity(car, CarEntity.class));
        assertTrue(text(a, R.id.tv_car_info).endsWith("川B99999"));
    }

    @Test
    public void chooseParking() {
        SureCarOrderActivity a = open("STORE");
        click(a, R.id.tv_choose_park);
        Intent req = started(a, ParkingManageActivity.class, 4003);
        assertEquals(1, ((CellEntity) req.getParcelableExtra("value_2")).getCellId());
        JsonObject p = TestSupport.data(m, "user/parkingAdd", "cellId", "1", "address", "锦城花园南门", "serial", "A-9")
                .getAsJsonObject("data");
        answer(a, req, entity(p, ParkingEntity.class));
        assertEquals("锦城花园南门\n停车号位：A-9", text(a, R.id.tv_park_address));
    }

    @Test
    public void changeStore() {
        SureCarOrderActivity a = open("STORE");
        click(a, R.id.ll_choose_store);
        Intent req = started(a, StoreListOrChangeActivity.class, 4001);
        JsonObject store = TestSupport.data(m, "homepage/storeDetails", "storeId", "22").getAsJsonObject("data");
        answer(a, req, entity(store, StoreEntity.class));
        assertEquals("快洁洗车·春熙路店", text(a, R.id.tv_store_name));
        assertEquals(View.GONE, a.findViewById(R.id.tv_distance_tip).getVisibility());
    }

    @Test
    public void viewChosenStore() {
        SureCarOrderActivity a = open("STORE");
        click(a, R.id.ll_store);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(23, next.getLongExtra("value_1", 0));
    }

    @Test
    public void pickServiceItemsShowsPriceCouponsAndEstimate() {
        SureCarOrderActivity a = open("STORE");
        pickFirstOption(a);
        assertEquals("标准洗车　¥35.00/次", text(a, R.id.tv_service_type));
        assertEquals("35.00", text(a, R.id.tv_total_price));
        assertTrue(text(a, R.id.tv_wait_1).startsWith("当前排队车辆"));
        assertTrue(text(a, R.id.tv_wait_3).endsWith("送回"));
        waitFor(() -> "可用0张".equals(((TextView) a.findViewById(R.id.tv_coupon)).getHint().toString()));
        assertTrue(a.findViewById(R.id.tv_commit_order).isEnabled());
    }

    @Test
    public void pickArrivalTypeDriveIn() {
        SureCarOrderActivity a = open("STORE");
        click(a, R.id.ll_choose_arrival_type);
        dialogClick(R.id.tv_cancel);
        waitFor(() -> a.findViewById(R.id.ll_park).getVisibility() == View.GONE);
        assertEquals("自行到店", text(a, R.id.tv_arrival_type));
        assertEquals(View.GONE, a.findViewById(R.id.ll_choose_deliver_type).getVisibility());
    }

    @Test
    public void pickKeyHandOverFace() {
        SureCarOrderActivity a = open("STORE");
        click(a, R.id.ll_choose_deliver_type);
        dialogClick(R.id.tv_face);
        assertTrue(a.findViewById(R.id.ll_address).isShown());
        assertEquals(View.GONE, a.findViewById(R.id.ll_choose_drawer).getVisibility());
    }

    @Test
    public void pickLocker() {
        SureCarOrderActivity a = open("STORE");
        click(a, R.id.ll_choose_drawer);
        Intent req = started(a, MapChooseLockerActivity.class, 4005);
        JsonObject locker = TestSupport.data(m, "homepage/lockerDetails", "lockerId", "12").getAsJsonObject("data");
        answer(a, req, entity(locker, LockerEntity.class));
        assertEquals("锦城花园2号柜", text(a, R.id.tv_drawer_number));
    }

    @Test
    public void pickFaceAddress() {
        SureCarOrderActivity a = open("STORE");
        click(a, R.id.ll_choose_deliver_type);
        dialogClick(R.id.tv_face);
        click(a, R.id.tv_choose_address);
        Intent req = started(a, FaceAddressActivity.class, 4006);
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("value_1", "3栋大堂"));
        assertEquals("3栋大堂", text(a, R.id.tv_deliver_address));
    }

    @Test
    public void pickCoupon() {
        SureCarOrderActivity a = open("STORE");
        pickFirstOption(a);
        click(a, R.id.ll_coupon_choose);
        Intent req = started(a, ChooseCounponActivity.class, 4004);
        assertEquals("31", req.getStringExtra("value_4"));
        JsonObject c = new Gson().fromJson("{\"couponId\":9,\"couponType\":\"VOUCHER\",\"money\":500}", JsonObject.class);
        answer(a, req, entity(c, CouponEntity.class));
        assertEquals("5.00元代金券", text(a, R.id.tv_coupon));
        assertEquals("30.00", text(a, R.id.tv_total_price));
    }

    @Test
    public void submitOrder() {
        SureCarOrderActivity a = open("STORE");
        pickFirstOption(a);
        ((TextView) a.findViewById(R.id.et_remark)).setText("请轻拿轻放");
        click(a, R.id.tv_commit_order);
        waitFor(a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(CarWaitPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject o = CarOrderSupport.detail(m, pay.getLongExtra("value_1", 0));
        assertEquals("WAIT_PAY", o.get("state").getAsString());
        assertEquals("请轻拿轻放", o.get("remark").getAsString());
        assertEquals(11, o.getAsJsonObject("locker").get("lockerId").getAsLong());
        assertEquals("LOCKER", pay.getStringExtra("value_8"));
    }
}
