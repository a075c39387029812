package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): sends requests to the WeChat client. There is
 * no WeChat client here, so a pay request is not sent and nothing is paid; no pay result comes
 * back. (The app hears of a WeChat payment through its own broadcast, which a test may send.)
 */
public class IWXAPI {

    public boolean sendReq(PayReq req) {
        return false;
    }
}
