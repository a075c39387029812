/*
 * Item decoration that pads every item by spacing pixels on the left, right and bottom, and also
 * on top for the item at position 0. Neighbouring items therefore sit one spacing apart, and the
 * first item gets the same gap above it.
 */
package com.ellara.light.mainpage.fragment.recomment;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * 设置RecyclerView间隔
     *
     * @param space 单位px
     */
    public SpacesItemDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        if (parent.getChildPosition(view) == 0)
            outRect.top = spacing;
    }
}
