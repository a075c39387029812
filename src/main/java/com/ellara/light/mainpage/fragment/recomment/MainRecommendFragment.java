/*
 * Drives one category tab of the main recommend page: a ListView of recommendation rows with a
 * header that holds shortcut buttons, a horizontal reading-history strip and a pull-refresh image,
 * plus a banner carousel sized to the screen. Work runs as request then event: calls on
 * MainPageManager start loads, and results come back as EventBus events. This fragment registers
 * for them in onCreate, unregisters in free, and filters each event by name before touching views.
 * Recommendation results must carry the key categoryName + categoryId, while history and pay
 * results carry TAG or "MainActivity". Setup runs lazily once loaded and userVisible are both set,
 * and a time check limits history reloads from lazyLoad and onResume.
 */
package com.ellara.light.mainpage.fragment.recomment;

import bus.EventBusHelper;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.activity.cartoon.MainRankingActivity;
import com.ellara.light.mainpage.activity.search.SearchActivity;
import com.ellara.light.mainpage.adapter.MainRecommendHeaderAdapter;
import com.ellara.light.mainpage.adapter.RecommendAdapter;
import com.ellara.light.mainpage.bean.BannerBean;
import com.ellara.light.mainpage.bean.ReadRecord;
import com.ellara.light.mainpage.bean.ChapterBean2;
import com.ellara.light.mainpage.bean.BookModel;
import com.ellara.light.mainpage.bean.BookItem;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicviews.ImageCycleView;

import app.config.AppConfig;
import app.result.ReadIntegerListResult;
import app.result.MainHistoryListResult;
import app.result.HistoryLoadResult;
import app.result.PayMonthResult;
import app.result.ItemsResult;
import app.result.NumberRefreshResult;
import app.result.NumberResult;
import app.result.LoadResult;

import app.input.TimeUtils;
import app.input.ViewSizeUtils;

import dao.UserDao;

import x.ReadHistoryStore;
import x.SaveSettingStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the item click listener of the history strip's adapter; see onItemClickListner.
 */
public class MainRecommendFragment extends StepOnInvisibleFragment implements BaseRecyclerViewAdapter.OnItemClickListener  {
    public static String TAG="MainRecommendFragment";
    @Override
    protected void onHandleMessage(Message msg) {
    }
    private View headerView;
    RecommendAdapter recommendAdapter;
    ListView listView;
    MainRecommendHeaderAdapter headerAdapter;
    private String categoryName;
    ImageCycleView bannerView;
    ImageView searchButton;

    RefreshLayout refreshLayout;
    View bannerContainer;
    View rootView;
    RelativeLayout moreLayout,refreshContainer,historyLayout;
    RecyclerView historyRecycler;
    LinearLayout classLayout,rankingLayout,freeLayout,freeTwoLayout,endLayout;
    TextView classText,rankingText,freeText,freeTwoText,endText,titleText;
    ImageView historyIcon,refreshImage,vipPayImage;
    /**
     * Rows for recommendAdapter. LoadResult refills them and ItemsResult edits them in place; each
     * change is followed by reLoads or append and then notifyDataSetChanged.
     */
    private List<Object> items = new ArrayList<>();
    private int categoryId;
    private int screenWidth = 0;
    private int headHeight = 0;
    /**
     * True until the first onResume after setupViews has passed, so that resume does not repeat
     * the history load that lazyLoad has just issued.
     */
    boolean firstResume = true;
    /**
     * Set on the refresh worker thread before the recommend request and cleared when a LoadResult
     * arrives; setRefreshing(true) only stops the pull animation while this is false.
     */
    boolean loading = false;
    AnimationDrawable refreshAnimation;
    LoginUserBean user = null;
    /**
     * History entries shown in the horizontal strip. The header adapter receives this list at
     * setup, and the history handlers later replace it with the list from each result.
     */
    private List<ReadRecord> historyList = new ArrayList<>();

    /**
     * Registering here, before any view exists, means a sticky LoadResult that was already posted
     * is delivered at once; free() is the matching unregister.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBusHelper.register(this);
    }




    /**
     * Inflates the layout only once and returns the same rootView on later calls; onDestroyView
     * detaches it from its parent so it can be added again. If inflation fails,
     * AppUiHelper.getException gets the error and null is returned.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView =  inflater.inflate(R.layout.fragment_main_recommend, container, false);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return rootView;
    }

    /**
     * Binds every view field. Header views come from headerView, which is kept across view
     * recreation, and the rest come from rootView, so createView must have run first.
     */
    @Override
    protected void initView() {
        if (headerView == null) {
            headerView = View.inflate(getActivity(), R.layout.main_recommend_header_two, null);
        }
        classLayout =  headerView.findViewById(R.id.ll_main_class);
        rankingLayout =  headerView.findViewById(R.id.ll_main_ranking);
        freeLayout =  headerView.findViewById(R.id.ll_main_free);
        freeTwoLayout =  headerView.findViewById(R.id.ll_main_free_two);
        endLayout =  headerView.findViewById(R.id.ll_main_end);
        classText =  headerView.findViewById(R.id.tv_main_class);
        rankingText =  headerView.findViewById(R.id.tv_main_ranking);
        freeText =  headerView.findViewById(R.id.tv_main_free);
        freeTwoText =  headerView.findViewById(R.id.tv_main_free_two);
        endText =  headerView.findViewById(R.id.tv_main_end);
        titleText =  headerView.findViewById(R.id.tv_main_recommend_title);
        historyIcon =headerView.findViewById(R.id.iv_main_recommend_title);
        moreLayout = headerView.findViewById(R.id.ll_main_recommend_more);
        historyLayout =  headerView.findViewById(R.id.rl_main_history);
        historyRecycler = (RecyclerView) headerView.findViewById(R.id.main_recycler_view);
        historyRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        refreshContainer =  headerView.findViewById(R.id.rl_main_refresh);
        refreshImage =headerView.findViewById(R.id.iv_main_refresh);
        // Although it follows the header lookups, this and the lookups below read from rootView,
        // not from the header.
        vipPayImage = rootView.findViewById(R.id.tv_show_one_pay);
        try {
            GlideHelper.with(this).load(R.drawable.btn_vip_three_day).into(vipPayImage);
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
        listView =  rootView.findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout)  rootView.findViewById(R.id.refreshLayout);
        bannerContainer =  rootView.findViewById(R.id.ll_main_image_cycle_view);
        searchButton =  rootView.findViewById(R.id.iv_recommend_search);
        bannerView =  rootView.findViewById(R.id.header_roll);
    }

    /**
     * Drives the pull-refresh image in two modes. With false it starts the pull animation and, on
     * a new thread after a 300 ms sleep, marks loading, requests the recommend list again and
     * refreshes history. With true it posts to the UI thread with a 300 ms delay and, if no load
     * is running, stops the animation and restores the still icon. Example: a pull calls false,
     * the LoadResult handler clears loading and calls true, and 300 ms later the icon resets.
     */
    private void setRefreshing(final boolean isFocus) {
        try {

            if (!isFocus) {
                refreshImage.setImageResource(R.drawable.anim_pull_refresh_recommend_two);
                refreshAnimation = (AnimationDrawable) refreshImage.getDrawable();
                refreshAnimation.start();
                // The sleep runs off the UI thread so the animation can show before the request
                // starts; an interrupt skips the request and is only reported.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            loading=true;
                            Thread.sleep(300);
                            MainPageManager.getInstance().doGetMainAllOtherRecommend(getActivity(), false, categoryName + categoryId, categoryId);
                            // Logged-in users fetch server history only when the strip is empty,
                            // so a pull does not reload a filled strip. Users without a login
                            // always reload local history, which touches the database and views
                            // and so is posted to the UI thread.
                            if (user != null) {
                                if (historyList == null || historyList.size() == 0) {
                                    MainPageManager.getInstance().doGetMainHistory(getActivity(), TAG);
                                }
                            } else {
                                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadNoLoginHistory();
                                    }
                                }, 0);
                            }

                        } catch (InterruptedException e) {
                            AppUiHelper.getException(e);
                        }
                    }

                }.start();
            } else {
                BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                    @Override
                    public void run() {
                        // The check sits inside the delayed runnable, so a pull started within the
                        // 300 ms window keeps its animation running.
                        if (!loading) {
                            if (refreshAnimation != null && refreshAnimation.isRunning())
                                refreshAnimation.stop();
                        }
                        if (!loading) {
                            refreshImage.setImageResource(R.drawable.icon_main_refresh_recommend_one);
                            loading=false;
                        }
                    }
                }, 300);
            }
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }

    }


    @Override
    protected void initData() {
        // loaded is a flag inherited from the base class; setting it before lazyLoad lets that
        // call pass its first check when userVisible is also set. The arguments nameStr and ids
        // form the key categoryName + categoryId used to match LoadResult events, and
        // getArguments() must not be null here.
        loaded=true;
        categoryName = getArguments().getString("nameStr");
        categoryId = getArguments().getInt("ids", 0);
        lazyLoad();
    }
    /**
     * paused records onPause and onInvisible against resume. headerShown makes the refresh image
     * visible on the first accepted LoadResult only. initialized makes lazyLoad run setupViews
     * once per view and is cleared in onDestroyView.
     */
    boolean paused=false,headerShown=false,initialized=false;
    /**
     * One-time setup of the list, the refresh header, the header text sizes and both adapters, run
     * from lazyLoad. Any exception aborts the rest and leaves initialized false, so the next
     * lazyLoad tries again.
     */
    private void setupViews()
    {
        try {
            refreshLayout.setEnableAutoLoadMore(false);//是否开启自动加载
            refreshLayout.setEnableOverScrollDrag(false);//是否启用越界拖动（仿苹果效果）
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setHeaderTriggerRate(0.4f);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setVerticalScrollBarEnabled(false);
            listView.setFastScrollEnabled(false);
            try {
                screenWidth = ScreenUtils.getScreenWidth(getContext());
                // The height comes from the screen width through ViewSizeUtils.getAnoHeigh with
                // the same arguments initBanner uses, so the refresh container and the banner get
                // the same size.
                headHeight= ViewSizeUtils.getAnoHeigh(75,58,screenWidth);
            } catch (Exception e) {
               AppUiHelper.getException(e);
            }
            try {
                // If measuring failed, either value stays 0 and the container keeps its layout
                // size.
                if (screenWidth != 0 && headHeight != 0) {
                    RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) refreshContainer.getLayoutParams();
                    if (ll != null) {
                        ll.height = headHeight;
                        ll.width = screenWidth;
                        refreshContainer.setLayoutParams(ll);
                    }
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }

            // Puts the refresh image into its idle state; loading is still false at this point.
            setRefreshing(true);

            AppUiHelper.setTextViewSize(classText);
            AppUiHelper.setTextViewSize(rankingText);

            AppUiHelper.setTextViewSize(freeText);
            AppUiHelper.setTextViewSize(freeTwoText);

            AppUiHelper.setTextViewSize(endText);
            AppUiHelper.setTextViewSize(titleText);
            try {
                GlideHelper.with(this).load(R.drawable.icon_history_bt).into(historyIcon);
            } catch (Exception e) {
               AppUiHelper.getException(e);
            }
            // The user is read before the adapters are built; onResume and lazyLoad read it again
            // later.
            user = UserDao.queryUserOne();
            // The header must be added before setAdapter below.
            addListHeader();
            recommendAdapter = new RecommendAdapter(getActivity(), items, getActivity(),0);
            recommendAdapter.setItemListner(categoryListener);
            listView.setAdapter(recommendAdapter);
            // Asks for the cached recommend list under the same key that lazyLoad then requests
            // over the network; both answers arrive through the LoadResult handler.
            MainPageManager.getInstance().doGetMainAllOtherCacheRecommend(categoryName + categoryId);
            // Reset so that the onResume after a view recreation again skips its history reload.
            firstResume = true;
            LinearLayoutManager ms = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            historyRecycler.setLayoutManager(ms);
            // The adapter gets historyList as it is now; the history handlers pass new lists
            // through updateWithClear.
            headerAdapter = new MainRecommendHeaderAdapter(getActivity(), historyList, R.layout.item_main_recommend_header_two);
            headerAdapter.setOnItemClickListner(this);
            historyRecycler.setAdapter(headerAdapter);

            initialized=true;
        } catch (Exception e)
        {
            AppUiHelper.getException(e);
        }
    }
    /**
     * Clears the adapter before adding the header, because older ListView releases reject
     * addHeaderView once an adapter is set. Failures are only reported.
     */
    private void addListHeader() {
        try {
            listView.setAdapter(null);
            addHeaderOrFooter(listView, "headview", headerView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Adds the view as a header or footer only while the list has none of that kind, so repeated
     * setupViews calls do not stack copies of the cached headerView. Any other type string does
     * nothing.
     */
    private void addHeaderOrFooter(ListView listView, String type, View view) {
        switch (type) {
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
        }
    }

    @Override
    protected void initListener() {
        try {
            vipPayImage.setOnClickListener(new OneSecondClickListener() {
                @Override
                public void onMultiClick(View v) {
                    AppUiHelper.toShowMainPayMonthOneActivity(getActivity(), "");
                }
            });
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUiHelper.toDiscoverActivity(getActivity());
                }
            });
            // Each shortcut opens its screen and then reports to AppUiHelper.toTJ with its own
            // code string and 3; the ranking shortcut starts MainRankingActivity directly.
            classLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUiHelper.toClassifyActivity(getActivity(), 0, 0);
                    AppUiHelper.toTJ(getActivity(), "4",3);
                }
            });
            rankingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getContext(), MainRankingActivity.class);
                    startActivity(intent);
                    AppUiHelper.toTJ(getActivity(), "0",3);
                }
            });
            freeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUiHelper.toToPayMonthListActivity(getActivity(), "");
                    AppUiHelper.toTJ(getActivity(), "1",3);
                }
            });
            freeTwoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUiHelper.toClassifyActivity(getActivity(), 0, 3);
                    AppUiHelper.toTJ(getActivity(), "2",3);
                }
            });
            endLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUiHelper.toClassifyActivity(getActivity(), 2, 0);
                    AppUiHelper.toTJ(getActivity(), "3",3);
                }
            });
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    Intent intent=new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }
            });
            // A user pull runs setRefreshing(false), which starts the load; the LoadResult handler
            // ends the refresh.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    setRefreshing(false);
                }
            });
            // Keeps the banner scrolled in step with the list. While the header row is on top, it
            // also reports whether the row has been dragged far enough to refresh.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                // Last measured height and top of one list position, cached per position in
                // recordSp.
                class ItemRecord {
                    int height = 0;
                    int top = 0;
                }

                private SparseArray recordSp = new SparseArray(0);
                private int mCurrentfirstVisibleItem = 0;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }


                // Estimates the list's vertical offset. It sums the recorded heights of all
                // positions above the first visible one, using AppConfig.H for positions never
                // measured, then subtracts the first visible item's top. Example: positions 0 and
                // 1 recorded at 400 and 200, with first visible position 2 at top -50, give 600 -
                // (-50) = 650. An exception yields 0.
                private int getScrollY() {
                    int height = 0;
                    try {
                        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
                            ItemRecord itemRecord = (ItemRecord) recordSp.get(i);
                            if (itemRecord != null) {
                                height += itemRecord.height;
                            } else {
                                // A position that was never measured adds nothing while
                                // AppConfig.H is 0, so the sum runs short until rows are measured.
                                if ( AppConfig.H != 0)
                                    height += AppConfig.H;
                            }

                        }
                        ItemRecord currentRecord = (ItemRecord) recordSp.get(mCurrentfirstVisibleItem);
                        if (currentRecord == null) {
                            currentRecord = new ItemRecord();
                        }
                        return height - currentRecord.top;
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                    return 0;
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    try {
                        mCurrentfirstVisibleItem = firstVisibleItem;
                        View firstVisiableChildView = view.getChildAt(0);
                        int itemHeight = 0;
                        int itemTop = 0;
                        if (firstVisiableChildView != null) {
                            ItemRecord itemRecord = (ItemRecord) recordSp.get(firstVisibleItem);
                            if (itemRecord == null) {
                                itemRecord = new ItemRecord();
                            }
                            itemHeight = firstVisiableChildView.getHeight();
                            itemRecord.height = itemHeight;
                            itemTop = firstVisiableChildView.getTop();
                            itemRecord.top = itemTop;
                            // AppConfig.H and AppConfig.TOPH take the latest first-row height and
                            // top; onDestroyView sets both back to 0.
                            AppConfig.H=itemHeight;
                            AppConfig.TOPH=itemTop;
                            // Stores the record, new or reused, under the first visible position
                            // before getScrollY reads recordSp.
                            recordSp.append(firstVisibleItem, itemRecord);
                            // Scrolling the banner container by the list offset moves its content
                            // up as the list moves up.
                            int scrollY =  getScrollY();
                            if (bannerContainer != null)
                                bannerContainer.scrollTo(0, scrollY);

                            // The pull state goes out only while the header row is the first
                            // visible position and the tab is both loaded and visible.
                            if (view.getFirstVisiblePosition() == 0) {
                                shouldSkipMemoryCache();
                                if (loaded && userVisible) {
                                    boolean isCanRefresh = false;
                                    try {
                                        // A drag counts once the header's top has moved by at
                                        // least a quarter of its height. Height 400 with top -100
                                        // gives 100 >= 100, so 100 is posted; top -99 posts 0. A
                                        // height of 0 always posts 0.
                                        if (itemHeight != 0 && Math.abs(itemTop) >= itemHeight / 4) {
                                            isCanRefresh = true;
                                        } else if (itemHeight == 0) {
                                            isCanRefresh = false;
                                        }
                                        try {
                                            EventBusHelper.post(NumberResult.pullSuccess(isCanRefresh?100:0));
                                        } catch (Exception e) {
                                           AppUiHelper.getException(e);
                                        }
                                    } catch (Exception e) {
                                       AppUiHelper.getException(e);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                       AppUiHelper.getException(e);
                    }
                }
            });
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
    }
    /**
     * Skips history on the first resume after setup, because lazyLoad has already loaded it. Later
     * resumes reload server history for a logged-in user, or local history otherwise, but only
     * when lastLoadTime is 0 or at least 1500 behind the clock from
     * TimeUtils.getNowSecondNumberTwo(). Example: a last load at 10000 and a clock of 11000 gives
     * 9500 < 10000, so it is skipped; at 11500 it loads. It then restarts the banner and asks for
     * the pay configuration tagged MainActivity, which the PayMonthResult handler matches.
     */
    @Override
    public void onResume() {
        super.onResume();
        long currentSecond= TimeUtils.getNowSecondNumberTwo();
        user=UserDao.queryUserOne();
        if (!firstResume) {
            if (user != null) {
                if (lastLoadTime==0 ||(currentSecond-1500)>=lastLoadTime) {
                    lastLoadTime=TimeUtils.getNowSecondNumberTwo();
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), TAG);
                }
            } else {
                if (lastLoadTime==0 ||(currentSecond-1500)>=lastLoadTime) {
                    lastLoadTime=TimeUtils.getNowSecondNumberTwo();
                    loadNoLoginHistory();
                }
            }

        }
        firstResume = false;

        if (bannerView != null)
            bannerView.startImageCycle();
        paused=false;shouldSkipMemoryCache();
        MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(),"MainActivity");
    }

    /**
     * Actions raised by recommendation rows; they mirror the header shortcuts without the toTJ
     * reports.
     */
    private RecommendAdapter.Callback categoryListener = new RecommendAdapter.Callback() {
        @Override
        public void toClassify() {
            AppUiHelper.toClassifyActivity(getActivity(), 0, 0);
        }

        @Override
        public void toRanking() {
            Intent intent=new Intent(getContext(), MainRankingActivity.class);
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

            Intent intent=new Intent(getContext(), SearchActivity.class);
            startActivity(intent);

        }

        @Override
        public void toRefresh(BookModel book) {
            // Reloads one row's items under the key categoryName + book id; the answer returns as
            // an ItemsResult and is matched to the row by id.
            if (book != null)
                MainPageManager.getInstance().doGetMainRefreshItem(getActivity(), categoryName + book.getId(), book.getId());
        }

        @Override
        public void toMore(BookModel book, int i) {
            if (book != null) {
                // Rows with id 12 or 19 open the pay-month list; any other id opens the more-list
                // screen with the row id, title and position i.
                if (book.getId() == 12 || book.getId() == 19 ) {
                    AppUiHelper.toToPayMonthListActivity(getActivity(), "");
                } else {
                    AppUiHelper.toMainMoreListActivity(getActivity(), book.getId() + "", book.getTitle(), i);
                }
            }
        }
    };



    /**
     * Ends the EventBus subscription taken in onCreate; no event handler runs after this.
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    /**
     * rootView outlives the view, so it is detached from its parent here. createView returns the
     * same instance, and a View cannot be added to a second parent while it still has one. The
     * scroll values in AppConfig are zeroed and initialized is cleared, so the next lazyLoad
     * reruns setupViews and builds a new adapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (rootView != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if (refreshAnimation != null && refreshAnimation.isRunning()) {
                refreshAnimation.stop();

            }
            if (recommendAdapter != null) {
                recommendAdapter = null;
            }
            initialized = false;
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
        AppConfig.H = 0;
        AppConfig.TOPH = 0;
    }

    // 注解：推荐列表或下啦加载更多结果
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(LoadResult result) {

        // Handles recommend list results. The subscription is sticky, so the last LoadResult
        // posted before registration is delivered on register. For every result, the progress
        // dialog closes, loading clears and the refresh or load-more ends, all before the key
        // check drops results for other categories. A result without a recommend payload only
        // returns the refresh image to idle.
        try {
            cancelOprationDialogFragment();
            loading=false;
            if (result == null)
                return;
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();//结束加载更多
            } else {
                refreshLayout.finishRefresh(false);//结束上面刷新
            }
            // Key example: name Hot with id 5 gives Hot5, so a result carrying Hot6 belongs to
            // another tab and stops here.
            if (!(categoryName + categoryId).equals(result.getNameStr()))
                return;
            if (result.getMainRecommendsBaseBeans() == null) {
                setRefreshing(true);
                return;
            }
            // The banner is rebuilt from the result's heads on each accepted result.
            handleRecommends(result);

            if (!headerShown){
                headerShown=true;
                this.refreshImage.setVisibility(View.VISIBLE);
            }

            List<BookModel> array = null;
            array = new ArrayList<BookModel>();
            // Works on a copy of the recommend rows, so the removal below leaves the result's own
            // list unchanged.
            array.addAll(result.getMainRecommendsBaseBeans().getRecommends());
            if (array!=null ){
                try {
                    if(array.size()>0){
                        for(int i=0;i<array.size();i++){
                            // Only the first row with id 19 is dropped; the loop stops right after
                            // the removal, so the shifted index is never read.
                            if (array.get(i).getId() ==19) {
                                array.remove(array.get(i));
                                break;
                            }
                        }
                    }
                }catch (Exception e){

                }
            }

            // The page goes back to the idle state here, and the call at the end of this method
            // does the same.
            setRefreshing(true);
            // A load-more result appends to items and passes the whole list to append. A refresh
            // replaces items; when the new list is empty, reLoads is skipped and the adapter is
            // only notified.
            if (result.isLoadmore()) {
                if (array != null && array.size() > 0) {
                    items.addAll(array);
                }
                refreshLayout.finishLoadmore();
                recommendAdapter.append(items);
                recommendAdapter.notifyDataSetChanged();
            } else {
                items.clear();
                if (array != null && array.size() > 0) {
                    items.addAll(array);
                }
                refreshLayout.finishRefresh(false);
                if (items != null && items.size() > 0) {
                    recommendAdapter.reLoads(items);
                }
                recommendAdapter.notifyDataSetChanged();
            }
            setRefreshing(true);
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
    }

    /**
     * Passes the list that AppUiHelper.isShowHeads returns for the result's heads to initBanner; a
     * null or empty list leaves the banner as it was.
     */
    private  void  handleRecommends(LoadResult result){
        initBanner(AppUiHelper.isShowHeads(result.getMainRecommendsBaseBeans().getHeads()));
    }

    private void shouldSkipMemoryCache() {

    }
    /**
     * Runs only once loaded and userVisible are both true. It builds the views on the first pass,
     * starts the banner timer and requests this category's recommendations over the network. It
     * then loads history under the same 1500 check as onResume: remote history for a logged-in
     * user, local history otherwise. Errors are reported, not thrown.
     */
    @Override
    public void lazyLoad() {
        try {
            if (!loaded || !userVisible) {
                return;
            }
            if(!initialized)
                setupViews();
            setBannerTimer(true);
            MainPageManager.getInstance().doGetMainAllOtherRecommend(getActivity(), false, categoryName + categoryId, categoryId);
            user = UserDao.queryUserOne();
            long currentSecond=TimeUtils.getNowSecondNumberTwo();
            if (user != null) {
                if (lastLoadTime==0 ||(currentSecond-1500)>=lastLoadTime) {
                    lastLoadTime=TimeUtils.getNowSecondNumberTwo();
                    MainPageManager.getInstance().doGetMainHistory(getActivity(), TAG);
                }
            } else {
                if (lastLoadTime==0 ||(currentSecond-1500)>=lastLoadTime) {
                    lastLoadTime=TimeUtils.getNowSecondNumberTwo();
                    loadNoLoginHistory();
                }
            }
            paused=false;shouldSkipMemoryCache();
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
    }
    /**
     * Clock value of the last history load, 0 until the first one. It throttles lazyLoad and
     * onResume, and the ReadIntegerListResult handler updates it for logged-in users.
     */
    long lastLoadTime=0;
    /**
     * Builds a list of book ids, as strings, from the local read history and asks the server for
     * those books under TAG; the answer comes back as a HistoryLoadResult. With no local records,
     * the strip is cleared and hidden without a request.
     */
    private void loadNoLoginHistory() {
        List<ReadRecord2> historyStores = ReadHistoryStore.queryReadHistoryOneBean(0);
        List<String> history = new LinkedList<>();
        if (historyStores != null && historyStores.size() > 0) {
            for (int i = 0; i < historyStores.size(); i++) {
                history.add(historyStores.get(i).getBookid() + "");
            }
            MainPageManager.getInstance().doGetMainNoLoginHistory(getActivity(), TAG, history);
        } else {
            clearHistory();
        }
    }

    /**
     * Answer to the history request made without a login. Failures with code 401 and results for
     * other names are dropped, and an empty list clears the strip. Each returned record that has a
     * local entry with the same book id takes the local page and read time. It also gets a chapter
     * built from the local chapter id and name, with the local read page as its sequence, so the
     * strip shows where reading stopped on this device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryLoadResult result) {

        if (result == null)
            return;
        if (!result.isSuccess() && result.getCode() == 401)
            return;
        if (!TAG.equals(result.getNameStr()))
            return;
        try {
            List<ReadRecord> historyList2 = result.getMainHistoryBaseBeanList();
            if (historyList2 == null || historyList2.size() == 0) {
                clearHistory();
                return;
            }
            List<ReadRecord2> historyStore = ReadHistoryStore.queryReadHistoryOneBean(0);
            for (int i = 0; i < historyList2.size(); i++) {
                ReadRecord mainRecommendHistoryBase = historyList2.get(i);
                if (mainRecommendHistoryBase != null && historyStore != null && historyStore.size() > 0) {
                    if (historyList == null) {
                        historyList = new LinkedList<>();
                    }
                    for (int j = 0; j < historyStore.size(); j++) {
                        ReadRecord2 sto = historyStore.get(j);
                        if (sto != null && sto.getBookid() == mainRecommendHistoryBase.getComic().getId()) {
                            mainRecommendHistoryBase.setIndex(sto.getRead_page());
                            mainRecommendHistoryBase.setRead_time(sto.getRead_ime());
                            ChapterBean2 chapterProBean = new ChapterBean2();
                            chapterProBean.setSequence(sto.getRead_page());
                            chapterProBean.setName(sto.getChapter_name());
                            chapterProBean.setId(sto.getChapter_id());
                            chapterProBean.setPublish_at(sto.getRead_ime());
                            mainRecommendHistoryBase.setChapter(chapterProBean);
                        }
                    }
                }
            }
            // The strip is shown only once it has entries; an earlier empty result will have
            // hidden it through clearHistory.
            historyList = historyList2;
            headerAdapter.updateWithClear(historyList);
            headerAdapter.notifyDataSetChanged();
            historyRecycler.scrollToPosition(0);
            if (historyList != null && historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties historyList in place and hides the strip if it is showing.
     */
    private void clearHistory()
    {
        try {
            historyList.clear();
            if (historyLayout != null && historyLayout.getVisibility() == View.VISIBLE) {
                historyLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    /**
     * When the tab is hidden, stops the banner timer, marks the page paused and calls clearGlide;
     * lazyLoad starts the timer again.
     */
    @Override
    public void onInvisible() {
        setBannerTimer(false);
        paused=true;
        clearGlide();
    }

    /**
     * true starts the banner's timer task and false stops it; both do nothing before the banner
     * view is bound.
     */
    private void setBannerTimer(boolean satrt)
    {
        try {
            if (satrt)
            {
                if (bannerView != null)
                    bannerView.startImageTimerTask();

            }
            else
            {
                if (bannerView != null)
                    bannerView.stopImageTimerTask();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Server history for a logged-in user. After the TAG and code 401 checks, the list replaces
     * historyList and the strip. When it has entries, each one is copied into a ReadRecord2 marked
     * online and stamped with the user's token, and the batch is written to ReadHistoryStore. An
     * empty result hides the strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainHistoryListResult result) {

        if (result == null)
            return;
        try {
            if (!TAG.equals(result.getNameStr()))
                return;
            if (!result.isSuccess() && result.getCode() == 401)
                return;

            historyList = result.getMainHistoryBaseBeanList();
            headerAdapter.updateWithClear(historyList);       //进行界面的刷新操作
            headerAdapter.notifyDataSetChanged();
            historyRecycler.scrollToPosition(0);
            if (historyList != null && historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
                List<ReadRecord2> readStores = new LinkedList<>();
                for (int i = 0; i < historyList.size(); i++) {
                    ReadRecord mainRecommendHistoryBase = historyList.get(i);
                    // A record lacking a comic or chapter returns before insertAllBatch, so
                    // nothing from this result reaches the store; the strip has already been
                    // updated above.
                    if (mainRecommendHistoryBase == null || mainRecommendHistoryBase.getComic() == null || mainRecommendHistoryBase.getChapter() == null)
                        return;
                    ReadRecord2 readStore = new ReadRecord2();
                    readStore.setRead_page(mainRecommendHistoryBase.getIndex());
                    readStore.setRead_ime(mainRecommendHistoryBase.getRead_time());
                    readStore.setBookid(mainRecommendHistoryBase.getComic().getId());
                    readStore.setBook_name(mainRecommendHistoryBase.getComic().getName());
                    readStore.setChapter_id(mainRecommendHistoryBase.getChapter().getId());
                    readStore.setChapter_name(mainRecommendHistoryBase.getChapter().getName());
                    readStore.setSequence(mainRecommendHistoryBase.getChapter().getSequence());
                    // Without a user, the token is the empty string.
                    readStore.setToken(user!=null ? user.getApi_token() : "");
                    readStore.setOnline(1);
                    readStores.add(readStore);
                }
                ReadHistoryStore.insertAllBatch(readStores);
            } else {
                historyLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
    }

    /**
     * Calls pushImageCycle on the banner and marks the page paused; onResume starts the cycle
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null)
            bannerView.pushImageCycle();
        paused=true;
    }

    /**
     * Does nothing for a null or empty list. Otherwise it sizes the banner to the screen width and
     * the height from getAnoHeigh, gives it one image URL per banner and starts it. A click opens
     * the detail screen for the banner at that position, using its id and type.
     */
    private void initBanner(final List<BannerBean> banners) {

        try {
            if (banners != null && banners.size() > 0) {

                ArrayList<String> bannerImgs = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    bannerImgs.add(banners.get(i).getImg());
                }
                RelativeLayout.LayoutParams horLayoutParams = (RelativeLayout.LayoutParams) this.bannerView.getLayoutParams();
                final int screenWidth = ScreenUtils.getScreenWidth(getContext());
                final int screenHeight=ViewSizeUtils.getAnoHeigh(75,58,screenWidth);
                horLayoutParams.width = screenWidth;
                horLayoutParams.height = screenHeight;
                this.bannerView.setLayoutParams(horLayoutParams);
                this.bannerView.setImageResources(bannerImgs, null, new ImageCycleView.ImageCycleViewListener() {

                    @Override
                    public void displayImage(String imageURL, ImageView imageView) {
                        // The URL stored under R.id.show_img on each ImageView lets a view that
                        // already shows this URL skip a new load. Images are requested at the
                        // banner size, and only the transformed resource is kept in the disk
                        // cache.
                        if (!imageURL.equals(imageView.getTag(R.id.show_img))) {
                            RequestOptions GLIDE_OPTIONS2 = new RequestOptions()
                                    .placeholder(R.drawable.bg_loading)
                                    .error(R.drawable.bg_loading)
                                    .override(screenWidth, screenHeight)
                                    .fitCenter()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            getBitmap(imageView, imageURL, GLIDE_OPTIONS2);
                            imageView.setTag(R.id.show_img, imageURL);
                        }
                    }

                    @Override
                    public void onImageClick(int position, View imageView) {
                        BannerBean bannerBean = banners.get(position);
                        if (bannerBean == null)
                            return;
                        AppUiHelper.toCartoonDetailActivity(getActivity(), banners.get(position).getId() + "", false, bannerBean.getType());
                    }
                });

                this.bannerView.startImageCycle();
            }
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
    }

    /**
     * Opens the reader for a history card using the local store, not the card itself: it looks up
     * the stored record by comic id and starts reading at that record's chapter. Cards without a
     * comic or chapter, and books with no local record, do nothing.
     */
    @Override
    public void onItemClickListner(View view, int position) {

        try {
            if (headerAdapter != null) {
                ReadRecord historyBase = headerAdapter.getItems(position);
                if(historyBase==null)
                    return;
                if (historyBase.getComic() == null || historyBase.getChapter() == null)
                    return;

                ReadRecord2 historyStore = ReadHistoryStore.queryReadHistoryOneBean(historyBase.getComic().getId()+"");
                if(historyStore!=null){
                    AppUiHelper.toReadingActivity(getActivity(),historyStore.getChapter_id()+ "", historyStore.getBookid()+ "",  true);
                }
            }
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
    }
    /**
     * When the event's number is NumberRefreshResult.ONE, scrolls to the top and starts the
     * refresh layout's automatic refresh, whose listener runs setRefreshing(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NumberRefreshResult result) {
        if (result != null && result.isSuccess()) {
            if (result.getNumber() == NumberRefreshResult.ONE) {
                listView.setSelection(0);
                refreshLayout.autoRefresh(0, 0, 1.0f);
            }
        }
    }
    /**
     * showMsg runs for every non-null result, before the name check. Only a successful
     * MainActivity result is used after that: a pay bean shows the VIP button, and its absence
     * hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayMonthResult result)
    {
        if (result == null)
            return;
        try {
            showMsg(result.getMessage());
            if(!"MainActivity".equals(result.getNameStr()))
                return;
            if (result == null ||result.isSuccess() == false)
               return;
            if (result.getPayMonthPostBean() != null) {
                vipPayImage.setVisibility(View.VISIBLE);
                String time = "" + TimeUtils.getTimesmorning();
                Announcement readStore = SaveSettingStore.querySetting( "setting_sign_in_two");
                boolean isToday = false;
                // When the stored setting_sign_in_two content equals the string form of
                // TimeUtils.getTimesmorning() and SETTING_MAIN_ONE_PAY has never been saved, that
                // setting is saved and the dialog opens. Because the setting stays saved, the
                // dialog opens only once while it exists.
                if (readStore != null && time.equals(readStore.getContent())) {
                    isToday = true;
                }
                if (isToday) {
                    Announcement settingBean = SaveSettingStore.querySetting("SETTING_MAIN_ONE_PAY");
                    if (settingBean == null) {
                        SaveSettingStore.setSettingBean("SETTING_MAIN_ONE_PAY", "", true);
                        AppUiHelper.toNoLoginDialogOneActivity(getActivity());
                    }
                }
            } else {
                vipPayImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
    }
    /**
     * Replaces the items of the first BookModel in items whose id equals the result id, then
     * reloads the adapter with the whole list. An empty result or an empty items list changes
     * nothing, and a result with no matching row still triggers the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemsResult result)
    {
        if(result==null)
            return;
        try {
            List<BookItem> item=result.getItems();
            if(item==null || item.size()==0)
                return;
            if(items!=null && items.size()>0){
                for(int i=0;i<items.size();i++){
                    if(items.get(i) instanceof BookModel){
                        BookModel  mainRecommendsBase=(BookModel)items.get(i);
                        if(mainRecommendsBase!=null){
                            if(mainRecommendsBase.getId()==result.getId()){
                                mainRecommendsBase.setItems(item);
                                break;
                            }
                        }
                    }
                }
                recommendAdapter.reLoads(items);
                recommendAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
           AppUiHelper.getException(e);
        }
    }

    /**
     * On success, reloads history with no time check: server history for a logged-in user, which
     * also resets lastLoadTime, and local history otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReadIntegerListResult result)
    {
        if(result==null)
            return;
        if(result.isSuccess()){
            if (user != null) {
               lastLoadTime= TimeUtils.getNowSecondNumberTwo();
                 MainPageManager.getInstance().doGetMainHistory(getActivity(), TAG);
            } else {
                loadNoLoginHistory();
            }
        }
    }



}
