/*
 * Gives each offered image kind its MIME string, which the picker uses to build its type filter
 * and to pick a file suffix.
 */
package com.ellara.light.universepage.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of image the picker offers.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
