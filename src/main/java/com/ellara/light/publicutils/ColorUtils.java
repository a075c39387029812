/*
 * Builds a "#AARRGGBB" color string whose alpha grows with a scroll percentage.
 */
package com.ellara.light.publicutils;

public class ColorUtils {

    /**
     * 随滚动渐显的颜色：percent 0 全透明，100 及以上不透明；color 为 "ffffff" 形式
     */
    public static String getCurrentColor(int percent, String color) {
        // Example: percent 50 gives 50*255/100 = 127, hex 7f, so "ffffff" becomes "#7fffffff".
        // Negative values clamp to 0.
        int alpha = Math.max(0, Math.min(100, percent)) * 255 / 100;
        return String.format("#%02x%s", alpha, color);
    }
}
