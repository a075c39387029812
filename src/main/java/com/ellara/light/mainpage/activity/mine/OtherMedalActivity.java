/*
 * Shows another user's profile header (background image, avatar, VIP badge and avatar frame) above
 * a one-page ViewPager holding that user's medal list. initData reads the uid extra, requests the
 * user's details through UniverseManager tagged with TAG, and builds the medal fragment. The
 * details arrive later as a UserDetailEvent on the main thread, and the handler stores the user
 * and redraws the header through refreshTop. The activity registers with the event bus in onCreate
 * and unregisters in free. An app bar listener makes the toolbar transparent when expanded and
 * white otherwise.
 */
package com.ellara.light.mainpage.activity.mine;

import utils.ImageSizeUtils;

import bus.EventBusHelper;

import events.UserDetailEvent;

import appbar.AppBarStateChangeListener;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.fragment.mine.OtherMedalListFragment;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherMedalActivity extends StepActivity {
    /**
     * Passed along with the detail request to identify this screen as the requester.
     */
    public static final String TAG = "OtherMedalActivity";
    /**
     * Intent extra key for the viewed user's id, read in initData.
     */
    public static final String UID = "uid";
    ViewPager viewPager;
    String uid;
    AppBarLayout appBarLayout;
    LoginUserBean user;
    Toolbar toolbar;
    TextView titleText;
    ImageView topImage,headImage,vipImage,headBgImage;
    RelativeLayout headLayout;
    private List<Fragment> fragments;
    /**
     * Screen width in pixels and the derived top-image height. Both stay 0 until findViews runs,
     * and refreshTop passes them to getBitmap for the background image.
     */
    int screenWidth = 0,
            headHeight = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_other_medal);
    }

    @Override
    protected void findViews() {
        toolbar = (Toolbar) generateFindViewById(R.id.tl_toolbar);
        headLayout = (RelativeLayout) generateFindViewById(R.id.rl_iv_head);
        headBgImage = (ImageView) generateFindViewById(R.id.iv_head_bg);
        vipImage = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        headImage = (ImageView) generateFindViewById(R.id.iv_head);
        topImage = (ImageView) generateFindViewById(R.id.iv_top);
        viewPager = (ViewPager) generateFindViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        appBarLayout = (AppBarLayout) generateFindViewById(R.id.abl_appBarLayout);
        titleText = (TextView) generateFindViewById(R.id.tv_title);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Top image keeps a 375:228 aspect ratio at full screen width
        headHeight = ImageSizeUtils.getAnoHeigh(375, 228, screenWidth);
        try {
            // If either size came out as 0, the top image keeps the size from its layout.
            if (screenWidth != 0 && headHeight != 0) {
                // The cast assumes the top image sits in a RelativeLayout; any exception goes to
                // CommonUtils.getException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = headHeight;
                    layoutParams.width = screenWidth;
                    topImage.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void initData() {
        uid = getIntent().getStringExtra(UID);
        UniverseManager.getInstance().doGetUniverseUserDetail(getActivity(), uid, TAG);



        fragments = new ArrayList<Fragment>();
        OtherMedalListFragment mineMedalFragment = new OtherMedalListFragment();
        Bundle mineMedalBundle = new Bundle();
        // user is only set by the UserDetailEvent handler, so it is null here unless a detail
        // event has already been handled; in that case the intent's uid is passed under the
        // nameStr key.
        mineMedalBundle.putString("nameStr", user != null ? user.getId() : uid);
        mineMedalFragment.setArguments(mineMedalBundle);
        mineMedalFragment.setStepActivity(getActivity());
        fragments.add(mineMedalFragment);
        // The adapter reads the fragments list only when the pager asks for pages, and the list is
        // filled just above.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void setListeners() {
        // Every branch clears the title. Only the expanded state makes the toolbar transparent;
        // the collapsed and in-between states both use white.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.setBackgroundResource(com.ellara.light.R.color.transparent);
                    titleText.setText("");
                } else if (state == State.COLLAPSED) {
                    toolbar.setBackgroundResource(com.ellara.light.R.color.white);
                    titleText.setText("");
                } else {
                    toolbar.setBackgroundResource(com.ellara.light.R.color.white);
                    titleText.setText("");
                }
            }
        });
    }

    /**
     * Created as a field, so getSupportFragmentManager is called when the activity is constructed;
     * getItem and getCount index into the fragments list built in initData.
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
    public void free() {
        // Drops the bus subscription taken in onCreate, so no UserDetailEvent reaches this screen
        // after it is freed.
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserDetailEvent event) {
        // A null or failed event leaves the previous user and header unchanged.
        if (event != null&&event.isSuccess()) {
            user = event.getUnicerseUserBean();
            refreshTop();
        }
    }

    /**
     * Redraws the header from user in order: background image, avatar, frame and badge layout,
     * then VIP mark. It does nothing while user is null, and an exception at any step goes to
     * CommonUtils.getException and skips the steps after it.
     */
    public void refreshTop() {
        try {
            if (user != null) {
                // The last URL loaded is kept as a view tag, so a repeated event does not reload
                // the same image. A null URL leaves the top image as it was.
                if (user.getBg_image() != null && !user.getBg_image().equals(topImage.getTag(R.id.show_img))) {
                    getBitmap(topImage, user.getBg_image(),0, screenWidth, headHeight);
                    topImage.setTag(R.id.show_img, user.getBg_image());
                }
                // The avatar has no null check of its own, so a null avatar raises an exception
                // here, and the catch then skips the frame and VIP updates below.
                if (!user.getAvatar().equals(headImage.getTag(R.id.show_img_two))) {
                    getBitmap(headImage, user.getAvatar(), 60, 0, 0);
                    headImage.setTag(R.id.show_img_two, user.getAvatar());
                }
                updateHeadBadge(user.getVip_widgeturl());
                // The VIP mark is hidden only for the exact string false; any other value,
                // including null, shows it.
                vipImage.setVisibility("false".equals(user.getIs_vip()) ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    /**
     * With a frame URL, the avatar holder shrinks to 50 dp, is centered in its parent with no left
     * margin, and the frame is loaded into headBgImage. Without one, the holder is 65 dp, 7.5 dp
     * from the left and vertically centered, and the frame image is cleared.
     */
    private void updateHeadBadge(String vip_widgeturl) {
        if (!TextUtils.isEmpty(vip_widgeturl)) {
            if (headLayout != null) {
                int widthHeight = DensityUtils.dip2px(getActivity(), 50f);
                RelativeLayout.LayoutParams layoutParamsTwo = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (layoutParamsTwo != null) {
                    layoutParamsTwo.height = widthHeight;
                    layoutParamsTwo.width = widthHeight;
                    layoutParamsTwo.leftMargin = 0;
                    layoutParamsTwo.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headLayout.setLayoutParams(layoutParamsTwo);
                }

            }
            getBitmap(headBgImage,vip_widgeturl);
        } else {
            if (headLayout != null) {
                int widthHeightHead = DensityUtils.dip2px(getActivity(), 65f);
                int marginLeft = DensityUtils.dip2px(getActivity(), 7.5f);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = widthHeightHead;
                    layoutParams.width = widthHeightHead;
                    layoutParams.leftMargin = marginLeft;
                    // Passing 0 removes the CENTER_IN_PARENT rule that the frame branch may have
                    // added earlier, because the same params object is reused on every refresh.
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    headLayout.setLayoutParams(layoutParams);
                }

            }

            // Resource id 0 clears any frame drawable left from an earlier refresh.
            if (headBgImage != null)
                headBgImage.setImageResource(0);
        }

    }
}
