package com.ellara.light.openapi;

import android.app.Activity;
import android.os.Handler;

/**
 * QQ sign-in under the name CartoonLoginDialogActivity uses; QQShareHelper does it.
 */
public class QqLoginHelper extends QQShareHelper {

    public QqLoginHelper(Activity activity, Handler handler) {
        super(activity, handler);
    }
}
