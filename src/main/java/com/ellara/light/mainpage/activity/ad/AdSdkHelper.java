/*
 * Keeps a one-time, process-wide setup of TTAdSdk and hands out its TTAdManager. init builds a
 * fixed TTAdConfig and initializes the SDK only on its first call. get throws a RuntimeException
 * unless init has already run, so init must come first.
 */
package com.ellara.light.mainpage.activity.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkHelper {

    /**
     * Set just after TTAdSdk.init returns and never cleared, so later init calls do nothing.
     */
    private static boolean initialized;


    public static TTAdManager get() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        initSdk(context);
    }

    /**
     * 初始化sdk
     */
    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            initialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true)
                .appName("ExampleApp_android")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(3, 5, 4)
                .supportMultiProcess(false)
                .build();
    }


}
