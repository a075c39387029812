/*
 * Exercises the push classes against the local server. The first test feeds GeTuiService a JSON
 * payload as UTF-8 bytes, reads the notification posted under id 1 and follows the last intent of
 * its tap into MessageDetailActivity. It checks that this screen finishes after starting the comic
 * detail screen and the main screen on tab 1, then waits for the comic's title. The second test
 * takes the push service started at launch and registers through it twice, expecting one client id
 * both times and in AppConfig.GETUI_CID.
 */
package com.ellara.light.getui;

import com.ellara.light.ServerTest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.cartoon.CartoonDetailsActivity;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.umeng.MessageDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.config.AppConfig;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GeTui push: the app registers when it starts and keeps its client id; a pass-through message becomes a
 * notification whose tap opens the screen the message names.
 */
@RunWith(RobolectricTestRunner.class)
public class GeTuiServiceTest extends ServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // This runs before any screen registers on the bus. It also waits for the previous test's
        // server calls to end and clears the saved user, so each test begins signed out.
        TestServer.newEventBus();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushedComicOpensFromTheNotification() throws Exception {
        // The payload goes in as raw bytes under the "payload" extra; comicid "1" names the comic
        // whose screen the tap should end on.
        byte[] payload = "{\"title\":\"星海旅人更新了\",\"content\":\"第3话上线\",\"comicid\":\"1\"}".getBytes(StandardCharsets.UTF_8);
        Robolectric.buildIntentService(GeTuiService.class, new Intent(app, GeTuiService.class).putExtra("payload", payload))
                .create().handleIntent();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("星海旅人更新了", shadowOf(shown).getContentTitle().toString());
        assertEquals("第3话上线", shadowOf(shown).getContentText().toString());
        Intent[] tapped = shadowOf(shown.contentIntent).getSavedIntents();
        // A PendingIntent can wrap a back stack of several intents, and the last one is the screen
        // on top, so that is the one checked.
        Intent detail = tapped[tapped.length - 1];
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());

        MessageDetailActivity message = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        // MessageDetailActivity only routes and finishes during setup. open takes queued intents
        // up to the comic screen, so the main screen's intent must come after it in the queue for
        // the next line to find it.
        assertTrue(message.isFinishing());
        CartoonDetailsActivity comic = open(CartoonDetailsActivity.class);
        // -1 as the default makes a missing TO_PAGE extra fail, and 1 is the tab the main screen
        // must open on.
        assertEquals(1, started(MainActivity.class).getIntExtra(MainActivity.TO_PAGE, -1));
        // The title comes from the local server's answer for comic 1, so this waits while the
        // looper and the network threads run.
        waitForText(comic, "星海旅人");
    }

    @Test
    public void theAppRegistersOnceAndKeepsItsClientId() {
        // The first service the app queued on launch must be the push service; this test relies on
        // nothing else having been started before it.
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(GeTuiPushService.class.getName(), push.getComponent().getClassName());
        String first = register(push);
        assertEquals(first, AppConfig.GETUI_CID);
        // A second registration through the same intent must give the same id, so the id is kept
        // and not made anew.
        assertEquals(first, register(push));
    }

    private String register(Intent push) {
        // startCommand(0, 1) passes no flags and start id 1; the service answers by starting
        // GeTuiService with a clientid extra.
        Robolectric.buildService(GeTuiPushService.class, push).create().startCommand(0, 1);
        Intent registered = shadowOf(app).getNextStartedService();
        assertEquals(GeTuiService.class.getName(), registered.getComponent().getClassName());
        assertNotNull(registered.getStringExtra("clientid"));
        // Handling the registration intent is what makes the app store the id checked against
        // AppConfig.GETUI_CID.
        Robolectric.buildIntentService(GeTuiService.class, registered).create().handleIntent();
        return registered.getStringExtra("clientid");
    }
}
