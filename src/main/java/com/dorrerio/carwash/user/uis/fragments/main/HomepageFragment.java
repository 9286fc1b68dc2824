/*
 * Home screen of the car-wash app: a three-column grid whose content comes from a paged home-page
 * request. The request is keyed on the device location and on the district returned by the
 * previous first-page response. A location fix or a pull-to-refresh triggers the load. Page 1
 * rebuilds the whole list, is cached in shared preferences, and is reused when a later page-1
 * request fails. Scroll position drives both the header background alpha and the banner's
 * auto-scroll pause. EventBus and the location helper are registered in init and released in
 * onDestroy.
 */
package com.dorrerio.carwash.user.uis.fragments.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.constants.CarOrderConstants;
import com.dorrerio.carwash.user.data.DataSharedPreferences;
import com.dorrerio.carwash.user.entities.BannerData;
import com.dorrerio.carwash.user.entities.BannerEntity;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.GeoDistrictEntity;
import com.dorrerio.carwash.user.entities.HomePageInfo;
import com.dorrerio.carwash.user.entities.HomeTabEntity;
import com.dorrerio.carwash.user.entities.HomepageData;
import com.dorrerio.carwash.user.entities.PromotionEntity;
import com.dorrerio.carwash.user.entities.ReceivedPushEntity;
import com.dorrerio.carwash.user.entities.RecommendTip;
import com.dorrerio.carwash.user.entities.StoreData;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.entities.StoreTipEntity;
import com.dorrerio.carwash.user.entities.UnreadEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.common.MessagesActivity;
import com.dorrerio.carwash.user.uis.activities.home.CommodityDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.home.CommodityListActivity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseCellActivity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseLockerActivity;
import com.dorrerio.carwash.user.uis.activities.home.MapChooseStoreActivity;
import com.dorrerio.carwash.user.uis.activities.home.StoreDetailsActivity;
import com.dorrerio.carwash.user.uis.activities.home.StoreListOrChangeActivity;
import com.dorrerio.carwash.user.uis.activities.home.VideoPlayActivity;
import com.dorrerio.carwash.user.uis.adapters.HomePageAdapter;
import com.dorrerio.carwash.user.uis.dialogs.RecviedCarDialog;
import com.dorrerio.carwash.user.utils.JumpUtils;
import com.dorrerio.carwash.user.utils.LeakCanaryUtils;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.dorrerio.carwash.user.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.fragments.BaseStateRefreshLoadingFragment;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomepageFragment extends BaseStateRefreshLoadingFragment<Object> implements AMapLocationListener {

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_traffic)
    TextView tvTraffic;
    @BindView(R.id.v_message)
    TextView vMessage;
    @BindView(R.id.img_message)
    ImageView imgMessage;
    @BindView(R.id.v_message_dot)
    View vMessageDot;
    @BindView(R.id.head_root)
    FrameLayout headRoot;

    /**
     * Header colour reported by the adapter, stored fully opaque; setHeadBgColor reuses only its
     * RGB channels.
     */
    private int hearBgColor;
    /**
     * District from the last successful page-1 response, sent back with every later request; it is
     * null until one arrives.
     */
    private GeoDistrictEntity geoDistrict;
    /**
     * Created on first need and then reused for both order types.
     */
    private RecviedCarDialog<String> tipDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarUtil.setHeadViewPadding(getActivity(), headRoot);

        // The guard keeps a second init from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The fragment is passed both as owner and as AMapLocationListener, so onLocationChanged
        // receives the fixes.
        LocationUtils.getInstance(getContext()).register(this, this);
    }

    /**
     * Shows the header at alpha 156 of 255, or makes it fully transparent, while keeping the
     * adapter-supplied RGB.
     */
    private void setHeadBgColor(boolean show) {
        if (headRoot != null) {
            headRoot.setBackgroundColor(Color.argb(show ? 156 : 0, Color.red(hearBgColor), Color.green(hearBgColor), Color.blue(hearBgColor)));
        }
    }

    /**
     * True once the first item's bottom edge has moved above the status bar plus a 48dp bar. With
     * a 24px status bar and 48dp = 144px, the threshold is 168: a bottom at 300 gives false, at
     * 100 gives true. If position 0 is not the first visible item, or its view is missing,
     * itemBottom stays 0 and the result is true.
     */
    private boolean isFirstItemScrollOver() {
        GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int itemBottom = 0;
        if (manager != null && manager.findFirstVisibleItemPosition() == 0) {
            View item = manager.findViewByPosition(0);
            if (item != null) {
                int[] location = new int[2];
                item.getLocationOnScreen(location);
                int itemTop = location[1];
                itemBottom = itemTop + item.getHeight();
            }
        }
        return StatusBarUtil.getStatusBarHeight(getContext()) + ScreenUtil.dp2px(48.0F) > itemBottom;
    }

    @Override
    protected MultiItemTypeAdapter<Object> getAdapter() {
        HomePageAdapter adapter = new HomePageAdapter(getActivity(), mItems);
        adapter.setOnOperateListener(new HomePageAdapter.OnOperateListener() {
            @Override
            public void onchangeActionBarBgClick(int hearBgColor) {
                // Alpha is forced to 255 here, so setHeadBgColor alone decides the transparency.
                HomepageFragment.this.hearBgColor = Color.argb(255, Color.red(hearBgColor), Color.green(hearBgColor), Color.blue(hearBgColor));
                // Applies the colour at once according to the current scroll position, not on the
                // next scroll.
                setHeadBgColor(isFirstItemScrollOver());
            }

            @Override
            public void onBannerCclick(BannerEntity bannerEntity) {
                JumpUtils.getInstance().onBannerClick((BaseActivity) getActivity(),bannerEntity);
            }
        });
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three columns: commodities and stores take one cell each, every other row spans the full
        // width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions outside mItems, such as a load-more footer, get the full width of 3.
                if (position < 0 || position >= mItems.size()) {
                    return 3;
                }
                Object item = mItems.get(position);
                return item instanceof CommodityEntity || item instanceof StoreEntity ? 1 : 3;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
        super.onItemClick(view, viewHolder, o, position);
        // Home tab buttons are told apart by the clicked view id. Wash and beauty go through the
        // arrival-type choice; store and locker open map pickers.
        if (o instanceof HomeTabEntity) {
            switch (view.getId()) {
                case R.id.ll_wash:
                    showTipDialog("WASH");
                    break;
                case R.id.ll_beauty:
                    showTipDialog("BEAUTY");
                    break;
                case R.id.ll_store:
                    startActivity(MapChooseStoreActivity.class);
                    break;
                case R.id.ll_locker:
                    startActivity(MapChooseLockerActivity.class);
                    break;
            }
        }
        // A HomeTabEntity also reaches this chain but matches none of its types. The tip rows
        // react only to their "more" view; store, commodity and promotion rows react to any click.
        Bundle bundle = new Bundle();
        if (o instanceof StoreTipEntity && view.getId() == R.id.tv_store_more) {
            bundle.putString("value_1", "WASH,BEAUTY");
            bundle.putBoolean("value_2", false);
            startActivity(StoreListOrChangeActivity.class, bundle);
        } else if (o instanceof RecommendTip && view.getId() == R.id.tv_recommend_more) {
            startActivity(CommodityListActivity.class);
        } else if (o instanceof StoreEntity) {
            bundle.putLong("value_1", ((StoreEntity) o).getStoreId());
            startActivity(StoreDetailsActivity.class, bundle);
        } else if (o instanceof CommodityEntity) {
            bundle.putLong("value_1", ((CommodityEntity) o).getCommodityId());
            startActivity(CommodityDetailsActivity.class, bundle);
        } else if (o instanceof PromotionEntity) {
            bundle.putParcelable("value_1", (PromotionEntity) o);
            startActivity(VideoPlayActivity.class, bundle);
        }
    }

    /**
     * If an arrival type was already saved for this order type, it jumps straight to the map.
     * Otherwise the dialog asks once: ensure picks STORE, cancel picks USER. The answer is saved
     * in startMapChooseCellAct, so later taps skip the dialog.
     */
    private void showTipDialog(String orderType) {
        String arrivealType = DataSharedPreferences.getArrivealTypeByOrderType(orderType);
        if (!TextUtils.isEmpty(arrivealType)) {
            startMapChooseCellAct(arrivealType, orderType);
        } else {
            if (tipDialog == null) {
                tipDialog = new RecviedCarDialog<>(getContext());
                tipDialog.setOnOperatClickListener(new RecviedCarDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String orderType) {
                        startMapChooseCellAct(CarOrderConstants.OderArrivalType.STORE.getType(), orderType);
                    }

                    @Override
                    public void onCancelClick(String orderType) {
                        startMapChooseCellAct(CarOrderConstants.OderArrivalType.USER.getType(), orderType);
                    }
                });
            }
            tipDialog.show(orderType);
        }
    }

    private void startMapChooseCellAct(String arrivalType, String orderType) {
        // Saving before navigating makes the choice stick for the next tap on the same order type.
        DataSharedPreferences.saveArrivealTypeByOrderType(orderType, arrivalType);
        Bundle bundle = new Bundle();
        bundle.putString("value_1", arrivalType);
        bundle.putString("value_2", orderType);
        startActivity(MapChooseCellActivity.class, bundle);
    }

    @Override
    protected void loadData(final int page) {
        // Position comes from the location helper, while geoDistrict comes from the previous
        // response. A first load therefore sends a null district.
        LatLng locationLatLng = LocationUtils.getInstance(getContext()).getLocationLatLng();
        NetService.getInstance().homePageData(this.geoDistrict, locationLatLng.longitude, locationLatLng.latitude, page)
                .compose(this.<HomepageData>bindLifeCycle())
                .subscribe(new CustomApiCallback<HomepageData>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        // A failed first page falls back to the cached page-1 data. Only when
                        // nothing is cached is loading ended as failed.
                        if (1 == page) {
                            HomepageData homepageData = DataSharedPreferences.getHomePageData();
                            if (homepageData != null) {
                                updateLoadData(homepageData, page);
                            } else {
                                ((HomePageAdapter) mInnerAdapter).setAutoScrollPause(false);
                                loadingComplete(false, 1000000);
                            }
                        } else {
                            ((HomePageAdapter) mInnerAdapter).setAutoScrollPause(false);
                            loadingComplete(false, 100000);
                        }
                    }

                    @Override
                    public void onNext(HomepageData homepageData) {
                        // A null body or a null commodity list is rejected with code 9001, and
                        // page 1 also needs a district (9002). The data is then neither applied
                        // nor cached.
                        if (homepageData == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (homepageData.getShoppingEntities() == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        if (page == 1) {
                            if (homepageData.getGeoDistrictEntity() == null) {
                                throw new ResultException(9002, "定位参数异常");
                            }
                            // Only a valid first page is cached, which is what the error path
                            // above reads back.
                            DataSharedPreferences.saveHomePageData(homepageData);
                        }
                        updateLoadData(homepageData, page);
                    }
                });
    }

    /**
     * Page 1 rebuilds mItems in this order: banner, tab row, promotion only when it has a video
     * link, store tip plus store block when stores exist, recommend tip plus commodities when any
     * exist. Later pages only append commodities.
     */
    private void updateLoadData(HomepageData homepageData, int page) {
        HomePageInfo pageInfo = homepageData.getHomePageInfo();
        List<CommodityEntity> commodityEntities = homepageData.getShoppingEntities();
        if (1 == page) {
            // Keeps the returned district so the next request, including load-more, is sent with
            // it.
            this.geoDistrict = homepageData.getGeoDistrictEntity();
            showLocationInfo(pageInfo, geoDistrict);
            mItems.clear();
            mItems.add(new BannerData(pageInfo.getBanner()));
            mItems.add(new HomeTabEntity());
            if (pageInfo.getPromotion() != null && !TextUtils.isEmpty(pageInfo.getPromotion().getVideoLink())) {
                mItems.add(pageInfo.getPromotion());
            }
            if (pageInfo.getStore() != null && pageInfo.getStore().size() > 0) {
                mItems.add(new StoreTipEntity());
                mItems.add(new StoreData(pageInfo.getStore()));
            }
            if (commodityEntities.size() > 0) {
                mItems.add(new RecommendTip());
                mItems.addAll(commodityEntities);
            }
        } else {
            if (commodityEntities.size() > 0) {
                mItems.addAll(commodityEntities);
            }
        }
        mAdapter.notifyDataSetChanged();
        // The response's total page count is handed to loadingComplete, which takes it from there.
        loadingComplete(true, homepageData.getTotolPage());
        ((HomePageAdapter) mInnerAdapter).setAutoScrollPause(isFirstItemScrollOver());
    }

    private void showLocationInfo(HomePageInfo pageInfo, GeoDistrictEntity geoDistrictEntity) {
        // A null city becomes empty. Names longer than 5 characters keep 4 plus an ellipsis: a
        // 6-character name becomes its first 4 characters and "…", while a 5-character name is
        // shown whole.
        String fullLocation = geoDistrictEntity.getCity() != null ? geoDistrictEntity.getCity() : "";
        if (fullLocation.length() > 5) {
            fullLocation = String.format("%s…", fullLocation.substring(0, 4));
        }
        tvLocation.setText(fullLocation);
        tvLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_home, 0, 0, 0);
        tvTraffic.setText(pageInfo.getLimitLine());
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        // On every scroll step the same check pauses the banner and shows the header background
        // once the first item has gone under the header.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean firstItemScrolledOver = isFirstItemScrollOver();
                ((HomePageAdapter) mInnerAdapter).setAutoScrollPause(firstItemScrolledOver);
                setHeadBgColor(firstItemScrolledOver);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @OnClick(R.id.rl_message)
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before opening the messages screen.
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_message:
                startActivity(MessagesActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedUnread(UnreadEntity unread) {
        // Message and notice counts are added, and the dot shows while their sum is positive.
        long count = unread.getMessageUnread() + unread.getNoticeUnread();
        vMessageDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts on every visibility change, hidden as well as shown.
        EventBus.getDefault().post(new ReceivedPushEntity());
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Undoes the location registration from init. It is also harmless after onLocationChanged
        // has already unregistered.
        LocationUtils.getInstance(getContext()).unregister(this);
        super.onDestroy();
    }

    @Override
    protected void dealLeackCanary() {
        LeakCanaryUtils.watchLeakCanary(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means a usable fix. The listener is removed straight away, so only the
            // first good fix triggers the refresh; failures are only logged and the listener stays
            // registered.
            if (aMapLocation.getErrorCode() == 0) {
                LocationUtils.getInstance(getContext()).unregister(this);
                onfresh();
            } else {
                Logger.e(String.format("AmapError：\n\tlocation Error\n\t\tErrCode:%s\n\t\terrInfo:%s",
                        aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
            }
        } else {
            Logger.e("AmapError：\n\tlocation Error\n\t\tErrCode:null\n\t\terrInfo:null");
        }
    }

    @Override
    protected void setupRefreshAndLoadMore() {
        // The private field mContentView of SwipeRefreshHelper is set to the RecyclerView through
        // reflection. If that fails, the stack trace is printed and setup carries on.
        mSwipeRefreshHelper = new SwipeRefreshHelper(mLayoutRefresh);
        try {
            Field field;
            field = mSwipeRefreshHelper.getClass().getDeclaredField("mContentView");
            field.setAccessible(true);
            field.set(mSwipeRefreshHelper, mRecyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSwipeRefreshHelper.setOnSwipeRefreshListener(this);
        mSwipeRefreshHelper.setOnLoadMoreListener(this);
        // Starts the first load as soon as the listeners are attached, without waiting for a
        // location fix.
        autoRefresh();
    }

    @Override
    protected RecyclerView.Adapter dealAnimationAdapter(RecyclerView.Adapter adapter) {
        // Returns the adapter as is, with no animation wrapper.
        return adapter;
    }
}
