/*
 * Runs Weibo single sign-on. The constructor installs the SDK with the app's auth info and creates
 * the SsoHandler. getAccessToken starts authorization, and the host activity must pass its
 * onActivityResult here so the SsoHandler can finish it. On success the token is saved with
 * WeiboTokenReader before MSG_WEIBO_TOKEN is sent to the handler.
 */
package com.ellara.light.openapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博登录。成功后 token 存入 WeiboTokenReader，再向 handler 发消息 49。
 */
public class SinaLoginHelper {
    /**
     * Sent only after the Weibo token has been written, so the receiver can read WeiboTokenReader
     * at once.
     */
    public static final int MSG_WEIBO_TOKEN = 49;

    private final Activity activity;
    private final Handler handler;
    private final SsoHandler ssoHandler;

    public SinaLoginHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Installed before the SsoHandler is built from the same activity, so the handler works
        // with this auth info and scope list.
        WbSdk.install(activity, new AuthInfo(activity, "YOUR_WEIBO_APP_KEY", "https://m.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        ssoHandler = new SsoHandler(activity);
    }

    public void getAccessToken() {
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // Stored before the message goes out, so the receiver can read the token
                // immediately. Cancel and failure only show a toast and send no message.
                WeiboTokenReader.writeAccessToken(activity, token);
                handler.sendEmptyMessage(MSG_WEIBO_TOKEN);
            }

            @Override
            public void cancel() {
                Toast.makeText(activity, "取消微博授权", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                Toast.makeText(activity, "微博授权失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding, the authorize listener never receives the result of the sign-in
        // screen.
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
}
