/*
 * Draws a grey full circle and, over it, an arc in getRingColor, so a subclass changes only the
 * colour. setProgress stores both numbers and redraws.
 */
package com.ellara.light.mainpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 任务进度圆环
 * A ring that fills clockwise from the top as far as progress goes towards total; this one in the
 * coin colour.
 */
public class CompletedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;
    private int total;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    protected int getRingColor() {
        return Color.parseColor("#ffd611");
    }

    public void setProgress(int progress, int total) {
        this.progress = progress;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the smaller side. The oval is inset by half of it so the stroke
        // is not clipped at the edges.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawOval(ring, paint);
        // With total zero or less, only the grey circle shows.
        if (total > 0) {
            paint.setColor(getRingColor());
            // Progress above total is clamped to a full ring. For example, 3 of 4 sweeps 270
            // degrees clockwise from -90, the top.
            canvas.drawArc(ring, -90, 360f * Math.min(progress, total) / total, false, paint);
        }
    }
}
