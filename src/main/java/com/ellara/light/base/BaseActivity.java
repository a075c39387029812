/*
 * Gives every page a common setup: onCreate first lets the subclass turn flags off in noShiPei(),
 * then locks portrait and sends the MainPageManager tracking call unless turned off, and every
 * onResume adds or removes the night overlay from the saved mode. shiPei and postTime are read
 * only in onCreate, so changing them later has no effect on that page. The rest are shared helpers
 * for the overlay, font scale, dp conversion, colours and loading-dialog aliases that all end in
 * showLoading or dismissLoading.
 */
package com.ellara.light.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.ellara.light.R;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

/**
 * Parent of the step activities. The subclasses name their setup steps in many ways; initSteps()
 * runs each name once, in the order layout, views, data, listeners, others. Messages sent to
 * getDefaultHandler() go to the subclass's message hook.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Thread id of the thread that ran onCreate, the main thread; callers can compare it with
     * Process.myTid() to know where they run.
     */
    private int uiThreadId;
    /**
     * 是否锁定竖屏，noShiPei()里可以关掉
     */
    private boolean shiPei = true;
    /**
     * 是否发送页面埋点，setNoPostTime(false)的页面不发
     */
    private boolean postTime = true;
    /**
     * 是否跟随夜间模式加遮罩，弹窗类页面setAddBg(false)
     */
    private boolean addBg = true;
    /**
     * The overlay currently on the decor view, or null when none is shown; addBgTwo relies on this
     * to never add a second one.
     */
    private View nightView;

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it binds to
     * the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message goes to all nine hooks in this fixed order; each is empty here, so a
            // subclass overrides only the one it uses.
            BaseActivity.this.handleMessage(msg);
            handleMessage2(msg);
            handleMessage3(msg);
            onMessage(msg);
            onHandleMessage(msg);
            processMessage(msg);
            handleStepMessage(msg);
            handleUiMessage(msg);
            onStepMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiThreadId = android.os.Process.myTid();
        // Runs before the flags are read, which makes this the last point where a subclass can
        // turn off the portrait lock or the tracking call.
        noShiPei();
        if (shiPei) {
            // A failure only skips the lock; it is logged and the page still opens.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
        if (postTime) {
            try {
                // Sent once per onCreate, so a page that is recreated sends it again.
                MainPageManager.getInstance().doGetMainTJ(this, "");
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so a mode switched on another screen takes effect when the
        // user comes back here.
        if (addBg) {
            setETBg();
        }
    }

    /**
     * 按顺序执行子类的初始化方法
     */
    protected void initSteps() {
        // BaseActivity.onCreate never calls this; a subclass must call it itself, after setting up
        // what the hooks need, or none of them run.
        initLayout();
        setupLayout();
        initContentView();
        setContentLayout();
        setLayout();
        setupContent();
        initWindow();
        initInflater();
        resetFirstResume();
        onSetContentView();
        initView();
        initViews();
        findViews();
        initListView();
        bindViews();
        onReady();
        onFindViews();
        initData();
        initData2();
        initData3();
        loadData();
        readIntentExtras();
        recordUmengLaunch();
        onInitData();
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        bindClickListeners();
        setClickListeners();
        bindTabListener();
        onBindListeners();
        initOther();
        initOthers();
        initEvent();
        afterInit();
        handlePushIntent();
    }

    protected void initLayout() {
    }

    protected void setupLayout() {
    }

    protected void initContentView() {
    }

    protected void setContentLayout() {
    }

    protected void setLayout() {
    }

    protected void setupContent() {
    }

    protected void initWindow() {
    }

    protected void initInflater() {
    }

    protected void resetFirstResume() {
    }

    protected void onSetContentView() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void findViews() {
    }

    protected void initListView() {
    }

    protected void bindViews() {
    }

    protected void onReady() {
    }

    protected void onFindViews() {
    }

    protected void initData() {
    }

    protected void initData2() {
    }

    protected void initData3() {
    }

    protected void loadData() {
    }

    protected void readIntentExtras() {
    }

    protected void recordUmengLaunch() {
    }

    protected void onInitData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void bindClickListeners() {
    }

    protected void setClickListeners() {
    }

    protected void bindTabListener() {
    }

    protected void onBindListeners() {
    }

    protected void initOther() {
    }

    protected void initOthers() {
    }

    protected void initEvent() {
    }

    protected void afterInit() {
    }

    protected void handlePushIntent() {
    }

    protected void handleMessage(Message msg) {
    }

    protected void handleMessage2(Message msg) {
    }

    protected void handleMessage3(Message msg) {
    }

    protected void onMessage(Message msg) {
    }

    protected void onHandleMessage(Message msg) {
    }

    protected void processMessage(Message msg) {
    }

    protected void handleStepMessage(Message msg) {
    }

    protected void handleUiMessage(Message msg) {
    }

    protected void onStepMessage(Message msg) {
    }

    public Handler getDefaultHandler() {
        return handler;
    }

    public int getUIThreadId() {
        return uiThreadId;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the result,
     * not here.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T generateFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * 不锁竖屏的页面在这里调用setShiPei(false)
     */
    public void noShiPei() {
    }

    /**
     * Only counts when called inside noShiPei() or earlier, since onCreate reads the flag right
     * after it.
     */
    public void setShiPei(boolean shiPei) {
        this.shiPei = shiPei;
    }

    /**
     * Takes the new value of postTime itself, not its negation: false turns the tracking call off.
     */
    public void setNoPostTime(boolean postTime) {
        this.postTime = postTime;
    }

    /**
     * Turning it off also removes an overlay already shown; turning it on adds nothing until the
     * next onResume.
     */
    public void setAddBg(boolean addBg) {
        this.addBg = addBg;
        if (!addBg) {
            addBgTwo(false);
        }
    }

    /**
     * 底部有操作栏的页面，系统导航栏用白色接上
     */
    public void setBottomActivity(boolean bottom) {
        // setNavigationBarColor exists only from API 21, hence the version check; passing false
        // leaves the bar as it is rather than resetting it.
        if (bottom && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    /**
     * 按保存的白天黑夜模式加或去掉遮罩
     */
    public void setETBg() {
        try {
            // When isNightOrDay(false, null) is true the overlay is removed, otherwise it is
            // added.
            addBgTwo(!AppUiHelper.isNightOrDay(false, null));
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void addBgStatus() {
        setETBg();
    }

    /**
     * 布局里的rl_save_bg在夜间显示
     */
    public void setBg() {
        try {
            RelativeLayout saveBg = (RelativeLayout) findViewById(R.id.rl_save_bg);
            if (saveBg != null) {
                // Shown exactly when isNightOrDay(false, null) is false, the same case in which
                // setETBg adds the overlay.
                saveBg.setVisibility(AppUiHelper.isNightOrDay(false, null) ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 夜间模式遮罩
     */
    public void addBg(boolean isNight) {
        addBgTwo(isNight);
    }

    public void addBgTwo(boolean isNight) {
        try {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // Adds at most one overlay: a second night call finds nightView set and does nothing,
            // and a day call with none shown is also a no-op.
            if (isNight && nightView == null) {
                nightView = new View(this);
                // Black at alpha 120 of 255, about 47% opacity, darkening everything beneath it.
                nightView.setBackgroundColor(Color.argb(120, 0, 0, 0));
                // Added last, so it draws above the content; a plain View is not clickable, so
                // touches fall through to the views underneath.
                decorView.addView(nightView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (!isNight && nightView != null) {
                decorView.removeView(nightView);
                nightView = null;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 字体大小不跟随系统设置
     */
    public void setSP() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Only updates when the scale differs, e.g. a system scale of 1.3 is forced back to 1 so
        // sp sizes render like dp.
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    public int getColors(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public int dip2px(float dp) {
        return DensityUtils.dip2px(this, dp);
    }

    public int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    /**
     * Null-safe, so callers can pass a view that the current layout may not contain.
     */
    public void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Empty here; a subclass supplies the dialog, and every show alias in this class ends up here.
     */
    protected void showLoading(String msg) {
    }

    /**
     * 两个父类各写了一个：StepNoSlidingActivity写dismissLoading，StepNoSetBarTwoBgActivity写hideLoading
     */
    protected void dismissLoading() {
        hideLoading();
    }

    /**
     * Calls dismissLoading, which calls back here, so a subclass must override one of the two to
     * end the chain.
     */
    protected void hideLoading() {
        dismissLoading();
    }

    protected void showProgress(String msg) {
        showLoading(msg);
    }

    protected void dismissProgress() {
        dismissLoading();
    }

    protected void showLoadDialog(String msg) {
        showLoading(msg);
    }

    protected void dismissLoadDialog() {
        dismissLoading();
    }

    protected void hideLoadingDialog() {
        dismissLoading();
    }

    public void showOprationDialog(String msg) {
        showLoading(msg);
    }

    public void dismissOprationDialog() {
        dismissLoading();
    }

    /**
     * 清除glide
     */
    public void clearGlide() {
        try {
            // Frees Glide's memory cache only; images on disk stay cached.
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
}
