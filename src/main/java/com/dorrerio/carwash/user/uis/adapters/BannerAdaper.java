/*
 * Supplies pager pages for a list of banners. instantiateItem inflates one page per position,
 * loads that banner's cover and attaches a click handler that reports the banner through
 * OnPagerClickListener. destroyItem removes the page again. The list can be swapped through
 * setBannerEntities, after which the caller's data-change notice makes the pager rebuild its
 * pages.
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
import com.dorrerio.carwash.user.entities.BannerEntity;
import com.leo.afbaselibrary.utils.GlideUtils;

import java.util.List;

/**
 * Home banner pages: each shows its banner's cover; a tap reports the banner.
 */
public class BannerAdaper<T extends BannerEntity> extends PagerAdapter {
    private final Context context;
    private List<T> banners;
    private OnPagerClickListener<T> onPagerClickListener;

    public BannerAdaper(Context context, List<T> banners) {
        this.context = context;
        this.banners = banners;
    }

    public void setOnPagerClickListener(OnPagerClickListener<T> onPagerClickListener) {
        this.onPagerClickListener = onPagerClickListener;
    }

    /**
     * Does not notify the pager; callers must call notifyDataSetChanged for the new list to show.
     */
    public void setBannerEntities(List<T> banners) {
        this.banners = banners;
    }

    public T getBanner(int position) {
        // The position wraps by the list size: with three banners, position 5 gives index 2. A
        // null or empty list yields null instead of dividing by zero.
        return banners == null || banners.isEmpty() ? null : banners.get(position % banners.size());
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on notifyDataSetChanged, so a replaced list shows its own covers.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_nor_banner, container, false);
        ImageView imageView = view.findViewById(R.id.img_banner_nor);
        T banner = getBanner(position);
        // A missing banner loads an empty string in place of a cover.
        GlideUtils.loadImage(context, banner == null ? "" : banner.getCover(), imageView);
        imageView.setOnClickListener(v -> {
            // The banner is read again at tap time, so a list swapped since the page was built is
            // used. A null result also keeps the modulo below from running on an empty list.
            T data = getBanner(position);
            if (onPagerClickListener != null && data != null) {
                onPagerClickListener.onBannerClick(position % banners.size(), data, banners, v);
            }
        });
        container.addView(view);
        return view;
    }

    public interface OnPagerClickListener<T> {
        void onBannerClick(int position, T data, List<T> dataList, View itemView);
    }
}
