package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.widgets.StateLayout;

/**
 * Fragment whose content reloads by pull-to-refresh (pre_refresh) through onRefresh(); the first
 * load starts from init().
 */
public abstract class BaseStateRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mLayoutRefresh;
    private StateLayout stateLayout;

    @Override
    public void init(Bundle savedInstanceState) {
        mLayoutRefresh = getView().findViewById(R.id.pre_refresh);
        mLayoutRefresh.setOnRefreshListener(this);
        stateLayout = StateLayout.wrap(mLayoutRefresh);
        stateLayout.setErrorAndEmptyAction(v -> {
            stateLayout.showProgressView();
            onRefresh();
        });
        stateLayout.showProgressView();
        autoRefresh();
    }

    /**
     * Reloads showing the spinner; does nothing before the view exists.
     */
    public void autoRefresh() {
        if (mLayoutRefresh == null) {
            return;
        }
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
