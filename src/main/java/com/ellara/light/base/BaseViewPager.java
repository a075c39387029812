package com.ellara.light.base;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    private boolean slidable = false;

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean canSlide) {
        slidable = canSlide;
    }

    private float touchDownX;
    private float touchLastX;

    /**
     * Lets the pager handle touches only while slidable. It is false by default, so the pager never takes touches
     * away from its children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return slidable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slidable && super.onTouchEvent(event);
    }



}
