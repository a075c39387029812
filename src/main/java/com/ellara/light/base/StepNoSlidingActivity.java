/*
 * Base activity that screens extend. It tints the status bar (skipped on notched screens), can
 * bind a sliding layout, and carries Intent extras across recreation. Background jobs go through
 * one Handler: a delayed message starts a worker thread, and a completion message returns the
 * listener's callback to the handler thread, showing and hiding a loading dialog on request. Glide
 * helpers load images either circle-cropped or resized. Other helpers set the title, action button
 * and empty-state views, and pass activity results down the fragment tree. onDestroy sets a
 * finished flag and clears the handler so late job messages are dropped, then calls free() through
 * a run-once guard.
 */
package com.ellara.light.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import app.config.AppConfig;
import app.input.AppUtils;
import com.ellara.light.R;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.NetworkUtils;
import com.ellara.light.publicutils.NotchUtils;
import com.ellara.light.publicutils.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must implement free(). Its call happens at most once, from closeOpration or
 * onDestroy, whichever comes first.
 */
public abstract class StepNoSlidingActivity extends BaseActivity {

    public static final String TAG = "StepActivity";
    /**
     * These two what values are the only cases dispatchMessage handles. A message with any other
     * what reaching the handler is ignored unless a subclass overrides dispatchMessage.
     */
    public static final int MSG_WHAT_TIMECONSUMING_PREPARED = -152;
    public static final int MSG_WHAT_TIMECONSUMING_COMPLETE = -153;
    /**
     * Holds the most recently created dialog; showLoadingDialog cancels it before replacing it, so
     * only one dialog is referenced at a time.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set to this in onCreate. Until then getActivity() returns null, so the helpers that call
     * getActivity() need onCreate to have run.
     */
    private StepNoSlidingActivity activity;
    /**
     * Set in onDestroy and checked by the handler, so messages that arrive after destruction, such
     * as a worker thread's completion post, never reach dispatchMessage.
     */
    private boolean finished = false;
    /**
     * When true, onKeyUp turns a back key release into closeOpration; subclasses change it with
     * setEnabledefault_keyevent.
     */
    private boolean defaultKeyEventEnabled = true;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. Both
     * job messages and completion callbacks run on that thread, and the job map is touched only
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops the message rather than dispatching it once the activity is finished, since
            // the listener's onComplete could touch views that are already gone.
            if (!finished) {
                StepNoSlidingActivity.this.dispatchMessage(msg);
            }
        }
    };
    /**
     * Read by translucentBar; it must be set before that call, which is why onCreate runs
     * detectNotch first.
     */
    public boolean isNotch=false;
    @Override
    protected void initData() {
        try {
            // Any exception from the manager call is logged and swallowed, so a failure here does
            // not stop the subclass.
            MainPageManager.getInstance().doGetMainTJ(this,"");
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Runs before super.onCreate so isNotch is known by the time translucentBar runs later
            // in this method.
            detectNotch();
            super.onCreate(savedInstanceState);
            PushAgent.getInstance(this).onAppStart();
            initSliding();
            // Assigned after super.onCreate, so code that super.onCreate triggers and that calls
            // getActivity() sees null.
            activity = this;
            // Merges saved state back into the Intent before initSteps, so subclasses read
            // restored values from getIntent() as if launched fresh.
            restoreIntentExtras(savedInstanceState);
            initSteps();
            // Called after initSteps, since translucentBar reads the first child of the content
            // view, which has to exist by then.
            translucentBar(R.color.bg_1F);
            try {
                // Has its own try so a failure here is logged without skipping the rest of
                // onCreate, which has already run by this point.
                MobclickAgent.setCatchUncaughtExceptions(false);
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 沉浸式标题栏
     *状态栏颜色
     */
    public void translucentBar(int color) {
        try {
            // Skipped on notched screens and below KitKat; in those cases the window keeps its
            // default status bar.
            if (!isNotch &&android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // The padding bar is the system status bar height plus 2dp; for example, a 72px
                // status bar at density 3 gives 72 + 6 = 78px.
                int statusBarHeight = getResources().getDimensionPixelSize(resourceId)+DensityUtils.dip2px(this, 2);
                View statusBarView = new View(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        statusBarHeight);
                statusBarView.setLayoutParams(lp);
                statusBarView.setBackgroundColor(getResources().getColor(color));
                ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
                // The coloured view is added to the decor view directly, so it sits behind the
                // translucent status bar instead of inside the content layout.
                decorView.addView(statusBarView);
                ViewGroup contentView = (ViewGroup)this.findViewById(android.R.id.content);
                // The first content child is made to fit system windows and clip to its padding,
                // so its content starts below the status bar. If no child exists yet, the
                // exception is caught by the second, empty catch and nothing is logged.
                contentView.getChildAt(0).setFitsSystemWindows(true);
                ((ViewGroup) contentView.getChildAt(0)).setClipToPadding(true);
            }
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        } catch (Exception e) {
        }
    }

    private void detectNotch(){
        try {
            //检测是否有刘海屏
            if(NotchUtils.hasNotchXMScreen(this)||NotchUtils.hasNotchInScreen(this)){
                // isNotch only ever moves from false to true, and an exception in either check
                // leaves it false, which keeps the status bar tinting.
                isNotch=true;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    /**
     * 启用滑动关闭时绑定滑动布局
     */
    private void initSliding() {
        // Reads slidingEnabled, which defaults to false, so a subclass must enable it before
        // onCreate reaches this call for the layout to be bound.
        if (enableSliding()) {
            SlidingLayout slidingPaneLayout = new SlidingLayout(this);
            slidingPaneLayout.bindActivity(this);
        }
    }

    /**
     * implements for enabling sliding to finish the activity
     *
     * @return
     */
    public boolean enableSliding() {
        return slidingEnabled;
    }

    public void setEnableSliding(boolean enable) {
        this.slidingEnabled = enable;
    }

    /**
     * Default false; setEnableSliding only matters when called before initSliding runs in
     * onCreate.
     */
    private boolean slidingEnabled = false;

    /**
     * 恢复保存到Extras的值
     *
     * @param savedInstanceState
     */
    private void restoreIntentExtras(final Bundle savedInstanceState) {
        // Restores only when there is saved state and the Intent already has extras. Saved keys
        // then overwrite the Intent's keys of the same name.
        if (savedInstanceState != null) {
            if (getIntent().getExtras() != null) {
                getIntent().putExtras(savedInstanceState);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies every current extra into the saved bundle, pairing with restoreIntentExtras.
        // Extras changed with putExtra during the activity's life therefore survive recreation.
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 释放所有对象
     */
    public abstract void free();

    /**
     * Resolution order: the given activity if non-null, else getActivity() if set, else the
     * application context, so the result is never null.
     */
    public Context getUseContent(Activity context) {
        if (context == null) {
            if (getActivity() != null) {
                context = getActivity();
            } else {
                context = null;
            }
        }
        return context == null ? getApplicationContext() : context;
    }

    @Override
    protected void onDestroy() {
        // Set before the handler is cleared, so a worker thread that posts completion in between
        // still has its message dropped in handleMessage.
        finished = true;
        // Passing null removes every pending message and callback, including a PREPARED message
        // still in its 300ms delay, so that job's worker thread never starts.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Runs after super.onDestroy. If closeOpration already called free(), the guard makes this
        // a no-op.
        freeOnce();
    }

    private boolean freed = false;

    private void freeOnce() {
        // The flag makes free() run at most once even though both closeOpration and onDestroy
        // reach here, and onBackPressed can reach closeOpration as well.
        if (!freed) {
            freed = true;
            free();
        }
    }

    protected void dispatchMessage(Message msg) {
        // Subclasses may override to handle their own what values, calling super to keep the job
        // messages working.
        switch (msg.what) {
            case MSG_WHAT_TIMECONSUMING_PREPARED:
                // arg1 carries the hasProgress flag as 1 or 0 and obj carries the listener, both
                // as set in addTimeConsumingListener.
                runTimeConsumingAsync((TimeConsumingListener) msg.obj, (msg.arg1 == 1));
                break;
            case MSG_WHAT_TIMECONSUMING_COMPLETE:
                onTimeConsumingComplete(msg);
                break;
        }
    }

    /**
     * 异步耗时操作
     *
     * @param timeConsumingListener
     */
    private void runTimeConsumingAsync(final TimeConsumingListener timeConsumingListener, final boolean hasProgress) {
        // Keyed and registered on the handler thread, so the map is only touched there.
        final Long key = ++timeConsumingKey;
        // The key, not the listener, travels in the completion message, so the listener is found
        // again by lookup and can be removed after it runs.
        timeConsumingListeners.put(key, timeConsumingListener);
        Runnable rTimeConsumingAsync = new Runnable() {

            @Override
            public void run() {
                // A failure is logged and completion is still posted, so a shown loading dialog
                // closes.
                try {
                    timeConsumingListener.timeConsumingOpration();
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                // 完成后发送
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_TIMECONSUMING_COMPLETE;
                msg.obj = key;
                msg.arg1 = hasProgress ? 1 : 0;
                // Posts from the worker thread to the handler, so onComplete runs on the handler's
                // looper thread, not on this worker.
                handler.sendMessage(msg);
            }
        };
        // 不开第三方异步
        Thread t = new Thread(rTimeConsumingAsync);
        // Each job gets its own plain Thread; there is no pool or cap, so many calls start many
        // threads at once.
        t.start();
    }

    /**
     * 显示加载中
     */
    protected void showLoading(final String strMsg) {
        // Compares the calling thread id with getUIThreadId(); off that thread, the dialog work is
        // handed to post() rather than touching views directly.
        if (android.os.Process.myTid() == getUIThreadId()) {
            showLoadingDialog(strMsg);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(strMsg);
                }
            });
        }
    }

    private void showLoadingDialog(String strMsg) {
        LoadingDialog.DialogType dT = LoadingDialog.DialogType.NO_CLOSE_TXT;
        // An empty or null message selects NO_CLOSE_TXT; any non-empty text selects NO_CLOSE.
        if (strMsg != null && strMsg.length() > 0) {
            dT = LoadingDialog.DialogType.NO_CLOSE;
        }
        // Any dialog still showing is cancelled before the field is replaced.
        cancelLoadingDialog();
        // Built on getActivity(), so this needs onCreate to have set the activity field.
        loadingDialog = (LoadingDialog) LoadingDialog.getDector(getActivity(), dT,
                strMsg, null);
        loadingDialog.show();
    }

    /**
     * 隐藏加载中
     */
    protected void dismissLoading() {
        if (android.os.Process.myTid() == getUIThreadId()) {
            cancelLoadingDialog();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    cancelLoadingDialog();
                }
            });
        }
    }

    private void cancelLoadingDialog() {
        try {
            // Cancels only a dialog that is still showing; a null field or one already closed is
            // left alone, and any exception from cancel is logged.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 耗时操作完成并通知刷新UI
     *
     * @param msg
     */
    private void onTimeConsumingComplete(Message msg) {
        // The key boxed in runTimeConsumingAsync is looked up here. The map only holds keys that
        // were put there on this same thread.
        Long k = (Long) msg.obj;
        TimeConsumingListener timeConsumingListener = timeConsumingListeners
                .get(k);
        // A missing entry means the key was already handled or never registered, and the message
        // is ignored.
        if (timeConsumingListener != null) {
            timeConsumingListener.onComplete();
            // The loading dialog is hidden after onComplete returns, so onComplete can still
            // update views while it is showing.
            boolean hasProgress = (msg.arg1 == 1);
            if (hasProgress) {
                dismissLoading();
            }
            // Removing the entry keeps the map from growing. Jobs whose completion is dropped
            // after destruction stay in the map.
            timeConsumingListeners.remove(k);
        }
    }

    /**
     * Written and read only from dispatchMessage and its callees, all on the handler thread, so a
     * plain HashMap is used.
     */
    private Map<Long, TimeConsumingListener> timeConsumingListeners = new HashMap<Long, TimeConsumingListener>();

    /**
     * Pre-incremented before each use, so the first key is 1 and keys stay distinct within this
     * activity instance.
     */
    private long timeConsumingKey = 0;

    /**
     * 带加载方法的线程处理和接口回调
     *
     * @param timeConsumingListener
     * @param text
     * @param hasProgress
     */
    public void addTimeConsumingListener(
            TimeConsumingListener timeConsumingListener, String text,
            boolean hasProgress) {
        // The dialog is shown right away while the job itself starts 300ms later. With hasProgress
        // false, no dialog is shown or dismissed.
        if (hasProgress) {
            showLoading(text);
        }
        Message mg = Message.obtain();
        mg.what = MSG_WHAT_TIMECONSUMING_PREPARED;
        mg.obj = timeConsumingListener;
        mg.arg1 = hasProgress ? 1 : 0;
        // The 300ms delay lets the caller return before the job starts; onDestroy's
        // removeCallbacksAndMessages within that window cancels the job.
        handler.sendMessageDelayed(mg, 300);
    }

    /**
     * 无提示信息方法的线程处理和接口回调
     *
     * @param timeConsumingListener
     * @param hasProgress
     */
    public void addTimeConsumingListener(
            TimeConsumingListener timeConsumingListener, boolean hasProgress) {
        // Null text makes showLoadingDialog choose the NO_CLOSE_TXT dialog type.
        addTimeConsumingListener(timeConsumingListener, null, hasProgress);
    }

    /**
     * 单一线程处理和接口回调
     *
     * @param timeConsumingListener
     */
    public void addTimeConsumingListener(
            TimeConsumingListener timeConsumingListener) {
        // Runs the job with no loading dialog.
        addTimeConsumingListener(timeConsumingListener, false);
    }

    /**
     * 耗时线程和耗时线程结束后回调监听
     *
     */
    public interface TimeConsumingListener {
        /**
         * Runs on a new worker thread; an exception from it is logged, and onComplete is still
         * called.
         */
        public void timeConsumingOpration();

        /**
         * Called on the handler's thread after the job, and only if the activity is not finished
         * by then.
         */
        public void onComplete();
    }

    /**
     * Returns null when the layout has no action_all view; callers must check before use.
     */
    public TextView showActionButton() {
        TextView btnAction = (TextView) findViewById(R.id.action_all);
        if (btnAction != null) {
            btnAction.setVisibility(View.VISIBLE);
        }
        return btnAction;
    }

    public TextView showActionButton(int resId) {
        TextView btnAction = (TextView) findViewById(R.id.action_all);
        if (btnAction != null) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(getActivity().getString(resId));
        }
        return btnAction;
    }

    /**
     * 显示顶部右边为搜索按钮
     *
     * @return
     */
    public TextView showActionButtonToSearch() {
        // Only swaps the background to the search icon and does not change visibility, so call
        // showActionButton as well if the view starts hidden.
        TextView btnAction = (TextView) findViewById(R.id.action_all);
        if (btnAction != null) {
            btnAction.setBackgroundResource(R.drawable.icon_search);
        }
        return btnAction;
    }

    /**
     * 操作按钮点击事件，子类可重写
     *
     * @param view
     */
    public void onAction(View view) {
    }

    public void hideBack() {
        View view = findViewById(R.id.back);
        if (view != null) {
            // INVISIBLE keeps the back view's space in the layout, so the title does not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取当前Activity
     *
     * @return
     */
    public StepNoSlidingActivity getActivity() {
        return activity;
    }

    /**
     * 点击返回
     *
     * @param view
     */
    public void onBack(View view) {
        // Same path as the back key, so a back view wired to onBack frees resources and finishes
        // the activity.
        closeOpration();
    }

    /**
     * 设置title
     *
     * @param text
     */
    public void setTitle(String text) {
        try {
            TextView title = (TextView) findViewById(R.id.title);
            if (title != null) {
                title.setText(text);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void setTitle(String text, int texts) {
        try {
            TextView title = (TextView) findViewById(R.id.title);
            if (title != null) {
                title.setText(text);
                title.setTextSize(texts);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 设置title
     *
     * @param resId
     */
    @Override
    public void setTitle(int resId) {

        // Unlike the String overloads, this one has no try, so an exception from getString or
        // setText reaches the caller.
        TextView title = (TextView) findViewById(R.id.title);
        if (title != null) {
            title.setText(getActivity().getString(resId));
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // super already finishes the activity. closeOpration then calls finish() again; free()
            // runs only once.
            super.onBackPressed();
            // Runs after super.onBackPressed, before closeOpration; all three are inside one try,
            // so an exception in any one skips the steps after it.
            addBgTwo(false);
            closeOpration();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 点击关闭按钮的操作
     */
    public void closeOpration() {
        // free() runs through the guard before finish(), so resources are released even if
        // onDestroy comes much later.
        freeOnce();
        getActivity().finish();
    }

    /**
     * 处理返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only on the key release, not the press. Returning true consumes it, so
        // super.onKeyUp does not run for the back key while the default is enabled.
        if (keyCode == KeyEvent.KEYCODE_BACK && defaultKeyEventEnabled) {
            closeOpration();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume() before super - " + getClass().getSimpleName());
        super.onResume();
        // Analytics session tracking only runs in release builds, and onPause mirrors this check
        // so calls stay paired.
        if (AppConfig.RELEASE) {
            MobclickAgent.onResume(this);
        }
        Log.d(TAG, "onResume() - " + getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConfig.RELEASE) {
            MobclickAgent.onPause(this);
        }
        Log.d(TAG, "onPause() - " + getClass().getSimpleName());
    }

    /**
     * 是否启用默认按键事件
     *
     * @return
     */
    public boolean isEnabledefault_keyevent() {
        return defaultKeyEventEnabled;
    }

    /**
     * 设置是否启用默认按键事件
     *
     * @param enabledefault_keyevent
     */
    public void setEnabledefault_keyevent(boolean enabledefault_keyevent) {
        this.defaultKeyEventEnabled = enabledefault_keyevent;
    }

    /**
     * Activity是否结束了释放资源
     *
     * @return
     */
    public boolean isFinished() {
        return finished;
    }


    /**
     * Default corner value for the short getBitmap overload; any value above 0 selects the
     * circle-crop branch.
     */
    public int IMG_CIRCULAR_BEAD = 20;


    public void getBitmap(ImageView img, String path, int width, int height) {
        // Passes IMG_CIRCULAR_BEAD, so with its default of 20 the image is circle-cropped, and
        // width and height end up unused by that branch.
        getBitmap(img, path, IMG_CIRCULAR_BEAD, width, height);
    }

    /**
     * 加载远程图片
     *
     * @param img  加载控件
     * @param path 路径
     * @param c    圆角半径 =0说明用通用配置
     */
    public void getBitmap(ImageView img, String path, int c, int width, int height) {
        // Passes ic_launcher for both drawables; the seven-argument overload's branches set their
        // own drawables from fixed resources instead.
        getBitmap(img, path, c, R.drawable.ic_launcher, R.drawable.ic_launcher, width, height);
    }

    public void getBitmapTwo(ImageView img, String path) {
        try {
            // Fit-center without a size override and without placeholder or error drawables,
            // decoded as RGB_565 to halve memory per pixel compared with ARGB_8888.
            RequestOptions options =
                    new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .fitCenter()

                            .skipMemoryCache(shouldSkipMemoryCache())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(img, path, options);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            clearGlide();
        }
    }

    private boolean shouldSkipMemoryCache() {
        return false;
    }
    /**
     * 加载远程图片
     *
     * @param img     加载控件
     * @param path    路径
     * @param c       圆角半径 =0说明用通用配置
     */
    public void getBitmap(ImageView img, String path, int c, int defRes, int loading,int width,int height) {
        try {
            // The branch is chosen by c alone: c = 20 gives a circle crop with the default head
            // image as placeholder and error; c = 0 gives a fit-center image resized to width ×
            // height with bg_loading on error.
            if (c > 0) {
                //圆形裁剪
                RequestOptions options = (RequestOptions) new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()

                        .circleCrop()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(img, path, options);
            } else {
                // override(width, height) makes Glide decode to that size; a width and height of
                // 300 and 200 decodes into at most 300×200 while keeping aspect ratio through
                // fitCenter.
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(width, height)
                                .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(img, path, options);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            clearGlide();
        }
    }

    /**
     * 正常显示
     * @param img
     * @param path
     * @param options
     */
    public void getBitmap(final ImageView img, final String path, RequestOptions options  ) {
        try {

            // If the helper returns a model, Glide loads it; a null result falls back to loading
            // the raw path string.
            Object glideUrl = AppUtils.buildGlideUrl(path);
            GlideHelper.with(getActivity())
                    .asDrawable()
                    .load(glideUrl==null?path:glideUrl)
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            AppUiHelper.setFabricEvent(path, e);
                            // Returning false lets Glide go on with its normal failure handling,
                            // such as showing the error drawable, after the failure is reported.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the resource on the ImageView and
                            // play the transition itself.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(img);
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it needs this separate catch; clearGlide
            // runs and the load is abandoned.
            clearGlide();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }


    }

    /**
     * 拿到结果返回到对应的Fragment
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Only top-level fragments are iterated here; their children are reached through the
            // recursive dispatch.
            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                Fragment fragment = fragmentManager.getFragments().get(i);
                if (fragment == null) {
                    Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
                } else {
                    // 递归调用，对所有的子Fragment生效
                    dispatchActivityResultToFragment(fragment, requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }

    /**
     * 递归调用，对所有的子Fragment生效
     *
     * @param fragment
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void dispatchActivityResultToFragment(Fragment fragment, int requestCode, int resultCode, Intent data) {
        try {
            // Each fragment gets the result before its children, depth first. Every fragment in
            // the tree sees it, not only the one that started the request.
            fragment.onActivityResult(requestCode, resultCode, data);
            // A failure in one fragment is logged inside its own try, so its siblings still
            // receive the result.
            List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
            if (childFragments != null) {
                for (Fragment childFragment : childFragments) {
                    if (childFragment != null) {
                        dispatchActivityResultToFragment(childFragment, requestCode, resultCode, data);
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        
    }

    /**
     * 是否有网络
     */

    public boolean isHasNet() {
        // Starts true, so an exception while reading the network type leaves the result true; the
        // isHasNet(Activity) overload starts false and does the reverse.
        boolean strMsg = true;
        try {
            // Uses getActivity(), so this overload needs onCreate to have run first.
            if (NetworkUtils.getNetworkTypeName(getActivity()) == "none") {
                strMsg = false;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return strMsg;
    }

    public void showMsg(String strMsg) {
        if (TextUtils.isEmpty(strMsg)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT).show();
    }


    /**
     * 提取id
     *
     * @param keys
     * @return
     */
    public int getNameFromUrl(String keys) {
        int k = 0;
        // Removes every ".jpeg" occurrence before splitting, so "img/42.jpeg" becomes "img/42" and
        // yields 42. A null argument throws before the try.
        keys = keys.replace(".jpeg", "");
        // String.split drops trailing empty strings, so "img/42/" also yields 42; a segment that
        // is not a number leaves k at 0.
        String[] urls = keys.split("/");
        String id = "";
        if (urls != null && urls.length > 0) {
            id = urls[urls.length - 1].toString();
        }
        try {
            // Any parse failure, including an empty id, is logged and 0 is returned, so 0 cannot
            // be told apart from a real id of 0.
            k = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            AppUiHelper.getException(e);
        }

        return k;
    }


    public boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // True when the visible frame ends above the decor bottom by more than the navigation bar
        // height. For example, a decor height of 1920 with a visible bottom of 1100 gives true.
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // If the platform has no navigation_bar_height resource, navHeight is 0 and any gap under
        // the visible frame counts as the keyboard showing.
        int navHeight = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
        return screenHeight - rect.bottom > navHeight;
    }

    public void setEmpty(int size) {
        try {
            View drawLayout = generateFindViewById(R.id.layout_empty);
            TextView tv_empty_title = (TextView) generateFindViewById(R.id.tv_empty_title);
            ImageView iv_empty = (ImageView) generateFindViewById(R.id.iv_empty);
            if (drawLayout != null) {
                // A positive size hides the empty layout; zero or a negative size shows it.
                if (size > 0) {
                    drawLayout.setVisibility(View.GONE);
                } else {
                    drawLayout.setVisibility(View.VISIBLE);
                }
                if (tv_empty_title != null) {
                    // The message and icon are set from network state whether or not the empty
                    // layout is visible.
                    if (isHasNet(getActivity())) {
                        tv_empty_title.setText("这里还没有内容哦");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        tv_empty_title.setText("网络出错啦！");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }


    }


    public void setEmptys(boolean isHas) {

        try {
            View drawLayout = generateFindViewById(R.id.layout_empty);
            TextView tv_empty_title = (TextView) generateFindViewById(R.id.tv_empty_title);
            ImageView iv_empty = (ImageView) generateFindViewById(R.id.iv_empty);
            RelativeLayout rl_all_empty_show = (RelativeLayout) generateFindViewById(R.id.rl_all_empty_show);
            if (drawLayout != null) {
                // Note the opposite sense to setEmpty: isHas true shows the empty layout and false
                // hides it.
                if (!isHas) {
                    drawLayout.setVisibility(View.GONE);
                } else {
                    drawLayout.setVisibility(View.VISIBLE);
                }
                if (tv_empty_title != null) {
                    if (isHasNet(getActivity())) {
                        tv_empty_title.setText("点击刷新数据");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        tv_empty_title.setText("网络出错啦！");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }

                if (rl_all_empty_show != null) {
                    // A new listener replaces any earlier one on each call, so repeated calls do
                    // not stack handlers; taps go to the overridable setEmptyClick hook.
                    rl_all_empty_show.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setEmptyClick();
                        }
                    });
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Hook for tapping the empty area that setEmptys wires up; it does nothing unless a subclass
     * overrides it.
     */
    public void setEmptyClick() {

    }

    public void noHasMore(RefreshLayout refreshLayout, boolean isHas) {
        if (refreshLayout != null) {
            if (isHas) {
                // Passes isHas straight to setNoMoreData: true marks the list as having no more
                // data, false reopens loading more.
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        }

    }


    public boolean isHasNet(Activity activity) {
        // Starts false, so it reports a connection only when the type name lookup succeeds and
        // differs from "none".
        boolean strMsg = false;
        try {
            if (NetworkUtils.getNetworkTypeName(activity) != "none") {
                strMsg = true;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return strMsg;
    }

}
