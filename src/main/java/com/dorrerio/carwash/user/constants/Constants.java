/*
 * Collects app-wide constants. These cover STS signature timing, map zoom and animation values,
 * tab titles, and string codes for login, payment, messages, coupons, bills, stores and sex. The
 * enums pair Chinese labels with codes and offer linear lookups that return "" or null on no
 * match. Some values join several codes with commas into one parameter, as in BillState.ALL,
 * StoreType.ALL and OrderListState.
 */
package com.dorrerio.carwash.user.constants;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public interface Constants {
    int Max_Generalize_Tier = 1;

    /**
     * 10 * 60 * 1000 = 600000 ms, or 10 minutes; the product fits in an int before being widened
     * to long.
     */
    long StsSignExpireReserved = 10 * 60 * 1000;//sts签名过期预留时间
    /**
     * 4 * 60 * 1000 = 240000 ms, or 4 minutes.
     */
    long StsSignTryInterval = 4 * 60 * 1000;//sts签名过期时重新请求时间

    String UNION_PAY_SERVERMODE = "01";//银联支付模式

    /**
     * These are Chinese tab titles, not server codes.
     */
    interface MainTab {//底部导航栏
        /**
         * 首页
         */
        String Homepage = "首页";
        /**
         * 订单
         */
        String Second = "订单";
        /**
         * 我的
         */
        String Mine = "我的";

    }

    interface LoginType {
        String PASSWORD = "PASSWORD";//密码登录
        String WECHAT = "WECHAT";//微信登录
        String CODE = "CODE";//验证码登录
    }

    /**
     * 通用消息类型
     */
    interface MessageType {
        String MESSAGE = "MESSAGE";//消息
        String NOTICE = "NOTICE";//公告
    }

    /**
     * 支付方式
     */
    interface PayType {
        String WECHAT_PAY = "WECHAT_PAY";
        String ALI_PAY = "ALI_PAY";
        String BALANCE = "BALANCE";
        String UNION_PAY = "UNION_PAY";//银联支付
    }

    /**
     * 商品取货方式：
     */
    interface ReceivedType {
        String GOSHOP = "GOSHOP";//到车店自取
        String PICEKUP = "PICEKUP";//邮寄
    }

    /**
     * 收支方式
     */
    interface InComeOutType {
        String PAY = "PAY";//消费
        String RECHARGE = "RECHARGE";//充值
        String REFUND = "REFUND";//到账（退款）
        String REBATE = "REBATE";//返利
    }

    enum CouponRange {
        WASH("洗车订单", "WASH"),
        BEAUTY("美容订单", "BEAUTY"),
        COMMON("通用", "COMMON"),
        COMMODITY("商品", "COMMODITY");

        private String name;
        private String type;

        CouponRange(String name, String type) {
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
         * Returns the label held in the name field, not the identifier from name(): "WASH" gives
         * "洗车订单", and an unknown code or null gives "".
         */
        public static String getCouponRangeByType(String type) {
            String range = "";
            for (CouponRange item : values()) {
                if (TextUtils.equals(type, item.getType())) {
                    range = item.name;
                    break;
                }
            }
            return range;
        }
    }

    /**
     * 账单支付情况
     * PAID已支付，UNPAID待支付
     */
    interface BillState {
        String PAID = "PAID";
        String UNPAID = "UNPAID";
        /**
         * Evaluates at compile time to "PAID,UNPAID".
         */
        String ALL = PAID + "," + UNPAID;
    }

    /**
     * 优惠券状态
     */
    interface CouponType {
        String NORMAL = "NORMAL";//正常
        String USED = "USED";//已使用
        String EXPIRED = "EXPIRED";//过期
    }

    /**
     * 优惠券适用范围
     */
    interface CouponCommon {
        String WASH = "WASH";//洗车订单
        String BEAUTY = "BEAUTY";//美容订单
        String COMMON = "COMMON";//通用
        String COMMODITY = "COMMODITY";//商品
    }

    /**
     * 性别
     */
    interface SexType {
        String M = "M";//男
        String F = "F";//女
    }

    enum Sex {
        /**
         * Other carries type "S", which has no entry in SexType.
         */
        Male("男", SexType.M), Female("女", SexType.F), Other("", "S");
        private String name;
        private String type;

        Sex(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return name;
        }

        public static List<Sex> sexList() {
            List<Sex> result = Arrays.asList(values());
            // subList(0, size - 1) drops the last constant: with three constants the result is
            // [Male, Female]. This depends on Other staying last, and the result is a view over
            // the asList list.
            return result.subList(0, result.size() - 1);
        }

        /**
         * The input is upper-cased, so "m" and "M" both give "男"; null returns "" without
         * scanning.
         */
        public static String getSexNameByType(String type) {
            String sexName = "";
            if (type == null) {
                return sexName;
            }
            for (Sex item : values()) {
                if (TextUtils.equals(type.toUpperCase(), item.getType())) {
                    sexName = item.getName();
                    break;
                }
            }
            return sexName;
        }

        /**
         * Matches the label exactly and case-sensitively: "女" returns "F".
         */
        public static String getSexTypeByName(String name) {
            String type = "";
            if (name == null) {
                return type;
            }
            for (Sex item : values()) {
                if (TextUtils.equals(name, item.getName())) {
                    type = item.getType();
                    break;
                }
            }
            return type;
        }

        public static boolean isMale(String value) {
            // True for the code in either case ("m" or "M") or for the exact label "男"; null is
            // false.
            return value != null && (TextUtils.equals(Male.getType(), value.toUpperCase()) || TextUtils.equals(Male.getName(), value));
        }

        public static boolean isFemale(String value) {
            return value != null && TextUtils.equals(Female.getType(), value.toUpperCase()) || TextUtils.equals(Female.getName(), value);
        }
    }

    /**
     * 店铺类型：洗车门店，美容门店
     */
    interface StoreType {
        String WASH = "WASH";//洗车门店
        String BEAUTY = "BEAUTY";//美容门店
        /**
         * Evaluates at compile time to "WASH,BEAUTY".
         */
        String ALL = WASH + "," + BEAUTY;//洗车美容门店
    }

    /**
     * 车辆状态
     */
    interface CarType {
        String ORV = "ORV";//越野车
        String SALOON = "SALOON";//轿车
        String MPV = "MPV";//商务车
    }


    /**
     * Longitude comes first: 104.065735 exceeds 90, so it cannot be a latitude.
     */
    String ChengDuCenter = "104.065735,30.659462";//成都市
    // 地图相关常量
    float MAP_DEFAULT_ZOOM_LEVEL = 13;//地图默认缩放等级
    float MAP_MAX_ZOOM_LEVEL = 18;//地图最大缩放等级
    int MAP_LOCATION_ANIM_DURATION = 500;//地图定位动画执行时间
    /**
     * Lies between the default zoom of 13 and the maximum of 18.
     */
    float MAP_CELL_ZOOM_LEVEL = 16.5F;//地图聚焦（首页）
    int MAP_RESULT_ANIMATE_TIME = 800;//地图搜索动画

    enum CouponMode {VOUCHER, NORMED}//代金券，满减券

    /**
     * 订单列表请求参数
     */
    enum OrderListState {
        /**
         * Each entry carries two comma-joined filters: carState uses the codes from
         * CarOrderConstants.OrderState, and shopState uses goods-order states. UNDERWAY is ALL
         * without WAIT_PAY, COMPLETED and CANCELED, and CANCELED appears only under ALL.
         */
        ALL("全部", "ALL",
                "WAIT_PAY,LOCK_SAVE,WAIT_ARRIVE,ARRIVE_START,ARRIVE_END,GOBACK_START,GOBACK_END,LOCK_FETCH,COMPLETED,CANCELED",
                "WAIT_PAY,WAIT_SEND,WAIT_RECEIVE,COMPLETED,CANCELED,STORE_WAIT,STORE_RCEIVE"),
        UNPAID("待支付", "UNPAID", "WAIT_PAY", "WAIT_PAY"),
        UNDERWAY("进行中", "UNDERWAY",
                "LOCK_SAVE,WAIT_ARRIVE,ARRIVE_START,ARRIVE_END,GOBACK_START,GOBACK_END,LOCK_FETCH",
                "WAIT_SEND,WAIT_RECEIVE,STORE_WAIT,STORE_RCEIVE"),
        COMPLETED("已完成", "COMPLETED", "COMPLETED", "COMPLETED");

        private String name;
        private String type;
        private String carState;
        private String shopState;

        OrderListState(String name, String type, String carState, String shopState) {
            this.name = name;
            this.type = type;
            this.carState = carState;
            this.shopState = shopState;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getCarState() {
            return carState;
        }

        public String getShopState() {
            return shopState;
        }

        /**
         * Returns null when no type matches.
         */
        public static OrderListState getOrderListStateByType(String type) {
            OrderListState result = null;
            for (OrderListState item : values()) {
                if (TextUtils.equals(type, item.getType())) {
                    result = item;
                    break;
                }
            }
            return result;
        }
    }

    enum AgreementType {
        AGREEMENT("用户服务协议", "USER_AGREEMENT"),
        ABOUT("关于我们", "USER_ABOUT"),
        PRIVACY("用户隐私协议", "USER_PRIVACY");

        private String name;
        private String value;

        AgreementType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        /**
         * The input is upper-cased first, so "user_privacy" gives "用户隐私协议"; null or an unknown
         * value gives "".
         */
        public static String getAgreementNameByValue(String value) {
            String result = "";
            if (value != null) {
                for (AgreementType item : values()) {
                    if (TextUtils.equals(value.toUpperCase(), item.getValue())) {
                        result = item.getName();
                        break;
                    }
                }
            }
            return result;
        }
    }
}
