/*
 * Lists the coupons the user can apply and returns the picked one to the calling screen. The
 * launching intent selects one of two modes. Car mode fetches coupons by order type, arrival type,
 * car and options, and commodity mode fetches them by commodity info. The adapter draws each
 * coupon from mItems and marks the one whose id equals checkedCouponId. onItemClick toggles that
 * id, sets the result and finishes, and each load replaces the whole list with the server
 * response.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.CouponEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.TimeUtil;

import java.util.List;

public class ChooseCounponActivity extends BaseStateRefreshingLoadingActivity<CouponEntity> {
    /**
     * Id of the selected coupon; 0 means none is selected.
     */
    private long checkedCouponId;
    private String commodityInfo;
    private boolean chooseCarCoupon;
    private String orderType;
    private String arrivalType;
    private long carId;
    private String optionIds;

    @Override
    protected String getTitleText() {
        Intent intent = getIntent();
        // value_6 picks the mode, and the other keys mean different things in each mode. In
        // commodity mode value_1 is the commodity info and value_2 the checked coupon id. In car
        // mode value_1 and value_2 are the order and arrival types, value_3 the car, value_4 the
        // options and value_5 the checked id.
        chooseCarCoupon = getIntent().getBooleanExtra("value_6", false);
        if (intent != null && !chooseCarCoupon) {
            commodityInfo = intent.getStringExtra("value_1");
            checkedCouponId = intent.getLongExtra("value_2", 0);
        }
        if (intent != null && chooseCarCoupon) {
            orderType = intent.getStringExtra("value_1");
            arrivalType = intent.getStringExtra("value_2");
            carId = intent.getLongExtra("value_3",0);
            optionIds = intent.getStringExtra("value_4");
            checkedCouponId = intent.getLongExtra("value_5",0);
        }
        return "可用优惠券";
    }

    @Override
    protected void initStateLayout() {
        super.initStateLayout();
        stateLayout.getEmptyImageView().setImageResource(R.drawable.ic_coupon_no);
    }

    @NonNull
    @Override
    protected String getEmptyTip() {
        return "暂无相关优惠券";
    }

    @Override
    protected MultiItemTypeAdapter<CouponEntity> getAdapter() {
        return new BaseAdapter<CouponEntity>(this, R.layout.item_userable_coupon, mItems) {
            @Override
            protected void convert(CommonHolder holder, CouponEntity o, int position) {
                // Backgrounds go by coupon type: VOUCHER and NORMED each get their own, and any
                // other type gets the used-style background.
                if (TextUtils.equals(Constants.CouponMode.VOUCHER.name(), o.getCouponType())) {
                    holder.setBackgroundRes(R.id.ll_root, R.drawable.ic_coupon_bg_nor);
                } else if (TextUtils.equals(Constants.CouponMode.NORMED.name(), o.getCouponType())) {
                    holder.setBackgroundRes(R.id.ll_root, R.drawable.ic_coupon_bg_nor2);
                } else {
                    holder.setBackgroundRes(R.id.ll_root, R.drawable.ic_coupon_bg_used);
                }
                String money = String.format("¥%s", CommonUtil.getTwoMoney(o.getMoney()));
                if (TextUtils.equals(Constants.CouponMode.VOUCHER.name(), o.getCouponType())) {
                    SpannableString spannableString = new SpannableString(money);
                    // Only the leading "¥" (span 0 to 1) is sized to 18dp; the amount keeps the
                    // layout's text size.
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_money, spannableString);
                } else if (TextUtils.equals(Constants.CouponMode.NORMED.name(), o.getCouponType())) {
                    SpannableString spannableString = new SpannableString(String.format("%s元定额劵", money));
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // For the fixed-amount coupon the label after the money is also 18dp. If money
                    // were "¥5.00" (length 5), the full text has 9 characters and this span covers
                    // 5 to 9, the trailing label.
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), money.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_money, spannableString);
                } else {
                    // Other coupon types show empty text in the money field.
                    holder.setTextNotHide(R.id.tv_money, "");
                }
                holder.setText(R.id.tv_time, String.format("有效日期：%s-%s", TimeUtil.getYMdTimeDot(o.getStartTime()), TimeUtil.getYMdTimeDot(o.getEndTime())));
                holder.setText(R.id.tv_interval, String.format("使用时段：%s-%s", TimeUtil.getTimeOfDayHms(o.getIntervalStart()), TimeUtil.getTimeOfDayHms(o.getIntervalEnd())));
                holder.setText(R.id.tv_type, String.format("适用范围：%s", Constants.CouponRange.getCouponRangeByType(o.getRange())));
                // Marks the coupon matching checkedCouponId, so a selection passed in by the
                // caller shows when the list opens.
                holder.setVisible(R.id.img_checked, checkedCouponId == o.getCouponId());
                // The threshold line appears only for a positive threshold; zero or less hides it.
                if (o.getThreshold() > 0) {
                    holder.setText(R.id.tv_threshold, String.format("使用门槛：%s", CommonUtil.getMayTwoMoney(o.getThreshold())));
                    holder.setVisible(R.id.tv_threshold, true);
                } else {
                    holder.setVisible(R.id.tv_threshold, false);
                }

            }
        };
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, CouponEntity couponEntity, int position) {
        super.onItemClick(view, holder, couponEntity, position);
        // Returns early, leaving the selection unchanged, when beFastItemClick reports true.
        if (beFastItemClick()) {
            return;
        }
        // Tapping the selected coupon clears the selection and tapping any other selects it. With
        // 7 checked, tapping 7 sets 0 and tapping 9 sets 9.
        checkedCouponId = checkedCouponId == couponEntity.getCouponId() ? 0 : couponEntity.getCouponId();
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // A cleared selection puts null under value_1; otherwise the tapped entity is returned.
        intent.putExtra("value_1", checkedCouponId == 0 ? null : couponEntity);
        ChooseCounponActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void loadData(int page) {
        if (chooseCarCoupon) {
            // Car mode does not pass page and requests the list for the order's parameters.
            NetService.getInstance().carCoupons(orderType, arrivalType, carId, optionIds)
                    .compose(this.<List<CouponEntity>>bindLifeCycle())
                    .subscribe(new CustomApiCallback<List<CouponEntity>>() {
                        @Override
                        public void onNext(List<CouponEntity> couponEntities) {
                            // A null list is treated as a failure and thrown with code 9001
                            // instead of completing the load. An empty list is accepted and
                            // completes normally.
                            if (couponEntities != null) {
                                mItems.clear();
                                mItems.addAll(couponEntities);
                                loadingComplete(true, 1);
                            } else {
                                throw new ResultException(9001, "返回参数异常");
                            }
                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            // After the toast, the load is reported as failed for page 1.
                            loadingComplete(false, 1);
                        }
                    });
        } else {
            // Commodity mode passes page, but the response still replaces all of mItems and
            // completes as page 1.
            NetService.getInstance().commodityCoupons(commodityInfo, page)
                    .compose(this.<List<CouponEntity>>bindLifeCycle())
                    .subscribe(new CustomApiCallback<List<CouponEntity>>() {
                        @Override
                        public void onNext(List<CouponEntity> couponEntities) {
                            if (couponEntities != null) {
                                mItems.clear();
                                mItems.addAll(couponEntities);
                                loadingComplete(true, 1);
                            } else {
                                // As in car mode, a null list is thrown with code 9001 rather than
                                // shown as empty.
                                throw new ResultException(9001, "返回参数异常");
                            }
                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                            showToast(ex.getDisplayMessage());
                            loadingComplete(false, 1);
                        }
                    });
        }
    }

}
