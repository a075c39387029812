/*
 * Shows one post, whose id comes in the intent extra ID, in a vertical RecyclerView. initData
 * builds the adapter over posts, wires its row actions, and then requests the post detail from
 * UniverseManager under TAG. The answer comes back as a UniversePostListEvent on the main thread;
 * its list replaces the contents of posts before the adapter is told to redraw. Bus registration
 * happens in onCreate and is undone in free.
 */
package com.ellara.light.universepage.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.universepage.adapter.UniverserMineShopkeeperAdapter;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bean.ForumItemBean;
import bean.VoteOption;
import bus.EventBusHelper;
import events.UniversePostListEvent;

/**
 * 帖子详情：帖子和它的评论
 */
public class UniverseDetilesActivity extends StepActivity {
    public static final String TAG = "UniverseDetilesActivity";
    public static final String ID = "id";

    RecyclerView recyclerView;
    private UniverserMineShopkeeperAdapter adapter;
    /**
     * The adapter is built over this same list, so the event handler changes it in place rather
     * than handing the adapter a new one.
     */
    private List<Object> posts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_universe_details);
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) generateFindViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {
        adapter = new UniverserMineShopkeeperAdapter(getActivity(), posts);
        adapter.setItemListner(new UniverserMineShopkeeperAdapter.OnItemActionListener() {
            @Override
            public void onConcern(int postion, ForumItemBean item, LoginUserBean bean) {
                // A follow tap hands the row's post and user to UniverseManager, tagged with this
                // screen's TAG.
                UniverseManager.getInstance().doGetAddOrDelConcern(getActivity(), TAG, item, bean);
            }

            @Override
            public void onPraise(int postion, ForumItemBean item) {
            }

            @Override
            public void onDel(int postion, ForumItemBean item) {
            }

            @Override
            public void onPhoto(int postion, ForumItemBean item, LoginUserBean bean) {
                // Only a tap on a row that has a user opens that user's home page.
                if (bean != null) {
                    AppUiHelper.toMimeOrOtherHomePageActivity(getActivity(), bean.getId(), bean.getNickname(), "");
                }
            }

            @Override
            public void onTP(int postion, ForumItemBean item, VoteOption vo) {
            }
        });
        recyclerView.setAdapter(adapter);
        // The request is sent only after the adapter is attached, so the answer finds an adapter
        // ready to notify.
        UniverseManager.getInstance().doGetUniversePostDetail(getActivity(), TAG, getIntent().getStringExtra(ID));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UniversePostListEvent event) {
        if (event != null && TAG.equals(event.getNameStr()) && event.isSuccess()) {
            // A successful answer replaces the whole list instead of appending to it; a failed
            // answer leaves the shown post as it was.
            posts.clear();
            posts.addAll(event.getListBeans());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }
}
