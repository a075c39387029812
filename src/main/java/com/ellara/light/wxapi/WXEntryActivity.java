/*
 * Receives WeChat's login and share callbacks. onCreate hands the launching Intent to the WeChat
 * API with this activity as handler, which delivers the response to onResp, and then finishes at
 * once. onResp posts the result on the event bus for any listening screen.
 */
package com.ellara.light.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.result.StatusCodeResult;
import bus.EventBusHelper;

/**
 * 微信登录、分享的回调页：把结果作为StatusCodeResult发出（登录mark 0带code，分享mark 1），
 * status 为微信的errCode，0为成功；然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses carry a code, and the cast to SendAuth.Resp relies on this type
        // check; every other type, not only shares, takes the else branch.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            EventBusHelper.post(StatusCodeResult.pullSuccess(resp.errCode, ((SendAuth.Resp) resp).code, resp.errStr, 0));
        } else {
            EventBusHelper.post(StatusCodeResult.pullSuccess(resp.errCode, "", resp.errStr, 1));
        }
    }
}
