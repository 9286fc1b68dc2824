/*
 * Hands a non-null object to the application's reference watcher, when one exists, to check it for
 * leaks.
 */
package com.dorrerio.carwash.user.utils;

import com.dorrerio.carwash.user.application.App;

/**
 * leakcanary封装
 */

public class LeakCanaryUtils {

    public static void watchLeakCanary(Object object) {
        if (App.getRefWatcher() != null && object != null) {
            App.getRefWatcher().watch(object);
        }
    }

}
