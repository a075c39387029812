/*
 * Supplies a launcher icon badge count and pushes a number to a launcher badge content provider.
 * getShowNumber counts this app's notifications still showing. setHuaweiBadge sends a number, the
 * package name and the launch activity through a content provider call. The two methods share no
 * state, so a caller passes the count from the first to the second.
 */
package com.ellara.light.getui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.publicutils.AppUiHelper;

/**
 * 桌面图标角标：华为桌面通过它的 content provider 设置数字
 */
public class BadgeHelper {

    /**
     * 角标数字：应用还显示在通知栏的通知数
     */
    public static int getShowNumber() {
        // getActiveNotifications exists only from API 23, so older devices report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        NotificationManager manager = (NotificationManager) BaseYZKApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null ? 0 : manager.getActiveNotifications().length;
    }

    /**
     * 不是华为桌面时没有这个 provider，什么也不做
     */
    public static void setHuaweiBadge(int number, Context context) {
        try {
            // The provider identifies the icon by the launch activity's class name, so a package
            // with no launch component has nothing to badge.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch == null || launch.getComponent() == null) {
                return;
            }
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", launch.getComponent().getClassName());
            extra.putInt("badgenumber", number);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (Exception e) {
            // Any failure, such as a launcher with no such provider, is caught here and handed to
            // AppUiHelper rather than thrown to the caller.
            AppUiHelper.getException(e);
        }
    }
}
