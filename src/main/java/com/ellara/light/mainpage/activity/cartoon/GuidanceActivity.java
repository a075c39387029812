/*
 * Full-screen guide overlay that walks the user through up to three stacked panels: the first
 * panel's button reveals the second, the second's button reveals the third, and the third's button
 * closes the screen. initData reads a flag from AppUiHelper. When it is set, the first two panels
 * are hidden and only the third panel's images are loaded; otherwise all panels' images are loaded
 * and visibility is left to the layout. Every close path runs closeOpration, which unregisters
 * from the bus, finishes with a fade and posts SuccessResult(true).
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NotchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.SuccessResult;

public class GuidanceActivity extends StepNoSetBarBgActivity {
    RelativeLayout oneLayout;
    RelativeLayout twoLayout;
    RelativeLayout threeLayout;
    ImageView oneButton;
    ImageView twoButton;
    ImageView oneTitle;
    ImageView twoBackground;
    ImageView threeBackground;
    ImageView threeButton;
    ImageView threeBackgroundTwo;
    ImageView threeBackgroundThree;
    /**
     * Result of AppUiHelper.isShowGuidanceOneActivity(true) in initData; true jumps straight to
     * the third panel.
     */
    boolean showGuidanceOne;

    @Override
    public void noShiPei() {
        super.noShiPei();
        // setShiPei(false) runs only when AppUiHelper.savewOrhStatus(false) returns true, after
        // the base handling.
        if (AppUiHelper.savewOrhStatus(false)){
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
                // FLAG_FULLSCREEN is applied only when neither notch check reports a notch; a
                // failing check is logged and skipped, and fullScreen still runs afterwards.
                if(!NotchUtils.hasNotchXMScreen(this)&&!NotchUtils.hasNotchInScreen(this)) {
                    Window window=getWindow();
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

        }catch (Exception e){
            AppUiHelper.getException(e);
        }
        fullScreen(getActivity());
        bus.EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_guidance_dialog);
    }

    @Override
    protected void initView() {
        twoLayout = (RelativeLayout) generateFindViewById(R.id.rl_two_g);
        oneLayout = (RelativeLayout) generateFindViewById(R.id.rl_one_g);
        oneButton = (ImageView) generateFindViewById(R.id.tv_one_btn);
        twoButton = (ImageView) generateFindViewById(R.id.tv_two_btn);
        oneTitle = (ImageView) generateFindViewById(R.id.tv_one_title);
        twoBackground = (ImageView) generateFindViewById(R.id.tv_two_bg);
        threeLayout = (RelativeLayout) generateFindViewById(R.id.rl_three_g);
        threeBackground = (ImageView) generateFindViewById(R.id.tv_three_bg);
        threeButton = (ImageView) generateFindViewById(R.id.tv_three_btn);
        threeBackgroundTwo = (ImageView) generateFindViewById(R.id.tv_three_bg_two);
        threeBackgroundThree = (ImageView) generateFindViewById(R.id.tv_three_bg_three);
    }

    @Override
    protected void initData() {
        showGuidanceOne = AppUiHelper.isShowGuidanceOneActivity(true);
        // Return value is discarded; only the call is made.
        AppUiHelper.isShowGuidanceTwoActivity(true);

        if (showGuidanceOne) {
            //显示引导3
            if (null != oneLayout) {
                oneLayout.setVisibility(View.GONE);
            }
            if (null != threeLayout) {
                threeLayout.setVisibility(View.VISIBLE);
            }
            if (null != twoLayout) {
                twoLayout.setVisibility(View.GONE);
            }
            // Only the third panel's views receive images here, since the first two panels stay
            // hidden.
            loadImages(true);
        } else {
            loadImages(false);
        }
    }

    /**
     * The third panel's four images are always loaded; showOne false adds the buttons and pictures
     * of panels one and two. Any exception is logged and closes the guide.
     */
    private void loadImages(boolean showOne) {
        try {
            GlideHelper.with(this).load(R.drawable.btn_bottom_g_ok)
                    .into(threeButton);
            GlideHelper.with(this).load(R.drawable.icon_bottom_one)
                    .into(threeBackground);
            GlideHelper.with(this).load(R.drawable.icon_bottom_two)
                    .into(threeBackgroundTwo);
            GlideHelper.with(this).load(R.drawable.icon_bottom_three)
                    .into(threeBackgroundThree);

            if (!showOne) {
                GlideHelper.with(this).load(R.drawable.btn_bottom_g_ok)
                        .into(twoButton);
                GlideHelper.with(this).load(R.drawable.btn_bottom_g_ok)
                        .into(oneButton);
                GlideHelper.with(this).load(R.drawable.bg_group_two)
                        .into(oneTitle);
                GlideHelper.with(this).load(R.drawable.bg_banniang)
                        .into(twoBackground);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
            closeOpration();
        }
    }

    @Override
    protected void initListener() {
        oneButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                //隐藏引导1，显示引导2
                if (null != oneLayout) {
                    oneLayout.setVisibility(View.GONE);
                }
                if (null != threeLayout) {
                    threeLayout.setVisibility(View.GONE);
                }
                if (null != twoLayout) {
                    twoLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each handler sets all three panels explicitly, with null checks, so the result does not
        // depend on earlier visibility.
        twoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏引导2，显示引导3
                if (null != oneLayout) {
                    oneLayout.setVisibility(View.GONE);
                }
                if (null != threeLayout) {
                    threeLayout.setVisibility(View.VISIBLE);
                }
                if (null != twoLayout) {
                    twoLayout.setVisibility(View.GONE);
                }
            }
        });
        threeButton.setOnClickListener(new View.OnClickListener() {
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
        bus.EventBusHelper.unregister(this);
    }
    @Override
    public void closeOpration() {
        try {
            // Unregisters first so no events arrive while finishing, then finishes with a fade,
            // posts SuccessResult(true) for other subscribers and clears Glide; any exception is
            // logged and the remaining steps are skipped.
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

    /**
     * Subscriber with an empty body; SuccessResult events are received but not acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SuccessResult success) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Swallowing back on key-up keeps the guide from being dismissed with the back key,
        // leaving the buttons, a failed image load or low memory as the ways out; other keys reach
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return  true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }
}
