/*
 * Drives the push path end to end. GetPushIntentService receives a JSON body, the notification it
 * posts under id 1 is read from the NotificationManager shadow, and the last intent saved in that
 * notification's PendingIntent starts MessageDetailActivity. The tap helper then collects every
 * screen that was started, in start order, and screen reduces each one to its class name. Results
 * differ by sign-in state: signed out, a subscribe message gives to_page 1 and a task message
 * opens nothing past the first screen; signed in, they lead to the shelf page and the task screen.
 */
package com.ellara.light.umeng;

import com.ellara.light.ServerTest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.mine.SoftwareSettingActivity;
import com.ellara.light.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

import static com.ellara.light.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Umeng push: a message becomes a notification (unless the user turned messages off in the settings), a
 * vendor-channel tap hands it on, and the message screen opens the page its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest extends ServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.newEventBus();
        app = RuntimeEnvironment.getApplication();
    }

    private void push(String body) {
        // handleIntent runs the service's work on the test thread, so the notification is already
        // posted when push returns.
        Robolectric.buildIntentService(GetPushIntentService.class, new Intent(app, GetPushIntentService.class).putExtra("body", body))
                .create().handleIntent();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Opens the message screen as its notification's tap does; answers the screens it opened, in order. */
    private List<Intent> tap(Intent message) {
        // The message screen must finish itself right after setup, handing the user on instead of
        // staying open.
        assertTrue(Robolectric.buildActivity(MessageDetailActivity.class, message).setup().get().isFinishing());
        List<Intent> opened = new ArrayList<>();
        // Each call takes the most recently started intent that has not yet been taken, so
        // inserting at the front puts the list back into start order: index 0 is the first screen
        // started. The loop also empties the record, so the next tap starts clean.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened.add(0, i);
        }
        return opened;
    }

    private List<Intent> tap(String extra) {
        push("{\"title\":\"消息\",\"text\":\"内容\",\"extra\":" + extra + "}");
        // Every push is read under id 1, so this picks up the message just pushed. The last saved
        // intent is the one that opens the message screen.
        Intent[] saved = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntents();
        return tap(saved[saved.length - 1]);
    }

    private static String screen(Intent intent) {
        // The greedy pattern removes everything up to the last dot, so ".mainpage.MainActivity"
        // becomes "MainActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void pushedChapterOpensTheReader() {
        push("{\"title\":\"第2话上线\",\"text\":\"星海旅人更新了\",\"extra\":{\"chapterid\":\"102\"}}");
        assertEquals("第2话上线", shadowOf(shadowOf(notifications()).getNotification(1)).getContentTitle().toString());
        Intent[] saved = shadowOf(shadowOf(notifications()).getNotification(1).contentIntent).getSavedIntents();
        List<Intent> opened = tap(saved[saved.length - 1]);
        assertEquals("MainActivity", screen(opened.get(0)));
        assertEquals("CartoonReadActivity", screen(opened.get(1)));
        assertEquals("102", opened.get(1).getStringExtra("to_chapter_id"));
    }

    @Test
    public void eachTypeOpensItsPage() {
        List<Intent> vip = tap("{\"vip\":\"1\"}");
        assertEquals("ToPayMonthListActivity", screen(vip.get(1)));

        List<Intent> notice = tap("{\"sysnotice\":\"2\"}");
        assertEquals("UserH5Activity", screen(notice.get(1)));
        assertEquals(AppConfig.API_WEB_SYSMESSAGE_URL + "2", notice.get(1).getStringExtra("intent_extra_url"));

        // A message with an empty extra opens only the first screen, whose to_page is 1.
        List<Intent> none = tap("{}");
        assertEquals(1, none.size());
        assertEquals(1, none.get(0).getIntExtra("to_page", -1));

        List<Intent> subscribe = tap("{\"subscribe\":\"1\"}");
        assertEquals(1, subscribe.get(0).getIntExtra("to_page", -1));

        // Signed out, a task message opens nothing beyond that first screen.
        assertEquals(1, tap("{\"task\":\"new\"}").size());
    }

    @Test
    public void signedInTasksAndShelfOpen() throws Exception {
        // Once signed in, task messages reach the task screen, and subscribe moves to_page from 1
        // to 3.
        signIn("13900020002");
        List<Intent> task = tap("{\"task\":\"new\"}");
        assertEquals("MineAllTaskActivity", screen(task.get(1)));
        assertEquals(1, task.get(1).getIntExtra("to_page", -1));
        assertEquals(0, tap("{\"task\":\"day\"}").get(1).getIntExtra("to_page", -1));
        assertEquals(3, tap("{\"subscribe\":\"1\"}").get(0).getIntExtra("to_page", -1));
    }

    @Test
    public void vendorChannelTapHandsTheMessageOn() {
        Intent click = new Intent(app, MineGetAllPushActivity.class)
                .putExtra("body", "{\"title\":\"消息\",\"text\":\"内容\",\"extra\":{\"comicid\":\"2\"}}");
        // The vendor-channel screen finishes and starts the message screen with the same body.
        // That start is taken here and replayed through tap.
        assertTrue(Robolectric.buildActivity(MineGetAllPushActivity.class, click).setup().get().isFinishing());
        List<Intent> opened = tap(shadowOf(app).getNextStartedActivity());
        assertEquals("CartoonDetailsActivity", screen(opened.get(1)));
        assertEquals("2", opened.get(1).getStringExtra("to_cartoon_id"));
    }

    @Test
    public void messagesTurnedOffInTheSettingsShowNothing() {
        SoftwareSettingActivity settings = Robolectric.buildActivity(SoftwareSettingActivity.class).setup().get();
        // Clicking the setting toggle turns messages off, so the next push must post nothing under
        // id 1.
        settings.findViewById(R.id.iv_setting_get_message).performClick();
        push("{\"title\":\"消息\",\"text\":\"内容\",\"extra\":{\"comicid\":\"2\"}}");
        assertNull(shadowOf(notifications()).getNotification(1));
    }
}
