/*
 * Loads and plays a rewarded video through the bytedance open ad SDK. setupContent creates the
 * TTAdNative loader. initData reads the target id, user id and caller from the intent, picks a
 * reward name and a JSON extra, then calls requestAd. requestAd chooses an ad code by distribution
 * channel and loads the video; once loaded, the listeners are attached and the ad is shown. Every
 * error path, and the ad's own close, goes through closeOpration, which posts a result event
 * before finishing. Registration with the event bus in onCreate is undone in free.
 */
package com.ellara.light.mainpage.activity.ad;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.ChannelUtils;

import bus.EventBusHelper;
import app.message.LoginStateEvent;
import app.result.MessageOnlyResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardVideoActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "RewardVideoActivity";
    public static final String TO_ID = "to_id";
    public static final String TO_USER_ID = "to_user_id";
    public static final String TO_FROM = "to_from";

    /**
     * Created in setupContent; loadRewardVideo dereferences it, so it must be set before requestAd
     * runs.
     */
    private TTAdNative adNative;
    /**
     * Assigned only when the SDK hands back a loaded ad.
     */
    private TTRewardVideoAd rewardVideoAd;


    ImageView loadImage;


    ImageView closeView;


    String userId;
    int id = 0;
    String from;
    String rewardName = "";
    String mediaExtra = "";
    /**
     * Limits the "downloading" message to one per run: the first active callback sets it, and
     * onIdle clears it.
     */
    private boolean downloading = false;
    /**
     * Set by a click on the video's bar and consumed in onResume, which then loads another ad.
     */
    boolean barClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setupContent() {
        setContentView(R.layout.activity_ad_video_show);
        TTAdManager ttAdManager = AdSdkHelper.get();
        AdSdkHelper.get().requestPermissionIfNecessary(this);
        adNative = ttAdManager.createAdNative(getActivity());
    }

    @Override
    protected void findViews() {
        loadImage = (ImageView) generateFindViewById(R.id.iv_get_load);
        closeView = (ImageView) generateFindViewById(R.id.tv_show_close);
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra(TO_ID, 0);
        userId = getIntent().getStringExtra(TO_USER_ID);
        from = getIntent().getStringExtra(TO_FROM);
        // The caller decides the reward. For example, from "CartoonBuyDialogActivity" with id 12
        // gives mediaExtra {"chapterid":12}. The sign-in caller leaves mediaExtra empty. Any other
        // value, including a missing extra, is treated as a task, e.g. {"taskid":12}.
        if ("CartoonBuyDialogActivity".equals(from)) {
            rewardName = "底层页阅读";
            mediaExtra = "{\"chapterid\":" + id + "}";
        } else if ("MineSignToInADDialogActivity".equals(from)) {
            rewardName = "签到";
        } else {
            rewardName = "任务";
            mediaExtra = "{\"taskid\":" + id + "}";
        }
        // Runs last because the ad slot built in loadRewardVideo reads rewardName, mediaExtra and
        // userId.
        requestAd();


    }

    private void requestAd() {
        // Default ad code; only the channel names "baice" and "xzz" replace it.
        String adCodeId = "YOUR_REWARD_CODE_ID";
        String channelName = "";
        try {
            // If the lookup throws, channelName stays empty and the default code is used.
            channelName = ChannelUtils.getChannelName(getActivity());
        } catch (Exception ex) {
        }
        if ("baice".equals(channelName)) {
            adCodeId = "YOUR_BAICE_REWARD_CODE_ID";
        } else if ("xzz".equals(channelName)) {
            adCodeId = "YOUR_XZZ_REWARD_CODE_ID";
        }

        /******************激励视频**************/
        loadRewardVideo(adCodeId, 1);

        // The load reports back through callbacks, so the close button is shown here to let the
        // user leave while waiting. It is hidden again once the ad is shown.
        setCloseVisible(true);
    }

    @Override
    protected void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    public void free() {
        // Pairs with the registration in onCreate.
        EventBusHelper.unregister(this);
    }

    /**
     * 加载激励视频
     *
     * @param adCodeId           激励视频广告位id
     * @param orientation        支持的方向
     */
    private void loadRewardVideo(String adCodeId, int orientation) {
        //设置广告参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCodeId)//广告位id
                .setSupportDeepLink(true) //广告是否支持deep link
                .setImageAcceptedSize(1080, 1920) //图片的大小
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(1) //奖励的数量
                .setUserID(userId)//用户id
                .setMediaExtra(mediaExtra) //附加参数
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        //调用loadRewardVideoAd加载广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed load ends the screen, which still posts the result event from
                // closeOpration.
                closeOpration();
            }

            @Override
            public void onRewardVideoCached() {
            }

            //视频广告的素材加载完毕
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored before the listeners are attached, because the show call below uses this
                // field.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        barClicked = true;
                    }

                    @Override
                    public void onAdClose() {
                        // Closing the ad closes this screen as well, whether or not the reward was
                        // verified.
                        closeOpration();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        closeOpration();
                    }

                    //视频播放完成后，奖励验证回调
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The SDK may report progress many times, so only the first report after
                        // idle shows the message.
                        if (!downloading) {
                            downloading = true;
                            showMsg("下载中，点击下载区域暂停");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        showMsg("下载暂停，点击下载区域继续");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        showMsg("下载失败，点击下载区域重新下载");
                        // A failed download shows its message and then closes the screen.
                        closeOpration();
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        showMsg("下载完成，点击下载区域安装");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        showMsg("安装完成，点击下载区域打开");
                    }
                });

                if (rewardVideoAd != null) {
                    // The close button is hidden once playback starts, so the ad's own close
                    // control is the way out.
                    rewardVideoAd.showRewardVideoAd(RewardVideoActivity.this);
                    setCloseVisible(false);
                } else {
                    closeOpration();
                    showMsg("加载失败,请从新打开");
                }
            }

        });
    }

    /**
     * Nothing changes while loadImage is null.
     */
    private void setCloseVisible(boolean show) {
        // Any exception while toggling visibility is printed and ignored.
        try {
            if (loadImage != null) {
                if (show) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.GONE);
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
        // Every exit posts MessageOnlyResult.pullSuccess(true, ""), including load errors and
        // download failures, so subscribers are told on each close path.
        EventBusHelper.post(MessageOnlyResult.pullSuccess(true, ""));
        super.closeOpration();
        // Runs after the base close: no enter animation, and anim_view_show_500_out as the exit.
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
    }


    @Override
    public void onResume() {
        super.onResume();
        // barClicked is cleared here, so only the first resume after a bar click requests and
        // shows another ad.
        if (barClicked) {
            barClicked = false;
            requestAd();
        }
    }

    @Subscribe(priority = 4, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {

    }


}
