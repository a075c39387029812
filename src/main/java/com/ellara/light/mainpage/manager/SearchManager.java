/*
 * Runs the two search requests, a keyword search and a hot-search list, on the application thread
 * pool and reports each outcome as an event. The keyword entry point URL-encodes the word, appends
 * it and a paging offset to the token-bearing URL, and hands that URL to its overload; the hot
 * list needs only the token URL. Both overloads read the reply's "code", convert the "data" array
 * to SearchBean lists and post SearchResult or SearchHotResult tagged with currActivityTag. Every
 * failure path, including parse exceptions, posts a failure event, so the screen always gets an
 * answer. Like the reading manager, the constructor stores the static instance that getInstance
 * returns.
 */
package com.ellara.light.mainpage.manager;

import app.apiresult.ApiResultHandler;
import app.config.AppConfig;
import bus.EventBusHelper;
import app.result.SearchHotResult;
import app.result.SearchResult;

import android.app.Activity;

import com.orhanobut.logger.Logger;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.mainpage.bean.SearchBean;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索显示
 */
public class SearchManager extends ApiResultHandler {
    /**
     * 管理类静态调用
     */
    private static SearchManager instance;

    /**
     * logTag
     */
    private static final String logTag = "SearchManager";


    /**
     * Consulted before each request so URLs are logged only in non-release builds.
     */
    private boolean isRelease() {
        return AppConfig.RELEASE;
    }

    /**
     * 构造函数
     */
    public SearchManager() {
        // The static instance is replaced by every new construction; getInstance returns null
        // before the first one.
        instance = this;
    }

    /**
     * 获取实例
     */
    public static SearchManager getInstance() {
        return instance;
    }

    /**
     * 搜索请求
     * @param search_word 输入关键词
     * @param searchPageSize 搜索总页数
     * @param searchPage 搜索页面
     * @param currActivityTag 当前页面标识
     */
    public void doGetSearchList(final Activity activity,final  boolean isRefresh , String search_word, int searchPageSize ,int searchPage, final String currActivityTag ) {
        //关键词编码后再拼接到url
        String encodedWord = search_word;
        // If encoding fails the unencoded word is kept and the request still goes out; a null word
        // skips encoding entirely.
        try {
            if (search_word != null) {
                // URLEncoder uses form encoding, so a space becomes "+" and non-ASCII characters
                // become percent-escaped UTF-8 bytes.
                encodedWord = URLEncoder.encode(search_word, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            AppUiHelper.getException(e);
        }
        // The offset is the page number times a fixed 10 items, e.g. page 0 gives offset 0 and
        // page 2 gives offset 20.
        String word = setTokenUrl(activity,AppConfig.API_GET_MINE_SEARCH + "?")+"&word="+encodedWord+"&offset="+searchPage*10;
        // isRefresh is carried through to the result so the subscriber can tell a fresh search
        // from loading another page.
        doGetSearchList(activity,isRefresh, word, null,currActivityTag);
    }

    /**
     * 搜索请求
     * @param url 搜索请求url
     */
    public void doGetSearchList(final Activity activity,final boolean isRefresh, final String url, OkhttpHelper.HttpCallback listener, final String currActivityTag) {
        if (!isRelease()) {
            Logger.d(url);
        }
        // The request runs on the shared thread pool and its result arrives only as a SearchResult
        // event.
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
                                    // showMsg runs before the code check, so its message is
                                    // produced on both branches and becomes the event message.
                                    String msg = showMsg(activity, JSONObjectResult);

                                    if (code == 0) {
                                        /**
                                         * 解析各项json数据
                                         */
                                        JSONArray msgs = JSONObjectResult.getJSONArray("data");
                                        // getJSONArray throws when "data" is absent or not an
                                        // array; the catch below then posts a failure instead of
                                        // an empty list.
                                        ArrayList<SearchBean> searchBeans = JsonUtils.convertList(msgs, SearchBean.class);

                                        EventBusHelper.post(SearchResult.pullSuccess(isRefresh,true, msg,searchBeans,currActivityTag));
                                    } else {
                                        EventBusHelper.post(SearchResult.pullFale(msg, currActivityTag));
                                    }
                                } catch (IOException e) {
                                    // Unlike the reading requests, every exception here also posts
                                    // a failure event with an empty message, so the screen can
                                    // stop waiting.
                                    AppUiHelper.getException(e);
                                    EventBusHelper.post(SearchResult.pullFale("", currActivityTag));
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                    EventBusHelper.post(SearchResult.pullFale("", currActivityTag));
                                }catch(Exception e){
                                    AppUiHelper.getException(e);
                                    EventBusHelper.post(SearchResult.pullFale("", currActivityTag));
                                }
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                // The error code is shown but not placed in the event;
                                // SearchResult failures carry only a message and the tag.
                                EventBusHelper.post(SearchResult.pullFale("", currActivityTag));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(SearchResult.pullFale("", currActivityTag));
                            }
                        });
            }
        });
    }

    /**
     * 发送搜索热门请求
     */
    public void doGetHotSearchList(final Activity activity,final String currActivityTag) {
        // The hot list takes no paging or keyword parameters, only the token-bearing URL.
        doGetHotSearchList(activity, setTokenUrl(activity,AppConfig.API_GET_MINE_HOT_SEARCH + "?"), null,currActivityTag);
    }

    /**
     * 获取搜索热门
     */
    public void doGetHotSearchList(final Activity activity,final String url, OkhttpHelper.HttpCallback listener, final String currActivityTag  ) {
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
                                        JSONArray msgs = JSONObjectResult.getJSONArray("data");
                                        // The hot list is converted to the same SearchBean type as
                                        // keyword results, from the reply's "data" array.
                                        ArrayList<SearchBean> searchBean = JsonUtils.convertList(msgs, SearchBean.class);

                                        // Unlike SearchResult, the hot-search event carries no
                                        // refresh flag.
                                        EventBusHelper.post(SearchHotResult.pullSuccess(true, msg, searchBean,currActivityTag));
                                    } else {
                                        EventBusHelper.post(SearchHotResult.pullFale(msg, currActivityTag));
                                    }
                                } catch (IOException e) {
                                    AppUiHelper.getException(e);
                                    // Each exception path reports the error and then posts a
                                    // failure with an empty message, as the keyword search does.
                                    EventBusHelper.post(SearchHotResult.pullFale("", currActivityTag));
                                } catch (JSONException e) {
                                    AppUiHelper.getException(e);
                                    EventBusHelper.post(SearchHotResult.pullFale("", currActivityTag));
                                }catch(Exception e){
                                    AppUiHelper.getException(e);
                                    EventBusHelper.post(SearchHotResult.pullFale("", currActivityTag));
                                }
                            }

                            @Override
                            public void onFailed(Call call, int errorCode) throws IOException {
                                showMsg(activity, errorCode);
                                // Both transport failure paths post the same failure event, so
                                // subscribers cannot tell an error code from an IOException.
                                EventBusHelper.post(SearchHotResult.pullFale("", currActivityTag));
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                EventBusHelper.post(SearchHotResult.pullFale("", currActivityTag));
                            }
                        });
            }
        });
    }
}
