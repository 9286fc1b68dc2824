package com.dorrerio.carwash.user.shop;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StandInServer;

/** Steps shared by the shop-area tests: fresh users, orders made on the stand-in, list rows, dialogs, map taps. */
final class ShopSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();
    static final Gson GSON = new Gson();

    private ShopSupport() {
    }

    /** A new user signed in by SMS code (the stand-in creates it), then signed into the app. */
    static String freshUser() {
        String m = String.format("177%04d%04d", System.nanoTime() % 10000, SEQ.incrementAndGet());
        StandInServer server = TestSupport.server();
        server.call(null, "account/getCode", "mobile", m, "type", "LOGIN");
        server.call(null, "account/login", "type", "CODE", "mobile", m, "code", server.lastCode(m, "LOGIN"));
        TestSupport.login(m);
        return m;
    }

    static JsonElement data(String mobile, String path, String... kv) {
        return TestSupport.data(mobile, path, kv).get("data");
    }

    static long addAddress(String m) {
        data(m, "user/addressAdd", "regionName", "四川省 成都市 青羊区", "detailAddress", "少城路1号", "consignee", "王五",
                "mobile", m, "beDefault", "true");
        return data(m, "user/addressList").getAsJsonArray().get(0).getAsJsonObject().get("addressId").getAsLong();
    }

    static void setPayPassword(String m) {
        StandInServer server = TestSupport.server();
        server.call(m, "account/getCode", "mobile", m, "type", "PAYMENT");
        server.call(m, "account/resetPayment", "code", server.lastCode(m, "PAYMENT"), "payment", "123456");
    }

    /** Tops the wallet up by meal 61 (100 + 10 yuan) through a third-party payment the provider then completes. */
    static void topUp(String m) {
        long id = TestSupport.data(m, "user/rechargePay", "mealId", "61", "payment", "WECHAT_PAY")
                .getAsJsonObject("data").get("orderId").getAsLong();
        TestSupport.server().completeThirdPartyPayment(id);
    }

    static long balance(String m) {
        return data(m, "user/balanceInfo").getAsJsonObject().get("balance").getAsLong();
    }

    /** A shop order of two bottles of commodity 42 (15 yuan each), made on the stand-in; returns its id. */
    static long shopOrder(String m, String receiveWay) {
        String place = "DISPATCH".equals(receiveWay) ? "addressId" : "storeId";
        String placeId = "DISPATCH".equals(receiveWay) ? String.valueOf(addAddress(m)) : "21";
        return data(m, "order/commodity/create", "commodityInfo", "[{\"commodityId\":42,\"boughtNum\":2}]",
                "receiveWay", receiveWay, place, placeId).getAsJsonObject().get("orderId").getAsLong();
    }

    static String orderState(String m, long orderId) {
        return data(m, "order/commodity/detail", "orderId", String.valueOf(orderId)).getAsJsonObject().get("state").getAsString();
    }

    static void waitRows(Activity a, int count) {
        RecyclerView rv = a.findViewById(R.id.pre_recycler_view);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == count);
    }

    /** Row `pos` of the screen's list, laid out. */
    static View row(Activity a, int pos) {
        return row((RecyclerView) a.findViewById(R.id.pre_recycler_view), pos);
    }

    static View row(RecyclerView rv, int pos) {
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }

    static String rowText(Activity a, int pos, int id) {
        return ((TextView) row(a, pos).findViewById(id)).getText().toString();
    }

    static void clickRow(Activity a, int pos) {
        row(a, pos).performClick();
        idle();
    }

    /** Clicks after the screens' 400 ms double-tap guard has passed. */
    static void clickLater(Activity a, int id) {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        TestSupport.click(a, id);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextIntent(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent result(Activity a) {
        return shadowOf(a).getResultIntent();
    }

    static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    static Marker marker(Activity a, long id) {
        for (Marker m : map(a).getMapScreenMarkers()) {
            if (String.valueOf(id).equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    /** Waits for the marker titled with the id, then taps the map view on it as a finger would. */
    static void tapMarker(Activity a, long id) {
        TestSupport.waitFor(() -> marker(a, id) != null);
        MapView view = a.findViewById(R.id.map);
        Point p = map(a).getProjection().toScreenLocation(marker(a, id).getPosition());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle();
    }
}
