/*
 * Draws the over-scroll bounce itself by moving the child's translationX, while normal scrolling
 * stays with HorizontalScrollView. Moves at either end, or while the content is already shifted,
 * are consumed here; everything else goes to the superclass. lastX is shared between the intercept
 * and touch paths.
 */
package com.ellara.light.publicviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A sideways scroll view for a row of tabs. Dragged past either end, its content follows at half
 * the finger's pace and springs back when let go.
 */
public class BounceScrollView extends HorizontalScrollView {
    private float lastX;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Turns off the platform edge glow so only this bounce shows.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A drag that starts on a tab reaches onTouchEvent only after interception, without
            // its DOWN, so the start is recorded here.
            lastX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - lastX;
                    lastX = ev.getX();
                    float shift = content.getTranslationX();
                    if (shift != 0 || (dx > 0 && !canScrollHorizontally(-1)) || (dx < 0 && !canScrollHorizontally(1))) {
                        // Half pace: a 20 px drag right at the left end shifts the content 10 px.
                        float next = shift + dx / 2;
                        // Moving back across the resting place ends the bounce.
                        if (shift * next < 0) {
                            // Shifted 10 px, a 30 px move left would give -5, so it is set to 0
                            // and later moves scroll normally.
                            next = 0;
                        }
                        content.setTranslationX(next);
                        // Returning true keeps the superclass from also scrolling on this move.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (content.getTranslationX() != 0) {
                        content.animate().translationX(0).setDuration(300).start();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
