/*
 * Shows a two-button prompt on BaseDialog, with confirm labelled 一键切换 and cancel 暂不切换. The
 * constructor inflates dialog_day_dialog, binds the views and makes cancel just close the dialog.
 * Callers chain setters that return this to fill title and message and attach a confirm listener,
 * then call show, which also sets the window animation style.
 */
package com.ellara.light.mainpage.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;
import dialog.BaseDialog;

public class DayModeDialog extends BaseDialog {
    private TextView message, confirm, cancel, title;
    public DayModeDialog(Activity activity) {
        super(activity, R.style.half_transbac);
        initView();
    }
    protected void  initView(){
        setContentView(getLayoutId());
        message = (TextView) findViewById(R.id.dialog_info);
        confirm = (TextView) findViewById(R.id.btn_confirm);
        cancel = (TextView) findViewById(R.id.btn_cancel);
        title=(TextView) findViewById(R.id.dia_title);
        // Runs before the default labels are set; setConfirm, setCancel and setOnCancelListener
        // can each override them afterwards.
        initCancelClick();
        confirm.setText("一键切换");
        cancel.setText("暂不切换");
    }
    private void   initCancelClick(){
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Exceptions from dismiss are handed to AppUiHelper.getException instead of
                    // escaping the click.
                    dismiss();
                }catch (Exception e){
                    AppUiHelper.getException(e);
                }
            }
        });
    }
    public static DayModeDialog getInstance(Activity activity) {
        return new DayModeDialog(activity);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }
    public DayModeDialog setMessage(String str){
        message.setText(str);
        return  this;
    }
    public DayModeDialog setTitle(String str){
        title.setText(str);
        return  this;
    }
    public DayModeDialog setConfirm(String str){
        confirm.setText(str);
        return  this;
    }
    public DayModeDialog setCancel(String str){
        cancel.setText(str);
        return  this;
    }
    /**
     * confirm gets no listener in this class, so the switch action and any dismiss come from the
     * caller.
     */
    public DayModeDialog setOnCinfirmListener(View.OnClickListener listener){
        confirm.setOnClickListener(listener);
        return  this;
    }
    public DayModeDialog setOnCancelListener(View.OnClickListener listener){
        cancel.setOnClickListener(listener);
        return  this;
    }
    /**
     * An overriding layout must still hold dialog_info, btn_confirm, btn_cancel and dia_title, or
     * initView's setText calls fail.
     */
    protected  int getLayoutId() {
        return R.layout.dialog_day_dialog;
    }
}
