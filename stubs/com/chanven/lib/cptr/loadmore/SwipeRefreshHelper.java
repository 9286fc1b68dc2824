// Stand-in for CommonPullToRefresh's com.chanven.lib.cptr.loadmore.SwipeRefreshHelper (library not served here):
// pull-to-refresh on a support SwipeRefreshLayout, plus load-more when the list is scrolled to its end.
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SwipeRefreshHelper {

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    // The scrolling content; callers may replace it by reflection before load-more is enabled.
    private View mContentView;
    private RecyclerView mWatchedView;
    private OnSwipeRefreshListener mOnSwipeRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoadMoreEnable;
    private boolean isLoadingMore;
    private boolean hasMore = true;

    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    public SwipeRefreshHelper(SwipeRefreshLayout layout) {
        mSwipeRefreshLayout = layout;
        // Child 0 is the layout's own progress circle, the content is added after it.
        mContentView = layout.getChildAt(layout.getChildCount() - 1);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnSwipeRefreshListener != null) {
                    mOnSwipeRefreshListener.onfresh();
                }
            }
        });
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener l) {
        mOnSwipeRefreshListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        mOnLoadMoreListener = l;
    }

    public void autoRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (mOnSwipeRefreshListener != null) {
            mOnSwipeRefreshListener.onfresh();
        }
    }

    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void setLoadMoreEnable(boolean enable) {
        isLoadMoreEnable = enable;
        // Only a RecyclerView found under the content is watched here, and no footer view is
        // added. CommonPullToRefresh also handles ListView and GridView content and shows its own
        // load-more footer.
        RecyclerView list = findList(mContentView);
        if (enable && list != null && list != mWatchedView) {
            mWatchedView = list;
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void loadMoreComplete(boolean hasMore) {
        isLoadingMore = false;
        this.hasMore = hasMore;
    }

    private void startLoadMore() {
        if (isLoadMoreEnable && hasMore && !isLoadingMore && mOnLoadMoreListener != null) {
            isLoadingMore = true;
            mOnLoadMoreListener.loadMore();
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
