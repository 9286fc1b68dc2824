package com.dorrerio.carwash.user.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Point;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.os.Environment;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StandInServer;

/** Steps shared by the tests of the cars, parking spaces and addresses screens. */
final class AssetsSupport {
    private static long lastTap;
    private static long seq = System.nanoTime() % 1000000;

    private AssetsSupport() {
    }

    /** A new user, created by an SMS-code login and signed in on the app; returns the mobile. */
    static String newUser() {
        String mobile = String.format("171%08d", ++seq);
        StandInServer server = TestSupport.server();
        server.call(null, "account/getCode", "mobile", mobile, "type", "LOGIN");
        server.call(null, "account/login", "mobile", mobile, "code", server.lastCode(mobile, "LOGIN"), "type", "CODE");
        TestSupport.login(mobile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return mobile;
    }

    /** The data array of a list endpoint, as the user. */
    static JsonArray list(String mobile, String path, String... keyValues) {
        return TestSupport.data(mobile, path, keyValues).getAsJsonArray("data");
    }

    static CellEntity cell(long cellId) {
        for (JsonElement c : TestSupport.data(null, "homepage/nearCell", "longitude", "104.06", "latitude", "30.66")
                .getAsJsonObject("data").getAsJsonArray("content")) {
            if (c.getAsJsonObject().get("cellId").getAsLong() == cellId) {
                return new Gson().fromJson(c, CellEntity.class);
            }
        }
        throw new IllegalArgumentException("no cell " + cellId);
    }

    /** A click once the app's 400 ms double-tap guard (real time) has passed. */
    static void tap(View view) {
        long wait = lastTap + 450 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        view.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        tap(view);
    }

    /** Lets the main looper's clock run on (delayed posts such as map animations). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a view of the dialog shown last. */
    static void tapDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Row `position` of the screen's list, once loaded and laid out. */
    static View row(Activity activity, int position) {
        return row((RecyclerView) activity.findViewById(R.id.pre_recycler_view), position);
    }

    static View row(RecyclerView list, int position) {
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.pre_recycler_view)).getAdapter().getItemCount();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started for a result, checked for its class, without starting it. */
    static Intent started(Activity parent, Class<?> cls) {
        ShadowActivity.IntentForResult next = shadowOf(parent).peekNextStartedActivityForResult();
        assertEquals(cls.getName(), next == null ? null : next.intent.getComponent().getClassName());
        return next.intent;
    }

    /** Starts the screen the parent started for a result, as the system would. */
    static <T extends Activity> T child(Activity parent, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(parent, cls)).setup().get();
    }

    /** Hands the finished child's result back to its parent. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the wheels of the option picker shown last to the labels given, then confirms. */
    static void pick(String... labels) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        for (int i = 0; i < labels.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int value = Arrays.asList(wheel.getDisplayedValues()).indexOf(labels[i]);
            assertTrue(labels[i], value >= 0);
            ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, value), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView text : texts) {
            if ("确定".contentEquals(text.getText())) {
                tap(text);
                return;
            }
        }
        throw new AssertionError("no 确定");
    }

    static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** An image file in the device's pictures folder, where the gallery looks. */
    static File picture(String name, String content) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Checks the named files in the gallery shown last and confirms. */
    static void pickPictures(String... names) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<ListView> lists = new ArrayList<>();
        collect(root, ListView.class, lists);
        ListView list = lists.get(0);
        for (String name : names) {
            int position = -1;
            for (int i = 0; i < list.getCount(); i++) {
                position = name.equals(list.getItemAtPosition(i)) ? i : position;
            }
            list.performItemClick(null, position, position);
        }
        tap(((ViewGroup) list.getParent()).getChildAt(1));
    }

    /** The file the stand-in server stored for an uploaded image's url. */
    static String uploaded(String url) {
        byte[] bytes = TestSupport.server().file(url.substring(url.indexOf("/files/") + "/files/".length()));
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Taps the map marker with the given title once it is on the map. */
    static void tapMarker(Activity activity, String title) {
        MapView map = activity.findViewById(R.id.map);
        Marker[] found = new Marker[1];
        TestSupport.waitFor(() -> {
            for (Marker marker : map.getMap().getMapScreenMarkers()) {
                found[0] = title.equals(marker.getTitle()) ? marker : found[0];
            }
            return found[0] != null;
        });
        Point point = map.getMap().getProjection().toScreenLocation(found[0].getPosition());
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point.x, point.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list shown on screen (of several, e.g. in fragments), once it has rows. */
    static RecyclerView shownList(Activity activity) {
        List<RecyclerView> shown = new ArrayList<>();
        TestSupport.waitFor(() -> {
            shown.clear();
            collect(activity.getWindow().getDecorView(), RecyclerView.class, shown);
            shown.removeIf(list -> !list.isShown() || list.getAdapter().getItemCount() == 0);
            return !shown.isEmpty();
        });
        return shown.get(0);
    }

    /** The "value_1" of a finished screen's RESULT_OK. */
    static <T extends Parcelable> T result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("value_1");
    }
}
