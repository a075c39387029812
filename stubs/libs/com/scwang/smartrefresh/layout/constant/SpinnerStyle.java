package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's old SpinnerStyle (com.scwang.smartrefresh.layout.constant):
 * the style the app names, as the served kernel's value.
 */
public class SpinnerStyle {

    public static final com.scwang.smart.refresh.layout.constant.SpinnerStyle Scale =
            com.scwang.smart.refresh.layout.constant.SpinnerStyle.Scale;
}
