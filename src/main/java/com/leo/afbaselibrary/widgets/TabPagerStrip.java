/*
 * Builds one equally wide title per page of a ViewPager's adapter and listens to that pager,
 * recolouring the titles whenever a page is selected. Tapping a title asks the pager for its page,
 * and the change comes back through onPageSelected.
 */
package com.leo.afbaselibrary.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles for a ViewPager: the current page's title is highlighted, a tap on a title
 * opens its page.
 */
public class TabPagerStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int COLOR_NORMAL = 0xFF9C9C9C;
    private static final int COLOR_SELECTED = 0xFF333333;
    private float textSizePx;
    private ViewPager viewPager;

    public TabPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Default of 14sp in pixels; at a density of 3 that is 42 px.
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Vertical padding is 0.8 of the text size, so 42 px gives 33 px; setTextSize later
        // changes the text but not this padding.
        int padding = (int) (textSizePx * 0.8f);
        // The pager needs its adapter set before this call.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Unhooking the previous pager keeps its page changes from recolouring the new titles.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Highlights the current page right away instead of waiting for the next change.
        onPageSelected(pager.getCurrentItem());
    }

    public void setTextSize(int px) {
        textSizePx = px;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A position without a title leaves every title in the normal colour.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
