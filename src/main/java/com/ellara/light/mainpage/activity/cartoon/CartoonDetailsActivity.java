/*
 * Shows one comic's detail screen: a header with cover, title, author, tags and follow state above
 * a list that switches between a detail tab and a chapter tab. initData reads the comic id from
 * the Intent and asks MainPageManager for cached and then network detail. Results come back as
 * EventBus events on the main thread, each matched by a string tag built from the constants below
 * plus the comic id or a nickname. The detail result fills cartoonDetail and chapters, then either
 * buildDisplayList or a chapter copy fills displayList, which the adapter renders and bindDetail
 * mirrors into the header.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.activity.cartoon.down.ChooseCartoonChapterDownActivity;
import com.ellara.light.mainpage.activity.comment.AllTopicActivity;
import com.ellara.light.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.light.mainpage.bean.AuthorInfo;
import com.ellara.light.mainpage.bean.AuthorV2;
import com.ellara.light.mainpage.bean.CommentBean;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.mainpage.bean.ComicDetail;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ComicBean;
import com.ellara.light.mainpage.bean.CartoonDetailItem;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.bean.CommentPage;
import com.ellara.light.mainpage.bean.CommentBean2;
import com.ellara.light.mainpage.bean.CountBean;
import com.ellara.light.mainpage.bean.ShowState;
import com.ellara.light.mainpage.bean.TopicDetail;
import com.ellara.light.mainpage.bean.SimilarComics;
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.mainpage.adapter.CartoonDetailAdapter;
import com.ellara.light.mainpage.manager.AllCommentManager;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.HeaderListView;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicviews.GifImageView;

import bus.EventBusHelper;

import dao.UserDao;

import x.ReadHistoryStore;

import app.message.PullEvents;

import app.result.CartoonDetailChapterResult;
import app.result.CartoonDetailCommentResult;
import app.result.CartoonDetailResult;
import app.result.CodeResult;
import app.result.IntegerListBackupResult;
import app.result.IntegerListResult;
import app.result.NameResult;
import app.result.NameResult3;
import app.result.TopicCommentsResult;

import app.input.AppUtils;
import app.input.PraiseCache;
import app.input.TimeUtils;
import app.input.ViewSizeUtils;

import share.ShareHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartoonDetailsActivity extends StepNoSlidingActivity {

    HeaderListView listView;
    ImageView tabBarBg;
    TextView titleText;
    private View headView;
    private TextView showAllText;
    private TextView detailTabText;
    private TextView chooseTabText;
    private TextView detailTabBg;
    private TextView chooseTabBg;
    private ImageView headBgImage;
    private TextView collectText;
    private TextView bookNameText;
    private TextView userNameText;
    private TextView charShowText;
    private TextView sortText;
    private TextView sortNumberText;
    private TextView statusText;
    private TextView collectShowText;
    private TextView backText;
    LinearLayout shareLayout;
    private LinearLayout downLayout;
    LinearLayout backLayout;
    LinearLayout charShowLayout;
    private ImageView collectIcon;
    private LinearLayout stateLayout;
    private LinearLayout sortLayout;
    FrameLayout headBgLayout;
    LinearLayout vipTitleLayout;
    ImageView freeIcon;
    ImageView dayUpdateIcon;
    TextView vipContentText;
    /**
     * Request tags handed to the managers and compared with each result's getNameStr(); the
     * ADD/DEL pairs tell a handler which way a follow or like went.
     */
    public static final String CARTOONDETAILSTWOACTIVITYADD = "CartoonDetailsTwoActivityAdd";
    public static final String CARTOONDETAILSTWOACTIVITYDEL = "CartoonDetailsTwoActivityDel";
    public static final String CARTOONDETAILSTWOACTIVITYCOMMENTLIKEADD = "CartoonDetailsTwoActivityCommentLikeAdd";
    public static final String CARTOONDETAILSTWOACTIVITYCOMMENTLIKEDEL = "CartoonDetailsTwoActivityCommentLikeDel";
    public static final String CARTOONDETAILSTWOACTIVITYLIKEADD = "CartoonDetailsTwoActivityLikeAdd";
    public static final String CARTOONDETAILSTWOACTIVITYLIKEDEL = "CartoonDetailsTwoActivityLikeDel";
    /**
     * Joined with cartoonId to tag both the detail and the hot-comment requests, so a handler
     * drops results tagged for a different comic id.
     */
    public static final String CARTOONDETAILSACTIVITY = "CartoonDetailsActivity";
    /**
     * Intent extra keys read in initData; when the show-choose flag is true the screen opens on
     * the chapter tab.
     */
    public static final String TO_CARTOON_SHOW_CHOOSE = "to_cartoon_show_choose";
    public static final String TO_CARTOON_ID = "to_cartoon_id";
    private CartoonDetailAdapter adapter;
    /**
     * Hot comments that arrive separately from the detail; kept so they can be attached to a
     * cartoonDetail that arrives later or is replaced by a refetch.
     */
    CommentPage topicComments;
    ComicDetail cartoonDetail;
    /**
     * chapters keeps the server order of the latest detail. displayList is what the adapter shows:
     * detail rows of mixed types, or a copy of chapters that is reversed when sortReversed is set.
     */
    private List<ChapterBean> chapters = new ArrayList<ChapterBean>();
    private List<Object> displayList = new ArrayList<>();
    /**
     * Local read record for this comic; null until ReadHistoryStore has one, which switches the
     * read button between starting and resuming.
     */
    ReadRecord2 readHistory;
    String cartoonId;
    GifImageView payMonthGif;
    /**
     * True while the chapter tab is active; the detail handler uses it to choose which rows to
     * build.
     */
    boolean showChoose = false;
    /**
     * Mirrors detail.isIs_subscribe() after each bind and picks delete or add on the follow click.
     */
    boolean subscribed = false;
    /**
     * Row indexes saved when a chapter or comment like is sent and read back when its result
     * arrives; a second tap before the first result overwrites the saved index.
     */
    private int clickedPosition = 0;
    private int commentPosition = 0;
    /**
     * Survives list rebuilds: every time chapters are copied into displayList the reversal is
     * applied again.
     */
    private boolean sortReversed = false;
    ImageView addBookListIcon;
    @Override
    protected void initInflater() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setEnableSliding(true);
        super.onCreate(savedInstanceState);
        // Registration lasts until free() calls EventBusHelper.unregister.
        EventBusHelper.register(this);
        setBottomActivity(true);
    }

    @Override
    protected void initView() {
        try {
            // Header views live in a separately inflated layout that is added to the list with
            // addHeaderView further down, so each lookup below goes through headView.
            setContentView(R.layout.fragment_cartoon_detail_all_base);
            this.addBookListIcon = (ImageView) generateFindViewById(R.id.iv_add_book_list);
            this.titleBgView = (TextView) generateFindViewById(R.id.tv_show_title_bg);
            this.listView = (HeaderListView) generateFindViewById(R.id.lv_content);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);
            tabBarBg = (ImageView) findViewById(R.id.tv_bar_bg);
            titleText = (TextView) findViewById(R.id.tv_show_name);
            headView = View.inflate(getActivity(), R.layout.fragment_cartoon_detail_head, null);

            showAllText = (TextView) headView.findViewById(R.id.tv_show_all);
            AppUiHelper.setTextViewSize(showAllText);
            detailTabText = (TextView) headView.findViewById(R.id.rb_cartoon_detail_title);
            detailTabBg = (TextView) headView.findViewById(R.id.rb_cartoon_detail_title_bg);
            chooseTabText = (TextView) headView.findViewById(R.id.rb_cartoon_choose_title);
            chooseTabBg = (TextView) headView.findViewById(R.id.rb_cartoon_detail_choose_bg);

            headBgLayout = (FrameLayout) headView.findViewById(R.id.fl_cartoon_detail_bg);
            headBgImage = (ImageView) headView.findViewById(R.id.iv_cartoon_detail_bg);
            collectIcon = (ImageView) headView.findViewById(R.id.iv_cartoon_detail_collect);
            collectText = (TextView) headView.findViewById(R.id.tv_cartoon_detail_collect);

            bookNameText = (TextView) headView.findViewById(R.id.tv_cartoon_detail_book_name);
            userNameText = (TextView) headView.findViewById(R.id.tv_cartoon_detail_user_name);
            charShowText = (TextView) headView.findViewById(R.id.tv_cartoon_detail_char_show);
            sortText = (TextView) headView.findViewById(R.id.tv_cartoon_show_sort);
            stateLayout = (LinearLayout) headView.findViewById(R.id.ll_cartoon_state);
            sortNumberText = (TextView) headView.findViewById(R.id.tv_cartoon_show_sort_number);
            sortLayout = (LinearLayout) headView.findViewById(R.id.ll_cartoon_show_sort);

            statusText = (TextView) headView.findViewById(R.id.tv_cartoon_detail_status);
            collectShowText = (TextView) headView.findViewById(R.id.tv_cartoon_detail_collect_show);
            backText = (TextView) headView.findViewById(R.id.tv_cartoon_detail_back);
            charShowLayout = (LinearLayout) headView.findViewById(R.id.ll_cartoon_detail_char_show);
            shareLayout = (LinearLayout) headView.findViewById(R.id.tv_cartoon_detail_share);
            downLayout = (LinearLayout) headView.findViewById(R.id.tv_cartoon_detail_down);
            backLayout = (LinearLayout) headView.findViewById(R.id.ll_cartoon_detail_back);
            payMonthGif = (GifImageView) headView.findViewById(R.id.iv_pay_month_gif);
            dayUpdateIcon = (ImageView) headView.findViewById(R.id.iv_show_day_update);
            vipTitleLayout = (LinearLayout) headView.findViewById(R.id.layout_head_vip_title);
            freeIcon = (ImageView) headView.findViewById(R.id.iv_show_free);
            vipContentText = (TextView) headView.findViewById(R.id.tv_show_vip_content);

            try {
                // headerHeight comes from ViewSizeUtils given the screen width. If either value is
                // 0 the views keep their layout sizes and headHeight stays 0, which turns off the
                // title-bar switch in onScroll.
                screenWidth = ScreenUtils.getScreenWidth(getActivity());
                headerHeight = ViewSizeUtils.getAnoHeigh(720, 404, screenWidth);
                if (screenWidth != 0 && headerHeight != 0) {
                    FrameLayout.LayoutParams VipParams = (FrameLayout.LayoutParams) headBgImage.getLayoutParams();
                    VipParams.height = headerHeight;
                    VipParams.width = screenWidth;
                    headHeight = headerHeight;
                    headBgImage.setLayoutParams(VipParams);

                    // The container is sized in its own try, so a ClassCastException on its params
                    // leaves the image's new size in place.
                    try {
                        FrameLayout.LayoutParams VipTwoParams = (FrameLayout.LayoutParams) headBgLayout.getLayoutParams();
                        VipTwoParams.height = headerHeight;
                        VipTwoParams.width = screenWidth;
                        headHeight = headerHeight;
                        headBgLayout.setLayoutParams(VipTwoParams);
                    } catch (ClassCastException e) {

                    }
                }

            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            // The header image is handed to HeaderListView before the header itself is added.
            listView.setHeaderIV(headBgImage);
            listView.addHeaderView(headView);

            AppUiHelper.setTextViewSize(collectText);
            AppUiHelper.setTextViewSize(charShowText);
            // The GIF is set once here; onPause pauses it and onResume plays it only when the
            // detail has speaker text.
            payMonthGif.setGifResource(R.drawable.icon_post_gif);

        } catch (NoClassDefFoundError e) {
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError error) {
            closeOpration();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        try {
            if (payMonthGif != null) {
                payMonthGif.pause();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {
        // initData already starts the detail requests, so this flag makes the first onResume skip
        // a second one; onResume then clears it.
        skipLoad = true;
        Intent intent = getIntent();
        cartoonId = intent.getStringExtra(TO_CARTOON_ID);
        // Defaults to false, so without the extra the detail tab is shown.
        showChoose = intent.getBooleanExtra(TO_CARTOON_SHOW_CHOOSE, false);
        adapter = new CartoonDetailAdapter(getActivity(), getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        loadReadHistory();
        // Only adjusts tab text sizes; the underline and colours are set when a tab is actually
        // chosen.
        updateTabStyle(!showChoose);
        showLoading("");
        // Cached and network detail use the same tag, so both land in the CartoonDetailResult
        // handler and the later one replaces cartoonDetail.
        MainPageManager.getInstance().doGetCacheMainCartoonDetail(cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);

    }

    /**
     * With no stored record the button shows the start label; otherwise it shows the resume label
     * with the record's chapter sequence number.
     */
    private void loadReadHistory() {
        readHistory = ReadHistoryStore.queryReadHistoryOneBean(cartoonId + "");
        charShowText.setText(readHistory != null ? "续看第" + readHistory.getSequence() + "话" : "阅读第1话");
    }

    /**
     * Sets stackFromBottom to true if it is not, then back to false, leaving it false and making
     * the list lay out again; the position argument is passed in by the title tap.
     */
    private void resetListPosition(int position) {
        try {
            if (!listView.isStackFromBottom()) {
                listView.setStackFromBottom(true);
            }
            listView.setStackFromBottom(false);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * These take a View so they can be bound as click handlers; each just switches tab.
     */
    public void chooseClick(View view) {
        showChooseTab();
    }

    public void detailClick(View view) {
        showDetailTab();
    }

    @Override
    protected void bindListeners() {
        this.addBookListIcon.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the book-list screen with the comic's numeric id; before the detail loads
                // the tap does nothing.
                if (null != cartoonDetail && null != cartoonDetail.getComic()) {
                    AppUiHelper.toCartoonDetailsBookListActivity(getActivity(), cartoonDetail.getComic().getId());
                }
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetListPosition(0);
            }
        });
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LoginUserBean userBean = UserDao.queryUserOne();
                    if (userBean == null) {
                        AppUiHelper.toLoginActivity(getActivity());
                        return;
                    }

                    if (cartoonDetail == null || cartoonDetail.getComic() == null) {
                        return;
                    }
                    List<Integer> ids = new ArrayList<Integer>();
                    ids.add(cartoonDetail.getComic().getId());
                    if (subscribed) {
                        MainPageManager.getInstance().doPostMainCollectDel(getActivity(), ids, CARTOONDETAILSTWOACTIVITYDEL);
                    } else {
                        MainPageManager.getInstance().doPostMainCollectAdd(getActivity(), ids, CARTOONDETAILSTWOACTIVITYADD);
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }

            }
        });
        charShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no read record the first chapter in server order is opened with the resume
                // flag false; with a record, its chapter id is opened with the flag true.
                try {
                    if (readHistory == null) {
                        if (chapters != null && chapters.size() > 0) {
                            ChapterBean info = chapters.get(0);
                            AppUiHelper.toReadingActivity(getActivity(), info.getId() + "", cartoonId, false, 1);
                        }
                    } else {
                        AppUiHelper.toReadingActivity(getActivity(), readHistory.getChapter_id() + "", cartoonId, true, 1);
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        });

        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showChoose && hasItems(displayList)) {
                    Collections.reverse(displayList);
                    sortReversed = !sortReversed;
                    refreshChooseList();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the height and top of the first visible child under its list position,
                // then sums them into a scroll offset. Once the offset reaches headHeight minus
                // dip2px(50) the comic name, an opaque bar and the title background appear; below
                // that they are hidden. Example: headHeight 600 and dip2px(50) of 150 give a
                // switch point at 450.
                try {
                    firstVisible = firstVisibleItem;
                    View childAt = view.getChildAt(0);
                    if (childAt != null) {
                        // The SparseArray is raw, hence the cast; a position seen for the first
                        // time gets a new ScrollInfo.
                        ScrollInfo scrollInfo = (ScrollInfo) scrollInfos.get(firstVisibleItem);
                        if (scrollInfo == null) {
                            scrollInfo = new ScrollInfo();
                        }
                        scrollInfo.height = childAt.getHeight();
                        scrollInfo.top = childAt.getTop();
                        scrollInfos.append(firstVisibleItem, scrollInfo);
                        int scrollY = computeScrollOffset();
                        try {
                            // headHeight is 0 when header sizing failed, and then the bar always
                            // stays hidden.
                            if (headHeight != 0 && scrollY >= headHeight - dip2px(50)) {
                                if (null != cartoonDetail && null != cartoonDetail.getComic()) {
                                    titleText.setText(cartoonDetail.getComic().getName());
                                }
                                if (null != tabBarBg && null != tabBarBg.getBackground()) {
                                    tabBarBg.getBackground().setAlpha(255);
                                }
                                titleBgView.setVisibility(View.VISIBLE);
                            } else {
                                titleText.setText("");
                                if (null != tabBarBg && null != tabBarBg.getBackground()) {
                                    tabBarBg.getBackground().setAlpha(0);
                                }
                                titleBgView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        });

    }


    /**
     * Enlarges the text of the active tab and clears the size of the other; the work is delegated
     * to AppUiHelper.
     */
    private void updateTabStyle(boolean detail) {
        try {
            if (detail) {
                AppUiHelper.setTextViewSize(detailTabText);
                AppUiHelper.setClearTextViewSize(chooseTabText);
            } else {
                AppUiHelper.setTextViewSize(chooseTabText);
                AppUiHelper.setClearTextViewSize(detailTabText);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Moves the underline and colours to the detail tab and rebuilds the detail rows.
     */
    private void showDetailTab() {
        showChoose = false;
        chooseTabBg.setBackgroundResource(0);
        detailTabBg.setBackgroundResource(R.drawable.cartoon_detail_button_line);
        updateTabStyle(true);
        if (getActivity() != null) {
            detailTabText.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            chooseTabText.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
        }
        // With neither detail nor comments loaded it refetches; otherwise it attaches saved hot
        // comments to a detail that has none before rebuilding.
        if (cartoonDetail == null && topicComments == null) {
            MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
        } else {
            try {
                if (topicComments != null && cartoonDetail!=null && cartoonDetail.getComments() == null) {
                    cartoonDetail.setComments(topicComments);
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            refreshAdapter();
        }
    }

    /**
     * Offset is the summed heights of all rows above the first visible one minus that row's top.
     * Example: rows 0 and 1 recorded at 400 and 120, row 2 first visible with top -30, gives 400 +
     * 120 + 30 = 550.
     */
    private int computeScrollOffset() {
        final int firstVisiblePosition = firstVisible;
        int top = 0;
        for (int i = 0; i < firstVisiblePosition; ++i) {
            ScrollInfo firstScrollerInfo = (ScrollInfo) scrollInfos.get(i);
            // A row that was never first-visible has no entry and counts as 0.
            if (firstScrollerInfo != null) {
                top += firstScrollerInfo.height;
            }
        }

        // A first-visible row without an entry is treated as top 0.
        ScrollInfo firstScrollerInfo = (ScrollInfo) scrollInfos.get(firstVisiblePosition);
        if (firstScrollerInfo == null) {
            firstScrollerInfo = new ScrollInfo();
        }

        return top - firstScrollerInfo.top;
    }

    /**
     * Opens the chapter download chooser with the comic id as a string plus its name; nothing
     * happens before the detail loads.
     */
    public void onDwom(View view) {
        if (cartoonDetail != null && cartoonDetail.getComic() != null) {
            Intent intent = new Intent(getActivity(), ChooseCartoonChapterDownActivity.class);
            intent.putExtra("to_cartoon_from", "StepActivity");
            intent.putExtra("to_cartoon_id", cartoonDetail.getComic().getId() + "");
            intent.putExtra("to_cartoon_name", cartoonDetail.getComic().getName());
            startActivity(intent);
        }
    }

    /**
     * Passes the id both as a string and as a number, with name, cover and description, to
     * ShareHelper.
     */
    public void onShare(View view) {
        if (cartoonDetail != null && cartoonDetail.getComic() != null) {
            ShareHelper.share(cartoonDetail.getComic().getId() + "", getActivity(), cartoonDetail.getComic().getName(), cartoonDetail.getComic().getCover(), cartoonDetail.getComic().getId(), cartoonDetail.getComic().getDescription(), true, cartoonDetail.getComic().getName());
        }
    }

    /**
     * With chapters loaded it copies them into displayList, re-applies any reversal and renders
     * them. Without them it renders the current rows and requests the detail again, whose handler
     * then fills the chapter list.
     */
    private void showChooseTab() {
        showChoose = true;
        detailTabBg.setBackgroundResource(0);
        chooseTabBg.setBackgroundResource(R.drawable.cartoon_detail_button_line);
        updateTabStyle(false);
        if (getActivity() != null) {
            chooseTabText.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            detailTabText.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
        }
        if (hasChapters(chapters)) {
            displayList.clear();
            displayList.addAll(chapters);
            if (sortReversed && hasItems(displayList)) {
                Collections.reverse(displayList);
            }
            refreshChooseList();
        } else {
            refreshChooseList();
            MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
        }
    }

    private boolean hasChapters(List<ChapterBean> beans) {
        return beans != null && beans.size() > 0;
    }

    private boolean hasItems(List<Object> items) {
        return items != null && items.size() > 0;
    }

    /**
     * Result of a chapter like sent from Like. The loading shown there is dismissed, the praise
     * cache is updated to match, and the row at clickedPosition + 1 is redrawn, the extra one
     * skipping the list header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailChapterResult event) {
        dismissLoading();
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            ChapterBean cartoonDetailListItemBean = event.getCartoonDetailChapterBean();
            if (cartoonDetailListItemBean == null) {
                return;
            }
            if (CARTOONDETAILSTWOACTIVITYLIKEADD.equals(event.getNameStr())) {
                PraiseCache.commentAddPriaseCacheAction(cartoonDetailListItemBean.getId() + "", false);
                adapter.updataView(clickedPosition + 1, listView, cartoonDetailListItemBean, true);
            } else if (CARTOONDETAILSTWOACTIVITYLIKEDEL.equals(event.getNameStr())) {
                PraiseCache.commentDelPriaseCacheAction(cartoonDetailListItemBean.getId() + "", false);
                adapter.updataView(clickedPosition + 1, listView, cartoonDetailListItemBean, false);
            }
        } else if (!event.isSuccess() && event.getCode() == 401) {
            return;
        }

    }

    /**
     * Result of a comment like. The expected tags are rebuilt from the returned comment's
     * nickname, the same way toCommentPraise built them, and the liked flag is set on that bean
     * before commentPosition + 1 is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailCommentResult event) {
        dismissLoading();
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            CommentBean2 cartoonDetailListItemBean = event.getCartoonDetailCommentListItemBean();
            if (cartoonDetailListItemBean == null) {
                return;
            }
            String addNameStr = CARTOONDETAILSTWOACTIVITYCOMMENTLIKEADD + cartoonDetailListItemBean.getNickname();
            String delNameStr = CARTOONDETAILSTWOACTIVITYCOMMENTLIKEDEL + cartoonDetailListItemBean.getNickname();
            if (addNameStr.equals(event.getNameStr())) {
                cartoonDetailListItemBean.setLiked(true);
                adapter.updataView(commentPosition + 1, listView, cartoonDetailListItemBean, true);
            } else if (delNameStr.equals((event.getNameStr()))) {
                cartoonDetailListItemBean.setLiked(false);
                adapter.updataView(commentPosition + 1, listView, cartoonDetailListItemBean, false);
            }
        } else if (!event.isSuccess() && event.getCode() == 401) {
            return;
        }
    }

    /**
     * Follow-add result. Success refetches the detail so the icon and counts update; code 401
     * stops there; a result tagged otherwise also triggers a refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListResult event) {
        dismissLoading();
        if (event == null) {
            return;
        }
        if (CARTOONDETAILSTWOACTIVITYADD.equals(event.getNameStr())) {
            if (event.isSuccess()) {
                MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
            } else if (!event.isSuccess() && event.getCode() == 401) {
                return;
            }
        } else {
            MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
        }
    }

    /**
     * Same as the add handler, for the follow-delete tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListBackupResult event) {
        dismissLoading();
        if (event == null) {
            return;
        }
        if (CARTOONDETAILSTWOACTIVITYDEL.equals(event.getNameStr())) {
            if (event.isSuccess()) {
                MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
            } else if (!event.isSuccess() && event.getCode() == 401) {
                return;
            }
        } else {
            MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
        }
    }


    /**
     * Unregisters from the bus, drops the adapter, clears Glide, then posts
     * PullEvents.pullSuccess(true) on the default bus.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
        if (adapter != null) {
            adapter = null;
        }
        clearGlide();
        EventBus.getDefault().post(PullEvents.pullSuccess(true));
    }

    /**
     * Main detail handler, fed by the cached, network and all later refetch requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailResult event) {
        try {
            dismissLoading();
            if (event == null) {
                return;
            }

            // Results tagged for another comic id are ignored.
            if ((CARTOONDETAILSACTIVITY + cartoonId).equals(event.getNameStr())) {
                if (event.isSuccess()) {
                    cartoonDetail = event.getMainCartoonDetailBaseBean();
                    if (cartoonDetail == null) {
                        return;
                    }
                    // Hot comments are requested only on the detail tab and only until one set has
                    // been stored.
                    if (!showChoose && this.topicComments == null) {
                        AllCommentManager.getInstance().doGetTopicHotList(getActivity(), cartoonId, 3, CARTOONDETAILSACTIVITY + cartoonId);
                    }
                    // chapters is replaced each time, so it always matches the latest detail.
                    this.chapters.clear();
                    List<ChapterBean> cartoonDetailListItemBeans = event.getMainCartoonDetailBaseBean().getChapters();
                    this.chapters.addAll(cartoonDetailListItemBeans);
                    if (showChoose) {
                        displayList.clear();
                        displayList.addAll(cartoonDetailListItemBeans);
                        if (sortReversed && hasItems(displayList)) {
                            Collections.reverse(displayList);
                        }
                        refreshChooseList();
                    } else {
                        // Saved hot comments are attached here too, because a fresh detail may
                        // arrive without them.
                        if (null != topicComments && null != cartoonDetail) {
                            cartoonDetail.setComments(topicComments);
                        }
                        refreshAdapter();
                    }

                    // The empty view is hidden only when chapters exist; a detail with no chapters
                    // leaves it as it was.
                    if (chapters != null && chapters.size() > 0) {
                        showEmpty(false);
                    }

                    // The read button shows whenever the current rows are non-empty, which on the
                    // detail tab is every time rows were built.
                    if (charShowText != null) {
                        charShowText.setVisibility((displayList != null && displayList.size() > 0) ? View.VISIBLE : View.GONE);
                    }
                } else {
                    // A failure shows the empty view only when nothing loaded earlier, so a failed
                    // network call after a cached success keeps the cached screen.
                    if (!event.isSuccess() && event.getCode() == 401) {
                        if (cartoonDetail == null) {
                            showEmpty(true);
                        }
                        return;
                    }
                    if (cartoonDetail == null) {
                        showEmpty(true);
                    }
                }
                // Server history is written to the store first, so the reload that follows reads
                // it back into readHistory and the read button label.
                saveReadHistory();
                reloadReadHistory();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Copies the server's history into a local ReadRecord2 tagged with the user's token and online
     * 1; it is skipped when logged out or when the detail has no history.
     */
    private void saveReadHistory() {
        try {
            if (cartoonDetail == null || cartoonDetail.getHistory() == null) {
                return;
            }
            LoginUserBean userBean = UserDao.queryUserOne();
            if (userBean == null) {
                return;
            }
            if (cartoonDetail.getHistory() != null) {
                ReadRecord2 history = new ReadRecord2();
                history.setRead_page(cartoonDetail.getHistory().getIndex());
                history.setRead_ime(cartoonDetail.getHistory().getRead_time());
                history.setChapter_id(cartoonDetail.getHistory().getChapterid());
                history.setChapter_name(cartoonDetail.getHistory().getChapter_name());
                history.setSequence(cartoonDetail.getHistory().getChapter_sequence());
                history.setToken(userBean.getApi_token());
                if (null != cartoonDetail.getComic()) {
                    history.setBook_name(cartoonDetail.getComic().getName());
                    history.setBookid(cartoonDetail.getComic().getId());
                }
                history.setOnline(1);
                ReadHistoryStore.insertOneBatch(history, this.cartoonId);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Recreates the adapter if free() dropped it, rebuilds the detail rows, sets chapter-cover
     * display from a non-zero is_chapter_cover, then binds the header before notifying the list.
     */
    private void refreshAdapter() {
        try {
            if (adapter == null) {
                adapter = new CartoonDetailAdapter(getActivity(), getActivity());
                adapter.setItemListner(itemListener);
                listView.setAdapter(adapter);
            }
            displayList.clear();
            buildDisplayList();
            if (null != cartoonDetail && null != cartoonDetail.getComic()) {
                adapter.setShow(cartoonDetail.getComic().getIs_chapter_cover() == 0 ? false : true);
            }
            adapter.reLoad(displayList);
            refreshDetail(cartoonDetail);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Rows in order: a TopicDetail summary, a CountBean with the comment total, the comments with
     * a marker row, a ShowState, and the similar comics when present. Example with comments A, B,
     * C: summary, count, A, marker, B, C, ShowState, similars.
     */
    private void buildDisplayList() {
        try {
            if (cartoonDetail == null) {
                return;
            }
            ComicBean comic = cartoonDetail.getComic();
            boolean emptyComic = comic == null;

            TopicDetail topicDetail = new TopicDetail();
            topicDetail.setContent(emptyComic ? "" : comic.getDescription());
            topicDetail.setHot_number(emptyComic ? 0 : comic.getHot());
            topicDetail.setCollection_number(emptyComic ? 0 : comic.getSubscribe_count());
            topicDetail.setMessage_number(emptyComic ? 0 : comic.getLike_count());
            // A missing comic leaves text empty, counts 0 and no author, while the other rows are
            // still added.
            topicDetail.setAuthorV2(emptyComic ? null : cartoonDetail.getAuthorV2());
            displayList.add(topicDetail);
            // The total comes from getTotal_count only when the comment list exists; otherwise it
            // is 0.
            int commentTotal = cartoonDetail.getComments() != null && cartoonDetail.getComments().getComments() != null ? cartoonDetail.getComments().getTotal_count() : 0;
            CountBean all = new CountBean();
            all.setAll_number(commentTotal);
            displayList.add(all);

            if (cartoonDetail.getComments() != null) {
                List<CommentBean> commentList = cartoonDetail.getComments().getComments();
                Map<Integer, UserBean> userHashMap = cartoonDetail.getComments().getUsers();
                Map<Integer, com.ellara.light.mainpage.bean.ChapterBean> chaptersHashMap = cartoonDetail.getComments().getChapters();

                if (commentList != null && commentList.size() > 0) {
                    CommentBean commentBean = new CommentBean();
                    // A marker with id -1 goes in at index 1, right after the first comment; with
                    // a single comment it lands at the end. It is inserted into a copy, so the
                    // detail's own comments stay as loaded when the rows are rebuilt.
                    commentBean.setId(-1);
                    // A marker with id -1 goes in at index 1, right after the first comment; with
                    // a single comment it lands at the end. It is inserted into a copy, so the
                    // detail's own comments stay as loaded when the rows are rebuilt.
                    commentList = new ArrayList<>(commentList);
                    commentList.add(1, commentBean);

                    for (int i = 0; i < commentList.size(); i++) {
                        CommentBean comment = commentList.get(i);
                        if (comment == null) {
                            continue;
                        }
                        // The marker becomes a CommentBean2 with id -1 and no other data.
                        if (comment.getId() == -1) {
                            CommentBean2 allRow = new CommentBean2();
                            allRow.setId(-1);
                            displayList.add(allRow);
                        } else {
                            CommentBean2 commentInfo = new CommentBean2();
                            commentInfo.setContent(comment.getContent());
                            commentInfo.setCreated_at(comment.getCreated_at());
                            commentInfo.setUid(comment.getUid());
                            commentInfo.setChapterid(comment.getChapterid());
                            commentInfo.setLike_count(comment.getLike_count());
                            commentInfo.setReply_count(comment.getReply_count());
                            commentInfo.setId(comment.getId());
                            commentInfo.setLiked(comment.isLiked());
                            // User fields come from the users map keyed by comment uid; a uid
                            // missing from the map leaves them unset.
                            if (userHashMap != null && userHashMap.size() > 0) {
                                UserBean user = userHashMap.get(comment.getUid());
                                if (user != null) {
                                    commentInfo.setAvatar(user.getAvatar());
                                    commentInfo.setNickname(user.getNickname());
                                    commentInfo.setGender(user.getGender());
                                    commentInfo.setLvl(user.getLvl());
                                    commentInfo.setIs_vip(user.isIs_vip());
                                    commentInfo.setVip_widget(user.getVip_widget());
                                    commentInfo.setVip_widgeturl(user.getVip_widgeturl());
                                }
                            }
                            if (chaptersHashMap != null && chaptersHashMap.size() > 0) {
                                // The chapter is looked up by the comment's chapterid and may be
                                // null.
                                commentInfo.setChapterBean(chaptersHashMap.get(comment.getChapterid()));
                            }

                            displayList.add(commentInfo);
                        }
                    }
                }

            }

            // The ShowState row is always added with show set to true, even when there are no
            // comments.
            ShowState showState = new ShowState();
            showState.setShow(true);
            displayList.add(showState);

            List<CartoonDetailItem> similars = cartoonDetail.getSimilars();
            if (similars != null && similars.size() > 0) {
                SimilarComics similarComics = new SimilarComics();
                similarComics.setSimilars(similars);
                displayList.add(similarComics);
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Forces the chapter-tab underline, passes vip flags taken from the user and the comic to the
     * adapter, and renders displayList as it stands; callers must fill or reorder it first.
     */
    private void refreshChooseList() {
        try {
            showChoose = true;
            detailTabBg.setBackgroundResource(0);
            chooseTabBg.setBackgroundResource(R.drawable.cartoon_detail_button_line);
            if (null != cartoonDetail && null != cartoonDetail.getComic()) {
                adapter.setShow(cartoonDetail.getComic().getIs_chapter_cover() == 0 ? false : true);
            }

            boolean isVip = false;
            if (null != cartoonDetail.getUser() && cartoonDetail.getUser().isIs_vip()) {
                isVip = true;
            }
            boolean belongVip = false;
            if (null != cartoonDetail.getComic() && cartoonDetail.getComic().isBelong_vip()) {
                belongVip = true;
            }
            adapter.setIs_vip(isVip);
            adapter.setBelong_vip(belongVip);
            adapter.reLoad(displayList);
            refreshDetail(cartoonDetail);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppUiHelper.getException(e);

        }
    }

    /**
     * Pushes detail fields into header views. Image views remember their last URL in a view tag,
     * so a refresh with the same URL starts no new load.
     */
    private void bindDetail(ComicDetail detail) {
        if (detail == null) {
            return;
        }
        try {
            setCollectIcon(detail.isIs_subscribe());
            ComicBean comic = detail.getComic();
            if (comic != null) {

                if (TextUtils.isEmpty(comic.getStamp_img())) {
                    dayUpdateIcon.setVisibility(View.GONE);
                } else {
                    dayUpdateIcon.setVisibility(View.VISIBLE);
                    if (!comic.getStamp_img().equals(dayUpdateIcon.getTag(R.id.show_img_two))) {
                        getBitmapTwo(dayUpdateIcon, comic.getStamp_img());
                        dayUpdateIcon.setTag(R.id.show_img_two, comic.getStamp_img());
                    }
                }

                // The speaker text row is hidden when the text is empty.
                if (TextUtils.isEmpty(detail.getSpeaker())) {
                    vipTitleLayout.setVisibility(View.GONE);
                } else {
                    vipTitleLayout.setVisibility(View.VISIBLE);
                    vipContentText.setText(detail.getSpeaker());
                }

                if (!comic.getCover_h().equals(headBgImage.getTag(R.id.show_img))) {
                    getBitmap(headBgImage, comic.getCover_h(), 0, screenWidth, headerHeight);
                    headBgImage.setTag(R.id.show_img, comic.getCover_h());
                }
                bookNameText.setText(comic.getName());

            }

            AuthorInfo userInfo = detail.getAuthor();
            if (userInfo != null) {
                userNameText.setText(userInfo.getName());
            }

            subscribed = detail.isIs_subscribe();
            // The sort row shows only on the chapter tab.
            sortLayout.setVisibility(showChoose ? View.VISIBLE : View.GONE);

            // The count falls back to "0" with no chapters and fills the format string from
            // resources.
            String cartoonNumber = hasChapters(detail.getChapters()) ? (detail.getChapters().size() + "") : "0";
            sortNumberText.setText(String.format(getResources().getString(R.string.fragment_cartoon_hot_comment_number_two), cartoonNumber));
            sortText.setText(!sortReversed ? getResources().getString(R.string.fragment_cartoon_detail_up_sort) : getResources().getString(R.string.fragment_cartoon_detail_sort));

            // Tags join as "#name#  " each, so tags A and B give "#A#  #B#  ". The follower count
            // is set only inside this branch, so with no tags it keeps its old text.
            List<ComicTag> tags = detail.getTags();
            if (tags != null && tags.size() > 0) {
                String tagString = "";
                for (int i = 0; i < tags.size(); i++) {
                    tagString = tagString + "#" + tags.get(i).getName() + "#  ";
                }
                statusText.setText(tagString);
                collectShowText.setText(NumberFormatUtils.getNumberStr(detail.getComic().getSubscribe_count()) + "人收藏");
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError error) {
            clearGlide();
        } catch (Exception e) {
        }
    }

    private void loadFreeTag(ImageView freeIcon, int free) {
        try {
            // 按类型显示免费角标，3 为隐藏
            if (free == 0) {
                freeIcon.setVisibility(View.VISIBLE);
                GlideHelper.with(this).load(R.drawable.ico_xianshimianfei_one).into(freeIcon);
            } else if (free == 1) {
                freeIcon.setVisibility(View.VISIBLE);
                GlideHelper.with(this).load(R.drawable.ico_vipxianmian_one).into(freeIcon);
            } else if (free == 2) {
                freeIcon.setVisibility(View.VISIBLE);
                GlideHelper.with(this).load(R.drawable.ico_rigengmianfei_one).into(freeIcon);
            } else if (free == 3) {
                freeIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
            closeOpration();
        }
    }

    /**
     * Chooses the filled or outline follow icon.
     */
    private void setCollectIcon(boolean isSubscribe) {
        collectIcon.setImageResource(isSubscribe ? R.drawable.icon_is_collect : R.drawable.icon_collect);
    }

    private void refreshDetail(ComicDetail detail) {
        bindDetail(detail);
    }

    /**
     * Swallows a key-up within the same whole second as CartoonReadActivity.backTime: both are
     * seconds, so a difference of 0 is consumed while 1 or more is passed on; a backTime of 0
     * never blocks.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            long nowSecondNumber = TimeUtils.getNowSecondNumber();
            if (CartoonReadActivity.backTime != 0 && nowSecondNumber - CartoonReadActivity.backTime < 1) {
                return true;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Reloads the read record and hands it to the adapter. Returning from the reader with
     * isBackDetails set switches a chapter-tab screen to the detail tab at the top, then clears
     * the flag; any other resume refetches the detail unless skipLoad is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            reloadReadHistory();
            if (adapter != null) {
                adapter.setReadHistory(readHistory);
            }
            if (CartoonReadActivity.isBackDetails) {
                if (showChoose) {
                    showDetailTab();
                    if (listView != null) {
                        listView.setSelection(0);
                    }
                }
                CartoonReadActivity.isBackDetails = false;
            } else {
                if (!skipLoad) {
                    MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
                }
                skipLoad = false;
            }

            // The GIF plays only when the detail has non-empty speaker text.
            if (cartoonDetail != null && !TextUtils.isEmpty(cartoonDetail.getSpeaker()) && payMonthGif != null) {
                payMonthGif.playOver();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Unlike loadReadHistory, a missing record keeps the current readHistory and label.
     */
    private void reloadReadHistory() {
        try {
            ReadRecord2 historyone = ReadHistoryStore.queryReadHistoryOneBean(cartoonId + "");
            if (historyone != null) {
                readHistory = historyone;
                charShowText.setText(readHistory != null ? "续看第" + readHistory.getSequence() + "话" : "阅读第1话");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * On success, and only while the detail tab is shown, the hot comments are requested again
     * under the detail tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeResult event) {
        dismissLoading();
        if (event == null) {
            return;
        }
        if (event.isSuccess()) {
            if (!showChoose) {
                AllCommentManager.getInstance().doGetTopicHotList(getActivity(), cartoonId, 3, CARTOONDETAILSACTIVITY + cartoonId);
            }
        } else if (!event.isSuccess() && event.getCode() == 401) {
            return;
        }
    }

    /**
     * Chapter id the NameResult handler compares against before scrolling.
     */
    String lastSelectedId = "";

    /**
     * Treats the event name as a chapter id and, on the chapter tab, scrolls to the first row
     * whose id matches; with no match it scrolls to row 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameResult event) {
        if (event == null) {
            return;
        }
        try {
            String cartoonId = event.getName();
            if (listView == null) {
                return;
            }
            if (showChoose && !lastSelectedId.equals(cartoonId) && displayList != null && displayList.size() > 0) {
                int selectedPosition = 0;
                for (int i = 0; i < displayList.size(); i++) {
                    ChapterBean bean = (ChapterBean) displayList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    if (cartoonId.equals(bean.getId() + "")) {
                        selectedPosition = i;
                        break;
                    }
                }
                listView.setSelection(selectedPosition);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * Stores the hot comments. They are attached and rendered at once only when a detail is loaded
     * without comments; otherwise the detail handler or showDetailTab attaches them later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicCommentsResult event) {
        if (event == null) {
            return;
        }
        try {
            if ((CARTOONDETAILSACTIVITY + cartoonId).equals(event.getNameStr())) {
                if (event.isSuccess()) {
                    topicComments = event.getTopicAllCommentsBean();
                    if (null != cartoonDetail && cartoonDetail.getComments() == null) {
                        cartoonDetail.setComments(topicComments);
                        refreshAdapter();
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Passes the flag to setEmptys: true when nothing loaded, false once chapters are present.
     */
    private void showEmpty(boolean hidden) {
        try {
            setEmptys(hidden);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Retry from the empty view repeats the network detail request with the usual tag.
     */
    @Override
    public void setEmptyClick() {
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId, CARTOONDETAILSACTIVITY + cartoonId);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_COMPLETE and above close the screen.
        if (level >= TRIM_MEMORY_COMPLETE) {
            try {
                closeOpration();
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }

    }

    /**
     * Any NameResult3, whatever it contains, calls closeOpration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameResult3 event) {
        try {
            closeOpration();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    boolean skipLoad = false;

    /**
     * Opens the pay-month list with the comic id as a string, or an empty string before the detail
     * loads.
     */
    public void onToVipList(View view) {
        try {
            String cartoonId2 = "";
            if (null != cartoonDetail && null != cartoonDetail.getComic()) {
                cartoonId2 = cartoonDetail.getComic().getId() + "";
            }
            AppUiHelper.toToPayMonthListActivity(getActivity(), cartoonId2);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Title background shown and hidden by onScroll together with the bar.
     */
    TextView titleBgView;

    /**
     * Callbacks from adapter rows: navigation, chapter and comment likes, and reading.
     */
    private CartoonDetailAdapter.ItemActionListener itemListener = new CartoonDetailAdapter.ItemActionListener() {
        @Override
        public void toOtherCartoon(CartoonDetailItem cartoonDetailItem) {
            if (cartoonDetailItem == null) {
                return;
            }
            AppUiHelper.toCartoonDetailActivity(getActivity(), cartoonDetailItem.getId() + "", false);
        }

        @Override
        public void toCommentDetail(CommentBean2 cartoonDetailCommentListItemBean) {
            if (cartoonDetailCommentListItemBean == null || cartoonDetail == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            // The comment screen gets the comic id as to_comment_id and the tapped comment's id as
            // its parent.
            intent.putExtra("to_comment_id", cartoonDetail.getComic().getId());
            intent.putExtra("to_parent_id", cartoonDetailCommentListItemBean.getId());
            startActivity(intent);
        }

        @Override
        public void toCommentPraise(CommentBean2 cartoonDetailCommentListItemBean, int position) {
            if (cartoonDetailCommentListItemBean == null) {
                return;
            }
            // The comment's current liked flag picks delete or add; the nickname in the tag lets
            // the result handler match it.
            commentPosition = position;
            if (cartoonDetailCommentListItemBean.isLiked()) {
                AllCommentManager.getInstance().doPostMainChapterLikeDel(getActivity(), false, cartoonDetailCommentListItemBean, CARTOONDETAILSTWOACTIVITYCOMMENTLIKEDEL + cartoonDetailCommentListItemBean.getNickname());
            } else {
                AllCommentManager.getInstance().doPostMainChapterLikeAdd(getActivity(), false, cartoonDetailCommentListItemBean, CARTOONDETAILSTWOACTIVITYCOMMENTLIKEADD + cartoonDetailCommentListItemBean.getNickname());
            }

        }

        @Override
        public void toPostComment() {
            if (cartoonDetail == null || cartoonDetail.getComic() == null) {
                return;
            }
            AppUiHelper.toPostCommentActivity(getActivity(), cartoonDetail.getComic().getId(), 0, false);
        }

        @Override
        public void toToAllCommentList() {
            if (cartoonDetail == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), AllTopicActivity.class);
            intent.putExtra("to_cartoon_id", cartoonDetail.getComic() != null ? cartoonDetail.getComic().getId() : 0);
            intent.putExtra("to_cartoon_name", cartoonDetail.getComic() != null ? cartoonDetail.getComic().getName() : "");
            startActivity(intent);
        }

        @Override
        public void toAddBookList() {
        }

        @Override
        public void Click(ChapterBean cartoonDetailListItemBean, int position) {
            if (cartoonDetailListItemBean == null) {
                return;
            }
            boolean isRead = false;
            try {
                if (readHistory != null && readHistory.getSequence() == cartoonDetailListItemBean.getSequence()) {
                    isRead = true;
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
            AppUiHelper.toReadingActivity(getActivity(), cartoonDetailListItemBean.getId() + "", cartoonId, isRead, 1);
        }

        @Override
        public void Like(ChapterBean cartoonDetailListItemBean, int position) {
            if (cartoonDetailListItemBean == null) {
                return;
            }
            // Direction comes from the local PraiseCache, not from the row; the loading shown here
            // is dismissed by the chapter result handler.
            clickedPosition = position;
            showLoading("");
            if (PraiseCache.isPraise(cartoonDetailListItemBean.getId() + "", false)) {
                MainPageManager.getInstance().doPostMainChapterLikeDel(getActivity(), cartoonDetailListItemBean, CARTOONDETAILSTWOACTIVITYLIKEDEL);
            } else {
                MainPageManager.getInstance().doPostMainChapterLikeAdd(getActivity(), cartoonDetailListItemBean, CARTOONDETAILSTWOACTIVITYLIKEADD);
            }
        }

        @Override
        public void toAuthorList(AuthorV2 authorV2) {
            if (authorV2 == null) {
                return;
            }
            AppUiHelper.toAuthorProductionListActivity(getActivity(), authorV2.getId() + "");
        }
    };

    /**
     * Height and top of rows seen as first visible, keyed by list position, with the header at
     * position 0; firstVisible is the latest first visible position.
     */
    private SparseArray scrollInfos = new SparseArray(0);
    private int firstVisible = 0;

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * Set in initView. headHeight and headerHeight hold the same header height, and all stay 0
     * when sizing fails.
     */
    int headHeight = 0;
    int screenWidth = 0;
    int headerHeight = 0;

    /**
     * Fills in the launcher icon for both resource ids and forwards to the full overload.
     */
    @Override
    public void getBitmap(final ImageView imageView, final String url, int type, int width, int height) {
        getBitmap(imageView, url, type, R.drawable.ic_launcher, R.drawable.ic_launcher, width, height);
    }

    @Override
    public void getBitmap(final ImageView imageView, final String url, int type, int errorResId, int logoResId, int width, int height) {
        try {
            // Decodes in RGB_565, scaled with fitCenter to the given width and height, with the
            // memory cache on and the decoded resource kept on disk; failed loads show bg_loading.
            getBitmap(imageView, url, new RequestOptions().error(R.drawable.bg_loading).format(DecodeFormat.PREFER_RGB_565).override(width, height).fitCenter().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            clearGlide();
        }
    }


    @Override
    public void getBitmap(final ImageView imageView, final String url, RequestOptions options) {
        try {
            // When buildGlideUrl returns null the plain URL string is loaded instead.
            Object glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(getActivity())
                    .asBitmap()
                    .load(glideUrl == null ? url : glideUrl)
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Failures are reported with the URL, and returning false lets Glide
                            // show its error drawable.
                            AppUiHelper.setFabricEvent(url, e);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                        }

                        // Returning false lets Glide still set the bitmap and run the fade-in
                        // transition after the bar strip is cut.
                        public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            applyBlurHeader(resource);
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(imageView);
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Cuts the bottom dip2px(48) rows of the header bitmap into the title bar's background, hidden
     * at alpha 0 until onScroll raises it. Example: headerHeight 600 and dip2px(48) of 144 take
     * rows 456 to 599. A bitmap shorter than headerHeight makes createBitmap throw, and the catch
     * leaves the bar unchanged.
     */
    private void applyBlurHeader(Bitmap bitmap) {
        try {
            Bitmap bmpBlur = Bitmap.createBitmap(bitmap, 0, headerHeight - dip2px(48), bitmap.getWidth(), dip2px(48));
            if (bmpBlur != null) {
                tabBarBg.setBackground(new BitmapDrawable(bmpBlur));
                tabBarBg.getBackground().setAlpha(0);

            }
        } catch (OutOfMemoryError error) {
            closeOpration();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {

    }

    /**
     * One remembered row size and offset per list position, read by computeScrollOffset.
     */
    class ScrollInfo {
        int height = 0;
        int top = 0;
    }
}
