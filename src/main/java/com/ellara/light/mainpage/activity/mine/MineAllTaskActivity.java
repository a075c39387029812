/*
 * Hosts two task lists in a ViewPager, the day task fragment at index 0 and the new task fragment
 * at index 1, with two radio buttons acting as tabs. A swipe goes through updateTabState, which
 * checks the matching radio. Checking a radio moves the pager to that radio's index, so both
 * controls show the same page. The opening page comes from the TO_PAGE extra. The static badge
 * tv_has_task_mark is hidden when the new task page is shown and savewNewTaskRedRStatus(false)
 * returns true. free drops that static reference.
 */
package com.ellara.light.mainpage.activity.mine;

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

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.base.StepNoSlidingFragment;
import com.ellara.light.mainpage.fragment.mine.MineDayTaskFragment;
import com.ellara.light.mainpage.fragment.mine.MineNewTaskFragment;
import com.ellara.light.publicutils.AppUiHelper;

public class MineAllTaskActivity extends StepNoSlidingActivity {
    TextView backBtn;
    /*frame*/
    private ViewPager viewPager;
    private MineAllTaskActivity.TaskPagerAdapter pagerAdapter;

    /*选择*/
    private RadioButton dayTaskRadio, newTaskRadio;
    /**
     * Static, so it is shared across instances. It is assigned in initData3, set to null in free,
     * and null-checked before every use.
     */
    public static TextView tv_has_task_mark;
    public static final String TO_PAGE = "to_page";
    /**
     * Index of the page to open. It defaults to 0 when the intent carries no TO_PAGE extra.
     */
    int currentPage = 0;



    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_mine_all_task);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSliding(false);
    }
    @Override
    protected void handleMessage2(Message msg) {

    }

    @Override
    protected void initData3() {
        backBtn=(TextView) generateFindViewById(R.id.back);
        tv_has_task_mark=(TextView) generateFindViewById(R.id.tv_has_task_mark);
        dayTaskRadio=(RadioButton) generateFindViewById(R.id.rb_mine_day_task);
        newTaskRadio=(RadioButton) generateFindViewById(R.id.rb_mine_new_task);
        viewPager = (ViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);
        AppUiHelper.setTextViewSize(dayTaskRadio);
        AppUiHelper.setTextViewSize(newTaskRadio);
    }
    @Override
    protected void initListeners() {
        AppUiHelper.savewMineTask(true);
        currentPage = getIntent().getIntExtra(TO_PAGE, 0);
        // The adapter has to be set before setCurrentItem, because the pager ignores page moves
        // while it has no adapter.
        pagerAdapter= new MineAllTaskActivity.TaskPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {



                updateTabState(position);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

        // onPageSelected does not fire when the pager already shows the requested index, as with
        // the default 0. The radios are therefore synced directly here. Example: TO_PAGE 1 checks
        // newTaskRadio and may hide the badge.
        viewPager.setCurrentItem(currentPage);
        updateTabState(currentPage);

        // A limit of 2 covers both pages, so both fragments stay set up while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * Only indexes 0 and 1 are handled, and any other index leaves both radios unchanged. Index 1
     * also hides the badge when savewNewTaskRedRStatus(false) returns true. Nothing in this class
     * shows the badge again.
     */
    private void updateTabState(int position) {

        if (position == 0) {
            newTaskRadio.setChecked(false);
            dayTaskRadio.setChecked(true);
        } else if (position == 1) {
            newTaskRadio.setChecked(true);
            dayTaskRadio.setChecked(false);
            if(tv_has_task_mark!=null) {
                boolean status = AppUiHelper.savewNewTaskRedRStatus(false);
                if (status) {
                    tv_has_task_mark.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    protected void initOthers() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
        // Checking this radio moves the pager to page 1 and repeats the badge check. Setting the
        // pager to the page it already shows fires no second onPageSelected, so the pager and the
        // radios do not trigger each other in a loop.
        newTaskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(1);
                    if(tv_has_task_mark!=null) {
                        boolean status = AppUiHelper.savewNewTaskRedRStatus(false);
                        if (status) {
                            tv_has_task_mark.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Both radio listeners ignore unchecking, so only the radio that becomes checked moves the
        // pager.
        dayTaskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
    }

    @Override
    public void free() {
        // Clears the static badge so it no longer references this screen's view after closing.
        if(tv_has_task_mark!=null){
            tv_has_task_mark=null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page has no fragment yet. Each new fragment
     * gets this activity through setStepActivity before it is returned.
     */
    class TaskPagerAdapter extends FragmentPagerAdapter {
        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            StepNoSlidingFragment stepNoSlidingFragment = null;
            // Any position above 1 would return null, but getCount limits the pager to positions 0
            // and 1.
            switch (position) {
                case 0:
                    stepNoSlidingFragment = new MineDayTaskFragment();
                    stepNoSlidingFragment.setStepActivity(getActivity());
                    break;
                case 1:
                    stepNoSlidingFragment = new MineNewTaskFragment();
                    stepNoSlidingFragment.setStepActivity(getActivity());
                    break;
            }

            return stepNoSlidingFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
