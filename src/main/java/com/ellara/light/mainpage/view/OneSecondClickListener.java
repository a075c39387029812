/*
 * Filters taps so only those at least 1000 ms after the last accepted one reach onMultiClick.
 */
package com.ellara.light.mainpage.view;

import android.view.View;

import com.ellara.light.publicutils.AppUiHelper;

public abstract class OneSecondClickListener implements View.OnClickListener {

    /**
     * Static, so an accepted tap on any instance blocks every other instance for one second;
     * starting at 0 lets the first tap through.
     */
    private static long lastClickTime;// 上次点击时间
    private static final int INTERVAL_MS = 1000;// 间隔毫秒

    @Override
    public void onClick(View v) {
        try {
            long current = System.currentTimeMillis();// 获取点击时间
            if (current - lastClickTime >= INTERVAL_MS) {
                lastClickTime = current;
                onMultiClick(v);
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    public abstract void onMultiClick(View v);

}
