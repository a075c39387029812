package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): its set-up, which this stand-in needs
 * none of.
 */
public class WbSdk {

    public static void install(Context context, AuthInfo authInfo) {
    }
}
