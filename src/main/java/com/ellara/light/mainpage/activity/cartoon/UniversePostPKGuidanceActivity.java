/*
 * A four-page guide shown as an activity. Each page is a RelativeLayout whose content image and
 * arrow image are loaded in initData. Tapping a page's arrow hides that page and shows the next
 * one. On the fourth page, tapping either the end arrow or the content image closes the activity.
 * The back key is swallowed, so the guide ends only through the last page, on low memory, or when
 * image loading fails.
 */
package com.ellara.light.mainpage.activity.cartoon;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.CommonUtils;

public class UniversePostPKGuidanceActivity extends StepNoSetBarBgActivity {

    /**
     * Pages are toggled only forward by the arrow listeners; no listener shows an earlier page
     * again.
     */
    RelativeLayout stepOneLayout, stepTwoLayout, stepThreeLayout, stepFourLayout;
    ImageView stepOneImage, stepOneNext;
    ImageView stepTwoImage, stepTwoNext;
    ImageView stepThreeImage, stepThreeNext;
    ImageView stepFourImage, stepFourNext;


    @Override
    public void noShiPei() {
        super.noShiPei();
    }

    /**
     * Nothing is registered here, so the call to free inside closeOpration has no effect.
     */
    @Override
    public void free() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_universe_pk_guidance_dialog);
    }

    @Override
    protected void initView() {
        stepOneLayout = (RelativeLayout) generateFindViewById(R.id.rl_one);
        stepOneImage = (ImageView) generateFindViewById(R.id.iv_one_content);
        stepOneNext = (ImageView) generateFindViewById(R.id.iv_one_next);

        stepTwoLayout = (RelativeLayout) generateFindViewById(R.id.rl_two);
        stepTwoImage = (ImageView) generateFindViewById(R.id.iv_two_content);
        stepTwoNext = (ImageView) generateFindViewById(R.id.iv_two_next);

        stepThreeLayout = (RelativeLayout) generateFindViewById(R.id.rl_three);
        stepThreeImage = (ImageView) generateFindViewById(R.id.iv_three_content);
        stepThreeNext = (ImageView) generateFindViewById(R.id.iv_three_next);

        stepFourLayout = (RelativeLayout) generateFindViewById(R.id.rl_four);
        stepFourImage = (ImageView) generateFindViewById(R.id.iv_four_content);
        stepFourNext = (ImageView) generateFindViewById(R.id.iv_four_next);

    }

    @Override
    protected void initData() {
        try {
            ImageLoader.with(this)
                    .load(R.drawable.post_pk_one_group)
                    .into(stepOneImage);
            ImageLoader.with(this)
                    .load(R.drawable.post_pk_next)
                    .into(stepOneNext);

            ImageLoader.with(this)
                    .load(R.drawable.post_pk_two_group)
                    .into(stepTwoImage);
            ImageLoader.with(this)
                    .load(R.drawable.post_pk_next)
                    .into(stepTwoNext);


            ImageLoader.with(this)
                    .load(R.drawable.post_pk_three_group)
                    .into(stepThreeImage);
            ImageLoader.with(this)
                    .load(R.drawable.post_pk_next)
                    .into(stepThreeNext);

            ImageLoader.with(this)
                    .load(R.drawable.post_pk_four_group)
                    .into(stepFourImage);
            // The fourth page uses post_pk_end instead of post_pk_next, since its arrow closes the
            // guide rather than advancing.
            ImageLoader.with(this)
                    .load(R.drawable.post_pk_end)
                    .into(stepFourNext);
        } catch (Exception ex) {
            CommonUtils.getException(ex);
            // If any load throws, the remaining loads are skipped and the guide closes at once
            // instead of showing pages with missing images.
            closeOpration();
        }
    }

    @Override
    protected void initListener() {

        // Each arrow hides its own page before showing the next, so only one page is visible after
        // each step.
        stepOneNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stepOneLayout.setVisibility(View.GONE);
                stepTwoLayout.setVisibility(View.VISIBLE);
            }
        });
        stepTwoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stepTwoLayout.setVisibility(View.GONE);
                stepThreeLayout.setVisibility(View.VISIBLE);
            }
        });
        stepThreeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stepThreeLayout.setVisibility(View.GONE);
                stepFourLayout.setVisibility(View.VISIBLE);
            }
        });


        stepFourNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpration();
            }
        });
        // The fourth page's content image closes the guide too, giving a larger tap target than
        // the end arrow.
        stepFourImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpration();
            }
        });
    }

    @Override
    public void closeOpration() {
        try {
            // free and finish come first. The fade transition is set after finish, and clearGlide
            // runs last. Any exception is logged and swallowed.
            free();
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            clearGlide();

        } catch (Exception ex) {
            CommonUtils.getException(ex);
        }
    }

    @Override
    public void onLowMemory() {//应用程序在内存低的时候执行
        super.onLowMemory();
        // Low memory closes the guide outright instead of keeping its images loaded.
        closeOpration();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the back key with no action keeps the guide from being dismissed early; the
        // superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
