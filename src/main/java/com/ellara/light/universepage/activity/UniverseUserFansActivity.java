/*
 * Lists, page by page, the users linked to the uid from the intent; type 0 is titled as fans and
 * any other value as follows. The first load and each refresh ask UniverseManager for page 0, and
 * a load-more asks for pageIndex. Each answer returns as a UserListEvent that is matched by this
 * instance's tag. The users list holds the beans and the ArrayAdapter holds their nicknames in the
 * same order, so a row position indexes straight into users.
 */
package com.ellara.light.universepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;
import events.UserListEvent;

/**
 * 用户的粉丝(type 0)或关注的人(type 1)，分页；点一个进他的主页
 */
public class UniverseUserFansActivity extends StepActivity {
    public static final String UID = "uid";
    public static final String TYPE = "type";

    RefreshLayout refreshLayout;
    ListView listView;
    private ArrayAdapter<String> adapter;
    private List<LoginUserBean> users = new ArrayList<>();
    private String uid;
    private int type;
    /**
     * Count of non-empty pages received since the last refresh; it is also the page number sent
     * with the next load-more.
     */
    private int pageIndex = 0;
    /** Each open list takes only the answers to its own requests. */
    private final String tag = "UniverseUserFansActivity" + hashCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_universe_user_fans);
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        listView = (ListView) generateFindViewById(R.id.lv_content);
    }

    @Override
    protected void initData() {
        uid = getIntent().getStringExtra(UID);
        // A missing type extra falls back to 0.
        type = getIntent().getIntExtra(TYPE, 0);
        setTitle(type == 0 ? "粉丝" : "关注");
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        UniverseManager.getInstance().doGetUniverseFans(getActivity(), tag, uid, type, false, 0);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This works because users and the adapter's rows are filled together, one
                // nickname per bean.
                LoginUserBean user = users.get(position);
                AppUiHelper.toMimeOrOtherHomePageActivity(getActivity(), user.getId(), user.getNickname(), "");
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                UniverseManager.getInstance().doGetUniverseFans(getActivity(), tag, uid, type, false, 0);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout layout) {
                UniverseManager.getInstance().doGetUniverseFans(getActivity(), tag, uid, type, true, pageIndex);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserListEvent event) {
        if (event == null || !tag.equals(event.getNameStr())) {
            return;
        }
        // The spinner that started this request is stopped before the success check, so a failed
        // request does not leave it spinning.
        if (event.isLoadmore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishRefresh();
        }
        if (!event.isSuccess()) {
            return;
        }
        // A refresh answer drops the old rows and restarts paging.
        if (!event.isLoadmore()) {
            users.clear();
            adapter.clear();
            pageIndex = 0;
        }
        if (event.getListBeans() != null && event.getListBeans().size() > 0) {
            for (LoginUserBean user : event.getListBeans()) {
                users.add(user);
                adapter.add(user.getNickname());
            }
            // Only a non-empty page moves the index on. After a refresh that returns users,
            // pageIndex is 1, so the next load-more asks for page 1. An empty load-more page
            // leaves it where it is, so the same page is asked for again.
            pageIndex++;
        }
        // setEmpty is given the number of users now listed.
        setEmpty(users.size());
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
}
