/*
 * Runs the comic reader screen, which shows a chapter's images either as a vertical zoomable list
 * (ZoomListView with HorImageAdapter) or as a page-by-page pager (HackyViewPager with
 * CartoonViewPageReadImgAdapter), chosen by isShowListview in verReadModel. Most layout, loading
 * and button work is handed to CartoonReadHelper, CartoonReadBtnListenerHelper and
 * ReadModelHelper, which read and write this activity's fields directly. User actions such as
 * like, collect and post fire requests through MainPageManager or AllCommentManager, and the
 * replies arrive later as EventBus events on the main thread, where the onEventMainThread
 * overloads match them by their name tag and update state and views. Receivers for time and
 * battery live from onCreate to onDestroy, while the network receiver and the helper's service
 * binding are tied to onResume and onPause.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.light.mainpage.activity.ad.AdBeanUtils;
import com.ellara.light.mainpage.adapter.CartoonViewPageReadImgAdapter;
import com.ellara.light.mainpage.adapter.MainCartoonReadColorListAdapter;
import com.ellara.light.mainpage.adapter.HorImageAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.bean.BulletComment;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.ReadColorBean;
import com.ellara.light.mainpage.bean.ChapterInfo;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.seekbar.IndicatorSeekBar;
import com.ellara.light.mainpage.view.CollectDialog;
import com.ellara.light.mainpage.view.DanmakuViewTwo;
import com.ellara.light.mainpage.view.ZoomListView;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.netutil.NetWorkStateReceiver;
import com.ellara.light.publicviews.HackyViewPager;

import bus.AppEventBus;
import dao.UserDao;
import app.result.BulletShowResult;
import app.result.CartoonDetailChapterResult;
import app.result.CartoonDetailCommentResult;
import app.result.ChapterClickReadResult;
import app.result.ChapterIdResult;
import app.result.CodeResult;
import app.result.IntegerListBackupResult;
import app.result.IntegerListResult;
import event.JsonConverter;
import app.result.NameResult;
import app.result.NameResult3;
import app.result.NetStatResult;
import app.result.ShowContinueResult;
import app.result.ShowModelPageResult;
import app.result.StatResult;
import app.message.LoginEvent2;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import share.ShareHelper;
import app.input.ImageCacheManager;
import app.input.PraiseCache;
import app.input.TimeUtils;
import x.ReadHistoryStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 漫画阅读页面
 */
public class CartoonReadActivity extends StepNoSetBarBgActivity implements
        BaseRecyclerViewAdapter.OnItemClickListener {
    /**
     * Matched against the result code, not the request code, in onActivityResult; a returning
     * screen must set result code 30 for its RESULT extra to be read.
     */
    public static final int BUY_PAGE = 30;
    public static final String IS_FROM_UPDATE = "is_from_update";

    /**
     * The like and unlike requests carry one of these two tags, and the CartoonDetailChapterResult
     * handler compares the reply's name against them to pick the add or delete branch.
     */
    public static final String CARTOONDETAILSTWOACTIVITYLIKEDEL = "CartoonReadActivityLikeDel";
    public static final String CARTOONDETAILSTWOACTIVITYLIKEADD = "CartoonReadActivityLikeAdd";
    /**
     * Filter tag for chapter, post and bullet replies; with "add" or "del" appended it also tags
     * the collect and uncollect requests, so each reply handler can drop replies meant for other
     * screens.
     */
    public static final String CARTOONREADACTIVITY = "CartoonReadActivity";

    public static final String
            TO_CHAPTER_ID = "to_chapter_id", TO_CARTOON_ID = "to_cartoon_id",
            TO_PAY_MONTH_COMICID = "to_pay_month_comicid",
            IS_CONTINUE = "is_continue",IS_FROM  = "is_from";
    /**
     * Visible and given an adapter only while isShowListview is false; verReadModel hides it in
     * list mode.
     */
    protected HackyViewPager viewPager;
    public TextView
            tv_read_img_roll_mark, tv_read_img_left_or_right_mark, tv_read_img_left_or_right_mark_img, tv_read_img_collect, tv_read_img_collect_img,
            tv_read_img_share , tv_read_img_set, txtcenter_menu, txtleft_main, txtright_main, tv_tv_read_img_roll_mark_img;

    LinearLayout llSet, llSeek;
    SeekBar seekBar;
    IndicatorSeekBar seekbarNumber,seekbarNumberTwo;
    View viewMask;
    /**
     * Visible and given listAdapter only while isShowListview is true; the list and pager never
     * show at once.
     */
    public ZoomListView zoomListView;
    int pageIndex = 0;
    CartoonViewPageReadImgAdapter pageAdapter;
    HorImageAdapter listAdapter;
    TextView tvPageNum;
    RelativeLayout rlTop, rlMenu, rlBottom, rlNext;
    LinearLayout llLeft, llRight;
    public ImageView tv_read_img_old_chapter, tv_read_img_next_chapter;

    private boolean smoothScroll = false;
    int isFromId =0;
    boolean pendingFirstLoad = false;

    /**
     * One shared list of image rows: both adapters receive this same reference, and the tap and
     * paging helpers are passed it too, so edits here show up in whichever adapter is live after a
     * refresh.
     */
    public List<ChapterImageBean> cartoonReadImgBeanList = new ArrayList<>();

    /**
     * isShowListview defaults to list mode and is read by nearly every reply handler to decide
     * which adapter to touch; is_long, when true, forces refreshScroll to treat the scroll flag as
     * true.
     */
    public boolean isShowListview = true, is_long = false;
    boolean isContinue = false;
    public boolean isShowGuidance;
    /**
     * These maps start empty here; whatever they hold when setDM or setDMAddPost runs is handed to
     * the matching danmaku context as its line limits.
     */
    HashMap<Integer, Integer> maxLinesPost = new HashMap<>(), maxLines = new HashMap<>();
    /**
     * Overlap settings for the two danmaku contexts, one map per view, so the main and post views
     * can be tuned apart.
     */
    HashMap<Integer, Boolean> overlapRules = new HashMap<>();
    HashMap<Integer, Boolean> overlapRulesPost = new HashMap<>();
    /**
     * isFirst guards the danmaku resume in onResume and the early close when a purchase screen
     * returns with RESULT 0.
     */
    public boolean isHigh = true, isFirst = true;
    public String bookId, chapterId;
    int pageCount = 0;
    boolean
            changed = false;
    /**
     * Holds the value getHis gets from the helper for the chapter being opened.
     */
    int historyIndex = 0;
    /**
     * Re-read from AppUiHelper.savewOrhStatus(false) in initLayout and again on every
     * refreshScroll, then passed to the helper.
     */
    boolean savedStatus = false;
    /**
     * List position of the row whose like or collect button was tapped; a collect reply with a
     * nonzero value refreshes just that row and resets it to 0, while 0 takes the whole-list
     * refresh branch, so a tap on row 0 gets a full refresh.
     */
    int zanPosition = 0;

    /**
     * Decides whether the collect buttons send an add or a delete request; only the collect and
     * uncollect replies flip it.
     */
    public boolean isCollect = false;
    /**
     * Receives the tapped view, coordinates and time from list-mode taps.
     */
    public ReadModelHelper.TapPacker mTapPacker = new ReadModelHelper.TapPacker();

    /**
     * Callbacks for list-mode rows; each network action shows the operation dialog first and
     * leaves the view update to the reply handler, which finds the row again through zanPosition.
     */
    HorImageAdapter.ItemEventListener horItemListener = new HorImageAdapter.ItemEventListener() {

        @Override
        public void Click(View v, int x, int y, long time, ChapterImageBean bean) {
            // The tap is recorded before the bean refresh; a null bean still records the tap but
            // leaves progress unchanged.
            mTapPacker.setInfo(v, x, y, time);
            if (bean != null)
                refreshProgressInfo(bean);
        }

        @Override
        public void Zan(View view, final int p, ChapterInfo bean) {
            if (bean != null) {
                zanPosition = p;
                showOprationDialog("");
                ChapterBean cb = new ChapterBean();
                cb.setId(bean.getId());
                if (PraiseCache.isPraise(cb.getId() + "", false)) { //已赞, 取消赞
                    MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), cb, CARTOONDETAILSTWOACTIVITYLIKEDEL);
                } else {
                    MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), cb, CARTOONDETAILSTWOACTIVITYLIKEADD);
                }
            }
        }

        @Override
        public void CommentZan(TextView textView, int p, CommentBean2 bean) {
            if (bean != null)
                try {
                    commentZanView = textView;
                    showOprationDialog("");
                    if (bean.isLiked()) {
                        AllCommentManager.getInstance().doPostMainChapterLikeDel(getActivity()
                                , false, bean, "CartoonDetailsTwoActivityCommentLikeDel" + bean.getNickname());
                    } else {
                        AllCommentManager.getInstance().doPostMainChapterLikeAdd(getActivity()
                                , false, bean, "CartoonDetailsTwoActivityCommentLikeAdd" + bean.getNickname());
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
        }

        @Override
        public void Share(View v, int p, ChapterInfo bean) {
            if (bean != null) {
                // The comic id goes in as a string, and the chapter name is passed both as the
                // share title and as the chapter name.
                ShareHelper.share(
                        "" + bean.getComicid()
                        , getActivity()
                        , bean.getName()
                        , bean.getCover()
                        , bean.getId(), bean.getName(), false, bean.getBook_name());
            }
        }

        @Override
        public void Content(View v, int p, ChapterInfo bean) {
            try {
                if (UserDao.queryUserOne() == null) {
                    toH();
                   AppUiHelper.toLoginActivity(getActivity());
                } else {
                    if(bean==null)
                        return;
                    showOprationDialog("");
                    zanPosition = p;
                    List<Integer> ids = new ArrayList<>();
                    ids.add(bean.getComicid());
                    if (isCollect)
                        MainPageManager.getInstance().doPostMainCollectDel(getActivity(), ids, CARTOONREADACTIVITY + "del");
                    else
                        MainPageManager.getInstance().doPostMainCollectAdd(getActivity(), ids, CARTOONREADACTIVITY + "add");
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }

        @Override
        public void PostComment(ChapterInfo bean) {
            if (bean != null) {
                // toH runs before leaving so that, if the reader was landscape, onResume can
                // restore landscape on return.
                toH();
                AppUiHelper.toPostCommentActivity(getActivity(), bean.getComicid(), bean.getId(), false);
            }

        }

        @Override
        public void ShowAllComment(ChapterInfo bean) {
            if (bean != null) {
                toH();
                AppUiHelper.toChapterCommentActivity(getActivity(), bean.getComicid() + "", bean.getId() + "", bean.getName());
            }

        }

        // Needs both the chapter and the comment; the chapter id goes out as to_comment_id and the
        // comment id as to_parent_id.
        @Override
        public void toToAllCommentList(ChapterInfo bean, CommentBean2 comment) {
            if (bean != null && comment != null) {
                toH();
                Intent detailIntent = new Intent(getActivity(), TopicDetailActivity.class);
                detailIntent.putExtra("to_comment_id", bean.getId());
                detailIntent.putExtra("to_parent_id", comment.getId());
                startActivity(detailIntent);
            }
        }
    };

    /**
     * Pager-mode counterpart of horItemListener; instead of row positions it keeps the tapped
     * TextViews in zanView and collectView, which the reply handlers restyle directly, and its
     * navigation actions do not call toH.
     */
    CartoonViewPageReadImgAdapter.ItemClickListener pageItemListener = new CartoonViewPageReadImgAdapter.ItemClickListener() {

        @Override
        public void Click(View v, int x, int y) {
            // The null fourth argument makes no difference because verOnImageTaped always passes
            // the viewPager field; afterwards a tap outside an ad page clears the helper's second
            // model.
            verOnImageTaped(v, x, y, null);
            if (currentModelTwo == null)
                readModelHelper.setCurrentModelTwo(null);
        }

        @Override
        public void CommentZan(TextView textView, int p, CommentBean2 bean) {
            if (bean != null)
                try {
                    commentZanView = textView;
                    showOprationDialog("");
                    if (bean.isLiked()) {
                        AllCommentManager.getInstance().doPostMainChapterLikeDel(getActivity()
                                , false, bean, "CartoonDetailsTwoActivityCommentLikeDel" + bean.getNickname());
                    } else {
                        AllCommentManager.getInstance().doPostMainChapterLikeAdd(getActivity()
                                , false, bean, "CartoonDetailsTwoActivityCommentLikeAdd" + bean.getNickname());
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
        }

        @Override
        public void Zan(TextView textView, final int p, ChapterInfo bean) {
            if (bean != null) {
                showOprationDialog("");
                ChapterBean cb = new ChapterBean();
                cb.setId(bean.getId());
                // Stored before the request so the like reply can switch this view's icon.
                zanView = textView;
                if (PraiseCache.isPraise(cb.getId() + "", false)) { //已赞, 取消赞
                    MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), cb, CARTOONDETAILSTWOACTIVITYLIKEDEL);
                } else {
                    MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), cb, CARTOONDETAILSTWOACTIVITYLIKEADD);
                }
            }
        }

        @Override
        public void Share(View v, int p, ChapterInfo bean) {
            if (bean != null) {

                ShareHelper.share(
                        "" + bean.getComicid()
                        , getActivity()
                        , bean.getName()
                        , bean.getCover()
                        , bean.getId(), bean.getName(), false, bean.getBook_name());
            }
        }

        @Override
        public void Content(TextView v, int p, ChapterInfo bean) {
            try {
                if (UserDao.queryUserOne() == null) {
                    toH();
                   AppUiHelper.toLoginActivity(getActivity());
                } else {
                    if(bean==null)
                        return;
                    showOprationDialog("");
                    List<Integer> ids = new ArrayList<>();
                    ids.add(bean.getComicid());
                    // Stored so the collect reply handlers can switch this view's background in
                    // pager mode.
                    collectView = v;
                    if (isCollect)
                        MainPageManager.getInstance().doPostMainCollectDel(getActivity(), ids, CARTOONREADACTIVITY + "del");
                    else
                        MainPageManager.getInstance().doPostMainCollectAdd(getActivity(), ids, CARTOONREADACTIVITY + "add");
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }

        @Override
        public void PostComment(ChapterInfo bean) {
            if (bean != null)
                AppUiHelper.toPostCommentActivity(getActivity(), bean.getComicid(), bean.getId(), false);
        }

        @Override
        public void ShowAllComment(ChapterInfo bean) {
            if (bean != null)
                AppUiHelper.toChapterCommentActivity(getActivity(), bean.getComicid() + "", bean.getId() + "", bean.getName());
        }

        @Override
        public void toToAllCommentList(ChapterInfo bean, CommentBean2 comment) {
            if (bean != null && comment != null) {
                Intent detailIntent = new Intent(getActivity(), TopicDetailActivity.class);
                detailIntent.putExtra("to_comment_id", bean.getId());
                detailIntent.putExtra("to_parent_id", comment.getId());
                startActivity(detailIntent);
            }
        }
    };

    TextView tvTop;
    TextView tvChapterTitle;
    TextView tvBottomLeft;
    TextView tvPageTotal;
    EditText etCartoonPostComment;

    TextView tvMark;
    TextView tvSubtitle;
    TextView tvShowNet;
    TextView tvShowTime;
    TextView tvShowBattery;
    LinearLayout llComment;
    DanmakuViewTwo danmakuView;
    DanmakuViewTwo danmakuViewPost;
    FrameLayout layoutMain;
    NetWorkStateReceiver netReceiver;
    ProgressBar pgbBattery;
    TextView tvProgress;
    TextView tvShowNumber;

    TextView tvPrev;
    TextView tvNext;

    RelativeLayout rlTopBar;
    RelativeLayout rlMiddleBar;
    RelativeLayout rlBottomBar;
    RelativeLayout rlSideBar;

    TextView tvRead;
    TextView tvDownload;

    LinearLayout llBottom;

    LinearLayout llSide;
    LinearLayout llFont;

    LinearLayout llShowBottomGz;
    LinearLayout llRollMark;
    LinearLayout llLoading;
    ImageView ivGetLoad;

    ImageView ivShare;
    ImageView ivBack;

    TextView tvReadImgH;
    TextView tvReadImgW;

    TextView tvScrollTip;
    TextView tvReadImgWImg;

    TextView tvReadImgHImg;
    TextView tvShowGzContent;
    TextView tvShowGzBtn;

    TextView tvGzTip;

    RecyclerView recyclerView;
    ReadColorBean selectedColor;
    MainCartoonReadColorListAdapter colorListAdapter;
    boolean canLoadChapter = true;
    int nextChapterFlag = 0;
    private DanmakuContext danmakuContext;
    private DanmakuContext danmakuContextPost;
    /**
     * 阅读页的控件和状态，CartoonReadHelper.findViews和各帮助类赋值、读写
     */
    TextView actionAll, pageNavigation, tvCartoonPostColorBtn, tvCartoonPostComment, tvLayerBulletScreen, tvReadH, tvReadImgCommentShowImg, tvSetWOrHTitle, tvShowBatteryImg, tvShowJindu, tvShowNightOrDay, tvShowTitle, tvToPage, tvToShowVip, bulletButton, pageModeButton, titleText;
    ImageView ivNumberLeft, ivNumberRight;
    LinearLayout llCartoonPostColorBtn, llIvNumberLeft, llIvNumberRight, llMainColor, llReadImgCollect, llReadImgSet, llReadImgShare, llReadImgThreeLayer, llReadImgTwoLayer, llShowMark;
    RelativeLayout layoutNavigationbar, llAllBaseReadLayer, llReadImgCommentShowNumber, rlBarBottom, rlReadImgOneLayer, rlReadImgOneLayerTwo, rlShowAllLayer, rlShowBatteryImg;
    View layerLightCover, bottomBar, collectButton, collectTipButton, collectTipView, commentButton, detailsButton, extraPanel, extraPanelToggle, landscapeButton, landscapeButtonTwo, lightButton, lightPanel, likeIcon, menuBottomView, menuLayer, menuSideView, nextChapterButton, pageNumberButton, pageNumberHead, pageNumberLayer, payMonthButton, portraitButton, portraitButtonTwo, prevChapterButton, sendCommentButton;
    SeekBar seekbarLight, lightSeekBar;
    IndicatorSeekBar pageSeekBar, pageSeekBarTwo;
    RecyclerView mainRecyclerViewColor;
    DanmakuViewTwo danmakuViewAddPost;
    ChapterImageBean firstVisibleModel;
    CommentBean2 replyComment;
    boolean actionRequested, blockLoadNext, canLoad, collectRequested, isBuyDialogShown, isContentLoaded, isFromUpdate, isLandscapeMode, isLeaving, isNeedCharge, isNextPageJump, isReady, openedDetails;
    int currentPageIndex, fromType, lastItemTop, lightProgress, loadChapterType, loadDirection, maxBrightness, maxLight, scrollOffset;
    long lastScrollTime;
    float touchDownX, touchDownY, touchUpX;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The image memory cache is cleared before anything loads, and registering on the bus here
        // is what lets every onEventMainThread method receive replies until free unregisters it.
        super.onCreate(savedInstanceState);
        ImageCacheManager.getInstance().clearImageMemoryCache(this);
        AppEventBus.register(this);
        setEnableSliding(false);

        // The clock receiver listens for minute ticks and time changes; only the tick updates the
        // display.
        timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeReceiver = new TimeTickReceiver();
        registerReceiver(timeReceiver, timeFilter);
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        // Battery changes are a sticky broadcast, so registering delivers the current level at
        // once; both receivers are unregistered in onDestroy.
        registerReceiver(batteryReceiver, batteryFilter);

        setETBg();
        // readHelper is cached here; until then getReadModelBtnHelper hands out a fresh helper on
        // each call.
        initReadHelper();
        // Binding happens here and again in each onResume, and unBindService runs in onPause and
        // in free.
        getReadModelBtnHelper().bindService();
    }

    @Override
    protected void initLayout() {
         // An OutOfMemoryError while inflating the layout closes the reader through closeOpration
         // instead of crashing.
         try{
            savedStatus = AppUiHelper.savewOrhStatus(false);
             setContentView(R.layout.cartoon_read_image_pager);
        } catch (OutOfMemoryError e) {
            closeOpration();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initViews() {
        getReadModelBtnHelper().findViews(this);
    }

    /**
     * Makes sure readModelHelper exists; a flag of 0 also resets it, so setHelper(0) starts it
     * fresh while setHelper(1) keeps its state.
     */
    public void setHelper(int flag) {
        setHelper();
        if (flag == 0) {
            readModelHelper.reset();
        }
    }

    @Override
    protected void initData() {
        getReadModelBtnHelper().initData(this);
    }

    @Override
    public void onItemClickListner(View v, int position) {
        try {
            if (colorListAdapter != null) {
                ReadColorBean readColorBean = colorListAdapter.getItems(position);

                if (readColorBean == null) return;
                selectedColor = readColorBean;
                etCartoonPostComment.setTextColor(getActivity().getResources().getColor(readColorBean.getColor()));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * Uses isContinue, readRecord, bookId and chapterId as they stand, so those must be set before
     * the call.
     */
    public void getHis() {
        historyIndex = getReadModelBtnHelper().getHis(isContinue, readRecord, bookId, chapterId);
    }


    public void setPageNumber() {
        getReadModelBtnHelper().setPageNumber(currentModel, seekbarNumber, seekbarNumberTwo);
    }

    /**
     * Returns the cached helper once initReadHelper has run; before that each call builds a new
     * CartoonReadHelper that is not stored, so nothing kept on it survives to the next call.
     */
    public com.ellara.light.mainpage.activity.cartoon.CartoonReadHelper getReadModelBtnHelper() {
        if (readHelper != null)
            return readHelper;
        else
            return new CartoonReadHelper(this);
    }

    /**
     * Same pattern as getReadModelBtnHelper: a new listener helper is built whenever the field is
     * null, and it is not stored here.
     */
    public CartoonReadBtnListenerHelper getreadModelBtnListenerHelper() {
        if (btnListenerHelper != null)
            return btnListenerHelper;
        else
            return new CartoonReadBtnListenerHelper(this);
    }

    public void setLight() {
        getReadModelBtnHelper().setLight(this);
    }

    @Override
    protected void initListener() {
        getreadModelBtnListenerHelper().setListener(this);
    }

    protected ReadModelHelper readModelHelper;

    protected CartoonReadHelper readHelper;

    protected CartoonReadBtnListenerHelper btnListenerHelper;

    int vpPosition = 0;

    /**
     * vpPosition is also the index the CodeResult handler reads from readModelHelper's models in
     * pager mode.
     */
    public int getVpP() {
        return vpPosition;
    }


    /**
     * Only chapter head, book head and book item rows move the progress display; other node types
     * are ignored, and bean must not be null because getnType is called on it at once.
     */
    public void horInvalidValues(ChapterImageBean bean) {
        if (bean.getnType() == ChapterImageBean.NodeType.HEAD
                || bean.getnType() == ChapterImageBean.NodeType.BOOK_HEAD
                || bean.getnType() == ChapterImageBean.NodeType.BOOK_ITEM) {
            refreshProgressInfo(bean);
        }
    }

    ChapterImageBean lastImageModel;

    public ChapterImageBean currentModel, currentModelTwo;

    /**
     * Non-ad rows become currentModel, clear currentModelTwo and refresh mark, title and number;
     * ad rows only set currentModelTwo, so the title keeps the last real chapter. readModelHelper
     * is used without setHelper, so it must already exist.
     */
    public void refreshProgressInfo(ChapterImageBean bean) {
        if (bean == null)
            return;
        if (!bean.isAd()) {
            currentModel = bean;
            currentModelTwo = null;
            readModelHelper.setCurrentModel(currentModel);
            setMark("");
            setTitle(currentModel == null || currentModel.getReadBean() == null ? "" : currentModel.getReadBean().getName());
            setNumber();
        } else {
            currentModelTwo = bean;
            readModelHelper.setCurrentModelTwo(currentModelTwo);
        }
    }

    /**
     * str is used only when there is no currentModel; with a model the chapter name is shown, or
     * an empty string if it has no read bean.
     */
    public void setMark(String str) {
        if (currentModel != null) {
            String b = "";
            if (currentModel != null && currentModel.getReadBean() != null) {
                b = currentModel.getReadBean().getName();
            }
            tvMark.setText(b);
            setTitle(b);
        } else {
            tvMark.setText(str);
            setTitle(str);
        }
    }

    CollectDialog dialog;

    /**
     * Builds the context used by danmakuView and passed into HorImageAdapter; prepareDanmaku and
     * setListAdapter read danmakuContext, so this must run before them to give them a configured
     * one.
     */
    public void setDM() {

        try {
            // 3 dp in pixels is the parameter for style 1; duplicate merging, bold text and a 1.3
            // scroll speed factor complete the setup.
            int dp = DensityUtils.dip2px(getActivity(), 3);
            danmakuContext = DanmakuContext.create();
            danmakuContext.setDanmakuStyle(1, dp);
            danmakuContext.setDuplicateMergingEnabled(true);//合并相同弹幕开关
            danmakuContext.setDanmakuBold(true);
            danmakuContext.setScrollSpeedFactor(1.3f);
            danmakuContext.setMaximumLines(maxLines);
            danmakuContext.preventOverlapping(overlapRules);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Separate context for danmakuViewPost with its own line and overlap maps, so settings on one
     * view never change the other.
     */
    public void setDMAddPost() {

        try {
            int dp = DensityUtils.dip2px(getActivity(), 3);
            danmakuContextPost = DanmakuContext.create();
            danmakuContextPost.setDanmakuStyle(1, dp);
            danmakuContextPost.setDuplicateMergingEnabled(true);//合并相同弹幕开关
            danmakuContextPost.setDanmakuBold(true);
            danmakuContextPost.setScrollSpeedFactor(1.3f);
            danmakuContextPost.setMaximumLines(maxLinesPost);
            danmakuContextPost.preventOverlapping(overlapRulesPost);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The parser yields an empty collection, so the view starts with nothing; it starts as soon as
     * it is prepared and pauses when the library reports drawing finished, if it is still prepared
     * then.
     */
    private void prepareDanmakuPost() {
        danmakuViewPost.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {
                if (danmakuViewPost != null && danmakuViewPost.isPrepared())
                    danmakuViewPost.pause();
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                danmakuViewPost.start();
            }
        });
        danmakuViewPost.enableDanmakuDrawingCache(false);
        danmakuViewPost.prepare(parserP, danmakuContextPost);
    }

    /**
     * Same setup as prepareDanmaku for the post view, but nothing pauses it when drawing finishes;
     * onPause and onResume pause and resume it instead.
     */
    private void prepareDanmaku() {
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    danmakuView.start();
                }
            });

            danmakuView.enableDanmakuDrawingCache(false);
            danmakuView.prepare(parserO, danmakuContext);

    }

    /**
     * Both parsers return empty sets, so bullets only appear when added at run time.
     */
    private BaseDanmakuParser parserO = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    private BaseDanmakuParser parserP = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    /**
     * isNextChapter codes seen in this class: 0 opens a given chapter from ShowContinueResult, 1
     * loads the previous chapter and 2 the next, as sent by the StatResult handler.
     */
    public void getAllContent(int isNextChapter, String id) {
        getReadModelBtnHelper().getAllContent(isNextChapter, id, this);
    }

    public void showOrHideGetLoad(boolean isShow) {
        getReadModelBtnHelper().showOrHideGetLoad(isShow, ivGetLoad);
    }

    public void refreshCollect(boolean isCollect) {
        getReadModelBtnHelper().refreshCollect(isCollect, tv_read_img_collect_img);
    }

    /**
     * is_long overrides the caller: refreshScroll(false) with is_long true still passes true as
     * the first flag, while is_long itself is passed on unchanged.
     */
    public void refreshScroll(boolean flag) {
        try {
            boolean x = flag;
            if (is_long) {
                x = is_long;
            }
            savedStatus = AppUiHelper.savewOrhStatus(false);
            getReadModelBtnHelper().refreshScroll(this, x, is_long, savedStatus, tv_tv_read_img_roll_mark_img, tv_read_img_left_or_right_mark_img, tvReadImgHImg, tvReadImgWImg, tv_read_img_roll_mark
                    , tv_read_img_left_or_right_mark, tvReadImgH, tvReadImgW, danmakuView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long lastTapTime = 0;

    float touchStartX;
    float touchStartY;
    float touchScale;

    /**
     * The vp argument is not used; the helper always gets the viewPager field. After the helper
     * handles the tap and the menu views, setDMContent redraws the main bullets, and any exception
     * is only printed.
     */
    public void verOnImageTaped(View v, int x, int y, ViewPager vp) {
        try {
            long currentTime = System.currentTimeMillis();
            // ignore taps that follow the previous one within 300 ms
            if (currentTime - lastTapTime < 300) {
                return;
            }
            // The time is stored only for accepted taps, so taps at 0, 200 and 400 ms keep the
            // first and third: 200 is under 300 ms after 0, and 400 is 400 ms after 0.
            lastTapTime = currentTime;
            setHelper();
            readModelHelper.verOnImageTaped(v, x, y, viewPager, etCartoonPostComment, rlBottom, txtcenter_menu, txtleft_main, txtright_main, cartoonReadImgBeanList, zoomListView,
                    rlNext, llLeft, llComment, rlBottomBar, rlMiddleBar, llBottom, rlSideBar, tvPrev, tvNext, tvBottomLeft, llRollMark);
            setDMContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reached through finishReader; after the bus is unregistered no reply handler here runs
     * again, and the stored TextViews and list adapter are dropped.
     */
    @Override
    public void free() {
        try {
            getReadModelBtnHelper().unBindService();
            AppEventBus.unregister(this);
            if (layoutMain != null)
                layoutMain.setBackgroundResource(R.color.transparent);
            if (commentZanView != null) {
                commentZanView = null;
            }
            if (collectView != null) {
                collectView = null;
            }
            if (zanView != null) {
                zanView = null;
            }
            if (listAdapter != null)
                listAdapter = null;
            clearGlide();
        } catch (OutOfMemoryError e) {
            finish();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    ChapterInfo chapterInfo;
    LoginUserBean loginUser;
    ReadRecord2 readRecord;

    /**
     * Dialog, loader and canLoadChapter are reset before the null and tag checks, so any
     * ChapterClickReadResult, even one for another screen, re-enables chapter loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterClickReadResult result) {
        dismissOprationDialog();
        showOrHideGetLoad(false);
        canLoadChapter = true;
        if (result == null)
            return;
        if (!CARTOONREADACTIVITY.equals(result.getNameStr())) return;
        if (result.isSuccess()) {
            chapterInfo = result.getCartoonReadBean();
            // pendingFirstLoad is used only once: the first successful reply fills bookId and
            // chapterId from the chapter and loads history, and ShowContinueResult clears it so a
            // jump does not do this.
            if(pendingFirstLoad) {
                pendingFirstLoad = false;
                if(chapterInfo!=null) {
                    bookId =chapterInfo.getComicid()+"";
                    chapterId =chapterInfo.getId()+"";
                    getHis();
                }
            }
            // refreshAll runs before refreshGzState, which reads chapterInfo and isCollect as they
            // stand after the refresh.
            getReadModelBtnHelper().refreshAll(result.isClickChapter(), this);
            refreshGzState();
        } else if (!result.isSuccess() && result.getCode() == 401){
            dismissOprationDialog();
        }
    }


    public void setNumber() {
        getReadModelBtnHelper().setNumber(tvShowNumber, currentModel);
    }

    /**
     * refreshScroll runs first, then only one of the two views gets a new adapter and the other
     * adapter is set to null, which is why the handlers test both isShowListview and the adapter.
     */
    public void verReadModel(boolean isFirst) {
        refreshScroll(isShowListview);
        if (isShowListview) {
            viewPager.setVisibility(View.GONE);
            zoomListView.setVisibility(View.VISIBLE);
            setListAdapter(zoomListView, isFirst);
            pageAdapter = null;
        } else {
            viewPager.setVisibility(View.VISIBLE);
            zoomListView.setVisibility(View.GONE);
            setPagerAdapter(viewPager, isFirst);
            listAdapter = null;
        }
    }
    /**
     * Only pager mode prepares both danmaku views here. On a first load it jumps only when the
     * offset is inside the list: with 10 rows an offset of 9 jumps, an offset of 10 stays on page
     * 0.
     */
    private void setPagerAdapter(HackyViewPager viewPager, boolean isFirst) {
        prepareDanmaku();
        prepareDanmakuPost();
        pageAdapter = new CartoonViewPageReadImgAdapter(getActivity(), isHigh, getActivity());
        pageAdapter.setData(cartoonReadImgBeanList);
        pageAdapter.setItemListner(pageItemListener);
        viewPager.setAdapter(pageAdapter);
        if (isFirst)
            if (currentModel != null) {
                if (cartoonReadImgBeanList != null && cartoonReadImgBeanList.size() > currentModel.getOffset()) {
                    viewPager.setCurrentItem(currentModel.getOffset(), smoothScroll);
                }
            }
    }



    /**
     * danmakuContext is handed to the adapter as it stands, so setDM must have run; the first-load
     * jump uses the same offset bound as the pager.
     */
    private void setListAdapter(ListView listView, boolean isFirst) {

        listAdapter = new HorImageAdapter(getActivity(), isHigh, danmakuContext, zoomListView,getActivity());
        listAdapter.reLoad(cartoonReadImgBeanList);
        listAdapter.setItemListner(horItemListener);
        listView.setAdapter(listAdapter);
        if (isFirst)
            if (currentModel != null) {
                if (cartoonReadImgBeanList != null && cartoonReadImgBeanList.size() > currentModel.getOffset()) {
                    listView.setSelection(currentModel.getOffset());
                }
            }
    }


    /**
     * Does nothing until a chapter has loaded, and fills bookId from it when still empty.
     */
    @Override
    public void onAction(View v) {
        if (chapterInfo == null)
            return;
        if (TextUtils.isEmpty(bookId)) {
            bookId = chapterInfo.getComicid() + "";
        }

        getReadModelBtnHelper().onAction(chapterInfo, currentModel, bookId);
    }

    /**
     * Needs both chapterInfo and its comic; the orientation is switched to portrait first so
     * onResume can restore landscape on return.
     */
    public void Ondown(View v) {
        try {
           if(chapterInfo==null ||chapterInfo.getComic()==null)
                   return;
             //  用户下载
            toH();
             AppUiHelper.toChooseCartoonChapterDownActivity(getActivity(),"StepActivity"
                     ,chapterInfo);
            } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void Onshare(View v) {
        getReadModelBtnHelper().Onshare(chapterInfo);
    }

    /**
     * setIntent makes getIntent return the new intent, so initData reads the new extras rather
     * than those of the first launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * The helper's return value decides whether the key event counts as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return getReadModelBtnHelper().onKeyDown(this, keyCode, event, llRollMark, llBottom, rlSideBar, llLeft, rlNext, rlBottomBar, tvPrev, tvNext);
    }

    public void toPage(boolean isPre) {
        getReadModelBtnHelper().toPage(isPre, isShowListview, this, zoomListView, readModelHelper, viewPager, cartoonReadImgBeanList);
    }

    /**
     * The record is looked up again by bookId on every save, so a record written elsewhere is
     * picked up before the helper saves currentModel.
     */
    private void saveHistory() {
        setHelper();
        readRecord = ReadHistoryStore.queryReadHistoryOneBean(bookId);
        getReadModelBtnHelper().saveHistory(loginUser, currentModel, readRecord);
    }

    /**
     * Lazy creation; every path that uses readModelHelper in a reply handler calls this first,
     * except refreshProgressInfo and the CodeResult handler.
     */
    public void setHelper() {
        if (readModelHelper == null)
            readModelHelper = new ReadModelHelper(getActivity());
    }

    private void initReadHelper() {
        if (readHelper == null)
            readHelper = new CartoonReadHelper(this);
    }

    private IntentFilter timeFilter;
    private TimeTickReceiver timeReceiver;
    private CartoonReadActivity.BatteryReceiver batteryReceiver;


    /**
     * netReceiver is registered in onResume; unregisterReceiver throws IllegalArgumentException if
     * it is not registered, and that is caught. History is saved on every pause, not just on exit.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            unregisterReceiver(netReceiver);
            saveHistory();
            if (danmakuView != null && danmakuView.isPrepared()) {
                danmakuView.pause();
            }
            getReadModelBtnHelper().unBindService();
        } catch (IllegalArgumentException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * changed is set only by the CodeResult handler when the current pager page is an ad.
     */
    public boolean isChange() {
        return changed;
    }

    /**
     * changedBack is set by the collect replies and ShowContinueResult.
     */
    public boolean isChangeBack() {
        return changedBack;
    }


    /**
     * TextViews from the last tapped comment like, collect or chapter like; the matching reply
     * handlers restyle them, and free clears them.
     */
    TextView commentZanView, collectView, zanView;


    /**
     * Reply to a collect-add request, matched by the "add" tag; a 401 or other failure changes
     * nothing beyond closing the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListResult result) {
        dismissOprationDialog();
        if (result == null)
            return;
        if (!(CARTOONREADACTIVITY + "add").equals(result.getNameStr())) return;
        if (result.isSuccess()) {
            isCollect = true;
            refreshCollect(isCollect);
            // In list mode a remembered row is refreshed alone and zanPosition reset; otherwise
            // the whole list gets the new collect state.
            if (zanPosition != 0 && isShowListview && zoomListView != null && listAdapter != null) {
                listAdapter.updataView(zanPosition, zoomListView, true);
                zanPosition = 0;
            } else if (isShowListview && zoomListView != null && listAdapter != null) {
                listAdapter.setCollent(isCollect);
                listAdapter.getNotifyDataSetChanged();
            }
            if (!isShowListview && collectView != null)
                collectView.setBackgroundResource(R.drawable.ico_collect_pre);
            // Set elsewhere when closing must wait for a collect to finish; the dialog is
            // dismissed and the reader closed once the collect succeeds.
            if (needCloseAfterCollect) {
                if (dialog != null)
                    dialog.dismiss();
                closeOpration();
                needCloseAfterCollect = false;
            }
            // In pager mode with an ad page current, the pager is refreshed and changedBack set;
            // this relies on pageAdapter, which verReadModel creates whenever isShowListview is
            // false.
            if (currentModelTwo != null && !isShowListview) {
                changedBack = true;
                pageAdapter.setCollent(isCollect);
                pageAdapter.notifyDataSetChanged();
            } else {
                changedBack = false;
            }
            showMsg("收藏成功");
        } else if (!result.isSuccess() && result.getCode() == 401){
            return;
        }
    }

    /**
     * Reply to an uncollect request, matched by the "del" tag; it mirrors the add handler but
     * neither shows a message nor closes the reader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListBackupResult result) {
        dismissOprationDialog();
        if (result == null)
            return;
        if (!(CARTOONREADACTIVITY + "del").equals(result.getNameStr())) return;
        if (result.isSuccess()) {
            isCollect = false;
            refreshCollect(isCollect);
            if (zanPosition != 0 && isShowListview && zoomListView != null && listAdapter != null) {
                listAdapter.updataView(zanPosition, zoomListView, false);
                zanPosition = 0;
            } else if (isShowListview && zoomListView != null && listAdapter != null) {
                listAdapter.setCollent(isCollect);
                listAdapter.getNotifyDataSetChanged();
            }

            if (!isShowListview && collectView != null)
                collectView.setBackgroundResource(R.drawable.ico_collect);
            if (currentModelTwo != null && !isShowListview) {
                changedBack = true;
                pageAdapter.setCollent(isCollect);
                pageAdapter.notifyDataSetChanged();
            } else {
                changedBack = false;
            }
        } else if (!result.isSuccess() && result.getCode() == 401){
            return;
        }
    }

    /**
     * readHelper is used directly, so initReadHelper must have run; the helper gets the old cache
     * and its return replaces it.
     */
    private void updateBulletShow(ShowModelPageResult result, String comment) {
        bulletCache = readHelper.getShowDmData(result, comment, bulletCache);
    }

    /**
     * The reply's message is shown before the tag check, so messages meant for other screens also
     * appear here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowModelPageResult result) {
        dismissOprationDialog();
        if (result == null)
            return;
        showMsg(result.getMessage());
        if (!CARTOONREADACTIVITY.equals(result.getNameStr())) return;
        if (result.isSuccess()) {
            // The typed text is read before etCartoonPostComment is handed to postMineComment. The bullet
            // built below therefore carries the text as it stood when the reply arrived.
            String comment = etCartoonPostComment.getText().toString();
            // A success with no show model leaves the text, bullets and menus as they were.
            if (result.getShowModel() == null)
                return;
            setHelper();
            // The post view and comment box go to the helper first; the list adapter is then given
            // a bullet built from the text captured above and the reply's colour.
            readModelHelper.postMineComment(danmakuContextPost, danmakuViewPost, etCartoonPostComment, listAdapter, isShowListview, zoomListView, result.getColor());
            if (isShowListview && listAdapter != null && zoomListView != null) {
                // The per-chapter cache is updated only while a chapter model is current.
                if (currentModel != null) {
                    updateBulletShow(result, comment);
                }
                if (listAdapter != null) {
                    BulletComment b = new BulletComment();
                    b.setContent(comment);
                    b.setColor(result.getColor());
                    listAdapter.setShowDm(b);
                    listAdapter.setShowModel(result.getShowModel());
                    listAdapter.setShowDmData(bulletCache);
                    listAdapter.setRefresh(true);//刷新
                    listAdapter.updataItem();
                }
            }
            setHelper();
            // Runs the same tap handling as a tap with no view at (0, 0), so the menus update as
            // they would for a real tap.
            readModelHelper.verOnImageTaped(null, 0, 0, viewPager, etCartoonPostComment, rlBottom, txtcenter_menu, txtleft_main, txtright_main, cartoonReadImgBeanList, zoomListView,
                    rlNext, llLeft, llComment, rlBottomBar, rlMiddleBar, llBottom, rlSideBar, tvPrev, tvNext, tvBottomLeft, llRollMark);
        }
    }


    /**
     * bulletData holds the last received chapter's bullets keyed by string; bulletCache maps
     * chapter ids to such maps for the list adapter.
     */
    Map<String, List<BulletComment>> bulletData = new HashMap<>();
    Map<Integer, Map<String, List<BulletComment>>> bulletCache = new HashMap<>();

    /**
     * Bullet data for a chapter: it is kept only if the tag matches, the bean is present, the
     * request succeeded and the chapter is still the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BulletShowResult result) {
        if (result == null)
            return;
        try {
            showMsg(result.getMessage());
            if (!CARTOONREADACTIVITY.equals(result.getNameStr())) return;
            if (result.getCartoonBulletShowBean() == null) return;
            if (result.isSuccess()) {
                if (chapterInfo == null) {
                    return;
                }
                // Compared as strings: with chapter id 57 a reply for "57" is kept and "58"
                // dropped, so late replies for a chapter the reader has left are ignored.
                if (!result.getChapterId().equals(chapterInfo.getId() + ""))
                    return;
                if (bulletCache != null) bulletCache.remove(chapterInfo.getId());
                bulletCache.put(chapterInfo.getId(), result.getCartoonBulletShowBean().getData());
                if (isShowListview && listAdapter != null) {
                    listAdapter.setShowDmData(bulletCache);
                    listAdapter.getNotifyDataSetChanged();
                }
                // bulletData is replaced even when the new map is empty, but only a non-empty map
                // triggers a redraw of danmakuView.
                bulletData = result.getCartoonBulletShowBean().getData();
                if (bulletData == null || bulletData.size() == 0) return;
                setDMContent();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void setDMContent() {
        setHelper();
        readModelHelper.setDMContent(danmakuContext, danmakuView, bulletData, isShowListview);
    }

    /**
     * Binding and the network receiver are renewed on every resume; the receiver object is made
     * once and kept across pauses.
     */
    @Override
    public void onResume() {
        try {
            getReadModelBtnHelper().bindService();
            if (netReceiver == null)
                netReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netReceiver, filter);
            super.onResume();
            // The main danmaku view resumes only when this is not the first load and it was
            // paused.
            if (!isFirst && danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
                danmakuView.resume();
            }
            // restoreOrientation is set by toH; if the screen is portrait on return, landscape is
            // requested and list mode set. For example, reading in landscape, opening comments
            // switches to portrait, and coming back switches to landscape again.
            if (restoreOrientation) {
                restoreOrientation = false;
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isShowListview = true;
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // Both danmaku views are released and set to null; the time and battery receivers from
            // onCreate are unregistered here.
            super.onDestroy();

            if (danmakuView != null) {
                // dont forget release!
                danmakuView.release();
                danmakuView = null;
            }

            if (danmakuViewPost != null) {
                // dont forget release!
                danmakuViewPost.release();
                danmakuViewPost = null;
            }

            unregisterReceiver(timeReceiver);
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    boolean isLoadingChapter = false;
    boolean chapterLoaded = false;

    /**
     * Carries no tag, so any successful ChapterIdResult clears the loading flags and loads the
     * given chapter; a code of 2 is also kept in nextChapterFlag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChapterIdResult result) {
        if (result == null)
            return;
        if (result.isSuccess()) {
            isLoadingChapter = false;
            chapterLoaded = true;
            canLoadChapter = true;
            if (result.getIsNextChapter() == 2) {
                nextChapterFlag = 2;
            }
            getAllContent(result.getIsNextChapter(), result.getId() + "");
        }
    }

    /**
     * Reply from a purchase screen: RESULT 0 stops loading and closes the reader only while
     * isFirst; 1 and 2 both reload the current chapter with the returned ISNEXTCHAPTER code, which
     * is 0 when missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (BUY_PAGE == resultCode) {
            if (data != null) {
                try {
                    int res = data.getIntExtra("RESULT", 0);
                    if (res == 0) {
                        isLoadingChapter = false;
                        if (isFirst)
                            closeOpration();
                    } else if (res == 1) {
                        int is = data.getIntExtra("ISNEXTCHAPTER", 0);
                        canLoadChapter = true;
                        isLoadingChapter = false;
                        if (chapterInfo != null)
                            getAllContent(is, chapterInfo.getId() + "");
                    } else if (res == 2) {
                        int is = data.getIntExtra("ISNEXTCHAPTER", 0);
                        canLoadChapter = true;
                        isLoadingChapter = false;
                        if (chapterInfo != null)
                            getAllContent(is, chapterInfo.getId() + "");
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        }
    }

    boolean needCloseAfterCollect = false;
    boolean hasTopAd = false, hasBottomAd = false;
    int tempIndex = 0;
    boolean changedBack = false;

    @Override
    public void closeOpration() {

        try {
            // With no stored user it finishes at once and returns, so the shared ad view below is
            // left alone.
            if (UserDao.queryUserOne() == null) {
                finishReader();
                return;
            }
            if (!forceClose && !isCollect && (chapterInfo == null || chapterInfo.isCan_read())) {
                finishReader();
            } else {
                finishReader();
            }
            // The native ad view is a static shared through AdBeanUtils; it is destroyed and
            // cleared so it does not outlive the reader.
            if (AdBeanUtils.nativeExpressADView!=null) {
                AdBeanUtils.nativeExpressADView.destroy();
                AdBeanUtils.nativeExpressADView =null;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * free runs before finish, and afterwards the current chapter's read bean id is posted as a
     * NameResult when one is known.
     */
    private void finishReader() {
        try {
            free();
            getActivity().finish();
            if (currentModel != null && currentModel.getReadBean() != null)
                EventBus.getDefault().post(NameResult.pullSuccess(currentModel.getReadBean().getId() + ""));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    boolean hasExited = false;

    /**
     * Reply to a chapter like or unlike; the tag picks the branch, and PraiseCache is updated
     * first so the next tap reads the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailChapterResult result) {
        try {
            dismissOprationDialog();
            if (result == null)
                return;
            if (result.isSuccess()) {
                ChapterBean detail = result.getCartoonDetailChapterBean();
                if (detail == null)
                    return;
                if (CARTOONDETAILSTWOACTIVITYLIKEADD.equals(result.getNameStr())) {
                    PraiseCache.commentAddPriaseCacheAction(detail.getId() + "", false);
                    if (isShowListview && zoomListView != null && listAdapter != null) {
                        // zanPosition is passed even when 0 and then reset; pager mode swaps the
                        // stored zanView icon instead.
                        listAdapter.updataViewTwo(zanPosition, zoomListView, false, detail.getId());
                        zanPosition = 0;
                    } else if (!isShowListview && viewPager != null && pageAdapter != null && zanView != null) {
                        zanView.setBackgroundResource(R.drawable.ico_zan_cliked);
                    }
                } else if (CARTOONDETAILSTWOACTIVITYLIKEDEL.equals(result.getNameStr())) {
                    PraiseCache.commentDelPriaseCacheAction(detail.getId() + "", false);
                    if (isShowListview && zoomListView != null && listAdapter != null) {
                        listAdapter.updataViewTwo(zanPosition, zoomListView, false, detail.getId());
                        zanPosition = 0;
                    } else if (!isShowListview && viewPager != null && pageAdapter != null && zanView != null) {
                        zanView.setBackgroundResource(R.drawable.ico_zan);
                    }
                }
            }  else if (!result.isSuccess() && result.getCode() == 401){
                return;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }


    /**
     * Only Resources.NotFoundException is caught here; other exceptions from refreshZan are not
     * handled by this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailCommentResult result) {
        try {
            dismissOprationDialog();
            if (result == null)
                return;
            if (result.isSuccess()) {
                readHelper.refreshZan(result, commentZanView, getActivity());
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }

    }


    /**
     * In pager mode past page 0 the page is read from readModelHelper's models and only an ad page
     * marks changed and refreshes; page 0 falls to the list branch, which does nothing while
     * listAdapter is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeResult result) {
        if (result == null)
            return;
        try {
            if (result.isSuccess()) {
                ChapterImageBean imageBean = null;
                if (!isShowListview && vpPosition != 0) {
                    // vpPosition must be a valid index into the helper's models; an out-of-range
                    // value is caught below.
                    imageBean = (ChapterImageBean) readModelHelper.getReadModels().get(vpPosition);
                    if (imageBean != null && imageBean.isAd()) {
                        changed = true;
                        if (pageAdapter != null)
                            pageAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (listAdapter != null) {
                        listAdapter.setRefreshComment(true);//刷新
                        listAdapter.getNotifyDataSetChanged();
                    }
                }

            }  else if (!result.isSuccess() && result.getCode() == 401){
                return;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetStatResult result) {

        if (result == null)
            return;
        try {

            // An empty network label leaves the previous text on screen.
            if (!TextUtils.isEmpty(result.getNet()))
                tvShowNet.setText(result.getNet());

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }


    /**
     * canLoadChapter lets only one chapter load run at a time: it is cleared here and set again by
     * the chapter reply handlers and onActivityResult, so a second StatResult before the reply is
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatResult result) {
        if (result == null)
            return;
        try {
            if (result.getStat() == 0) {
                if (canLoadChapter) {
                    canLoadChapter = false;
                    // Stat 0 asks for the previous chapter with code 1; any other stat asks for
                    // the next chapter with code 2. Both need currentModel and its read bean.
                    getAllContent(1, currentModel.getReadBean().getPrev_chapterid() + "");
                }
            } else {
                if (canLoadChapter) {
                    canLoadChapter = false;
                    getAllContent(2, currentModel.getReadBean().getNext_chapterid() + "");
                }
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * hasExited makes the reader exit at most once; a name of "-100" only runs the memory check
     * and keeps the reader open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameResult3 result) {
        try {
            if (hasExited)
                return;
            if ("-100".equals(result.getName())) {
                checkMemory();
                return;
            }
            finishReader();
            hasExited = true;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    boolean isShowMenu = false;

    /**
     * When shown, the menu opens and a chapter is loaded only if it differs from the current one;
     * pendingFirstLoad is cleared so the reply does not reset bookId or reload history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowContinueResult result) {
        if (result == null)
            return;
        try {
            if (result.isShow()) {
                changedBack = true;
                if (rlMenu != null) {
                    rlMenu.setVisibility(View.VISIBLE);
                }
                isShowMenu = true;
                if (currentModel == null || !result.getId().equals(currentModel.getChapterid())) {
                    pendingFirstLoad = false;
                    isFromId = result.getIsFromId();
                    isContinue = result.isContinue();
                    this.chapterId = result.getId();
                    getAllContent(0, chapterId);
                }
            } else {
                if (rlMenu != null) rlMenu.setVisibility(View.GONE);
                isShowMenu = false;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Static, so the time of the last key release is shared across all instances of this screen.
     */
    public static long backTime;
    public static boolean isBackDetails;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // Recorded on every key release, before the base class handles the key.
            backTime = TimeUtils.getNowSecondNumber();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return super.onKeyUp(keyCode, event);
    }

    public void isShowOrHide(boolean isShow) {
        getReadModelBtnHelper().isShowOrHide(isShow, rlBottomBar, rlMiddleBar, tvPrev, tvNext, llComment, llBottom);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        finishReader();
    }

    boolean isLowMemory = false, forceClose = false;

    /**
     * At TRIM_MEMORY_MODERATE or above the reader finishes, and isLowMemory then makes checkMemory
     * skip; lower levels clear the flag and let checkMemory decide.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            if (level >= TRIM_MEMORY_MODERATE) {
                isLowMemory = true;
                finishReader();
            } else {
                isLowMemory = false;
            }
            checkMemory();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Shifting by 10 turns bytes into KiB and 50 * 1024 KiB is 50 MiB; for example 40 MiB free
     * gives 40960, below 51200, so the reader finishes if the system also reports low memory.
     */
    private void checkMemory() {
        if (!isLowMemory) {
            try {
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                if (memoryInfo.lowMemory && (memoryInfo.availMem >> 10) < 50 * 1024) {
                    finishReader();
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }

    /**
     * Turns on the guidance overlay in list mode only; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JsonConverter result) {
        try {
            if (isShowListview && listAdapter != null) {
                listAdapter.setShowGuidance(true);
                listAdapter.getNotifyDataSetChanged();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    boolean restoreOrientation = false;

    /**
     * Only a landscape screen is switched, and only then is restoreOrientation set, so onResume
     * does not force landscape on a reader that started in portrait.
     */
    public void toH() {
        try {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                restoreOrientation = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean gzShown = false;

    /**
     * The helper gets the previous gzShown and returns the new value, which is stored for the next
     * call.
     */
    private void refreshGzState() {
        gzShown = readHelper.setGZisShowOrHide(chapterInfo, gzShown, loginUser, isCollect, tvShowGzContent, tvShowGzBtn, llShowBottomGz);
    }

    /**
     * A successful event supplies the user directly; otherwise the stored user from UserDao is
     * used, and that may be null. saveHistory and refreshGzState read loginUser.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 result) {
        if (result == null) {
            return;
        }
        try {
            if (result != null && result.isSuccess()) {
                loginUser = result.getLoginUserBean();
            } else {
                loginUser = UserDao.queryUserOne();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Updates the clock label on each minute tick; time-zone and time changes are received but do
     * nothing, and a null action ends in the catch.
     */
    class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_TIME_TICK:
                        tvShowTime.setText(TimeUtils.prettyTime());
                        break;
                    case Intent.ACTION_TIMEZONE_CHANGED:
                        break;
                    case Intent.ACTION_TIME_CHANGED:
                        break;
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }

    /**
     * The raw level extra is shown as a percentage and set as the bar progress; with no extra, 0
     * is shown.
     */
    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    tvShowBattery.setText(level + "%");
                    pgbBattery.setProgress(level);
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }
}
