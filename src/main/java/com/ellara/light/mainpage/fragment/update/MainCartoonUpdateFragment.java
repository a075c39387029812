/*
 * Builds the date tabs of the comic update page. It turns the last seven days from TimeUtils into
 * tags and creates one UpdateAllFragment per tag, passing the tag's name, index and time as
 * arguments. It then binds those pages to a ViewPager and a ViewPagerIndicator. The first build
 * runs from lazyLoad once the view is ready and the fragment is visible; later visits only post a
 * RefreshResult, and each child page decides whether it needs to refresh. A DayUpdateResult whose
 * day is at least 86400 away from the remembered day rebuilds every tab around that day.
 */
package com.ellara.light.mainpage.fragment.update;

import bus.EventBusHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.mainpage.activity.search.SearchActivity;
import com.ellara.light.mainpage.bean.TagCategory;
import com.ellara.light.mainpage.bean.TimeCount;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NetworkUtils;
import com.ellara.light.publicviews.BounceScrollView;
import com.ellara.light.publicviews.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.DayUpdateResult;
import app.result.RefreshResult;

import app.input.TimeUtils;

/**
 * main 漫画模块 首页
 */
public class MainCartoonUpdateFragment extends StepOnInvisibleFragment implements View.OnClickListener {

    /**
     * Inflated once in createView and reused afterwards; onDestroyView detaches it from its parent
     * so it can be handed out again.
     */
    View rootView;
    /**
     * Child pages in tab order; setupPages rebuilds this list and the pager adapter reads it
     * directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Day tags behind the tabs; loadPastWeekTags does nothing while this holds seven or more, so
     * it must be cleared before a rebuild.
     */
    private List<TagCategory.Tag> tagList = new ArrayList<>();
    /**
     * Day the tabs were built around; 0 means unset, and the first DayUpdateResult fills it from
     * TimeUtils.getTimesmorning.
     */
    long lastDay=0l;
    /**
     * Set after the first build even when TimeUtils returned no days; from then on lazyLoad only
     * posts a refresh event.
     */
    boolean dataLoaded=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in free; needed to receive DayUpdateResult events.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartoon_study, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_update_search);
        scrollView = (BounceScrollView) rootView.findViewById(R.id.id_scrollview);
        viewPager = rootView.findViewById(R.id.id_vp);
        indicator = rootView.findViewById(R.id.id_indicator);
    }

    LinearLayout searchLayout;
    private BounceScrollView scrollView;

    private ViewPagerIndicator indicator;


    /**
     * 头部导航title
     */
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;

    @Override
    protected void initData() {

        // Marks the view as ready so that lazyLoad can build the tabs now if the fragment is
        // visible; otherwise the build waits for a later lazyLoad.
        loaded = true;
        lazyLoad();
    }

    /**
     * 加载最近N天标签
     *
     * @param days
     */
    private void loadPastWeekTags(long days) {
        // Stops a repeated call from appending a second week of tags; the day-change handler
        // clears the list before calling again.
        if (tagList != null && tagList.size() >= 7) {
            return;
        }
        List<TimeCount> list;
        list = TimeUtils.pastDaysAndWeekList(7, days);
        if (list != null && list.size() > 0) {
            for (int i = 0; list.size() > i; i++) {
                TimeCount timeCount = list.get(i);
                if (timeCount != null) {
                    TagCategory.Tag tag = new TagCategory.Tag();
                    // The id is the loop index, so a null entry leaves a gap: with entry 2 null,
                    // the ids are 0, 1, 3, 4, 5, 6.
                    tag.setTag_id(i);
                    tag.setTag_time(timeCount.getTime());
                    tag.setTag_name(timeCount.getNum());
                    tagList.add(tag);
                }
            }
        }
        setupPages(tagList);
        dataLoaded=true;
    }

    /**
     * 建立一个一个的页面
     *
     * @param categories
     */
    private void setupPages(List<TagCategory.Tag> categories) {
        // An empty tag list leaves the pager and indicator as they were.
        if (categories == null || categories.isEmpty()) {
            return;
        }
        if(fragments !=null || fragments.size()>0){
            fragments.clear();
        }
        for (int i = 0; categories.size() > i; i++) {
            UpdateAllFragment updateAllFragment = new UpdateAllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("nameStr", categories.get(i).getTag_name());
            bundle.putInt("ids", categories.get(i).getTag_id());
            bundle.putString("time", categories.get(i).getTag_time());
            updateAllFragment.setArguments(bundle);
            updateAllFragment.setStepActivity((StepActivity) getActivity());
            fragments.add(updateAllFragment);
        }
        // 2. 关联ViewPager
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {

                return fragments.get(position);
            }
        };
        // Titles come from the same list in the same order, so title i labels page i; they are set
        // before the indicator is bound to the pager.
        indicator.setTabItemTitles(extractTitles(categories));
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager, scrollView, 6);
    }


    /**
     * 提取names
     *
     * @param col
     * @return
     */
    private List<String> extractTitles(List<TagCategory.Tag> col) {
        if (col == null && col.isEmpty()) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < col.size(); i++) {
            list.add(col.get(i).getTag_name());
        }

        return list;

    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached root is removed here so that createView
        // can give it to a new container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }


    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DayUpdateResult result) {
        if (result == null) {
            return;
        }
        try {
            // Nothing changes while NetworkUtils reports state 0.
            boolean networkState = 0 == NetworkUtils.getNetworkState(getActivity());
            if (networkState) {
                return;
            }
            if(lastDay==0l){
                lastDay= TimeUtils.getTimesmorning();
            }
            // Only a gap of 86400 or more rebuilds the tabs: with lastDay 1000, a day of 87400
            // rebuilds and a day of 50000 is ignored.
            if(lastDay!=result.getDay()){
                if(Math.abs(result.getDay()-lastDay)>=86400L){
                    tagList.clear();
                    // The old adapter is detached before the tags are rebuilt; setupPages then
                    // installs a new one.
                    pagerAdapter=null;
                    viewPager.setAdapter(pagerAdapter);
                    loadPastWeekTags(result.getDay());
                    lastDay=result.getDay();
                }
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }


    @Override
    public void lazyLoad() {
        // After the first build, showing this container again posts
        // RefreshResult.pullSuccess(true); each UpdateAllFragment handles it by refreshing if its
        // data is stale.
        if (dataLoaded){
            EventBusHelper.post(RefreshResult.pullSuccess(true));
        }else {
            if (loaded && userVisible) {
                loadPastWeekTags(0l);
            }
        }
    }

    @Override
    public void onInvisible() {
        clearGlide();
    }

}
