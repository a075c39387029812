/*
 * Shows recent reading for the user whose id arrives in the nameStr argument. initData attaches a
 * DiscoverAdapter wired to listener and asks UniverseManager for that user's recent items under
 * TAG. The answer comes back as a HistoryLoadResult on the main thread. When it matches and
 * succeeded, it is loaded into the adapter and the empty state is updated with the count. A read
 * record opens the reader at its chapter; a comic opens its detail screen.
 */
package com.ellara.light.universepage.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.StepFragment;
import com.ellara.light.mainpage.adapter.DiscoverAdapter;
import com.ellara.light.mainpage.bean.Comic2;
import com.ellara.light.mainpage.bean.ReadRecord;
import com.ellara.light.mainpage.bean.ReadRecord2;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.universepage.manager.UniverseManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.HistoryLoadResult;
import bus.EventBusHelper;

/**
 * 用户（nameStr为他的id）最近在看的漫画；点一本打开漫画详情
 */
public class MineLookBookFragment extends StepFragment {

    private static final String TAG = "MineLookBookFragment";

    View rootView;
    ListView listView;
    private DiscoverAdapter adapter;
    private String mTitle;

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    private DiscoverAdapter.DiscoverActionListener listener = new DiscoverAdapter.DiscoverActionListener() {
        @Override
        public void toReadImgActitivy(ReadRecord2 readHistory, int i) {
            AppUiHelper.toReadingActivity(getActivity(), readHistory.getChapter_id() + "", readHistory.getBookid() + "", true);
        }

        @Override
        public void Lock(ReadRecord itemData) {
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
        // The inflated view is kept in rootView and returned whenever the view is created again,
        // so the layout is not inflated a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_down, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        noHasMoreTwo((RefreshLayout) rootView.findViewById(R.id.refreshLayout), true);
        listView = (ListView) rootView.findViewById(R.id.lv_discover_content);
    }

    @Override
    protected void initData() {
        adapter = new DiscoverAdapter(getActivity());
        adapter.setItemListner(listener);
        listView.setAdapter(adapter);
        // Needs arguments that carry nameStr; with no arguments, getArguments() returns null and
        // this line throws.
        UniverseManager.getInstance().doGetUniverseUserRecent(getActivity(), TAG, getArguments().getString("nameStr"));
    }

    @Override
    protected void initListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryLoadResult result) {
        // Only a successful result tagged with TAG is used; any other result, failures included,
        // changes nothing on screen.
        if (result != null && TAG.equals(result.getNameStr()) && result.isSuccess()) {
            adapter.reLoad(result.getMainHistoryBaseBeanList());
            adapter.notifyDataSetChanged();
            setEmpty(rootView, adapter.getCount());
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rootView outlives the view hierarchy it was in, so it is taken out of its old parent
        // here. Without this, returning it from createView again would fail, because a view can
        // have only one parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
