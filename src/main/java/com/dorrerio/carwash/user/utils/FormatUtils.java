/*
 * Turns server code strings for car types, payment and delivery methods, order states and coupon
 * types into Chinese display labels, and derives status colors, arrow icons, a car type index, a
 * distance string and a map point from them. Every method is stateless and reached through one
 * lazily created shared instance. Most methods map a null code to the empty string before
 * switching, so a null or unknown code gives an empty label, a default color or icon, or -1
 * instead of an exception. The car order color and arrow methods mirror each other case for case.
 */
package com.dorrerio.carwash.user.utils;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.constants.ShopOrderConstants;

/**
 * 名称转化工具类
 */

public class FormatUtils {

    /**
     * Shared instance, created on the first getInstance call and held in a static field from then
     * on.
     */
    private static FormatUtils formatUtils;

    /**
     * Private so that callers go through getInstance.
     */
    private FormatUtils() {
    }

    public static FormatUtils getInstance() {
        if (formatUtils == null) {
            formatUtils = new FormatUtils();
        }
        return formatUtils;
    }

    //根据车类型值获取车类型名称
    public String getCarTypeByType(String type) {
        String result = "";
        // A switch on a null String throws NullPointerException, so null becomes the empty string,
        // which matches no case and leaves result empty.
        if (type == null) {
            type = "";
        }
        switch (type) {
            case "ORV":
                result = "越野车";
                break;
            case "SALOON":
                result = "轿车";
                break;
            case "MPV":
                result = "商务车";
                break;
        }
        return result;
    }

    //获取合适的距离单位
    public String getDistance(double distance) {
        String result = "";
        // distance is in metres: below 1000 it is shown with an m suffix, otherwise divided by
        // 1000 with a km suffix, so 850 is formatted as 850 plus "m" and 2350 as 2.35 plus "km";
        // CommonUtil.getMayOneFloat decides the number format, and NaN fails both tests and
        // returns the empty string.
        if (distance < 1000) {
            result = CommonUtil.getMayOneFloat(distance) + "m";
        } else if (distance >= 1000) {
            result = CommonUtil.getMayOneFloat(distance / 1000) + "km";
        }
        return result;
    }

    //获取配送方式名称
    public String getSentType(String type) {
        String result = "";
        if (type == null) {
            type = "";
        }
        switch (type) {
            case "DISPATCH":
                result = "同城配送";
                break;
            case "PICKUP":
                result = "到店自提";
                break;
        }
        return result;
    }

    //获取付款方式名称
    public String getPayNameByType(String type) {
        String result = "";
        if (type == null) {
            type = "";
        }
        switch (type) {
            case "ALI_PAY":
                result = "支付宝";
                break;
            case "WECHAT_PAY":
                result = "微信";
                break;
            case "UNION_PAY":
                result = "银联";
                break;
            case "BALANCE":
                result = "充值余额支付";
                break;
        }
        return result;
    }

    //获取付款方式名称
    public String getCarOrderPayNameByType(String type) {
        // Takes the same codes as getPayNameByType, but each label carries an online-payment
        // prefix; unknown codes give an empty string.
        String result = "";
        if (type == null) {
            type = "";
        }
        switch (type) {
            case "ALI_PAY":
                result = "在线支付/支付宝支付";
                break;
            case "WECHAT_PAY":
                result = "在线支付/微信支付";
                break;
            case "UNION_PAY":
                result = "在线支付/银联支付";
                break;
            case "BALANCE":
                result = "在线支付/充值余额支付";
                break;
        }
        return result;
    }


    //根据类型返回中心点经纬度
    public LatLng getCenterLatLon(String center) {
        // center is read as "longitude,latitude", so "104.1,30.6" becomes LatLng(30.6, 104.1); an
        // empty string, a string with no comma, or one with other than two parts falls back to a
        // fixed default point, while a non-numeric part makes parseDouble throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(center) && center.contains(",")) {
            String[] centers = center.split(",");
            if (centers.length == 2) {
                // LatLng takes latitude first, so the second part comes before the first.
                return new LatLng(Double.parseDouble(centers[1]), Double.parseDouble(centers[0]));
            } else {
                return new LatLng(30.659462, 104.065735);
            }
        } else {
            return new LatLng(30.659462, 104.065735);
        }
    }


    //获取车类型序号
    public int getTypeIndex(String carType) {
        // The null-or-empty check does the job of the null-to-empty mapping used elsewhere;
        // unknown codes also give -1.
        if (!TextUtils.isEmpty(carType)) {
            String type = carType;
            switch (type) {
                case "ORV":
                    return 0;
                case "SALOON":
                    return 1;
                case "MPV":
                    return 2;
                default:
                    return -1;
            }
        } else {
            return -1;
        }
    }

    //获取车辆订单类型名称
    public String getCarOrderName(String type) {
        String result = "";
        if (type == null) {
            type = "";
        }
        switch (type) {
            case "WASH":
                result = "洗车";
                break;
            case "BEAUTY":
                result = "美容";
                break;
            case "COMMODITY":
                result = "商品";
                break;
            case "BILL":
                result = "停车费";
                break;
        }
        return result;
    }

    //获取车辆订单状态名称
    public CharSequence getCarOrderStateName(String orderState, String arriveType, String gobackType, String arriveDeliverType,
                                             String gobackDeliverType) {
        String result = "";
        if (orderState == null) {
            orderState = "";
        }
        switch (orderState) {
            case "WAIT_PAY":
                result = "待支付";
                break;
            case "WAIT_ARRIVE":
                // An arrival type equal to STORE's type code picks the first label; any other
                // value, including null, picks the second.
                result = TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), arriveType) ? "待接车"
                        : "待到店";
                break;
            case "LOCK_SAVE":
                // Both tests compare enum constant names rather than getType(), and both must hold
                // for the first label; otherwise the second is used.
                result = CarOrderConstants.OderArrivalType.STORE.name().equals(arriveType) &&
                        CarOrderConstants.OrderDeliverType.FACE.name().equals(arriveDeliverType) ? "待取钥匙"
                        : "待寄存钥匙";
                break;
            case "ARRIVE_START":
                result = "接车中";
                break;
            case "ARRIVE_END":
                result = "洗车中";
                break;
            case "GOBACK_START":
                // A return type equal to STORE's type code picks the first label; any other value,
                // including null, picks the second.
                result = TextUtils.equals(CarOrderConstants.OderGobackType.STORE.getType(), gobackType) ? "送车中"
                        : "待取车";
                break;
            case "GOBACK_END":
                result = "已送车";
                break;
            case "LOCK_FETCH":
                // Both the return type and the return deliver type must match the STORE and FACE
                // constant names for the first label.
                result = CarOrderConstants.OderGobackType.STORE.name().equals(gobackType) &&
                        CarOrderConstants.OrderDeliverType.FACE.name().equals(gobackDeliverType) ? "待送回钥匙"
                        : "待取回钥匙";
                break;
            case "COMPLETED":
                result = "已完成";
                break;
            case "CANCELED":
                result = "已取消";
                break;
        }
        return result;
    }

    //获取商品订单状态名称
    public String getShopOrderStateName(String orderState, String receiveWay) {
        String result = "";
        if (orderState == null) {
            orderState = "";
        }
        switch (orderState) {
            case "WAIT_PAY":
                result = "待支付";
                break;
            case "WAIT_SEND":
                result = "待发货";
                break;
            case "WAIT_RECEIVE":
                // Only a receiveWay equal to DISPATCH's type code gives the first label; any other
                // value, including null, gives the pickup label.
                result = TextUtils.equals(receiveWay, ShopOrderConstants.OderReceiveWay.DISPATCH.getType()) ? "待确认" : "待提货";
                break;
            case "COMPLETED":
                result = "已完成";
                break;
            case "CANCELED":
                result = "已取消";
                break;
            case "STORE_WAIT":
                result = "货物未到店";
                break;
        }
        return result;
    }

    //获取车辆订单状态名称颜色
    public int getCarOrderStateColor(String orderState, String arriveType, String gobackType) {
        if (orderState == null) {
            orderState = "";
        }
        // Returns ARGB ints. A non-STORE arrival or return type gets the same value as WAIT_PAY,
        // and unlisted states such as COMPLETED and CANCELED fall to the default.
        switch (orderState) {
            case "WAIT_PAY":
            case "LOCK_SAVE":
            case "LOCK_FETCH":
                return 0xfff74c31;
            case "WAIT_ARRIVE":
                return !TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), arriveType) ? 0xfff74c31 : 0xfffb8109;
            case "ARRIVE_START":
                return 0xfffb8109;
            case "ARRIVE_END":
                return 0xff31c0ea;
            case "GOBACK_START":
                return !TextUtils.equals(CarOrderConstants.OderGobackType.STORE.getType(), gobackType) ? 0xfff74c31 : 0xff0ca97d;
            case "GOBACK_END":
                return 0xff0ca97d;
            default:
                return 0xffaaaaaa;
        }
    }


    //获取车辆订单状态名称指示器的图标
    public int getCarOrderStateArrow(String orderState, String arriveType, String gobackType) {
        if (orderState == null) {
            orderState = "";
        }
        // Picks a drawable resource id with the same cases and conditions as
        // getCarOrderStateColor, so the icon and the text color change together.
        switch (orderState) {
            case "WAIT_PAY":
            case "LOCK_SAVE":
            case "LOCK_FETCH":
                return R.drawable.ic_order_item_details_red;
            case "WAIT_ARRIVE":
                return !TextUtils.equals(CarOrderConstants.OderArrivalType.STORE.getType(), arriveType) ? R.drawable.ic_order_item_details_red :
                        R.drawable.ic_order_item_details_yellow;
            case "ARRIVE_START":
                return R.drawable.ic_order_item_details_yellow;
            case "ARRIVE_END":
                return R.drawable.ic_order_item_details_blue;
            case "GOBACK_START":
                return !TextUtils.equals(CarOrderConstants.OderGobackType.STORE.getType(), gobackType) ? R.drawable.ic_order_item_details_red :
                        R.drawable.ic_order_item_details_green;
            case "GOBACK_END":
                return R.drawable.ic_order_item_details_green;
            default:
                return R.drawable.ic_order_item_details_gray;
        }
    }

    //获取商品订单状态名称颜色
    public int getShopOrderStateColor(String orderState, String receiveWay) {
        if (orderState == null) {
            orderState = "";
        }
        // COMPLETED and CANCELED are listed, but they share the default branch with any unknown
        // state.
        switch (orderState) {
            case "WAIT_PAY":
            case "WAIT_RECEIVE":
            case "STORE_WAIT":
                return 0xfff74c31;
            case "WAIT_SEND":
                return 0xfffb8109;
            case "COMPLETED":
            case "CANCELED":
            default:
                return 0xffaaaaaa;
        }
    }

    //获取商城订单状态名称指示器的图标
    public int getShopOrderStateArrow(String orderState, String receiveWay) {
        if (orderState == null) {
            orderState = "";
        }
        // STORE_WAIT shares its icon with WAIT_SEND here, although in getShopOrderStateColor it
        // shares its color with WAIT_PAY.
        switch (orderState) {
            case "WAIT_PAY":
            case "WAIT_RECEIVE":
                return R.drawable.ic_order_item_details_red;
            case "WAIT_SEND":
            case "STORE_WAIT":
                return R.drawable.ic_order_item_details_yellow;
            case "COMPLETED":
            case "CANCELED":
            default:
                return R.drawable.ic_order_item_details_gray;
        }
    }

    //获取优惠券类型名称
    public String getCouponType(String type) {
        String result = "";
        if (type == null) {
            type = "";
        }
        // Uses the same WASH, BEAUTY and COMMODITY codes as getCarOrderName, but its labels for
        // WASH and BEAUTY differ.
        switch (type) {
            case "COMMON":
                result = "通用";
                break;
            case "WASH":
                result = "洗车订单";
                break;
            case "BEAUTY":
                result = "美容订单";
                break;
            case "COMMODITY":
                result = "商品";
                break;
        }
        return result;
    }
}
