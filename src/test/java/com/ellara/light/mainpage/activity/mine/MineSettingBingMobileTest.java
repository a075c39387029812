/*
 * Binds a mobile number with a code from the local server on the two binding screens. One test
 * binds a new number from the profile screen and sees it stored and shown. The other goes through
 * the checks on the screen used after a third-party sign-in: no number, no code, a wrong code, and
 * a number already held by another account. It then takes the skip action. askCode types the
 * number, taps for a code and returns the new code the server made, which is what the code field
 * gets.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

import dao.UserDao;
import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Binding a mobile number with a bind code: MineSettingBingMobile (from the profile) and MineSettingBingTwoMobile
 * (after a third-party sign-in, which may skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingBingMobileTest extends ServerTest {

    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /** Types the number, asks for a bind code and answers the one the server printed. */
    private static String askCode(Activity bind, String phone) throws InterruptedException {
        ((EditText) bind.findViewById(R.id.edit_tel)).setText(phone);
        // The code held before the tap lets the wait tell a new code from an old one.
        // Objects.equals also handles the case where no code exists yet.
        String before = LocalServer.captcha(phone);
        Thread.sleep(1000); // one tap a second, counted across every screen
        bind.findViewById(R.id.edit_get_verification_code).performClick();
        assertTrue(TestServer.waitFor(() -> !Objects.equals(before, LocalServer.captcha(phone))));
        return LocalServer.captcha(phone);
    }

    @Test
    public void bindingAMobileNumberShowsOnTheProfile() throws Exception {
        TestServer.signIn("13944440001");
        MineSettingBingMobile bind = Robolectric.buildActivity(MineSettingBingMobile.class).setup().get();
        ((EditText) bind.findViewById(R.id.edit_set_verification_code)).setText(askCode(bind, "13944440011"));
        Thread.sleep(1000); // its buttons take one tap a second
        // The code from askCode sits in the code field, so this tap sends the number with a valid
        // code.
        bind.findViewById(R.id.btn_login).performClick();

        assertTrue(TestServer.waitFor(bind::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bound number is stored as the local user's phone, and a freshly built profile screen
        // shows it.
        assertEquals("13944440011", UserDao.queryUserOne().getPhone());
        SettingMineContentActivity profile = Robolectric.buildActivity(SettingMineContentActivity.class).setup().get();
        assertEquals("13944440011", ((TextView) profile.findViewById(R.id.tv_setting_bind_mobile)).getText().toString());
    }

    @Test
    public void wrongCodeOrATakenNumberIsRefused() throws Exception {
        TestServer.signIn("13944440002");
        // The first account holds 13944440002, so that number is taken. The second sign-in makes
        // 13944440003 the current user.
        TestServer.signIn("13944440003");
        MineSettingBingTwoMobile bind = Robolectric.buildActivity(MineSettingBingTwoMobile.class).setup().get();
        // With no number typed, the number check fails before any code is asked for.
        bind.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        String code = askCode(bind, "13944440012");
        // With a valid number but an empty code field, the code check comes next.
        bind.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edit_set_verification_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed is whichever of two fixed values differs from the real one, so it can
        // never match by chance.
        bind.findViewById(R.id.btn_login).performClick();
        assertTrue(TestServer.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast())));

        ((EditText) bind.findViewById(R.id.edit_set_verification_code)).setText(askCode(bind, "13944440002"));
        // The code is valid, but the number already belongs to the first account. The server
        // refuses it, the screen stays open and the user's phone is unchanged.
        bind.findViewById(R.id.btn_login).performClick();
        assertTrue(TestServer.waitFor(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bind.isFinishing());
        assertEquals("13944440003", UserDao.queryUserOne().getPhone());

        // This action skips binding and closes the screen without a server answer.
        bind.findViewById(R.id.action_all).performClick();
        assertTrue(bind.isFinishing());
    }
}
