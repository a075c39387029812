/*
 * RecyclerView that clamps each fling velocity to at most 2700 in either direction before passing
 * it to the normal fling. For example, 5000 becomes 2700, -3000 becomes -2700, and 1200 is
 * unchanged. An exception during the fling is logged, and false is returned to report that no
 * fling happened.
 */
package com.ellara.light.mainpage.fragment.recomment;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.ellara.light.publicutils.AppUiHelper;

/**
 * RecyclerView滚动速度控制
 */
public class SpeedRecyclerView extends RecyclerView {
    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private static final float FLING_SCALE = 0.5f;
    private static final int MAX_FLING_VELOCITY = 2700;

    @Override
    public boolean fling(int velocityX, int velocityY) {
        try {
            return super.fling(clampFlingVelocity(velocityX), clampFlingVelocity(velocityY));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return false;
    }

    /**
     * Zero takes the else branch, where max(0, -2700) leaves it at 0.
     */
    private int clampFlingVelocity(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, MAX_FLING_VELOCITY);
        } else {
            return Math.max(velocity, -MAX_FLING_VELOCITY);
        }
    }
}
