/*
 * Full-width, dialog-style login prompt: two images, a login button that opens the login screen
 * and closes the prompt, and a close button; the prompt also closes when memory is low.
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

public class NoLoginDialogActivity extends StepNoSetBarBgActivity {

    ImageView loginButton;
    ImageView closeButton;
    ImageView backgroundImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width and is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);
        setAddBg(false);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_no_login);
    }

    @Override
    protected void initView() {
        backgroundImage = (ImageView) generateFindViewById(R.id.imageView);
        loginButton = (ImageView) generateFindViewById(R.id.iv_to_login);
        closeButton = (ImageView) generateFindViewById(R.id.iv_no_login_close);
    }

    @Override
    protected void initData() {
        // If either image load throws, the error goes to AppUiHelper and the prompt closes instead
        // of staying open without its images.
        try {
            GlideHelper.with(this).load(R.drawable.icon_no_login_ivs_bg_dialog_two).into(backgroundImage);
            GlideHelper.with(this).load(R.drawable.icon_no_login_new_btn).into(loginButton);
        } catch (Exception e) {
            AppUiHelper.getException(e);
            closeOpration();
        }
    }

    @Override
    protected void initListener() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is started before this prompt closes.
                AppUiHelper.toLoginActivity(getActivity());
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
