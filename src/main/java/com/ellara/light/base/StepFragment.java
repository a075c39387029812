/*
 * Provides a base for the screens of a step-based flow, giving each fragment a fixed setup order,
 * argument persistence, image loading, empty-state views and refresh-list toggles. Android calls
 * onCreate, onCreateView and then onActivityCreated, which runs initView, initData and
 * initListener in that order, while subclasses supply the view and a free() cleanup that onDestroy
 * triggers. Arguments double as saved state: onSaveInstanceState copies them out and onCreate
 * merges them back. Every image overload ends in the single RequestOptions loader, and the
 * empty-state helpers share one layout contract of layout_empty, tv_empty_title, iv_empty and, for
 * some, tv_to_login.
 */
package com.ellara.light.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NetworkUtils;
import app.config.AppConfig;
import app.input.AppUtils;
import dao.UserDao;

/**
 * Subclasses must build their view in createView and release resources in free; the rest are
 * optional hooks with empty defaults.
 */
public abstract class StepFragment extends BaseFragment {
    /**
     * Stays null until a caller uses setStepActivity, so the dialog helpers below do nothing until
     * then.
     */
    private StepActivity stepActivity;

    public StepActivity getStepActivity() {
        return stepActivity;
    }

    public void setStepActivity(StepActivity stepActivity) {
        this.stepActivity = stepActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores what onSaveInstanceState copied out, so values a subclass put into
        // getArgumentsExtra() survive recreation; if the fragment never had arguments, the saved
        // bundle is not merged anywhere.
        if (savedInstanceState != null && getArguments() != null)
            getArguments().putAll(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Delegated so every subclass must supply its own view rather than falling back to the
        // platform default.
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs only once the host activity exists, and views are set up before data loads so
        // loadData can write into them; listeners are attached last, after both.
        initView();
        initData();
        initListener();
    }

    protected abstract View createView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState);

    /**
     * Override initViews for simple setup, or initView to replace the chain entirely.
     */
    protected void initView() {
        initViews();
    }

    /**
     * Override loadData for the first fetch; overriding initData instead skips it unless super is
     * called.
     */
    protected void initData() {
        loadData();
    }

    protected void initListener() {
    }

    protected void initViews() {
    }

    protected void loadData() {
    }

    /**
     * 释放方法
     *
     */
    public abstract void free();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown, so free() sees the view already destroyed.
        free();
    }


    /**
     * 获取传值
     *
     */
    public Bundle getArgumentsExtra() {
        // Creates an empty bundle on first use, so callers can put values without a null check and
        // have them persisted by onSaveInstanceState.
        if (getArguments() == null)
            setArguments(new Bundle());
        return getArguments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the arguments land in the same bundle that onCreate later reads
        // back.
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isRelease = AppConfig.RELEASE;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 显示操作对话框
     *
     */
    public void showOprationDialogFragment(String msg) {
        // Skipped silently when no step activity is attached.
        if (getStepActivity() != null) {
            getStepActivity().showOperationDialog(msg);
        }
    }

    /**
     * 取消显示操作对话框
     */
    public void cancelOprationDialogFragment() {
        if (getStepActivity() != null) {
            getStepActivity().cancelOperationDialog();
        }
    }

    /**
     * 网页加载中时显示空布局
     */
    public void setEmptyFour(View content, boolean isLoading) {
        // isLoading true shows the empty layout and false hides it; the title then reads as a
        // loading message when a network is detected and as a disconnected message otherwise.
        // Missing views are simply not touched.
        View layout_empty = content.findViewById(R.id.layout_empty);
        TextView textView = (TextView) content.findViewById(R.id.tv_empty_title);
        if (layout_empty != null) {
            layout_empty.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (textView != null) {
            textView.setText(isHasNet(getActivity()) ? "正在加载..." : "网络断开了");
        }
    }

    //普通带圆角的
    public int IMG_CIRCULAR_BEAD = 5;//圆角数值

    /**
     * Uses the IMG_CIRCULAR_BEAD field, 5 by default, as the radius.
     */
    public void getBitmap(ImageView view, String url) {
        getBitmap(view, url, IMG_CIRCULAR_BEAD);
    }

    //是否带圆角的
    public void getBitmap(ImageView view, String url, int radius) {
        // Resolves to the five-argument overload, so the two drawable ids land in its widths and
        // heights parameters.
        getBitmap(view, url, radius, R.drawable.ic_launcher, R.drawable.ic_launcher);
    }

    /**
     * Loads with fitCenter, RGB_565 decoding and disk caching of the decoded resource, with no
     * placeholder or error image; isNetRequest is not read.
     */
    public void getBitmap(ImageView view, String url, boolean isNetRequest) {
        try {
            RequestOptions options = new RequestOptions()
                                .format(DecodeFormat.PREFER_RGB_565)
                                 .fitCenter()
                  .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            getBitmap(view,url,options);
        } catch (Exception e) {
            // Exceptions go to the app's handler, and OutOfMemoryError is swallowed so the view is
            // just left as it was.
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            // 内存不足时放弃加载
        }
    }

    /**
     * Feeds skipMemoryCache in several overloads; returning false keeps Glide's memory cache in
     * use for all of them.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }

 /**
  * Only the sign of radius matters here: radius 5 takes the circular path with head placeholders,
  * while radius 0 or below takes the fitCenter path with the loading drawable. The widths, heights
  * and isNetRequest values are not read.
  */
 public void getBitmap(ImageView view, String url, int radius, int widths,
                  int heights, boolean isNetRequest) {
        try {
            if (radius > 0) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop();
                 getBitmap(view,url, options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter();
                getBitmap(view,url, options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            // 内存不足时放弃加载
        }
    }

    /**
     * The positive-radius path converts radius from dp to px for RoundedCorners. Both paths pin
     * the decoded size with override(defaultWidth, defaultHheight), while the widths and heights
     * values are not read.
     */
    public void getBitmap(ImageView view, String url, int radius, int widths,
                          int heights, int defaultWidth, int defaultHheight) {
        try {
            if (radius > 0) {
                RoundedCorners multi = new RoundedCorners(com.ellara.light.publicutils.DensityUtils.dip2px(getContext(), radius));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(defaultWidth, defaultHheight)
                        .fitCenter();
                getBitmap(view,url, options.transform(multi).skipMemoryCache(shouldSkipMemoryCache()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .override(defaultWidth, defaultHheight)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache());
                getBitmap(view,url,options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the memory cache is cleared through clearGlide rather than
            // ignored.
            clearGlide();
        }
    }

    /**
     * Mirrors the boolean overload's branching on radius, but the positive path also applies the
     * dp-based RoundedCorners transform and all paths consult shouldSkipMemoryCache.
     */
    public void getBitmap(ImageView view, String url, int radius, int widths,
                          int heights) {
        try {
            if (radius > 0) {
                RoundedCorners multi = new RoundedCorners(com.ellara.light.publicutils.DensityUtils.dip2px(getActivity(), radius));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop();
                getBitmap(view,url, options.transform(multi).skipMemoryCache(shouldSkipMemoryCache()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache());
                getBitmap(view,url,options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            clearGlide();
        }
    }

    /**
     * Every image overload ends here. The model is whatever AppUtils.buildGlideUrl returns, or the
     * raw url string when that is null, and the request is bound to the fragment's activity.
     */
    public void getBitmap(ImageView view, String url, RequestOptions options) {
        try {
            Object glideUrl = AppUtils.buildGlideUrl(url);
            GlideHelper.with(getActivity()).asDrawable().load(glideUrl != null ? glideUrl : url)
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Reports the failing url with Glide's exception; returning false lets
                            // Glide go on to show the error drawable from the options.
                            AppUiHelper.setFabricEvent(url, e);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The cast holds because the request was built with asDrawable;
                            // returning false from the handler lets Glide set the drawable on the
                            // ImageView itself.
                            return this.handleResourceReady((Drawable) resource, model, (Target<Drawable>) target, dataSource, isFirstResource);
                        }


                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(view);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            // Same recovery as the overloads: an OutOfMemoryError while building the request
            // clears the memory cache.
            clearGlide();
        }
    }

    /**
     * 显示信息
     *
     * @param contant
     */
    public void showMsg(String contant) {
        // Null or empty text is ignored, and nothing is shown once the fragment has no activity.
        if (!TextUtils.isEmpty(contant)) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), contant, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 是否有网络
     */
    public boolean isHasNet(Activity activity) {
        // Starts false, so a thrown exception from the network lookup is reported as no network.
        boolean isHasNet = false;
        try {
            String name = NetworkUtils.getNetworkTypeName(activity);
            if (name != "none") {
                isHasNet = true;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return isHasNet;
    }

    /**
     * size above 0 hides the empty layout, and 0 or below shows it. The title and icon are still
     * updated either way, choosing the empty-content pair when a network is detected and the
     * disconnected pair otherwise.
     */
    public void setEmpty(View content, int size) {
        try {
            View layout_empty = content.findViewById(R.id.layout_empty);
            TextView textView = (TextView) content.findViewById(R.id.tv_empty_title);
            ImageView iv_empty = (ImageView) content.findViewById(R.id.iv_empty);
            if (layout_empty != null) {
                if (size > 0) {
                    layout_empty.setVisibility(View.GONE);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    if (isHasNet(getActivity())) {
                        textView.setText("这里还没有内容哦");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        textView.setText("网络断开了");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null content view, is passed to the app's handler instead
            // of crashing the screen.
            AppUiHelper.getException(e);
        }

    }


    /**
     * 空页面，未登录时显示去登录
     *
     * @param content
     * @param size
     */
    public void setEmptyTwo(View content, int size) {
        // Same visibility and network rules as setEmpty, plus a login prompt when no stored user
        // exists.
        try {
            View layout_empty = content.findViewById(R.id.layout_empty);
            TextView textView = (TextView) content.findViewById(R.id.tv_empty_title);
            ImageView iv_empty = (ImageView) content.findViewById(R.id.iv_empty);
            TextView tv_to_login = (TextView) content.findViewById(R.id.tv_to_login);
            // Hidden first so each call starts from a hidden prompt and only re-shows it when the
            // user check below says so.
            tv_to_login.setVisibility(View.GONE);
            if (layout_empty != null) {
                if (size > 0) {
                    layout_empty.setVisibility(View.GONE);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    if (isHasNet(getActivity())) {
                        textView.setText("这里还没有内容哦");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        textView.setText("网络断开了");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_no_has_net);
                        }
                    }
                }
                // Checked after the network branch so the not-logged-in title and empty icon
                // replace whatever that branch set; with size 3 the layout is hidden but this text
                // still changes.
                if (UserDao.queryUserOne() == null) {
                    if (tv_to_login != null) {
                        tv_to_login.setVisibility(View.VISIBLE);
                        textView.setText("你还没有登录哦");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_show_empty);
                        }
                        tv_to_login.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the login screen from the fragment's current activity at
                                // click time.
                                AppUiHelper.toLoginActivity(getActivity());
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

    }


    /**
     * 空页面，隐藏去登录
     *
     * @param content
     * @param size
     */
    public void setEmptyThree(View content, int size) {
        // Identical to setEmpty except that the login prompt is always hidden, which suits layouts
        // that include tv_to_login.
        try {
            View layout_empty = content.findViewById(R.id.layout_empty);
            TextView textView = (TextView) content.findViewById(R.id.tv_empty_title);
            ImageView iv_empty = (ImageView) content.findViewById(R.id.iv_empty);
            TextView tv_to_login = (TextView) content.findViewById(R.id.tv_to_login);
            tv_to_login.setVisibility(View.GONE);
            if (layout_empty != null) {
                if (size > 0) {
                    layout_empty.setVisibility(View.GONE);
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    if (isHasNet(getActivity())) {
                        textView.setText("这里还没有内容哦");
                        if (iv_empty != null) {
                            iv_empty.setImageResource(R.drawable.icon_show_empty);
                        }
                    } else {
                        textView.setText("网络断开了");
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
     * Same options and branching as the five-argument getBitmap; widths and heights are not read
     * here either.
     */
    public void getBitmapTwo(ImageView view, String url, int radius, int widths,
                             int heights) {
        try {
            if (radius > 0) {
                RoundedCorners multi = new RoundedCorners(com.ellara.light.publicutils.DensityUtils.dip2px(getActivity(), radius));
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop();
                getBitmap(view,url,
                options.transform(multi).skipMemoryCache(shouldSkipMemoryCache()).diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.bg_loading)
                        .error(R.drawable.bg_loading)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache());
                getBitmap(view,url,options.diskCacheStrategy(DiskCacheStrategy.RESOURCE));
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        } catch (OutOfMemoryError e) {
            clearGlide();
        }
    }

    /**
     * Passes is_end straight to the refresh layout's no-more-data state, so true marks the list as
     * finished and false clears that mark; a null layout is ignored.
     */
    public void noHasMore(RefreshLayout mRefreshLayout, boolean is_end) {
        if (mRefreshLayout != null) {
            if (is_end) {
                mRefreshLayout.setNoMoreData(is_end);
            } else {
                mRefreshLayout.setNoMoreData(is_end);
            }
        }

    }

    /**
     * Unlike noHasMore, this switches the whole layout: true turns off over-scroll drag, load-more
     * and pull-to-refresh together, and false turns all three back on.
     */
    public void noHasMoreTwo(RefreshLayout mRefreshLayout, boolean is_end) {
        if (mRefreshLayout != null) {
            if (is_end) {
                mRefreshLayout.setEnableOverScrollDrag(false);
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(false);
            } else {
                mRefreshLayout.setEnableOverScrollDrag(true);
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setEnableRefresh(true);
            }
        }

    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, so 14. Any exception, such as a null
     * context, returns 0.
     */
    public static int dip2px(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return 0;
    }

    /**
     * 清除glide
     */
    public void clearGlide() {
        try {
            // Posted through the application's UI-thread runner because Glide only allows
            // clearMemory on the main thread, so this can be called from load failure paths on any
            // thread.
            BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getActivity()).clearMemory();
                }
            });

        } catch (java.lang.OutOfMemoryError error) {
            // If posting the task itself runs out of memory, the subclass's free() is called to
            // release what it holds.
            free();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

}
