/*
 * Opens the share-to-friend screen with the same six extras that ShareHelper.intent builds, always
 * passing id "-1" and an empty name.
 */
package share;

import android.app.Activity;

import com.ellara.light.mainpage.activity.share.ShareToFriendActivity;

/**
 * 分享给好友(邀请、活动)：打开 ShareToFriendActivity，不上报
 */
public class ShareUtils {

    public static void share(Activity activity, String title, String imgUrl, String url, String text) {
        activity.startActivity(ShareHelper.intent(activity, ShareToFriendActivity.class, "-1", title, imgUrl, url, text, ""));
    }

    /**
     * Starts the same screen with the same extras as share; only the method name differs.
     */
    public static void shareLucky(Activity activity, String title, String imgUrl, String url, String text) {
        share(activity, title, imgUrl, url, text);
    }
}
