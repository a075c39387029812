/*
 * A web page screen that, after the parent's setup, hides the title bar layout when the show-bar
 * extra is false; the bar shows by default.
 */
package com.ellara.light.webview;

import android.view.View;

import com.ellara.light.R;

/**
 * 规则、系统消息等网页；intent_extra_is_show_bar为false时不显示标题栏
 */
public class UserH5Activity extends H5Activity {

    public static final String INTENT_EXTRA_IS_SHOW_BAR = "intent_extra_is_show_bar";

    @Override
    protected void initData() {
        super.initData();
        boolean showBar = getIntent().getBooleanExtra(INTENT_EXTRA_IS_SHOW_BAR, true);
        generateFindViewById(R.id.layout_title).setVisibility(showBar ? View.VISIBLE : View.GONE);
    }
}
