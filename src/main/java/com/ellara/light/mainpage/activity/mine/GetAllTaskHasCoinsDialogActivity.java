/*
 * Shows a full-width task dialog with a mode-dependent colour scheme, a coin line and a tick-style
 * toggle. A ShowTaskBean from the intent supplies the name and decides whether the coin line
 * shows. The look button passes the bean's id to AppUiHelper.toADVideo and closes. The toggle only
 * flips isTipsChecked and its icon, and the close button calls
 * AppUiHelper.savewTaskDialogStatus(true) only while the toggle is ticked. AppConfig.ISSHOWTASK is
 * raised in initInflater and lowered in free, which closeOpration calls, and the back key is
 * swallowed.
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

public class GetAllTaskHasCoinsDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "GetAllTaskHasCoinsDialogActivity";
    ShowTaskBean taskBean;
    TextView titleText;
    TextView contentText;
    TextView closeBtn;
    TextView coinText;
    TextView btnMsgText;
    LinearLayout btnLayout;
    TextView btnBgIcon;
    /**
     * Intent extra key for the Serializable ShowTaskBean. If it is missing, taskBean stays null,
     * the coin line keeps its layout visibility, and the look button does nothing.
     */
    public static final String SHOWTASKMESSAGEBEAN ="ShowTaskMessageBean";
    boolean isSaved=false;
    @Override
    public void noShiPei() {
        // Runs the base behaviour, then calls setShiPei(false) only when
        // AppUiHelper.savewOrhStatus(false) returns true, keeping that result in isSaved.
        super.noShiPei();
        isSaved= AppUiHelper.savewOrhStatus(false);
        if(isSaved){
            setShiPei(false);
        }
    }
    RelativeLayout dialogRoot;
    RelativeLayout bgLayout;
    TextView lookBtnText;
    LinearLayout lookBtnLayout;
    @Override
    protected void handleMessage2(Message message) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width with height following the content, so the window wraps the dialog.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
       setAddBg(false);
    }
    /**
     * Starts false and is changed only by taps on btnLayout. It selects the toggle icon and
     * decides whether the close button saves savewTaskDialogStatus(true).
     */
    boolean isTipsChecked=false;


    @Override
    protected void initInflater() {
        setContentView(R.layout.activity_dialog_get_all_task_has_coins);
        // Stays true until free runs, so readers of AppConfig.ISSHOWTASK see true while this
        // dialog is open.
        AppConfig.ISSHOWTASK = true;
        setEnabledefault_keyevent(false);
    }

    @Override
    protected void initData3() {
        // One try block covers every lookup and the theming. An exception part way leaves the
        // remaining views null or unstyled and is only printed.
        try {
            lookBtnLayout = (LinearLayout) generateFindViewById(R.id.ll_cartoon_look_btn);
            lookBtnText = (TextView) generateFindViewById(R.id.tv_cartoon_look_btn);
            btnLayout = (LinearLayout) generateFindViewById(R.id.ll_btn);
            btnBgIcon = (TextView) generateFindViewById(R.id.tv_show_btn_bg);
            btnMsgText = (TextView) generateFindViewById(R.id.tv_show_btn_msg);
            coinText = (TextView) generateFindViewById(R.id.tv_show_coin);
            bgLayout = (RelativeLayout) generateFindViewById(R.id.rl_show_bg);
            dialogRoot = (RelativeLayout) generateFindViewById(R.id.dialog_all);
            closeBtn = (TextView) generateFindViewById(R.id.tv_pay_close);
            titleText = (TextView) generateFindViewById(R.id.tv_pay_title);
            contentText = (TextView) generateFindViewById(R.id.tv_pay_content);
            AppUiHelper.setTextViewSize(lookBtnText);
            // All theming depends on bgLayout being found. If it is null, no colours or
            // backgrounds are set and the layout defaults remain.
            if(bgLayout!=null){
                // When isNightOrDay(false, null) is true, the white background, dark grey text and
                // _light icons are used. Otherwise the dark background, white and lighter grey
                // text and _day icons are used.
                if (AppUiHelper.isNightOrDay(false, null)) {
                    bgLayout.setBackgroundResource(R.drawable.btn_background_ffffff_20);
                    titleText.setTextColor(getActivity().getResources().getColor(R.color.bg_333333));
                    contentText.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
                    coinText.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
                    closeBtn.setBackgroundResource(R.drawable.shape_login_button_bg);
                    btnMsgText.setTextColor(getActivity().getResources().getColor(R.color.bg_666666));
                    // isTipsChecked is still false at this point, so the dialog opens showing the
                    // ico_tips_on variant.
                    btnBgIcon.setBackgroundResource(isTipsChecked?R.drawable.ico_tips_off_light:R.drawable.ico_tips_on_light);
                } else {
                    bgLayout.setBackgroundResource(R.drawable.btn_background_363636_20);
                    titleText.setTextColor(getActivity().getResources().getColor(R.color.white));
                    contentText.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
                    coinText.setTextColor(getActivity().getResources().getColor(R.color.bg_999999));
                    closeBtn.setBackgroundResource(R.drawable.shape_e89b00_90_bg);
                    btnMsgText.setTextColor(getActivity().getResources().getColor(R.color.comm_gray_lower));
                    btnBgIcon.setBackgroundResource(isTipsChecked?R.drawable.ico_tips_off_day:R.drawable.ico_tips_on_day);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListeners() {
        try {
            // Relies on initData3 having set contentText and coinText. The coin line is visible
            // only when isTake_bonus() returns true; a null bean leaves both views as laid out.
            taskBean=(ShowTaskBean) getIntent().getSerializableExtra(SHOWTASKMESSAGEBEAN);
            if(taskBean!=null) {
                contentText.setText(taskBean.getName());
                coinText.setVisibility(taskBean.isTake_bonus()?View.VISIBLE:View.GONE);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        AppUiHelper.setTextViewSize(titleText);
        AppUiHelper.setTextViewSize(closeBtn);
    }

    @Override
    protected void initOthers() {
        lookBtnLayout.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Without a task there is no id to pass, so the tap is ignored and the dialog
                // stays open.
                if(taskBean!=null){
                    AppUiHelper.toADVideo(getActivity(), taskBean.getId(), TAG);
                    closeOpration();
                }
            }
        });
        closeBtn.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Example: one tap on btnLayout sets isTipsChecked to true, so closing here calls
                // savewTaskDialogStatus(true). A second tap sets it back to false, and closing
                // then saves nothing. The look button never saves this choice.
                if(isTipsChecked){
                    AppUiHelper.savewTaskDialogStatus(true);
                }
                closeOpration();
            }
        });
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the icon is chosen, so ticked shows ico_tips_off_*
                // and unticked shows ico_tips_on_*. The mode is checked again on every tap.
                isTipsChecked=!isTipsChecked;
                if (AppUiHelper.isNightOrDay(false, null)) {
                    btnBgIcon.setBackgroundResource(isTipsChecked?R.drawable.ico_tips_off_light:R.drawable.ico_tips_on_light);
                } else {
                    btnBgIcon.setBackgroundResource(isTipsChecked?R.drawable.ico_tips_off_day:R.drawable.ico_tips_on_day);
                }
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
        // Consumes the back key's down event so back cannot dismiss the dialog. All other keys go
        // to the base class.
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
