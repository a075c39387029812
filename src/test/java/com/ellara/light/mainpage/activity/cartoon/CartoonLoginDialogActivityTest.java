/*
 * Drives the sign-in dialogs under Robolectric against the local test server, following each
 * screen the app launches on to the next. Each test builds one entry screen and taps a button. It
 * then uses next to find the activity the app queued and start it, so the flow runs screen by
 * screen as it would on a device. TestServer.newEventBus runs before each test. Sign-in state is
 * read back through UserDao, and the phone flow takes the verification code the local server
 * recorded for the number.
 */
package com.ellara.light.mainpage.activity.cartoon;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.main.MainActivity;
import com.ellara.light.mainpage.activity.mine.BindWxActivity;
import com.ellara.light.mainpage.activity.mine.NoLoginDialogActivity;
import com.ellara.light.mainpage.activity.mine.ToPayMonthActivity;
import com.ellara.light.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dao.UserDao;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in dialogs: the one MainActivity shows when nobody is signed in, the reader's sign-in dialog with
 * its phone dialog and the third-party buttons, the last-account dialog, and the bind-WeChat page.
 */
@RunWith(RobolectricTestRunner.class)
public class CartoonLoginDialogActivityTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /** Waits for the app to start the expected screen (passing over others) and starts it from its intent. */
    private static <T extends Activity> T next(Class<T> expected) throws InterruptedException {
        // A one-slot array, because the lambda can only capture effectively final locals; the slot
        // hands the matching intent back out.
        final Intent[] found = new Intent[1];
        assertTrue(TestServer.waitFor(() -> {
            Intent intent;
            // Drains the application's queue of started activities and drops intents meant for
            // other screens. The loop stops as soon as a match is found, so any intents queued
            // after it stay for the next call.
            while (found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents with no component are skipped rather than compared.
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            // The test fails through assertTrue if waitFor never sees this become true.
            return found[0] != null;
        }));
        // Robolectric only records start requests, so the screen is built here from the captured
        // intent; this way it gets the intent's extras and runs its lifecycle through setup.
        return Robolectric.buildActivity(expected, found[0]).setup().get();
    }

    @Test
    public void noLoginDialogOfMainLeadsToSignIn() throws Exception {
        // TO_PAGE is 1 and nobody is signed in; the test expects this to queue
        // NoLoginDialogActivity.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.TO_PAGE, 1)).setup();
        Activity dialog = next(NoLoginDialogActivity.class);
        dialog.findViewById(R.id.iv_to_login).performClick();
        // The dialog finishes itself as it hands over to the sign-in screen.
        assertTrue(dialog.isFinishing());
        next(LoginActivity.class);
    }

    @Test
    public void phoneSignInThroughTheDialogs() throws Exception {
        Activity login = Robolectric.buildActivity(CartoonLoginDialogActivity.class,
                new Intent().putExtra(CartoonLoginDialogActivity.STAT_SHOW_FULL, true)).setup().get();
        login.findViewById(R.id.tv_to_tel).performClick();
        Activity tel = next(CartoonTelLoginDialogActivity.class);

        ((EditText) tel.findViewById(R.id.edit_tel)).setText("13922220001");
        tel.findViewById(R.id.btn_login).performClick();
        // With a number typed but no code, the sign-in tap is refused with a toast asking for the
        // code.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tel.findViewById(R.id.edit_get_verification_code).performClick();
        // The code is sent asynchronously, so the test polls the local server until it has
        // recorded one for this number.
        assertTrue(TestServer.waitFor(() -> LocalServer.captcha("13922220001") != null));
        ((EditText) tel.findViewById(R.id.edit_set_verification_code)).setText(LocalServer.captcha("13922220001"));
        tel.findViewById(R.id.btn_login).performClick();

        // A successful sign-in finishes both the phone dialog and the sign-in dialog behind it.
        assertTrue(TestServer.waitFor(() -> tel.isFinishing() && login.isFinishing()));
        assertEquals("13922220001", UserDao.queryUserOne().getPhone());
        // not a VIP: the dialog goes on to the VIP offer
        next(ToPayMonthActivity.class);
    }

    @Test
    public void thirdPartyButtonsMeetTheCancelAnswer() throws Exception {
        Activity last = Robolectric.buildActivity(CartoonLastLoginDialogActivity.class).setup().get();
        // The last-account dialog's other-login link leads to the full sign-in dialog.
        last.findViewById(R.id.tv_other_login).performClick();
        Activity login = next(CartoonLoginDialogActivity.class);
        login.findViewById(R.id.iv_wxlogin).performClick();
        // No WeChat client is installed under Robolectric, so the WeChat button only shows the
        // install-WeChat toast.
        assertEquals("请您先安装微信客户端", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1600); // the three buttons take one tap in 1.5 s
        login.findViewById(R.id.iv_qqlogin).performClick();
        // The QQ answer arrives asynchronously, so the cancel toast is polled rather than read at
        // once.
        assertTrue(TestServer.waitFor(() -> "取消QQ授权".equals(ShadowToast.getTextOfLatestToast())));
        Thread.sleep(1600);
        login.findViewById(R.id.iv_sinalogin).performClick();
        assertTrue(TestServer.waitFor(() -> "取消微博授权".equals(ShadowToast.getTextOfLatestToast())));
        // After the cancelled attempts, no user is stored.
        assertNull(UserDao.queryUserOne());
    }

    @Test
    public void bindWxMeetsWeChatsAnswerThroughWXEntryActivity() throws Exception {
        // Binding WeChat needs a user who is already signed in.
        TestServer.signIn("13922220002");
        Activity bind = Robolectric.buildActivity(BindWxActivity.class).setup().get();
        bind.findViewById(R.id.tv_to_wx).performClick();
        assertEquals("请您先安装微信客户端", ShadowToast.getTextOfLatestToast());

        // WeChat's answer, were it installed: the code goes on to the server, which refuses it
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra("type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("errCode", 0).putExtra("code", "wx2")).setup();
        // The exchange with the server is asynchronous, hence the poll for the refusal toast.
        assertTrue(TestServer.waitFor(() -> "暂不支持第三方登录".equals(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves the existing account signed in, with its phone number unchanged.
        assertEquals("13922220002", UserDao.queryUserOne().getPhone());
    }
}
