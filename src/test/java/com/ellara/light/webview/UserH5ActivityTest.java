/*
 * Each test signs in, reaches a web screen through AppUiHelper and takes the started activity with
 * open(). loaded() reads the address the screen gave its WebView, and get() fetches that same
 * address over HTTP. Together they check both the URL the screen built and the page the local
 * server returns there.
 */
package com.ellara.light.webview;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.mine.MineSystemMessageListActivity;
import com.ellara.light.publicutils.AppUiHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;
import dao.UserDao;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages: a system message opens its page from the local server; the community bar page carries the user's
 * token.
 */
@RunWith(RobolectricTestRunner.class)
public class UserH5ActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Robolectric's WebView renders nothing; its shadow records the last URL passed to it.
     */
    private static String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String get(String url) throws Exception {
        // try-with-resources closes the response and its body after the string is read.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return answer.body().string();
        }
    }

    @Test
    public void systemMessageOpensItsPage() throws Exception {
        Activity host = signIn("13900018031");
        AppUiHelper.toMineSystemMessageListActivity(host);
        MineSystemMessageListActivity list = open(MineSystemMessageListActivity.class);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        waitForText(list, "欢迎使用");
        ((ListView) list.findViewById(R.id.lv_content)).getChildAt(1).performClick();
        UserH5Activity page = open(UserH5Activity.class);
        assertTrue(texts(page).contains("欢迎使用"));
        // The address is the system-message base with the message id appended: id 1 gives
        // API_WEB_SYSMESSAGE_URL + "1".
        assertEquals(AppConfig.API_WEB_SYSMESSAGE_URL + "1", loaded(page));
        assertTrue(get(loaded(page)).contains("在书架收藏喜欢的漫画，更新时会第一时间提醒你。"));
    }

    @Test
    public void barPageCarriesTheUserToken() throws Exception {
        Activity host = signIn("13900018032");
        AppUiHelper.toMineBarH5Activity(host, "", AppConfig.API_WEB_RELU_ONE_URL, true);
        MineBarH5Activity page = open(MineBarH5Activity.class);
        // The trailing & shows that further query parameters follow the token.
        assertTrue(loaded(page).startsWith(AppConfig.API_WEB_RELU_ONE_URL + "?api_token=" + UserDao.queryUserOne().getApi_token() + "&"));
        assertTrue(get(loaded(page)).contains("金币规则"));
    }
}
