package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): signs in through the Weibo client. There is no
 * Weibo client here, so every sign-in comes back at once as cancelled.
 */
public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.cancel();
            }
        });
    }

    /** The answer above comes through the listener, so no activity result is ever Weibo's. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
