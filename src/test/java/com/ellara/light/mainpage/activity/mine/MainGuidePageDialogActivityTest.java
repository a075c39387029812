/*
 * Walks the first-run flow through Robolectric. Closing the guide opens the privacy notice, whose
 * two links load the agreement and privacy pages, and confirming closes it. A second close of the
 * guide starts nothing, which shows the notice comes only once. Since the WebView is checked
 * through its shadow, page fetches the loaded URL with OkHttp to check the text the server serves
 * there.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.content.Intent;
import android.webkit.WebView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.webview.UserH5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ellara.light.Screens.open;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First run: closing the guide shows the privacy notice once; its links open the server's agreement and privacy
 * pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainGuidePageDialogActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Builds the guide with an explicit intent, taps its close image and requires the guide to
     * finish. The screen that follows is read from the started-activity queue by the caller.
     */
    private static void closeGuide() {
        MainGuidePageDialogActivity guide = Robolectric.buildActivity(MainGuidePageDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainGuidePageDialogActivity.class)).setup().get();
        guide.findViewById(R.id.iv_close_img).performClick();
        assertTrue(guide.isFinishing());
    }

    static String page(UserH5Activity screen) throws Exception {
        // Reads the URL the WebView was last told to load and fetches it directly. The result is
        // "url body", so one string can be checked for both the address and the content. The try
        // block closes the response.
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return url + " " + answer.body().string();
        }
    }

    @Test
    public void privacyNoticeFollowsTheGuideOnce() throws Exception {
        closeGuide();
        UserDescriptionAppDialogActivity notice = open(UserDescriptionAppDialogActivity.class);
        notice.findViewById(R.id.tv_one).performClick();
        String agreement = page(open(UserH5Activity.class));
        // Requiring the exact URL followed by a space pins the address itself, not just a longer
        // one that shares its start.
        assertTrue(agreement, agreement.startsWith(AppConfig.API_WEB_AGREEMENT_URL + " ") && agreement.contains("账号仅限本人使用"));
        notice.findViewById(R.id.tv_two).performClick();
        assertTrue(page(open(UserH5Activity.class)).contains("未经你的同意不会向第三方共享"));
        notice.findViewById(R.id.btn_confirm).performClick();
        assertTrue(notice.isFinishing());

        // The notice has been confirmed once, so closing the guide again must start no screen at
        // all. The earlier intents were already taken from the queue by open, so a null here means
        // nothing new was started.
        closeGuide();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
