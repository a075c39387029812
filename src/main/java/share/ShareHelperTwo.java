package share;

import android.app.Activity;

import com.ellara.light.mainpage.activity.share.ShareWriteBgActivity;

/**
 * 与 ShareHelper.share 相同，分享面板为白底的 ShareWriteBgActivity
 */
public class ShareHelperTwo {

    public static void share(String id, Activity activity, String title, String imgUrl, int targetId, String text, boolean isComic, String name) {
        activity.startActivity(ShareHelper.intent(activity, ShareWriteBgActivity.class, id, title, imgUrl, ShareHelper.link(isComic, targetId), text, name));
    }
}
