package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.TestSupport.click;
import static com.dorrerio.carwash.user.TestSupport.text;
import static com.dorrerio.carwash.user.TestSupport.waitFor;
import static com.dorrerio.carwash.user.carorder.CarOrderSupport.extras;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.uis.activities.order.car.ApplySendCarActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderFeedbackActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.NavigationActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.StorePaySuccessActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.UserPaySuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pay-success screens, opened with the extras CarWaitPayActivity passes after a balance payment. */
@RunWith(RobolectricTestRunner.class)
public class PaySuccessTest {
    private String m;
    private long id;

    private UserPaySuccessActivity userScreen() {
        m = CarOrderSupport.user(2);
        id = CarOrderSupport.paidOrder(m, "USER", null);
        UserPaySuccessActivity a = TestSupport.start(UserPaySuccessActivity.class, extras("value_1", id, "value_2", "WASH",
                "value_4", 1L, "value_5", 21L, "value_6", "31", "value_7", "USER", "value_8", true));
        waitFor(() -> text(a, R.id.tv_wait_number).length() > 0);
        return a;
    }

    private StorePaySuccessActivity storeScreen(String deliver) {
        m = CarOrderSupport.user(2);
        id = CarOrderSupport.paidOrder(m, "STORE", deliver);
        StorePaySuccessActivity a = TestSupport.start(StorePaySuccessActivity.class, extras("value_1", id, "value_2", "WASH",
                "value_4", 1L, "value_5", 21L, "value_6", "31", "value_7", "STORE", "value_8", true, "value_9", deliver));
        waitFor(() -> text(a, R.id.tv_code).length() > 0);
        return a;
    }

    private String serverCode() {
        return TestSupport.data(m, "order/car/unlockInfo", "orderId", "" + id, "orderType", "WASH")
                .getAsJsonObject("data").get("unlockCode").getAsString();
    }

    private String shownCode(StorePaySuccessActivity a) {
        CarOrderSupport.tap(a, R.id.img_code_visibele);
        String code = text(a, R.id.tv_code);
        CarOrderSupport.tap(a, R.id.img_code_visibele);
        return code;
    }

    @Test
    public void seeQueueAndWaitAfterPayingDriveIn() {
        UserPaySuccessActivity a = userScreen();
        JsonObject est = TestSupport.data(m, "order/car/estimate", "orderType", "WASH", "arrivalType", "USER",
                "cellId", "1", "storeId", "21", "optionIds", "31").getAsJsonObject("data");
        assertEquals("当前门店洗车排队车辆：" + est.get("carCount").getAsLong() + "辆", text(a, R.id.tv_wait_number));
        assertTrue(text(a, R.id.tv_wait_time).startsWith("预计到店后需等待"));
    }

    @Test
    public void navigateToStoreInMapApp() {
        UserPaySuccessActivity a = userScreen();
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(a.getPackageManager()).installPackage(gaode);
        click(a, R.id.tv_navigation);
        CarOrderSupport.dialogClick(R.id.tv_gaode_map);
        Intent nav = shadowOf(a).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertTrue(nav.getDataString(), nav.getDataString().contains("dlat=30.6489&dlon=104.0662"));
    }

    @Test
    public void askStoreToReturnCar() {
        UserPaySuccessActivity a = userScreen();
        click(a, R.id.tv_apply_send_service);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplySendCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("value_1", 0));
        assertEquals(1, ((CellEntity) next.getParcelableExtra("value_3")).getCellId());
    }

    @Test
    public void seeKeyCodeQrAndEstimate() {
        StorePaySuccessActivity a = storeScreen("LOCKER");
        assertEquals("开柜码：", text(a, R.id.tv_code_name));
        assertTrue(text(a, R.id.tv_code).matches("\\*{6}"));
        assertEquals(serverCode(), shownCode(a));
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap());
        assertTrue(text(a, R.id.tv_pick_car_time).endsWith("上门取车"));
    }

    @Test
    public void redoKeyDepositGetsNewCode() {
        StorePaySuccessActivity a = storeScreen("LOCKER");
        String old = shownCode(a);
        CarOrderSupport.tap(a, R.id.pre_v_right);
        waitFor(() -> !old.equals(shownCode(a)));
        assertEquals(serverCode(), shownCode(a));
    }

    @Test
    public void refreshQrInFaceMode() {
        StorePaySuccessActivity a = storeScreen("FACE");
        assertEquals("对接码：", text(a, R.id.tv_code_name));
        String old = shownCode(a);
        CarOrderSupport.tap(a, R.id.tv_map_location);
        waitFor(() -> !old.equals(shownCode(a)));
        assertEquals(serverCode(), shownCode(a));
    }

    @Test
    public void openKeyLockerRoute() {
        StorePaySuccessActivity a = storeScreen("LOCKER");
        CarOrderSupport.tap(a, R.id.tv_map_location);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, ((NavigationCache) next.getParcelableExtra("value_1")).getTargetId());
        assertEquals("寄存柜", next.getStringExtra("value_2"));
    }

    @Test
    public void reportLockerProblem() {
        StorePaySuccessActivity a = storeScreen("LOCKER");
        CarOrderSupport.tap(a, R.id.tv_feedback);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CarOrderFeedbackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("value_1", 0));
    }
}
