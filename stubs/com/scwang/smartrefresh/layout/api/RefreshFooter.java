// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshFooter (library not served here).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
