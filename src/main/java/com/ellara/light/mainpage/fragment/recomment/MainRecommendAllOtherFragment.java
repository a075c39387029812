/*
 * Shows the recommendation page for one category: a banner carousel in a horizontal RecyclerView,
 * a ListView of recommendation sections with a header, and a refresh icon. initData marks the
 * fragment loaded and calls lazyLoad. The first visible lazyLoad runs one-time setup, which reads
 * the arguments, configures the views, attaches the header and adapter and asks for cached data.
 * Every visible lazyLoad also requests network data, tagged name + categoryId. Results arrive as
 * sticky LoadResult events on the main thread, are filtered by that tag, and fill both the list
 * and the banners. The refreshing flag is shared between pull-to-refresh, the result handler and
 * the icon reset, and a single-thread scheduler advances the banners.
 */
package com.ellara.light.mainpage.fragment.recomment;

import bus.EventBusHelper;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.config.AppConfig;
import app.result.LoadResult;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAllOtherAdapter;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.mainpage.activity.cartoon.MainRankingActivity;
import com.ellara.light.mainpage.activity.search.SearchActivity;
import com.ellara.light.mainpage.adapter.MainRecommendHeaderAllOtherAdapter;
import com.ellara.light.mainpage.adapter.RecommendAdapter;
import com.ellara.light.mainpage.bean.BannerBean;
import com.ellara.light.mainpage.bean.BookModel;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.ScreenUtils;

import app.input.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment主内页 （推荐数据展示fragment）
 */
public class MainRecommendAllOtherFragment extends StepOnInvisibleFragment implements BaseRecyclerViewAllOtherAdapter.OnItemClickListener {

    public static String TAG = "MainRecommendFragment";
    private View headerView;
    private String name;
    private int categoryId;
    ListView listView;
    View rootView;
    View cycleView;
    ImageView refreshIcon;
    ImageView titleImage;
    RelativeLayout refreshContainer;
    RecommendAdapter recommendAdapter;
    /**
     * The same list object is given to RecommendAdapter; a refresh result clears and refills it,
     * and a load-more result appends to it.
     */
    private List<Object> items = new ArrayList<>();
    private int loadIndex = 0, loadTotal = 0;
    /**
     * 刷新动画
     */
    private AnimationDrawable refreshAnimation;
    boolean needsRefresh = true;
    int screenWidth = 0;
    SpeedRecyclerView recyclerView;
    /**
     * Set to true on the refresh thread just before the request, and cleared at the start of every
     * LoadResult. It decides whether banners are rebuilt and whether the icon animation may stop.
     */
    boolean refreshing = false;
    /**
     * The refresh icon is made visible on the first result that has data, and only then.
     */
    boolean iconShown = false;
    MainRecommendHeaderAllOtherAdapter headerAdapter;

    RefreshLayout refreshLayout;
    /**
     * Routes section callbacks from RecommendAdapter to other screens; toRefresh does nothing.
     */
    private RecommendAdapter.Callback classifyListener = new RecommendAdapter.Callback() {
        @Override
        public void toClassify() {
            AppUiHelper.toClassifyActivity(getActivity(), 0, 0);
        }

        @Override
        public void toRanking() {
            Intent intent = new Intent(getContext(), MainRankingActivity.class);
            startActivity(intent);
        }

        @Override
        public void toFree() {
            AppUiHelper.toClassifyActivity(getActivity(), 0, 3);
        }

        @Override
        public void toEnd() {
            AppUiHelper.toClassifyActivity(getActivity(), 2, 0);
        }

        @Override
        public void toSearch() {
            Intent intent = new Intent(getContext(), SearchActivity.class);
            startActivity(intent);
        }

        @Override
        public void toMore(BookModel bookModel, int position) {
            if (bookModel != null) {
                // Ids 12 and 19 open the pay-month list; every other id opens the generic more
                // list with its id as a string, its title and its position.
                if (bookModel.getId() == 12 || bookModel.getId() == 19) {
                    AppUiHelper.toToPayMonthListActivity(getActivity(), "");
                } else {
                    AppUiHelper.toMainMoreListActivity(getActivity(), bookModel.getId() + "", bookModel.getTitle(), position);
                }
            }
        }

        @Override
        public void toRefresh(BookModel bookModel) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Inflated once with attachToRoot false and then reused; onDestroyView detaches it
            // from its parent.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_main_recommend_all_other, container, false);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        try {
            // The header view is also inflated only once, so repeated setup reuses the same view
            // instead of creating new ones.
            if (headerView == null) {
                headerView = View.inflate(getActivity(), R.layout.main_recommend_header_all_other, null);
            }
            titleImage = (ImageView) headerView.findViewById(R.id.iv_main_recommend_title);
            refreshContainer = (RelativeLayout) headerView.findViewById(R.id.rl_main_refresh);
            refreshIcon = (ImageView) headerView.findViewById(R.id.iv_main_refresh);
            listView = (ListView) rootView.findViewById(R.id.lv_content);
            refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
            cycleView = rootView.findViewById(R.id.ll_main_image_cycle_view);
            recyclerView = (SpeedRecyclerView) rootView.findViewById(R.id.main_recycler_view);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // layoutManager is a field because setHeaderData and the banner task use it, so
            // initView must run before any banner data arrives.
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Makes the banner carousel settle on the nearest item after a swipe.
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 更新刷新按钮状态
     *
     * @param finish
     */
    private void updateRefreshState(boolean finish) {
        try {
            // When a refresh starts, the icon animation begins and a background thread waits 300
            // ms before sending the network request. refreshing is set before the request so the
            // result handler can see it.
            if (!finish) {
                refreshIcon.setImageResource(R.drawable.anim_pull_refresh_recommend_two);
                refreshAnimation = ((AnimationDrawable) refreshIcon.getDrawable());
                refreshAnimation.start();
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            refreshing = true;
                            Thread.sleep(300);
                            MainPageManager.getInstance().doGetMainAllOtherRecommend(getActivity(), false, name + categoryId,categoryId);
                        } catch (InterruptedException e) {
                            AppUiHelper.getException(e);
                        }
                    }
                }.start();
            } else {
                // The icon reset is posted to the UI thread and checks refreshing only when it
                // runs, so a refresh started in the meantime keeps its animation going.
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        if (!refreshing && refreshAnimation != null && refreshAnimation.isRunning()) {
                            refreshAnimation.stop();
                        }
                        if (!refreshing) {
                            refreshIcon.setImageResource(R.drawable.icon_main_refresh_recommend_one);
                            refreshing = false;
                        }
                    }
                }, 300l);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initData() {
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // loaded must be set before lazyLoad, or that call would skip both setup and the request.
        loaded = true;
        lazyLoad();
    }

    /**
     * Guards the one-time setup; it is reset in onDestroyView so a recreated view is set up again.
     */
    boolean dataRequested = false;

    /**
     * One-time setup: reads the arguments that form the request tag, allows pull-to-refresh only,
     * resets the icon, attaches the header and adapter, and asks for cached data.
     */
    private void shouldSkipMemoryCache() {
        try {
            name = getArguments().getString("nameStr");
            categoryId = getArguments().getInt("ids", 0);
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setHeaderTriggerRate(0.4f);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);
            updateRefreshState(true);
            // The header is added while the ListView has no adapter, and the adapter is set
            // afterwards.
            resetHeader();
            recommendAdapter = new RecommendAdapter(getActivity(), items, getActivity(), 1);
            recommendAdapter.setItemListner(classifyListener);
            listView.setAdapter(recommendAdapter);
            //查询本地数据
            MainPageManager.getInstance().doGetMainAllOtherCacheRecommend(name + categoryId);
            needsRefresh = true;
            dataRequested = true;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 重置头部
     */
    private void resetHeader() {
        try {
            listView.setAdapter(null);
            addHeaderOrFooter(listView, "headview", headerView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * The string chooses header or footer, and a view is added only when none of that kind exists,
     * so repeated setup does not stack headers. Any other string is ignored.
     */
    private void addHeaderOrFooter(ListView listView, String parm, View view) {
        switch (parm) {
            case "headview":
                if (listView.getHeaderViewsCount() == 0) {
                    listView.addHeaderView(view);
                }
                break;
            case "footview":
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(view);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling the list down starts the animated icon and the delayed network request.
                updateRefreshState(false);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Keyed by adapter position, this holds the height and top of the first visible child
            // as last measured at that position.
            private SparseArray layoutInfos = new SparseArray(0);
            private int lastFirstVisibleItem = 0;

            /**
             * 计算滚动高度
             */
            private int computeScrollOffset() {
                // The offset is the sum of the heights of all positions above the first visible
                // one, using AppConfig.HTWO for any position not yet measured, minus the top of
                // the first visible child. For example, heights 300 and 200 with top -50 give 300
                // + 200 + 50 = 550.
                try {
                    int scrollOffset = 0;
                    for (int i = 0; i < lastFirstVisibleItem; i++) {
                        Object info = layoutInfos.get(i);
                        if (info != null)
                            scrollOffset += ((ChildLayoutInfo) info).height;
                        else if (AppConfig.HTWO != 0) {
                            scrollOffset += AppConfig.HTWO;
                        }
                    }
                    Object object = layoutInfos.get(lastFirstVisibleItem);
                    if (object == null) {
                        object = new ChildLayoutInfo();
                    }
                    ChildLayoutInfo firstVisibleChildRect = (ChildLayoutInfo) object;
                    scrollOffset -= firstVisibleChildRect.top;
                    return scrollOffset;
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                return 0;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    // Stored first, because computeScrollOffset reads it.
                    lastFirstVisibleItem = firstVisibleItem;
                    View child = view.getChildAt(0);
                    if (child != null) {
                        ChildLayoutInfo tempRect = (ChildLayoutInfo) layoutInfos.get(firstVisibleItem);
                        if (tempRect == null) {
                            tempRect = new ChildLayoutInfo();
                        }
                        tempRect.height = child.getHeight();
                        tempRect.top = child.getTop();
                        // The most recent height becomes the fallback for unmeasured positions;
                        // onDestroyView resets it to 0.
                        AppConfig.HTWO = tempRect.height;
                        // With an existing key, SparseArray.append replaces that entry, so each
                        // position keeps only its latest measurement.
                        layoutInfos.append(firstVisibleItem, tempRect);
                        int scrollOffset = computeScrollOffset();
                        if (cycleView != null)
                            cycleView.scrollTo(0, scrollOffset);
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

            class ChildLayoutInfo {
                int height = 0;
                int top = 0;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        needsRefresh = false;
    }

    /**
     * 释放资源
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner scheduler, which exists only once setHeaderData has run with banners.
        if (bannerTimer != null) {
            bannerTimer.shutdownNow();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }
            if (refreshAnimation != null && refreshAnimation.isRunning()) {
                refreshAnimation.stop();
            }
            if (recommendAdapter != null)
                recommendAdapter = null;
            // Clearing this makes the next visible lazyLoad rebuild the adapter for the new view.
            dataRequested = false;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        AppConfig.HTWO = 0;
    }

    /**
     * Because the subscription is sticky, registration also delivers the last posted LoadResult;
     * the tag check discards results meant for other tags.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadResult result) {

        try {
            cancelOprationDialogFragment();
            // Records whether this result follows a pull-to-refresh before the flag is cleared.
            boolean refreshCache = refreshing;
            refreshing = false;
            if (result == null) {
                return;
            }
            if (!(name + categoryId).equals(result.getNameStr())) {
                return;
            }
            // Stops whichever spinner, load-more or refresh, matches this result.
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh(false);
            }
            // A result without payload only resets the icon.
            if (result.getMainRecommendsBaseBeans() == null) {
                updateRefreshState(true);
                return;
            }
            if (!iconShown) {
                iconShown = true;
                refreshIcon.setVisibility(View.VISIBLE);
            }
            List<Object> list = new ArrayList<>();
            list.addAll(result.getMainRecommendsBaseBeans().getRecommends());
            // Banners are rebuilt only after a refresh or when none are shown yet, so other
            // results leave the running carousel alone.
            if (!refreshCache && headerAdapter != null && headerAdapter.getDatas() != null && headerAdapter.getDatas().size() > 0) {
                //不刷新
            } else {
                setHeaderData(result.getMainRecommendsBaseBeans().getHeads());
            }
            if (result.isLoadmore()) {
                if (list != null && list.size() > 0)
                    items.addAll(list);
                refreshLayout.finishLoadmore();
                recommendAdapter.append(items);
                recommendAdapter.notifyDataSetChanged();
            } else {
                items.clear();
                if (list != null && list.size() > 0)
                    items.addAll(list);
                refreshLayout.finishRefresh(false);
                // An empty result clears items but does not call reLoads, so the adapter keeps the
                // data it already had.
                if (items != null && items.size() > 0) {
                    recommendAdapter.reLoads(items);
                }
                recommendAdapter.notifyDataSetChanged();
            }
            // Schedules the icon reset; it takes effect because refreshing was cleared above.
            updateRefreshState(true);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    public void lazyLoad() {
        try {
            if (!loaded || !userVisible) {
                return;
            }
            // Setup runs once per view, but the network request below is sent on every visible
            // lazyLoad.
            if (!dataRequested) {
                // Setup runs only once per view.
                shouldSkipMemoryCache();
            }
            MainPageManager.getInstance().doGetMainAllOtherRecommend(getActivity(), false, name + categoryId,categoryId);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onInvisible() {
        clearGlide();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 添加头部横幅
     *
     * @param list
     */
    private void setHeaderData(List<BannerBean> list) {
        // A null or empty list leaves the current banners and timer unchanged.
        try {
            if (list != null && list.size() > 0) {
                headerAdapter = new MainRecommendHeaderAllOtherAdapter(getActivity(), list, R.layout.item_main_recommend_all_other_head);
                headerAdapter.setOnItemClickListner(this);
                recyclerView.setAdapter(headerAdapter);
                // The carousel starts at position size * 3 - 1 with an 18 dp offset; for example,
                // 4 banners start at position 11.
                layoutManager.scrollToPositionWithOffset(list!=null&&list.size()>0?list.size() * 3 - 1:0, DensityUtils.dip2px(getActivity(), 18));
                layoutManager.setStackFromEnd(true);
                // The scheduler is created once and reused, and any earlier task is cancelled, so
                // only one banner task runs at a time.
                if (bannerTimer == null) {
                    bannerTimer = Executors.newScheduledThreadPool(1);
                }
                if (bannerTask != null) {
                    bannerTask.cancel(false);
                }
                // Runs every 6000 ms after a 6000 ms delay and posts the work to the
                // RecyclerView's UI thread.
                bannerTask = bannerTimer.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (userVisible) {
                                    // 切换横幅
                                    long now = TimeUtils.getNowSecondNumber();
                                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                                    // The banner switches only on the first tick or after at least
                                    // 6 s. It advances two positions only if the first visible
                                    // position moved by 0 or 1 since the last switch, so 11 after
                                    // 11 scrolls to 13.
                                    if (lastSwitchTime == 0 || now - lastSwitchTime >= 6) {
                                        lastSwitchTime = now;
                                        if (firstVisibleItemPosition - lastFirstPosition == 0 || firstVisibleItemPosition - lastFirstPosition == 1) {
                                            recyclerView.smoothScrollToPosition(firstVisibleItemPosition + 2);
                                        }
                                        lastFirstPosition = firstVisibleItemPosition;
                                    }
                                }
                            }
                        });
                    }
                }, 6000, 6000, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    LinearLayoutManager layoutManager;
    private ScheduledExecutorService bannerTimer;
    private ScheduledFuture<?> bannerTask;
    /**
     * lastSwitchTime is in seconds as returned by TimeUtils; lastFirstPosition is the first
     * visible banner position at the last switch.
     */
    long lastSwitchTime = 0L;
    int lastFirstPosition = 0;

    @Override
    public void onItemClickListner(View view, int position) {
        try {
            if (headerAdapter != null) {
                // The tapped position is resolved through the header adapter; a null banner is
                // ignored, and otherwise its id as a string and its type are passed on.
                BannerBean item = headerAdapter.getItems(position);
                if (item == null) {
                    return;
                }
                AppUiHelper.toCartoonDetailActivity(getActivity(), item.getId() + "", false, item.getType());
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
}
