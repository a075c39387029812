/*
 * Hosts a WebView showing a task page whose URL is built by setTokenUrl with the user's token plus
 * app, device and signing parameters. The first load uses that token URL and sets tokenUrlLoaded.
 * Later loads from lazyLoad, a NumberEvent TWO or a RefreshEvent only reload, while login events
 * always load a fresh token URL. loadData sets skipFirstLoad so the lazyLoad call right after it
 * shows the loading state without loading the page twice. WebView callbacks drive the loading
 * state through updateLoadingState, and onBackPressed walks the WebView history until the recorded
 * page is the home page.
 */
package com.ellara.light.mainpage.fragment.benefits;

import app.input.TimeUtils;

import bus.EventBusHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.AppConfig;

import com.ellara.light.R;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.AppInfoUtils;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DeviceUtils;
import com.ellara.light.publicutils.Md5Utils;
import com.ellara.light.webview.AppComponentUtils;

import dao.ReadHistoryDao;

import loginevent.LoginEvent;
import loginevent.LoginResultEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;

import event.NumberEvent;
import event.RefreshEvent;

public class BenefitsWebViewFragment extends StepOnInvisibleFragment implements View.OnClickListener {

    public static final String TAG = "BenefitsWebViewFragment";


    View rootView;

    private WebView webView;

    private WebSettings webSettings = null;
    /**
     * The host activity as FragmentSelectListener, set in onCreate only when the activity
     * implements it.
     */
    private FragmentSelectListener parentCallback;

    String homeUrl = "https://m.comicapp.example/ji/task";
    LoginUserBean loginUser;


    /**
     * Last URL the WebView navigated to through shouldOverrideUrlLoading, or homeUrl after
     * loadData. onBackPressed compares its path with homeUrl.
     */
    String currentUrl = "";

    /**
     * True between loadData and the lazyLoad it calls, so that lazyLoad does not repeat the load
     * loadData just started.
     */
    boolean skipFirstLoad = false;
    /**
     * Set once the token URL has been loaded. After that, most paths call reload, which keeps the
     * original query.
     */
    boolean tokenUrlLoaded = false;

    /**
     * 是否正在显示中...
     */
    boolean isShowing = false;


    @Override
    public void onStart() {
        super.onStart();
        // Relies on parentCallback having been set in onCreate.
        parentCallback.onSelectedFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        if (getActivity() instanceof FragmentSelectListener) {
            parentCallback = (FragmentSelectListener) getActivity();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartoon_benefits_webview, null);
        }
        return rootView;
    }

    @Override
    protected void initViews() {
        webView = (WebView) rootView.findViewById(R.id.webview);
        // Makes the background transparent: color 0 plus zero alpha on the background drawable.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // Images are held back until onPageFinished clears this flag, so text renders first.
        webSettings.setBlockNetworkImage(true);
        try {
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
            // Picks the initial scale from the display width in pixels: above 650 gives 190, above
            // 520 gives 160, above 450 gives 140, above 300 gives 120, otherwise 100. For example,
            // a width of 600 gives 160, and a width of exactly 650 also gives 160.
            int webWidth = windowManager.getDefaultDisplay().getWidth();
            if (webWidth > 650) {
                webView.setInitialScale(190);
            } else if (webWidth > 520) {
                webView.setInitialScale(160);
            } else if (webWidth > 450) {
                webView.setInitialScale(140);
            } else if (webWidth > 300) {
                webView.setInitialScale(120);
            } else {
                webView.setInitialScale(100);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    // Downloads are handed to whatever app handles ACTION_VIEW for the URL. When
                    // none exists, the ActivityNotFoundException is reported and nothing else
                    // happens.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    CommonUtils.getException(e);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that AppComponentUtils handles are consumed and never reach the WebView or
                // currentUrl.
                boolean configUrl = AppComponentUtils.accessAppComponet(url, getActivity());
                if (configUrl) {
                    return true;
                }
                currentUrl = url;
                // Otherwise records the URL and lets the WebView load it itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webSettings != null) {
                    webSettings.setBlockNetworkImage(false);
                }
                // Passes false once any page finishes; the error callbacks below pass true.
                updateLoadingState(false);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                updateLoadingState(true);
            }


            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                int SDK_IN = Build.VERSION.SDK_INT;
                // On Android M and later the newer overload above already calls
                // updateLoadingState, and its super call can route main-frame errors here too.
                // Returning early avoids handling the same error twice.
                if (SDK_IN >= Build.VERSION_CODES.M) {
                    return;
                }
                updateLoadingState(true);
            }
        });

    }


    @Override
    protected void loadData() {
        // Reads the stored user. Without one, or without network, no page is loaded here.
        loginUser = UserDao.queryUserOne();
        isViewCreated = true;
        // Tells the following lazyLoad that the page load has already been handled.
        skipFirstLoad = true;
        if (loginUser != null && isHasNet(getActivity())) {
            if (!tokenUrlLoaded) {
                webView.loadUrl(setTokenUrl(getActivity(), homeUrl + "?"));
                tokenUrlLoaded = true;
            } else {
                webView.reload();
            }
        }
        lazyLoad();
        // Set after lazyLoad, so back handling starts from the home page.
        currentUrl = homeUrl;
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onLazyInit() {

    }

    @Override
    public void lazyLoad() {
        try {
            // Needs both the created view and visibility; isVisibleToUser comes from the base
            // class.
            if (!isViewCreated || !isVisibleToUser) {
                return;
            }
            isShowing = true;
            // Shows the loading state on every visible call, even when skipFirstLoad means nothing
            // new is loaded. onPageFinished or an error callback then updates it.
            updateLoadingState(true);
            if (!skipFirstLoad) {
                if (loginUser != null && isHasNet(getActivity())) {
                    if (!tokenUrlLoaded) {
                        webView.loadUrl(setTokenUrl(getActivity(), homeUrl + "?"));
                        tokenUrlLoaded = true;
                    } else {
                        webView.reload();
                    }
                }
            }
            // Cleared so the next visible call, for example from onResume, loads or reloads.
            skipFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInvisible() {
        isShowing = false;
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * @param loginEvent login event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent != null) {
            loginUser = loginEvent.getLoginUserBean();
            // Loads a fresh token URL even if one was loaded before. setTokenUrl reads the user
            // from UserDao, not from loginUser.
            webView.loadUrl(setTokenUrl(getActivity(), homeUrl + "?"));
        }
    }

    /**
     * @param loginEvent login event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginResultEvent loginEvent) {
        if (loginEvent != null && loginEvent.isSuccess()) {
            loginUser = loginEvent.getLoginUserBean();
            webView.loadUrl(setTokenUrl(getActivity(), homeUrl + "?"));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume while visible reloads the page through lazyLoad.
        lazyLoad();
    }


    public boolean onBackPressed() {
        String currentPage = "";
        try {
            if (!TextUtils.isEmpty(currentUrl)) {
                // Keeps only the part before the first "?", so the query added by setTokenUrl does
                // not spoil the comparison with homeUrl.
                currentPage = currentUrl.split("\\?")[0];
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        // Returns true only when the fragment is showing, the WebView has history and the current
        // page is not the home page. False lets the caller handle the back press.
        if (isShowing) {
            if (webView.canGoBack()) {
                if (homeUrl.equals(currentPage)) {
                    return false;
                }
                webView.goBack();
                return true;
            }
        }
        return false;
    }


    /**
     * 刷新状态
     *
     * @param isLoading
     */
    private void updateLoadingState(boolean isLoading) {
        try {
            // Hands the flag and the cached root view to setEmptyFour.
            setEmptyFour(rootView,  isLoading);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /***
     * Reloads the page when a successful event with number TWO arrives.
     * @param numberEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NumberEvent numberEvent) {
        if (numberEvent != null && numberEvent.isSuccess()) {
            // Other numbers and failed events are ignored.
            if (NumberEvent.TWO == numberEvent.getNumber()) {
                if (!tokenUrlLoaded) {
                    webView.loadUrl(setTokenUrl(getActivity(), homeUrl + "?"));
                    tokenUrlLoaded = true;
                } else {
                    webView.reload();
                }
            }
        }
    }


    /***
     * Reloads the page on a refresh event.
     * @param refreshEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        try {
            if (refreshEvent != null) {
                if (!tokenUrlLoaded) {
                    webView.loadUrl(setTokenUrl(getActivity(), homeUrl + "?"));
                    tokenUrlLoaded = true;
                } else {
                    webView.reload();
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * 追加token
     *
     * @param url
     * @return
     */
    public String setTokenUrl(Activity mContext, String url) {
        // Each parameter is built in its own try block, so a failing source leaves only that
        // parameter empty. An exception outside them returns the URL unchanged.
        try {
            String token = "";
            LoginUserBean userBean = UserDao.queryUserOne();
            // Takes the token from the stored user's api_token first, then from the locally saved
            // setting. It is left out when neither has one.
            if (userBean != null && !TextUtils.isEmpty(userBean.getApi_token())) {
                token = "api_token=" + userBean.getApi_token() + "&";
            } else {
                try {
                    Announcement tokenLocal = ReadHistoryDao.querySetting("setting_you_ke_token");
                    if (tokenLocal != null) {
                        if (!TextUtils.isEmpty(tokenLocal.getContent())) {
                            token = "api_token=" + tokenLocal.getContent() + "&";
                        }
                    } else {
                        token = "";
                    }
                } catch (Exception e) {

                }
            }
            String version = "";
            try {
                version = "app_ver=" + AppInfoUtils.getVersionName(mContext) + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String bulid_num = "";
            try {
                bulid_num = "build_num=" + AppInfoUtils.getVersionCode(mContext) + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String os_ver = "";
            try {
                os_ver = "os_ver=" + AppInfoUtils.getSystemVersion() + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String channel = "";
            try {
                channel = "channel=" + AppInfoUtils.getChannelName(mContext) + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            long time = 0L;
            String time_str = "";
            try {
                // time holds the current time in seconds. The sign is computed only when time_str
                // was built.
                time = TimeUtils.getNowSecondNumber();
                time_str = "time=" + time + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String sign = "";
            try {
                if (!TextUtils.isEmpty(time_str)) {
                    // The sign is the lowercased result of Md5Utils.MD5EncodeTwo on the time
                    // digits followed by a fixed suffix string.
                    sign = "sign=" + Md5Utils.MD5EncodeTwo(time + "SIGN_SALT_PLACEHOLDER").toLowerCase();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String dev_token = "";
            try {
                // Unlike the earlier parts, this one carries a leading & instead of a trailing
                // one.
                if (!TextUtils.isEmpty(AppConfig.DEVICETOKEN)) {
                    dev_token = "&dev_token=" + AppConfig.DEVICETOKEN;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            try {
                // When both ids are set, this assignment replaces the dev_token part, so at most
                // one of the two appears.
                if (!TextUtils.isEmpty(AppConfig.GETUI_CID)) {
                    dev_token = "&getui_cid=" + AppConfig.GETUI_CID;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String uuid = "&uuid=" + DeviceUtils.getDeviceId(mContext);
            // Appends the parts in the order token, app_ver, build_num, os_ver, channel, time,
            // sign, os=android, the device id part and uuid. With no token, the query begins at
            // app_ver=.
            url = url + token + version + bulid_num + os_ver + channel + time_str + sign + "&os=android" + dev_token + uuid;

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return url;
    }


}
