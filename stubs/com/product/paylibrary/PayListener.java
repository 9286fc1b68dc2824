// Stand-in for the payment library's com.product.paylibrary.PayListener (the library cannot be had): the outcome of a payment.
package com.product.paylibrary;

import com.product.paylibrary.entitys.PayWay;

public interface PayListener {
    void onPaySuccess(PayWay payWay);

    void onPayFailure(PayWay payWay, String message);

    void onPayCancel(PayWay payWay);

    void onPayConfirm(PayWay payWay);
}
