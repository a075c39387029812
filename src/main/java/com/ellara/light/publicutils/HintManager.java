/*
 * Shows hints through one shared instance, each as a short Toast on the given activity.
 */
package com.ellara.light.publicutils;

import android.app.Activity;
import android.widget.Toast;

/**
 * 轻提示
 */
public class HintManager {
    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final HintManager INSTANCE = new HintManager();

    public enum HintType {
        HT_SUCCESS
    }

    public static HintManager getInstance() {
        return INSTANCE;
    }

    public void showHint(Activity activity, HintType type, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
