package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): sends requests to the WeChat client. There is
 * no WeChat client here: it is reported as not installed, and a pay, sign-in or share request is
 * not sent, so nothing is paid and no result comes back. (The app hears of a WeChat payment
 * through its own broadcast, which a test may send.)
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
}
