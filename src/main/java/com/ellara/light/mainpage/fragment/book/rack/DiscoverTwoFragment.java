package com.ellara.light.mainpage.fragment.book.rack;

import android.os.Bundle;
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
import com.ellara.light.base.StepFragment;
import com.ellara.light.mainpage.activity.cartoon.DiscoverActivity;
import com.ellara.light.mainpage.adapter.DiscoverAdapter;
import com.ellara.light.mainpage.bean.Comic2;
import com.ellara.light.mainpage.bean.ReadRecord;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publicutils.AppUiHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.HistoryLoadResult;
import app.result.MainHistoryListResult;
import app.result.ReadIntegerListResult;
import app.result.ShowResult2;
import bus.EventBusHelper;
import dao.UserDao;
import x.ReadHistoryStore;

/**
 * 阅读历史：登录时分页取服务器的历史，未登录时按本地记录的漫画取；编辑模式下可多选删除。
 * 编辑开关来自DiscoverActivity（MARK_DISCOVERFRAGMENT），退出编辑时回发MARK_DISCOVERFRAGMENTBACK。
 */
public class DiscoverTwoFragment extends StepFragment {

    private static final String TAG = "DiscoverTwoFragment";
    /**
     * 选中标记，DiscoverAdapter按这个key读
     */
    private static final int TAG_CHECKED = 0x0312;

    View rootView;
    RefreshLayout refreshLayout;
    ListView listView;
    LinearLayout operateLayout;
    TextView selectAllView;
    TextView deleteView;

    private DiscoverAdapter adapter;
    private List<ReadRecord> records = new ArrayList<>();
    private int page = 0;

    private DiscoverAdapter.DiscoverActionListener listener = new DiscoverAdapter.DiscoverActionListener() {
        @Override
        public void toReadImgActitivy(ReadRecord2 readHistory, int i) {
            AppUiHelper.toReadingActivity(getActivity(), readHistory.getChapter_id() + "", readHistory.getBookid() + "", true);
        }

        @Override
        public void Lock(ReadRecord itemData) {
            updateSelectAllText();
        }

        @Override
        public void Click(Comic2 itemData) {
            if (itemData != null) {
                AppUiHelper.toCartoonDetailActivity(getActivity(), itemData.getId() + "", false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_down, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.lv_discover_content);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        operateLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_book_rack_operate);
        selectAllView = (TextView) rootView.findViewById(R.id.tv_book_rack_all);
        deleteView = (TextView) rootView.findViewById(R.id.tv_book_rack_del);
    }

    @Override
    protected void initData() {
        adapter = new DiscoverAdapter(getActivity());
        adapter.setItemListner(listener);
        listView.setAdapter(adapter);
        loadHistory(false);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadHistory(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadHistory(true);
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(countChecked() < records.size());
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChecked();
            }
        });
    }

    /**
     * 登录时取服务器历史（可加载更多），未登录时按本地记录的漫画id取
     */
    private void loadHistory(boolean isLoadmore) {
        if (UserDao.queryUserOne() != null) {
            refreshLayout.setEnableLoadMore(true);
            MainPageManager.getInstance().doGetMainHistory(getActivity(), isLoadmore, isLoadmore ? page : 0, TAG);
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        List<String> comicIds = new LinkedList<>();
        List<ReadRecord2> stored = ReadHistoryStore.queryReadHistoryOneBean(0);
        if (stored != null) {
            for (ReadRecord2 record : stored) {
                comicIds.add(record.getBookid() + "");
            }
        }
        if (comicIds.size() > 0) {
            MainPageManager.getInstance().doGetMainNoLoginHistory(getActivity(), TAG, comicIds);
        } else {
            showRecords(false, true, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainHistoryListResult result) {
        if (result != null && TAG.equals(result.getNameStr())) {
            showRecords(result.isLoadmore(), result.isSuccess(), result.getMainHistoryBaseBeanList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryLoadResult result) {
        if (result != null && TAG.equals(result.getNameStr())) {
            List<ReadRecord> list = result.getMainHistoryBaseBeanList();
            if (list != null) {
                // 未登录的历史用本地记下的阅读时间
                for (ReadRecord record : list) {
                    ReadRecord2 stored = record.getComic() == null ? null : ReadHistoryStore.queryReadHistoryOneBean("" + record.getComic().getId());
                    if (stored != null) {
                        record.setRead_time(stored.getRead_ime());
                    }
                }
            }
            showRecords(false, result.isSuccess(), list);
        }
    }

    private void showRecords(boolean isLoadmore, boolean isSuccess, List<ReadRecord> list) {
        if (isLoadmore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
        if (!isSuccess) {
            return;
        }
        if (!isLoadmore) {
            records.clear();
            page = 0;
        }
        if (list != null) {
            for (ReadRecord record : list) {
                record.setTag(TAG_CHECKED, false);
            }
            records.addAll(list);
            page++;
        }
        noHasMore(refreshLayout, list == null || list.size() == 0);
        adapter.reLoad(records);
        adapter.notifyDataSetChanged();
        setEmptyTwo(rootView, records.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowResult2 result) {
        if (result != null && DiscoverActivity.MARK_DISCOVERFRAGMENT.equals(result.getName())) {
            setEditMode(result.isShow());
        }
    }

    private void setEditMode(boolean enable) {
        if (enable) {
            setAllChecked(false);
        }
        operateLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        adapter.enableEdit(enable);
        adapter.notifyDataSetChanged();
    }

    private int countChecked() {
        int count = 0;
        for (ReadRecord record : records) {
            if ((boolean) record.getTag(TAG_CHECKED)) {
                count++;
            }
        }
        return count;
    }

    private void setAllChecked(boolean checked) {
        for (ReadRecord record : records) {
            record.setTag(TAG_CHECKED, checked);
        }
        adapter.notifyDataSetChanged();
        updateSelectAllText();
    }

    private void updateSelectAllText() {
        boolean all = records.size() > 0 && countChecked() == records.size();
        selectAllView.setText(getString(all ? R.string.fragment_main_book_rack_checked_other : R.string.fragment_main_book_rack_checked_all));
    }

    /**
     * 登录时先请服务器删除，成功后再删本地；未登录时直接删本地记录
     */
    private void deleteChecked() {
        List<Integer> comicIds = new ArrayList<>();
        for (ReadRecord record : records) {
            if ((boolean) record.getTag(TAG_CHECKED) && record.getComic() != null) {
                comicIds.add(record.getComic().getId());
            }
        }
        if (comicIds.size() == 0) {
            return;
        }
        if (UserDao.queryUserOne() != null) {
            MainPageManager.getInstance().doPostMainHistoryDel(getActivity(), comicIds, TAG);
        } else {
            removeRecords(comicIds);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReadIntegerListResult result) {
        if (result != null && TAG.equals(result.getNameStr())) {
            if (result.isSuccess()) {
                removeRecords(result.getList());
            } else {
                showMsg(result.getMessage());
            }
        }
    }

    private void removeRecords(List<Integer> comicIds) {
        ReadHistoryStore.deleteBatch(comicIds);
        List<ReadRecord> left = new ArrayList<>();
        for (ReadRecord record : records) {
            if (record.getComic() == null || !comicIds.contains(record.getComic().getId())) {
                left.add(record);
            }
        }
        records.clear();
        records.addAll(left);
        setEditMode(false);
        EventBusHelper.post(ShowResult2.pullSuccess(false, DiscoverActivity.MARK_DISCOVERFRAGMENTBACK));
        setEmptyTwo(rootView, records.size());
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
