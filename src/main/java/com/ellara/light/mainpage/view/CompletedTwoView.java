package com.ellara.light.mainpage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The experience ring beside the coin ring, in the experience colour.
 */
public class CompletedTwoView extends CompletedView {

    public CompletedTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getRingColor() {
        return Color.parseColor("#97c8ff");
    }
}
