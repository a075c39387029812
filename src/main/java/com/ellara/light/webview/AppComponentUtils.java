/*
 * Opens DeepLinkActivity for a URL whose scheme equals DeepLinkActivity.ELLARA, passing the whole
 * parsed Uri as intent data. It returns true only when it started that screen, so a WebView caller
 * can skip loading the URL.
 */
package com.ellara.light.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ellara.light.mainpage.activity.deeplink.DeepLinkActivity;
import com.ellara.light.publicutils.AppUiHelper;

/**
 * 网页里指向应用页面的链接(yizhikanlight://...)交给 DeepLinkActivity 打开
 */
public class AppComponentUtils {

    /**
     * 是应用的链接时打开对应页面并返回true，网页不再加载它
     */
    public static boolean accessAppComponet(String url, Activity activity) {
        // Any exception from parsing or starting the activity goes to AppUiHelper.getException,
        // and the method then returns false.
        try {
            Uri uri = Uri.parse(url);
            if (activity == null || !DeepLinkActivity.ELLARA.equals(uri.getScheme())) {
                return false;
            }
            Intent intent = new Intent(activity, DeepLinkActivity.class);
            intent.setData(uri);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return false;
    }
}
