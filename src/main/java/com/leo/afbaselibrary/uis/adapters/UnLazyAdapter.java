/*
 * Builds a fixed set of pager pages, one per tab item. The item list sets the page count and
 * titles, and the ContentProvider supplies the fragment for each position, so both must agree on
 * positions.
 */
package com.leo.afbaselibrary.uis.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.leo.afbaselibrary.listeners.ITabPager;

import java.util.List;

/**
 * Pager adapter with one page per tab item; the pages come from the ContentProvider and the
 * titles from the items.
 */
public class UnLazyAdapter<T extends ITabPager> extends FragmentPagerAdapter {
    private final List<T> items;
    private final ContentProvider provider;

    public UnLazyAdapter(FragmentManager fm, List<T> items, ContentProvider provider) {
        super(fm);
        this.items = items;
        this.provider = provider;
    }

    /**
     * Called only when the fragment manager holds no fragment for this position yet, so the
     * provider should return a new fragment for each call and one for every position below
     * items.size().
     */
    @Override
    public Fragment getItem(int position) {
        return provider.getContent(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getTitle();
    }

    public interface ContentProvider {
        Fragment getContent(int position);
    }
}
