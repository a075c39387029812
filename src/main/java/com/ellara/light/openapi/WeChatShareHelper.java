/*
 * Sends WeChat sign-in and webpage-share requests through an IWXAPI built in the constructor from
 * the app id. Each request is sent with sendReq and nothing waits for a reply here.
 */
package com.ellara.light.openapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录和分享。结果由微信回到 wxapi.WXEntryActivity，不经这里。
 */
public class WeChatShareHelper {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final IWXAPI api;

    public WeChatShareHelper(Activity activity, Handler handler) {
        api = WXAPIFactory.createWXAPI(activity, APP_ID);
    }

    /**
     * The answer comes from the IWXAPI built in the constructor.
     */
    public boolean isWeChatAppInstalled(Context context) {
        return api.isWXAppInstalled();
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope. The fixed state "login" is returned with the response,
        // which lets the response handler recognise this request.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * timeline 为 true 时分享到朋友圈，否则分享给好友；结果由 WXEntryActivity 发出
     */
    public void share2Weixin(boolean timeline, Activity activity, String title, String imgUrl, String url, String text, ShareCallback callback) {
        // If WeChat is not installed, the share stops after a toast and the callback is never
        // called.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请您先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp suffix gives each share request its own transaction id, so a
        // reply can be matched to its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
