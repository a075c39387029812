/*
 * Shows the logged-in user's profile. initData first fills the views from the locally stored user
 * (UserDao.queryUserOne). Each onResume then asks LoginPageManager for fresh profile data, and the
 * answer comes back as a MineContentEvent on the main thread, which overwrites the views and the
 * VIP line. The bus registration made in onCreate is undone in free. The isVip value from the last
 * good event is what the edit button passes on.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.publicutils.AppUiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.message.MineContentEvent;
import bus.EventBusHelper;
import dao.UserDao;

/**
 * 我的主页：先显示本地保存的用户，再用服务器返回的资料刷新；可进入编辑资料
 */
public class MineContentActivity extends StepActivity {

    ImageView headImage;
    TextView nameText, lvlText, vipText, signatureText, countText, editText;
    /**
     * Stays false until a successful MineContentEvent arrives, so pressing edit before the first
     * reply passes false.
     */
    boolean isVip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_mine_content);
    }

    @Override
    protected void initView() {
        headImage = (ImageView) generateFindViewById(R.id.iv_head);
        nameText = (TextView) generateFindViewById(R.id.tv_name);
        lvlText = (TextView) generateFindViewById(R.id.tv_lvl);
        vipText = (TextView) generateFindViewById(R.id.tv_vip);
        signatureText = (TextView) generateFindViewById(R.id.tv_signature);
        countText = (TextView) generateFindViewById(R.id.tv_count);
        editText = (TextView) generateFindViewById(R.id.tv_edit);
        AppUiHelper.setTextViewSize(nameText);
    }

    @Override
    protected void initData() {
        // A null local user leaves the views empty until the server reply arrives.
        showUser(UserDao.queryUserOne());
    }

    @Override
    protected void initListener() {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiHelper.toSettingMineContentActivity(getActivity(), isVip);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 编辑资料回来时也重新取一次
        LoginPageManager.getInstance().doGetMineContent(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineContentEvent event) {
        // A failed or empty reply leaves whatever was already shown, such as the local copy.
        if (event != null && event.isSuccess() && event.getLoginUserBean() != null) {
            isVip = event.isIs_VIP();
            // With an expiry value X this shows "会员 X 到期"; a non-VIP reply clears the line.
            vipText.setText(isVip ? "会员 " + event.getVip_expired_at() + " 到期" : "");
            showUser(event.getLoginUserBean());
        }
    }

    /**
     * Both the local user and the server's user go through this method, so the two sources are
     * shown the same way.
     */
    private void showUser(LoginUserBean user) {
        if (user == null) {
            return;
        }
        // With no avatar, loading is skipped and any image already shown stays in place.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            getBitmap(headImage, user.getAvatar(), true);
        }
        nameText.setText(user.getNickname());
        // For example, a level of 3 shows as "Lv.3".
        lvlText.setText("Lv." + user.getLvl());
        signatureText.setText(user.getSignature());
        // The counts line is written only when both counts are present; otherwise the earlier text
        // stays.
        if (user.getFocus_cnt() != null && user.getFans_cnt() != null) {
            countText.setText("关注 " + user.getFocus_cnt() + "    粉丝 " + user.getFans_cnt());
        }
    }

    @Override
    public void free() {
        // Undoes the registration from onCreate and clears the images loaded through getBitmap.
        EventBusHelper.unregister(this);
        clearGlide();
    }
}
