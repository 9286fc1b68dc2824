package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.widgets.StateLayout;

/**
 * Title-bar screen whose content reloads by pull-to-refresh (pre_refresh) through onRefresh();
 * the first load starts from initViews().
 */
public abstract class BaseStateRefreshingActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout mLayoutRefresh;
    private StateLayout stateLayout;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayoutRefresh = findViewById(R.id.pre_refresh);
        mLayoutRefresh.setOnRefreshListener(this);
        stateLayout = StateLayout.wrap(mLayoutRefresh);
        stateLayout.setErrorAndEmptyAction(v -> {
            stateLayout.showProgressView();
            onRefresh();
        });
        stateLayout.showProgressView();
        autoRefresh();
    }

    public void autoRefresh() {
        mLayoutRefresh.setRefreshing(true);
        onRefresh();
    }

    /**
     * Stops the spinner and shows the content (0), the empty view (1) or the error view (3).
     */
    protected void loadingComplete(int state) {
        mLayoutRefresh.setRefreshing(false);
        stateLayout.showState(state);
    }
}
