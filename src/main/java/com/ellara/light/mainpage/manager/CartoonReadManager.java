/*
 * Sends the comic reader's network requests and turns their replies into result events for the
 * screens that issue them. Each public entry point builds a token-bearing URL or a parameter map
 * and hands it to an overload. That overload runs the request on the application thread pool
 * through OkhttpHelper. Its callback parses the JSON "code" and posts a success or failure event
 * through EventBusHelper, tagged with the caller's currActivityTag. Callers reach the manager
 * through the static instance set by its constructor, so one must be constructed before
 * getInstance is used. Buying a chapter is the exception: its result goes to the caller's own
 * listener and no event is posted.
 */
package com.ellara.light.mainpage.manager;

import app.apiresult.ApiResultHandler;
import app.config.AppConfig;
import app.config.UrlBuilder;
import bus.EventBusHelper;
import app.input.TimeUtils;
import app.result.AllNumberBuyChapterResult;
import app.result.BulletShowResult;
import app.result.ChapterClickReadResult;
import app.result.CodeResult;
import app.result.ReadHistoryResult;
import app.result.ShowModelPageResult;
import x.ReadHistoryStore;
import x.SaveSettingStore;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.loginpage.bean.ShowTaskBean;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.ComicPurchase;
import com.ellara.light.mainpage.bean.GroupedList;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫画阅读相关请求管理类
 */
public class CartoonReadManager extends ApiResultHandler {
    /**
     * 管理类静态调用
     */
    private static CartoonReadManager instance;

    /**
     * logTag
     */
    private static final String logTag = "CartoonReadManager";
    /**
     * Read on every call rather than cached, so URL logging in the request methods follows
     * AppConfig.RELEASE at the moment each request is made.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }


    /**
     * 构造函数
     */
    public CartoonReadManager() {
        // The static field always holds the most recently constructed manager; building a second
        // one replaces the first for every getInstance caller.
        instance = this;
    }

    /**
     * 获取实例
     */
    public static CartoonReadManager getInstance(){
        // Returns null until the constructor has run at least once, so callers depend on the
        // manager having been created earlier.
        return instance;
    }

    /**
     * 获取图片页码数
     */
    private int getPageNumber(String imgNumber){
        // Takes the last path segment of an image name as its page number, e.g. "a/b/12.jpeg"
        // loses ".jpeg", splits into "a","b","12" and parses to 12.
        String name=imgNumber.replace(".jpeg","");
        String [] index =name.split("/");

        String resultIndex = "";
        if (index != null && index.length>0){
            resultIndex = index[index.length-1].toString();
        }

        int pageNumber=0;
        try {
            // A last segment that is not an integer, such as "cover", is reported and the method
            // returns 0.
            pageNumber = Integer.parseInt(resultIndex);
        } catch (NumberFormatException e) {
            AppUiHelper.getException(e);
        }
        return pageNumber;
    }


    /**
     * 漫画翻页获取章节图片
     *
     * @param chapterId 章节id
     */
    public void doGetChapterImgTwo(final Activity activity, final int requestCode, String chapterId, final String currActivityTag,final boolean isSetbackPress) {
        // A null or empty id becomes "0", so the request is still sent with a syntactically
        // complete URL.
        if(TextUtils.isEmpty(chapterId)){
            chapterId = "0";
        }
        // Differs from doGetChapterImg only in the endpoint constant; both feed the same URL
        // overload with the same callback handling.
        doGetChapterImg(activity,requestCode, UrlBuilder.get_equal_url(setTokenUrl(activity,AppConfig.API_MAIN_CARTOON_CHAPTER_FROM_UPDATE_IMG + chapterId+"?")), null, currActivityTag,isSetbackPress);
    }

    /**
     * 漫画点击获取图片
     *
     * @param chapterId 章节id
     */
    public void doGetChapterImg(final Activity activity, final int requestCode, String chapterId, final String currActivityTag,final boolean isSetbackPress) {
        if(TextUtils.isEmpty(chapterId)){
            chapterId = "0";
        }
        // The trailing "?" lets setTokenUrl append its query parameters; the result then goes
        // through UrlBuilder.get_equal_url before the request is made.
        doGetChapterImg(activity,requestCode, UrlBuilder.get_equal_url(setTokenUrl(activity,AppConfig.API_MAIN_CARTOON_CHAPTER_IMG + chapterId+"?")), null, currActivityTag,isSetbackPress);
    }



    /**
     * 漫画点击获取图片
     *
     */
    public void doGetChapterImg(final Activity activity, final int requestCode, final String url, OkhttpHelper.HttpCallback listener, final String currActivityTag,final boolean isSetbackPress) {
        // Full request URLs are logged only in non-release builds.
        if (!isRelease()) {
            Logger.d(url);
        }
        // The blocking setup and the request are moved off the caller's thread; results return
        // only as events, never as a return value.
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url,
                        new OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    // The response body can be read only once, so the whole string
                                    // is taken here and parsed from memory.
                                    String result = response.body().string();

                                    /**
                                     *json解析
                                     */
                                    JSONObject JSONObjectResult = new JSONObject(result);
                                    // A reply without a "code" field counts as -1 and is reported
                                    // as a failure.
                                    int code = JSONObjectResult.optInt("code", -1);
                                    // showMsg runs before the code is checked, so its message is
                                    // produced for both success and failure and becomes the
                                    // event's message text.
                                    String msg = showMsg(activity, JSONObjectResult);

                                    if (code == 0) {
                                        /**
                                         * 解析各项json数据
                                         */
                                        ChapterInfo chapterInfo = JsonUtils.convert(JSONObjectResult.optJSONObject("data"), ChapterInfo.class);
                                        // Only the "data" object is converted to ChapterInfo;
                                        // requestCode and currActivityTag are echoed so the
                                        // subscriber can match the reply to its request.
                                        EventBusHelper.post(ChapterClickReadResult.pullSuccess(requestCode, true, msg, chapterInfo,currActivityTag));
                                    } else {
                                        EventBusHelper.post(ChapterClickReadResult.pullFale(requestCode, msg,currActivityTag,code));
                                    }
                                } catch (IOException e) {
                                    // Parse or conversion errors are only reported here; no
                                    // ChapterClickReadResult is posted, so the subscriber hears
                                    // nothing for that request.
                                    AppUiHelper.getException(e);
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                }catch(Exception e){
                                    AppUiHelper.getException(e);
                                }
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                // Here the request produced an error code rather than a parsed
                                // reply; that code is shown and then passed on in the failure
                                // event.
                                showMsg(activity, errorCode);
                                //请求失败时关闭阅读页
                                if (activity != null &&isSetbackPress){
                                    activity.finish();
                                }
                                EventBusHelper.post(ChapterClickReadResult.pullFale(requestCode, "",currActivityTag,errorCode));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                //请求失败时关闭阅读页
                                if (activity != null &&isSetbackPress) {
                                    activity.finish();
                                }
                                // An IOException carries no server code, so -1 is posted, matching
                                // the missing-code default used on the success path.
                                EventBusHelper.post(ChapterClickReadResult.pullFale(requestCode, "",currActivityTag,-1));
                            }
                        });
            }
        });
    }

    /**
     * 同步历史
     */
    public void doPostMainHistoryAdd(final Activity activity, final ReadRecord2 readRecord ,String history, final String currActivityTag) {
        // history is the serialized record sent as "history_info"; readRecord is used only after
        // success, to mark the stored copy and to be echoed back.
        doPostMainHistoryAdd(activity, readRecord ,setTokenUrl(activity,AppConfig.API_MAIN_BOOK_RACK_HISTORY_ADD + "?"), history, null,currActivityTag);
    }

    /**
     * 同步历史
     */
    public void doPostMainHistoryAdd(final Activity activity, final ReadRecord2 readRecord , String url, String history, OkhttpHelper.HttpCallback listener, final String currActivityTag) {
        // ConcurrentSkipListMap keeps the form parameters sorted by key.
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("history_info", history);

        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject JSONObjectResult = new JSONObject(result);
                            int code = JSONObjectResult.optInt("code", -1);
                            String msg = showMsg(activity, JSONObjectResult);
                            if (code == 0) {
                                //更新数据
                                if (readRecord != null){
                                    // The local record is looked up again by comic id and marked
                                    // online = 1 after the server accepts the history. If no local
                                    // record exists, nothing is updated but success is still
                                    // posted.
                                    ReadRecord2 readRecord2 = ReadHistoryStore.queryReadHistoryOneBean("" + readRecord.getBookid());
                                    if (readRecord2 != null) {
                                        readRecord2.setOnline(1);
                                        ReadHistoryStore.updateReadHistoryBean(readRecord2);
                                    }
                                }


                                // The event carries the caller's readRecord, not the refreshed
                                // copy read from ReadHistoryStore.
                                EventBusHelper.post(ReadHistoryResult.pullSuccess(true, msg, currActivityTag,readRecord));
                            } else {
                                // A non-zero server code is forwarded unchanged, so subscribers
                                // can tell server rejections from the -1 transport failure below.
                                EventBusHelper.post(ReadHistoryResult.pullFale(msg, currActivityTag,code));
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        }catch(Exception e){
                        }
                    }


                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        showMsg(activity, errorCode);
                        EventBusHelper.post(ReadHistoryResult.pullFale("", currActivityTag,errorCode));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        EventBusHelper.post(ReadHistoryResult.pullFale("", currActivityTag,-1));
                    }
                });
            }
        });
    }

    /**
     * 发布弹幕
     */
    public void doPostBullet(final Activity activity, final String chapter_id,final String content,final int pageIndex, final String currActivityTag ,final ChapterImageBean bean,final int color) {
        // The bullet-comment URL gets its token via setTokenUrl; content, chapter, page and colour
        // travel as form fields.
        doPostBullet(activity, setTokenUrl(activity,AppConfig.API_CARTOON_BULLET_ADD + "?"), chapter_id, content,pageIndex, null,currActivityTag,bean,color);
    }

    /**
     * 发布弹幕
     */
    public void doPostBullet(final Activity activity, String url, final String chapter_id,final String content,final int pageIndex, OkhttpHelper.HttpCallback listener, final String currActivityTag  , final  ChapterImageBean bean,final int color) {
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("content", content);
        params.put("chapterid", chapter_id);
        // pageIndex and color are sent as decimal strings, e.g. page 3 with colour 16777215 become
        // "3" and "16777215".
        params.put("pageidx", pageIndex+"");
        params.put("color", color+"");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity,url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject JSONObjectResult = new JSONObject(result);
                            int code = JSONObjectResult.optInt("code", -1);
                            String msg = showMsg(activity, JSONObjectResult);
                            if (code == 0) {
                             // chapter_id is parsed back to an int for the event; a non-numeric id
                             // throws, the generic catch swallows it and no event is posted.
                             EventBusHelper.post(ShowModelPageResult.pullSuccess(true, msg, currActivityTag,Integer.parseInt(chapter_id),pageIndex,bean,color));

                             } else {
                                // A server rejection is posted as ShowModelPageResult carrying the
                                // server's code.
                                EventBusHelper.post(ShowModelPageResult.pullFale(msg, currActivityTag,code));
                            }
                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        }catch(Exception e){
                        }
                    }


                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        showMsg(activity, errorCode);
                        // Transport-level failures are posted as CodeResult, not
                        // ShowModelPageResult, so a subscriber must listen for both to see every
                        // outcome.
                        EventBusHelper.post(CodeResult.pullFale("", currActivityTag,errorCode));
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // The IOException path posts code 0 here, unlike the -1 used by the other
                        // request methods.
                        EventBusHelper.post(CodeResult.pullFale("", currActivityTag,0));
                    }
                });
            }
        });
    }
    /**
     * 弹幕获取
     */
    public void doGetBulletList(final Activity activity,String chapter_id, final String currActivityTag ) {
        // The chapter id is appended after the token parameters as "&chapterid=", and is also
        // passed separately so the result can name its chapter.
        doGetBulletList(activity, setTokenUrl(activity,AppConfig.API_CARTOON_BULLET_LIST + "?")+"&chapterid="+chapter_id, null,currActivityTag,chapter_id);
    }

    /**
     * 获取弹幕列表
     */
    public void doGetBulletList(final Activity activity, final String url, OkhttpHelper.HttpCallback listener, final String currActivityTag,final String chapterId) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url,
                        new OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String result = response.body().string();

                                    /**
                                     *json解析
                                     */
                                    JSONObject JSONObjectResult = new JSONObject(result);
                                    int code = JSONObjectResult.optInt("code", -1);
                                    String msg = showMsg(activity, JSONObjectResult);

                                    if (code == 0) {
                                        /**
                                         * 解析各项json数据
                                         */

                                        GroupedList groupedList = JsonUtils.convert(JSONObjectResult, GroupedList.class);

                                        // Unlike the chapter-image request, the whole reply
                                        // object, not its "data" member, is converted to
                                        // GroupedList; chapterId is attached so the subscriber
                                        // knows which chapter the bullets belong to.
                                        EventBusHelper.post(BulletShowResult.pullSuccess(true, msg, currActivityTag,groupedList,chapterId));
                                    } else {
                                        EventBusHelper.post(BulletShowResult.pullFale(msg, currActivityTag,code));
                                    }
                                } catch (IOException e) {
                                    AppUiHelper.getException(e);
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                }catch(Exception e){
                                    AppUiHelper.getException(e);
                                }
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                EventBusHelper.post(BulletShowResult.pullFale("", currActivityTag,errorCode));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(BulletShowResult.pullFale("", currActivityTag,-1));
                            }
                        });
            }
        });
    }

    /**
     * 购买
     */
    public void doPostBuy(final Activity activity,String chapter_id,int autobuy, final OkhttpHelper.HttpCallback listener ) {
        // autobuy is sent as its decimal string; no result event is posted, so the outcome reaches
        // the caller only through listener.
        String url = setTokenUrl(activity,AppConfig.API_CHAPTER_BUY + "?");
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("chapterid", chapter_id);
        params.put("autobuy", autobuy+"");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // listener receives the raw OkHttp callbacks, so response parsing is entirely the
                // caller's job.
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, listener);
            }
        });
    }

    /**
     * @param minutes 阅读分钟数
     * @param oldDay 记录本地日期 如20180312
     */
    public void doPostReadTime(final Activity activity, final int minutes, final int oldDay, final String currActivityTag,final boolean isShowToast){
        // Sends the minutes read; oldDay is not sent to the server but saved locally with the task
        // progress after success.
        doPostReadTime(activity,setTokenUrl(activity,AppConfig.API_POST_READ_TIME+"?"),minutes,oldDay,null,currActivityTag ,isShowToast);
    }

    /**
     * @param minutes 阅读分钟数
     * @param oldDay  记录本地日期 如20180312
     */
    public void doPostReadTime(final Activity activity, String url, final int minutes, final int oldDay, OkhttpHelper.HttpCallback listener, final String currActivityTag, final boolean isShowToast){
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("minutes", minutes+"");
        //今天
        String nowDay = TimeUtils.formatDate_yyyy_MM_dd(TimeUtils.getNowSecondNumberTwo()).replace("-","");
        params.put("day", nowDay);
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {

                        try {
                            String result = response.body().string();
                            JSONObject JSONObjectResult = new JSONObject(result);
                            int code = JSONObjectResult.optInt("code", -1);
                            // showMsg is called only when isShowToast is true; the success logic
                            // below runs either way.
                            if (isShowToast) {
                                String msg = showMsg(activity, JSONObjectResult);
                            }
                            if (code == 0) {
                                // Progress is read from the "task" object; a reply with no task
                                // leaves the saved settings untouched.
                                ShowTaskBean showTaskBean = JsonUtils.convert(JSONObjectResult.optJSONObject("task"), ShowTaskBean.class);
                                if (showTaskBean != null) {

                                    //更新任务总次数
                                    if (showTaskBean.getTotal() > 0){
                                        // Only a positive total replaces the shared
                                        // READ_TIME_NUMBER; zero or a negative value keeps the
                                        // previous maximum.
                                        AppConfig.READ_TIME_NUMBER = showTaskBean.getTotal();
                                    }

                                    //重新设置阅读时间
                                    int readTime = minutes / 10;
                                    //最新时间
                                    int readTimeXX = 0;

                                    //已完成次数
                                    int postCount = showTaskBean.getComplete_count();
                                    // The stored readTime is minutes when minutes/10 is at least
                                    // the completed count, else completed count times 10: 35
                                    // minutes with 2 completions gives 3>=2, so 35; 15 minutes
                                    // with 3 completions gives 1<3, so 30; zero completions always
                                    // stores minutes.
                                    if (postCount > 0) {
                                        readTimeXX = postCount * 10;
                                    } else {
                                        readTimeXX = minutes;
                                    }

                                    //记录 - 最新时间 - 记录的位置 - 最大值
                                    Map<String,Integer> setttingData = new HashMap<>();
                                    //记录 - 最新时间
                                    setttingData.put("readTime",readTime>=postCount?minutes: readTimeXX);

                                    //记录 - 记录的位置
                                    setttingData.put("oldDay",oldDay);

                                    //记录 - 已完成次数
                                    setttingData.put("postNumber", postCount);

                                    //记录 - 最大值
                                    setttingData.put("postMaxNumber", AppConfig.READ_TIME_NUMBER);

                                    // The four values are stored together as one JSON object under
                                    // "setting_running_task", including the day the caller
                                    // recorded and the current maximum.
                                    SaveSettingStore.setSettingBean("setting_running_task", new Gson().toJson(setttingData),true);

                                }

                            }
                        } catch (JSONException e) {
                            // Only JSONException is reported; other exceptions from conversion or
                            // saving are discarded without changing anything.
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {
                        // Error codes are shown but no event is posted; callers of this method get
                        // no completion signal on any path.
                        showMsg(activity, errorCode);
                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });
            }
        });
    }

    /**
     * 获取全部购买章节信息
     *@param  chapterId 章节id
     */
    public void doGetAllNumberBuyChapter(final Activity activity,String chapterId, final String currActivityTag ) {
        // The chapter id is passed to the overload but not added to this URL.
        doGetAllNumberBuyChapter(activity, setTokenUrl(activity,AppConfig.API_ALL_NUMBER_BUY_CHAPTER + "?"), null,currActivityTag, chapterId);
    }

    /**
     * 购买所有
     *
     * @param url url
     * @param listener defalut is null
     */
    public void doGetAllNumberBuyChapter(final Activity activity, final String url, OkhttpHelper.HttpCallback listener, final String currActivityTag,final String chapterId) {
        if (!isRelease()) {
            Logger.d(url);
        }
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().getDataAsynFromNet(activity, url,
                        new OkhttpHelper.HttpCallback() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                try {
                                    String result = response.body().string();

                                    /**
                                     *json解析
                                     */
                                    JSONObject JSONObjectResult = new JSONObject(result);
                                    int code = JSONObjectResult.optInt("code", -1);
                                    String msg = showMsg(activity, JSONObjectResult);

                                    // On success, only the "data" object is converted to
                                    // ComicPurchase and posted together with the server message.
                                    if (code == 0) {
                                        /**
                                         * 解析各项json数据
                                         */

                                        ComicPurchase purchase = JsonUtils.convert(JSONObjectResult.optJSONObject("data"), ComicPurchase.class);

                                        EventBusHelper.post(AllNumberBuyChapterResult.pullSuccess(true, msg, currActivityTag,purchase));
                                    } else {
                                        EventBusHelper.post(AllNumberBuyChapterResult.pullFale(msg, currActivityTag,code));
                                    }
                                } catch (IOException e) {
                                    AppUiHelper.getException(e);
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                }catch(Exception e){
                                    AppUiHelper.getException(e);
                                }
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                // Failures from this request are posted as BulletShowResult, so
                                // they reach bullet-list subscribers, not
                                // AllNumberBuyChapterResult ones.
                                EventBusHelper.post(BulletShowResult.pullFale("", currActivityTag,errorCode));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(BulletShowResult.pullFale("", currActivityTag,-1));
                            }
                        });
            }
        });
    }


    /**
     * @param id 视频id
     */
    public void doPostLookVideoAD(final Activity activity, int id, final String currActivityTag){
        // Reports a watched video by its id through the token-bearing URL; every callback path
        // ends without posting an event.
        doPostLookVideoAD(activity,setTokenUrl(activity, AppConfig.API_POST_LOOK_VIDEO_AD+"?"),id,null,currActivityTag);
    }

    /**
     * @param id 视频id
     */
    public void doPostLookVideoAD(final Activity activity, String url, int id, OkhttpHelper.HttpCallback listener, final String currActivityTag){
        // The id is sent as its decimal string under the single form field "id".
        Map<String, String> params = new ConcurrentSkipListMap<String, String>();
        params.put("id", id+"");
        BaseYZKApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                OkhttpHelper.getInstance().postDataAsynToNet(activity, url, params, new OkhttpHelper.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String result = response.body().string();
                            JSONObject JSONObjectResult = new JSONObject(result);

                            int code = JSONObjectResult.optInt("code", -1);

                        } catch (JSONException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {

                        }
                    }


                    @Override
                    public void onFailed(Call call, int errorCode) throws IOException {

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                    }


                });
            }
        });
    }

}
