/*
 * Builds black-on-white QR bitmaps with ZXing and picks a folder for saved pictures. createQrCode
 * encodes the text into a bit matrix of the requested size and copies it into a pixel array.
 * getSavePath prefers a CarWash folder under the shared Pictures directory and falls back to a
 * folder in the app's private files directory.
 */
package com.dorrerio.carwash.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ViewBitmapUtils {

    /**
     * QR code of content as a black-on-white bitmap of the given size; null when it cannot be made.
     */
    public static Bitmap createQrCode(Context context, String content, int width, int height) {
        // Empty text or a non-positive size returns null before any encoding.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 1 keeps the quiet zone around the code to one module, so the code fills more
        // of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The buffer is row-major. With width 200, pixel (5, 2) lands at index 2 * 200 + 5 =
            // 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Folder for saved pictures: the public pictures folder, or the app's own one when that is
     * not writable.
     */
    public static String getSavePath(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CarWash");
        // The fallback is used only when the public folder is absent and cannot be created. An
        // existing folder is returned as it is.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(context.getFilesDir(), "pictures");
            // The result of this mkdirs is not checked, so the returned path may not exist.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
