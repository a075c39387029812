/*
 * Reads the request through Matisse.current, so Matisse.forResult must run before this activity
 * starts. onCreate launches one chooser, and its answer comes to onActivityResult. That method
 * collects the picked content URIs or the camera file, copies up to maxSelectable of them into the
 * cache, and runs every filter on each path. It then finishes with parallel path and pass lists.
 * The camera file path is saved across recreation so a photo taken meanwhile is still found.
 */
package com.ellara.light.universepage.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ellara.light.universepage.zhihu.matisse.Matisse;
import com.ellara.light.universepage.zhihu.matisse.MimeType;
import com.ellara.light.universepage.zhihu.matisse.filter.Filter;
import com.ellara.light.universepage.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's image picker (with the camera beside it when capture is on) for what Matisse
 * was asked, copies the picked images into the app's cache so they have file paths, checks them
 * against the filters and answers with both lists.
 */
public class MatisseActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAPTURED = "captured";

    private File captured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Matisse spec = Matisse.current();
        // Nothing to pick for: finishes without setting a result, which the caller receives as
        // cancelled.
        if (spec == null) {
            finish();
            return;
        }
        if (spec.getOrientation() != -1) {
            setRequestedOrientation(spec.getOrientation());
        }
        // Recreated while the chooser is open: only the camera file is restored, and the chooser
        // is not launched again.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAPTURED);
            captured = path == null ? null : new File(path);
            return;
        }
        List<String> types = new ArrayList<>();
        for (MimeType type : spec.getMimeTypes()) {
            types.add(type.getMimeTypeName());
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // The broad type lets providers list their images, and EXTRA_MIME_TYPES narrows it to the
        // kinds asked for.
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        // Multiple choice is offered only when more than one image may be picked; the count itself
        // is enforced when copying.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.getMaxSelectable() > 1);
        Intent chooser = Intent.createChooser(pick, null);
        CaptureStrategy strategy = spec.getCaptureStrategy();
        if (spec.isCapture() && strategy != null) {
            File dir = strategy.isPublic ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir = new File(dir, strategy.directory);
            dir.mkdirs();
            captured = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera gets a content URI from the FileProvider authority, with write permission
            // to it.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, strategy.authority, captured));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Adds the camera as an extra entry beside the picker apps.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captured != null) {
            outState.putString(STATE_CAPTURED, captured.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Matisse spec = Matisse.current();
        // Covers a cancelled pick and a request that has been cleared meanwhile.
        if (resultCode != RESULT_OK || spec == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        List<Uri> picked = new ArrayList<>();
        // Several picks arrive as ClipData and a single one as the data URI. With neither, a
        // non-empty capture file counts as a photo taken, while a camera that wrote nothing leaves
        // length 0 and adds no path.
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            picked.add(data.getData());
        } else if (captured != null && captured.length() > 0) {
            paths.add(captured.getPath());
        }
        try {
            // Picks beyond maxSelectable are dropped, and any copy failure cancels the whole
            // result.
            for (int i = 0; i < picked.size() && i < spec.getMaxSelectable(); i++) {
                paths.add(copyToCache(picked.get(i), i));
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> passed = new ArrayList<>();
        for (String path : paths) {
            boolean ok = true;
            for (Filter filter : spec.getFilters()) {
                // Every filter runs even after one fails, and the image passes only if all of them
                // accept.
                ok &= filter.accept(this, path);
            }
            // Stored as the strings true or false, in the same order as the paths.
            passed.add(String.valueOf(ok));
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        result.putStringArrayListExtra(Matisse.EXTRA_RESULT_FILTER_PASSED, passed);
        setResult(RESULT_OK, result);
        finish();
    }

    private String copyToCache(Uri uri, int index) throws Exception {
        File dir = new File(getCacheDir(), "matisse");
        dir.mkdirs();
        // Only an exact image/png type gets .png; any other type, including an unknown one, is
        // named .jpg.
        String suffix = MimeType.PNG.getMimeTypeName().equals(getContentResolver().getType(uri)) ? ".png" : ".jpg";
        // The time plus the index keeps names apart when several images are copied in the same
        // millisecond.
        File file = new File(dir, System.currentTimeMillis() + "_" + index + suffix);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
