package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrerio.carwash.user.R;
import com.dorrerio.carwash.user.entities.BannerData;
import com.dorrerio.carwash.user.entities.BannerEntity;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.HomeTabEntity;
import com.dorrerio.carwash.user.entities.PromotionEntity;
import com.dorrerio.carwash.user.entities.RecommendTip;
import com.dorrerio.carwash.user.entities.StoreData;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.entities.StoreTipEntity;
import com.dorrerio.carwash.user.uis.widgets.viewpager.AutoScrollViewPager;
import com.dorrerio.carwash.user.uis.widgets.viewpager.ViewPagerIndicator;
import com.dorrerio.carwash.user.utils.CommonUtil;
import com.dorrerio.carwash.user.utils.StatusBarUtil;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.glide.GlideApp;
import com.leo.afbaselibrary.utils.glide.GlideDynamicUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed adapter. Each row's delegate is picked by the item's class (BannerData, HomeTabEntity,
 * PromotionEntity, StoreTipEntity, StoreData, RecommendTip, CommodityEntity), and the ITEM_*
 * constants are the view type ids.
 */
public class HomePageAdapter extends MultiItemTypeAdapter<Object> {
    private static final int ITEM_BANNER = 1;
    private static final int ITEM_TAB = 2;
    private static final int ITEM_VIDEO = 3;
    private static final int ITEM_STORE_TIP = 4;
    private static final int ITEM_STORE = 5;
    private static final int ITEM_RECOMMEND_TIP = 6;
    private static final int ITEM_RECOMMEND = 7;
    /**
     * Set when the banner row is bound so setAutoScrollPause can reach it; null until then.
     */
    private AutoScrollViewPager asvpBanner;
    private OnOperateListener mOnOperateListener;

    public HomePageAdapter(Context context, List<Object> items) {
        super(context, items);
        addItemViewDelegate(ITEM_BANNER, new BannerDelegate());
        addItemViewDelegate(ITEM_TAB, new TabDelegate());
        addItemViewDelegate(ITEM_VIDEO, new VideoDelegate());
        addItemViewDelegate(ITEM_STORE_TIP, new StoreTipDelegate());
        addItemViewDelegate(ITEM_STORE, new StoreDelegate());
        addItemViewDelegate(ITEM_RECOMMEND_TIP, new RecommendTipDelegate());
        addItemViewDelegate(ITEM_RECOMMEND, new RecommendDelegate());
    }

    /**
     * Does nothing before the banner row is bound. While paused, banner colour updates are also
     * dropped by changeBannerBackgroudColor.
     */
    public void setAutoScrollPause(boolean isStop) {
        if (asvpBanner != null) {
            asvpBanner.setPauseAutoScroll(isStop);
        }
    }

    public void setOnOperateListener(OnOperateListener mOnOperateListener) {
        this.mOnOperateListener = mOnOperateListener;
    }

    private class BannerDelegate implements ItemViewDelegate<Object>, ViewPager.OnPageChangeListener {
        private View vHead;
        private View vAverage;
        private BannerAdaper<BannerEntity> bannerAdaper;
        private BannerAdaper.OnPagerClickListener<BannerEntity> onPagerClickListener = new BannerAdaper.OnPagerClickListener<BannerEntity>() {
            @Override
            public void onBannerClick(int position, BannerEntity data, List<BannerEntity> dataList, View itemView) {
                // Clicks on a null banner, or with no listener set, are ignored.
                if (data == null || mOnOperateListener == null) {
                    return;
                }
                mOnOperateListener.onBannerCclick(data);
            }
        };

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof BannerData;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            // Header height is the status bar plus 42dp. For example, a 72px status bar at density
            // 3 gives 72 + 126 = 198px.
            holder.setHeight(R.id.v_head, StatusBarUtil.getStatusBarHeight(mContext) + ScreenUtil.dp2px(42));
            vHead = holder.getView(R.id.v_head);
            BannerData bannerData = (BannerData) item;
            List<BannerEntity> banners = bannerData.getBannerEntities();
            asvpBanner = holder.getView(R.id.asvp_banner);
            LinearLayout indicatorLayout = holder.getView(R.id.ll_indicator);
            vAverage = holder.getView(R.id.v_average);
            // The pager adapter is built on the first bind only. Later binds swap in the new
            // banner list and notify, so the pager keeps its adapter.
            if (bannerAdaper == null) {
                bannerAdaper = new BannerAdaper<>(mContext, banners);
                bannerAdaper.setOnPagerClickListener(onPagerClickListener);
                asvpBanner.setAdapter(bannerAdaper);
            } else {
                bannerAdaper.setBannerEntities(banners);
                bannerAdaper.notifyDataSetChanged();
                if (asvpBanner.getAdapter() == null) {
                    asvpBanner.setAdapter(bannerAdaper);
                }
                if (asvpBanner.getAdapter() != null) {
                    asvpBanner.getAdapter().notifyDataSetChanged();
                }
            }
            // Dots are drawn only for two or more pages. With one or zero pages, old dots are
            // removed.
            if (bannerAdaper.getCount() > 1) {
                new ViewPagerIndicator.Builder(mContext, asvpBanner, indicatorLayout, bannerAdaper.getCount())
                        .setDotHeightByDp(6).setDotWidthByDp(16).setMarginByDp(1.5f).setSelectorDrawable(R.drawable.ic_banner_indicator)
                        .build();
            } else {
                indicatorLayout.removeAllViews();
            }
            asvpBanner.setVisibility((bannerAdaper != null && bannerAdaper.getCount() > 0) ? View.VISIBLE : View.GONE);
            // Colours the header from the first banner on bind. Later pages are coloured through
            // onPageSelected.
            if (bannerAdaper != null && bannerAdaper.getCount() > 0) {
                changeBannerAverage(bannerAdaper.getBanner(0));
            }
            asvpBanner.removeOnPageChangeListener(this);
            asvpBanner.addOnPageChangeListener(this);
        }

        /**
         * Uses the banner's cached colour when it has one. Otherwise it loads the cover bitmap and
         * derives a colour, which is then cached on the entity.
         */
        private void changeBannerAverage(BannerEntity bannerEntity) {
            if (bannerEntity == null) {
                return;
            }
            Integer color = bannerEntity.getColor();
            if (color == null) {
                if (mContext == null) {
                    return;
                }
                GlideApp.with(mContext)
                        .asBitmap()
                        .load(new GlideDynamicUrl(TextUtils.isEmpty(bannerEntity.getCover()) ? " " : bannerEntity.getCover()))
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                getBitmapPalette(resource, bannerEntity);
                            }
                        });
            } else {
                changeBannerBackgroudColor(bannerEntity, color);
            }
        }

        /**
         * Palette runs asynchronously. When no vibrant swatch exists, nothing is cached or
         * applied, so the next selection of that page loads and analyses the cover again.
         */
        private void getBitmapPalette(@NonNull Bitmap resource, BannerEntity data) {
            try {
                Palette.from(resource)
                        .generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                try {
                                    Palette.Swatch swatch = palette.getVibrantSwatch();
                                    if (swatch != null) {
                                        int rgb = swatch.getRgb();
                                        // Keeps the swatch's RGB but sets alpha to 156 of 255,
                                        // about 61% opaque.
                                        int color = Color.argb(156, Color.red(rgb), Color.green(rgb), Color.blue(rgb));
                                        data.setColor(color);
                                        changeBannerBackgroudColor(data, color);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Colour results can arrive after the pager has moved on. A colour is applied only if its
         * banner's cover matches the page now shown, and never while auto-scroll is paused.
         */
        private void changeBannerBackgroudColor(BannerEntity data, int color) {
            try {
                if (asvpBanner.isPauseAutoScroll()) {
                    return;
                }
                if (!TextUtils.equals(bannerAdaper.getBanner(asvpBanner.getCurrentItem()).getCover(), data.getCover())) {
                    return;
                }
                changeBannerBgColor(color);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        /**
         * Paints the header and the area below it, and passes the same colour to the listener so
         * the action bar can match.
         */
        private void changeBannerBgColor(int color) {
            if (vHead != null) {
                vHead.setBackgroundColor(color);
            }
            if (vAverage != null) {
                vAverage.setBackgroundColor(color);
            }
            if (mOnOperateListener != null) {
                mOnOperateListener.onchangeActionBarBgClick(color);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (bannerAdaper != null) {
                BannerEntity banner = bannerAdaper.getBanner(position);
                changeBannerAverage(banner);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_banner;
        }
    }

    private class TabDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof HomeTabEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            // One listener serves all four tiles. The receiver tells them apart by the clicked
            // view's id.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder, item, position);
                }
            };
            holder.setOnClickListener(R.id.ll_wash, clickListener);
            holder.setOnClickListener(R.id.ll_beauty, clickListener);
            holder.setOnClickListener(R.id.ll_store, clickListener);
            holder.setOnClickListener(R.id.ll_locker, clickListener);
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_tab;
        }
    }

    private class VideoDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof PromotionEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object object, int position) {
            PromotionEntity item = (PromotionEntity) object;
            holder.setImage(R.id.img_cover, item.getImageLink());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_video;
        }
    }

    private class StoreTipDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof StoreTipEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object object, int position) {
            holder.setOnClickListener(R.id.tv_store_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder, object, position);
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_store_tip;
        }
    }

    private class StoreDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof StoreData;
        }

        @Override
        public void convert(CommonHolder holder, Object object, int position) {
            StoreData item = (StoreData) object;
            RecyclerView recycler = holder.getView(R.id.pre_recycler_view);
            // The horizontal list's adapter is created once per row view. Later binds reuse it and
            // only replace its items.
            BaseAdapter<StoreEntity> adapter = (BaseAdapter<StoreEntity>) recycler.getAdapter();
            if (adapter == null) {
                recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                adapter = getAdapter(new ArrayList<StoreEntity>());
                recycler.setAdapter(adapter);
                // Clicks inside the horizontal list are forwarded to this adapter's item listener
                // with the StoreEntity and its position in that list.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                        mOnItemClickListener.onItemClick(view, holder, data, position);
                    }
                });
            }
            // The list from getItems is cleared and refilled with this row's stores before
            // notifying.
            List<StoreEntity> entities = adapter.getItems();
            entities.clear();
            entities.addAll(item.getEntities());
            adapter.notifyDataSetChanged();
        }

        private BaseAdapter<StoreEntity> getAdapter(List<StoreEntity> storeEntities) {
            return new BaseAdapter<StoreEntity>(mContext, R.layout.home_item_store, storeEntities) {
                @Override
                protected void convert(CommonHolder holder, StoreEntity item, int position) {
                    // Fits three cards across after two 27dp gaps. For example, at 1080px wide and
                    // density 3: (1080 − 2 × 81) / 3 = 306px.
                    holder.setWidth(R.id.ll_root, (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(27.0f) * 2) / 3);
                    GlideUtils.loadRoundImage(mContext, item.getCover(), holder.getView(R.id.img_cover), 4);
                    holder.setText(R.id.tv_name, item.getName());
                }
            };
        }


        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_store_data;
        }
    }

    private class RecommendTipDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof RecommendTip;
        }

        @Override
        public void convert(CommonHolder holder, Object object, int position) {
            holder.setOnClickListener(R.id.tv_recommend_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder, object, position);
                }
            });
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_recommend_tip;
        }
    }

    private class RecommendDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof CommodityEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object object, int position) {
            CommodityEntity item = (CommodityEntity) object;
            GlideUtils.loadRoundImage(mContext, item.getCover(), holder.getView(R.id.img_cover), 4);
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_price, CommonUtil.getTwoMoney(item.getPrice()));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.home_item_recommend;
        }
    }

    /**
     * Callbacks for the home page: banner taps (never with a null banner) and the colour taken
     * from the current banner.
     */
    public interface OnOperateListener {
        void onBannerCclick(BannerEntity data);

        void onchangeActionBarBgClick(int backgroundColor);
    }
}
