/*
 * Gives ITabPager a tab title through getTitle and keeps a type string; all values are set once at
 * construction.
 */
package com.dorrerio.carwash.user.entities;

import com.leo.afbaselibrary.listeners.ITabPager;

public class TabPagerEntity implements ITabPager {
    private String title;
    private String name;
    private String type;

    public TabPagerEntity(String title, String name, String type) {
        this.title = title;
        this.name = name;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }
}
