package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): the app's key, redirect URL and scope.
 * With no Weibo client here, nothing reads them.
 */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
