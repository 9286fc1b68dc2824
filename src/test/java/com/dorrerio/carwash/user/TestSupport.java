package com.dorrerio.carwash.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.dorrerio.carwash.user.application.AppContent;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.leo.afbaselibrary.utils.download.DownloadApkUtil;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.product.paylibrary.PayStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stub.server.StandInServer;

/**
 * Base of the screen tests: each test starts as a new app process on the stand-in server, and the screens it started
 * are destroyed after it. Shared steps: users, waiting for the app's rx work, screens, views, dialogs, maps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    /** The seeded user with a car, a parking spot, an address, coupons and a balance. */
    public static final String USER = "13800138000";
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();
    private static long lastClick;

    /** Drops what earlier tests left in the process singletons (their screens would go on hearing this test's events). */
    @Before
    public final void newProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LocationUtils.class, "locationUtils", null);
        ReflectionHelpers.setStaticField(DownloadApkUtil.class, "instance", null);
        // a click whose re-enabling post never ran (the looper is reset after each test) would swallow all later clicks
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Glide.tearDown();
        PayStandIn.setAnswerPaid(false);
        server();
    }

    @After
    public final void destroyLaunched() {
        for (ActivityController<?> controller : LAUNCHED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        LAUNCHED.clear();
    }

    /** Starts (once per JVM) the stand-in server and points the app at it. */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        Net.getInstance().clear();
        return server;
    }

    /** The whole reply (code, msg, data) of an endpoint, called as that user straight on the stand-in. */
    public static JsonObject reply(String mobile, String path, String... keyValues) {
        return new JsonParser().parse(server().call(mobile, path, keyValues)).getAsJsonObject();
    }

    public static JsonElement data(String mobile, String path, String... keyValues) {
        return reply(mobile, path, keyValues).get("data");
    }

    public static JsonObject dataObject(String mobile, String path, String... keyValues) {
        return data(mobile, path, keyValues).getAsJsonObject();
    }

    public static <T> T entity(JsonElement json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    public static <T> T entity(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /** A mobile number no user of this JVM's stand-in has. */
    public static synchronized String newMobile() {
        long next = Long.getLong("carwash.test.mobiles", System.currentTimeMillis() % 10000000L) + 1;
        System.setProperty("carwash.test.mobiles", String.valueOf(next));
        return String.format("150%08d", next);
    }

    /** The code the stand-in "sends by SMS". */
    public static String smsCode(String mobile, String type) {
        server().call(null, "account/getCode", "mobile", mobile, "type", type);
        return server().lastCode(mobile, type);
    }

    /** A new user (an SMS-code login creates it on the stand-in), signed in on the device. */
    public static String newUser() {
        String mobile = newMobile();
        server().call(null, "account/login", "type", "CODE", "mobile", mobile, "code", smsCode(mobile, "LOGIN"));
        return login(mobile);
    }

    /** Signs the user in as the login screens do: token and profile stored in the preferences. */
    public static String login(String mobile) {
        DataSharedPreferences.saveToken(server().tokenFor(mobile));
        DataSharedPreferences.saveUserBean(entity(profile(mobile), UserEntity.class));
        AppContent.getInstance().clear();
        return mobile;
    }

    public static JsonObject profile(String mobile) {
        return dataObject(mobile, "account/profile", "client", "USER");
    }

    /** Sets the pay password 123456 through the SMS-code step. */
    public static void setPayPassword(String mobile) {
        server().call(mobile, "account/resetPayment", "code", smsCode(mobile, "PAYMENT"), "payment", "123456");
    }

    /** Recharges meal 61 (110 yuan) by WeChat and lets the provider settle it; returns the record id. */
    public static long recharge(String mobile) {
        long id = dataObject(mobile, "user/rechargePay", "mealId", "61", "payment", "WECHAT_PAY").get("orderId").getAsLong();
        server().completeThirdPartyPayment(id);
        return id;
    }

    public static long balance(String mobile) {
        return dataObject(mobile, "user/balanceInfo").get("balance").getAsLong();
    }

    /** The content the stand-in stored for an uploaded file's url. */
    public static String uploaded(String url) {
        return new String(server().file(url.substring(url.indexOf("/files/") + 7)), StandardCharsets.UTF_8);
    }

    public static void grantPermissions(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** An image file (its name as content) in the device's pictures folder, where the gallery looks. */
    public static void picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (the app's net calls finish on io threads first). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** waitFor with the main looper's clock moving on too (delayed posts, map animations, download progress). */
    public static void waitForWithClock(BooleanSupplier condition) {
        waitFor(() -> {
            advanceClock(50);
            return condition.getAsBoolean();
        });
    }

    public static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock on. */
    public static void advanceClock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    public static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return launch(Robolectric.buildActivity(cls, intent));
    }

    /** Sets the screen up; it is destroyed after the test. */
    public static <T extends Activity> T launch(ActivityController<T> controller) {
        LAUNCHED.add(controller);
        return controller.setup().get();
    }

    /** Extras from key, value pairs (long, boolean, Parcelable, ArrayList of Parcelable or String values). */
    @SuppressWarnings("unchecked")
    public static Bundle extras(Object... keyValues) {
        Bundle extras = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object value = keyValues[i + 1];
            if (value instanceof Long) {
                extras.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                extras.putBoolean(key, (Boolean) value);
            } else if (value instanceof Parcelable) {
                extras.putParcelable(key, (Parcelable) value);
            } else if (value instanceof ArrayList) {
                extras.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
            } else {
                extras.putString(key, (String) value);
            }
        }
        return extras;
    }

    /** The class name of the next screen the activity started, or null. */
    public static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the activity to start that screen and returns its intent; other starts (e.g. permission requests) skipped. */
    public static Intent started(Activity activity, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            while ((found[0] = shadowOf(activity).getNextStartedActivity()) != null) {
                if (found[0].getComponent() != null && cls.getName().equals(found[0].getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the screen the parent started for a result (checked for its class), as the system would. */
    public static <T extends Activity> T child(Activity parent, Class<T> cls) {
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(Robolectric.buildActivity(cls, intent));
    }

    /** Hands the finished child's result back to its parent. */
    public static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idleMainLooper();
    }

    /** The "value_1" of a finished screen's RESULT_OK. */
    @SuppressWarnings("unchecked")
    public static <T> T result(Activity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (T) shadowOf(activity).getResultIntent().getExtras().get("value_1");
    }

    /** Waits for the refresh layout of the screen (pre_refresh) to stop refreshing. */
    public static void waitForRefreshDone(Activity activity) {
        SwipeRefreshLayout layout = activity.findViewById(R.id.pre_refresh);
        waitFor(() -> !layout.isRefreshing());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        click(view);
    }

    public static void click(View view) {
        view.performClick();
        lastClick = System.currentTimeMillis();
        idleMainLooper();
    }

    public static void tap(Activity activity, int id) {
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        tap(activity.findViewById(id));
    }

    /** A click once the app's 400 ms fast-click guards (real time) have passed since the last click. */
    public static void tap(View view) {
        waitOutClickGuard();
        advanceClock(200);
        click(view);
    }

    public static void waitOutClickGuard() {
        sleep(Math.max(0, lastClick + 450 - System.currentTimeMillis()));
    }

    /** The screen's list (pre_recycler_view). */
    public static RecyclerView recyclerView(Activity activity) {
        return activity.findViewById(R.id.pre_recycler_view);
    }

    public static int rowCount(Activity activity) {
        return recyclerView(activity).getAdapter().getItemCount();
    }

    public static void waitForRows(Activity activity, int count) {
        waitFor(() -> rowCount(activity) == count);
    }

    /** Row `position` of the screen's list (or of the given list), once loaded, laid out. */
    public static View row(Activity activity, int position) {
        return row(recyclerView(activity), position);
    }

    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The views of that type under the root, the root included. */
    public static <V> List<V> views(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** Clicks the text view under the root that shows the text. */
    public static void clickText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                click(view);
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    /** The non-empty texts shown under the view, one per line. */
    public static String shownTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a showing dialog of that class (the newest one) and returns it. */
    public static <T extends Dialog> T dialog(Class<T> cls) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            ShadowDialog.getShownDialogs().stream().filter(d -> cls.isInstance(d) && d.isShowing()).forEach(d -> found.add(cls.cast(d)));
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    /** Waits for the dialog shown last to show a view of that id and returns it. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V dialogView(int id) {
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return (V) dialog().findViewById(id);
    }

    public static String dialogText(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    public static void clickInDialog(int id) {
        tap(dialogView(id));
    }

    /** The map's marker with that title, or null. */
    public static Marker mapMarker(Activity activity, String title) {
        for (Marker marker : ((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /** Taps the map view on the marker with that title, once it is there. */
    public static void tapMarker(Activity activity, String title) {
        waitFor(() -> mapMarker(activity, title) != null);
        MapView map = activity.findViewById(R.id.map);
        Point p = map.getMap().getProjection().toScreenLocation(mapMarker(activity, title).getPosition());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0));
        }
        idleMainLooper();
    }

    /**
     * FileDownloader's download service bound in-process (Robolectric binds no service by itself), in place of one an
     * earlier test bound; in one process the service takes over the message flow the app's side receives in its own.
     */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ((ServiceConnection) ReflectionHelpers.getField(FileDownloadServiceProxy.getImpl(), "handler")).onServiceDisconnected(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SeparateProcessService.class),
                Robolectric.buildService(SeparateProcessService.class).create().get().onBind(new Intent()));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }
}
