/*
 * Shows the user's own book lists as a vertical list with a "created" and a "subscribed" section,
 * under a header that holds a horizontally snapping banner carousel. Each load calls
 * BookListManager.doMyBookList tagged with TAG_MAIN, and the sticky MainRecommendsResult handler
 * turns a result with that tag into two BookListModel sections and, when needed, a new banner. A
 * pull refresh, and success events for albums, codes, login and added flags, all lead to the same
 * request. The refreshing flag is shared by the refresh thread, the result handler and the
 * icon-reset runnable, and a scheduled executor advances the banner until free() shuts it down.
 */
package com.ellara.light.mainpage.activity.booklist;

import bus.EventBusHelper;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAllOtherAdapter;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.MainBookListHeaderAdapter;
import com.ellara.light.mainpage.adapter.RecommendBookListAdapter;
import com.ellara.light.mainpage.bean.BookListModel;
import com.ellara.light.mainpage.bean.BookListItem;
import com.ellara.light.mainpage.fragment.recomment.SpeedRecyclerView;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.AppConfig;
import app.input.TimeUtils;
import app.message.AlbumResultEvent;
import app.message.LoginEvent3;

import app.result.MainRecommendsResult;
import app.result.AddFlagStatusResult;
import app.result.CodeStatusResult;

public class MyBookListActivity extends StepActivity implements BaseRecyclerViewAllOtherAdapter.OnItemClickListener {


    public static String TAG = "MainRecommendFragment";
    /**
     * Passed with every doMyBookList request and compared with result.getNameStr(), so results
     * requested under another name are ignored here.
     */
    public static final String TAG_MAIN = "MyBookListActivity";

    /**
     * Section models shown by bookListAdapter: cleared and refilled on a refresh result, appended
     * to on a load-more result.
     */
    private List<Object> dataList = new ArrayList<>();

    RefreshLayout refreshLayout;
    ListView listView;
    ImageView refreshIcon , titleIcon;
    RelativeLayout refreshContainer;
    RecommendBookListAdapter bookListAdapter;
    AnimationDrawable refreshAnimation;
    private View headerView;
    View cycleViewContainer;
    MainBookListHeaderAdapter headerAdapter;
    LinearLayoutManager layoutManager;
    SpeedRecyclerView recyclerView;
    boolean autoRefresh = true;
    int screenWidth = 0;
    /**
     * Set true by the refresh thread just before it requests data. The result handler copies it to
     * force a banner rebuild and then clears it, and the icon reset in startRefresh only runs
     * while it is false.
     */
    boolean refreshing = false;
    /**
     * Makes the refresh icon visible once, on the first result that carries data.
     */
    boolean headerShown = false ;
    TextView createButton ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        // Because the MainRecommendsResult subscription is sticky, EventBus delivers the latest
        // such event at registration as well as later posts.
        EventBusHelper.register(this);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_my_book_list);
    }

    @Override
    protected void initViews() {
        // Any exception here is passed to getException, and the views after the failing lookup
        // stay unassigned.
        try {

            createButton = generateFindViewById(R.id.btn_create_book_list);

            TextView title = generateFindViewById(R.id.title);
            title.setText("我的书单");
            AppUiHelper.setTextViewSize(title);

            // The header is inflated without a parent and attached to the list in addHeaderView,
            // so the refresh views inside it are looked up on headerView rather than on the
            // activity.
            headerView = View.inflate(getActivity(), R.layout.main_book_list_header, null);

            titleIcon = headerView.findViewById(R.id.iv_main_recommend_title);

            refreshContainer = headerView.findViewById(R.id.rl_main_refresh);
            refreshIcon = headerView.findViewById(R.id.iv_main_refresh);


            listView = generateFindViewById(R.id.lv_content);
            refreshLayout = generateFindViewById(R.id.refreshLayout);
            cycleViewContainer = generateFindViewById(R.id.ll_main_image_cycle_view);
            recyclerView = generateFindViewById(R.id.main_recycler_view);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Horizontal layout with a LinearSnapHelper, so after a fling or smooth scroll the
            // banner item closest to the centre settles there.
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(recyclerView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void loadData() {
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Runs before the request so that bookListAdapter exists when the result handler calls
        // reLoads on it.
        setupListView();
        BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);


    }

    @Override
    protected void bindListeners() {

        createButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                AppUiHelper.toCreateBookListActivity(getActivity(), false);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts the icon animation and a delayed request. The result handler ends the
                // layout's refresh state with finishRefresh.
                startRefresh(false);

            }
        });

        // Keeps cycleViewContainer in step with the list: it records the height and top of the
        // first visible row by index and scrolls the container by the list's computed offset.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Keyed by ListView position, which counts the header view as position 0.
            private SparseArray mMetricsCache = new SparseArray(0);
            private int mFirstVisibleIndex = 0;

            class ChildMetrics {
                int height = 0;
                int top = 0;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    mFirstVisibleIndex = firstVisibleItem;
                    View firstView = view.getChildAt(0);

                    if (firstView != null) {
                        ChildMetrics childMetrics = (ChildMetrics) mMetricsCache.get(firstVisibleItem);
                        if (childMetrics == null)
                            childMetrics = new ChildMetrics();
                        childMetrics.height = firstView.getHeight();
                        childMetrics.top = firstView.getTop();
                        // The latest measured row height, which getScrollOffset adds for positions
                        // that were never cached.
                        AppConfig.HTWO = childMetrics.height;
                        // SparseArray.append falls back to put when the key is not past the
                        // largest key, so a revisited index overwrites its earlier metrics.
                        mMetricsCache.append(firstVisibleItem, childMetrics);
                        int scrollOfs = getScrollOffset();

                        if (cycleViewContainer != null) {
                            // Scrolls the container's content by the same distance the list has
                            // moved.
                            cycleViewContainer.scrollTo(0, scrollOfs);
                        }
                    }


                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

            // Sums the cached heights of the items above the first visible one to get the list's scroll offset
            private int getScrollOffset() {
                int i, offset = 0;


                try {
                    // Example: cached heights 300 and 120 for rows 0 and 1, and row 2 first
                    // visible with top -40, give 420 - (-40) = 460.
                    for (i = 0; i < mFirstVisibleIndex; i++) {
                        ChildMetrics childMetrics = (ChildMetrics) mMetricsCache.get(i);
                        if (childMetrics != null)
                            offset += childMetrics.height;
                        else if (AppConfig.HTWO != 0)
                            offset += AppConfig.HTWO;
                    }

                    // If the first visible row is not cached, a fresh ChildMetrics with top 0
                    // leaves the sum unchanged.
                    ChildMetrics childMetrics = (ChildMetrics) mMetricsCache.get(mFirstVisibleIndex);

                    if (childMetrics == null) {
                        childMetrics = new ChildMetrics();
                    }
                    offset -= childMetrics.top;
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                    // On failure the offset is 0, which scrolls the container back to its top.
                    return 0;
                }
                return offset;
            }
        });
    }

    private RecommendBookListAdapter.RecommendListener itemListener = new RecommendBookListAdapter.RecommendListener() {
        @Override
        public void toRefresh(BookListModel model) {
        }

        @Override
        public void toMore(BookListModel model, int position) {
            if (model != null) {
                // Id 1 is the created section built in the result handler. Every other id opens
                // the subscribed list under its own title.
                if (model.getId() == 1) {
                    AppUiHelper.toBookListMoreListActivity(getActivity(), model.getId(), "我创建的书单", 3);
                } else {
                    AppUiHelper.toBookListMoreListActivity(getActivity(), model.getId(), "我收藏的书单", 3);
                }
            }
        }
    };


    @Override
    public void free() {
        // shutdownNow interrupts the banner task so it posts no more scrolls, and the running icon
        // animation is stopped.
        EventBusHelper.unregister(this);
        if (bannerScheduler != null) {
            bannerScheduler.shutdownNow();
        }
        if (refreshAnimation != null && refreshAnimation.isRunning())
            refreshAnimation.stop();
    }


    /**
     * false starts a refresh (animation plus delayed request). true ends one by resetting the icon
     * unless another refresh has begun.
     */
    private void startRefresh(boolean isComplete) {
        try {

            if (!isComplete) {
                refreshIcon.setImageResource(R.drawable.anim_pull_refresh_recommend_two);
                // The cast needs the resource to be an animation-list drawable. Otherwise the
                // ClassCastException goes to the outer catch and no request is made.
                refreshAnimation = (AnimationDrawable) refreshIcon.getDrawable();
                refreshAnimation.start();
                new Thread() {
                    public void run() {
                        // 运行在子线程中
                        super.run();
                        try {

                            refreshing = true;
                            // The 300 ms pause runs on this background thread, so the UI keeps
                            // animating while the request waits.
                            Thread.sleep(300);
                            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
                        } catch (InterruptedException e) {
                            AppUiHelper.getException(e);
                        }

                    }
                }.start();
            } else {
                // The reset runs through the application's runOnUiTread helper with 300 as its
                // second argument.
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {

                        // If a new refresh set refreshing in the meantime, the animation keeps
                        // running and the icon stays as it is.
                        if (!refreshing)
                            if (refreshAnimation != null && refreshAnimation.isRunning())
                                refreshAnimation.stop();
                        if (!refreshing) {
                            refreshIcon.setImageResource(R.drawable.icon_main_refresh_recommend_one);
                            refreshing = false;
                        }

                    }
                }, 300);
            }

        } catch (Exception je) {
            AppUiHelper.getException(je);
        }
    }


    private void setupListView() {
        try {
            // Only pull-to-refresh is enabled. Load-more and overscroll drag are off, and a
            // refresh triggers at 0.4 of the header height.
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollDrag(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setHeaderTriggerRate(0.4f);


            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);

            // Puts the idle icon in place before any data arrives.
            startRefresh(true);

            // The header is added while the list has no adapter, and the adapter is set
            // afterwards.
            addHeaderView();


            bookListAdapter = new RecommendBookListAdapter(getActivity(), dataList, getActivity(), 1);
            bookListAdapter.setItemListner(itemListener);
            listView.setAdapter(bookListAdapter);
            autoRefresh = true;
        } catch (Exception je) {
            AppUiHelper.getException(je);
        }
    }

    private void addHeaderView() {
        try {
            listView.setAdapter(null);
            addHeaderOrFooter(listView, "headview", headerView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Adds the view only when the list has no view of that kind yet, so repeated calls don't stack
     * headers. Any tag other than the two cases does nothing.
     */
    private void addHeaderOrFooter(ListView lv, String tag, View item) {
        switch (tag) {
            case "headview":
                int headCount = lv.getHeaderViewsCount();
                if (headCount == 0) {
                    lv.addHeaderView(item);
                }
                break;
            case "footview":
                int footCount = lv.getFooterViewsCount();

                if (footCount == 0) {
                    lv.addFooterView(item);
                }
                break;
        }
    }

    /**
     * A successful album result reloads the lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumResultEvent event) {
        if (event == null) return;
        if (event.isSuccess()) {
            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresh = false;
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainRecommendsResult result) {
        try {
            // Read and cleared before the null and tag checks, so every delivered result ends the
            // pending state, even one for another screen.
            boolean reloadBn = refreshing;
            refreshing = false;
            if (result == null) return;
            if (!TAG_MAIN.equals(result.getNameStr())) return;
            // The load-more flag chooses which layout state to finish.
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();

            } else
                refreshLayout.finishRefresh();

            // With no payload, the animation is stopped and the list keeps its previous contents.
            if (result.getMainRecommendsBaseBeans() == null) {

                startRefresh(true);
                return;

            } else {
                if (!headerShown){
                    headerShown = true ;
                    refreshIcon.setVisibility(View.VISIBLE);
                }
            }



            // Always two sections, both with 3 columns: id 1 holds created lists with no extra
            // items, and id 2 holds subscribed lists plus subscribe_recommend as extra items.
            List<BookListModel> lists = new ArrayList<>();

            BookListModel bookList1 = new BookListModel();
            bookList1.setCol_count(3);
            bookList1.setId(1);
            bookList1.setTitle("我创建的");
            bookList1.setItems(result.getMainRecommendsBaseBeans().getCreated());
            bookList1.setOtherItems(null);
            lists.add(bookList1);

            BookListModel bookList2 = new BookListModel();
            bookList2.setCol_count(3);
            bookList2.setId(2);
            bookList2.setTitle("我收藏的");
            bookList2.setItems(result.getMainRecommendsBaseBeans().getSubscribed());
            bookList2.setOtherItems(result.getMainRecommendsBaseBeans().getSubscribe_recommend());
            lists.add(bookList2);

            // The banner is rebuilt after a pull refresh, or when no banner adapter exists yet or
            // it holds no items. Otherwise plain reloads keep the current carousel and its timer.
            if (reloadBn||headerAdapter==null||headerAdapter.getDatas()==null||headerAdapter.getDatas().size()<=0){
                setupHeaderBanner(result.getMainRecommendsBaseBeans().getRecommend());
            }


            // Load-more appends the new sections to dataList, while a refresh clears dataList and
            // replaces it.
            if (result.isLoadmore()) {
                if (lists != null && lists.size() > 0) {
                    dataList.addAll(lists);
                }
                refreshLayout.finishLoadmore();
                bookListAdapter.append(dataList);
                bookListAdapter.notifyDataSetChanged();


            } else {
                dataList.clear();

                refreshLayout.finishRefresh();

                if (lists != null && lists.size() > 0) {
                    dataList.addAll(lists);
                }


                // An empty dataList leaves the adapter showing its previous rows.
                if (dataList != null && dataList.size() > 0) {
                    bookListAdapter.reLoads(dataList);
                    bookListAdapter.notifyDataSetChanged();
                }

            }
            // Ends the refresh icon animation after a handled result.
            startRefresh(true);

        } catch (Exception e) {
            AppUiHelper.getException(e);

        }
    }


    /**
     * A null list leaves the current banner adapter and timer untouched.
     */
    private void setupHeaderBanner(List<BookListItem> bookListItems) {
        try {
            if (bookListItems != null) {
                headerAdapter = new MainBookListHeaderAdapter(getActivity(), bookListItems, R.layout.item_main_book_list_head);

                headerAdapter.setOnItemClickListner(this);
                recyclerView.setAdapter(headerAdapter);

                int itemCount = 0;
                if (bookListItems != null && bookListItems.size() > 0) {
                    // Example: 4 items give 4 * 3 - 1 = 11, the position the banner first scrolls
                    // to, 18 dp from the start edge.
                    itemCount = bookListItems.size() * 3 - 1;
                }
                layoutManager.scrollToPositionWithOffset(itemCount, DensityUtils.dip2px(getActivity(), 18));
                layoutManager.setStackFromEnd(true);

                // Advances the banner every 6 seconds unless the user scrolled it meanwhile
                if (bannerScheduler != null) {
                    bannerScheduler.shutdownNow();
                }
                // Any earlier scheduler was shut down just above. This one runs its first tick
                // 6000 ms after start and then every 6000 ms.
                bannerScheduler = Executors.newScheduledThreadPool(1);
                bannerScheduler.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // The tick is posted to the RecyclerView so the layout manager is read and
                        // scrolled on the main thread.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                        long count = TimeUtils.getNowSecondNumber();
                        int position = layoutManager.findFirstVisibleItemPosition();



                        // Times are whole seconds, so even late or bunched ticks advance the
                        // banner at most once per 6 seconds.
                        if (lastScrollTime == 0 || count - lastScrollTime >= 6) {
                            lastScrollTime = count;
                            // The banner advances only if the first visible position stayed put or
                            // moved by one since the last tick. Example: last 10 and now 10
                            // scrolls to 12, but after a fling to 15 nothing scrolls and 15
                            // becomes the new reference.
                            if ((position - lastVisiblePosition == 0) || (position - lastVisiblePosition == 1)) {
                                recyclerView.smoothScrollToPosition(position + 2);
                            }
                            lastVisiblePosition = position;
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

    /**
     * Banner timer state, read and written only inside the runnable posted to the RecyclerView.
     */
    long lastScrollTime = 0;
    int lastVisiblePosition = 0;
    private ScheduledExecutorService bannerScheduler;


    /**
     * Banner item click: the item at the clicked position opens its detail screen, and a null item
     * is ignored.
     */
    @Override
    public void onItemClickListner(View view, int position) {
        try {
            if (headerAdapter != null) {
                BookListItem bean = headerAdapter.getItems(position);
                if (bean == null) return;
                AppUiHelper.toBookListDetailsActivity(getActivity(), bean.getId(), "");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * A successful code-status result reloads the lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeStatusResult result) {
        if (result == null){
            return;
        }
        if (result.isSuccess()){
            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
        }
    }


    /**
     * A successful login reloads the lists for the now signed-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent3 result) {
        if (result == null)
            return;
        if (result.isSuccess()) {
            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
        }
    }


    /**
     * A successful add-flag result reloads the lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagStatusResult result) {
        if (result == null) return;
        if (result.isSuccess()) {
            BookListManager.getInstance().doMyBookList(getActivity(), false, TAG_MAIN);
        }
    }

    @Override
    protected void handleMessage(Message message) {
    }
}
