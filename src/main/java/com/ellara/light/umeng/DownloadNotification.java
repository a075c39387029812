/*
 * Posts one download-progress notification and keeps updating it by reusing a single builder for
 * each platform path. Both send methods use a Notification.Builder on channel "channel_2" from API
 * 26 and a NotificationCompat.Builder below that, and post under the fixed id 2, so each call
 * replaces what the previous call showed. Only sendNotification registers the channel, so
 * sendNotificationTwo expects an earlier sendNotification call to have created it on API 26 and
 * above. The NotificationManager is fetched once and cached.
 */
package com.ellara.light.umeng;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;

/**
 * Extending ContextWrapper lets getSystemService resolve through the context passed to the
 * constructor.
 */
public class DownloadNotification extends ContextWrapper {
    // 通知渠道的id
    public static final String id = "channel_2";
    // 用户可以看到的通知渠道的名字.
    public static final String name = "下载推送";

    /**
     * Filled on first use by getNotificationManager and reused after that.
     */
    private NotificationManager notificationManager;
    /**
     * Holds the notification built by the latest send call; each send overwrites it.
     */
    Notification notification;

    public DownloadNotification(Context base) {
        super(base);
    }
    /**
     * Created on the first API 26+ call and kept for this instance, so later calls only reset
     * title, text and progress on the same builder.
     */
    Notification.Builder channelBuilder;
    // 创建通知实例
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(Context context, String title, int progress, int maxPress,PendingIntent pendingIntent) {
        try {
            if(channelBuilder== null) {
                // The channel id ties this notification to "channel_2". setProgress takes the
                // maximum first, so maxPress 100 and progress 40 draw a bar at 40%, and false
                // keeps the bar determinate.
                channelBuilder =  new Notification.Builder(context, id)
                        .setContentTitle(title)
                        .setContentText("正在更新")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setProgress(maxPress, progress, false)
                        .setAutoCancel(true);
            }else{
                channelBuilder.setContentTitle(title)
                        .setContentText("正在更新")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setProgress(maxPress, progress, false)
                        .setAutoCancel(true);
            }
            // Set outside the branch, so every call replaces the tap action with the latest
            // pendingIntent.
            channelBuilder.setContentIntent(pendingIntent);
            return channelBuilder;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        // Reached only when building threw and AppUiHelper was given the exception.
        return null;
    }
    NotificationCompat.Builder compatBuilder;

    /**
     * Pre-API 26 path with no channel id; the small icon comes from the application info rather
     * than a drawable, and the text is left empty.
     */
    public NotificationCompat.Builder getNotification_25(Context context, String title, int progress, int maxPress,PendingIntent pendingIntent) {
        try {
            if(compatBuilder==null) {
                compatBuilder = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText("")
                        .setProgress(maxPress, progress, false)
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setAutoCancel(true);
            }else{
                compatBuilder.setContentTitle(title)
                        .setContentText("")
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setProgress(maxPress, progress, false)
                        .setAutoCancel(true);
            }
            // Like the channel path, the tap action is replaced on every call.
            compatBuilder.setContentIntent(pendingIntent);
            return compatBuilder;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

    public void sendNotification(Context context, String title, int progress, int maxPress,PendingIntent pendingIntent) {
        // Channels exist from API 26, so the channel path and channel creation run only there.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel();
            notification = getChannelNotification(context, title, progress, maxPress,pendingIntent).build();
            if (notification != null) {
                // Id 2 differs from the id 1 used for push messages, so download progress and
                // messages do not replace each other.
                getNotificationManager().notify(2, notification);

            }
        }else{
            notification = getNotification_25(context, title, progress, maxPress,pendingIntent).build();
            if (notification != null) {
                getNotificationManager().notify(2, notification);
            }
        }
    }
    /**
     * Same as sendNotification but without channel creation, meant for progress updates after the
     * channel already exists.
     */
    public void sendNotificationTwo(Context context, String title, int progress, int maxPress,PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= 26) {
            notification = getChannelNotification(context, title, progress, maxPress,pendingIntent).build();
            if (notification != null) {
                getNotificationManager().notify(2, notification);

            }
        }else{
            notification = getNotification_25(context, title, progress, maxPress,pendingIntent).build();
            if (notification != null) {
                getNotificationManager().notify(2, notification);
            }
        }
    }

    /**
     * 创建用户能看到的通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        try {
            // High importance is requested; registering the same id again does not add a second
            // channel.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            getNotificationManager().createNotificationChannel(channel);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * Lazy lookup, so the system service is requested only once per instance.
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

}
