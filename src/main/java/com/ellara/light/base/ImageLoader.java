package com.ellara.light.base;

import android.content.Context;

/**
 * GlideHelper.with under the name some screens use.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static GlideRequests with(Context context) {
        return GlideHelper.with(context);
    }
}
