/*
 * Draws a ListView's children through a pan-and-zoom transform and, when zoom is enabled, lets the
 * user pinch, double-tap and drag to change it. Each touch event first goes to a
 * ScaleGestureDetector and a GestureDetector, whose listeners update scale, focus and translation.
 * Drags pan directly in onTouchEvent. dispatchDraw applies translate-then-scale to the canvas, and
 * onTouchEvent maps every event back through the inverse before the list handles it, so scrolling
 * and row clicks still reach the right rows. A double tap, a pinch released at or under the base
 * scale, and disabling zoom all go through one ValueAnimator that tweens the scale and both
 * translations together, with isScaling blocking drag panning meanwhile.
 */
package com.ellara.light.mainpage.view.zoomrecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.ellara.light.R;

@SuppressLint("ClickableViewAccessibility")
public class ZoomRecyclerView extends ListView {

    /**
     * Sentinel written to lastTouchX/Y on UP or CANCEL; the fallback move path refuses to pan from
     * it, so a new drag never jumps from a stale point.
     */
    private static final float INVALID_COORDINATE = -1f;
    private static final String PLACEHOLDER_TAG = "999";
    private static final int DEFAULT_ANIMATION_DURATION = 300;

    private static final float DEFAULT_BASE_SCALE = 1f;
    private static final float DEFAULT_MAX_SCALE = 2f;
    /**
     * Just under 1, so a pinch can shrink slightly below the base before onScaleEnd animates it
     * back.
     */
    private static final float DEFAULT_MIN_SCALE = 0.99f;

    /**
     * Created lazily by animateScaleTo; the one instance is reused for every animated zoom.
     */
    ValueAnimator scaleAnimator;

    ScaleGestureDetector scaleDetector;
    GestureDetectorCompat gestureDetector;

    private static final String SCALE_PROPERTY = "scale";
    private static final String TRANS_X_PROPERTY = "tranX";
    private static final String TRANS_Y_PROPERTY = "tranY";

    /**
     * Id of the pointer that drives drag panning; -1 while no finger is tracked.
     */
    int activePointerId = -1;

    /**
     * True while a pinch is in progress or the zoom animator is running; drag panning is skipped
     * while it is set.
     */
    boolean isScaling = false;

    boolean enableScale = false; // 是否启用缩放功能，默认禁用
    /**
     * the view's current scale
     */
    float scale;

    /**
     * the focus around which a scale will take place
     */
    float focusX, focusY;

    /**
     * Scale limits and resting scale, taken from XML attributes or from the defaults in init.
     */
    float maxScale, minScale, baseScale;

    /**
     * Last position of the active pointer, used to turn each MOVE into a pan delta.
     */
    float lastTouchX, lastTouchY;

    /**
     * Canvas offset applied before scaling; while zoomed in, clamping keeps it between
     * minTranslateX/Y and 0.
     */
    float translateX, translateY;

    /**
     * Most negative allowed translation for the current or target scale, computed as view size
     * minus scaled size; for example, width 1080 at scale 2 gives -1080.
     */
    float minTranslateX, minTranslateY;

    /**
     * Read from the measure specs, so they hold the size offered by the parent; they are the basis
     * of the translation bounds.
     */
    float viewWidth, viewHeight;

    int animDuration;

    public ZoomRecyclerView(Context context) {
        super(context);
        init(null);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ZoomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Attributes are read by index from the ZoomRecyclerView styleable: 0 is the base scale, 1 the
     * max, 2 the min and 3 the animation duration. The scale starts at the base scale on both
     * paths.
     */
    private void init(AttributeSet attrs) {

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ZoomRecyclerView, 0, 0);
            minScale = a.getFloat(2, DEFAULT_MIN_SCALE);
            maxScale = a.getFloat(1, DEFAULT_MAX_SCALE);
            baseScale = a.getFloat(0, DEFAULT_BASE_SCALE);
            scale = baseScale;
            animDuration = a.getInteger(3, DEFAULT_ANIMATION_DURATION);
            a.recycle();
        } else {
            maxScale = DEFAULT_MAX_SCALE;
            minScale = DEFAULT_MIN_SCALE;
            baseScale = DEFAULT_BASE_SCALE;
            scale = baseScale;
            animDuration = DEFAULT_ANIMATION_DURATION;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        //禁用缩放功能
        if (!enableScale) {
            // With zoom off the detectors never see the event, and it reaches the list without the
            // inverse mapping.
            return super.onTouchEvent(ev);
        }
        // Both detectors see every event before the switch runs, so onScale or onDoubleTap may
        // already have changed scale and translation for this event.
        boolean scaleHandled = scaleDetector.onTouchEvent(ev);
        boolean gestureHandled = gestureDetector.onTouchEvent(ev);

        gestureHandled = gestureHandled || scaleHandled;

        int action = ev.getActionMasked();

        int pointerIndex;
        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                pointerIndex = ev.getActionIndex();

                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);

                this.lastTouchX = x;
                this.lastTouchY = y;

                // On ACTION_DOWN only one pointer is down, so index 0 is the touching finger.
                activePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                try {
                    // If the tracked pointer cannot be found or read, getX/getY may throw, and the
                    // catch below then pans with the first pointer instead.
                    pointerIndex = ev.findPointerIndex(activePointerId);

                    float x = ev.getX(pointerIndex);
                    float y = ev.getY(pointerIndex);

                    // Only move if we are not currently rescaling
                    // and the view is actually zoomed in
                    if (!isScaling && scale > 1) {

                        // Delta since the last event, added to the translation and then clamped;
                        // for example, a 20 px rightward drag at translateX -500 gives -480.
                        float dx = x - lastTouchX;
                        float dy = y - lastTouchY;

                        setTranslation(this.translateX + dx, this.translateY + dy);
                        clampTranslation();
                    }

                    // The redraw and the last-point update run even when no pan happened, so the
                    // next delta starts from this event.
                    invalidate();

                    this.lastTouchX = x;
                    this.lastTouchY = y;
                } catch (Exception e) {
                    float x = ev.getX();
                    float y = ev.getY();

                    // Only move if we are not currently rescaling
                    // and the view is actually zoomed in
                    if (!isScaling && scale > 1 && this.lastTouchX != INVALID_COORDINATE) {

                        // Unlike the main path, this one also skips panning when no earlier point
                        // is known (the sentinel is still set).
                        float dx = x - lastTouchX;
                        float dy = y - lastTouchY;

                        setTranslation(this.translateX + dx, this.translateY + dy);
                        clampTranslation();
                    }

                    invalidate();

                    this.lastTouchX = x;
                    this.lastTouchY = y;
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Forgets the pointer and marks the last point invalid so the next gesture starts
                // fresh.
                activePointerId = -1;
                this.lastTouchX = INVALID_COORDINATE;
                this.lastTouchY = INVALID_COORDINATE;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Did we lift off a finger we were tracking?
                // If so, use another finger to pan
                pointerIndex = ev.getActionIndex();
                int pId = ev.getPointerId(pointerIndex);

                if (pId == activePointerId) {
                    // Switches to whichever of the first two pointers was not lifted; with three
                    // or more fingers it still picks index 0 or 1.
                    int newIndex = pointerIndex == 0 ? 1 : 0;
                    this.lastTouchX = ev.getX(newIndex);
                    this.lastTouchY = ev.getY(newIndex);
                    activePointerId = ev.getPointerId(newIndex);
                }

                break;
            }
        }

        // The list still receives every event, so scrolling and clicks keep working while zoom is
        // enabled. Coordinates are mapped back from the drawn (translated and scaled) space.
        MotionEvent mapped = MotionEvent.obtain(ev);
        // Inverse of dispatchDraw: subtract the translation, then divide by the scale. For
        // example, a tap at x 300 with translateX -200 and scale 2 reaches the list as x 250.
        Matrix inverse = new Matrix();
        inverse.setTranslate(-translateX, -translateY);
        inverse.postScale(1f / scale, 1f / scale);
        mapped.transform(inverse);
        boolean listHandled = super.onTouchEvent(mapped);
        // The copy comes from the MotionEvent pool, so it is recycled once the list has handled
        // it; the original event is left untouched.
        mapped.recycle();
        // Reports the event as handled if either the list or a detector consumed it.
        return (listHandled || gestureHandled);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {

        canvas.save();
        // Translating and then scaling means a child point p is drawn at translate + scale × p,
        // which is the transform onTouchEvent inverts.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);

        super.dispatchDraw(canvas);

        canvas.restore();
    }

    private void setTranslation(float x, float y) {

        this.translateX = x;
        this.translateY = y;
    }

    /**
     * Checks boundary conditions and adjusts translations if necessary
     */
    private void clampTranslation() {
        // Writes the bounded values back into the fields; minTranslateX/Y must already match the
        // current scale.
        float[] p = boundTranslation(translateX, translateY);

        translateX = p[0];
        translateY = p[1];
    }

    /**
     * Checks boundary conditions for the given translation values
     *
     * @param x x translation component (affects xposition on screen)
     * @param y y translation component (affects yposition on screen)
     * @returns Given translations adjusted accordingly if they are outside bounds
     */
    private float[] boundTranslation(float x, float y) {

        // At scale 1 or less, no bounds are applied and the offsets pass through unchanged.
        if (scale <= 1) {
            return new float[]{x, y};
        }

        // Check boundary conditions for x axis
        if (x > 0) {
            // we are at the left the content border, clamp to zero
            x = 0;
        } else if (x < minTranslateX) {
            // we are at the right content border, clamp to its right bound
            x = minTranslateX;
        }

        // Check boundary conditions for y axis
        if (y > 0) {
            // we are at the top content border, clamp to zero
            y = 0;
        } else if (y < minTranslateY) {
            // we are at the lowest content border clamp to its lowest bound
            y = minTranslateY;
        }

        return new float[]{x, y};
    }

    /**
     * Smoothly animates the view's scale and translation from one scale to another
     *
     * @param fromScale the view's current scale
     * @param toScale   target scale we want to animate to
     */
    private void animateScaleTo(float fromScale, float toScale) {
        if (scaleAnimator == null) {
            setupAnimator();
        }

        // We are already animating, do nothing
        if (scaleAnimator.isRunning()) {
            return;
        }

        // The bounds are computed for the target scale, so boundTranslation below clamps the end
        // position rather than the start.
        this.minTranslateX = this.viewWidth - this.viewWidth * toScale;
        this.minTranslateY = this.viewHeight - this.viewHeight * toScale;

        float fromX = translateX;
        float fromY = translateY;

        // Keeps the focus point fixed on screen. Zooming from 1 to 2 around focusX 100 with
        // translateX 0 gives -100; zooming back from 2 to 1 with focusX 100 and translateX -100
        // gives 0.
        float dx = translateX - (focusX * (toScale - fromScale));
        float dy = translateY - (focusY * (toScale - fromScale));

        float[] p = boundTranslation(dx, dy);

        // Now we need to keep the view in a valid region
        // strictly speaking we basically should do
        // clampTranslation(), but we need the local variable
        float toX = p[0];
        float toY = p[1];

        // These property names must match the strings read back in the update listener in
        // setupAnimator.
        PropertyValuesHolder scalePVH = PropertyValuesHolder.ofFloat(SCALE_PROPERTY, fromScale, toScale);
        PropertyValuesHolder transXPVH = PropertyValuesHolder.ofFloat(TRANS_X_PROPERTY, fromX, toX);
        PropertyValuesHolder transYPVH = PropertyValuesHolder.ofFloat(TRANS_Y_PROPERTY, fromY, toY);

        scaleAnimator.setValues(scalePVH, transXPVH, transYPVH);
        scaleAnimator.setDuration(animDuration);
        scaleAnimator.start();
    }

    private void setupAnimator() {
        scaleAnimator = new ValueAnimator();
        scaleAnimator.setInterpolator(new DecelerateInterpolator());

        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // Each frame copies the animated scale and offsets into the fields and redraws;
                // the translations are set directly, without clamping.
                ZoomRecyclerView.this.scale = (Float) valueAnimator.getAnimatedValue("scale");
                ZoomRecyclerView.this.setTranslation(((Float) valueAnimator.getAnimatedValue("tranX")).floatValue(),
                        ((Float) valueAnimator.getAnimatedValue("tranY")).floatValue());

                invalidate();
            }
        });

        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Blocks drag panning for the length of the animation; the flag is reset on both
                // end and cancel.
                isScaling = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isScaling = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isScaling = false;
            }
        });
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Toggles between the base scale and the max scale on double tap
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Keeps the starting scale for animateScaleTo, which needs both ends of the tween.
            float scaleFactor = scale;
            float targetScale;

            // Exact float comparison: only a view resting at the base scale zooms in to the max,
            // around the tap point; any other scale returns to the base.
            if (scale == baseScale) {

                focusX = e.getX();
                focusY = e.getY();

                targetScale = maxScale;
            } else {
                // Recovers the focus that brings the translation back to 0; for example,
                // translateX -100 at scale 2 gives focusX 100. At a scale of exactly 1 the
                // division is avoided and the tap point is used.
                focusX = scale == 1 ? e.getX() : -translateX / (scale - 1);
                focusY = scale == 1 ? e.getY() : -translateY / (scale - 1);

                targetScale = baseScale;
            }

            animateScaleTo(scaleFactor, targetScale);

            return super.onDoubleTap(e);
        }
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            float previousScale = scale;
            // Applies the detector's incremental factor, then clamps to [minScale, maxScale]; for
            // example, 1.8 × 1.25 = 2.25 becomes 2.
            ZoomRecyclerView.this.scale *= scaleGestureDetector.getScaleFactor();
            ZoomRecyclerView.this.scale = Math.max(minScale, Math.min(scale, maxScale));

            // The bounds follow the new scale before the translation is clamped below.
            minTranslateX = viewWidth - viewWidth * ZoomRecyclerView.this.scale;
            minTranslateY = viewHeight - viewHeight * ZoomRecyclerView.this.scale;

            ZoomRecyclerView.this.focusX = scaleGestureDetector.getFocusX();
            ZoomRecyclerView.this.focusY = scaleGestureDetector.getFocusY();

            // Shifts the offset by the focus times the scale change so the content under the
            // fingers stays put; for example, focusX 400 going from scale 1 to 1.1 moves
            // translateX by -40.
            float dx = (focusX * (previousScale - ZoomRecyclerView.this.scale));
            float dy = (focusY * (previousScale - ZoomRecyclerView.this.scale));

            ZoomRecyclerView.this.setTranslation(translateX + dx, translateY + dy);
            clampTranslation();

            // Marks a pinch in progress so MOVE events do not also pan; onScaleEnd clears it.
            isScaling = true;

            invalidate();

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            // A pinch ending at or under the base scale animates back to the base; one ending
            // above it leaves the zoom where it is.
            if (scale <= baseScale) {
                // Same focus recovery as onDoubleTap. At scale 1 with zero translation, 0/0 gives
                // NaN, which is replaced by 0 below.
                focusX = -translateX / (scale - 1);
                focusY = -translateY / (scale - 1);

                focusX = Float.isNaN(focusX) ? 0 : focusX;
                focusY = Float.isNaN(focusY) ? 0 : focusY;

                animateScaleTo(scale, baseScale);
            }

            isScaling = false;
        }
    }

    /**
     * 设置启用/禁用缩放功能
     */
    public void setEnableScale(boolean isEnable) {
        // A repeated call with the current value does nothing.
        if (this.enableScale == isEnable) {
            return;
        }
        this.enableScale = isEnable;
        // Disabling animates back to scale 1.0 rather than baseScale; the animator keeps running
        // even though touch handling is now bypassed.
        if (!this.enableScale) {
            if (scale != 1.0f) {
                animateScaleTo(scale, 1.0f);
            }
        }
    }

    public boolean isEnableScale() {
        return this.enableScale;
    }

}
