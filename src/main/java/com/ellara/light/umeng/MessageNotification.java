/*
 * Shows push-message notifications on channel "channel_1" under the fixed id 1, so a new message
 * replaces the one shown before. Unlike the download notifier, it builds a fresh builder on every
 * call. From API 26 the channel is registered before each post. The static isAppAlive reads the
 * running tasks to report whether a package is in front, in the background or absent, and
 * GetPushIntentService uses the result to pick the tap behaviour.
 */
package com.ellara.light.umeng;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.List;

public class MessageNotification extends ContextWrapper {
    // 通知渠道的id
    public static final String id = "channel_1";
    // 用户可以看到的通知渠道的名字.
    public static final String name = "消息推送";

    private NotificationManager notificationManager;

    public MessageNotification(Context base) {
        super(base);
    }

    // 创建通知实例
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(Context context, String title, String content,PendingIntent pendingIntent) {
        try {
            return new Notification.Builder(context, id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

    /**
     * Pre-API 26 builder without a channel; the small icon comes from the application info.
     */
    public NotificationCompat.Builder getNotification_25(Context context, String title, String content,PendingIntent pendingIntent) {
        try {
            return new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

    /**
     * Exceptions from any step are printed and not rethrown.
     */
    public void sendNotification(Context context, String title, String content,PendingIntent pendingIntent) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // Registered on every API 26+ send, so the channel exists before the first post.
                createNotificationChannel();
                Notification notification = getChannelNotification(context, title, content,pendingIntent).build();
                if (notification != null) {
                    // Id 1 is kept apart from the download notification's id 2.
                    getNotificationManager().notify(1, notification);
                }
            }else{
                Notification notification = getNotification_25(context, title, content,pendingIntent).build();
                if (notification != null) {
                    getNotificationManager().notify(1, notification);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建用户能看到的通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        try {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            getNotificationManager().createNotificationChannel(channel);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 1: the package is in the foreground, 2: it has a task in the background, 0: not running
     */
    public static int isAppAlive(Context context, String packageName) {
        int state = 0;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appProcessInfos = activityManager.getRunningTasks(20);
            ComponentName componentInfo = appProcessInfos.get(0).topActivity;
            if (componentInfo.getPackageName().equals(packageName)) {
                state = 1;
                return state;
            }
            boolean found = false;
            // The loop keeps going after a match; state stays 2 either way.
            for (ActivityManager.RunningTaskInfo info : appProcessInfos) {
                if (info.topActivity.getPackageName().equals(packageName)) {
                    found = true;
                    state = 2;
                }
            }
            if (!found) {
                state = 0;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return state;
    }
}
