package com.dorrerio.carwash.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.Net;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stub.server.StandInServer;

/** Shared steps of the screen tests: the stand-in server, a signed-in user, waiting for the app's rx work. */
public final class TestSupport {
    /** The seeded user with a car, a parking spot, an address, coupons and a balance. */
    public static final String USER = "13800138000";

    private TestSupport() {
    }

    /** Starts (once per JVM) the stand-in server and points the app at it. */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        Net.getInstance().clear();
        return server;
    }

    /** Signs the user in as the login screens do: token and profile stored in the preferences. */
    public static StandInServer login(String mobile) {
        StandInServer server = server();
        DataSharedPreferences.saveToken(server.tokenFor(mobile));
        JsonObject reply = new JsonParser().parse(server.call(mobile, "account/profile", "client", "USER")).getAsJsonObject();
        DataSharedPreferences.saveUserBean(new Gson().fromJson(reply.get("data"), UserEntity.class));
        AppContent.getInstance().clear();
        return server;
    }

    /** The data of an endpoint's reply, called as that user straight on the stand-in. */
    public static JsonObject data(String mobile, String path, String... keyValues) {
        return new JsonParser().parse(server().call(mobile, path, keyValues)).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (the app's net calls finish on io threads first). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The class name of the next screen the activity started, or null. */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
