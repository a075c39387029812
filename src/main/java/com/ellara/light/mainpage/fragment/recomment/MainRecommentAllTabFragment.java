/*
 * Shows a row of recommendation tabs above a ViewPager that holds one child page per tag, and
 * changes the tab bar's look as the user scrolls. On the first visible load it takes the tags from
 * a cached JSON response, or uses a single default tag with id 0, and builds a child fragment for
 * each tag. Later LoadResult events from the event bus rebuild the tabs when the new titles differ
 * from the current ones. NumberResult events and the pager's page listener share currentPosition
 * and isScrolledPastThreshold, which decide whether the bar at page 1 is transparent or white. The
 * fragment registers with the bus in onCreate and unregisters in free().
 */
package com.ellara.light.mainpage.fragment.recomment;

import bus.EventBusHelper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.mainpage.activity.search.SearchActivity;
import com.ellara.light.mainpage.bean.HomePage;
import com.ellara.light.mainpage.bean.RecommendTag;
import com.ellara.light.mainpage.bean.TimedKeyValue;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;
import com.ellara.light.publicviews.BounceScrollView;
import com.ellara.light.publicviews.MainRecommentTabViewPagerIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.result.LoadResult;
import app.result.NumberResult;
import x.CacheBeanStore;

public class MainRecommentAllTabFragment extends StepOnInvisibleFragment implements View.OnClickListener {
    private ShowFragmentStatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * tab 内容区域
     */
    private MainRecommentTabViewPagerIndicator tabIndicator;
    private BounceScrollView scrollView;
    private RelativeLayout tabContainer;
    /**
     * 搜索
     */
    ImageView searchIcon;

    /**
     * One child page per non-null tag. setupTabs clears and refills this same list, and the
     * adapter gets it by reference.
     */
    private List<StepOnInvisibleFragment> fragments = new ArrayList<>();


    /**
     * Current tag list. loadTags changes it in place, the LoadResult handler compares new tags
     * against it, and getTabStartIndex reads its size.
     */
    private List<RecommendTag> tags = new LinkedList<>();

    @Override
    protected void onHandleMessage(Message msg) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on both onEventMainThread handlers can be called; free() removes the
        // registration.
        EventBusHelper.register(this);
    }

    View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation so the pager and tabs survive;
        // onDestroyView detaches it from its old parent so it can be returned again here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recomment_all_tab, null);


        }

        return rootView;

    }

    @Override
    protected void initView() {
        tabContainer = (RelativeLayout) rootView.findViewById(R.id.ll_main_recomment_tab);
        scrollView = (BounceScrollView) rootView.findViewById(R.id.id_scrollview);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_vp);
        tabIndicator = (MainRecommentTabViewPagerIndicator) rootView.findViewById(R.id.id_indicator);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
        // Keeps up to ten pages alive on each side of the current one, so tab pages are not torn
        // down while the user swipes.
        viewPager.setOffscreenPageLimit(10);
    }

    @Override
    protected void initData() {
        // lazyLoad needs both this flag and userVisible before it builds tabs.
        this.loaded = true;
        lazyLoad();
    }


    /**
     * A null or empty argument means "use the cache, else a default tag". A non-empty argument
     * replaces the current tags. Both paths end by building the tabs and setting dataLoaded.
     */
    private void loadTags(List<RecommendTag> tags) {
        if (tags == null || tags.size() == 0) {
            try {
                // The cached response is read under a fixed key. It must be JSON with a code field
                // and a data object that converts to HomePage.
                TimedKeyValue tagCache = CacheBeanStore.queryCacheBeanOneBean("推荐0");
                if (tagCache != null) {
                    String json = tagCache.getValue();
                    JSONObject data = new JSONObject(json);
                    // Only code 0 is accepted; a missing code reads as -1 and the cache is
                    // ignored.
                    if (data.optInt("code", -1) == 0) {
                        JSONObject resource = data.getJSONObject("data");
                        HomePage homeList = JsonUtils.convert(resource, HomePage.class);
                        if (homeList != null) {
                            List<RecommendTag> blocks = homeList.getTags();
                            if (blocks != null && blocks.size() > 0) {
                                // Appends without clearing first; lazyLoad only reaches this
                                // branch while dataLoaded is still false.
                                this.tags.addAll(blocks);
                            }


                        }
                    }
                }
            } catch (Exception e) {
                // Any cache or parse failure is logged and swallowed, so the default tag below
                // still applies.
                AppUiHelper.getException(e);
            }


            // With nothing usable in the cache, a single tag with id 0 is added, so at least one
            // MainRecommendFragment page is built.
            if (this.tags == null || this.tags.size() == 0) {
                RecommendTag tag = new RecommendTag();
                tag.setRtagid(0);
                tag.setTitle("推荐");
                this.tags.add(tag);
            }


        } else {
            // Copies the items into the existing list object; the caller's list itself is not
            // kept.
            this.tags.clear();
            this.tags.addAll(tags);
        }
        setupTabs(this.tags);
        // Set after the tabs exist, so later lazyLoad calls return at once; LoadResult events can
        // still rebuild the tabs.
        dataLoaded = true;
    }

    /**
     * 数据加载成功记录状态
     */
    boolean dataLoaded = false;

    /**
     * 安装tabs
     */
    private void setupTabs(List<RecommendTag> recommendTags) {

        // An empty list leaves the current pages and adapter as they are.
        if (recommendTags == null || recommendTags.isEmpty()) {
            return;
        }
        // The shared list is emptied before refilling; a new adapter is built for it below.
        fragments.clear();


        for (int position = 0; recommendTags.size() > position; position++) {
            RecommendTag tag = recommendTags.get(position);
            if (tag == null) {
                continue;
            }
            // Id 0 gets MainRecommendFragment and every other id gets
            // MainRecommendAllOtherFragment; both read the title under "nameStr" and the id under
            // "ids".
            if (tag.getRtagid() == 0) {
                MainRecommendFragment fragment = new MainRecommendFragment();
                Bundle bundle = new Bundle();
                bundle.putString("nameStr", recommendTags.get(position).getTitle());
                bundle.putInt("ids", recommendTags.get(position).getRtagid());
                fragment.setArguments(bundle);
                // The cast needs the host activity to be a StepActivity, or a ClassCastException
                // is thrown.
                fragment.setStepActivity((StepActivity) getActivity());
                fragments.add(fragment);
            } else {
                MainRecommendAllOtherFragment fragment = new MainRecommendAllOtherFragment();
                Bundle bundle = new Bundle();
                bundle.putString("nameStr", recommendTags.get(position).getTitle());
                bundle.putInt("ids", recommendTags.get(position).getRtagid());
                fragment.setArguments(bundle);
                fragment.setStepActivity((StepActivity) getActivity());
                fragments.add(fragment);
            }
        }

        // A new adapter on each rebuild, so the pager drops the pages of the previous tag set.
        pagerAdapter = new ShowFragmentStatePagerAdapter(getChildFragmentManager(), fragments);
        // Titles are taken from the tags in list order and set before the pager is attached.
        tabIndicator.setTabItemTitles(getTabTitles(recommendTags));
        viewPager.setAdapter(pagerAdapter);
        // The listener keeps the indicator's scroll in step with swiping, and on each selection
        // recolors the tabs and the bar.
        tabIndicator.setViewPager(viewPager, scrollView, 1, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    tabIndicator.scroll(scrollView, position, positionOffset);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Recorded so the NumberResult handler only restyles the bar while page 1 is
                    // showing.
                    currentPosition = position;
                    // Pages other than 1 always get the normal highlight on a white bar. Page 1
                    // takes the transparent style, or, if isScrolledPastThreshold is true, the
                    // same white "Two" style that the NumberResult handler sets at 100 or more.
                    if (position != 1) {
                        tabIndicator.resetTextViewColor(position);
                        tabIndicator.highLightTextView(position);
                        tabContainer.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        if (!isScrolledPastThreshold) {
                            tabIndicator.resetTextViewColor(position);
                            tabIndicator.highLightTextView(position);
                            tabContainer.setBackgroundColor(Color.TRANSPARENT);

                        } else {
                            isScrolledPastThreshold = true;
                            tabIndicator.resetTextViewColorTwo(false);
                            tabIndicator.highLightTextViewTwo(getTabStartIndex(), false);
                            tabContainer.setBackgroundColor(Color.parseColor("#ffffff"));
                        }

                    }


                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
    }

    /**
     * Gives 1 when there is at least one tag, else 0; the "Two" highlight calls use it as the tab
     * index.
     */
    private int getTabStartIndex() {
        return tags == null || tags.size() < 1 ? 0 : 1;
    }

    /**
     * 获取tab字符串
     */
    private List<String> getTabTitles(List<RecommendTag> recommendTags) {
        if (recommendTags == null && recommendTags.isEmpty()) {
            return null;
        }
        // One title per tag, in the same order as the tags.
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < recommendTags.size(); i++) {
            strings.add(recommendTags.get(i).getTitle());
        }
        return strings;
    }

    @Override
    protected void initListener() {
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens SearchActivity; a failure to start it is logged, not thrown.
                    Intent searchActivity = new Intent(getContext(), SearchActivity.class);
                    startActivity(searchActivity);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void free() {
        // Pairs with the register call in onCreate; once this runs no bus events reach the
        // fragment.
        EventBusHelper.unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached rootView must be removed from its old container, or adding it to a new one in
        // createView would fail because it already has a parent.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Set by the NumberResult handler and read when page 1 is selected again, so the bar returns
     * in the style it had when the user left.
     */
    boolean isScrolledPastThreshold = false;
    /**
     * Starts at 1, so NumberResult events take effect before any onPageSelected call.
     */
    int currentPosition = 1;

    /**
     * Runs on the main thread, and only while page 1 is current and the views exist. For example,
     * a number of 150 gives a white bar, the "Two" highlight with false and the flag set; 40 gives
     * a transparent bar and clears the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NumberResult numberResult) {
        try {
            if (numberResult != null && tabContainer != null) {
                if (currentPosition == 1) {
                    if (numberResult.getNumber() >= 100) {
                        isScrolledPastThreshold = true;
                        tabIndicator.resetTextViewColorTwo(false);
                        tabIndicator.highLightTextViewTwo(getTabStartIndex(), false);
                        tabContainer.setBackgroundColor(Color.parseColor("#ffffff"));
                    } else {
                        tabIndicator.resetTextViewColorTwo(true);
                        tabIndicator.highLightTextViewTwo(getTabStartIndex(), true);
                        isScrolledPastThreshold = false;
                        tabContainer.setBackgroundColor(Color.TRANSPARENT);
                    }


                }

            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Rebuilds the tabs only when the new tag set differs. With equal sizes, any title that
     * differs at the same index counts. With different sizes, only a result that is not from the
     * cache counts. For example, current [A] against a cached [A, B] keeps the tabs, while a fresh
     * [A, B] rebuilds them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadResult loadResult) {
        try {
            if (loadResult != null) {
                HomePage mainRecommendsBaseBeans = loadResult.getMainRecommendsBaseBeans();
                if (mainRecommendsBaseBeans != null) {
                    // This local list shadows the tags field; this.tags below refers to the
                    // current tabs.
                    List<RecommendTag> tags = new LinkedList<>();
                    tags.addAll(mainRecommendsBaseBeans.getTags());
                    if (tags == null || tags.size() <= 0) {
                        // 不响应
                        return;
                    }
                    //判断是否需要刷新视图
                    //相同的顺序
                    boolean differ = false;
                    if (this.tags != null) {
                        if (this.tags.size() == tags.size()) {
                            for (int i = 0; i < this.tags.size(); i++) {
                                if (!tags.get(i).getTitle().equals(this.tags.get(i).getTitle())) {
                                    differ = true;
                                    break;
                                }
                            }
                        } else {
                            if (!loadResult.isCache()) {
                                differ = true;
                            }
                        }
                    } else {
                        differ = true;
                    }

                    if (differ) {
                        // A non-empty list goes to loadTags' replace branch, which copies it into
                        // this.tags and rebuilds every page.
                        loadTags(tags);
                    }

                }

            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    public void lazyLoad() {
        if (dataLoaded) {
            return;
        }
        // Runs only after initData and while the fragment is visible; the bar starts transparent,
        // then tags come from the cache or the default.
        if (this.loaded && userVisible) {
            tabContainer.setBackgroundColor(Color.TRANSPARENT);
            loadTags((List<RecommendTag>) null);
        }
    }

    /**
     * 滑出屏幕时不可见，释放资源
     */
    @Override
    public void onInvisible() {
        // Releases image work through clearGlide when the fragment leaves the screen.
        clearGlide();
    }
}
