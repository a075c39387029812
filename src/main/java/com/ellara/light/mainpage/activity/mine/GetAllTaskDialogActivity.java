/*
 * Shows a full-width task dialog that reads a ShowTaskBean from the launching intent, puts its
 * name into the content text, and offers two buttons. The look button passes the task id to
 * AppUiHelper.toADVideo and then closes. The close button only closes. The shared static
 * AppConfig.ISSHOWTASK is raised in initInflater and lowered in free, which closeOpration calls
 * before finishing. The back key is swallowed, so the buttons are the only way out that this class
 * provides.
 */
package com.ellara.light.mainpage.activity.mine;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.ShowTaskBean;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;

public class GetAllTaskDialogActivity extends StepNoSetBarBgActivity {

    /**
     * Passed as the last argument of AppUiHelper.toADVideo, together with the task id, when the
     * look button is tapped.
     */
    public static final String TAG = "GetAllTaskDialogActivity";
    ShowTaskBean taskBean;
    TextView titleText;
    TextView statusText;
    TextView contentText;
    TextView closeBtn;
    TextView saveBgText;
    /**
     * Intent extra key under which the caller puts a Serializable ShowTaskBean. If the extra is
     * missing, taskBean stays null, the content text keeps its layout value, and the look button
     * does nothing.
     */
    public static final String SHOWTASKMESSAGEBEAN ="ShowTaskMessageBean";
    boolean isDialogSaved=false;
    @Override
    public void noShiPei() {
        // Runs the base behaviour first, then calls setShiPei(false) only when
        // AppUiHelper.savewOrhStatus(false) returns true. That result is kept in isDialogSaved.
        super.noShiPei();
        isDialogSaved= AppUiHelper.savewOrhStatus(false);
        if(isDialogSaved){
            setShiPei(false);
        }
    }
    RelativeLayout dialogRoot;
    RelativeLayout payDialogLayout;
    TextView lookBtnText;
    LinearLayout lookBtnLayout;
    @Override
    protected void handleMessage2(Message message) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width with height following the content, so the window wraps the dialog instead of
        // filling the screen.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
       setAddBg(false);
    }


    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_dialog_get_all_task);
        // Stays true from here until free runs, so any reader of AppConfig.ISSHOWTASK sees true
        // while this dialog is up.
        AppConfig.ISSHOWTASK = true;
        setEnabledefault_keyevent(false);
    }

    @Override
    protected void initData3() {
        // All lookups share one try block, so if one throws, every view after it stays null.
        // saveBgText is null-checked below for that case.
        try {
            lookBtnLayout = (LinearLayout) generateFindViewById(R.id.ll_cartoon_look_btn);
            lookBtnText = (TextView) generateFindViewById(R.id.tv_cartoon_look_btn);
            payDialogLayout = (RelativeLayout) generateFindViewById(R.id.rl_pay_dialog_show);
            dialogRoot = (RelativeLayout) generateFindViewById(R.id.dialog_all);
            closeBtn = (TextView) generateFindViewById(R.id.tv_pay_close);
            titleText = (TextView) generateFindViewById(R.id.tv_pay_title);
            contentText = (TextView) generateFindViewById(R.id.tv_pay_content);
            statusText = (TextView) generateFindViewById(R.id.tv_show_status);
            statusText.setBackgroundResource(R.drawable.icon_tank);
            saveBgText=(TextView) findViewById(R.id.tv_save_bg);
            AppUiHelper.setTextViewSize(lookBtnText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(saveBgText!=null){
            // The save background is hidden when AppUiHelper.isNightOrDay(false, null) returns
            // true, and shown otherwise.
            if(AppUiHelper.isNightOrDay(false,null)){
                saveBgText.setVisibility(View.GONE);
            }else{
                saveBgText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListeners() {
        try {
            // Needs initData3 to have assigned contentText first. A failed cast or a null view is
            // caught and handed to AppUiHelper.getException.
            taskBean=(ShowTaskBean) getIntent().getSerializableExtra(SHOWTASKMESSAGEBEAN);
            if(taskBean!=null) {
                contentText.setText(taskBean.getName());
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        AppUiHelper.setTextViewSize(titleText);
    }

    @Override
    protected void initOthers() {
        lookBtnLayout.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Without a task there is no id to pass, so a tap is ignored and the dialog stays
                // open.
                if(taskBean!=null){
                    AppUiHelper.toADVideo(getActivity(), taskBean.getId(), TAG);
                    closeOpration();
                }
            }
        });
        closeBtn.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                closeOpration();
            }
        });
    }

    @Override
    public void free() {
        // Lowering the flag here means every path through closeOpration resets it.
        AppConfig.ISSHOWTASK = false;
        clearGlide();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void closeOpration() {
        free();
        finish();
        // Uses no enter animation for the next screen and slides this dialog out toward the
        // bottom.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key's down event so back cannot dismiss the dialog. Every other key
        // and action goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
