/*
 * Shows a discovery screen as a one-page pager holding a DiscoverTwoFragment, with a header toggle
 * for edit mode. Edit state is shared with the fragment over the event bus. A tap flips editMode,
 * swaps the icon and posts a ShowResult2 tagged MARK_DISCOVERFRAGMENT. ShowResult2 events tagged
 * MARK_DISCOVERFRAGMENTBACK set editMode and the icon from the other side. The activity registers
 * on the bus in onCreate and unregisters in free, and closing is ignored for 400 ms after each
 * onResume.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.base.StepFragment;
import com.ellara.light.mainpage.fragment.book.rack.DiscoverTwoFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.ShowResult2;

public class DiscoverActivity extends StepActivity {
    
    /**
     * Tag carried by the edit-mode events this activity posts; MARK_DISCOVERFRAGMENTBACK tags the
     * ones it accepts.
     */
    public static final String MARK_DISCOVERFRAGMENT="DiscoverActivity";
    public static final String MARK_DISCOVERFRAGMENTBACK="DiscoverActivityBack";

    private ViewPager viewPager;

    private ImageView editImage;
    private LinearLayout editLayout;

    private DiscoverPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.EventBusHelper.register(this);
        
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_discover_or_bookrack);
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) generateFindViewById(R.id.vp_discover_or_book_rack);
        editImage = (ImageView) generateFindViewById(R.id.iv_discover_or_discover_edit);
        editLayout = (LinearLayout) generateFindViewById(R.id.ll_discover_or_discover_edit);
    }

    @Override
    protected void initData() {
    	pagerAdapter = new DiscoverPagerAdapter(getSupportFragmentManager());
    	 viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListener() {
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State flips first so the icon and the posted event carry the same value; e.g.
                // false becomes true, the quit icon shows and pullSuccess(true,
                // MARK_DISCOVERFRAGMENT) is posted.
                editMode = !editMode;
                updateEditIcon(editImage, editMode);
                //更新EditMode
                bus.EventBusHelper.post(ShowResult2.pullSuccess(editMode,MARK_DISCOVERFRAGMENT));
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }
    /**
     * Current edit state; changed by the header tap and by MARK_DISCOVERFRAGMENTBACK events.
     */
    private boolean editMode = false;
    private void updateEditIcon(ImageView editImage, boolean editMode) {
        editImage.setImageResource(editMode?R.drawable.ico_history_quit:R.drawable.icon_history_edit);
    }

    @Override
    public void free() {
        bus.EventBusHelper.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowResult2 showResult) {//接收反馈
        if (showResult != null) {
            boolean show=showResult.isShow();
            String name=showResult.getName();
            // Only the reply tag is handled, so this activity's own MARK_DISCOVERFRAGMENT posts,
            // also ShowResult2, are skipped when delivered here; the state is set without
            // reposting.
            if (MARK_DISCOVERFRAGMENTBACK.equals(name)) {//同步编辑状态
                editMode=show;
                updateEditIcon(editImage, editMode);
            }
        }
    }
    @Override
    public void closeOpration() {
        long currentTime=getCurrentTime();
        // Closes only when at least clickInterval ms have passed since the last onResume, or when
        // the clock read failed and returned 0; e.g. resumed at 1000, a close at 1300 is dropped
        // and one at 1400 goes through. lastClickTime is not updated here.
        if(currentTime==0l||currentTime-lastClickTime>=clickInterval) {
            super.closeOpration();
        }
    }
    private final int clickInterval=400;
    private  long lastClickTime;
    private long getCurrentTime(){
        // Falls back to 0, which closeOpration treats as permission to close.
        long currentTime=0l;
        try {
            currentTime= System.currentTimeMillis();
        }catch (Exception e){

        }
        return currentTime;
    }
    @Override
    public void onResume() {
        super.onResume();
        lastClickTime=getCurrentTime();
    }

    class  DiscoverPagerAdapter extends FragmentStatePagerAdapter {
		public DiscoverPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			return 1;
		}
		@Override
		public Fragment getItem(int position) {
			StepFragment stepFragment =null;
			switch (position){
				case 0:
					stepFragment=new DiscoverTwoFragment();
					stepFragment.setStepActivity(getActivity());
					break;
			}
			return stepFragment;
		}
	}

}
