/*
 * Formats byte counts for display.
 */
package com.leo.afbaselibrary.utils;

import java.util.Locale;

public class FileUtil {

    /**
     * Human readable size, e.g. 1536 gives "1.5 KB".
     */
    public static String convertFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Sizes under 1024, negatives included, print exactly, e.g. "1023 B". Anything from 1024
        // GB up stays in GB, e.g. "2048.0 GB".
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
