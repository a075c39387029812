/*
 * Shows the youth-mode notice dialog. Confirming opens the youth-mode screen, passing on the
 * is_open flag the dialog was started with, then closes the dialog. Cancelling just closes it. The
 * exit animation is set in closeOpration, and image resources are released in free.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.publicutils.CommonUtils;

public class MainQSNDialogActivity extends StepNoSetBarBgActivity {

    ImageView topImage;
    /**
     * Intent extra key for the current youth-mode state; it is public and not final, so other code
     * can reassign it.
     */
    public static String ISOPEN = "is_open";
    private TextView titleText, infoText, confirmButton, cancelButton;
    /**
     * Filled from the ISOPEN extra in initData, defaulting to false when the extra is absent, and
     * passed on unchanged when the user confirms.
     */
    boolean isOpen = false;
    String guardianNotice = "为呵护未成年人健康成长，一直看漫画推出青少年模式。该模式下部分功能无法正常使用。请监护人主动选择，并设置监护密码。";
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dialog_qsn_dialog);
    }

    @Override
    protected void initView() {
        topImage = (ImageView) findViewById(R.id.iv_show_sign_in);
        infoText = (TextView) findViewById(R.id.dialog_info);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        titleText = (TextView) findViewById(R.id.dia_title);
        infoText.setText(guardianNotice);
        CommonUtils.setTextViewSize(titleText);
        CommonUtils.setTextViewSize(confirmButton);
        CommonUtils.setTextViewSize(cancelButton);
        // Called after the views are bound and the notice text is set, and before the header image
        // loads.
        setBg();
        try {
            // A failure to load the header image is ignored, so the notice still shows without it.
            ImageLoader.with(getActivity()).load(R.drawable.bg_qsn_top).into(topImage);
        } catch (Exception e) {
        }
    }




    @Override
    protected void initData() {
        isOpen =getIntent().getBooleanExtra(ISOPEN, false);
    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog passes on the state it was given and does not change it; the opened
                // screen gets the same value.
                CommonUtils.toQSNOpenOrClosedActivity(MainQSNDialogActivity.this.getActivity(),isOpen);
                closeOpration();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    @Override
    public void free() {
        clearGlide();// 释放glide 的资源
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // A zero enter animation with a 500 ms fade-out exit, applied on both the cancel and
        // confirm paths.
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
}
