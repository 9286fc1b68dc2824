// Stand-in for the payment library's com.product.paylibrary.alipay.AliPayUtils (the library cannot be had): like the
// Alipay SDK it posts the result map (resultStatus, memo) as message what == 1 to the given handler;
// 9000 paid, 8000 pending, 6001 cancelled. It answers cancelled unless a test set PayStandIn paid.
package com.product.paylibrary.alipay;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.product.paylibrary.PayListener;
import com.product.paylibrary.PayStandIn;
import com.product.paylibrary.entitys.PayWay;

import java.util.HashMap;
import java.util.Map;

public class AliPayUtils {

    private final Handler handler;

    public AliPayUtils(Context context, Handler handler) {
        this.handler = handler;
    }

    public void pay(String sign) {
        Map<String, String> result = new HashMap<>();
        boolean paid = PayStandIn.isAnswerPaid();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户中途取消");
        result.put("result", "");
        handler.obtainMessage(1, result).sendToTarget();
    }

    public void checkResult(Map<String, String> result, PayListener listener) {
        String status = result == null ? null : result.get("resultStatus");
        if (TextUtils.equals(status, "9000")) {
            listener.onPaySuccess(PayWay.ALI_PAY);
        } else if (TextUtils.equals(status, "8000")) {
            listener.onPayConfirm(PayWay.ALI_PAY);
        } else if (TextUtils.equals(status, "6001")) {
            listener.onPayCancel(PayWay.ALI_PAY);
        } else {
            listener.onPayFailure(PayWay.ALI_PAY, result == null ? null : result.get("memo"));
        }
    }
}
