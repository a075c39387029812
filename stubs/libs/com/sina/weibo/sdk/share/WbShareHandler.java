package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk): shares a message through the Weibo
 * client. There is no Weibo client here, so every share comes back at once as cancelled, through
 * the activity's own WbShareCallback. A result Intent carries the code in the int extra
 * "_weibo_resp_errcode": 0 shared, 1 cancelled, 2 failed.
 */
public class WbShareHandler {

    private static final String ERRCODE = "_weibo_resp_errcode";
    private static final int SHARED = 0;
    private static final int CANCELLED = 1;
    private static final int FAILED = 2;

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** There is no Weibo client to register with. */
    public void registerApp() {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!(activity instanceof WbShareCallback)) {
            return;
        }
        final Intent result = new Intent().putExtra(ERRCODE, CANCELLED);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doResultIntent(result, (WbShareCallback) activity);
            }
        });
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        switch (data.getIntExtra(ERRCODE, -1)) {
            case SHARED:
                callback.onWbShareSuccess();
                break;
            case CANCELLED:
                callback.onWbShareCancel();
                break;
            case FAILED:
                callback.onWbShareFail();
                break;
            default:
                break;
        }
    }
}
