/*
 * Shows the lucky-draw web page in a WebView, loading the launch-intent URL with the stored user's
 * api_token appended, or closing the screen when no user is stored. initData reads titleBar and
 * webView, so it depends on initViews having run first. Link clicks are intercepted: a path ending
 * in comic/<id> opens the native detail screen, and the fixed back URL closes the page. Event-bus
 * subscriptions, registered in onCreate and released in free, reload the page after a login or a
 * successful share, and report a finished share to the server when a share id was passed.
 */
package com.ellara.light.webview;

import bus.EventBusHelper;

import share.ShareUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;

import loginevent.LoginEvent;

import event.ShareBackEvent;
import event.ShareSuccessEvent;

/**
 * “抽奖”的Activity
 */
public class LuckyH5Activity extends StepActivity implements View.OnClickListener {

    /**
     * Passed as the request tag to doPostLuckyShareBack when a share is reported.
     */
    public static final String TAG = "LuckyH5Activity";

    /**
     * Intent extra keys read in initData; each absent extra falls back to a default there.
     */
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_EXTRA_IS_SHOW_BAR = "intent_extra_is_show_bar";
    public static final String INTENT_EXTRA_ID = "intent_extra_id";

    RelativeLayout titleBar;
    /**
     * Defaults to true, so the title bar shows unless the launcher passes false.
     */
    private boolean showBar = true;
    String title;
    String url;
    /**
     * Empty when no id extra was given, and then ShareBackEvent sends no report.
     */
    String shareId;
    private WebView webView;//声明WebView类的一个对象webView

    private WebSettings webSettings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must pair with the unregister in free; without it none of the @Subscribe handlers below
        // receive events.
        EventBusHelper.register(this);
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_lucky_h5);
    }

    @Override
    protected void initViews() {
        webView = (WebView) generateFindViewById(R.id.webview);
        titleBar = (RelativeLayout) generateFindViewById(R.id.layout_title);

        LinearLayout llRight = (LinearLayout) generateFindViewById(R.id.action_down);
        // Hides the right-hand action area of the title layout on this screen.
        llRight.setVisibility(View.GONE);

        setEnabledefault_keyevent(false);
        //获取WebSettings
        webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open new windows without a user gesture.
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
            // Picks an initial zoom from the screen width in pixels: 720 gives 190, 480 gives 140,
            // and exactly 300 is not above 300 so it gets 100.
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
            // If the display lookup fails, no initial scale is set and the WebView keeps its
            // default zoom.
            CommonUtils.getException(e);
        }

        // Downloads are handed to whatever app handles ACTION_VIEW for that URL; if none exists,
        // the exception is logged and nothing else happens.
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

            //拦截详情页和关闭页面的跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String str) {
                // 增加详情页的跳转
                try {
                    // For example, ".../comic/123" splits into [..., "comic", "123"], so the
                    // detail screen opens with id "123". A string with no slash yields one
                    // element, the index -1 throws, and the catch lets the close check below run.
                    String[] arr = str.split("/");
                    if (arr != null && arr.length > 0 && "comic".equals(arr[arr.length - 2])) {
                        CommonUtils.toCartoonDetailActivity(getActivity(), arr[arr.length - 1],false);
                        return true;
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
                // 关闭的情况
                if ("http://webview-back.example/".equals(str)) {
                    closeOpration();
                    return true;
                }
                return super.shouldOverrideUrlLoading(webview, str);
            }

            //加载完成时要做的工作
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    /**
     * 带上用户的api_token加载页面，未登录时关闭页面
     */
    private void loadUrlWithToken(LoginUserBean bean) {
        // A null bean means read the stored user; the login handler passes the fresh bean so no
        // database read is needed.
        if (null == bean) {
            bean = UserDao.queryUserOne();
        }

        if (null != bean) {
            webView.loadUrl(url + "?api_token=" + bean.getApi_token());
        } else {
            // No stored user: the page cannot be authorised, so a login prompt is shown and the
            // screen closes.
            showMsg("请先登录");
            closeOpration();
        }
    }

    @Override
    protected void initData() {
        showBar = (getIntent().getBooleanExtra(INTENT_EXTRA_IS_SHOW_BAR, true));

        // Falls back to the app name when no title extra is given.
        title = getIntent().getStringExtra(INTENT_EXTRA_TITLE) == null ? getString(R.string.app_name) : getIntent().getStringExtra(INTENT_EXTRA_TITLE);

        // A missing URL becomes "", so the load would request only "?api_token=...".
        url = getIntent().getStringExtra(INTENT_EXTRA_URL) == null ? "" : getIntent().getStringExtra(INTENT_EXTRA_URL);

        shareId = getIntent().getStringExtra(INTENT_EXTRA_ID) == null ? "" : getIntent().getStringExtra(INTENT_EXTRA_ID);

        titleBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        setTitle(title);
        showActionButtonToShare(R.drawable.icon_book_list_share);
        // First load, using the user stored on the device.
        loadUrlWithToken(null);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void free() {
        // Releases the event-bus registration made in onCreate.
        EventBusHelper.unregister(this);
    }


    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key first walks the WebView's own history; only when it has none does the base
        // class handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * @param loginEvent
     *         登录成功后调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent == null) return;
        if (loginEvent != null && loginEvent.isSuccess()) {
            // Uses the user from the event itself, so the token is the one just issued.
            loadUrlWithToken(loginEvent.getLoginUserBean());
        }
    }

    /**
     * @param shareEvent
     *         分享后调用通知H5调用活动页面接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareBackEvent shareEvent) {
        if (shareEvent == null) return;
        // A share is reported only when the event's status is true and a share id was supplied.
        if (shareEvent != null && shareEvent.isStatus() && !TextUtils.isEmpty(shareId)) {
            MainPageManager.getInstance().doPostLuckyShareBack(getActivity(), shareId,TAG);
        }
    }

    /**
     * @param shareSuccessEvent
     *         分享成功后刷新本页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareSuccessEvent shareSuccessEvent) {
        if (shareSuccessEvent == null) return;
        if (shareSuccessEvent != null && shareSuccessEvent.isSuccess()) {
            // Reloads with the stored user's token so the page shows the result of the share.
            loadUrlWithToken(null);
        }
    }

    /**
     * @param view
     *         点击分享按钮的时候进行分享
     */
    public void Onshare(View view) {
        // Shares the bare page URL, without the api_token that was appended for loading.
        ShareUtils.shareLucky(getActivity(), "精彩活动","",url,"");
    }

}
