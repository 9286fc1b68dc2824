/*
 * Sets up a tab strip linked to a view pager in two steps. initViews finds both views and calls
 * getData, and the subclass then calls initPager once mItems is ready, which may happen after an
 * asynchronous load. initPager sets the adapter, links the strip, runs the initTabView hook and
 * starts listening for page changes last.
 */
package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.listeners.ITabPager;
import com.leo.afbaselibrary.uis.adapters.UnLazyAdapter;
import com.leo.afbaselibrary.widgets.TabPagerStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Title-bar screen with tabs (pre_tab_strip) over a pager (pre_view_pager), one page per item of
 * mItems. getData() fills mItems and then calls initPager().
 */
public abstract class BaseTabActivity<T extends ITabPager> extends BaseSwipeBackActivity implements
        UnLazyAdapter.ContentProvider, ViewPager.OnPageChangeListener {
    protected List<T> mItems = new ArrayList<>();
    protected ViewPager mPager;
    protected TabPagerStrip mTabLayout;

    protected abstract void getData();

    @NonNull
    protected abstract PagerAdapter getPagerAdapter();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPager = findViewById(R.id.pre_view_pager);
        mTabLayout = findViewById(R.id.pre_tab_strip);
        getData();
    }

    protected void initPager() {
        // The adapter is taken from getPagerAdapter only at this point, so it can be built from
        // the filled mItems.
        mPager.setAdapter(getPagerAdapter());
        mTabLayout.setViewPager(mPager);
        initTabView();
        // Calling initPager more than once registers this screen as a page listener once per call.
        mPager.addOnPageChangeListener(this);
    }

    /**
     * Hook that runs after the strip is linked to the pager; it is empty by default.
     */
    protected void initTabView() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
