/*
 * Shows a Toast; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.ellara.light.publicutils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
