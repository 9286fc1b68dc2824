package com.dorrerio.carwash.user.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stub.server.StandInServer;

/** Steps of the main-screen tests: fresh users, car orders at a stage, MainActivity launches torn down after each test. */
final class MainSupport {
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    private MainSupport() {
    }

    /** A new user signed in by SMS code (the stand-in creates it on that login). */
    static String newUser() {
        StandInServer server = TestSupport.server();
        String mobile = "136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        server.call(null, "account/getCode", "mobile", mobile, "type", "LOGIN");
        server.call(null, "account/login", "type", "CODE", "mobile", mobile, "code", server.lastCode(mobile, "LOGIN"));
        TestSupport.login(mobile);
        return mobile;
    }

    /** A paid pick-up wash order of the user, moved on by the store `steps` times; returns its id. */
    static long carOrder(String mobile, String deliverType, int steps) {
        StandInServer server = TestSupport.server();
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
        StandInServer server = TestSupport.server();
        server.call(mobile, "user/carAdd", "type", "SALOON", "licencePlate", "川A" + mobile.substring(6), "beDefault", "true");
        long carId = TestSupport.data(mobile, "user/carList").getAsJsonArray("data").get(0).getAsJsonObject().get("carId").getAsLong();
        long parkingId = TestSupport.data(mobile, "user/parkingAdd", "cellId", "1", "serial", "B-1", "beDefault", "true")
                .getAsJsonObject("data").get("parkingId").getAsLong();
        return TestSupport.data(mobile, "order/car/create", "orderType", "WASH", "arrivalType", "STORE", "storeId", "21",
                "carId", "" + carId, "parkingId", "" + parkingId, "cellId", "1", "deliverType", deliverType, "lockerId", "11",
                "deliverAddress", "东门", "optionIds", "31").getAsJsonObject("data").get("orderId").getAsLong();
    }

    static MainActivity launchMain(Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return launch(Robolectric.buildActivity(MainActivity.class, intent));
    }

    static <T extends Activity> T launch(ActivityController<T> controller) {
        if (LAUNCHED.isEmpty()) {
            // Each test is a new app process: drop the process singletons that earlier tests' screens still hold
            // (their fragments would go on loading on this test's events and location fixes).
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            ReflectionHelpers.setStaticField(LocationUtils.class, "locationUtils", null);
            ReflectionHelpers.setStaticField(DownloadApkUtil.class, "instance", null);
        }
        LAUNCHED.add(controller);
        return controller.setup().get();
    }

    /** Destroys what the test launched: the app's singletons (EventBus, location) must not keep old screens. */
    static void tearDown() {
        for (ActivityController<?> controller : LAUNCHED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        LAUNCHED.clear();
    }

    /** Waits for a shown view of that id (0: any) and text (null: any) and returns it. */
    static View waitFor(Activity activity, int id, String text) {
        View[] found = new View[1];
        TestSupport.waitFor(() -> (found[0] = find(activity, id, text)) != null);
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
        return ((ViewGroup) ((ViewGroup) main.findViewById(com.dorrerio.carwash.user.R.id.tabBar)).getChildAt(1)).getChildAt(index);
    }

    /** Clicks the view and returns the intent of the screen it opened (null: none). */
    static Intent open(Activity activity, View view) {
        shadowOf(activity).clearNextStartedActivities();
        view.performClick();
        TestSupport.waitFor(() -> true);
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

    /** Waits for a showing dialog of that class (the newest one) and returns it. */
    static <T extends Dialog> T dialog(Class<T> cls) {
        List<T> found = new ArrayList<>();
        TestSupport.waitFor(() -> {
            found.clear();
            ShadowDialog.getShownDialogs().stream().filter(d -> cls.isInstance(d) && d.isShowing()).forEach(d -> found.add(cls.cast(d)));
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The start of that screen (simple name) by the activity; other starts, e.g. permission requests, skipped. */
    static Intent started(Activity activity, String name) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && name.equals(screen(intent))) {
                return intent;
            }
        }
        throw new AssertionError(name + " not started");
    }
}
