/*
 * Builds a confirm/cancel dialog on BaseDialog whose constructors inflate getLayoutId, bind the
 * text views and wire cancel before any setter runs. Callers then chain setters, each returning
 * this, to fill texts and attach listeners, and finally call show. Cancel starts labelled 不再提示
 * and, until setOnCancelListener replaces its listener, writes SETTING_MAIN_NOTIFICATION and
 * closes. The three-argument form can also reveal the single confirmOne button and set
 * cancelability.
 */
package com.ellara.light.mainpage.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;
import dialog.BaseDialog;
import x.SaveSettingStore;

public class CommonDialog extends BaseDialog {
    private TextView message, confirm, cancel, title, confirmOne;

    public CommonDialog(Activity context) {
        super(context, R.style.half_transbac);
        initView();
    }

    /**
     * @param context        上下文
     * @param showConfirmOne 显示只有一个确定按钮的样式
     * @param cancelable     是否可以手动关闭对话框
     */
    public CommonDialog(Activity context, boolean showConfirmOne, boolean cancelable) {
        super(context, R.style.half_transbac);
        initView();
        // Only reveals confirmOne; the regular confirm and cancel buttons are not hidden here.
        if (showConfirmOne)
            confirmOne.setVisibility(View.VISIBLE);
        setCancelable(cancelable);
    }

    /**
     * A subclass overriding getLayoutId must keep these ids, because cancel is dereferenced right
     * after lookup.
     */
    protected void initView() {

        setContentView(getLayoutId());
        message = (TextView) findViewById(R.id.dialog_info);
        confirm = (TextView) findViewById(R.id.btn_confirm);
        cancel = (TextView) findViewById(R.id.btn_cancel);

        title = (TextView) findViewById(R.id.dia_title);
        confirmOne = (TextView) findViewById(R.id.btn_confirm_one_btn);


        cancel.setText("不再提示");

        // Wired after the lookups because it needs cancel; a later setOnCancelListener replaces
        // it, dropping the setting write.
        initCancelClick();
        setBg();
    }

    private void initCancelClick() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If this call throws, dismiss is skipped and the dialog stays open, with the
                    // exception handed to AppUiHelper.getException.
                    SaveSettingStore.setSettingBean("SETTING_MAIN_NOTIFICATION", "", true);
                    dismiss();
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        });
    }

    public static CommonDialog getInstance(Activity activity) {

        return new CommonDialog(activity);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    public CommonDialog setMessage(String str) {
        message.setText(str);
        return this;
    }

    public CommonDialog setTitle(String str) {
        title.setText(str);
        return this;
    }

    public CommonDialog setConfirm(String str) {
        confirm.setText(str);
        return this;
    }

    public CommonDialog setCancel(String str) {
        cancel.setText(str);
        return this;
    }

    /**
     * confirm gets no listener in this class, so the caller supplies its whole action here,
     * including any dismiss.
     */
    public CommonDialog setOnCinfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
        return this;
    }

    public CommonDialog setOnCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
        return this;
    }

    // style2
    public CommonDialog setOnCinfirmListener4OnlyOneStyle(View.OnClickListener listener) {
        // Only reachable by the user when the showConfirmOne constructor made this button visible.
        confirmOne.setOnClickListener(listener);
        return this;
    }

    protected int getLayoutId() {
        return R.layout.dialog_common_dialog;
    }
}
