/*
 * Shows the result screen after an order is paid. It reads order parameters from the launching
 * intent and asks NetService for the pay-success data. From that data it fills in the store's
 * queue size and estimated wait. The loaded order detail is kept in a field that the navigation
 * and delivery-request buttons read, so both bail out until a load succeeds. Registration on
 * EventBus happens in initViews and is undone in onDestroy, and a FreshOrderEntity event closes
 * the screen.
 */
package com.dorrerio.carwash.user.uis.activities.order.car;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CarOrderDetailEntity;
import com.dorrerio.carwash.user.entities.EstimateEntity;
import com.dorrerio.carwash.user.entities.FreshOrderEntity;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.entities.UserPaySuccessData;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.dialogs.MapChooseDialog;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateLoadingActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.TimeUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPaySuccessActivity extends BaseStateLoadingActivity {
    @BindView(R.id.tv_wait_number)
    TextView tvWaitNumber;
    @BindView(R.id.tv_wait_time)
    TextView tvWaitTime;
    @BindView(R.id.tv_apply_send_service)
    TextView tvService;

    private long orderId;
    private String orderType;
    private long cellId;
    private long storeId;
    private String optionIds;
    private String arriveType;
    private String deliverType;

    /**
     * Order detail from the last successful load; it stays null until then, and navigation and
     * requestApplySend check it before use.
     */
    private CarOrderDetailEntity carOrderDetailEntity;

    @Override
    protected String getTitleText() {
        // Intent extras are read here rather than in initViews; loadData sends these fields to the
        // server, so it relies on this having run first. Missing numeric extras default to 0 and
        // missing strings to null.
        orderId = getIntent().getLongExtra("value_1", 0);
        orderType = getIntent().getStringExtra("value_2");
        cellId = getIntent().getLongExtra("value_4", 0);
        storeId = getIntent().getLongExtra("value_5", 0);
        optionIds = getIntent().getStringExtra("value_6");
        arriveType = getIntent().getStringExtra("value_7");
        deliverType = getIntent().getStringExtra("value_9");
        return "支付成功";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        NetService.getInstance().userPaySuccessInfo(orderId, orderType, arriveType, cellId, storeId, optionIds, deliverType)
                .compose(this.<UserPaySuccessData>bindLifeCycle())
                .subscribe(new CustomApiCallback<UserPaySuccessData>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(UserPaySuccessData data) {
                        hideProgress();
                        CarOrderDetailEntity carOrderDetailEntity = data.getCarOrderDetailEntity();
                        EstimateEntity estimateEntity = data.getEstimateEntity();
                        // A response without an order detail counts as a failure: a
                        // ResultException with code 9001 is thrown and the content state is never
                        // shown. The estimate may be null on its own, which updateUI handles.
                        if (carOrderDetailEntity != null) {
                            UserPaySuccessActivity.this.carOrderDetailEntity = carOrderDetailEntity;
                            updateUI(estimateEntity);
                            loadingComplete(StateLayout.STATE_CONTENT);
                        } else {
                            throw new ResultException(9001, "返回参数异常");
                        }
                    }
                });
    }

    private void updateUI(EstimateEntity estimateEntity) {
        // With no estimate both wait lines are hidden; otherwise both are shown, e.g. a car count
        // of 3 yields a queue line ending in "3辆".
        if(estimateEntity==null){
            tvWaitNumber.setVisibility(View.GONE);
            tvWaitTime.setVisibility(View.GONE);
        }else{
            tvWaitNumber.setVisibility(View.VISIBLE);
            tvWaitTime.setVisibility(View.VISIBLE);
            tvWaitNumber.setText(String.format("当前门店洗车排队车辆：%s辆", estimateEntity.getCarCount()));
            tvWaitTime.setText(String.format("预计到店后需等待%s", TimeUtil.toSecondStr(estimateEntity.getPredictWait())));
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_success_user;
    }

    @OnClick({R.id.tv_navigation, R.id.tv_apply_send_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_navigation:
                navigation();
                break;
            case R.id.tv_apply_send_service:

                requestApplySend();
                break;
        }
    }

    protected void navigation() {
        if (carOrderDetailEntity == null) {
            return;
        }
        StoreEntity storeEntity = carOrderDetailEntity.getStore();
        if (storeEntity == null) {
            return;
        }
        MapChooseDialog mapChooseDialog = new MapChooseDialog(this);
        // The dialog lets the user pick a map app, then hands that choice and the NavigationCache
        // on to openNavigation.
        mapChooseDialog.setOnMapChoosedListener(new MapChooseDialog.OnMapChoosedListener() {
            @Override
            public void onMapChoosed(int mapType, NavigationCache navigationCache) {
                openNavigation(mapType, navigationCache);
            }
        });

        // The destination is the order's store, always with driving as the navigation type.
        mapChooseDialog.show(new NavigationCache(
                storeEntity.getStoreId(),
                storeEntity.getLongitude(),
                storeEntity.getLatitude(),
                storeEntity.getName(),
                AFUtil.NavigationType.DRIVE
        ));
    }

    protected void openNavigation(int mapType, NavigationCache navigationCache) {
        if (navigationCache == null) {
            return;
        }
        // AFUtil returns false when it cannot open a map, and the user is then told to install one
        // of the supported map apps.
        if (!AFUtil.openMapNavigationByGaode(this, mapType, navigationCache.getLongitude(),
                navigationCache.getLatitude(), navigationCache.getDestination(), navigationCache.getNavigationType())) {
            showToast("请先为手机安装高德地图，百度地图，腾讯地图中的任一地图应用");
        }
    }

    private void requestApplySend() {
        if (carOrderDetailEntity == null) {
            showToast("订单没有小区");
            return;
        }
        // A cell whose id is 0 is handled the same as having no cell.
        if (carOrderDetailEntity.getCell() == null || carOrderDetailEntity.getCell().getCellId() == 0) {
            showToast("订单数据异常，没有小区");
            return;
        }
        // The cell is passed as a Parcelable under value_3, next to the order id and type this
        // screen was itself launched with.
        Bundle bundle = new Bundle();
        bundle.putLong("value_1", orderId);
        bundle.putString("value_2", orderType);
        bundle.putParcelable("value_3", carOrderDetailEntity.getCell());
        startActivity(ApplySendCarActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(FreshOrderEntity event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
