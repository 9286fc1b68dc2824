/*
 * Shows a paged list of stores around a reference point, either to pick one and hand it back to
 * the caller or to open a store's details. The intent extras set the mode, the store type and an
 * optional CellEntity whose coordinates replace the device location. init registers for location
 * fixes and turns debounced search-box edits into a keyword and a refresh. loadData then rebuilds
 * the reference point, asks NetService for the page and fills mItems, and the adapter measures
 * each store's straight-line distance from that same point. The first good location fix
 * unregisters the listener and refreshes once, and onDestroy unregisters again.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 门店列表
 */

public class StoreListOrChangeActivity extends BaseStateRefreshingLoadingActivity<StoreEntity> implements AMapLocationListener {

    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.tv_point_not_repeat)
    TextView tvPointNotRepeat;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    /**
     * Search text sent with every page request, set from the search box after each debounced
     * change.
     */
    private String keyword;
    /**
     * Taken from the value_1 extra and passed unchanged to nearStore.
     */
    private String storeType;
    /**
     * Origin for both the request and the distance labels. It is reassigned at the start of every
     * loadData, so the rows and their distances always share one point.
     */
    private LatLng locationLatLng;
    /**
     * True, which is also the default when the extra is missing, means a tapped store is returned
     * to the caller; false means a tap opens its details.
     */
    private boolean isChooseStore;
    /**
     * Optional. When present, its coordinates replace the device location as the origin.
     */
    private CellEntity cellEntity;

    /**
     * Reads the launch extras as a side effect, so the fields above are filled only when the base
     * class asks for the title. It relies on llSearch already being bound, and shows the search
     * bar only in choose mode.
     */
    @Override
    protected String getTitleText() {
        storeType = getIntent().getStringExtra("value_1");
        isChooseStore = getIntent().getBooleanExtra("value_2", true);
        cellEntity = getIntent().getParcelableExtra("value_3");
        if (!isChooseStore) {
            llSearch.setVisibility(View.GONE);
        } else {
            llSearch.setVisibility(View.VISIBLE);
        }
        return isChooseStore ? "更换门店" : "附近门店";
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_store;
    }

    /**
     * The base init runs first, then this activity registers for location fixes and subscribes to
     * the search box.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        LocationUtils.getInstance(this).register(this, this);
        hideSoftKey(etSearch);
        // Typing "abc" quickly gives one refresh, not three, because each change waits for 600 ms
        // without a further edit. debounce emits on RxJava's computation scheduler, so the second
        // observeOn is what brings onNext back to the main thread, where the views may be touched.
        RxTextView.textChanges(etSearch)
                .observeOn(AndroidSchedulers.mainThread())
                .debounce(600, TimeUnit.MILLISECONDS)
                .compose(this.<CharSequence>bindLifeCycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomApiCallback<CharSequence>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        Logger.e(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // Reads the box itself rather than the emitted value, then triggers the
                        // base class refresh with the new keyword.
                        keyword = etSearch.getText().toString();
                        autoRefresh();
                    }
                });
    }

    /**
     * Asks the input method to show the keyboard for view, then hides it for that view's window.
     * It does nothing if the service is unavailable.
     */
    private void hideSoftKey(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each row gets a cover with corner radius 4, the name, the address and a distance. The
     * distance is AMapUtils' straight-line metres from locationLatLng to the store's latitude and
     * longitude, formatted by FormatUtils. The label wording says "from the chosen community" only
     * in choose mode with a CellEntity, but both branches measure from the same origin.
     */
    @Override
    protected MultiItemTypeAdapter<StoreEntity> getAdapter() {
        return new BaseAdapter<StoreEntity>(this, R.layout.item_store_list, mItems) {
            @Override
            protected void convert(CommonHolder holder, StoreEntity item, int position) {
                GlideUtils.loadRoundImage(mContext, item.getCover(), holder.getView(R.id.img_cover), 4);
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_address, item.getAddress());
                if (isChooseStore && cellEntity != null) {
                    holder.setText(R.id.tv_distance, String.format("距离所选小区：%s", FormatUtils.getInstance().getDistance(AMapUtils.calculateLineDistance(locationLatLng, new LatLng(item.getLatitude(), item.getLongitude())))));
                } else
                    holder.setText(R.id.tv_distance, String.format("距离当前位置：%s", FormatUtils.getInstance().getDistance(AMapUtils.calculateLineDistance(locationLatLng, new LatLng(item.getLatitude(), item.getLongitude())))));
            }
        };
    }

    /**
     * The base handler runs first. In choose mode the tapped StoreEntity goes back under value_1
     * with RESULT_OK and the screen closes; otherwise StoreDetailsActivity opens with the store id
     * under value_1.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, StoreEntity item, int position) {
        super.onItemClick(view, holder, item, position);
        if (isChooseStore) {
            Intent intent = new Intent();
            intent.putExtra("value_1", item);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("value_1", item.getStoreId());
            startActivity(StoreDetailsActivity.class, bundle);
        }
    }

    @Override
    protected void loadData(final int page) {
        // Uses the CellEntity coordinates if present, otherwise the last location LocationUtils
        // holds. The request takes longitude before latitude.
        locationLatLng = cellEntity != null ? new LatLng(cellEntity.getLatitude(), cellEntity.getLongitude()) : LocationUtils.getInstance(this).getLocationLatLng();
        NetService.getInstance()
                .nearStore(storeType, locationLatLng.longitude, locationLatLng.latitude, page, keyword)
                .compose(this.<PageListEntity<StoreEntity>>bindLifeCycle())
                .subscribe(new CustomApiCallback<PageListEntity<StoreEntity>>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(false, 1000000);
                    }

                    @Override
                    public void onNext(PageListEntity<StoreEntity> entity) {
                        // RxJava routes an exception thrown in onNext to the error path, so a null
                        // body ends up there with code 9001.
                        if (null == entity)
                            throw new ResultException(9001, "返回参数异常");
                        // Page 1 replaces the list, so a refresh or a new keyword starts clean,
                        // and later pages append. For example, page 1 with 10 stores followed by
                        // page 2 with 10 stores leaves 20 rows.
                        if (page == 1) {
                            mItems.clear();
                            mItems.addAll(entity.getContent());
                        } else {
                            mItems.addAll(entity.getContent());
                        }
                        mAdapter.notifyDataSetChanged();
                        // Hands the server's total page count to the base class together with the
                        // success flag.
                        loadingComplete(true, entity.getTotalPages());
                    }
                });
    }


    /**
     * Only a fix with error code 0 unregisters the listener and reloads, so the list refreshes
     * once with the fresh position. A non-zero code or a null fix is only logged, and the listener
     * stays registered for the next update.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                LocationUtils.getInstance(this).unregister(this);
                onfresh();
            } else {
                String errText = "AmapError：" + "\n\tlocation Error"
                        + "\n\t\tErrCode:" + amapLocation.getErrorCode()
                        + "\n\t\terrInfo:" + amapLocation.getErrorInfo();
                Logger.e(errText);
            }
        } else {
            String errText = "AmapError：" + "\n\tlocation Error"
                    + "\n\t\tErrCode:" + null
                    + "\n\t\terrInfo:" + null;
            Logger.e(errText);
        }
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    /**
     * Unregisters again because a successful fix may never have arrived, which would leave the
     * listener registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationUtils.getInstance(this).unregister(this);
    }

    @OnClick(R.id.img_clear)
    public void onViewClicked() {

    }
}
