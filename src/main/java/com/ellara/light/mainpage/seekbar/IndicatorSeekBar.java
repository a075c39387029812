/*
 * Draws a flat track with a filled part and a round thumb, and turns touches into whole-step
 * progress. A touch down starts tracking, and every down or move goes through seekTo, which maps
 * the finger's x to a step, stores it, moves the bubble and calls onSeeking when the step changed.
 * Up or cancel hides the bubble and stops tracking. Drawing, seeking and bubble placement all
 * share the track geometry from trackLeft and trackWidth.
 */
package com.ellara.light.mainpage.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A seek bar over whole steps from min to max. While it is dragged, a bubble above the thumb shows
 * the indicator text, in which "${PROGRESS}" stands for the step the thumb is at.
 */
public class IndicatorSeekBar extends View {
    private static final String PROGRESS = "${PROGRESS}";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Eight density-independent pixels. It also sets the track inset, the stroke width, the view
     * height and the bubble padding.
     */
    private final float thumbRadius;
    private float min = 0;
    private float max = 100;
    private float progress;
    private String indicatorTextFormat = PROGRESS;
    private OnSeekChangeListener onSeekChangeListener;
    private PopupWindow indicator;
    private TextView indicatorText;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 8 * getResources().getDisplayMetrics().density;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener onSeekChangeListener) {
        this.onSeekChangeListener = onSeekChangeListener;
    }

    public void setIndicatorTextFormat(String indicatorTextFormat) {
        this.indicatorTextFormat = indicatorTextFormat;
    }

    public void setMax(float max) {
        this.max = max;
        setProgress(progress);
    }

    public void setMin(float min) {
        this.min = min;
        setProgress(progress);
    }

    public void setProgress(float progress) {
        // Progress is clamped here but not rounded, so only touches give whole steps.
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    private float trackLeft() {
        // Inset by the thumb radius so the thumb circle stays inside the padding at either end.
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        // At least one, so seekTo never divides by zero when the view is too narrow for its
        // padding and thumb.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float thumbX() {
        // When max is not above min, the thumb stays at the left end. For example, min 0, max 10,
        // progress 5 and a 168 px track put the thumb 84 px past trackLeft.
        return trackLeft() + (max > min ? (progress - min) / (max - min) : 0) * trackWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.parseColor("#dddddd"));
        // The grey full track is drawn first, then the yellow part and the thumb over it.
        canvas.drawLine(trackLeft(), y, trackLeft() + trackWidth(), y, paint);
        paint.setColor(Color.parseColor("#FFD611"));
        canvas.drawLine(trackLeft(), y, thumbX(), y, paint);
        canvas.drawCircle(thumbX(), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag away once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (indicator != null) {
                    indicator.dismiss();
                }
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float x) {
        // For example, trackLeft 16, trackWidth 168, min 0, max 10 and x 100 give fraction 0.5 and
        // step 5. A finger past either end clamps to min or max.
        float fraction = Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth()));
        float step = Math.round(min + fraction * (max - min));
        // This is compared before setProgress overwrites progress, so moves that stay within one
        // step do not call onSeeking again.
        boolean changed = step != progress;
        setProgress(step);
        showIndicator();
        if (changed && onSeekChangeListener != null) {
            SeekParams params = new SeekParams();
            params.progress = Math.round(progress);
            onSeekChangeListener.onSeeking(params);
        }
    }

    private void showIndicator() {
        if (indicator == null) {
            // The bubble's text view and popup are built on the first seek and reused after that.
            indicatorText = new TextView(getContext());
            indicatorText.setGravity(Gravity.CENTER);
            indicatorText.setTextColor(Color.WHITE);
            int padding = (int) (thumbRadius / 2);
            indicatorText.setPadding(padding * 2, padding, padding * 2, padding);
            indicatorText.setBackgroundColor(Color.parseColor("#cc333333"));
            indicator = new PopupWindow(indicatorText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicator.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        indicatorText.setText(indicatorTextFormat.replace(PROGRESS, String.valueOf(Math.round(progress))));
        // Measured at its natural size so its width and height are known before placing it.
        indicatorText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int x = (int) (thumbX() - indicatorText.getMeasuredWidth() / 2f);
        // showAsDropDown offsets from the view's bottom-left corner, so this lifts the bubble by
        // the view's height plus its own to sit above the view.
        int y = -getHeight() - indicatorText.getMeasuredHeight();
        if (indicator.isShowing()) {
            int[] location = new int[2];
            getLocationInWindow(location);
            // A popup that is already open is moved in window coordinates to the same spot above
            // the view instead. The -1 arguments keep its size.
            indicator.update(location[0] + x, location[1] - indicatorText.getMeasuredHeight(), -1, -1);
        } else if (getWindowToken() != null) {
            indicator.showAsDropDown(this, x, y);
        }
    }
}
