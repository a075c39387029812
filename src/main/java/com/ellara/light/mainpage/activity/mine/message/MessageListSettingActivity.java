/*
 * Shows chat settings for the user given in the intent: name, avatar, VIP badge, a pin-to-top
 * switch and a block switch, plus remark, report and clear-history actions. initData asks
 * UniverseManager for the settings, and the reply comes back as a MessageUserEvent on the
 * EventBus. That event fills messageUser and redraws the screen. Switch clicks send the opposite
 * of the stored flag, and the matching result events flip the local flag and the switch image. The
 * activity is registered with the bus from onCreate to onDestroy, and every subscriber runs on the
 * main thread.
 */
package com.ellara.light.mainpage.activity.mine.message;

import com.ellara.light.mainpage.bean.MessageUserBean;

import bus.EventBusHelper;

import event.NicknameChangeEvent;
import events.MessageClearEvent;
import events.MessageUserEvent;
import events.MessageTopEvent;
import events.MessageBlockEvent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.ToastUtils;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.universepage.manager.UniverseManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageListSettingActivity extends StepNoSetBarBgActivity {
    public static final  String TAG = "MessageListSettingActivity";
    RelativeLayout remarkLayout,historyLayout,reportLayout;
    ImageView avatarBgImage,avatarImage,vipImage;
    TextView nameText,clearText;
    ImageView topImage,blockImage;
    RelativeLayout progressLayout;
    /**
     * User read from the intent extra keyed by TAG. Its id, or "" when it is null, goes with the
     * settings, pin, block and report requests; the bean itself goes with the clear request.
     */
    LoginUserBean loginUser;
    /**
     * Settings from the last successful MessageUserEvent; null until then, which the click
     * handlers and setUserBG check for.
     */
    MessageUserBean messageUser;
    /**
     * Set true by initData and never reset in this class, so onResume repeats the request only if
     * it runs before initData.
     */
    boolean initialized = false;
    @Override
    public void free() {

    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the @Subscribe methods below receive results
        // only while the activity exists.
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_message_list_setting);
    }

    @Override
    protected void initView() {
        progressLayout = (RelativeLayout)this.generateFindViewById(R.id.rl_pb);
        remarkLayout = (RelativeLayout)this.generateFindViewById(R.id.ll_item_topic_list);
        avatarBgImage = (ImageView) this.generateFindViewById(R.id.iv_cartoon_detail_comment_photo_bg);
        avatarImage = (ImageView)this.generateFindViewById(R.id.iv_cartoon_detail_comment_photo);
        vipImage = (ImageView)this.generateFindViewById(R.id.iv_head_is_vip);
        nameText = (TextView)this.generateFindViewById(R.id.tv_name);
        historyLayout = (RelativeLayout) this.generateFindViewById(R.id.rl_to_message_history);
        topImage = (ImageView) this.generateFindViewById(R.id.iv_setting_get_message_top);
        blockImage = (ImageView)this.generateFindViewById(R.id.iv_settings_no_get);
        reportLayout = (RelativeLayout)this.generateFindViewById(R.id.rl_to_ts);
        clearText = (TextView)this.generateFindViewById(R.id.tv_clear);
    }

    @Override
    protected void initData() {
        setTitle("聊天信息");
        loginUser = (LoginUserBean) getIntent().getSerializableExtra(TAG);
        initialized = true;
        // The answer arrives as a MessageUserEvent, handled further down.
        UniverseManager.getInstance().doMessageUse(getActivity(),TAG,loginUser!=null?loginUser.getId():"");
    }

    @Override
    protected void initListener() {
        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toShowRemarksActivity(getActivity(), messageUser!=null?""+messageUser.getId():"");
            }
        });

        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is reported back through a MessageClearEvent tagged with TAG.
                UniverseManager.getInstance().doDelMessageList(MessageListSettingActivity.this,TAG,loginUser);
            }
        });

        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends the target state: is_top 1 sends 0 (unpin), any other value sends 1,
                    // and a null messageUser sends 0.
                    UniverseManager.getInstance().doMessageTop(MessageListSettingActivity.this,TAG,loginUser!=null?loginUser.getId():"",messageUser!=null&& messageUser.getIs_top() !=1?1:0);
                } catch (Exception e) {

                }
            }
        });

        blockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same rule for blocking: is_block 1 sends 0, anything else sends 1, and a
                    // null messageUser sends 0.
                    UniverseManager.getInstance().doMessageNoGet(MessageListSettingActivity.this,TAG,loginUser!=null?loginUser.getId():"",messageUser!=null&&messageUser.getIs_block() !=1?1:0);
                } catch (Exception e) {

                }
            }
        });

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toMessageTSActivity(MessageListSettingActivity.this,loginUser!=null?loginUser.getId():"");
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped once initData has run, so returning to the screen does not reload the settings.
        if(!initialized){
            UniverseManager.getInstance().doMessageUse(getActivity(),TAG,loginUser!=null?loginUser.getId():"");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * true shows switch_on, false shows switch_off.
     */
    private void setSwitchImage(ImageView mImageView,boolean isOpen){
        if(isOpen){
            mImageView.setImageResource(R.drawable.switch_on);
        }else{
            mImageView.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * Draws the name, avatar, VIP badge and both switches from messageUser, and returns at once
     * while it is null. A flag counts as on when it is nonzero, e.g. is_top 1 gives switch_on.
     */
    public void setUserBG() {
        try {
            if (messageUser == null) {
                return;
            }

            setSwitchImage(topImage,messageUser.getIs_top()!=0);
            setSwitchImage(blockImage,messageUser.getIs_block()!=0);
            nameText.setText(CommonUtils.getName(""+messageUser.getId(), messageUser.getNickname()));


            getBitmap(avatarImage, messageUser.getAvatar(), 30);

            vipImage.setVisibility(messageUser.isIs_vip() ? View.VISIBLE: View.GONE);



        } catch (Exception e) {

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageClearEvent event) {
        if (event != null) {
            // Only clear results tagged with this activity's TAG produce a toast; any other is
            // ignored.
            if (!TAG.equals(event.getNameStr())) {
                return;
            }
            if (event.isSuccess()) {
                ToastUtils.showToast(this,"清空聊天记录成功",Toast.LENGTH_SHORT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUserEvent event) {
        if (event != null) {

            // No TAG check here: any successful MessageUserEvent replaces messageUser and redraws
            // the screen.
            if (event.isSuccess()) {
                messageUser = event.getMessageUserBean();
                setUserBG();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageTopEvent event) {
        try {
            if (event != null) {
                if (event.isSuccess()) {
                    // The event type picks the toast text, and the switch state while messageUser
                    // is null. The stored flag is flipped locally, not copied from the event.
                    int topType = event.getType();
                    String msg = "";
                    if(topType==1){
                        msg = "消息置顶成功";
                    }else{
                        msg = "取消消息置顶成功";
                    }

                    if(messageUser!=null){
                        messageUser.setIs_top(messageUser.getIs_top() ==1?0:1);
                    }
                    // Falls back to the event type when messageUser has not loaded yet.
                    setSwitchImage(topImage,messageUser!=null?messageUser.getIs_top()!=0:topType==1);

                    ToastUtils.showToast(this,msg,Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageBlockEvent event) {
        try {
            if (event != null) {
                if (event.isSuccess()) {
                    // Type 1 picks the block-on toast and anything else the block-off one. The
                    // stored flag is flipped locally, e.g. is_block 0 becomes 1 and the switch
                    // shows on. With messageUser null, the switch follows the type instead.
                    int topType = event.getType();
                    String msg = "";
                    if(topType==1){
                        msg = "打开屏蔽消息成功";
                    }else{
                        msg = "关闭屏蔽消息成功";
                    }

                    if(messageUser!=null){
                        messageUser.setIs_block(messageUser.getIs_block() ==1?0:1);
                    }
                    setSwitchImage(blockImage,messageUser!=null?messageUser.getIs_block()!=0:topType==1);

                    ToastUtils.showToast(this,msg,Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NicknameChangeEvent event) {
        if (event != null) {

            if (event.isSuccess()) {
                // Redraws the name from messageUser's stored id and nickname; nothing is read from
                // the event itself.
                if(this.messageUser!=null){
                    nameText.setText(CommonUtils.getName(""+messageUser.getId(), messageUser.getNickname()));
                }
            }
        }
    }
}
