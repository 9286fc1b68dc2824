/*
 * Shows a confirmation screen after a commodity order is paid. It fetches that order's details by
 * id and offers a button that opens the order-details screen. The order id comes in as the long
 * extra "value_1" and is read inside getTitleText(), so loadData() and onViewClicked() see 0
 * unless getTitleText() has already run. A successful fetch moves the state layout to content; a
 * failed one shows the error message and the error state.
 */
package com.dorrerio.carwash.user.uis.activities.order.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.OrderEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.widgets.StateLayout;

public class PaySuccessActivity extends BaseStateLoadingActivity {
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.head_root)
    RelativeLayout headRoot;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_remain)
    TextView tvRemain;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    private long orderId;

    @Override
    protected String getTitleText() {
        Intent intent = getIntent();
        // A missing extra gives 0, which is then used unchanged in the details request and in the
        // extra sent by the ensure button.
        orderId = intent.getLongExtra("value_1", 0);
        return "支付成功";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @OnClick(R.id.tv_ensure)
    public void onViewClicked() {
        if (beFastClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Forwards the same order id under the same "value_1" key that this screen read it from.
        bundle.putLong("value_1", orderId);
        startActivity(CommodityOrderDetailsActivity.class, bundle);
        // Finishing removes this screen from the back stack, so backing out of the details screen
        // does not return to the payment message.
        finish();
    }

    @Override
    protected void loadData() {
        NetService.getInstance().orderCommodityDetails(orderId)
                .compose(this.<OrderEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<OrderEntity>() {
                    @Override
                    public void onNext(OrderEntity entity) {
                        if (null == entity) {
                            // A null body becomes a ResultException with code 9001 instead of
                            // reaching updateUI(), so the content state is not set for an empty
                            // response.
                            throw new ResultException(9001, "返回参数异常");
                        }
                        updateUI(entity);
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        // Shows the exception's display message before switching the layout to the
                        // error state.
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }
                });
    }

    private void updateUI(OrderEntity entity) {
    }
}
