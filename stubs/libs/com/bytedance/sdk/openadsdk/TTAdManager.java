package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle (CSJ) ads SDK (com.bytedance.sdk.openadsdk): makes the ad loaders.
 */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The placeholder ads need no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
