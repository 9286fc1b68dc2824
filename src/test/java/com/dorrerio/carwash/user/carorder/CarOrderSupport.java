/*
 * Shared static steps for the car-order tests, built on TestSupport and one server. user() creates
 * and logs in a new user, and every later api, detail and serverCode call acts as that user
 * through m. order() creates a WASH order and stores its id, which detail and serverCode then
 * read, so user must come first and order before those. Both fields are overwritten by each call,
 * and tests may also assign id themselves.
 */
package com.dorrerio.carwash.user.carorder;

import static com.dorrerio.carwash.user.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.dorrerio.carwash.user.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;

import org.robolectric.shadows.ShadowActivity;

import stub.server.StandInServer;

/** Car-order area steps: a fresh user m (car, parking in cell 1), its WASH order id, its code, pickers answered. */
final class CarOrderSupport {
    /**
     * Login of the user made by the latest user() call. Its tail from index 7 or 8 gives the plate
     * and parking serial, so it must be at least 8 characters long.
     */
    static String m;
    /**
     * Order that detail() and serverCode() read. It is set by order(), and a test may point it at
     * another order.
     */
    static long id;

    private CarOrderSupport() {
    }

    /** Level 1: with pay password 123456; level 2: also 110 yuan balance. */
    static void user(int level) {
        m = newUser();
        StandInServer s = server();
        s.call(m, "user/carAdd", "type", "SALOON", "licencePlate", "川A" + m.substring(7), "beDefault", "true",
                "images", s.baseUrl() + "files/seed/car.png");
        s.call(m, "user/parkingAdd", "cellId", "1", "address", "锦城花园", "serial", "B1-" + m.substring(8),
                "longitude", "104.0672", "latitude", "30.6652", "beDefault", "true");
        // The levels add up: 0 has neither a pay password nor a balance, 1 has the password, 2 has
        // both.
        if (level > 0) {
            setPayPassword(m);
        }
        if (level > 1) {
            recharge(m);
        }
        // Login comes last, so the app session is for the user set up above.
        login(m);
    }

    static JsonObject api(String path, String... kv) {
        JsonElement data = data(m, path, kv);
        // Returns null when data is not an object, so callers that chain .get then throw
        // NullPointerException.
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    static String first(String list, String key) {
        // Throws when the list is empty; user() adds exactly one car and one parking, so index 0
        // is that entry.
        return data(m, list).getAsJsonArray().get(0).getAsJsonObject().get(key).getAsString();
    }

    /** Option 31 at store 21 in cell 1 (locker 11), paid by balance, moved on by the staff's steps. */
    static long order(boolean paid, String arrival, String deliver, int steps) {
        id = api("order/car/create", "orderType", "WASH", "arrivalType", arrival, "cellId", "1", "storeId", "21",
                "carId", first("user/carList", "carId"), "parkingId", first("user/parkingList", "parkingId"), "lockerId", "11",
                "optionIds", "31", "deliverType", deliver, "deliverAddress", "3栋门口").get("orderId").getAsLong();
        // Paying uses password 123456 and the balance, so paid orders need user(2).
        if (paid) api("order/operate/pay", "orderId", "" + id, "orderType", "WASH", "payment", "BALANCE", "password", "123456");
        // Each advanceCarOrder call moves the order one staff step on the server.
        for (int i = 0; i < steps; i++) server().advanceCarOrder(id);
        return id;
    }

    static JsonObject detail() {
        return api("order/car/detail", "orderId", "" + id, "orderType", "WASH");
    }

    static String serverCode() {
        return api("order/car/unlockInfo", "orderId", "" + id, "orderType", "WASH").get("unlockCode").getAsString();
    }

    static String shownCode(Activity a) {
        // Toggles visibility twice, so the screen is left masked as it was and the code read
        // between the taps is the plain one.
        tap(a, R.id.img_code_visibele);
        String code = text(a, R.id.tv_code);
        tap(a, R.id.img_code_visibele);
        return code;
    }

    static void refresh(BaseStateRefreshingActivity a) {
        a.autoRefresh();
        waitForRefreshDone(a);
    }

    static boolean shown(Activity a, int view) {
        return a.findViewById(view).isShown();
    }

    /** Taps view, checks the picker it opens for a result and answers with value_1. */
    static Intent pick(Activity a, int view, Class<?> cls, int request, Object value) {
        tap(a, view);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        assertEquals(request, next.requestCode);
        // Only a String or a Parcelable works; any other value throws ClassCastException.
        Intent result = value instanceof String ? new Intent().putExtra("value_1", (String) value)
                : new Intent().putExtra("value_1", (Parcelable) value);
        // Delivers RESULT_OK to the screen under test as though the picker had returned.
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, result);
        return next.intent;
    }
}
