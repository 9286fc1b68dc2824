/*
 * Handles JPush broadcasts: it stores the registration id, turns custom messages into system
 * notifications, and sends taps on those notifications to the right screen. A custom message is
 * parsed as a PushMessageEntity and shown only while a login token is stored. Its notification's
 * PendingIntent broadcasts back to this same receiver with the NOTIFICATION_OPENED action and the
 * entity serialized again as JSON under "content". On that broadcast openNotification parses
 * "content" and either brings the running MainActivity task forward and opens MessagesActivity, or
 * starts MainActivity. NotificationEnum uses the entity's special type to pick the channel name
 * and whether a custom sound plays.
 */
package com.dorrerio.carwash.user.receiver;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.PushMessageEntity;
import com.dorrerio.carwash.user.entities.ReceivedPushEntity;
import com.dorrerio.carwash.user.entities.RegisterIdEntity;
import com.dorrerio.carwash.user.uis.activities.MainActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessagesActivity;
import com.leo.afbaselibrary.utils.AFUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * JPush
 */

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Dispatches on the broadcast action; unknown actions are only logged.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            if (bundle != null) {
                String jPushId = bundle.getString("cn.jpush.android.REGISTRATION_ID");//获取流水号
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + jPushId);
                // The id is stored before the event is posted because RegisterIdEntity carries no
                // data, so subscribers must read the id from preferences.
                DataSharedPreferences.setJPushId(jPushId);
                EventBus.getDefault().post(new RegisterIdEntity());
            }
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            if (bundle != null) {
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + message);
                String token = DataSharedPreferences.getToken();
                // The event is posted for every custom message, but the notification below appears
                // only when a login token is stored, so a logged-out user sees nothing in the
                // status bar.
                EventBus.getDefault().post(new ReceivedPushEntity());
                if (!TextUtils.isEmpty(token)) {
                    processCustomMessage(context, bundle);//显示通知栏
                }
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            if (bundle != null) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Reached both by taps on notifications built in showMoreNotification and by any other
            // broadcast with this action; openNotification goes on only when a "content" extra
            // parses.
            openNotification(context, bundle);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            if (bundle != null) {
                String msg = bundle.getString("cn.jpush.android.EXTRA");
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + msg);
            }
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    //打开通知处理
    private void openNotification(Context context, Bundle bundle) {
        try {
            // Reads the JSON that showMoreNotification put under "content"; when that extra is
            // absent Gson returns null and nothing is opened.
            PushMessageEntity pushEntity = new Gson().fromJson(bundle.getString("content"), PushMessageEntity.class);
            if (pushEntity == null) {
                return;
            }
            Integer mainTaskId = findMainActivityTaskId(context);
            // -1 means no task has MainActivity at its base, so the else branch starts the app
            // fresh.
            if (mainTaskId != null && mainTaskId != -1) {
                // The existing task is moved to the front first, then MessagesActivity is started
                // on top of it with the message under "value_1".
                foregroundTask(context, mainTaskId);
                Intent intent = new Intent(context, MessagesActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                // activity; CLEAR_TOP reuses an existing instance and removes the activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("value_1", pushEntity.getMessage());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // With no running task, MainActivity receives the message under a different key,
                // "pushEntity", not "value_1".
                intent.putExtra("pushEntity", pushEntity.getMessage());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //将后台的activity切回前台
    private void foregroundTask(Context context, int taskId) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // MOVE_TASK_WITH_HOME also places the home screen beneath the task, so going back from
            // it returns home.
            activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
        }
    }

    //检测后台不在最上层的主界面
    private Integer findMainActivityTaskId(Context context) {
        // Returns the id of the first task, among at most 100 running ones, whose base activity is
        // MainActivity. It returns -1 when MainActivity does not resolve, no activity manager is
        // available or no such task is found.
        int mainTaskId = -1;
        if (context != null) {
            Intent sIntent = new Intent(context, MainActivity.class);
            // Resolving the intent checks that MainActivity exists in this package and gives a
            // ComponentName to compare with each task's base activity.
            ComponentName cmpName = sIntent.resolveActivity(context.getPackageManager());
            if (cmpName != null) { // 说明系统中存在这个activity
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(100);
                    for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                        if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                            mainTaskId = taskInfo.id;
                            break;
                        }
                    }
                }
            }
        }
        return mainTaskId;
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        PushMessageEntity pushEntity = null;
        try {
            // Any exception from parsing or from building the notification is printed and the
            // message is dropped.
            pushEntity = new Gson().fromJson(message, PushMessageEntity.class);
            showMoreNotification(context, pushEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示更多样式的通知
     */
    private void showMoreNotification(Context context, PushMessageEntity pushEntity) {
        // Explicit intent back to this receiver, so the tap arrives in onReceive as
        // NOTIFICATION_OPENED with the entity as JSON under "content".
        Intent intent = new Intent();
        intent.setClass(context, JPushReceiver.class);
        intent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intent.putExtra("content", new Gson().toJson(pushEntity));
        // The low 32 bits of the current time serve as both the notification id and the
        // PendingIntent request code. Distinct request codes stop FLAG_UPDATE_CURRENT from
        // replacing the extras of an earlier notification's intent.
        int noticeId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelName = getChannelName(pushEntity);
        Uri soundUri = getSoundUri(context, pushEntity);
        // The channel id is the process name plus the channel suffix; for example, a process named
        // com.example with a sound message gives "com.example:sound". Normal and sound messages
        // use separate channels because a channel's sound is fixed when the channel is first
        // created.
        String channelId = AFUtil.getAppProcessName(context) + channelName;

        // On Android O and later the sound is set on the channel; creating a channel that already
        // exists leaves its settings unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            if (soundUri != null) {
                channel.setSound(soundUri, null);
            }
            NotificationManager channelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (channelManager != null) {
                channelManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setAutoCancel(true)
                .setContentTitle(pushEntity.getTitle())
                .setContentText(pushEntity.getContent())
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(pushEntity.getContent()))
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        // Before O the custom sound goes on the notification itself. The else branch covers O and
        // later, where the channel's sound applies, and older versions without a custom sound.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && soundUri != null) {
            builder.setDefaults(8);
            builder.setSound(soundUri);
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(noticeId, builder.build());
        }
    }

    /**
     * Maps a message's special type to a channel suffix by matching the constant's name.
     */
    enum NotificationEnum {
        NORMAL(":normal"),
        SOUND(":sound");
        private String channelName;

        NotificationEnum(String channelName) {
            this.channelName = channelName;
        }

        public String getChannelName() {
            return channelName;
        }

        /**
         * The match ignores case, so "sound" or "Sound" give SOUND, while null, empty or any other
         * text gives NORMAL.
         */
        public static NotificationEnum getNotificationEnum(String name) {
            if (!TextUtils.isEmpty(name)) {
                for (NotificationEnum item : NotificationEnum.values()) {
                    if (TextUtils.equals(item.name(), name.toUpperCase())) {
                        return item;
                    }
                }
            }
            return NotificationEnum.NORMAL;
        }
    }

    private String getChannelName(PushMessageEntity pushEntity) {
        NotificationEnum notificationEnum = NotificationEnum.getNotificationEnum(pushEntity.getSpecialType());
        return notificationEnum.getChannelName();
    }

    private Uri getSoundUri(Context context, PushMessageEntity pushEntity) {
        NotificationEnum notificationEnum = NotificationEnum.getNotificationEnum(pushEntity.getSpecialType());
        Uri soundUri = null;
        switch (notificationEnum) {
            case SOUND:
                soundUri = Uri.parse(String.format("%s://%s/%s",
                        ContentResolver.SCHEME_ANDROID_RESOURCE,
                        AFUtil.getAppProcessName(context),
                        R.raw.test_notifycation_sound));
                break;
        }
        return soundUri;
    }

    private static int notifIndex = 0;

    public static int getNextNoticeNum() {
        return ++notifIndex;
    }


}
