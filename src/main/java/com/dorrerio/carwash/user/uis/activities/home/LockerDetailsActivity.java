/*
 * Shows one storage locker: banner images, name, address, intro and door counts, plus navigation
 * and a call action. getTitleText reads the locker id from the intent, and onRefresh fetches the
 * details for that id. On success the response is kept in entity, drawn by updateUI and the state
 * layout switches to content; on error a toast appears and the error state is shown. Both click
 * actions use the stored entity, so the navigation icon and the ll_cell row do nothing until a
 * load has succeeded.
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

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.LockerDetailsEntity;
import com.dorrerio.carwash.user.entities.NavigationCache;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.adapters.NorBannerAdapter;
import com.dorrerio.carwash.user.uis.dialogs.MapChooseDialog;
import com.dorrerio.carwash.user.uis.widgets.viewpager.AutoScrollViewPager;
import com.dorrerio.carwash.user.uis.widgets.viewpager.ViewPagerIndicator;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.List;

public class LockerDetailsActivity extends BaseStateRefreshingActivity {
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
    @BindView(R.id.ll_cell)
    LinearLayout llCell;
    @BindView(R.id.tv_door_number)
    TextView tvDoorNumber;
    @BindView(R.id.tv_available_door_number)
    TextView tvAvailableDoorNumber;
    @BindView(R.id.asvp_banner)
    AutoScrollViewPager asvpBanner;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;

    /**
     * Set only in getTitleText, and 0 when the intent has no "value_1" extra; onRefresh sends
     * whatever value it holds at that time.
     */
    private long lockerId;
    /**
     * Last successfully loaded details: null before the first success, and left unchanged by a
     * failed refresh.
     */
    private LockerDetailsEntity entity;
    /**
     * Created on the first updateBanner call and reused on every later refresh.
     */
    private NorBannerAdapter<String> bannerAdaper;

    @Override
    protected String getTitleText() {
        // Reading the extra here ties lockerId to the base class calling getTitleText before the
        // first onRefresh.
        lockerId = getIntent().getLongExtra("value_1", 0);
        return "寄存柜详情";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().lockerDetails(lockerId).compose(this.<LockerDetailsEntity>bindLifeCycle())
                .subscribe(new CustomApiCallback<LockerDetailsEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_ERROR);
                    }

                    @Override
                    public void onNext(LockerDetailsEntity lockerDetailsEntity) {
                        // A null body throws before entity is assigned, so the previous details
                        // stay in place.
                        if (lockerDetailsEntity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        entity = lockerDetailsEntity;
                        updateUI(entity);
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    private void updateUI(LockerDetailsEntity entity) {
        updateBanner(entity.getImages());
        tvStoreName.setText(entity.getName());
        tvAddress.setText(entity.getAddress());
        // A null or empty intro is replaced by a fixed placeholder text.
        tvIntro.setText(TextUtils.isEmpty(entity.getIntro()) ? "暂无简介" : entity.getIntro());
        // The count values are formatted with %s after fixed labels.
        tvDoorNumber.setText(String.format("柜门数量：%s", entity.getDoorCount()));
        tvAvailableDoorNumber.setText(String.format("空闲柜门：%s", entity.getUsableCount()));
    }

    private void updateBanner(List<String> bannerEntities) {
        // The first call builds the adapter and attaches it; later calls swap the image list into
        // the same adapter.
        if (bannerAdaper == null) {
            bannerAdaper = new NorBannerAdapter<>(this, bannerEntities);
            asvpBanner.setAdapter(bannerAdaper);
        } else {
            bannerAdaper.setBannerEntities(bannerEntities);
            bannerAdaper.notifyDataSetChanged();
            if (asvpBanner.getAdapter() != null) {
                asvpBanner.getAdapter().notifyDataSetChanged();
            }
        }
        // The indicator is built only for two or more images, with one dot per image (3 images
        // give 3 dots); one image or none leaves llIndicator empty.
        if (bannerAdaper.getCount() > 1) {
            new ViewPagerIndicator.Builder(this, asvpBanner, llIndicator, bannerAdaper.getCount())
                    .setDotHeightByDp(6)
                    .setDotWidthByDp(16)
                    .setMarginByDp(1.5f)
                    .setSelectorDrawable(R.drawable.ic_banner_indicator)
                    .build();
        } else {
            llIndicator.removeAllViews();
        }
        // The banner is hidden entirely when the image list is empty.
        asvpBanner.setVisibility(bannerAdaper != null && bannerAdaper.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_locker_details;
    }

    @OnClick({R.id.img_navigation, R.id.ll_cell})
    public void onViewClicked(View view) {
        // One handler serves both bound views and branches on the clicked view's id.
        switch (view.getId()) {
            case R.id.img_navigation:
                navigation();
                break;
            case R.id.ll_cell:
                if (entity == null) return;
                String phone = entity.getServiceTel();
                // The call is skipped when no service number is present.
                if (!TextUtils.isEmpty(phone)) {
                    AFUtil.toCall(this, phone);
                }
                break;
        }
    }

    /**
     * 导航
     */
    protected void navigation() {
        if (entity == null) return;
        MapChooseDialog dialog = new MapChooseDialog(this);
        dialog.setOnMapChoosedListener(new MapChooseDialog.OnMapChoosedListener() {
            @Override
            public void onMapChoosed(int mapVersion, NavigationCache navigationCache) {
                openNavigation(mapVersion, navigationCache);
            }
        });
        // The dialog receives the locker's id, coordinates and name with driving mode, and passes
        // the chosen map version back through the listener.
        dialog.show(new NavigationCache(entity.getLockerId(), entity.getLongitude(), entity.getLatitude(), entity.getName(), AFUtil.NavigationType.DRIVE));
    }

    /**
     * 开启导航
     */
    protected void openNavigation(int mapVersion, NavigationCache navigationCache) {
        if (navigationCache == null) {
            return;
        }
        // A false result means no navigation could be opened, and the toast asks the user to
        // install one of three map apps.
        if (!AFUtil.openMapNavigationByGaode(this, mapVersion, navigationCache.getLongitude(), navigationCache.getLatitude(),
                navigationCache.getDestination(), navigationCache.getNavigationType())) {
            showToast("请先为手机安装高德地图，百度地图，腾讯地图中的任一地图应用");
        }
    }
}
