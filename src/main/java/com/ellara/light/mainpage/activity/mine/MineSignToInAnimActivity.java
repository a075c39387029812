/*
 * Plays the sign-in reward animation. It shows "金币+N" for the coin count passed in the COIN extra.
 * When N is positive, a copy of the coin icon flies along a curve to showAnimView while it shrinks
 * and the layout fades out. A 500 ms CountDownTimer delays the start, and then playAnimation runs
 * three animators together in one AnimatorSet. When the set ends, the screen closes. closeOpration
 * cancels the timer and the set, finishes through the base class and opens
 * MineSignToInADDialogActivity.
 */
package com.ellara.light.mainpage.activity.mine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.input.BezierPointEvaluator;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.view.TestMatrixImageView;
import com.ellara.light.publicutils.AppUiHelper;

import java.text.DecimalFormat;

/***
 * 签到的的动画
 */
public class MineSignToInAnimActivity extends StepNoSetBarBgActivity{
    /**
     * Intent extra key for the coins earned. A missing extra reads as 0, which shows "金币+0" and
     * plays no animation.
     */
    public static final  String COIN="to_coin";


    TextView coinText;
    ImageView coinIcon;
    ImageView showAnimView;
    RelativeLayout animRootLayout;
    RelativeLayout signAnimLayout;
    LinearLayout showAnimLayout;

    int coinReward = 0;

    /**
     * Kept in fields so cancelAnims can stop them from closeOpration or onDestroy.
     */
    CountDownTimer signTimer;
    AnimatorSet animSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width but only as tall as the content, so the screen shows as a dialog-sized
        // window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.dialog_mine_sing_zoom);
    }

    @Override
    protected void findViews() {
        showAnimLayout=(LinearLayout)generateFindViewById(R.id.ll_show_anim);
        showAnimView=(ImageView)generateFindViewById(R.id.tv_show_anim);

        animRootLayout=(RelativeLayout) generateFindViewById(R.id.rl_mine_sign_anim);
        signAnimLayout=(RelativeLayout) generateFindViewById(R.id.ll_sing_anim);
        coinIcon=(ImageView)generateFindViewById(R.id.iv_sing_anim);
        coinText=(TextView)generateFindViewById(R.id.tv_sing_anim_coin);
    }

    @Override
    protected void initData() {
        try{
            coinReward=getIntent().getIntExtra(COIN,0);
            coinText.setText("金币+"+coinReward);
            AppUiHelper.setTextViewSize(coinText);

            if(coinReward>0){
                // One-shot timer: the interval equals the total length, so onFinish fires once
                // after 500 ms. coinIcon's window position is read at that point, not during
                // initData.
                signTimer = new CountDownTimer(500, 500) {
                    @Override
                    public void onFinish() {
                        int[] location = new int[2];
                        coinIcon.getLocationInWindow(location);
                        playAnimation(location);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                }.start();
            }
        }catch(Exception e){
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void free() {
        try{
            clearGlide();
            if(signAnimLayout !=null) {
                signAnimLayout.setBackgroundResource(0);
            }
        }catch(Exception e){
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }


    /**
     * 抛物线动画
     */
    public void playAnimation(int[] location) {
        try{
            final TestMatrixImageView coinImage = new TestMatrixImageView(this);
            // Half the icon's width. Adding it to the icon's left edge gives the start x; for
            // example, a left edge of 100 and width 60 give 130.
            final int width=coinIcon.getWidth()/2;
            coinImage.setImageResource(R.drawable.coin_sing_money);
            coinImage.setScaleType(ImageView.ScaleType.MATRIX);
            coinImage.setX(location[0]+width);
            coinImage.setY(location[1]);
            // With ScaleType.MATRIX the image is drawn through the matrix from scaleImage, so the
            // copy starts at half size.
            scaleImage(coinImage,0.5f);
            ((ViewGroup)getWindow().getDecorView()).addView(coinImage);
            int[] endLocation = new int[2];
            showAnimView.getLocationInWindow(endLocation);
            final Point startPoint = new Point(location[0]+width, location[1]);
            // The target is the horizontal centre of showAnimView's top edge.
            final Point endPoint = new Point(endLocation[0]+showAnimView.getWidth()/2,endLocation[1]);
            // 确定控制点坐标
            Point controlPoint = new Point(
                    (startPoint.x + width + endPoint.x) / 2,
                    startPoint.y - 700);
            // The control point sits 700 px above the start, at the midpoint of (start x + width)
            // and end x. Example: start (130, 800), width 30, end (520, 100) gives control ((130 +
            // 30 + 520) / 2, 800 - 700) = (340, 100). peakY equals that y, 100.
            final int peakY=startPoint.y - 700;
            //运动轨迹的动画
            ValueAnimator animator = ValueAnimator.ofObject(
                    new BezierPointEvaluator(controlPoint),
                    startPoint, endPoint);
            animator.setDuration(1500);
            animator.setInterpolator(new AccelerateInterpolator());


            final int coinHeight=coinIcon.getHeight();
            // Counts from 0 up to the icon's height. The listener reverses the value so the coin
            // shrinks over the run.
            ValueAnimator scaleAnimator = ValueAnimator.ofInt(0, coinHeight);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        int value = Integer.valueOf("" + animation.getAnimatedValue());
                        if (coinHeight > 0) {
                            value = coinHeight - value;
                        }
                        DecimalFormat df = new DecimalFormat("0.00");
                        // With zero height no ratio can be formed, so a fixed scale of 0.15 is
                        // used.
                        if (coinHeight == 0) {
                            scaleImage(coinImage, 0.15f);
                        } else {
                            // value/2 is an integer division done before dividing by the height.
                            // Example with height 80: a value of 80 gives 0.5, 20 gives 0.125, and
                            // 10 gives 0.0625, which is raised to 0.1 below. So the coin shrinks
                            // from half size to a tenth.
                            float sacle = (value / 2) / (float) coinHeight;
                            if (sacle > 0.5f) {
                                sacle = 0.5f;
                            }
                            if (sacle < 0.1f) {
                                sacle = 0.1f;
                            }
                            scaleImage(coinImage, sacle);
                        }
                    }catch(Exception e){
                        AppUiHelper.getException(e);
                    }
                }
            });
            scaleAnimator.setTarget(coinImage);
            scaleAnimator.setDuration(3000);
            coinIcon.setVisibility(View.GONE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animRootLayout, "alpha", new float[]{1, 0});
            objectAnimator.setDuration(2000);
            objectAnimator.setRepeatCount(0);
            objectAnimator.setInterpolator(new LinearInterpolator());

            AnimatorSet  set = new AnimatorSet();
            animSet = set;
            set.playTogether(animator, scaleAnimator,objectAnimator);
            // AnimatorSet applies this duration and the interpolator below to every child. All
            // three animators, including the 2000 ms fade, therefore run 1500 ms with
            // deceleration.
            set.setDuration(1500);
            set.setInterpolator(new DecelerateInterpolator());
            set.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        Point point = (Point) animation.getAnimatedValue();
                        // Compares endPoint.y minus showAnimView's height with peakY. When they
                        // are equal, the copy is removed and the screen closes instead of the copy
                        // being moved.
                        if (endPoint.y-showAnimView.getHeight() == peakY) {
                            ((ViewGroup)getActivity().getWindow().getDecorView()).removeView(coinImage);
                            closeOpration();
                        } else {
                            coinImage.setX(point.x);
                            coinImage.setY(point.y);
                        }
                    }catch(Exception e){
                        AppUiHelper.getException(e);
                    }
                }
            }) ;
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try{
                        super.onAnimationEnd(animation);
                        ((ViewGroup)getActivity().getWindow().getDecorView()).removeView(coinImage);
                        closeOpration();
                    }catch(Exception e){
                        AppUiHelper.getException(e);
                    }
                }
            });

        }catch(Exception e){
            AppUiHelper.getException(e);
        }
    }
    private void scaleImage(ImageView paramImageView, float paramFloat) {
        try{
            // A new matrix on each call, so the scale is absolute, not added to the previous one.
            Matrix sacleMatrix = new Matrix();
            sacleMatrix.setScale(paramFloat,paramFloat);
            paramImageView.setImageMatrix(sacleMatrix);
        }catch(Exception e){
            AppUiHelper.getException(e);
        }
    }
    @Override
    public void closeOpration() {
        cancelAnims();
        super.closeOpration();
        // Runs on every call, including the close from onLowMemory, so each of these exits leads
        // to the ad dialog.
        AppUiHelper.toMineSignToInADDialogActivity(getActivity());
    }

    @Override
    protected void onDestroy() {
        // Stops a pending timer so onFinish cannot start playAnimation on a destroyed activity.
        cancelAnims();
        super.onDestroy();
    }

    private void cancelAnims() {
        if (signTimer != null) {
            signTimer.cancel();
            // Setting the fields to null makes a second call do nothing, so closeOpration and
            // onDestroy can both run this.
            signTimer = null;
        }
        if (animSet != null) {
            // Listeners are removed before cancel() because cancel() also notifies onAnimationEnd.
            // That handler would call closeOpration again and open the ad dialog a second time.
            animSet.removeAllListeners();
            animSet.cancel();
            animSet = null;
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void setListeners() {

    }
}
