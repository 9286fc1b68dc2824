package com.dorrerio.carwash.user.uis.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid that measures all of its rows, for a list inside a scrolling parent.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
