/*
 * Shows one store's details, loaded by an id from the launching intent: a banner, name, address,
 * intro, contact, and the straight-line distance from the current position. getTitleText reads the
 * id, and each onRefresh requests the store by that id. A result is kept in the entity field,
 * pushed to the views by updateUI, and switches the state layout to content; an API error shows a
 * toast and the error state. The navigation icon needs that kept entity, so it does nothing before
 * the first successful load. The contact cell dials whatever number the phone text view currently
 * shows.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.entities.StoreHomeDetailsEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.adapters.NorBannerAdapter;
import com.dorrerio.carwash.user.uis.dialogs.MapChooseDialog;
import com.dorrerio.carwash.user.uis.widgets.viewpager.AutoScrollViewPager;
import com.dorrerio.carwash.user.uis.widgets.viewpager.ViewPagerIndicator;
import com.dorrerio.carwash.user.utils.FormatUtils;
import com.dorrerio.carwash.user.utils.LocationUtils;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.List;

public class StoreDetailsActivity extends BaseStateRefreshingActivity {

    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.img_navigation)
    ImageView imgNavigation;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.pre_refresh)
    SwipeRefreshLayout preRefresh;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.ll_cell)
    LinearLayout llCell;
    @BindView(R.id.asvp_banner)
    AutoScrollViewPager asvpBanner;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;

    /**
     * Id passed to storeDetails; 0 when the intent carries no "value_1" extra.
     */
    private long storeId;

    @Override
    protected String getTitleText() {
        // The store id is taken from the launching intent
        this.storeId = getIntent().getLongExtra("value_1", 0);
        return "门店详情";
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_store_details;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().storeDetails(storeId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<StoreHomeDetailsEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        showToast(e.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(StoreHomeDetailsEntity entity) {
                        // A null body becomes a ResultException with code 9001 rather than
                        // reaching updateUI, which would dereference it.
                        if (entity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // Assigned before updateUI because updateUI reads the store coordinates
                        // from this field, not from its parameter.
                        StoreDetailsActivity.this.entity = entity;
                        updateUI(entity);
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    /**
     * Last store loaded successfully; stays null until the first result, which is what makes
     * navigation return early.
     */
    private StoreHomeDetailsEntity entity;

    private void updateUI(StoreHomeDetailsEntity entity) {
        updateBanner(entity.getImages());
        tvStoreName.setText(entity.getName());
        tvAddress.setText(entity.getAddress());
        // A null or empty intro shows placeholder text instead of a blank line.
        tvIntro.setText(TextUtils.isEmpty(entity.getIntro()) ? "暂无简介" : entity.getIntro());
        // Contact name followed by a colon, e.g. "Name" becomes "Name:"; the phone is set
        // separately.
        tvUserName.setText(String.format("%s:", entity.getContactName()));
        tvUserPhone.setText(entity.getContactMobile());
        // Distance is written only when a current position is known; otherwise tvDistance keeps
        // whatever text it had before.
        LatLng latLng = LocationUtils.getInstance(this).getLocationLatLng();
        if (latLng != null) {
            // AMapUtils.calculateLineDistance gives straight-line metres between the two points,
            // which FormatUtils turns into display text.
            float distance = AMapUtils.calculateLineDistance(latLng, new LatLng(this.entity.getLatitude(), this.entity.getLongitude()));
            tvDistance.setText(String.format("距离当前位置：%s", FormatUtils.getInstance().getDistance(distance)));
        }
    }

    /**
     * Created on the first load and reused afterward, so a refresh swaps the image list instead of
     * installing a new adapter.
     */
    private NorBannerAdapter<String> bannerAdaper;

    private void updateBanner(List<String> images) {
        if (bannerAdaper == null) {
            bannerAdaper = new NorBannerAdapter<>(this, images);
            asvpBanner.setAdapter(bannerAdaper);
        } else {
            // Later loads replace the list, then notify both this adapter and the pager's current
            // adapter.
            bannerAdaper.setBannerEntities(images);
            bannerAdaper.notifyDataSetChanged();
            if (asvpBanner.getAdapter() != null) {
                asvpBanner.getAdapter().notifyDataSetChanged();
            }
        }

        // Dots are built only for two or more images; going from 3 images to 1 removes the old
        // dots instead of leaving three.
        if (bannerAdaper.getCount() > 1) {
            new ViewPagerIndicator.Builder(this, asvpBanner,
                    llIndicator, bannerAdaper.getCount()).setDotHeightByDp(6.0f).setDotWidthByDp(16f).
                    setMarginByDp(1.5f).setSelectorDrawable(R.drawable.ic_banner_indicator)
                    .build();
        } else {
            llIndicator.removeAllViews();
        }
        // The pager is hidden when the image list is empty and shown for one or more images.
        asvpBanner.setVisibility(bannerAdaper != null && bannerAdaper.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.img_navigation, R.id.ll_cell})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_navigation:
                navigation();
                break;
            case R.id.ll_cell:
                // Read back from the view that updateUI filled with the contact mobile; before any
                // load it is empty, so the tap is ignored.
                String phone = tvUserPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    AFUtil.toCall(this, phone);
                }
                break;
        }
    }

    protected void navigation() {
        if (this.entity == null) {
            return;
        }
        MapChooseDialog dialog = new MapChooseDialog(this);
        dialog.setOnMapChoosedListener(new MapChooseDialog.OnMapChoosedListener() {
            @Override
            public void onMapChoosed(int type, NavigationCache data) {
                openNavigation(type, data);
            }
        });
        // Destination built from the loaded store with driving as the navigation type; the dialog
        // hands the chosen map type and this data to the listener above.
        dialog.show(new NavigationCache(entity.getStoreId(), entity.getLongitude(), entity.getLatitude(),
                entity.getName(), AFUtil.NavigationType.DRIVE));
    }

    protected void openNavigation(int type, NavigationCache data) {
        // Guards against the dialog reporting a choice without destination data.
        if (data == null) {
            return;
        }
        // A false return means no map app could be opened, so the toast asks the user to install a
        // supported map app.
        if (!AFUtil.openMapNavigationByGaode(this, type, data.getLongitude(), data.getLatitude(), data.getDestination(), data.getNavigationType())) {
            showToast("请先为手机安装高德地图，百度地图，腾讯地图中的任一地图应用");
        }
    }
}
