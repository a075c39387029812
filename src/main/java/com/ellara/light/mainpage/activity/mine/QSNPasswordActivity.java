/*
 * checkPassword is the only place the stored row changes. It first demands exactly four
 * characters, then reads the SETTING_QSN_PASSWORD row from SaveSettingStore and branches on the
 * isOpen flag taken from the intent: it either checks the password and turns the mode off, or
 * stores the password and turns the mode on. Any success posts the event and closes the screen.
 */
package com.ellara.light.mainpage.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.bean.Announcement;

import bus.EventBusHelper;
import events.PasswordCheckEvent;
import x.SaveSettingStore;

/**
 * 青少年模式密码：未开启时设置4位密码并开启，已开启时输入密码校验，通过后关闭。
 * 成功时发PasswordCheckEvent，开关页和时间锁页收到后关闭。
 */
public class QSNPasswordActivity extends StepActivity {
    /**
     * Intent extra key, the current state of teenager mode. A missing extra reads as false.
     */
    public static String ISOPEN = "is_open";
    /**
     * 设置里保存的一行：Content为密码，IsOpen为是否开启
     */
    public static final String SETTING_QSN_PASSWORD = "setting_qsn_password";

    TextView hintText, confirmText;
    EditText passwordEdit;
    /**
     * Read once in initData; it decides both the hint text and which branch checkPassword takes.
     */
    boolean isOpen = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_qsn_password);
    }

    @Override
    protected void initView() {
        hintText = (TextView) generateFindViewById(R.id.tv_hint);
        passwordEdit = (EditText) generateFindViewById(R.id.et_password);
        confirmText = (TextView) generateFindViewById(R.id.tv_btn);
    }

    @Override
    protected void initData() {
        isOpen = getIntent().getBooleanExtra(ISOPEN, false);
        hintText.setText(isOpen ? "请输入监护密码" : "请设置4位数字监护密码");
    }

    @Override
    protected void initListener() {
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword(passwordEdit.getText().toString());
            }
        });
    }

    private void checkPassword(String password) {
        // Only the length is tested here, so any four characters get past this line.
        if (password.length() != 4) {
            showMsg("请输入4位数字密码");
            return;
        }
        Announcement saved = SaveSettingStore.querySetting(SETTING_QSN_PASSWORD);
        if (isOpen) {
            // With no saved row, every password is rejected while the mode is open.
            if (saved == null || !password.equals(saved.getContent())) {
                showMsg("密码错误");
                return;
            }
            // Closing flips only the flag; the old password stays in Content until the next
            // opening replaces it.
            saved.setIsOpen(false);
            SaveSettingStore.updateBean(saved);
        } else if (saved == null) {
            // First opening: creates the row with this password and the open flag set to true.
            SaveSettingStore.setSettingBean(SETTING_QSN_PASSWORD, password, true);
        } else {
            // Reopening overwrites the previous password with the new one.
            saved.setContent(password);
            saved.setIsOpen(true);
            SaveSettingStore.updateBean(saved);
        }
        // The same event is posted for both opening and closing, so listeners do not learn which
        // one happened.
        EventBusHelper.post(new PasswordCheckEvent(true, true));
        closeOpration();
    }

    @Override
    public void free() {
    }
}
