/*
 * Starts four prompt activities directly and checks the one effect each has: a stored setting and
 * a started settings screen, a flipped flag, a visible animation, or finishing by itself. The
 * helper start() points each intent at its class and runs it through setup(), so every prompt is
 * created, started and resumed before it is checked.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.mine.message.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import x.SaveSettingStore;

import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The prompt screens no code here starts, as their host would start them: the notification prompt (asked once,
 * leads to the app's notification settings), the day/night prompt, the praise animation and the permission ask.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogActivityTest extends ServerTest {

    /**
     * JUnit runs this before every test, so the test begins from the state
     * TestServer.newEventBus() sets up.
     */
    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * setClass replaces the intent's component, so callers may pass a bare Intent that carries
     * only extras.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void promptsDoWhatTheyOfferAndClose() throws Exception {
        NotificationDialogActivity notification = start(NotificationDialogActivity.class, new Intent());
        // Creating the prompt is enough to store SETTING_MAIN_NOTIFICATION, which is what keeps it
        // to a single ask.
        assertNotNull(SaveSettingStore.querySetting("SETTING_MAIN_NOTIFICATION"));
        notification.findViewById(R.id.tv_go).performClick();
        // One tv_go click both starts the system's app-notification settings and closes the
        // prompt.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(notification).getNextStartedActivity().getAction());
        assertTrue(notification.isFinishing());

        // The day/night flag is set to true first, so the confirm click can be seen switching it
        // to false.
        SaveSettingStore.setSettingBean("setting_night_or_daytime", "", true);
        start(LightOrDayDialogActivity.class, new Intent()).findViewById(R.id.btn_confirm).performClick();
        assertEquals(false, SaveSettingStore.querySetting("setting_night_or_daytime").getIsOpen());

        assertTrue(start(PraiseDialogActivity.class, new Intent()).findViewById(R.id.iv_gif).isShown());

        // With CAMERA already granted, PermissionActivity finishes on its own, and waitFor polls
        // for that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionActivity permission = start(PermissionActivity.class, new Intent().putExtra(PermissionActivity.PERMISSION, Manifest.permission.CAMERA));
        waitFor(permission::isFinishing);
    }
}
