/*
 * Shows a short task-progress banner pinned to the top of the screen and closes it by itself.
 * onCreate makes the window full width, content height and non-focusable. initLayout then reads
 * the ShowTaskBean from the intent extra, fills the title and progress text, and starts a
 * two-second timer. AppConfig.ISSHOWTASK is set true while the banner is up and set back to false
 * in free, which closeOpration calls before finishing with an exit-only animation. Either the
 * timer or onLowMemory can trigger closeOpration.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.ShowTaskBean;
import com.ellara.light.publicutils.AppUiHelper;

public class AllShowTaskDialogActivity extends StepNoSetBarBgActivity {
    /**
     * Intent extra key under which the caller passes the Serializable ShowTaskBean; a missing or
     * null extra leaves both text views with their layout defaults.
     */
    public static final String SHOWTASKMESSAGEBEAN = "ShowTaskMessageBean";
    RelativeLayout mainLayout;//主显示层
    TextView titleView;//标题
    TextView contentView;//内容
    TextView showBarView;
    ShowTaskBean taskBean;//任务bean
    boolean savedStatus = false;
    TextView msgBgView;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Closing on low memory also clears AppConfig.ISSHOWTASK through free.
        closeOpration();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void noShiPei() {
        super.noShiPei();
        savedStatus = AppUiHelper.savewOrhStatus(false);
        if (savedStatus) {
            setShiPei(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = this.getWindow();
            // FLAG_NOT_FOCUSABLE keeps the banner from taking input focus, so key input keeps
            // going to the window behind it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 设置宽度
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP;
            window.setAttributes(lp);
            setAddBg(false);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_all_show_task_dialog);
        //用于标识该显示是否显示
        AppConfig.ISSHOWTASK = true;
        msgBgView = (TextView) generateFindViewById(R.id.tv_msg_bg);
        showBarView = (TextView) generateFindViewById(R.id.tv_show_bar);
        mainLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);
        titleView = (TextView) generateFindViewById(R.id.tv_show_task_title);
        contentView = (TextView) generateFindViewById(R.id.tv_show_task_content);
        try {
            taskBean = (ShowTaskBean) getIntent().getSerializableExtra(SHOWTASKMESSAGEBEAN);
            if (taskBean != null) {
                titleView.setText(taskBean.getName());
                // Progress reads as completed over total; for example, complete_count 3 and total
                // 5 give 完成3/5.
                contentView.setText("完成" + taskBean.getComplete_count() + "/" + taskBean.getTotal());
                boolean isNightOrDay = AppUiHelper.isNightOrDay(false, null);
                // The background view is hidden when AppUiHelper.isNightOrDay returns true and
                // shown otherwise; this only runs when a bean was passed.
                if (isNightOrDay) {
                    msgBgView.setVisibility(View.GONE);
                } else {
                    msgBgView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        // Fires onFinish once after 2000 ms, and the 1000 ms ticks do nothing. It starts even when
        // the bean is missing, so an empty banner still closes itself.
        new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Skipped when the activity is already finishing, for example after onLowMemory
                // closed it, so free, finish and the exit animation are not run a second time.
                if (!AllShowTaskDialogActivity.this.isFinishing()) {
                    closeOpration();
                }
            }
        }.start();
    }

    private void playPopupAnimation() {
        try {
            Animation codeAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.popup_in);
            codeAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mainLayout.setVisibility(View.VISIBLE);
                }
            });
            mainLayout.startAnimation(codeAnimation);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void free() {
        // Undoes the ISSHOWTASK = true set in initLayout.
        AppConfig.ISSHOWTASK = false;
    }

    @Override
    public void closeOpration() {
        free();
        finish();
        // An enter animation of 0 means none, so only popup_out plays as the banner leaves.
        overridePendingTransition(0, R.anim.popup_out);
        clearGlide();
    }

}
