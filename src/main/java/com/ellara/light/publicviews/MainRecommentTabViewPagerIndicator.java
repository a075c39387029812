package com.ellara.light.publicviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

/**
 * The home page's tabs. The page hands over its own page listener, which scrolls and highlights
 * the tabs itself. Over the banner the bar is see-through, and the "Two" methods then give the
 * tabs a light look (or the plain look once the bar turns white).
 */
public class MainRecommentTabViewPagerIndicator extends ViewPagerIndicator {
    private static final int LIGHT_NORMAL_COLOR = Color.parseColor("#ccffffff");

    public MainRecommentTabViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, HorizontalScrollView scrollView, int position, ViewPager.OnPageChangeListener listener) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(listener);
        showPage(position);
    }

    public void resetTextViewColorTwo(boolean overBanner) {
        for (int i = 0; i < getChildCount(); i++) {
            setTabLook(i, overBanner ? LIGHT_NORMAL_COLOR : NORMAL_COLOR, false);
        }
    }

    public void highLightTextViewTwo(int position, boolean overBanner) {
        setTabLook(position, overBanner ? Color.WHITE : HIGHLIGHT_COLOR, true);
    }
}
