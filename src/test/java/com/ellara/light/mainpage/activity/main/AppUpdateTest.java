/*
 * Checks the update flow on the main screen against the local server: `release` publishes a
 * version, `offered` starts MainActivity and returns the update dialog it shows, and the test
 * answers that dialog. Before each test, the installed app is given the SIGNED signature, external
 * storage is mounted and writable, and FileProvider's root cache is cleared. After each test, the
 * release goes back to 1.0, so the next main screen sees nothing newer. The tests cover a download
 * whose archive matches the signature and goes to the installer, an archive with no matching
 * signature that is deleted, a forced update refused install permission that closes the app, and
 * no newer version.
 */
package com.ellara.light.mainpage.activity.main;

import com.ellara.light.ServerTest;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ellara.light.R;
import com.ellara.light.TestServer;
import com.ellara.light.mainpage.view.ForceUpdateDialog;
import com.ellara.light.mainpage.view.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import storage.StoragePaths;
import x.CacheBeanStore;

import static com.ellara.light.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen asks the server for the newest version and offers it; the package it then downloads from the
 * server is installed through the FileProvider only when it is signed like the installed app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends ServerTest {
    /**
     * The same signature goes to the installed app and to the archive that should pass, so only a
     * match between the two lets an install start.
     */
    private static final Signature SIGNED = new Signature("0a0b0c0d");

    /**
     * Base address of the local server, started once for the class and used by `release`.
     */
    private static String server;

    private Application app;
    private ShadowPackageManager packages;
    private File apk;
    private MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        server = TestServer.start();
    }

    /** Publishes a version on the server, as the backend's publisher does. */
    private static void release(String ver, int code, String desc, boolean force) throws Exception {
        FormBody form = new FormBody.Builder().add("ver", ver).add("ver_code", code + "").add("desc", desc).add("force", force + "").build();
        // Every value goes as text: the code as a number string and force as "true" or "false".
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(server + "v1/app/release").post(form).build()).execute()) {
            // The server answers with the stored release, so its ver_code must equal the one sent.
            assertTrue(answer.body().string().contains("\"ver_code\":" + code));
        }
    }

    @After
    public void backToTheReleasedVersion() throws Exception {
        // The main screen started in noNewerVersionOffersNothing finds this release and shows no
        // dialog.
        release("1.0", 1, "", false);
    }

    @Before
    public void setUp() throws Exception {
        TestServer.newEventBus();
        app = RuntimeEnvironment.getApplication();
        // The download is written to external storage, so the storage must be mounted and
        // writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        packages = shadowOf(app.getPackageManager());
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{SIGNED};
        // The path where the downloaded package is written and where the signature checks look.
        apk = new File(StoragePaths.getCacheDirDowm() + "yzk.apk");
        // each test has storage of its own, but FileProvider keeps the roots it first read in a static cache
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Opens the main screen as the splash hands over to it and answers the dialog it then shows. */
    private Dialog offered(boolean force) throws Exception {
        // The description carries a backslash and an n, which the dialog shows as a real line
        // break.
        release("2.0.0", 2, "新增夜间模式\\n修复已知问题", force);
        // Page 1 is the page the splash screen hands over with.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra(MainActivity.TO_PAGE, 1)).setup().get();
        waitFor(() -> updateDialog() != null);
        return updateDialog();
    }

    private static Dialog updateDialog() {
        // Returns the first showing dialog of either update type, or null when none is showing.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && (d instanceof UpdateDialog || d instanceof ForceUpdateDialog)).findFirst().orElse(null);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newVersionDownloadsAndInstalls() throws Exception {
        packages.setCanRequestPackageInstalls(true);
        PackageInfo signed = new PackageInfo();
        signed.packageName = app.getPackageName();
        signed.signatures = new Signature[]{SIGNED};
        // The archive info is registered for the download path, so the downloaded file reads as
        // signed like the app.
        packages.setPackageArchiveInfo(apk.getAbsolutePath(), signed);

        Dialog dialog = offered(false);
        assertEquals("新增夜间模式\n修复已知问题", ((TextView) dialog.findViewById(R.id.dialog_info)).getText().toString());
        // Drains everything started so far, so the wait below sees only the starts that follow the
        // confirm.
        while (nextStarted() != null) {
        }
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());

        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it took. Starts that are not
        // ACTION_VIEW are skipped until the install intent arrives.
        waitFor(() -> (install[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package goes to the installer as a content URI from the app's FileProvider
        // authority, not as a file path.
        assertEquals("com.ellara.light.download", install[0].getData().getAuthority());
        assertTrue(install[0].getData().getPath().endsWith("/yzk.apk"));
        try (InputStream in = new FileInputStream(apk)) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            // An APK is a ZIP archive, so a full download starts with the bytes "PK".
            assertEquals("PK", new String(head));
        }
    }

    @Test
    public void packageNotSignedLikeTheAppIsDeletedUninstalled() throws Exception {
        packages.setCanRequestPackageInstalls(true);
        // No archive info is registered here, so the downloaded file has no signature to match.
        offered(false).findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "down error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apk.exists());
        Intent next;
        // Every start that is left is checked, and none of them may open the installer.
        while ((next = nextStarted()) != null) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void forcedUpdateRefusedInstallPermissionClosesTheApp() throws Exception {
        packages.setCanRequestPackageInstalls(false);
        Dialog dialog = offered(true);
        // A forced update offers no cancel button, only the single confirm button.
        assertFalse(dialog.findViewById(R.id.btn_cancel).isShown());
        dialog.findViewById(R.id.btn_confirm_one_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限", shadowOf(ask).getTitle().toString());
        // Refusing to go to the settings ends the main screen, so a forced update cannot be
        // skipped.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void noNewerVersionOffersNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra(MainActivity.TO_PAGE, 1)).setup();
        // The update answer is cached under "MainUpdateAppJson"; once it is there, the check has
        // finished and showed no dialog.
        waitFor(() -> CacheBeanStore.queryCacheBeanOneBean("MainUpdateAppJson") != null);
        assertNull(updateDialog());
    }
}
