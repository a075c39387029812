/*
 * Forwards count formatting and builds the VIP days-left title, e.g. "VIP还剩" + red "5" + "天到期".
 */
package com.ellara.light.publicutils;

public class NumberUtils {

    public static String getNumberStr(int number) {
        return NumberFormatUtils.getNumberStr(number);
    }

    /**
     * VIP剩余天数的标题，天数标红
     */
    public static CharSequence fromHtmlTwo(String days) {
        return NumberFormatUtils.fromHtml("VIP还剩", "#ff7755", days, "天到期");
    }
}
