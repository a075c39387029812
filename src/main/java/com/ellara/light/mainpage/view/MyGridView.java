package com.ellara.light.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The recharge grid: all its rows shown, inside a scrolling parent.
 */
public class MyGridView extends CustomGridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
