/*
 * Shows a notice dialog on BaseDialog inflated from app_two_dialog, with a title, a content text
 * and a close view. Callers fill title and content through chained setters and call show, and
 * tapping close dismisses it.
 */
package com.ellara.light.mainpage.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;
import dialog.BaseDialog;

public class PayDialog extends  BaseDialog {
    private TextView payTitle;
    private  TextView payContent;
    private TextView payClose;
    public PayDialog(Activity activity) {
        super(activity, R.style.half_transbac);
        initView();
    }
    protected void  initView(){
        // If inflation throws an exception it is reported and the fields stay null; an
        // OutOfMemoryError is rethrown. setMessage and
        // setTitle rely on this block having completed.
        try{
            setContentView(getLayoutId());
            payContent=( TextView)findViewById(R.id.tv_pay_content);
            payTitle=( TextView)findViewById(R.id.tv_pay_title);
            payClose=( TextView)findViewById(R.id.tv_pay_close);
            // Close only dismisses; no callback reaches the caller.
            payClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setBg();
        }catch (OutOfMemoryError e){
            throw e;

        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }


    /**
     * Same as the constructor, for chaining, e.g.
     * PayDialog.getInstance(a).setTitle(t).setMessage(m).show().
     */
    public static PayDialog getInstance(Activity activity) {
        return new PayDialog(activity);
    }

    @Override
    public void show() {
        super.show();
        // The animation style is set on the window only once show has been called.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }
    public PayDialog setMessage(String str){
        payContent.setText(str);
        return  this;
    }
    public PayDialog setTitle(String str){
        payTitle.setText(str);
        return  this;
    }

    /**
     * An overriding layout must contain tv_pay_content, tv_pay_title and tv_pay_close.
     */
    protected  int getLayoutId() {
        return R.layout.app_two_dialog;
    }
}
