package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import storage.StoragePaths;

/**
 * 拍照或从相册选择
 * The camera-or-album sheet. Taking a photo writes it to the pictures folder under photoName
 * (tmp1.jpg when none is given) and answers the activity with request code 100; choosing from the
 * album answers with code 101 and the picked image's Uri. Either choice closes the sheet.
 */
public class PhotoPicker {
    public static final int REQUEST_TAKE_PHOTO = 100;
    public static final int REQUEST_PICK_PHOTO = 101;
    private static final String AUTHORITY = "com.ellara.light.download";

    private ChooseBookDialog dialog;

    public PhotoPicker(final Activity activity, final boolean multiple, String photoName) {
        final File photo = new File(StoragePaths.getPicDir() + (photoName != null ? photoName : defaultPhotoName()));
        dialog = new ChooseBookDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.this.dialog.dismissDia();
                photo.getParentFile().mkdirs();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, photo));
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(camera, REQUEST_TAKE_PHOTO);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.this.dialog.dismissDia();
                Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                album.setType("image/*");
                album.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
                activity.startActivityForResult(album, REQUEST_PICK_PHOTO);
            }
        });
        // The sheet's layout names the book list's actions.
        dialog.btnTakePhoto.setText("拍照");
        dialog.btnImport.setText("从相册选择");
    }

    protected String defaultPhotoName() {
        return "tmp1.jpg";
    }

    public void showDialog() {
        dialog.showDialog();
    }

    /**
     * A Uri other apps may open for the file: a content Uri from the app's FileProvider from
     * Android 7 on, where file Uris may no longer be handed out, a file Uri before.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
