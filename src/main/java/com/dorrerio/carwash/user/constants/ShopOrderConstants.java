/*
 * Defines constants for goods (shop) orders. These are the delivery-method codes, an enum that
 * maps those codes to Chinese labels, and the goods-order status codes. Constants.OrderListState
 * joins those status codes into its shop filters.
 */
package com.dorrerio.carwash.user.constants;

import android.text.TextUtils;

public interface ShopOrderConstants {

    /**
     * These codes match the type values of OderReceiveWay.
     */
    interface SendType {
        /**
         * 同城配送
         */
        String DISPATCH = "DISPATCH";
        /**
         * 门店自取
         */
        String PICKUP = "PICKUP";
    }

    enum OderReceiveWay {
        DISPATCH("同城配送", "DISPATCH"),
        PICKUP("到店自提", "PICKUP");
        private String name;
        private String type;

        OderReceiveWay(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        /**
         * Case-sensitive match; null or an unknown code returns "".
         */
        public static String getNameByType(String type) {
            String name = "";
            for (OderReceiveWay item : values()) {
                if (TextUtils.equals(type, item.getType())) {
                    name = item.getName();
                    break;
                }
            }
            return name;
        }
    }

    /**
     * Constants.OrderListState puts these codes, comma-joined, into its shopState filters.
     */
    interface GoodsOrderStatus {
        /**
         * 待支付
         */
        String WAIT_PAY = "WAIT_PAY";
        /**
         * 待发货（已支付的状态）
         */
        String WAIT_SEND = "WAIT_SEND";

        /**
         * 等待收件
         */
        String WAIT_RECEIVE = "WAIT_RECEIVE";

        /**
         * 已完成
         */
        String COMPLETED = "COMPLETED";

        /**
         * 已取消
         */
        String CANCELED = "CANCELED";

        /**
         * 待核销
         */
        String STORE_WAIT = "STORE_WAIT";

    }
}
