/*
 * Tells whether a URL names a GIF by its path alone, ignoring case and the query, so "x/a.GIF?w=1"
 * counts.
 */
package com.ellara.light.publicutils;

import android.net.Uri;

public class ImageUtils {

    /**
     * 地址是否为gif图片(不看参数部分)
     */
    public static boolean parseSuffix(String url) {
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".gif");
    }
}
