/*
 * Wraps the Tencent SDK for QQ sign-in and for sharing to QQ or Qzone. The SDK instance is created
 * lazily on first use. Each call puts a fresh IUiListener into the shared listener field, and the
 * hosting activity must forward onActivityResult so the SDK can deliver its result to that
 * listener. Sign-in results are saved through QqTokenReader and then signalled to the handler as
 * MSG_QQ_TOKEN. Share results go to the caller's ShareCallback together with the Bundle that was
 * sent.
 */
package com.ellara.light.openapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * QQ 登录和分享。登录成功后 token 存入 QqTokenReader，再向 handler 发消息 33。
 */
public class QQShareHelper {
    /**
     * The handler receives this message only after the QQ token is stored, so its receiver can
     * read QqTokenReader at once.
     */
    public static final int MSG_QQ_TOKEN = 33;
    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private final Activity activity;
    private final Handler handler;
    /**
     * Null until the first login or share. prepareShare creates it once and it is reused after
     * that.
     */
    private Tencent tencent;
    /**
     * 最近一次登录或分享的回调，QQ 的结果经 onActivityResult 交给它
     */
    private IUiListener listener;

    public QQShareHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Every public entry point calls this first, so callers need not. Later calls keep the first
     * instance.
     */
    public void prepareShare() {
        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        }
    }

    public void getAccessToken() {
        prepareShare();
        listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The response is cast to JSONObject, and its openid and access_token are saved
                // before the message goes out. The receiver therefore finds the token already
                // stored.
                QqTokenReader.writeAccessToken(activity, (JSONObject) response);
                handler.sendEmptyMessage(MSG_QQ_TOKEN);
            }

            @Override
            public void onError(UiError error) {
                // Errors and cancels only show a toast; no message is sent to the handler.
                Toast.makeText(activity, "QQ授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "取消QQ授权", Toast.LENGTH_SHORT).show();
            }
        };
        // The listener is assigned before login starts, because onActivityResult forwards the
        // result to whichever listener is current.
        tencent.login(activity, "all", listener);
    }

    public void share2QQ(Activity activity, String title, String imgUrl, String url, String text, ShareCallback callback) {
        prepareShare();
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
        // This replaces any earlier listener. If a new share starts before the last result
        // arrives, that last result reaches this listener instead.
        listener = shareListener(params, callback);
        tencent.shareToQQ(activity, params, listener);
    }

    public void share2QQZone(Activity activity, String title, String imgUrl, String url, String text, ShareCallback callback) {
        prepareShare();
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, text);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
        ArrayList<String> images = new ArrayList<>();
        images.add(imgUrl);
        // Qzone takes a list of image URLs, so the single imgUrl is wrapped in a one-element list.
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        listener = shareListener(params, callback);
        tencent.shareToQzone(activity, params, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until some login or share has been started, because listener is still null.
        if (listener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }

    /**
     * Each outcome passes back the same params Bundle that was sent, so the callback can tell
     * which share it belongs to. The UiError and response details are not passed on.
     */
    private IUiListener shareListener(final Bundle params, final ShareCallback callback) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                callback.onSuccess(params);
            }

            @Override
            public void onError(UiError error) {
                callback.onError(params);
            }

            @Override
            public void onCancel() {
                callback.onCancel(params);
            }
        };
    }
}
