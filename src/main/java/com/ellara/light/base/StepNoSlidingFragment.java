/*
 * Base fragment that keeps its arguments Bundle across recreation and runs subclass hooks in a
 * fixed order: createView from onCreateView, then initView, initData and initListener once the
 * activity is created, and free after destruction. The host StepNoSlidingActivity is supplied from
 * outside through setStepActivity, and the loading and toast helpers do nothing while it is null.
 * Image loading goes through the getBitmap overloads, which choose a placeholder and request
 * options from the Bead value and end in one Glide request made through GlideHelper. Empty-state
 * and refresh helpers switch views and SmartRefresh flags for list screens.
 */
package com.ellara.light.base;

import android.app.Activity;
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

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.NetworkUtils;
import app.config.AppConfig;
import app.input.AppUtils;

/**
 * Fragment基类
 *
 */

public abstract class StepNoSlidingFragment extends BaseFragment {

    /**
     * Host activity for loading dialogs and toasts. It stays null until setStepActivity is called,
     * and each helper that uses it checks for null first.
     */
    private StepNoSlidingActivity stepActivity;

    public StepNoSlidingActivity getStepActivity() {
        return stepActivity;
    }

    public void setStepActivity(StepNoSlidingActivity stepActivity) {
        this.stepActivity = stepActivity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Merges restored state back into the arguments, the reverse of onSaveInstanceState, so
        // values written through getArgumentsExtra survive recreation. Nothing is merged when the
        // fragment has no arguments Bundle.
        if (savedInstanceState != null && getArguments() != null)
            getArguments().putAll(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Subclasses only build the layout here. The init hooks run later, in onActivityCreated,
        // when the view and the activity both exist.
        return createView(inflater, parent, savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters to subclasses: views are looked up before data is put into them, and
        // listeners are attached last.
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own teardown, so free must not rely on the fragment still
        // being in a live state.
        free();
    }

    public abstract void free();


    public Bundle getArgumentsExtra() {
        // The Bundle is created on first use, so callers always get a non-null Bundle to write
        // extras into.
        if (getArguments() == null)
            setArguments(new Bundle());
        return getArguments();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies every argument into the saved state. onCreate copies them back, so after
        // recreation both Bundles hold the same keys.
        if (getArguments() != null)
            outState.putAll(getArguments());
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.RELEASE) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void showOprationDialogFragment(String tip) {
        // With no host activity the request is dropped and nothing is shown.
        if (getStepActivity() != null) {
            getStepActivity().showLoading(tip);
        }
    }

    public void cancelOprationDialogFragment() {
        if (getStepActivity() != null) {
            getStepActivity().dismissLoading();
        }
    }

    /**
     * Returns false in every case, so both option sets in getBitmap keep decoded images in Glide's
     * memory cache.
     */
    private boolean shouldSkipMemoryCache() {
        return false;
    }

    /**
     * Default Bead value. Because 5 is positive, the two-argument getBitmap loads a circular image
     * with the head placeholder.
     */
    public int IMG_CIRCULAR_BEAD = 5;

    public void getBitmap(ImageView imagView, String imgUrl) {
        getBitmap(imagView, imgUrl, IMG_CIRCULAR_BEAD);
    }

    public void getBitmap(ImageView imagView, String imgUrl, int Bead) {
        // Example: Bead 5 picks img_def_head and Bead 0 picks bg_loading. The same drawable then
        // serves as both the placeholder and the error image.
        int defDrawable = Bead > 0 ? R.drawable.img_def_head : R.drawable.bg_loading;
        getBitmap(imagView, imgUrl, Bead, defDrawable, defDrawable);
    }

    /**
     * Bead > 0 gives a centre-cropped circle. Zero or below gives fitCenter. defpic is the
     * placeholder and errorpic the error drawable. Both decode as RGB_565 and disk-cache the
     * transformed result.
     */
    public void getBitmap(ImageView imagView, String imgUrl, int Bead, int errorpic, int defpic) {
        try {
            if (Bead > 0) {
                RequestOptions mRequestOptions = new RequestOptions()
                        .placeholder(defpic)
                        .error(errorpic)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                // Both branches hand the finished options to the overload that builds the actual
                // Glide request.
                getBitmap(imagView, imgUrl, mRequestOptions);
            } else {
                RequestOptions mRequestOptions = new RequestOptions()
                        .placeholder(defpic)
                        .error(errorpic)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .fitCenter()
                        .skipMemoryCache(shouldSkipMemoryCache())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                getBitmap(imagView, imgUrl, mRequestOptions);
            }


        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            try {
                // A failure while reporting is passed to the same reporter a second time. That
                // second call is not guarded, so an exception there propagates to the caller.
                AppUiHelper.getException(e);
            } catch (Exception e1) {
                AppUiHelper.getException(e1);
            }
        }
    }

    public void getBitmap(ImageView iv, final String url, RequestOptions mRequestOptions) {
        try {
            // A null result from buildGlideUrl falls back to loading the raw URL string as the
            // model.
            Object obj = AppUtils.buildGlideUrl(url);
            obj = obj == null ? url : obj;
            // The request is bound to getActivity(), so it follows the activity's lifecycle and
            // not the fragment's.
            GlideHelper.with(getActivity()).asDrawable()
                    .load(obj)
                    .apply(mRequestOptions)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The raw listener's Object callback casts the result and forwards it
                            // to the typed overload below.
                            return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);

                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // The failure is reported together with the URL. Returning false lets
                            // Glide still show the error drawable.
                            AppUiHelper.setFabricEvent(url, e);
                            return false;
                        }

                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide place the drawable in the view itself and
                            // run the fade-in transition.
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(iv);

        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    public void showMsg(String msg) {
        // A null or empty message, or a missing host activity, shows no toast.
        if (!TextUtils.isEmpty(msg) && getStepActivity() != null) {
            Toast.makeText(getStepActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 判断当前是否有网络
     */

    public boolean isHasNet(Activity activity) {
        boolean entity = false;
        // If the network lookup throws, the exception is reported and the result stays false.
        try {
            if (NetworkUtils.getNetworkTypeName(activity) != "none") {
                entity = true;
            } else {
                entity = false;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return entity;
    }

    public void setEmpty(View view, int size) {
        try {
            // All three views are optional. A layout without layout_empty leaves everything
            // untouched.
            View mLayoutEmpty = view.findViewById(R.id.layout_empty);
            TextView tv_empty_title = view.findViewById(R.id.tv_empty_title);
            ImageView iv_empty = view.findViewById(R.id.iv_empty);
            if (mLayoutEmpty != null) {
                // size is the item count: any positive count hides the empty layout, and zero or a
                // negative count shows it.
                if (size > 0) {
                    mLayoutEmpty.setVisibility(View.GONE);
                } else {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                }
                if (tv_empty_title != null) {
                    // The title and image are set on every call, even when the empty layout is
                    // hidden. They show either the "no content yet" variant or the "network
                    // disconnected" variant.
                    if (isHasNet(getActivity())) {
                        tv_empty_title.setText("这里还没有内容哦");
                        if (iv_empty != null)
                            iv_empty.setImageResource(R.drawable.icon_show_empty);
                    } else {
                        tv_empty_title.setText("网络断开了");
                        if (iv_empty != null)
                            iv_empty.setImageResource(R.drawable.icon_no_has_net);
                    }
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    //刷新加载更多
    public void noHasMore(RefreshLayout mRefreshLayout, boolean isLast) {

        // A null layout is ignored. Otherwise isLast goes straight to setNoMoreData, so true shows
        // the footer's no-more state and false clears it.
        if (mRefreshLayout != null) {
            if (isLast) {
                mRefreshLayout.setNoMoreData(isLast);
            } else {
                mRefreshLayout.setNoMoreData(isLast);
            }
        }
    }

    public void noHasMore1(RefreshLayout mRefreshLayout, boolean isLast) {

        if (mRefreshLayout != null) {
            // On the last page a "no more" toast is shown and over-scroll, load-more and refresh
            // are turned off. Otherwise over-scroll and load-more are turned back on. Refresh
            // stays off in both cases.
            if (isLast) {
                showMsg("没有更多了");
                mRefreshLayout.setEnableOverScrollDrag(false);
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(false);
            } else {
                mRefreshLayout.setEnableOverScrollDrag(true);
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setEnableRefresh(false);
            }
        }
    }
}
