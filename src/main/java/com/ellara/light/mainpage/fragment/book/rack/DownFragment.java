/*
 * Shows the user's downloaded cartoons as one row per book, built from per-chapter download
 * records, and lets the user resume or pause a book or select and delete books. On each resume,
 * loadDownBooks queries every record for the user returned by UserDao.queryUserOne, collects the
 * distinct book ids, and loadBook turns each id into one row with chapter counts, total size and a
 * book state. Event-bus messages drive the rest: a ShowResult2 named "DownFragment" switches edit
 * mode, and a DownStateEvent either rebuilds the whole list (status 6) or refreshes one row.
 * Resume or pause first passes a storage permission check, then startDownload acts on the book
 * stored in currentBook.
 */
package com.ellara.light.mainpage.fragment.book.rack;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepOnInvisibleFragment;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.activity.cartoon.down.ShowDownCartoonChapterListActivity;
import com.ellara.light.mainpage.adapter.DownloadAdapter;
import com.ellara.light.mainpage.down.DownCartoonBean;
import com.ellara.light.mainpage.down.DownStateEvent;
import com.ellara.light.mainpage.down.DownCartoonDao;
import com.ellara.light.mainpage.down.DownManager;
import com.ellara.light.mainpage.easypermissions.AppSettingsDialog;
import com.ellara.light.mainpage.easypermissions.EasyPermissions;
import com.ellara.light.mainpage.easypermissions.AfterPermissionGranted;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.AppEventBus;
import dao.UserDao;
import app.message.LoginStateEvent;
import app.result.ShowResult2;

/**
 * description：下载界面碎片
 */
public class DownFragment extends StepOnInvisibleFragment implements EasyPermissions.PermissionCallbacks {

    public static final int WRITE_EXTERNAL_STORAGE = 100;
    //逻辑

    private static String TAG = "DownFragment";
    /**
     * Sent with the history requests in initListener; refresh resets it to 0, and load-more sends
     * it unchanged.
     */
    private int page = 0;

    //控件
    RefreshLayout refreshLayout;
    ListView listView;
    TextView selectAllView;
    TextView deleteView;
    LinearLayout operateLayout;

    private DownloadAdapter adapter;
    /**
     * Book whose action button was tapped last; startDownload reads it after the permission step,
     * which may finish in a later callback.
     */
    DownCartoonBean currentBook;
    LoginUserBean loginUser;
    /**
     * Whether every row is currently checked, as last set by select-all or computed by
     * updateSelectAllText; it decides which way toggleSelectAll goes.
     */
    private boolean allChecked = false;
    /**
     * One aggregated entry per distinct book id, cleared and refilled in place by loadDownBooks;
     * the checked flag (is_licked) on each entry drives select-all and delete.
     */
    private List<DownCartoonBean> bookList = new ArrayList<DownCartoonBean>();

    private DownloadAdapter.DownloadActionListener bookListener = new DownloadAdapter.DownloadActionListener() {

        @Override
        public void Click(DownCartoonBean book) {
            if (book == null) return;
            Intent intent = new Intent(getActivity(), ShowDownCartoonChapterListActivity.class);
            intent.putExtra("to_cartoon_id", "" + book.getBookid());
            intent.putExtra("to_cartoon_name", book.getBook_name());
            startActivity(intent);
        }

        @Override
        public void Lock(DownCartoonBean bookBean) {
            updateSelectAllText();
        }

        @Override
        public void toDownStatusActitivy(DownCartoonBean book, int adapterPositon) {
            if (book == null) {
                return;
            }
            // The book is stored first because startDownload may run only after the permission
            // result arrives.
            currentBook = book;
            requestStoragePermission();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in free; the @Subscribe handlers below receive nothing
        // outside that window.
        AppEventBus.register(this);

    }


    View rootView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreation; onDestroyView detaches it from its old
        // parent so it can be returned again here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_down, null);
        }
        return rootView;
    }

    @Override
    protected
    void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_discover_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        operateLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_book_rack_operate);
        selectAllView = (TextView) rootView.findViewById(R.id.tv_book_rack_all);
        deleteView = (TextView) rootView.findViewById(R.id.tv_book_rack_del);
        refreshLayout.setEnableOverScrollDrag(false);
        // Load-more and pull-to-refresh are both switched off, so the listeners set in
        // initListener only matter if these are re-enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected
    void initData() {
        // Starts with an empty adapter; loadDownBooks replaces it with a new one whenever records
        // exist.
        adapter = new DownloadAdapter(getActivity());
        adapter.setItemListner(bookListener);
        listView.setAdapter(adapter);

    }


    /**
     * Keeps the first occurrence of each element in its original order, comparing with equals
     * through contains; for example [a, b, a, c] becomes [a, b, c].
     */
    public static List removeDuplicate(List list) {
        List listTemp = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (!listTemp.contains(list.get(i))) {
                listTemp.add(list.get(i));
            }
        }

        return listTemp;
    }

    private void loadDownBooks() {
        bookList.clear();
        // "0" is used as the user id when no user is stored.
        List<DownCartoonBean> list = DownCartoonDao.queryDownCartoonBean(loginUser != null ? loginUser.getId() : "0");
        List<Integer> listBookId;
        if (hasData(list)) {
            listBookId = new LinkedList<>();
            for (int i = 0; i < list.size(); i++) {
                DownCartoonBean record = list.get(i);
                if (record != null) {
                    // Book ids keep the order in which they first appear; records for books 7, 7,
                    // 9 give [7, 9].
                    if (!listBookId.contains(record.getBookid())) {
                        listBookId.add(record.getBookid());
                    }
                }
            }
            for (int i = 0; i < listBookId.size(); i++) {
                // loadBook returns null when the per-book query finds nothing, and that value is
                // added as it is.
                bookList.add(loadBook(listBookId.get(i) + ""));
            }
            // A fresh adapter is built and attached on every reload with data, so edit mode is
            // re-applied below from the visibility of the action bar.
            adapter = new DownloadAdapter(getActivity());
            adapter.setItemListner(bookListener);
            listView.setAdapter(adapter);
            adapter.reLoad(bookList);
            if (operateLayout != null) {
                int visibility = operateLayout.getVisibility();
                if (visibility == View.VISIBLE) {
                    adapter.enableEdit(true);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (adapter != null) {
            adapter.reLoad(bookList);
            adapter.notifyDataSetChanged();
        }

        updateEmptyView();
    }

    /**
     * 读取本地漫画
     */
    private DownCartoonBean loadBook(String bookid) {
        // Uses the first record of the book as the row, mutating it with the totals. Example: 5
        // records, all in state 4 gives 5 of 5 downloaded, state 4 and the summed size; 5 records
        // with 3 in state 4 and 1 in state 1 gives 3 of 5 and state 2; with none in state 1 or 2
        // it gives state 3.
        DownCartoonBean bookBean = null;
        List<DownCartoonBean> bookList = DownCartoonDao.queryForBookIdDownCartoonBean(bookid + "");
        if (bookList != null && bookList.size() > 0) {
            bookBean = bookList.get(0);
            if (bookBean != null) {
                bookBean.setAll_book_down_number(bookList.size());
                int successCount = 0;
                List<DownCartoonBean> lListSuccess = DownCartoonDao.queryForBookIdDownCartoonBean(bookid + "", 4);
                if (lListSuccess != null && lListSuccess.size() > 0) {
                    successCount = lListSuccess.size();
                }
                if (successCount == bookList.size()) {
                    bookBean.setBook_down_number(successCount);
                    bookBean.setDownloadBookState(4);
                    int book_size = 0;
                    if (lListSuccess != null && lListSuccess.size() > 0) {
                        for (int j = 0; j < lListSuccess.size(); j++) {
                            if (lListSuccess.get(j) != null) {
                                book_size += lListSuccess.get(j).getSize();
                            }
                        }
                    }
                    bookBean.setBook_size(book_size);
                } else {
                    bookBean.setBook_down_number(successCount);
                    // successCount is reused from here on to count records in state 1 or 2.
                    successCount = 0;
                    List<DownCartoonBean> lLisWaiting = DownCartoonDao.queryForBookIdDownCartoonBean(bookid + "", 1);
                    List<DownCartoonBean> lLisLoading = DownCartoonDao.queryForBookIdDownCartoonBean(bookid + "", 2);
                    if (lLisWaiting != null && lLisWaiting.size() > 0) {
                        successCount += lLisWaiting.size();
                    }
                    if (lLisLoading != null && lLisLoading.size() > 0) {
                        successCount += lLisLoading.size();
                    }
                    if (successCount == 0) {
                        bookBean.setDownloadBookState(3);
                    } else {
                        bookBean.setDownloadBookState(2);
                    }
                }
            }
        }
        return bookBean;

    }


    /**
     * True only for a non-null, non-empty list.
     */
    private boolean hasData(List<DownCartoonBean> list) {
        return list != null && list.size() > 0;
    }


    @Override
    protected
    void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always asks for the first page, tagged with this fragment's TAG.
                page = 0;
                MainPageManager.getInstance().doGetMainHistory(getActivity(), false, page, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                MainPageManager.getInstance().doGetMainHistory(getActivity(), true, page, TAG);
            }
        });

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
    }


    /**
     * Passes the row count to setEmptyTwo; any exception is handed to AppUiHelper.getException.
     */
    private void updateEmptyView() {

        try {
            setEmptyTwo(rootView, bookList.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * Collects the ids of checked books and hands them to DownManager; bookList itself is not
     * changed here, and a DownStateEvent with status 6 is what rebuilds it.
     */
    private void deleteSelected() {
        try {
            List<String> indexList = new LinkedList<String>();
            DownCartoonBean down_bean;
            for (int i = 0; i < bookList.size(); i++) {

                down_bean = bookList.get(i);
                if (down_bean != null && down_bean.getIs_licked()) {
                    indexList.add("" + down_bean.getBookid());
                }
            }
            // Nothing is sent when no row is checked.
            if (indexList.size() == 0) return;


            DownManager.getInstance(getActivity()).delete(indexList, null, TAG);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    @Override
    protected
    void onHandleMessage(Message msg) {
    }

    @Override
    public void free() {
        AppEventBus.unregister(this);

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInvisible() {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root lets createView return it again without it still belonging to
        // the old container.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowResult2 result) {
        if (result == null) {
            return;
        }
        // Only events named "DownFragment" apply; entering edit mode clears the all-checked flag
        // first.
        if ("DownFragment".equals(result.getName())) {
            boolean isEdit = result.isShow();
            if (isEdit) {
                allChecked = false;
            }
            setEditMode(isEdit);
        }

    }

    /**
     * Shows or hides the select/delete bar and puts the adapter in or out of edit mode.
     */
    private void setEditMode(boolean enable) {
        operateLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        adapter.enableEdit(enable);
        // The label is reset only while allChecked is still true, which happens when edit mode is
        // turned off by ShowResult2 with every row checked.
        if (allChecked) {
            selectAllView.setText(getString(R.string.fragment_main_book_rack_checked_all));
        }
    }


    /**
     * A null entry throws inside the loop; the exception is logged and the count reached so far is
     * returned.
     */
    private int countChecked() {
        int count = 0;
        try {
            if (bookList == null || bookList.size() <= 0) return count;
            for (int i = 0; i < bookList.size(); i++) {
                if (bookList.get(i).getIs_licked()) {
                    count++;
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }

        return count;
    }

    private void updateSelectAllText() {
        // With 3 books and 2 checked, allChecked becomes false and the label offers select-all;
        // with all 3 checked it becomes true and shows the other label. An empty list gives 0 < 0
        // false, so allChecked becomes true.
        if (countChecked() < bookList.size()) {
            allChecked = false;
            selectAllView.setText(getString(R.string.fragment_main_book_rack_checked_all));
        } else {
            allChecked = true;
            selectAllView.setText(getString(R.string.fragment_main_book_rack_checked_other));
        }
    }

    private void toggleSelectAll() {
        // Flips every row to the opposite of the current state and redraws the list.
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

    private void setAllChecked(boolean checked) {

        if (bookList != null && bookList.size() > 0) {
            for (int i = 0; i < bookList.size(); i++) {
                bookList.get(i).setIs_licked(checked);
            }
        }
        // The label shows the next action: after checking all it shows the other text, after
        // clearing it shows select-all.
        selectAllView.setText(getString(checked ? R.string.fragment_main_book_rack_checked_other : R.string.fragment_main_book_rack_checked_all));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-null refreshLayout means initView has run; the user is re-read and the list
        // rebuilt on every resume.
        if (refreshLayout != null) {
            loginUser = UserDao.queryUserOne();

            noHasMoreTwo(refreshLayout, true);
            loadDownBooks();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownStateEvent event) {
        if (event == null) {
            return;
        }
        // Status 6 rebuilds the whole list, posts "DownFragmentBack" with false so the host
        // updates its edit button, and leaves edit mode here; any other status rebuilds only that
        // book's row through loadBook and refreshView.
        if (event.getStatus() == 6) {
            loadDownBooks();
            AppEventBus.post(ShowResult2.pullSuccess(false, "DownFragmentBack"));
            allChecked = false;
            setEditMode(false);
        } else {
            if (!TextUtils.isEmpty(event.getBook_id())) {
                adapter.refreshView(loadBook(event.getBook_id()), listView);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent result) {
        if (result == null) {
            return;
        }
        // Re-binds the current bookList without querying the records again.
        if (result.isSuccess()) {
            adapter.reLoad(bookList);
            adapter.notifyDataSetChanged();
            hasData(bookList);
        }

    }


    // 权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions dispatch the result to this fragment's PermissionCallbacks methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private void requestStoragePermission() {
        try {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                startDownload();
            } else {
                EasyPermissions.requestPermissions(this, "需要获取存储权限", WRITE_EXTERNAL_STORAGE, perms);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 继续或暂停下载
     */
    private void startDownload() {
        // Sends a one-id list to DownManager: state 3 resumes, but only when
        // AppUiHelper.isCanMobileNetDown allows it, state 2 pauses, and any other state does
        // nothing.
        try {
            if (currentBook != null) {
                List<String> indexList = new LinkedList<String>();
                indexList.add(currentBook.getBookid() + "");

                if (currentBook.getDownloadBookState() == 3) {
                    if (AppUiHelper.isCanMobileNetDown(getActivity())) {
                        DownManager.getInstance(getActivity()).onResume(indexList, null, TAG, currentBook.getBook_name(), currentBook.getBookid() + "");
                    }
                } else if (currentBook.getDownloadBookState() == 2) {
                    DownManager.getInstance(getActivity()).pause(indexList, null, TAG, currentBook.getBook_name(), currentBook.getBookid() + "");
                }
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        try {
            // Only a permanent denial opens the dialog pointing to the app settings; other denials
            // end here silently.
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
}
