/*
 * Runs a VIP centre screen: a ListView of comic sections under one large header that holds the
 * user's status, a horizontal list of bag items, a horizontal privileges list driven by a SeekBar
 * indicator, and a grid of widgets. initData wires every adapter, shows a loading dialog and
 * requests the pay-month list tagged with TAG. The VipUserResult subscriber then fills the header
 * and the list in one pass. Widget clicks store a pendingWidget that the UserInfoEvent subscriber
 * copies into chosenWidget. Bag clicks either open the pay page or request a reward, and the
 * IdCodeResult subscriber marks the remembered position as taken. Success events for login and
 * next chapter reload the whole list.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.AppEventBus;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.adapter.MainVipListShowHeaderAdapter;
import com.ellara.light.mainpage.adapter.MainVipListShowStatusAdapter;
import com.ellara.light.mainpage.adapter.PayMonthAdapter;
import com.ellara.light.mainpage.adapter.VipPhotoAdapter;
import com.ellara.light.mainpage.bean.ComicSection;
import com.ellara.light.mainpage.bean.HomePageData;
import com.ellara.light.mainpage.bean.MainPayMonthUserBean;
import com.ellara.light.mainpage.bean.VipHeaderBean;
import com.ellara.light.mainpage.bean.VipPhotoBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.NotchUtils;
import com.ellara.light.publicviews.GifImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.LoginEvent2;

import app.message.UserInfoEvent;

import app.result.VipUserResult;
import app.result.IdCodeResult;
import app.result.NextChapterResult;

import share.ShareHelper;

/**
 * Implements the RecyclerView item click interface so headerAdapter can hand bag item taps to
 * onItemClickListner.
 */
public class ToPayMonthListActivity extends StepNoSetBarBgActivity implements BaseRecyclerViewAdapter.OnItemClickListener {

    /**
     * Sent with each request and compared with result.getNameStr() in the result subscribers, so
     * results tagged for other screens are ignored.
     */
    public static final String TAG = "ToPayMonthListActivity";

    TextView backText, dayNumberText, toPayText;


    ListView payMonthListView;
    RelativeLayout titleLayout;


    //----------头部
    ImageView headImage, vipBadgeImage, headBgImage ;
    TextView nameText, contentText, dayText, toPayMonthButton ;
    GifImageView gifToPayMonthButton ;

    VipPhotoAdapter widgetAdapter ;
    GridView photoGridView ;
    RelativeLayout headImageContainer ;

    RecyclerView vipRecyclerView ;

    RecyclerView showStatRecyclerView ;
    SeekBar indicatorSeekBar ;

    PayMonthAdapter
            payMonthAdapter ;

    /**
     * Read from the launching intent and passed unchanged to every pay-page launch; it stays null
     * if the extra is absent.
     */
    String comicId;
    /**
     * Rebuilt on every VipUserResult in a fixed order: the temporary free section first, then the
     * free section, then all other sections.
     */
    private List<ComicSection> comicList = new ArrayList<ComicSection>();

    /**
     * Passed to headerAdapter at construction; onItemClickListner and the IdCodeResult subscriber
     * both index into it by the tapped position.
     */
    private List<VipHeaderBean> bagList = new ArrayList<VipHeaderBean>();
    private List<VipPhotoBean> widgetList = new ArrayList<VipPhotoBean>();

    /**
     * chosenWidget is the widget shown as applied; pendingWidget is the one just requested. Only
     * the UserInfoEvent subscriber moves pending into chosen.
     */
    VipPhotoBean chosenWidget = null;
    VipPhotoBean pendingWidget = null;
    /**
     * Non-VIP users get a prompt to open VIP first. Tapping the already chosen widget sends "0"
     * and leaves pendingWidget null, which unselects it; any other widget sends its id. For
     * example, with id 5 chosen, tapping 5 sends "0" while tapping 7 sends "7" and sets
     * pendingWidget to widget 7.
     */
    VipPhotoAdapter.VipPhotoClickListener widgetClickListener = new VipPhotoAdapter.VipPhotoClickListener() {
        @Override
        public void Click(VipPhotoBean item) {
            if(userBean != null && userBean.isIs_vip()) {
                if(item != null) {
                    Map paramsMap = new HashMap<String, String>() ;
                    if((null != chosenWidget) && (item.getId() == chosenWidget.getId())) {
                        pendingWidget = null ;
                        paramsMap.put("widget", "0") ;
                    } else {
                        pendingWidget = item ;
                        paramsMap.put("widget", pendingWidget.getId() + "") ;
                    }
                    // Only pendingWidget changes here; chosenWidget and the grid are left alone
                    // until a UserInfoEvent reports success.
                    LoginPageManager.getInstance().doPostPhoto(getActivity(), null, paramsMap);
                }
            } else {
                showMsg("请先开通VIP") ;
            }
        }
    } ;
    MainVipListShowHeaderAdapter headerAdapter ;
    MainVipListShowStatusAdapter statusAdapter ;

    /**
     * Holds the data from the last accepted VipUserResult; it stays null until then.
     */
    HomePageData vipListAllBean ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppEventBus.register(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_to_pay_month_list);
        // Must run after setContentView, because initStatusBar reads the first child of
        // android.R.id.content, which exists only once the layout is set.
        initStatusBar() ;
    }


    /**
     * Makes no changes on notched screens or below API 19. Otherwise it makes the status bar
     * translucent and adds a black spacer of the status bar's height to the decor view. It then
     * sets fitsSystemWindows and clipToPadding on the content root so the content is padded below
     * the bar.
     */
    public void initStatusBar() {
        try {
            if (NotchUtils.hasNotchXMScreen(this) || NotchUtils.hasNotchInScreen(this)) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 19) {
                Window window = getWindow();
                //填充window
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            } else {
                return;
            }
            //获取状态栏高度-》资源ID-》dp值-》当做View的高度
            int resId =
                    getResources()
                            .getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimension is missing, and getDimensionPixelSize
            // then throws Resources.NotFoundException. The catch below swallows it, leaving the
            // bar translucent with no spacer.
            int statusheight = getResources().getDimensionPixelSize(resId);
            //添加一个与状态显示高度一样的view
            View view = new View(this);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            //添加到根布局
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            decor.addView(view);
            ViewGroup rootview = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootview.setFitsSystemWindows(true);
            rootview.setClipToPadding(true);
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }

    }


    @Override
    protected void initViews() {
        backText = generateFindViewById(R.id.back);
        titleLayout = generateFindViewById(R.id.rl_title);
        toPayText = generateFindViewById(R.id.tv_to_pay); AppUiHelper.setTextViewSize(toPayText );
        dayNumberText = generateFindViewById(R.id.tv_show_day_number);

        payMonthListView = generateFindViewById(R.id.lv_pay_month);
        payMonthListView.setOverScrollMode(View.OVER_SCROLL_NEVER) ;
        payMonthListView.setVerticalScrollBarEnabled(false);
        payMonthListView.setFastScrollEnabled(false);

        // Inflated with no parent so it can be attached later through addHeaderView. Every header
        // child is looked up on headerView, not on the activity.
        headerView = View.inflate(getActivity(), R.layout.main_pay_month_list_header, null);
        headImage = headerView.findViewById(R.id.iv_head);
        headBgImage = headerView.findViewById(R.id.iv_head_bg);
        vipBadgeImage = headerView.findViewById(R.id.iv_head_is_vip);
        nameText = headerView.findViewById(R.id.tv_pay_month_name);
        gifToPayMonthButton = headerView.findViewById(R.id.gif_iv_to_pay_month_btn);
        contentText = headerView.findViewById(R.id.tv_pay_month_content);
        dayText = headerView.findViewById(R.id.tv_pay_month_day);
        toPayMonthButton = headerView.findViewById(R.id.tv_to_pay_month_btn);
        // With null, the button shows the non-VIP label, so the header has a valid state before
        // any data arrives.
        updateVipButton((MainPayMonthUserBean)null) ;

        setTitle("VIP中心");

        vipRecyclerView = headerView.findViewById(R.id.recycler_vip_view) ;
        vipRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        showStatRecyclerView = headerView.findViewById(R.id.recycler_vip_show_stat);
        showStatRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        photoGridView = headerView.findViewById(R.id.gv_vip_photo) ;
        photoGridView.setOverScrollMode(View.OVER_SCROLL_NEVER) ;
        photoGridView.setVerticalScrollBarEnabled(false);
        photoGridView.setFastScrollEnabled(false);
        headImageContainer = headerView.findViewById(R.id.rl_iv_head) ;

        indicatorSeekBar = headerView.findViewById(R.id.slide_indicator_point) ;
        // Zero padding and zero thumb offset let the thumb run from one edge of the track to the
        // other, matching the scroll range set in the scroll listener.
        indicatorSeekBar.setPadding(0, 0, 0, 0);
        indicatorSeekBar.setThumbOffset(0);
    }

    /**
     * The shared header is created in initViews and attached in resetListHeader; initData relies
     * on initViews having already run.
     */
    private View headerView ;

    @Override
    protected void initData() {
        widgetAdapter = new VipPhotoAdapter(getActivity()) ;
        widgetAdapter.setItemListner(widgetClickListener);
        photoGridView.setAdapter(widgetAdapter);

        comicId = getIntent().getStringExtra("to_pay_month_comicid") ;
        LinearLayoutManager manager = new LinearLayoutManager(
                getActivity(), RecyclerView.HORIZONTAL, false);
        vipRecyclerView.setLayoutManager(manager);

        headerAdapter =
                new MainVipListShowHeaderAdapter(getActivity(), bagList, R.layout.item_main_vip_list_header) ;
        headerAdapter.setOnItemClickListner(this);
        vipRecyclerView.setAdapter(headerAdapter);

        LinearLayoutManager
                managerStatus = new LinearLayoutManager(
                getActivity(), RecyclerView.HORIZONTAL, false);
        showStatRecyclerView.setLayoutManager(managerStatus);

        // Starts with no data and is filled through updateWithClear when the privileges arrive.
        statusAdapter = new MainVipListShowStatusAdapter(getActivity(), null, R.layout.item_main_vip_list_status_show) ;
        showStatRecyclerView.setAdapter(statusAdapter);

        // The header is added while the ListView has no adapter, before the real adapter is set,
        // which older ListView versions require.
        resetListHeader();
        payMonthAdapter = new PayMonthAdapter(getActivity(), getActivity());
        payMonthAdapter.setItemListner(comicClickListener);
        payMonthListView.setAdapter(payMonthAdapter);
        // Every result subscriber except the NextChapterResult and LoginEvent2 subscribers
        // dismisses this dialog, so a dropped reply leaves it showing.
        showOprationDialog("");
        // Only the VipUserResult subscriber consumes the data, and only when the result's name
        // equals TAG.
        MainPageManager.getInstance().doGetPayMonthList(
                getActivity(), false, 0, TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserInfoEvent event) {
        dismissOprationDialog() ;
        if (null != event) {
            showMsg(event.getMessage()) ;
            if (null != event && event.isSuccess()) {
                LoginUserBean
                        loginUserBean = event.getLoginUserBean() ;
                if(null != loginUserBean) {
                    // If the last tap unselected the widget, pendingWidget is null, so nothing
                    // stays chosen.
                    chosenWidget = pendingWidget ;
                    widgetAdapter.refresh(loginUserBean.getVip_widget());
                    updateHeadBackground(loginUserBean.getVip_widgeturl());
                }
            }

        }
    }

    @Override
    protected void initListeners() {
        gifToPayMonthButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                AppUiHelper.toShowMainPayMonthActivity(getActivity(), comicId);
            }
        });

        // Mirrors the horizontal scroll of the privileges list onto the SeekBar. For example, a
        // range of 1200 and an extent of 400 give a max of 800, and an offset of 300 sets progress
        // to 300, about 37% along.
        showStatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    if(null != showStatRecyclerView && null != indicatorSeekBar) {
                        int horizontalScrollExtent = showStatRecyclerView.computeHorizontalScrollExtent();
                        int horizontalScrollRange = showStatRecyclerView.computeHorizontalScrollRange();
                        int scrollTotal = showStatRecyclerView.computeHorizontalScrollOffset();
                        // Becomes 0 when every item fits on screen, so the indicator then has no
                        // travel.
                        int max = horizontalScrollRange - horizontalScrollExtent;
                        indicatorSeekBar.setMax(max) ;
                        // A dx of 0, as in a layout pass with no user scroll, resets the indicator
                        // to the start; movement in either direction copies the true offset.
                        if (dx == 0) {
                            indicatorSeekBar.setProgress(0);
                        } else if (dx > 0) {
                            indicatorSeekBar.setProgress(scrollTotal);
                        } else if (dx < 0) {
                            indicatorSeekBar.setProgress(scrollTotal);
                        }
                    }
                } catch (Exception e) {
                    // indicator update is best-effort
                }
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        AppEventBus.unregister(this);
        if(null != payMonthAdapter) {
            payMonthAdapter = null ;
        }
        clearGlide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VipUserResult result) {
        try {
            dismissOprationDialog();
            if (null == result) {
                return;
            }
            if (!TAG.equals(result.getNameStr())) {
                return;
            }
            // Only a failed result with code 401 stops here. Other failures carry on and are
            // screened by the null check on the data below.
            if (!result.isSuccess() && result.getCode() == 401) {
                return;
            }
            vipListAllBean = result.getVipListAllBean();
            if(null != vipListAllBean) {
                headerAdapter.updateWithClear(vipListAllBean.getVipBag());
                headerAdapter.notifyDataSetChanged();
                // Scrolls back to the first item after each reload so the list does not keep an
                // offset from older data.
                vipRecyclerView.scrollToPosition(0);

                comicList.clear();
                ComicSection
                        freeTmpComic = vipListAllBean.getTmpFreeComic() ;
                if(null != freeTmpComic) {
                    // Each special section is flagged before it is added so the adapter can render
                    // it differently from the others.
                    freeTmpComic.setShowTmpFree(true);
                    comicList.add(freeTmpComic) ;
                }
                ComicSection
                        freeComic = vipListAllBean.getFreeComic() ;
                if(null != freeComic) {
                    freeComic.setShowFree(true);
                    comicList.add(freeComic) ;
                }

                comicList.addAll(vipListAllBean.getOtherComic()) ;

                payMonthAdapter.reLoad(comicList);
                payMonthAdapter.notifyDataSetChanged();

                // Stored for later use by the widget click listener's VIP check and the header
                // background update.
                userBean = result.getMainPayMonthUserBean() ;
                updateUserInfo(userBean);

                dayNumberText.setText("开通即享作品" + result.getBonus()) ;

                widgetList.clear();
                widgetList.addAll(vipListAllBean.getWidget()) ;
                // Reset first, then set to the first widget whose id equals the user's vip_widget,
                // which is also marked as chosen. For a non-VIP user, or when no id matches,
                // nothing is chosen.
                chosenWidget = null ;
                // When the widget list is empty, the grid keeps its previous contents.
                if(null != widgetList && widgetList.size() > 0) {
                    if(userBean != null && userBean.isIs_vip()) {
                        VipPhotoBean
                                choose = null ;
                        for(int i = 0; i < widgetList.size(); i ++) {
                            choose = widgetList.get(i) ;
                            if(userBean.getVip_widget() == (choose.getId())) {
                                choose.setChoose(true);
                                chosenWidget = choose ;
                                break;
                            }
                        }
                    }
                    widgetAdapter.reLoad(widgetList);
                    widgetAdapter.notifyDataSetChanged();
                }

                statusAdapter.updateWithClear(vipListAllBean.getPrivilege());
                statusAdapter.notifyDataSetChanged();
                showStatRecyclerView.scrollToPosition(0);
                // An empty URL selects the compact header layout without a background image.
                updateHeadBackground(null != userBean ? userBean.getVip_widgeturl() : "");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final IdCodeResult result) {
        try {
            dismissOprationDialog();
            if (null == result) {
                return;
            }
            if (!TAG.equals(result.getNameStr())) {
                return;
            }
            if (!result.isSuccess()) {
                return;
            }

            if(!bagList.isEmpty()){
                bagList.get(clickedPosition).setBtn_disable(true);
                bagList.get(clickedPosition).setBtn("已领取");
                // The "refresh" payload asks for a partial rebind of that single row rather than a
                // full redraw.
                headerAdapter.notifyItemChanged(clickedPosition,"refresh");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onAction(View view) {
        AppUiHelper.toShowMainPayMonthActivity(getActivity(), comicId);
    }

    /**
     * Opens the more-list screen for the tapped section, passing its recommend id as a string, its
     * name and the constant 3.
     */
    PayMonthAdapter.OnPayClickListener comicClickListener = new PayMonthAdapter.OnPayClickListener() {
        @Override
        public void Click(ComicSection item) {
            if (null != item) {
                AppUiHelper.toMainMoreListActivity(
                        getActivity(), item.getRecommendid() + "", item.getName(), 3);
            }
        }
    };

    private void resetListHeader() {
        try {
            payMonthListView.setAdapter(null);
            // Passing the adapter as null first lets the header be added while the ListView holds
            // no adapter.
            addListHeaderOrFooter(payMonthListView, "headview", headerView);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Adds the view only if the ListView has no header or footer yet, so repeated calls never
     * stack duplicates. A name other than "headview" or "footview" does nothing.
     */
    private void addListHeaderOrFooter(ListView lv, String name, final View headerOrFooterView) {
        switch (name) {
            case "headview":
                if (lv.getHeaderViewsCount() == 0) {
                    lv.addHeaderView(headerOrFooterView);
                }
                break;
            case "footview":
                if (lv.getFooterViewsCount() == 0) {
                    lv.addFooterView(headerOrFooterView);
                }
                break;
        }
    }



    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releases whatever closeOpration manages when the system reports low memory.
        closeOpration();
    }

    /**
     * Null until the first accepted result, and null is treated as a guest user throughout.
     */
    MainPayMonthUserBean
            userBean = null ;

    /**
     * A non-empty URL makes the avatar container 63dp square, centred, with no left margin, and
     * shows the loaded background. An empty URL makes it 67dp with an 11dp left margin, vertically
     * centred, and clears and hides the background.
     */
    private void updateHeadBackground(String url){
        if(!TextUtils.isEmpty(url)) {
            if (null != headImageContainer) {
                int
                        navSizeBg = DensityUtils.dip2px(getActivity(), 63);
                RelativeLayout.LayoutParams
                        params = (RelativeLayout.LayoutParams) headImageContainer.getLayoutParams() ;
                if(null != params) {
                    params.height = navSizeBg;
                    params.width = navSizeBg;
                    params.leftMargin = 0 ;
                    // The old positioning rule is removed before the new one is added, so
                    // switching between the two modes leaves only one rule in place.
                    params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);

                    headImageContainer.setLayoutParams(params);
                }
            }
            getBitmap(headBgImage,url, false) ;
            headBgImage.setVisibility(View.VISIBLE) ;
        } else {
            if (null != headImageContainer) {
                int
                        navSizeBg = DensityUtils.dip2px(getActivity(), 67);
                int
                        navMargin = DensityUtils.dip2px(getActivity(), (float) 11);
                RelativeLayout.LayoutParams
                        params = (RelativeLayout.LayoutParams) headImageContainer.getLayoutParams() ;
                if(null != params) {
                    params.height = navSizeBg;
                    params.width = navSizeBg;
                    params.leftMargin = navMargin ;
                    params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);

                    headImageContainer.setLayoutParams(params);
                }
            }
            if(null != headBgImage) {
                headBgImage.setImageDrawable(null);
                headBgImage.setVisibility(View.GONE) ;
            }
        }
    }

    /**
     * Sets the header for three cases: VIP (expiry date, savings, badge, renew labels), logged-in
     * non-VIP (open labels), and guest (null bean, default avatar).
     */
    private void updateUserInfo(MainPayMonthUserBean userBean) {
        try {
            if (null != userBean) {
                if (userBean.isIs_vip()) {
                    dayText.setText("（" + userBean.getVip_expired_at() + "到期）");
                    updateVipButton(userBean) ;
                    contentText.setText("已为您节省" + userBean.getVip_save() + "元");
                    vipBadgeImage.setVisibility(View.VISIBLE);

                    toPayText.setText("立即续费");
                } else {
                    toPayText.setText("立即开通");

                    vipBadgeImage.setVisibility(View.GONE);
                    dayText.setText("");
                    updateVipButton(userBean) ;
                    contentText.setText("开通享超多VIP特权") ;
                }
                nameText.setText(userBean.getNickname());
                // The avatar URL is cached in the view tag, so the image reloads only when the URL
                // changes.
                if(!userBean.getAvatar().equals(headImage.getTag(R.id.show_img))){
                    getBitmap(headImage, userBean.getAvatar(), 60, 0, 0) ;
                    headImage.setTag(R.id.show_img, userBean.getAvatar());
                }

                updateHeadBackground(userBean.getVip_widgeturl());
            } else {
                toPayText.setText("立即开通");
                vipBadgeImage.setVisibility(View.GONE);
                dayText.setText("");
                updateVipButton(userBean) ;
                contentText.setText("登录可享优惠开通");
                nameText.setText("您当前为游客");
                // Guests get a fixed default avatar, handled with the same tag check so repeated
                // refreshes skip the reload.
                if(!"https://avatar.cdn.example/default.png-s60".equals(headImage.getTag(R.id.show_img))){
                    getBitmap(headImage, "https://avatar.cdn.example/default.png-s60" , 60, 0, 0) ;
                    headImage.setTag(R.id.show_img, "https://avatar.cdn.example/default.png-s60");
                }
                updateHeadBackground("");
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Labels the button as renew for VIP users and as open otherwise. The gif resource is set
     * again on every call.
     */
    private void updateVipButton(MainPayMonthUserBean userBean) {
        try {
            boolean isRen = userBean != null && userBean.isIs_vip() ? true : false ;
            toPayMonthButton.setText(isRen ? "续费" : "开通");

            gifToPayMonthButton.setGifResource(R.drawable.bg_zhuan_gif);
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (null != gifToPayMonthButton) {
                // Resumes the animated button that onPause stops through clearIV.
                gifToPayMonthButton.playOver();
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        clearIV();
    }


    public void clearIV() {
        try {
            gifToPayMonthButton.pause();
        } catch (OutOfMemoryError e) {
            clearGlide() ;
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NextChapterResult nextChapterResult) {
        if (null != nextChapterResult) {
            if (null != nextChapterResult) {
                if (nextChapterResult.isSuccess()) {
                    MainPageManager.getInstance().doGetPayMonthList(
                            getActivity(), false, 0, TAG);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LoginEvent2 event) {
        if (null != event) {
            if (null != event) {
                if (event.isSuccess()) {
                    MainPageManager.getInstance().doGetPayMonthList(
                            getActivity(), false, 0, TAG);
                }
            }
        }
    }
    /**
     * Holds the bag row tapped most recently, which the IdCodeResult subscriber uses to decide
     * which row to update.
     */
    int clickedPosition = 0 ;
    @Override
    public void onItemClickListner(View view, int position) {
        try {
            if(null == bagList || bagList.size() <= 0) {
                return ;
            }
            VipHeaderBean bean = bagList.get(position);
            if(bean.isGotobuy()){
                AppUiHelper.toShowMainPayMonthActivity(getActivity(), comicId);
            }else{
                clickedPosition = position;
                MainPageManager.getInstance().doPosttakecoin(getActivity(),""+bean.getId(),TAG);
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Shares a fixed message and page link through ShareHelper, passing empty strings for the
     * other two arguments.
     */
    public void onShare(View view) {
        ShareHelper.share(getActivity(), "星河漫画极速版超多好看的漫画免费看啦！", "", "https://m.comicreader.example/vip", "");
    }
}
