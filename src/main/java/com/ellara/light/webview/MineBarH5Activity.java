/*
 * Shows a web page in a WebView with a query string appended that holds the login or guest token,
 * app and OS versions, channel, a timestamp with its signature, and device ids. When loading fails
 * or the network is down, an empty-state view is shown instead. initData builds the first URL
 * through setTokenUrl. The WebViewClient records currentUrl, hands recognised links to
 * AppComponentUtils and closes on the fixed back URL. currentUrl, tokenReloading and firstResume
 * are shared by the client callbacks, onResume, onKeyUp and the login handler to decide when to
 * reload and when back moves within the page.
 */
package com.ellara.light.webview;

import app.input.TimeUtils;

import bus.EventBusHelper;

import app.config.AppConfig;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.AppInfoUtils;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DeviceUtils;
import com.ellara.light.publicutils.Md5Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;

import loginevent.LoginEvent;

import dao.ReadHistoryDao;

import event.CloseEvent;

public class MineBarH5Activity extends StepNoSlidingActivity implements View.OnClickListener {

    public static final String TAG = "MineBarH5Activity";

    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_IS_SHOW_BAR = "intent_extra_is_show_bar";

    RelativeLayout titleBar;
    /**
     * Defaults to false, unlike the lucky-draw screen; it also decides whether page titles replace
     * the bar title.
     */
    private boolean showBar = false;
    String title;
    String url;
    private WebView webView;//声明WebView类的一个对象webView

    private WebSettings webSettings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_h5);
    }

    @Override
    protected void initViews() {
        webView = (WebView) generateFindViewById(R.id.webview);
        titleBar = (RelativeLayout) generateFindViewById(R.id.layout_title);

        setEnabledefault_keyevent(false);
        //获取WebSettings
        webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//排版适应屏幕：将图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//webview不使用缓存
        webSettings.setDomStorageEnabled(true);//支持js操作dom

        // 禁止滚动条
        webView.setHorizontalScrollBarEnabled(false);//禁用水平滚动条
        webView.setVerticalScrollBarEnabled(false); //禁用垂直滚动条

        try {
            // Same width tiers as the lucky-draw screen: 720 pixels gives 190, 480 gives 140, and
            // 300 or less gives 100.
            int width = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if (width > 650) {
                webView.setInitialScale(190);
            } else if (width > 520) {
                webView.setInitialScale(160);
            } else if (width > 450) {
                webView.setInitialScale(140);
            } else if (width > 300) {
                webView.setInitialScale(120);
            } else {
                webView.setInitialScale(100);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

        // Downloads open in an external app through ACTION_VIEW; if no app handles the URL, the
        // exception is only logged.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    CommonUtils.getException(ex);
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });

        //复写WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            //设置WebChromeClient类
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        //复写WebViewClient类
        webView.setWebViewClient(new WebViewClient() {
            //设置WebViewClient类

            //处理关闭页面和应用内组件的跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String str) {
                // The back URL closes the screen but does not return here, so it still runs the
                // bookkeeping and default handling below.
                if ("http://webview-back.example/".equals(str)) {
                    closeOpration();
                } else {
                    // When an app component takes the link, currentUrl and tokenReloading are left
                    // unchanged.
                    if ((AppComponentUtils.accessAppComponet(str, getActivity()))) {
                        return true;
                    }
                }
                // A user navigation clears tokenReloading so that the next onResume reloads the
                // page.
                tokenReloading = false;
                currentUrl = str;
                return super.shouldOverrideUrlLoading(webview, str);
            }

            //加载完成时要做的工作
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Records the URL that actually finished loading, which can differ from the
                // clicked one after redirects.
                currentUrl = url;
                // Passing false hides the empty view when the network is up; when offline it still
                // shows the network-down state.
                updateEmptyView(false);
                if (showBar) {
                    try {
                        String webTitle = view.getTitle();
                        if (!TextUtils.isEmpty(webTitle)) {
                            setTitle(webTitle);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // On API 23 and above, only errors for the main frame show the empty view, so a failed
            // image or script does not hide the page.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    updateEmptyView(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On M and above, the newer overload's super call can route main-frame errors
                // here, so returning leaves the work to that overload and avoids handling the
                // error twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                updateEmptyView(true);
            }

        });
    }

    /**
     * Keeps any failure in building the empty view from reaching the WebView callbacks.
     */
    private void updateEmptyView(boolean showTimeout) {
        try {
            setEmptyFour(showTimeout);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 根据网络状态显示空页面
     */
    public void setEmptyFour(boolean showTimeout) {
        // Online and not timed out hides the empty layout; online and timed out shows the loading
        // image and text; offline shows the network-down image and text whatever showTimeout is.
        // The login link is always hidden.
        try {
            View layoutEmpty = generateFindViewById(R.id.layout_empty);
            TextView tvEmptyTitle = (TextView) generateFindViewById(R.id.tv_empty_title);
            ImageView img = (ImageView) generateFindViewById(R.id.iv_empty);
            TextView tvToLogin = (TextView) generateFindViewById(R.id.tv_to_login);
            tvToLogin.setVisibility(View.GONE);
            if (layoutEmpty == null) {
                return;
            }
            // Shown before branching; if the title view is missing, the layout stays visible with
            // its current content.
            layoutEmpty.setVisibility(View.VISIBLE);
            if (tvEmptyTitle != null) {
                if (isHasNet(getActivity())) {
                    if (!showTimeout) {
                        layoutEmpty.setVisibility(View.GONE);
                        return;
                    }
                    if (null != img) {
                        img.setImageResource(R.drawable.icon_show_adding);
                    }
                    tvEmptyTitle.setText("页面加载中...");
                    tvEmptyTitle.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
                } else {
                    tvEmptyTitle.setTextColor(getActivity().getResources().getColor(R.color.main_button_no_checked));
                    tvEmptyTitle.setText("网络断开了");
                    if (null != img) {
                        img.setImageResource(R.drawable.icon_no_has_net);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void initData() {
        // Defaults to false: the bar stays hidden unless the launcher asks for it.
        showBar = (getIntent().getBooleanExtra(INTENT_EXTRA_IS_SHOW_BAR, false));

        title = getIntent().getStringExtra(INTENT_EXTRA_TITLE) == null ? getString(R.string.app_name) : getIntent().getStringExtra(INTENT_EXTRA_TITLE);

        url = getIntent().getStringExtra(INTENT_EXTRA_URL) == null ? "" : getIntent().getStringExtra(INTENT_EXTRA_URL);

        titleBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        setTitle(title);
        // Offline at start, nothing is loaded and currentUrl stays "", so the page waits for the
        // next resume to reload.
        if (isHasNet(getActivity())) {
            // The "?" is added here because every part setTokenUrl appends starts the query or
            // follows an "&".
            webView.loadUrl(setTokenUrl(getActivity(), url + "?"));
            // Stores the bare URL so that, on the first page, onKeyUp's query-stripped comparison
            // matches and back leaves the screen.
            currentUrl = url;
        } else {
            updateEmptyView(true);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void free() {
        // Destroys the WebView and clears the field, so later callbacks that check webView for
        // null do not touch a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        EventBusHelper.unregister(this);
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Last URL loaded or requested; onKeyUp compares it, without its query, against the start URL.
     */
    String currentUrl = "";

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String currentUrlCut = "";
            try {
                if (!TextUtils.isEmpty(currentUrl)) {
                    currentUrlCut = currentUrl.split("\\?")[0];
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            if (webView != null && webView.canGoBack() && !url.equals(currentUrlCut)) {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Appends query pairs to the given url, for example
     * "u?api_token=T&app_ver=V&build_num=N&os_ver=O&channel=C&time=S&sign=H&os=android&getui_cid=G&uuid=U".
     * Each field is wrapped separately, so one failing lookup only drops its own pair.
     */
    public String setTokenUrl(Activity activity, String url) {
        try {
            String api_token = "";
            // A logged-in user's token takes priority; otherwise the guest token saved in settings
            // is used.
            LoginUserBean userBean = UserDao.queryUserOne();
            if (null != userBean && !TextUtils.isEmpty(userBean.getApi_token())) {
                api_token = "api_token=" + userBean.getApi_token() + "&";
            } else {
                try {
                    // A guest setting with empty content, or one that is absent, leaves api_token
                    // out of the query.
                    Announcement readHistoryBean = ReadHistoryDao.querySetting("setting_you_ke_token");
                    if (null != readHistoryBean) {
                        if (!TextUtils.isEmpty(readHistoryBean.getContent())) {
                            api_token = "api_token=" + readHistoryBean.getContent() + "&";
                        }
                    } else {
                        api_token = "";
                    }

                } catch (Exception e) {
                    // 游客token读取失败时不带token
                }
            }
            String app_ver = "";
            try {
                app_ver = "app_ver=" + AppInfoUtils.getVersionName(activity) + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String build_num = "";
            try {
                build_num = "build_num=" + AppInfoUtils.getVersionCode(activity) + "&";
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
                channel = "channel=" + AppInfoUtils.getChannelName(activity) + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            // The same seconds value goes into both the time pair and the signature, so the two
            // always agree.
            long time = 0l;
            String timeLast = "";
            try {
                time = TimeUtils.getNowSecondNumber();
                timeLast = "time=" + time + "&";
            } catch (Exception e) {
                CommonUtils.getException(e);
            }

            String siGN = "";
            try {
                if (!TextUtils.isEmpty(timeLast)) {
                    // The signature is the lowercase MD5 of the time digits joined to a fixed
                    // salt, and it is added only when the time pair was built.
                    siGN = "sign=" + Md5Utils.MD5EncodeTwo(time + "SIGN_SALT_PLACEHOLDER").toLowerCase();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            String device_token = "";
            try {
                if (!TextUtils.isEmpty(AppConfig.DEVICETOKEN)) {
                    device_token = "&dev_token=" + AppConfig.DEVICETOKEN;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            try {
                // When both ids are set, this assignment replaces dev_token, so only getui_cid is
                // sent.
                if (!TextUtils.isEmpty(AppConfig.GETUI_CID)) {
                    device_token = "&getui_cid=" + AppConfig.GETUI_CID;
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
            // Not wrapped on its own: if it throws, the outer catch returns the url argument
            // unchanged, still ending in "?".
            String device_uuid = "&uuid=" + DeviceUtils.getDeviceId(activity);
            url = url + api_token + app_ver + build_num + os_ver + channel + timeLast + siGN + "&os=android" + device_token + device_uuid;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return url;
    }

    /**
     * True until the first onResume, whose reload is skipped because initData has just loaded the
     * page.
     */
    boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Later resumes, such as returning from another screen, reload the page unless a
            // login-triggered load is already running.
            if (!firstResume) {//隐藏显示,
                if (!tokenReloading) {
                    webView.reload();
                }
            }
            firstResume = false;
            // Cleared after each resume so a login suppresses only one reload.
            tokenReloading = false;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * Set by a successful login so the next onResume does not reload over the fresh token load.
     */
    boolean tokenReloading = false;//标识token重进的状态,

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        dismissLoading();
        if (event != null) {
            // The event's message is shown whether or not the login succeeded.
            showMsg(event.getMessage());
            if (event != null && event.isSuccess()) {
                tokenReloading = true;
                // Reloads the start URL, not the current page, with a fresh query that carries the
                // new token.
                webView.loadUrl(setTokenUrl(getActivity(), url + "?"));
            }
        }
    }

    /**
     * 退出当前页面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        try {
            // Any CloseEvent closes this screen.
            closeOpration();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
    }
}
