/*
 * Builds the screen for publishing a vote in one of two modes: a choice mode, where text options
 * are edited in a list ending with an add row, and a PK mode with two image options. Both modes
 * share the single `items` list that backs the options adapter, and switching tabs clears it and
 * refills it with that mode's defaults. Adding an image to a PK item goes through a storage
 * permission request, then the Matisse picker, then another screen opened through CommonUtils, and
 * a successful UploadResultEvent carrying a path sets the URL on the item last tapped. onAction
 * validates the title and options, joins the option texts with commas and hands them to
 * UniverseManager, together with compressed images in PK mode; a successful CloseEvent ends the
 * screen.
 */
package com.ellara.light.universepage.activity;

import bus.EventBusHelper;

import bean.AddItemBean;
import bean.OptionItem;
import bean.PkItem;

import event.UploadResultEvent;
import event.CloseEvent;

import engine.ImageLoaderEngine;

import image.ImageCompressor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSlidingActivity;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.universepage.adapter.UniversePostChooseOrPkAdapter;
import com.ellara.light.universepage.manager.UniverseManager;
import com.ellara.light.universepage.zhihu.matisse.Matisse;
import com.ellara.light.universepage.zhihu.matisse.MimeType;
import com.ellara.light.universepage.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于发布投票页面
 */
public class PostVotingActivity extends StepNoSlidingActivity implements EasyPermissions.PermissionCallbacks {
    static final int DEFAULT_TYPE = 1;
    //最多选项
    private static int MAX_OPTIONS = 6;
    TextView titleView;
    RecyclerView optionRecycler;
    EditText contentEdit;//投票标题
    EditText descriptionEdit;//描述
    TextView addDescriptionView;//增加描述按钮
    TextView delDescriptionView;//取消描述按钮
    TextView chooseTab, pkTab;
    //天数 spinner
    Spinner daySpinner;
    //选项适配器
    UniversePostChooseOrPkAdapter optionAdapter;
    /**
     * Shared backing list for the adapter. In choose mode it holds OptionItem rows followed by the
     * single add row; in PK mode it holds only PkItem rows. The `pos` values the adapter reports
     * index into this list, and every change is pushed back to the adapter with setDate before the
     * notify calls.
     */
    private List<Object> items = new ArrayList<>();
    public List<String> timeBeans = new LinkedList<>();
    /**
     * The PK item whose add-image action was tapped last. It is kept because the picked image
     * arrives later through onActivityResult and the upload event, and it supplies both the id
     * passed on and the item that receives the URL. It is not cleared after use.
     */
    PkItem currentPkItem;
    UniversePostChooseOrPkAdapter.OnChooseListener itemListener = new UniversePostChooseOrPkAdapter.OnChooseListener() {
        @Override
        public void onAddImg(View view, int pos, PkItem pkItem) {
            currentPkItem = pkItem;
            // 申请权限
            requestReadStoragePermission();
        }

        @Override
        public void onAddChoose(int pos, AddItemBean addItem) {
            //增加选项
            addOption(pos);
        }

        @Override
        public void onDelChoose(int pos, OptionItem optionItem) {
            // A null option is ignored. After the removal, the add row is appended again only when
            // the list is below MAX_OPTIONS and does not already end with it. For example, six
            // options with no add row, minus one, leave five items, so the add row comes back.
            if (null != optionItem) {
                items.remove(optionItem);
                optionAdapter.setDate(items);
                optionAdapter.notifyItemRemoved(pos);
                optionAdapter.notifyItemRangeChanged(pos, items.size());
                //判断是不是小于最大。
                if (items.size() < MAX_OPTIONS) {
                    if (!(items.get(items.size() - 1) instanceof AddItemBean)) {
                        items.add(addChooseItem);
                        optionAdapter.setDate(items);
                        optionAdapter.notifyItemInserted(pos + 1);
                        optionAdapter.notifyItemRangeChanged(pos + 1, items.size());
                    }
                }
            }
        }
    };
    /**
     * One-based day count sent as "days". Spinner position 0 ("一天") gives 1, and position 2 gives
     * 3.
     */
    int days = 1;
    /**
     * A single add-row instance, reused so that `items.remove(addChooseItem)` and the last-item
     * check always find the same object, even after mode switches.
     */
    AddItemBean addChooseItem;
    /**
     * Picks the validation branch in onAction and the type sent to the server: 0 for choose mode,
     * 1 for PK mode.
     */
    boolean isChooseMode = true;
    //最大可选
    int maxSelectable = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen so the CloseEvent and UploadResultEvent handlers below are called;
        // free() undoes it.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_post_voting);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) generateFindViewById(R.id.tv_title);
        CommonUtils.setTextViewSize(titleView);
        contentEdit = (EditText) generateFindViewById(R.id.et_post_content);
        addDescriptionView = (TextView) generateFindViewById(R.id.tv_add_description);
        delDescriptionView = (TextView) generateFindViewById(R.id.tv_del_description);
        descriptionEdit = (EditText) generateFindViewById(R.id.et_description);
        chooseTab = (TextView) generateFindViewById(R.id.tv_choose);
        pkTab = (TextView) generateFindViewById(R.id.tv_pk);
        optionRecycler = (RecyclerView) generateFindViewById(R.id.rv_choose);
        dateTab = (TextView) generateFindViewById(R.id.tv_date_tab);
        daySpinner = (Spinner) generateFindViewById(R.id.sp_spinner);
        optionRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        optionRecycler.setVerticalScrollBarEnabled(false);
        // Options are laid out as a single vertical list. The overscroll glow and scrollbar are
        // turned off above.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        optionRecycler.setLayoutManager(linearLayoutManager);

    }

    /**
     * Fills the three day labels, whose index maps to `days` through the listener in
     * initListeners. The drop-down view is inflated fresh for each row, ignoring convertView.
     */
    private void initTimeSpinner() {
        timeBeans.add("一天");
        timeBeans.add("两天");
        timeBeans.add("三天");
        //适配器
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, timeBeans) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_item, parent, false);
                TextView label = (TextView) view.findViewById(R.id.spinner_item_label);
                label.setText(timeBeans.get(position));
                return view;

            }
        };
        arr_adapter.setDropDownViewResource(R.layout.spinner_item);
        daySpinner.setAdapter(arr_adapter);
        // Starting at index 0 matches the initial `days = 1`.
        daySpinner.setSelection(0);
    }

    @Override
    protected void initData() {
        initTimeSpinner();
        // The adapter is built on the same `items` list and must exist before addDefaultOptions,
        // which calls setDate and notifyDataSetChanged on it.
        optionAdapter = new UniversePostChooseOrPkAdapter(getActivity(), getActivity(), items);
        optionAdapter.setItemListner(itemListener);
        optionRecycler.setAdapter(optionAdapter);
        addDefaultOptions();
        tpShowGuide();
    }

    private void tpShowGuide() {
        //如果没展示
        if (!CommonUtils.saveTPStatus()) {
            CommonUtils.toUniversePostPKGuidanceActivity(getActivity());
        }
    }

    /**
     * Inserts a blank option at `pos`, which is the add row's position, so the add row moves to
     * `pos + 1`. Any exception is caught and dropped.
     */
    private void addOption(int pos) {
        try {
            OptionItem optionItem = new OptionItem();
            optionItem.setAdd(false);
            optionItem.setContent("");
            optionItem.setTitle("");
            items.add(pos, optionItem);
            optionAdapter.setDate(items);
            optionAdapter.notifyItemInserted(pos);
            optionAdapter.notifyItemRangeChanged(pos, items.size());
            // The count includes the add row. With five options plus the add row (6 items), adding
            // one gives 7 > 6, so the add row is removed and six options remain with no way to add
            // more.
            if (items.size() > MAX_OPTIONS) {
                items.remove(addChooseItem);
                optionAdapter.setDate(items);
                optionAdapter.notifyItemRemoved(pos + 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends two blank options and the add row without clearing first, so callers must start from
     * an empty list: initData starts empty, and switchMode clears it.
     */
    private void addDefaultOptions() {
        OptionItem optionItem = new OptionItem();
        optionItem.setAdd(false);
        optionItem.setContent("");
        optionItem.setTitle("");
        items.add(optionItem);

        OptionItem optionItem2 = new OptionItem();
        optionItem2.setAdd(false);
        optionItem2.setContent("");
        optionItem2.setTitle("");
        items.add(optionItem2);
        //防止每次单独new出来
        if (null == addChooseItem) {
            addChooseItem = new AddItemBean();
            addChooseItem.setAdd(true);
        }
        items.add(addChooseItem);
        optionAdapter.setDate(items);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * PK mode always has exactly these two items, with ids 1 and 2 and no add row. The id is later
     * passed along with the picked image so the result can be tied to one item.
     */
    private void addPkDefaultItems() {
        PkItem pkItem = new PkItem();
        pkItem.setTitle("选项一");
        pkItem.setUrl("");
        pkItem.setId(1);
        items.add(pkItem);

        PkItem pkItem2 = new PkItem();
        pkItem2.setTitle("选项二");
        pkItem2.setUrl("");
        pkItem2.setId(2);
        items.add(pkItem2);

        optionAdapter.setDate(items);
        optionAdapter.notifyDataSetChanged();
    }

    private void requestReadStoragePermission() {
        String[] params = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        // Uses request code 0. The outcome comes back through onRequestPermissionsResult to
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(this, "需要获取读取权限", 0, params);
    }

    TextView dateTab;

    @Override
    protected void initListeners() {
        // Shows the description field. Hiding it again also clears its text, because onAction
        // reads descriptionEdit whether or not it is visible.
        addDescriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                delDescriptionView.setVisibility(View.VISIBLE);
                descriptionEdit.setVisibility(View.VISIBLE);
                addDescriptionView.setVisibility(View.GONE);
            }
        });
        delDescriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delDescriptionView.setVisibility(View.GONE);
                descriptionEdit.setVisibility(View.GONE);
                addDescriptionView.setVisibility(View.VISIBLE);
                descriptionEdit.setText("");
            }
        });
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                days = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        chooseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(true);
            }
        });
        pkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMode(false);
            }
        });
    }

    /**
     * Always clears `items`, so tapping the current tab again also throws away entered options and
     * rebuilds the defaults. The two add methods notify the adapter of the new contents.
     */
    private void switchMode(boolean isSelect) {
        items.clear();
        if (isSelect) {
            //选项
            chooseTab.setBackgroundResource(R.drawable.background_ffd611_10_top);
            pkTab.setBackgroundResource(R.drawable.background_eeeeee_10_top);
            addDefaultOptions();
            isChooseMode = true;
        } else {
            pkTab.setBackgroundResource(R.drawable.background_ffd611_10_top);
            chooseTab.setBackgroundResource(R.drawable.background_eeeeee_10_top);
            addPkDefaultItems();
            isChooseMode = false;
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onAction(View view) {
        // Collects choose-mode options with a non-empty title and PK items with a non-empty URL,
        // skipping the add row. The checks then run in order: title first, then the rules for the
        // current mode.
        List<OptionItem> chooseOptions = new LinkedList<>();
        List<PkItem> pkList = new LinkedList<>();
        if (null != items && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof OptionItem) {
                    OptionItem optionItem = (OptionItem) items.get(i);
                    if (null != optionItem) {
                        if (!TextUtils.isEmpty(optionItem.getTitle())) {
                            chooseOptions.add(optionItem);
                        }
                    }
                } else if (items.get(i) instanceof AddItemBean) {
                    continue;
                } else if (items.get(i) instanceof PkItem) {
                    PkItem pkItem = (PkItem) items.get(i);
                    if (null != pkItem) {
                        //只保留已有图片的选项
                        if (!TextUtils.isEmpty(pkItem.getUrl())) {
                            pkList.add(pkItem);
                        }
                    }
                }
            }
        }
        String tpTitle = contentEdit.getText().toString();
        if (TextUtils.isEmpty(tpTitle)) {
            showMsg("投票标题不能为空");
            return;
        }
        String tpDescription = descriptionEdit.getText().toString();
        // The type is 0 for choose mode and 1 for PK mode.
        int tpType = isChooseMode ? 0 : 1;
        String option_Str = "";
        List<File> imgs = new LinkedList<>();
        if (isChooseMode) {
            if (chooseOptions.size() < 2) {
                showMsg("选项投票不能少于两个选项");
                return;
            }
            // Joins the titles with commas and no trailing comma. For example, titles "A", "B" and
            // "C" give "A,B,C".
            for (int i = 0; i < chooseOptions.size(); i++) {
                if (i == chooseOptions.size() - 1) {
                    option_Str = option_Str + chooseOptions.get(i).getTitle();
                    continue;
                }
                option_Str = option_Str + chooseOptions.get(i).getTitle() + ",";
            }
        } else {
            // Fewer than two PK items with an image stops here. Each kept item must also have
            // non-empty content, which is joined the same comma-separated way as the choose
            // titles.
            if (pkList.size() < 2) {
                showMsg("PK投票必须上传图片");
                return;
            }
            for (int i = 0; i < pkList.size(); i++) {
                String content = pkList.get(i).getContent();
                if (TextUtils.isEmpty(content)) {
                    showMsg("PK投票选项不能为空");
                    return;
                }
                if (i == pkList.size() - 1) {
                    option_Str = option_Str + content;

                } else {
                    option_Str = option_Str + content + ",";

                }
                if (!TextUtils.isEmpty(pkList.get(i).getUrl())) {
                    // Each image is compressed with its index i, and the returned path is wrapped
                    // in a File for the upload list.
                    File file = new File(ImageCompressor.compressImage(pkList.get(i).getUrl(), i));
                    imgs.add(file);
                }
            }
        }
        // All values are sent as strings; `days` comes from the spinner and `content` is empty
        // when no description was entered.
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + tpType);
        params.put("option_str", "" + option_Str);
        params.put("title", "" + tpTitle);
        params.put("content", "" + tpDescription);
        params.put("days", "" + days);
        UniverseManager.getInstance().doPostCreateTPUnicerse(getActivity(), imgs, params);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is always consumed. The screen closes through closeOpration only when
        // isSoftShowing reports no keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isSoftShowing()) {
                closeOpration();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isSoftShowing() {
        //获取当屏幕内容的高度
        try {
            // The keyboard counts as showing when the visible frame's bottom is above two-thirds
            // of the decor view height. For example, with a height of 1920 the threshold is 1280,
            // so a bottom of 1100 gives true and 1800 gives false. Any exception is logged and
            // gives false.
            int screenHeight = getWindow().getDecorView().getHeight();
            //获取View可见区域的bottom
            Rect rect = new Rect();
            //DecorView即为activity的顶级view
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
            //选取screenHeight*2/3进行判断
            return screenHeight * 2 / 3 > rect.bottom;
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
        return false;
    }

    /**
     * 关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        // Only a successful close event ends the screen.
        if (null != event) {
            if (event.isSuccess()) {
                closeOpration();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadResultEvent event) {
        if (null != event) {
            // Ignored if no PK item was tapped. The event message is used as the image path, and
            // the whole list is redrawn so the item shows it.
            if (event.isSuccess() && null != currentPkItem) {
                String filePath = event.getMessage();
                if (!TextUtils.isEmpty(filePath)) {
                    currentPkItem.setUrl(filePath);
                    optionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The picker opens only after the read permission is granted.
        openImagePicker();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            StringBuffer cp = new StringBuffer();
            for (String p : perms) {
                cp.append(p).append("\n");
            }
            cp.replace(cp.length() - 2, cp.length(), "");
            // The settings dialog is shown only when some permission is permanently denied;
            // otherwise nothing is shown and no picker opens. Exceptions in this handler are
            // logged.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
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

    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_PICK_IMAGE = 23;

    /**
     * Opens Matisse limited to JPEG and PNG, with camera capture through the given provider
     * authority and portrait orientation. `maxSelectable` is 1, matching onActivityResult's use of
     * only the first path.
     */
    private void openImagePicker() {
        Matisse.from(getActivity())
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.ellara.light.ZhiHuProvider", "yzk"))
                .maxSelectable(maxSelectable)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoaderEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled. The first path becomes a content or file URI
        // and is passed, with the tapped item's id, to the next screen.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            try {
                List<String> paths = Matisse.obtainPathResult(data);
                if (null != currentPkItem) {
                    if (null != paths && paths.size() > 0) {
                        Uri photoURI = getUriForFile(getActivity(), new File(paths.get(0)));
                        CommonUtils.toMineniversePKTailorBgActivity(getActivity(), photoURI, currentPkItem.getId());

                    }
                }
            } catch (Exception e) {
                CommonUtils.getException(e);
            }
        }
    }

    /**
     * Returns null for a null context or file. From Android N on it uses FileProvider with the
     * "com.ellara.light.download" authority, and any exception leaves the result null; older
     * versions get a plain file URI.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            return null;
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, "com.ellara.light.download", file);
            } catch (NullPointerException e) {
                CommonUtils.getException(e);
            } catch (Exception e) {
            }

        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }


}
