/*
 * Checks the message centre against the local server. One account comments on a comic, and a
 * second account replies to that comment and praises it. The first account's centre must then show
 * unread counts for replies, praise and system messages, and each list must show its entries.
 * After the lists are opened and the centre resumes, every count is hidden. post acts on the
 * server as whoever is signed in, and pulled triggers a refresh because the lists may miss their
 * first answer.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.webview.UserH5Activity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConfig;
import dao.UserDao;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The message centre from the mine tab: unread counts of system messages, replies and praise, each list, and the
 * counts gone once read.
 */
@RunWith(RobolectricTestRunner.class)
public class MineGetAllMessageListActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /** What another user does on the server, as the signed-in user. */
    private static JsonObject post(String path, String... fields) throws Exception {
        // The form starts with the api_token of the user currently in the local database, so each
        // call acts as the latest sign-in. The remaining fields come in name, value pairs, and an
        // odd count would run past the end of the array.
        FormBody.Builder form = new FormBody.Builder().add("api_token", UserDao.queryUserOne().getApi_token());
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.getBaseUrl() + path).post(form.build()).build()).execute()) {
            // The try block closes the response after its body has been parsed as a JSON object.
            return JsonParser.parseString(answer.body().string()).getAsJsonObject();
        }
    }

    /**
     * The lists ask the server in initData and listen only after it (on a phone the answer comes later): the user
     * pulls the list down, as when it came up empty.
     */
    private static <T extends Activity> T pulled(T list) {
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
        return list;
    }

    private static String count(Activity centre, int id) {
        TextView count = centre.findViewById(id);
        // A hidden badge reads as "", so a hidden count and a cleared one compare the same.
        return count.getVisibility() == TextView.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void centreShowsUnreadCountsAndEachList() throws Exception {
        signIn("13900018001");
        // The comment's id is taken from the answer's data.id so the second account can reply to
        // it and praise it.
        int comment = post("v1/comment/add", "comicid", "3", "content", "厨房好热闹").getAsJsonObject("data").get("id").getAsInt();
        signIn("13900018002");
        post("v1/comment/reply", "commentid", "" + comment, "parentid", "0", "content", "我也这么觉得");
        post("v1/comment/like/add", "commentid", "" + comment);

        // Signing in as the first account again makes it the owner of the reply and the praise.
        MainActivity main = mineTab(signIn("13900018001"));
        main.findViewById(R.id.ll_mine_my_message).performClick();
        ActivityController<MineGetAllMessageListActivity> controller =
                Robolectric.buildActivity(MineGetAllMessageListActivity.class, started(MineGetAllMessageListActivity.class)).setup();
        MineGetAllMessageListActivity centre = controller.get();
        // The test waits only for the praise count and then reads the other two counts directly.
        waitFor(() -> count(centre, R.id.tv_praise_count).equals("1"));
        assertEquals("1", count(centre, R.id.tv_to_me_count));
        assertEquals("2", count(centre, R.id.tv_system_count));

        centre.findViewById(R.id.ll_to_me).performClick();
        waitForText(pulled(open(MineToMeMessageListActivity.class)), "我也这么觉得");
        centre.findViewById(R.id.ll_praise).performClick();
        MinePraiseMessageListActivity praise = pulled(open(MinePraiseMessageListActivity.class));
        waitForText(praise, "赞了这条评论");
        assertTrue(texts(praise).contains("厨房好热闹"));
        centre.findViewById(R.id.ll_system).performClick();
        MineSystemMessageListActivity system = pulled(open(MineSystemMessageListActivity.class));
        waitForText(system, "签到活动");
        ListView list = system.findViewById(R.id.lv_content);
        list.getChildAt(0).performClick();
        // Tapping the first system message opens the web screen with the system-message address
        // followed by "2".
        assertEquals(AppConfig.API_WEB_SYSMESSAGE_URL + "2", started(UserH5Activity.class).getStringExtra("intent_extra_url"));

        // Pausing and resuming the centre after all three lists were opened must leave every badge
        // hidden.
        controller.pause().resume();
        waitFor(() -> count(centre, R.id.tv_praise_count).isEmpty() && count(centre, R.id.tv_to_me_count).isEmpty());
        assertEquals("", count(centre, R.id.tv_system_count));
    }
}
