/*
 * The Builder collects the pager, the container, the dot count and the dot sizes. build creates
 * the indicator, which fills the container with count dots, registers itself on the pager and
 * marks the current page's dot. Each page change sets the selected state on exactly one dot by
 * index. A selector drawable with a selected state is what makes that difference visible.
 */
package com.dorrerio.carwash.user.uis.widgets.viewpager;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrerio.carwash.user.R;

/**
 * Row of dots in a container, one per page, the current page's dot selected. Building again for
 * the same container replaces the dots and the page listener of the earlier build.
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private final LinearLayout container;
    private final int count;

    private ViewPagerIndicator(Builder builder) {
        this.container = builder.container;
        this.count = builder.count;
        // The container's tag holds the indicator last built for it. That one is removed from this
        // builder's pager so two listeners do not both drive the same dots.
        Object old = container.getTag(R.id.tag_view_pager_indicator);
        if (old instanceof ViewPagerIndicator) {
            builder.pager.removeOnPageChangeListener((ViewPagerIndicator) old);
        }
        container.setTag(R.id.tag_view_pager_indicator, this);
        container.removeAllViews();
        float density = builder.context.getResources().getDisplayMetrics().density;
        int margin = (int) (builder.marginDp * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(builder.context);
            // Without a selector drawable the dots have no background.
            if (builder.selectorDrawable != 0) {
                dot.setBackgroundResource(builder.selectorDrawable);
            }
            // Sizes are given in dp and converted to pixels here. With the defaults, a dot is 6 by
            // 6 dp with 3 dp of margin on every side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    (int) (builder.dotWidthDp * density), (int) (builder.dotHeightDp * density));
            lp.setMargins(margin, margin, margin, margin);
            container.addView(dot, lp);
        }
        builder.pager.addOnPageChangeListener(this);
        // Marks the current page at once instead of waiting for the first page change.
        onPageSelected(builder.pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the modulo below from dividing by a zero count.
        if (count <= 0) {
            return;
        }
        // The modulo lets a pager with more pages than dots wrap around: with 3 dots, page 7
        // selects dot 1.
        int current = position % count;
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == current);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public static class Builder {
        private final Context context;
        private final ViewPager pager;
        private final LinearLayout container;
        private final int count;
        private float dotHeightDp = 6, dotWidthDp = 6, marginDp = 3;
        private int selectorDrawable;

        public Builder(Context context, ViewPager pager, LinearLayout container, int count) {
            this.context = context;
            this.pager = pager;
            this.container = container;
            this.count = count;
        }

        public Builder setDotHeightByDp(float dotHeightDp) {
            this.dotHeightDp = dotHeightDp;
            return this;
        }

        public Builder setDotWidthByDp(float dotWidthDp) {
            this.dotWidthDp = dotWidthDp;
            return this;
        }

        public Builder setMarginByDp(float marginDp) {
            this.marginDp = marginDp;
            return this;
        }

        public Builder setSelectorDrawable(@DrawableRes int selectorDrawable) {
            this.selectorDrawable = selectorDrawable;
            return this;
        }

        public ViewPagerIndicator build() {
            return new ViewPagerIndicator(this);
        }
    }
}
