// Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is not served here): no push service, so tags
// go nowhere; the registration id stays empty until setRegistrationID (a test or a run) gives one, which is then
// broadcast to the app the way JPush announces it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class JPushInterface {

    private static Context appContext;
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void setRegistrationID(String id) {
        registrationId = id == null ? "" : id;
        if (appContext != null) {
            Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("cn.jpush.android.REGISTRATION_ID", registrationId);
            appContext.sendBroadcast(intent);
        }
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
    }
}
