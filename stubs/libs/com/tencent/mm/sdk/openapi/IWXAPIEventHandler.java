package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app's wxapi screens receive the WeChat
 * client's answer here.
 */
public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
