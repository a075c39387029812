/*
 * Shows the paged list of system messages with pull-to-refresh and load-more. Requests go out
 * through LoginPageManager tagged with TAG, and the replies come back as SystemMessageListResult
 * events on the main thread, so the activity registers with the event bus in onCreate and
 * unregisters in free. pageIndex and messages are shared by the request side and
 * onEventMainThread: a refresh asks for page 0, and each successful non-empty reply moves the next
 * page to request. Tapping a row opens that message's web page.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.adapter.SystemMessageAdapter;
import com.ellara.light.mainpage.bean.SystemMessageBean;
import com.ellara.light.publicutils.ChannelUtils;
import com.ellara.light.publicutils.AppUiHelper;

import app.config.AppConfig;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.SystemMessageListResult;

/**
 * 我的系统消息
 */
public class MineSystemMessageListActivity extends StepActivity {

    public static final String TAG = "MineSystemMessageListActivity";
    SmartRefreshLayout refreshLayout;
    ListView listView;
    SystemMessageAdapter adapter;
    /**
     * Next page to request, where 0 is the first page. A successful refresh sets it to 1, and each
     * successful non-empty load-more adds 1.
     */
    private int pageIndex = 0;
    /**
     * All rows loaded so far, handed whole to the adapter after each reply.
     */
    List<SystemMessageBean> messages = new LinkedList<>();

    /**
     * Opens the message in the in-app web page, with its name as the title and a URL formed by
     * appending its id to AppConfig.API_WEB_SYSMESSAGE_URL; a null row is ignored.
     */
    SystemMessageAdapter.SystemMessageClickListener itemClickListener = new SystemMessageAdapter.SystemMessageClickListener() {

        @Override
        public void onClick(SystemMessageBean data) {
            if (data != null) {
                AppUiHelper.toUserH5Activity(MineSystemMessageListActivity.this.getActivity(),
                        data.getName(), AppConfig.API_WEB_SYSMESSAGE_URL + data.getId(), true);
            }
        }
    };

    /**
     * Paired with the unregister in free; without this registration no SystemMessageListResult
     * reaches onEventMainThread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_mine_show_message_list);
    }

    /**
     * Passes the current row count to setEmpty; errors are logged and ignored.
     */
    private void updateEmptyState() {
        try {
            setEmpty(messages.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) generateFindViewById(R.id.refreshLayout);
        listView = (ListView) generateFindViewById(R.id.lv_content);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * Builds the adapter before the first request so the reply has a list to fill; the loading
     * indicator shown here is dismissed in onEventMainThread.
     */
    @Override
    protected void initData() {
        setTitle(R.string.mine_system_message);
        pageIndex = 0;
        adapter = new SystemMessageAdapter(getActivity());
        adapter.setItemListner(itemClickListener);
        listView.setAdapter(adapter);
        showLoading("");
        LoginPageManager.getInstance().doGetMineSystemMessage(getActivity(), false, pageIndex, TAG);
        ChannelUtils.system(null, true);
    }

    @Override
    protected void initListener() {
        // Turns load-more back on and restarts from page 0. The list is cleared only when the
        // reply succeeds, so a failed refresh keeps the old rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                LoginPageManager.getInstance().doGetMineSystemMessage(getActivity(), false, pageIndex, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Requests the current pageIndex, which already points one past the last loaded
                // page.
                LoginPageManager.getInstance().doGetMineSystemMessage(getActivity(), true, pageIndex, TAG);
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    /**
     * Handles replies for both refresh and load-more, and ignores replies tagged for another
     * screen. For example, a refresh returning 10 rows leaves pageIndex at 1; a load-more then
     * requests page 1, and if that returns 3 rows the list holds 13 and pageIndex becomes 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemMessageListResult result) {
        try {
            dismissLoading();
            if (result == null)
                return;
            if (!TAG.equals(result.getNameStr())) {
                return;
            }
            if (result.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                if (result.isSuccess())
                    messages.clear();
                refreshLayout.finishRefresh();
            }
            // An empty page returns before pageIndex moves. A successful empty page reloads the
            // list and turns load-more off.
            if (result.getSystemMessageBeanLinkedList() == null
                    || result.getSystemMessageBeanLinkedList().size() == 0) {
                if (result.isSuccess()) {
                    adapter.reLoad(messages);
                    adapter.notifyDataSetChanged();
                    noHasMore(refreshLayout, true);
                }
                updateEmptyState();
                return;
            }
            if (result.isSuccess()) {
                if (!result.isLoadmore()) {
                    messages.clear();
                }
                pageIndex = result.isLoadmore() ? pageIndex + 1 : 1;
            }
            messages.addAll(result.getSystemMessageBeanLinkedList());
            adapter.reLoad(messages);
            adapter.notifyDataSetChanged();
            updateEmptyState();
            updateLoadMoreState(result.getSystemMessageBeanLinkedList());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Keeps load-more on only when the page held more than one row, so a page of exactly one row
     * turns it off, just like an empty page.
     */
    private void updateLoadMoreState(List<SystemMessageBean> systemMessageBeanLinkedList) {
        if (systemMessageBeanLinkedList != null && systemMessageBeanLinkedList.size() > 1) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }


}
