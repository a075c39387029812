/*
 * Shows a full-screen preview of one comic chapter as a scrolling list. The header holds the
 * comic's name, heat count, description, tags, stamp image and speaker line, the rows hold the
 * chapter images, and the footer holds a collect toggle and a next-chapter link. initListener
 * reads the comic id from the intent, puts one placeholder row in the adapter and asks
 * MainPageManager for the preview. The reply arrives as a CartoonReadResult on the main thread
 * through EventBus and fills the header, rows and footer. Collect add and delete replies come back
 * as IntegerListResult and IntegerListBackupResult, are matched by their name strings, and flip
 * the shared collected flag.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarTwoBgActivity;
import com.ellara.light.mainpage.adapter.CommentPreviewAdapter;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.ChapterDiscussion;
import com.ellara.light.mainpage.bean.ChapterImageBean;
import com.ellara.light.mainpage.bean.ComicTag;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.ExceptionLogger;
import com.ellara.light.publicutils.NotchUtils;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicviews.GifImageView;
import com.ellara.light.refreshheader.ClassicssNotHeader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;
import bus.EventBusHelper;
import app.result.CartoonReadResult;
import app.result.IntegerListBackupResult;
import app.result.IntegerListResult;
import x.SaveSettingStore;

/**
 * initListener and initEvent use views that initData2 looks up, so initData2 must run before both
 * of them.
 */
public class CommentCartoonDetailsListActivity extends StepNoSetBarTwoBgActivity {
    private CommentPreviewAdapter adapter;
    /**
     * A tap on any image row toggles the title bar through onMenu. The tapped bean is ignored.
     */
    CommentPreviewAdapter.CommentItemListener itemClickListener = new CommentPreviewAdapter.CommentItemListener() {
        @Override
        public void Click(ChapterImageBean chapterBean) {
            try {
                onMenu();
            } catch (Exception e) {
                ExceptionLogger.getException(e);
            }
        }
    };
    ListView listView;
    //收藏
    LinearLayout collectLayout;
    TextView itemCollectText;
    //下一话
    TextView nextChapterText;
    /**
     * Read from the TO_CARTOON_ID extra and is 0 when the extra is absent. It is used for the
     * preview request, the collect id list and navigation to the detail and reading screens.
     */
    int cartoonId;
    //主题详情
    ChapterDiscussion cartoonReadBean;
    LinearLayout tagLayout;
    RefreshLayout refreshLayout;
    RelativeLayout titleLayout;
    private View headView;
    private TextView titleText;
    private TextView allButton;
    private View footView;
    private TextView showCollectText;
    private ImageView closeButton;
    //章节名称
    private TextView chapterNameText;
    //内容
    private TextView contentText;
    //主题名称
    private TextView cartoonNameText;
    private TextView toDetailText;
    private TextView hotNumberText;
    //停留去的位置
    private int lastFirstVisibleItem = 0;
    /**
     * Set the first time row 1 becomes the first visible item while the title bar is hidden, so
     * the guidance check runs at most once per activity instance.
     */
    boolean guidanceChecked = false;
    /**
     * True when the first child moves down or the first visible index drops, meaning the user is
     * scrolling back toward the header.
     */
    boolean scrollingUp = false;
    //动画是否正在显示
    boolean guidanceShowing = false;
    //是否收藏
    boolean collected = false;
    /**
     * Shared with the adapter through reLoad. It starts with one placeholder and is cleared and
     * refilled on each successful preview.
     */
    List<ChapterImageBean> chapterImages = new LinkedList<>();
    //印章显示
    ImageView stampImage;
    //vip信息
    LinearLayout vipTitleLayout;
    TextView vipContentText;
    RelativeLayout rootLayout;
    //充值信息
    GifImageView payMonthGif;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The full-screen flag is set only when neither notch check reports a notch. If a
            // check throws, the error is logged and the screen still opens.
            if (!NotchUtils.hasNotchXMScreen(this) && !NotchUtils.hasNotchInScreen(this)) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
        fullScreen(getActivity());
        // Required for the three onEventMainThread handlers to receive results. free unregisters.
        EventBusHelper.register(this);
    }

    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_comment_cartoon_details_list);
    }

    @Override
    protected void initData2() {
        rootLayout = (RelativeLayout) generateFindViewById(R.id.rl_main);
        titleLayout = (RelativeLayout) generateFindViewById(R.id.layout_title);
        //列表相关
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        allButton = (TextView) generateFindViewById(R.id.action_all);
        titleText = (TextView) generateFindViewById(R.id.title);
        listView = (ListView) generateFindViewById(R.id.lv_content);

        // Footer and header are inflated without a parent; bindSlidingLayout attaches them to the
        // list.
        footView = View.inflate(getActivity(), R.layout.activity_comment_show_list_foot, null);
        itemCollectText = (TextView) footView.findViewById(R.id.tv_item_collect);
        nextChapterText = (TextView) footView.findViewById(R.id.tv_next_chapter);
        showCollectText = (TextView) footView.findViewById(R.id.tv_show_collect);
        collectLayout = (LinearLayout) footView.findViewById(R.id.ll_list_collect);


        headView = View.inflate(getActivity(), R.layout.activity_comment_show_list_head, null);
        closeButton = (ImageView) headView.findViewById(R.id.iv_close);
        cartoonNameText = (TextView) headView.findViewById(R.id.tv_cartoon_name);
        hotNumberText = (TextView) headView.findViewById(R.id.tv_hot_number);
        chapterNameText = (TextView) headView.findViewById(R.id.tv_chapter_name);
        contentText = (TextView) headView.findViewById(R.id.tv_content);
        tagLayout = (LinearLayout) headView.findViewById(R.id.ll_add_stat);
        toDetailText = (TextView) headView.findViewById(R.id.tv_to_detail);
        stampImage = (ImageView) headView.findViewById(R.id.iv_show_free);

        vipTitleLayout = (LinearLayout) headView.findViewById(R.id.layout_head_vip_title);
        vipContentText = (TextView) headView.findViewById(R.id.tv_show_vip_content);
        payMonthGif = (GifImageView) headView.findViewById(R.id.iv_pay_month_gif);

        // Load-more is turned off. The refresh header is used only as a pull-down gesture, and
        // onRefresh closes the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        allButton.setText("全集");
        payMonthGif.setGifResource(R.drawable.icon_post_gif);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The gif is paused while the screen is not in front and restarted with playOver in
            // onResume.
            if (payMonthGif != null) {
                payMonthGif.pause();
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (payMonthGif != null) {
                payMonthGif.playOver();
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
    }

    @Override
    protected void initListener() {
        cartoonId = this.getIntent().getIntExtra(TO_CARTOON_ID, 0);
        // 60dp is converted to pixels for the header height, with 100 used if the conversion
        // returns 0.
        int headHeight = dip2px(getActivity(), 60);
        refreshLayout.setRefreshHeader(new ClassicssNotHeader(getActivity()), -1, headHeight == 0 ? 100 : headHeight);
        // A zero rebound duration and an interpolator that returns 0 for every input leave no
        // visible bounce-back. With a trigger rate of 0.2, a pull of one fifth of the header
        // height is enough to fire onRefresh.
        refreshLayout.setReboundDuration(0);
        refreshLayout.setHeaderTriggerRate((float) 0.2);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setReboundInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return 0;
            }
        });
        // Header and footer are attached before the real adapter is set below, so the list wraps
        // the adapter with both.
        bindSlidingLayout();
        adapter = new CommentPreviewAdapter(getActivity(), getActivity(), listView);
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);
        // Seeds one row with width 0 and an empty name so the adapter has a row before the preview
        // arrives. The success handler clears it.
        ChapterImageBean chapterImageBean = new ChapterImageBean();
        chapterImageBean.setWidth(0);
        chapterImageBean.setName("");
        chapterImages.add(chapterImageBean);
        adapter.reLoad(chapterImages);
        adapter.notifyDataSetChanged();
        // The loading view stays up until a CartoonReadResult arrives.
        showLoading("");
        //获取数据
        MainPageManager.getInstance().doGetMainCartoonPreviewDetail(getActivity(), cartoonId + "", "StepActivity" + cartoonId);
    }

    /**
     * Toggles the title bar between visible and gone. It does nothing while the header row is
     * first visible, where the scroll listener keeps the bar hidden.
     */
    public void onMenu() {
        try {
            if (lastFirstVisibleItem == 0) {
                return;
            }
            if (titleLayout == null) {
                return;
            }
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
    }

    /**
     * Clears the adapter before adding the header and footer. Failures are logged rather than
     * thrown.
     */
    private void bindSlidingLayout() {
        try {
            listView.setAdapter(null);
            addHeaderOrFooter(listView, "headview", headView);
            addHeaderOrFooter(listView, "footview", footView);
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
    }

    /**
     * Only the strings "headview" and "footview" act, and any other type is ignored. The count
     * checks mean only the first header and first footer are ever added, so repeat calls do
     * nothing.
     */
    private void addHeaderOrFooter(ListView listView, String type, View hidderOrFooter) {
        switch (type) {
            case "headview":
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(hidderOrFooter);
                }
                break;
            case "footview":
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(hidderOrFooter);
                }
                break;
        }
    }

    @Override
    protected void initEvent() {
        // Without a logged-in user, the tap opens login. Otherwise it sends a one-id delete or add
        // request, chosen by collected and tagged with the name the matching handler filters on.
        collectLayout.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    if (UserDao.queryUserOne() == null) {
                        ExceptionLogger.toLoginActivity(getActivity());
                    } else {
                        showLoading("");
                        List<Integer> ids = new ArrayList<>();
                        ids.add(cartoonId);
                        if (collected) {
                            MainPageManager.getInstance().doPostMainCollectDel(getActivity(), ids, CARTOONDETAILSTWOACTIVITYDEL);
                        } else {
                            MainPageManager.getInstance().doPostMainCollectAdd(getActivity(), ids, CARTOONDETAILSTWOACTIVITYADD);
                        }
                    }
                } catch (Exception e) {
                    ExceptionLogger.getException(e);
                }
            }
        });
        nextChapterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 marks that there is no next chapter. The value comes from the chapter's
                // next_chapterid in the preview result.
                if (nextChapterId == -1) {
                    showMsg("没有下一话了");
                } else {
                    ExceptionLogger.toReadingActivity(getActivity(), nextChapterId + "", cartoonId + "", false, 0);
                    closeOpration();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        toDetailText.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                ExceptionLogger.toCartoonDetailActivity(getActivity(), cartoonId + "", false);
                closeOpration();
            }
        });

        // Pulling the header past the trigger point closes the screen instead of reloading.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                closeOpration();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Pixel top of the first child at the last point where the scroll direction was
            // decided.
            private int lastTop = 0;
            // Scaled touch slop, or 0 if the lookup failed, in which case any pixel move changes
            // direction.
            private int touchSlop = dismissLoadingDialog();

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                try {
                    // Any drag or fling hides the title bar, and onScroll may show it again when
                    // scrolling up.
                    if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (titleLayout != null) {

                            if (titleLayout.getVisibility() == View.VISIBLE) {
                                titleLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    ExceptionLogger.getException(e);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    // With no child views yet, there is no top to compare, so direction tracking
                    // is skipped.
                    if (listView.getChildAt(0) == null) {
                        return;
                    }
                    int top = listView.getChildAt(0).getTop();
                    // Direction comes from the first visible index when it changes. Otherwise it
                    // comes from the first child's pixel move, once that move exceeds touchSlop.
                    // Example: with touchSlop 8, lastTop -40 and top -30, the difference of 10 is
                    // greater than 8 and top is larger, so scrollingUp becomes true and lastTop
                    // becomes -30.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        if (firstVisibleItem > lastFirstVisibleItem) {
                            scrollingUp = false;
                        } else {
                            scrollingUp = true;
                        }
                        lastTop = top;
                    } else {
                        if (Math.abs(top - lastTop) > touchSlop) {
                            if (top > lastTop) {
                                scrollingUp = true;
                            } else if (top < lastTop) {
                                scrollingUp = false;
                            }
                            lastTop = top;
                        }
                    }
                    // When the header is first visible (item 0), the title bar is hidden, since
                    // the header already shows the comic details.
                    lastFirstVisibleItem = firstVisibleItem;//当前的第一页变为过去第一页
                    //停在第一页
                    if (firstVisibleItem == 0) {
                        if (titleLayout != null) {
                            if (titleLayout.getVisibility() == View.VISIBLE) {
                                titleLayout.setVisibility(View.GONE);
                            }
                        }
                    } else if (guidanceChecked == false && firstVisibleItem == 1
                            && titleLayout != null && titleLayout.getVisibility() == View.GONE) {
                        // The first time the first image row reaches the top with the bar hidden,
                        // the bar is shown. The guidance screen opens if the stored setting is not
                        // yet on.
                        titleLayout.setVisibility(View.VISIBLE);
                        guidanceChecked = true;
                        //初次跳转过去
                        if (isShowGuidanceActivity() == false) {
                            ExceptionLogger.toGuidanceTwoActivity(getActivity());
                            guidanceShowing = true;
                        }
                    } else if (firstVisibleItem == 1) {
                        // The bar is shown when row 1 sits within 15 pixels of the top. Example: a
                        // top of -10 gives exTop 10 and the bar is shown, while a top of -20
                        // leaves it as it is.
                        int exTop = Math.abs(top);
                        if (exTop < 15) {
                            if (exTop >= 0) {
                                if (titleLayout != null) {
                                    titleLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // Below the header, any upward scroll reveals the title bar.
                    if (firstVisibleItem != 0) {
                        //向上滚动时显示标题栏
                        if (scrollingUp) {
                            if (titleLayout != null) {
                                if (titleLayout.getVisibility() == View.GONE) {
                                    titleLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    ExceptionLogger.getException(e);
                }
            }
        });
    }

    /**
     * Returns the platform scaled touch slop for this context, or 0 if the lookup throws.
     */
    private int dismissLoadingDialog() {
        int i = 0;
        try {
            i = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
        return i;
    }


    /**
     * Footer label and icon follow the collected state: "已收藏" with the filled icon, or "收藏" with
     * the empty one.
     */
    private void updateCollectState(boolean isCollected) {
        showCollectText.setText(isCollected ? "已收藏" : "收藏");
        itemCollectText.setBackgroundResource(isCollected ? R.drawable.icon_is_collect : R.drawable.icon_collect);
    }

    /**
     * Hides the loading view for every IntegerListResult, including replies meant for other
     * screens, before filtering by name. Only a successful add reply sets collected to true; a
     * failure, including code 401, leaves the state unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListResult event) {
        hideLoading();
        if (event == null) {
            return;
        }
        String recieveNameStr = event.getNameStr();
        if (CARTOONDETAILSTWOACTIVITYADD.equals(recieveNameStr) == false) {
            return;
        }
        if (event.isSuccess()) {
            collected = true;
            updateCollectState(collected);
        } else {
            if (event.isSuccess() == false && event.getCode() == 401) {
                return;
            }
        }
    }

    /**
     * Mirrors the add handler for delete replies: the loading view is always hidden, and only a
     * successful delete reply with the DEL name clears collected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegerListBackupResult event) {
        hideLoading();
        if (event == null) {
            return;
        }
        String recieveNameStr = event.getNameStr();
        if (CARTOONDETAILSTWOACTIVITYDEL.equals(recieveNameStr) == false) {
            return;
        }
        if (event.isSuccess()) {
            collected = false;
            updateCollectState(collected);

        } else {

            if (event.isSuccess() == false && event.getCode() == 401) {
                return;
            }
        }
    }

    /**
     * Makes the root background transparent before the base close, then plays the slide-out-bottom
     * exit and clears the full-screen flag. Errors are logged.
     */
    @Override
    public void closeOpration() {
        try {
            if (rootLayout != null) {
                rootLayout.setBackgroundResource(R.color.transparent);
            }
            super.closeOpration();
            overridePendingTransition(0, R.anim.slide_out_bottom);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }

    }

    /**
     * Undoes the EventBus registration made in onCreate and clears Glide loads.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /**
     * There is no name filter here, so any successful CartoonReadResult posted while registered
     * fills this screen. Failures other than 401 change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonReadResult event) {
        if (event == null) {
            return;
        }
        hideLoading();
        if (event.isSuccess()) {
            cartoonReadBean = event.getCartoonReadBean();
            if (cartoonReadBean != null) {
                collected = cartoonReadBean.isIs_subscribe();
                updateCollectState(collected);
                //主题内容
                if (cartoonReadBean.getComic() != null) {
                    if (TextUtils.isEmpty(cartoonReadBean.getComic().getStamp_img())) {
                        stampImage.setVisibility(View.GONE);
                    } else {
                        stampImage.setVisibility(View.VISIBLE);
                        // The stamp URL is kept as a view tag, so the image is reloaded only when
                        // the URL differs from the last one loaded.
                        if (cartoonReadBean.getComic().getStamp_img().equals(stampImage.getTag(R.id.show_img_two)) == false) {
                            getBitmapTwo(stampImage, cartoonReadBean.getComic().getStamp_img());
                            stampImage.setTag(R.id.show_img_two, cartoonReadBean.getComic().getStamp_img());
                        }
                    }
                    // The speaker text is shown in the vip bar, and an empty speaker hides the
                    // bar.
                    if (TextUtils.isEmpty(cartoonReadBean.getSpeaker())) {
                        vipTitleLayout.setVisibility(View.GONE);
                    } else {
                        vipTitleLayout.setVisibility(View.VISIBLE);
                        vipContentText.setText(cartoonReadBean.getSpeaker());
                    }
                    cartoonNameText.setText(cartoonReadBean.getComic().getName());
                    //部分字体的适配
                    ExceptionLogger.setTextViewSize(cartoonNameText);
                    contentText.setText(cartoonReadBean.getComic().getDescription());
                    hotNumberText.setText(NumberFormatUtils.getNumberStr(cartoonReadBean.getComic().getHot()) + "");
                }
                //标记
                List<ComicTag> comicTags = cartoonReadBean.getTags();
                if (comicTags != null) {
                    if (comicTags.size() > 0) {
                        if (childrens.size() < comicTags.size()) {
                            int showSize = comicTags.size() - childrens.size();
                            for (int i = 0; i < showSize; i++) {
                                childrens.add(createTagView());
                            }
                        }
                        //循环将原来的标记绑定上
                        for (int i = 0; i < comicTags.size(); i++) {
                            tagLayout.addView(bindTagView(childrens.get(i), comicTags.get(i)));
                        }
                    }
                }
                //页面信息
                if (cartoonReadBean.getChapter() != null) {
                    // nextChapterId also drives the footer's next-chapter tap.
                    nextChapterId = cartoonReadBean.getChapter().getNext_chapterid();
                    String lastChapterStr = "";
                    // When there is no next chapter (-1), the "updated to" text shows the current
                    // chapter's name; otherwise it shows the latest chapter's name. It is empty
                    // when latest_chapter is null. Example: for chapter "Ch 5" with next -1, the
                    // text reads "Ch 5 （更新至Ch 5)".
                    if (cartoonReadBean.getLatest_chapter() != null) {
                        //判断 是否是当前节点
                        if (nextChapterId == -1) {
                            lastChapterStr = cartoonReadBean.getChapter().getName();
                        } else {
                            lastChapterStr = cartoonReadBean.getLatest_chapter().getName();
                        }
                    }
                    titleText.setText(cartoonReadBean.getChapter().getName());
                    chapterNameText.setText(cartoonReadBean.getChapter().getName() + " （更新至" + lastChapterStr + ")");
                    //部分字体的适配
                    ExceptionLogger.setTextViewSize(chapterNameText);
                    // Replaces the placeholder row, or the earlier images, with this chapter's
                    // images.
                    chapterImages.clear();
                    chapterImages.addAll(cartoonReadBean.getChapter().getImages());
                    adapter.reLoad(chapterImages);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // A 401 reply hides the loading view again and stops; other failures fall through with
            // no change.
            if (event.isSuccess() == false && event.getCode() == 401) {
                hideLoading();
                return;
            }
        }
    }


    /**
     * Codes 0, 1, 2 and 4 show the view and load one drawable each, while 3 hides it. Any other
     * value leaves the view unchanged. A failure is logged and closes the screen.
     */
    private void loadStampImage(ImageView itemSex, int img) {
        try {
            if (img == 0) {
                itemSex.setVisibility(View.VISIBLE);
                GlideHelper.with(this).load(R.drawable.ico_xianshimianfei_one).into(itemSex);
            } else if (img == 1) {
                itemSex.setVisibility(View.VISIBLE);
                GlideHelper.with(this).load(R.drawable.ico_vipxianmian_one).into(itemSex);
            } else if (img == 2) {
                itemSex.setVisibility(View.VISIBLE);
                GlideHelper.with(this).load(R.drawable.ico_rigengmianfei_one).into(itemSex);
            } else if (img == 3) {
                itemSex.setVisibility(View.GONE);
            } else if (img == 4) {
                itemSex.setVisibility(View.VISIBLE);
                GlideHelper.with(this).load(R.drawable.ico_rigeng_one).into(itemSex);
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);
            closeOpration();
        }
    }

    /**
     * Pool of inflated tag views. It grows in the preview handler and is never shrunk.
     */
    public List<View> childrens = new ArrayList<View>();
    private View createTagView() {
        return View.inflate(getActivity(), R.layout.item_main_update_add_mark, null);
    }

    /**
     * A null view is returned as is. A null tag hides the inner layout, and otherwise the tag name
     * is shown with the background that ExceptionLogger.getBg picks for that name.
     */
    private View bindTagView(View view, ComicTag tags) {
        if (view == null) {
            return view;
        }
        LinearLayout tagLayout = (LinearLayout) view.findViewById(R.id.ll_update_add_mark_item);
        TextView textView = (TextView) view.findViewById(R.id.tv_cartoon_mark);
        if (tags == null) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            textView.setText(tags.getName());
            textView.setBackgroundResource(ExceptionLogger.getBg(tags.getName()));
        }
        return view;
    }

    /**
     * -1 means no next chapter. It stays 0 until a preview with a chapter arrives.
     */
    int nextChapterId;

    /**
     * Name strings sent with the collect requests and compared in the reply handlers, so each
     * handler reacts only to its own request.
     */
    public static final String CARTOONDETAILSTWOACTIVITYDEL = "CartoonDetailsTwoActivityDel";
    public static final String CARTOONDETAILSTWOACTIVITYADD = "CartoonDetailsTwoActivityAdd";

    /**
     * Intent extra key carrying the comic id read in initListener.
     */
    public static final String TO_CARTOON_ID = "to_cartoon_id";

    /**
     * After the base action, opens the comic detail screen for cartoonId and closes this one.
     */
    @Override
    public void onAction(View view) {
        super.onAction(view);
        ExceptionLogger.toCartoonDetailActivity(getActivity(), cartoonId + "", false);
        closeOpration();
    }

    /**
     * The screen closes itself when the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    /**
     * Uses the comic id from the loaded preview, not the intent field (the local variable shadows
     * it). It passes an empty string when no preview has loaded.
     */
    public void onToVipList(View view) {
        String cartoonId = "";
        try {
            if (cartoonReadBean != null && cartoonReadBean.getComic() != null) {
                cartoonId = "" + cartoonReadBean.getComic().getId();
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
        ExceptionLogger.toToPayMonthListActivity(getActivity(), cartoonId);
    }

    @Override
    protected void handleMessage2(Message message) {

    }

    /**
     * Returns the stored isOpen flag. If the setting is missing, it writes an entry with true as
     * its last argument and returns false for that call, so the guidance screen opens then. Errors
     * are logged and give false.
     */
    public boolean isShowGuidanceActivity() {
        boolean isGuidanceActivity = false;
        try {
            Announcement announcement = SaveSettingStore.querySetting("setting_cartoon_is_show_two");
            if (announcement != null) {
                isGuidanceActivity = announcement.getIsOpen();
            } else {
                SaveSettingStore.setSettingBean("setting_cartoon_is_show_two", "", true);
            }
        } catch (Exception e) {
            ExceptionLogger.getException(e);
        }
        return isGuidanceActivity;
    }

    /**
     * setSP runs before every resource lookup, including lookups made by the framework.
     */
    @Override
    public Resources getResources() {
        setSP();
        return super.getResources();
    }
}
