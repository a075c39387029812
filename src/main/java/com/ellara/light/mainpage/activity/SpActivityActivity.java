/*
 * Runs a splash screen that ends through one flag and one countdown. initData records the show
 * time and shows a downloaded welcome image, or else requests an ad into splashContainer. It then
 * starts countDown on the default handler. The countdown, the skip text and the ad callbacks for
 * close, failure, error and timeout all call goNext, and isDone lets only the first call act. free
 * stops the countdown and blocks any later navigation.
 */
package com.ellara.light.mainpage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.activity.ad.AdBeanUtils;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.BannerItem;
import com.ellara.light.publicutils.AppUiHelper;

import java.io.File;
import java.util.List;

import app.input.TimeUtils;
import w.SettingKeys;
import x.SaveSettingStore;
import x.WelcomeBeanStore;

/**
 * 开屏页：有下载好的欢迎图就展示欢迎图，否则展示开屏广告；倒计时结束、点跳过或广告关闭后进入主页。
 * 从后台回来时（RESUME为true）只展示开屏，结束后关闭自己。
 */
public class SpActivityActivity extends StepNoSetBarBgActivity {

    public static final String RESUME = "resume";
    /**
     * 没有广告时的展示秒数，广告展示出来后重新计为AD_SECONDS
     */
    private static final int SHOW_SECONDS = 3;
    private static final int AD_SECONDS = 5;

    FrameLayout splashContainer;
    ImageView welcomeImage;
    LinearLayout mainLayout;
    TextView jumpText;
    boolean isResume = false;
    boolean isDone = false;
    int secondsLeft = SHOW_SECONDS;

    /**
     * Starting at 3, it shows the skip label with 3, 2 and 1 about a second apart. On the fourth
     * run it finds 0 and calls goNext, so the screen ends after about three seconds.
     */
    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                goNext();
                return;
            }
            jumpText.setText("跳过 " + secondsLeft);
            secondsLeft--;
            getDefaultHandler().postDelayed(this, 1000);
        }
    };

    private AdBeanUtils.AdCallback adCallback = new AdBeanUtils.AdCallback() {
        @Override
        public void closed() {
            goNext();
        }

        @Override
        public void success(View view, String type) {
            // Restarts the count at 5 from whatever is left, so an ad that loads with 1 second
            // remaining still gets five more ticks.
            secondsLeft = AD_SECONDS;
        }

        @Override
        public void failed() {
            goNext();
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onError() {
            goNext();
        }

        @Override
        public void onTimeout() {
            goNext();
        }

        @Override
        public void onFailed() {
            goNext();
        }

        @Override
        public void onmTTAdNative(TTNativeExpressAd item) {
        }

        @Override
        public void onAdShow() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set when the base class's onCreate
        // runs.
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_sp);
    }

    @Override
    protected void initView() {
        splashContainer = (FrameLayout) generateFindViewById(R.id.fl_splash_container);
        welcomeImage = (ImageView) generateFindViewById(R.id.iv_welcome);
        mainLayout = (LinearLayout) generateFindViewById(R.id.ll_main);
        jumpText = (TextView) generateFindViewById(R.id.tv_jump);
    }

    @Override
    protected void initData() {
        isResume = getIntent().getBooleanExtra(RESUME, false);
        // Stored before anything is shown, so the time is recorded even if the screen ends at
        // once.
        saveShowTime();
        if (!showWelcome()) {
            AdBeanUtils.showAd(AdBeanUtils.SP_ACTIVITY, splashContainer, getActivity(), adCallback, jumpText, mainLayout, false, null);
        }
        // Posted in both branches, so the screen still ends by timeout when no ad callback ever
        // arrives.
        getDefaultHandler().post(countDown);
    }

    @Override
    protected void initListener() {
        jumpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
    }

    /**
     * 记下这次开屏的时间，MainActivity从后台回来时据此判断是否再次开屏
     */
    private void saveShowTime() {
        String now = "" + TimeUtils.getNowSecondNumberTwo();
        Announcement lastShow = SaveSettingStore.querySetting(SettingKeys.SETTING_MAIN_AD);
        if (lastShow == null) {
            SaveSettingStore.setSettingBean(SettingKeys.SETTING_MAIN_AD, now, false);
        } else {
            lastShow.setContent(now);
            SaveSettingStore.updateBean(lastShow);
        }
    }

    /**
     * 展示MainActivity下载好的第一张欢迎图，没有时返回false
     */
    private boolean showWelcome() {
        try {
            List<BannerItem> items = WelcomeBeanStore.queryWelcomeBeans();
            if (items == null || items.size() == 0) {
                return false;
            }
            // The first item's id names a file in the app's files/welcome directory; if that file
            // is missing, the screen falls back to the ad.
            File file = new File(new File(getFilesDir(), "welcome"), items.get(0).getId());
            if (!file.exists()) {
                return false;
            }
            GlideHelper.with(this).load(file).into(welcomeImage);
            return true;
        } catch (Exception e) {
            // Any failure is reported, and the method returns false, so the ad is requested
            // instead.
            AppUiHelper.getException(e);
        }
        return false;
    }

    private void goNext() {
        // Several sources can call this; the flag makes the first call the only one that navigates
        // and closes.
        if (isDone) {
            return;
        }
        isDone = true;
        if (!isResume) {
            AppUiHelper.toMainActivity(getActivity(), 1);
        }
        closeOpration();
    }

    @Override
    public void free() {
        // Setting isDone here stops a late ad callback from opening the main screen after the
        // screen is freed.
        isDone = true;
        getDefaultHandler().removeCallbacks(countDown);
    }
}
