/*
 * Private chat with one user, who is passed in the UID extra. initData builds the adapter over the
 * shared messages list, with a map from id to user for the avatars, and asks for page 0. A
 * pull-down asks for page pageIndex as a load-more. Each MessageListEvent page is reversed and put
 * in front of the list. Sending calls doPostMessage, and a successful MessageSendEvent reloads
 * page 0. The bus registration made in onCreate is undone in free.
 */
package com.ellara.light.mainpage.activity.mine.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.MineMessageReplyListAdapter;
import com.ellara.light.mainpage.bean.MessageContent;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import bus.EventBusHelper;
import dao.UserDao;
import events.MessageListEvent;
import events.MessageSendEvent;

/**
 * 和一个用户的私信：旧的在上，下拉加载更早的；底部发送
 */
public class MessageReplyActivity extends StepActivity {
    /**
     * The extra holds the other user's LoginUserBean.
     */
    public static final String UID = "uid";

    LoginUserBean userBean;
    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    EditText contentEdit;
    TextView sendText;
    private MineMessageReplyListAdapter adapter;
    /**
     * The list the adapter reads. It is changed in place and then notifyDataSetChanged is called,
     * so it must never be swapped for a new list.
     */
    private List<Object> messages = new ArrayList<>();
    /**
     * The number of non-empty pages loaded since the last fresh load, which is also the page the
     * next pull-down asks for. For example, a first load that returns messages sets it to 1, so
     * the next pull asks for page 1.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_message_reply);
    }

    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) generateFindViewById(R.id.refreshLayout);
        // Only pull-down is used, and here it means loading older messages rather than refreshing.
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) generateFindViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentEdit = (EditText) generateFindViewById(R.id.et_content);
        sendText = (TextView) generateFindViewById(R.id.tv_send);
    }

    @Override
    protected void initData() {
        userBean = (LoginUserBean) getIntent().getSerializableExtra(UID);
        // Without a user there is nobody to chat with, so the screen closes; initListener checks
        // the same null so that no listener touches a missing user.
        if (userBean == null) {
            closeOpration();
            return;
        }
        setTitle(userBean.getNickname());
        adapter = new MineMessageReplyListAdapter(getActivity(), messages);
        adapter.refreshLogUserBean();
        // 两边的头像按发送人的id取
        Map<Integer, LoginUserBean> users = new HashMap<>();
        // Both sides are mapped, the other user and the local one, so each message can find its
        // sender's avatar.
        putUser(users, userBean);
        putUser(users, UserDao.queryUserOne());
        adapter.setUsers(users);
        adapter.setItemListner(new MineMessageReplyListAdapter.PhotoClickListener() {
            @Override
            public void onPhoto(int position, MessageContent messageContent, LoginUserBean oneUser) {
                // A sender missing from the map gives null, and the tap is ignored.
                if (oneUser != null) {
                    AppUiHelper.toMimeOrOtherHomePageActivity(getActivity(), oneUser.getId(), oneUser.getNickname(), "");
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load asks for page 0 without load-more, so the reply replaces the list.
        UniverseManager.getInstance().doGetMessageList(getActivity(), userBean.getId(), false, 0);
    }

    private void putUser(Map<Integer, LoginUserBean> users, LoginUserBean user) {
        try {
            // A null user or an id that Integer.valueOf can't take throws here; the error is
            // reported and that user is left out of the map.
            users.put(Integer.valueOf(user.getId()), user);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initListener() {
        if (userBean == null) {
            return;
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                UniverseManager.getInstance().doGetMessageList(getActivity(), userBean.getId(), true, pageIndex);
            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, so input made only of spaces is not sent.
                String content = contentEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    UniverseManager.getInstance().doPostMessage(getActivity(), userBean.getId(), content);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageListEvent event) {
        if (event == null) {
            return;
        }
        // The spinner stops before the success check, so a failed load does not leave it spinning.
        refreshLayout.finishRefresh();
        if (!event.isSuccess()) {
            return;
        }
        // A fresh load drops every loaded page and starts counting pages again.
        if (!event.isLoadmore()) {
            messages.clear();
            pageIndex = 0;
        }
        // 服务器新的在前，显示时旧的在上
        List<MessageContent> page = event.getListBeans() != null ? new ArrayList<>(event.getListBeans()) : new ArrayList<MessageContent>();
        // Reversing and then inserting at 0 keeps the oldest message on top. Loaded [m3,m4,m5]
        // plus a server page [m2,m1] becomes [m1,m2] and then [m1,m2,m3,m4,m5].
        Collections.reverse(page);
        messages.addAll(0, page);
        // An empty page does not advance the counter, so the next pull asks for the same page
        // again.
        if (page.size() > 0) {
            pageIndex++;
        }
        adapter.notifyDataSetChanged();
        // Only a fresh load jumps to the newest message, so pulling in older ones does not throw
        // the user to the bottom.
        if (!event.isLoadmore() && messages.size() > 0) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageSendEvent event) {
        if (event != null && event.isSuccess()) {
            contentEdit.setText("");
            // Sent messages are not added locally; reloading page 0 replaces the whole list and
            // brings in the new one.
            UniverseManager.getInstance().doGetMessageList(getActivity(), userBean.getId(), false, 0);
        }
    }

    @Override
    public void free() {
        // Undoes the registration from onCreate.
        EventBusHelper.unregister(this);
    }
}
