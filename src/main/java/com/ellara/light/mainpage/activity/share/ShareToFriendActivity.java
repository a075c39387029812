/*
 * Shows a bottom-anchored share panel over a dimmed full-screen window and sends the content
 * passed in the intent extras to Weibo, WeChat chat, WeChat moments, QQ or Qzone. initData reads
 * the extras and builds the QQ and WeChat helpers; each button in onClick calls one platform
 * method. Results come back three ways: QQ and Qzone through inline ShareCallback objects, Weibo
 * through this activity's WbShareCallback methods fed by onNewIntent or onActivityResult, and
 * WeChat through an EventBus StatusCodeResult. Every outcome path ends in hideShareMenu, which
 * animates the panel out and then closes the activity; successes are also logged through
 * recordShare.
 */
package com.ellara.light.mainpage.activity.share;

import bus.EventBusHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.openapi.QQShareHelper;
import com.ellara.light.openapi.ShareCallback;
import com.ellara.light.openapi.WeChatShareHelper;
import com.ellara.light.publicutils.AppUiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConfig;
import app.result.StatusCodeResult;

/**
 * 分享到好友
 */
public class ShareToFriendActivity extends StepNoSetBarBgActivity implements View.OnClickListener, WbShareCallback {
    /**
     * Intent extra keys that callers fill; when the name extra is non-empty, initData replaces the
     * subtitle text with a sentence built around the name.
     */
    public static final String INTENT_EXTRA_NAME = "intent_extra_name";// 分享的名字
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";// 分享的标题
    public static final String INTENT_EXTRA_URL = "intent_extra_url";// 分享的链接
    public static final String INTENT_EXTRA_IMGURL = "intent_extra_imgurl";// 分享的封面
    public static final String INTENT_EXTRA_TEXT = "intent_extra_text";// 分享的小标题
    public static final String INTENT_EXTRA_ID = "intent_extra_id";// 分享的id
    /**
     * Platform labels passed to recordShare as the logged share type.
     */
    public static final String INTENT_QQ = "qq";
    public static final String INTENT_QZONE = "qzone";
    public static final String INTENT_WEIBO = "weibo";
    /**
     * Besides labelling WeChat shares, getShowUrl replaces every occurrence of this text in a URL
     * with OTHER_MARK for the non-WeChat platforms.
     */
    public static final String WX_MARK = "wechat";
    public static final String OTHER_MARK = "captcha";
    public static final String INTENT_WECHAT_FRIENDS = "wechat_friends";
    public static final String INTENT_WECHAT_SNS = "wechat_sns";
    public static final String INTENT_CARTOON_NAME = "comicinfo";
    public static final String INTENT_CARTOON_BUTTON_NAME = "comicview";
    public static final String INTENT_SPECIAL_NAME = "zhuanti";
    public static final String INTENT_NOVEL_NAME = "novelinfo";
    public static final String INTENT_NEW_NAME = "article";
    public static final String INTENT_SETTING_NAME = "setting";
    private LinearLayout shareLayout; // 分享板块
    private RelativeLayout mainLayout; // 这整个界面的主要背景，点击可隐藏分享板块,黑色透明
    private TextView weiboView, qzoneView, qqView, wechatView, wechatFriendsView, backView;
    private QQShareHelper qqShareHelper; // qq分享
    private WbShareHandler weiboShareHandler;
    private WeChatShareHelper weixinShareHelper; // 微信分享
    /**
     * Filled in initData from the intent; shareText is then overwritten by getStringExtra, so it
     * is null when the extra is absent and no name was given.
     */
    private String shareName, shareTitle, shareImgUrl, shareUrl, shareText = "", shareId;
    /**
     * True while the slide-out animation runs, so repeated taps, callbacks or low-memory calls
     * start only one close animation.
     */
    private boolean isHiding = false;
    /**
     * 0 for WeChat chat, 1 for WeChat moments; set by onClick before sharing and read later by
     * onEventMainThread to pick the logged label.
     */
    int shareType = 0;

    @Override
    public void onClick(View v) {
        // shareType must be set before the WeChat call, because the result arrives later as an
        // event that only this field can tie back to the target.
        switch (v.getId()) {
            case R.id.img_share_wei_bo: // 分享到微博
                shareWeibo();
                break;
            case R.id.img_share_we_chat: // 分享到微信
                shareType = 0;
                shareWechat();
                break;
            case R.id.img_share_we_chat_friend: // 分享到朋友圈
                shareType = 1;
                shareWechatFriends();
                break;
            case R.id.img_share_zone: // 分享到空间
                shareQzone();
                break;
            case R.id.img_share_qq: // 分享到腾讯QQ
                shareQQ();
                break;
            case R.id.tv_share_back:
                closeOpration();
                break;
            case R.id.layout_main:
                onMainLayoutClick();
                break;
            default:
                break;
        }
    }

    /**
     * Registers for the WeChat result events; free() removes the registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSliding(false);
        EventBusHelper.register(this);
    }

    /**
     * 初始化窗体
     */
    @Override
    protected void initWindow() {
        // The window is stretched to full width and height, so the dimmed layout_main covers the
        // whole screen and taps outside the panel reach onMainLayoutClick.
        setContentView(R.layout.activity_share_to_friend);
        try {
            Window window = getWindow();
            //窗体贴底显示
            window.setGravity(Gravity.BOTTOM);
            //窗体宽高铺满
            WindowManager.LayoutParams params;
            params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        mainLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);
        shareLayout = (LinearLayout) generateFindViewById(R.id.layout_share);
        weiboView = (TextView) generateFindViewById(R.id.img_share_wei_bo);
        qqView = (TextView) generateFindViewById(R.id.img_share_qq);
        wechatFriendsView = (TextView) generateFindViewById(R.id.img_share_we_chat_friend);
        qzoneView = (TextView) generateFindViewById(R.id.img_share_zone);
        wechatView = (TextView) generateFindViewById(R.id.img_share_we_chat);
        backView = (TextView) generateFindViewById(R.id.tv_share_back);
    }

    @Override
    protected void initData() {
        // Starts the slide-in before the extras are read; the panel becomes visible and the
        // background dims only when the animation ends.
        showShareMenu(); // 显示菜单动画
        shareName = getIntent().getStringExtra(INTENT_EXTRA_NAME);// 分享的名字
        shareTitle = getIntent().getStringExtra(INTENT_EXTRA_TITLE);// 分享的标题
        shareImgUrl = getIntent().getStringExtra(INTENT_EXTRA_IMGURL);// 分享的封面
        shareUrl = getIntent().getStringExtra(INTENT_EXTRA_URL);// 分享的链接
        shareText = getIntent().getStringExtra(INTENT_EXTRA_TEXT);// 分享的小标题
        shareId = getIntent().getStringExtra(INTENT_EXTRA_ID);// 分享的id
        // Example: a name of ABC gives a promotional sentence containing 《ABC》, discarding any
        // subtitle from the intent.
        if (!TextUtils.isEmpty(shareName)) {
            shareText = "《" + shareName + "》这部漫画好看好玩到爆，我特别喜欢，跟我一起一直看吧！";
        }
        // Both helpers get the activity's default handler; QQ sharing is also prepared here, while
        // Weibo is set up only when its button is tapped.
        qqShareHelper = new QQShareHelper(getActivity(), getDefaultHandler());// QQ分享
        qqShareHelper.prepareShare();
        weixinShareHelper = new WeChatShareHelper(getActivity(), getDefaultHandler()); // 微信分享
    }


    /**
     * Installs the Weibo SDK with the app key, redirect URL and scope list, then creates and
     * registers a new share handler; it runs on every Weibo tap, replacing the previous handler.
     * Any exception is reported and the share continues with whatever handler is left.
     */
    private void registerWeibo() {
        try {
            WbSdk.install(getActivity(), new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://m.comicapp.example",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
            weiboShareHandler = new WbShareHandler(this);
            weiboShareHandler.registerApp();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * 显示分享板块动画
     */
    private void showShareMenu() {
        try {
            Animation menuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
            menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dimming is applied only after the slide-in completes, so the panel and the
                    // half-transparent background appear together.
                    mainLayout.setBackgroundResource(R.color.common_half_transparent);
                    shareLayout.setVisibility(View.VISIBLE);
                }
            });
            shareLayout.startAnimation(menuAnimation);// 分享板块上下动画
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 隐藏分享界面，但是动画执行完成后关闭activity
     */
    private void hideShareMenu() {
        try {
            // Returns at once when a hide is already running, so a second close never stacks
            // another animation or finishes the activity twice.
            if (isHiding) {
                return;
            }
            Animation menuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
            menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isHiding = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the slide-out the activity is finished through the base close, then
                    // the main layout is hidden so it does not remain on screen while the activity
                    // goes away.
                    isHiding = false;
                    closeBase();
                    if (mainLayout != null) {
                        mainLayout.setVisibility(View.GONE);
                    }
                }
            });
            shareLayout.startAnimation(menuAnimation);// 分享板块上下动画
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void closeOpration() {
        hideShareMenu();
    }

    /**
     * Calls the base close directly, skipping the animated override; only the end of the hide
     * animation uses it.
     */
    private void closeBase() {
        super.closeOpration();
    }

    @Override
    protected void setClickListeners() {
        mainLayout.setOnClickListener(this);
        // The panel also gets this listener, so taps on its empty area are consumed and fall into
        // the default branch instead of reaching layout_main and closing.
        shareLayout.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        wechatFriendsView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void free() {
        // Balances the EventBus registration made in onCreate.
        EventBusHelper.unregister(this);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    private void onMainLayoutClick() {
        hideShareMenu();
    }

    /**
     * 分享到微博
     */
    private void shareWeibo() {
        // The handler has to be registered before share2Weibo uses it; the URL gets the non-WeChat
        // rewrite.
        registerWeibo();
        share2Weibo(getActivity(), shareTitle, shareImgUrl, getShowUrl(shareUrl, false), shareText);
    }

    /**
     * Returns the bitmap of a BitmapDrawable; for any other drawable type the cast fails, the
     * error is reported and null is returned.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } catch (Exception e) {// 如果传入的是矢量图，则会报错
            AppUiHelper.getException(e);
        }
        return bitmap;
    }

    /**
     * Sends one message that holds both a webpage card and plain text. The card's thumbnail comes
     * from a bundled drawable rather than from imgLink, and its link and default text are url and
     * text. Only a missing resource is caught here.
     */
    public void share2Weibo(Activity activity, String title, String imgLink, String url, String text) {
        try {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化一个WeiboMultiMessage对象

            WebpageObject mediaObject = new WebpageObject();
            // Each card gets a fresh GUID as its identifier.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = text;

            // 设置 Bitmap 类型的图片到网页对象里
            mediaObject.setThumbImage(drawableToBitmap(activity.getResources().getDrawable(R.drawable.ic_share_launcher_two)));
            mediaObject.actionUrl = url;
            mediaObject.defaultText = text;
            weiboMessage.mediaObject = mediaObject;
            TextObject textObject = new TextObject();
            textObject.text = text;
            weiboMessage.textObject = textObject;
            weiboShareHandler.shareMessage(weiboMessage, false);// 发送请求消息到微博，唤起微博分享界面
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    private void shareQQ() {
        // Success, error and cancel all close the panel; only success is logged.
        qqShareHelper.share2QQ(getActivity(), shareTitle, shareImgUrl, getShowUrl(shareUrl, false), shareText, new ShareCallback() {
            @Override
            public void onSuccess(Bundle result) {
                recordShare(INTENT_QQ);
                hideShareMenu();
            }

            @Override
            public void onError(Bundle result) {
                hideShareMenu();
            }

            @Override
            public void onCancel(Bundle result) {
                hideShareMenu();
            }
        });
    }

    /**
     * The Answers custom event is sent only in release builds, with the platform label as the type
     * attribute.
     */
    private void logShareEvent(String type) {
        try {
            if (AppConfig.RELEASE) {
                Answers.getInstance().logCustom(new CustomEvent(
                        "share_invite_register")
                        .putCustomAttribute("type==", type)

                );
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    private void shareWechatFriends() {
        // No callback is passed; the WeChat result comes back through onEventMainThread, which
        // uses shareType to tell moments from chat.
        weixinShareHelper.share2Weixin(true, getActivity(), shareTitle, shareImgUrl, getShowUrl(shareUrl, true), shareText, null);
    }

    private void shareQzone() {
        qqShareHelper.share2QQZone(getActivity(), shareTitle, shareImgUrl, getShowUrl(shareUrl, false), shareText, new ShareCallback() {
            @Override
            public void onSuccess(Bundle result) {
                recordShare(INTENT_QZONE);
                hideShareMenu();
            }

            @Override
            public void onError(Bundle result) {
                hideShareMenu();
            }

            @Override
            public void onCancel(Bundle result) {
                hideShareMenu();
            }
        });
    }

    private void shareWechat() {
        weixinShareHelper.share2Weixin(false, getActivity(), shareTitle, shareImgUrl, getShowUrl(shareUrl, true), shareText, null);
    }

    /**
     * Non-WeChat targets get the text swap, so a URL containing wechat comes back with captcha in
     * its place; WeChat targets get the URL unchanged. A null URL throws inside the try and is
     * returned as null.
     */
    public String getShowUrl(String showUrl, boolean isWechat) {
        try {
            if(!isWechat){
                showUrl = showUrl.replaceAll(WX_MARK, OTHER_MARK);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return showUrl;
    }

    /**
     * 处理微博分享回调
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Weibo share results can arrive as a new intent on this activity; they are forwarded to
        // the handler, which calls onWbShareSuccess, onWbShareCancel or onWbShareFail.
        try {
            super.onNewIntent(intent);
            if (weiboShareHandler != null && intent != null) {
                weiboShareHandler.doResultIntent(intent, this);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results are forwarded first, then Weibo's, each in its own guard so a failure in one
        // does not block the other; super is called whether or not either step throws.
        try {
            if (qqShareHelper != null) {
                qqShareHelper.onActivityResult(requestCode, resultCode, data);
            }
            try {
                if (weiboShareHandler != null && data != null) {
                    weiboShareHandler.doResultIntent(data, this);
                }
            } catch (NullPointerException e) {
                AppUiHelper.getException(e);
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusCodeResult statusCodeResult) {
        try {
            if (statusCodeResult != null && statusCodeResult.getMark() == 1) {
                if (statusCodeResult.getStatus() == 0) {
                    recordShare(shareType == 0 ? WX_MARK : INTENT_WECHAT_FRIENDS);
                }
                hideShareMenu();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 记录分享的结果
     */
    private void recordShare(String type) {
        // Logging happens before the id check, so shares with id -1 are still logged.
        logShareEvent(type);
        if (shareId.equals("-1")) {
            return;
        }
    }

    @Override
    public void onWbShareSuccess() {
        recordShare(INTENT_WEIBO);
        hideShareMenu();
    }

    @Override
    public void onWbShareCancel() {
        showMsg("取消分享");
        hideShareMenu();
    }

    @Override
    public void onWbShareFail() {
        showMsg("分享失败");
        hideShareMenu();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
}
