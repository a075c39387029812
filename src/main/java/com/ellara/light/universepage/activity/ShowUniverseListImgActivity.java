/*
 * Shows a list of image URLs full screen in a swipeable BigImageListView, opening at the index
 * passed in the intent, and lets the user save the tapped image to the gallery. Tapping an image
 * opens a SaveImageDialog. Its button stores the URL in selectedUrl and asks EasyPermissions for
 * storage access. A grant then calls saveImage, which downloads the file with OkhttpHelper and
 * inserts it into MediaStore. Each non-GIF image loads in two passes through getBitmap: one pass
 * measures the drawable, and a second pass fills the PhotoView and zooms in on very tall images.
 */
package com.ellara.light.universepage.activity;

import utils.GlideUrlHelper;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.ImageUtils;
import com.ellara.light.universepage.views.BigImageListView;
import com.ellara.light.universepage.views.SaveImageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;

public class ShowUniverseListImgActivity extends StepNoSlidingActivity  implements EasyPermissions.PermissionCallbacks {

    /**
     * Intent extra holding the ArrayList<String> of image URLs. It is read with
     * getSerializableExtra, so the sender must put a serializable ArrayList.
     */
    public final static String INTENT_EXTRA_URL="intent_extra_url";
    /**
     * Intent extra for the starting page index. It defaults to 0 and also sets the "n/total"
     * title.
     */
    public final static String INTENT_EXTRA_P="intent_extra_p";
    /**
     * Intent extra that defaults to true. When true, each URL is wrapped by
     * GlideUrlHelper.buildGlideUrl before Glide loads it.
     */
    public final static String INTENT_EXTRA_IS_REFRESH_URL="intent_extra_is_refresh_url";

    ArrayList<String> imageUrls;
    TextView titleView;
    BigImageListView imageListView;
    int position=0;
    boolean refreshUrl = true;

    @Override
    protected void handleMessage(Message message) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_show_universe_img);

    }

    @Override
    protected void initView() {
        imageListView = (BigImageListView) generateFindViewById(R.id.header_roll);
        titleView = (TextView) generateFindViewById(R.id.tv_title);
    }


    @Override
    protected void initData() {
        refreshUrl=getIntent().getBooleanExtra(INTENT_EXTRA_IS_REFRESH_URL,true);
        position = getIntent().getIntExtra(INTENT_EXTRA_P,0);
        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXTRA_URL);
        // If the extra is missing, imageUrls is null. showImages then does nothing, and size()
        // below throws, so the catch leaves the layout's title text unchanged.
        showImages(imageUrls);
        try{
            StringBuilder stringBuilder=new StringBuilder();
            // The title is 1-based: position 2 with 5 URLs shows "3/5".
            stringBuilder.append(position+1).append("/").append(imageUrls.size());
            titleView.setText(stringBuilder.toString());
        }catch (Exception e){

        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Wires the list view only for a non-empty list. For an empty or null list the pager stays
     * unset. Any exception is passed to CommonUtils.getException.
     */
    private void showImages(ArrayList<String> imageUrls) {
        try {
            if (imageUrls != null && imageUrls.size() > 0) {
                BigImageListView.ImageListListener imageListListener = new BigImageListView.ImageListListener() {
                    @Override
                    public void onImageClick(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // A new dialog replaces saveDialog on every tap. saveImage later
                                // dismisses whichever dialog is stored there when a save succeeds.
                                saveDialog = new SaveImageDialog(getActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // selectedUrl must be set before the permission request,
                                        // because onPermissionsGranted reads it to know which
                                        // image to save.
                                        selectedUrl = url;
                                        requestStoragePermission();
                                    }
                                });
                                saveDialog.showDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void displayImage(String url, PhotoView imageView) {
                        // URLs that ImageUtils.parseSuffix accepts go to the GIF loader. That path
                        // skips the tag check below, so such an image is reloaded on every
                        // display.
                        if (ImageUtils.parseSuffix(url)) {
                            CommonUtils.getGifBitmap(getActivity(), imageView, url);
                        } else {
                            // The R.id.show_img tag records the URL already requested for this
                            // view, so a page that is shown again is not loaded twice. A failed
                            // load resets the tag to "" so the next display retries.
                            if (url.equals(imageView.getTag(R.id.show_img))) {
                                return;
                            }
                            // SIZE_ORIGINAL keeps full resolution so the PhotoView can zoom
                            // without blur, and DiskCacheStrategy.ALL lets the measuring pass and
                            // the display pass share the cached data.
                            RequestOptions requestOptions2 = new RequestOptions()
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .priority(Priority.HIGH)             //优先级
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);

                            // The call starts with isOk false, which is the measuring pass. That
                            // pass calls back into getBitmap with the real size.
                            getBitmap(imageView,url,requestOptions2,false,0,0);

                            imageView.setTag(R.id.show_img, url);
                        }
                    }
                };
                imageListView.setImageResources(imageUrls, null, imageListListener);
                imageListView.showPage(position);
                imageListView.setTitle(titleView);
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    SaveImageDialog saveDialog;
    // 下载图片并保存到相册
    private void saveImage(String url) {
        try {
            OkhttpHelper.getInstance().downImg(getActivity(), url, "", new OkhttpHelper.DownloadCallback() {
                @Override
                public void success(Call call, Response response, String filePath) throws IOException {
                    try {
                        // When the file does not decode to a bitmap, nothing is inserted, no
                        // message appears and the dialog stays open.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (null != bitmap) {
                            File file = new File(filePath);
                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, file.getName(), null);
                            // The scan broadcast is sent with the URI of the downloaded file's
                            // parent directory, not of the file itself.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getParent())));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMsg("保存成功");
                                    saveDialog.dismissDia();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSaveFailed();
                    }
                }

                @Override
                public void onFailed(Call call, int errorCode) throws IOException {
                    // Both failure callbacks, onFailed with an error code and failed with an
                    // IOException, end in the same "save failed" toast.
                    showSaveFailed();

                }

                @Override
                public void failed(Call call, IOException e) {
                    showSaveFailed();

                }
            });
        }catch (Exception e){

        }
    }

    /**
     * The download callbacks run on OkHttp's thread, and a toast needs the main thread.
     */
    private void showSaveFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMsg("保存失败");
            }
        });
    }


    /**
     * Loads url in two passes. With isOk false, Glide decodes into a SimpleTarget whose callback
     * reads the intrinsic width and height and calls this method again with isOk true and those
     * sizes. The second pass loads into the PhotoView itself. If the load runs out of memory, the
     * catch clears Glide's memory through clearGlide.
     */
    public void getBitmap(final PhotoView imageView, final String url,
                          RequestOptions options2, boolean isOk,int width_1 ,int height_1) {
        try {
            if (isOk) {
                Object glideUrl=null;
                // If buildGlideUrl returns null, the raw URL string is loaded instead.
                if(refreshUrl){
                    glideUrl= GlideUrlHelper.buildGlideUrl(url);
                }
                ImageLoader.with(getActivity()).asDrawable().load(glideUrl==null?url:glideUrl).apply(options2)
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                // Returning false from checkResource lets Glide deliver the
                                // drawable to the target as usual.
                                return checkResource((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                CommonUtils.setFabricEvent(url,e,getActivity());
                                //加载失败时清空tag，以便重新加载
                                imageView.setTag(R.id.show_img, "");
                                // Returning false lets Glide go on with its normal failure
                                // handling after the failure is reported through
                                // CommonUtils.setFabricEvent.
                                return false;
                            }

                            public boolean checkResource(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                         boolean isFirstResource) {
                                return false;
                            }
                        }).dontAnimate().into(imageView);
                // 过长图片处理
                if (width_1 > 0) {
                    // The zoom runs through the application's runOnUiTread with an argument of
                    // 100. The zoom only applies when a positive width was measured, so a zero
                    // width never reaches the division below.
                    BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                        @Override
                        public void run() {
                            // The ratio uses integer division. For example, 200×3000 gives 15,
                            // which is not above 15 but is above 10, so the scale is 5. A 200×4200
                            // image gives 21, so the scale is 10, and ratios of 10 or less keep
                            // the default scale.
                            if (height_1 / width_1 > 20) {
                                imageView.setScale(10f, false);
                            } else if (height_1 / width_1 > 15) {
                                imageView.setScale(7f, false);
                            } else if (height_1 / width_1 > 10) {
                                imageView.setScale(5f, false);
                            }
                        }
                    }, 100);
                }
            } else {
                Object glideUrl =null;
                if(refreshUrl){
                    glideUrl= GlideUrlHelper.buildGlideUrl(url);
                }
                ImageLoader.with(getActivity()).asDrawable().load(glideUrl==null?url:glideUrl).apply(options2)
                        .listener(new RequestListener() {

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                                           boolean isFirstResource) {
                                return checkResource((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                CommonUtils.setFabricEvent(url,e,getActivity());
                                //加载失败时清空tag，以便重新加载
                                imageView.setTag(R.id.show_img, "");
                                return false;
                            }

                            public boolean checkResource(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                         boolean isFirstResource) {
                                return false;
                            }
                        })
                        .dontAnimate().into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                                measure((Drawable) resource, transition);
                            }

                            public void measure(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                try {
                                    int width = resource.getIntrinsicWidth();
                                    int height = resource.getIntrinsicHeight();
                                    //向 imageView 填充图片
                                    getBitmap(imageView, url, options2, true,width,height);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        } catch (OutOfMemoryError e) {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }


    @Override
    public void closeOpration() {
        super.closeOpration();
        // Glide resources are cleared when the page closes, after the base class's closing steps.
        clearGlide();
    }

    private void requestStoragePermission() {
        // The request code is 0. Neither permission callback checks the code, so any result from
        // EasyPermissions is treated as this save request.
        EasyPermissions.requestPermissions(this, "需要获取存储权限",
                0, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    ///////////////////////权限//////////////////////////////////////
    String selectedUrl;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions  将结果传递给简化操作权限
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Saves the URL recorded by the most recent tap on the dialog's button.
        saveImage(selectedUrl);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            StringBuffer sb = new StringBuffer();
            for (String a : perms) {
                sb.append(a);
                sb.append("\n");
            }
            sb.replace(sb.length() - 2, sb.length(), "");
            // Only a permanent denial opens the app-settings dialog. A plain denial ends without
            // any message.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                /// 当用户选择了拒绝且不再询问
                new AppSettingsDialog.Builder(this)
                        .setRationale("没有该权限，应用无法将图片保存到相册。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build()
                        .show();
            }
        }catch (Exception e){
            CommonUtils.getException(e);
        }
    }


    @Override
    public void free() {

    }


}
