// Stand-in for SmartRefreshLayout 1.x com.scwang.smartrefresh.layout.api.RefreshHeader (library not served here).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
