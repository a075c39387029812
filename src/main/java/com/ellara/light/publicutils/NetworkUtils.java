/*
 * Reads the active network from ConnectivityManager and reduces it to none, wifi or mobile, as a
 * number or as a short name.
 */
package com.ellara.light.publicutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;

    /**
     * 0 无网络，1 wifi(含有线)，2 移动网络
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network, or one that is not yet connected all count as
        // none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        // Every other connected type, not only cellular, lands here, so getNetworkTypeName gives
        // "3g" for it.
        return NETWORK_MOBILE;
    }

    /**
     * "none"、"wifi"，移动网络为"3g"；调用方用 == 比较这些常量
     */
    public static String getNetworkTypeName(Context context) {
        switch (getNetworkState(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE:
                return "3g";
            default:
                return "none";
        }
    }
}
