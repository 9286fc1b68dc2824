package com.dorrerio.carwash.user.main;

import static com.dorrerio.carwash.user.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.uis.activities.MainActivity;

import java.lang.reflect.Field;

import stub.server.StandInServer;

/** Steps of the main-screen tests: car orders at a stage, shown views of the tabs, entries and what they open. */
final class MainSupport {

    private MainSupport() {
    }

    /** A paid pick-up wash order of the user, moved on by the store `steps` times; returns its id. */
    static long carOrder(String mobile, String deliverType, int steps) {
        StandInServer server = server();
        long orderId = newOrder(mobile, deliverType);
        server.call(mobile, "order/operate/pay", "orderId", "" + orderId, "orderType", "WASH", "payment", "WECHAT_PAY");
        server.completeThirdPartyPayment(orderId);
        for (int i = 0; i < steps; i++) {
            server.advanceCarOrder(orderId);
        }
        return orderId;
    }

    /** An unpaid pick-up wash order of the user at store 21; returns its id. */
    static long newOrder(String mobile, String deliverType) {
        server().call(mobile, "user/carAdd", "type", "SALOON", "licencePlate", "川A" + mobile.substring(6), "beDefault", "true");
        long carId = data(mobile, "user/carList").getAsJsonArray().get(0).getAsJsonObject().get("carId").getAsLong();
        long parkingId = dataObject(mobile, "user/parkingAdd", "cellId", "1", "serial", "B-1", "beDefault", "true")
                .get("parkingId").getAsLong();
        return dataObject(mobile, "order/car/create", "orderType", "WASH", "arrivalType", "STORE", "storeId", "21",
                "carId", "" + carId, "parkingId", "" + parkingId, "cellId", "1", "deliverType", deliverType, "lockerId", "11",
                "deliverAddress", "东门", "optionIds", "31").get("orderId").getAsLong();
    }

    /** Waits for a shown view of that id (0: any) and text (null: any) and returns it. */
    static View waitForView(Activity activity, int id, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(activity, id, text)) != null);
        return found[0];
    }

    /** The first view of that id and text, skipping hidden parts: tabs reuse ids, so findViewById may give a hidden tab's. */
    static View find(Activity activity, int id, String text) {
        return find(activity.getWindow().getDecorView(), id, text);
    }

    private static View find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((id == 0 || view.getId() == id) && (text == null || view instanceof TextView
                && text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View view(Activity activity, int id) {
        return find(activity, id, null);
    }

    static View tab(MainActivity main, int index) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(1)).getChildAt(index);
    }

    /** Clicks the view and returns the intent of the screen it opened (null: none). */
    static Intent open(Activity activity, View view) {
        shadowOf(activity).clearNextStartedActivities();
        click(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The simple class name of the intent's screen. */
    static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The list row holding the view. */
    static View item(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Pulls the refresh layout down as a swipe would. */
    static void pull(View refreshLayout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refreshLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
