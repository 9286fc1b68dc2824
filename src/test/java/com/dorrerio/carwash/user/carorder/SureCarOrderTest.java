/*
 * Tests the order confirmation screen opened for store pickup in the user's first nearby cell.
 * open() starts it for a user with one car and one parking and waits for the default store to
 * load. Each picker test goes through CarOrderSupport.pick, which checks the intent and request
 * code and feeds back a chosen entity built from server data. Dialog choices, coupon pricing and
 * the final submit are then checked on the screen and on the created order. One test checks
 * OptionAdapter directly, without the screen.
 */
package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.carorder.CarOrderSupport.*;
import static org.junit.Assert.*;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.*;
import com.dorrerio.carwash.user.uis.activities.home.*;
import com.dorrerio.carwash.user.uis.activities.order.car.CarWaitPayActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.ChooseCounponActivity;
import com.dorrerio.carwash.user.uis.activities.user.*;
import com.dorrerio.carwash.user.uis.adapters.OptionAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** SureCarOrderActivity ("确认订单") of a fresh user, opened as MapChooseCellActivity opens it for store pickup in cell 1. */
public class SureCarOrderTest extends TestSupport {

    private static SureCarOrderActivity open() {
        // Level 0 is enough, since nothing is paid here.
        user(0);
        // Uses the same coordinates as the user's default parking, so the first nearby cell is
        // expected to be cell 1.
        JsonObject cell = api("homepage/nearCell", "longitude", "104.0672", "latitude", "30.6652").getAsJsonArray("content")
                .get(0).getAsJsonObject();
        SureCarOrderActivity a = start(SureCarOrderActivity.class, extras("value_1", "STORE", "value_2", "WASH",
                "value_3", entity(cell, CellEntity.class), "value_4", new LatLng(30.6652, 104.0672)));
        // The screen counts as loaded once a store name appears.
        waitFor(() -> text(a, R.id.tv_store_name).length() > 0);
        return a;
    }

    private static void pickFirstOption(SureCarOrderActivity a) {
        click(a, R.id.ll_choose_service_type);
        // Chooses the first service option and confirms the dialog; ll_tip appears only once the
        // choice is applied.
        row(dialogView(R.id.recycler_option), 0).performClick();
        clickInDialog(R.id.tv_commit);
        waitFor(() -> shown(a, R.id.ll_tip));
    }

    @Test
    public void loadMatchDefaults() {
        SureCarOrderActivity a = open();
        // The default store is the one whose detail screen opens with id 23 in viewChosenStore.
        assertEquals("快洁汽车美容·宽窄巷子店", text(a, R.id.tv_store_name));
        // The plate suffix is rebuilt from m exactly as user() built it.
        assertEquals("轿车 川A" + m.substring(7), text(a, R.id.tv_car_info));
        assertEquals("锦城花园\n停车号位：B1-" + m.substring(8), text(a, R.id.tv_park_address));
        assertEquals("锦城花园1号柜", text(a, R.id.tv_drawer_number));
        // The distance warning stays hidden because the cell and parking are close together.
        assertFalse(shown(a, R.id.tv_distance_tip));
    }

    @Test
    public void chooseCar() {
        SureCarOrderActivity a = open();
        api("user/carAdd", "type", "MPV", "licencePlate", "川B99999");
        // The list is assumed to put the new car second, after the default car from user().
        JsonObject car = data(m, "user/carList").getAsJsonArray().get(1).getAsJsonObject();
        pick(a, R.id.ll_choose_car, CarManageActivity.class, 4002, entity(car, CarEntity.class));
        assertEquals("商务车 川B99999", text(a, R.id.tv_car_info));
    }

    @Test
    public void chooseParking() {
        SureCarOrderActivity a = open();
        // parkingAdd returns the new parking as an object, so it can be passed back directly.
        JsonObject p = api("user/parkingAdd", "cellId", "1", "address", "锦城花园南门", "serial", "A-9");
        pick(a, R.id.tv_choose_park, ParkingManageActivity.class, 4003, entity(p, ParkingEntity.class));
        assertEquals("锦城花园南门\n停车号位：A-9", text(a, R.id.tv_park_address));
    }

    @Test
    public void changeStore() {
        SureCarOrderActivity a = open();
        StoreEntity store = entity(api("homepage/storeDetails", "storeId", "22"), StoreEntity.class);
        pick(a, R.id.ll_choose_store, StoreListOrChangeActivity.class, 4001, store);
        assertEquals("快洁洗车·春熙路店", text(a, R.id.tv_store_name));
    }

    @Test
    public void viewChosenStore() {
        SureCarOrderActivity a = open();
        click(a, R.id.ll_store);
        assertEquals(23, started(a, StoreDetailsActivity.class).getLongExtra("value_1", 0));
    }

    @Test
    public void pickServiceItemsShowsPriceCouponsAndEstimate() {
        SureCarOrderActivity a = open();
        pickFirstOption(a);
        // Option 31 is first and costs 35.00; with no coupon the total equals the price.
        assertEquals("标准洗车　¥35.00/次", text(a, R.id.tv_service_type));
        assertEquals("35.00", text(a, R.id.tv_total_price));
        assertTrue(text(a, R.id.tv_wait_3).endsWith("送回"));
        // The hint is a CharSequence, so contentEquals compares the text whatever its type.
        waitFor(() -> "可用0张".contentEquals(((TextView) a.findViewById(R.id.tv_coupon)).getHint()));
        assertTrue(a.findViewById(R.id.tv_commit_order).isEnabled());
    }

    @Test
    public void pickArrivalTypeDriveIn() {
        SureCarOrderActivity a = open();
        click(a, R.id.ll_choose_arrival_type);
        // The cancel button of the arrival dialog selects drive-in, which hides the parking,
        // address and locker rows.
        clickInDialog(R.id.tv_cancel);
        waitFor(() -> !shown(a, R.id.ll_park));
        assertFalse(shown(a, R.id.ll_address) || shown(a, R.id.ll_choose_drawer));
        assertEquals("自行到店", text(a, R.id.tv_arrival_type));
    }

    @Test
    public void pickKeyHandOverFaceWithAddress() {
        SureCarOrderActivity a = open();
        click(a, R.id.ll_choose_deliver_type);
        // Handing the key over in person hides the locker row and needs an address instead.
        clickInDialog(R.id.tv_face);
        assertFalse(shown(a, R.id.ll_choose_drawer));
        pick(a, R.id.tv_choose_address, FaceAddressActivity.class, 4006, "3栋大堂");
        assertEquals("3栋大堂", text(a, R.id.tv_deliver_address));
    }

    @Test
    public void pickLocker() {
        SureCarOrderActivity a = open();
        // Locker 12 replaces the default locker 11.
        LockerEntity locker = entity(api("homepage/lockerDetails", "lockerId", "12"), LockerEntity.class);
        pick(a, R.id.ll_choose_drawer, MapChooseLockerActivity.class, 4005, locker);
        assertEquals("锦城花园2号柜", text(a, R.id.tv_drawer_number));
    }

    @Test
    public void optionWithoutImagesShowsNoneInAReusedRow() {
        // Only the first option has images, and the second is bound into the same row right after
        // it.
        OptionAdapter options = new OptionAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                entity("{optionId:34,name:打蜡,images:[a.png]}", ServiceOptionEntity.class),
                entity("{optionId:35,name:镀晶}", ServiceOptionEntity.class)), "BEAUTY");
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // View type 1 is passed directly; the test then binds positions 0 and 1 into this one
        // holder.
        CommonHolder row = options.createViewHolder(list, 1);
        options.bindViewHolder(row, 0);
        options.bindViewHolder(row, 1);
        // The second binding must empty the image list left over from the first.
        assertEquals(0, ((RecyclerView) row.itemView.findViewById(R.id.recycler_img)).getAdapter().getItemCount());
    }

    @Test
    public void pickCoupon() {
        SureCarOrderActivity a = open();
        pickFirstOption(a);
        // Money is in hundredths: 500 shows as 5.00, and 35.00 minus 5.00 gives the 30.00 total.
        CouponEntity c = entity("{couponId:9,couponType:VOUCHER,money:500}", CouponEntity.class);
        pick(a, R.id.ll_coupon_choose, ChooseCounponActivity.class, 4004, c);
        assertEquals("5.00元代金券", text(a, R.id.tv_coupon));
        assertEquals("30.00", text(a, R.id.tv_total_price));
    }

    @Test
    public void submitOrder() {
        SureCarOrderActivity a = open();
        pickFirstOption(a);
        type(a, R.id.et_remark, "请轻拿轻放");
        click(a, R.id.tv_commit_order);
        waitFor(a::isFinishing);
        // The new order's id comes from the pay screen's extras, so detail() then reads that
        // order.
        id = started(a, CarWaitPayActivity.class).getLongExtra("value_1", 0);
        assertEquals("WAIT_PAY", detail().get("state").getAsString());
        assertEquals("请轻拿轻放", detail().get("remark").getAsString());
        // The order keeps the default locker 11, since no other was picked.
        assertEquals(11, detail().getAsJsonObject("locker").get("lockerId").getAsLong());
    }
}
