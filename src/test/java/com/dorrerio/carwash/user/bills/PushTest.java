/*
 * Tests the JPush broadcasts the app receives: a registration id, a custom message shown as a
 * notification, and a tap on that notification. Broadcasts are sent to the Robolectric application
 * with the JPush action and extra names, and results are read back from the server log, shared
 * preferences and the shadow NotificationManager. Messages come from the server's message list, so
 * the push carries the same entity the app would list. The tap test follows the chain of started
 * activities from MainActivity through the message list to the bill.
 */
package com.dorrerio.carwash.user.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessagesActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** JPush broadcasts reaching JPushReceiver: registration id, custom messages, notification taps. */
public class PushTest extends TestSupport {

    @Test
    public void registrationIdIsStoredAndBound() {
        String user = newUser();
        start(MainActivity.class, null);
        // The id includes the user, so the server log entry found belongs to this test's user.
        String id = "reg-" + user;
        app().sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", id));
        // Binding reaches the server asynchronously; the test polls the server log for a bindPush
        // entry whose pushId equals the id sent.
        waitFor(() -> server().log("bindPush").stream().anyMatch(e -> id.equals(e.get("pushId"))));
        assertEquals(id, DataSharedPreferences.getJPushId());
    }

    @Test
    public void customMessageShowsNotification() {
        String user = newUser();
        long billId = server().addBill(user, 300);
        // The special type sound must show up as the end of the notification's channel id.
        Notification notification = push(billMessage(user, billId), "sound");
        assertEquals("停车费账单", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一笔停车费待支付", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(notification.getChannelId().endsWith(":sound"));
    }

    @Test
    public void openNotificationStartsAppAtTheMessage() throws Exception {
        String user = newUser();
        long billId = server().addBill(user, 300);
        JsonObject message = billMessage(user, billId);
        // Sending the content intent stands for the user tapping the notification; the looper is
        // then run so the start is recorded.
        push(message, null).contentIntent.send();
        idleMainLooper();

        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is launched with the exact intent the notification started, so it
        // carries on to the message list.
        MainActivity mainActivity = launch(Robolectric.buildActivity(MainActivity.class, main));
        // MainActivity also asks for the location permission first.
        Intent messages = started(mainActivity, MessagesActivity.class);
        MessagesActivity messagesActivity = launch(Robolectric.buildActivity(MessagesActivity.class, messages));
        Intent bill = started(messagesActivity, BillDetailsActivity.class);
        assertEquals(billId, bill.getLongExtra("value_1", 0));
        // Opening the bill marks its message read on the server, which happens asynchronously, so
        // the read flag is polled.
        waitFor(() -> !billMessage(user, billId).get("unread").getAsBoolean());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user's message about this bill as the message list serves it. */
    private static JsonObject billMessage(String user, long billId) {
        // Only the first page of MESSAGE-type messages is searched; a bill whose message is not
        // there fails the test with an assertion error.
        for (JsonElement e : dataObject(user, "homepage/messages", "type", "MESSAGE", "page", "1").getAsJsonArray("content")) {
            if (e.getAsJsonObject().get("relatedId").getAsLong() == billId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no message for bill " + billId);
    }

    /** A JPush custom message as the push service delivers it; returns the notification it shows. */
    private static Notification push(JsonObject message, String specialType) {
        JsonObject push = new JsonObject();
        push.addProperty("title", message.get("title").getAsString());
        push.addProperty("content", message.get("content").getAsString());
        // A null specialType is stored as a JSON null by Gson's addProperty, which is the
        // no-special-type case used by the tap test.
        push.addProperty("specialType", specialType);
        // The whole message entity is nested in the payload so the notification can lead back to
        // it.
        push.add("message", message);
        app().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", push.toString()));
        idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertFalse("no notification", shown.isEmpty());
        // Fails if no notification was posted, otherwise returns the last one the shadow reports.
        return shown.get(shown.size() - 1);
    }
}
