/*
 * Reads the screen size in pixels, today's date as an int, and hides the soft keyboard.
 */
package com.ellara.light.publicutils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 今天的日期，如 20180312
     */
    public static int getDay() {
        // A fixed locale keeps the digits parseable whatever the device language; the date is in
        // the device's default time zone.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
    }

    public static void hiddenInputMethod(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 sets no HIDE_ restriction, so the keyboard closes however it was opened; the
            // token comes from view's window.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
