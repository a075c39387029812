/*
 * Medal screen with two pager pages and two tab labels kept in sync. Tapping a tab and swiping
 * both move the pager, and refreshTab highlights the label of the current page. The pages are
 * built in initData before the adapter is attached. Both fragments get the same "nameStr" argument
 * and a reference to this activity. The activity joins the event bus in onCreate and leaves it in
 * free, and also releases image resources there.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.fragment.mine.MineMedalOneFragment;
import com.ellara.light.mainpage.fragment.mine.MineMedalTwoListFragment;
import com.ellara.light.publicutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import loginevent.LoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineMedalActivity extends StepActivity {

    public static final String TAG = "MineMedalActivity";
    ViewPager viewPager;
    private List<Fragment> fragments;
    TextView tabOneView, tabTwoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sliding is turned off before super.onCreate, so the setting is in place when the base
        // activity is created.
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_mine_medal);
    }

    @Override
    protected void initView() {
        tabOneView = (TextView) generateFindViewById(R.id.rb_one);
        tabTwoView = (TextView) generateFindViewById(R.id.rb_two);
        viewPager = (ViewPager) generateFindViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }


    /**
     * Created along with the activity, but it reads the fragments field lazily. So it must not be
     * attached to the pager until initData has filled that list.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    };

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        MineMedalOneFragment oneFragment = new MineMedalOneFragment();
        oneFragment.setmTitle("");
        Bundle arguments = new Bundle();
        arguments.putString("nameStr", "12040");
        oneFragment.setArguments(arguments);
        oneFragment.setStepActivity(getActivity());

        MineMedalTwoListFragment fourFragment = new MineMedalTwoListFragment();
        Bundle arg = new Bundle();
        arg.putString("nameStr", "12040");
        fourFragment.setArguments(arg);
        fourFragment.setStepActivity(getActivity());
        fragments.add(oneFragment);
        fragments.add(fourFragment);
        // Attached only after both fragments are added; getCount then returns 2.
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 1 and two pages, the pager keeps both fragments alive while the user
        // switches pages.
        viewPager.setOffscreenPageLimit(1);
        // The first page is shown at start, so the first tab is highlighted to match.
        refreshTab(true);// 刷新顶部切换
    }

    // 刷新顶部菜单切换
    public void refreshTab(boolean isFour) {
        try {
            CommonUtils.setClearTextViewSize(tabOneView);
            CommonUtils.setClearTextViewSize(tabTwoView);
            tabOneView.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
            tabTwoView.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
            if (isFour) {
                CommonUtils.setTextViewSize(tabOneView);
                tabOneView.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            } else {
                CommonUtils.setTextViewSize(tabTwoView);
                tabTwoView.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            }
        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    protected void initListener() {
        tabTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // Changing the page also fires onPageSelected, which calls refreshTab again
                    // with the same value. The direct call only repeats the result.
                    viewPager.setCurrentItem(1);
                    refreshTab(false);
                }
            }
        });

        tabOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                    refreshTab(true);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only position 1 selects the second tab; any other position highlights the first.
                if (position == 1) {
                    refreshTab(false);
                } else {
                    refreshTab(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        // Image resources are released along with unregistering, because free is this activity's
        // single teardown step.
        clearGlide();// 释放glide 的资源
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {

    }
}
