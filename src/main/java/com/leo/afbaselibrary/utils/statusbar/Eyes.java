/*
 * Paints the status bar a given colour with dark icons, on Lollipop and later only.
 */
package com.leo.afbaselibrary.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.Window;
import android.view.WindowManager;

import com.leo.afbaselibrary.utils.BarUtils;

public class Eyes {

    /**
     * Colours the status bar and switches its icons to dark.
     */
    public static void setStatusBarLightMode(Activity activity, @ColorInt int statusBarColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status bar would ignore the colour, and the window paints bar backgrounds
        // only with this flag; setStatusBarColor exists from Lollipop, hence the early return.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
