package com.ellara.light.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The reader's bullet-comment layer: a DanmakuView placed over a page from the layouts.
 */
public class DanmakuViewTwo extends DanmakuView {

    public DanmakuViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
