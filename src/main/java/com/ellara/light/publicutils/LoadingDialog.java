/*
 * Builds a loading dialog in code: a spinner, optionally with a white caption beneath it, on a
 * transparent window. The constructor is private, so the two getDector factories are the only way
 * to get one; the short factory passes no message and no cancel listener. Style and Type each hold
 * the same constant as DialogType.NO_CLOSE_TXT.
 */
package com.ellara.light.publicutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的对话框，点击外面和返回键都不能关闭
 */
public class LoadingDialog extends Dialog {

    public enum DialogType {
        /** 带文字 */
        NO_CLOSE,
        /** 只有转圈，不带文字 */
        NO_CLOSE_TXT
    }

    /** 同 DialogType，部分页面用这个名字 */
    public static class Style {
        public static final DialogType NO_CLOSE_TXT = DialogType.NO_CLOSE_TXT;
    }

    /** 同 DialogType，部分页面用这个名字 */
    public static class Type {
        public static final DialogType NO_CLOSE_TXT = DialogType.NO_CLOSE_TXT;
    }

    private LoadingDialog(Activity activity, DialogType type, String message, DialogInterface.OnCancelListener cancelListener) {
        super(activity);
        // With cancelling turned off, the back key and outside touches do nothing, so the cancel
        // listener runs only if code calls cancel().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(cancelListener);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        // The caption appears only for NO_CLOSE with a non-empty message; NO_CLOSE_TXT, or
        // NO_CLOSE from the short factory, shows the spinner alone.
        if (type == DialogType.NO_CLOSE && !TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setPadding(0, padding / 2, 0, 0);
            layout.addView(text);
        }
        setContentView(layout);
        if (getWindow() != null) {
            // Clears the default dialog background so only the spinner and caption show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog getDector(Activity activity, DialogType type) {
        return new LoadingDialog(activity, type, null, null);
    }

    public static LoadingDialog getDector(Activity activity, DialogType type, String message,
                                          DialogInterface.OnCancelListener cancelListener) {
        return new LoadingDialog(activity, type, message, cancelListener);
    }
}
