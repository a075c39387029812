/*
 * Covers vote posts made on PostVotingActivity. voteScreen builds the screen, rows lays a list out
 * so its rows exist, and option fills an option row. pkPicture walks one PK row through the picker
 * and the crop screen, then waits until the row shows that colour. A posted vote is found on the
 * poster's home page, where tapping an option marks it and counts one vote. The validation test
 * checks the refusals in order: title first, then option count, then PK pictures.
 */
package com.ellara.light.universepage.activity;

import com.ellara.light.ServerTest;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.activity.cartoon.UniversePostPKGuidanceActivity;
import com.ellara.light.universepage.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import dao.UserDao;

import static com.ellara.light.Screens.signIn;
import static com.ellara.light.Screens.started;
import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static com.ellara.light.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Vote posts: the first visit shows the PK guide; a vote with two options shows on the home page, where a vote
 * for one option counts; a missing title, a single option and a PK without pictures get their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PostVotingActivityTest extends ServerTest {

    @Before
    public void newEventBus() throws Exception {
        TestServer.newEventBus();
    }

    static PostVotingActivity voteScreen(Activity host) {
        return Robolectric.buildActivity(PostVotingActivity.class, new Intent(host, PostVotingActivity.class)).setup().get();
    }

    /**
     * Lays the list out at 1080x1800 on each call, so rows added since the last call exist as
     * child views.
     */
    static RecyclerView rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1800);
        return list;
    }

    static void option(PostVotingActivity screen, int row, String text) {
        ((EditText) rows(screen, R.id.rv_choose).getChildAt(row).findViewById(R.id.et_name)).setText(text);
    }

    @Test
    public void voteShowsOnTheHomePageAndCountsAVote() throws Exception {
        Activity host = signIn("13900019021");
        PostVotingActivity screen = voteScreen(host);
        // Opening the vote screen the first time also starts the PK guide.
        assertNotNull(started(UniversePostPKGuidanceActivity.class));
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("周末看哪部");
        option(screen, 0, "红色那部");
        option(screen, 1, "蓝色那部");
        screen.findViewById(R.id.action_all).performClick();
        // Posting goes through the server, so the test waits for the screen to finish.
        waitFor(screen::isFinishing);

        MimeOrOtherHomePageActivity page = MimeOrOtherHomePageActivityTest.homePage(host, UserDao.queryUserOne().getId());
        waitForText(page, "周末看哪部");
        View first = rows(page, R.id.rv_content).getChildAt(0);
        waitForText(page, "蓝色那部");
        // The option is clicked by matching its text among the touchable views in the first post's
        // option list.
        for (View v : first.findViewById(R.id.ll_choose_list).getTouchables()) {
            if (v instanceof android.widget.TextView && "蓝色那部".equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        waitForText(page, "蓝色那部✓");
        // After voting, the chosen option shows a check mark and a count of 1.
        assertTrue(texts(page).contains("蓝色那部✓|1票|"));
    }

    /** Picks a picture for a PK row as the picker answers, and crops it on the crop screen. */
    static void pkPicture(PostVotingActivity screen, int row, int color) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pk" + row + ".jpg");
        // A bitmap filled with one colour lets the row's image be recognised by that colour once
        // it has been cropped.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        rows(screen, R.id.rv_choose).getChildAt(row).findViewById(R.id.iv_show).performClick();
        // Takes the picker request the row's click started and answers it with the picture's path.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(picture.getPath()))));
        MineniversePKTailorBgActivity crop = Screens.open(MineniversePKTailorBgActivity.class);
        // Waits for the crop view to decode the picture before confirming, since confirming
        // earlier would have nothing to crop.
        waitFor(() -> crop.cropImageView.getDrawable() != null);
        crop.findViewById(R.id.ll_choose).performClick();
        waitFor(crop::isFinishing);
        // The row must show the cropped picture, checked by its colour, before its caption is
        // filled in.
        waitFor(() -> Screens.shows(rows(screen, R.id.rv_choose).getChildAt(row).findViewById(R.id.iv_show), color));
        ((EditText) rows(screen, R.id.rv_choose).getChildAt(row).findViewById(R.id.et_content)).setText("图" + row);
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which the JPEG encoding, the crop and the
     * colour check all need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pkVoteWithTwoCroppedPicturesIsPosted() throws Exception {
        Activity host = signIn("13900019023");
        // External storage is reported as mounted and the read permission is granted before the
        // picker and the crop run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PostVotingActivity screen = voteScreen(host);
        // tv_pk switches the screen from option voting to PK voting.
        screen.findViewById(R.id.tv_pk).performClick();
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("哪张好看");
        pkPicture(screen, 0, 0xffcc3344);
        Thread.sleep(1000); // a person's second pick comes in a later second, which the crop's file names tell apart
        pkPicture(screen, 1, 0xff3344cc);
        screen.findViewById(R.id.action_all).performClick();
        waitFor(screen::isFinishing);

        MimeOrOtherHomePageActivity page = MimeOrOtherHomePageActivityTest.homePage(host, UserDao.queryUserOne().getId());
        waitForText(page, "哪张好看");
    }

    @Test
    public void missingTitleSingleOptionAndPkWithoutPicturesGetTheirMessages() throws Exception {
        PostVotingActivity screen = voteScreen(signIn("13900019022"));
        // With one option and no title, the title is checked first.
        option(screen, 0, "只有一个");
        screen.findViewById(R.id.action_all).performClick();
        assertEquals("投票标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_post_content)).setText("选哪个");
        screen.findViewById(R.id.action_all).performClick();
        assertEquals("选项投票不能少于两个选项", ShadowToast.getTextOfLatestToast());
        // Switching to PK with no pictures gives the picture message, and the screen never
        // finishes.
        screen.findViewById(R.id.tv_pk).performClick();
        screen.findViewById(R.id.action_all).performClick();
        assertEquals("PK投票必须上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
