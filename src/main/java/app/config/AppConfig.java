/*
 * Central table of server endpoints and app-wide mutable settings. Every endpoint is BASE_URL plus
 * a fixed relative path, built once when the class initializes, so changing the light.server
 * property after first use has no effect. The other statics are plain public fields that any code
 * can read and reassign. The methods derive version info and download folder paths on each call.
 */
package app.config;

import android.content.Context;
import android.os.Environment;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.publicutils.ChannelUtils;

import java.io.File;

/**
 * Static fields initialize in textual order, so BASE_URL must stay above every API constant. If it
 * were moved below them, each constant would be built from null and begin with the text null.
 */
public class AppConfig {
    /**
     * 服务器地址：本机的本地服务器。系统属性 light.server 可改写，默认 http://127.0.0.1:8760/
     */
    private static final String BASE_URL = withSlash(System.getProperty("light.server", "http://127.0.0.1:8760/"));

    /** 调试版：打印请求地址，提示服务器错误 */
    public static boolean RELEASE = false;
    /**
     * Starts empty. Because it is public and non-final, it holds whatever was last assigned, with
     * no synchronization.
     */
    public static String DEVICETOKEN = "";
    public static String GETUI_CID = "";
    /** 阅读时长任务的最大上报次数，服务器返回的task.total会改写它 */
    public static int READ_TIME_NUMBER = 6;
    /** 章末广告锁定的秒数 */
    public static long AD_LOCKED_TIME = 5;
    /**
     * These flags start false and are plain process-wide statics, so their values reset on every
     * restart.
     */
    public static boolean ISSHOWTASK = false;
    public static boolean ISNETCANDOWN = false;
    public static boolean isShowMain = false;
    /** 列表滚动时记录的行高和行顶 */
    public static int H = 0;
    /**
     * Also starts at 0 and is shared across the whole process.
     */
    public static int HTWO = 0;
    public static int TOPH = 0;

    //首页、推荐、统计、广告、升级
    public static final String API_MAIN_RECOMMEND_V5 = BASE_URL + "v5/recommend";
    public static final String API_MAIN_RECOMMEND__REFRESH_V1 = BASE_URL + "v1/recommend/refresh";
    /**
     * This path ends in a slash, so appending a segment such as an id gives, for example, BASE_URL
     * + v1/recommend/more/12. Paths without the slash would join such a segment onto their last
     * word.
     */
    public static final String API_MAIN_MORE_RECOMMEND = BASE_URL + "v1/recommend/more/";
    public static final String API_MAIN_SHARE_TO_FRIEND = BASE_URL + "v1/share/friends";
    public static final String API_HIT = BASE_URL + "v1/hit";
    public static final String API_WC_TJ = BASE_URL + "v1/wc/tj";
    public static final String API_WC_AD = BASE_URL + "v1/wc/ad";
    /**
     * Not the same endpoint as API_MAIN_UPDATE below: this path is v1/app/update, while that one
     * is v1/update/.
     */
    public static final String API_APP_UPDATE = BASE_URL + "v1/app/update";

    //更新、排行、分类、资讯、搜索
    public static final String API_MAIN_UPDATE = BASE_URL + "v1/update/";
    public static final String API_MAIN_RANKING = BASE_URL + "v1/ranking/";
    public static final String API_SHOW_CLASSIFY_TAG_LIST = BASE_URL + "v1/classify/tags";
    public static final String API_SHOW_CLASSIFY_LIST = BASE_URL + "v1/classify/list";
    public static final String API_NEW_TAG = BASE_URL + "v1/news/tags";
    public static final String API_NEW_LIST = BASE_URL + "v1/news/list/";
    public static final String API_NEW_DETAIL = BASE_URL + "v1/news/detail/";
    public static final String API_GET_MINE_SEARCH = BASE_URL + "v1/search";
    public static final String API_GET_MINE_HOT_SEARCH = BASE_URL + "v1/search/hot";

    //漫画详情、章节、弹幕、阅读时长
    public static final String API_MAIN_CARTOON_DETAIL = BASE_URL + "v1/comic/";
    public static final String API_MAIN_CARTOON_DETAIL_PREVIEW = BASE_URL + "v1/comic/preview/";
    public static final String API_AUTHOR_WORK = BASE_URL + "v1/author/works/";
    public static final String API_MAIN_CARTOON_DETAIL_ADD_LIKE = BASE_URL + "v1/chapter/like/add";
    public static final String API_MAIN_CARTOON_DETAIL_DEL_LIKE = BASE_URL + "v1/chapter/like/del";
    public static final String API_MAIN_CARTOON_CHAPTER_IMG = BASE_URL + "v1/chapter/";
    public static final String API_MAIN_CARTOON_CHAPTER_FROM_UPDATE_IMG = BASE_URL + "v1/chapter/from_update/";
    public static final String API_MAIN_CARTOON_CHAPTER_DOWN_IMG = BASE_URL + "v1/chapter/down/";
    public static final String API_CARTOON_BULLET_LIST = BASE_URL + "v1/bullet/list";
    public static final String API_CARTOON_BULLET_ADD = BASE_URL + "v1/bullet/add";
    public static final String API_POST_READ_TIME = BASE_URL + "v1/read_time";
    public static final String API_POST_LOOK_VIDEO_AD = BASE_URL + "v1/look_video_ad";

    //购买、充值、包月、钱包
    public static final String API_AUTOMATIC_BUY_BATCH = BASE_URL + "v1/buy/batch";
    public static final String API_CHAPTER_BUY = BASE_URL + "v1/buy/chapter";
    public static final String API_ALL_NUMBER_BUY_CHAPTER = BASE_URL + "v1/buy/all_number";
    public static final String API_AUTOMATIC_BUY = BASE_URL + "v1/autobuy/list";
    public static final String API_AUTOMATIC_DEL = BASE_URL + "v1/autobuy/del";
    public static final String API_MINE_BUY_LIST = BASE_URL + "v1/my/bought";
    public static final String API_CHARGE_CONFIG = BASE_URL + "v1/charge/config";
    public static final String API_ALIPAY = BASE_URL + "v1/pay/alipay";
    public static final String API_WECHAT = BASE_URL + "v1/pay/wechat";
    /**
     * Each of these payment paths has a _TMP twin whose last segment ends in _tmp. The two are
     * separate endpoints.
     */
    public static final String API_VIP_ALIPAY = BASE_URL + "v1/vip/alipay";
    public static final String API_VIP_ALIPAY_TMP = BASE_URL + "v1/vip/alipay_tmp";
    public static final String API_VIP_WECHAT = BASE_URL + "v1/vip/wechat";
    public static final String API_VIP_WECHAT_TMP = BASE_URL + "v1/vip/wechat_tmp";
    /**
     * LIST_TWO resolves to v2/vip/home, the one v2 path in this group.
     */
    public static final String API_PAY_MONTH_LIST_TWO = BASE_URL + "v2/vip/home";
    public static final String API_PAY_MONTH_CHARGE_CONFIG = BASE_URL + "v1/vip/charge_config";
    public static final String API_PAY_MONTH_CHARGE_TMPCHARGE_CONFIG = BASE_URL + "v1/vip/tmp_charge_config";
    public static final String API_PAY_MONTH_LIST_TAKECOIN = BASE_URL + "v1/vip/take_coin";
    public static final String API_POST_REDEEM_CODE = BASE_URL + "v1/redeem";
    /**
     * The three statement paths end in a slash and share the v1/my/ prefix with the bought list
     * above.
     */
    public static final String API_MINE_SHOW_MONEY_LIST = BASE_URL + "v1/my/coins/";
    public static final String API_MINE_SHOW_CONUSMPOTION_ADD_MONEY_LIST = BASE_URL + "v1/my/consumption/add/";
    public static final String API_MINE_SHOW_CONUSMPOTION_FREE_MONEY_LIST = BASE_URL + "v1/my/consumption/free/";

    //书架、历史
    public static final String API_MAIN_BOOK_RACK_COLLECT = BASE_URL + "v1/collect";
    public static final String API_MAIN_BOOK_RACK_ADD = BASE_URL + "v1/collect/add";
    public static final String API_MAIN_BOOK_RACK_DEL = BASE_URL + "v1/collect/del";
    public static final String API_MAIN_BOOK_RACK_HISTORY = BASE_URL + "v1/history";
    public static final String API_MAIN_BOOK_RACK_HISTORY_ADD = BASE_URL + "v1/history/add";
    public static final String API_MAIN_BOOK_RACK_HISTORY_DEL = BASE_URL + "v1/history/del";
    public static final String API_MAIN_NO_LOGIN_HISTORY = BASE_URL + "v1/history/guest";

    //书单
    public static final String API_API_MAIN_BOOK_LIST = BASE_URL + "v1/album";
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_MYCREATED = BASE_URL + "v1/album/mycreated";
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_MY_ALL_CREATED = BASE_URL + "v1/album/my_all_created";
    public static final String API_MAIN_BOOK_LIST_DETAILS = BASE_URL + "v1/album/detail/";
    public static final String API_POST_CREATE_BOOK_LIST = BASE_URL + "v1/album/create";
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_UPDATE = BASE_URL + "v1/album/update";
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_SUBSCRIBE = BASE_URL + "v1/album/subscribe";
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_DESUBSCRIBE = BASE_URL + "v1/album/desubscribe";
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_ADDCOMIC = BASE_URL + "v1/album/addcomic";
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_REMOVECOMIC = BASE_URL + "v1/album/removecomic";
    public static final String API_API_MAIN_BOOK_LIST_ALBUM_DELETE = BASE_URL + "v1/album/delete";
    public static final String API_MY_BOOK_LIST_UN_MESSAGE = BASE_URL + "v1/album/unread";

    //登录、个人资料
    public static final String API_LOGIN = BASE_URL + "v1/login";
    public static final String API_LOGIN_WECHAT = BASE_URL + "v1/login/wechat";
    public static final String API_LOGIN_QQ = BASE_URL + "v1/login/qq";
    public static final String API_LOGIN_WEIBO = BASE_URL + "v1/login/weibo";
    public static final String API_CAPTCHA = BASE_URL + "v1/captcha/";
    public static final String API_BIND_CAPTCHA = BASE_URL + "v1/captcha/bind/";
    public static final String API_LOGOUT = BASE_URL + "v1/logout";
    public static final String API_GET_MINE_CONTENT = BASE_URL + "v1/my";
    public static final String API_POST_PHOTO = BASE_URL + "v1/my/update";
    /**
     * The binding paths share v1/my/bind/ and differ only in the last segment.
     */
    public static final String API_POST_MINE_TEL = BASE_URL + "v1/my/bind/phone";
    public static final String API_POST_MINE_WX = BASE_URL + "v1/my/bind/wechat";
    public static final String API_POST_MINE_QQ = BASE_URL + "v1/my/bind/qq";
    public static final String API_POST_MINE_WB = BASE_URL + "v1/my/bind/weibo";

    //任务、签到、消息
    public static final String API_MY_TASK = BASE_URL + "v1/task";
    public static final String API_MY_SIGN = BASE_URL + "v1/sign";
    public static final String API_MY_SHARE_SUCCESS = BASE_URL + "v1/share/success";
    public static final String API_LUCKY_SHARE_BACK = BASE_URL + "v1/lucky/share";
    public static final String API_MY_UNREADCOUNT = BASE_URL + "v1/message/unread";
    public static final String API_MINE_SYSTEM_MESSAGE_COMMENT = BASE_URL + "v1/message/system";
    public static final String API_MINE_TO_ME_MESSAGE_COMMENT = BASE_URL + "v1/message/reply";
    public static final String API_MINE_TO_ME_MESSAGE_LIKE = BASE_URL + "v1/message/like";

    //评论、话题、意见反馈(AllCommentManager)
    public static final String API_COMMENT_COMIC = BASE_URL + "v1/comment/comic/";
    public static final String API_COMMENT_CHAPTER = BASE_URL + "v1/comment/chapter/";
    public static final String API_COMMENT_DETAIL = BASE_URL + "v1/comment/detail/";
    public static final String API_COMMENT_ADD = BASE_URL + "v1/comment/add";
    public static final String API_COMMENT_REPLY = BASE_URL + "v1/comment/reply";
    public static final String API_COMMENT_LIKE_ADD = BASE_URL + "v1/comment/like/add";
    public static final String API_COMMENT_LIKE_DEL = BASE_URL + "v1/comment/like/del";
    /**
     * Feedback follows the same list-plus-add pattern as collect.
     */
    public static final String API_FEEDBACK_LIST = BASE_URL + "v1/feedback";
    public static final String API_FEEDBACK_ADD = BASE_URL + "v1/feedback/add";

    //宇宙、私信(UniverseManager)
    public static final String API_UNIVERSE_USER_DETAIL = BASE_URL + "v1/user/";
    public static final String API_UNIVERSE_FOCUS_ADD = BASE_URL + "v1/universe/focus/add";
    public static final String API_UNIVERSE_FOCUS_DEL = BASE_URL + "v1/universe/focus/del";
    public static final String API_UNIVERSE_HIDE_RECENT = BASE_URL + "v1/universe/hide_recent";
    public static final String API_UNIVERSE_BG_LIST = BASE_URL + "v1/universe/bg/list";
    public static final String API_UNIVERSE_BG_SET = BASE_URL + "v1/universe/bg/set";
    public static final String API_UNIVERSE_POST = BASE_URL + "v1/universe/post";
    public static final String API_UNIVERSE_POST_VOTE = BASE_URL + "v1/universe/post/vote";
    public static final String API_UNIVERSE_POST_SHARE = BASE_URL + "v1/universe/post/share";
    public static final String API_UNIVERSE_XHW = BASE_URL + "v1/universe/xhw";
    public static final String API_UNIVERSE_XHW_HISTORY = BASE_URL + "v1/universe/xhw/history";
    public static final String API_SOCIAL_USER = BASE_URL + "v1/social/user";
    public static final String API_SOCIAL_REMARK = BASE_URL + "v1/social/remark";
    public static final String API_SOCIAL_REPORT_REASONS = BASE_URL + "v1/social/report/reasons";
    public static final String API_SOCIAL_REPORT = BASE_URL + "v1/social/report";
    public static final String API_SOCIAL_MESSAGE_CLEAR = BASE_URL + "v1/social/message/clear";
    public static final String API_SOCIAL_MESSAGE_TOP = BASE_URL + "v1/social/message/top";
    public static final String API_SOCIAL_MESSAGE_BLOCK = BASE_URL + "v1/social/message/block";
    public static final String API_SOCIAL_MESSAGE_LIST = BASE_URL + "v1/social/message/list";
    public static final String API_SOCIAL_MESSAGE_SEND = BASE_URL + "v1/social/message/send";
    public static final String API_UNIVERSE_XHW_DETAIL = BASE_URL + "v1/universe/xhw/detail";
    public static final String API_UNIVERSE_POST_DETAIL = BASE_URL + "v1/universe/post/detail";
    public static final String API_UNIVERSE_USER_POSTS = BASE_URL + "v1/universe/user/posts";
    public static final String API_UNIVERSE_USER_RECENT = BASE_URL + "v1/universe/user/recent";
    public static final String API_UNIVERSE_FANS = BASE_URL + "v1/universe/fans";
    public static final String API_UNIVERSE_VOTE = BASE_URL + "v1/universe/vote";
    public static final String API_MEDAL_LIST = BASE_URL + "v1/medal/";

    //H5页面
    public static final String API_WEB_RELU_ONE_URL = BASE_URL + "h5/rule/one";
    public static final String API_WEB_RELU_TWO_URL = BASE_URL + "h5/rule/two";
    public static final String API_WEB_RELU_THREE_URL = BASE_URL + "h5/rule/three";
    public static final String API_WEB_SYSMESSAGE_URL = BASE_URL + "h5/sysmessage/";
    public static final String API_WEB_AGREEMENT_URL = BASE_URL + "h5/rule/agreement";
    public static final String API_WEB_PRIVACY_URL = BASE_URL + "h5/rule/privacy";
    /**
     * Returns the normalized base, so the result always ends in a slash.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Looked up on every call rather than cached. APP_VERSIONCODE below does the same for the
     * numeric code.
     */
    public static String APP_VERSION(Context context) {
        return ChannelUtils.getVersionName(context);
    }

    public static int APP_VERSIONCODE(Context context) {
        return ChannelUtils.getVersionCode(context);
    }

    /**
     * 章节下载目录，每章一个以章节id命名的文件夹
     */
    public static String DOWNFILE() {
        // getExternalFilesDir returns null when shared storage is unavailable, so the path then
        // falls back to internal storage. The folder is not created here. The result ends in
        // files/Download/cartoonDownImg or in files/cartoonDownImg.
        File dir = BaseYZKApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = BaseYZKApplication.getInstance().getFilesDir();
        }
        return dir.getAbsolutePath() + "/cartoonDownImg";
    }

    /**
     * 旧版本的下载目录，在外部存储根目录下
     */
    public static String DOWNFILETWO() {
        // Unlike DOWNFILE, this path has no fallback and does not depend on the application
        // instance.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/cartoonDownImg";
    }

    /**
     * Adds a slash only when one is missing, so a light.server value without it still gives
     * exactly one slash before v1/login. The property lookup always supplies a default, so url is
     * never null here.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
