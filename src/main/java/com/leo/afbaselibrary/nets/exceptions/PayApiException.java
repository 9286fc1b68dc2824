package com.leo.afbaselibrary.nets.exceptions;

import com.leo.afbaselibrary.nets.entities.PayResultEntity;

/**
 * A pay reply whose code asks for another step (8001 WeChat, 8002 Alipay, 8003 UnionPay, 9001 no
 * pay password) and carries the pay data.
 */
public class PayApiException extends ApiException {
    private final PayResultEntity payEntity;

    public PayApiException(int code, String displayMessage, PayResultEntity payEntity) {
        super(code, displayMessage);
        this.payEntity = payEntity;
    }

    public PayResultEntity getPayEntity() {
        return payEntity;
    }
}
