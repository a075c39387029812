/*
 * Shows one news article. initData reads the article id and a show-content flag from the launching
 * Intent, then asks MainPageManager for the detail under this class's TAG. The answer comes back
 * as an UpdateBaseResult on the EventBus, which is registered in onCreate and released in free.
 * The main-thread handler accepts only results whose name matches TAG, fills the title and time
 * views and, when the flag is set, loads the article HTML with an inline style into the WebView.
 * The back key steps through WebView history before the default handling, and Onshare passes the
 * loaded detail to ShareHelper.
 */
package com.ellara.light.mainpage.activity.news;

import bus.EventBusHelper;
import share.ShareHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.bean.NewDetailBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.UpdateBaseResult;

public class NewDetailsActivity extends StepActivity implements View.OnClickListener {

    /**
     * Intent extra key for the content flag. initData defaults it to true when it is absent, so
     * the body loads unless a caller passes false.
     */
    public static final String INTENT_IS_SHOW_LOAD = "intent_is_show_load";
    public static final String TAG = "NewDetailsActivity";
    public static final String INTENT_ID = "intent_extra_id";
    String newsId;

    RelativeLayout titleLayout;
    TextView sourceNameView;
    TextView postTimeView;
    /**
     * Holds the last accepted detail. It stays null until a matching success event arrives, and
     * Onshare checks for that before sharing.
     */
    NewDetailBean newsDetail;
    private WebView webView;
    private WebSettings webSettings = null;
    /**
     * Copied from INTENT_IS_SHOW_LOAD in initData. When false, only the title and time views are
     * filled and no HTML is loaded.
     */
    private boolean showLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_h5_new_detail);
        setTitle("新闻资讯");
    }

    @Override
    protected void initView() {
        postTimeView =  (TextView) generateFindViewById(R.id.tv_new_post_time);
        sourceNameView = (TextView) generateFindViewById(R.id.tv_new_web_name);
        webView = (WebView) generateFindViewById(R.id.webview);
        titleLayout = (RelativeLayout) generateFindViewById(R.id.layout_title);
        setEnabledefault_keyevent(false);

        // These settings apply to every page this view loads, including the HTML built in
        // onEventMainThread.
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // This layout algorithm is replaced by the API-level branch further down, because that
        // call runs later on the same settings object.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // getDimension returns pixels as a float, and the cast drops the fraction before the value
        // becomes the default font size.
        int fontsize = (int)getResources().getDimension(R.dimen.txt_size_sixteen_pt);
        webSettings.setDefaultFontSize(fontsize);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Downloads are not handled in the page. The URL goes to an ACTION_VIEW Intent for another
        // app, and a missing handler or bad URL is reported through AppUiHelper instead of
        // crashing.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppUiHelper.getException((e));
                } catch (Exception e) {
                    AppUiHelper.getException((e));
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation to this exact address closes the activity. Every URL, this one
                // included, then still gets the default WebViewClient decision.
                if ("http://app-back.example".equals(url)) closeOpration();
                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // KitKat and later get text autosizing, and older versions use the normal layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");


    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showLoad = getIntent().getBooleanExtra(INTENT_IS_SHOW_LOAD,true);
        newsId = getIntent().getStringExtra(INTENT_ID);
        // The request is tagged with TAG so that onEventMainThread can ignore UpdateBaseResult
        // events meant for other screens.
        MainPageManager.getInstance().doGetNewDetail(getActivity(), newsId, TAG);
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // Back goes to the previous page in the WebView while it has history. Only when it has
            // none does the key reach the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void handleMessage(Message paramMessage) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateBaseResult resultObj) {
        // Results are ignored unless the name matches TAG and the payload is non-null, and only a
        // success fills the views. Any exception is reported rather than thrown on the main
        // thread.
        if (resultObj == null) return;
        try {
            if (!TAG.equals(resultObj.getNameStr())) return;
            if (resultObj.getMainUpdateBaseBeans() == null) return;
            if (resultObj.isSuccess()) {
                newsDetail = resultObj.getMainUpdateBaseBeans();
                if (newsDetail != null) {
                    sourceNameView.setText(newsDetail.getTitle());
                    postTimeView.setText(newsDetail.getPublish_at());
                    if(showLoad){
                        // The article body is wrapped with htmlStyle and loaded with a null base
                        // URL, so relative links in the content have no page address to resolve
                        // against.
                        String html = "<html><header>"+htmlStyle+"</header>"+newsDetail.getContent()+"</html>";
                        webView.loadDataWithBaseURL(null,html,"text/html","utf-8",null);
                    }

                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }


    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under low memory the screen closes itself.
        closeOpration();
    }

    /**
     * Instance field initializers run at construction, so the style is ready before any result
     * arrives even though it is declared after the methods. It stretches images to full width and
     * removes the body margins.
     */
    String htmlStyle = "<style type=\"text/css\"> img {width:100%;height:auto;}body {margin-right:0px;margin-left:0px;margin-top:0px;line-height:1.5;word-wrap:break-word;}</style>";


    public void Onshare(View v) {
        try {
            // Does nothing until a detail has loaded. The id is passed both as a string and in its
            // own type, the title fills three slots, and the icon is a fixed image URL.
            if (newsDetail == null) return;
            ShareHelper.shareNews(newsDetail.getId() + "", getActivity(),
                    newsDetail.getTitle(), "https://static.images.example/icon/app/app_icon_40_v2.png", newsDetail.getId(),
                    newsDetail.getTitle(), false, newsDetail.getTitle());
        } catch (Exception e) {
            try {
                AppUiHelper.getException(e);
            } catch (Exception e1) {
                AppUiHelper.getException(e1);
            }
        }

    }
}
