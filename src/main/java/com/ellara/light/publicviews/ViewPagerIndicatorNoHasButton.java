/*
 * Adds nothing to ViewPagerIndicator; its constructor only passes the context and attributes on.
 */
package com.ellara.light.publicviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ranking page's tabs.
 */
public class ViewPagerIndicatorNoHasButton extends ViewPagerIndicator {

    public ViewPagerIndicatorNoHasButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
