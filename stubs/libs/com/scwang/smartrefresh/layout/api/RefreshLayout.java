package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout's old RefreshLayout interface (com.scwang.smartrefresh.layout.api).
 * It is the served kernel's RefreshLayout plus the old names the app still calls.
 */
public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout finishLoadmore();

    boolean autoRefresh(int delayed, int duration, float dragRate);
}
