package com.dorrerio.carwash.user.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorrerio.carwash.user.TestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.product.library.social.AuthorizeUser;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the account tests: fresh users, SMS codes, typing, toasts, pickers. */
final class Account {
    private static int seq;

    private Account() {
    }

    static String mobile() {
        return String.format("1520%03d%04d", (int) (System.nanoTime() / 1000 % 1000), ++seq);
    }

    /** The code the stand-in "sends by SMS". */
    static String code(String mobile, String type) {
        TestSupport.data(null, "account/getCode", "mobile", mobile, "type", type);
        return TestSupport.server().lastCode(mobile, type);
    }

    static JsonObject profile(String mobile) {
        return TestSupport.data(mobile, "account/profile").getAsJsonObject("data");
    }

    /** A new user (code login on the stand-in), signed in on the device. */
    static String newUser() {
        String m = mobile();
        TestSupport.data(null, "account/login", "type", "CODE", "mobile", m, "code", code(m, "LOGIN"));
        TestSupport.login(m);
        return m;
    }

    /** What a WeChat sign-in would hand over (the stand-in never signs in). */
    static AuthorizeUser wechat(String id) {
        return new Gson().fromJson("{plat_form:TENCENT_WEI_XIN,username:" + id + "}", AuthorizeUser.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(toast()));
    }

    static Intent waitNext(Activity activity) {
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextName(Activity activity) {
        return waitNext(activity).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Sets the first wheel of the last picker to index (unless negative), then taps 确定. */
    static void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (index >= 0) {
            ((NumberPicker) find(root, NumberPicker.class, null)).setValue(index);
        }
        find(root, TextView.class, "确定").performClick();
        TestSupport.waitFor(() -> true);
    }

    static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets beFastClick's 400 ms pass before a second tap on the same screen. */
    static void pause() {
        try {
            Thread.sleep(410);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
