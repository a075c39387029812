/*
 * Opens the screen named by an incoming link whose scheme is "yizhikanlight", then calls
 * closeOpration. findViews reads the intent's URI and passes it to handleDeepLink. handleDeepLink
 * splits the query with getPathParmas and picks a target by host: comic, chapter and news need a
 * parsed query holding an "id", while subscribe and index are checked only when no pair was
 * parsed. When AppConfig.isShowMain is false, the main screen is opened with 1 on every path
 * except a logged-in subscribe link, which always opens it with 3.
 */
package com.ellara.light.mainpage.activity.deeplink;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.config.AppConfig;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.UserUtils;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkActivity extends StepActivity {
    /**
     * Compared with String.equals, so the match is case-sensitive; a link in any other scheme
     * opens nothing but still reaches closeOpration.
     */
    public static final String ELLARA = "yizhikanlight";
    /**
     * Host values matched by handleDeepLink: COMIC, CHAPTERID and NEWS read an "id" query value,
     * and SUBSCRIBE and MAIN are matched only when the query yields no pair.
     */
    public final static String COMIC = "comic";
    public final static String CHAPTERID = "chapter";
    public final static String MAIN = "index";
    public final static String SUBSCRIBE = "subscribe";
    public final static String NEWS = "news";

    @Override
    protected void initView() {

    }

    @Override
    protected void findViews() {
        try {
            // An intent without data skips handleDeepLink, so closeOpration is not called from
            // this path.
            Uri uri = getIntent().getData();
            if (null != uri) {
                this.handleDeepLink(uri);
            }
        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void handleDeepLink(Uri uri) {
        try {
            if (uri != null) {
                // Read once and copied into a final local because the anonymous login callback
                // below also reads it.
                final boolean showMain = AppConfig.isShowMain;

                // getScheme() is null for a relative URI; the resulting NullPointerException is
                // caught by the outer catch, and closeOpration still runs because it sits after
                // the try block.
                if (uri.getScheme().equals(ELLARA)) {
                    // Null when the query is absent or has no "key=value" pair. In that case the link
                    // is handled by the no-params branch.
                    Map<String, String> params = getPathParmas(uri.getQuery());
                    // A null or empty host, as in a link with no authority, only opens the main
                    // screen, and only when showMain is false.
                    if(TextUtils.isEmpty(uri.getHost())){
                        if(!showMain){
                            AppUiHelper.toMainActivity(getActivity(), 1);
                        }
                    }else {
                    if(params != null) {
                        if (uri.getHost().equals(COMIC)) {
                            //跳转漫画
                            if(!showMain){
                                AppUiHelper.toMainActivity(getActivity(), 1);
                            }
                            try {
                                // A missing "id" passes null to parseInt, which throws
                                // NumberFormatException, as does a value too large for an int; the
                                // error is logged after the main screen was already opened.
                                // Parsing also rewrites the value, so "007" is sent as "7".
                                int cid = Integer.parseInt(params.get("id"));
                                AppUiHelper.toCartoonDetailActivity(getActivity(), cid + "", false);
                            }catch (Exception e) {AppUiHelper.getException(e);}
                        }else if (uri.getHost().equals(CHAPTERID)) {
                            //跳转章节
                            if(!showMain){
                                AppUiHelper.toMainActivity(getActivity(), 1);
                            }
                            try {
                                // Same id rule as the comic branch; the reading screen gets an
                                // empty string as its second argument.
                                int cid = Integer.parseInt(params.get("id"));
                            AppUiHelper.toReadingActivity(getActivity(),cid+"","",false);
                            }catch (Exception e) {AppUiHelper.getException(e);}
                        } else if (uri.getHost().equals(NEWS)) {
                            //动态详情
                            if(!showMain){
                                AppUiHelper.toMainActivity(getActivity(), 1);
                            }
                            try {
                                int cid = Integer.parseInt(params.get("id"));
                                AppUiHelper.toNewDetailsActivity(getActivity(), cid + "", true);
                            }catch (Exception e) {AppUiHelper.getException(e);}
                        } else {
                            // Any other host that carries a query lands here, including subscribe
                            // or index links that have one.
                            if(!showMain){
                                AppUiHelper.toMainActivity(getActivity(), 1);
                            }
                        }
                    }else {

                        if (uri.getHost().equals(SUBSCRIBE)) {
                            // A logged-in user gets the main screen with 3 regardless of showMain;
                            // a logged-out user gets it with 1 only when showMain is false. Both
                            // callbacks call getActivity(), and closeOpration runs as soon as this
                            // call returns.
                            UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                                @Override
                                public String onUserOnline(LoginUserBean userBean) {
                                    AppUiHelper.toMainActivity(getActivity(), 3);
                                    return null;
                                }

                                @Override
                                public void onUserOffline() {
                                    if(!showMain){
                                        AppUiHelper.toMainActivity(getActivity(), 1);
                                    }
                                }
                            });

                        }else if (uri.getHost().equals(MAIN)) {
                            if(!showMain){
                                AppUiHelper.toMainActivity(getActivity(), 1);
                            }
                        }else {
                            if(!showMain){
                                AppUiHelper.toMainActivity(getActivity(), 1);
                            }
                        }
                    }
                    }
                }
            }

        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
        // Placed outside the try so that it runs after every branch and after any exception caught
        // above.
        closeOpration();
    }


    // Splits a query like "a=1&b=2" into a map; null when the query has no "key=value" pair.
    public static Map<String, String> getPathParmas(String query) {
        // Example: "a=1&b=2" gives {a=1, b=2}. A repeated key keeps its last value, and "a=1=2"
        // stores "1". A pair like "a" or "a=" has no second element and is skipped.
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (query != null) {
                // An empty query returns null, the same result as a null query.
                if (!query.equals("")) {
                    // split drops trailing empty strings, so "a=1&" yields one pair and "&&"
                    // yields none, which makes the method return null.
                    String[] qArray = query.split("&");
                    for (int i = 0; i < qArray.length; i++) {
                        // A leading "=" keeps an empty key: "=5" gives two elements and stores ""
                        // -> "5".
                        String names[] = qArray[i].split("=");
                        if (names.length < 2) {
                            continue;
                        }
                        map.put(names[0], names[1]);
                    }
                    return map.isEmpty() ? null : map;
                }
            }
        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return null;
    }

    @Override
    public void free() {

    }

}
