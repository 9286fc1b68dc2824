/*
 * Pages a list of arbitrary entities in a ViewPager, one inflated image page per entity, loading
 * each image from the entity's toString(). Taps are reported through an optional listener with the
 * tapped index, the entity, the whole list and the view.
 */
package com.dorrerio.carwash.user.uis.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorrerio.carwash.user.R;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.util.List;

public class NorBannerAdapter<T> extends PagerAdapter {

    private Context context;
    private List<T> bannerEntities;

    public interface OnPagerClickListener<T> {
        void onBannerClick(int position, T entity, List<T> entities, View view);
    }

    private OnPagerClickListener<T> onPagerClickListener;

    public void setOnPagerClickListener(OnPagerClickListener<T> onPagerClickListener) {
        this.onPagerClickListener = onPagerClickListener;
    }

    public NorBannerAdapter(Context context, List<T> bannerEntities) {
        this.context = context;
        this.bannerEntities = bannerEntities;
    }

    /**
     * This only swaps the reference, so the caller must call notifyDataSetChanged afterwards for
     * the pager to pick up the new count.
     */
    public void setBannerEntities(List<T> bannerEntities) {
        this.bannerEntities = bannerEntities;
    }

    /**
     * Wraps the position by the list size, so with 3 banners position 7 gives index 1. When the
     * list is not null it must be non-empty.
     */
    public T getBanner(int position) {
        return bannerEntities != null ? bannerEntities.get(position % bannerEntities.size()) : null;
    }

    @Override
    public int getCount() {
        return bannerEntities == null ? 0 : bannerEntities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own root view, which instantiateItem returns.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        T entity = bannerEntities.get(position % getCount());
        View view = LayoutInflater.from(context).inflate(R.layout.layout_nor_banner, container,false);
        ImageView imageView = view.findViewById(R.id.img_banner_nor);
        // T must render through toString() as the image source.
        GlideUtils.loadImage(context,entity.toString(),imageView);
        imageView.setOnClickListener(v -> {
            // The list is checked again at tap time because setBannerEntities may have replaced it
            // since the page was built.
            if (onPagerClickListener != null && bannerEntities != null && bannerEntities.size() > 0) {
                onPagerClickListener.onBannerClick(position % bannerEntities.size()
                        , bannerEntities.get(position % bannerEntities.size()), bannerEntities, v);
            }
        });
        container.addView(view);
        return view;
    }
}
