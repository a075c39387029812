/*
 * Shows the logged-in user's medals in a three-column grid and shows a medal's name when it is
 * tapped. The fragment joins the event bus in onCreate and leaves it in free. initData builds an
 * empty adapter and asks UniverseManager for the medal list under this fragment's TAG. The answer
 * arrives as a MedalListEvent, and onEventMainThread flattens its groups into one list of medals.
 * initListener uses the adapter that initData creates, so initData must run before it.
 */
package com.ellara.light.mainpage.fragment.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.BaseRecyclerViewAdapter;
import com.ellara.light.base.StepFragment;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.MineMedalOneAdapter;
import com.ellara.light.mainpage.bean.MedalBean;
import com.ellara.light.mainpage.bean.MedalItem;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;
import dao.UserDao;
import events.MedalListEvent;

/**
 * 我已获得的勋章，三列平铺；点一个显示它的名字
 */
public class MineMedalOneFragment extends StepFragment {

    /**
     * Also sent as the request tag in doGetMedalList; onEventMainThread accepts only events whose
     * nameStr equals it, so medal answers requested by other screens are ignored here.
     */
    private static final String TAG = "MineMedalOneFragment";

    View rootView;
    RecyclerView recyclerView;
    private MineMedalOneAdapter adapter;
    private String mTitle;

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until free unregisters, so events can arrive while the view is not
        // shown.
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and returned again on later calls, so the views looked up in
        // initView stay part of the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recycler_list, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        noHasMoreTwo((RefreshLayout) rootView.findViewById(R.id.refreshLayout), true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        // Three columns: eight medals fill two full rows and two cells of a third.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    @Override
    protected void initData() {
        // The grid starts with no rows; it is filled only in onEventMainThread.
        adapter = new MineMedalOneAdapter(getActivity(), new ArrayList<MedalBean>(), R.layout.item_mine_medal_one);
        recyclerView.setAdapter(adapter);
        LoginUserBean user = UserDao.queryUserOne();
        if (user != null) {
            UniverseManager.getInstance().doGetMedalList(getActivity(), TAG, user.getId());
        } else {
            // With no stored user, no request is sent and setEmpty gets a count of 0 straight
            // away.
            setEmpty(rootView, 0);
        }
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListner(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View view, int position) {
                // The position indexes the adapter's current items, the flattened medals from the
                // last accepted event.
                showMsg(adapter.getItems(position).getName());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedalListEvent event) {
        // A null event, another tag or a failed request changes nothing, so the grid keeps
        // whatever it showed before.
        if (event != null && TAG.equals(event.getNameStr()) && event.isSuccess()) {
            List<MedalBean> medals = new ArrayList<>();
            // Example: groups holding 2 medals, a null list and 3 medals give 5 grid cells; a null
            // group list gives 0.
            if (event.getListBeans() != null) {
                for (MedalItem item : event.getListBeans()) {
                    if (item.getList() != null) {
                        medals.addAll(item.getList());
                    }
                }
            }
            adapter.updateWithClearTwo(medals);
            adapter.notifyDataSetChanged();
            // The empty state follows the flattened medal count, not the number of groups.
            setEmpty(rootView, medals.size());
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
}
