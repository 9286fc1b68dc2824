/*
 * Paged list fragment built on a refresh layout, a recycler view and a state layout. init wires
 * them, and the refresh helper then starts the first load through onfresh. Subclasses load a page
 * in loadData, fill mItems and report back through loadingComplete. That call commits the page,
 * sets load-more and picks the content, empty or error view. mLoadingPage holds the page in flight
 * and mCurrPage the last page that succeeded.
 */
package com.leo.afbaselibrary.uis.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.uis.BaseRefreshInterface;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.widgets.StateLayout;

import java.util.ArrayList;

/**
 * Fragment with a paged list (pre_recycler_view in pre_refresh): pull to refresh loads page 1,
 * reaching the end loads the next page, and the state view shows progress, empty or error.
 */
public abstract class BaseStateRefreshLoadingFragment<T> extends BaseFragment implements
        SwipeRefreshHelper.OnSwipeRefreshListener, OnLoadMoreListener, BaseRefreshInterface,
        MultiItemTypeAdapter.OnItemClickListener<T> {
    /**
     * Shared list that the subclass fills and the adapter shows; loadingComplete decides content
     * versus empty from it.
     */
    protected ArrayList<T> mItems = new ArrayList<>();
    /**
     * The adapter set on the RecyclerView: mInnerAdapter itself, or whatever dealAnimationAdapter
     * wraps it in. Redraws go through this one.
     */
    protected RecyclerView.Adapter mAdapter;
    protected MultiItemTypeAdapter<T> mInnerAdapter;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mLayoutRefresh;
    protected SwipeRefreshHelper mSwipeRefreshHelper;
    protected StateLayout stateLayout;
    /**
     * Last page loaded with success; it stays put on failure, so the next loadMore asks for the
     * same page again.
     */
    protected int mCurrPage;
    private int mLoadingPage;

    protected abstract MultiItemTypeAdapter<T> getAdapter();

    protected abstract void loadData(int page);

    @Override
    public void init(Bundle savedInstanceState) {
        mLayoutRefresh = getView().findViewById(R.id.pre_refresh);
        mRecyclerView = getView().findViewById(R.id.pre_recycler_view);
        // The state layout wraps the refresh layout before the other steps, which show progress
        // through it.
        stateLayout = StateLayout.wrap(mLayoutRefresh);
        initStateLayout();
        setupRecyclerView();
        // Runs last because autoRefresh can start a load that needs the adapter and listeners set
        // up.
        setupRefreshAndLoadMore();
    }

    protected void initStateLayout() {
        // Tapping the error or empty view shows progress and reloads page 1.
        stateLayout.setErrorAndEmptyAction(v -> autoLoading());
        stateLayout.showProgressView();
    }

    protected void setupRecyclerView() {
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setAdapter(initAdapter());
        if (isShowDivider()) {
            setDivider();
        }
    }

    protected RecyclerView.Adapter initAdapter() {
        mInnerAdapter = getAdapter();
        // Item clicks are read from the inner adapter, so an animation wrapper does not affect
        // them.
        mInnerAdapter.setOnItemClickListener(this);
        mAdapter = dealAnimationAdapter(mInnerAdapter);
        return mAdapter;
    }

    protected void setupRefreshAndLoadMore() {
        mSwipeRefreshHelper = new SwipeRefreshHelper(mLayoutRefresh);
        mSwipeRefreshHelper.setOnSwipeRefreshListener(this);
        mSwipeRefreshHelper.setOnLoadMoreListener(this);
        autoRefresh();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected RecyclerView.Adapter dealAnimationAdapter(RecyclerView.Adapter adapter) {
        return adapter;
    }

    protected boolean isShowDivider() {
        return true;
    }

    protected void setDivider() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    protected String getEmptyTip() {
        return "暂无数据";
    }

    /**
     * Reloads page 1 showing the spinner; does nothing before the view exists.
     */
    @Override
    public void autoRefresh() {
        if (mSwipeRefreshHelper != null) {
            mSwipeRefreshHelper.autoRefresh();
        }
    }

    /**
     * Shows the progress view and reloads page 1.
     */
    public void autoLoading() {
        stateLayout.showProgressView();
        onfresh();
    }

    @Override
    public void onfresh() {
        // Returns early until setupRefreshAndLoadMore has created the helper, which also guards
        // autoLoading from the state layout.
        if (mSwipeRefreshHelper == null) {
            return;
        }
        mLoadingPage = 1;
        loadData(1);
    }

    @Override
    public void loadMore() {
        // Example: with mCurrPage 2 this requests page 3. The page is kept in mLoadingPage until
        // loadingComplete confirms it.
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
            // Only a success moves the page forward. For example, a failed page 3 leaves mCurrPage
            // at 2.
            mCurrPage = mLoadingPage;
        }
        // With mCurrPage 3 and totalPages 3, hasMore is false and load-more stops. A failure with
        // totalPages 0 also gives false.
        boolean hasMore = mCurrPage < totalPages;
        mSwipeRefreshHelper.refreshComplete();
        mSwipeRefreshHelper.setLoadMoreEnable(true);
        mSwipeRefreshHelper.loadMoreComplete(hasMore);
        mAdapter.notifyDataSetChanged();
        // Items already in the list stay shown even after a failed load. The error view appears
        // only when the list is empty and the load failed.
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
}
