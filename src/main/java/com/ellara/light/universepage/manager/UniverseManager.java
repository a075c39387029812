/*
 * Runs the server calls for the universe community and the private-message settings. A request
 * method builds a token URL or a form map and hands it to doGet, doPost or doUpload. Those log the
 * URL outside release builds and start the OkhttpHelper call on the application thread pool, so
 * they return before any answer. callback turns each outcome into an Answer.done call: the parsed
 * body with its code check, or false and null on HTTP error, network failure or any exception.
 * Most answers convert the data field to beans and post an EventBus event. Paged calls send offset
 * page*PAGE_COUNT and count PAGE_COUNT.
 */
package com.ellara.light.universepage.manager;

import bus.EventBusHelper;

import app.apiresult.ApiResultHandler;
import app.config.AppConfig;

import android.app.Activity;

import bean.ForumItemBean;
import bean.UniverseMineBgBean;
import bean.UniverseXHWHistoryBean;
import bean.VoteOption;

import com.orhanobut.logger.Logger;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.MedalItem;
import com.ellara.light.mainpage.bean.MessageContent;
import com.ellara.light.mainpage.bean.MessageTsBean;
import com.ellara.light.mainpage.bean.MessageUserBean;
import com.ellara.light.mainpage.bean.ReadRecord;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import app.result.HistoryLoadResult;
import event.CloseEvent;
import event.NicknameChangeEvent;
import event.ShareResultEvent;
import event.SocialUserEvent;
import event.UniverseMineBgEvent;
import event.UniverseXHWListEvent;
import event.UserDetailRefreshEvent;
import events.FocusChangeEvent;
import events.HideRecentEvent;
import events.MedalListEvent;
import events.MessageBlockEvent;
import events.MessageClearEvent;
import events.MessageListEvent;
import events.MessageSendEvent;
import events.MessageTopEvent;
import events.MessageTsListEvent;
import events.MessageUserEvent;
import events.PostMessageTsEvent;
import events.PostResultEvent;
import events.UniversePostListEvent;
import events.UserDetailEvent;
import events.UserListEvent;
import events.XhwEvent;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import x.SaveSettingStore;

/**
 * The universe community (user pages, follows, backgrounds, posts, the penalty box) and private
 * message settings. Each call posts its event when the answer arrives; a failed call posts the
 * event with isSuccess false where the event has that flag.
 */
public class UniverseManager extends ApiResultHandler {
    /**
     * Page size for every paged call; page 3 gives offset=30&count=10.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * Null until a UniverseManager has been constructed, so getInstance callers rely on that
     * having happened.
     */
    private static UniverseManager instance;

    /**
     * Every constructor call replaces the shared instance, as with the other managers.
     */
    public UniverseManager() {
        instance = this;
    }

    public static UniverseManager getInstance() {
        return instance;
    }

    /*用户的宇宙主页资料，data 为 LoginUserBean*/
    public void doGetUniverseUserDetail(Activity activity, String uid, String tag) {
        doGet(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_USER_DETAIL + uid + "?"), new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                // user is null when the call failed or when data was missing or did not convert,
                // and the event's flag follows the user rather than the code alone.
                LoginUserBean user = success ? JsonUtils.convert(json.optJSONObject("data"), LoginUserBean.class) : null;
                EventBusHelper.post(new UserDetailEvent(user != null, user));
            }
        });
    }

    /**
     * Follows the user, or unfollows when userBean's is_focus is "true"; data.is_both_focus tells
     * whether the two now follow each other.
     */
    public void doGetAddOrDelConcern(Activity activity, String tag, ForumItemBean listBean, LoginUserBean userBean) {
        // Only the exact string "true" picks unfollow; null or any other value picks follow.
        String api = "true".equals(userBean.getIs_focus()) ? AppConfig.API_UNIVERSE_FOCUS_DEL : AppConfig.API_UNIVERSE_FOCUS_ADD;
        // The skip-list map keeps form keys sorted and rejects null keys and values, so a null id
        // throws here before any request is made.
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("uid", userBean.getId());
        doPost(activity, setTokenUrl(activity, api + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                JSONObject data = success ? json.optJSONObject("data") : null;
                // is_both_focus is read as false when the call failed or the field is missing.
                EventBusHelper.post(new FocusChangeEvent(success, data != null && data.optBoolean("is_both_focus")));
            }
        });
    }

    /**
     * Switches hiding of recent posts: hide_recent is the value now stored, the opposite is sent,
     * and the event carries the old value back.
     */
    public void doPostHideMyPrivacy(Activity activity, OkhttpHelper.HttpCallback http, String tag, final String hide_recent) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // Sends the opposite of the stored value: "1" becomes "0", and anything else, null
        // included, becomes "1".
        map.put("hide_recent", "1".equals(hide_recent) ? "0" : "1");
        doPost(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_HIDE_RECENT + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                // Posted on success and on failure alike, always carrying the hide_recent value
                // passed in, not the one sent.
                EventBusHelper.post(new HideRecentEvent(success, hide_recent));
            }
        });
    }

    /*可选的主页背景，data 为 [UniverseMineBgBean]*/
    public void doGetAllUniverseMineBg(Activity activity, String tag) {
        doGet(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_BG_LIST + "?"), new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                // Nothing is posted on failure, so subscribers get no failure signal for this
                // call.
                if (success) {
                    List<UniverseMineBgBean> list = JsonUtils.convertList(json.optJSONArray("data"), UniverseMineBgBean.class);
                    EventBusHelper.post(new UniverseMineBgEvent(list));
                }
            }
        });
    }

    /*设置主页背景，参数 imgid*/
    public void doPostBG(Activity activity, OkhttpHelper.HttpCallback http, Map<String, Object> params) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // Each value is stringified with String.valueOf, so a null value becomes the text "null"
        // and numbers become their decimal text.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        doPost(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_BG_SET + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                EventBusHelper.post(new UserDetailRefreshEvent(success));
            }
        });
    }

    /*发帖：图片(字段 images)和 content、status、yuanchuang*/
    public void doPostCreateUnicerse(Activity activity, List<File> files, Map<String, String> params) {
        // doUpload sends every file under the multipart field "images", alongside the params.
        doUpload(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_POST + "?"), files, params, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                EventBusHelper.post(new PostResultEvent(success));
            }
        });
    }

    /*发投票帖：选项图片(字段 images，与 option_str 同序)和 type、option_str、title、content、days；成功后关闭发帖页*/
    public void doPostCreateTPUnicerse(Activity activity, List<File> files, Map<String, String> params) {
        doUpload(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_POST_VOTE + "?"), files, params, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                if (success) {
                    // Only success posts; a failed vote post leaves the screen open and sends no
                    // event.
                    EventBusHelper.post(CloseEvent.pullSuccess("PostVotingActivity"));
                }
            }
        });
    }

    /*把漫画、章节或书单分享到宇宙：content、comicid、chapterid、albumid*/
    public void doPostShareUnicerse(Activity activity, OkhttpHelper.HttpCallback http, Map<String, String> params) {
        // params go to the request as given, unlike the other posts, which build their own map.
        doPost(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_POST_SHARE + "?"), params, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                EventBusHelper.post(new ShareResultEvent(success));
            }
        });
    }

    /*小黑屋：我当前的处罚，data 为 UniverseXHWHistoryBean，没有处罚时为空*/
    public void doGetUniverseXHWList(Activity activity, final String tag, boolean isLoadmore, int page) {
        doGet(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_XHW + "?"), new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                // bean is null both on failure and when there is no current penalty. XhwEvent
                // carries the tag because doGetUniverseXHWDetail posts the same event type.
                UniverseXHWHistoryBean bean = success ? JsonUtils.convert(json.optJSONObject("data"), UniverseXHWHistoryBean.class) : null;
                EventBusHelper.post(new XhwEvent(tag, bean));
            }
        });
    }

    /*小黑屋：我的处罚记录，data 为 [UniverseXHWHistoryBean]*/
    public void doGetUniverseXHWHistoryList(Activity activity, final String tag, final boolean isLoadmore, int page) {
        // Paging is added after the token URL, e.g. page 2 asks for offset=20&count=10.
        String url = setTokenUrl(activity, AppConfig.API_UNIVERSE_XHW_HISTORY + "?") + "&offset=" + page * PAGE_COUNT + "&count=" + PAGE_COUNT;
        doGet(activity, url, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                // list is null on failure. The event carries isLoadmore and tag so the list screen
                // can stop the right indicator and drop events meant for other screens.
                List<UniverseXHWHistoryBean> list = success ? JsonUtils.convertList(json.optJSONArray("data"), UniverseXHWHistoryBean.class) : null;
                EventBusHelper.post(new UniverseXHWListEvent(success, isLoadmore, tag, list));
            }
        });
    }

    /*私信对象的资料和设置，data 为 MessageUserBean(touser 为对方的资料，images 为他最近发的图片)*/
    public void doGetSocialUser(Activity activity, String uid) {
        // uid is appended to the query as it is.
        doGet(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_USER + "?") + "&uid=" + uid, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                MessageUserBean user = success ? JsonUtils.convert(json.optJSONObject("data"), MessageUserBean.class) : null;
                EventBusHelper.post(new SocialUserEvent(user != null, user));
            }
        });
    }

    /*同 doGetSocialUser，发给聊天设置页*/
    public void doMessageUse(Activity activity, String tag, String uid) {
        // Same endpoint and parsing as doGetSocialUser, but posts MessageUserEvent, so subscribers
        // of the two event types do not receive each other's replies.
        doGet(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_USER + "?") + "&uid=" + uid, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                MessageUserBean user = success ? JsonUtils.convert(json.optJSONObject("data"), MessageUserBean.class) : null;
                EventBusHelper.post(new MessageUserEvent(user != null, user));
            }
        });
    }

    /*给用户设置备注名*/
    public void doPostRemarkName(Activity activity, String tag, final String uid, final String name) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("uid", uid);
        map.put("name", name);
        doPost(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_REMARK + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                // The local remark is stored under "setting_remark_" + uid. An existing entry is
                // updated in place, a missing one is created, and nothing is stored on failure,
                // while the event is posted either way.
                Announcement remark = success ? SaveSettingStore.querySetting("setting_remark_" + uid) : null;
                if (remark != null) {
                    remark.setContent(name);
                    SaveSettingStore.updateBean(remark);
                } else if (success) {
                    SaveSettingStore.setSettingBean("setting_remark_" + uid, name, true);
                }
                EventBusHelper.post(new NicknameChangeEvent(success, uid));
            }
        });
    }

    /*投诉的理由和被投诉的用户，data 为 {list:[MessageTsBean], user:LoginUserBean}*/
    public void doMessageTsStatusList(Activity activity, String tag, String uid) {
        doGet(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_REPORT_REASONS + "?") + "&uid=" + uid, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                // Nothing is posted when the call fails or data is missing.
                JSONObject data = success ? json.optJSONObject("data") : null;
                if (data != null) {
                    List<MessageTsBean> list = JsonUtils.convertList(data.optJSONArray("list"), MessageTsBean.class);
                    LoginUserBean user = JsonUtils.convert(data.optJSONObject("user"), LoginUserBean.class);
                    EventBusHelper.post(new MessageTsListEvent(list, user));
                }
            }
        });
    }

    /*投诉用户，reasonid 为所选理由*/
    public void doPostMessageTsStatusList(Activity activity, String tag, String uid, String reasonId) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // A null uid becomes "" because the skip-list map rejects null values; reasonId is put as
        // given.
        map.put("uid", uid == null ? "" : uid);
        map.put("reasonid", reasonId);
        doPost(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_REPORT + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                EventBusHelper.post(new PostMessageTsEvent(success));
            }
        });
    }

    /*清空和这个用户的聊天记录*/
    public void doDelMessageList(Activity activity, final String tag, LoginUserBean user) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // A null user sends an empty uid for the same reason.
        map.put("uid", user != null ? user.getId() : "");
        doPost(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_MESSAGE_CLEAR + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                EventBusHelper.post(new MessageClearEvent(success, tag));
            }
        });
    }

    /*聊天置顶(1)或取消(0)*/
    public void doMessageTop(Activity activity, String tag, String uid, final int type) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("uid", uid);
        // type is sent as text and echoed in the event so the screen can apply the state it asked
        // for.
        map.put("is_top", "" + type);
        doPost(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_MESSAGE_TOP + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                // Posted with the requested type even when the call failed, so subscribers must
                // check success before applying it.
                EventBusHelper.post(new MessageTopEvent(success, type));
            }
        });
    }

    /*屏蔽这个用户的消息(1)或取消(0)*/
    public void doMessageNoGet(Activity activity, String tag, String uid, final int type) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("uid", uid);
        map.put("is_block", "" + type);
        doPost(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_MESSAGE_BLOCK + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                EventBusHelper.post(new MessageBlockEvent(success, type));
            }
        });
    }

    /*和一个用户的私信，data 为 [MessageContent]，新的在前*/
    public void doGetMessageList(Activity activity, String uid, final boolean isLoadmore, int page) {
        // Same paging as the other lists; page 1 asks for offset=10&count=10.
        String url = setTokenUrl(activity, AppConfig.API_SOCIAL_MESSAGE_LIST + "?") + "&uid=" + uid + "&offset=" + page * PAGE_COUNT + "&count=" + PAGE_COUNT;
        doGet(activity, url, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                List<MessageContent> list = success ? JsonUtils.convertList(json.optJSONArray("data"), MessageContent.class) : null;
                // Unlike the other list events, this one carries no tag.
                EventBusHelper.post(new MessageListEvent(success, isLoadmore, list));
            }
        });
    }

    /*给用户发私信*/
    public void doPostMessage(Activity activity, String uid, String content) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("uid", uid);
        map.put("content", content);
        doPost(activity, setTokenUrl(activity, AppConfig.API_SOCIAL_MESSAGE_SEND + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                EventBusHelper.post(new MessageSendEvent(success));
            }
        });
    }

    /*小黑屋的一条处罚，data 为 UniverseXHWHistoryBean*/
    public void doGetUniverseXHWDetail(Activity activity, final String tag, String id) {
        doGet(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_XHW_DETAIL + "?") + "&id=" + id, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                UniverseXHWHistoryBean bean = success ? JsonUtils.convert(json.optJSONObject("data"), UniverseXHWHistoryBean.class) : null;
                // Shares XhwEvent with doGetUniverseXHWList, so subscribers tell the replies apart
                // by tag.
                EventBusHelper.post(new XhwEvent(tag, bean));
            }
        });
    }

    /*帖子详情，data 为 ForumItemBean，事件里是只有它的列表*/
    public void doGetUniversePostDetail(Activity activity, final String tag, String id) {
        doGet(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_POST_DETAIL + "?") + "&id=" + id, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                ForumItemBean bean = success ? JsonUtils.convert(json.optJSONObject("data"), ForumItemBean.class) : null;
                // The single post is wrapped in a one-element list so the detail reuses the list
                // event. isLoadmore is always false, and success follows whether a bean was
                // converted.
                EventBusHelper.post(new UniversePostListEvent(bean != null, false, tag, bean != null ? Collections.singletonList(bean) : null));
            }
        });
    }

    /*用户发的帖子，data 为 [ForumItemBean]*/
    public void doGetUniverseUserPosts(Activity activity, final String tag, String uid, final boolean isLoadmore, int page) {
        // Paged like the other lists, with the user id before offset and count.
        String url = setTokenUrl(activity, AppConfig.API_UNIVERSE_USER_POSTS + "?") + "&uid=" + uid + "&offset=" + page * PAGE_COUNT + "&count=" + PAGE_COUNT;
        doGet(activity, url, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                List<ForumItemBean> list = success ? JsonUtils.convertList(json.optJSONArray("data"), ForumItemBean.class) : null;
                EventBusHelper.post(new UniversePostListEvent(success, isLoadmore, tag, list));
            }
        });
    }

    /*用户最近在看的漫画，data 为 [ReadRecord]，用户隐藏了最近在看时为空*/
    public void doGetUniverseUserRecent(Activity activity, final String tag, String uid) {
        doGet(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_USER_RECENT + "?") + "&uid=" + uid, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                List<ReadRecord> list = success ? JsonUtils.convertList(json.optJSONArray("data"), ReadRecord.class) : null;
                // Posted through HistoryLoadResult on success and failure alike, with the call's
                // success flag, the list (null on failure) and the tag.
                EventBusHelper.post(HistoryLoadResult.pullSuccess(false, success, "", list, tag));
            }
        });
    }

    /*用户的粉丝(type 0)或关注的人(type 1)，data 为 [LoginUserBean]*/
    public void doGetUniverseFans(Activity activity, final String tag, String uid, int type, final boolean isLoadmore, int page) {
        // type is sent as given next to uid and paging, e.g. type 1, page 0 gives
        // &type=1&offset=0&count=10.
        String url = setTokenUrl(activity, AppConfig.API_UNIVERSE_FANS + "?") + "&uid=" + uid + "&type=" + type + "&offset=" + page * PAGE_COUNT + "&count=" + PAGE_COUNT;
        doGet(activity, url, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                List<LoginUserBean> list = success ? JsonUtils.convertList(json.optJSONArray("data"), LoginUserBean.class) : null;
                EventBusHelper.post(new UserListEvent(success, isLoadmore, tag, list));
            }
        });
    }

    /*用户的勋章，data 为 [MedalItem]，每组只含已获得的*/
    public void doGetMedalList(Activity activity, final String tag, String uid) {
        // uid forms part of the path here, not a query parameter.
        doGet(activity, setTokenUrl(activity, AppConfig.API_MEDAL_LIST + uid + "?"), new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                List<MedalItem> list = success ? JsonUtils.convertList(json.optJSONArray("data"), MedalItem.class) : null;
                EventBusHelper.post(new MedalListEvent(success, tag, list));
            }
        });
    }

    /*给投票帖的一个选项投票，成功后发 PostResultEvent*/
    public void doPostVote(Activity activity, String tag, ForumItemBean item, VoteOption option) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // Both ids are turned into strings by concatenation.
        map.put("id", "" + item.getId());
        map.put("optionid", "" + option.getId());
        doPost(activity, setTokenUrl(activity, AppConfig.API_UNIVERSE_VOTE + "?"), map, new Answer() {
            @Override
            public void done(boolean success, JSONObject json) {
                EventBusHelper.post(new PostResultEvent(success));
            }
        });
    }

    /**
     * success is code 0; json is the whole answer, null when the call failed.
     */
    private interface Answer {
        void done(boolean success, JSONObject json);
    }

    /**
     * Builds the OkHttp callback that every request here uses. Each of its three paths ends in
     * answer.done, so request methods only need to map success and json to an event.
     */
    private OkhttpHelper.HttpCallback callback(final Activity activity, final Answer answer) {
        return new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // The body is read as a string and parsed. Malformed JSON, a missing body or
                    // an exception thrown inside answer.done all land in the catch, which reports
                    // the exception and calls done with false and null.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    showMsg(activity, jsonObject);
                    // A missing code field counts as -1 and so as failure.
                    answer.done(jsonObject.optInt("code", -1) == 0, jsonObject);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                    answer.done(false, null);
                }
            }

            @Override
            public void onFailed(Call call, int code) throws IOException {
                // An HTTP error code is passed to showMsg before the answer is failed.
                showMsg(activity, code);
                answer.done(false, null);
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure shows no message and only fails the answer.
                answer.done(false, null);
            }
        };
    }

    private void doGet(final Activity activity, final String url, final Answer answer) {
        if (!AppConfig.RELEASE) {
            Logger.d(url);
        }
        // The request is started from a pool thread, so the caller returns at once and learns the
        // result only through the posted event.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, callback(activity, answer));
            }
        });
    }

    private void doPost(final Activity activity, final String url, final Map<String, String> map, final Answer answer) {
        if (!AppConfig.RELEASE) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, callback(activity, answer));
            }
        });
    }

    private void doUpload(final Activity activity, final String url, final List<File> files, final Map<String, String> params, final Answer answer) {
        if (!AppConfig.RELEASE) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // uploadFiles is not given the activity; "images" is the field name for every
                // file.
                OkhttpHelper.getInstance().uploadFiles(url, files, "images", params, callback(activity, answer));
            }
        });
    }
}
