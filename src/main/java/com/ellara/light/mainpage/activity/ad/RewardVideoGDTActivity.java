/*
 * Loads a rewarded video through the qq.e RewardVideoAD SDK and shows a loading animation until
 * the video is ready. The activity is its own ad listener: onADLoad marks the ad as loaded, and
 * onVideoCached shows it only if it is loaded, not yet shown and not about to expire; otherwise
 * the screen closes. Closing the ad, or running out of time, ends the screen through
 * closeOpration, which posts a result event before finishing. Event bus registration in onCreate
 * is undone in free.
 */
package com.ellara.light.mainpage.activity.ad;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;

import bus.EventBusHelper;
import app.message.LoginStateEvent;
import app.result.MessageOnlyResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardVideoGDTActivity extends StepNoSetBarBgActivity implements RewardVideoADListener {
    public static final String TO_ID = "to_id";
    public static final String TO_USER_ID = "to_user_id";
    public static final String TO_FROM = "to_from";
    private RewardVideoAD rewardVideoAd;
    /**
     * Reset to false just before each load and set true in onADLoad. onVideoCached shows the ad
     * only when it is true.
     */
    private boolean adLoaded;
    private static final String TAG = "RewardVideoGDTActivity";


    ImageView loadImage;
    String userId;
    int id = 0;
    String from;
    /**
     * Kept so setLoadingVisible(false) can stop the same animation it started.
     */
    private AnimationDrawable loadAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setupContent() {
        setContentView(R.layout.activity_gdt_ad_video_show);
    }

    @Override
    protected void findViews() {
        loadImage = (ImageView) generateFindViewById(R.id.iv_get_load);
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra(TO_ID, 0);
        userId = getIntent().getStringExtra(TO_USER_ID);
        from = getIntent().getStringExtra(TO_FROM);

        // The position id follows the orientation at the time initData runs. A later rotation does
        // not change it.
        boolean isLandscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        String posId = isLandscape ? "YOUR_GDT_LANDSCAPE_POS_ID" : "YOUR_GDT_PORTRAIT_POS_ID";
        // Passing this as the listener means the callbacks below drive what happens after loadAD.
        rewardVideoAd = new RewardVideoAD(this, "YOUR_GDT_APP_ID", posId, this);
        adLoaded = false;
        rewardVideoAd.loadAD();
        setLoadingVisible(true);

    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onADLoad() {
        adLoaded = true;
    }

    @Override
    public void onVideoCached() {
        // hasShown keeps a second cache callback from showing the same ad again.
        if (adLoaded && rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            // Example: with an expire timestamp of 60000 and elapsedRealtime at 59500, 59500 <
            // 59000 fails. The ad is not shown and the screen closes.
            long delta = 1000;
            // Only show while the ad is still at least one second from expiring
            if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
                // The loading animation is stopped before the video takes over the screen.
                setLoadingVisible(false);
                rewardVideoAd.showAD();
            } else {
                // An expired or nearly expired ad is dropped and the screen closes instead.
                closeOpration();
            }
        }
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward() {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onADClose() {
        // The ad's own close also closes this screen.
        closeOpration();
    }

    @Override
    public void onError(AdError adError) {
    }

    private void setLoadingVisible(boolean show) {
        try {
            if (loadImage != null) {
                if (show) {
                    try {
                        loadImage.setImageResource(R.drawable.anim_get_load);
                        // The cast requires the drawable to be an AnimationDrawable. If it fails,
                        // the exception is printed and the image is still made visible below.
                        loadAnimation = (AnimationDrawable) loadImage.getDrawable();
                        loadAnimation.start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    loadImage.setVisibility(View.VISIBLE);
                } else {
                    // Only a running animation is stopped. setImageResource(0) then clears the
                    // image, while the view itself stays visible.
                    if (loadAnimation != null && loadAnimation.isRunning()) {
                        loadAnimation.stop();
                    }
                    loadImage.setImageResource(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    public void closeOpration() {
        // Posted on every close path before the base close. The exit animation is then applied
        // with no enter animation.
        EventBusHelper.post(MessageOnlyResult.pullSuccess(true, ""));
        super.closeOpration();
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }

    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {

    }

}
