/*
 * A base activity that subclasses extend to get shared title-bar helpers, a loading dialog, image
 * loading through Glide, and a background-task mechanism. The task mechanism works in steps:
 * addTimeConsumingListener posts a prepared message after a delay; the handler starts a worker
 * thread; the worker registers its listener under its own thread id and runs the operation; a
 * completion message then brings that id back so onComplete runs on the handler's thread. onCreate
 * stores activityRef, which getActivity returns to most helpers. Teardown routes through
 * closeOpration and onDestroy, and both call the subclass's free().
 */
package com.ellara.light.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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
import com.ellara.light.publicutils.LoadingDialog;
import com.ellara.light.publicutils.NetworkUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StepNoSetBarTwoBgActivity extends BaseActivity {
	private LoadingDialog loadingDialog;
	public static final String TAG = "StepActivity";
	/**
	 * Stays null until onCreate assigns it, so helpers that call getActivity() before then receive
	 * null.
	 */
	private StepNoSetBarTwoBgActivity activityRef = null;

	/**
	 * Set at the start of onDestroy, before super runs, so isFinished() is already true while
	 * teardown and free() execute.
	 */
	private boolean finished = false;

	public static final int MSG_WHAT_TIMECONSUMING_PREPARED = -0x98;
	public static final int MSG_WHAT_TIMECONSUMING_COMPLETE = -0x99;

	private boolean enableDefaultKeyEvent = true;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity.
	 * Completion callbacks therefore run on that thread rather than on the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			StepNoSetBarTwoBgActivity.this.dispatchMessage(msg);
		}
	};


	/**
	 * Any exception from the main-page request is passed to AppUiHelper.getException, so initData
	 * never propagates a failure to its caller.
	 */
	@Override
	protected void initData() {
		try{
			try{
				MainPageManager.getInstance().doGetMainTJ(this, "");
			}catch (Exception e){
				AppUiHelper.getException(e);
			}
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}

	/**
	 * Each showActionButton variant looks up R.id.action_all and returns null when the current
	 * layout lacks that view, so callers must null-check the result.
	 */
	public TextView showActionButton(){
		TextView actionText = (TextView) findViewById(R.id.action_all);
		if (actionText != null) {
			actionText.setVisibility(View.VISIBLE);
		}
		return actionText;
	}

	public TextView showActionButton(String text) {
		TextView actionText = (TextView) findViewById(R.id.action_all);
		if (actionText != null) {
			actionText.setVisibility(View.VISIBLE);
			actionText.setText(text);
		}
		return actionText;
	}

	public TextView showActionButton(int textResId) {
		TextView actionText = (TextView) findViewById(R.id.action_all);
		if (actionText != null) {
			actionText.setVisibility(View.VISIBLE);
			actionText.setText(getActivity().getString(textResId));
		}
		return actionText;
	}
	/**
	 * Only the background changes; visibility is left as it was, so the button stays hidden unless
	 * a showActionButton variant has already made it visible.
	 */
	public TextView showActionButtonToSearch() {
		TextView actionText = (TextView) findViewById(R.id.action_all);
		if (actionText != null) {
			actionText.setBackgroundResource(R.drawable.icon_search);
		}
		return actionText;
	}
	public void hideBack() {
		View view = findViewById(R.id.back);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}
	public StepNoSetBarTwoBgActivity getActivity() {
		return activityRef;
	}

	/**
	 * activityRef is assigned after the sliding layout is bound and before extras are restored and
	 * initSteps runs, so those later steps can rely on getActivity().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			PushAgent.getInstance(this).onAppStart();//推送统计
			bindSlidingLayout();
			activityRef = this;
			restoreIntentExtras(savedInstanceState);
			initSteps();
			MobclickAgent.setCatchUncaughtExceptions(false);

		}catch (Exception e) {
			AppUiHelper.getException(e);
		}catch (OutOfMemoryError e){
			clearGlide();
			closeOpration();
		}
	}

	private void bindSlidingLayout() {
		if (enableSliding()) {
			SlidingLayout slider = new SlidingLayout(this);
			slider.bindActivity(this);
		}
	}

	/**
	 * Saved state is merged back into the intent only when the intent already carries extras,
	 * which mirrors what onSaveInstanceState stored.
	 */
	private void restoreIntentExtras(Bundle savedInstanceState) {
		if (savedInstanceState != null && getIntent().getExtras() != null)
			getIntent().putExtras(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (getIntent().getExtras() != null)
			outState.putAll(getIntent().getExtras());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Falls back from the argument to activityRef, then to the application context, so it returns
	 * a non-null context even before onCreate.
	 */
	public Context getUseContent(Activity activity) {
		if (activity == null) {
			if (getActivity() != null) {
				activity = getActivity();
			}
		}
		if (activity == null) {
			return getApplicationContext();
		} else {
			return activity;
		}
	}

	public abstract void free();

	@Override
	protected void onDestroy() {
		finished = true;
		super.onDestroy();
		free();
	}

	/**
	 * Protected so subclasses can extend it. Codes other than the two task codes fall through and
	 * are ignored here.
	 */
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
			case MSG_WHAT_TIMECONSUMING_COMPLETE:
				handleTimeConsumingComplete(msg); // 处理加载任务
				break;
			case MSG_WHAT_TIMECONSUMING_PREPARED:
				final TimeConsumingListener listener = (TimeConsumingListener) msg.obj;
				final boolean hasProgress = (msg.arg1 == 1);
				runTimeConsuming(listener, hasProgress); // 开始加载任务
				break;
		}
	}

	private void runTimeConsuming(
			final TimeConsumingListener timeConsumingListener,
			final boolean hasProgress) {
		Runnable runnable = new Runnable() {
			public void run() {
				// The worker thread's id keys the listener, and the completion message
				// carries the same key back to find it.
				Long threadId = Long.valueOf(Thread.currentThread().getId());
				StepNoSetBarTwoBgActivity.this.timeConsumingListeners.put(
						threadId, timeConsumingListener);
				// Runs on the worker thread. If it throws, no completion message is sent, so
				// onComplete is not called and the map entry and any loading dialog remain.
				timeConsumingListener.timeConsumingOpration();
				Message msg = Message.obtain();
				msg.what = MSG_WHAT_TIMECONSUMING_COMPLETE;
				msg.obj = threadId;
				msg.arg1 = (hasProgress ? 1 : 0);

				StepNoSetBarTwoBgActivity.this.handler.sendMessage(msg);
			}
		};
		// Each task gets its own new thread. This keeps the thread-id keys distinct while tasks
		// run concurrently.
		new Thread(runnable).start();
	}

	/**
	 * getUIThreadId decides whether the dialog can be shown directly. Otherwise the call is posted
	 * so the dialog is created on the UI thread.
	 */
	protected void showLoading(final String content) {
		int tid = android.os.Process.myTid();
		if (tid == getUIThreadId())
			showLoadingDialog(content);
		else {
			post(new Runnable() {
				public void run() {
					StepNoSetBarTwoBgActivity.this.showLoadingDialog(content);
				}
			});
		}
	}

	private void showLoadingDialog(String content) {
		LoadingDialog.DialogType dialogType = LoadingDialog.DialogType.NO_CLOSE_TXT;
		// A null or empty string selects NO_CLOSE_TXT, and any text selects NO_CLOSE. For example,
		// "Loading" gives NO_CLOSE.
		if ((content != null) && (content.length() > 0)) {
			dialogType = LoadingDialog.DialogType.NO_CLOSE;
		}
		// Each call replaces loadingDialog, so hideLoading only dismisses the most recently shown
		// dialog.
		loadingDialog = LoadingDialog.getDector(getActivity(), dialogType,
				content, null);
		loadingDialog.show();
	}

	protected void hideLoading() {
		int tid = android.os.Process.myTid();
		if (tid == getUIThreadId()) {
			dismissLoadingDialog();
		} else
			post(new Runnable() {
				public void run() {
					dismissLoadingDialog();
				}
			});
	}

	private void dismissLoadingDialog() {
		try {
			if ((loadingDialog != null) && (loadingDialog.isShowing()))
				loadingDialog.cancel();
		} catch (Exception exception) {
			AppUiHelper.getException(exception);
		}
	}

	/**
	 * Synchronized because worker threads insert entries while the handler's thread reads and
	 * removes them.
	 */
	private Map<Long, TimeConsumingListener> timeConsumingListeners = Collections.synchronizedMap(new HashMap<Long, TimeConsumingListener>());

	public abstract interface TimeConsumingListener {
		public abstract void timeConsumingOpration();

		public abstract void onComplete();
	}

	private void handleTimeConsumingComplete(Message msg) {
		Long threadId = (Long) msg.obj;
		TimeConsumingListener timeConsumingListener = this.timeConsumingListeners.get(threadId);
		if (timeConsumingListener != null) {
			timeConsumingListener.onComplete();
			if (msg.arg1 == 1)
				hideLoading();
			// Removal happens only after onComplete. A completion message whose id is not in the
			// map is ignored, and hideLoading is skipped in that case.
			this.timeConsumingListeners.remove(threadId);
		}
	}

	public void onBack(View view) {
		closeOpration();
	}

	public void onAction(View view) {
	}

	public void onSliding(View view) {
	}

	public void setTitle(String title) {
		try{
			TextView textView = (TextView) findViewById(R.id.title);
			if (textView != null) {
				textView.setText(title);
			}
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}

	/**
	 * Uses getActivity(), so unlike setTitle(String) it needs onCreate to have run and has no
	 * exception guard.
	 */
	@Override
	public void setTitle(int resId) {
		TextView textView = (TextView) findViewById(R.id.title);
		if (textView != null) {
			textView.setText(getActivity().getString(resId));
		}
	}

	/**
	 * addBgTwo(false) and closeOpration run after the superclass handling. If any step throws, the
	 * remaining steps are skipped and the exception is only reported.
	 */
	@Override
	public void onBackPressed() {
		try{
			super.onBackPressed();
			addBgTwo(false);
			closeOpration();
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}

	/**
	 * free() runs here and again from onDestroy once finish() completes, so subclass
	 * implementations must tolerate being called twice.
	 */
	public void closeOpration() {
		free();
		getActivity().finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 4 is the back key code. When enableDefaultKeyEvent is false, back falls through to the
		// superclass instead of closing.
		if ((keyCode == 4) && (this.enableDefaultKeyEvent)) {
			closeOpration();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume() before super - " + getClass().getSimpleName());
		super.onResume();
		// Umeng session tracking in onResume and onPause runs only in release builds.
		if (AppConfig.RELEASE)
			MobclickAgent.onResume(this);
		Log.d(TAG, "onResume() - " + getClass().getSimpleName());

	}

	@Override
	public void onPause() {
		try{
			super.onPause();
			if (AppConfig.RELEASE)
				MobclickAgent.onPause(this);
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}

	public boolean isEnabledefault_keyevent() {
		return this.enableDefaultKeyEvent;
	}

	public void setEnabledefault_keyevent(boolean enabledefault_keyevent) {
		this.enableDefaultKeyEvent = enabledefault_keyevent;
	}

	/**
	 * When hasProgress is true, the dialog is shown immediately, but the task starts only after
	 * the 300 ms delayed message is handled. arg1 carries the flag so the completion step knows
	 * whether to hide the dialog.
	 */
	public void addTimeConsumingListener(
			TimeConsumingListener timeConsumingListener, String content,
			boolean hasProgress) {
		if (hasProgress) {
			showLoading(content);
		}

		Message msg = Message.obtain();
		msg.what = MSG_WHAT_TIMECONSUMING_PREPARED;
		msg.obj = timeConsumingListener;
		msg.arg1 = (hasProgress ? 1 : 0);

		this.handler.sendMessageDelayed(msg, 300L);
	}

	public void addTimeConsumingListener(
			TimeConsumingListener timeConsumingListener, boolean hasProgress) {
		addTimeConsumingListener(timeConsumingListener, null, hasProgress);
	}

	public void addTimeConsumingListener(
			TimeConsumingListener timeConsumingListener) {
		addTimeConsumingListener(timeConsumingListener, false);
	}

	public boolean isFinished() {
		return finished;
	}
	/**
	 * Default corner radius in dp used by the two-argument getBitmap. The overloads that take a
	 * radius shadow it with their parameter.
	 */
	public int IMG_CIRCULAR_BEAD = 20;


	public void getBitmap(ImageView imageView,String url,int IMG_CIRCULAR_BEAD) {
		getBitmap(imageView,url,IMG_CIRCULAR_BEAD,R.drawable.ic_launcher,R.drawable.ic_launcher);
	}
	public void getBitmap(ImageView imageView,String url) {
		getBitmap(imageView,url,IMG_CIRCULAR_BEAD);
	}
	/**
	 * Returning false keeps Glide's memory cache in use; subclasses override it to bypass that
	 * cache for every request built here.
	 */
	public boolean isSkip() {
		return false;
	}
	public void getBitmapTwo(ImageView imageView,String url) {
		try{
			RequestOptions options =
					new RequestOptions()
							.format(DecodeFormat.PREFER_RGB_565).fitCenter().skipMemoryCache(isSkip())
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			this.getBitmap(imageView,url,options);
		}catch (Exception e){
			AppUiHelper.getException(e);
		}catch (OutOfMemoryError e){
			clearGlide();
		}
	}
	/**
	 * A radius above zero selects rounded corners with the given placeholder and error drawables.
	 * Zero or a negative value, for example 0, takes the else branch with bg_loading and
	 * fitCenter. options2 is built but not passed to any load.
	 */
	public void getBitmap(ImageView imageView,String url,int IMG_CIRCULAR_BEAD,int errorimg,int backgroundimg) {
		try{
			if (IMG_CIRCULAR_BEAD > 0) {
				RoundedCorners roundedCorners;
				roundedCorners = new RoundedCorners(DensityUtils.dip2px(getActivity(), IMG_CIRCULAR_BEAD));
				RequestOptions options2 = new RequestOptions()
						.placeholder(R.drawable.img_def_head).error(R.drawable.img_def_head)
						.format(DecodeFormat.PREFER_RGB_565).centerCrop().circleCrop();
				RequestOptions options  = RequestOptions.bitmapTransform(roundedCorners).placeholder(backgroundimg).error(errorimg).skipMemoryCache(isSkip()) .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
				this.getBitmap(imageView,url,options);
			} else {
				RequestOptions options =
						new RequestOptions()
								.placeholder(R.drawable.bg_loading)
								.error(R.drawable.bg_loading)
								.format(DecodeFormat.PREFER_RGB_565).fitCenter().skipMemoryCache(isSkip())
								.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
				this.getBitmap(imageView,url,options);
			}
		}catch (Exception e){
			AppUiHelper.getException(e);
		}catch (OutOfMemoryError e){
			clearGlide();
		}
	}

	public void getBitmap(ImageView imageView,String url,RequestOptions options) {
		try{
			// When buildGlideUrl returns null, the raw url string is loaded instead.
			Object glideUrl = AppUtils.buildGlideUrl(url);
			GlideHelper.with(this.getActivity()).asDrawable()
					.load(glideUrl == null ? url : glideUrl)
					.apply(options)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							return handleDrawableReady(resource, model, target, dataSource, isFirstResource);
						}
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							AppUiHelper.setFabricEvent(url,e);
							// Returning false lets Glide still apply the error drawable after the
							// failure is reported.
							return false;
						}
					})
					.transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
					.into(imageView);
		}catch (OutOfMemoryError e) {
			clearGlide();
		}catch (Exception e){
			AppUiHelper.getException(e);
		}
	}
	/**
	 * 图片资源准备就绪后,执行此函数
	 */
	private boolean handleDrawableReady(Drawable resource, Object model,
										Target<Drawable> target, DataSource dataSource,
										boolean isFirstResource) {
		// Returning false lets Glide deliver the drawable to the ImageView and run the fade
		// transition.
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			FragmentManager fm = getSupportFragmentManager();
			List<Fragment> fragments = fm.getFragments();
			for (int index = 0; index < fragments.size(); index++) {
				Fragment frag = fragments.get(index);
				// The request code is logged in hex, so 100 appears as 0x64.
				if (frag == null) {
					Log.w(TAG, "Activity result no fragment exists for index: 0x"
							+ Integer.toHexString(requestCode));
				} else
					dispatchActivityResult(frag, requestCode, resultCode, data);
			}
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}

	/**
	 * 递归调用，对所有子Fragement生效
	 */
	private void dispatchActivityResult(Fragment frag, int requestCode,
										int resultCode, Intent data) {
		// Each call has its own exception guard. A fragment that throws skips its own children,
		// but its siblings still receive the result.
		try {
			frag.onActivityResult(requestCode, resultCode, data);
			FragmentManager childFragMan = frag.getChildFragmentManager();
			List<Fragment> fragments = childFragMan.getFragments();
			if (fragments != null)
				for (Fragment childFrag : fragments)
					if (childFrag != null)
						dispatchActivityResult(childFrag, requestCode, resultCode,
								data);
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}

	/**
	 * Within this class it is read only in onCreate through bindSlidingLayout, so changing it
	 * later does not affect the current screen.
	 */
	private boolean slidingEnabled = true;

	public boolean enableSliding() {
		return slidingEnabled;
	}

	public void setEnableSliding(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	public boolean isHasNet() {
		try {
			String state = NetworkUtils.getNetworkTypeName(getActivity());
			if (state == "none") {
				return false;
			}
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
		// Any failure while checking the network type falls through to true, whereas
		// isHasNet(Activity) returns false on failure.
		return true;
	}

	/**
	 * Null or empty messages, and calls made before activityRef is set, show nothing.
	 */
	public void showMsg(String msg) {
		try {
			if (!TextUtils.isEmpty(msg)) {
				if (getActivity() != null)
					Toast.makeText(getActivity(),
							msg,
							Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}

	/**
	 * msg must not be null. For "a/b/123.jpeg", ".jpeg" is removed, the last "/" segment "123" is
	 * parsed, and 123 is returned. A segment such as "cat" fails to parse and yields 0.
	 */
	public int getNameFromUrl(String msg) {
		String url = msg.replace(".jpeg", "");
		String array[] = url.split("/");
		url = "";
		if (array != null && array.length > 0) {
			url = array[array.length - 1].toString();
		}
		int backInt = 0;
		try {
			backInt = Integer.parseInt(url);
		} catch (NumberFormatException e) {
			AppUiHelper.getException(e);
		}
		return backInt;
	}


	/**
	 * 判断软键盘是否弹出
	 */
	public boolean isSoftShowing() {
		//获取当前屏幕的大小
		int screenHeight = getWindow().getDecorView().getHeight();
		//获取View可见区域的bottom
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// A gap larger than the navigation bar counts as showing. For example, heights 1920 and
		// 1200 return true.
		int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		// If the platform resource is missing, the id is 0 and navHeight is 0, so any positive gap
		// counts as the keyboard showing.
		int navHeight = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
		return screenHeight - rect.bottom > navHeight;
	}

	public void setEmpty(int iconShowEmptyId) {
		try {
			View layout_empty = generateFindViewById(R.id.layout_empty);
			TextView tv_empty_title = (TextView) generateFindViewById(R.id.tv_empty_title);
			ImageView iv_empty = (ImageView) generateFindViewById(R.id.iv_empty);
			if (layout_empty != null) {
				// A positive id hides the empty layout; zero or less shows it. The text and icon
				// are then chosen by network state, not by this argument.
				if (iconShowEmptyId > 0) {
					layout_empty.setVisibility(View.GONE);
				} else {
					layout_empty.setVisibility(View.VISIBLE);
				}
				if (tv_empty_title != null) {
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
	/**
	 * 标记是否已没有更多数据
	 */
	public void noHasMore(RefreshLayout mRefreshLayout, boolean isHasData) {
		// The RefreshLayout receives isHasData unchanged, so passing true marks that no more data
		// is available.
		if (mRefreshLayout != null) {
			if (isHasData) {
				mRefreshLayout.setNoMoreData(true);
			} else {
				mRefreshLayout.setNoMoreData(false);
			}
		}
	}

	public boolean isHasNet(Activity context) {
		try {
			String state = NetworkUtils.getNetworkTypeName(context);
			if (state == "none") {
				return false;
			}
			return true;
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
		// Reached only when the network check throws.
		return false;
	}
	/**
	 * Takes effect only on API 21 and above, where it makes the status bar transparent. Below that
	 * level, including 19 and 20, the window is left unchanged.
	 */
	public static void fullScreen(Activity activity) {
		try {
			if (Build.VERSION.SDK_INT >= 19) {
				if (Build.VERSION.SDK_INT >= 21) {
					Window window = activity.getWindow();
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(Color.TRANSPARENT);
				}
			}
		} catch (Exception e) {
			AppUiHelper.getException(e);
		}
	}

}
