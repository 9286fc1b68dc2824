/*
 * Measures the bytes held in Glide's photo cache directory by walking it recursively, and turns
 * byte counts into short text with a binary unit.
 */
package com.dorrerio.carwash.user.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of Glide's disk cache, for the settings screen.
 */
public class GlideCacheUtil {
    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    public long getCacheSize(Context context) {
        return getFolderSize(Glide.getPhotoCacheDir(context));
    }

    /**
     * Sums file lengths depth-first. A null or missing path counts as zero, and a directory whose
     * listFiles returns null adds nothing.
     */
    private long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as text with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is below it or the unit reaches TB. For example, 3 *
        // 1024^5 bytes stops at TB as 3072.00TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // HALF_UP rounding at scale 2 always gives two decimals, so 1023 becomes "1023.00B".
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
