package com.dorrerio.carwash.user.carorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stub.server.StandInServer;

/** Car-order area steps: a fresh user m (car, parking in cell 1), its WASH order id, screens and dialogs (tap: past the fast-click guard). */
final class CarOrderSupport {
    static String m;
    static long id;
    private static int seq;

    private CarOrderSupport() {
    }

    /** Level 1: with pay password 123456; level 2: also 110 yuan balance. */
    static void user(int level) {
        m = String.format("135%08d", (System.currentTimeMillis() * 10 + seq++) % 100000000);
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
            s.completeThirdPartyPayment(api("user/rechargePay", "mealId", "61", "payment", "WECHAT_PAY").get("orderId").getAsLong());
        }
        TestSupport.login(m);
    }

    static JsonObject api(String path, String... kv) {
        JsonElement data = TestSupport.data(m, path, kv).get("data");
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    static String first(String list, String key) {
        return TestSupport.data(m, list).getAsJsonArray("data").get(0).getAsJsonObject().get(key).getAsString();
    }

    static <T> T entity(JsonObject json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /** Option 31 at store 21 in cell 1 (locker 11), paid by balance, moved on by the staff's steps. */
    static long order(boolean paid, String arrival, String deliver, int steps) {
        id = api("order/car/create", "orderType", "WASH", "arrivalType", arrival, "cellId", "1", "storeId", "21",
                "carId", first("user/carList", "carId"), "parkingId", first("user/parkingList", "parkingId"), "lockerId", "11",
                "optionIds", "31", "deliverType", deliver, "deliverAddress", "3栋门口").get("orderId").getAsLong();
        if (paid) api("order/operate/pay", "orderId", "" + id, "orderType", "WASH", "payment", "BALANCE", "password", "123456");
        for (int i = 0; i < steps; i++) TestSupport.server().advanceCarOrder(id);
        return id;
    }

    static JsonObject detail() {
        return api("order/car/detail", "orderId", "" + id, "orderType", "WASH");
    }

    static String serverCode() {
        return api("order/car/unlockInfo", "orderId", "" + id, "orderType", "WASH").get("unlockCode").getAsString();
    }

    static String shownCode(Activity a) {
        tap(a, R.id.img_code_visibele);
        String code = TestSupport.text(a, R.id.tv_code);
        tap(a, R.id.img_code_visibele);
        return code;
    }

    static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Long) b.putLong((String) kv[i], (Long) v);
            else if (v instanceof Boolean) b.putBoolean((String) kv[i], (Boolean) v);
            else if (v instanceof Parcelable) b.putParcelable((String) kv[i], (Parcelable) v);
            else b.putString((String) kv[i], (String) v);
        }
        return b;
    }

    static void refresh(BaseStateRefreshingActivity a) {
        a.autoRefresh();
        SwipeRefreshLayout layout = a.findViewById(com.leo.afbaselibrary.R.id.pre_refresh);
        TestSupport.waitFor(() -> !layout.isRefreshing());
    }

    static boolean shown(Activity a, int view) {
        return a.findViewById(view).isShown();
    }

    static Intent opened(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps view, checks the picker it opens for a result and answers with value_1. */
    static Intent pick(Activity a, int view, Class<?> cls, int request, Object value) {
        tap(a, view);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(request, next.requestCode);
        Intent result = value instanceof String ? new Intent().putExtra("value_1", (String) value)
                : new Intent().putExtra("value_1", (Parcelable) value);
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, result);
        return next.intent;
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(Activity a, int view) {
        try {
            Field f = BaseActivity.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(a, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestSupport.click(a, view);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V dialogView(int view) {
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(view) != null;
        });
        return (V) ShadowDialog.getLatestDialog().findViewById(view);
    }

    static String dialogText() {
        return ((TextView) dialogView(R.id.tv_content)).getText().toString();
    }

    static void dialogClick(int view) {
        dialogView(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
