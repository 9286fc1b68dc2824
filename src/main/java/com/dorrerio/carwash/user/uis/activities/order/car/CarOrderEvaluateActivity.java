/*
 * Collects star ratings and an optional remark for a car wash order and submits them as an
 * evaluation. The order id, the order type and whether the pickup-efficiency rating applies come
 * from intent extras, which are read when the title is requested. initViews then hides that rating
 * row when it does not apply. The submit click checks each shown rating before making one network
 * call, and the screen finishes only on success.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 洗车订单-订单评价
 */

public class CarOrderEvaluateActivity extends BaseSwipeBackActivity {
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.rating_arrive_score)
    MaterialRatingBar ratingArriveScore;
    @BindView(R.id.ll_arrive_score)
    LinearLayout llArriveScore;
    @BindView(R.id.rating_attitude_score)
    MaterialRatingBar ratingAttitudeScore;
    @BindView(R.id.ll_attitude_score)
    LinearLayout llAttitudeScore;
    @BindView(R.id.rating_service_core)
    MaterialRatingBar ratingServiceCore;
    @BindView(R.id.ll_service_core)
    LinearLayout llServiceCore;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;

    /**
     * Set from the intent; initViews reads it to show or hide the pickup rating row, and the click
     * handler reads it to decide whether that rating is required and sent.
     */
    private boolean needArriveScore;
    private long orderId;
    private String orderType;

    @Override
    public int getContentViewId() {
        return R.layout.activity_car_order_evaluate;
    }

    @Override
    protected String getTitleText() {
        orderId = getIntent().getLongExtra("value_1", 0);
        orderType = getIntent().getStringExtra("value_2");
        // A missing type becomes an empty string, so the request never receives null for it.
        orderType = orderType != null ? orderType : "";
        needArriveScore = getIntent().getBooleanExtra("value_3", false);
        return "订单评价";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        llArriveScore.setVisibility(needArriveScore ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_evaluate)
    public void onViewClicked() {
        if (beFastClick())
            return;
        // Stays null when the pickup rating does not apply, so null is what gets sent for it.
        Integer arriveScore = null;
        if (needArriveScore) {
            // Ratings are rounded to whole stars: 3.5 becomes 4, while 0.4 becomes 0 and is
            // rejected as unrated.
            arriveScore = Math.round(ratingArriveScore.getRating());
            if (arriveScore == 0) {
                showToast("请为接车效率评分");
                return;
            }
        }
        Integer attitudeScore = Math.round(ratingAttitudeScore.getRating());
        if (attitudeScore == 0) {
            showToast("请为服务态度评分");
            return;
        }
        Integer serviceScore = Math.round(ratingServiceCore.getRating());
        if (serviceScore == 0) {
            showToast("请为服务质量评分");
            return;
        }
        // The button stays disabled while the request runs and is re-enabled in both callbacks, so
        // a failure lets the user retry.
        tvEvaluate.setEnabled(false);
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().carOrderEvaluate(orderId, orderType, arriveScore, attitudeScore, serviceScore, etRemark.getText().toString())
                .compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException e) {
                showToast(e.getDisplayMessage());
                hideProgress();
                tvEvaluate.setEnabled(true);
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                showToast("评价成功");
                tvEvaluate.setEnabled(true);
                finish();
            }
        });
    }
}
