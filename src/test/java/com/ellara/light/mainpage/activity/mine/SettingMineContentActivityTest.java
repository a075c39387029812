/*
 * Edits the profile through its screens and checks where each change appears afterward. next()
 * takes the intent the last screen started, asserts its target class and builds that activity, so
 * each step follows the app's own navigation. Saves go to the server, so results are polled with
 * TestServer.waitFor while screens already open are checked for the new values.
 * MineContentActivity shows them only after a pause and resume. Each test signs in its own number,
 * and the default nickname is 用户 followed by the number's last four digits.
 */
package com.ellara.light.mainpage.activity.mine;

import com.ellara.light.ServerTest;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Calendar;

import dao.UserDao;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import storage.StoragePaths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile: from the Mine tab to MineContentActivity and on to SettingMineContentActivity, whose nickname,
 * signature, gender, birthday and avatar edits reach the server and show on the later screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMineContentActivityTest extends ServerTest {

    /**
     * JUnit runs this before every test, so the test begins from the state
     * TestServer.newEventBus() sets up.
     */
    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * getNextStartedActivity consumes the intent, so each call moves one step; the assert fails if
     * the screen started a different class.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nameAndSignatureEditsShowOnLaterScreens() throws Exception {
        TestServer.signIn("13933330001");
        // TO_PAGE 1 opens the main screen on a given page; clicking the fifth tab (index 4) then
        // reaches the page that holds ll_name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.TO_PAGE, 1)).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(4).performClick();
        assertTrue(TestServer.waitFor(() -> main.findViewById(R.id.ll_name) != null && main.findViewById(R.id.ll_name).isShown()));
        // Drains the intents the main screen started while loading, so the next one read comes
        // from the ll_name click.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.findViewById(R.id.ll_name).performClick();
        // Kept as a controller so that the test can pause and resume it later and see refreshed
        // values.
        ActivityController<MineContentActivity> home = Robolectric.buildActivity(MineContentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The number 13933330001 gives the default name 用户0001.
        assertEquals("用户0001", text(home.get(), R.id.tv_name));
        home.get().findViewById(R.id.tv_edit).performClick();
        SettingMineContentActivity profile = next(home.get(), SettingMineContentActivity.class);

        profile.findViewById(R.id.rl_mine_setting_name).performClick();
        SettingMineName name = next(profile, SettingMineName.class);
        assertEquals("用户0001", text(name, R.id.et_mine_setting_change_name));
        ((EditText) name.findViewById(R.id.et_mine_setting_change_name)).setText("夜读人");
        name.findViewById(R.id.action_all).performClick();
        // The name screen finishes once the save is answered.
        assertTrue(TestServer.waitFor(name::isFinishing));

        profile.findViewById(R.id.rl_mine_setting_personalized_signature).performClick();
        MineSettingIdiographActivity signature = next(profile, MineSettingIdiographActivity.class);
        ((EditText) signature.findViewById(R.id.et_push_comment)).setText("只看完结的");
        signature.findViewById(R.id.action_all).performClick();
        assertTrue(TestServer.waitFor(signature::isFinishing));

        // The profile screen shows both edits without being restarted.
        assertEquals("夜读人", text(profile, R.id.tv_mine_setting_name));
        assertEquals("只看完结的", text(profile, R.id.tv_mine_setting_personalized_signature));
        // MineContentActivity picks up the edits only after a pause and resume.
        home.pause().resume();
        assertTrue(TestServer.waitFor(() -> text(home.get(), R.id.tv_name).equals("夜读人")
                && text(home.get(), R.id.tv_signature).equals("只看完结的")));
        // The main screen's mine page also shows the new name and signature.
        assertEquals("夜读人", text(main, R.id.tv_mine_name));
        assertEquals("只看完结的", text(main, R.id.tv_mine_content));
    }

    @Test
    public void genderAndBirthdayShowAsGenderAndAge() throws Exception {
        TestServer.signIn("13933330002");
        // Built directly; it starts with both fields showing 未设置.
        SettingMineContentActivity profile = Robolectric.buildActivity(SettingMineContentActivity.class).setup().get();
        assertEquals("未设置", text(profile, R.id.tv_mine_setting_sex));
        assertEquals("未设置", text(profile, R.id.tv_mine_setting_age));

        profile.findViewById(R.id.rl_mine_setting_sex).performClick();
        // btn_option_two picks 女, which is stored as gender 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_option_two).performClick();
        assertTrue(TestServer.waitFor(() -> text(profile, R.id.tv_mine_setting_sex).equals("女")));

        profile.findViewById(R.id.rl_mine_setting_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // For current year Y the picker is set to Y - 20, and the age field must then read 20.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ((NumberPicker) picker.findViewById(R.id.np_year)).setValue(year - 20);
        picker.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestServer.waitFor(() -> text(profile, R.id.tv_mine_setting_age).equals("20")));
        assertEquals(2, UserDao.queryUserOne().getGender());
    }

    /**
     * Native graphics give the bitmap, its JPEG encoding and the drawn avatar real pixels that the
     * test can compare.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromThePhotoPickerIsUploadedAndShown() throws Exception {
        TestServer.signIn("13933330003");
        // Mounted storage plus the granted camera and storage permissions let the take-photo
        // choice go straight to the camera intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingMineContentActivity profile = Robolectric.buildActivity(SettingMineContentActivity.class).setup().get();
        // Saved first so that the wait below can tell when a new avatar URL has been stored.
        String before = UserDao.queryUserOne().getAvatar();

        profile.findViewById(R.id.rl_mine_setting_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity shadow = shadowOf(profile);
        // Taking a photo starts the camera for a result, not as a plain activity.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes the photo where it was asked to, then the crop does the same
        File photo = new File(StoragePaths.getPicDir() + "tmp.jpg");
        // A 40x40 image filled with one colour, so the last check can look for that colour in the
        // avatar view.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the camera starts the crop step; answering the crop leads to the upload and a
        // new avatar URL.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        assertTrue(TestServer.waitFor(() -> !UserDao.queryUserOne().getAvatar().equals(before)));
        // Downloads the new avatar and compares it byte for byte with the file written above, so
        // the upload is exactly tmp.jpg.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(UserDao.queryUserOne().getAvatar()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), image.body().bytes());
        }
        // The avatar view ends up showing the fill colour 0xff3366cc.
        assertTrue(TestServer.waitFor(() -> Screens.shows(profile.findViewById(R.id.iv_mine_setting_photo), 0xff3366cc)));
    }

    @Test
    public void emptyOrLongEntriesGetTheirMessages() throws Exception {
        TestServer.signIn("13933330004");
        SettingMineName name = Robolectric.buildActivity(SettingMineName.class).setup().get();
        ((EditText) name.findViewById(R.id.et_mine_setting_change_name)).setText("  ");
        // A blank name is refused with a toast right away.
        name.findViewById(R.id.action_all).performClick();
        assertEquals("请输入需要修改的名字！", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.et_mine_setting_change_name)).setText("一二三四五六七八九十一二三四五六七");
        // Seventeen characters exceed the 1 to 16 range; that message arrives asynchronously and
        // is polled, and the stored nickname stays 用户0004.
        name.findViewById(R.id.action_all).performClick();
        assertTrue(TestServer.waitFor(() -> "昵称为1到16个字".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(name.isFinishing());
        assertEquals("用户0004", UserDao.queryUserOne().getNickname());

        MineSettingIdiographActivity signature = Robolectric.buildActivity(MineSettingIdiographActivity.class).setup().get();
        // Saving with the signature field left empty is refused, and the screen stays open.
        signature.findViewById(R.id.action_all).performClick();
        assertEquals("请输入签名内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(signature.isFinishing());

        // a number once bound stays
        SettingMineContentActivity profile = Robolectric.buildActivity(SettingMineContentActivity.class).setup().get();
        // The bind-number row only toasts and starts no screen.
        profile.findViewById(R.id.rl_setting_bind_mobile).performClick();
        assertEquals("手机号暂不支持修改", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
    }
}
