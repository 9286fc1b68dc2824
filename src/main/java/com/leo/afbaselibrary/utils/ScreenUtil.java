/*
 * Converts between dp, sp and pixels and reads screen and status bar sizes.
 */
package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    public static int dp2px(float dp) {
        // The system display metrics are used, and adding 0.5 before truncating rounds to nearest.
        // At density 3.0, 10.2 dp gives 30.6 + 0.5 = 31.1, so 31 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform lacks the status_bar_height dimension.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
