/*
 * Maps danmaku color codes to color resource ids.
 */
package com.ellara.light.publicutils;

import com.ellara.light.R;

public class DanmakuColorUtils {
    /** 阅读页颜色列表的顺序，编号1到8 */
    private static final int[] COLORS = {R.color.task_text, R.color.bg_ff9819, R.color.bg_ffd611, R.color.bg_8edf38,
            R.color.bg_48dbba, R.color.bg_497eef, R.color.bg_6c34c5, R.color.bg_222222};

    /**
     * 弹幕颜色编号转颜色资源，0(未选)为白色
     */
    public static int getDMColor(int code) {
        // Codes outside 1 to 8, including 0 and negatives, fall back to white. Code 3 maps to
        // COLORS[2], bg_ffd611.
        if (code >= 1 && code <= COLORS.length) {
            return COLORS[code - 1];
        }
        return R.color.white;
    }
}
