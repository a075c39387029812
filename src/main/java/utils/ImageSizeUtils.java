package utils;

import app.input.ViewSizeUtils;

/**
 * ViewSizeUtils.getAnoHeigh under the name some screens use.
 */
public final class ImageSizeUtils {

    private ImageSizeUtils() {
    }

    public static int getAnoHeigh(int height, int proportion, int its) {
        return ViewSizeUtils.getAnoHeigh(height, proportion, its);
    }
}
