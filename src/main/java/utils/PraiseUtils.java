package utils;

import app.input.PraiseCache;

/**
 * PraiseCache.isPraise under the name the chapter header uses.
 */
public final class PraiseUtils {

    private PraiseUtils() {
    }

    public static boolean isPraise(String dmid, boolean isComment) {
        return PraiseCache.isPraise(dmid, isComment);
    }
}
