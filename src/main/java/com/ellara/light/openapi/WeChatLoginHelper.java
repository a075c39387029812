package com.ellara.light.openapi;

import android.app.Activity;
import android.os.Handler;

/**
 * WeChat sign-in under the name CartoonLoginDialogActivity uses; WeChatShareHelper does it.
 */
public class WeChatLoginHelper extends WeChatShareHelper {

    public WeChatLoginHelper(Activity activity, Handler handler) {
        super(activity, handler);
    }
}
