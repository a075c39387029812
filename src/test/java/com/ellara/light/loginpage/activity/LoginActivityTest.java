/*
 * Drives the sign-in screens against the test server. A phone number plus the captcha the server
 * recorded for it signs a user in, bad input gets its toast, settings signs out, a second login of
 * the same number signs the app out, and the third-party buttons end with no user. Whether a user
 * is signed in is read from UserDao's stored user. Each screen is followed by taking the next
 * intent started by the screen before it and building that activity from the intent.
 */
package com.ellara.light.loginpage.activity;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.activity.mine.ShowLoginDialogActivity;
import com.ellara.light.mainpage.activity.mine.SoftwareSettingActivity;
import com.ellara.light.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.constants.ConstantsAPI;

import dao.UserDao;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone sign-in from the Mine tab, signing out from the settings, and the third-party sign-ins that meet the
 * stand-ins' answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /** MainActivity as the splash opens it, switched to the Mine tab by its tab bar. */
    private static MainActivity openMine() throws InterruptedException {
        // TO_PAGE 1 matches the intent the splash sends. Child 4 of the tab bar, the fifth tab, is
        // then clicked, and the wait holds until Mine's name label exists and is shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.TO_PAGE, 1)).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(4).performClick();
        TestServer.waitFor(() -> main.findViewById(R.id.tv_mine_name) != null && main.findViewById(R.id.tv_mine_name).isShown());
        // Drains every intent started while Mine opened. Later getNextStartedActivity calls then
        // see only intents started by the test's own taps.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /**
     * Asserts that the next intent started by from targets expected, then builds that activity
     * from the same intent so its extras reach it. If nothing was started, intent is null and this
     * throws.
     */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneSignInShowsTheUserOnMine() throws Exception {
        MainActivity main = openMine();
        // With no stored user, Mine shows the sign-in label.
        assertEquals("点我登录", text(main, R.id.tv_mine_name));

        main.findViewById(R.id.tv_mine_name).performClick();
        Activity login = next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_tel)).setText("13911110001");
        login.findViewById(R.id.edit_get_verification_code).performClick();
        // The captcha request runs asynchronously, so the test polls the server until it holds a
        // code for this number and then types that exact code.
        assertTrue(TestServer.waitFor(() -> LocalServer.captcha("13911110001") != null));
        ((EditText) login.findViewById(R.id.edit_set_verification_code)).setText(LocalServer.captcha("13911110001"));
        login.findViewById(R.id.btn_login).performClick();

        assertTrue(TestServer.waitFor(login::isFinishing));
        assertEquals("13911110001", UserDao.queryUserOne().getPhone());
        // The expected name ends in the number's last four digits: 13911110001 shows 用户0001, as
        // 13911110003 shows 用户0003 in the sign-out test.
        assertTrue(TestServer.waitFor(() -> text(main, R.id.tv_mine_name).equals("用户0001")));
        // a new user: the reward the server gave
        Intent reward = shadowOf(login).getNextStartedActivity();
        assertEquals(ShowLoginDialogActivity.class.getName(), reward.getComponent().getClassName());
        assertEquals(100, reward.getIntExtra(ShowLoginDialogActivity.COIN, 0));
    }

    @Test
    public void wrongOrEmptyCodeGetsItsMessage() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_tel)).setText("1391111");
        login.findViewById(R.id.edit_get_verification_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edit_tel)).setText("13911110002");
        // A valid number with no code typed is refused on the device.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.edit_get_verification_code).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Picks whichever of two six-digit codes differs from the one the server issued, so the
        // code is wrong whatever the server chose.
        String wrong = LocalServer.captcha("13911110002").equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.edit_set_verification_code)).setText(wrong);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast())));
        // A rejected code stores no user and leaves the login screen open.
        assertNull(UserDao.queryUserOne());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signOutFromSettings() throws Exception {
        // The user is signed in before Mine opens, and the wait below expects Mine to show that
        // user's name.
        TestServer.signIn("13911110003");
        MainActivity main = openMine();
        assertTrue(TestServer.waitFor(() -> text(main, R.id.tv_mine_name).equals("用户0003")));

        main.findViewById(R.id.ll_mine_to_software_setting).performClick();
        Activity settings = next(main, SoftwareSettingActivity.class);
        assertTrue(TestServer.settle()); // a user answer still on its way would save the user again
        settings.findViewById(R.id.btn_login_out).performClick();
        // Sign-out asks for confirmation in a dialog, and the sign-out only happens through its
        // confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();

        assertTrue(TestServer.waitFor(() -> UserDao.queryUserOne() == null));
        assertTrue(TestServer.waitFor(() -> text(main, R.id.tv_mine_name).equals("点我登录")));
        // Once no user is stored, the settings button's own text switches to the sign-in wording.
        assertEquals("登录账号", text(settings, R.id.btn_login_out));
    }

    @Test
    public void aSignInTheServerNoLongerKnowsEnds() throws Exception {
        TestServer.signIn("13911110004");
        // the same number signs in on another device: the server forgets this one's token
        OkHttpClient other = new OkHttpClient();
        // start() supplies the server's base URL. The two requests go straight to the server with
        // a separate OkHttp client, as another device would, and their responses are closed
        // unread.
        String url = TestServer.start();
        other.newCall(new Request.Builder().url(url + "v1/captcha/13911110004").post(new FormBody.Builder().build()).build()).execute().close();
        // A captcha was requested first because the login form must carry the code the server
        // issued for this number.
        other.newCall(new Request.Builder().url(url + "v1/login").post(new FormBody.Builder()
                .add("phone", "13911110004").add("captcha", LocalServer.captcha("13911110004")).build()).build()).execute().close();

        MainActivity main = openMine();
        // After Mine opens, the stored user must disappear. A dialog must then show the sign-in
        // prompt in its tv_pay_content view.
        assertTrue(TestServer.waitFor(() -> UserDao.queryUserOne() == null));
        assertTrue(TestServer.waitFor(() -> text(main, R.id.tv_mine_name).equals("点我登录")));
        assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_content)).getText().toString());
    }

    @Test
    public void thirdPartySignInMeetsTheCancelAnswer() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wxlogin).performClick();
        // With no WeChat client in the test environment, the WeChat button only shows the install
        // toast.
        assertEquals("请您先安装微信客户端", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1600); // the three buttons take one tap in 1.5 s
        login.findViewById(R.id.iv_qqlogin).performClick();
        // The QQ and Weibo buttons each end in their own cancel toast, which arrives
        // asynchronously and so is waited for.
        assertTrue(TestServer.waitFor(() -> "取消QQ授权".equals(ShadowToast.getTextOfLatestToast())));
        Thread.sleep(1600);
        login.findViewById(R.id.iv_sinalogin).performClick();
        assertTrue(TestServer.waitFor(() -> "取消微博授权".equals(ShadowToast.getTextOfLatestToast())));

        // WeChat's answer, were it installed, comes back through WXEntryActivity and goes on to the server
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra("type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("errCode", 0).putExtra("code", "wx1")).setup();
        // A WeChat auth answer with errCode 0 and a code goes on to the server, which refuses
        // third-party sign-in. No user is stored and login stays open.
        assertTrue(TestServer.waitFor(() -> "暂不支持第三方登录".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(UserDao.queryUserOne());
        assertFalse(login.isFinishing());
    }
}
