/*
 * Formats epoch milliseconds with a new SimpleDateFormat per call, so no formatter state is shared
 * between threads. The device's default time zone applies.
 */
package com.dorrerio.carwash.user.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getAllTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
