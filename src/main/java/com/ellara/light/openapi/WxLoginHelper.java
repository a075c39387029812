package com.ellara.light.openapi;

import android.app.Activity;
import android.os.Handler;

/**
 * WeChat sign-in under the name BindWxActivity uses; WeChatShareHelper does it.
 */
public class WxLoginHelper extends WeChatShareHelper {

    public WxLoginHelper(Activity activity, Handler handler) {
        super(activity, handler);
    }
}
