/*
 * Walks youth mode through its screens. The notice, given the mode's state, leads to the
 * open/close page, whose button opens the password screen; a valid 4-digit entry finishes both
 * screens and flips the stored SETTING_QSN_PASSWORD flag. The first password accepted while the
 * mode is off is the one later entries must match, on the open/close page and on the time-lock
 * screen. The state lives in SaveSettingStore, so isOn() reads it there rather than from any
 * screen.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import x.SaveSettingStore;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Youth mode: the notice leads to the open/close page, a 4-digit guardian password opens it, the same password
 * closes it and lifts the time lock.
 */
@RunWith(RobolectricTestRunner.class)
public class QSNOpenOrClosedActivityTest extends ServerTest {

    /**
     * JUnit runs this before every test, so the test begins from the state
     * TestServer.newEventBus() sets up.
     */
    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** The notice, as its host starts it with the mode's state. */
    private static QSNOpenOrClosedActivity fromNotice(boolean isOpen) {
        // The ISOPEN extra decides the status shown on the open/close page: false gives 未开启 and
        // true gives 已开启.
        MainQSNDialogActivity notice = Robolectric.buildActivity(MainQSNDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainQSNDialogActivity.class).putExtra(MainQSNDialogActivity.ISOPEN, isOpen)).setup().get();
        notice.findViewById(R.id.btn_confirm).performClick();
        // Confirming finishes the notice; open() then takes the QSNOpenOrClosedActivity that the
        // notice started.
        assertTrue(notice.isFinishing());
        return open(QSNOpenOrClosedActivity.class);
    }

    private static void enter(QSNPasswordActivity screen, String password) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.tv_btn).performClick();
    }

    /**
     * Reads the flag straight from the store, so it reflects the last accepted entry whichever
     * screen made it.
     */
    private static boolean isOn() {
        return SaveSettingStore.querySetting(QSNPasswordActivity.SETTING_QSN_PASSWORD).getIsOpen();
    }

    @Test
    public void passwordOpensAndClosesYouthMode() throws Exception {
        QSNOpenOrClosedActivity page = fromNotice(false);
        assertEquals("未开启", ((TextView) page.findViewById(R.id.tv_qsn_status)).getText().toString());
        page.findViewById(R.id.tv_btn).performClick();
        QSNPasswordActivity password = open(QSNPasswordActivity.class);
        enter(password, "2468");
        // A valid first password closes the password screen and the open/close page behind it, and
        // it turns the mode on.
        waitFor(page::isFinishing);
        assertTrue(password.isFinishing());
        assertTrue(isOn());

        // The notice is told the mode is on, which matches the stored flag, so the page offers
        // closing, and the same 2468 turns the mode off.
        QSNOpenOrClosedActivity opened = fromNotice(true);
        assertEquals("已开启", ((TextView) opened.findViewById(R.id.tv_qsn_status)).getText().toString());
        opened.findViewById(R.id.tv_btn).performClick();
        enter(open(QSNPasswordActivity.class), "2468");
        waitFor(opened::isFinishing);
        assertFalse(isOn());
    }

    @Test
    public void wrongPasswordsKeepTheTimeLock() throws Exception {
        QSNOpenOrClosedActivity page = fromNotice(false);
        page.findViewById(R.id.tv_btn).performClick();
        QSNPasswordActivity setting = open(QSNPasswordActivity.class);
        // Two digits fail the length check with a toast, and the screen stays open for another
        // try.
        enter(setting, "12");
        assertEquals("请输入4位数字密码", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        // 1357 becomes the guardian password and turns the mode on; the lock steps below depend on
        // both.
        enter(setting, "1357");

        // The time-lock screen is built directly; its link opens the password screen.
        QSNNoHasTimeActivity lock = Robolectric.buildActivity(QSNNoHasTimeActivity.class).setup().get();
        lock.findViewById(R.id.tv_to_password).performClick();
        QSNPasswordActivity check = open(QSNPasswordActivity.class);
        enter(check, "7531");
        // A wrong password (1357 reversed) only toasts: the lock stays open and the mode stays on.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        assertTrue(isOn());
        // The matching password finishes the lock screen and turns the mode off.
        enter(check, "1357");
        waitFor(lock::isFinishing);
        assertFalse(isOn());
    }
}
