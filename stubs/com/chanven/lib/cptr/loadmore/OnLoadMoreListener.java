// Stand-in for CommonPullToRefresh's com.chanven.lib.cptr.loadmore.OnLoadMoreListener (library not served here).
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
