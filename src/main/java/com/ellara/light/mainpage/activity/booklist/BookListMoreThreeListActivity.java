/*
 * Shows a grid of book lists for the name and category id passed as the intent extras "name" and
 * "ids", loaded through BookListManager.doBookListMoreList. Results arrive as MainBookListResult2
 * events and are kept only when their nameStr equals that name. A fresh load replaces the list and
 * a load-more appends to it. Successful CodeStatusResult, LoginEvent3, AddFlagStatusResult and
 * AlbumResultEvent events reload from scratch without any name check, so changes made on other
 * screens show up here. Tapping a cell opens its details by id and name, and the create button
 * opens the create-book-list screen.
 */
package com.ellara.light.mainpage.activity.booklist;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.BookGridAdapter;
import com.ellara.light.mainpage.bean.BookListItem;
import com.ellara.light.mainpage.manager.BookListManager;
import com.ellara.light.mainpage.view.HeaderGridView;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;

import app.message.AlbumResultEvent;
import app.message.LoginEvent3;

import app.result.AddFlagStatusResult;
import app.result.CodeStatusResult;
import app.result.MainBookListResult2;

public class BookListMoreThreeListActivity extends StepActivity {
    /**
     * Taken from the "ids" extra, defaulting to 1 when absent.
     */
    private int categoryId;
    /**
     * Serves as both the request name and the filter for results. A missing "name" extra leaves it
     * null; the result handler's equals call then throws into its catch, so nothing is shown.
     */
    private String listName;

    /**
     * 书架
     */
    HeaderGridView bookGrid;
    /**
     * 创建书单
     */
    TextView createButton;
    /**
     * 刷新
     */
    RefreshLayout refreshLayout;

    /**
     * 书架Adapter
     */
    private BookGridAdapter adapter;

    /**
     * 页数
     */
    private int pageIndex = 0;

    /**
     * 列表内容
     */
    private List<BookListItem> dataList = new ArrayList<>();
    /**
     * Grid tap handler. A null item is ignored; otherwise the item's id and name go to the details
     * screen.
     */
    private BookGridAdapter.BookClickListener itemListener = new BookGridAdapter.BookClickListener() {
        @Override
        public void Click(BookListItem bookListItem) {
            if (bookListItem == null) {
                return;
            }
            AppUiHelper.toBookListDetailsActivity(BookListMoreThreeListActivity.this.getActivity(), bookListItem.getId(), bookListItem.getName());

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_book_list_more_three_list);
    }

    @Override
    protected void initViews() {
        createButton = (TextView) generateFindViewById(R.id.btn_create_book_list);
        bookGrid = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        //不开启加载更多和刷新功能
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        // With pulls switched off here, the refresh and load-more listeners set in initListeners
        // get no gestures unless these are enabled again.
        refreshLayout.setEnableRefresh(false);
        bookGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bookGrid.setVerticalScrollBarEnabled(false);
        bookGrid.setFastScrollEnabled(false);
    }

    @Override
    protected void initData() {
        listName = getIntent().getStringExtra("name");
        categoryId = getIntent().getIntExtra("ids", 1);
        // The title is fixed and does not use listName.
        setTitleAddSize("我的书单");
        adapter = new BookGridAdapter(getActivity());
        adapter.setItemListner(itemListener);
        bookGrid.setAdapter(adapter);

        // Closed by the first MainBookListResult2 that arrives, whatever its name.
        showLoadingDialog("");
        BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, categoryId);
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

    @Override
    protected void initListeners() {
        createButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View v) {
                AppUiHelper.toCreateBookListActivity(BookListMoreThreeListActivity.this.getActivity(),false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets the page counter before a fresh request. The result handler sets it to 1
                // on success.
                pageIndex = 0;
                BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, categoryId);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                BookListManager.getInstance().doBookListMoreList(getActivity(), true, listName, categoryId);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainBookListResult2 mainBookListResult2) {

        try {
            // Dismissed before any check, so results for other names and failed results also close
            // the loading dialog.
            dismissLoadingDialog();
            if (mainBookListResult2 == null) {
                return;
            }
            if (!listName.equals(mainBookListResult2.getNameStr())) {
                return;
            }
            // A failed result leaves the grid and pageIndex as they were.
            if (!mainBookListResult2.isSuccess()) {
                return;
            }
            //非加载更多时清空列表
            if (mainBookListResult2.isSuccess()) {
                // A fresh load replaces the list and a load-more appends to it. For example, 12
                // items followed by a load-more of 12 gives 24 items and pageIndex 2.
                if (!mainBookListResult2.isLoadmore()) {
                    dataList.clear();
                }
                pageIndex = mainBookListResult2.isLoadmore() ? (pageIndex + 1) : (pageIndex = 1);
            }
            // A null item list throws here and is passed to AppUiHelper.getException.
            dataList.addAll(mainBookListResult2.getMainBookListItemBeans());
            adapter.reLoad(dataList);
            // notifyDataSetChanged follows reLoad so the grid redraws with the new list.
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

    /**
     * Releases this screen under memory pressure by closing it through closeOpration.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeStatusResult codeStatusResult) {
        if (codeStatusResult == null) {
            return;
        }
        // There is no name check, so a success from any screen's request reloads this grid from
        // scratch.
        if (codeStatusResult.isSuccess()) {
            BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, categoryId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent3 loginEvent) {
        if (loginEvent == null) {
            return;
        }
        if (loginEvent.isSuccess()) {
            BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, categoryId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddFlagStatusResult addFlagStatusResult) {
        if (addFlagStatusResult == null) {
            return;
        }
        if (addFlagStatusResult.isSuccess()) {
            BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, categoryId);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumResultEvent albumResultEvent) {
        if (albumResultEvent == null) {
            return;

        }
        if (albumResultEvent.isSuccess()) {
            BookListManager.getInstance().doBookListMoreList(getActivity(), false, listName, categoryId);
        }
    }
}
