package com.leo.afbaselibrary.uis;

/**
 * A screen part that can reload its data showing the refresh spinner.
 */
public interface BaseRefreshInterface {
    void autoRefresh();
}
