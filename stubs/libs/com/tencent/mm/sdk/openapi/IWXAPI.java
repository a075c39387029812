package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): sends requests to the WeChat client. There is
 * no WeChat client here: it is reported as not installed, and a pay, sign-in or share request is
 * not sent, so nothing is paid and no result comes back. (The app hears of a WeChat payment
 * through its own broadcast, which a test may send.) An answer reaches the app's wxapi screens only
 * in an intent someone else builds, with the extras "type" (ConstantsAPI), "errCode", "errStr"
 * and, for a sign-in, "code".
 */
public class IWXAPI {

    public boolean isWXAppInstalled() {
        return false;
    }

    public boolean sendReq(PayReq req) {
        return false;
    }

    public boolean sendReq(SendAuth.Req req) {
        return false;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        return false;
    }

    /**
     * Hands the answer carried by the intent to the handler; false when the intent carries none.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("type")) {
            return false;
        }
        final int type = intent.getIntExtra("type", 0);
        BaseResp resp;
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra("code");
            resp = auth;
        } else {
            resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
        }
        resp.errCode = intent.getIntExtra("errCode", 0);
        resp.errStr = intent.getStringExtra("errStr");
        handler.onResp(resp);
        return true;
    }
}
