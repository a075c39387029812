/*
 * Checks for a screen notch two ways: the system property ro.miui.notch read by reflection, and on
 * Android 9 and later the display cutout in the window's insets.
 */
package com.ellara.light.publicutils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * 刘海屏判断
 */
public class NotchUtils {

    /**
     * 小米：系统属性 ro.miui.notch 为 1
     */
    public static boolean hasNotchXMScreen(Activity activity) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method getInt = properties.getMethod("getInt", String.class, int.class);
            // SystemProperties is hidden from apps, hence reflection; the default 0 and any
            // failure both give false.
            return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 窗口带有刘海区域(9.0及以上)
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null until the decor view is attached, so called too early this reports
        // no notch.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
