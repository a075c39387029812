/*
 * LinearLayoutManager whose smooth scrolls use a LinearSmoothScroller that takes scrollSpeed
 * divided by screen density as milliseconds per pixel, so a larger scrollSpeed moves more slowly.
 * setSpeedSlow and setSpeedFast change scrollSpeed for later smoothScrollToPosition calls only.
 */
package com.ellara.light.mainpage.fragment.recomment;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * RecycleView慢速滚动到指定位置
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * 控制水平滑动速度 值越大速度越慢
     */
    private float scrollSpeed = 0.03f;

    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView
                .getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The scroller asks this layout manager which way the target lies, so it knows the
                // direction to move.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition
                        (targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // For example, at density 3 the starting 0.03 gives 0.01 ms per px. After
                // setSpeedSlow, 1.5 / 3 gives 0.5 ms per px, so 1000 px take about 500 ms. After
                // setSpeedFast, 0.09 / 3 gives 0.03 ms per px.
                return scrollSpeed / displayMetrics.density;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * 设置每像素移动数值
     */
    public void setSpeedSlow() {
        scrollSpeed = context.getResources().getDisplayMetrics().density * 0.5f;

    }

    public void setSpeedFast() {
        scrollSpeed = context.getResources().getDisplayMetrics().density * 0.03f;

    }


}
