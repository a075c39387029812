package com.ellara.light.mainpage.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;

import dialog.BaseDialog;

/**
 * 底部选项对话框
 * Up to three options over a cancel button, from the bottom of the screen. An option with an
 * empty text is not shown. A tap on an option goes to its listener, which closes the dialog when it
 * wants to; cancel and a tap above the options close it.
 */
public class QualityDialog {
    private final BaseDialog dialog;

    public QualityDialog(Activity activity, View.OnClickListener oneListener, View.OnClickListener twoListener,
                         View.OnClickListener threeListener, String oneText, String twoText, String threeText) {
        dialog = new BaseDialog(activity, R.style.half_transbac);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dialog_select_options);
        dialog.setBg();
        setOption(R.id.btn_option_one, oneText, oneListener);
        setOption(R.id.btn_option_two, twoText, twoListener);
        setOption(R.id.btn_option_three, threeText, threeListener);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDia();
            }
        };
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(close);
        dialog.findViewById(R.id.others).setOnClickListener(close);
    }

    private void setOption(int id, String text, View.OnClickListener listener) {
        TextView option = (TextView) dialog.findViewById(id);
        option.setText(text);
        option.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        option.setOnClickListener(listener);
    }

    public void showDialog() {
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
    }

    public void dismissDia() {
        dialog.dismiss();
    }
}
