/*
 * Shows one status of the user's coupons ("NORMAL", "USED" or "EXPIRED", taken from argument
 * "value_1"), loaded page by page from NetService.coupons. Page 1 replaces the list and later
 * pages append to it. The fragment registers with EventBus in init and unregisters in onDestroy.
 * While registered, an ExchangeCodeSuccessEvent triggers autoRefresh. A result for request 4001
 * with RESULT_OK also triggers autoRefresh. The adapter styles each card from the fragment's
 * status and the coupon's type.
 */
package com.dorrerio.carwash.user.uis.fragments.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.CouponEntity;
import com.dorrerio.carwash.user.entities.ExchangeCodeSuccessEvent;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponListFragment extends BaseStateRefreshLoadingFragment<CouponEntity> {
    /**
     * Must be non-null before any row is bound, because a switch on a null String throws
     * NullPointerException. It is also sent as the query's status.
     */
    private String type;

    public static CouponListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("value_1", type);
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (null != getArguments()) {
            type = getArguments().getString("value_1");
        }
        super.init(savedInstanceState);
        // The check skips a second registration if init runs again, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initStateLayout() {
        super.initStateLayout();
        // Replaces the base empty-state image with the coupon artwork.
        stateLayout.getEmptyImageView().setImageResource(R.drawable.ic_coupon_no);
    }

    @Override
    protected MultiItemTypeAdapter<CouponEntity> getAdapter() {
        return new BaseAdapter<CouponEntity>(getActivity(), R.layout.item_coupon, mItems) {
            @Override
            protected void convert(CommonHolder holder, CouponEntity s, int position) {
                // Any other status value skips this block, so a recycled row keeps its previous
                // label and backgrounds.
                switch (type) {
                    case "NORMAL":
                        holder.setBackgroundRes(R.id.tv_coupon_use, R.drawable.ic_coupon_right_nor);
                        holder.setText(R.id.tv_coupon_use, "未使用");
                        // For unused coupons the card background depends on the coupon type.
                        // VOUCHER and NORMED get their own backgrounds; any other type gets the
                        // used look.
                        if (TextUtils.equals(Constants.CouponMode.VOUCHER.name(), s.getCouponType())) {
                            holder.setBackgroundRes(R.id.ll_root, R.drawable.ic_coupon_bg_nor);
                        } else if (TextUtils.equals(Constants.CouponMode.NORMED.name(), s.getCouponType())) {
                            holder.setBackgroundRes(R.id.ll_root, R.drawable.ic_coupon_bg_nor2);
                        } else {
                            holder.setBackgroundRes(R.id.ll_root, R.drawable.ic_coupon_bg_used);
                        }
                        break;
                    case "USED":
                        holder.setBackgroundRes(R.id.tv_coupon_use, R.drawable.ic_coupon_right_used);
                        holder.setText(R.id.tv_coupon_use, "已使用");
                        holder.setBackgroundRes(R.id.ll_root, R.drawable.ic_coupon_bg_used);
                        break;
                    case "EXPIRED":
                        holder.setBackgroundRes(R.id.tv_coupon_use, R.drawable.ic_coupon_right_used);
                        holder.setText(R.id.tv_coupon_use, "已过期");
                        holder.setBackgroundRes(R.id.ll_root, R.drawable.ic_coupon_bg_used);
                        break;
                }
                // For example, with a formatted amount of 5.00, moneyText is "¥5.00".
                String moneyText = String.format("¥%s", CommonUtil.getTwoMoney(s.getMoney()));
                if (TextUtils.equals(Constants.CouponMode.VOUCHER.name(), s.getCouponType())) {
                    SpannableString spannableString = new SpannableString(moneyText);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
                    // Only index 0..1, the ¥ sign, is set to 18dp.
                    spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_money, spannableString);
                } else if (TextUtils.equals(Constants.CouponMode.NORMED.name(), s.getCouponType())) {
                    // For the example amount the text is "¥5.00元定额劵", which is 9 characters long.
                    SpannableString spannableString = new SpannableString(String.format("%s元定额劵", moneyText));
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
                    spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A new span object is needed because setting the same object again would move
                    // it rather than add a second span. This one covers the suffix from
                    // moneyText.length() (5) up to the end (9).
                    sizeSpan = new AbsoluteSizeSpan(18, true);
                    spannableString.setSpan(sizeSpan, moneyText.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_money, spannableString);
                } else {
                    // Types other than VOUCHER and NORMED show a blank amount.
                    holder.setTextNotHide(R.id.tv_money, "");
                }

                holder.setText(R.id.tv_time, String.format("有效日期：%s-%s", TimeUtil.getYMdTimeText(s.getStartTime()), TimeUtil.getYMdTimeText(s.getEndTime())));
                holder.setText(R.id.tv_interval, String.format("使用时段：%s-%s", TimeUtil.getTimeOfDayHms(s.getIntervalStart()), TimeUtil.getTimeOfDayHms(s.getIntervalEnd())));
                holder.setText(R.id.tv_type, String.format("适用范围：%s", FormatUtils.getInstance().getCouponType(s.getRange())));
                // A threshold of 0 or less hides the row. Visibility is set in both branches
                // because rows are recycled.
                if (s.getThreshold() > 0) {
                    holder.setText(R.id.tv_threshold, String.format("使用门槛：%s", CommonUtil.getMayTwoMoney(s.getThreshold())));
                    holder.setVisible(R.id.tv_threshold, true);
                } else {
                    holder.setVisible(R.id.tv_threshold, false);
                }

            }
        };
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, CouponEntity o, int position) {
        super.onItemClick(view, holder, o, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only on a RESULT_OK reply to request 4001.
        if (requestCode == 4001) {
            if (resultCode == Activity.RESULT_OK) {
                autoRefresh();
            }
        }
    }

    @Override
    protected void loadData(final int page) {
        NetService.getInstance().coupons(type, page)
                .compose(this.<PageListEntity<CouponEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<CouponEntity>>() {
                    @Override
                    public void onNext(PageListEntity<CouponEntity> data) {
                        // A null body is turned into an error by throwing from onNext.
                        if (null == data) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Page 1 clears the list, so a refresh replaces it; later pages append.
                        if (page == 1) {
                            mItems.clear();
                        }
                        mItems.addAll(data.getContent());
                        // The server's total page count is passed on, which marks where paging
                        // ends.
                        loadingComplete(true, data.getTotalPages());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // The API error's display message is shown, then the load is reported as
                        // failed.
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 10000);
                    }
                });
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeCodeSuccess(ExchangeCodeSuccessEvent event) {
        autoRefresh();
    }

    @Override
    protected String getEmptyTip() {
        return "暂无相关优惠券";
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the fragment after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_order_list;
    }
}
