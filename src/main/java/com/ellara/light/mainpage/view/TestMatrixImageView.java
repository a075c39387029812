package com.ellara.light.mainpage.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The coin that flies to the balance after signing in, scaled through its image matrix.
 */
public class TestMatrixImageView extends ImageView {

    public TestMatrixImageView(Context context) {
        super(context);
    }
}
