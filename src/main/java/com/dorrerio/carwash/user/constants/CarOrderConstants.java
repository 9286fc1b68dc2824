/*
 * Defines constants for car wash and beauty orders. Each enum pairs a Chinese display label with
 * the code exchanged with the server. Each enum's lookup helper scans values() linearly and stops
 * at the first match; most return "" when nothing matches, and getEnumByType returns null. The
 * plain string interfaces list order type codes and the car order state codes.
 * Constants.OrderListState combines those state codes into comma-joined filters.
 */
package com.dorrerio.carwash.user.constants;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public interface CarOrderConstants {

    /**
     * The name field holds the display label and value holds the server code; toString returns the
     * label, so widgets that render an item with toString show the Chinese text.
     */
    enum CarType {
        ORV("越野车", "ORV"),
        SALOON("轿车", "SALOON"),
        MPV("商务车", "MPV");

        /**
         * This field differs from Enum.name(): getName returns the label "轿车", while SALOON.name()
         * returns "SALOON".
         */
        private String name;
        private String value;

        CarType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }

        public static List<CarType> carTypes() {
            // Wraps a fresh values() array in a fixed-size list; set works on the copy, but add or
            // remove throws UnsupportedOperationException.
            return Arrays.asList(values());
        }

        /**
         * Matching ignores case because the input is upper-cased first, so "saloon" gives "轿车";
         * null or an unknown code returns "".
         */
        public static String getNameByValue(String value) {
            String carType = "";
            if (value != null) {
                for (CarType item : values()) {
                    if (TextUtils.equals(value.toUpperCase(), item.getValue())) {
                        carType = item.getName();
                        break;
                    }
                }
            }
            return carType;
        }
    }

    /**
     * SHOP's code is "COMMODITY", the same string used by the coupon range for goods, rather than
     * "SHOP".
     */
    interface OrderType {
        /**
         * 洗车
         */
        String WASH = "WASH";
        /**
         * 美容
         */
        String BEAUTY = "BEAUTY";
        /**
         * 商城
         */
        String SHOP = "COMMODITY";
        /**
         * 易车付
         */
        String BILL = "BILL";
    }

    /**
     * Constants.OrderListState lists these codes, comma-joined, as its car-order filters.
     */
    interface OrderState {
        String WAIT_PAY = "WAIT_PAY";//等待支付
        String LOCK_SAVE = "LOCK_SAVE";//锁柜寄存
        String WAIT_ARRIVE = "WAIT_ARRIVE";//待上门
        String ARRIVE_START = "ARRIVE_START";//接车中（取件）
        String ARRIVE_END = "ARRIVE_END";//接车完成
        String GOBACK_START = "GOBACK_START";//送车中（送件）
        String GOBACK_END = "GOBACK_END";//送车完成
        String LOCK_FETCH = "LOCK_FETCH";//锁柜取回
        String COMPLETED = "COMPLETED";//已完成
        String CANCELED = "CANCELED";//已取消


    }

    /**
     * Labels for how the car reaches the store; the match is case-sensitive, and null or unknown
     * input returns "".
     */
    enum OderArrivalType {
        STORE("上门接车", "STORE"),
        USER("自行到店", "USER");
        private String name;
        private String type;

        OderArrivalType(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public static String getNameByType(String type) {
            String name = "";
            for (OderArrivalType item : values()) {
                if (TextUtils.equals(type, item.getType())) {
                    name = item.getName();
                    break;
                }
            }
            return name;
        }
    }

    /**
     * No separate code field exists here, so both lookups compare the input with the constant
     * identifier name(), such as "LOCKER"; alias is the display label.
     */
    enum OrderDeliverType {
        LOCKER("寄存柜"),
        FACE("当面取送");

        private String alias;

        OrderDeliverType(String alias) {
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }

        public static String getNameByType(String type) {
            String name = "";
            for (OrderDeliverType item : values()) {
                if (TextUtils.equals(type, item.name())) {
                    name = item.getAlias();
                    break;
                }
            }
            return name;
        }

        /**
         * Returns null on no match, unlike getNameByType, which returns "".
         */
        public static OrderDeliverType getEnumByType(String type) {
            OrderDeliverType result = null;
            for (OrderDeliverType item : values()) {
                if (TextUtils.equals(type, item.name())) {
                    result = item;
                    break;
                }
            }
            return result;
        }


    }

    /**
     * Labels for how the car goes back to the user; the lookup works like OderArrivalType's and is
     * case-sensitive.
     */
    enum OderGobackType {
        STORE("门店送还", "STORE"),
        USER("自行取车", "USER");

        private String name;
        private String type;

        OderGobackType(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public static String getNameByType(String type) {
            String name = "";
            for (OderGobackType item : values()) {
                if (TextUtils.equals(type, item.getType())) {
                    name = item.getName();
                    break;
                }
            }
            return name;
        }
    }
}
