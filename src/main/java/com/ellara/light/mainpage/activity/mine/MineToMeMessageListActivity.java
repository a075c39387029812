/*
 * Shows a paged list of comment records for the signed-in user under the title "@我的". Pages are
 * requested through LoginPageManager and come back on the main thread as MineToMeMessageResult
 * events. initData checks that a user is online, builds the adapter and requests page 0.
 * Pull-to-refresh requests page 0 again, and load-more requests the current pageIndex. The event
 * handler joins each Comment with its user and comic from the result's maps into ComicComment
 * rows, replaces or extends the shared messages list and redraws the adapter; tapping a row opens
 * TopicDetailActivity.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.activity.comment.TopicDetailActivity;
import com.ellara.light.mainpage.adapter.MineToMeMessageListAdapter;
import com.ellara.light.mainpage.bean.Comment;
import com.ellara.light.mainpage.bean.CommentResult;
import com.ellara.light.mainpage.bean.ComicBean2;
import com.ellara.light.mainpage.bean.ComicComment;
import com.ellara.light.mainpage.bean.UserBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.UserUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.result.MineToMeMessageResult;

public class MineToMeMessageListActivity extends StepActivity {
    public static final String TAG = "MineToMeMessageListActivity";
    SmartRefreshLayout refreshLayout;
    ListView listView;
    MineToMeMessageListAdapter adapter;
    /**
     * Index of the next page to request; it moves only when a page arrives successfully, going to
     * 1 after a refresh and up by one after each load-more.
     */
    private int pageIndex = 0;
    CommentResult messageBaseBean;
    /**
     * Rows currently shown; the adapter is reloaded from this list after every change, and its
     * size drives the empty view.
     */
    List<ComicComment> messages = new LinkedList<ComicComment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in free(); without that the subscriber would stay registered
        // after the screen closes.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_show_message_list);

    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) generateFindViewById(R.id.refreshLayout);
        listView = (ListView) generateFindViewById(R.id.lv_content);
    }

    /**
     * Any exception from setEmpty goes to AppUiHelper.getException, so a failed empty-view update
     * cannot abort the result handler that calls this.
     */
    private void updateEmptyState() {
        try {
            setEmpty(messages.size());
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Redraws whatever messages already holds; the handler's early exits use it when a page has no
     * usable records, users or comics.
     */
    private void refreshListView() {
        adapter.reLoad(messages);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    protected void initData() {
        setTitle("@我的");
        UserUtils.checkIfUserOnLine(getActivity(), new UserUtils.OnlineCallback() {
            @Override
            public String onUserOnline(LoginUserBean user) {
                if (user != null) {
                    pageIndex = 0;
                    loginUser = user;
                    adapter = new MineToMeMessageListAdapter(getActivity());
                    adapter.setItemListner(itemListener);
                    listView.setAdapter(adapter);
                    showLoading("");
                    // false marks a refresh rather than a load-more, and TAG lets the handler drop
                    // results that belong to other screens.
                    LoginPageManager.getInstance().doGetMineToMeMessage(getActivity(), false, pageIndex, TAG);
                }
                return null;
            }

            @Override
            public void onUserOffline() {

            }
        });

    }

    LoginUserBean loginUser;

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Turns load-more back on, since updateLoadMoreState may have switched it off
                // after a short page.
                noHasMore(refreshLayout, false);
                pageIndex = 0;
                LoginPageManager.getInstance().doGetMineToMeMessage(getActivity(), false, pageIndex, TAG);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Sends the current pageIndex without changing it; the index advances only when
                // the successful result arrives.
                LoginPageManager.getInstance().doGetMineToMeMessage(getActivity(), true, pageIndex, TAG);
            }
        });

    }


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
        clearGlide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineToMeMessageResult event) {
        try {
            dismissLoading();
            if (event == null) {
                return;
            }
            // Other screens' results share this event type and are told apart by their tag.
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            // The matching refresh or load-more animation stops whatever the outcome, but only a
            // successful refresh clears the old rows here.
            if (event.isLoadmore()) {
                refreshLayout.finishLoadmore();
            } else {
                if (event.isSuccess()) {
                    messages.clear();
                }
                refreshLayout.finishRefresh();
            }
            messageBaseBean = event.getMineToMeMessageBaseBean();

            if (messageBaseBean == null) {
                return;
            }
            // Example: a successful refresh sets pageIndex to 1, the next load-more asks for page
            // 1 and on success moves it to 2. A failed result leaves the index alone, so the same
            // page is asked for again.
            if (event.isSuccess()) {
                if (event.isLoadmore()) {
                    pageIndex += 1;
                } else {
                    pageIndex = 1;
                }
            }
            List<Comment> records = messageBaseBean.getRecords();
            Map<Integer, UserBean> users = messageBaseBean.getUsers();
            Map<Integer, ComicBean2> comic_mass = messageBaseBean.getComments();

            updateLoadMoreState(records);

            // These three exits redraw the current rows. After a successful refresh that list is
            // already empty, so the empty view shows; after a load-more the earlier rows stay.
            if (records == null || records.size() == 0) {
                refreshListView();
                return;
            }

            if (users == null || users.size() == 0) {
                refreshListView();
                return;
            }

            if (comic_mass == null || comic_mass.size() == 0) {
                refreshListView();
                return;
            }
            List<ComicComment> mtms = new LinkedList<ComicComment>();
            ComicComment mtm;
            Comment record;
            ComicBean2 bean2;
            UserBean toUser;
            String mineName;
            for (int i = 0; i < records.size(); i++) {
                record = records.get(i);
                if (record != null) {
                    mtm = new ComicComment();
                    mtm.setComicid(record.getComicid());
                    mtm.setCommentid(record.getCommentid());
                    mtm.setCreated_at(record.getCreated_at());
                    mtm.setContent_main(record.getContent_main());
                    mtm.setUid(record.getUid());
                    mtm.setContent(record.getContent());
                    // The comic and the user are looked up by the record's comic id and uid, and a
                    // key missing from either map leaves that part of the row null.
                    bean2 = comic_mass.get(record.getComicid());
                    mtm.setComment(bean2);
                    toUser = users.get(record.getUid());
                    mtm.setUser(toUser);
                    mineName = loginUser != null ? loginUser.getNickname() : "";
                    mtm.setMine_name(mineName);
                    mtms.add(mtm);
                }
            }

            // Repeats the clear done earlier for a successful refresh. A failed refresh keeps the
            // old rows and appends the new ones after them.
            if (event.isSuccess()) {
                if (!event.isLoadmore()) {
                    messages.clear();
                }
            }
            this.messages.addAll(mtms);
            adapter.reLoad(messages);

            adapter.notifyDataSetChanged();
            updateEmptyState();
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * More than one record keeps load-more on. A page of exactly one record, or none, marks the
     * list as finished until the next refresh, which also happens when the handler exits early.
     */
    private void updateLoadMoreState(List<Comment> events) {
        if (events != null && events.size() > 1) {
            noHasMore(refreshLayout, false);
        } else {
            noHasMore(refreshLayout, true);
        }
    }

    /**
     * A null item is ignored; otherwise the row's comic id is sent as to_comment_id and its
     * comment id as to_parent_id.
     */
    MineToMeMessageListAdapter.MineToMeMessageListClickListener itemListener = new MineToMeMessageListAdapter.MineToMeMessageListClickListener() {
        @Override
        public void onClick(ComicComment item) {
            if (item != null) {
                Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                intent.putExtra("to_comment_id", item.getComicid());
                intent.putExtra("to_parent_id", item.getCommentid());
                startActivity(intent);
            }
        }
    };

}
