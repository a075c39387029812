/*
 * Keeps an optional Android Context given at construction; savePicture receives an image path and
 * a source string.
 */
package com.ellara.light.mainpage.activity.cartoon.down;

import android.content.Context;

public class PictureSaver {
    private Context context;

    public PictureSaver() {
    }

    public PictureSaver(Context context) {
        this.context = context;
    }

    public void savePicture(String imagePath, String source) {
    }
}
