package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the answer the WeChat client sends back to the
 * app's wxapi screens: an error code (0 done, -2 cancelled) and the kind of request it answers.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}
