package com.ellara.light.mainpage.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * A cover image in the home page's recommended rows.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }
}
