/*
 * Full-screen monthly-payment popup: the image at the TO_CARTOON_URL extra is loaded into
 * payImage. The pay button sends online users to the monthly pay list for the comic id from the
 * to_pay_month_comicid extra and offline users to login. Each close path shown goes through
 * closeOpration, which unregisters from the event bus, finishes, and plays the theme's close
 * animations resolved in initContentView. A successful LoginEvent2 also closes the popup, so it
 * does not remain after the user logs in.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.publicutils.UserUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.LoginEvent2;

public class ToPayMonthActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "AllShowChapterListActivity";

    /**
     * Theme close animations, resolved in initContentView and passed to overridePendingTransition
     * in closeOpration; each stays 0 if its lookup fails.
     */
    protected int exitAnimRes;
    protected int enterAnimRes;
    ImageView payImage, closeButton, payMonthButton, detailButton;
    RelativeLayout mainLayout;
    String cartoonUrl;
    String comicId;
    public static final String TO_CARTOON_URL = "to_cartoon_url";
    boolean isClosing = false;

    @Override
    public void noShiPei() {
        super.noShiPei();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception er) {
            AppUiHelper.getException(er);
        }

        // Needed for LoginEvent2; free, which closeOpration calls, unregisters it.
        EventBusHelper.register(this);

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_to_pay_month_dialog);
        try {
            // Two-step theme lookup: first the window animation style id, then the close enter and
            // exit animations inside that style. Each TypedArray is recycled only after its values
            // are copied into ints, because it must not be read after recycle.
            int[] attrsAnimation = {android.R.attr.windowAnimationStyle};
            TypedArray typedArray = this.getTheme().obtainStyledAttributes(attrsAnimation);
            final int windowAnimationId = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            typedArray = this.getTheme()
                    .obtainStyledAttributes(
                            windowAnimationId,
                            new int[]{android.R.attr.activityCloseEnterAnimation,
                                    android.R.attr.activityCloseExitAnimation});
            enterAnimRes = typedArray.getResourceId(0, 0);
            exitAnimRes = typedArray.getResourceId(1, 0);
            typedArray.recycle();

            // Centered and stretched to both window dimensions so the popup covers the whole
            // screen.
            getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        } catch (Resources.NotFoundException e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initViews() {
        payMonthButton = (ImageView) generateFindViewById(R.id.iv_to_pay_month);
        detailButton = (ImageView) generateFindViewById(R.id.iv_to_detail);
        closeButton = (ImageView) generateFindViewById(R.id.iv_close);
        mainLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);
        payImage = (ImageView) generateFindViewById(R.id.iv_show_pay_one);

        try {
            GlideHelper.with(this).load(R.drawable.ico_pay_close).into(closeButton);
            GlideHelper.with(this).load(R.drawable.btn_buy_month).into(payMonthButton);
        } catch (Exception erro) {
            AppUiHelper.getException(erro);
            // If either button image fails to load, the popup closes instead of showing without
            // it.
            closeOpration();

        }
    }

    @Override
    public void getBitmap(ImageView imagview, String url, int errorid, int loaddingid, int flag) {
        try {
            getBitmap(imagview, url, new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(DensityUtils.dip2px(getActivity(), 338), DensityUtils.dip2px(getActivity(), 423))
                    .fitCenter()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            );
        } catch (OutOfMemoryError erro) {
            clearGlide();
        } catch (Exception er) {
            AppUiHelper.getException(er);
        }


    }

    @Override
    protected void initData() {
        cartoonUrl = getIntent().getStringExtra(TO_CARTOON_URL);
        comicId = getIntent().getStringExtra("to_pay_month_comicid");
        // The zero arguments are ignored by the override above; the URL extra is passed on as
        // read, even when it is null.
        getBitmap(payImage, cartoonUrl, 0, 0, 0);
    }

    @Override
    protected void initListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });

        payMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online branch closes the popup after opening the pay list. The offline
                // branch leaves it open, and a later successful LoginEvent2 closes it.
                UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean loginUserBean) {
                        AppUiHelper.toToPayMonthListActivity(getActivity(), comicId);
                        closeOpration();
                        return null;
                    }

                    @Override
                    public void onUserOffline() {
                        AppUiHelper.toLoginActivity(getActivity());
                    }
                });


            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void closeOpration() {
        // The background is cleared so its drawable is dropped. overridePendingTransition has to
        // follow finish for the close animations to apply, and clearGlide runs last. Any exception
        // is handed to AppUiHelper rather than rethrown.
        try {
            if (mainLayout != null) {
                mainLayout.setBackgroundResource(0);
            }
            free();
            finish();
            overridePendingTransition(enterAnimRes, exitAnimRes);
            clearGlide();
        } catch (Exception er) {
            AppUiHelper.getException(er);
        }


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory simply closes the popup, which releases its image.
        closeOpration();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 loginEvent) {

        if (loginEvent != null && loginEvent.isSuccess()) {
            closeOpration();
        }
    }


}
