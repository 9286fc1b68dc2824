/*
 * Formats epoch times, relative times, predicted arrival clock times, times of day and durations
 * as text. Calendar-based checks compare the year and the day of year, so they hold across year
 * ends. Every pattern uses the default time zone with Locale.CHINA.
 */
package com.leo.afbaselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text for times: points in time are epoch milliseconds, durations (predicted waits) are seconds,
 * daily windows are milliseconds since 00:00, countdowns are milliseconds.
 */
public class TimeUtil {

    private static String format(String pattern, long time) {
        // Each call builds its own formatter, so no formatter state is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getAllTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getAllTimeNoSecond(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getYMTimeChinese(long time) {
        return format("yyyy年MM月", time);
    }

    public static String getYMdTimeDot(long time) {
        return format("yyyy.MM.dd", time);
    }

    public static String getYMdTimeText(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getYmdhmChineseTimeText(long time) {
        return format("yyyy年MM月dd日 HH:mm", time);
    }

    /**
     * "刚刚", "n分钟前", "n小时前" within a day, "昨天 HH:mm", else the date and time.
     */
    public static String getRecentlyTime(long time) {
        // A time in the future gives a negative diff and so "刚刚". For diff 150 minutes, 150 / 60
        // truncates to 2, giving "2小时前".
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        // A time over 24 hours old counts as yesterday only if it falls on the previous calendar
        // day. For example, 30 hours before 08:00 is 02:00 of the day before yesterday, which
        // falls through to the full date.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return format("昨天 HH:mm", time);
        }
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Clock time predictSeconds after now: "HH:mm" today, "明天HH:mm", or "MM月dd日HH:mm".
     */
    public static String getPredictTime(long predictSeconds, long now) {
        // Example: now 23:30 and predictSeconds 3600 give 00:30 on the next day, so the result is
        // "明天00:30". That holds across a year end because the tomorrow check compares the year
        // too.
        long time = now + predictSeconds * 1000L;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        int days = then.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR) && days == 0) {
            return format("HH:mm", time);
        }
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        if (then.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
            return format("明天HH:mm", time);
        }
        return format("MM月dd日HH:mm", time);
    }

    /**
     * Time of day of a daily window value (milliseconds since 00:00), as "HH:mm:ss".
     */
    public static String getTimeOfDayHms(long millisOfDay) {
        long seconds = millisOfDay / 1000;
        // Example: 45296000 ms is 45296 s, which gives "12:34:56". The hour wraps at 24.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Countdown text for the milliseconds left, e.g. "14分59秒" or "1小时02分03秒".
     */
    public static String getRemainingTimeSecond(long millisLeft) {
        // Fractions of a second are dropped and negatives clamp to 0, so 59999 ms gives "00分59秒"
        // and -5000 gives "00分00秒".
        long seconds = Math.max(0, millisLeft / 1000);
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%d小时%02d分%02d秒", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d分%02d秒", seconds / 60, seconds % 60);
    }

    /**
     * A duration in seconds as "n秒", "n分钟" or "n小时m分钟".
     */
    public static String toSecondStr(long seconds) {
        // Negative seconds also take this branch.
        if (seconds < 60) {
            return seconds + "秒";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟";
        }
        // Minutes are truncated: 119 gives "1分钟", 3600 gives "1小时" and 5430 gives "1小时30分钟".
        return seconds % 3600 / 60 == 0 ? seconds / 3600 + "小时" : seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
    }
}
