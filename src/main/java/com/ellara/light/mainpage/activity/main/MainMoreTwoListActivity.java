/*
 * Shows a titled grid of items fetched for the "name" and "ids" extras through
 * MainPageManager.doGetMainMore, tagging each request with name + ids. The EventBus subscriber
 * accepts only the RankingMoreResult carrying that tag, clears dataList for a non-load-more
 * result, appends the received items, and hands the list to MainMoreTwoAdapter. An item click
 * routes "album" items to the book list details and all others to the cartoon detail. A low-memory
 * callback calls closeOpration.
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
import com.ellara.light.mainpage.adapter.MainMoreTwoAdapter;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.HeaderGridView;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.RankingMoreResult;

public class MainMoreTwoListActivity extends StepActivity {
    HeaderGridView gridView;
    RefreshLayout refreshLayout;
    private MainMoreTwoAdapter adapter;
    private String name, ids;
    private int page = 0;
    private List<AutomaticBuyBean> dataList = new ArrayList<>();
    private int showNumber = 1;

    /**
     * Type "album" opens the book list details with the raw id; anything else, including a null
     * type, opens the cartoon detail with the id as a string.
     */
    private MainMoreTwoAdapter.ItemClickListener itemClickListener = new MainMoreTwoAdapter.ItemClickListener() {
        @Override
        public void Click(AutomaticBuyBean bean) {
            if(bean == null){
                return;
            }
            if(bean == null){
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
        // Without registration onEventMainThread would never receive the result of the request
        // sent from initData.
        EventBusHelper.register(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_more_two_list);
    }

    @Override
    protected void findViews() {
        gridView = (HeaderGridView) generateFindViewById(R.id.gv_book_rack);
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        refreshLayout.setEnableOverScrollDrag(false);
        // Both gestures are off here, so the refresh and load-more handlers in bindListeners stay
        // idle unless these flags are switched back on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        // A missing extra is null, and string concatenation then puts "null" into the tag, as in
        // "null7", which still matches its own result.
        name = getIntent().getStringExtra("name");
        ids = getIntent().getStringExtra("ids");
        showNumber = getIntent().getIntExtra("showNumber",1);
        setTitle(name);
        adapter = new MainMoreTwoAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        gridView.setAdapter(adapter);
        showLoading("");

        // name + ids is the tag matched against getNameStr() in the subscriber; false is used for
        // the first load and for refresh, and true for load-more.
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
            // Called before the null and tag checks, so results addressed to other screens also
            // dismiss this screen's loading view.
            hideLoading();
            if (result == null) {
                return;
            }
            // For example, name "Top" and ids "5" accept only results tagged "Top5".
            if (!(name + ids).equals(result.getNameStr())) {
                return;
            }
            if (!result.isSuccess()) {
                return;
            }

            if (result.isSuccess()) {
                // Replacement versus append follows isMore: false clears the list and sets page to
                // 1, and true keeps the list and adds one to page.
                if (!result.isMore()) {
                    dataList.clear();
                }
                if (result.isMore()) {
                    page = page + 1;
                } else {
                    page = 1;
                }
            }

            // If the result holds a null list, addAll throws NullPointerException and the catch
            // below logs it before the grid is redrawn.
            dataList.addAll(result.getMainRankingBeanList());
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();

            updateEmptyState();

        }catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // On low memory the screen is closed through closeOpration.
        closeOpration();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {

    }
}
