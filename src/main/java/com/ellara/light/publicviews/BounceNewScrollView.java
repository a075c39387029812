package com.ellara.light.publicviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The news page's bouncing tab row.
 */
public class BounceNewScrollView extends BounceScrollView {

    public BounceNewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
