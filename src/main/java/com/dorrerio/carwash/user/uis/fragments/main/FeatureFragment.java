/*
 * Shows a home tab whose list starts with a feature entry, followed by either the latest car
 * order, recent order records, or an empty marker. loadData fetches this from NetService only when
 * a token exists. A successful response is cached in DataSharedPreferences, and that cache is the
 * fallback when a request fails. Taps on the feature entry open map or order screens; wash and
 * beauty first settle an arrival type, which is stored per order type. EventBus is registered in
 * init and unregistered in onDestroy, so push events can trigger refreshes and tab events can
 * re-arm the one-time scroll to the bottom.
 */
package com.dorrerio.carwash.user.uis.fragments.main;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.CarOrderItemEntity;
import com.dorrerio.carwash.user.entities.FeatureEntity;
import com.dorrerio.carwash.user.entities.FeatureInfoEntity;
import com.dorrerio.carwash.user.entities.FeatureOrderEmpty;
import com.dorrerio.carwash.user.entities.ReceivedPushEntity;
import com.dorrerio.carwash.user.entities.TabEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseCellActivity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseLockerActivity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseStoreActivity;
import com.dorrerio.carwash.user.uis.activities.order.MyOrderActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.adapters.FeatureAdapter;
import com.dorrerio.carwash.user.uis.dialogs.RecviedCarDialog;
import com.dorrerio.carwash.user.uis.widgets.FullyLinearLayoutManager;
import com.dorrerio.carwash.user.utils.CarOrderDetailPresenter;
import com.dorrerio.carwash.user.utils.DealScrollRecyclerView;
import com.dorrerio.carwash.user.utils.JumpUtils;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.dorrerio.carwash.user.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.widgets.emptyprovider.FadeViewAnimProvider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class FeatureFragment extends BaseStateRefreshLoadingFragment<Object> implements CarOrderDetailPresenter.OnCallBackListener {
    @BindView(R.id.fl_head)
    FrameLayout flHead;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    /**
     * Holds the request in flight so loadData can cancel it before starting another, which keeps a
     * stale response from overwriting a newer one.
     */
    private Subscription subscription;
    /**
     * Starts true so the first loaded data can scroll down; it is cleared after one check and
     * re-armed only by onReceivedTab.
     */
    private boolean scrollToBottom = true;
    /**
     * Created in getAdapter and shared with the adapter, so it stays null until the adapter is
     * built; the null checks below rely on that.
     */
    private CarOrderDetailPresenter presenter;
    /**
     * Created lazily and reused for both WASH and BEAUTY; the order type travels through show()
     * back to the listener.
     */
    private RecviedCarDialog<String> tipDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarUtil.setHeadViewPadding(getActivity(), flHead);
        // EventBus throws when the same subscriber registers twice, so a repeated init must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_feature;
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        FeatureAdapter adapter = new FeatureAdapter(getContext(), mItems);
        presenter = new CarOrderDetailPresenter((BaseActivity) getActivity(), this);
        adapter.setPresenter(presenter);
        return adapter;
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
        super.onItemClick(view, holder, item, position);
        // Feature-entry clicks arrive with the child view that was tapped, and onOperateClick
        // dispatches on its id. Section-title strings and FeatureOrderEmpty rows fall through with
        // no action.
        if (item instanceof FeatureInfoEntity) {
            onOperateClick(view);
        } else if (item instanceof CarOrderItemEntity) {
            JumpUtils.getInstance().openOrderDetail((BaseActivity) getActivity(), ((CarOrderItemEntity) item).getOrderId(),
                    ((CarOrderItemEntity) item).getOrderType());
        }
    }

    /**
     * View ids not listed here are ignored.
     */
    private void onOperateClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wash:
                showTipDialog("WASH");
                break;
            case R.id.ll_beauty:
                showTipDialog("BEAUTY");
                break;
            case R.id.ll_locker:
                startActivity(MapChooseLockerActivity.class);
                break;
            case R.id.ll_store:
                startActivity(MapChooseStoreActivity.class);
                break;
            case R.id.ll_other_order:
                startActivity(MyOrderActivity.class);
                break;
        }
    }

    @Override
    protected void loadData(int page) {
        // Without a token, the list is cleared and reported as a complete single page, so the
        // state layout shows the empty view with the login prompt from getEmptyTip.
        if (TextUtils.isEmpty(Net.getInstance().getToken())) {
            mCurrPage = 1;
            mItems.clear();
            loadingComplete(true, 1);
            return;
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        // bindLifeCycle ties the request to the fragment lifecycle.
        subscription = NetService.getInstance().featureInfo()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<FeatureEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // Fall back to the cached data when the request fails
                        FeatureEntity featureEntity = DataSharedPreferences.getFeatureData();
                        if (featureEntity != null) {
                            updateLoadData(featureEntity);
                        } else {
                            loadingComplete(false, 1);
                        }
                    }

                    @Override
                    public void onNext(FeatureEntity data) {
                        // A null body is rejected with an exception rather than cached or
                        // rendered.
                        if (data == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Saving before rendering means a later failed request falls back to this
                        // newest copy.
                        DataSharedPreferences.saveFeatureData(data);
                        updateLoadData(data);
                    }
                });
    }

    @Override
    protected void setupRecyclerView() {
        // The list lives inside nsv, so jumping to the end is done on the NestedScrollView rather
        // than on the RecyclerView.
        DealScrollRecyclerView.getInstance().dealAdapter(initAdapter(), mRecyclerView, new FullyLinearLayoutManager(getContext()));
        if (isShowDivider()) {
            setDivider();
        }
    }

    /**
     * Index 0 is always the feature info. The latest order wins over the record list. Examples:
     * with a latest order, the rows are [info, title, order]; with two records and no latest
     * order, [info, "订单记录", r1, r2]; with neither, [info, FeatureOrderEmpty].
     */
    private synchronized void updateLoadData(FeatureEntity data) {
        mItems.clear();
        mItems.add(data.getFeatureInfo());
        if (data.getLatestCarOrder() != null) {
            mItems.add("当前订单详情");
            mItems.add(data.getLatestCarOrder());
        } else {
            List<CarOrderItemEntity> orderItemEntities = data.getLatestCarOrders();
            if (orderItemEntities != null && orderItemEntities.size() > 0) {
                mItems.add("订单记录");
                mItems.addAll(orderItemEntities);
            } else {
                mItems.add(new FeatureOrderEmpty());
            }
        }
        // All data arrives in one response, so every load is reported as page 1.
        loadingComplete(true, 1);
        checkScrollToBottom(data);
    }

    private void checkScrollToBottom(FeatureEntity data) {
        if (scrollToBottom) {
            // The flag is cleared even when no latest order exists, so later refreshes never jump
            // until a tab event re-arms it.
            if (data.getLatestCarOrder() != null) {
                scrollRecyclerViewToBottom();
            }
            scrollToBottom = false;
        }
    }

    private void scrollRecyclerViewToBottom() {
        // The 50 ms delay lets the new rows lay out first, so fullScroll measures the full content
        // height.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                nsv.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        }, 50);
    }

    @Override
    protected String getEmptyTip() {
        // A missing token changes both the tip text and the action label of the empty view.
        boolean empty = TextUtils.isEmpty(Net.getInstance().getToken());
        String tip = empty ? "请先登录/注册" : "暂无数据";
        if (empty) {
            stateLayout.setEmptyViewTip("点击登录/注册");
        }
        return tip;
    }

    @Override
    protected void initStateLayout() {
        stateLayout.setViewSwitchAnimProvider(new FadeViewAnimProvider());
        stateLayout.setErrorAndEmptyAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same action serves the empty and error states: logged out, it opens login
                // with value_1 set to true; logged in, it reloads.
                if (TextUtils.isEmpty(Net.getInstance().getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("value_1", true);
                    startActivity(PwdLoginActivity.class, bundle);
                } else {
                    autoLoading();
                }
            }
        });
        // The progress view stays until the first loadData completes.
        stateLayout.showProgressView(getString(R.string.loading));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, whether the tab is being shown or hidden.
        if (presenter != null) {
            presenter.onResume();
        }
        // Refreshes only when the tab becomes visible and a token exists.
        if (isVisibleToUser && !TextUtils.isEmpty(Net.getInstance().getToken())) {
            onfresh();
        }
    }

    @Override
    public void toFresh() {
        autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedPush(ReceivedPushEntity entity) {
        onfresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedTab(TabEntity tabEntity) {
        // Only a non-exit event for tab position 1 arms the scroll, so the next load that includes
        // a latest order jumps to it.
        if (!tabEntity.isExit() && tabEntity.getPos() == 1) {
            scrollToBottom = true;
        }
    }

    private void showTipDialog(String orderType) {
        // A saved arrival type skips the dialog. Because startMapChooseCellAct saves the choice,
        // the dialog appears at most once per order type unless that stored value is cleared.
        String arrivetype = DataSharedPreferences.getArrivealTypeByOrderType(orderType);
        if (!TextUtils.isEmpty(arrivetype)) {
            startMapChooseCellAct(arrivetype, orderType);
            return;
        }
        if (tipDialog == null) {
            tipDialog = new RecviedCarDialog<>(getContext());
            // Ensure maps to the STORE arrival type and cancel maps to USER; both then open the
            // map screen.
            tipDialog.setOnOperatClickListener(new RecviedCarDialog.OnOperatClickListener<String>() {
                @Override
                public void onEnsureClick(String type) {
                    startMapChooseCellAct(CarOrderConstants.OderArrivalType.STORE.getType(), type);
                }

                @Override
                public void onCancelClick(String type) {
                    startMapChooseCellAct(CarOrderConstants.OderArrivalType.USER.getType(), type);
                }
            });
        }
        tipDialog.show(orderType);
    }

    private void startMapChooseCellAct(String arrivalType, String orderType) {
        // Storing the pair before navigating is what lets showTipDialog skip the dialog next time.
        DataSharedPreferences.saveArrivealTypeByOrderType(orderType, arrivalType);
        Bundle bundle = new Bundle();
        bundle.putString("value_1", arrivalType);
        bundle.putString("value_2", orderType);
        startActivity(MapChooseCellActivity.class, bundle);
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and unregisters from EventBus before super.onDestroy, so no event
        // reaches a destroyed fragment.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
