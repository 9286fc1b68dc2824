package com.dorrerio.carwash.user.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StandInServer;

/** Steps shared by the tests of the cars, parking spaces and addresses screens. */
final class AssetsSupport {
    private static long seq = System.nanoTime() % 1000000;
    private static long lastTap;

    private AssetsSupport() {
    }

    /** A new user (an SMS-code login creates it), signed in, with location, storage and camera granted. */
    static String newUser() {
        String mobile = String.format("171%08d", ++seq);
        StandInServer server = TestSupport.server();
        server.call(null, "account/getCode", "mobile", mobile, "type", "LOGIN");
        server.call(null, "account/login", "mobile", mobile, "code", server.lastCode(mobile, "LOGIN"), "type", "CODE");
        TestSupport.login(mobile);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return mobile;
    }

    static JsonArray list(String mobile, String path) {
        return TestSupport.data(mobile, path).getAsJsonArray("data");
    }

    static CellEntity cell(long cellId) {
        for (JsonElement c : TestSupport.data(null, "homepage/nearCell", "longitude", "104.06", "latitude", "30.66")
                .getAsJsonObject("data").getAsJsonArray("content")) {
            if (c.getAsJsonObject().get("cellId").getAsLong() == cellId) {
                return new Gson().fromJson(c, CellEntity.class);
            }
        }
        throw new AssertionError("no cell " + cellId);
    }

    /** A click once the app's 400 ms double-tap guard (real time) has passed. */
    static void tap(View view) {
        try {
            Thread.sleep(Math.max(0, lastTap + 450 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        later(200);
        view.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isShown());
        tap(activity.findViewById(id));
    }

    static void tapDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Runs the main looper's clock on (delayed posts, map animations). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Row `position` of the screen's list (or of the given list), once loaded, laid out. */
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

    /** The shown list with rows, of several (e.g. in fragments). */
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

    /** The intent of the screen the parent started for a result, checked for its class. */
    static Intent started(Activity parent, Class<?> cls) {
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the parent started for a result, as the system would. */
    static <T extends Activity> T child(Activity parent, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(parent, cls)).setup().get();
    }

    /** Hands the finished child's result back to its parent. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The "value_1" of a finished screen's RESULT_OK. */
    static <T extends Parcelable> T result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra("value_1");
    }

    /** Turns the wheels of the option picker shown last to the labels, then confirms. */
    static void pick(String... labels) {
        later(200);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        for (int i = 0; i < labels.length; i++) {
            int value = Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(labels[i]);
            assertTrue(labels[i], value >= 0);
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal",
                    ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
        }
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        texts.removeIf(t -> !"确定".contentEquals(t.getText()));
        tap(texts.get(0));
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** An image file in the device's pictures folder, where the gallery looks. */
    static void picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
    }

    /** Checks the named files in the gallery shown last and confirms. */
    static void pickPictures(String... names) {
        List<ListView> lists = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, lists);
        ListView list = lists.get(0);
        for (String name : names) {
            for (int i = 0; i < list.getCount(); i++) {
                if (name.equals(list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        tap(((ViewGroup) list.getParent()).getChildAt(1));
    }

    /** The content the stand-in server stored for an uploaded image's url. */
    static String uploaded(JsonElement url) {
        String s = url.getAsString();
        return new String(TestSupport.server().file(s.substring(s.indexOf("/files/") + 7)), StandardCharsets.UTF_8);
    }

    /** Taps the map marker with the given title once it is on the map. */
    static void tapMarker(Activity activity, String title) {
        MapView map = activity.findViewById(R.id.map);
        List<Marker> found = new ArrayList<>();
        TestSupport.waitFor(() -> {
            found.clear();
            found.addAll(map.getMap().getMapScreenMarkers());
            found.removeIf(m -> !title.equals(m.getTitle()));
            return !found.isEmpty();
        });
        Point p = map.getMap().getProjection().toScreenLocation(found.get(0).getPosition());
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
