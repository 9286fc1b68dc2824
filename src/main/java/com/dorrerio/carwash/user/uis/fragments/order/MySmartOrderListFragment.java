/*
 * Shows one paged list of the user's orders, where the fragment itself holds both the order type
 * and the status. Both are read from the arguments in init, and the status is resolved to an
 * OrderListState once, falling back to ALL. loadData picks the shop or car request from the stored
 * type. Responses fill mItems through onRequestSuccess, and counts are reported to a
 * MyOrderActivity host under the resolved state's type. onParamsChange swaps the order type and
 * triggers autoRefresh.
 */
package com.dorrerio.carwash.user.uis.fragments.order;

import android.os.Bundle;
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
import com.dorrerio.carwash.user.others.OnParamsChangeInterface;
import com.dorrerio.carwash.user.uis.activities.order.MyOrderActivity;
import com.dorrerio.carwash.user.uis.adapters.MyOrderListAdapter;
import com.dorrerio.carwash.user.utils.JumpUtils;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.smart.BaseSmartStateRefreshLoadingFragment;

public class MySmartOrderListFragment extends BaseSmartStateRefreshLoadingFragment<OrderItemEntity> implements OnParamsChangeInterface {

    public static MySmartOrderListFragment newInstance(String orderType, Constants.OrderListState orderState) {
        Bundle bundle = new Bundle();
        bundle.putString("value_1", orderType);
        bundle.putString("value_2", orderState != null ? orderState.getType() : "");
        MySmartOrderListFragment fragment = new MySmartOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private Constants.OrderListState orderListState;
    private String orderType;

    @Override
    public void init(Bundle savedInstanceState) {
        // With no arguments the type is "", and loadData then sends it to the car order request.
        orderType = getArguments() != null ? getArguments().getString("value_1", "") : "";
        orderListState = Constants.OrderListState.getOrderListStateByType(getArguments() != null ? getArguments().getString("value_2", "") : "");
        // A status string that maps to nothing (including "" from a null state) becomes ALL, so
        // the later getShopState and getCarState calls always have a state.
        orderListState = orderListState!=null?orderListState:Constants.OrderListState.ALL;
        super.init(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_my_smart_order_list;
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
        if (beFastItemClick())
            return;
        if (item != null) {
            if (item instanceof CarOrderItemEntity) {
                // Car items carry their own order type, which is forwarded to the detail screen as
                // is.
                JumpUtils.getInstance().openOrderDetail((BaseActivity) getActivity(), ((CarOrderItemEntity) item).getOrderId(), ((CarOrderItemEntity) item).getOrderType());
            } else if (item instanceof ShopOrderItemEntity) {
                JumpUtils.getInstance().openOrderDetail((BaseActivity) getActivity(), ((ShopOrderItemEntity) item).getOrderId(), "COMMODITY");
            }
        }
    }

    @Override
    protected void loadData(int page) {
        // Only "COMMODITY" selects the shop request. Every other value, including "", goes to
        // carOrderList, so unlike a type check with an error branch, no type is rejected here.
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
        } else {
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
        }
    }

    private void onRequestFailed(ApiException ex) {
        showToast(ex.getDisplayMessage());
        // Failure is reported to the base class, and this state's count on the activity is reset
        // to zero.
        loadingComplete(false, 100000);
        // The key is the resolved state's type, so a fragment that fell back to ALL reports under
        // ALL's type rather than the raw argument string.
        updateTotalElements(orderListState.getType(), 0);
    }

    private void onRequestSuccess(PageListEntity<? extends OrderItemEntity> entity, int page) {
        if (entity == null) {
            // A null response body becomes a ResultException with code 9001 instead of being read.
            throw new ResultException(9001, "返回参数异常");
        }
        // Page 1 replaces the list and later pages append to it. A refresh with 10 items followed
        // by page 2 with 10 more leaves 20 in mItems.
        if (page == 1) {
            mItems.clear();
        }
        if (entity.getContent() != null) {
            mItems.addAll(entity.getContent());
        }
        updateTotalElements(orderListState.getType(),entity.getTotalElements());
        loadingComplete(true, entity.getTotalPages());
    }

    private void updateTotalElements( String state,int totalElements) {
        // The instanceof check is also false when getActivity returns null, so a detached fragment
        // reports nothing.
        if (getActivity() instanceof MyOrderActivity) {
            ((MyOrderActivity) getActivity()).updateTotalElements(state, totalElements);
        }
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    // The first parameter is the new order type to list.
    @Override
    public void onParamsChange(Object... objects) {
        // The call needs at least one argument, and it must be a String, or the index or the cast
        // throws. Only the type changes; orderListState stays as set in init before autoRefresh is
        // called.
        orderType = (String) objects[0];
        autoRefresh();
    }
}
