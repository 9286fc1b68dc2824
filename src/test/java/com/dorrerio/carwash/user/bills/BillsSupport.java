package com.dorrerio.carwash.user.bills;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrerio.carwash.user.TestSupport;
import com.dorrerio.carwash.user.entities.BillDetailsEntity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/** Steps the bill, push and jump tests share: fresh users, their wallet, bills as the app receives them. */
final class BillsSupport {
    private static int count;

    private BillsSupport() {
    }

    /** A new user signed in by SMS code, as the app stores it. */
    static String newUser() {
        String mobile = String.format("176%08d", (System.currentTimeMillis() * 10 + count++) % 100000000L);
        StandInServer server = TestSupport.server();
        server.call(null, "account/getCode", "mobile", mobile, "type", "LOGIN");
        server.call(null, "account/login", "mobile", mobile, "type", "CODE", "code", server.lastCode(mobile, "LOGIN"));
        TestSupport.login(mobile);
        return mobile;
    }

    /** Sets the pay password 123456 through the SMS-code step. */
    static void payPassword(String mobile) {
        StandInServer server = TestSupport.server();
        server.call(mobile, "account/getCode", "mobile", mobile, "type", "PAYMENT");
        server.call(mobile, "account/resetPayment", "code", server.lastCode(mobile, "PAYMENT"), "payment", "123456");
    }

    /** Recharges meal 61 (110 yuan) and lets the provider report it paid. */
    static void topUp(String mobile) {
        JsonObject reply = TestSupport.data(mobile, "user/rechargePay", "mealId", "61", "payment", "WECHAT_PAY");
        TestSupport.server().completeThirdPartyPayment(reply.getAsJsonObject("data").get("orderId").getAsLong());
    }

    static long balance(String mobile) {
        return TestSupport.data(mobile, "user/balanceInfo").getAsJsonObject("data").get("balance").getAsLong();
    }

    static JsonObject bill(String mobile, long billId) {
        return TestSupport.data(mobile, "user/parkingFeeDetails", "billId", String.valueOf(billId)).getAsJsonObject("data");
    }

    /** The extras BillDetailsActivity passes to BillPayActivity. */
    static Bundle payExtras(String mobile, long billId, boolean fromOrder) {
        Bundle extras = new Bundle();
        extras.putParcelable("value_1", new Gson().fromJson(bill(mobile, billId), BillDetailsEntity.class));
        extras.putBoolean("value_2", fromOrder);
        return extras;
    }

    static Bundle detailsExtras(long billId, boolean fromOrder) {
        Bundle extras = new Bundle();
        extras.putLong("value_1", billId);
        extras.putBoolean("value_2", fromOrder);
        return extras;
    }

    /** A car-wash order of a new car at store 21, returns its id. */
    static long carOrder(String mobile) {
        TestSupport.data(mobile, "user/carAdd", "type", "SALOON", "licencePlate", "川A12345", "beDefault", "true");
        String carId = TestSupport.data(mobile, "user/carList").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("carId").getAsString();
        return TestSupport.data(mobile, "order/car/create", "orderType", "WASH", "arrivalType", "USER", "storeId", "21",
                "carId", carId, "optionIds", "31").getAsJsonObject("data").get("orderId").getAsLong();
    }

    /** The first screen of this class the activity started, skipping others (e.g. permission requests). */
    static Intent started(Activity activity, Class<?> cls) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** Clicks the view of the shown dialog that has this id. */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Texts shown under a view, one per line. */
    static String shown(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits past the screens' 400 ms double-tap guard. */
    static void pause() {
        try {
            Thread.sleep(450);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
