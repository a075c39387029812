package com.ellara.light.base;

import android.widget.ImageView;

/**
 * StepNoSetBarTwoBgActivity under the name most screens use: no status bar colour, sliding-to-close
 * on unless turned off before onCreate.
 */
public abstract class StepNoSetBarBgActivity extends StepNoSetBarTwoBgActivity {

    /**
     * isCircle为true时圆角
     */
    public void getBitmap(ImageView imageView, String url, boolean isCircle) {
        getBitmap(imageView, url, isCircle ? IMG_CIRCULAR_BEAD : 0);
    }
}
