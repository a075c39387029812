package util;

import app.input.ViewSizeUtils;

/**
 * ViewSizeUtils.getAnoHeigh under the name some adapters use.
 */
public final class ViewSizeUtil {

    private ViewSizeUtil() {
    }

    public static int getAnoHeigh(int height, int proportion, int its) {
        return ViewSizeUtils.getAnoHeigh(height, proportion, its);
    }
}
