/*
 * Shows the logged-in user's medals as a vertical list with one row per MedalItem group.
 * Registration with the event bus happens in onCreate and ends in free. initData requests the
 * medal list under this fragment's TAG. onEventMainThread hands the groups to the adapter as they
 * are, without flattening them the way the grid fragment does.
 */
package com.ellara.light.mainpage.fragment.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.ellara.light.R;
import com.ellara.light.base.StepFragment;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.MineMedalTwoListAdapter;
import com.ellara.light.mainpage.bean.MedalItem;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;
import dao.UserDao;
import events.MedalListEvent;

/**
 * 我的勋章按组列出，每组一张图和已获得的勋章
 */
public class MineMedalTwoListFragment extends StepFragment {

    /**
     * Sent as the request tag and compared with each event's nameStr, which keeps this list apart
     * from the grid fragment's answer to the same kind of request.
     */
    private static final String TAG = "MineMedalTwoListFragment";

    View rootView;
    RecyclerView recyclerView;
    private MineMedalTwoListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, so later createView calls return the same tree that initView
        // searched.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recycler_list, null);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        noHasMoreTwo((RefreshLayout) rootView.findViewById(R.id.refreshLayout), true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {
        adapter = new MineMedalTwoListAdapter(getActivity(), new ArrayList<MedalItem>(), R.layout.item_mine_medal_two_list, getActivity());
        recyclerView.setAdapter(adapter);
        LoginUserBean user = UserDao.queryUserOne();
        if (user != null) {
            // The user id from UserDao selects whose medals are fetched.
            UniverseManager.getInstance().doGetMedalList(getActivity(), TAG, user.getId());
        } else {
            // Without a stored user the request is skipped and the empty state is set at once.
            setEmpty(rootView, 0);
        }
    }

    @Override
    protected void initListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MedalListEvent event) {
        // Events for other tags, failed requests and null events are dropped, leaving the rows
        // from any earlier event in place.
        if (event != null && TAG.equals(event.getNameStr()) && event.isSuccess()) {
            // A null group list is replaced by an empty one, so the update and the empty check
            // below still run.
            adapter.updateWithClearTwo(event.getListBeans() != null ? event.getListBeans() : new ArrayList<MedalItem>());
            adapter.notifyDataSetChanged();
            // The empty state uses the adapter's count after the update, that is, the number of
            // groups.
            setEmpty(rootView, adapter.getItemCount());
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
