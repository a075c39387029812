/*
 * Shows one titled grid of items loaded for the "name" and "ids" intent extras. initData builds
 * the adapter and asks MainPageManager.doGetMainMore for the list, tagging the request with name +
 * ids. The answer arrives as a RankingMoreResult through the EventBus subscriber, which accepts
 * only results carrying that tag, replaces or extends dataList, and redraws the grid. Tapping an
 * item opens an album screen or a cartoon detail screen.
 */
package com.ellara.light.mainpage.activity.main;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.MoreOneListAdapter;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.HeaderGridView;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.RankingMoreResult;

public class MainMoreOneListActivity extends StepActivity {
    HeaderGridView gridView;
    RefreshLayout refreshLayout;
    private MoreOneListAdapter adapter;
    private String name, ids;
    private int page = 0;
    private List<AutomaticBuyBean> dataList = new ArrayList<>();
    private int showNumber = 1;

    /**
     * Type "album" opens the book list details with the raw id. Any other type, null included,
     * opens the cartoon detail with the id turned into a string; "album".equals keeps a null type
     * from throwing.
     */
    private MoreOneListAdapter.MoreOneItemListener itemClickListener = new MoreOneListAdapter.MoreOneItemListener() {
        @Override
        public void Click(AutomaticBuyBean bean) {
            if (bean == null) {
                return;
            }
            if (bean == null) {
                return;
            }
            if ("album".equals(bean.getType())) {
                AppUiHelper.toBookListDetailsActivity(getActivity(), bean.getId(), "");
            } else {
                AppUiHelper.toCartoonDetailActivity(getActivity(), bean.getId() + "", false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets onEventMainThread receive the RankingMoreResult posted for
        // this screen's request.
        EventBusHelper.register(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_more_one_list);
    }

    @Override
    protected void findViews() {
        gridView = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        // Refresh and load-more are switched off here, so the handlers attached in bindListeners
        // run only if these flags are turned back on.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        // A missing extra leaves the field null and string concatenation writes "null" into the
        // tag, for example null + "7" gives "null7", which still matches its own result.
        name = getIntent().getStringExtra("name");
        ids = getIntent().getStringExtra("ids");
        showNumber = getIntent().getIntExtra("showNumber", 1);
        setTitle(name);
        adapter = new MoreOneListAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        gridView.setAdapter(adapter);
        showLoading("");

        // The last argument is the tag the result returns through getNameStr(). false is passed
        // for the first load and for refresh, and true for load-more.
        MainPageManager.getInstance().doGetMainMore(false, getActivity(), ids, name + ids);
    }

    private void updateEmptyState() {
        try {
            setEmpty(dataList.size());
        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                MainPageManager.getInstance().doGetMainMore(false, getActivity(), ids, name + ids);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                MainPageManager.getInstance().doGetMainMore(true, getActivity(), ids, name + ids);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RankingMoreResult result) {
        try {
            // Runs before any check, so a result tagged for another screen also hides this
            // screen's loading view.
            hideLoading();
            if (result == null) {
                return;
            }
            // Example: name "Hot" and ids "12" give "Hot12"; a result with any other tag is
            // ignored, so other list screens listening on the bus do not mix results.
            if (!(name + ids).equals(result.getNameStr())) {
                return;
            }
            if (!result.isSuccess()) {
                return;
            }

            if (result.isSuccess()) {
                // When isMore is false the list is replaced and page becomes 1; when it is true
                // the items are appended and page grows by one. A first load followed by two more
                // pages gives page 3.
                if (!result.isMore()) {
                    dataList.clear();
                }
                if (result.isMore()) {
                    page = page + 1;
                } else {
                    page = 1;
                }
            }

            // A null list makes ArrayList.addAll throw NullPointerException, which is caught below
            // before the adapter is touched.
            dataList.addAll(result.getMainRankingBeanList());
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();

            // Called after every accepted result, so setEmpty sees 0 when the server sent an empty
            // first page.
            updateEmptyState();
        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }

}
