// Stand-in for the payment library's com.product.paylibrary.wechatpay.WxPayStatusEntity (the library cannot be had):
// the WeChat pay answer posted on EventBus; errCode 0 paid, -2 cancelled, other failed.
package com.product.paylibrary.wechatpay;

public class WxPayStatusEntity {

    private final int errCode;
    private final String errStr;

    public WxPayStatusEntity(int errCode, String errStr) {
        this.errCode = errCode;
        this.errStr = errStr;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrStr() {
        return errStr;
    }
}
