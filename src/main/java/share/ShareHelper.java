/*
 * Opens a share screen by building one Intent through intent, which carries six extras (id, title,
 * image URL, link, text, name), and starting it from the caller's activity. Each public method
 * only picks the target screen and the link: comic and chapter links come from link, book-list and
 * news links from SHARE_HOST plus a path segment, and one overload takes the URL from the caller.
 * ShareUtils in the same package reuses intent with its own screen.
 */
package share;

import android.app.Activity;
import android.content.Intent;

import com.ellara.light.mainpage.activity.share.ShareActivity;
import com.ellara.light.mainpage.activity.share.ShareWriteBgActivity;

/**
 * 打开分享面板 ShareActivity。id 为漫画(或书单)的id，分享成功后上报；"-1" 不上报。
 */
public class ShareHelper {
    /**
     * Every link this class builds itself starts with this prefix, and the trailing '/' lets a
     * path segment be appended directly.
     */
    static final String SHARE_HOST = "https://m.comics.example/";

    /**
     * 分享漫画(isComic)或它的一个章节，targetId 为漫画或章节的id
     */
    public static void share(String id, Activity activity, String title, String imgUrl, int targetId, String text, boolean isComic, String name) {
        // The link depends on isComic, so targetId must be a comic id when it is true and a
        // chapter id otherwise.
        activity.startActivity(intent(activity, ShareActivity.class, id, title, imgUrl, link(isComic, targetId), text, name));
    }

    /*分享一个链接，不上报*/
    public static void share(Activity activity, String title, String imgUrl, String url, String text) {
        activity.startActivity(intent(activity, ShareActivity.class, "-1", title, imgUrl, url, text, ""));
    }

    /**
     * 分享书单：type 为 ShareActivity.INTENT_BOOK_LIST，text 为创建者
     */
    public static void bookListShare(String id, Activity activity, String title, String imgUrl, String text, String type) {
        // Here the name extra carries type, so the share screen receives the book-list marker in
        // the slot the other methods fill with a name; the link is built from id itself.
        activity.startActivity(intent(activity, ShareActivity.class, id, title, imgUrl, SHARE_HOST + "booklist/" + id, text, type));
    }

    /**
     * 与 share 相同，分享面板为白底的 ShareWriteBgActivity
     */
    public static void shareOnWhiteBg(String id, Activity activity, String title, String imgUrl, int targetId, String text, boolean isComic, String name) {
        activity.startActivity(intent(activity, ShareWriteBgActivity.class, id, title, imgUrl, link(isComic, targetId), text, name));
    }

    /*分享资讯文章*/
    public static void shareNews(String id, Activity activity, String title, String imgUrl, int newsId, String text, boolean isComic, String name) {
        activity.startActivity(intent(activity, ShareActivity.class, id, title, imgUrl, SHARE_HOST + "news/" + newsId, text, name));
    }

    /**
     * Example: link(true, 42) gives SHARE_HOST + "comic/42", and link(false, 7) gives SHARE_HOST +
     * "chapter/7".
     */
    static String link(boolean isComic, int targetId) {
        return SHARE_HOST + (isComic ? "comic/" : "chapter/") + targetId;
    }

    /**
     * Every extra key is taken from ShareActivity, even when target is another screen, so each
     * target must read the same keys.
     */
    static Intent intent(Activity activity, Class<?> target, String id, String title, String imgUrl, String url, String text, String name) {
        Intent intent = new Intent(activity, target);
        intent.putExtra(ShareActivity.INTENT_EXTRA_ID, id);
        intent.putExtra(ShareActivity.INTENT_EXTRA_TITLE, title);
        intent.putExtra(ShareActivity.INTENT_EXTRA_IMGURL, imgUrl);
        intent.putExtra(ShareActivity.INTENT_EXTRA_URL, url);
        intent.putExtra(ShareActivity.INTENT_EXTRA_TEXT, text);
        intent.putExtra(ShareActivity.INTENT_EXTRA_NAME, name);
        return intent;
    }
}
