package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's old RefreshHeader interface (com.scwang.smartrefresh.layout.api),
 * which the app's own refresh headers implement; its methods are the served kernel's.
 */
public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
