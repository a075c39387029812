/*
 * overScrollBy grows the header image while a touch drag pulls past the top, and onTouchEvent
 * animates it back on release. Both change its height through setHeaderHeight. headerHeight holds
 * the resting height, read from the image on the first stretch.
 */
package com.ellara.light.mainpage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * A list whose header image stretches when the list is pulled down past its top, up to twice its
 * height, and springs back when let go.
 */
public class HeaderListView extends ListView {
    private ImageView headerImage;
    private int headerHeight;

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderIV(ImageView headerImage) {
        this.headerImage = headerImage;
        // Zero means the resting height is read again at the next stretch.
        headerHeight = 0;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (headerImage != null && isTouchEvent && deltaY < 0) {
            if (headerHeight == 0) {
                headerHeight = headerImage.getHeight();
            }
            // The image grows by half the pull. For example, a 200 px image and deltaY -40 give
            // 220, capped at twice the resting height, 400.
            setHeaderHeight(Math.min(headerImage.getHeight() - deltaY / 2, headerHeight * 2));
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only an image still taller than its resting height springs back, over 300 ms, while the
        // list handles the same event as usual.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && headerImage != null && headerHeight > 0 && headerImage.getHeight() > headerHeight) {
            ValueAnimator back = ValueAnimator.ofInt(headerImage.getHeight(), headerHeight);
            back.setDuration(300);
            back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setHeaderHeight((Integer) animation.getAnimatedValue());
                }
            });
            back.start();
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Setting the params again requests a new layout at that height.
        ViewGroup.LayoutParams params = headerImage.getLayoutParams();
        params.height = height;
        headerImage.setLayoutParams(params);
    }
}
