/*
 * Shows two record lists in a ViewPager: page 0 is a MineConusmptionFragment and page 1 a
 * MineConusmptionFreeFragment, and each learns its list type from the "ids" argument. Two radio
 * buttons move the pager, and the page listener checks the matching button when the user swipes,
 * so tabs and pager stay in step. initData needs findViews to have run first, because it sets the
 * adapter on the viewPager that findViews looks up.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.base.StepNoSlidingFragment;
import com.ellara.light.mainpage.fragment.mine.MineConusmptionFragment;
import com.ellara.light.mainpage.fragment.mine.MineConusmptionFreeFragment;

/****
 * 消费记录：充值记录和消费记录两页
 */
public class MineConsumptionActivity extends StepNoSlidingActivity {

    private RadioButton tabOne;
    private RadioButton tabTwo;
    private ViewPager viewPager;

    /**
     * 第0页充值记录(ids 1)，第1页消费记录(ids 2)，ids即请求的列表类型
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        // FragmentPagerAdapter calls this only for a position whose fragment it has not already
        // added to the fragment manager. Each call builds a new fragment, so the arguments are set
        // before the fragment is handed back.
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the Free fragment, so raising getCount would add more
            // Free pages rather than new kinds of page.
            StepNoSlidingFragment fragment = position == 0 ? new MineConusmptionFragment() : new MineConusmptionFreeFragment();
            Bundle bundle = new Bundle();
            // The list type is the position plus one: position 0 sends 1 and position 1 sends 2.
            bundle.putInt("ids", position + 1);
            fragment.setArguments(bundle);
            // The fragment is handed this activity as its host step activity.
            fragment.setStepActivity(getActivity());
            return fragment;
        }

        @Override
        public int getCount() {
            // This must match the two tab buttons, which only ever select pages 0 and 1.
            return 2;
        }
    };

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_mine_consumption);
    }

    @Override
    protected void findViews() {
        tabOne = (RadioButton) generateFindViewById(R.id.rb_one);
        tabTwo = (RadioButton) generateFindViewById(R.id.rb_two);
        viewPager = (ViewPager) generateFindViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void setListeners() {
        // Tab clicks only move the pager; the button's checked state is then set again by
        // onPageSelected.
        tabOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tabTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // This fires on swipes as well as on tab clicks, so the radio button always follows the
        // page that is shown.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? tabOne : tabTwo).setChecked(true);
            }
        });
    }

    /**
     * Nothing is registered here, so there is nothing to release.
     */
    @Override
    public void free() {
    }
}
