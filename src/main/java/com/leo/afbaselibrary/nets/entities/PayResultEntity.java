package com.leo.afbaselibrary.nets.entities;

/**
 * Reply of a pay request: which channel to launch and what that channel's SDK needs. The WeChat
 * fields are read from this object's JSON by the WeChat pay helper.
 */
public class PayResultEntity {
    private String payType;
    private long orderId;
    private String sign;
    private String unionTn;
    private String unionEnvironment;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public String getUnionTn() {
        return unionTn;
    }

    public String getUnionEnvironment() {
        return unionEnvironment;
    }
}
