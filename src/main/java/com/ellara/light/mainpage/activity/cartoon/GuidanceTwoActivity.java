/*
 * Single-panel full-screen guide that loads a button and one guide picture. It closes through
 * closeOpration when the button is tapped, when loading the images throws, or on low memory.
 * Closing finishes with a fade and posts SuccessResult(true) on the bus. This activity never
 * registers on the bus, so free has nothing to release, and back key-up is consumed.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NotchUtils;

import app.result.SuccessResult;

public class GuidanceTwoActivity extends StepNoSetBarBgActivity {

    ImageView button;
    ImageView showImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
                // Full-screen flag only without a detected notch; check failures are logged and
                // fullScreen still runs.
                if(!NotchUtils.hasNotchXMScreen(this)&&!NotchUtils.hasNotchInScreen(this)) {
                    Window window=getWindow();
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
        fullScreen(getActivity());
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_guidance_two_dialog);
    }

    @Override
    protected void initView() {
        button = (ImageView) generateFindViewById(R.id.tv_two_btn);
        showImage = (ImageView) generateFindViewById(R.id.tv_show_g);
    }

    @Override
    protected void initData() {
        try {
            GlideHelper.with(this).load(R.drawable.btn_bottom_g_ok)
                    .into(button);
            GlideHelper.with(this).load(R.drawable.bg_gui_two)
                    .into(showImage);
        }catch (Exception e){
            // An image load failure closes the guide right away instead of showing it half-drawn.
            AppUiHelper.getException(e);
            closeOpration();
        }

    }

    @Override
    protected void initListener() {
        button.setOnClickListener(new View.OnClickListener() {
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

    }
    @Override
    public void closeOpration() {
        try {
            // free is empty here; the order otherwise matches GuidanceActivity: finish, fade, post
            // SuccessResult(true), clear Glide, with any exception logged and later steps skipped.
            free();
            finish();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            bus.EventBusHelper.post(SuccessResult.pullSuccess(true));
            clearGlide();
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Back is swallowed on key-up, so the button is the normal way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return  true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }
}
