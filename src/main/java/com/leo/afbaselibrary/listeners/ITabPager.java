package com.leo.afbaselibrary.listeners;

/**
 * A page of a tabbed pager; the title is shown on its tab.
 */
public interface ITabPager {
    CharSequence getTitle();
}
