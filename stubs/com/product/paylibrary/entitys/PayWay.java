// Stand-in for the payment library's com.product.paylibrary.entitys.PayWay (the library cannot be had).
package com.product.paylibrary.entitys;

public enum PayWay {
    ALI_PAY, WECHAT_PAY, UNION_PAY
}
