/*
 * Hosts a ViewPager of news categories with a scrolling tab indicator. Once the fragment is loaded
 * and visible, lazyLoad asks MainPageManager for the tag list, from the network when isHasNet
 * reports a connection and from cache otherwise, tagged with TAG. The UpdateListResult event
 * brings the tags back. On success, setupTabs builds one NewsAllFragment per tag and wires the
 * pager adapter, indicator and scroll view. dataLoaded then blocks further fetches.
 */
package com.ellara.light.mainpage.fragment.news;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.mainpage.bean.TagCategory;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicviews.BounceNewScrollView;
import com.ellara.light.publicviews.ViewPagerIndicatorNewsButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.UpdateListResult;

public class MainNewsFragment extends StepOnInvisibleFragment implements View.OnClickListener {

    private static final String TAG = "MainNewsFragment";

    View rootView;

    private FragmentStatePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ViewPagerIndicatorNewsButton indicator;
    private BounceNewScrollView scrollView;

    /**
     * One page fragment per tag, in tag order. The pager adapter reads this list directly.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<TagCategory.Tag> tagList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cartoon_news, null);
        }

        return rootView;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        scrollView= rootView.findViewById(R.id.id_scrollview);
        viewPager= rootView.findViewById(R.id.id_vp);
        indicator= rootView.findViewById(R.id.id_indicator);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        loaded = true;
        lazyLoad();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    /**
     * Set after the first successful tag result. From then on lazyLoad returns at once, so the
     * tabs are built once per fragment instance.
     */
    boolean dataLoaded = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateListResult result) {
        if (result == null) {
            return;
        }

        try {
            // Only tag lists requested with this fragment's TAG are used.
            if (!TAG.equals(result.getNameStr())) {
                return;
            }

            if (result.isSuccess()) {
                tagList.clear();
                // Replaces the previous tags entirely before the tabs are built.
                tagList.addAll(result.getMainUpdateBaseBeans());
                setupTabs(tagList);
               dataLoaded = true;
            }
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
    }




    @Override
    public void onInvisible() {

    }

    @Override
    public void lazyLoad() {
        if (dataLoaded) {
            return;
        }
        if (loaded && userVisible) {
            if (isHasNet(getActivity())) {
                MainPageManager.getInstance().doGetNewTagList(getActivity(), TAG);
            } else {
                MainPageManager.getInstance().doGetNewTabListCache(TAG);
            }
        }
    }

    private void setupTabs(List<TagCategory.Tag> tagList) {
        if (tagList != null && !tagList.isEmpty()) {
            for (int i = 0; tagList.size() > i; i++) {
                NewsAllFragment newsAllFragment = new NewsAllFragment();
                Bundle bundle = new Bundle();
                // NewsAllFragment.initData reads these two keys. It uses the name to filter its
                // own result events and forms its cache key from the name and the id.
                bundle.putString("nameStr", tagList.get(i).getTag_name());
                bundle.putInt("ids", tagList.get(i).getTag_id());
                newsAllFragment.setArguments(bundle);
                // The cast needs the host to be a StepActivity. Otherwise the ClassCastException
                // is caught by the event handler's try block.
                newsAllFragment.setStepActivity((StepActivity) getActivity());
                fragments.add(newsAllFragment);
            }
            // Uses the child fragment manager so the pages are nested in this fragment. getItem
            // returns the stored instance for each position.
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
            // Titles and pages both come from the same tagList in the same order, so tab i matches
            // page i. The indicator starts at position 0.
            indicator.setTabItemTitles(extractTitles(tagList));
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager, scrollView, 0);
        }
    }

    private List<String> extractTitles(List<TagCategory.Tag> tagList) {
        if (tagList == null && tagList.isEmpty()) {
            return null;
        }
       List<String> newLists = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            newLists.add(tagList.get(i).getTag_name());
        }
        return newLists;
    }
}
