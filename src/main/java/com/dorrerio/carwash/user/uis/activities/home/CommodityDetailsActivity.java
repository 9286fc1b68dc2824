/*
 * Shows one commodity, with an image banner, price, name, tags and intro, and lets the user add it
 * to the cart, open the cart or buy it at once. getTitleText reads the commodity id, and onRefresh
 * uses that id to load the details and the cart quantity. The result fills the UI and builds
 * entity, a one-unit order line that onBuyNowAction passes to the order screen. Every action first
 * checks for a login token and goes to login if there is none. After a successful add to cart, and
 * on each resume after the first, the details are reloaded to update the cart badge.
 */
package com.dorrerio.carwash.user.uis.activities.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.CarQuantity;
import com.dorrerio.carwash.user.entities.CommodityDetailsEntity;
import com.dorrerio.carwash.user.entities.CommodityDetailsInfo;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.PreviewInfoEntity;
import com.dorrerio.carwash.user.nets.CustomApiCallback;
import com.dorrerio.carwash.user.nets.Net;
import com.dorrerio.carwash.user.nets.NetService;
import com.dorrerio.carwash.user.uis.activities.order.shop.ShoppingCartActivity;
import com.dorrerio.carwash.user.uis.activities.order.shop.SureGoodsOrderActivity;
import com.dorrerio.carwash.user.uis.activities.password.PwdLoginActivity;
import com.dorrerio.carwash.user.uis.adapters.NorBannerAdapter;
import com.dorrerio.carwash.user.uis.widgets.CustomFlowLayout;
import com.dorrerio.carwash.user.uis.widgets.viewpager.AutoScrollViewPager;
import com.dorrerio.carwash.user.uis.widgets.viewpager.ViewPagerIndicator;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.PictureSelectorUtil;
import com.dorrerio.carwash.user.utils.StatusBarUtil;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.StorageUrlSignUtils;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.ArrayList;
import java.util.List;

public class CommodityDetailsActivity extends BaseStateRefreshingActivity {
    @BindView(R.id.asvp_banner)
    AutoScrollViewPager asvpBanner;
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.cfl_tags)
    CustomFlowLayout cflTags;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.img_trolley)
    ImageView imgTrolley;
    @BindView(R.id.v_trolley_number)
    TextView vTrolleyNumber;
    @BindView(R.id.tv_join_trolley)
    TextView tvJoinCart;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    private NorBannerAdapter<String> bannerAdaper;
    private CommodityEntity entity;
    /**
     * 0 when the intent carries no value_1 extra; every request uses this id.
     */
    private long commodityId;

    @Override
    public int getContentViewId() {
        // Makes the status bar transparent before the layout id is returned; init then pads llRoot
        // to account for the status bar.
        StatusBarUtil.setTransparent(this, false);
        return R.layout.activity_commdity_details;
    }

    @Override
    protected String getTitleText() {
        // The id is read as a side effect of title lookup, so it must run before onRefresh or
        // joinCart uses commodityId.
        commodityId = getIntent().getLongExtra("value_1", 0);
        return "商品详情";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarUtil.setHeadViewPadding(CommodityDetailsActivity.this, llRoot);
    }

    private boolean first = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume; each later one reloads, e.g. after returning from the cart or
        // login screen.
        if (first) {
            first = false;
        } else {
            autoRefresh();
        }
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().comodityDetailsInfo(commodityId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<CommodityDetailsInfo>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                        loadingComplete(StateLayout.STATE_EMPTY);
                    }

                    @Override
                    public void onNext(CommodityDetailsInfo data) {
                        CommodityDetailsEntity commodityEntity = data.getDetailsEntity();
                        CarQuantity cartQuantity = data.getCarQuantity();
                        // Both parts are needed: the details fill the page and the quantity drives
                        // the badge. If either is missing, this throws before the UI or entity
                        // changes.
                        if (commodityEntity == null || cartQuantity == null) {
                            throw new ResultException(9001, "返回参数异常");
                        }
                        // entity copies only the fields the order screen needs, with a quantity of
                        // 1 for a single-item purchase.
                        entity = new CommodityEntity();
                        entity.setCommodityId(commodityEntity.getCommodityId());
                        entity.setName(commodityEntity.getName());
                        entity.setCover(commodityEntity.getCover());
                        entity.setPrice(commodityEntity.getPrice());
                        entity.setBoughtNum(1L);
                        updateUI(commodityEntity);
                        updateCartNumberUI(cartQuantity);
                        loadingComplete(StateLayout.STATE_CONTENT);
                    }
                });
    }

    private void updateCartNumberUI(CarQuantity cartQuantity) {
        // A quantity of 0 hides the badge; any other value shows it with that number.
        vTrolleyNumber.setVisibility(cartQuantity.getQuantity() == 0 ? View.GONE : View.VISIBLE);
        vTrolleyNumber.setText(String.valueOf(cartQuantity.getQuantity()));
    }

    private void updateUI(CommodityDetailsEntity commodityEntity) {
        updateBanner(commodityEntity.getImages());
        tvPrice.setText(CommonUtil.getTwoMoney(commodityEntity.getPrice()));
        updateTags(commodityEntity.getTags());
        tvShopName.setText(commodityEntity.getName());
        // An empty or null intro shows placeholder text.
        tvIntro.setText(TextUtils.isEmpty(commodityEntity.getIntro()) ? "暂无简介" : commodityEntity.getIntro());
    }

    private void updateBanner(List<String> banners) {
        // The adapter and its preview listener are created once; later refreshes only swap its
        // image list and notify the pager.
        if (bannerAdaper == null) {
            bannerAdaper = new NorBannerAdapter<>(this, banners);
            // Tapping an image opens a preview of every banner image, starting at the tapped
            // position. Each URL is signed, and all previews use the tapped view's on-screen
            // bounds.
            bannerAdaper.setOnPagerClickListener((position, entity1, entities, iv) -> {
                Rect bounds = PictureSelectorUtil.getViewBoundsRect(CommodityDetailsActivity.this, iv);
                List<PreviewInfoEntity> previewInfos = new ArrayList<>();
                for (int i = 0; i < entities.size(); i++) {
                    previewInfos.add(new PreviewInfoEntity(StorageUrlSignUtils.getInstance().signUrl(
                            CommodityDetailsActivity.this, entities.get(i)), bounds));
                }
                PictureSelectorUtil.showPicturePreview(CommodityDetailsActivity.this, previewInfos, position);
            });
            asvpBanner.setAdapter(bannerAdaper);
        } else {
            bannerAdaper.setBannerEntities(banners);
            bannerAdaper.notifyDataSetChanged();
            if (asvpBanner.getAdapter() != null) {
                asvpBanner.getAdapter().notifyDataSetChanged();
            }
        }
        // Dots are built only for more than one page: 3 images give a 3-dot indicator, while 1
        // image clears any earlier dots.
        if (bannerAdaper.getCount() > 1) {
            new ViewPagerIndicator.Builder(CommodityDetailsActivity.this, asvpBanner, llIndicator, bannerAdaper.getCount())
                    .setDotHeightByDp(6).setDotWidthByDp(16).setMarginByDp(1.5f)
                    .setSelectorDrawable(R.drawable.ic_banner_indicator).build();
        } else {
            llIndicator.removeAllViews();
        }
        // The banner is hidden when the list is empty.
        asvpBanner.setVisibility(bannerAdaper == null || bannerAdaper.getCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    private void updateTags(List<String> tags) {
        // Clearing first keeps refreshes from adding the same tags twice; a null list leaves the
        // area empty.
        cflTags.removeAllViews();
        if (tags == null) return;
        TextView textView;
        for (String tag : tags) {
            // Each tag view is inflated with cflTags as parent but not attached, then added
            // explicitly.
            textView = (TextView) LayoutInflater.from(CommodityDetailsActivity.this).inflate(R.layout.activity_shop_tag, cflTags, false);
            textView.setText(tag);
            cflTags.addView(textView);
        }
    }

    @OnClick({R.id.ll_cart, R.id.tv_join_trolley, R.id.tv_buy_now})
    public void onViewClicked(View view) {
        if (beFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_cart:
                // All three actions require a non-empty token; without one, the user goes to the
                // login screen instead.
                if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                    startActivity(ShoppingCartActivity.class);
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.tv_join_trolley:
                if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                    joinCart();
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.tv_buy_now:
                if (!TextUtils.isEmpty(Net.getInstance().getToken())) {
                    onBuyNowAction();
                } else {
                    startLoginActivity();
                }
                break;
            default:
                break;
        }
    }

    private void startLoginActivity() {
        Bundle bundle = new Bundle();
        // value_1 true is passed to PwdLoginActivity with every login request from this screen.
        bundle.putBoolean("value_1", true);
        startActivity(PwdLoginActivity.class, bundle);
    }

    private void joinCart() {
        showProgressDialog(getString(R.string.wait));
        // The button stays disabled until the request ends either way, so an add is not repeated
        // while one is pending.
        tvJoinCart.setEnabled(false);
        NetService.getInstance().addToCart(commodityId)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        tvJoinCart.setEnabled(true);
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String data) {
                        hideProgress();
                        tvJoinCart.setEnabled(true);
                        // Reloading after a successful add updates the cart badge with the
                        // server's count.
                        autoRefresh();
                    }
                });
    }

    private void onBuyNowAction() {
        ArrayList<CommodityEntity> entities = new ArrayList<>();
        // Sends the one-unit entity built in onRefresh as a single-item list under value_1, with
        // value_2 false.
        entities.add(entity);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("value_1", entities);
        bundle.putBoolean("value_2", false);
        startActivity(SureGoodsOrderActivity.class, bundle);
    }
}
