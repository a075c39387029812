package com.ellara.light.mainpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the share screen.
 */
public class ListScrollView extends ScrollView {

    public ListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
