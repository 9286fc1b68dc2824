/*
 * Routes taps on messages and banners to the matching screen, starting activities through
 * BaseActivity and passing ids in a Bundle under the keys value_1 and value_2. onMessageClick
 * picks a screen from the message's related type and hands wash and beauty orders to
 * openOrderDetail; onBannerClick opens a web page or a commodity detail. The shared lazily created
 * instance also holds the last jump time used by beFastJumpClick.
 */
package com.dorrerio.carwash.user.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorrerio.carwash.user.entities.BannerEntity;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.uis.activities.HtmlActivity;
import com.dorrerio.carwash.user.uis.activities.bill.BillDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.common.CouponActivity;
import com.dorrerio.carwash.user.uis.activities.common.MessageDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.home.CommodityDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.order.car.CarOrderDetailActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.CommodityOrderDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.user.wallet.IncomeOutActivity;
import com.leo.afbaselibrary.uis.activities.BaseActivity;

/**
 * 页面跳转工具类
 */

public class JumpUtils {

    private static JumpUtils jumpUtils;

    public static JumpUtils getInstance() {
        if (jumpUtils == null) {
            jumpUtils = new JumpUtils();
        }
        return jumpUtils;
    }

    /**
     * Time of the previous beFastJumpClick call in milliseconds; 0 makes the first call return
     * false.
     */
    private long mLastJumpTime = 0;

    //防止快速点击，400为间隔
    public boolean beFastJumpClick() {
        long currentTime = System.currentTimeMillis();
        boolean beFast = currentTime - mLastJumpTime < 400;
        // The timestamp is updated even when a click is judged too fast, so taps at t, t+300 and
        // t+600 ms give false, true, true: each tap is measured against the tap just before it,
        // not against the last accepted one.
        mLastJumpTime = currentTime;
        return beFast;
    }

    /**
     * 消息点击事件
     */
    public void onMessageClick(BaseActivity activity, MessageEntity messageEntity) {
        if (messageEntity == null) {
            return;
        }
        // A null related type becomes empty so the switch cannot throw and the message goes to its
        // details page.
        String relatedType = (messageEntity.getRelatedType() != null) ? messageEntity.getRelatedType() : "";
        Bundle bundle = new Bundle();
        switch (relatedType) {
            case "WASH":
            case "BEAUTY":
                // openOrderDetail sends every type except COMMODITY to the car order screen, with
                // this type as value_2.
                openOrderDetail(activity, messageEntity.getRelatedId(), relatedType);
                break;
            case "COMMODITY":
                bundle.putLong("value_1", messageEntity.getRelatedId());
                activity.startActivity(CommodityOrderDetailsActivity.class, bundle);
                break;
            case "BALANCE_RECORD":
                activity.startActivity(IncomeOutActivity.class);
                break;
            case "GENERALIZE_REBATE":
                //跳转到优惠券
                activity.startActivity(CouponActivity.class);
                break;
            case "BILL":
                //跳转到账单详情
                bundle.putLong("value_1", messageEntity.getRelatedId());
                bundle.putBoolean("value_2", false);
                activity.startActivity(BillDetailsActivity.class, bundle);
                break;
            default:
                //其他类跳转到消息详情
                bundle.putLong("value_1", messageEntity.getMessageId());
                activity.startActivity(MessageDetailsActivity.class, bundle);
                break;
        }
    }

    /**
     * banner条目点击事件
     */
    public void onBannerClick(BaseActivity activity, BannerEntity banner) {
        // Uses the activity's own fast-click guard, not beFastJumpClick.
        if (activity.beFastClick()) {
            return;
        }
        // A null banner, an empty or unknown type, or a WEB banner with an empty URL does nothing.
        if (banner != null && !TextUtils.isEmpty(banner.getType())) {
            switch (banner.getType()) {
                case "WEB":
                    //html5跳转
                    if (!TextUtils.isEmpty(banner.getWeb())) {
                        HtmlActivity.start(activity, "", banner.getWeb());
                    }
                    break;
                case "COMMODITY":
                    //跳转到商品详情
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_1", banner.getRelatedId());
                    activity.startActivity(CommodityDetailsActivity.class, bundle);
                    break;
            }
        }
    }

    //跳转订单详情
    public void openOrderDetail(BaseActivity activity, long id, String type) {
        // TextUtils.equals accepts null, so a null type takes the car order branch and puts null
        // as value_2.
        if (TextUtils.equals("COMMODITY", type)) {
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", id);
            activity.startActivity(CommodityOrderDetailsActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", id);
            bundle.putString("value_2", type);
            activity.startActivity(CarOrderDetailActivity.class, bundle);
        }
    }

}
