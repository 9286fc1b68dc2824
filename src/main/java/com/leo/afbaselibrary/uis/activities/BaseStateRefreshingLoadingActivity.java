package com.leo.afbaselibrary.uis.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.ArrayList;

/**
 * Title-bar screen with a paged list (pre_recycler_view in pre_refresh): pull to refresh loads
 * page 1, reaching the end loads the next page, and the state view shows progress, empty or error.
 */
public abstract class BaseStateRefreshingLoadingActivity<T> extends BaseSwipeBackActivity implements
        SwipeRefreshHelper.OnSwipeRefreshListener, OnLoadMoreListener,
        MultiItemTypeAdapter.OnItemClickListener<T>, MultiItemTypeAdapter.OnItemLongClickListener<T> {
    protected ArrayList<T> mItems = new ArrayList<>();
    protected RecyclerView.Adapter mAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mLayoutRefresh;
    protected StateLayout stateLayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private int mCurrPage;
    private int mLoadingPage;

    protected abstract MultiItemTypeAdapter<T> getAdapter();

    protected abstract void loadData(int page);

    /**
     * A title bar over the list; screens with more views use their own layout.
     */
    @Override
    public int getContentViewId() {
        return R.layout.afbase_activity_refresh_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayoutRefresh = findViewById(R.id.pre_refresh);
        mRecyclerView = findViewById(R.id.pre_recycler_view);
        stateLayout = StateLayout.wrap(mLayoutRefresh);
        initStateLayout();
        MultiItemTypeAdapter<T> adapter = getAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mAdapter = dealAnimationAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        if (isShowDivider()) {
            setDivider();
        }
        mSwipeRefreshHelper = new SwipeRefreshHelper(mLayoutRefresh);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(this);
        mSwipeRefreshHelper.setOnLoadMoreListener(this);
        autoRefresh();
    }

    protected void initStateLayout() {
        stateLayout.setErrorAndEmptyAction(v -> {
            stateLayout.showProgressView();
            onfresh();
        });
        stateLayout.showProgressView();
    }

    protected String getEmptyTip() {
        return "暂无数据";
    }

    protected boolean isShowDivider() {
        return true;
    }

    protected void setDivider() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    protected RecyclerView.Adapter dealAnimationAdapter(RecyclerView.Adapter adapter) {
        return adapter;
    }

    /**
     * Reloads page 1 showing the spinner (also while pull-to-refresh is disabled).
     */
    public void autoRefresh() {
        mSwipeRefreshHelper.autoRefresh();
    }

    @Override
    public void onfresh() {
        mLoadingPage = 1;
        loadData(1);
    }

    @Override
    public void loadMore() {
        mLoadingPage = mCurrPage + 1;
        loadData(mLoadingPage);
    }

    /**
     * Ends the refresh or load-more, redraws the list and shows the content, or the empty view
     * after a successful load, or the error view; more pages follow while the loaded page is
     * below totalPages.
     */
    protected void loadingComplete(boolean success, int totalPages) {
        if (success) {
            mCurrPage = mLoadingPage;
        }
        boolean hasMore = mCurrPage < totalPages;
        mSwipeRefreshHelper.refreshComplete();
        mSwipeRefreshHelper.setLoadMoreEnable(true);
        mSwipeRefreshHelper.loadMoreComplete(hasMore);
        mAdapter.notifyDataSetChanged();
        if (!mItems.isEmpty()) {
            stateLayout.showContentView();
        } else if (success) {
            stateLayout.showEmptyView(getEmptyTip());
        } else {
            stateLayout.showErrorView();
        }
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, T item, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, T item, int position) {
        return false;
    }
}
