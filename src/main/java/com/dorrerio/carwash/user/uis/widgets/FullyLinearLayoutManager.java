package com.dorrerio.carwash.user.uis.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list that measures all of its rows, for a list inside a scrolling parent.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
