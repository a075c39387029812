/*
 * Shows the invite-friends page: decorative images, an invite button that shares a link carrying
 * the user's id, and a list of bonus records fetched from the server. initData asks for records
 * only when a user is stored locally. The reply arrives as an UpdateBaseListResult on the event
 * bus, and isShowOrHide then switches between the list and a no-history text. The activity
 * registers with the bus in onCreate; free unregisters it and clears Glide.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import share.ShareUtils;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dao.UserDao;
import app.result.UpdateBaseListResult;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.ShareFriendAdapter;
import com.ellara.light.mainpage.bean.BonusRecord;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.mainpage.view.ListScrollView;
import com.ellara.light.mainpage.view.OneSecondClickListener;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.UserUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareToFriendContentActivity extends StepActivity {

    ListView contentList;
    ImageView friendBanImage, allBgImage,  hongbaoImage, inviteButton;
    TextView showHisTitle;
    ShareFriendAdapter adapter;
    TextView noHistoryText;
    ListScrollView scrollView;
    /**
     * Holds the records from every successful reply. It is appended to and handed to the adapter,
     * and nothing here clears it.
     */
    public List<BonusRecord> list = new LinkedList<>();

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        setBottomActivity(true);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_share_to_friend);
    }

    @Override
    protected void initViews() {
        noHistoryText = generateFindViewById(R.id.tv_show_no_his);
        scrollView = generateFindViewById(R.id.sl_share_sl);
        contentList = generateFindViewById(R.id.lv_content);
        allBgImage = generateFindViewById(R.id.iv_share_to_friend_one);
        friendBanImage = generateFindViewById(R.id.iv_share_to_friend_two);
        hongbaoImage = generateFindViewById(R.id.iv_share_to_friend_three);
        showHisTitle = generateFindViewById(R.id.tv_share_show_his_title);
        inviteButton = generateFindViewById(R.id.iv_share__to_friend_btn);
        AppUiHelper.setTextViewSize(showHisTitle);

        this.contentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentList.setVerticalScrollBarEnabled(false);
        contentList.setFastScrollEnabled(false);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);

    }

    @Override
    protected void initData() {
        // A failed image load is passed to AppUiHelper.getException, so the adapter setup below
        // still runs.
        try {
            GlideHelper.with(this).load(R.drawable.bg_share_all_bg).into(allBgImage);
            GlideHelper.with(this).load(R.drawable.bg_share_friend_banniang).into(friendBanImage);
            GlideHelper.with(this).load(R.drawable.bg_share_friend_hongbao_txt).into(hongbaoImage);
            GlideHelper.with(this).load(R.drawable.btn_share_yaoqing).into(inviteButton);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        adapter = new ShareFriendAdapter(getActivity());
        contentList.setAdapter(adapter);
        LoginUserBean loginUserBean = UserDao.queryUserOne();
        // With no stored user no request is made, and the no-history text is shown straight away.
        if (loginUserBean != null) {
            // The result does not return here; it arrives through the event bus handler
            // onEventMainThread.
            MainPageManager.getInstance().doGetShareToFriend(ShareToFriendContentActivity.this.getActivity(), "StepActivity");
        }else{
            isShowOrHide(false);
        }
    }
    /**
     * 添加事件
     */
    @Override
    protected void initListeners() {

        inviteButton.setOnClickListener(new OneSecondClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Sharing happens only when onUserOnline gets a non-null user. The shared link's
                // query puts that user's id in sender_uid. The offline branch does nothing.
                UserUtils.checkIfUserOnLine(ShareToFriendContentActivity.this.getActivity(), new UserUtils.OnlineCallback() {
                    @Override
                    public String onUserOnline(LoginUserBean bean) {
                        if(bean!=null){
                            ShareUtils.share(ShareToFriendContentActivity.this.getActivity(),"Hi，你的好友给你送福利啦!", "", "https://m.comics-app.example/invite/wechat?sender_uid=" + bean.getId(), "晴空阅读超多漫画随心看，注册即送超多福利哦!");
                        }
                        return null;
                    }
                    @Override
                    public void onUserOffline() {

                    }
                });

            }
        });
        contentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each touch in the list, the parent is asked not to intercept the gesture, so
                // the list scrolls instead of the enclosing view. Returning false leaves the event
                // to the list's normal handling.
                contentList.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void free() {
        clearGlide();
        EventBusHelper.unregister(this);
    }
    /**
     * 推荐好友接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateBaseListResult eventBus) {
        if (eventBus != null) {
            try {
                if (eventBus.isSuccess()) {
                    // New records are added after any already held. For example, two successful
                    // replies of 3 records each leave 6 entries. If getMainUpdateBaseBeans returns
                    // null, addAll throws and the catch below reports it, leaving visibility
                    // unchanged.
                    list.addAll(eventBus.getMainUpdateBaseBeans());
                    if (list == null || list.size() == 0) {
                        isShowOrHide(false);
                    } else {
                        // The adapter gets this same list object, so later appends here are also
                        // part of the adapter's data.
                        adapter.setDaList(list);
                        adapter.notifyDataSetChanged();
                        isShowOrHide(true);
                    }
                } else {
                    // A failed reply shows the no-history text even if earlier records were
                    // listed.
                    isShowOrHide(false);
                }
            } catch (Exception e) {
                AppUiHelper.getException(e);
            }


        }
    }
    public void isShowOrHide(boolean show) {
        // Does nothing until initViews has bound both views.
        if (noHistoryText == null || contentList == null) {
            return;
        }
        contentList.setVisibility(show ? View.VISIBLE : View.GONE);
        noHistoryText.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAction(View view) {
        // Replaces the base handler entirely; super.onAction is not called here, unlike in the
        // nickname screen.
        AppUiHelper.toShareGZActivity(getActivity());
    }
}
