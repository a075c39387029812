/*
 * Shows one book list, with its header, comic count and comics, for the album id passed in the
 * intent. It lets the list's owner edit or delete it and lets other users subscribe to it.
 * Requests go through BookListManager with TAG as their name, and results come back as EventBus
 * events that most handlers match on that name before acting. A MainHistoryResult fills the list,
 * header and subscription state; subscribe toggles, comic removals, logins and status codes then
 * flip local state, reload page 0 or close the screen. The activity registers with EventBus in
 * onCreate and unregisters in free.
 */
package com.ellara.light.mainpage.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.BookDetailListAdapter;
import com.ellara.light.mainpage.bean.AlbumBean;
import com.ellara.light.mainpage.bean.AuthorBean;
import com.ellara.light.mainpage.bean.ReadHistory;
import com.ellara.light.mainpage.bean.Comic2;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.mainpage.view.ConfirmDialog;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;

import dao.UserDao;

import app.message.LoginEvent3;

import dialog.ChooseBookDialog;

import app.result.MainHistoryResult;
import app.result.AddFlagResult;
import app.result.AddFlagStatusResult;
import app.result.CodeStatusResult;

import share.ShareHelper;

/**
 * 我的书单详情
 */
public class BookListDetailsActivity extends StepActivity {


    /**
     * Sent as the request name and compared with each result's nameStr, so results of requests
     * made elsewhere are ignored.
     */
    private static String TAG = "BookListDetailsActivity";

    //书单操作弹窗
    private ChooseBookDialog confirmDialog;
    /**
     * Intent extra keys. A missing id extra makes albumId 0, and a missing title leaves the title
     * view empty until the album's name arrives.
     */
    public static String ID = "id";
    public static String TITLESTR = "titleStr";
    /**
     * 顶部标题栏
     */
    TextView titleView;

    /**
     * 共多少部
     */
    TextView countView;

    /**
     * 收藏或添加漫画按钮
     */
    TextView createBookButton;

    /**
     * 刷新
     */
    RefreshLayout refreshLayout;

    /**
     * 操作栏
     */
    LinearLayout actionLayout;

    /**
     * 列表
     */
    ListView listView;

    /**
     * 书单
     */
    AlbumBean album;

    /**
     * 作者
     */
    AuthorBean author;

    /**
     * 页数
     */
    private int pageIndex = 0;

    /**
     * 列表Adapter
     */
    private BookDetailListAdapter adapter;

    /**
     * 列表内容
     */
    private List<ReadHistory> dataList = new ArrayList<>();

    LoginUserBean loginUser;

    /**
     * Mirrors album.isIs_subscribe after each load and is flipped locally when a subscribe request
     * succeeds. It also chooses the header label for non-owners.
     */
    boolean subscribed = false;

    private int albumId;
    private String titleStr;


    /**
     * Item callbacks from the adapter. A tap opens the comic's detail screen by id, and a delete
     * removes that one comic from this album.
     */
    private BookDetailListAdapter.DetailListener itemListener = new BookDetailListAdapter.DetailListener() {
        @Override
        public void Click(Comic2 comic2) {
            if (comic2 == null) return;
            AppUiHelper.toCartoonDetailActivity(BookListDetailsActivity.this.getActivity(), comic2.getId() + "", false);
        }

        @Override
        public void toCollect(ReadHistory readHistory) {

        }

        @Override
        public void toDel(ReadHistory readHistory) {
            if (readHistory == null) return;
            try {
                List<Integer> rList = new LinkedList<>();
                // A ReadHistory without a comic throws here and only the stack trace is printed,
                // so no request is sent.
                rList.add(readHistory.getComic().getId());
                // Uses albumId from the intent rather than the loaded album, so it does not depend
                // on a result having arrived.
                BookListManager.getInstance().doPostAlbumAddOrDelComic(BookListDetailsActivity.this.getActivity(), "" + albumId, rList, TAG, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in free.
        EventBusHelper.register(this);
        setEnableSliding(false);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_book_list_details);

    }

    @Override
    protected void initViews() {
        actionLayout = (LinearLayout) generateFindViewById(R.id.ll_action_all);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        countView = (TextView) generateFindViewById(R.id.tv_show_number);
        titleView = (TextView) generateFindViewById(R.id.title);
        listView = (ListView) generateFindViewById(R.id.lv_content);
        createBookButton = (TextView) generateFindViewById(R.id.btn_create_book);

        AppUiHelper.setTextViewSize(createBookButton);
        AppUiHelper.setTextViewSize(titleView);

        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);

        // Only pull-to-refresh remains enabled on this layout.
        refreshLayout.setEnableAutoLoadMore(false);
        //不开启加载更多功能
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    protected void initData() {
        albumId = getIntent().getIntExtra(ID, 0);
        titleStr = getIntent().getStringExtra(TITLESTR);
        // Shows the passed title at once. It is replaced by the album's name when a result with a
        // non-empty name arrives.
        titleView.setText(titleStr);
        adapter = new BookDetailListAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        // Taken once. Refresh uses this snapshot, while the header button, updateHeaderButton
        // and onAction query the user again.
        loginUser = UserDao.queryUserOne();
        BookListManager.getInstance().doGetBookListDetatils(getActivity(), false, pageIndex, albumId, TAG);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Uses the snapshot from initData or from the last header-button tap. When it is
                // null, the spinner is stopped and nothing is requested.
                if (loginUser != null) {
                    // Clears any no-more state left by an earlier empty result before reloading
                    // from page 0.
                    noHasMore(refreshLayout, false);
                    pageIndex = 0;
                    BookListManager.getInstance().doGetBookListDetatils(getActivity(), false, pageIndex, albumId, TAG);
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });

        createBookButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                try {
                    // Queried again, so a sign-in made after the screen opened is seen.
                    loginUser = UserDao.queryUserOne();
                    if (loginUser != null) {
                        // The owner is found by comparing the user id string with the album uid
                        // turned into a string. If the album has not loaded yet, album is null and
                        // the exception goes to AppUiHelper.getException.
                        if (loginUser.getId().equals(album.getUid() + "")) {
                            //添加漫画
                            AppUiHelper.toClassifyActivity(BookListDetailsActivity.this.getActivity(), 0, 0);
                        } else {
                            // Sends the current state. The flag itself changes only when a
                            // matching AddFlagStatusResult reports success.
                            BookListManager.getInstance().doPostAlbumSubscribe(BookListDetailsActivity.this.getActivity(), album.getId() + "", TAG, subscribed);
                        }
                    } else {
                        AppUiHelper.toLoginActivity(BookListDetailsActivity.this.getActivity());
                    }
                } catch (Exception e) {
                    AppUiHelper.getException(e);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagResult AddFlagResult) {
        if (AddFlagResult == null) {
            return;
        }
        // Accepts results named by this screen or by CartoonDetailsBookListActivity.TAG_MAIN, and
        // on success reloads page 0 so the list shows the current comics.
        if (TAG.equals(AddFlagResult.getNameStr()) || CartoonDetailsBookListActivity.TAG_MAIN.equals(AddFlagResult.getNameStr())) {
            if (AddFlagResult.isSuccess()) {
                BookListManager.getInstance().doGetBookListDetatils(getActivity(), false, 0, albumId, TAG);
            }
        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagStatusResult addFlagStatusResult) {
        if (addFlagStatusResult == null) {
            return;
        }
        if (!TAG.equals(addFlagStatusResult.getNameStr())) {
            return;

        }
        if (addFlagStatusResult.isSuccess()) {
            // Flipped locally rather than reloaded, so the label tracks the last successful
            // toggle.
            subscribed = !subscribed;
            refreshBtn();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent3 loginEvent) {
        if (loginEvent == null) {
            return;
        }
        // Reloads after a successful sign-in. There is no name check, so a sign-in from any screen
        // triggers it.
        if (loginEvent.isSuccess()) {
            BookListManager.getInstance().doGetBookListDetatils(getActivity(), false, 0, albumId, TAG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeStatusResult codeStatusResult) {
        if (codeStatusResult == null) {
            return;
        }
        if (!TAG.equals(codeStatusResult.getNameStr())) {
            return;
        }
        //成功后关闭页面
        if (codeStatusResult.isSuccess()) {
            closeOpration();
        }
    }

    /**
     * 刷新按钮
     */
    public void refreshBtn() {
        //根据收藏状态
        if (createBookButton != null) {
            createBookButton.setText(!subscribed ? "收藏该书单" : "已收藏该书单");
        }

    }


    /**
     * 主要内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainHistoryResult mainHistoryResult) {
        if (mainHistoryResult == null) {
            return;
        }
        try {

            if (!TAG.equals(mainHistoryResult.getNameStr())) {
                return;
            }
            // The result's message is shown before the success check, so failures report it too.
            showMsg(mainHistoryResult.getMessage());
            List<ReadHistory> mainHistoryBaseBeanList = mainHistoryResult.getMainHistoryBaseBeanList();
            updateNoMoreState(mainHistoryBaseBeanList);
            if (mainHistoryResult.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                // A fresh load clears old items only on success, so a failed reload keeps the
                // current list.
                if (mainHistoryResult.isSuccess()) {
                    dataList.clear();
                }
                refreshLayout.finishRefresh();
            }
            // 请求失败且未登录
            if (!mainHistoryResult.isSuccess()) {
                // A 401 failure stops here with the old list and album. Other failures go on and
                // replace album and author with whatever the result holds.
                if (mainHistoryResult.getCode() == 401) {
                    updateEmptyView();
                    return;
                }
            }
            album = mainHistoryResult.getAlbum();
            author = mainHistoryResult.getAuthorBean();
            if (album != null && !TextUtils.isEmpty(album.getName())) {
                titleView.setText(album.getName());
                // Subscription state and the header are updated only when the album has a
                // non-empty name.
                subscribed = album.isIs_subscribe();
                updateHeaderButton(album);
            }

            if (dataList == null) {
                dataList = new LinkedList<>();
            }


            if (mainHistoryBaseBeanList != null && mainHistoryBaseBeanList.size() > 0) {
                // For example, a first load with items sets pageIndex to 1, and each later
                // load-more with items adds 1. An empty page leaves it unchanged.
                pageIndex = mainHistoryResult.isLoadmore() ? (pageIndex + 1) : (pageIndex = 1);
            }

            if (mainHistoryBaseBeanList != null) {
                dataList.addAll(mainHistoryBaseBeanList);
            }
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; dataList.size() > i; i++) {
                    // Resets the tag keyed 786 to false on every item, old and new, before the
                    // list goes to the adapter.
                    dataList.get(i).setTag(786, false);
                }
            }

            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            int size = 0;
            if (dataList != null && dataList.size() > 0) {
                size = dataList.size();
            }
            // The count is rewritten only for a non-empty list, so after the list empties the
            // previous count text stays.
            if (size > 0) {
                countView.setText("共" + size + "部");
            }
            updateEmptyView();
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
    }

    /**
     * 更新是否有更多
     */
    private void updateNoMoreState(List<ReadHistory> mainHistoryBaseBeanList) {
        // Any non-empty page re-enables loading more, while a null or empty page marks the end.
        if (mainHistoryBaseBeanList != null && mainHistoryBaseBeanList.size() > 0) {
            noHasMore(refreshLayout, false);
            return;
        }
        noHasMore(refreshLayout, true);
    }


    /**
     * 更新按钮状态
     */
    private void updateHeaderButton(AlbumBean album) {
        // Queries the stored user afresh instead of using loginUser.
        LoginUserBean loginAuthorBean = UserDao.queryUserOne();
        if (createBookButton != null) {
            // With no signed-in user, neither the label nor the action bar changes, but the button
            // is still made visible below.
            if (loginAuthorBean != null) {
                if (loginAuthorBean.getId().equals(album.getUid() + "")) {
                    createBookButton.setText("添加漫画");
                    actionLayout.setVisibility(View.VISIBLE);
                    adapter.enableEdit(true);
                } else {
                    refreshBtn();
                    actionLayout.setVisibility(View.GONE);
                }
            }
            createBookButton.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 更新展示
     */
    private void updateEmptyView() {
        try {
            setEmpty(dataList.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }


    /**
     * 分享
     */
    public void onShareBookList(View view) {
        if (album == null) {
            return ;
        }
        // A non-empty status text blocks sharing before privacy is checked. Only an album whose
        // is_public is not 0 is shared, with the author's nickname, or an empty string when no
        // author was loaded.
        if (!TextUtils.isEmpty(album.getStatus_txt())) {
            showMsg("书单审核通过后可以分享");

        } else {
            if (album.isIs_public() == 0) {
                showMsg("隐私书单不能分享");
            } else {
                ShareHelper.bookListShare(album.getId() + "", getActivity(), album.getName(), album.getCover(), author != null ? author.getNickname() : "", "book_list");
            }

        }
    }

    /**
     * 书单操作（编辑/删除）
     */
    @Override
    public void onAction(View view) {
        // Runs the base action first, then offers edit and delete only when an album has loaded
        // and the signed-in user owns it; otherwise it returns silently.
        super.onAction(view);
        if (album == null) {
            return;
        }
        LoginUserBean user = UserDao.queryUserOne();
        if (user == null) {
            return;
        }
        if (!user.getId().equals(album.getUid() + "")) {
            return;
        }
        // Kept in a field so both button listeners can dismiss it.
        confirmDialog = new ChooseBookDialog(getActivity(), new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                AppUiHelper.toUpdateBookListActivity(getActivity(), album);
                if (confirmDialog != null) {
                    confirmDialog.dismissDia();
                }
            }
        }, new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The choice dialog is closed before the delete confirmation opens, so only one
                // dialog shows at a time.
                if (confirmDialog != null) {
                    confirmDialog.dismissDia();
                }
                final ConfirmDialog deleteDialog = new ConfirmDialog(getActivity());
                deleteDialog.setTitle(getActivity().getString(R.string.txt_warning))
                        .setMessage(getActivity().getString(R.string.more_del_book_list)).setOnCinfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                        // Deletes by the loaded album's id, tagged with TAG so this screen's
                        // handlers can recognise the matching status result.
                        BookListManager.getInstance().doPostAlbumDelBookList(BookListDetailsActivity.this.getActivity(), album.getId() + "", TAG);
                    }
                }).setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                }).show();


            }
        });
        confirmDialog.showDialog();
    }

}
