package utils;

import com.bumptech.glide.load.model.GlideUrl;

import app.input.AppUtils;

/**
 * AppUtils.buildGlideUrl under the name some screens use.
 */
public final class GlideUrlHelper {

    private GlideUrlHelper() {
    }

    public static GlideUrl buildGlideUrl(String url) {
        return AppUtils.buildGlideUrl(url);
    }
}
