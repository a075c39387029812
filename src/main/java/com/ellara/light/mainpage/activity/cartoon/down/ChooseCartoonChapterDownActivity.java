/*
 * Lets the user pick chapters of one comic to download, and buys locked chapters first when that
 * is needed. initData reads the comic id from the intent and requests the comic detail. The
 * matching CartoonDetailResult fills listAll, marks chapters that already have download records
 * and hands the list to the grid adapter. Chapter taps and the select-all button update the
 * selection summary and the needUnlock flag. The start button reads that flag to choose between
 * purchaseSelected and downloadSelected. A successful BuyDownChooseResult leads back into
 * downloadSelected, which asks for the storage permission before anything is queued.
 */
package com.ellara.light.mainpage.activity.cartoon.down;

import bus.EventBusHelper;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.ChooseChapterAdapter;
import com.ellara.light.mainpage.bean.ChapterBean;
import com.ellara.light.mainpage.bean.ComicDetail;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.mainpage.down.DownCartoonDao;
import com.ellara.light.mainpage.down.DownManager;
import com.ellara.light.mainpage.down.DownStateEvent;
import com.ellara.light.mainpage.easypermissions.AfterPermissionGranted;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.HeaderGridView;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.CartoonUtils;
import com.ellara.light.publicutils.StorageUtils;
import com.ellara.light.publicutils.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.BuyDownChooseResult;
import app.result.CartoonDetailResult;

/**
 * Selection state lives on the ChapterBean objects in listAll. isLocked serves as the "selected"
 * flag throughout, and status 4 or 2 marks chapters that already have a download record; every
 * count, purchase and download pass skips those chapters.
 */
public class ChooseCartoonChapterDownActivity extends StepActivity implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = "ChooseCartoonChapterDownActivity";
    /**
     * These are the intent extra keys read in initData. TO_CARTOON_FROM holds the caller's name,
     * and the value ShowDownCartoonChapterListActivity stops downloadSelected from opening that
     * screen again.
     */
    public static final String TO_CARTOON_ID = "to_cartoon_id";
    public static final String TO_CARTOON_NAME = "to_cartoon_name";
    public static final String TO_CARTOON_FROM = "to_cartoon_from";

    //下载
    public static final int WRITE_EXTERNAL_STORAGE = 100;
    HeaderGridView mGvShelf;
    TextView mTvAll;
    TextView mTvAllStart;
    TextView mTvAllListSize;
    TextView mTvAllListSort;
    ProgressBar mPbProgressBar;
    TextView tvDownSize;
    TextView mTvDownChooseSize;

    String cartoonId;
    String cartoonName;
    String cartoonFrom;

    /**
     * Only the select-all button sets this to true. onChapterChecked resets it when a tap leaves
     * some chapter unselected, but selecting every chapter by hand does not set it.
     */
    private boolean check_all = false;
    /**
     * Holds the loaded chapters in display order. The adapter receives this same list through
     * reLoad, so changes to its beans show after notifyDataSetChanged.
     */
    private List<ChapterBean> listAll = new ArrayList<ChapterBean>();
    ChooseChapterAdapter adapter;
    /**
     * True while listAll is reversed from the order it was loaded in; each sortChapters call flips
     * it.
     */
    private boolean is_up = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This registration is paired with the unregister call in free. All three event handlers
        // below run on the main thread. It comes before super.onCreate, whose initData asks for
        // the chapters: an answer posted before registering would be lost.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views by id and turns off overscroll, the vertical scroll bar and fast scroll on
     * the grid.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.fragment_choose_cartoon_chapter_down);
        setTitle("章节下载列表");
        mGvShelf = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        mTvAll = (TextView) generateFindViewById(R.id.tv_all);
        mTvAllStart = (TextView) generateFindViewById(R.id.tv_all_start);
        mTvAllListSize = (TextView) generateFindViewById(R.id.tv_all_list_size);
        mTvAllListSort = (TextView) generateFindViewById(R.id.tv_all_list_sort);
        mPbProgressBar = (ProgressBar) generateFindViewById(R.id.pb_progressbar);
        tvDownSize = (TextView) generateFindViewById(R.id.tv_down_size);
        mTvDownChooseSize = (TextView) generateFindViewById(R.id.tv_down_choose_size);

        mGvShelf.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mGvShelf.setVerticalScrollBarEnabled(false);
        mGvShelf.setFastScrollEnabled(false);

    }

    /**
     * Sums total and free bytes over internal storage and the SD card, then shows used space in
     * megabytes on the bar. For example, 64 GiB total with 16 GiB free gives max 65536 and
     * progress 49152, three quarters full; the secondary progress fills the rest of the track.
     */
    private void showDownSize() {
        try {

            long allSize = StorageUtils.getAllCardCount() + StorageUtils.getSDCardCount();
            long su = (StorageUtils.getCardAvaliCount() + StorageUtils.getSDCardAvaliCount());
            tvDownSize.setText("剩余空间" + StorageUtils.FormetFileSize(su) + "/总空间" + StorageUtils.FormetFileSize(allSize));
            int rate_all = (int) (allSize / (1024 * 1024));
            int rate = (int) ((allSize - su) / (1024 * 1024));

            mPbProgressBar.setMax(rate_all);
            mPbProgressBar.setProgress(rate);
            mPbProgressBar.setSecondaryProgress(rate_all);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Each chapter tap from the adapter recomputes the select-all label and the selection summary;
     * a null bean is ignored.
     */
    ChooseChapterAdapter.ChapterClickListener itemClickListener = new ChooseChapterAdapter.ChapterClickListener() {

        @Override
        public void Click(ChapterBean chapterBean) {
            if (null == chapterBean) {
                return;
            }
            onChapterChecked(); // 接口通知需要更新的章节状态
        }
    };
    /**
     * Set from a successful detail result. Until then, every VIP check treats both the user and
     * the comic as non-VIP.
     */
    ComicDetail cartoonDetail;

    /**
     * Reads the three extras, attaches the adapter with the tap listener, shows storage use and
     * starts the detail request behind a loading indicator.
     */
    @Override
    protected void initData() {
        cartoonFrom = getIntent().getStringExtra(TO_CARTOON_FROM);
        cartoonId = getIntent().getStringExtra(TO_CARTOON_ID);
        cartoonName = getIntent().getStringExtra(TO_CARTOON_NAME);
        adapter = new ChooseChapterAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        mGvShelf.setAdapter(adapter);
        showDownSize();
        showLoading("");
        // The CartoonDetailResult handler matches the tag TAG plus cartoonId, so results for other
        // comics or screens are ignored.
        MainPageManager.getInstance().doGetMainCartoonDetail(getActivity(), cartoonId,
                TAG + cartoonId);
    }

    @Override
    protected void initListener() {
        mTvAllStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // needUnlock comes from the last updateCheckedInformation run. If some
                    // selected chapter must be bought, the user has to be online, and purchasing
                    // replaces the direct download; offline users are sent to login.
                    if (needUnlock) {
                        UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
                            @Override
                            public String onUserOnline(LoginUserBean loginBean) {
                                // A null login bean does nothing, so neither a purchase nor a
                                // download starts.
                                if (null != loginBean) {
                                    purchaseSelected();
                                }
                                return null;
                            }

                            @Override
                            public void onUserOffline() {
                                AppUiHelper.toLoginActivity(getActivity());
                            }
                        });
                    } else {
                        downloadSelected();
                    }

                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }
        });

        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerCheckAll();
            }
        });
        mTvAllListSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting only reverses the current list, and the selection flags stay on the
                // beans, so the summary needs no update.
                if (hasChapters(listAll)) {
                    sortChapters();
                    adapter.reLoad(listAll);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Without the permission, this only issues the request. With it, it collects selected chapters
     * that have no download record yet and queues them. It returns silently when there is no
     * network and shows a prompt when nothing is left to queue.
     */
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private void downloadSelected() {
        try {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                if (!isHasNet()) {
                    return;
                }
                List<ChapterBean> list = new LinkedList<>();
                for (int i = 0; i < listAll.size(); i++) {

                    ChapterBean mChapterBean = listAll.get(i);
                    if (mChapterBean.isLocked()) {
                        if (!(mChapterBean.getStatus() == 4 || mChapterBean.getStatus() == 2)) {
                            list.add(listAll.get(i));
                        }

                    }
                }

                if (null == list || list.size() == 0) {
                    showMsg("请选择下载章节");
                    return;
                }
                // Puts the queue back in loaded order when the display is reversed. Example:
                // loaded 1,2,3 and shown 3,2,1, with 3 and 1 selected, gives the list 3,1, which
                // is reversed to 1,3.
                if (is_up) {
                    Collections.reverse(list);
                }

                // When isCanMobileNetDown returns false, nothing is queued and closeOpration is
                // not called.
                if (AppUiHelper.isCanMobileNetDown(getActivity())) {


                    DownManager.getInstance(getActivity()).addBean(null, list, "ChooseCartoonChapterDownActivity",
                            cartoonName, cartoonId);


                    // Opens the download list for this comic only when the detail has loaded and
                    // the caller was not that list screen itself. The literal extra keys have the
                    // same values as TO_CARTOON_ID and TO_CARTOON_NAME.
                    if (null != cartoonDetail && null != cartoonDetail.getComic()
                            && !"ShowDownCartoonChapterListActivity".equals(cartoonFrom)) {
                        Intent intent = new Intent(getActivity(), ShowDownCartoonChapterListActivity.class);
                        intent.putExtra("to_cartoon_id",
                                cartoonDetail.getComic().getId() + "");
                        intent.putExtra("to_cartoon_name",
                                cartoonDetail.getComic().getName());
                        startActivity(intent);
                    }
                    closeOpration();
                }
            } else {
                EasyPermissions.requestPermissions(getActivity(), "需要读写本地权限", WRITE_EXTERNAL_STORAGE, perms);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Reverses listAll in place and flips is_up, and the label alternates between two resource
     * strings. Does nothing on an empty list or when the sort view is null.
     */
    private void sortChapters() {
        if (null != listAll && listAll.size() > 0 && mTvAllListSort != null) {

            Collections.reverse(listAll);
            is_up = !is_up;

            mTvAllListSort.setText(!is_up ? getResources().getString(R.string.fragment_cartoon_detail_up_sort)
                    : getResources().getString(R.string.fragment_cartoon_detail_sort));

        }
    }

    private boolean hasChapters(List<ChapterBean> chapterBeans) {
        return null != chapterBeans && chapterBeans.size() > 0;
    }

    @Override
    public void free() {
        // Counterpart of the registration in onCreate; the handlers below stop receiving results
        // after this call.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onAction(View action) {
        super.onAction(action);
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void afterInit() {


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownStateEvent event) {

        if (event == null) {
            return;
        }
    }

    /* 获取漫画第一次请求回调 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartoonDetailResult result) {

        // The loading indicator is dismissed before the null and tag checks, so any detail result
        // hides it, even one meant for another screen.
        try {

            dismissLoading();
            if (result == null) {
                return;
            }

            // Ignores results whose name does not equal the tag sent from initData.
            if (!(TAG + cartoonId).equals(result.getNameStr())) {
                return;
            }

            if (result.isSuccess()) {
                cartoonDetail = result.getMainCartoonDetailBaseBean();
                if (cartoonDetail == null) return;
                // A successful result replaces the whole list. The chapters are cleared, sorted by
                // CartoonUtils and added again, and then loadChapters(true) applies the download
                // records.
                listAll.clear();
                List<ChapterBean> list_ = result.getMainCartoonDetailBaseBean().getChapters();
                CartoonUtils.sortMainCartoonDetailChapterBeanList(list_);
                listAll.addAll(list_);


                loadChapters(true);
            } else if (!result.isSuccess() && result.getCode() == 401) {
                // Both the 401 branch and any other failure leave the list and the screen
                // unchanged.
                return;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /* 加载并刷新界面 */
    private void loadChapters(boolean refresh) {
        // Fills download statuses into listAll from the local download table, then hands the list
        // and the VIP flags to the adapter. An empty list leaves the grid as it was.
        if (listAll == null || listAll.size() == 0) {
            return;
        }
        mTvAllListSize.setText("共" + listAll.size() + "话 连载中");

        // allList holds every download record for this comic, and list holds only those the DAO
        // returns for 4. The first loop marks matching chapters 4 and the second marks the
        // remaining records' chapters 2, matching each record to a chapter by id.
        List<DownCartoonBean> allList = DownCartoonDao.queryForBookIdDownCartoonBean(cartoonId);
        List<DownCartoonBean> list = DownCartoonDao.queryForBookIdDownCartoonBean(cartoonId, 4);
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DownCartoonBean mDownCartoonBean = list.get(i);
                if (null != mDownCartoonBean) {
                    for (int t = 0; t < listAll.size(); t++) {
                        ChapterBean mChapterBean = listAll.get(t);
                        if (null != mChapterBean) {
                            // With refresh set and at least one status-4 record, every chapter's
                            // selection flag is cleared, so a fresh load starts with nothing
                            // selected.
                            if (refresh) {
                                mChapterBean.setLocked(false);
                                if (t == 1) {
                                    mChapterBean.setMayDown(false);
                                }
                            }
                            if (mChapterBean.getId() == mDownCartoonBean.getChapter_id()) {
                                mChapterBean.setStatus(4);
                            }
                        }
                    }
                }
            }
        }
        if (null != allList && allList.size() > 0) {
            // removeAll drops the records that equal a status-4 record, so only the other records
            // lead to status 2.
            allList.removeAll(list);
            if (null != allList && allList.size() > 0) {
                for (int i = 0; i < allList.size(); i++) {
                    DownCartoonBean mDownCartoonBean = allList.get(i);
                    if (null != mDownCartoonBean) {
                        for (int t = 0; t < listAll.size(); t++) {
                            ChapterBean mChapterBean = listAll.get(t);
                            if (null != mChapterBean) {
                                if (mChapterBean.getId() == mDownCartoonBean.getChapter_id()) {
                                    mChapterBean.setStatus(2);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Missing detail, user or comic data counts as not VIP.
        boolean is_user_vip = false;
        boolean is_comic_vip = false;
        try {
            if (cartoonDetail != null) {
                is_user_vip = cartoonDetail.getUser() != null ? cartoonDetail.getUser().isIs_vip() : false;
                is_comic_vip = cartoonDetail.getComic() != null ? cartoonDetail.getComic().isBelong_vip() : false;
            } else {
                is_comic_vip = false;
                is_user_vip = false;
            }

        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        adapter.setIs_vip(is_user_vip);
        adapter.setBelong_vip(is_comic_vip);
        adapter.reLoad(listAll);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets every chapter's selection flag at once and switches the select-all label; callers
     * refresh the adapter and the summary afterwards.
     */
    private void handlerCheckAll(boolean checked) {
        if (listAll != null && listAll.size() > 0) {
            for (int i = 0; i < listAll.size(); i++) {
                listAll.get(i).setLocked(checked);
            }
        }
        mTvAll.setText(getString(checked ? R.string.fragment_main_book_rack_checked_other : R.string.fragment_main_book_rack_checked_all));
    }


    /**
     * Written only by updateCheckedInformation and read by the start button. The local variables
     * of the same name in the chapter loops shadow this field and do not change it.
     */
    boolean needUnlock; //表明需要解锁章节

    /* 获得已选择章节数量 */
    private int getCheckedCount() {
        // Counts chapters whose selection flag is set, including ones already downloaded;
        // onChapterChecked compares this count with listAll's size.
        int count = 0;
        if (listAll != null && listAll.size() > 0) {
            for (int i = 0; i < listAll.size(); i++) {
                ChapterBean chapterBean = listAll.get(i);
                if (chapterBean != null && chapterBean.isLocked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /* 根据选择的章节更新界面 */
    private void updateCheckedInformation() {
        // size and totalSize count only selected chapters without a download record. unlockCount
        // counts those among them that are priced, not purchased and not covered by VIP.
        int totalSize = 0;
        int unlockCount = 0;
        int size = 0;

        boolean is_user_vip = false;
        boolean is_comic_vip = false;
        try {
            if (cartoonDetail != null) {
                is_user_vip = cartoonDetail.getUser() != null ? cartoonDetail.getUser().isIs_vip() : false;
                is_comic_vip = cartoonDetail.getComic() != null ? cartoonDetail.getComic().isBelong_vip() : false;
            } else {
                is_comic_vip = false;
                is_user_vip = false;

            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }


        try {
            if (listAll != null && listAll.size() > 0) {
                for (int i = 0; i < listAll.size(); i++) {
                    ChapterBean chapterBean = listAll.get(i);
                    if (null != chapterBean) {
                        // A chapter needs unlocking when its price is above zero and purchased is
                        // not 1.
                        boolean needUnlock = chapterBean.getPrice() > 0 && chapterBean.getPurchased() != 1;

                        boolean is_vip = true;
                        if (is_comic_vip && is_user_vip) {
                            is_vip = true;
                        } else {
                            is_vip = false;
                        }

                        // VIP covers a priced chapter only when the comic belongs to VIP and the
                        // user is VIP. Example: price 5, purchased 0 and a non-VIP user give
                        // canDownChapter false, so the chapter adds one to unlockCount.
                        boolean canDownChapter = !needUnlock || (is_vip);
                        if (chapterBean.isLocked()) {
                            if (!(chapterBean.getStatus() == 4 || chapterBean.getStatus() == 2)) {
                                size++;
                                totalSize += chapterBean.getSize();
                                if (!canDownChapter) {
                                    unlockCount++;
                                }
                            }
                        }
                    }
                }
            }
            // Any chapter that needs unlocking switches the button label and sets the field
            // needUnlock to true, so the next start tap purchases instead of downloading.
            mTvAllStart.setText(unlockCount > 0 ? "解锁下载" : "立即下载");
            String size_ = "";
            if (unlockCount > 0) {
                needUnlock = true;
                size_ = "已选择" + size + "话 (其中需解锁章节" + unlockCount + "话)  共" + StorageUtils.FormetFileSize(totalSize);
            } else {
                needUnlock = false;
                size_ = "已选择" + size + "话 共" + StorageUtils.FormetFileSize(totalSize);
            }
            mTvDownChooseSize.setText(size_);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /* 当点击某一章节后，根据是否选中所有章节修改全选控件状态 */
    private void onChapterChecked() {
        // Resets the select-all state when some chapter is now unselected, then recomputes the
        // summary in every case.
        int checkedCount = getCheckedCount();
        if (checkedCount < listAll.size()) {
            check_all = false;
            mTvAll.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }
        updateCheckedInformation();
    }

    /* 全选章节按钮回调事件 */
    private void handlerCheckAll() {
        // Alternates between selecting and clearing every chapter based on check_all, refreshes
        // the grid, and recomputes the summary and needUnlock.
        if (!check_all) {
            handlerCheckAll(true);
            adapter.notifyDataSetChanged();
            check_all = true;
        } else {
            handlerCheckAll(false);
            adapter.notifyDataSetChanged();
            check_all = false;
        }
        updateCheckedInformation();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            // Only a permanent denial opens the dialog that points the user to the app settings;
            // an ordinary denial leaves the screen as it is.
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
        // Forwards the result to EasyPermissions, which reports it to the permission callbacks in
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory calls closeOpration, the same step taken after downloads are queued.
        closeOpration();
    }

    /* 购买选中的章节 */
    private void purchaseSelected() {
        // Returns without showing loading when the list is empty or there is no network.
        if (null == listAll || listAll.size() == 0 || !isHasNet()) {
            return;
        }
        List ids = new LinkedList();
        boolean is_user_vip = false;
        boolean is_comic_vip = false;
        try {
            if (cartoonDetail == null) {
                is_comic_vip = false;
                is_user_vip = false;
            } else {
                is_user_vip = cartoonDetail.getUser() != null && cartoonDetail.getUser().isIs_vip() ? true : false;
                is_comic_vip = cartoonDetail.getComic() != null && cartoonDetail.getComic().isBelong_vip() ? true : false;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        // Gathers, as strings, the ids of selected chapters without a download record that need
        // unlocking and are not covered by VIP; updateCheckedInformation uses the same rule for
        // unlockCount. Example: chapters 12 and 13 selected, with only 13 unpaid, gives ids
        // ["13"].
        for (int i = 0; i < listAll.size(); i++) {
            ChapterBean chapterBean = listAll.get(i);

            boolean needUnlock = chapterBean.getPrice() > 0 && chapterBean.getPurchased() != 1;
            boolean is_vip = true;
            if (is_comic_vip && is_user_vip) {
                is_vip = true;
            } else {
                is_vip = false;
            }
            boolean canRead = !needUnlock || (is_vip);
            if (chapterBean.isLocked()) {
                if (!(chapterBean.getStatus() == 4 || chapterBean.getStatus() == 2)) {
                    if (!canRead) {
                        ids.add("" + listAll.get(i).getId());
                    }
                }

            }
        }
        // With nothing to buy, no request is made and no loading indicator appears. Otherwise the
        // request tag matches the check in the BuyDownChooseResult handler.
        if (ids == null || ids.size() == 0) {
            return;
        }
        showLoading("");
        MainPageManager.getInstance().doGetMainCartoonDownChooseList(getActivity(), ids, "ChooseCartoonChapterDownActivity");
    }

    /* 当购买了漫画后，更新界面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BuyDownChooseResult result) {
        try {

            // As with the detail result, loading is dismissed before the null and tag checks.
            dismissLoading();
            if (result == null) {
                return;
            }

            // This literal has the same value as TAG and as the name passed in purchaseSelected.
            if (!"ChooseCartoonChapterDownActivity".equals(result.getNameStr())) {
                return;
            }
            if (result.isSuccess()) {
                // On success the download path runs again, including the permission check, and
                // queues every selected chapter without a download record.
                downloadSelected();
            } else {
                // On failure the whole chapter list and the VIP flags go to the chapter purchase
                // screen; vip_discount stays 10 when there is no comic data.
                boolean is_user_vip = false;
                boolean is_comic_vip = false;
                int vip_discount = 10;
                try {
                    if (cartoonDetail != null) {
                        is_user_vip = cartoonDetail.getUser() != null && cartoonDetail.getUser().isIs_vip();
                        if (cartoonDetail.getComic() != null && cartoonDetail.getComic().isBelong_vip()) {
                            is_comic_vip = true;
                        }
                        if (cartoonDetail.getComic() != null) {
                            vip_discount = cartoonDetail.getComic().getVip_discount();
                        }
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
                AppUiHelper.toBuyChooseCartoonChapterDownActivity(getActivity(), listAll, is_comic_vip, is_user_vip, vip_discount);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

}
