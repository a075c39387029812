/*
 * Lets the user crop an image, given as a Uri in the launching intent, to a frame whose ratio is
 * based on the screen width, and saves the crop as a JPEG file. initViews fixes the ratio, and
 * initData loads the source into the CropImageView. The choose button runs crop, and its callback
 * saves the bitmap to a new file named by createSaveUri. The save callback then posts a success
 * UploadResultEvent with that file's path and closes, while the close button posts a failure event
 * with an empty path. The crop rectangle survives recreation via onSaveInstanceState and comes
 * back in onCreate as the initial frame.
 */
package com.ellara.light.universepage.activity;

import utils.ImageSizeUtils;

import bus.EventBusHelper;

import event.UserDetailRefreshEvent;
import event.UploadResultEvent;

import storage.PathUtils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import callback.CropCallback;
import callback.LoadCallback;
import callback.SaveCallback;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.universepage.views.simplecropview.CropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineniversePKTailorBgActivity extends StepNoSlidingActivity {
    /**
     * Despite the key name, initData reads this extra as a Parcelable Uri, not a string.
     */
    public static final String URL = "url";//图片url
    public static final String STATUS = "status";
    /**
     * Bundle key under which the actual crop rectangle is saved and later restored into frameRect.
     */
    private static final String FRAME_RECT_KEY = "FrameRect";


    LinearLayout closeLayout;
    LinearLayout reductionLayout;
    LinearLayout chooseLayout;

    CropImageView cropImageView;

    public static final String TEMP_IMG = "photo_tmp_bg.jpg";
    /**
     * Static and reassigned on each createNewUri call, so it holds the most recently created
     * output file, whose path the save callback reads.
     */
    private static File tempFile;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    int screenWidth = 0;// 设备屏幕的宽
    int cropHeight = 0;//切割的高度
    int sizeMode = 1;


    private RectF frameRect = null;
    private Uri sourceUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        // On recreation the saved rectangle becomes the initial frame used by loadImage; on first
        // start frameRect stays null.
        if (savedInstanceState != null) {
            frameRect = savedInstanceState.getParcelable(FRAME_RECT_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current crop rectangle so a recreated activity reopens with the same frame.
        outState.putParcelable(FRAME_RECT_KEY, cropImageView.getActualCropRect());
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_universe_tailor_bg);
    }

    @Override
    protected void initViews() {
        closeLayout = (LinearLayout) generateFindViewById(R.id.ll_close);
        reductionLayout = (LinearLayout) generateFindViewById(R.id.ll_reduction);
        chooseLayout = (LinearLayout) generateFindViewById(R.id.ll_choose);
        cropImageView = (CropImageView) generateFindViewById(R.id.iv_img);
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The crop height comes from getAnoHeigh given the screen width, and the custom ratio
        // screenWidth:cropHeight then fixes the frame's proportions.
        cropHeight = ImageSizeUtils.getAnoHeigh(369, 369, screenWidth);
        cropImageView.setCustomRatio(screenWidth, cropHeight);
    }

    @Override
    protected void initData() {
        try {
            // The source arrives as a Parcelable Uri under URL; exceptions here go to
            // CommonUtils.getException.
            sourceUri = getIntent().getParcelableExtra(URL);
            if (sourceUri == null) {
                closeOpration();
            }
            loadImage();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    private void loadImage() {
        // The first load uses a thumbnail and the restored frameRect; the reset button reloads
        // with the frame but without useThumbnail.
        cropImageView.load(sourceUri)
                .initialFrameRect(frameRect)
                .useThumbnail(true)
                .execute(loadCallback);
    }


    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    private final CropCallback cropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            try {
                // The cropped bitmap is written as compressFormat (JPEG) to the Uri from
                // createSaveUri, which also sets tempFile before saving starts; saveCallback is
                // notified when it finishes.
                cropImageView.save(cropped)
                        .compressFormat(compressFormat)
                        .execute(createSaveUri(), saveCallback);
            } catch (Exception e) {
            }

        }

        @Override
        public void onError(Throwable e) {
            // A failed crop is reported with showMsg and the screen stays open.
            showMsg("裁剪失败");
        }
    };

    private final SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            try {
                // Posts a success UploadResultEvent with tempFile's path, the file createSaveUri
                // just chose, then closes the screen.
                EventBus.getDefault().post(UploadResultEvent.pullSuccess(true, tempFile.toString()));
                closeOpration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // A failed save is reported with showMsg and no UploadResultEvent is posted.
            showMsg("裁剪失败");
        }
    };

    public Uri createSaveUri() {
        return createNewUri(getActivity(), compressFormat);
    }

    public Uri createNewUri(Context context, Bitmap.CompressFormat format) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Date today = new Date(currentTimeMillis);
            // The name is "scv" plus the current time as yyyyMMdd_HHmmss plus the extension from
            // getMimeType, so saves in the same second get the same name; any exception yields a
            // null Uri.
            String fileImage = "scv" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(today);
            fileImage = fileImage + "." + getMimeType(format);
            tempFile = new File(PathUtils.getPicDir() + fileImage);
            return Uri.fromFile(tempFile);
        } catch (Exception e) {
            return null;
        }
    }

    public String getMimeType(Bitmap.CompressFormat format) {
        // Maps the format to a file extension: JPEG gives "jpeg", and any format other than JPEG
        // falls back to "png".
        switch (format) {
            case JPEG:
                return "jpeg";
            case PNG:
                return "png";
            default:
                return "png";
        }
    }

    /**
     * Builds a Uri for a file: on API 24 and up through FileProvider with the given authority,
     * below that as a plain file Uri. A null context or file, or any exception, gives null, and
     * only a NullPointerException is logged.
     */
    public Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(context, "com.ellara.light.download", file);
            } else {
                imageUri = Uri.fromFile(file);
            }
        } catch (NullPointerException e) {
            CommonUtils.getException(e);
        } catch (Exception e) {
        }

        return imageUri;
    }

    @Override
    protected void initListener() {
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without cropping tells subscribers no image was produced, passing false
                // and an empty path.
                EventBus.getDefault().post(UploadResultEvent.pullSuccess(false, ""));
                closeOpration();
            }
        });
        reductionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reloads the source with the restored or null initial frame, discarding the
                    // user's current adjustments.
                    cropImageView.load(sourceUri).initialFrameRect(frameRect).execute(loadCallback);
                } catch (Exception e) {
                }
            }
        });
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crops using the current frame; cropCallback then saves the result, and
                // saveCallback closes the screen on success.
                cropImageView.crop(sourceUri).execute(cropCallback);
            }
        });
    }


    @Override
    public void free() {
        // Unregisters from the event bus so UserDetailRefreshEvent no longer reaches this screen.
        EventBusHelper.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserDetailRefreshEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                closeOpration();
            }
        }
    }

    /**
     * Queries the content resolver for the DATA column of the given content Uri and returns the
     * first row's value; the finally block closes the cursor whether the lookup succeeds or
     * throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
