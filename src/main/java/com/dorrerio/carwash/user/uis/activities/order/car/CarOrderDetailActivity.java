/*
 * Loads one car order's detail through NetService.carOrderDetail and hands it to a
 * CarOrderDetailPresenter that renders into llRoot. The state layout is switched to content or
 * error to match the result. The order id and order type come from intent extras read in
 * getTitleText. The presenter is created on the first successful load and then receives onResume
 * and onDestroy. It asks for a reload through toFresh, and later resumes reload when a token is
 * present.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CarOrderDetailEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.CarOrderDetailPresenter;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.widgets.StateLayout;

/**
 * 订单详情
 */
public class CarOrderDetailActivity extends BaseStateRefreshingActivity implements CarOrderDetailPresenter.OnCallBackListener {

    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    private long orderId;
    private String orderType;
    private boolean notFirstIn;
    private CarOrderDetailPresenter presenter;

    @Override
    protected String getTitleText() {
        // Defaults to 0 when the value_1 extra is absent.
        orderId = getIntent().getLongExtra("value_1", 0);
        orderType = getIntent().getStringExtra("value_2");
        // A missing type becomes "", so both the title lookup and the request get a non-null
        // value.
        orderType = null == orderType ? "" : orderType;
        return String.format("%s订单详情", FormatUtils.getInstance().getCarOrderName(orderType));
    }

    @Override
    public void onRefresh() {
        NetService.getInstance()
                .carOrderDetail(orderId, orderType)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<CarOrderDetailEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(CarOrderDetailEntity carDetailEntity) {
                        // A null body becomes a ResultException with code 9001 instead of reaching
                        // the presenter.
                        if (null == carDetailEntity) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // The presenter is built once and reused on later refreshes. Its root view
                        // is set before the first updateUI.
                        if (null == presenter) {
                            presenter = new CarOrderDetailPresenter(CarOrderDetailActivity.this, CarOrderDetailActivity.this);
                            presenter.setRootView(llRoot);
                        }
                        presenter.updateUI(carDetailEntity);
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is still null until the first successful load, so early resumes skip this
        // call.
        if (null != presenter) {
            presenter.onResume();
        }
        // The first resume follows creation and is skipped. Later resumes reload only when Net
        // holds a non-empty token.
        if (notFirstIn) {
            if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                autoRefresh();
            }
        } else {
            notFirstIn = true;
        }
    }

    @Override
    public void toFresh() {
        autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy and then nulled, so the guards in
        // onResume and here skip it afterwards.
        if (null != presenter) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_car_order_details;
    }
}
