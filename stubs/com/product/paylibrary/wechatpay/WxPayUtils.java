// Stand-in for the payment library's com.product.paylibrary.wechatpay.WxPayUtils (the library cannot be had): like
// WeChat's pay callback, the answer arrives later on EventBus as a WxPayStatusEntity. It answers cancelled unless
// a test set PayStandIn paid.
package com.product.paylibrary.wechatpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.product.paylibrary.PayListener;
import com.product.paylibrary.PayStandIn;
import com.product.paylibrary.entitys.PayWay;

import org.greenrobot.eventbus.EventBus;

public class WxPayUtils {

    public WxPayUtils(Context context) {
    }

    public void payOrder(String prepayJson) {
        final WxPayStatusEntity answer = PayStandIn.isAnswerPaid() ? new WxPayStatusEntity(0, "")
                : new WxPayStatusEntity(-2, "用户取消");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(answer);
            }
        });
    }

    public void checkResult(WxPayStatusEntity entity, PayListener listener) {
        if (entity.getErrCode() == 0) {
            listener.onPaySuccess(PayWay.WECHAT_PAY);
        } else if (entity.getErrCode() == -2) {
            listener.onPayCancel(PayWay.WECHAT_PAY);
        } else {
            listener.onPayFailure(PayWay.WECHAT_PAY, entity.getErrStr());
        }
    }
}
