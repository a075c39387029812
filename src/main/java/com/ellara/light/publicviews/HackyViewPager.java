package com.ellara.light.publicviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The paged reader's pager. It tells a listener where a touch went down and came up, and does not
 * fail when a zoomed page leaves it a pointer it no longer has (a known ViewPager fault with
 * zoomable pages).
 */
public class HackyViewPager extends ViewPager {
    private OnViewPagerTouchEventListener touchEventListener;

    public interface OnViewPagerTouchEventListener {
        void onTouchDown(MotionEvent ev);

        void onTouchUp(MotionEvent ev);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchEventListener(OnViewPagerTouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventListener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchEventListener.onTouchDown(ev);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                touchEventListener.onTouchUp(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
