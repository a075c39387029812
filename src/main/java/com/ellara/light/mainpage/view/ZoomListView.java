package com.ellara.light.mainpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ListView;

/**
 * The scrolling reader's list of pages. Two fingers zoom it between 1x and 3x about the point
 * between them; zoomed, one finger moves it sideways, and the list scrolls as usual. A tap is
 * reported after the page under it has had it, with the time of the lifting event. While the
 * end-of-chapter ad is up, the list is shown unzoomed and does not zoom.
 */
public class ZoomListView extends ListView {
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private final Matrix toContent = new Matrix();
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private OnZoomListViewTapListener onZoomListViewTapListener;
    private boolean adShowing;

    public interface OnZoomListViewTapListener {
        void onViewTap(View view, float offsetX, float offsetY, long nowClickTime);
    }

    public ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (adShowing) {
                    return true;
                }
                float next = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * next / scale;
                translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * next / scale;
                scale = next;
                keepInside();
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onZoomListViewTapListener != null) {
                    onZoomListViewTapListener.onViewTap(ZoomListView.this, e.getX(), e.getY(), e.getEventTime());
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    translateX -= distanceX;
                    keepInside();
                }
                return false;
            }
        });
    }

    public void setOnZoomListViewTapListener(OnZoomListViewTapListener onZoomListViewTapListener) {
        this.onZoomListViewTapListener = onZoomListViewTapListener;
    }

    /**
     * Marks whether the end-of-chapter ad is up; since is when its lock began, which the list
     * does not need.
     */
    public void setAddAD(boolean adShowing, long since) {
        this.adShowing = adShowing;
        if (adShowing) {
            scale = 1f;
            translateX = 0;
            translateY = 0;
            invalidate();
        }
    }

    private void keepInside() {
        translateX = Math.max(getWidth() * (1 - scale), Math.min(0, translateX));
        translateY = Math.max(getHeight() * (1 - scale), Math.min(0, translateY));
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        MotionEvent inContent = MotionEvent.obtain(ev);
        toContent.setScale(1 / scale, 1 / scale);
        toContent.preTranslate(-translateX, -translateY);
        inContent.transform(toContent);
        boolean handled = super.dispatchTouchEvent(inContent);
        inContent.recycle();
        tapDetector.onTouchEvent(ev);
        return handled || scaleDetector.isInProgress();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
