/*
 * Checks the splash ad path. The server's welcome images are cleared, MainActivity opens and
 * stores the ad settings it fetches, and a later launch of the splash must show the ad with a skip
 * button. The welcome image list is server state shared across tests, so after each test welcome
 * image 1 is published again.
 */
package com.ellara.light.mainpage.activity;

import com.ellara.light.ServerTest;
import android.content.Context;
import android.content.Intent;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import x.SaveSettingStore;

import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * With no welcome image published, the launch after the main screen fetched the ad settings shows the splash ad
 * with its skip button.
 */
@RunWith(RobolectricTestRunner.class)
public class SpActivityActivityAdTest extends ServerTest {
    /**
     * The server's base URL, set once for the class and used to build the publish request.
     */
    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** Sets the welcome images, as the backend's publisher does. */
    private static void publishWelcome(String ids) throws Exception {
        // Sends the ids as a single form field, so an empty string publishes none.
        Request post = new Request.Builder().url(server + "v1/wc/ad/publish").post(new FormBody.Builder().add("ids", ids).build()).build();
        try (Response answer = new OkHttpClient().newCall(post).execute()) {
            assertTrue(answer.isSuccessful());
        }
    }

    @After
    public void welcomeImageBack() throws Exception {
        // Runs after each test, passed or failed, so tests that follow see welcome image 1 again.
        publishWelcome("1");
    }

    @Test
    public void nextLaunchShowsTheSplashAdUntilSkipped() throws Exception {
        publishWelcome("");
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra(MainActivity.TO_PAGE, 1)).setup();
        // The splash is launched only after MainActivity's request has stored
        // setting_show_ad_status, which is what separates this launch from a first launch.
        waitFor(() -> SaveSettingStore.querySetting("setting_show_ad_status") != null);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SpActivityActivity splash = Robolectric.buildActivity(SpActivityActivity.class, launch).setup().get();
        waitForText(splash, "广告");
        assertTrue(texts(splash), texts(splash).contains("跳过 "));
        // Skip must start MainActivity on tab 1 and finish the splash without waiting out the ad.
        splash.findViewById(R.id.tv_jump).performClick();
        assertEquals(1, started(MainActivity.class).getIntExtra(MainActivity.TO_PAGE, -1));
        assertTrue(splash.isFinishing());
    }
}
