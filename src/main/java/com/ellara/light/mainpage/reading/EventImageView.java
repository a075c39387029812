package com.ellara.light.mainpage.reading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A page image of the scrolling reader that reports each tap: where in the view, when (the time
 * of the lifting event, which the list's own tap report carries too), and where on the screen.
 */
public class EventImageView extends ImageView {
    private OnEventViewTapListener onEventViewTapListener;
    private final GestureDetector detector;

    public interface OnEventViewTapListener {
        void onViewTap(View view, float x, float y, long time, float eventX, float eventY);
    }

    public EventImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return onEventViewTapListener != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onEventViewTapListener != null) {
                    onEventViewTapListener.onViewTap(EventImageView.this, e.getX(), e.getY(), e.getEventTime(), e.getRawX(), e.getRawY());
                }
                return true;
            }
        });
    }

    public void setOnEventViewTapListener(OnEventViewTapListener onEventViewTapListener) {
        this.onEventViewTapListener = onEventViewTapListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
