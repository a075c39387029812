/*
 * Sends the app's requests for the main page, bookshelf, comic detail, rankings, new titles, ads
 * and monthly packages, and turns each reply into an event. Most features come as a pair of
 * methods. The entry method builds the URL from an AppConfig endpoint, adds the token through the
 * inherited setTokenUrl and adds any paging values. The overload then logs the URL in non-release
 * builds, submits a task to the application thread pool and starts an OkhttpHelper GET or POST.
 * Most callbacks parse the JSON envelope, treat code 0 as success and post a success or failure
 * object through EventBusHelper, tagged with the caller's tab string. Some replies are also stored
 * in CacheBeanStore or SaveSettingStore, and the matching cache readers replay a stored body as a
 * success event without a network call.
 */
package com.ellara.light.mainpage.manager;

import app.apiresult.ApiResultHandler;
import app.config.AppConfig;
import app.config.UrlBuilder;

import bus.EventBusHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.mainpage.bean.AuthorWorks;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;
import com.ellara.light.mainpage.bean.BonusRecord;
import com.ellara.light.mainpage.bean.BookItem;
import com.ellara.light.mainpage.bean.BuyDownChooseBean;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ChapterDiscussion;
import com.ellara.light.mainpage.bean.ClassifyCartoonBean;
import com.ellara.light.mainpage.bean.ComicDetail;
import com.ellara.light.mainpage.bean.ComicUpdate;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.FirstChapterItem;
import com.ellara.light.mainpage.bean.HomePage;
import com.ellara.light.mainpage.bean.HomePageData;
import com.ellara.light.mainpage.bean.MainPayMonthUserBean;
import com.ellara.light.mainpage.bean.NewDetailBean;
import com.ellara.light.mainpage.bean.NewListBean;
import com.ellara.light.mainpage.bean.PayMonthBean;
import com.ellara.light.mainpage.bean.ReadRecord;
import com.ellara.light.mainpage.bean.TagCategory;
import com.ellara.light.mainpage.bean.TimedKeyValue;
import com.ellara.light.mainpage.bean.WelcomeAdItem;
import com.ellara.light.newyear.DissertationItem;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import x.CacheBeanStore;
import x.SaveSettingStore;

import app.result.RankingLoadResult;
import app.result.ComicIdResult;
import app.result.BuyDownChooseResult;
import event.ShareSuccessEvent;
import app.result.CartoonDetailChapterResult;
import app.result.CartoonDetailResult;
import app.result.CartoonReadResult;
import app.result.ClassifyFilterResult;
import app.result.ClassifyListResult;
import app.result.DayUpdateResult;
import app.result.HistoryLoadResult;
import app.result.IdCodeResult;
import app.result.IntegerListBackupResult;
import app.result.IntegerListResult;
import app.result.ItemsResult;
import app.result.LoadResult;
import app.result.MainAuthorListResult;
import app.result.MainCollectResult;
import app.result.MainHistoryListResult;
import app.result.RankingPageResult;
import app.result.NewListResult;
import app.result.NewYearResult;
import app.result.PayMonthListResult;
import app.result.PayMonthResult;
import app.result.RankingMoreResult;
import app.result.RankingTimeResult;
import app.result.ReadIntegerListResult;
import app.result.SimpleCodeStatusResult;
import app.result.UpdateListResult;
import app.result.UpdateBaseListResult;
import app.result.UpdateBaseResult;
import app.result.VipResult;
import app.result.VipUserResult;
import app.result.WelcomeAdResult;

/**
 * showMsg and setTokenUrl are not declared here, so they come from ApiResultHandler. Almost every
 * request below runs through them: setTokenUrl decorates the URL and showMsg produces the message
 * string that goes into events. Changing either one changes the behaviour of every endpoint in
 * this class.
 */
public class MainPageManager extends ApiResultHandler {
    /**
     * Holds the most recently constructed manager. It stays null until the first constructor call,
     * and each later construction overwrites it.
     */
    private static MainPageManager instance = null;
    /**
     * Minimum gap in milliseconds between two statistics requests that doGetMainTJ lets through.
     */
    private static final int TJ_INTERVAL_MS = 1500;
    /**
     * Wall-clock time of the last statistics request that was let through. It is static, so one
     * throttle window is shared by all manager objects. It starts at 0, so the first call always
     * passes the check.
     */
    private static long lastTjTime = 0;


    /**
     * Publishing this in the constructor makes the last manager created the shared one. Building a
     * second MainPageManager replaces the reference that earlier getInstance callers received.
     */
    public MainPageManager() {
        instance = this;
    }
    private static final String TAG = "MainPageManager";

    /**
     * Returns whatever the constructor last stored, or null if no manager has been built yet.
     * Callers that run before construction must handle null.
     */
    public static MainPageManager getInstance() {
        return instance;
    }

    /**
     * Reads AppConfig.RELEASE on each call. Non-release builds log every request URL through
     * Logger before the request is queued.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    /*获取首页缓存更新列表*/
    public void doGetCacheMainUpdate(String api, int pageNum, String tag) {
        // Runs synchronously on the calling thread, unlike the network paths. It looks up the
        // cached body under the key formed by api followed by pageNum; for example, a pageNum of 0
        // appends "0" to the api string. A hit is replayed as a DayUpdateResult.
        try {
            TimedKeyValue cacheBean = CacheBeanStore.queryCacheBeanOneBean(api + pageNum);
            // A missing cache entry posts nothing, so the screen keeps its current content until a
            // network result arrives.
            if (cacheBean == null) {
                return;
            }
            String session = cacheBean.getValue();
            JSONObject jsonObject = new JSONObject(session);
            // Stored values are the full server envelope, so the same code check as the live path
            // applies. An absent code reads as -1 and the cached body is then ignored.
            int state = jsonObject.optInt("code", -1);
            if (state == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                // optLong gives 0 when day is absent. getJSONObject and getJSONArray throw
                // instead; that exception is logged in the catch and no event is posted.
                long day = data.optLong("day");
                JSONArray dataObj = data.getJSONArray("comics");
                ArrayList<FirstChapterItem> datas = (ArrayList<FirstChapterItem>) JsonUtils.convertList(dataObj, FirstChapterItem.class);
                // Cached replays are posted with isRefresh false and an empty message, which is
                // how they differ from the network success event below.
                EventBusHelper.post(DayUpdateResult.pullSuccess(false, true, "", datas, day, tag));
            }
        } catch (JSONException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /*获取首页更新列表*/
    public void doGetMainUpdate(final Activity activity, final boolean isRefresh, String type, final int pageNum, final String tag) {
        // Builds a URL from API_MAIN_UPDATE plus type, adds the token, then adds an offset with a
        // fixed page size of 50. For example, pageNum 2 gives offset 100 and count=50, which asks
        // for items 100 to 149.
        String api = AppConfig.API_MAIN_UPDATE + type + "?";
        api = setTokenUrl(activity, api);
        api = UrlBuilder.get_equal_url(api, "&offset", pageNum * 50 + "");
        api = api + "&count=" + 50;
        // No caller callback is passed. type is forwarded so the network callback can build the
        // cache key from type and pageNum.
        doGetMainUpdate(activity, isRefresh, api, null, tag, pageNum, type);

    }

    /*获取首页更新列表*/
    public void doGetMainUpdate(final Activity activity, final boolean isRefresh, final String url, final OkhttpHelper.HttpCallback http, final String tab, final int pageNum, final String type) {
        // Only non-release builds log the final URL. The same guard opens most request overloads
        // below.
        if (!isRelease()) {
            Logger.d(url);
        }
        // The request is started from the shared application thread pool, so this method returns
        // at once. Its outcome reaches the UI only through EventBusHelper events.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            // An OkHttp response body can be read only once. The text is kept in
                            // session so it can be parsed here and also stored in the cache.
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            // showMsg runs before the code check, so a server message is handled
                            // for success and failure alike. Its return value becomes the message
                            // in the event.
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                long day = data.optLong("day");
                                JSONArray dataObj = data.getJSONArray("comics");
                                ArrayList<FirstChapterItem> datas = (ArrayList<FirstChapterItem>) JsonUtils.convertList(dataObj, FirstChapterItem.class);
                                // The event is posted before the cache write, so an exception
                                // while caching cannot stop the list from updating.
                                EventBusHelper.post(DayUpdateResult.pullSuccess(isRefresh, true, msg, datas, day, tab));
                                // Only the first page is cached. Its key is type followed by "0",
                                // and later pages are never stored.
                                if (pageNum == 0) {
                                    TimedKeyValue cacheBean = new TimedKeyValue();
                                    cacheBean.setKey(type + pageNum);
                                    cacheBean.setValue(session);
                                    CacheBeanStore.insertCacheBeanBean(cacheBean);
                                }
                            } else {
                                // A non-zero code posts a failure carrying the server message and
                                // the tab, without the numeric code.
                                EventBusHelper.post(DayUpdateResult.pullFale(isRefresh, msg, tab));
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
                        EventBusHelper.post(DayUpdateResult.pullFale(isRefresh, "", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(DayUpdateResult.pullFale(isRefresh, "", tab));
                    }
                });
            }
        });
    }

    /*获取书架收藏*/
    public void doGetMainCollect(final Activity activity, final boolean isRefresh, final int pageNum, String tab, String type) {
        // Shelf pages hold 15 items. For example, pageNum 3 gives offset 45 and count=15. type is
        // appended without encoding, so it must already be safe to place in a query string.
        String api = AppConfig.API_MAIN_BOOK_RACK_COLLECT + "?";
        api = setTokenUrl(activity, api);
        api = UrlBuilder.get_equal_url(api, "&offset", pageNum * 15 + "");
        api = api + "&count=" + 15 + "&type=" + type;
        // Delegates with a null callback; the overload reports only through MainCollectResult
        // events.
        doGetMainCollect(activity, isRefresh, api, null, tab);
    }

    /*获取书架收藏*/
    public void doGetMainCollect(final Activity activity, final boolean isRefresh, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // optJSONArray returns null when data is missing or is not an
                                // array, and that null is handed to JsonUtils.convertList
                                // unchanged.
                                JSONArray dataObj = jsonObject.optJSONArray("data");
                                ArrayList<ComicUpdate> datas = (ArrayList<ComicUpdate>) JsonUtils.convertList(dataObj, ComicUpdate.class);
                                EventBusHelper.post(MainCollectResult.pullSuccess(isRefresh, true, msg, datas, tab));
                            } else {
                                // Unlike DayUpdateResult, this failure carries the server code in
                                // state, so receivers can tell codes apart.
                                EventBusHelper.post(MainCollectResult.pullFale(isRefresh, msg, tab, state));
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
                        // onFailed passes the HTTP status and failed passes -1, so the event's
                        // code shows whether a reply arrived at all.
                        EventBusHelper.post(MainCollectResult.pullFale(isRefresh, "", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MainCollectResult.pullFale(isRefresh, "", tab, -1));
                    }
                });
            }
        });
    }

    /*获取书架历史*/
    public void doGetMainHistory(final Activity activity, final boolean isRefresh, final int pageNum, String tab) {
        // History pages step by 10: pageNum 4 gives offset 40. Unlike the other list requests, no
        // count parameter is added.
        String api = AppConfig.API_MAIN_BOOK_RACK_HISTORY + "?";
        api = setTokenUrl(activity, api);
        api = UrlBuilder.get_equal_url(api, "&offset", pageNum * 10 + "");
        doGetMainHistory(activity, isRefresh, api, null, tab);
    }

    /*获取书架历史*/
    public void doGetMainHistory(final Activity activity, String tab) {
        // Shortcut that always asks for the first history page (offset 0) and reports it with
        // isRefresh false.
        String api = AppConfig.API_MAIN_BOOK_RACK_HISTORY + "?";
        api = setTokenUrl(activity, api);
        api = UrlBuilder.get_equal_url(api, "&offset", 0 + "");
        doGetMainHistory(activity, false, api, null, tab);
    }

    /*获取书架历史*/
    public void doGetMainHistory(final Activity activity, final boolean isRefresh, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                 // Same envelope handling as the shelf request, but the data array is parsed into
                 // ReadRecord items and posted as MainHistoryListResult.
                 OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray dataObj = jsonObject.optJSONArray("data");
                                ArrayList<ReadRecord> datas = (ArrayList<ReadRecord>) JsonUtils.convertList(dataObj, ReadRecord.class);
                                EventBusHelper.post(MainHistoryListResult.pullSuccess(isRefresh, true, msg, datas, tab));
                            } else {
                                EventBusHelper.post(MainHistoryListResult.pullFale(isRefresh, msg, tab, state));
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
                        // The HTTP status becomes the event code here, and failed below uses -1.
                        EventBusHelper.post(MainHistoryListResult.pullFale(isRefresh, "", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MainHistoryListResult.pullFale(isRefresh, "", tab, -1));
                    }
                });
            }
        });
    }

    /*增加书架*/
    public void doPostMainCollectAdd(final Activity activity, final List<Integer> comicids, String tab) {
        // Adds the token to the shelf-add endpoint. The id list itself is sent in the POST body,
        // not in the URL.
        String api = AppConfig.API_MAIN_BOOK_RACK_ADD + "?";
        api = setTokenUrl(activity, api);
        doPostMainCollectAdd(activity, api, comicids, null, tab);
    }

    /*增加书架*/
    public void doPostMainCollectAdd(final Activity activity, final String url, final List<Integer> comicids, final OkhttpHelper.HttpCallback http, final String tab) {
        // ConcurrentSkipListMap keeps form fields sorted by key. The whole id list is serialized
        // by Gson into one ids field; for example, the list 3, 17 becomes ids=[3,17].
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("ids", new Gson().toJson(comicids));
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                 // POST through the same helper and callback shape as the GET requests; the form
                 // map is sent as the body.
                 OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // No payload is read from the reply. The caller's own id list is
                                // echoed in the success event so receivers know which comics were
                                // added.
                                EventBusHelper.post(IntegerListResult.pullSuccess(true, msg, comicids, tab));
                            } else {
                                EventBusHelper.post(IntegerListResult.pullFale(msg, tab, state));
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        // Failures carry the HTTP status, or -1 for a transport error, with an
                        // empty message.
                        EventBusHelper.post(IntegerListResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(IntegerListResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*移除书架*/
    public void doPostMainCollectDel(final Activity activity, final List<Integer> comicids, String tab) {
        // Same endpoint pattern as adding to the shelf, but sent to the remove endpoint.
        String api = AppConfig.API_MAIN_BOOK_RACK_DEL + "?";
        api = setTokenUrl(activity, api);
        doPostMainCollectDel(activity, api, comicids, null, tab);
    }

    /*移除书架*/
    public void doPostMainCollectDel(final Activity activity, final String url, final List<Integer> comicids, final OkhttpHelper.HttpCallback http, final String tab) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // Removal uses the same single ids field holding a Gson JSON array.
        map.put("ids", new Gson().toJson(comicids));
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // Removal posts IntegerListBackupResult instead of
                                // IntegerListResult, so receivers can tell add results from remove
                                // results.
                                EventBusHelper.post(IntegerListBackupResult.pullSuccess(true, msg, comicids, tab));
                            } else {
                                EventBusHelper.post(IntegerListBackupResult.pullFale(msg, tab, state));
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(IntegerListBackupResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(IntegerListBackupResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*移除历史*/
    public void doPostMainHistoryDel(final Activity activity, final List<Integer> ids, String tab) {
        // Removes reading-history entries. The ids are history record ids sent to the
        // history-delete endpoint.
        String api = AppConfig.API_MAIN_BOOK_RACK_HISTORY_DEL + "?";
        api = setTokenUrl(activity, api);
        doPostMainHistoryDel(activity, api, ids, null, tab);
    }

    /*移除历史*/
    public void doPostMainHistoryDel(final Activity activity, final String url, final List<Integer> ids, final OkhttpHelper.HttpCallback http, final String tab) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // Same ids-as-JSON-array form field as the shelf requests.
        map.put("ids", new Gson().toJson(ids));
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // Posts ReadIntegerListResult and echoes the removed ids back on
                                // success.
                                EventBusHelper.post(ReadIntegerListResult.pullSuccess(true, msg, ids, tab));
                            } else {
                                EventBusHelper.post(ReadIntegerListResult.pullFale(msg, tab, state));
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(ReadIntegerListResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ReadIntegerListResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*获取缓存*/
    public void doGetCacheMainCartoonDetail(final String comicId, final String tag) {

        // Unlike the other cache readers, this one reads on the thread pool. The key is tag
        // followed by comicId, which matches the key doGetMainCartoonDetail writes whenever the id
        // it was given is non-empty.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TimedKeyValue cacheBean = CacheBeanStore.queryCacheBeanOneBean(tag + comicId);
                    // A cache miss returns quietly, and the network request posts its own result
                    // later.
                    if (cacheBean == null) {
                        return;
                    }
                    String session = cacheBean.getValue();
                    JSONObject jsonObject = new JSONObject(session);
                    int state = jsonObject.optInt("code", -1);
                    if (state == 0) {
                        // optJSONObject yields null for a missing data object, and that null is
                        // passed to JsonUtils.convert unchanged.
                        JSONObject data = jsonObject.optJSONObject("data");
                        ComicDetail datas = JsonUtils.convert(data, ComicDetail.class);
                        // Replayed as a CartoonDetailResult success with an empty message, through
                        // the same event type the live request uses.
                        EventBusHelper.post(CartoonDetailResult.pullSuccess(true, "", datas, tag));
                    }
                } catch (JSONException e) {
                    AppUiHelper.getException(e);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        });
    }

    /*获取漫画详情*/
    public void doGetMainCartoonDetail(final Activity activity, final String comicId, final String tag) {
        String api = AppConfig.API_MAIN_CARTOON_DETAIL;
        String id;
        // A null or empty comicId becomes "0". That value is used both in the URL path and in the
        // cache key, so tag "detail" with an empty id caches under "detail0".
        if (TextUtils.isEmpty(comicId)) {
            id = "0";
        } else {
            id = comicId;
        }
        // The id goes into the path, directly after the detail endpoint, before the query string.
        api = api + id + "?";
        api = setTokenUrl(activity, api);
        doGetMainCartoonDetail(activity, api, null, tag, id);
    }

    /*获取漫画详情*/
    public void doGetMainCartoonDetail(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tag, final String comicId) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                ComicDetail datas = JsonUtils.convert(data, ComicDetail.class);
                                EventBusHelper.post(CartoonDetailResult.pullSuccess(true, msg, datas, tag));
                                // The body is cached only when parsing produced a non-null detail.
                                // A null result is still posted as a success but is not stored.
                                if (datas != null) {
                                    TimedKeyValue cacheBean = new TimedKeyValue();
                                    // The key is tag plus the defaulted id, the same key
                                    // doGetCacheMainCartoonDetail reads.
                                    cacheBean.setKey(tag + comicId);
                                    cacheBean.setValue(session);
                                    CacheBeanStore.insertCacheBeanBean(cacheBean);
                                }
                            } else {
                                EventBusHelper.post(CartoonDetailResult.pullFale(msg, tag, state));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        } catch (OutOfMemoryError e) {
                            EventBusHelper.post(CartoonDetailResult.pullFale("", tag, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(CartoonDetailResult.pullFale("", tag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(CartoonDetailResult.pullFale("", tag, -1));
                    }
                });
            }
        });
    }

    /*获取漫画详情章节列表*/
    public void doGetMainCartoonPreviewDetail(final Activity activity, final String id, final String tag) {
        // Unlike the detail request, id is not defaulted here. A null id becomes the text "null"
        // in the path through string concatenation.
        String api = AppConfig.API_MAIN_CARTOON_DETAIL_PREVIEW + id + "?";
        api = setTokenUrl(activity, api);
        doGetMainCartoonPreviewDetail(activity, api, null, tag, id);
    }

    /*获取漫画详情章节列表*/
    public void doGetMainCartoonPreviewDetail(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tag, String id) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // The data object is parsed as ChapterDiscussion and posted as a
                                // CartoonReadResult. Nothing is cached for this request.
                                ChapterDiscussion datas = JsonUtils.convert(data, ChapterDiscussion.class);
                                EventBusHelper.post(CartoonReadResult.pullSuccess(true, msg, datas, tag));
                            } else {
                                EventBusHelper.post(CartoonReadResult.pullFale(msg, tag, state));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        } catch (OutOfMemoryError e) {
                            EventBusHelper.post(CartoonReadResult.pullFale("", tag, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(CartoonReadResult.pullFale("", tag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(CartoonReadResult.pullFale("", tag, -1));
                    }
                });
            }
        });
    }

    /*增加章节喜欢*/
    public void doPostMainChapterLikeAdd(final Activity activity, final ChapterBean bean, String tab) {
        // Like and unlike differ only in endpoint. Both go through doPostMainChapterLike and post
        // the same result type, so the event itself does not say which action ran.
        String api = AppConfig.API_MAIN_CARTOON_DETAIL_ADD_LIKE + "?";
        api = setTokenUrl(activity, api);
        doPostMainChapterLike(activity, api, bean, null, tab);
    }

    /*移除章节喜欢*/
    public void doPostMainChapterLikeDel(final Activity activity, final ChapterBean bean, String tab) {
        // Removal endpoint for the chapter like; the form body and result handling are the same as
        // for adding.
        String api = AppConfig.API_MAIN_CARTOON_DETAIL_DEL_LIKE + "?";
        api = setTokenUrl(activity, api);
        doPostMainChapterLike(activity, api, bean, null, tab);
    }

    /*章节喜欢*/
    public void doPostMainChapterLike(final Activity activity, final String url, final ChapterBean bean, final OkhttpHelper.HttpCallback http, final String tab) {
        // bean must be non-null. getId is called on the caller's thread before the task is queued,
        // and a null bean throws there.
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // The id is sent as the chapterid form field, and the same bean object is returned in the
        // success event.
        map.put("chapterid", "" + bean.getId());
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                EventBusHelper.post(CartoonDetailChapterResult.pullSuccess(true, msg, bean, tab));
                            } else {
                                EventBusHelper.post(CartoonDetailChapterResult.pullFale(msg, tab, state));
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(CartoonDetailChapterResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(CartoonDetailChapterResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*获取分类标签列表*/
    public void doGetMainClassify(final Activity activity, String tab) {
        // Fetches the tag categories used to build the filter choices for the category list.
        String api = AppConfig.API_SHOW_CLASSIFY_TAG_LIST + "?";
        api = setTokenUrl(activity, api);
        doGetMainClassify(activity, api, null, tab);
    }

    /*获取分类标签列表*/
    public void doGetMainClassify(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray dataObj = jsonObject.optJSONArray("data");
                                // The data array is parsed into TagCategory items; nothing is
                                // cached for this request.
                                ArrayList<TagCategory> datas = (ArrayList<TagCategory>) JsonUtils.convertList(dataObj, TagCategory.class);
                                EventBusHelper.post(ClassifyFilterResult.pullSuccess(true, msg, datas, tab));
                            } else {
                                EventBusHelper.post(ClassifyFilterResult.pullFale(msg, tab, state));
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
                        EventBusHelper.post(ClassifyFilterResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ClassifyFilterResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*获取分类漫画列表*/
    public void doGetMainClassifyList(final Activity activity, final boolean isRefresh, Map<String, String> pamas, int pageNum, String tab) {
        // A null or empty filter map returns at once, with no request and no event.
        if (pamas == null || pamas.size() <= 0) return;
        String queryString = "";
        // Only the map values are used, each expected to be a ready key=value pair. They are
        // joined in the map's iteration order, each followed by &. For example, the values "tag=3"
        // and "area=1" give "tag=3&area=1&".
        Iterator<String> iterator = pamas.values().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            queryString += (next + "&");
        }
        String api = AppConfig.API_SHOW_CLASSIFY_LIST + "?";
        api = setTokenUrl(activity, api);
        // The trailing & left by the loop separates the filters from offset. Pages hold 30 items:
        // pageNum 2 with those filters gives "...&tag=3&area=1&offset=60&count=30".
        api = api + "&" + queryString + "offset=" + pageNum * 30
                + "&count=" + 30;
        doGetMainClassifyList(activity, isRefresh, api, null, tab);

    }

    /*获取分类漫画*/
    public void doGetMainClassifyList(final Activity activity, final boolean isRefresh, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray dataObj = jsonObject.optJSONArray("data");
                                ArrayList<ClassifyCartoonBean> datas = (ArrayList<ClassifyCartoonBean>) JsonUtils.convertList(dataObj, ClassifyCartoonBean.class);
                                // isRefresh is passed through so receivers can tell a
                                // pull-to-refresh result from a next-page result.
                                EventBusHelper.post(ClassifyListResult.pullSuccess(isRefresh, true, msg, datas, tab));
                            } else {
                                EventBusHelper.post(ClassifyListResult.pullFale(isRefresh, msg, tab, state));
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
                        EventBusHelper.post(ClassifyListResult.pullFale(isRefresh, "", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ClassifyListResult.pullFale(isRefresh, "", tab, -1));
                    }
                });
            }
        });
    }

    /*获取排行数据*/
    public void doGetMainRanking(final Activity activity, String type, String tab) {
        // The ranking type goes into the path, directly after the endpoint. No paging is applied
        // to this request.
        String api = AppConfig.API_MAIN_RANKING + type + "?";
        api = setTokenUrl(activity, api);
        doGetMainRanking(activity, api, null, tab);
    }

    /*获取排行数据*/
    public void doGetMainRanking(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                // next_time is read with optInt and widened to long, so an absent
                                // value gives 0. The call dereferences data, so a missing data
                                // object throws and is caught by the Exception clause.
                                long next_time = dataObj.optInt("next_time");
                                // getJSONArray throws when comics is absent, and then no event is
                                // posted.
                                JSONArray data = dataObj.getJSONArray("comics");
                                ArrayList<AutomaticBuyBean> rankingChapters = (ArrayList<AutomaticBuyBean>) JsonUtils.convertList(data, AutomaticBuyBean.class);
                                EventBusHelper.post(RankingTimeResult.pullSuccess(true, msg, rankingChapters, tab, next_time));
                            } else {
                                // Ranking failures carry only message and tab, with no numeric
                                // code.
                                EventBusHelper.post(RankingTimeResult.pullFale(msg, tab));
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
                        EventBusHelper.post(RankingTimeResult.pullFale("", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(RankingTimeResult.pullFale("", tab));
                    }
                });
            }
        });
    }

    /*获取排行更多数据*/
    public void doGetMainMore(final boolean isUnRegister, final Activity activity, String key, String tab) {
        // key selects the list through the URL path. isUnRegister is not used to build the
        // request; it is only passed through to the result event.
        String api = AppConfig.API_MAIN_MORE_RECOMMEND + key + "?";
        api = setTokenUrl(activity, api);
        doGetMainMore(isUnRegister, activity, api, null, tab);
    }

    /*获取排行更多数据*/
    public void doGetMainMore(final boolean isUnRegister, final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                ArrayList<AutomaticBuyBean> rankingChapters = (ArrayList<AutomaticBuyBean>) JsonUtils.convertList(data, AutomaticBuyBean.class);
                                // isUnRegister is copied into the success event; the failure event
                                // does not carry it.
                                EventBusHelper.post(RankingMoreResult.pullSuccess(true, isUnRegister, msg, rankingChapters, tab));
                            } else {
                                EventBusHelper.post(RankingMoreResult.pullFale(msg, tab));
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
                        EventBusHelper.post(RankingMoreResult.pullFale("", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(RankingMoreResult.pullFale("", tab));
                    }
                });
            }
        });
    }

    /*获漫画图片*/
    public void doGetChapterImg(final Context context, final String comicId, final OkhttpHelper.HttpCallback callback) {
        // The comic id is placed in the path, then the single-argument UrlBuilder.get_equal_url is
        // applied to the tokened URL.
        String api = AppConfig.API_MAIN_CARTOON_CHAPTER_DOWN_IMG + comicId + "?";
        api = setTokenUrl(context, api);
        final String url = UrlBuilder.get_equal_url(api);
        // Unlike the other requests, the caller supplies the callback and gets the raw response
        // through getDataAsynFromNetThree. No event is posted and no JSON is parsed here.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNetThree(context, url, callback);
            }
        });
    }

    /*自动购数据*/
    public void doGetAutomaticBuy(final Activity activity, final boolean isRefresh, final int offset, String tab) {
        // Offset is counted in pages of 15: offset 2 gives offset=30 and count=15. The parameters
        // are appended directly instead of through get_equal_url.
        String api = AppConfig.API_AUTOMATIC_BUY + "?";
        api = setTokenUrl(activity, api);
        api = api + "&offset=" + offset * 15;
        api = api + "&count=" + 15;
        doGetAutomaticBuy(activity, api, null, tab, isRefresh);
    }

    /*自动购数据*/
    public void doGetAutomaticBuy(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab, final boolean isRefresh) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                ArrayList<AutomaticBuyBean> automaticBuyBeans = (ArrayList<AutomaticBuyBean>) JsonUtils.convertList(data, AutomaticBuyBean.class);
                                // The list is parsed into AutomaticBuyBean items and posted as
                                // RankingLoadResult, together with the refresh flag.
                                EventBusHelper.post(RankingLoadResult.pullSuccess(isRefresh, true, msg, automaticBuyBeans, tab));
                            } else {
                                EventBusHelper.post(RankingLoadResult.pullFale(msg, tab));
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
                        EventBusHelper.post(RankingLoadResult.pullFale("", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(RankingLoadResult.pullFale("", tab));
                    }
                });
            }
        });
    }

    /*购买漫画数据*/
    public void doGetMineBuyCartoon(final Activity activity, final boolean isRefresh, final int offset, String tab) {
        // Same 15-item paging as the automatic-buy list, but sent to the endpoint for purchased
        // comics.
        String api = AppConfig.API_MINE_BUY_LIST + "?";
        api = setTokenUrl(activity, api);
        api = api + "&offset=" + offset * 15;
        api = api + "&count=" + 15;
        doGetMineBuyCartoon(activity, api, null, tab, isRefresh);
    }

    /*购买漫画数据*/
    public void doGetMineBuyCartoon(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab, final boolean isRefresh) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                ArrayList<AutomaticBuyBean> automaticBuyBeans = (ArrayList<AutomaticBuyBean>) JsonUtils.convertList(data, AutomaticBuyBean.class);
                                // Purchased comics reuse AutomaticBuyBean but are posted as
                                // RankingPageResult, so receivers can tell them from the
                                // automatic-buy list.
                                EventBusHelper.post(RankingPageResult.pullSuccess(isRefresh, true, msg, automaticBuyBeans, tab));
                            } else {
                                EventBusHelper.post(RankingPageResult.pullFale(msg, tab));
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
                        EventBusHelper.post(RankingPageResult.pullFale("", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(RankingPageResult.pullFale("", tab));
                    }
                });
            }
        });
    }

    /*删除自动购数据*/
    public void doPostAutomaticBuyDel(final Activity activity, final AutomaticBuyBean bean, String tab) {
        String api = AppConfig.API_AUTOMATIC_DEL + "?";
        api = setTokenUrl(activity, api);
        doPostAutomaticBuyDel(activity, api, bean, null, tab);
    }

    /*删除自动购数据*/
    public void doPostAutomaticBuyDel(final Activity activity, final String url, final AutomaticBuyBean bean, final OkhttpHelper.HttpCallback http, final String tab) {
        // The comic id of the caller's bean is sent as the comicid form field. bean must be
        // non-null, because getId runs before the task is queued.
        Map<String, String> map = new ConcurrentSkipListMap<>();
        Gson gson = new Gson();
        map.put("comicid", "" + bean.getId());
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // Success needs code 0 and a data value of true. Code 0 with data
                                // false or missing is reported as a failure whose code is 0.
                                boolean data = jsonObject.optBoolean("data", false);
                                if (data) {
                                    // The deleted bean is echoed back, so receivers can remove
                                    // that exact item from their list.
                                    EventBusHelper.post(ComicIdResult.pullSuccess(true, msg, bean, tab));
                                } else {
                                    EventBusHelper.post(ComicIdResult.pullFale(msg, tab, state));
                                }
                            } else {
                                EventBusHelper.post(ComicIdResult.pullFale(msg, tab, state));
                            }
                        } catch (Exception e) {
                            // One catch covers every exception and also posts a -1 failure. Unlike
                            // most methods here, a parse error therefore still notifies receivers.
                            AppUiHelper.getException(e);
                            EventBusHelper.post(ComicIdResult.pullFale("", tab, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(ComicIdResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport failure is reported with code 500 instead of the -1 used by
                        // most other methods.
                        EventBusHelper.post(ComicIdResult.pullFale("", tab, 500));
                    }
                });
            }
        });
    }

    /*获取新作标签列表*/
    public void doGetNewTagList(final Activity activity, String tab) {
        // Loads the tag list shown on the new-title page; a successful reply is cached for
        // doGetNewTabListCache.
        String api = AppConfig.API_NEW_TAG + "?";
        api = setTokenUrl(activity, api);
        doGetNewTagList(activity, api, tab);
    }

    /*获取新作标签列表*/
    public void doGetNewTagList(final Activity activity, final String url, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String responseStr = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseStr);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray dataObj = jsonObject.optJSONArray("data");
                                ArrayList<TagCategory.Tag> datas = (ArrayList<TagCategory.Tag>) JsonUtils.convertList(dataObj, TagCategory.Tag.class);
                                // The event is posted before the cache write, so a failure while
                                // storing does not hide the fresh tags.
                                EventBusHelper.post(UpdateListResult.pullSuccess(true, msg, datas, tab));
                                TimedKeyValue cacheBean = new TimedKeyValue();
                                // The cache key is the tab string alone, the same key
                                // doGetNewTabListCache reads.
                                cacheBean.setKey(tab);
                                cacheBean.setValue(responseStr);
                                CacheBeanStore.insertCacheBeanBean(cacheBean);
                            } else {
                                EventBusHelper.post(UpdateListResult.pullFale(msg, tab));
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
                        EventBusHelper.post(UpdateListResult.pullFale("", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(UpdateListResult.pullFale("", tab));
                    }
                });
            }
        });
    }

    /*获取新作标签漫画详情*/
    public void doGetNewDetail(final Activity activity, String key, final String tab) {
        // Builds the URL and starts the request in one method; there is no overload that takes a
        // prepared URL.
        String api = AppConfig.API_NEW_DETAIL + key + "?";
        final String url = setTokenUrl(activity, api);
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                // The data object becomes one NewDetailBean, posted as
                                // UpdateBaseResult; nothing is cached.
                                NewDetailBean newListBean = JsonUtils.convert(dataObj, NewDetailBean.class);
                                EventBusHelper.post(UpdateBaseResult.pullSuccess(true, msg, newListBean, tab));
                            } else {
                                EventBusHelper.post(UpdateBaseResult.pullFale(msg, tab));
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
                        EventBusHelper.post(UpdateBaseResult.pullFale("", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(UpdateBaseResult.pullFale("", tab));
                    }
                });
            }
        });
    }

    /*获取新作缓存*/
    public void doGetNewTabListCache(String tab) {
        // Synchronous replay of the tag list cached by doGetNewTagList, keyed by tab, posted with
        // an empty message.
        try {
            TimedKeyValue cacheBean = CacheBeanStore.queryCacheBeanOneBean(tab);
            if (cacheBean == null) {
                return;
            }
            String session = cacheBean.getValue();
            JSONObject jsonObject = new JSONObject(session);
            int state = jsonObject.optInt("code", -1);
            if (state == 0) {
                JSONArray dataObj = jsonObject.optJSONArray("data");
                ArrayList<TagCategory.Tag> datas = (ArrayList<TagCategory.Tag>) JsonUtils.convertList(dataObj, TagCategory.Tag.class);
                EventBusHelper.post(UpdateListResult.pullSuccess(true, "", datas, tab));
            }
        } catch (JSONException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /*获取新作缓存数据*/
    public void doGetNewistCache(String tab, int index, String id) {
        try {
            // Reads the key tab followed by index. The success event is then tagged with id
            // instead of tab and sent with isRefresh false.
            TimedKeyValue cacheBean = CacheBeanStore.queryCacheBeanOneBean(tab + index);
            if (cacheBean == null) {
                return;
            }
            String session = cacheBean.getValue();
            JSONObject jsonObject = new JSONObject(session);
            int state = jsonObject.optInt("code", -1);
            if (state == 0) {
                JSONArray dataObj = jsonObject.optJSONArray("data");
                ArrayList<NewListBean> datas = (ArrayList<NewListBean>) JsonUtils.convertList(dataObj, NewListBean.class);
                EventBusHelper.post(NewListResult.pullSuccess(true, "", datas, id, false));
            }
        } catch (JSONException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /*获取新作数据*/
    public void doGetNewist(final Activity activity, String tag, int id, boolean isRefresh, int pageNum) {
        // The list id goes into the path. Pages hold 30 items: pageNum 1 gives offset 30 and
        // count=30.
        String api = AppConfig.API_NEW_LIST + id + "?";
        api = setTokenUrl(activity, api);
        api = UrlBuilder.get_equal_url(api, "&offset", pageNum * 30 + "");
        api = api + "&count=" + 30;
        // The tag argument becomes the overload's tab, and the numeric id is forwarded for the
        // cache key.
        doGetNewist(activity, api, tag, isRefresh, pageNum, id);
    }

    /*获取新作数据*/
    public void doGetNewist(final Activity activity, final String url, final String tab, final boolean isRefresh, final int pageNum, final int id) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray dataObj = jsonObject.optJSONArray("data");
                                ArrayList<NewListBean> datas = (ArrayList<NewListBean>) JsonUtils.convertList(dataObj, NewListBean.class);
                                // The event is posted with tab and the refresh flag; the argument
                                // order differs from the cache replay in doGetNewistCache.
                                EventBusHelper.post(NewListResult.pullSuccess(true, msg, datas, tab, isRefresh));
                                // Only page 0 is cached. The key joins tab, id and the page
                                // number; for example, tab "new" with id 5 gives "new50".
                                if (pageNum == 0) {
                                    TimedKeyValue cacheBean = new TimedKeyValue();
                                    cacheBean.setKey(tab + id + pageNum);
                                    cacheBean.setValue(session);
                                    CacheBeanStore.insertCacheBeanBean(cacheBean);
                                }
                            } else {
                                EventBusHelper.post(NewListResult.pullFale(msg, tab));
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
                        EventBusHelper.post(NewListResult.pullFale("", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(NewListResult.pullFale("", tab));
                    }
                });
            }
        });
    }

    /*获取首页广告*/
    public void doGetMainAD(final Activity activity, String tag) {
        // Requests the welcome ad items; the result is posted only when the reply succeeds.
        String api = AppConfig.API_WC_AD + "?";
        api = setTokenUrl(activity, api);
        doGetMainAD(activity, api, null, tag);
    }

    /*获取首页广告*/
    public void doGetMainAD(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            // Only code 0 posts an event, and it carries just the ad list. No
                            // message is shown, and a non-zero code posts nothing.
                            if (state == 0) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                ArrayList<WelcomeAdItem> adItems = (ArrayList<WelcomeAdItem>) JsonUtils.convertList(data, WelcomeAdItem.class);
                                EventBusHelper.post(WelcomeAdResult.pullSuccess(adItems));
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    // HTTP and transport failures are ignored, so receivers get no event when the
                    // ad request fails.
                    @Override
                    public void onFailed(Call call, int code) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });
            }
        });
    }

    /*获取广告状态*/
    public void doGetMainADStatus(final Activity activity, String tag) {
        // The ad-status endpoint is a fixed address here, and the token query string is still
        // added.
        String api = "https://static.example/config/ad.json?";
        api = setTokenUrl(activity, api);
        doGetMainADStatus(activity, api, null, tag);
    }

    /*获取广告状态*/
    public void doGetMainADStatus(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            if (state == 0) {
                                // The whole reply body is stored under the setting key
                                // sp_ad_status. An existing record is updated in place, otherwise
                                // a new one is created with the flag false.
                                Announcement bean = SaveSettingStore.querySetting("sp_ad_status");
                                if (bean != null) {
                                    bean.setContent(session);
                                    SaveSettingStore.updateBean(bean);
                                } else {
                                    SaveSettingStore.setSettingBean("sp_ad_status", session, false);
                                }
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    // Failures leave any previously stored ad status unchanged and post nothing.
                    @Override
                    public void onFailed(Call call, int code) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });
            }
        });
    }

    public void doGetMainImg(final Activity activity, String key) {
    }

    /*获取首页我日更图片*/
    public void doGetMainImg(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        // Stores the three image addresses from the reply in settings and then posts them in a
        // VipResult.
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            // The three strings are read from the top level of the reply, not from
                            // inside data, and no code check gates them. optString gives an empty
                            // string for a missing field.
                            String img1 = jsonObject.optString("my_rigeng");
                            String img2 = jsonObject.optString("my_rigeng_tequan");
                            String img3 = jsonObject.optString("my_rigeng_dengji");

                            // An empty value is skipped, so a blank field leaves the earlier
                            // stored image in place. The same update-or-insert pattern repeats for
                            // each of the three setting keys.
                            if (!TextUtils.isEmpty(img1)) {
                                Announcement bean = SaveSettingStore.querySetting("setting_main_img_one");
                                if (bean != null) {
                                    bean.setContent(img1);
                                    SaveSettingStore.updateBean(bean);
                                } else {
                                    SaveSettingStore.setSettingBean("setting_main_img_one", img1, false);
                                }

                            }
                            if (!TextUtils.isEmpty(img2)) {
                                Announcement bean = SaveSettingStore.querySetting("setting_main_img_two");
                                if (bean != null) {
                                    bean.setContent(img2);
                                    SaveSettingStore.updateBean(bean);
                                } else {
                                    SaveSettingStore.setSettingBean("setting_main_img_two", img2, false);
                                }
                            }

                            if (!TextUtils.isEmpty(img3)) {
                                Announcement bean = SaveSettingStore.querySetting("setting_main_img_three");
                                if (bean != null) {
                                    bean.setContent(img3);
                                    SaveSettingStore.updateBean(bean);
                                } else {
                                    SaveSettingStore.setSettingBean("setting_main_img_three", img3, false);
                                }
                            }

                            // The success event is posted even when all three strings are empty,
                            // and it carries the raw values, blank ones included.
                            EventBusHelper.post(VipResult.pullSuccess(true, "", tab, img1, img2, img3));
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
                        // Unlike the success path, failures do carry a code: the HTTP status, or
                        // -1 for a transport error.
                        EventBusHelper.post(VipResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(VipResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*点击统计*/
    public void doPostTongJi(final Activity activity, String id, int type) {
        // Reports a click: id and type identify what was hit. The result is never reported back.
        String api = AppConfig.API_HIT + "?";
        api = setTokenUrl(activity, api);
        doPostTongJi(activity, api, id, null, type);
    }

    /**
     * id and type are sent as the form fields typeid and type. The callbacks below do nothing, so
     * success and failure look the same to callers.
     */
    public void doPostTongJi(final Activity activity, final String url, final String id, final OkhttpHelper.HttpCallback http, int type) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("type", "" + type);
        map.put("typeid", "" + id);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }
                });
            }
        });
    }

    /*获取缓存*/
    public void doGetMainAllOtherCacheRecommend(String tag) {
        // Synchronous replay of the recommend page cached under tag. The final true flag in the
        // event marks the data as coming from the cache.
        try {
            TimedKeyValue cacheBean = CacheBeanStore.queryCacheBeanOneBean(tag);
            if (cacheBean == null) {
                return;
            }
            String session = cacheBean.getValue();
            JSONObject jsonObject = new JSONObject(session);
            int state = jsonObject.optInt("code", -1);
            if (state == 0) {
                // getJSONObject throws for a missing data object, so a corrupt cache entry is
                // logged and produces no event.
                JSONObject data = jsonObject.getJSONObject("data");
                HomePage homePageData = JsonUtils.convert(data, HomePage.class);
                EventBusHelper.post(LoadResult.pullSuccess(false, true, "", homePageData, tag, true));
            }
        } catch (JSONException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /*获取首页推荐数据*/
    public void doGetMainAllOtherRecommend(final Activity activity, final boolean isRefresh, String tag, int typeid) {
        // typeid is appended to the recommend endpoint as a path segment after a slash, for
        // example "/3".
        String api = AppConfig.API_MAIN_RECOMMEND_V5 + "/" + typeid + "?";
        api = setTokenUrl(activity, api);
        doGetMainAllOtherRecommend(activity, isRefresh, api, null, tag);
    }

    /*获取首页推荐数据*/
    public void doGetMainAllOtherRecommend(final Activity activity, final boolean isRefresh, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                HomePage homePageData = JsonUtils.convert(data, HomePage.class);
                                // Network results pass false as the last flag, which is how
                                // receivers can tell them from the cached replay.
                                EventBusHelper.post(LoadResult.pullSuccess(isRefresh, true, msg, homePageData, tab, false));
                                TimedKeyValue cacheBean = new TimedKeyValue();
                                // Each successful load overwrites the cache entry under tab, the
                                // key doGetMainAllOtherCacheRecommend reads.
                                cacheBean.setKey(tab);
                                cacheBean.setValue(session);
                                CacheBeanStore.insertCacheBeanBean(cacheBean);
                            } else {
                                // This failure event carries only the refresh flag and the
                                // message, not the tab.
                                EventBusHelper.post(LoadResult.pullFale(isRefresh, msg));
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
                        // Here the failure event is posted before showMsg, the reverse of the
                        // order used in most other methods.
                        EventBusHelper.post(LoadResult.pullFale(isRefresh, ""));
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(LoadResult.pullFale(isRefresh, ""));
                    }
                });
            }
        });
    }

    // 首页换一换
    public void doGetMainRefreshItem(final Activity activity, final String tag, int typeid) {
        // Fetches a replacement set of items for one home-page section, with typeid as a path
        // segment.
        String api = AppConfig.API_MAIN_RECOMMEND__REFRESH_V1 + "/" + typeid + "?";
        api = setTokenUrl(activity, api);
        doGetMainRefreshItem(activity, api, null, tag, typeid);
    }

    // 首页换一换
    public void doGetMainRefreshItem(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab, int typeid) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                ArrayList<BookItem> datas = (ArrayList<BookItem>) JsonUtils.convertList(data, BookItem.class);
                                // typeid is returned in the event so receivers can tell which
                                // section the new BookItem list belongs to.
                                EventBusHelper.post(ItemsResult.pullSuccess(true, msg, datas, tab, typeid));
                            } else {
                                // The failure event carries only the message, so it cannot be
                                // matched to a section.
                                EventBusHelper.post(ItemsResult.pullFale(msg));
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
                        EventBusHelper.post(ItemsResult.pullFale(""));
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ItemsResult.pullFale(""));
                    }
                });
            }
        });
    }

    /*获取分享给好友数据*/
    public void doGetShareToFriend(final Activity activity, String tab) {
        // Loads the share-to-friend records; the data array is parsed into BonusRecord items.
        String api = AppConfig.API_MAIN_SHARE_TO_FRIEND + "?";
        api = setTokenUrl(activity, api);
        doGetShareToFriend(activity, api, null, tab);
    }

    /*获取分享给好友数据*/
    public void doGetShareToFriend(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // getJSONArray throws when data is absent, so an empty or
                                // malformed reply posts no event.
                                JSONArray dataObj = jsonObject.getJSONArray("data");
                                List<BonusRecord> data = JsonUtils.convertList(dataObj, BonusRecord.class);
                                EventBusHelper.post(UpdateBaseListResult.pullSuccess(true, msg, data, tab));
                            } else {
                                EventBusHelper.post(UpdateBaseListResult.pullFale(msg, tab));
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
                        EventBusHelper.post(UpdateBaseListResult.pullFale("", tab));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(UpdateBaseListResult.pullFale("", tab));
                    }
                });
            }
        });
    }

    /*获取首页免登陆历史记录*/
    public void doGetMainNoLoginHistory(final Activity activity, String tag, List<String> list) {
        try {
            // A TypeToken for List<String> lets Gson serialize the ids as a JSON array of strings.
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // A null list gives JsonNull, and getAsJsonArray then throws. The catch below swallows
            // that, so no request is made.
            JsonElement jsonElement = gson.toJsonTree(list, type);
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            String api = AppConfig.API_MAIN_NO_LOGIN_HISTORY + "?";
            api = setTokenUrl(activity, api);
            // The JSON text is appended without URL encoding. For example, the ids "5" and "9" add
            // &comicids=["5","9"].
            api = api + "&comicids=" + jsonArray.toString();
            // Always a non-refresh request with no callback; the result arrives as a
            // HistoryLoadResult.
            doGetMainNoLoginHistory(activity, false, api, null, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获取首页免登陆历史记录*/
    public void doGetMainNoLoginHistory(final Activity activity, final boolean isRefresh, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray dataObj = jsonObject.optJSONArray("data");
                                ArrayList<ReadRecord> datas = (ArrayList<ReadRecord>) JsonUtils.convertList(dataObj, ReadRecord.class);
                                // Parsed into ReadRecord like the shelf history, but posted as
                                // HistoryLoadResult.
                                EventBusHelper.post(HistoryLoadResult.pullSuccess(isRefresh, true, msg, datas, tab));
                            } else {
                                EventBusHelper.post(HistoryLoadResult.pullFale(isRefresh, msg, tab, state));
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
                        EventBusHelper.post(HistoryLoadResult.pullFale(isRefresh, "", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(HistoryLoadResult.pullFale(isRefresh, "", tab, -1));
                    }
                });
            }
        });
    }

    /*获取作者作品列表*/
    public void doGetAuthorWorkList(final Activity activity, String tab, String id) {
        // The author id goes into the path after the author-works endpoint.
        String api = AppConfig.API_AUTHOR_WORK + id + "?";
        api = setTokenUrl(activity, api);
        doGetAuthorWorkList(activity, api, null, tab);
    }

    /*获取作者作品列表*/
    public void doGetAuthorWorkList(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // The data object becomes one AuthorWorks value instead of a list.
                                AuthorWorks datas = JsonUtils.convert(data, AuthorWorks.class);
                                EventBusHelper.post(MainAuthorListResult.pullSuccess(true, msg, datas, tab));
                            } else {
                                EventBusHelper.post(MainAuthorListResult.pullFale(msg, tab, state));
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
                        EventBusHelper.post(MainAuthorListResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(MainAuthorListResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*活动页分享后通知服务器*/
    public void doPostLuckyShareBack(final Activity activity, final String id, final String tab) {
        // Builds the tokened URL and the id form field at once; there is no overload taking a
        // prepared URL.
        final String url = setTokenUrl(activity, AppConfig.API_LUCKY_SHARE_BACK + "?");
        final Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("id", id);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            int state = jsonObject.optInt("code", -1);
                            showMsg(activity, jsonObject);
                            // Any parseable reply posts a ShareSuccessEvent, true only when code
                            // is 0. HTTP errors show a message but post nothing, and transport
                            // failures are ignored.
                            EventBusHelper.post(new ShareSuccessEvent(state == 0));
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }
                });
            }
        });
    }

    /*提交兑换码数据*/
    public void doPostRedeemCode(final Activity activity, final String code, String tab) {
        String api = AppConfig.API_POST_REDEEM_CODE + "?";
        api = setTokenUrl(activity, api);
        doPostRedeemCode(activity, api, code, null, tab);
    }

    /*提交兑换码数据*/
    public void doPostRedeemCode(final Activity activity, final String url, final String code, final OkhttpHelper.HttpCallback http, final String tab) {
        // The code string is sent as the code form field. A null code is put into the skip-list
        // map, which throws a NullPointerException on the calling thread.
        Map<String, String> map = new ConcurrentSkipListMap<>();
        map.put("code", code);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // The success event carries only the message and the tab; the
                                // reply's data is not read.
                                EventBusHelper.post(SimpleCodeStatusResult.pullSuccess(true, msg, tab));
                            } else {
                                EventBusHelper.post(SimpleCodeStatusResult.pullFale(msg, tab, state));
                            }
                        } catch (Exception e) {
                            // Every exception is logged and also posted as a -1 failure, so the
                            // redeem screen hears about parse errors.
                            AppUiHelper.getException(e);
                            EventBusHelper.post(SimpleCodeStatusResult.pullFale("", tab, -1));
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(SimpleCodeStatusResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // A transport failure is reported with code 0, which differs from the -1
                        // and 500 used by other methods.
                        EventBusHelper.post(SimpleCodeStatusResult.pullFale("", tab, 0));
                    }
                });
            }
        });
    }

    /*获取新版广告状态*/
    public void doGetAllADStatus(final Activity activity, String tag) {
        // Unlike doGetMainADStatus, this one follows the base URL configured in AppConfig.
        String api = AppConfig.getBaseUrl() + "v1/ad_android.json?";
        // The tokened URL is handed on with no paging or extra parameters.
        api = setTokenUrl(activity, api);
        doGetAllADStatus(activity, api, null, tag);
    }

    /*获取新版广告状态*/
    public void doGetAllADStatus(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            if (state == 0) {
                                // The reply body is stored under setting_show_ad_status, updated
                                // in place when present. A new record is created with the flag
                                // true, where the older ad status used false.
                                Announcement bean = SaveSettingStore.querySetting("setting_show_ad_status");
                                if (bean != null) {
                                    bean.setContent(session);
                                    SaveSettingStore.updateBean(bean);
                                } else {
                                    SaveSettingStore.setSettingBean("setting_show_ad_status", session, true);
                                }
                            }
                        } catch (IOException e) {
                            AppUiHelper.getException(e);
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }

                    // Failures are ignored, so the last stored ad status stays in effect.
                    @Override
                    public void onFailed(Call call, int code) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });
            }
        });
    }

    /*埋点，1.5秒内只请求一次*/
    public void doGetMainTJ(final Activity activity, String tag) {
        try {
            // Throttle: a call within 1500 ms of the last accepted one is dropped. For example,
            // accepted at 10000 ms, a call at 10800 ms (gap 800) returns, and one at 11600 ms (gap
            // 1600) passes.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTjTime < TJ_INTERVAL_MS) {
                return;
            }
            // The timestamp is updated before the request is sent, so even a request that later
            // fails starts a new 1500 ms window.
            lastTjTime = currentTime;
            String api = AppConfig.API_WC_TJ + "?";
            api = setTokenUrl(activity, api);
            doGetMainTJ(activity, api, null, tag);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /*埋点*/
    public void doGetMainTJ(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The statistics reply is not read; all three callbacks are empty.
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });
            }
        });
    }

    /*包月列表数据*/
    public void doGetPayMonthList(final Activity activity, final boolean isRefresh, int pageNum, String tab) {
        // Neither pageNum nor any paging value reaches the URL. Only the single-argument
        // get_equal_url is applied to the tokened address.
        String api = AppConfig.API_PAY_MONTH_LIST_TWO + "?";
        api = setTokenUrl(activity, api);
        final String url = UrlBuilder.get_equal_url(api);
        doGetPayMonthList(activity, isRefresh, url, null, tab);
    }

    /*包月列表数据*/
    public void doGetPayMonthList(final Activity activity, final boolean isRefresh, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // data.list becomes the HomePageData and data.bonus the bonus
                                // string; data.user is parsed into MainPayMonthUserBean. A missing
                                // data object throws and is caught by the Exception clause.
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONObject homePage = data.optJSONObject("list");
                                String bonus = data.optString("bonus");
                                HomePageData homePageData = JsonUtils.convert(homePage, HomePageData.class);
                                MainPayMonthUserBean userRecentBean = JsonUtils.convert(data.optJSONObject("user"), MainPayMonthUserBean.class);
                                // The bonus string, the page data and the user data all travel in
                                // one VipUserResult, with the refresh flag and tab.
                                EventBusHelper.post(VipUserResult.pullSuccess(isRefresh, true, msg, tab, bonus, homePageData, userRecentBean));
                            } else {
                                EventBusHelper.post(VipUserResult.pullFale(isRefresh, msg, tab, state));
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
                        // The failure event goes out before showMsg is called, and -1 marks a
                        // transport failure.
                        EventBusHelper.post(VipUserResult.pullFale(isRefresh, "", tab, code));
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(VipUserResult.pullFale(isRefresh, "", tab, -1));
                    }
                });
            }
        });
    }

    /*包月充值配置*/
    public void doGetPayMonthChargeConfig(final Activity activity, String tab) {
        // Loads the list of monthly-package recharge options; the reply's data array holds the
        // options.
        String api = AppConfig.API_PAY_MONTH_CHARGE_CONFIG + "?";
        api = setTokenUrl(activity, api);
        final String url = UrlBuilder.get_equal_url(api);
        doGetPayMonthChargeConfig(activity, url, tab);
    }

    /*包月充值配置*/
    public void doGetPayMonthChargeConfig(final Activity activity, final String url, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONArray dataObj = jsonObject.optJSONArray("data");
                                // Each array element becomes a PayMonthBean, posted as
                                // PayMonthListResult.
                                ArrayList<PayMonthBean> payMonthBeans = (ArrayList<PayMonthBean>) JsonUtils.convertList(dataObj, PayMonthBean.class);
                                EventBusHelper.post(PayMonthListResult.pullSuccess(true, msg, payMonthBeans, tab));
                            } else {
                                EventBusHelper.post(PayMonthListResult.pullFale(msg, tab, state));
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
                        EventBusHelper.post(PayMonthListResult.pullFale("", tab, code));
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(PayMonthListResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*包月充值配置*/
    public void doGetPayMonthChargeConfigOne(final Activity activity, String tab) {
        // Same flow as the recharge-options list but for the other charge endpoint, which returns
        // a single object.
        String api = AppConfig.API_PAY_MONTH_CHARGE_TMPCHARGE_CONFIG + "?";
        api = setTokenUrl(activity, api);
        final String url = UrlBuilder.get_equal_url(api);
        doGetPayMonthChargeConfigOne(activity, url, tab);
    }

    /*包月充值配置*/
    public void doGetPayMonthChargeConfigOne(final Activity activity, final String url, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // The data object is parsed into a single PayMonthBean and posted
                                // as PayMonthResult, not as a list.
                                PayMonthBean payMonthBeans = JsonUtils.convert(data, PayMonthBean.class);
                                EventBusHelper.post(PayMonthResult.pullSuccess(true, msg, payMonthBeans, tab));
                            } else {
                                EventBusHelper.post(PayMonthResult.pullFale(msg, tab, state));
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
                        EventBusHelper.post(PayMonthResult.pullFale("", tab, code));
                        showMsg(activity, code);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(PayMonthResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*获取下载选择数据*/
    public void doGetMainCartoonDownChooseList(final Activity activity, List<String> ids, String tag) {
        // Joins the ids with commas and no trailing comma. For example, "12", "34" and "56" become
        // "12,34,56".
        String data = "";
        if (ids != null && ids.size() > 0) {
            for (int i = 0; i < ids.size(); i++) {
                if (i != ids.size() - 1) {
                    data = data + ids.get(i) + ",";
                } else {
                    data = data + ids.get(i);
                }
            }
        }
        // A null or empty list, or one whose items join to an empty string such as a single "",
        // returns without a request.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String api = AppConfig.API_AUTOMATIC_BUY_BATCH + "?";
        api = setTokenUrl(activity, api);
        doGetMainCartoonDownChooseList(activity, api, null, tag, data);
    }

    /*获取下载选择数据*/
    public void doGetMainCartoonDownChooseList(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab, String ids) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // The comma-joined ids go in the chapterids form field of the POST.
        map.put("chapterids", ids);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                // The data object is parsed into one BuyDownChooseBean, posted
                                // with the message and the tab.
                                BuyDownChooseBean buyDownChooseBean = JsonUtils.convert(dataObj, BuyDownChooseBean.class);
                                EventBusHelper.post(BuyDownChooseResult.pullSuccess(true, msg, tab, buyDownChooseBean));
                            } else {
                                EventBusHelper.post(BuyDownChooseResult.pullFale(msg, tab, state));
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(BuyDownChooseResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport failures use code 500, as in the automatic-buy delete.
                        EventBusHelper.post(BuyDownChooseResult.pullFale("", tab, 500));
                    }
                });
            }
        });

    }

    /*获取专题数据*/
    public void doGetDissertation(final Activity activity, String tag) {
        // Path is appended to the configured base URL, so it follows whichever base AppConfig
        // reports.
        String api = AppConfig.getBaseUrl() + "v1/s2019?";
        api = setTokenUrl(activity, api);
        doGetDissertation(activity, api, null, tag);
    }

    /*获取专题数据*/
    public void doGetDissertation(final Activity activity, final String url, final OkhttpHelper.HttpCallback http, final String tab) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // typeid comes from data with optInt, 0 when absent. The list is
                                // parsed into DissertationItem entries and both are posted
                                // together.
                                int typeid = data.optInt("typeid");
                                JSONArray dataObj = data.optJSONArray("list");
                                List<DissertationItem> itemList = JsonUtils.convertList(dataObj, DissertationItem.class);
                                EventBusHelper.post(NewYearResult.pullSuccess(typeid, true, msg, itemList, tab));
                            } else {
                                EventBusHelper.post(NewYearResult.pullFale(msg, tab, state));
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
                        EventBusHelper.post(NewYearResult.pullFale("", tab, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(NewYearResult.pullFale("", tab, -1));
                    }
                });
            }
        });
    }

    /*提交take数据*/
    public void doPosttakecoin(final Activity activity, final String bagid, String tab) {
        // Posts to the endpoint configured as API_PAY_MONTH_LIST_TAKECOIN, sending bagid in the
        // body.
        String api = AppConfig.API_PAY_MONTH_LIST_TAKECOIN + "?";
        api = setTokenUrl(activity, api);
        doPosttakecoin(activity, api, bagid, null, tab);
    }

    /*提交take数据*/
    public void doPosttakecoin(final Activity activity, final String url, final String bagid, final OkhttpHelper.HttpCallback http, final String tag) {
        Map<String, String> map = new ConcurrentSkipListMap<>();
        // bagid is sent as the bagid form field and echoed back in the success event.
        map.put("bagid", bagid);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, map, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String session = response.body().string();
                            JSONObject jsonObject = new JSONObject(session);
                            int state = jsonObject.optInt("code", -1);
                            String msg = showMsg(activity, jsonObject);
                            if (state == 0) {
                                // On success the event carries the bagid that was sent, so
                                // receivers can update that one entry.
                                EventBusHelper.post(IdCodeResult.pullSuccess(true, msg, bagid, tag));
                            } else {
                                EventBusHelper.post(IdCodeResult.pullFale(msg, tag, state));
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(Call call, int code) throws IOException {
                        showMsg(activity, code);
                        EventBusHelper.post(IdCodeResult.pullFale("", tag, code));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // Transport failures use code 500; HTTP failures carry their status
                        // through onFailed above.
                        EventBusHelper.post(IdCodeResult.pullFale("", tag, 500));
                    }
                });
            }
        });
    }
}
