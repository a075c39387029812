package com.ellara.light.umeng;

import android.content.Context;

/**
 * The push notification under the name GeTuiService uses; MessageNotification posts it.
 */
public class NotificationHelper extends MessageNotification {

    public NotificationHelper(Context base) {
        super(base);
    }
}
