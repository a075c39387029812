/*
 * Builds comment, reply, like and feedback requests and runs each on the app thread pool through
 * OkhttpHelper. The three GET readers, doGetCommentPage, doGetTopicDetailList and
 * doGetFeedBackList, parse the JSON body, treat code 0 as success and convert "data" into a bean.
 * Each post goes through doPost, which reduces the answer to an Outcome of success, message and
 * code; the caller turns that into its own result type. Every callback branch ends in a success or
 * failure event, including parse errors and transport failures, so a subscriber hears back on any
 * outcome.
 */
package com.ellara.light.mainpage.manager;

import bus.EventBusHelper;

import app.apiresult.ApiResultHandler;
import app.config.AppConfig;
import app.result.CartoonDetailCommentResult;
import app.result.CodeResult;
import app.result.FeedBackResult;
import app.result.SimpleCodeResult;
import app.result.TopicCommentsResult;
import app.result.TopicDetailResult;

import android.app.Activity;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.CommentDetail;
import com.ellara.light.mainpage.bean.CommentPage;
import com.ellara.light.mainpage.bean.ReplyList;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Comments and topics of a comic or chapter, their replies and likes, and the user's feedback.
 * Lists are paged by offset (page * count). Every result is posted on the event bus with the
 * caller's tag.
 */
public class AllCommentManager extends ApiResultHandler {
    /**
     * Page size for pageQuery: page 0 asks for offset 0, page 2 for offset 20, each with count 10.
     */
    private static final int PAGE_COUNT = 10;
    /**
     * Null until a constructor has run, so getInstance returns null before then.
     */
    private static AllCommentManager instance;

    /**
     * Every constructor call replaces the shared instance, as with the other managers.
     */
    public AllCommentManager() {
        instance = this;
    }

    public static AllCommentManager getInstance() {
        return instance;
    }

    /*漫画的最热评论，前count条*/
    public void doGetTopicHotList(Activity activity, String comicId, int count, String tag) {
        // This overload has no page: it always asks for offset 0 with the caller's count, and
        // passes isLoadmore false. With count 3 the tail is "&sort=hot&offset=0&count=3", appended
        // with "&" after whatever setTokenUrl returns.
        String url = setTokenUrl(activity, AppConfig.API_COMMENT_COMIC + comicId + "?") + "&sort=hot&offset=0&count=" + count;
        doGetCommentPage(activity, url, false, tag);
    }

    /*漫画的最热评论列表*/
    public void doGetTopicHotList(Activity activity, boolean isLoadmore, int comicId, int page, String tag) {
        // Same request as the count-based overload but paged; comicId is an int here and a String
        // there, and both are simply concatenated into the path.
        String url = setTokenUrl(activity, AppConfig.API_COMMENT_COMIC + comicId + "?") + "&sort=hot" + pageQuery(page);
        doGetCommentPage(activity, url, isLoadmore, tag);
    }

    /*漫画的最新评论列表*/
    public void doGetTopicList(Activity activity, boolean isLoadmore, int comicId, int page, String tag) {
        // Differs from the hot list only by leaving out "&sort=hot".
        String url = setTokenUrl(activity, AppConfig.API_COMMENT_COMIC + comicId + "?") + pageQuery(page);
        doGetCommentPage(activity, url, isLoadmore, tag);
    }

    /*章节的最新评论列表*/
    public void doGetChapterTopicList(Activity activity, boolean isLoadmore, String comicId, String chapterId, int page, String tag) {
        // The chapter id goes in the path and the comic id in the query. Example: chapterId "12",
        // comicId "5", page 1 gives "&comicid=5&offset=10&count=10" after the token part.
        String url = setTokenUrl(activity, AppConfig.API_COMMENT_CHAPTER + chapterId + "?") + "&comicid=" + comicId + pageQuery(page);
        doGetCommentPage(activity, url, isLoadmore, tag);
    }

    /*章节的最热评论列表*/
    public void doGetChapterTopicListTwo(Activity activity, boolean isLoadmore, String comicId, String chapterId, int page, String tag) {
        // The same chapter request with "&sort=hot" placed between comicid and the paging
        // parameters.
        String url = setTokenUrl(activity, AppConfig.API_COMMENT_CHAPTER + chapterId + "?") + "&comicid=" + comicId + "&sort=hot" + pageQuery(page);
        doGetCommentPage(activity, url, isLoadmore, tag);
    }

    /**
     * The URL of a chapter's three hottest comments; the reading pages request it themselves.
     */
    public String getChapterUrlTwo(Context context, int comicId, int chapterId) {
        // Only builds the URL and sends nothing, so no event is posted. It always asks for offset
        // 0 and count 3.
        return setTokenUrl(context, AppConfig.API_COMMENT_CHAPTER + chapterId + "?") + "&comicid=" + comicId + "&sort=hot&offset=0&count=3";
    }

    /*评论列表，data 为 CommentPage*/
    private void doGetCommentPage(final Activity activity, final String url, final boolean isLoadmore, final String tag) {
        // The URL is logged only when AppConfig.RELEASE is false.
        if (!AppConfig.RELEASE) {
            Logger.d(url);
        }
        // The request is started from a pool thread; results reach subscribers only through the
        // posted events.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            // The body is read once as a string; a body that is not JSON throws
                            // and lands in the catch, which posts a failure with an empty message.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // A missing code reads as -1 and is handled as a failure.
                            int code = jsonObject.optInt("code", -1);
                            // showMsg runs for every parsed answer, success or not, and its return
                            // value becomes the event's message.
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                CommentPage page = JsonUtils.convert(jsonObject.optJSONObject("data"), CommentPage.class);
                                // isLoadmore is passed back unchanged, so the subscriber can tell
                                // which of its requests this answers.
                                EventBusHelper.post(TopicCommentsResult.pullSuccess(isLoadmore, true, msg, page, tag));
                            } else {
                                EventBusHelper.post(TopicCommentsResult.pullFale(isLoadmore, msg, tag));
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                            EventBusHelper.post(TopicCommentsResult.pullFale(isLoadmore, "", tag));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        // For a failing response the code is shown through showMsg, but the posted
                        // failure carries an empty message.
                        showMsg(activity, code);
                        EventBusHelper.post(TopicCommentsResult.pullFale(isLoadmore, "", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport error shows nothing and posts a failure with an empty
                        // message.
                        EventBusHelper.post(TopicCommentsResult.pullFale(isLoadmore, "", tag));
                    }
                });
            }
        });
    }

    /*话题详情：话题本身和它的回复，data 为 CommentDetail*/
    public void doGetTopicDetailList(final Activity activity, final boolean isLoadmore, int commentId, int page, final String tag) {
        // The comment id in the path selects the topic, and the paging applies to its replies.
        final String url = setTokenUrl(activity, AppConfig.API_COMMENT_DETAIL + commentId + "?") + pageQuery(page);
        if (!AppConfig.RELEASE) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                CommentDetail detail = JsonUtils.convert(jsonObject.optJSONObject("data"), CommentDetail.class);
                                EventBusHelper.post(TopicDetailResult.pullSuccess(isLoadmore, true, msg, detail, tag));
                            } else {
                                EventBusHelper.post(TopicDetailResult.pullFale(isLoadmore, msg, tag));
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                            EventBusHelper.post(TopicDetailResult.pullFale(isLoadmore, "", tag));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(TopicDetailResult.pullFale(isLoadmore, "", tag));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(TopicDetailResult.pullFale(isLoadmore, "", tag));
                    }
                });
            }
        });
    }

    /**
     * A comment sends comicid and chapterid (0 for the whole comic). A reply (isReply) sends the
     * topic's commentid and, as parentid, the reply it answers (0 for the topic itself).
     */
    public void doPostComment(final Activity activity, boolean isReply, int id, int subId, String content, final String tag) {
        // ConcurrentSkipListMap keeps the form fields sorted by key.
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // Example: a comment on chapter 7 of comic 3 sends comicid=3 and chapterid=7 to
        // API_COMMENT_ADD. A reply to topic 40 answering reply 9 sends commentid=40 and parentid=9
        // to API_COMMENT_REPLY.
        map.put(isReply ? "commentid" : "comicid", "" + id);
        map.put(isReply ? "parentid" : "chapterid", "" + subId);
        map.put("content", content);
        doPost(activity, setTokenUrl(activity, (isReply ? AppConfig.API_COMMENT_REPLY : AppConfig.API_COMMENT_ADD) + "?"), map, new Outcome() {
            @Override
            public void done(boolean success, String msg, int code) {
                // A failure carries the server's code, the failing response code, or -1 for a
                // parse or transport error.
                EventBusHelper.post(success ? CodeResult.pullSuccess(true, msg, tag) : CodeResult.pullFale(msg, tag, code));
            }
        });
    }

    /*点赞评论(isReply 时为回复，另带 replyid)，成功时带回同一个 CommentBean2*/
    public void doPostMainChapterLikeAdd(Activity activity, boolean isReply, CommentBean2 bean, String tag) {
        doPostCommentLike(activity, AppConfig.API_COMMENT_LIKE_ADD, isReply, bean, tag);
    }

    /*取消点赞*/
    public void doPostMainChapterLikeDel(Activity activity, boolean isReply, CommentBean2 bean, String tag) {
        doPostCommentLike(activity, AppConfig.API_COMMENT_LIKE_DEL, isReply, bean, tag);
    }

    private void doPostCommentLike(Activity activity, String api, boolean isReply, final CommentBean2 bean, final String tag) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // For a reply, getCommentid gives the topic and getId gives the reply. Example: reply 9
        // under topic 40 sends commentid=40 and replyid=9; a top-level comment 40 sends only
        // commentid=40.
        map.put("commentid", "" + (isReply ? bean.getCommentid() : bean.getId()));
        if (isReply) {
            map.put("replyid", "" + bean.getId());
        }
        doPost(activity, setTokenUrl(activity, api + "?"), map, new Outcome() {
            @Override
            public void done(boolean success, String msg, int code) {
                // The bean given by the caller is posted back on success; on failure only the
                // message and code are sent.
                EventBusHelper.post(success ? CartoonDetailCommentResult.pullSuccess(true, msg, bean, tag) : CartoonDetailCommentResult.pullFale(msg, tag, code));
            }
        });
    }

    /*我的意见反馈和客服回复，data 为 ReplyList*/
    public void doGetFeedBackList(final Activity activity, final boolean isMore, int page, final String tag) {
        final String url = setTokenUrl(activity, AppConfig.API_FEEDBACK_LIST + "?") + pageQuery(page);
        if (!AppConfig.RELEASE) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                ReplyList list = JsonUtils.convert(jsonObject.optJSONObject("data"), ReplyList.class);
                                // The success event carries isMore and the ReplyList. The failure
                                // events carry no isMore; they pass false and a code, either the
                                // server's, the failing response code, or -1.
                                EventBusHelper.post(FeedBackResult.pullSuccess(true, isMore, msg, tag, list));
                            } else {
                                EventBusHelper.post(FeedBackResult.pullFale(false, msg, tag, code));
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                            EventBusHelper.post(FeedBackResult.pullFale(false, "", tag, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(FeedBackResult.pullFale(false, "", tag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(FeedBackResult.pullFale(false, "", tag, -1));
                    }
                });
            }
        });
    }

    /*提交意见反馈*/
    public void doPostFeed(Activity activity, String content, final String tag) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("content", content);
        doPost(activity, setTokenUrl(activity, AppConfig.API_FEEDBACK_ADD + "?"), map, new Outcome() {
            @Override
            public void done(boolean success, String msg, int code) {
                // Uses SimpleCodeResult, whereas doPostComment answers with CodeResult.
                EventBusHelper.post(success ? SimpleCodeResult.pullSuccess(true, msg, tag) : SimpleCodeResult.pullFale(msg, tag, code));
            }
        });
    }

    private String pageQuery(int page) {
        // The offset is the page times PAGE_COUNT; page 3 gives "&offset=30&count=10".
        return "&offset=" + page * PAGE_COUNT + "&count=" + PAGE_COUNT;
    }

    /**
     * The outcome of a post whose answer carries only code and msg; a transport failure gives
     * code -1.
     */
    private interface Outcome {
        void done(boolean success, String msg, int code);
    }

    /**
     * All three post paths share this runner. Only the Outcome differs, so the mapping from HTTP
     * answer to success, message and code is the same for each.
     */
    private void doPost(final Activity activity, final String url, final Map<String, String> map, final Outcome outcome) {
        if (!AppConfig.RELEASE) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            // Success means code 0; the server's code is forwarded either way, for
                            // the caller to put into its failure event.
                            outcome.done(code == 0, msg, code);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                            // A body that cannot be parsed is reported with code -1 and an empty
                            // message.
                            outcome.done(false, "", -1);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // The failing response code is passed on as is, while a transport error
                        // below reports -1.
                        outcome.done(false, "", code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        outcome.done(false, "", -1);
                    }
                });
            }
        });
    }
}
