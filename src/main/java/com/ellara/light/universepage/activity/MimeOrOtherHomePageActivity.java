/*
 * Shows a user's profile page, either the signed-in user's own or someone else's, with a
 * collapsing header, a medal grid and two swipeable pages. onInitData reads the user from the
 * intent, decides isSelf by comparing ids with the locally stored user, requests full details and
 * builds the two fragments. The header is filled later by refreshTop, which runs when EventBus
 * delivers a successful UserDetailEvent or UserInfoEditEvent; other events patch fields of the
 * shared userBean in place. The handlers only fire between the register call in onCreate and the
 * unregister call in free(). onInitData and onBindListeners read the views that onFindViews looks
 * up, so that method must run first.
 */
package com.ellara.light.universepage.activity;

import utils.ImageSizeUtils;

import bus.EventBusHelper;

import bean.ForumItemBean;

import events.HideRecentEvent;
import event.UserDetailRefreshEvent;
import events.UserDetailEvent;
import event.NicknameChangeEvent;
import events.FocusChangeEvent;

import appbar.AppBarStateChangeListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.NumberUtils;
import com.ellara.light.universepage.adapter.MineUniverseXZListAdapter;
import com.ellara.light.universepage.fragment.MineLookBookFragment;
import com.ellara.light.universepage.fragment.UniverseMineShopkeeperFragment;
import com.ellara.light.universepage.manager.UniverseManager;
import com.ellara.light.universepage.views.PrivacyDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;
import loginevents.UserInfoEditEvent;

/***
 *
 * 描述: 他人或者我的漫画宇宙首页
 */
public class MimeOrOtherHomePageActivity extends StepActivity {
    /**
     * Used as the request tag for the UniverseManager calls made here.
     */
    public static final String TAG = "MimeOrOtherHomePageActivity";
    /**
     * Intent extra key for the LoginUserBean being shown; without it onInitData closes the page.
     */
    public static final String BEAN="bean";
    /**
     * Intent extra key for a ForumItemBean that is only passed on to the follow request in
     * onConcern.
     */
    public static final String UNICERSELISTBEAN="UnicerseListBean";
    public static final String GET_TAG = "get_tag";
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    TextView titleText;
    TextView newTaskButton, dayTaskButton, focusText, praiseText, fansText, nameText,
            toolbarFocusText,focusButton,ageText,messageText,refreshText;
    /**
     * Read from the GET_TAG extra and forwarded unchanged to the follow request.
     */
    String fromTag;
    /**
     * 勋章列表数据
     */
    List<String> xzNames = new LinkedList<>();
    /**
     * Backed by xzNames, which fillDefaultAvatars fills before the adapter is refreshed.
     */
    MineUniverseXZListAdapter xzListAdapter;
    ImageView headImage,messageListIcon,headBgImage,genderIcon,topImage,vipIcon;
    RecyclerView xzRecyclerView;
    RelativeLayout headLayout,userContentLayout;
    LinearLayout actionLayout;
    TextView signatureText;
    LoginUserBean userBean;
    ForumItemBean listBean;
    /**
     * Both sizes are computed in onFindViews and stay 0 until then. They size topImage and are the
     * target size passed when the background image loads in refreshTop.
     */
    int screenWidth = 0;
    int imageHeight = 0;
    private List<Fragment> fragments;
    ViewPager viewPager;
    /**
     * getItem and getCount read fragments, which stays null until onInitData() builds it. The adapter must
     * not be attached before that.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the posts fragment and 1 is the recently-viewed fragment, matching the
            // tab buttons that call setCurrentItem(0) and setCurrentItem(1).
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    };
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private PrivacyDialog privacyDialog;
    /**
     * Only set in refreshTop, from is_guest equal to "1". It stays false until the first detail
     * response arrives.
     */
    boolean isGuest =false;
    boolean isSelf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSliding(false);
        super.onCreate(savedInstanceState);
        // Pairs with EventBusHelper.unregister in free(). None of the @Subscribe handlers below
        // receive events unless this has run.
        EventBusHelper.register(this);
    }

    @Override
    protected void onStepMessage(Message msg) {

    }

    @Override
    protected void onSetContentView() {
        setContentView(R.layout.activity_user_universe_detiles_page);
    }

    @Override
    protected void onFindViews() {
        xzRecyclerView = (RecyclerView) generateFindViewById(R.id.rv_x_z);
        // The medal grid starts hidden. Its placeholder list is still filled in onInitData().
        xzRecyclerView.setVisibility(View.GONE);
        messageText = (TextView) generateFindViewById(R.id.tv_to_message);
        genderIcon = (ImageView) generateFindViewById(R.id.iv_gender);
        ageText = (TextView)generateFindViewById(R.id.tv_age);
        refreshText = (TextView)  generateFindViewById(R.id.tv_refresh);
        messageListIcon = (ImageView) generateFindViewById(R.id.iv_to_message_list);
        userContentLayout = (RelativeLayout) generateFindViewById(R.id.rl_user_content);
        vipIcon = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        dayTaskButton = (TextView) generateFindViewById(R.id.rb_mine_day_task);
        newTaskButton = (TextView) generateFindViewById(R.id.rb_mine_new_task);
        focusButton =  (TextView) generateFindViewById(R.id.tv_gz);
        toolbarFocusText = (TextView) generateFindViewById(R.id.tv_bar_gz);
        toolbar = (Toolbar) generateFindViewById(R.id.tl_toolbar);
        CommonUtils.setTextViewSize(focusButton);
        CommonUtils.setTextViewSize(toolbarFocusText);
        appBarLayout = (AppBarLayout) generateFindViewById(R.id.abl_appBarLayout);
        titleText = (TextView) generateFindViewById(R.id.tv_title);
        collapsingToolbar = (CollapsingToolbarLayout) generateFindViewById(R.id.main_collapsing);
        CommonUtils.setTextViewSize(titleText);
        viewPager = (ViewPager) generateFindViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        focusText = (TextView) generateFindViewById(R.id.tv_focus_number);
        praiseText = (TextView) generateFindViewById(R.id.tv_praise_number);
        fansText = (TextView) generateFindViewById(R.id.tv_fans_number);
        CommonUtils.setTextViewSize(fansText);
        CommonUtils.setTextViewSize(focusText);
        CommonUtils.setTextViewSize(praiseText);
        nameText = (TextView) generateFindViewById(R.id.tv_name);
        signatureText = (TextView) generateFindViewById(R.id.tv_content);
        headImage = (ImageView) generateFindViewById(R.id.iv_head);
        headLayout = (RelativeLayout) generateFindViewById(R.id.rl_iv_head);
        actionLayout = (LinearLayout) generateFindViewById(R.id.layout_action);
        topImage = (ImageView) generateFindViewById(R.id.iv_top);
        headBgImage = (ImageView) generateFindViewById(R.id.iv_head_bg);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The header image height comes from ImageSizeUtils, using the 375 by 228 pair and the
        // current screen width.
        imageHeight = ImageSizeUtils.getAnoHeigh(375, 228, screenWidth);
        CommonUtils.setTextViewSize(nameText);
        try {
            // If either size came out as 0, the layout's own size for topImage is kept. A
            // layout-params cast failure is caught and reported instead of crashing setup.
            if (screenWidth != 0 && imageHeight != 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                if (lp != null) {
                    lp.height = imageHeight;
                    lp.width = screenWidth;
                    topImage.setLayoutParams(lp);
                }
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    protected void onInitData() {
        // Only the BEAN extra is required. The other two may be absent and are then null.
        userBean =  (LoginUserBean) getIntent().getSerializableExtra(BEAN);
        listBean =  (ForumItemBean) getIntent().getSerializableExtra(UNICERSELISTBEAN);
        fromTag = getIntent().getStringExtra(GET_TAG);
        // With no user there is nothing to show, so the page closes. fragments stays null and
        // pagerAdapter is never attached.
        if(userBean==null){
            closeOpration();
            return;
        }
        isSelf = false;
        // The id is built with ""+ so the comparison works as a string match. If no user is stored
        // locally, the page is treated as someone else's.
        LoginUserBean mBean =  UserDao.queryUserOne();
        if(mBean!=null && mBean.getId().equals(""+userBean.getId())){
            isSelf = true;
        }
        // On your own page the action row is shown and the follow button and remark link are
        // hidden. On another user's page it is the reverse.
        actionLayout.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        focusButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        refreshText.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        newTaskButton.setText(isSelf ? "最近在看": "Ta在看的漫画");
        // The reply is handled by the UserDetailEvent subscriber, which replaces userBean and
        // calls refreshTop.
        UniverseManager.getInstance().doGetUniverseUserDetail(getActivity(),"" + userBean.getId(),TAG);
        // 初始化Fragment
        fragments = new ArrayList<>();
        UniverseMineShopkeeperFragment universeMineShopkeeperFragment =
                new UniverseMineShopkeeperFragment();
        universeMineShopkeeperFragment.setmTitle("帖子");

        // Both fragments receive the shown user's id under the same "nameStr" key.
        Bundle bundle = new Bundle();
        bundle.putString("nameStr", ""+userBean.getId());
        universeMineShopkeeperFragment.setArguments(bundle);
        universeMineShopkeeperFragment.setStepActivity(getActivity());

        MineLookBookFragment universeMineXZFragment = new MineLookBookFragment();
        universeMineXZFragment.setmTitle("最近在看");

        Bundle bundle1 = new Bundle();
        bundle1.putString("nameStr", ""+userBean.getId());
        universeMineXZFragment.setArguments(bundle1);
        universeMineXZFragment.setStepActivity(getActivity());
        // Adding them in this order fixes the page indexes the tabs and onPageSelected depend on:
        // 0 is posts, 1 is recent.
        fragments.add(universeMineShopkeeperFragment);
        fragments.add(universeMineXZFragment);
        // The adapter is attached only after fragments is filled, as its getItem and getCount
        // require.
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments alive while either is shown.
        viewPager.setOffscreenPageLimit(1);
        // Styles the first tab as selected, to match the pager's starting page 0.
        refreshTab(false);

        // The column count is the screen width minus 58dp, divided by 23dp, or 6 if measuring
        // throws. For example, 1080 px at density 3 gives (1080 - 174) / 69 = 13 columns.
        int cloumn = 6;
        try {
            int dw = ScreenUtils.getScreenWidth(getActivity());
            int subw = DensityUtils.dip2px(getActivity(), 23);
            int w = DensityUtils.dip2px(getActivity(), 58);
            dw = dw - w;
            cloumn = dw / subw;
        } catch (Exception e) {
        }
        xzRecyclerView.setLayoutManager(new GridLayoutManager(MimeOrOtherHomePageActivity.this, cloumn));
        xzListAdapter = new MineUniverseXZListAdapter(getActivity(), xzNames, R.layout.item_universe_recommend_xz_header);
        // Tapping any medal opens a medal list: your own if isSelf, otherwise the shown user's, by
        // id.
        xzListAdapter.setOnItemClickListner(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View view, int i) {
                if(isSelf){
                    CommonUtils.toMineMedalActivity(getActivity());
                }else {
                    CommonUtils.toOtherMedalActivity(getActivity(),userBean!=null?userBean.getId():"");
                }
            }
        });
        xzRecyclerView.setAdapter(xzListAdapter);
        // Each call to fillDefaultAvatars appends to xzNames without clearing it. It runs once
        // here, so the grid holds exactly 30 placeholder entries.
        fillDefaultAvatars();
        xzListAdapter.updateWithClearTwo(xzNames);
        xzListAdapter.notifyDataSetChanged();
    }
    /**
     * Adds 30 copies of the same placeholder image address to xzNames.
     */
    private void fillDefaultAvatars() {
        for (int i = 0; i < 30; i++) {
            xzNames.add("https://avatar.cdn.example/default.png-s60");
        }
    }

    @Override
    protected void onBindListeners() {
        // Expanded shows a transparent toolbar with an empty title. Collapsed and every in-between
        // state show a white toolbar with the user's display name. The toolbar follow button is
        // switched only on another user's page.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar.setBackgroundResource(R.color.transparent);
                    titleText.setText("");
                    if(!isSelf) {
                        toolbarFocusText.setVisibility(View.GONE);
                    }
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbar.setBackgroundResource(R.color.white);
                    titleText.setText(CommonUtils.getName(userBean.getId(), userBean.getNickname()));
                    if(!isSelf) {
                        toolbarFocusText.setVisibility(View.VISIBLE);
                    }
                } else {
                    //中间状态
                    toolbar.setBackgroundResource(R.color.white);
                    titleText.setText(CommonUtils.getName(userBean.getId(), userBean.getNickname()));
                    if(!isSelf) {
                        toolbarFocusText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Opens the remark editor with the shown user's id and nickname.
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toSetRemarksActivity(getActivity(), userBean.getId(), userBean.getNickname());
            }
        });

        // The two tab buttons switch the pager directly. onPageSelected then calls refreshTab
        // again with the same value, which gives the same result.
        newTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(1);
                    refreshTab(true);
                }
            }
        });
        dayTaskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                    refreshTab(false);
                }
            }
        });
        // Keeps the tab styling in step with swipes: page 0 selects the first tab, any other page
        // selects the second.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                refreshTab(i==0?false:true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Type 0 opens the fans list and type 1 opens the following list, the same as fansNumber
        // and focusNumber below.
        fansText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userBean!=null){
                    CommonUtils.toUniverseUserFansActivity(getActivity(),""+userBean.getId(),0);
                }
            }
        });
        focusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userBean!=null){
                    CommonUtils.toUniverseUserFansActivity(getActivity(),""+userBean.getId(),1);
                }
            }
        });
        // An empty listener still makes the layout clickable, so taps on it are consumed and do
        // nothing.
        userContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both the icon and the text open the message reply screen with the whole current
        // userBean.
        messageListIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMessageReplyActvity(getActivity(),userBean);
            }
        });
        messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMessageReplyActvity(getActivity(),userBean);
            }
        });
    }
    /***
     * 刷新头部tab
     */
    public void refreshTab(boolean tag) {
        // Both tabs are first reset to 14sp, then the selected one is enlarged to 18sp. A true tag
        // selects the second tab (recent) and hides the message list icon.
        try {
            CommonUtils.setClearTextViewSize(newTaskButton);
            CommonUtils.setClearTextViewSize(dayTaskButton);
            newTaskButton.setTextSize(14);
            dayTaskButton.setTextSize(14);
            if (tag) {
                CommonUtils.setTextViewSize(newTaskButton);
                newTaskButton.setTextSize(18);
                messageListIcon.setVisibility(View.GONE);
            } else {
                CommonUtils.setTextViewSize(dayTaskButton);
                dayTaskButton.setTextSize(18);
                messageListIcon.setVisibility(isSelf ? View.GONE : View.VISIBLE);
                // This later assignment decides the icon's visibility on the first tab: hidden on
                // your own page or when the shown user is a guest. isGuest changes only in
                // refreshTop, so the icon is not recomputed until the next refreshTab call.
                messageListIcon.setVisibility(isSelf || isGuest ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
    /**
     * 用户信息回调通知
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserDetailEvent event) {
        // Any successful UserDetailEvent replaces userBean with the server's copy. The event is
        // not matched against the shown user's id or the request tag.
        if (event != null && event.isSuccess()) {
            userBean =event.getUnicerseUserBean();
            refreshTop();
        }
    }

    public void refreshTop(){
        try {
            if(userBean==null){
                return;
            }
            // The URL stored in the view tag skips reloading an unchanged image on repeated
            // refreshes. The tag is null at first, so the first call always loads. A null bg_image
            // or avatar throws here, and the outer catch skips the rest of the refresh.
            if(!userBean.getBg_image().equals(topImage.getTag(R.id.show_img))){
                getBitmap(topImage,userBean.getBg_image(),0,screenWidth,imageHeight);
                topImage.setTag(R.id.show_img,userBean.getBg_image());
            }
            if(!userBean.getAvatar().equals(headImage.getTag(R.id.show_img_two))){
                getBitmap(headImage,userBean.getAvatar(),60,0,0);
                headImage.setTag(R.id.show_img_two,userBean.getAvatar());
            }
            loadVipWidget(userBean.getVip_widgeturl());
            signatureText.setText(userBean.getSignature());
            signatureText.setVisibility(TextUtils.isEmpty(userBean.getSignature()) ? View.GONE : View.VISIBLE);
            nameText.setText(CommonUtils.getName(userBean.getId(), userBean.getNickname()));
            // The name turns the VIP colour only for the exact string "true". The VIP badge below
            // is shown for any value except "false", including null.
            if("true".equals(userBean.getIs_vip())){
                nameText.setTextColor(getActivity().getResources().getColor(R.color.his_text));
            }else {
                nameText.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
            }
            int fans = 0,foucs=0,praise=0;
            // The counts arrive as strings and share one try block. For example, fans "12", focus
            // "abc" and notes "5" give 12, 0 and 0: the note count is never parsed once focus
            // fails. The praise figure comes from note_cnt.
            try {
                fans = Integer.parseInt(userBean.getFans_cnt());
                foucs = Integer.parseInt(userBean.getFocus_cnt());
                praise = Integer.parseInt(userBean.getNote_cnt());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //粉丝数
            fansText.setText(NumberUtils.getNumberStr(fans));
            //关注
            focusText.setText(NumberUtils.getNumberStr(foucs));
            //获赞数
            praiseText.setText(NumberUtils.getNumberStr(praise));
            refreshFocusButtons();

            vipIcon.setVisibility(!"false".equals(userBean.getIs_vip()) ? View.VISIBLE : View.GONE);

            isGuest = "1".equals(userBean.getIs_guest())?true:false;

            // Gender 0 hides the icon, 1 and 2 load the boy and girl icons, and any other value
            // leaves the icon as it was.
            if(userBean.getGender()==0){
                genderIcon.setVisibility(View.GONE);
            }else if(userBean.getGender()==1){
                genderIcon.setVisibility(View.VISIBLE);
                com.ellara.light.base.ImageLoader.with(getActivity()).load(R.drawable.ico_boy).into(genderIcon);
            }else if(userBean.getGender()==2){
                genderIcon.setVisibility(View.VISIBLE);
                com.ellara.light.base.ImageLoader.with(getActivity()).load(R.drawable.ico_girl).into(genderIcon);
            }
            ageText.setText(userBean.getAge()+"岁");
            // An age of 0 hides the age label.
            ageText.setVisibility(userBean.getAge()==0?View.GONE:View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
    private void refreshFocusButtons() {
        // Both follow buttons always get the same text and background: "已关注" on a dark background
        // when is_focus is "true", otherwise "关注". Mutual following then overrides the text on
        // both.
        focusButton.setText("true".equals(userBean.getIs_focus()) ? "已关注" : "关注");
        focusButton.setBackgroundResource("true".equals(userBean.getIs_focus()) ?
                R.drawable.shape_333333_button_bg : R.drawable.shape_login_button_bg);
        toolbarFocusText.setText("true".equals(userBean.getIs_focus()) ? "已关注" : "关注");
        toolbarFocusText.setBackgroundResource("true".equals(userBean.getIs_focus()) ? R.drawable.shape_333333_button_bg
                : R.drawable.shape_login_button_bg);
        if ("true".equals(userBean.getIs_both_focus())) {
            focusButton.setText("互相关注");
            Drawable drawable = getResources().getDrawable(R.drawable.ico_hu_guan);
            // setCompoundDrawables draws nothing without bounds, so bounds are set to the
            // drawable's minimum size. The padding is in pixels.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            focusButton.setCompoundDrawables(drawable, null, null, null);
            focusButton.setCompoundDrawablePadding(5);

            toolbarFocusText.setText("互相关注");
            Drawable drawable1 = getResources().getDrawable(R.drawable.ico_hu_guan);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            toolbarFocusText.setCompoundDrawables(drawable1, null, null, null);
            toolbarFocusText.setCompoundDrawablePadding(5);
        } else {
            // Clears any mutual-follow icon left from an earlier state.
            focusButton.setCompoundDrawables(null, null, null, null);
            toolbarFocusText.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onAction(View v) {
        // The privacy dialog opens only on your own page.
        if(isSelf){
            showPrivacyDialog();
        }
    }
    /**
     * Navigates the same way as the fansText listener. The View parameter lets it serve as a click
     * handler.
     */
    public void fansNumber(View v) {
        if(userBean!=null){
            CommonUtils.toUniverseUserFansActivity(getActivity(),""+userBean.getId(),0);
        }
    }

    public void focusNumber(View v) {
        if(userBean!=null){
            CommonUtils.toUniverseUserFansActivity(getActivity(),""+userBean.getId(),1);
        }
    }

    /***
     * 根据是否有会员挂件调整头像大小和位置
     */
    private void loadVipWidget(String vip_widgeturl) {
        // With a widget, the avatar container shrinks to 50dp, is centred with no left margin, and
        // the frame loads into headBgImage. Without one, it is 65dp with a 7.5dp left margin and
        // the frame image is cleared.
        if (!TextUtils.isEmpty(vip_widgeturl)) {
            if (headLayout != null) {
                int imageHW = DensityUtils.dip2px(getActivity(), 50);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (lp != null) {
                    lp.height = imageHW;
                    lp.width = imageHW;
                    lp.leftMargin = 0;
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    headLayout.setLayoutParams(lp);
                }
            }

            getBitmap(headBgImage, vip_widgeturl);
        } else {
            if (headLayout != null) {
                int imageHW = DensityUtils.dip2px(getActivity(), 65);
                int leftMargin = DensityUtils.dip2px(getActivity(), 7.5f);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                if (lp != null) {
                    lp.height = imageHW;
                    lp.width = imageHW;
                    lp.leftMargin = leftMargin;
                    // The same layout params object is reused across calls. An earlier widget call
                    // may have added CENTER_IN_PARENT, which would otherwise stay and override the
                    // left margin.
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    headLayout.setLayoutParams(lp);
                }
            }
            if(headBgImage!=null) {
                // A resource id of 0 removes whatever frame drawable was shown.
                headBgImage.setImageResource(0);
            }
        }
    }

    @Override
    public void getBitmap(ImageView image, String url) {
        try {
            // Glide decodes in RGB_565, which uses 16 bits per pixel and has no alpha. The image
            // is fit-centred and the decoded resource is cached on disk.
            getBitmap(image, url, new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE));
        } catch (Exception e) {
            try {
                CommonUtils.getException(e);
            } catch (Exception es) {
                CommonUtils.getException(es);
            }
        } catch (OutOfMemoryError e) {
        }
    }

    /***
     * 关注(或要取消)回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FocusChangeEvent event) {
        if (event != null && event.isSuccess()) {
            if (userBean != null) {
                // The local is_focus is flipped rather than refetched. ""+boolean produces "true"
                // or "false", which matches the string checks in refreshFocusButtons. The event is
                // not checked against the shown user.
                userBean.setIs_focus("true".equals(userBean.getIs_focus()) ? "false" : "true");
                userBean.setIs_both_focus(""+event.isIs_both_focus());
                refreshFocusButtons();
            }

        }
    }
    /***
     * 关注或者取消
     * @param view
     */
    public void onConcern(View view) {
        // When CommonUtils.isYK reports true, no follow request is sent.
        if (CommonUtils.isYK(getActivity())) {
            return;
        }
        // listBean may be null here if the intent had no UNICERSELISTBEAN extra.
        UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), fromTag,listBean,userBean);
    }

    /***
     * 隐私界面
     */
    private void showPrivacyDialog() {
        // Falls back to type 1 when hide_recent is missing or not a number.
        int type = 1;
        try {
            type = Integer.parseInt(userBean.getHide_recent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            privacyDialog = new PrivacyDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (privacyDialog != null) {
                            privacyDialog.dismissDia();
                        }
                        // Sends the current hide_recent value. The HideRecentEvent handler then
                        // flips the stored value once the server confirms.
                        UniverseManager.getInstance().doPostHideMyPrivacy(getActivity(), null, TAG, userBean.getHide_recent());
                    } catch (Exception e) {
                        CommonUtils.getException(e);
                    }
                }
            }, type);
            privacyDialog.showDialog();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /**
     * 用户信息编辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEditEvent event) {
        if (event != null) {
            try {
                // The message is shown for every edit event, successful or not. Only on success
                // are the listed profile fields copied onto userBean; the id, counts and follow
                // state are kept.
                showMsg(event.getMessage());
                if (event != null && event.isSuccess()) {
                    LoginUserBean mBean =  event.getLoginUserBean();
                    userBean.setNickname(mBean.getNickname());
                    userBean.setAge(mBean.getAge());
                    userBean.setGender(mBean.getGender());
                    userBean.setAvatar(mBean.getAvatar());
                    userBean.setSignature(mBean.getSignature());
                    userBean.setVip_widgeturl(mBean.getVip_widgeturl());
                    refreshTop();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }
    /***
     * 隐私设置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideRecentEvent event) {
        try {
            if(event == null){
                return;
            }
            if (event != null && event.isSuccess() && userBean != null) {
                // The stored setting is inverted from the returned status: "1" becomes "0", and
                // any other status becomes "1".
                userBean.setHide_recent("1".equals(event.getStatus()) ? "0" : "1");
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    /***
     * 刷新自己界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserDetailRefreshEvent event) {
        if (event != null && event.isSuccess()) {
            // Refetches the details. The reply arrives as a UserDetailEvent, which redraws the
            // header.
            UniverseManager.getInstance().doGetUniverseUserDetail(getActivity(), "" + userBean.getId(), TAG);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NicknameChangeEvent event) {
        try{
            if(event!=null){
                // Redraws only when the ids match, using the nickname already held in userBean.
                // Any exception, including a null id, is ignored.
                if(userBean.getId().equals(event.getId())){
                    nameText.setText(CommonUtils.getName(userBean.getId(), userBean.getNickname()));
                }
            }
        }catch (Exception e ){
        }
    }
}
