package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's old refresh listener (com.scwang.smartrefresh.layout.listener).
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
