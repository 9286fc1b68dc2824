/*
 * Shows one paged list of the user's orders for a single status, and fetches either shop orders or
 * car orders depending on the order type read from the hosting MyOrderActivity. newInstance stores
 * the status string in the arguments, and init reads it back into orderState before the base class
 * runs its own setup. loadData maps that string to an OrderListState, and each response passes
 * through onRequestSuccess into the shared mItems list. Both success and failure report a total
 * count back to the activity, keyed by the raw status string. Tapping a row opens the detail
 * screen for either kind of order.
 */
package com.dorrerio.carwash.user.uis.fragments.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.Constants;
import com.dorrerio.carwash.user.entities.CarOrderItemEntity;
import com.dorrerio.carwash.user.entities.OrderItemEntity;
import com.dorrerio.carwash.user.entities.ShopOrderItemEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.order.MyOrderActivity;
import com.dorrerio.carwash.user.uis.adapters.MyOrderListAdapter;
import com.dorrerio.carwash.user.utils.JumpUtils;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;

public class MyOrderListFragment extends BaseStateRefreshLoadingFragment<OrderItemEntity> {

    public static MyOrderListFragment newInstance(Constants.OrderListState orderState) {
        Bundle bundle = new Bundle();
        // A null state is stored as the empty string, and getOrderStates later falls back to ALL
        // whenever the lookup for a string yields null.
        bundle.putString("value_2", orderState != null ? orderState.getType() : "");
        MyOrderListFragment fragment = new MyOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private String orderState;

    @Override
    public void init(Bundle savedInstanceState) {
        // The field is filled before super.init so it is already set when base-class setup runs;
        // with no arguments it is the empty string.
        orderState = getArguments() != null ? getArguments().getString("value_2", "") : "";
        super.init(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_order_list;
    }

    @Override
    protected MultiItemTypeAdapter<OrderItemEntity> getAdapter() {
        return new MyOrderListAdapter(getContext(), mItems);
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, OrderItemEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        // The base handler has already run by this point; only the navigation below is skipped
        // when beFastItemClick returns true.
        if (beFastItemClick())
            return;
        if (item != null) {
            if (item instanceof CarOrderItemEntity) {
                JumpUtils.getInstance().openOrderDetail((BaseActivity) getActivity(), ((CarOrderItemEntity) item).getOrderId(), ((CarOrderItemEntity) item).getOrderType());
            } else if (item instanceof ShopOrderItemEntity) {
                // Shop items pass no order type of their own, so the fixed "COMMODITY" type is
                // sent to the detail screen.
                JumpUtils.getInstance().openOrderDetail((BaseActivity) getActivity(), ((ShopOrderItemEntity) item).getOrderId(), "COMMODITY");
            }
        }
    }

    @Override
    protected void loadData(int page) {
        // The type is asked of the hosting activity on every load. Under any other host it is "",
        // which reaches the toast branch, and no request is made.
        String orderType = getOrderType();
        Constants.OrderListState orderListState = getOrderStates();
        // For COMMODITY the status is mapped with getShopState. For WASH or BEAUTY the type itself
        // is sent along with getCarState.
        if (TextUtils.equals("COMMODITY", orderType)) {
            NetService.getInstance().shopOrderList(orderListState.getShopState(), page).compose(bindLifeCycle())
                    .subscribe(new CustomApiCallback<PageListEntity<ShopOrderItemEntity>>() {
                        @Override
                        public void onNext(PageListEntity<ShopOrderItemEntity> entity) {
                            onRequestSuccess(entity, page);
                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                            onRequestFailed(ex);
                        }
                    });
        } else if (TextUtils.equals("WASH", orderType) || TextUtils.equals("BEAUTY", orderType)) {
            NetService.getInstance().carOrderList(orderType, orderListState.getCarState(), page).compose(bindLifeCycle())
                    .subscribe(new CustomApiCallback<PageListEntity<CarOrderItemEntity>>() {
                        @Override
                        public void onNext(PageListEntity<CarOrderItemEntity> entity) {
                            onRequestSuccess(entity, page);
                        }

                        @Override
                        protected void onResultError(ApiException ex) {
                            onRequestFailed(ex);
                        }
                    });
        } else {
            // No request is sent and loadingComplete is not called for this page.
            showToast("订单类型异常");
        }
    }

    private String getOrderType() {
        FragmentActivity activity = getActivity();
        return activity instanceof MyOrderActivity ? ((MyOrderActivity) activity).getOrderType() : "";
    }

    private Constants.OrderListState getOrderStates() {
        Constants.OrderListState orderListState = Constants.OrderListState.getOrderListStateByType(orderState);
        // For example, a fragment built with a null state holds "", and if the lookup returns null
        // for that string, ALL is used.
        return orderListState == null ? Constants.OrderListState.ALL : orderListState;
    }

    private void onRequestFailed(ApiException ex) {
        showToast(ex.getDisplayMessage());
        // Failure is reported to the base class, and the activity's count for this status is reset
        // to zero.
        loadingComplete(false, 100000);
        updateTotalElements(0);
    }

    private void onRequestSuccess(PageListEntity<? extends OrderItemEntity> entity, int page) {
        if (entity == null) {
            // A null response body becomes a ResultException with code 9001 instead of being read.
            throw new ResultException(9001, "返回参数异常");
        }
        // Page 1 replaces the list and later pages append to it. A refresh returning 10 items
        // followed by page 2 with 10 more leaves 20 in mItems.
        if (page == 1) {
            mItems.clear();
        }
        if (entity.getContent() != null) {
            mItems.addAll(entity.getContent());
        }
        // The server total goes to the activity under orderState, and the page count goes to the
        // base class so it knows how far paging can go.
        updateTotalElements(entity.getTotalElements());
        loadingComplete(true, entity.getTotalPages());
    }

    private void updateTotalElements(int totalElements) {
        // The instanceof check is also false when getActivity returns null, so a detached fragment
        // reports nothing.
        if (getActivity() instanceof MyOrderActivity) {
            ((MyOrderActivity) getActivity()).updateTotalElements(orderState, totalElements);
        }
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }
}
