/*
 * Loads a drawable resource as an animated GIF through Glide, then stops and restarts it through
 * the GifDrawable Glide sets on the view.
 */
package com.ellara.light.publicviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Plays a GIF from the app's drawables; pause() stops it where it is and playOver() plays it on.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resId) {
        Glide.with(getContext()).asGif().load(resId).into(this);
    }

    public void pause() {
        Drawable drawable = getDrawable();
        // Before Glide has delivered the drawable, or with a non-GIF drawable, pause and playOver
        // do nothing.
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    public void playOver() {
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).start();
        }
    }
}
