/*
 * Lets the user edit an existing book list passed in under BEAN: its name, a public or private
 * flag and a cover image. The changes are posted through BookListManager. initData fills the form
 * from the AlbumBean. Tapping the cover or its label walks a permission chain (camera as request
 * 0, then read storage as request 1) before a PhotoPicker opens. Each photo result goes through
 * onActivityResult to the system crop action, which writes into tmp1.jpg under the picture
 * directory; a decodable crop becomes imageFile, which submit uploads with the form fields. The
 * activity registers on the event bus in onCreate and unregisters in free.
 */
package com.ellara.light.mainpage.activity.booklist;

import bus.EventBusHelper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.mainpage.bean.AlbumBean;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.LoginEvent3;

import dialog.PhotoPicker;

import storage.StoragePaths;

/**
 * Fills StepActivity's layout, view, data and listener hooks, and receives EasyPermissions grant
 * and denial callbacks for the cover-picking chain.
 */
public class UpdateBookListActivity extends StepActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra key under which the caller passes the AlbumBean to edit; initData reads it back
     * as a Serializable.
     */
    public static final String BEAN = "bean";

    /**
     * Request code for the crop started by startCrop after a camera shot; like CROP_PICK_REQUEST,
     * it skips both early-return branches in onActivityResult and reaches the decode step.
     */
    public final static int CROP_RETURN = 30;
    private static final int CROP_PICK_REQUEST = 31;

    EditText nameEdit;
    TextView titleView;
    TextView hintView;
    TextView coverLabel;
    Button submitButton;
    ImageView coverImage;
    /**
     * Book list being edited, taken from the BEAN extra; its id is sent as albumid on submit.
     */
    AlbumBean bookList;
    LinearLayout publicToggle;
    TextView statusBg;

    /**
     * Crop output size in pixels. These starting values are replaced in initData by 138 by 190 dp
     * converted to pixels, which keeps the same 138:190 shape as the crop aspect ratio.
     */
    public int DEFALUT_WIDTH = 110;
    public int DEFALUT_HEIGHT = 151;

    /**
     * Cropped cover to upload; it stays null until a crop decodes, so a submit without a new cover
     * passes null to doPostUpdateBookList.
     */
    File imageFile = null;
    /**
     * Sent as is_public "1" or "0"; it starts as true and is replaced from the bean, where any
     * nonzero is_public means public.
     */
    boolean isPublic = true;

    private PhotoPicker photoDialog;
    /**
     * Last decoded crop; only whether it is null decides if tmp1.jpg becomes the upload file.
     */
    private Bitmap bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for event bus delivery so onEventMainThread receives LoginEvent3; free undoes
        // this.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_create_book_list);
    }

    @Override
    protected void initViews() {
        statusBg = (TextView) generateFindViewById(R.id.tv_status_bg);
        publicToggle = (LinearLayout) generateFindViewById(R.id.ll_status_bg);
        coverLabel = (TextView) generateFindViewById(R.id.tv_create_book_list_six);

        coverImage = (ImageView) generateFindViewById(R.id.iv_create_book_list_six);
        submitButton = (Button) generateFindViewById(R.id.btn_create_book_list_five);
        nameEdit = (EditText) generateFindViewById(R.id.et_create_book_list_two);

        titleView = (TextView) generateFindViewById(R.id.title);
        hintView = (TextView) generateFindViewById(R.id.tv_create_book_list_one);
        titleView.setText("创建书单");

        AppUiHelper.setTextViewSize(titleView);
        AppUiHelper.setTextViewSize(hintView);
        TextView descView = (TextView) generateFindViewById(R.id.tv_create_book_list_four);
        AppUiHelper.setTextViewSize(descView);
    }

    @Override
    protected void initData() {
        // Converts the cover size from dp to pixels for this screen before any crop intent reads
        // these fields.
        DEFALUT_WIDTH = DensityUtils.dip2px(getActivity(), 138);
        DEFALUT_HEIGHT = DensityUtils.dip2px(getActivity(), 190);
        bookList = (AlbumBean) getIntent().getSerializableExtra(BEAN);
        try {
            if (bookList != null) {
                // A stored is_public of 1 (or any other nonzero value) turns the toggle on, 0
                // turns it off, and refreshBtnBg shows the matching icon.
                isPublic = bookList.isIs_public() != 0;
                refreshBtnBg();

                nameEdit.setText(bookList.getName());
                // The R.id.show_img tag remembers the last cover URL loaded into this view, so the
                // same URL is not loaded twice. A null cover throws here and is caught below,
                // after the toggle and the name are set.
                if (!bookList.getCover().equals(coverImage.getTag(R.id.show_img))) {
                    getBitmap(coverImage, bookList.getCover(), 6, 0, 0);
                    coverImage.setTag(R.id.show_img, bookList.getCover());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListeners() {
        publicToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the local flag and its icon; nothing reaches the server until submit.
                isPublic = !isPublic;
                refreshBtnBg();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString();
                // Empty names are rejected with a toast, but a name of only spaces passes, because
                // isEmpty checks nothing but length.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getActivity(), "请输入正确的书单名字", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every value is sent as a string: albumid from the bean id, the typed name, and
                // is_public as "1" or "0" from the toggle.
                Map<String, String> params = new HashMap<>();
                params.put("albumid", bookList.getId() + "");
                params.put("name", name);
                params.put("is_public", isPublic ? "1" : "0");

                BookListManager.getInstance().doPostUpdateBookList(getActivity(), imageFile, params);
            }
        });

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the permission chain; the picker opens only after the camera and
                // read-storage grants both arrive through onPermissionsGranted.
                requestCameraPermission();
            }
        });
        coverLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });

    }


    /**
     * Picks the open icon when isPublic is true and the closed icon otherwise; the null check
     * skips the update if the status view was not found.
     */
    public void refreshBtnBg() {
        if (statusBg != null) {
            statusBg.setBackgroundResource(isPublic ? R.drawable.ico_open_pre : R.drawable.ico_close_pre);
        }
    }

    @Override
    public void free() {
        // Balances the register call in onCreate, so the bus stops delivering events to this
        // activity once it is freed.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 0 is the camera request from requestCameraPermission and 1 is the storage request
        // made here, so the grants arrive in that order and the picker follows the second.
        if (requestCode == 0) {
            // Camera granted: ask for storage read access next
            final String[] rPermission = {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
            };
            EasyPermissions.requestPermissions(getActivity(), "需要获取读取权限", 1, rPermission);
        } else if (requestCode == 1) {
            // Photos taken or picked in this dialog come back through onActivityResult under
            // PhotoPicker.REQUEST_TAKE_PHOTO or REQUEST_PICK_PHOTO.
            photoDialog = new PhotoPicker(getActivity(), false, null);
            photoDialog.showDialog();
        }

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            final StringBuffer strBufPermissions = new StringBuffer();
            for (String permission : perms) {
                strBufPermissions.append(permission).append("\n");
            }
            // With an empty permission list the start index is negative, so replace throws; the
            // catch below reports it and no dialog is shown.
            strBufPermissions.replace(strBufPermissions.length() - 2, strBufPermissions.length(), "");
            // The settings dialog appears only when at least one denied permission is marked never
            // ask again; a plain denial just leaves the picker closed.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build()
                        .show();

            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requestCameraPermission() {
        String[] cPermission = {android.Manifest.permission.CAMERA};
        // Request code 0 marks the camera step; onPermissionsGranted chains from it to the storage
        // request.
        EasyPermissions.requestPermissions(getActivity(), "需要获取拍照权限", 0, cPermission);
    }


    /**
     * Sends tmp1.jpg in the picture directory to the system crop action, asks for the result to be
     * written back to that same path, and expects it to return under CROP_RETURN.
     */
    private void startCrop() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a file Uri cannot be handed to another app as input, so a content
                // Uri from PhotoPicker.getUriForFile is used with a read grant; a null Uri starts
                // no crop at all.
                Uri contentUri = PhotoPicker.getUriForFile(getActivity(), new File(StoragePaths.getPicDir() + "tmp1.jpg"));
                if (contentUri != null) {
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp1.jpg")));
                    if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                        // 138:190 matches the width-to-height shape of the DEFALUT output size set
                        // in initData.
                        intent.putExtra("aspectX", 138);
                        intent.putExtra("aspectY", 190);
                    } else {
                        intent.putExtra("aspectX", 138);
                        intent.putExtra("aspectY", 190);
                    }
                    intent.putExtra("outputX", DEFALUT_WIDTH);
                    intent.putExtra("outputY", DEFALUT_HEIGHT);
                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    startActivityForResult(intent, CROP_RETURN);
                }
            } else {
                // Before N the file Uri is passed directly, and the requested aspect ratio is
                // square, 1:1, rather than the 138:190 used on newer versions.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp1.jpg")), "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp1.jpg")));
                if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                } else {
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                }
                intent.putExtra("outputX", DEFALUT_WIDTH);
                intent.putExtra("outputY", DEFALUT_HEIGHT);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, CROP_RETURN);
            }
        } catch (ActivityNotFoundException e) {

            // A device with no activity for the crop action lands here; the error is reported and
            // no crop result ever arrives.
            AppUiHelper.getException(e);
        } catch (Exception e) {

            AppUiHelper.getException(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip all handling here but still reach the super call at the
        // end.
        if (resultCode == RESULT_OK) {
            try {
                // A camera shot goes on to startCrop, and the return keeps the decode step from
                // reading tmp1.jpg before the crop has written it.
                if (requestCode == PhotoPicker.REQUEST_TAKE_PHOTO) {
                    startCrop();
                    return;
                } else if (requestCode == PhotoPicker.REQUEST_PICK_PHOTO) {
                    // A gallery pick arrives as a Uri in the result data and is cropped directly,
                    // with no copy into tmp1.jpg first.
                    Uri uri = data.getData();
                    Intent intent = new Intent("com.android.camera.action.CROP");

                    intent.setDataAndType(uri, "image/*");

                    if (Build.MODEL.contains("HUAWEI") || Build.MODEL.contains("LON-AL00")) {
                        intent.putExtra("aspectX", 138);
                        intent.putExtra("aspectY", 190);
                    } else {
                        intent.putExtra("aspectX", 138);
                        intent.putExtra("aspectY", 190);
                    }
                    intent.putExtra("outputX", DEFALUT_WIDTH);
                    intent.putExtra("outputY", DEFALUT_HEIGHT);
                    intent.putExtra("scale", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("circleCrop", false);
                    intent.putExtra("return-data", false);

                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

                    // Writes the crop into the same tmp1.jpg as the camera path, so both crop
                    // results are decoded from one place when they return.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.getPicDir() + "tmp1.jpg")));
                    startActivityForResult(intent, CROP_PICK_REQUEST);
                    return;
                }
                // Every successful result other than 100 and 101 reaches this point and decodes tmp1.jpg.
                // Only a decodable file becomes the upload file and the shown cover.
                BitmapFactory.Options opts = new BitmapFactory.Options();

                if (requestCode == CROP_RETURN) {
                    bitmap = BitmapFactory.decodeFile(StoragePaths.getPicDir() + "tmp1.jpg", opts);
                } else {
                    bitmap = BitmapFactory.decodeFile(StoragePaths.getPicDir() + "tmp1.jpg", opts);
                }
                if (bitmap != null) {


                    imageFile = bitmap == null ? null : new File(StoragePaths.getPicDir() + "tmp1.jpg");

                    // Shows the new cover with 6 dp rounded corners through the cache-free loader,
                    // so the fresh contents of tmp1.jpg appear.
                    getBitmapFile(coverImage, imageFile.toString(), 6, 0, 0);
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent3 myEvents) {
        if (myEvents != null) {
            // Only a non-null, successful event calls clearGlide and closeOpration; failed events
            // are ignored.
            if (myEvents.isSuccess()) {
                clearGlide();
                closeOpration();
            }
        }
    }


    /**
     * Applies rounded corners of radius dp, converted to pixels, and hands off to the
     * three-argument loader; a radius of zero or less loads nothing.
     */
    public void getBitmapFile(ImageView iv, String url, int radius, int loadingImgIdid, int errorImgId) {
        if (radius > 0) {
            try {

                RoundedCorners bitmapTransform = new RoundedCorners(DensityUtils.dip2px(getActivity(), radius));

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.img_def_head)
                        .error(R.drawable.img_def_head)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .circleCrop();
                // Memory and disk caching are both off because every crop is written to the same
                // tmp1.jpg path, and a cached entry for that path would show an earlier cover.
                getBitmapFile(iv, url, RequestOptions
                        .bitmapTransform(bitmapTransform)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE));
            } catch (Exception e) {
                AppUiHelper.getException(e);
            } catch (OutOfMemoryError e) {
                // An out-of-memory error while setting up the request calls clearGlide instead of
                // propagating.
                clearGlide();
            }
        }
    }


    /**
     * Loads url into iv with the given options and a fade-in animation; both listener callbacks
     * return false, so Glide still sets the image or the error drawable itself.
     */
    public void getBitmapFile(final ImageView iv, final String url, RequestOptions options) {
        try {

            GlideHelper.with(getActivity())
                    .asDrawable()
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Reports the failing url and Glide's exception through
                            // AppUiHelper.setFabricEvent; the exception argument may be null.
                            AppUiHelper.setFabricEvent(url, e);

                            return false;

                        }


                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // The cast holds because the request was built with asDrawable, so
                            // every resource delivered here is a Drawable.
                            return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .transition(GenericTransitionOptions.with(R.anim.anim_img_show_in))
                    .into(iv);

        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


}
