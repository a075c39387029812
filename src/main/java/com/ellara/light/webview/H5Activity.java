/*
 * Shows a web page in a WebView with JavaScript and DOM storage on, taking the title, URL and
 * loading-dialog flag from the Intent. initView sets up the WebView and its client, and initData
 * then reads the extras and loads the URL, so initData needs webView to be set first. Each link
 * the page opens either closes the screen, opens DeepLinkActivity, or loads in the WebView. The
 * isShowLoad field pairs the showLoading call in initData with dismissLoading when a page finishes
 * or the screen is freed.
 */
package com.ellara.light.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;

/**
 * 网页：标题和地址来自Intent，intent_is_show_load为true时加载完成前显示加载框
 */
public class H5Activity extends StepActivity {

    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";
    public static final String INTENT_IS_SHOW_LOAD = "intent_is_show_load";

    WebView webView;
    boolean isShowLoad = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_h5);
    }

    @Override
    protected void initView() {
        webView = (WebView) generateFindViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lays the page out at its viewport width and zooms it
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页通知关闭
                if ("http://webview-back.example/".equals(url)) {
                    closeOpration();
                    // Returning true keeps the WebView from navigating to the close address
                    // itself.
                    return true;
                }
                // An app-scheme URL opens the deep-link screen and true blocks the load; any other
                // URL returns false and loads in this WebView.
                return AppComponentUtils.accessAppComponet(url, getActivity());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Without the flag no dialog was shown, so there is nothing to dismiss.
                if (isShowLoad) {
                    dismissLoading();
                }
            }
        });
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        // A missing title extra falls back to the app name; an empty string is kept as is.
        setTitle(title == null ? getString(R.string.app_name) : title);
        isShowLoad = getIntent().getBooleanExtra(INTENT_IS_SHOW_LOAD, false);
        String url = getIntent().getStringExtra(INTENT_EXTRA_URL);
        // A null or empty URL loads nothing and shows no dialog, which leaves a blank page.
        if (!TextUtils.isEmpty(url)) {
            if (isShowLoad) {
                showLoading("");
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no earlier page does the key go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void free() {
        // Dismisses the dialog in case the screen goes away before the page finished loading.
        if (isShowLoad) {
            dismissLoading();
        }
    }
}
