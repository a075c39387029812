/*
 * Shows a three-column grid of complaint reasons for the user id passed in the intent, and lets
 * exactly one reason be picked before posting it. initData binds the adapter to messageList and
 * sends the list request through UniverseManager. The reasons and the user header are then filled
 * in from a MessageTsListEvent delivered on the main thread, and the first reason is pre-selected.
 * Tapping a reason moves the selection by id. The post button sends the selected id, and a
 * successful PostMessageTsEvent shows a message and calls closeOpration. EventBus registration in
 * onCreate is paired with unregistering in free().
 */
package com.ellara.light.mainpage.activity.mine.message;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.adapter.MessageTsListAdapter;
import com.ellara.light.mainpage.bean.MessageTsBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicviews.AlwaysMarqueeTextView;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.MessageTsListEvent;
import events.PostMessageTsEvent;

/**
 * 投诉
 */
public class MessageTSActivity extends StepActivity {

    /**
     * Passed with every UniverseManager request from this screen, alongside the activity and the
     * user id.
     */
    public static  final String TAG = "MessageTSActivity";
    /**
     * Intent extra key read in initData; the resulting id goes into both the list request and the
     * post request.
     */
    public static  final String UID = "uid";

    //recyclerview
    RecyclerView recyclerView ;

    /**
     * Holds the same list instance as messageList, so selection changes made on the beans show up
     * on the next redraw.
     */
    MessageTsListAdapter adapter ;

    TextView nameView;
    TextView nameTwoView;
    TextView postView;
    ImageView vipIconView;
    ImageView avatarView;
    AlwaysMarqueeTextView titleView;

    String userId;
    /**
     * Backing list shared with the adapter. Each list event appends to it and nothing clears it.
     */
    private  List<MessageTsBean> messageList = new ArrayList<>();

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration neither onEventMainThread subscriber receives events, so the
        // grid would stay empty.
        EventBusHelper.register(this);

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_mine_message_ts_list);
    }

    @Override
    protected void initView() {
        nameView = (TextView)  generateFindViewById(R.id.tv_name);
        nameTwoView = (TextView)  generateFindViewById(R.id.tv_name_two);
        postView = (TextView)  generateFindViewById(R.id.tv_post);

        vipIconView = (ImageView)  generateFindViewById(R.id.iv_head_is_vip);
        avatarView = (ImageView)  generateFindViewById(R.id.iv_cartoon_detail_comment_photo);
        recyclerView = (RecyclerView)  generateFindViewById(R.id.rv_list);

        titleView = (AlwaysMarqueeTextView)  generateFindViewById(R.id.title);
        CommonUtils.setTextViewSize(titleView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Three columns per row; the adapter separately computes a column width of the screen
        // width minus 50dp, divided by three.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
    }

    @Override
    protected void initData() {
        titleView.setText("投诉");
        // Null when the extra is absent; it is passed on to both requests unchanged.
        userId  = getIntent().getStringExtra(UID);
        adapter = new MessageTsListAdapter(getActivity(),messageList);
        adapter.setItemListner(itemClickListener);
        recyclerView.setAdapter(adapter);
        // The grid stays empty until the matching MessageTsListEvent arrives.
        UniverseManager.getInstance().doMessageTsStatusList(getActivity(), TAG, userId);
    }

    /**
     * Single selection by id: every bean whose id matches the tapped one is flagged, and every
     * other bean is cleared, skipping null entries. Example: ids [3, 5, 8] and a tap on 5 leave
     * only the second bean chosen; two beans sharing an id would both be flagged.
     */
    private void chooseItem(MessageTsBean itemData) {
        if(messageList != null && messageList.size() > 0){
            for(int i = 0; i < messageList.size(); i++){
                if(messageList.get(i) != null){
                    if(messageList.get(i).getId() == itemData.getId()){
                        messageList.get(i).setChoose(true);
                    }else{
                        messageList.get(i).setChoose(false);
                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yields "" when no reason is chosen, and the post request is still sent with that
                // empty id.
                String id =getSelectedId();
                UniverseManager.getInstance().doPostMessageTsStatusList(getActivity(),TAG,userId,id);
            }
        });
    }

    /**
     * Returns the id of the first chosen bean as a string, for example 5 becomes "5". It returns
     * "" for an empty list or when nothing is chosen.
     */
    private String getSelectedId() {
        String id = "";
        if(messageList != null && messageList.size() > 0){
            for(int i = 0; i < messageList.size(); i++){
                if(messageList.get(i) != null){
                    if(messageList.get(i).isChoose()){
                        return messageList.get(i).getId() + "";
                    }
                }
            }
        }
        return id;
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }


    /**
     * Invoked by the adapter with the tapped bean. A null bean is ignored, and any exception while
     * updating the selection is swallowed.
     */
    MessageTsListAdapter.OnItemClickListener itemClickListener = new MessageTsListAdapter.OnItemClickListener() {
        @Override
        public void onClick(int position, MessageTsBean itemData) {
            if(itemData == null){
                return;
            }
            try{
                chooseItem(itemData);
                adapter.setDate(messageList);
                // A full refresh is needed because both the old and the new selected cell change
                // background.
                adapter.notifyDataSetChanged();
            }catch (Exception e){
            }
        }
    };



    /**
     * 投诉原因列表返回
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageTsListEvent event) {
        if(event != null){
            // Appends rather than replaces, so a repeated event would duplicate the reasons in the
            // grid.
            messageList.addAll(event.getList());
            // Pre-selects index 0 so that posting without a tap still sends a reason id.
            chooseFirstItem();
            adapter.setDate(messageList);
            adapter.notifyDataSetChanged();
            // The header is bound from the user carried by the same event.
            bindUserInfo(event.getLoginUserBean());
        }
    }

    /**
     * 提交投诉结果
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostMessageTsEvent event) {
        // Only a successful result closes the screen; a failed or null event leaves it open with
        // no message from this handler.
        if(event != null && event.isSuccess()){
            closeOpration();
            showMsg("投诉成功");
        }
    }


    /**
     * 选择第一个样式
     */
    private void chooseFirstItem() {
        // Only sets the flag on element 0 and clears nothing; a null first element throws, and the
        // exception is swallowed.
        try{
            if(messageList != null && messageList.size() > 0){
                messageList.get(0).setChoose(true);
            }
        }catch (Exception e){
        }
    }

    /**
     * Avatar edge length from CommonUtils.getSmallSize, recomputed on every bind; 0 means the
     * layout size is left as is.
     */
    int  imageSize = 0 ;
    private void bindUserInfo(final LoginUserBean user) {
        try{
            imageSize =  CommonUtils.getSmallSize(getActivity(),44,true);
            if(imageSize != 0){
                // The cast requires the avatar's parent to be a RelativeLayout; otherwise the
                // exception ends the whole binding silently.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)avatarView.getLayoutParams();
                if (layoutParams != null){
                    layoutParams.height = imageSize;
                    layoutParams.width = imageSize;
                    avatarView.setLayoutParams(layoutParams);
                }
            }

            if(user !=null) {
                // Both name views receive the same text built from id and nickname.
                nameView.setText(CommonUtils.getName(user.getId(),user.getNickname()));
                nameTwoView.setText(CommonUtils.getName(user.getId(),user.getNickname()));
                // The tag holds the last loaded URL, so rebinding the same avatar does not reload
                // it. A null avatar is not loaded, and the rest of the binding still runs.
                if(user.getAvatar() != null && !user.getAvatar().equals(avatarView.getTag(R.id.show_img))) {
                    getBitmap(avatarView, user.getAvatar(),30, 0,0);
                    avatarView.setTag(R.id.show_img, user.getAvatar());
                }
                // The VIP badge is hidden only when is_vip is exactly "false"; null or any other
                // value shows it.
                vipIconView.setVisibility("false".equals(user.getIs_vip()) ? View.GONE : View.VISIBLE);
                // Tapping the avatar opens a home page through CommonUtils with the user's id as a
                // string and the same display name.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.toMimeOrOtherHomePageActivity(getActivity(),user.getId()+"",CommonUtils.getName(user.getId(),user.getNickname()),"");
                    }
                });
            }
        }catch (Exception e){
        }
    }


}
