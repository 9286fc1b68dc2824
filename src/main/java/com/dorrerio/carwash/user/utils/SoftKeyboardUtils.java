/*
 * Reports soft-keyboard open and close by comparing the root view's height with the bottom of the
 * window's visible frame on every global layout pass. The constructor registers the observer at
 * once. The listener is called only when the computed state flips. disable() detaches the observer
 * and clears the listener.
 */
package com.dorrerio.carwash.user.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the root view's visible frame and reports when the soft keyboard opens or closes.
 */
public class SoftKeyboardUtils {
    private final View root;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private OnKeyboardChangeListener listener;
    /**
     * The last reported state starts false, so layouts with the keyboard closed report nothing.
     */
    private boolean showing;

    public SoftKeyboardUtils(Activity activity, View root) {
        this.root = root;
        layoutListener = () -> {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int screenHeight = root.getRootView().getHeight();
            // With a screen of 2000 and a frame bottom of 1200, the height is 800, which is above
            // 500, so the keyboard counts as shown. A bottom of 1900 gives 100, which counts as
            // hidden.
            int keyboardHeight = screenHeight - frame.bottom;
            // Below a quarter of the screen the difference is bars, not a keyboard.
            boolean show = keyboardHeight > screenHeight / 4;
            if (show != showing) {
                showing = show;
                if (listener != null) {
                    // A hidden keyboard is always reported with height 0.
                    listener.onKeyboardChange(show, show ? keyboardHeight : 0);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * After this, layout changes are no longer observed, and a listener set later receives
     * nothing.
     */
    public void disable() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
