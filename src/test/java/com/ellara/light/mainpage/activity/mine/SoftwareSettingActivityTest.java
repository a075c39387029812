/*
 * Robolectric tests for the settings screen, reached either from the mine tab or through
 * AppUiHelper. The first test seeds a one-megabyte picture, reads the cache size and clears it,
 * then flips switches and picture quality. It then reopens the screen to see those choices kept in
 * SaveSettingStore, signs out, and checks that the local server refuses the old token with a 401.
 * The second test, as a guest, cycles the quality dialog and sees the sign-out button turn into a
 * sign-in entry that starts LoginActivity. The confirm and switchImage helpers read the latest
 * dialog and a switch's drawable resource.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.config.AppConfig;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.publicutils.AppUiHelper;
import dao.UserDao;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import storage.StoragePaths;
import x.SaveSettingStore;

import static com.ellara.light.Screens.mineTab;
import static com.ellara.light.Screens.open;
import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings from the mine tab: the cache size and clearing it, switches and picture quality kept for the next
 * visit, contact and auto-buy pages, and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareSettingActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Taps the confirm button of the most recent dialog, so it must come straight after the click
     * that opens a confirm dialog or it would hit an older one.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Returns the drawable resource id the switch image was created from, so on or off is told by
     * R.drawable.switch_on or switch_off rather than by pixels.
     */
    private static int switchImage(SoftwareSettingActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsKeepTheirChoicesClearTheCacheAndSignOut() throws Exception {
        MainActivity main = mineTab(signIn("13900018021"));
        // External storage is marked mounted before StoragePaths is asked for the picture
        // directory and the file is written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File page = new File(StoragePaths.getPicDir(), "page.png");
        // 1024 * 1024 bytes of zeros is exactly one megabyte, so the cache shown next must be at
        // least 1.00MB.
        Files.write(page.toPath(), new byte[1024 * 1024]);
        main.findViewById(R.id.ll_mine_to_software_setting).performClick();
        SoftwareSettingActivity settings = open(SoftwareSettingActivity.class);
        TextView cache = settings.findViewById(R.id.tv_setting_show_cache);
        // The measured size is digits with two decimals and MB with no space, for example 1.00MB,
        // which parses to 1.0 once MB is removed.
        waitFor(() -> cache.getText().toString().matches("\\d+\\.\\d\\dMB") && Double.parseDouble(cache.getText().toString().replace("MB", "")) >= 1);
        settings.findViewById(R.id.rl_setting_show_cache).performClick();
        confirm();
        // After clearing, the text reads 0.00 MB with a space, so it is compared exactly rather
        // than by the pattern above.
        waitFor(() -> cache.getText().toString().equals("0.00 MB"));
        // Clearing the cache also deletes the seeded picture file.
        assertFalse(page.exists());

        // The task switch starts on.
        assertEquals(R.drawable.switch_on, switchImage(settings, R.id.iv_settings_task_status));
        // This tap turns the get-message switch off; both the reopened screen and the store must
        // show it off later.
        settings.findViewById(R.id.iv_setting_get_message).performClick();
        // The night/day value is read before the tap, so the check holds whichever way it starts.
        boolean day = SaveSettingStore.querySetting("setting_night_or_daytime").getIsOpen();
        settings.findViewById(R.id.iv_settings_night_or_day).performClick();
        assertEquals(!day, SaveSettingStore.querySetting("setting_night_or_daytime").getIsOpen());
        settings.findViewById(R.id.rl_settings_net_quality).performClick();
        // btn_option_two in the quality dialog is the 普清 choice, and picking it changes the label
        // on the settings screen.
        TextView low = ShadowDialog.getLatestDialog().findViewById(R.id.btn_option_two);
        assertEquals("普清", low.getText().toString());
        low.performClick();
        assertEquals("普清", ((TextView) settings.findViewById(R.id.tv_settings_net_quality)).getText().toString());
        settings.findViewById(R.id.rl_settings_about_mine).performClick();
        ContactUsActivity about = open(ContactUsActivity.class);
        assertTrue(about.findViewById(R.id.tv_yx).isShown());
        // The version line is "v 1.0" and "(1)" with four spaces between them.
        assertEquals("v 1.0    (1)", ((TextView) about.findViewById(R.id.tv_ban_ben)).getText().toString());
        settings.findViewById(R.id.rl_setting_buy_cartoon).performClick();
        started(CancelAutomaticBuyCartoonActivity.class);

        // The settings screen is finished and opened again from the mine tab, so the checks below
        // see what it reads back on a fresh start.
        settings.finish();
        main.findViewById(R.id.ll_mine_to_software_setting).performClick();
        SoftwareSettingActivity again = open(SoftwareSettingActivity.class);
        assertEquals(R.drawable.switch_off, switchImage(again, R.id.iv_setting_get_message));
        assertEquals("普清", ((TextView) again.findViewById(R.id.tv_settings_net_quality)).getText().toString());
        assertFalse(SaveSettingStore.querySetting("setting_get_message").getIsOpen());

        // The token is taken before sign-out, because the user row is gone afterwards.
        String token = UserDao.queryUserOne().getApi_token();
        TextView logout = again.findViewById(R.id.btn_login_out);
        logout.performClick();
        confirm();
        // Sign-out removes the local user row first, and then the button's text becomes the
        // sign-in label.
        waitFor(() -> UserDao.queryUserOne() == null);
        waitFor(() -> logout.getText().toString().equals(again.getString(R.string.user_login_account_login)));
        // Calling the mine-content API with the old token must answer code 401, showing the server
        // no longer accepts it.
        try (Response me = new OkHttpClient().newCall(new Request.Builder().url(AppConfig.API_GET_MINE_CONTENT + "?api_token=" + token).build()).execute()) {
            assertTrue(me.body().string().contains("\"code\":401"));
        }
    }

    @Test
    public void qualityChangesAgainAndSignedOutUsersGoToSignIn() throws Exception {
        // The screen is opened through AppUiHelper from a bare Activity, with nobody signed in.
        AppUiHelper.toSoftwareSettingActivity(Robolectric.buildActivity(Activity.class).setup().get());
        SoftwareSettingActivity settings = open(SoftwareSettingActivity.class);
        TextView quality = settings.findViewById(R.id.tv_settings_net_quality);
        // The test picks two, one, two in turn, each through a freshly opened dialog, and the
        // label must show the last pick.
        for (int option : new int[]{R.id.btn_option_two, R.id.btn_option_one, R.id.btn_option_two}) {
            settings.findViewById(R.id.rl_settings_net_quality).performClick();
            ShadowDialog.getLatestDialog().findViewById(option).performClick();
        }
        assertEquals("普清", quality.getText().toString());

        TextView login = settings.findViewById(R.id.btn_login_out);
        // With nobody signed in, the sign-out button shows the sign-in label, and tapping it
        // starts LoginActivity.
        assertEquals(settings.getString(R.string.user_login_account_login), login.getText().toString());
        login.performClick();
        started(LoginActivity.class);
    }
}
