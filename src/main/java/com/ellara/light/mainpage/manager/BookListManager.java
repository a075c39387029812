/*
 * Sends the app's book-list (album) and wallet-list network requests and reports each outcome as a
 * posted event instead of a return value. Each short public entry point builds a URL from an
 * AppConfig endpoint with the inherited setTokenUrl, sometimes adds a page offset through
 * UrlBuilder, and hands it to a fuller overload. That overload queues a task on the application
 * thread pool, and the task calls OkhttpHelper with an inner callback. The callback parses the
 * JSON body, treats "code" 0 as success, converts "data" with JsonUtils and posts a result object
 * through EventBusHelper or the default EventBus. Callers learn results only by subscribing to the
 * matching result class; the caller's tag and flags come back inside the event so requests can be
 * told apart.
 */
package com.ellara.light.mainpage.manager;

import bus.EventBusHelper;

import app.apiresult.ApiResultHandler;
import app.config.AppConfig;
import app.config.UrlBuilder;
import app.message.AlbumResultEvent;
import app.message.LoginEvent3;
import app.result.AddFlagResult;
import app.result.AddFlagStatusResult;
import app.result.CodeStatusResult;
import app.result.MainBookListResult;
import app.result.MainBookListResult2;
import app.result.MainHistoryResult;
import app.result.MainRecommendsResult;
import app.result.MineShowMoneyBriefResult;
import app.result.MineShowMoneyListResult;
import app.result.ShowResult;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.AlbumBean;
import com.ellara.light.mainpage.bean.AuthorBean;
import com.ellara.light.mainpage.bean.BookListItem;
import com.ellara.light.mainpage.bean.ConsumptionBean;
import com.ellara.light.mainpage.bean.ConsumptionFreeBean;
import com.ellara.light.mainpage.bean.ReadHistory;
import com.ellara.light.mainpage.bean.RecommendGroup;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicutils.UserUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method returns at once, and the work ends in a posted event, so nothing is
 * returned to the caller. showMsg and setTokenUrl are called with no receiver, so they come from
 * the ApiResultHandler superclass.
 */
public class BookListManager extends ApiResultHandler {
    private final static String TAG = "BookListManager";
    /**
     * Each construction overwrites the shared static reference, so getInstance returns whichever
     * BookListManager was built last.
     */
    public BookListManager() {
        instance = this;
    }
    /**
     * Stays null until the first constructor call; nothing here creates an instance lazily.
     */
    private static BookListManager instance;
    /**
     * Returns null if no BookListManager has been constructed yet, so one must be created before
     * this is used.
     */
    public static BookListManager getInstance() {
        return instance;
    }
    //判断是否为正式环境
    private boolean isReleaseMode() {
        // Only decides whether URLs and callback progress are logged below; requests and parsing
        // behave the same either way.
        return AppConfig.RELEASE;
    }
/**
 * ====================================书单====================================================
 * */
    //我的书单列表数据
    public void doBookListMoreList(Activity activity, final boolean isRefresh, final String tag, final int type) {
        // type 1 picks the my-created album endpoint and any other value picks the all-created
        // one, so type 2 requests the all-created list. Both answers arrive as MainBookListResult2
        // events.
        doBookListMoreList(activity, isRefresh, setTokenUrl(activity,
                (type == 1 ? AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_MYCREATED : AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_MY_ALL_CREATED) + "/?"
        ), null, tag);
    }
    /**
     * Full overload behind the method above; url is used exactly as given, so it must already be
     * complete. Results are handled by the inner callback and reported as MainBookListResult2
     * events.
     */
    public void doBookListMoreList(final Activity activity, final boolean isRefresh, String url, final OkhttpHelper.HttpCallback httpCallback, final String tag) {
        // The URL goes to the Logger only outside release builds.
        if (!isReleaseMode()) {
            Logger.d(url);
        }
        // The request starts from a pooled thread, so this method returns before any network work
        // begins.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // OkhttpHelper reports one of three outcomes: success with a response, onFailed
                // with a numeric code, or failed with an IOException. Both failure callbacks post
                // a pullFale event.
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            // ResponseBody.string() reads the whole body and can be consumed only
                            // once, so the text is kept in a local for parsing.
                            String result = response.body().string();
                            // A body that is not a JSON object throws JSONException here. The
                            // matching catch below handles it and posts no event.
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply without a numeric "code" yields -1, so it takes the failure
                            // branch below.
                            int code = jsonObject.optInt("code", -1);
                            // showMsg runs for every parsed reply, success or not, and its return
                            // value becomes the message carried by the event.
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // optJSONArray returns null when "data" is missing or is not an
                                // array, and that null goes to JsonUtils.convertList unchanged.
                                JSONArray array = jsonObject.optJSONArray("data");
                                List<BookListItem> data = JsonUtils.convertList(array, BookListItem.class);
                                // isRefresh and tag are passed back unchanged, so the subscriber
                                // can match this answer to its request and refresh mode.
                                EventBusHelper.post(MainBookListResult2.pullSuccess(isRefresh, true, msg, data, tag, false));
                            } else {
                                // A non-zero code posts a failure with the server's message and no
                                // list data.
                                EventBusHelper.post(MainBookListResult2.pullFale(isRefresh, msg));
                            }
                        } catch (IOException e) {
                            // All three catch branches call AppUiHelper.getException and post no
                            // event, so after a parse error subscribers get no answer for this
                            // request.
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        // onFailed posts a failure with an empty message and then gives its
                        // numeric code to showMsg.
                        EventBusHelper.post(MainBookListResult2.pullFale(isRefresh, ""));
                        showMsg(activity, code);

                    }
                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport IOException posts the same empty-message failure but shows
                        // no message.
                        EventBusHelper.post(MainBookListResult2.pullFale(isRefresh, ""));
                    }
                });
            }
        });
    }
    //我创建的书单列表
    public void doMyDetailsBookList(Activity activity, final boolean isRefresh, final String tag) {
        // Always uses the my-created endpoint. doBookListMoreList with type 1 uses the same
        // endpoint, but this result is posted as MainBookListResult, so it reaches subscribers of
        // a different event class.
        doMyDetailsBookList(activity, isRefresh, setTokenUrl(activity,
                AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_MYCREATED + "/?"
        ), null, tag);
    }
    /**
     * Same request and parse flow as the doBookListMoreList overload; only the posted result class
     * differs.
     */
    public void doMyDetailsBookList(final Activity activity, final boolean isRefresh, String url, final OkhttpHelper.HttpCallback httpCallback, final String tag) {
        if (!isReleaseMode()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                List<BookListItem> data = JsonUtils.convertList(array, BookListItem.class);
                                EventBusHelper.post(MainBookListResult.pullSuccess(isRefresh, true, msg, data, tag, false));
                            } else {
                                EventBusHelper.post(MainBookListResult.pullFale(isRefresh, msg));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        // Failure events here carry only isRefresh and the message, never the tag.
                        EventBusHelper.post(MainBookListResult.pullFale(isRefresh, ""));
                        showMsg(activity, code);

                    }
                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MainBookListResult.pullFale(isRefresh, ""));
                    }
                });
            }
        });
    }
    //我的书单
    public void doMyBookList(Activity activity, final boolean isRefresh, final String tag) {
        // Requests AppConfig.API_API_MAIN_BOOK_LIST, whose "data" is read as a single object
        // rather than an array.
        doMyBookList(activity, isRefresh, setTokenUrl(activity,
                AppConfig.API_API_MAIN_BOOK_LIST + "/?"
        ), null, tag);
    }
    /**
     * Unlike the two list methods above, this overload expects "data" to be one JSON object and
     * reports MainRecommendsResult events.
     */
    public void doMyBookList(final Activity activity, final boolean isRefresh, String url, final OkhttpHelper.HttpCallback httpCallback, final String tag) {
        if (!isReleaseMode()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // getJSONObject throws JSONException when "data" is missing or is
                                // not an object. Such a reply therefore posts no event at all, not
                                // even a failure.
                                RecommendGroup data = JsonUtils.convert(jsonObject.getJSONObject("data"), RecommendGroup.class);
                                // The converted RecommendGroup is posted together with isRefresh
                                // and tag.
                                EventBusHelper.post(MainRecommendsResult.pullSuccess(isRefresh, true, msg, data, tag, false));
                            } else {
                                EventBusHelper.post(MainRecommendsResult.pullFale(isRefresh, msg));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        EventBusHelper.post(MainRecommendsResult.pullFale(isRefresh, ""));
                        showMsg(activity, code);

                    }
                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MainRecommendsResult.pullFale(isRefresh, ""));
                    }
                });
            }
        });
    }

    //创建书单
    public void doPostCreateBookList(final Activity activity, final File coverFile, final Map<String, String> keyValues) {
        // There is no isRefresh or tag here: AlbumResultEvent carries only the success flag, the
        // message and the created album.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The cover file is sent under the form field name "cover", with keyValues as the
                // other fields. The URL is built inside the pooled task, not on the calling
                // thread.
                OkhttpHelper.getInstance().uploadTwoFile(setTokenUrl(activity, AppConfig.API_POST_CREATE_BOOK_LIST + "?"), coverFile, "cover", keyValues, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // Release builds skip these progress logs; they only record which callback
                        // ran.
                        if (!isReleaseMode()) {
                            Log.i(TAG, "success");
                        }
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            // The server message is shown even on success and is passed along with
                            // the new album.
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // The created album comes back in "data". If it is missing,
                                // getJSONObject throws and no AlbumResultEvent is posted.
                                AlbumBean data = JsonUtils.convert(jsonObject.getJSONObject("data"), AlbumBean.class);
                                // The create and update methods post through EventBus.getDefault()
                                // directly, not through EventBusHelper.
                                EventBus.getDefault().post(AlbumResultEvent.pullSuccess(true, msg, data));
                            } else {
                                EventBus.getDefault().post(AlbumResultEvent.pullFale(msg));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        // Both failure callbacks post the fixed text "创建失败" instead of a server
                        // message; only onFailed also shows a message for its code.
                        showMsg(activity, code);
                        EventBus.getDefault().post(AlbumResultEvent.pullFale("创建失败"));
                    }
                    @Override
                    public void failed(Call call, IOException e) {
                        if (!isReleaseMode()) {
                            Log.i(TAG, "failed");
                        }
                        // A transport failure logs outside release builds and then posts the same
                        // fixed failure text.
                        EventBus.getDefault().post(AlbumResultEvent.pullFale("创建失败"));
                    }
                });
            }
        });
    }

    //更新书单
    public void doPostUpdateBookList(final Activity activity, final File coverFile, final Map<String, String> keyValues) {
        // Whether a cover is uploaded depends only on coverFile being non-null. Both branches send
        // keyValues to the same update endpoint and report LoginEvent3 events.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // One OkhttpHelper reference serves both branches below.
                final OkhttpHelper helper = OkhttpHelper.getInstance();
                // The URL is built once and shared by both branches.
                String url = setTokenUrl(activity, AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_UPDATE + "?");
                // With a cover file the request goes out as an upload; with a null file the fields
                // are posted without any file.
                if (coverFile != null) {
                    // The file is attached under the field name "cover", the same name used when
                    // creating.
                    helper.uploadTwoFile(url, coverFile, "cover", keyValues, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            if (!isReleaseMode()) {
                                Log.i(TAG, "success");
                            }
                            try {
                                String result = response.body().string();
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.optInt("code", -1);
                                String msg = showMsg(activity, jsonObject);
                                if (code == 0) {
                                    // Success carries a null payload, so only the flag and the
                                    // message reach the subscriber.
                                    EventBus.getDefault().post(LoginEvent3.pullSuccess(true, msg, null));
                                } else {
                                    EventBus.getDefault().post(LoginEvent3.pullFale(msg));
                                }
                            } catch (IOException e) {
                                AppUiHelper.getException(e);
                            } catch (JSONException e) {
                                AppUiHelper.getException(e);
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                            }
                        }
                        @Override
                        public void onFailed(Call call, int code) throws IOException {
                            showMsg(activity, code);
                            // Both failure callbacks post the fixed text "更新失败"; onFailed also
                            // shows a message for its code.
                            EventBus.getDefault().post(LoginEvent3.pullFale("更新失败"));
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            if (!isReleaseMode()) {
                                Log.i(TAG, "failed");
                            }
                            EventBus.getDefault().post(LoginEvent3.pullFale("更新失败"));
                        }
                    });
                } else {
                    // Plain form post of keyValues. Its callbacks match the upload branch, except
                    // that failed writes no debug log.
                    helper.postDataAsynToNet(activity, url, keyValues, new OkhttpHelper.HttpCallback() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            if (!isReleaseMode()) {
                                Log.i(TAG, "success");
                            }
                            try {
                                String result = response.body().string();
                                JSONObject jsonObject = new JSONObject(result);
                                int code = jsonObject.optInt("code", -1);
                                String msg = showMsg(activity, jsonObject);
                                if (code == 0) {
                                    // Same null-payload success event as the upload branch, so
                                    // subscribers cannot tell which branch ran.
                                    EventBus.getDefault().post(LoginEvent3.pullSuccess(true, msg, null));
                                } else {
                                    EventBus.getDefault().post(LoginEvent3.pullFale(msg));
                                }
                            } catch (IOException e) {
                                AppUiHelper.getException(e);
                            } catch (JSONException e) {
                                AppUiHelper.getException(e);
                            } catch (Exception e) {
                                AppUiHelper.getException(e);
                            }
                        }
                        @Override
                        public void onFailed(Call call, int code) throws IOException {
                            showMsg(activity, code);
                            EventBus.getDefault().post(LoginEvent3.pullFale("更新失败"));
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            EventBus.getDefault().post(LoginEvent3.pullFale("更新失败"));
                        }
                    });
                }
            }
        });
    }

    //书单详情
    public void doGetBookListDetatils(Activity activity, final boolean isRefresh, int page, int bookListId, String tag) {
        // The album id is appended right after the details endpoint, before "?". The offset is
        // page times 10, so page 0 sends "0" and page 3 sends "30".
        doGetBookListDetatils(activity, isRefresh, UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MAIN_BOOK_LIST_DETAILS + bookListId + "?"), "&offset", (page * 10) + ""),
                null, tag);
    }

    /**
     * Results are MainHistoryResult events; failures carry the tag and a numeric code as well as
     * isRefresh.
     */
    public void doGetBookListDetatils(final Activity activity, final boolean isRefresh, String url, final OkhttpHelper.HttpCallback httpCallback, final String tag) {
        if (!isReleaseMode()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // optJSONObject gives null when "data" is absent. The next line
                                // then throws NullPointerException, the generic catch absorbs it,
                                // and no event is posted.
                                JSONObject data = jsonObject.optJSONObject("data");
                                // The reply is split into three parts, each converted on its own:
                                // the album, its author and the comics list.
                                AlbumBean albumBean = JsonUtils.convert(data.optJSONObject("album"), AlbumBean.class);
                                AuthorBean authorBean = JsonUtils.convert(data.optJSONObject("author"), AuthorBean.class);
                                // The comics are converted as ReadHistory entries and become the
                                // list carried by the event.
                                List<ReadHistory> comics = JsonUtils.convertList(data.optJSONArray("comics"), ReadHistory.class);
                                EventBusHelper.post(MainHistoryResult.pullSuccess(isRefresh, true, msg, comics, tag, albumBean, authorBean));
                            } else {
                                // Unlike the list methods above, this failure event also carries
                                // the tag and the server's code.
                                EventBusHelper.post(MainHistoryResult.pullFale(isRefresh, msg, tag, code));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // onFailed puts its own code into the event, while failed below uses -1
                        // because a transport error has no code.
                        EventBusHelper.post(MainHistoryResult.pullFale(isRefresh, "", tag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MainHistoryResult.pullFale(isRefresh, "", tag, -1));
                    }
                });
            }
        });
    }
    /**
     * 书单专辑订阅or取消订阅
     *
     * @param activity
     * @param albumId
     * @param tag
     */
    public void doPostAlbumSubscribe(Activity activity, final String albumId, final String tag, final boolean bool) {
        // bool picks the endpoint: false posts to the subscribe endpoint and true to the
        // de-subscribe one. For example, bool true with albumId "7" posts album 7 to the
        // DESUBSCRIBE endpoint.
        String url = setTokenUrl(activity, (!bool ? AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_SUBSCRIBE : AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_DESUBSCRIBE) + "?");
        // No httpCallback is given, so the result reaches callers only as AddFlagStatusResult
        // events.
        doPostAlbumSubscribe(activity, url, albumId, bool, null, tag);
    }

    /**
     * 书单专辑订阅or取消订阅
     *
     * @param activity
     * @param albumId
     * @param tag
     */
    public void doPostAlbumSubscribe(final Activity activity, String url,
                                     final String albumId, final boolean bool, final OkhttpHelper.HttpCallback httpCallback, final String tag) {
        // ConcurrentSkipListMap rejects null values, so a null albumId throws NullPointerException
        // here on the calling thread, before any task is queued.
        Map<String, String> mParams = new ConcurrentSkipListMap<String, String>();
        // The album id is the only form field.
        mParams.put("albumid", albumId);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The map is sent as form fields with postDataAsynToNet, not as query parameters.
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, mParams, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // bool is passed back in every outcome, so subscribers know
                                // whether a subscribe or a de-subscribe finished.
                                EventBusHelper.post(AddFlagStatusResult.pullSuccess(true, msg, tag, bool));
                            } else {
                                EventBusHelper.post(AddFlagStatusResult.pullFale(msg, tag, code, bool));
                            }

                        } catch (Exception e) {
                            // This single catch covers every parse error and, unlike the list
                            // methods, still posts a failure, with code 0.
                            AppUiHelper.getException(e);
                            EventBusHelper.post(AddFlagStatusResult.pullFale("", tag, 0, bool));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // onFailed passes its own code. failed below has no code and uses 0, the
                        // same value a parse error uses.
                        EventBusHelper.post(AddFlagStatusResult.pullFale("", tag, code, bool));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(AddFlagStatusResult.pullFale("", tag, 0, bool));
                    }
                });
            }
        });
    }

    /**
     * 书单专辑添加or删除漫画
     *
     * @param activity
     * @param albumId
     * @param comicids  集合
     * @param tag
     * @param removeBoo
     */
    public void doPostAlbumAddOrDelComic(Activity activity, final String albumId, final List<Integer> comicids, final String tag, final boolean removeBoo) {
        // removeBoo false picks the add-comic endpoint and true the remove-comic one; the same
        // flag comes back in AddFlagResult.
        String url = setTokenUrl(activity, (!removeBoo ? AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_ADDCOMIC : AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_REMOVECOMIC) + "?");
        doPostAlbumAddOrDelComic(activity, url, albumId, comicids, removeBoo, null, tag);
    }

    /**
     * 书单专辑添加or删除漫画
     *
     * @param activity
     * @param albumId
     * @param comicids  集合
     * @param tag
     * @param removeBoo
     */
    public void doPostAlbumAddOrDelComic(final Activity activity, String url, final String albumId, final List<Integer> comicids, final boolean removeBoo, final OkhttpHelper.HttpCallback httpCallback, final String tag) {
        // A null albumId makes put throw NullPointerException here, before the request is queued.
        Map<String, String> mParams = new ConcurrentSkipListMap<String, String>();
        mParams.put("albumid", albumId);
        // Gson turns the id list into a JSON array string, so [3, 5] is sent as "[3,5]"; a null
        // list becomes the text "null".
        String str = new Gson().toJson(comicids);
        // The ids travel as one form field holding that JSON text, not as repeated fields.
        mParams.put("comicids", str);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, mParams, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                EventBusHelper.post(AddFlagResult.pullSuccess(true, msg, tag, removeBoo));
                            } else {
                                EventBusHelper.post(AddFlagResult.pullFale(msg, tag, code, removeBoo));
                            }

                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                            // Parse errors post a failure with code 0 and keep removeBoo, so the
                            // subscriber can still tell an add from a remove.
                            EventBusHelper.post(AddFlagResult.pullFale("", tag, 0, removeBoo));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // onFailed shows the message for its code and puts that code in the event;
                        // failed below uses 0.
                        EventBusHelper.post(AddFlagResult.pullFale("", tag, code, removeBoo));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(AddFlagResult.pullFale("", tag, 0, removeBoo));
                    }
                });
            }
        });
    }

    /**
     * 书单专辑删除
     *
     * @param activity
     * @param albumId
     * @param tag
     */
    public void doPostAlbumDelBookList(Activity activity, String albumId, String tag) {
        // Deletion needs only the album id, and the reply is reported as a CodeStatusResult event.
        String url = setTokenUrl(activity, AppConfig.API_API_MAIN_BOOK_LIST_ALBUM_DELETE + "?");
        doPostAlbumDelBookList(activity, url, albumId, null, tag);
    }

    /**
     * 书单专辑删除
     *
     * @param activity
     * @param albumId
     * @param tag
     */
    public void doPostAlbumDelBookList(final Activity activity, String url, final String albumId, final OkhttpHelper.HttpCallback httpCallback, final String tag) {
        // Same single "albumid" field as subscribing; a null id throws NullPointerException at
        // put.
        Map<String, String> mParams = new ConcurrentSkipListMap<String, String>();
        mParams.put("albumid", albumId);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, mParams, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // Success carries just the flag, the message and the tag.
                                EventBusHelper.post(CodeStatusResult.pullSuccess(true, msg, tag));
                            } else {
                                EventBusHelper.post(CodeStatusResult.pullFale(msg, tag, code));
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                            // A parse error still produces a failure event with code 0, so the
                            // subscriber is not left waiting after a bad body.
                            EventBusHelper.post(CodeStatusResult.pullFale("", tag, 0));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(CodeStatusResult.pullFale("", tag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(CodeStatusResult.pullFale("", tag, 0));
                    }
                });
            }
        });
    }

    /**
     * 书单未读消息
     *
     * @param activity
     */
    public void doBookListUnreadCount(Activity activity) {
        // The request is sent only when UserUtils reports a signed-in user through onUserOnline.
        UserUtils.checkIfUserOnLine(activity, new UserUtils.OnlineCallback() {
            // An offline user gets no request and no event.
            @Override
            public void onUserOffline() {
            }

            @Override
            public String onUserOnline(LoginUserBean bean) {
                // A null bean is treated like an offline user: nothing is sent.
                if (bean != null) {
                    // The URL is built inside the callback, after the user check has passed.
                    final String url = setTokenUrl(activity, AppConfig.API_MY_BOOK_LIST_UN_MESSAGE + "?");
                    // Passes null as httpCallback; the overload reports only through ShowResult
                    // events.
                    doBookListUnreadCount(activity, url, null);
                }
                // Returns null in every case.
                return null;
            }
        });

    }

    /**
     * Uses getDataAsynFromNetTwo rather than getDataAsynFromNet and reports ShowResult events that
     * carry a single boolean.
     */
    public void doBookListUnreadCount(final Activity activity, String url, final OkhttpHelper.HttpCallback httpCallback) {
        if (!isReleaseMode()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNetTwo(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // optBoolean gives false when "data" is missing or is not a
                                // boolean, so a malformed success still reports false.
                                boolean bool = jsonObject.optBoolean("data");
                                // Only the flag, the message and that boolean are posted; there is
                                // no tag to match the answer to a request.
                                EventBusHelper.post(ShowResult.pullSuccess(true, msg, bool));
                            } else {
                                EventBusHelper.post(ShowResult.pullFale(msg));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        // Here onFailed only shows the message for its code and posts no
                        // ShowResult, while failed below posts an empty-message failure.
                        showMsg(activity, code);

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ShowResult.pullFale(""));
                    }
                });
            }
        });
    }

    //我的钱包内容
    public void doGetMineConusmptionList(Activity activity, final boolean isRefresh, int showType, int page, String tag, int userId) {
        // showType 1 picks the add-money list endpoint and any other value the free-money list.
        // The user id goes right after the endpoint, and the offset is page times 15, so page 2
        // asks for offset "30".
        if (showType == 1) {
            doGetMineConusmptionList(activity, isRefresh, UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_SHOW_CONUSMPOTION_ADD_MONEY_LIST + userId + "?"), "&offset", (page * 15) + ""),
                    null, tag, showType);
        } else {
            doGetMineConusmptionList(activity, isRefresh, UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_SHOW_CONUSMPOTION_FREE_MONEY_LIST + userId + "?"), "&offset", (page * 15) + ""),
                    null, tag, showType);
        }

    }

    /**
     * Rows are parsed as ConsumptionBean entries. showType is passed back in
     * MineShowMoneyListResult so the subscriber knows which list answered.
     */
    public void doGetMineConusmptionList(final Activity activity, final boolean isRefresh, String url, final OkhttpHelper.HttpCallback httpCallback, final String tag, final int showType) {
        if (!isReleaseMode()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                // A missing "data" array reaches JsonUtils.convertList as null.
                                JSONArray array = jsonObject.optJSONArray("data");
                                List<ConsumptionBean> data = JsonUtils.convertList(array, ConsumptionBean.class);
                                EventBusHelper.post(MineShowMoneyListResult.pullSuccess(isRefresh, true, msg, data, showType, tag));
                            } else {
                                EventBusHelper.post(MineShowMoneyListResult.pullFale(isRefresh, msg, tag));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // Both failure callbacks post an empty message with isRefresh and tag;
                        // only onFailed also shows a message for its code.
                        EventBusHelper.post(MineShowMoneyListResult.pullFale(isRefresh, "", tag));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MineShowMoneyListResult.pullFale(isRefresh, "", tag));
                    }
                });
            }
        });
    }

    /**
     * Builds its URL exactly as doGetMineConusmptionList does, with the same showType choice and
     * 15-row offset. The difference is only in how the reply is parsed and reported.
     */
    public void doGetMineConusmptionFreeList(Activity activity, final boolean isRefresh, int showType, int page, String tag, int userId) {
        if (showType == 1) {
            doGetMineConusmptionFreeList(activity, isRefresh, UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_SHOW_CONUSMPOTION_ADD_MONEY_LIST + userId + "?"), "&offset", (page * 15) + ""),
                    null, tag, showType);
        } else {
            doGetMineConusmptionFreeList(activity, isRefresh, UrlBuilder.get_equal_url(setTokenUrl(activity, AppConfig.API_MINE_SHOW_CONUSMPOTION_FREE_MONEY_LIST + userId + "?"), "&offset", (page * 15) + ""),
                    null, tag, showType);
        }

    }

    /**
     * Rows are parsed as ConsumptionFreeBean and reported as MineShowMoneyBriefResult, carrying
     * showType, isRefresh and tag.
     */
    public void doGetMineConusmptionFreeList(final Activity activity, final boolean isRefresh, String url, final OkhttpHelper.HttpCallback httpCallback, final String tag, final int showType) {
        if (!isReleaseMode()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (code == 0) {
                                JSONArray array = jsonObject.optJSONArray("data");
                                List<ConsumptionFreeBean> data = JsonUtils.convertList(array, ConsumptionFreeBean.class);
                                // Success posts the converted rows with the echoed showType;
                                // non-zero codes post only the message and tag.
                                EventBusHelper.post(MineShowMoneyBriefResult.pullSuccess(isRefresh, true, msg, data, showType, tag));
                            } else {
                                EventBusHelper.post(MineShowMoneyBriefResult.pullFale(isRefresh, msg, tag));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(MineShowMoneyBriefResult.pullFale(isRefresh, "", tag));

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport error posts the failure without calling showMsg.
                        EventBusHelper.post(MineShowMoneyBriefResult.pullFale(isRefresh, "", tag));
                    }
                });
            }
        });
    }

}
