/*
 * Reads the app's version name and code from PackageManager, the OS release, and a channel name
 * from the manifest meta-data. It also keeps a process-wide unread system-message count in a
 * static field.
 */
package com.ellara.light.publicutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ellara.light.loginpage.bean.UnreadCountBean;

/**
 * 版本、渠道和系统版本，随请求一起上报
 */
public class ChannelUtils {
    /** 渠道写在清单的 meta-data 里，没有时为普通渠道 */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "normal";

    /** 最近一次得到的未读系统消息数 */
    private static int systemUnread;

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                // String.valueOf also covers a channel written as a number, which arrives from the
                // meta-data as an Integer rather than a String.
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 查的是本应用，不会发生
        }
        return DEFAULT_CHANNEL;
    }

    public static String getChannelNameTwo(Context context) {
        return getChannelName(context);
    }

    /**
     * 未读的系统消息数：bean 带来服务器的数目；read 为 true 表示打开了系统消息列表，清零
     */
    public static int system(UnreadCountBean bean, boolean read) {
        // Example: a bean holding 5 stores and returns 5. A later call with a null bean and read
        // false returns the stored 5. Any call with read true returns 0, whatever the bean holds.
        if (read) {
            systemUnread = 0;
        } else if (bean != null) {
            systemUnread = bean.getSystem();
        }
        return systemUnread;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this app's own package, so a failure is rethrown unchecked instead
            // of returning null.
            throw new IllegalStateException(e);
        }
    }
}
