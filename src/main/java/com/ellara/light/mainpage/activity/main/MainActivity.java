/*
 * Runs the app's main screen: a five-page pager tied to a bottom tab bar, plus the start-up checks
 * and the self-update flow. GetData builds the pages and tabs, then starts the live version check,
 * the login or billing request, and the notification and day/night prompts. Event-bus handlers on
 * the main thread set tab badges, switch pages and cache welcome-ad images. The update path runs
 * from the version JSON to a normal or forced dialog, then the storage and unknown-source
 * permissions, then the APK download, signature check and install. The update fields are written
 * on the UI thread by applyUpdateInfo or doGetUpdateApp, and read later by the dialogs,
 * onActivityResult and onResume.
 */
package com.ellara.light.mainpage.activity.main;

import app.config.AppConfig;
import bus.EventBusHelper;
import app.input.ExitHandler;
import app.input.TimeUtils;
import app.message.LoginEvent2;
import app.message.LoginStateEvent;
import app.message.UnreadCountEvent;
import app.result.ContentUpdateEvent;
import app.result.NameResult2;
import app.result.NumberRefreshResult;
import app.result.ShowResult;
import app.result.WelcomeAdResult;
import app.update.ApkDownloader;
import app.update.DownloadDialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.BaseViewPager;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.bean.UnreadCountBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.activity.ad.AdSdkHelper;
import com.ellara.light.mainpage.bean.BannerItem;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.mainpage.bean.TimedKeyValue;
import com.ellara.light.mainpage.bean.WelcomeAdItem;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.mainpage.easypermissions.AfterPermissionGranted;
import com.ellara.light.mainpage.fragment.book.rack.MainBookrRack;
import com.ellara.light.mainpage.fragment.mine.MineFragment;
import com.ellara.light.mainpage.fragment.news.MainNewsFragment;
import com.ellara.light.mainpage.fragment.recomment.MainRecommendFragment;
import com.ellara.light.mainpage.fragment.recomment.MainRecommentAllTabFragment;
import com.ellara.light.mainpage.fragment.update.MainCartoonUpdateFragment;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.CommonDialog;
import com.ellara.light.mainpage.view.DayModeDialog;
import com.ellara.light.mainpage.view.ForceUpdateDialog;
import com.ellara.light.mainpage.view.NightModeDialog;
import com.ellara.light.mainpage.view.UpdateDialog;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.ChannelUtils;
import com.ellara.light.publicutils.DeviceCheckUtils;
import com.ellara.light.publicutils.NotificationUtils;
import com.ellara.light.tab.TabNormalItemView;
import com.ellara.light.umeng.EventTracker;

import dao.UserDao;

import storage.StoragePaths;

import x.CacheBeanStore;
import x.SaveSettingStore;
import x.WelcomeBeanStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission callbacks so that onRequestPermissionsResult can forward grant and
 * denial results to onPermissionsGranted and onPermissionsDenied here.
 */
public class MainActivity extends StepActivity implements EasyPermissions.PermissionCallbacks{
    TextView headTitle;
    public static final String TAG = "MainActivity";

    BaseViewPager viewPager;

    NavigationController bottomNav;

    public static final String TO_PAGE = "to_page";
    public static final int TO_SHOW_PAGE = 1;
    /**
     * The page index to open, read from the TO_PAGE extra; 1 is the recommend page in the
     * five-page order built in GetData.
     */
    int targetPage = 1;

    /**
     * When true, onResume skips the cached update check, so the first resume relies on the live
     * request started from GetData; resetFirstResume sets it back to true.
     */
    boolean isFirstResume = true;
    /**
     * Makes the login prompt show at most once per activity instance; once set, a later GetData
     * with no stored user takes the billing-config branch.
     */
    boolean noLoginDialogShown = false;
    /**
     * Keeps showForceUpdateDialog from stacking a second forced dialog, and keeps onResume from
     * re-reading the cached update while one is open.
     */
    boolean forceUpdateShowing = false;

    /**
     * Request codes for the storage permission: 100 pairs with showUpdateDialog and 90 with
     * showForceUpdateDialog, through their annotations and the requestPermissions calls.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 100 ;// 写存储权限
    public static final int WRITE_EXTERNAL_STORAGE_TWO = 90 ;// 写存储权限


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent would otherwise still return the launching intent, so without setIntent a new
        // TO_PAGE extra would be ignored.
        setIntent(intent);
        applyPageFromIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            setEnableSliding(false);
            super.onCreate(savedInstanceState);
            try {
                // Runs in its own try so that a failure while laying out the status bar does not
                // skip the bus registration and ad loading that follow.
                adjustStatusBarPadding();
                setStatusBarTransparent();
            }catch (Exception e){
                AppUiHelper.getException(e);
            }

            // Registers the @Subscribe handlers below; free() unregisters them.
            EventBusHelper.register(this);

            setETBg();

            setBottomActivity(true);

            loadMainAd();

        }  catch (OutOfMemoryError e) {
            // If memory runs out, the rest of creation after the failing step is skipped and only
            // the image cache is cleared.
            clearGlide();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }



    @Override
    protected void resetFirstResume() {
        isFirstResume = true;
    }

    @Override
    protected void initViews() {
        // The layout must be set before GetData, because GetData looks up the pager, header and
        // tab bar by id.
        setContentView(R.layout.activity_main);
        GetData();
        checkDeviceLegal();
    }

    public void GetData() {
        headTitle = (TextView)generateFindViewById(R.id.tv_main_head);
        viewPager = (BaseViewPager) generateFindViewById(R.id.vp_main_bottom);
        viewPager.setSlide(false);//禁用横滑
        PageNavigationView tab= (PageNavigationView)generateFindViewById(R.id.main_tab);
        // The list order sets the page indices used throughout: 0 update, 1 recommend, 2 news, 3
        // bookshelf, 4 mine. The tab items below are added in the same order, so the two lists
        // must stay aligned.
        final List<Fragment> fragments = new ArrayList<>();

        fragments.add(new MainCartoonUpdateFragment());//更新
        fragments.add(new MainRecommentAllTabFragment());//推荐;
        fragments.add(new MainNewsFragment());//新闻
        fragments.add(new MainBookrRack());//书架
        fragments.add(new MineFragment());//我的

        bottomNav = tab.custom()
                .addItem(createTabItem(R.drawable.icon_main_one_no_checked, R.drawable.icon_main_one_checked, "更新"))
                .addItem(createTabItem(R.drawable.icon_main_two_no_checked, R.drawable.icon_main_two_checked, "推荐"))
                .addItem(createTabItem(R.drawable.icon_main_three_no_checked, R.drawable.icon_main_three_checked, "资讯"))
                .addItem(createTabItem(R.drawable.icon_main_four_no_checked, R.drawable.icon_main_four_checked, "书架"))
                .addItem(createTabItem(R.drawable.icon_main_five_no_checked, R.drawable.icon_main_five_checked, "我的"))
                .build();


        // The adapter hands out the prebuilt fragments by position, so the pager shows exactly the
        // five instances created above.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Links tab clicks and page changes both ways; after this, setCurrentItem also moves the
        // selected tab.
        bottomNav.setupWithViewPager(viewPager);

        // Called again here because onNewIntent can run before viewPager exists, and then only
        // targetPage is recorded.
        applyPageFromIntent();

        checkVersionInfo(getActivity());

        LoginUserBean bean = UserDao.queryUserOne();

        //没有登录弹出登录弹框
        if(!noLoginDialogShown && bean == null) {
            noLoginDialogShown = true;
            AppUiHelper.toNoLoginDialogActivity(getActivity());
        }else{
            MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(),TAG);
        }

        //通知检测设置
        showNotificationDialog();

        StoragePaths.deleteSingleFile(getActivity());

        AppConfig.isShowMain = true;

        //检测夜间或者白天
        showDayNightTip();

        BookListManager.getInstance().doBookListUnreadCount(getActivity());

        MainPageManager.getInstance().doGetAllADStatus(getActivity(),TAG);
    }

    /**
     * Compares the current hour with the stored mode flag and suggests switching when they
     * disagree. Exceptions are only printed, so a failed lookup shows no prompt.
     */
    private void showDayNightTip(){
        try {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            boolean nightOrDay =  AppUiHelper.isNightOrDay(false,null);

            // Hours 6 through 22 inclusive count as day. At 22:40 the hour is 22, so the day
            // branch runs; at 23:05 the hour is 23, so the night branch runs.
            if(6 <= hour && hour <= 22){
                if(!nightOrDay) {
                    showDayNightDialog("天亮啦！看漫娘爱心提示", "现在切换为白天模式阅读更舒适哦～", false);
                }
            }else{//22至6点
                if(nightOrDay){
                    showDayNightDialog("夜深了！看漫娘爱心提示", "现在切换为夜间模式阅读更舒适哦～", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A false flag shows NightModeDialog and a true flag shows DayModeDialog. Both confirm
     * handlers do the same toggle, and the title and message come from the caller.
     */
    private void showDayNightDialog(String title, String content,boolean flag){
        if(!flag) {
            final NightModeDialog dialog = new NightModeDialog(getActivity());
            dialog.setTitle(title).setMessage(content).setOnCinfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Announcement bean = SaveSettingStore.querySetting("setting_night_or_daytime");
                        if (bean != null) {
                            // Flips the stored isOpen value, saves it, then passes the negation of
                            // the new value to addBg. If the setting record is missing, confirm
                            // only dismisses the dialog.
                            bean.setIsOpen(!bean.getIsOpen());
                            SaveSettingStore.updateBean(bean);
                            addBg(!bean.getIsOpen());
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        AppUiHelper.getException(e);
                    }
                }
            });
            dialog.show();
        }else{
            final DayModeDialog dialog = new DayModeDialog(getActivity());
            dialog.setTitle(title).setMessage(content).setOnCinfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Announcement bean = SaveSettingStore.querySetting("setting_night_or_daytime");
                        // Same toggle as the other branch: flip, save, then apply the background
                        // with the negated new value.
                        if(bean != null){
                            bean.setIsOpen(!bean.getIsOpen());
                            SaveSettingStore.updateBean(bean);
                            addBg(!bean.getIsOpen());
                        }
                        dialog.dismiss();
                    }catch (Exception e){
                        AppUiHelper.getException(e);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Reads TO_PAGE with a default of 1. A value outside 0–4 is passed straight to setCurrentItem.
     */
    private void applyPageFromIntent() {
        try {
            Intent intent = getIntent();
            targetPage = intent.getIntExtra(TO_PAGE, 1);
            if (viewPager != null) {
                viewPager.setCurrentItem(targetPage);
                // A limit of 6 is above the page count of 5, so every page stays alive once
                // created instead of being destroyed when off screen.
                viewPager.setOffscreenPageLimit(6);
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }
    private void loadMainAd() {
        try {
            MainPageManager.getInstance().doGetMainAD(getActivity(), TAG);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * Builds one tab with unchecked and checked icons and a label; the text colours are the same
     * for every tab.
     */
    private BaseTabItem createTabItem(int normal, int checked, String text) {
        TabNormalItemView mainTabItem = new TabNormalItemView(this);
        mainTabItem.initialize(normal, checked, text);
        mainTabItem.setTextDefaultColor(getActivity().getResources().getColor(R.color.main_button_no_checked));
        mainTabItem.setTextCheckedColor(getActivity().getResources().getColor(R.color.bg_666666));
        return mainTabItem;
    }

    @Override
    public void onResume() {
        // The sign-in dialog route is called before super.onResume, on every resume.
        AppUiHelper.toMineSignToInDialogTwoActivity(getActivity());
        super.onResume();
        // Set by saveBulletStatus; a live version check then runs on the next resume, once.
        if(needVersionRecheck){
            checkVersionInfo(getActivity());
            needVersionRecheck = false;
        }
        try{
            // Set after the installer is launched. If the user comes back and the local version
            // code is still below a forced remote one, the forced dialog shows again. A
            // remoteVersionCode of -1 returns at once.
            if(returnedFromInstall){
                returnedFromInstall = false;
                if (-1 == remoteVersionCode) return;
                if (AppConfig.APP_VERSIONCODE(getActivity()) < remoteVersionCode && isForceUpdate) {
                    showForceUpdateDialog();
                }
            }else if(!forceUpdateShowing && !isFirstResume){
                // Later resumes re-read the update JSON cached by checkVersionInfos. This is
                // skipped while a forced dialog is open, so it cannot stack another one.
                doGetUpdateApp();
            }
            isFirstResume = false;
        }catch(Exception e){
           AppUiHelper.getException(e);
        }
    }


    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    protected void recordUmengLaunch() {
        new EventTracker(getActivity(), "to_main").commit();
    }

    @Override
    protected void bindTabListener() {

        // The positions follow the page order from GetData. Selecting "mine" requests the unread
        // counts. Selecting the bookshelf clears its dot and posts a refresh for index 3.
        bottomNav.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int position, int index) {
                /**
                 * 4 {0：更新，1：推荐，2:资讯，3：书架,4：我的}
                 */
                if (position == 4) {
                    LoginPageManager.getInstance().doUnreadCount(getActivity());
                }else if(position == 3){
                    bottomNav.setHasMessage(3,false);
                    EventBusHelper.post(NumberRefreshResult.pullSuccess(true,3));
                }
            }

            @Override
            public void onRepeat(int index) {
                // Re-tapping the selected tab posts a refresh for the news page (2) or the
                // recommend page (1); the bookshelf (3) and the other tabs post nothing.
                if(index == 3){

                }else if(index == 2){
                    EventBusHelper.post(NumberRefreshResult.pullSuccess(true,2));
                }else if(index == 1){
                    EventBusHelper.post(NumberRefreshResult.pullSuccess(true,1));
                }
            }
        });
    }



    @Override
    public void free() {
        // Pairs with the registration in onCreate, so no bus events reach this activity
        // afterwards.
        EventBusHelper.unregister(this);
    }

    //返回键退出处理
    private ExitHandler backHandler ;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Created on the first key-up and reused, so its state carries across presses. Keys it
        // does not consume fall through to the default handling.
        if(backHandler == null) {
            backHandler = new ExitHandler(getActivity());
        }
        // 捕获返回键
        if(backHandler.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent event) {
        if(event == null)
            return;
        if(event.isSuccess()){
            UnreadCountBean userBean = event.getLoginUserBean();
            if(userBean != null) {
                // Sums replies, likes, system messages and feedback. For example 2 + 0 + 0 + 1 =
                // 3, which is greater than 0, so the "mine" tab (index 4) shows a dot; a total of
                // 0 clears it.
                int tip = userBean.getReply()+userBean.getLike()+ChannelUtils.system(userBean,false)+userBean.getFeedback() +0;

                if(bottomNav != null && tip > 0){
                    bottomNav.setHasMessage(4,true);
                }else if(bottomNav != null){
                    bottomNav.setHasMessage(4,false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowResult event) {
        if(event == null)
            return;
        if(event.isSuccess()){
            boolean isShow = event.isShow();
            if(bottomNav != null) {
                // The bookshelf tab (index 3) dot follows the event's flag directly.
                bottomNav.setHasMessage(3, isShow);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if(event == null)
            return;
        if(event.isSuccess()){
            if(bottomNav != null){
                // A successful login-state event clears the bookshelf dot.
                bottomNav.setHasMessage(3,false);
            }
        }
    }
    /**
     * 跳转到书架页面
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameResult2 event) {
        try {
            if (event == null)
                return;
            // Only an event whose name equals MainRecommendFragment.TAG switches the pager, and it
            // goes to the bookshelf page (index 3). Other names are ignored.
            if (MainRecommendFragment.TAG.equals(event.getName())) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(3);
                }
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    private void showNotificationDialog(){
        try {
            // Any stored record under this key, whatever its content, suppresses the prompt
            // entirely.
            Announcement bean = SaveSettingStore.querySetting("SETTING_MAIN_NOTIFICATION");

            if(bean != null ) {
                return;
            }

            boolean isSettings = NotificationUtils.isNotificationEnabled(this);

            if (!isSettings) {//未开启显示弹框
                final CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setTitle("提示").setMessage("检测到您没有打开通知权限，是否去打开").setOnCinfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // API 9 and above open the app-details settings screen for this
                            // package. The lower branch targets the older installed-app-details
                            // screen by class name.
                            if (Build.VERSION.SDK_INT >= 9) {
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", MainActivity.this.getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                localIntent.setAction(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", MainActivity.this.getPackageName());
                            }
                            MainActivity.this.startActivity(localIntent);
                        } catch (ActivityNotFoundException e) {
                            AppUiHelper.getException(e);
                        } catch (Exception e) {
                            AppUiHelper.getException(e);
                        }
                    }
                }).show();
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }
    private void adjustStatusBarPadding() {
        try {
            // Only for non-notch devices below Lollipop: the content view is padded by the system
            // status_bar_height dimension, so it starts below the bar.
            if (!isNotch) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
                    int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResourceId);
                    parent.setPadding(0, statusBarHeight, 0, 0);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * 设置沉浸式状态栏 - 透明
     */
    protected void setStatusBarTransparent() {
        try {
            if(!isNotch) {
                // On Lollipop and above, content is laid out under a transparent status bar.
                // KitKat gets the translucent-status flag instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
                    Window window = getWindow();
                    //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    //设置状态栏颜色
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelcomeAdResult event) {
        if(event != null){
            try{
                downloadWelcomeAds(event.getWelcomeGetAdBeans());
            }catch (Exception e){
                AppUiHelper.getException(e);
            }
        }
    }

    /**
     * Paths of welcome-ad images whose download succeeded. The callback compares its size with the
     * ad list to detect that every image has arrived.
     */
    List<String> downloadedImages = new LinkedList<String>();
    private void downloadWelcomeAds(final List<WelcomeAdItem> welcomeAds){
        try {
            // An empty or null list means the server has no welcome ads, so the stored set is
            // cleared and nothing is downloaded.
            if (welcomeAds == null || welcomeAds.size() == 0) {//表明都被删除掉了
                WelcomeBeanStore.deleteAllBean();
                return;
            }

            for (int i = 0; i < welcomeAds.size(); i++) {
                WelcomeAdItem item = welcomeAds.get(i);
                if(item != null && item.getInfo() != null) {
                    /**
                     * 开始下载图片
                     */
                    OkhttpHelper.getInstance().downImgTwo(getActivity(), item.getInfo(), item.getInfo().getId() + "", new OkhttpHelper.DownloadCallback() {
                        @Override
                        public void success(Call call, Response response, String path, int categroyId, String id) throws IOException {
                            // Each success adds one path. The stored set is replaced only when the
                            // count equals the number of ads. Example: with three ads, only the
                            // third success rebuilds the store.
                            downloadedImages.add(path);
                            if(downloadedImages != null && downloadedImages.size() == welcomeAds.size()){
                                //说明下载下载图片完成，和相应实体bean
                                List<BannerItem> bannerItems = new LinkedList<BannerItem>();
                                for(int k = 0;k < welcomeAds.size();k++){
                                    BannerItem bannerItem = new BannerItem();
                                    WelcomeAdItem ad = welcomeAds.get(k);
                                    if(ad != null && ad.getInfo() != null) {
                                        bannerItem.setId(ad.getInfo().getId() + "");
                                        bannerItem.setImg_url(ad.getInfo().getUrl());
                                        bannerItem.setType(ad.getType());
                                        bannerItems.add(bannerItem);
                                    }
                                }
                                // Every ad with info yields one banner. The stored set is swapped
                                // only when every ad produced a banner, so an entry without info
                                // leaves the old set in place.
                                if(bannerItems != null && bannerItems.size() >= welcomeAds.size()){
                                    WelcomeBeanStore.deleteAllBean();
                                    WelcomeBeanStore.insertBatch(bannerItems);
                                }
                            }
                        }

                        // A failed download adds no path, so the count never reaches the list size
                        // and the stored welcome ads stay as they were.
                        @Override
                        public void failed(Call call, IOException e) {

                        }

                        @Override
                        public void onFailed(Call call, int categroyId) throws IOException {

                        }
                    });
                }
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
     * Holds the current APK download; each downloadApk call replaces it.
     */
    private ApkDownloader apkDownloader;

    /**
     * Update details from the latest version JSON. applyUpdateInfo and doGetUpdateApp set them on
     * the UI thread, and the dialogs, goUpdate and onActivityResult read them.
     */
    String updateUrl = "";
    String updateDesc = "";
    boolean isForceUpdate = false;
    /**
     * -1 means no version information has been parsed yet; onResume and both JSON readers return
     * early on it.
     */
    int remoteVersionCode = -1;

    /**
     * Set by installApk so that the next onResume checks whether a forced update was actually
     * installed.
     */
    boolean returnedFromInstall = false;
    boolean needVersionRecheck = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code used by openUnknownSourcesSettings. RESULT_OK goes straight to
        // the download. Any other result re-shows the forced dialog only when the update is
        // forced.
        if(requestCode == 10086) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    goUpdate(getActivity(), updateUrl);
                } else if (isForceUpdate) {
                    showForceUpdateDialog();
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }

    /**
     * Does nothing for a null activity or when there is no network, so no dialog appears and the
     * cache keeps its previous contents.
     */
    public void checkVersionInfo(Activity activity){
        if(activity == null)
            return;
        if(!isHasNet()){
            return;
        }
        checkVersionInfos(activity);
    }

    public void checkVersionInfos(final Activity activity) {
        // On success the JSON is applied and then cached under "MainUpdateAppJson". A null
        // response, a null body, a parse error or a failed request instead clears the whole
        // CacheBeanStore, not just this key.
        LoginPageManager.getInstance().checkVersionInfo(activity, new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException{
                try {
                    if(response == null) {
                        CacheBeanStore.deleteAll();
                        return;
                    }
                    String jsonData = response.body().string();

                    if(jsonData == null){
                        CacheBeanStore.deleteAll();
                        return ;
                    }
                    //缓存请求值
                    final JSONObject jsonObject = new JSONObject(jsonData);
                    // applyUpdateInfo only posts a Runnable to the UI thread, so the cache insert
                    // below can finish before the dialog logic runs.
                    applyUpdateInfo(jsonObject,activity);

                    TimedKeyValue bean = new TimedKeyValue();
                    bean.setKey("MainUpdateAppJson");
                    bean.setValue(jsonData);
                    CacheBeanStore.insertCacheBeanBean(bean);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                    CacheBeanStore.deleteAll();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                CacheBeanStore.deleteAll();
            }

            @Override
            public void onFailed(Call call, int errorCode) throws IOException {
                CacheBeanStore.deleteAll();
            }
        });
    }
    /**
     * Works like applyUpdateInfo but reads the cached JSON, and only a forced update shows a
     * dialog. Example: local code 10, remote 12 and force false show nothing on resume; with force
     * true the forced dialog opens.
     */
    public void doGetUpdateApp() {
        try{
        TimedKeyValue bean=CacheBeanStore.queryCacheBeanOneBean("MainUpdateAppJson");
        if(bean == null){
            return;
        }
         /**
         * 开始从数据库解析json
         */
        String  jsonData = bean.getValue();
        final JSONObject jsonObject = new JSONObject(jsonData);
        try{
            if(getActivity() == null)
                return;
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int versionCode = AppConfig.APP_VERSIONCODE(getActivity());
                        jsonObject.optString("ver");
                        remoteVersionCode = jsonObject.optInt("ver_code");
                        updateUrl = jsonObject.optString("url");
                        String desc = jsonObject.optString("desc");
                        // Turns each two-character backslash-n sequence in the text into a real
                        // line break, so "a\nb" sent as escaped text shows on two lines.
                        updateDesc = desc.replace("\\n","\n");
                        isForceUpdate = jsonObject.optBoolean("force", false);
                        if (-1 == remoteVersionCode) return;
                        if (versionCode < remoteVersionCode) {
                            if(isForceUpdate) {
                                showForceUpdateDialog();
                            }
                        }
                    }catch (Exception e){
                        AppUiHelper.getException(e);
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        } catch (JSONException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * Parses the fresh JSON on the UI thread into the shared update fields. When the remote code
     * is higher it shows the normal dialog, or the forced one when force is true.
     */
    private void applyUpdateInfo(final JSONObject jsonObject, final Activity activity){
        if(activity == null || jsonObject == null)
            return ;
        try{
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    try {
                        jsonObject.optString("ver");
                        remoteVersionCode = jsonObject.optInt("ver_code");
                        updateUrl = jsonObject.optString("url");
                        String desc = jsonObject.optString("desc");
                        updateDesc = desc.replace("\\n","\n");
                        isForceUpdate = jsonObject.optBoolean("force", false);
                        // A missing ver_code makes optInt return 0, which is below any positive
                        // local code, so no dialog appears; only an explicit -1 returns here.
                        if (-1 == remoteVersionCode) return;
                        int versionCode = AppConfig.APP_VERSIONCODE(activity);

                        if (versionCode < remoteVersionCode) {
                            if (isForceUpdate == false) {
                                showUpdateDialog();
                            } else {
                                showForceUpdateDialog();
                            }
                        }
                    }catch (Exception e){
                        AppUiHelper.getException(e);
                    }
                }
            });
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * The annotation's code, 100, is the same one used in the requestPermissions call below.
     * Confirm with storage granted goes on to the install-permission check; otherwise the
     * permission is requested. Either way the dialog closes.
     */
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private void showUpdateDialog() {
        final UpdateDialog dialog = new UpdateDialog(getActivity());
            dialog.setMessage(updateDesc).setOnCinfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        checkInstallPermission(getActivity());
                        dialog.dismiss();
                    }else{
                        EasyPermissions.requestPermissions( MainActivity.this, "APP有更新，需要获取存储权限", WRITE_EXTERNAL_STORAGE,perms);
                        dialog.dismiss();
                    }
                    }catch (Exception e){
                        AppUiHelper.getException(e);
                    }
                }
            });
            dialog.show();
    }

    /**
     * Uses request code 90 for the storage request, which keeps its permission results apart from
     * the normal update dialog's code 100.
     */
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE_TWO)
    private void showForceUpdateDialog() {
        // forceUpdateShowing prevents a second forced dialog. It is reset when confirm is pressed,
        // both when the permission is already held and when it is requested.
        if(!forceUpdateShowing) {
            forceUpdateShowing = true;
            final ForceUpdateDialog dialog = new ForceUpdateDialog(getActivity());
            dialog.setMessage(updateDesc).setOnCinfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                            checkInstallPermission(getActivity());
                            dialog.dismiss();
                            forceUpdateShowing = false;
                        } else {
                            EasyPermissions.requestPermissions(getActivity(), "需要获取存储权限", WRITE_EXTERNAL_STORAGE_TWO, perms);
                            dialog.dismiss();
                            forceUpdateShowing = false;
                        }
                    }catch (Exception e){
                        AppUiHelper.getException(e);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * An empty URL, including the initial "" before any JSON is parsed, starts no download.
     */
    public void goUpdate(Activity activity,String url) {
        if (!TextUtils.isEmpty(url)) {
            downloadApk(url);
        }
    }

    private void downloadApk(String url) {
        // Always writes to the same file in the download cache directory; any earlier file is
        // deleted first, so an old APK is never installed by mistake.
        final String apkPath = StoragePaths.getCacheDirDowm() + "yzk.apk";
        final File file = new File(apkPath);
        if (file.exists()) {
            file.delete();
        }
        apkDownloader = new ApkDownloader();
        apkDownloader.startDownLoad(url, apkPath, new ApkDownloader.ApkDownloadListener() {
            @Override
            public void onDownLoadPrepare(int total) {
            }

            @Override
            public void onDownLoadWork(int total, int now) {
            }

            @Override
            public void onDownLoadOK() {
                try{
                    File apkFile = new File(apkPath);
                    // A file that fails the signature match is deleted and reported with the same
                    // toast as a download error, and the installer is not started.
                    if (!isSignedLikeThisApp(apkFile)) {
                        apkFile.delete();
                        Toast.makeText(getActivity(), "down error", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    installApk(apkFile);
                }catch (Exception e){
                    AppUiHelper.getException(e);
                }
            }

            @Override
            public void onDownLoadError() {
                Toast.makeText(getActivity(), "down error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Accepts the file only if it parses as a package, has this app's package name, carries
     * signatures, and its signature array equals the installed one element by element and in
     * order. Any exception counts as a mismatch.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !packageName.equals(archiveInfo.packageName) || archiveInfo.signatures == null) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            AppUiHelper.getException(e);
            return false;
        }
    }

    private void installApk(File file) {
        try{
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Below API 24 a file URI is used. From API 24, exposing a file URI to another app throws,
        // so a content URI with a read grant is passed instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            //如果 SDK 版本 >= 24，即：Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            Uri fileUri = DownloadDialog.getUriFromFile(getActivity(), file);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        // Set only after startActivity returns without an exception, so onResume re-checks the
        // version only when the installer was actually launched.
        returnedFromInstall = true;
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
     * Starts the unknown-sources settings screen with code 10086, and onActivityResult continues
     * the update from the result.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings(){
        try {
            Uri packageUri = Uri.parse("package:" + getActivity().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            getActivity().startActivityForResult(intent, 10086);
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
     * From API 26 the app must be allowed to install packages. Without that permission a prompt
     * offers the settings screen; cancelling closes the screen only when the update is forced.
     * With the permission, or below API 26, the download starts directly.
     */
    private void checkInstallPermission(Activity activity){
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission && !haveInstallPermission) {//没权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("安装应用需要打开未知来源权限，请去设置中开启权限");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                openUnknownSourcesSettings();
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isForceUpdate) {
                                closeOpration();
                            }
                        }
                    });
                    builder.create().show();
                } else {
                    //下载并安装apk
                    goUpdate(getActivity(), updateUrl);
                }
            }else{
                goUpdate(getActivity(), updateUrl);
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
     * Forwards results so the permission helper can call onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        // Only when a permission is permanently denied is the user sent toward app settings; a
        // plain denial shows nothing further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                    .setTitle("必需权限")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show();
        }
    }

    /**
     * The stored "SETTING_MAIN_AD" content must be a number; anything else throws on parsing and
     * is caught. When getAD accepts the stored time, the time is replaced with the current one and
     * the ad activity opens.
     */
    @Override
    public void saveBulletStatus() {
        try {
            Announcement remoteAd = SaveSettingStore.querySetting("SETTING_MAIN_AD");
            if (remoteAd != null) {
                long nowTime = Long.valueOf(remoteAd.getContent());
                if (TimeUtils.getAD(nowTime)) {
                    remoteAd.setContent("" + TimeUtils.getNowSecondNumberTwo());
                    SaveSettingStore.updateBean(remoteAd);
                    AppUiHelper.toSpActivityActivity(MainActivity.this, true);
                }
                // Checked against the time read before the update above. A true result makes the
                // next onResume run a live version check.
                if(TimeUtils.getADTwo(nowTime)){
                    needVersionRecheck = true;
                }
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
     * Requests the pay configuration only when the stored "setting_sign_in_two" content equals the
     * string form of TimeUtils.getTimesmorning(); otherwise the login event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 event) {
        try {
            if (event == null || event == null || !event.isSuccess() || event.getLoginUserBean() == null) {
                return;
            }
            String currentTime = "" + TimeUtils.getTimesmorning();
            boolean isSign = false;
            Announcement bean = SaveSettingStore.querySetting("setting_sign_in_two");
            if (bean != null && currentTime.equals(bean.getContent())) {
                isSign = true;
            }
            if (isSign) {//需要请求信息
                MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(), TAG);
            }
        }catch (Exception e){
            AppUiHelper.getException(e);
        }
    }

    /**
     * Runs only in release builds. If any one of the four device checks fails, a message is shown
     * and the screen is closed.
     */
    private void checkDeviceLegal(){
        if(AppConfig.RELEASE){
           if(DeviceCheckUtils.notHasBlueTooth() || DeviceCheckUtils.notHasLightSensorManager(this) || DeviceCheckUtils.isFeatures() ||  DeviceCheckUtils.checkIsNotRealPhone()){
               showMsg("检查到您的设备违规,将限制您的使用!");
               closeOpration();
               return;
           }
        }
    }
    /**
     * Uses the opposite test to the LoginEvent2 handler: the ad request runs only when the stored
     * sign-in value does not match TimeUtils.getTimesmorning().
     */
    private void loadRewardVideo(){
        try {
            String currentTime = "" + TimeUtils.getTimesmorning();
            boolean isSign = false;
            Announcement bean = SaveSettingStore.querySetting("setting_sign_in_two");
            if (bean != null && currentTime.equals(bean.getContent())) {
                isSign = true;
            }
            if (!isSign) {//需要请求信息
                TTAdManager ttAdManager = AdSdkHelper.get();
                AdSdkHelper.get().requestPermissionIfNecessary(this);
                //创建TTAdNative对象,用于调用广告SDK的广告加载相关接口
                TTAdNative mTTAdNative = ttAdManager.createAdNative(getApplicationContext());


                AdSlot adSlot;
                // Builds a portrait request for a 1080×1920 image with deep links allowed, under
                // the given code id.
                adSlot = new AdSlot.Builder()
                        .setCodeId("929529959")
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();



                //请求广告，调用激励视频广告异步请求接口
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                    }

                    @Override
                    public void onRewardVideoCached() {

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContentUpdateEvent event) {
    }

}
