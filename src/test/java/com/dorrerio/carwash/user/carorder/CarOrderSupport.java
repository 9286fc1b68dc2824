package com.dorrerio.carwash.user.carorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.google.gson.JsonObject;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stub.server.StandInServer;

/** Car-order area steps: fresh users with a car and a parking spot in cell 1, their orders, dialogs, repeated taps. */
final class CarOrderSupport {
    private static int seq;

    private CarOrderSupport() {
    }

    /** A new signed-in user (car SALOON, parking in cell 1); level 1: pay password 123456; level 2: also 110 yuan. */
    static String user(int level) {
        String m = String.format("135%08d", (System.currentTimeMillis() * 10 + seq++) % 100000000);
        StandInServer s = TestSupport.server();
        s.call(null, "account/getCode", "mobile", m, "type", "LOGIN");
        s.call(null, "account/login", "mobile", m, "type", "CODE", "code", s.lastCode(m, "LOGIN"));
        s.call(m, "user/carAdd", "type", "SALOON", "licencePlate", "川A" + m.substring(7), "beDefault", "true",
                "images", s.baseUrl() + "files/seed/car.png");
        s.call(m, "user/parkingAdd", "cellId", "1", "address", "锦城花园", "serial", "B1-" + m.substring(8),
                "longitude", "104.0672", "latitude", "30.6652", "beDefault", "true");
        if (level > 0) {
            s.call(m, "account/getCode", "mobile", m, "type", "PAYMENT");
            s.call(m, "account/resetPayment", "code", s.lastCode(m, "PAYMENT"), "payment", "123456");
        }
        if (level > 1) {
            JsonObject pay = TestSupport.data(m, "user/rechargePay", "mealId", "61", "payment", "WECHAT_PAY");
            s.completeThirdPartyPayment(pay.getAsJsonObject("data").get("orderId").getAsLong());
        }
        TestSupport.login(m);
        return m;
    }

    static long id(String m, String list, String key) {
        return TestSupport.data(m, list).getAsJsonArray("data").get(0).getAsJsonObject().get(key).getAsLong();
    }

    /** A WASH order (option 31 at store 21, cell 1); STORE arrival hands the key over by deliver (LOCKER uses locker 11). */
    static long order(String m, String arrival, String deliver) {
        JsonObject o = TestSupport.data(m, "order/car/create", "orderType", "WASH", "arrivalType", arrival, "cellId", "1",
                "storeId", "21", "carId", "" + id(m, "user/carList", "carId"), "parkingId", "" + id(m, "user/parkingList", "parkingId"),
                "lockerId", "11", "optionIds", "31", "deliverType", deliver, "deliverAddress", "3栋1单元门口");
        return o.getAsJsonObject("data").get("orderId").getAsLong();
    }

    static long paidOrder(String m, String arrival, String deliver) {
        long id = order(m, arrival, deliver);
        TestSupport.data(m, "order/operate/pay", "orderId", "" + id, "orderType", "WASH", "payment", "BALANCE", "password", "123456");
        return id;
    }

    static JsonObject detail(String m, long id) {
        return TestSupport.data(m, "order/car/detail", "orderId", "" + id, "orderType", "WASH").getAsJsonObject("data");
    }

    /** Pulls to refresh and waits until the screen has loaded again. */
    static void refresh(BaseStateRefreshingActivity a) {
        a.autoRefresh();
        SwipeRefreshLayout layout = a.findViewById(com.leo.afbaselibrary.R.id.pre_refresh);
        TestSupport.waitFor(() -> !layout.isRefreshing());
    }

    static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof android.os.Parcelable) b.putParcelable(k, (android.os.Parcelable) v);
            else b.putString(k, (String) v);
        }
        return b;
    }

    /** Builds the screen the activity started (its next started intent). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Taps again without the 400 ms fast-click guard getting in the way. */
    static void tap(Activity a, int id) {
        try {
            Field f = BaseActivity.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(a, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestSupport.click(a, id);
    }

    /** Waits for the latest dialog to be showing with the view id; returns that view. */
    @SuppressWarnings("unchecked")
    static <V extends View> V dialogView(int id) {
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return (V) ShadowDialog.getLatestDialog().findViewById(id);
    }

    static String dialogText() {
        return ((TextView) dialogView(R.id.tv_content)).getText().toString();
    }

    static void dialogClick(int id) {
        dialogView(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
