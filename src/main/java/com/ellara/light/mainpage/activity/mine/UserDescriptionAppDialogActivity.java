/*
 * Shows a privacy-terms notice dialog whose body is the fixed content string, with links to the
 * user agreement and privacy pages and a confirm button. The public static isShow flag is set true
 * in initData and false in closeOpration, so other code can read whether the dialog is up.
 * Confirming closes this dialog and then calls CommonUtils.toMineSignToInDialogTwoActivity with a
 * null argument. Every close path, including low memory, goes through the closeOpration override
 * and plays its exit animation.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.CommonUtils;

public class UserDescriptionAppDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "UserDescriptionAppDialogActivity";

    TextView userAgreementText,privacyPolicyText;
    private TextView titleText,infoText,confirmButton;

    /**
     * Static, so it is shared by every instance; only initData and closeOpration write it.
     */
    public static boolean isShow = false;


    String content = "欢迎您使用示例APP，请您充分阅读并理解《隐私权保护政策》：\n" +
            "1.为了帮您提供流畅的阅读体验，我们会申请存储权限，同时，为了信息推送和安全风控所需，我们会申请系统权限手机设备信息、日志信息\n" +
            "2.我们会努力采取各种技术保护您的个人信息，未经您的同意，我们不会从第三方获取、共享您的信息。\n" +
            "3.我们尊重您的选择权，您可以访问、更正、删除您的个人信息并管理您的授权，我们也为您提供注销、投诉渠道";

    @Override
    public void free() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        setNoPostTime(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_user_description_dialog);
    }

    @Override
    protected void initView() {
        userAgreementText = (TextView)this.findViewById(R.id.tv_one);
        privacyPolicyText = (TextView)this.findViewById(R.id.tv_two);
        confirmButton = (TextView)this.findViewById(R.id.btn_confirm);
        infoText = (TextView)this.findViewById(R.id.dialog_info);
        titleText = (TextView)this.findViewById(R.id.dia_title);
        infoText.setText(content);
        CommonUtils.setTextViewSize(titleText);
        CommonUtils.setTextViewSize(confirmButton);
    }

    @Override
    protected void initData() {
        isShow = true;
    }

    @Override
    protected void initListener() {
        userAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toUserAgreementActivity(getActivity());
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toUserPrivacyActivity(getActivity());
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, which clears isShow, before the next screen is
                // started.
                closeOpration();
                CommonUtils.toMineSignToInDialogTwoActivity(getActivity(),null);
            }
        });

        setBg();

    }

    @Override
    public void closeOpration() {
        isShow = false;
        super.closeOpration();
        // Passes 0 for the enter animation and the out animation resource for the exit, after
        // super.closeOpration has run.
        overridePendingTransition(0,R.anim.anim_view_show_500_out);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Goes through the override above, so a low-memory close also resets isShow.
        closeOpration();
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
