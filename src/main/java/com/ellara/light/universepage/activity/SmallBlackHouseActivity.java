/*
 * Shows the universe "small black house" screen: a header icon, a summary row with the latest
 * punishment entry, and a single-page ViewPager holding one UniverseXHWFragment. initData asks
 * UniverseManager for the list with this class's TAG as the name. The result comes back as an
 * XhwEvent through EventBus, which is registered in onCreate and unregistered in free. That event
 * fills the summary row and sets selectedId, which the row's click handler uses to open details. A
 * successful LoginEvent repeats the request.
 */
package com.ellara.light.universepage.activity;

import bus.EventBusHelper;

import events.XhwEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.universepage.fragment.UniverseXHWFragment;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;
import loginevent.LoginEvent;

/**
 * 宇宙  小黑屋
 */
public class SmallBlackHouseActivity extends StepActivity {

    /**
     * Passed to UniverseManager as the request name. Only XhwEvents carrying this exact name
     * update the screen.
     */
    public final static String TAG = "SmallBlackHouseActivity";
    /**
     * Intent extra key for the user id. The id is forwarded to the history list screen.
     */
    public static final String UID = "uid";

    ViewPager viewPager;

    TextView historyButton;

    LinearLayout listLayout;
    TextView listNameText;
    TextView listTimeText;

    String uid ;

    private List<Fragment> fragments;
    /**
     * The adapter is built when the activity object is created, but fragments stays null until
     * initData runs. setAdapter is only called after the list is filled, so getCount is never
     * reached with a null list.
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
    protected void handleMessage(Message message) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the base class's sliding before super.onCreate runs.
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_universe_small_black_house);
    }

    ImageView topIcon;
    TextView titleText;
    TextView oneText;
    TextView twoText;
    TextView threeText;

    @Override
    protected void initView() {
        viewPager = (ViewPager) generateFindViewById(R.id.viewpager);
        historyButton = (TextView) generateFindViewById(R.id.tv_to_xhw_history_list);
        listLayout = (LinearLayout) generateFindViewById(R.id.ll_list_one);
        listNameText = (TextView) generateFindViewById(R.id.tv_list_name);
        listTimeText = (TextView) generateFindViewById(R.id.tv_list_time);
        topIcon = (ImageView) generateFindViewById(R.id.iv_xhw_top);

        titleText = (TextView) generateFindViewById(R.id.tv_title);
        oneText = (TextView) generateFindViewById(R.id.tv_one);
        twoText = (TextView) generateFindViewById(R.id.tv_two);
        threeText = (TextView) generateFindViewById(R.id.tv_three);
        CommonUtils.setTextViewSize(oneText);
        CommonUtils.setTextViewSize(twoText);
        CommonUtils.setTextViewSize(threeText);
        CommonUtils.setTextViewSize(titleText);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        ImageLoader.with(getActivity()).load(R.drawable.icon_xhw).into(topIcon);
    }

    @Override
    protected void initData() {
        uid = getIntent().getStringExtra(UID);

        fragments = new ArrayList<>();
        UniverseXHWFragment universeXHWFragment = new UniverseXHWFragment();
        Bundle bundle = new Bundle();
        // The fragment gets "1" as its nameStr argument, which differs from TAG. Its own events
        // are therefore ignored by onEventMainThread here.
        bundle.putString("nameStr", "1");
        universeXHWFragment.setArguments(bundle);
        universeXHWFragment.setStepActivity(getActivity());
        fragments.add(universeXHWFragment);
        viewPager.setAdapter(pagerAdapter);

        // The results are not returned from this call. They arrive later in
        // onEventMainThread(XhwEvent) on the main thread.
        UniverseManager.getInstance().doGetUniverseXHWList(getActivity(),TAG,false,0);
    }

    /**
     * "-1" means no entry is loaded. While it holds, clicks on the summary row are ignored.
     */
    String selectedId="-1";
    @Override
    protected void initListeners() {
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginUserBean loginUserBean = UserDao.queryUserOne();
                // A missing local user or a guest (is_guest equal to "1") is sent to login instead
                // of the history list.
                if (null == loginUserBean || "1".equals(loginUserBean.getIs_guest())) {
                    CommonUtils.toLoginActivity(getActivity());
                } else {
                    CommonUtils.toMineSmallBlackHouseListActivity(getActivity(),uid);
                }
            }
        });

        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("-1".equals(selectedId)){
                    return;
                }
                CommonUtils.toSmallBlackHouseDetailsActivity(getActivity(),selectedId);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XhwEvent event) {
        if (null == event) {
            return;
        }
        String nameStr = event.getNameStr();
        if (!TAG.equals(nameStr)) {
            return;
        }
        // A non-null bean shows its note and creation time in the highlight colour and makes the
        // row clickable. A null bean shows the "暂无处罚" placeholder in grey and resets selectedId to
        // "-1".
        if (event.getMyBean() != null) {
            listNameText.setTextColor(getActivity().getResources().getColor(R.color.bg_b60016));
            listNameText.setText(event.getMyBean().getBeizhu());
            listTimeText.setText(event.getMyBean().getCreated_at());
            // The id is turned into a string, because the details screen is opened with a string
            // id.
            selectedId =""+event.getMyBean().getId();
        } else {
            listNameText.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            listTimeText.setText("");
            listNameText.setText("暂无处罚");
            selectedId="-1";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }
        if (event != null
                && event.isSuccess()) {
            // The request repeats with the same arguments as initData, so the summary row is
            // refreshed for the user who just logged in.
            UniverseManager.getInstance().doGetUniverseXHWList(getActivity(),TAG,false,0);
        }
    }

}
