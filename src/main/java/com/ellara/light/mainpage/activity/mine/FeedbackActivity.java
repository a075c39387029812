/*
 * Hosts a two-page feedback screen: page 0 is the post form and page 1 is the list of earlier
 * feedback. Two radio buttons and the ViewPager are kept in step in both directions, and a
 * successful SimpleCodeResult from the event bus moves the user to the list page. Views are looked
 * up in initViews, the adapter and page listener are attached in initListeners, and the back and
 * radio listeners in initOthers. Those view fields must be set before the listener methods run.
 * The bus registration made in onCreate is released in free.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.result.SimpleCodeResult;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.base.StepNoSlidingFragment;
import com.ellara.light.mainpage.fragment.mine.PostFeedBackListFragment;
import com.ellara.light.mainpage.fragment.mine.PostFeedFragment;
import com.ellara.light.publicutils.AppUiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户反馈首页
 */
public class FeedbackActivity extends StepNoSlidingActivity {

    /**
     * 切换到反馈列表
     */
    private RadioButton discoverRadio;
    /**
     * Checked while page 0, the post form, is shown; discoverRadio is paired with page 1.
     */
    private RadioButton bookRackRadio;
    private FeedbackPagerAdapter pagerAdapter;
    TextView backView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        setETBg();
    }

    /**
     * 解绑
     */
    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * 成功后切换到反馈列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SimpleCodeResult loadResult) {
        // Reacts to any SimpleCodeResult on the bus, with no name check, but only a successful one
        // changes the page.
        if (loadResult == null) {
            return;
        }
        if (loadResult.isSuccess()) {
            try {
                // Checking discoverRadio also fires its listener, which already requests page 1;
                // the explicit setCurrentItem below repeats that.
                discoverRadio.setChecked(true);
                bookRackRadio.setChecked(false);
                vp_discover_or_book_rack.setCurrentItem(1);
            } catch (Exception ex) {
                AppUiHelper.getException(ex);
            }
        }
    }


    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_feed_back);
    }

    private ViewPager vp_discover_or_book_rack;

    @Override
    protected void initViews() {
        backView = (TextView) generateFindViewById(R.id.iv_back);
        discoverRadio = (RadioButton) generateFindViewById(R.id.rb_discover_title);
        bookRackRadio = (RadioButton) generateFindViewById(R.id.rb_book_rack_title);
        vp_discover_or_book_rack = (ViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);
        AppUiHelper.setTextViewSize(bookRackRadio);
        AppUiHelper.setTextViewSize(discoverRadio);
    }

    @Override
    protected void initListeners() {
        pagerAdapter = new FeedbackPagerAdapter(getSupportFragmentManager());
        vp_discover_or_book_rack.setAdapter(pagerAdapter);
        vp_discover_or_book_rack.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the page into the radios; no other position occurs because getCount is
                // 2.
                if (position == 0) {
                    discoverRadio.setChecked(false);
                    bookRackRadio.setChecked(true);
                } else if (position == 1) {
                    discoverRadio.setChecked(true);
                    bookRackRadio.setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void handleUiMessage(Message msg) {

    }

    @Override
    protected void initOthers() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        discoverRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check acts, and the unchecking done alongside it is ignored. When the
                // change came from a swipe, the page requested here is already current, so the two
                // listeners do not loop.
                if (isChecked) {
                    vp_discover_or_book_rack.setCurrentItem(1);
                }
            }
        });
        bookRackRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vp_discover_or_book_rack.setCurrentItem(0);
                }
            }
        });
    }

    class FeedbackPagerAdapter extends FragmentPagerAdapter {
        public FeedbackPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment and hands it the activity through setStepActivity;
            // any other position would return null, which a getCount of 2 rules out.
            StepNoSlidingFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new PostFeedFragment();
                    fragment.setStepActivity(getActivity());
                    break;
                case 1:
                    fragment = new PostFeedBackListFragment();
                    fragment.setStepActivity(getActivity());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two cases in getItem and the two radio buttons.
            return 2;
        }
    }
}
