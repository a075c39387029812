/*
 * Shows the signed-in user's profile page: avatar with an optional frame, nickname, signature,
 * level, VIP badge, unread badges, a promotional image and an animated sign-in icon. Data comes in
 * through requests to LoginPageManager and MainPageManager, and the results arrive as EventBus
 * events on the main thread. Content, user-info and login events all end in showUserInfo, and
 * unread-count events end in refreshBadges. Two flags are shared between steps.
 * pendingResumeRefresh stops the first onResume after loadInitialData from asking for content a
 * second time. skipRefreshOnce lets one silent content request skip dismissing the dialog and
 * refresh indicator. The fragment registers on the bus in onCreate and unregisters in free().
 */
package com.ellara.light.mainpage.fragment.mine;

import bus.EventBusHelper;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.bean.UnreadCountBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.ChannelUtils;
import com.ellara.light.publicutils.UserUtils;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.LoginStateEvent;
import app.message.LoginEvent2;
import app.message.UserInfoEvent;
import app.message.MineContentEvent;
import app.message.UnreadCountEvent;

import app.result.NextChapterStateResult;
import app.result.VipResult;

import x.SaveSettingStore;

import app.input.AppUtils;
import app.input.LevelDrawables;

/***
 * 我的
 */
public class MineFragment extends StepOnInvisibleFragment {
    /**
     * Cached root view; createView reuses it, so the layout is inflated once per fragment instance
     * and later views bind to the same tree.
     */
    View rootView;
    private TextView unMessageBadge;  // 新消息
    private TextView feedbackBadge;   // 反馈
    TextView unBookListBadge;
    TextView taskTwoBadge;            // 任务2

    RefreshLayout refreshLayout;

    TextView levelText;
    TextView taskText;

    TextView nameText;
    TextView signatureText;

    LinearLayout walletLayout;
    LinearLayout historyLayout;
    RelativeLayout vipLayout;
    LinearLayout payBgLayout;
    LinearLayout nameLayout;

    RelativeLayout messageLayout;

    LinearLayout shareLayout;
    LinearLayout buyLayout;
    LinearLayout feedbackLayout;
    LinearLayout taskLayout;
    LinearLayout settingLayout;

    ImageView avatarImage;

    LinearLayout signInLayout;
    ImageView signInImage;

    TextView tvTwo;
    TextView tvThree;
    TextView tvFour;
    TextView tvShareToFriend;
    TextView tvFive;
    ImageView payBgImage;

    ImageView bgImage;

    ImageView bgTwoImage;

    ImageView vipBadgeImage;

    ImageView headBgImage;

    RelativeLayout headContainer;

    /**
     * Sum of reply, like and system counts from the last successful UnreadCountEvent; only its
     * sign matters to refreshBadges.
     */
    int unreadCount = 0;
    /**
     * Feedback count shown as text on feedbackBadge; reset to 0 when the guest view is shown.
     */
    int feedbackCount = 0;
    /**
     * Either 0 or 1, derived from AppUiHelper.savewMineTask(false); controls only the visibility
     * of taskTwoBadge.
     */
    int taskPending = 0;
    /**
     * True once the sign-in gif has been started; it guards shouldSkipMemoryCache so repeated
     * calls do not reload the gif, and stopSignGif and onInvisible reset it.
     */
    boolean signGifRunning = false;
    /**
     * Taken only from a successful MineContentEvent; showUserInfo and the avatar click read it, so
     * other events reuse whatever value was last stored.
     */
    boolean isVip = false;

    /**
     * Set after loadInitialData has already requested content, so the onResume that follows does
     * not request it again; onResume always clears it.
     */
    boolean pendingResumeRefresh = false;
    /**
     * Set by a NextChapterStateResult so that the next MineContentEvent leaves the progress dialog
     * and refresh indicator alone; that event consumes it.
     */
    boolean skipRefreshOnce = false;
    /**
     * Set to true after loadInitialData has run.
     */
    boolean dataLoaded = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and is undone in free(), so the @Subscribe handlers below
        // receive events for the whole time between those calls.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only when rootView is null keeps the earlier view tree, so field lookups and
        // image tags survive a view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {

        // Every field bound here is used later without a null check by refreshBadges,
        // loadInitialData and initListener, so these lookups must happen before those run.
        unBookListBadge = (TextView)rootView.findViewById(R.id.tv_mine_un_book_list_message);
        taskTwoBadge = (TextView)rootView.findViewById(R.id.tv_mine_task_two);

        walletLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_wallet);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_history);

        vipBadgeImage = (ImageView) rootView.findViewById(R.id.iv_head_is_vip);
        vipLayout = (RelativeLayout) rootView.findViewById(R.id.ll_mine_vip);

        payBgLayout = (LinearLayout) rootView.findViewById(R.id.rl_mine_pay_bg);
        payBgImage = (ImageView) rootView.findViewById(R.id.iv_mine_pay_bg);
        bgImage = (ImageView) rootView.findViewById(R.id.iv_mime_bg);
        bgTwoImage = (ImageView) rootView.findViewById(R.id.iv_mime_two_bg);

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

        nameLayout = (LinearLayout) rootView.findViewById(R.id.ll_name);

        levelText = (TextView) rootView.findViewById(R.id.tv_mine_leve);
        taskText = (TextView) rootView.findViewById(R.id.tv_mine_task);

        nameText = (TextView) rootView.findViewById(R.id.tv_mine_name);
        signatureText = (TextView) rootView.findViewById(R.id.tv_mine_content);

        messageLayout = (RelativeLayout) rootView.findViewById(R.id.ll_mine_my_message);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_to_share);
        buyLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_to_buy);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_to_software_setting);
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_feed_back);
        taskLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_task);

        avatarImage = (ImageView) rootView.findViewById(R.id.iv_head);

        signInLayout = (LinearLayout) rootView.findViewById(R.id.ll_mine_sign_in);
        signInImage = (ImageView) rootView.findViewById(R.id.iv_mine_sign_in);

        unMessageBadge = (TextView) rootView.findViewById(R.id.tv_mine_un_message);
        feedbackBadge = (TextView) rootView.findViewById(R.id.tv_mine_un_feed_back_message);

        tvTwo = (TextView) rootView.findViewById(R.id.tv_two);
        tvThree = (TextView) rootView.findViewById(R.id.tv_three);
        tvFour = (TextView) rootView.findViewById(R.id.tv_four);
        tvShareToFriend = (TextView) rootView.findViewById(R.id.tv_share_to_f);
        tvFive = (TextView) rootView.findViewById(R.id.tv_five);
        headBgImage = (ImageView) rootView.findViewById(R.id.iv_head_bg);
        headContainer = (RelativeLayout) rootView.findViewById(R.id.rl_iv_head);

    }

    /**
     * Switches the avatar container between two layouts. With a frame URL, the container is 50 dp
     * square, centred in its parent with no left margin, and the frame is loaded into headBgImage.
     * With an empty or null URL, it is 69 dp square with a 7.5 dp left margin, centred vertically
     * only, and the frame image is cleared.
     */
    private void updateHeadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (headContainer != null) {
                int targetSize = DensityUtils.dip2px(getActivity(), 50);
                // The same LayoutParams object is changed in place and set again, so any rule
                // added here stays until it is explicitly removed.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headContainer.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = targetSize;
                    layoutParams.height = targetSize;
                    layoutParams.leftMargin = 0;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headContainer.setLayoutParams(layoutParams);
                }
            }
            getBitmap(headBgImage, url, false);
        } else {
            if (headContainer != null) {
                int size = DensityUtils.dip2px(getActivity(), 69);
                int margin = DensityUtils.dip2px(getActivity(), 7.5f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headContainer.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = size;
                    layoutParams.height = size;
                    layoutParams.leftMargin = margin;
                    // addRule with a value of 0 removes CENTER_IN_PARENT; without this, the rule
                    // added for a framed avatar would keep the container centred after the frame
                    // is removed.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    headContainer.setLayoutParams(layoutParams);
                }
            }

            if (headBgImage != null) {
                // Resource id 0 clears the frame image so no old frame stays around the plain
                // avatar.
                headBgImage.setImageResource(0);
            }
        }
    }

    /**
     * Starts the sign-in animation unless signGifRunning says it is already running. An existing
     * GifDrawable is resumed in place. With no drawable, Glide clears the view and loads the gif
     * resource again. The flag is set at once, before the asynchronous load finishes, so calls
     * from both lazyLoad and onResume start only one load.
     */
    private void shouldSkipMemoryCache() {
        if (!signGifRunning && signInImage != null) {
            GifDrawable gifDrawable = (GifDrawable) signInImage.getDrawable();
            if (gifDrawable != null) {
                if (!gifDrawable.isRunning()) {
                    gifDrawable.start();
                }
            } else {
                // Clearing first cancels any pending Glide request on this view, so the new gif
                // load is not replaced by an older one.
                GlideHelper.with(MineFragment.this.getActivity()).clear(signInImage);
                GlideHelper.with(MineFragment.this.getActivity()).asGif().load(R.drawable.mine_sign_on).into(signInImage);
            }
            signGifRunning = true;
        }
    }

    /**
     * Stops the animation but keeps the drawable in the view, so the next shouldSkipMemoryCache
     * call can resume it without loading it again.
     */
    private void stopSignGif() {
        if (signInImage != null) {
            GifDrawable gifDrawable = (GifDrawable) signInImage.getDrawable();
            if (gifDrawable != null && gifDrawable.isRunning()) {
                gifDrawable.stop();
            }
            signGifRunning = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the gif and clears signGifRunning; onResume then starts it again through
        // shouldSkipMemoryCache.
        stopSignGif();
    }

    /**
     * Updates the three badges from the counters. The message badge shows only a red background
     * and no count. Its text is cleared only when hiding it.
     */
    private void refreshBadges() {
        if (unreadCount > 0) {
            unMessageBadge.setBackgroundResource(R.drawable.btn_red_round);
            unMessageBadge.setVisibility(View.VISIBLE);
        } else {
            unMessageBadge.setBackgroundResource(0);
            unMessageBadge.setText("");
            unMessageBadge.setVisibility(View.GONE);
        }

        if (feedbackCount > 0) {
            feedbackBadge.setBackgroundResource(R.drawable.btn_red_round);
            // Counts above 9 are shown bare, and one-digit counts get a space on each side: 5
            // becomes " 5 " and 12 becomes "12".
            feedbackBadge.setText(feedbackCount > 9 ? feedbackCount + "" : " " + feedbackCount + " ");
            feedbackBadge.setVisibility(View.VISIBLE);
        } else {
            feedbackBadge.setBackgroundResource(0);
            feedbackBadge.setText("");
            feedbackBadge.setVisibility(View.GONE);
        }

        if (taskPending > 0) {
            taskTwoBadge.setVisibility(View.VISIBLE);
        } else {
            taskTwoBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // The loaded flag is the first of the two conditions lazyLoad checks. If the fragment is
        // not visible yet, nothing loads here, and lazyLoad has to run again once userVisible is
        // true.
        loaded = true;
        lazyLoad();
    }

    /**
     * Sets up the page, checks the login state and starts the first requests. Each lazyLoad call
     * that passes its check runs all of this again, including the network requests.
     */
    private void loadInitialData() {
        AppUiHelper.setTextViewSize(nameText);
        // Pull-to-refresh and load-more are both turned off, so the refresh and load-more
        // listeners in initListener fire only if these are enabled again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        GlideHelper.with(this)
                .load(R.drawable.mine_invalid_name_bg)
                .into(bgImage);
        GlideHelper.with(this)
                .load(R.drawable.bg_yinying_bg)
                .into(bgTwoImage);

        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Online: the cached nickname is shown at once, a progress dialog opens, and mine content
        // is requested; the MineContentEvent handler closes the dialog. Offline: the guest view is
        // drawn through showUserInfo(null).
        UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean loginUserBean) {
                try {
                    if (loginUserBean != null) {
                        nameText.setText(loginUserBean.getNickname());
                    }
                    // Exceptions from showing the dialog or starting the request are caught and
                    // passed to AppUiHelper.getException, so a failure here does not stop the rest
                    // of loadInitialData.
                    MineFragment.this.showOprationDialogFragment("");
                    LoginPageManager.getInstance().doGetMineContent(MineFragment.this.getActivity());
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                return null;
            }

            @Override
            public void onUserOffline() {
                showUserInfo(null);
            }
        });
        // Marks that content has already been requested, so the next onResume skips its own
        // request.
        pendingResumeRefresh = true;
        refreshBadges();
        dataLoaded = true;
        // Shows the stored promotional image first. The view tag keeps the last loaded URL, so the
        // same URL is not loaded twice. A fresh image is then requested with doGetMainImg.
        Announcement bean_new = SaveSettingStore.querySetting("setting_main_img_one");
        if (bean_new != null && !TextUtils.isEmpty(bean_new.getContent())) {
            Object tag = payBgImage.getTag(R.id.show_img_two);
            if (!bean_new.getContent().equals(tag)) {
                getBitmapMineTwo(payBgImage, bean_new.getContent());
                payBgImage.setTag(R.id.show_img_two, bean_new.getContent());
            }
        }
        MainPageManager.getInstance().doGetMainImg(getActivity(), "");
    }



    /***
     * 获取图片新的
     */
    public void getBitmapMineTwo(ImageView imageView, String strUrl) {
        try {
            RequestOptions sharedOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.bg_loading)
                    .error(R.drawable.bg_loading)
                    .fitCenter().skipMemoryCache(false);

            sharedOptions = sharedOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmapMineTwo(imageView, strUrl, sharedOptions);
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Loads strUrl into imageView with the given options. A URL containing "http" is loaded
     * through the GlideUrl from AppUtils.buildGlideUrl when that is non-null; otherwise the plain
     * string is the model. A null strUrl throws inside the try, and the exception is logged
     * instead of propagating. An OutOfMemoryError is swallowed here.
     */
    public void getBitmapMineTwo(ImageView imageView, String strUrl, RequestOptions sharedOptions) {
        try {
            boolean isRemote = false;
            if (strUrl.contains("http") || strUrl.contains("https")) {
                isRemote = true;
            }
            GlideUrl glideUrl = AppUtils.buildGlideUrl(strUrl);
            Object instance = isRemote && glideUrl != null ? glideUrl : (Object) strUrl;

            GlideHelper.with(getContext())
                    .load(instance)
                    .apply(sharedOptions)
                    .listener(new com.bumptech.glide.request.RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure as usual, so the error
                            // drawable from the options is shown.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {

                            // The raw listener passes the resource as a Drawable to the typed
                            // overload below; that overload returns false, so Glide places the
                            // image into the view itself.
                            return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                           return false;
                        }
                    })
                    .into(imageView);

        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * No Handler messages are handled on this page.
     */
    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Wires every tap target. Wallet, the vipLayout entry (which opens the book list), share,
     * avatar, name and signature check the login state first and send offline users to login. The
     * exception is nameLayout, which does nothing when offline. History, pay image, sign-in,
     * tasks, feedback, settings, buy and messages open with no login check.
     */
    @Override
    protected void initListener() {

        //钱包
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        // Wallet opens only when the callback supplies a non-null user bean;
                        // online with a null bean, the tap does nothing.
                        if (loginUserBean != null) {
                            AppUiHelper.toMineWalletActivity(getActivity());
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });
            }
        });

        //浏览历史
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toDiscoverActivity(getActivity());
            }
        });

        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        if (loginUserBean != null) {
                            AppUiHelper.toMyBookListActivity(getActivity());
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });
            }
        });

        //开通VIP
        payBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toToPayMonthListActivity(getActivity(), "");
            }
        });

        //修改个人信息
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        if (loginUserBean != null) {
                            AppUiHelper.toMineContentActivity(getActivity());
                        }
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                    }
                });

            }
        });

        signInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineSignToInDialogActivity(getActivity());
            }
        });

        taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineAllTaskActivity(getActivity(), 0);
            }
        });

        //分享
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        // Share, unlike wallet, does not check the bean, so any online state opens
                        // it.
                        AppUiHelper.toShareToFriendActivity(getActivity());
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });


            }
        });

        //反馈意见
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toFeedbackActivity(getActivity());
            }
        });

        //软件设置
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toSoftwareSettingActivity(getActivity());
            }
        });

        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toRechargeActivity(getActivity(), 1);
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator started by this pull is closed by finishRefresh in the
                // MineContentEvent handler.
                LoginPageManager.getInstance().doGetMineContent(getActivity());
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more has no content to fetch, so the footer is finished at once.
                refreshLayout.finishLoadmore();
            }
        });
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toMineGetAllMessageListActivity(getActivity());
            }
        });

        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        // Passes the isVip value from the last MineContentEvent; before any such
                        // event it is false.
                        AppUiHelper.toSettingMineContentActivity(getActivity(), isVip);
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });

            }
        });

        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online users get no action from tapping the nickname; only offline users are
                // sent to login. The signature handler below does the same.
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });
            }
        });

        signatureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });
            }
        });

    }

    @Override
    public void free() {
        // Unregisters the subscriptions made in onCreate; without it, the bus keeps calling this
        // fragment.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent bookChapterContentEvent) {
        // A successful event resets the page to the guest view, which also zeroes the counters and
        // hides the badges.
        if (bookChapterContentEvent != null && bookChapterContentEvent.isSuccess()) {

            showUserInfo((LoginUserBean) null);
        }
    }

    /**
     * Draws the user view, or the guest view when bean is null. A non-null bean sets the VIP badge
     * from isVip, the level background from its level, the name, the signature, the avatar (loaded
     * only if its URL differs from the stored tag) and the frame layout. A null bean shows fixed
     * guest texts and a default avatar, hides the level, zeroes all three counters, refreshes the
     * badges and removes the frame.
     */
    private void showUserInfo(LoginUserBean bean) {
        if (bean != null) {
            vipBadgeImage.setVisibility(isVip ? View.VISIBLE : View.GONE);

            levelText.setVisibility(View.VISIBLE);

            levelText.setBackgroundResource(LevelDrawables.getLevelDrawable(bean.getLvl()));
            nameText.setText(bean.getNickname());
            signatureText.setText(bean.getSignature());
            // The tag under R.id.show_img_two holds the last avatar URL, so repeated events with
            // the same avatar do not reload the image.
            Object tag = avatarImage.getTag(R.id.show_img_two);
            if (!bean.getAvatar().equals(tag)) {
                getBitmap(avatarImage, bean.getAvatar(), 60, 0, 0);
                avatarImage.setTag(R.id.show_img_two, bean.getAvatar());
            }
            updateHeadImage(bean.getVip_widgeturl());
        } else {
            vipBadgeImage.setVisibility(View.GONE);

            nameText.setText("\u70b9\u6211\u767b\u5f55");
            signatureText.setText("\u767b\u5f55\u53ef\u9886\u53d6\u798f\u5229\u54e6\uff5e");
            Object tag = avatarImage.getTag(R.id.show_img_two);
            String netUrl = "https://avatar.cdn.example/default.png-s60";
            if (!netUrl.equals(tag)) {
                getBitmap(avatarImage, "https://avatar.cdn.example/default.png-s60", 60, 0, 0);
                avatarImage.setTag(R.id.show_img_two, netUrl);
            }
            levelText.setVisibility(View.GONE);
            // Counters are zeroed before refreshBadges so no unread badges stay visible in the
            // guest view.
            unreadCount = 0;
            feedbackCount = 0;
            taskPending = 0;
            refreshBadges();
            updateHeadImage(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 bookChapterContentEvent) {
        if (bookChapterContentEvent != null) {
            // The dialog is closed and the message shown for any non-null event, success or not;
            // only success updates the view.
            MineFragment.this.cancelOprationDialogFragment();
            showMsg(bookChapterContentEvent.getMessage());
            if (bookChapterContentEvent != null && bookChapterContentEvent.isSuccess()) {

                showUserInfo(bookChapterContentEvent.getLoginUserBean());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent bookChapterContentEvent) {
        // This handler closes the dialog before the null check, so even a null event dismisses it.
        MineFragment.this.cancelOprationDialogFragment();
        if (bookChapterContentEvent != null) {

            showMsg(bookChapterContentEvent.getMessage());
            if (bookChapterContentEvent != null && bookChapterContentEvent.isSuccess()) {
                showUserInfo(bookChapterContentEvent.getLoginUserBean());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineContentEvent bookChapterContentEvent) {
        // A pending skip is consumed by exactly one event. That event updates the data, but the
        // dialog and refresh indicator stay as they are. Every other event closes both.
        if (skipRefreshOnce) {
            skipRefreshOnce = false;
        } else {
            MineFragment.this.cancelOprationDialogFragment();
            refreshLayout.finishRefresh();
        }
        if (bookChapterContentEvent != null) {
            showMsg(bookChapterContentEvent.getMessage());
            if (bookChapterContentEvent != null && bookChapterContentEvent.isSuccess()) {

                LoginUserBean loginUserBean = bookChapterContentEvent.getLoginUserBean();
                // isVip is stored before showUserInfo so the VIP badge reflects this response.
                isVip = bookChapterContentEvent.isIs_VIP();
                showUserInfo(loginUserBean);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the sign-in gif that onPause stopped.
        shouldSkipMemoryCache();
        // Trace: loadInitialData sets pendingResumeRefresh to true, and the next onResume skips
        // the request and clears the flag; later resumes request content again when the page is
        // visible and online.
        if (!pendingResumeRefresh && userVisible) {
            UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                @Override
                public String onUserOnline(LoginUserBean loginUserBean) {
                    LoginPageManager.getInstance().doGetMineContent(getActivity());
                    return null;
                }

                @Override
                public void onUserOffline() {
                }
            });
        }
        pendingResumeRefresh = false;
        // Unread counts are requested on every resume, visible or not; the results arrive as
        // UnreadCountEvent.
        LoginPageManager.getInstance().doUnreadCount(getActivity());
        if (userVisible) {
            MainPageManager.getInstance().doGetMainImg(getActivity(), "");
        }
    }

    /**
     * Builds the badge counters from a successful result with a non-null bean. Example: reply 2,
     * like 3 and a system count of 1 give unreadCount 6, which shows the message badge. A feedback
     * count of 12 is shown as "12". The task badge shows when savewMineTask(false) returns false.
     * Failed results and null beans change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.isSuccess()) {
                UnreadCountBean unreadCountBean = messageEvent.getLoginUserBean();
                if (unreadCountBean != null) {
                    int commentCount = unreadCountBean.getReply();
                    int likeCount = unreadCountBean.getLike();
                    int messageCount = ChannelUtils.system(unreadCountBean,false);
                    int infoCount = unreadCountBean.getFeedback();

                    boolean hasTaskRed = !AppUiHelper.savewMineTask(false);

                    unreadCount = commentCount + likeCount + messageCount;
                    feedbackCount = infoCount;
                    taskPending = hasTaskRed ? 1 : 0;

                    refreshBadges();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NextChapterStateResult nextChapterBean) {
        if (nextChapterBean != null && nextChapterBean.isSuccess()) {
            // The flag is set before the request, so the MineContentEvent it produces does not
            // close a dialog or refresh indicator that this request never opened.
            skipRefreshOnce = true;
            LoginPageManager.getInstance().doGetMineContent(getActivity());
        }
    }

    /**
     * Replaces the promotional image only when isHasNet reports a connection and the URL differs
     * from the last one loaded. The URL is stored in the same tag that loadInitialData checks, so
     * the two paths do not load the same image twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VipResult vipResult) {
        if (vipResult != null) {
            //判断图片是否一致
            if (isHasNet(getActivity())) {
                Object tag = payBgImage.getTag(R.id.show_img_two);
                if (!vipResult.getVip_one().equals(tag)) {
                    getBitmapMineTwo(payBgImage, vipResult.getVip_one());
                    payBgImage.setTag(R.id.show_img_two, vipResult.getVip_one());
                }
            }
        }
    }

    @Override
    public void lazyLoad() {
        // Runs only after initData has set loaded and while the page is visible, so setup waits
        // for both conditions.
        if (loaded && userVisible) {
            shouldSkipMemoryCache();
            loadInitialData();
        }
    }

    @Override
    public void onInvisible() {
        // Clears the gif through Glide rather than only stopping it, and resets the flag, so the
        // next shouldSkipMemoryCache call restarts the animation.
        if (signInImage != null) {
            GlideHelper.with(getActivity()).clear(signInImage);
            signGifRunning = false;
        }
    }
}
