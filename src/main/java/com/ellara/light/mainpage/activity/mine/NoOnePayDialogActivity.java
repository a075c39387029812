/*
 * Full-width, dialog-style prompt with a background image and a VIP button. The button opens the
 * monthly pay screen and closes the prompt, while the close button or low memory only close it.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.AppUiHelper;

public class NoOnePayDialogActivity extends StepNoSetBarBgActivity {

    ImageView vipButton;
    ImageView closeButton;
    ImageView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Unlike NoLoginDialogActivity, this class
        // does not call setAddBg.
        getWindow().setLayout(-1, -2);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_no_pay_three_day);
    }

    @Override
    protected void initView() {
        backgroundImage = (ImageView) generateFindViewById(R.id.imageView);
        vipButton = (ImageView) generateFindViewById(R.id.iv_other);
        closeButton = (ImageView) generateFindViewById(R.id.iv_no_login_close);
    }

    @Override
    protected void initData() {
        // If either image load throws, the error goes to AppUiHelper and the prompt closes.
        try {
            GlideHelper.with(this).load(R.drawable.icon_show_pay_three_day).into(backgroundImage);
            GlideHelper.with(this).load(R.drawable.btn_vip_get).into(vipButton);

        } catch (Exception e) {
            AppUiHelper.getException(e);
            closeOpration();
        }

    }

    @Override
    protected void initListener() {
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is passed as the second argument, and the pay screen is started
                // before this prompt closes.
                AppUiHelper.toShowMainPayMonthOneActivity(getActivity(), "");
                closeOpration();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        clearGlide();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory dismisses the prompt instead of keeping it alive.
        closeOpration();
    }
}
