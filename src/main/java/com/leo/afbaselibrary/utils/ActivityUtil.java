/*
 * Static registry of open activities, used to finish all of them except those matched by name.
 */
package com.leo.afbaselibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities; BaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllNotLogin() {
        // Loops over a copy, so a removeActivity during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches any simple class name containing "Login", not only an exact name.
            if (!activity.getClass().getSimpleName().contains("Login")) {
                activity.finish();
            }
        }
    }

    public static void finishAllNotThis(String activitySimpleName) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getSimpleName().equals(activitySimpleName)) {
                activity.finish();
            }
        }
    }
}
