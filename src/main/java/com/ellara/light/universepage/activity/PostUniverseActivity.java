/*
 * Runs the screen for writing a post with text and up to nine images, then hands the upload to
 * UniverseManager. Tapping the grid's add cell asks for read-storage permission, and only a grant
 * opens the Matisse picker, sized to the free slots. Picked paths are appended to imagePaths,
 * which backs NineGridAdapter, and an empty-string entry stands for the add cell. A text watcher
 * keeps the counter current and cuts input beyond maxTextLength. onAction compresses each real
 * path, builds the parameter map and starts the upload, whose outcome returns as a
 * PostResultEvent; the bus registration made in onCreate is undone in free.
 */
package com.ellara.light.universepage.activity;

import bus.EventBusHelper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.universepage.adapter.NineGridAdapter;
import com.ellara.light.universepage.adapter.OnAddPicturesListener;
import com.ellara.light.universepage.manager.UniverseManager;
import com.ellara.light.universepage.zhihu.matisse.Matisse;
import com.ellara.light.universepage.zhihu.matisse.MimeType;
import com.ellara.light.universepage.zhihu.matisse.internal.entity.CaptureStrategy;

import engine.PickerImageEngine;
import events.PostResultEvent;
import filter.ImageSizeFilter;
import imageutils.ImageCompressUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostUniverseActivity extends StepNoSlidingActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Checked in onActivityResult so that only the picker's result is handled there.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 23;
    static final int MAX_IMAGE_COUNT = 9;
    private int maxPictures = MAX_IMAGE_COUNT;
    private static final int DEFAULT_GRID_VALUE = 2;
    /**
     * Shared by the counter label and the truncation in the text watcher.
     */
    private int maxTextLength = 3000;

    /**
     * Passed to NineGridAdapter; an empty string marks the add cell, and onAction skips empty
     * entries when it collects files.
     */
    List<String> imagePaths = new ArrayList<>();
    /**
     * Only ever 0 or 4, flipped by toggleStatus and sent as the "status" parameter.
     */
    int status = 0;
    /**
     * Sent as "yuanchuang", "1" when set and "0" when not; updateOriginalStyle reflects it on
     * screen.
     */
    boolean isOriginal = false;
    /**
     * Recomputed in openImagePicker only when the adapter has entries; otherwise the last value,
     * at first nine, is passed to the picker.
     */
    int selectableCount = MAX_IMAGE_COUNT;
    /**
     * Set by flagInvalidImages and cleared in onRm when the add cell is restored; while true,
     * onActivityResult appends no add cell.
     */
    boolean hasInvalidImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive PostResultEvent; free() unregisters.
        EventBusHelper.register(this);

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_post_universe);
    }

    TextView title;
    RecyclerView imageList;
    EditText contentEdit;
    TextView h5Link;
    TextView numberText;
    LinearLayout actionLayout;
    TextView actionAll;
    NineGridAdapter imageAdapter;
    TextView originalText;
    LinearLayout mineLookLayout;
    ImageView chooseIcon;

    @Override
    protected void findViews() {
        originalText = (TextView) generateFindViewById(R.id.tv_original);
        numberText = (TextView) generateFindViewById(R.id.tv_show_number);
        h5Link = (TextView) generateFindViewById(R.id.tv_to_h5);
        contentEdit = (EditText) generateFindViewById(R.id.et_post_content);
        imageList = (RecyclerView) generateFindViewById(R.id.rv_images);
        title = (TextView) generateFindViewById(R.id.tv_title);
        actionLayout = (LinearLayout) generateFindViewById(R.id.layout_action);
        actionAll = (TextView) generateFindViewById(R.id.action_all);
        chooseIcon = (ImageView) generateFindViewById(R.id.iv_choose);
        mineLookLayout = (LinearLayout) generateFindViewById(R.id.ll_mine_look);
        CommonUtils.setTextViewSize(title);
        CommonUtils.setTextViewSize(originalText);
    }
    /**
     * Shows the highlighted colour and background while isOriginal is true. The null check avoids
     * a crash if it runs before findViews has bound the label.
     */
    private void updateOriginalStyle() {
        if (originalText != null) {
            originalText.setTextColor(getActivity().getResources().getColor(isOriginal ? R.color.bg_e89b00 : R.color.bg_333333));
            originalText.setBackgroundResource(isOriginal ? R.drawable.shape_fff7d1_15_bg : R.drawable.shape_999999_15_bg);
        }
    }
    @Override
    protected void initData() {
        //数量统计
        numberText.setText("0" + "/" + maxTextLength);
        // Three columns, so nine images fill a 3x3 grid.
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new NineGridAdapter(getActivity(), imagePaths, imageList);
        imageList.setAdapter(imageAdapter);
        imageAdapter.setOnAddPicturesListener(new OnAddPicturesListener() {
            @Override
            public void onAdd() {
                requestStoragePermission();
            }

            @Override
            public void onRm(int position, int tag, View view) {
                try {
                    if (imageAdapter != null) {
                        imageAdapter.getDatas().remove(position);
                        if (imageAdapter.getDatas() == null ||
                                imageAdapter.getDatas().size() == 0 ||
                                !imageAdapter.getDatas().get(imageAdapter.getDatas().size() - 1).equals("")) {
                            imageAdapter.getDatas().add("");
                            hasInvalidImage = false;
                        }
                        imageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    CommonUtils.getException(e);
                }
            }
        });
    }

    /**
     * The answer comes back through onRequestPermissionsResult, which EasyPermissions routes to
     * onPermissionsGranted or onPermissionsDenied.
     */
    private void requestStoragePermission() {
        EasyPermissions.requestPermissions(this, "需要获取读取权限", 0, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * 打开知乎图片选择器
     */
    private void openImagePicker() {
        // If any entry is empty, the placeholder's slot is free again, hence the +1. Example:
        // three paths plus "" is size 4, giving 9 - 4 + 1 = 6; nine paths with no placeholder give
        // 0.
        if (imageAdapter != null && imageAdapter.getDatas() != null && imageAdapter.getDatas().size() > 0) {
            boolean isAdd = false;
            for (int i = 0; i < imageAdapter.getDatas().size(); i++) {
                if (TextUtils.isEmpty((CharSequence) imageAdapter.getDatas().get(i))) {
                    isAdd = true;
                    break;
                }
            }
            if (isAdd) {
                selectableCount = (MAX_IMAGE_COUNT - imageAdapter.getDatas().size() + 1);
            } else {
                selectableCount = (MAX_IMAGE_COUNT - imageAdapter.getDatas().size());
            }

        }

        // Limits the picker to JPEG and PNG, allows camera capture through the given file-provider
        // authority and caps it at selectableCount. The chosen paths arrive in onActivityResult
        // under REQUEST_CODE_CHOOSE_IMAGE.
        Matisse.from(getActivity())
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ellara.light.ZhiHuProvider", "photos"))
                .maxSelectable(selectableCount)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new PickerImageEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == RESULT_OK) {
            try {
                if (imageAdapter != null) {
                    List<String> paths = Matisse.obtainPathResult(data);
                    // New paths go after the existing entries, so the old placeholder can end up
                    // in the middle; the loop below removes empty entries.
                    imagePaths.addAll(paths);
                    if (imagePaths != null && imagePaths.size() > 0) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            if (TextUtils.isEmpty(imagePaths.get(i))) {
                                // remove(Object) drops the first matching entry. Example: ["a",
                                // "", "b", "c"] becomes ["a", "b", "c"], and the step below then
                                // appends "" because 3 < 9.
                                imagePaths.remove(imagePaths.get(i));
                            }
                        }
                    }
                    // Holds a per-image check string from the picker's result; flagInvalidImages
                    // reads it.
                    List<String> imgsListCheck = Matisse.isImgsList(data);
                    flagInvalidImages(imgsListCheck);
                    // The add cell returns only when fewer than nine entries remain and no image
                    // failed the check, so a full grid shows no add cell.
                    if (!hasInvalidImage && imagePaths != null && imagePaths.size() < MAX_IMAGE_COUNT) {
                        imagePaths.add("");
                    }
                    imageAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * 任一项不是"true"时标记存在不合格的图片
     */
    private void flagInvalidImages(List<String> imgsListCheck) {
        // Any entry other than "true" sets the flag. Nothing here clears it, and exceptions are
        // swallowed with no message.
        try {
            if (imgsListCheck != null && imgsListCheck.size() > 0) {
                for (int i = 0; i < imgsListCheck.size(); i++) {
                    if (!imgsListCheck.get(i).equals("true")) {
                        hasInvalidImage = true;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void setListeners() {
        // Each tap flips isOriginal and restyles the label, with no other side effect until
        // onAction reads the flag.
        originalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOriginal = !isOriginal;
                updateOriginalStyle();
            }
        });
        mineLookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStatus();
            }
        });
        h5Link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMineBarH5Activity(getActivity(), "", "https://static.images.example/shequgonggao.html", true);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence characterSequeue;
            private int start;
            private int end;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored so that afterTextChanged can measure the whole new text.
                characterSequeue = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The counter reads from s. Once truncation has run, the nested pass through
                    // this watcher writes the counter again with the shortened length.
                    int number = s.length();
                    numberText.setText(number + "/" + maxTextLength);
                    start = contentEdit.getSelectionStart();
                    end = contentEdit.getSelectionEnd();
                    // 大于预设值就截断用户的输入
                    if (characterSequeue.length() > maxTextLength) {
                        // 删掉多余的字符
                        int excess = characterSequeue.length() - maxTextLength;
                        // Taken before the delete, whose nested pass through this watcher moves start.
                        int tempSelection = Math.max(0, start - excess);
                        // Deleting from s runs this watcher again, nested, before the lines below
                        // execute.
                        s.delete(tempSelection, end);
                        // 保存光标位置
                        contentEdit.setText(s);
                        // 更新编辑框的字符
                        contentEdit.setSelection(tempSelection);
                        // 重新设置光标

                    }
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    @Override
    public void onAction(View v) {
        try {

            // The parameter map carries the text, the visibility status and the original flag;
            // images travel separately as files.
            String content = contentEdit.getText().toString();
            List<File> fileList = new LinkedList<>();
            Map<String, String> params = new HashMap<>();
            params.put("content", content);
            params.put("status", status + "");
            params.put("yuanchuang", isOriginal ? "1" : "0");
            if (imagePaths != null && imagePaths.size() > 0) {
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (!TextUtils.isEmpty(imagePaths.get(i))) {
                        // Empty placeholder entries are skipped, so each real path is compressed.
                        // The index passed is the entry's position in imagePaths, and the file is
                        // built from the returned path.
                        String path = ImageCompressUtils.compressImage(imagePaths.get(i), i);
                        File fileImg = new File(path);
                        fileList.add(fileImg);
                    }
                }

            }
            // A post with no images needs at least ten characters of text. Example: "hello" alone
            // is refused, while one image with empty text passes.
            if (fileList.size() == 0 && content.length() < 10) {
                showMsg("单独发布文字不能少于10个字");
                return;
            }
            // The failure paths below and in onEventMainThread pass false to these same two views.
            setEnabled(actionLayout, true);
            setEnabled(actionAll, true);
            // Starts the upload and shows a notice, then closes the screen without waiting. The
            // success or failure is handled later in onEventMainThread.
            UniverseManager.getInstance().doPostCreateUnicerse(getActivity(), fileList, params);
            showMsg("正在发帖,请稍后查看...");
            closeOpration();
        } catch (Exception e) {
            CommonUtils.getException(e);
            setEnabled(actionLayout, false);
            setEnabled(actionAll, false);
            showMsg("发帖失败，请重新发送");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is always consumed here. The screen closes only when the keyboard is not
        // showing, so with the keyboard up a back press does nothing more.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //监控返回键
            if (!isSoftShowing()) {
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isSoftShowing() {
        boolean flag = false;
        try {
            //获取当前屏幕的大小
            int screenHeight = getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Treats the keyboard as showing when the visible area ends above two-thirds of the
            // window height. Example: a height of 1920 gives 1280, and a visible bottom of 1100
            // returns true.
            if (screenHeight * 2 / 3 > rect.bottom) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return flag;
    }

    /**
     * 切换状态
     */
    private void toggleStatus() {
        // Flips between 0 and 4 and swaps the tick icon to match.
        status = status == 0 ? 4 : 0;
        ImageLoader.with(getActivity()).load(status != 0 ? R.drawable.ico_mine_choose : R.drawable.ico_mine_no_choose).into(chooseIcon);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostResultEvent event) {
        // On success, clears the image cache and closes the screen. On failure, it resets the same
        // views as onAction's catch and asks the user to resend.
        if (event != null) {
            dismissProgress();
            if (event.isSuccess()) {
                clearGlide();
                closeOpration();
            } else {
                setEnabled(actionLayout, false);
                setEnabled(actionAll, false);
                showMsg("发帖失败，请重新发送");
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what makes onPermissionsGranted or onPermissionsDenied
        // run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, PostUniverseActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // The picker opens only from here, so without a grant no images can be added.
        openImagePicker();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            Iterator<String> iterator = list.iterator();

            while (iterator.hasNext()) {
                String tempPermission = iterator.next();
                stringBuffer.append(tempPermission);
                stringBuffer.append("\n");
            }

            stringBuffer.replace(stringBuffer.length() - 2, stringBuffer.length(), "");

            // Only a permanently denied permission leads to the settings dialog. After an ordinary
            // denial nothing is shown, and the picker stays closed.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
                (new AppSettingsDialog.Builder(this))
                        .setRationale("没有该权限，应用无法查看相册。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限")
                        .setPositiveButton("好")
                        .setNegativeButton("不行")
                        .build()
                        .show();
            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }
}
