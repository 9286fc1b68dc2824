// Stand-in for the payment library's com.product.paylibrary.unionpay.UPPayUtils (the library cannot be had): like the
// UnionPay plugin, the answer comes back to the activity's onActivityResult (request 10) with extra "pay_result"
// success / fail / cancel. It answers cancel unless a test set PayStandIn paid.
package com.product.paylibrary.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.product.paylibrary.PayListener;
import com.product.paylibrary.PayStandIn;
import com.product.paylibrary.entitys.PayWay;

import java.lang.reflect.Method;

public class UPPayUtils {

    private static final int REQUEST_CODE = 10;
    private final Context context;

    public UPPayUtils(Context context) {
        this.context = context;
    }

    public void pay(String tn, String environment) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Intent data = new Intent().putExtra("pay_result", PayStandIn.isAnswerPaid() ? "success" : "cancel");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(context, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void checkResult(Intent data, PayListener listener) {
        String result = data.getStringExtra("pay_result");
        if ("success".equalsIgnoreCase(result)) {
            listener.onPaySuccess(PayWay.UNION_PAY);
        } else if ("cancel".equalsIgnoreCase(result)) {
            listener.onPayCancel(PayWay.UNION_PAY);
        } else {
            listener.onPayFailure(PayWay.UNION_PAY, result);
        }
    }
}
