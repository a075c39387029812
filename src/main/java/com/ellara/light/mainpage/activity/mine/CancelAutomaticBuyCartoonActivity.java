/*
 * Lists the chapters set to buy automatically and lets the user cancel them, with pull-to-refresh
 * and paged load-more. Requests go through MainPageManager tagged with TAG. Replies arrive as
 * event-bus results and are handled on the main thread only when their name string equals TAG. A
 * RankingLoadResult rebuilds or extends dataList and advances pageIndex, while a ComicIdResult
 * updates the list after a cancel. Each accepted reply pushes dataList into the adapter and
 * refreshes the empty view; the bus registration made in onCreate is released in free.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import app.result.ComicIdResult;
import app.result.RankingLoadResult;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.mainpage.adapter.CancelAutoBuyAdapter;
import com.ellara.light.mainpage.bean.AutomaticBuyBean;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CancelAutomaticBuyCartoonActivity extends StepActivity {
    /**
     * Passed with every request and compared with each result's name string, so results meant for
     * other screens on the shared bus are ignored.
     */
    private static final String TAG = "CancelAutomaticBuyCartoonActivity";
    ListView listView;
    CancelAutoBuyAdapter adapter;//适配器

    RefreshLayout refreshLayout;//刷新加载布局
    /**
     * Page to request next: 0 for the first load and for refresh, then advanced only by successful
     * results.
     */
    private int pageIndex = 0;//当前页面
    private List<AutomaticBuyBean> dataList = new ArrayList<>();

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber is on the bus before any setup that
        // super runs.
        EventBusHelper.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cancel_automatic_buy_cartoon);
        setTitle("取消自动购买章节");
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_content);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
    }

    //更新空白页
    private void updateEmptyState() {
        try {
            setEmpty(dataList.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initData() {
        adapter = new CancelAutoBuyAdapter(getActivity());
        adapter.setItemListner(itemListener);
        listView.setAdapter(adapter);
        showLoadDialog("");
        // First page request; the dialog opened here is dismissed by whichever result handler
        // receives the next event.
        MainPageManager.getInstance().doGetAutomaticBuy(getActivity(), false, pageIndex, TAG);
    }

    CancelAutoBuyAdapter.CancelAutoBuyClickListener itemListener = new CancelAutoBuyAdapter.CancelAutoBuyClickListener() {
        @Override
        public void CancelAutomatic(AutomaticBuyBean automaticBuyBean) {
            // A null bean is ignored; otherwise the delete request is sent and its outcome comes
            // back as a ComicIdResult.
            if (automaticBuyBean != null) {
                showLoadDialog("");
                MainPageManager.getInstance().doPostAutomaticBuyDel(getActivity(), automaticBuyBean, TAG);
            }
        }

        @Override
        public void Click(AutomaticBuyBean automaticBuyBean) {

        }
    };

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                MainPageManager.getInstance().doGetAutomaticBuy(getActivity(), false, pageIndex, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more reuses pageIndex as it stands, so after a failed page the same page is
                // requested again.
                MainPageManager.getInstance().doGetAutomaticBuy(getActivity(), true, pageIndex, TAG);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    /**
     * 自动购买列表加载结果
     *
     * @param loadResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RankingLoadResult loadResult) {
        try {
            // The dialog is dismissed before the filters, so even a null or foreign result closes
            // it.
            dismissLoadDialog();
            if (loadResult == null) {
                return;
            }
            if (!TAG.equals(loadResult.getNameStr())) {
                return;
            }
            // Stops whichever indicator started the request, load-more or pull-to-refresh.
            if (loadResult.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefresh();
            }
            // A refresh result replaces the list, and the list is cleared even when the request
            // failed.
            if (!loadResult.isLoadmore()) {
                dataList.clear();
            }
            if (loadResult.isSuccess())
                pageIndex = loadResult.isLoadmore() ? pageIndex + 1 : 1;
            if (loadResult.getMainRankingBeanList() != null)
                dataList.addAll(loadResult.getMainRankingBeanList());
            updateHasMore(loadResult.getMainRankingBeanList());
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * 刷新是否有数据更多数据接口
     *
     * @param mainRankingBeanList
     */
    private void updateHasMore(List<AutomaticBuyBean> mainRankingBeanList) {
        // A null or empty page marks the list as having no more data; any returned item re-enables
        // load-more.
        if (mainRankingBeanList != null && mainRankingBeanList.size() > 0) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    /**
     * 取消自动购买的结果，成功后更新列表
     *
     * @param loadResult
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ComicIdResult loadResult) {
        try {
            dismissLoadDialog();
            if (loadResult == null) {
                return;
            }
            if (!TAG.equals(loadResult.getNameStr())) {
                return;
            }
            // A failed cancel leaves the list as it is; the dialog has already been dismissed
            // above.
            if (!loadResult.isSuccess()) {
                return;
            }
            dataList.remove(loadResult.getComicid());
            adapter.reLoad(dataList);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

}
