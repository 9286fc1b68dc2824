package com.dorrerio.carwash.user.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Point;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.google.gson.*;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stub.server.StandInServer;

/** Shop-area steps: fresh users and orders on the stand-in, list rows, dialogs, map taps. */
final class ShopSupport {
    static final Gson GSON = new Gson();
    private static int seq;

    private ShopSupport() {
    }

    /** A new user made by an SMS-code login on the stand-in, signed into the app. */
    static String freshUser() {
        String m = String.format("177%04d%04d", System.nanoTime() % 10000, ++seq);
        StandInServer server = TestSupport.server();
        server.call(null, "account/getCode", "mobile", m, "type", "LOGIN");
        server.call(null, "account/login", "mobile", m, "code", server.lastCode(m, "LOGIN"));
        TestSupport.login(m);
        return m;
    }

    static JsonElement get(String mobile, String path, String... kv) {
        return TestSupport.data(mobile, path, kv).get("data");
    }

    static JsonObject obj(String mobile, String path, String... kv) {
        return get(mobile, path, kv).getAsJsonObject();
    }

    static long addAddress(String m) {
        get(m, "user/addressAdd", "regionName", "成都", "detailAddress", "少城路1号", "consignee", "王五", "mobile", m);
        return get(m, "user/addressList").getAsJsonArray().get(0).getAsJsonObject().get("addressId").getAsLong();
    }

    /** Pay password 123456 and, if asked, 110 yuan topped up through a third-party payment the provider completes. */
    static void payReady(String m, boolean topUp) {
        StandInServer server = TestSupport.server();
        server.call(m, "account/getCode", "mobile", m, "type", "PAYMENT");
        server.call(m, "account/resetPayment", "code", server.lastCode(m, "PAYMENT"), "payment", "123456");
        if (topUp) {
            server.completeThirdPartyPayment(obj(m, "user/rechargePay", "mealId", "61", "payment", "WECHAT_PAY").get("orderId").getAsLong());
        }
    }

    /** An order of two of commodity 42 (15 yuan each) made on the stand-in; returns its id. */
    static long shopOrder(String m, String way) {
        boolean send = "DISPATCH".equals(way);
        return obj(m, "order/commodity/create", "commodityInfo", "[{\"commodityId\":42,\"boughtNum\":2}]", "receiveWay", way,
                send ? "addressId" : "storeId", send ? "" + addAddress(m) : "21").get("orderId").getAsLong();
    }

    static String state(String m, long id) {
        return obj(m, "order/commodity/detail", "orderId", "" + id).get("state").getAsString();
    }

    @SuppressWarnings("unchecked")
    static Bundle extras(Object... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Parcelable) b.putParcelable(k, (Parcelable) v);
            else if (v instanceof ArrayList) b.putParcelableArrayList(k, (ArrayList<Parcelable>) v);
            else b.putString(k, (String) v);
        }
        return b;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.pre_recycler_view);
    }

    static void waitRows(Activity a, int count) {
        TestSupport.waitFor(() -> list(a).getAdapter().getItemCount() == count);
    }

    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String rowText(Activity a, int pos, int id) {
        return ((TextView) row(list(a), pos).findViewById(id)).getText().toString();
    }

    static void clickRow(Activity a, int pos) {
        row(list(a), pos).performClick();
        idle();
    }

    /** Clicks after the screens' 400 ms double-tap guard. */
    static void clickLater(Activity a, int id) {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        TestSupport.click(a, id);
    }

    static Intent next(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    static Intent result(Activity a) {
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** TestSupport.waitFor with the main looper's clock moving on too (delayed map posts). */
    static void waitClock(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Marker marker(Activity a, long id) {
        for (Marker m : ((MapView) a.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if (String.valueOf(id).equals(m.getTitle())) return m;
        }
        return null;
    }

    /** Taps the map view on the marker titled with the id, once it is there. */
    static void tapMarker(Activity a, long id) {
        TestSupport.waitFor(() -> marker(a, id) != null);
        MapView view = a.findViewById(R.id.map);
        Point p = view.getMap().getProjection().toScreenLocation(marker(a, id).getPosition());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0));
        }
        idle();
    }
}
