/*
 * Formats counts, builds coloured text runs, and strips hyphens from dates.
 */
package com.ellara.light.publicutils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class NumberFormatUtils {

    /**
     * 一万以内原样显示，超过一万显示"N万"，如 25000 为 "2万"
     */
    public static String getNumberStr(int number) {
        if (number <= 10000) {
            return number + "";
        }
        // Integer division drops the remainder: 25000 gives "2万", 19999 gives "1万", and exactly
        // 10000 stays "10000".
        return number / 10000 + "万";
    }

    public static String getReplyNumberStr(int number) {
        return getNumberStr(number);
    }

    /**
     * before + 带颜色的 colored + after，如 ("回复", "#e89b00", 昵称, ": 内容")
     */
    public static CharSequence fromHtml(String before, String color, String colored, String after) {
        SpannableStringBuilder text = new SpannableStringBuilder(before);
        int start = text.length();
        text.append(colored);
        // The span covers only colored; EXCLUSIVE_EXCLUSIVE keeps after from taking the colour.
        // Color.parseColor throws on a malformed colour string.
        text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(after);
        return text;
    }

    /**
     * 更新页的日期 "2018-03-12" 转成接口用的 "20180312"
     */
    public static String doReplaceTime(String time) {
        // Removes every hyphen, wherever it is.
        return time.replace("-", "");
    }
}
