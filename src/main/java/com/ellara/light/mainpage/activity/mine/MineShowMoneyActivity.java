/*
 * Hosts MineShowMoneyFragment in a single-page ViewPager, with its own back button. initData
 * attaches an adapter whose only page is that fragment. It then selects page 0 and calls the
 * page-change hook directly. A page-selected listener sends later changes through the same hook.
 * The back button leaves through closeOpration.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.base.StepNoSlidingFragment;
import com.ellara.light.mainpage.fragment.mine.MineShowMoneyFragment;

/****
 * 展示金币的activity
 */
public class MineShowMoneyActivity extends StepNoSlidingActivity {
    public static final String TO_PAGE = "to_page";

    TextView backButton;

    private RadioButton discoverTab;
    private RadioButton bookRackTab;
    private ViewPager viewPager;
    private MineShowMoneyPagerAdapter pagerAdapter;

    /**
     * Page selected when initData runs; 0 is the only page the adapter offers.
     */
    int currentPage = 0;


    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_show_money);
    }


    @Override
    protected void findViews() {
        backButton = (TextView)generateFindViewById(R.id.back);

        discoverTab = (RadioButton) generateFindViewById(R.id.rb_discover_title);
        bookRackTab = (RadioButton) generateFindViewById(R.id.rb_book_rack_title);
        viewPager = (ViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);


    }

    @Override
    protected void initData() {

        pagerAdapter = new MineShowMoneyActivity.MineShowMoneyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentPage);
        // setCurrentItem on the page that is already current does not fire onPageSelected, so the
        // hook is called here directly for the first page.
        onPageChanged(currentPage);
    }


    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }



    @Override
    public void free() {

    }


    @Override
    protected void handleMessage(Message msg) {

    }

    private void onPageChanged(int position) {
    }

    /**
     * Builds page fragments on demand. FragmentPagerAdapter keeps the fragments it has created in
     * the FragmentManager and calls getItem only for positions below getCount.
     */
    class MineShowMoneyPagerAdapter extends FragmentPagerAdapter {

        public MineShowMoneyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position other than 0, and a getCount of 1 means no other
            // position is ever requested.
            StepNoSlidingFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new MineShowMoneyFragment();
                    Bundle bundle = new Bundle();
                    // The fragment gets "ids" = 1 in its arguments and is linked to this activity
                    // through setStepActivity before being returned.
                    bundle.putInt("ids",1);
                    fragment.setArguments(bundle);
                    fragment.setStepActivity(getActivity());
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

}
