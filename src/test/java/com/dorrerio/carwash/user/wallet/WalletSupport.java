package com.dorrerio.carwash.user.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.TestSupport;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StandInServer;

/** Steps shared by the wallet-area tests: a fresh signed-in user, list rows, dialogs, what a view shows. */
final class WalletSupport {
    private static int seq = (int) (System.currentTimeMillis() / 1000 % 1000000);

    private WalletSupport() {
    }

    /** A new user made by a code login on the stand-in, then signed in as the login screens do. */
    static String freshUser() {
        StandInServer s = TestSupport.server();
        String m = String.format("135%08d", ++seq);
        s.call(null, "account/getCode", "mobile", m, "type", "LOGIN");
        s.call(null, "account/login", "mobile", m, "type", "CODE", "code", s.lastCode(m, "LOGIN"));
        TestSupport.login(m);
        return m;
    }

    /** Recharges meal 61 by WeChat on the stand-in and lets the provider settle it; returns the record id. */
    static long recharge(String m) {
        JsonObject r = TestSupport.data(m, "user/rechargePay", "mealId", "61", "payment", "WECHAT_PAY");
        long id = r.getAsJsonObject("data").get("orderId").getAsLong();
        TestSupport.server().completeThirdPartyPayment(id);
        return id;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.pre_recycler_view);
    }

    static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** The laid-out row view at the position. */
    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity a, int position) {
        return row(list(a), position);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown under the view, one per line. */
    static String shown(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static <T> List<T> views(View root, Class<T> cls) {
        List<T> out = new ArrayList<>();
        find(root, cls, out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> void find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) {
            out.add((T) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), cls, out);
            }
        }
    }

    static void clickText(View root, String text) {
        for (TextView t : views(root, TextView.class)) {
            if (t.getText().toString().equals(text)) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("not shown: " + text);
    }

    static void pause() {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
