/*
 * Loads third-party ads into a caller-supplied FrameLayout and picks the ad network and format
 * from the page name given to showAd. showAd first makes sure a cached JSON config is loaded. It
 * then builds an AdConfig, taken from that JSON for the splash page and written in code for every
 * other page. dispatchPlatform routes that config by platform and then by ad type to a banner,
 * feed, splash or native loader for the openadsdk or com.qq.e SDK. Results arrive later through
 * the AdCallback the caller passes in. Static state is shared by every caller: the parsed config,
 * the cached screen width, per-format load timestamps that throttle reloads, and the last GDT
 * native view.
 */
package com.ellara.light.mainpage.activity.ad;

import android.app.Activity;
import androidx.annotation.MainThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ChannelUtils;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.ScreenUtils;
import x.SaveSettingStore;
import app.input.TimeUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBeanUtils {

    public static final String TAG = "ADBeanUtils";
    public static final boolean isTest = false;

    /**
     * Serves as the page name that selects the splash branch in showAd and as the key of the
     * splash section inside the cached config; CSJ splash loads also report it as the type passed
     * to success.
     */
    public static final String SP_ACTIVITY = "splash";

    /**
     * Compared against AdConfig.getPlatform() in dispatchPlatform; a config whose platform matches
     * neither string is not loaded, and no callback fires.
     */
    public static final String TYPE_CSJ = "chuanshanjia";
    public static final String TYPE_GDT = "guangdiantong";

    /**
     * Page names accepted by showAd; each one is mapped there to a fixed platform, format, ad id
     * and size.
     */
    public static final String CHAPTER_DETAILS_ONE = "chapter_details_one";
    public static final String CHAPTER_DETAILS_TWO = "chapter_details_two";
    public static final String CHAPTER_NEWS = "chapter_news";
    public static final String CHAPTER_BOTTOM = "chapter_bottom";
    public static final String CHAPTER_UPDATE = "chapter_update";
    public static final String CHAPTER_CARTOON_DETAIL_LIST = "chapter_cartoondetaillist";
    public static final String CHAPTER_BOTTOM_LANDSCAPE = "chapter_bottom_landscape";


    public static final String CUSTOM = "custom";
    public static final String TEMPLATE = "template";

    /**
     * Formats matched against AdConfig.getAd_type() in the two dispatch methods; TYPE_KP is forced
     * onto the splash config whatever the JSON says.
     */
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_FEED = "feed";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_KP = "kaiping";
    public static final String TYPE_DEFAULT = "default";

    /**
     * Time in seconds of the last CSJ feed request, shared by every feed page: a second feed page
     * requested within 5 seconds of the first is dropped with no callback. Zero means no request
     * has been made yet.
     */
    static long lastNativeLoadTime = 0;
    /**
     * Same throttle as lastNativeLoadTime, but for CSJ banner requests, shared by both details
     * pages.
     */
    private static long lastBannerLoadTime = 0;
    /**
     * Screen width read once from ScreenUtils and reused for every CSJ express size and for the
     * banner container width; while ScreenUtils returns 0 it stays 0 and is read again on the next
     * load.
     */
    private static int screenWidth = 0;

    /**
     * Most recent GDT native loader; each loadGdtNativeAd call replaces it, and its listener
     * writes nativeExpressADView.
     */
    private static NativeExpressAD nativeExpressAd;
    /**
     * Last GDT native view delivered. In preload mode it is kept here without being rendered or
     * attached. It is destroyed when the next native load delivers, whether or not it was ever
     * shown.
     */
    public static NativeExpressADView nativeExpressADView;

    /**
     * Data object of the stored ad-status setting, parsed lazily by showAd and not cleared
     * anywhere in this class; while it is null, showAd does nothing for any page.
     */
    public static JSONObject jsonObject;


    /**
     * Resolves an AdConfig for adPageName and starts the matching load. isOnlyPreLoad changes
     * behaviour only on the GDT native path, and btnAdNative is used only by CSJ feed loads, as a
     * TTAdNative to reuse.
     */
    public static void showAd(final String adPageName, final FrameLayout container,
                              final Activity activity, final AdCallback adInfoCallback, final TextView txtTime
            , final LinearLayout lyMain, final boolean isOnlyPreLoad, TTAdNative btnAdNative) {
        // With no container or activity, nothing happens and the callback is not called.
        if (container == null || activity == null) {
            return;
        }
        // The config is parsed once and later calls reuse the static field. The setting must hold
        // JSON whose code is 0, and its data object becomes the config. A missing setting, a
        // different code or bad JSON leaves the field null, and parsing is retried on the next
        // call.
        if (jsonObject == null) {
            Announcement oneBean = SaveSettingStore.querySetting("setting_show_ad_status");
            if (oneBean != null) {
                try {
                    String jsonStr = oneBean.getContent();
                    // This local shadows the static field, which is why the assignment below names
                    // AdBeanUtils.jsonObject explicitly.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    final int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                       AdBeanUtils.jsonObject=jsonObject.optJSONObject("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every page, including those with configs built in code below, needs the config to have
        // loaded; otherwise the method returns with no callback.
        if (AdBeanUtils.jsonObject == null) {
          return;
        }
        String channel = "";
        // A failing channel lookup becomes an empty channel, which ends up selecting the normal
        // splash entry.
        try {
            channel = ChannelUtils.getChannelName(activity);
        } catch (Exception e) {
            channel = "";
        }

        // Chooses the channel's splash entry and falls back to normal. For example, channel
        // "baice" with a null baice entry gives normal, and channel "abc" goes straight to normal.
        if (SP_ACTIVITY.equals(adPageName)) {
            // This is the static field; the local parsed above is out of scope here.
            SplashAdConfig splashAdConfig = JsonUtils.convert(jsonObject.optJSONObject(SP_ACTIVITY), SplashAdConfig.class);
            AdConfig adconfig = null;
            if (splashAdConfig == null) {
            } else if ("baice".equals(channel)) {
                adconfig = splashAdConfig.getBaice();
            } else if ("xzz".equals(channel)) {
                adconfig = splashAdConfig.getXzz();
            }
            if (adconfig == null && splashAdConfig != null) {
                adconfig = splashAdConfig.getNormal();
            }
            // Whatever ad_type and size the JSON gives, splash is forced to TYPE_KP at 1080x1920
            // so dispatch reaches a splash loader.
            if (splashAdConfig != null && adconfig != null) {
                adconfig.setAd_type(TYPE_KP);
                adconfig.setWidth(1080);
                adconfig.setHeight(1920);
                dispatchPlatform(adconfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
            } else {
                // Reached when the splash section is missing or when neither the channel entry nor
                // normal is present.
                if (adInfoCallback != null)
                    adInfoCallback.onError();
            }
        }
        else if (CHAPTER_UPDATE.equals(adPageName)){
            // Pages from here on ignore the JSON contents. chapter_update,
            // chapter_bottom_landscape and chapter_news use CSJ feed at 640x320.
            // chapter_cartoondetaillist and chapter_bottom use GDT native at 640x320. The two
            // details pages use CSJ banner at 600x150.
            AdConfig adconfig = new AdConfig();
            adconfig.setPlatform(TYPE_CSJ);
            adconfig.setAd_type(TYPE_FEED);
            adconfig.setAd_native_type(TEMPLATE);
            adconfig.setPlatform_id("YOUR_CSJ_APP_ID");
            adconfig.setAd_id("YOUR_CSJ_CODE_ID_1");
            adconfig.setWidth(640);
            adconfig.setHeight(320);
            dispatchPlatform(adconfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
        }
        else if (CHAPTER_CARTOON_DETAIL_LIST.equals(adPageName)){
            AdConfig adconfig = new AdConfig();
            adconfig.setPlatform(TYPE_GDT);
            adconfig.setAd_type(TYPE_NATIVE);
            adconfig.setAd_native_type(TEMPLATE);
            adconfig.setPlatform_id("YOUR_GDT_APP_ID");
            adconfig.setAd_id("YOUR_GDT_POS_ID_1");
            adconfig.setWidth(640);
            adconfig.setHeight(320);
            dispatchPlatform(adconfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
        }
        else if(CHAPTER_BOTTOM_LANDSCAPE.equals(adPageName)){
            AdConfig adconfig = new AdConfig();
            adconfig.setPlatform(TYPE_CSJ);
            adconfig.setAd_type(TYPE_FEED);
            adconfig.setAd_native_type(TEMPLATE);
            adconfig.setPlatform_id("YOUR_CSJ_APP_ID");
            adconfig.setAd_id("YOUR_CSJ_CODE_ID_2");
            adconfig.setWidth(640);
            adconfig.setHeight(320);
            dispatchPlatform(adconfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
        }
        else if (CHAPTER_BOTTOM.equals(adPageName)){
            AdConfig adconfig = new AdConfig();
            adconfig.setPlatform(TYPE_GDT);
            adconfig.setAd_type(TYPE_NATIVE);
            adconfig.setAd_native_type(TEMPLATE);
            adconfig.setPlatform_id("YOUR_GDT_APP_ID");
            adconfig.setAd_id("YOUR_GDT_POS_ID_2");
            adconfig.setWidth(640);
            adconfig.setHeight(320);
            dispatchPlatform(adconfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
        }
        else if (CHAPTER_NEWS.equals(adPageName)){
            AdConfig adconfig = new AdConfig();
            adconfig.setPlatform(TYPE_CSJ);
            adconfig.setAd_type(TYPE_FEED);
            adconfig.setAd_native_type(TEMPLATE);
            adconfig.setPlatform_id("YOUR_CSJ_APP_ID");
            adconfig.setAd_id("YOUR_CSJ_CODE_ID_3");
            adconfig.setWidth(640);
            adconfig.setHeight(320);
            dispatchPlatform(adconfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
        } else if (CHAPTER_DETAILS_ONE.equals(adPageName)) {
            AdConfig adconfig = new AdConfig();
            adconfig.setPlatform(TYPE_CSJ);
            adconfig.setAd_type(TYPE_BANNER);
            adconfig.setAd_native_type(TEMPLATE);
            adconfig.setPlatform_id("YOUR_CSJ_CODE_ID_4");
            adconfig.setAd_id("YOUR_CSJ_CODE_ID_5");
            adconfig.setWidth(600);
            adconfig.setHeight(150);

            dispatchPlatform(adconfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
        }
        else if (CHAPTER_DETAILS_TWO.equals(adPageName)) {
            AdConfig adconfig = new AdConfig();
            adconfig.setPlatform(TYPE_CSJ);
            adconfig.setAd_type(TYPE_BANNER);
            adconfig.setAd_native_type(TEMPLATE);
            adconfig.setPlatform_id("YOUR_CSJ_CODE_ID_6");
            adconfig.setAd_id("YOUR_CSJ_CODE_ID_6");
            adconfig.setWidth(600);
            adconfig.setHeight(150);
            dispatchPlatform(adconfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
        }
        else {
            // Unknown page names report onError.
            if (adInfoCallback != null)
                adInfoCallback.onError();
        }
    }

    /**
     * Routes by platform string; a null config or container stops here without a callback.
     */
    private static void dispatchPlatform(AdConfig adConfig, String adPageName, FrameLayout container, Activity activity, AdCallback adInfoCallback, TextView txtTime, LinearLayout lyMain, boolean isOnlyPreLoad, TTAdNative btnAdNative) {
        if (adConfig == null || container == null) {
            return;
        }
        if (TYPE_CSJ.equals(adConfig.getPlatform())) {
            dispatchAdType(adConfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad, btnAdNative);
        } else if (TYPE_GDT.equals(adConfig.getPlatform())) {
            dispatchGdtType(adConfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain, isOnlyPreLoad);
        }
    }

    /**
     * Chooses the CSJ loader by ad_type; btnAdNative reaches only the feed loader.
     */
    private static void dispatchAdType(final AdConfig adConfig, final String adPageName, final FrameLayout container, final Activity activity, final AdCallback adInfoCallback, final TextView txtTime, final LinearLayout lyMain, final boolean isOnlyPreLoad, TTAdNative btnAdNative) {
        if (adConfig == null) {
            return;
        }
        if (TYPE_BANNER.equals(adConfig.getAd_type())) {
            loadBannerExpressAd2(adConfig, adPageName, container, activity, adInfoCallback, txtTime, isOnlyPreLoad);
        } else if (TYPE_FEED.equals(adConfig.getAd_type())) {
            loadFeedExpressAd(adConfig, adPageName, container, activity, adInfoCallback, txtTime, isOnlyPreLoad, btnAdNative);
        } else if (TYPE_NATIVE.equals(adConfig.getAd_type())) {
        } else if (TYPE_KP.equals(adConfig.getAd_type())) {
            loadSplashAd2(adConfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain);
        }
    }

    /**
     * Requests one CSJ banner express ad sized to the screen width. Once it renders, it becomes
     * the only child of container and is passed to success.
     */
    private static void loadBannerExpressAd2(AdConfig adConfig, String adPageName, final FrameLayout container, final Activity activity, final AdCallback adInfoCallback, TextView txtTime, final boolean isOnlyPreLoad) {
        try {
            final long nowSecondNumber = TimeUtils.getNowSecondNumber();
            // 5 秒内不重复加载
            if (lastBannerLoadTime != 0) {
                // Example: last load at 100 and now at 103 gives 3 < 5, so the call returns
                // silently; at 105 the load goes ahead.
                if (nowSecondNumber - lastBannerLoadTime < 5) {
                    return;
                }
            }
            // Stamped before the request is made, so a load that fails still blocks the next 5
            // seconds.
            lastBannerLoadTime = nowSecondNumber;
            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(activity);
            }
            // A new TTAdNative is created for every banner load.
            TTAdNative mTTAdNative = AdSdkHelper.get().createAdNative(activity);
            // Falls back to 600 when the screen width is unknown; the image size comes from the
            // config, 600x150 for the details pages.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adConfig.getAd_id())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    // 模板广告需要设置期望个性化模板广告的大小,单位dp
                    .setExpressViewAcceptedSize(screenWidth != 0 ? screenWidth : 600, 0)
                    .setImageAcceptedSize(adConfig.getWidth(), adConfig.getHeight())
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Load errors clear the container and report failed.
                    container.removeAllViews();
                    if (adInfoCallback != null)
                        adInfoCallback.failed();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    // Only the first ad is used, matching setAdCount(1).
                    final TTNativeExpressAd ad = list.get(0);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            if (adInfoCallback != null)
                                adInfoCallback.failed();
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            container.removeAllViews();
                            // Scales the container to the rendered aspect ratio at full screen
                            // width. With screenWidth 1080 and a 600 by 150 render, height = 1080
                            // * 150 / 600 = 270. If any of the three values is 0, this step is
                            // skipped and the layout params stay as they were.
                            if (screenWidth != 0 && v1 != 0 && v != 0) {
                                container.getLayoutParams().width = (int) screenWidth;
                                container.getLayoutParams().height = (int) (screenWidth * v1 / v);
                            }

                            container.addView(view);
                            container.setVisibility(View.VISIBLE);
                            if (adInfoCallback != null)
                                adInfoCallback.success(view, TYPE_CSJ);
                        }
                    });
                    // Bound whatever the interaction type, so the dislike handler exists even when
                    // the check below skips rendering.
                    bindDislikeCallback(activity, ad, container);
                    // 只有交互类型为 4 时才渲染
                    if (ad.getInteractionType() != 4) {
                        return;
                    }
                    ad.render();
                }
            });
        } catch (Exception e) {
            // Only exceptions from building or starting the request land here; SDK callbacks run
            // later, outside this try.
            AppUiHelper.getException(e);
        }
    }

    /**
     * Choosing a dislike reason empties the container, and cancelling leaves it as it is. Any
     * exception while registering is ignored, and the ad then has no dislike handler.
     */
    private static void bindDislikeCallback(Activity act, TTNativeExpressAd ad, final FrameLayout container) {
        try {
            ad.setDislikeCallback(act, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same throttled flow as the banner loader, but for native express feed ads. It
     * reuses oldAdnative when one is given, and on failure it also hides the container. On render
     * it passes null as the view to success and then hands the ad object to onmTTAdNative.
     */
    private static void loadFeedExpressAd(AdConfig adConfig, String adPageName, final FrameLayout container, final Activity activity, final AdCallback adInfoCallback, TextView txtTime, final boolean isOnlyPreLoad, TTAdNative oldAdnative) {
        try {
            final long nowSecondNumber = TimeUtils.getNowSecondNumber();
            // 5 秒内不重复加载
            if (lastNativeLoadTime != 0) {
                // lastNativeLoadTime is shared by every feed page. For example, chapter_news
                // requested 2 seconds after chapter_update returns here with no callback.
                if (nowSecondNumber - lastNativeLoadTime < 5) {
                    return;
                }
            }
            lastNativeLoadTime = nowSecondNumber;

            if (screenWidth == 0) {
                screenWidth = ScreenUtils.getScreenWidth(activity);
            }
            // Reuses the caller's TTAdNative when one is supplied, otherwise creates one.
            TTAdNative mTTAdNative = oldAdnative == null ? AdSdkHelper.get().createAdNative(activity) : oldAdnative;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adConfig.getAd_id())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    // 模板广告需要设置期望个性化模板广告的大小,单位dp
                    .setExpressViewAcceptedSize(screenWidth != 0 ? screenWidth : 600, 0)
                    .setImageAcceptedSize(adConfig.getWidth(), adConfig.getHeight())
                    .build();
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Unlike the banner loader, feed errors also set the container to GONE so it
                    // takes no layout space.
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                    if (adInfoCallback != null)
                        adInfoCallback.failed();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    try {
                        // An empty result and a null first ad are both treated as failure: failed
                        // is reported and the container is cleared.
                        if (list == null || list.size() == 0) {
                            if (adInfoCallback != null)
                                adInfoCallback.failed();
                            container.removeAllViews();
                            return;
                        }
                        final TTNativeExpressAd ad = list.get(0);
                        if (ad == null) {
                            if (adInfoCallback != null)
                                adInfoCallback.failed();
                            container.removeAllViews();
                            return;
                        }
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                if (adInfoCallback != null)
                                    adInfoCallback.failed();
                                container.removeAllViews();
                                container.setVisibility(View.GONE);
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                try {
                                    if (container != null) {
                                        // Render success leaves the express view as the
                                        // container's only child and makes the container visible.
                                        container.removeAllViews();
                                        container.setVisibility(View.VISIBLE);
                                        container.addView(view);
                                        if (adInfoCallback != null) {
                                            // success receives null here, not the view; the ad
                                            // object follows through onmTTAdNative.
                                            adInfoCallback.success(null, TYPE_CSJ);
                                            adInfoCallback.onmTTAdNative(ad);
                                        }
                                    }
                                } catch (Exception e) {
                                    AppUiHelper.getException(e);
                                }
                            }
                        });
                        // 只有交互类型为 4 时才渲染
                        if (ad.getInteractionType() != 4) {
                            return;
                        }
                        ad.render();
                    } catch (Exception e) {
                        // Catches exceptions inside the load callback, which runs outside the
                        // outer try.
                        AppUiHelper.getException(e);
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Loads a CSJ splash ad and, when it arrives, places its view as the only child of
     * splashContainer. Click, skip and show events are forwarded to the callback.
     */
    private static void loadSplashAd2(AdConfig adConfig, final String adPageName, final FrameLayout splashContainer, final
    Activity activity, final AdCallback adInfoCallback, TextView txtJump, final LinearLayout lyMain) {

        try {
            TTAdNative mTTAdNative = AdSdkHelper.get().createAdNative(activity);
            // The image size is fixed at 1080x1920, the same size set on the splash config in
            // showAd.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adConfig.getAd_id())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            // The 2000 after the listener is passed as the SDK's timeout argument for this load;
            // expiry is reported through onTimeout.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

                @Override
                @MainThread
                public void onError(int code, String message) {
                    if (adInfoCallback != null)
                        adInfoCallback.onError();
                }

                @Override
                @MainThread
                public void onTimeout() {
                    if (adInfoCallback != null)
                        adInfoCallback.onTimeout();
                }


                //广告加载完成，执行广告渲染事件
                @Override
                @MainThread
                public void onSplashAdLoad(TTSplashAd ad) {
                    // success is reported, tagged SP_ACTIVITY, as soon as this runs and before the
                    // checks below; a null ad or splash view then also reports onError.
                    if (adInfoCallback != null)
                        adInfoCallback.success(null, SP_ACTIVITY);

                    if (ad == null) {
                        if (adInfoCallback != null)
                            adInfoCallback.onError();
                        return;
                    }
                    View splashView = ad.getSplashView();
                    if (splashView == null) {
                        if (adInfoCallback != null)
                            adInfoCallback.onError();
                        return;
                    }
                    // The container is made visible and emptied before the splash view goes in, so
                    // the view ends up as its only child.
                    splashContainer.setVisibility(View.VISIBLE);
                    splashContainer.removeAllViews();
                    //将广告视图添加到需要展示的view容器中
                    splashContainer.addView(splashView);
                    ad.setNotAllowSdkCountdown();
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (adInfoCallback != null)
                                adInfoCallback.onAdClicked();

                        }

                        @Override
                        public void onAdSkip() {
                            // Skipping the splash is reported as closed.
                            if (adInfoCallback != null)
                                adInfoCallback.closed();
                        }

                        @Override
                        public void onAdTimeOver() {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (adInfoCallback != null)
                                adInfoCallback.onAdShow();
                        }
                    });
                }
            }, 2000);


        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Chooses the GDT loader by ad_type: native goes to loadGdtNativeAd and splash goes to
     * loadGdtSplashAd.
     */
    private static void dispatchGdtType(AdConfig adConfig, String adPageName, FrameLayout container, Activity activity, AdCallback adInfoCallback, TextView txtTime, LinearLayout lyMain, boolean isOnlyPreLoad) {
        if (adConfig == null)
            return;
        if (TYPE_BANNER.equals(adConfig.getAd_type())) {

        } else if (TYPE_FEED.equals(adConfig.getAd_type())) {

        } else if (TYPE_NATIVE.equals(adConfig.getAd_type())) {
            loadGdtNativeAd(adConfig, adPageName, container, activity, adInfoCallback, isOnlyPreLoad);
        } else if (TYPE_KP.equals(adConfig.getAd_type())) {
            loadGdtSplashAd(adConfig, adPageName, container, activity, adInfoCallback, txtTime, lyMain);
        }
    }

    /**
     * Makes container, lyMain and textView visible, then SplashAD fetches the ad and shows it in
     * container. Dismissal and no-fill both end as closed, so this path reports no separate
     * failure. A null lyMain or textView throws before the fetch, and that exception is only
     * logged.
     */
    private static void loadGdtSplashAd(AdConfig adConfig, String adPageName, final FrameLayout container, Activity activity, final AdCallback adInfoCallback, TextView textView, LinearLayout lyMain) {
        try {
            container.setVisibility(View.VISIBLE);
            lyMain.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            SplashADListener listener = new SplashADListener() {
                @Override
                public void onADDismissed() {
                    if (adInfoCallback != null)
                        adInfoCallback.closed();
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (adInfoCallback != null)
                        adInfoCallback.closed();
                }

                @Override
                public void onADPresent() {
                    // When the splash is presented, success is reported with a null view, followed
                    // by onAdShow.
                    if (adInfoCallback != null) {
                        adInfoCallback.success(null, TYPE_GDT);
                        adInfoCallback.onAdShow();
                    }
                }

                @Override
                public void onADClicked() {
                    if (adInfoCallback != null)
                        adInfoCallback.onAdClicked();
                }

                @Override
                public void onADTick(long l) {
                }

                @Override
                public void onADExposure() {
                }
            };
            // platform_id is passed as the app id and ad_id as the position id, with textView
            // passed alongside them.
            new SplashAD(activity, textView, adConfig.platform_id, adConfig.getAd_id(), listener, 0).fetchAndShowIn(container);

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Requests one GDT native express ad. In normal mode the view is rendered, placed as the
     * container's only child and reported. In preload mode the view is only stored and reported,
     * and later render, close and no-ad events leave the container and callback alone.
     */
    private static void loadGdtNativeAd(AdConfig adConfig, String adPageName, final FrameLayout container, final Activity activity, final AdCallback adInfoCallback, final boolean isOnlyPreLoad) {
        try {
            nativeExpressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH,     // 因为高度是自适应的，所以在这里可以把高度设置成 AdSize.AUTO_HEIGHT
                    ADSize.AUTO_HEIGHT),
                    adConfig.platform_id, // 应用 ID
                    adConfig.getAd_id(), // 广告位 ID
                    new NativeExpressAD.NativeExpressADListener() {

                        @Override
                        public void onADClicked(NativeExpressADView adView) {
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            // Each delivery first destroys the previous static view, including one
                            // that was only preloaded and never attached.
                            if (nativeExpressADView != null) {
                                nativeExpressADView.destroy();
                                nativeExpressADView = null;
                            }
                            // In normal mode, a hidden container is shown before the view is
                            // attached.
                            if (!isOnlyPreLoad) {
                                if(container.getVisibility()!=View.VISIBLE) {
                                    container.setVisibility(View.VISIBLE);
                                }
                                nativeExpressADView = list.get(0);
                                // Rendering starts before the view is added; onRenderSuccess
                                // confirms visibility afterwards.
                                nativeExpressADView.render();
                                if (container.getChildCount() > 0) {
                                    container.removeAllViews();
                                }
                                container.addView(nativeExpressADView);
                                if (adInfoCallback != null)
                                    adInfoCallback.success(nativeExpressADView, TYPE_GDT);
                            } else {
                                // Preload: the view is stored and reported but is neither rendered
                                // nor added.
                                nativeExpressADView = list.get(0);
                                if (adInfoCallback != null)
                                    adInfoCallback.success(nativeExpressADView, TYPE_GDT);
                            }

                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adView) {
                            if (isOnlyPreLoad) {

                            } else {
                                // In normal mode, a render failure clears and hides the container
                                // and reports failed.
                                if (container != null) {
                                    container.removeAllViews();
                                    container.setVisibility(View.GONE);
                                }
                                if (adInfoCallback != null)
                                    adInfoCallback.failed();
                            }
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adView) {
                            if (isOnlyPreLoad) {

                            } else {
                                if (container != null)
                                    container.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onADExposure(NativeExpressADView adView) {
                        }

                        @Override
                        public void onADClosed(NativeExpressADView adView) {
                            if (!isOnlyPreLoad) {
                                if (container != null) {
                                    // Closing hides the container only when it still has children.
                                    if (container.getChildCount() > 0) {
                                        container.removeAllViews();
                                        container.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView adView) {
                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                        }

                        @Override
                        public void onNoAD(AdError error) {
                            // In normal mode, no-fill clears and hides the container and reports
                            // failed; in preload mode it is ignored.
                            if (!isOnlyPreLoad) {
                                if (container != null) {
                                    container.removeAllViews();
                                    container.setVisibility(View.GONE);
                                }
                                if (adInfoCallback != null)
                                    adInfoCallback.failed();
                            }
                        }
                    });

            // Asks for one ad; only list.get(0) is used on delivery.
            nativeExpressAd.loadAD(1);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Receives load results from every loader. Which method fires depends on the path: for
     * example, CSJ splash errors arrive as onError and timeouts as onTimeout, while banner, feed
     * and GDT native failures arrive as failed.
     */
    public interface AdCallback {

        /**
         * Sent when a CSJ splash is skipped and when a GDT splash is dismissed or has no fill.
         */
        void closed();

        /**
         * view is the rendered view for CSJ banner and GDT native, and null for CSJ feed and both
         * splash paths; type is TYPE_CSJ, TYPE_GDT or SP_ACTIVITY.
         */
        void success(View view, String type);

        void failed();

        void onAdClicked();

        /**
         * Sent for unknown pages, a missing splash config, CSJ splash load errors, and a null CSJ
         * splash ad or view.
         */
        void onError();

        void onTimeout();

        void onFailed();

        /**
         * Receives the CSJ feed ad after it has rendered.
         */
        void onmTTAdNative(TTNativeExpressAd item);

        /**
         * Sent when a splash ad from either network is shown.
         */
        void onAdShow();
    }

}
