/*
 * Adds nothing to ViewPagerIndicator; its constructor only passes the context and attributes on.
 */
package com.ellara.light.publicviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news page's tabs.
 */
public class ViewPagerIndicatorNewsButton extends ViewPagerIndicator {

    public ViewPagerIndicatorNewsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
