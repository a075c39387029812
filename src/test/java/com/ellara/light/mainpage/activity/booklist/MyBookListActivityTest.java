/*
 * Covers the signed-in user's book lists: reaching MyBookListActivity from the Mine tab, creating
 * a list with a cover, and the checks that stop a list being made. myLists and pickCover are
 * shared with the other book-list tests, which rely on their waits and asserts. pickCover answers
 * the camera or album and the crop with results written by hand into the file they were asked to
 * fill. The created cover is then fetched back from the server and compared byte for byte with
 * that file.
 */
package com.ellara.light.mainpage.activity.booklist;

import com.ellara.light.ServerTest;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.ellara.light.R;
import com.ellara.light.Screens;
import com.ellara.light.TestServer;
import com.ellara.light.loginpage.activity.LoginActivity;
import com.ellara.light.mainpage.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import storage.StoragePaths;

import static com.ellara.light.Screens.texts;
import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Book lists: MyBookListActivity from the Mine tab; a list created there with a cover from the photo picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MyBookListActivityTest extends ServerTest {

    /**
     * Runs before each test and gives it a new event bus from TestServer.
     */
    @Before
    public void bus() throws Exception {
        TestServer.newEventBus();
    }

    /**
     * Opens my lists from the Mine tab through the ll_mine_vip entry. It returns once the adapter
     * holds three rows. Callers meet that same count both with no lists (they then see 还没有创建书单)
     * and with four lists, so the wait marks a loaded page rather than a number of lists.
     */
    static MyBookListActivity myLists(Activity host) throws InterruptedException {
        MainActivity main = Screens.mineTab(host);
        main.findViewById(R.id.ll_mine_vip).performClick();
        MyBookListActivity lists = Screens.open(MyBookListActivity.class);
        ListView rows = lists.findViewById(R.id.lv_content);
        waitFor(() -> rows.getAdapter().getCount() == 3);
        return lists;
    }

    /**
     * ARGB colour that fills the fake picture; the create test waits until the cover view shows
     * it.
     */
    static final int COVER = 0xff44aa66;

    /**
     * Picks a cover through the photo picker's button (拍照 or 从相册选择) and its crop, as the camera, the album
     * and the crop answer them: the camera and the crop write the picture where they were asked to.
     */
    static File pickCover(Activity screen, int button) throws Exception {
        // Storage is mounted and the camera and storage-read permissions are granted before the
        // picker's button is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.findViewById(R.id.iv_create_book_list_six).performClick();
        // The picker's dialog must show exactly three choices: camera, album and cancel.
        assertEquals("拍照|从相册选择|取消|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult picked = shadow.getNextStartedActivityForResult();
        // The album button (btn_import) must start ACTION_PICK, and the other button the camera's
        // ACTION_IMAGE_CAPTURE.
        assertEquals(button == R.id.btn_import ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, picked.intent.getAction());
        // A 30×40 JPEG filled with COVER is written to tmp1.jpg in the picture directory before
        // either result is sent. The returned file is this one.
        File cover = new File(StoragePaths.getPicDir() + "tmp1.jpg");
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(COVER);
        try (OutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An album result carries a content Uri, while a camera result carries no data, so the
        // picture is read from the file rather than from the intent.
        shadow.receiveResult(picked.intent, Activity.RESULT_OK,
                button == R.id.btn_import ? new Intent().setData(Uri.parse("content://media/external/images/media/7")) : null);
        // A crop must follow the first result; its OK answer also has no data, so the screen again
        // uses the file on disk.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        return cover;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aListCreatedWithACoverOpensAndShowsInMyLists() throws Exception {
        Activity host = Screens.signIn("13900140201");
        MyBookListActivity lists = myLists(host);
        // The user starts with no lists, so the empty-state text must show before the create
        // button is tapped.
        waitFor(() -> texts(lists).contains("还没有创建书单"));
        Thread.sleep(1000);
        lists.findViewById(R.id.btn_create_book_list).performClick();
        CreateBookListActivity create = Screens.open(CreateBookListActivity.class);
        File cover = pickCover(create, R.id.btn_take_photo);
        // The cover is only checked once the preview shows the COVER colour, which means the crop
        // result has been read.
        waitFor(() -> Screens.shows(create.findViewById(R.id.iv_create_book_list_six), COVER));
        ((EditText) create.findViewById(R.id.et_create_book_list_two)).setText("雨天读物");
        create.findViewById(R.id.btn_create_book_list_five).performClick();
        // Saving closes the create screen; the detail page that follows must carry the new name.
        waitFor(create::isFinishing);

        BookListDetailsActivity detail = Screens.open(BookListDetailsActivity.class);
        waitFor(() -> texts(detail).contains("添加漫画"));
        assertEquals("雨天读物", ((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString());
        // The lists page opened earlier updates in place, and the empty-state text goes away.
        waitFor(() -> texts(lists).contains("雨天读物"));
        assertFalse(texts(lists).contains("还没有创建书单"));
        // The cover URL is downloaded, and its bytes must equal the JPEG written by pickCover, so
        // the picture reached the server unchanged.
        try (Response image = new OkHttpClient().newCall(new Request.Builder().url(detail.album.getCover()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(cover.toPath()), image.body().bytes());
        }
    }

    @Test
    public void aListNeedsANameAndACoverAndMyListsASignIn() throws Exception {
        Activity guest = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.mineTab(guest).findViewById(R.id.ll_mine_vip).performClick();
        Screens.started(LoginActivity.class);

        Activity host = Screens.signIn("13900140202");
        CreateBookListActivity create = Robolectric.buildActivity(CreateBookListActivity.class).setup().get();
        create.findViewById(R.id.btn_create_book_list_five).performClick();
        assertEquals("请输入正确的书单名字", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_create_book_list_two)).setText("无封面");
        create.findViewById(R.id.btn_create_book_list_five).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        MyBookListActivity lists = myLists(host);
        assertTrue(texts(lists), texts(lists).contains("还没有创建书单"));
    }
}
