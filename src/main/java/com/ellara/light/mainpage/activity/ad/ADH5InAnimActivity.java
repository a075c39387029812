/*
 * Shows a dialog-style window that takes the full width but only as much height as its content
 * needs, with a title and message taken from the TITLE and CONTENT intent extras over a fixed
 * background image. Both the pay button and the close icon only close the window.
 */
package com.ellara.light.mainpage.activity.ad;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.CommonUtils;

public class ADH5InAnimActivity extends StepNoSetBarBgActivity {
    ImageView surplusImage, closeImage;
    TextView payButton;
    TextView payContentText,payTitleText;
    /**
     * Intent extra keys that callers use to pass the dialog's title and message.
     */
    public static final String TITLE="title";
    public static final String CONTENT="content";
    String title="";
    String content="";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set after super.onCreate, so the window is full width with a wrap-content height instead
        // of a full-screen page.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setAddBg(false);
    }

    @Override
    protected void onStepMessage(android.os.Message message) {

    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.dialog_ad_zoom_h5);
    }

    @Override
    protected void onFindViews() {
        try {
            surplusImage = (ImageView) generateFindViewById(R.id.iv_surplus);
            closeImage = (ImageView) generateFindViewById(R.id.iv_close);
            payButton = (TextView) generateFindViewById(R.id.tv_pay);
            payContentText = (TextView) generateFindViewById(R.id.tv_pay_content);
            payTitleText = (TextView) generateFindViewById(R.id.tv_pay_title);
            CommonUtils.setTextViewSize(payButton);
            CommonUtils.setTextViewSize(payContentText);
            CommonUtils.setTextViewSize(payTitleText);
            ImageLoader.with(this).load(R.drawable.icon_surplus_vip_bg_dialog).into(surplusImage);
        }catch (Exception e){

        }
    }

    @Override
    protected void onInitData() {
        try {
            // A missing extra gives null, and TextView.setText shows it as empty text. Any failure
            // is routed to CommonUtils.getException instead of crashing.
            title=getIntent().getStringExtra(TITLE);
            content=getIntent().getStringExtra(CONTENT);
            payTitleText.setText(title);
            payContentText.setText(content);
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onBindListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button starts no payment here; like the close icon, it only dismisses
                // the dialog.
                closeOpration();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }


    @Override
    public void free() {
        try {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the dialog closes itself.
        closeOpration();
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
    }
}
