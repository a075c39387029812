package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's old load-more listener (com.scwang.smartrefresh.layout.api).
 */
public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
