/*
 * Shows and hides the soft keyboard through the InputMethodManager obtained from a Context or
 * FragmentActivity. Opening targets a given EditText; closing uses the window token of the field,
 * of the activity's decor view, or of a supplied Window. If the context or activity is null, or
 * the manager is missing, the method does nothing.
 */
package com.dorrerio.carwash.user.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * description:软键盘工具类
 */
public class KeyBoardUtils {

    /**
     * The FragmentActivity overloads behave like the Context ones; Java picks them when the
     * argument's static type is FragmentActivity.
     */
    public static void openKeybord(EditText mEditText, FragmentActivity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                // After the show request for the field, toggleSoftInput also changes keyboard
                // visibility, using SHOW_FORCED as the show flag and HIDE_IMPLICIT_ONLY as the
                // hide flag.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    public static void openKeybord(EditText mEditText, Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    public static void closeKeybord(EditText mEditText, FragmentActivity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flag 0 puts no hide restriction on the request; the token comes from the field,
                // so the field must be attached to the window being closed.
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    public static void closeKeybord(EditText mEditText, Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    public static void closeKeybord(FragmentActivity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the decor view's token, so no particular field is needed.
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    public static void closeKeybord(FragmentActivity activity, Window window) {
        // Only activity is null-checked; window must be non-null or getDecorView throws.
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
            }
        }
    }
}
