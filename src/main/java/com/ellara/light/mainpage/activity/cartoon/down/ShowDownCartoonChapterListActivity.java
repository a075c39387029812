/*
 * Shows the stored download chapters of one cartoon, whose id and name arrive as intent extras,
 * and lets the user pause, resume, open or delete them. The list is loaded from DownCartoonDao,
 * sorted by AppUiHelper.sortList and handed to a ChapterDownAdapter, whose row callbacks come back
 * through itemListener. Download commands go to the DownManager singleton, and their outcomes
 * return as DownStateEvent objects on the main thread. Those events either reload the whole list
 * or refresh one row's progress. Edit mode swaps the status bar (pause all, start all, storage
 * bar) for the edit bar (select all, delete), and each bean's is_licked flag holds its selection.
 * Actions that touch storage first check the write-storage permission through EasyPermissions.
 */
package com.ellara.light.mainpage.activity.cartoon.down;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.ChapterDownAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.mainpage.down.DownStateEvent;
import com.ellara.light.mainpage.down.DownCartoonDao;
import com.ellara.light.mainpage.down.DownManager;
import com.ellara.light.mainpage.easypermissions.AfterPermissionGranted;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.FileDeleteUtil;
import com.ellara.light.publicutils.StorageUtils;
import app.config.AppConfig;
import bus.EventBusHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:
 * 下载列表
 */
public class ShowDownCartoonChapterListActivity extends StepActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Passed as the caller tag to every DownManager call here and as the "to_cartoon_from" extra
     * to the chapter chooser.
     */
    public static final String TAG = "ShowDownCartoonChapterListActivity";
    TextView editAllText;
    LinearLayout chooseLayout;
    LinearLayout startLayout;
    LinearLayout allLayout;
    RefreshLayout refreshLayout;
    ListView chapterListView;
    TextView selectAllText;
    TextView startText;
    TextView downSizeText;
    //控制编辑布局的显示与隐藏
    LinearLayout editLayout;
    //控制状态布局的显示与隐藏
    LinearLayout statusLayout;
    TextView bookRackAllText;
    TextView bookRackDelText;
    ProgressBar progressBar;

    /**
     * Filled in onInitData from the TO_CARTOON_ID and TO_CARTOON_NAME extras, and used for every
     * DAO query and for matching incoming events to this cartoon.
     */
    String cartoonId;
    String cartoonName;
    /**
     * Replaced by a fresh DAO result on each reload, so the initial empty ArrayList only stands
     * until onInitData runs.
     */
    private List<DownCartoonBean> chapterList = new ArrayList<>();
    private ChapterDownAdapter adapter;

    /**
     * Extra keys read in onInitData and also reused when starting
     * ChooseCartoonChapterDownActivity.
     */
    public static final String TO_CARTOON_ID = "to_cartoon_id";
    public static final String TO_CARTOON_NAME = "to_cartoon_name";
    /**
     * Row callbacks from the adapter: Like starts or pauses one chapter's download, Lock rechecks
     * the select-all label, and Click opens the chapter for reading.
     */
    private ChapterDownAdapter.ChapterActionListener itemListener = new ChapterDownAdapter.ChapterActionListener() {
        @Override
        public void Like(DownCartoonBean chapter, int position) {
            // The chapter is parked in currentChapter because toggleChapterDownload takes no
            // parameters. When isHasNet() is false the tap does nothing.
            if (isHasNet()) {
                currentChapter = chapter;
                toggleChapterDownload();
            }

        }

        @Override
        public void Lock(DownCartoonBean controller, int position) {
            onChapterUnchecked();
        }

        @Override
        public void Click(DownCartoonBean chapter, int position) {
            if (chapter == null) return;
            toRead(chapter);
        }
    };

    /**
     * 用来标记编辑状态
     */
    boolean editMode = false;
    boolean firstResume = true;//首次进入

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the callback routes the outcome to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber is live before the base
        // class setup runs. free() removes it again.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    public static final int WRITE_EXTERNAL_STORAGE = 100;
    public static final int WRITE_EXTERNAL_STORAGE_TWO = 90;
    public static final int WRITE_EXTERNAL_STORAGE_THREE = 80;

    @Override
    protected void onFindViews() {
        // The layout is set here, which is why onSetContentView stays empty.
        setContentView(R.layout.fragment_cartoon_show_chapter_down);
        setTitle("章节下载列表");
        editAllText = (TextView) generateFindViewById(R.id.action_all);
        //编辑状态下的布局
        editLayout = (LinearLayout) generateFindViewById(R.id.ll_down_edit);
        statusLayout = (LinearLayout) generateFindViewById(R.id.ll_down_status);
        chapterListView = (ListView) generateFindViewById(R.id.lv_content);
        //要选择的章节
        chooseLayout = (LinearLayout) generateFindViewById(R.id.tv_to_choose_chapter);
        selectAllText = (TextView) generateFindViewById(R.id.tv_all);
        startText = (TextView) generateFindViewById(R.id.tv_start);
        //全部暂停
        allLayout = (LinearLayout) generateFindViewById(R.id.ll_all);
        //全部开始
        startLayout = (LinearLayout) generateFindViewById(R.id.ll_start);
        downSizeText = (TextView) generateFindViewById(R.id.tv_down_size);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Refresh, load-more and overscroll are all disabled, so the list cannot be pulled and the
        // layout acts only as a container.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        bookRackAllText = (TextView) generateFindViewById(R.id.tv_book_rack_all);
        bookRackDelText = (TextView) generateFindViewById(R.id.tv_book_rack_del);
        progressBar = (ProgressBar) generateFindViewById(R.id.pb_progressbar);
    }

    private void refreshEmptyState() {
        try {
            // setEmpty receives the item count, so zero shows the empty state.
            setEmpty(chapterList.size());
            // An empty list leaves edit mode.
            if (chapterList == null || chapterList.size() == 0) {
                editMode = false;
                refreshEditMode();
            }
        } catch (Exception e) {

            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void onInitData() {
        // The order matters: the list is loaded and its selections cleared before the adapter
        // exists. The sort runs before reLoad so the adapter gets the sorted order. The adapter
        // must exist before any later onResume reloads through it.
        cartoonId = getIntent().getStringExtra(TO_CARTOON_ID);
        cartoonName = getIntent().getStringExtra(TO_CARTOON_NAME);
        chapterList = DownCartoonDao.queryForBookIdDownCartoonBean(cartoonId);
        // Clears is_licked on every loaded bean so that no row starts out selected.
        resetLicked();
        adapter = new ChapterDownAdapter(getActivity());
        adapter.setItemListner(itemListener);
        chapterListView.setAdapter(adapter);
        sortIntMethod(chapterList);
        adapter.reLoad(chapterList);
        adapter.notifyDataSetChanged();

        updateEditViews();
        updateStorageInfo();
    }
    /**
     * Sets is_licked to false on each bean in chapterList, and does nothing when the list is null
     * or empty.
     */
    private void resetLicked() {
        if (chapterList != null && chapterList.size() > 0) {
            for (int i = 0; chapterList.size() > i; i++) {
                chapterList.get(i).setIs_licked(false);
            }
        }
    }

    private void updateStorageInfo() {
        try {
            // Internal and SD card figures are summed, so the text and the bar cover both stores
            // together.
            long allSize = StorageUtils.getAllCardCount() + StorageUtils.getSDCardCount();
            long avaliSize = StorageUtils.getCardAvaliCount() + StorageUtils.getSDCardAvaliCount();
            downSizeText.setText("剩余空间" + StorageUtils.FormetFileSize(avaliSize) +
                    "/总空间" + StorageUtils.FormetFileSize(allSize));
            // The bar works in megabytes. For 64 GiB total (68,719,476,736 bytes), max is 65,536.
            // With 16 GiB free, progress is 49,152, so three quarters of the bar shows as used.
            int max = (int) (allSize / 1024 / 1024);//due to max was type of int which is 4 byte
            int progress = (int) ((allSize - avaliSize) / 1024 / 1024);//due to progress was type of int too which is 4 byte
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            // Secondary progress is set to max, so the secondary layer fills the whole track
            // behind the used portion.
            progressBar.setSecondaryProgress(max);
        } catch (Exception e) {

            AppUiHelper.getException(e);
        }
    }

    /**
     * Chapter last tapped through Like, read later by toggleChapterDownload.
     */
    DownCartoonBean currentChapter;

    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE_THREE)
    public void toRead(DownCartoonBean chapter) {
        try {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean granted = EasyPermissions.hasPermissions(getActivity(), permissions);
            if (granted) {
                // Only chapters whose download state is 4 open. A click on a chapter in any other
                // state is ignored.
                if (chapter != null && chapter.getDownloadState() == 4) {
                    AppUiHelper.toReadingActivity(getActivity(), chapter.getChapter_id() + "", chapter.getBookid() + "",true);
                }
            } else {
                EasyPermissions.requestPermissions(getActivity() ,"需要获取存储权限", 0, permissions);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void onBindListeners() {
        //进入编辑状态
        editAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between edit and normal mode, and refreshEditMode then redraws
                // both the bars and the rows.
                editMode = !editMode;
                refreshEditMode();
            }
        });
        //选择章节
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser receives the cartoon id, the name and this screen's TAG as its
                // source. Edit mode is closed before leaving, since the list is reloaded on
                // return.
                Intent chooseIntent = new Intent(getActivity(), ChooseCartoonChapterDownActivity.class);
                chooseIntent.putExtra(TO_CARTOON_ID, cartoonId);
                chooseIntent.putExtra("to_cartoon_from", TAG);
                chooseIntent.putExtra(TO_CARTOON_NAME, cartoonName);
                startActivity(chooseIntent);
                editMode = false;
                refreshEditMode();
            }
        });
        //全部暂停
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the id of every non-null chapter, whatever its state, and asks
                // DownManager to pause them all in one call.
                List<String> pauseIds = new LinkedList<String>();
                if (chapterList != null && chapterList.size() > 0) {
                    for (int i = 0; i < chapterList.size(); i++) {
                        DownCartoonBean chapter = chapterList.get(i);
                        if (chapter != null) {
                            pauseIds.add(chapter.getChapter_id() + "");
                        }
                    }
                }
                DownManager.getInstance(getActivity()).pause(null, pauseIds, TAG,cartoonName, cartoonId);

            }
        });
        //全部开始
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               resumeAllDownloads();

            }
        });
        //全选
        bookRackAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();

            }
        });
        //删除
        bookRackDelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();

            }
        });

    }

    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private void resumeAllDownloads() {
        try {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean granted = EasyPermissions.hasPermissions(getActivity(), permissions);
            if (granted) {
                List<String> startIds = new LinkedList<String>();
                if (chapterList != null && chapterList.size() > 0) {
                    for (int i = 0; i < chapterList.size(); i++) {
                        DownCartoonBean chapter = chapterList.get(i);
                        if (chapter != null) {
                            startIds.add(chapter.getChapter_id()+ "");
                        }
                    }
                }

                // When this check returns false, nothing is resumed and no event is expected back.
                if (AppUiHelper.isCanMobileNetDown(getActivity())) {
                    DownManager.getInstance(getActivity()).onResume(null, startIds,TAG, cartoonName, cartoonId);
                }
            } else {
                EasyPermissions.requestPermissions(getActivity() ,"需要获取存储权限", WRITE_EXTERNAL_STORAGE, permissions);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE_TWO)
    private void toggleChapterDownload() {
        try {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean granted = EasyPermissions.hasPermissions(getActivity(), permissions);
            if (granted) {
                if(currentChapter!=null) {
                    List<String> ids = new LinkedList<String>();
                    ids.add(currentChapter.getChapter_id() + "");
                    if (3 == currentChapter.getDownloadState()) {//开始
                        if (AppUiHelper.isCanMobileNetDown(getActivity())) {
                            DownManager.getInstance(getActivity()).onResume(null, ids,TAG, cartoonName, cartoonId);
                        }
                    } else if (2 == currentChapter.getDownloadState()) {//暂停
                        DownManager.getInstance(getActivity()).pause(null, ids,TAG, cartoonName, cartoonId);
                    } else if (1 == currentChapter.getDownloadState()) {//暂停
                        DownManager.getInstance(getActivity()).pause(null, ids,TAG,  cartoonName, cartoonId);
                    }
                }
            } else {
                EasyPermissions.requestPermissions(getActivity() ,"需要读写本地权限", WRITE_EXTERNAL_STORAGE_TWO, permissions);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    // 更新"编辑"与"完成"按钮、编辑布局与状态布局的可见性
    private void updateEditViews() {
        editAllText.setBackgroundResource(editMode ? R.drawable.ico_history_quit : R.drawable.icon_history_edit);
        editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        statusLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    private boolean hasChapters(List<ChapterBean> chapters) {
        return chapters != null && chapters.size() > 0;
    }


    @Override
    public void free() {
        // Pairs with the registration in onCreate, so this screen stops receiving download events.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The first resume follows onInitData(), which has already loaded the list, so it is skipped.
            // Later resumes reload from the database to pick up changes made elsewhere, such as
            // chapters chosen in ChooseCartoonChapterDownActivity.
            if (firstResume) {
                firstResume = false;
                return;
            }
            // The old list is emptied before the fresh query replaces it. After resorting and
            // reloading the adapter, refreshEmptyState may leave edit mode if no chapters are
            // left.
            if (chapterList != null && chapterList.size() > 0) {
                chapterList.clear();
            }
            chapterList = DownCartoonDao.queryForBookIdDownCartoonBean(cartoonId);
            sortIntMethod(chapterList);
            adapter.reLoad(chapterList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
        } catch (Exception e) {

            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onAction(View id) {
        super.onAction(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownStateEvent event) {
        // The loading indicator is dismissed before the null check, so even a null event clears
        // it.
        dismissLoading();
        if (event == null) return;
        // Re-queries the database for this cartoon to pick between the pause-all and start-all
        // buttons.
        updateActionVisibility();
        // Status 6 reloads the list and removes files of chapters that disappeared. The old
        // references are copied into tempChapter before chapterList is cleared, so the copy
        // survives the clear.
        if (event.getStatus() == 6) {
            List<DownCartoonBean> tempChapter = new LinkedList<DownCartoonBean>();
            tempChapter.addAll(chapterList);
            chapterList.clear();
            chapterList = DownCartoonDao.queryForBookIdDownCartoonBean(cartoonId);
            resetLicked();
            sortIntMethod(chapterList);
            adapter.reLoad(chapterList);
            adapter.notifyDataSetChanged();
            refreshEmptyState();
            if (tempChapter != null && tempChapter.size() > 0) {
                if (chapterList != null && chapterList.size() > 0) {
                    // removeAll leaves only the chapters that are no longer stored, compared by
                    // DownCartoonBean equality. For example, an old list {A, B, C} and a new list
                    // {A, C} leave {B}, and only B's files are deleted.
                    tempChapter.removeAll(chapterList);
                    deleteChapterFiles(tempChapter);
                } else {
                    // When the reloaded list is empty, every previously shown chapter has its
                    // files deleted.
                    deleteChapterFiles(tempChapter);
                }
            }
            return;
        }
        // Status 3 reloads and resorts the list, but skips the empty-state check and deletes no
        // files.
        if (event.getStatus() == 3) {
            chapterList.clear();
            chapterList = DownCartoonDao.queryForBookIdDownCartoonBean(cartoonId);
            resetLicked();
            sortIntMethod(chapterList);
            adapter.reLoad(chapterList);
            adapter.notifyDataSetChanged();
            return;
        }
        // Other statuses count only for this cartoon and only while the list has items. An event
        // naming a chapter refreshes just that row; one without a chapter id redraws every row.
        if (cartoonId.equals(event.getBook_id()) && chapterList != null && chapterList.size() > 0) {
            if (!TextUtils.isEmpty(event.getChapter_id())) {
                if (event.getStatus() == 2) {
                    // A status 2 update is dropped when either the total size or the downloaded
                    // count is 0, so the row keeps its last progress.
                    if (event.getAllSize() == 0 || event.getNowDownNumber() == 0) {
                        return;
                    }
                    adapter.refreshView(event.getChapter_id(), chapterListView, event.getAllSize(), event.getNowDownNumber());
                } else if (event.getStatus() == 4) {
                    adapter.refreshView(event.getChapter_id(), chapterListView, event.getAllSize(), event.getNowDownNumber());
                } else {
                    // Statuses other than 2 and 4 redraw the row with zero sizes.
                    adapter.refreshView(event.getChapter_id(), chapterListView, 0, 0);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Each chapter's download lives under AppConfig.DOWNFILE() with its chapter id as the name, so
     * chapter 1024 maps to DOWNFILE()/1024. Null entries are skipped.
     */
    private void deleteChapterFiles(List<DownCartoonBean> deleteTempLists) {
        for (int i = 0; i < deleteTempLists.size(); i++) {
            DownCartoonBean tempChapterBean = deleteTempLists.get(i);
            if (tempChapterBean != null) {
                File tempFile = new File(AppConfig.DOWNFILE(), tempChapterBean.getChapter_id() + "");
                FileDeleteUtil.deleteFile(tempFile);
            }
        }

    }

    /**
     * Tracks whether the next select-all tap should clear rather than check. refreshEditMode
     * resets it on every mode change.
     */
    private boolean allChecked = false;

    /**
     * Sets the flag on every chapter and switches the button label. The caller must notify the
     * adapter afterwards.
     */
    private void setAllChecked(boolean checked) {
        if (chapterList != null && chapterList.size() > 0) {
            for (int i = 0; i < chapterList.size(); i++) {
                chapterList.get(i).setIs_licked(checked);
            }
        }
        bookRackAllText.setText(getString(checked ? R.string.fragment_main_book_rack_checked_other : R.string.fragment_main_book_rack_checked_all));
    }

    /**
     * Counts the beans whose is_licked is true. It returns 0 for a null or empty list or when an
     * exception is caught.
     */
    private int countChecked() {
        int count = 0;
        try {
            if (chapterList == null || (chapterList.size() <= 0)) return count;
            int tempCount = 0;
            for (int i = 0; i < chapterList.size(); i++) {
                if (chapterList.get(i).getIs_licked()) {
                    tempCount++;
                }
            }
            count = tempCount;
        } catch (Exception e) {

            AppUiHelper.getException(e);
        }
        return count;
    }

    /**
     * If fewer than all rows are checked, the select-all state is reset so the next tap checks
     * everything. With 5 chapters and 4 checked, 4 < 5 resets the label; with all 5 checked,
     * nothing changes.
     */
    private void onChapterUnchecked() {
        int count = countChecked();
        if (count < chapterList.size()) {
            allChecked = false;
            bookRackAllText.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }
    }

    private void toggleSelectAll() {
        // Toggles between checking and clearing every row, and redraws the adapter before flipping
        // allChecked.
        if (!allChecked) {
            setAllChecked(true);
            adapter.notifyDataSetChanged();
            allChecked = true;
        } else {
            setAllChecked(false);
            adapter.notifyDataSetChanged();
            allChecked = false;
        }
    }

    private void refreshEditMode() {
        updateEditViews();
        // The adapter is switched into or out of edit mode before the redraw, so the rows draw in
        // the new mode.
        adapter.enableEdit(editMode);
        adapter.notifyDataSetChanged();
        // Entering edit mode sets allChecked to false and shows the "check all" label, so the
        // first select-all tap checks every row.
        allChecked = !editMode;
        if (editMode) {
            bookRackAllText.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }
    }

    private void deleteSelected() {
        try {
            List<String> deleteIds = new LinkedList<String>();
            // Only checked, non-null chapters are collected, and an empty selection returns
            // without calling DownManager.
            for(int i =0;i<chapterList.size();i++) {
                DownCartoonBean chapter = chapterList.get(i);
                if (chapter != null ) {
                if(chapter.getIs_licked()){
                    deleteIds.add(chapter.getChapter_id() + "");
                }
                }
            }
            if(deleteIds.size()==0){
                return;
            }
            // The visible list is not changed here; it changes when a later DownStateEvent reloads
            // it from the database.
            DownManager.getInstance(getActivity()).delete(null, deleteIds, TAG);
        } catch (Exception e) {

            AppUiHelper.getException(e);
        }
    }

    private void updateActionVisibility() {
        if (TextUtils.isEmpty(cartoonId)) {
            return;
        }
        // The DAO is queried for this cartoon's chapters in states 1 and 2. If either query has
        // results, pause-all is shown and start-all is hidden; otherwise start-all is shown and
        // pause-all is hidden.
        List<DownCartoonBean> temp = DownCartoonDao.queryForBookIdDownCartoonBean(cartoonId, 1);
        List<DownCartoonBean> temp1 = DownCartoonDao.queryForBookIdDownCartoonBean(cartoonId, 2);
        if (temp != null && temp.size() > 0) {
            allLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
        } else if (temp1 != null && temp1.size() > 0) {
            allLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
        } else {
            allLayout.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);
        }
    }

    public static void sortIntMethod(List<DownCartoonBean> date) {
        // Returns nothing, so callers rely on the same list instance after sorting.
        AppUiHelper.sortList(date);
    }


    @Override
    protected void onStepMessage(Message msg) {
    }

    @Override
    protected void onSetContentView() {
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            // Only a permanent denial opens the dialog that points to the app settings screen. An
            // ordinary denial does nothing.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this).setRationale("没有该权限，此应用程序可能无法正常工作。打开应用设置屏幕以修改应用权限")
                        .setTitle("必需权限").setPositiveButton("好").setNegativeButton("不行").build().show();
            }
        } catch (Exception e) {

            AppUiHelper.getException(e);
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // After the platform callback, hands over to closeOpration from the base class.
        closeOpration();
    }

}
