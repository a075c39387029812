/*
 * Shows another user's profile card: remark name, nickname, id, age, gender, VIP marks and up to
 * three images. It links to setting a remark, to the user's home page and to messaging. initData
 * sends the id from the intent to UniverseManager.doGetSocialUser. The answer arrives as a
 * SocialUserEvent, which stores the user in userBean and fills the views, and a
 * NicknameChangeEvent redraws from that stored bean. All three click handlers do nothing until
 * userBean is set, and EventBus registration spans onCreate to free.
 */
package com.ellara.light.universepage.activity;

import bus.EventBusHelper;

import event.NicknameChangeEvent;
import event.SocialUserEvent;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.base.StepActivity;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;
import com.ellara.light.universepage.manager.UniverseManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;

public class ShowRemarksActivity extends StepActivity {
    /**
     * Intent extra key for the user id that initData passes to doGetSocialUser.
     */
    public static String ID = "id";
    LinearLayout postMessageLayout;
    RelativeLayout headLayout;
    ImageView headImage;
    ImageView headBackground;
    ImageView vipIcon;
    RelativeLayout nameLayout;
    TextView postMessage;
    TextView remarkName;
    TextView nickname;
    TextView userIdText;
    TextView age;
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    RelativeLayout universeLayout;
    ImageView genderIcon;
    TextView lineTwo;
    TextView lineThree;
    String userId;
    /**
     * Null until the first successful SocialUserEvent; every click handler and updateUserInfo
     * check it before use.
     */
    LoginUserBean userBean;
    public  static  final String TAG =  "SetRemarksActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_show_remarks);
    }

    @Override
    protected void initViews() {
        postMessageLayout = (LinearLayout) generateFindViewById(R.id.rl_post_message);
        lineTwo = (TextView) generateFindViewById(R.id.tv_line_two);
        lineThree = (TextView) generateFindViewById(R.id.tv_line_three);
        genderIcon = (ImageView) generateFindViewById(R.id.iv_gender);
        universeLayout = (RelativeLayout) generateFindViewById(R.id.rl_universe);
        imageOne = (ImageView) generateFindViewById(R.id.iv_one);
        imageTwo = (ImageView) generateFindViewById(R.id.iv_two);
        imageThree = (ImageView) generateFindViewById(R.id.iv_three);
        age = (TextView) generateFindViewById(R.id.tv_age);
        userIdText = (TextView) generateFindViewById(R.id.tv_id);
        nickname = (TextView) generateFindViewById(R.id.tv_name);
        remarkName = (TextView) generateFindViewById(R.id.tv_remark_name);
        vipIcon = (ImageView) generateFindViewById(R.id.iv_head_is_vip);
        headBackground = (ImageView) generateFindViewById(R.id.iv_head_bg);
        headImage = (ImageView) generateFindViewById(R.id.iv_head);
        headLayout = (RelativeLayout) generateFindViewById(R.id.rl_iv_head);
        nameLayout = (RelativeLayout) generateFindViewById(R.id.rl_name);
        postMessage = (TextView) generateFindViewById(R.id.tv_post_message);
        CommonUtils.setTextViewSize(postMessage);
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra(ID);
        UniverseManager.getInstance().doGetSocialUser(getActivity(), userId);
    }

    @Override
    protected void setListeners() {
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean != null) {
                    CommonUtils.toSetRemarksActivity(getActivity(), userBean.getId(), userBean.getNickname());
                }
            }
        });
        //个人主页
        universeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean != null) {
                    CommonUtils.toMimeOrOtherHomePageActivity(getActivity(), userBean != null ? userBean.getId() + "" : "", "", "");
                }
            }
        });
        postMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean != null) {
                    CommonUtils.toMessageReplyActvity(getActivity(), userBean);
                }
            }
        });
    }

    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NicknameChangeEvent e) {
        if (e != null) {
            // Redraws from the stored userBean without a new request; the displayed name is
            // fetched again from CommonUtils.getName on each call.
            updateUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialUserEvent event) {
        if (event != null) {
            if (event.isSuccess()) {
                // The touser part of the response becomes the screen's user. Failed or null events
                // change nothing on screen.
                userBean = event.getMessageUserBean().getTouser();
                updateUserInfo();
                List<String> imgUrls = event.getMessageUserBean().getImages();
                showImages(imgUrls);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {

    }


    /**
     * Maps list positions 0, 1 and 2 onto imageOne, imageTwo and imageThree. Entries past the
     * third are ignored, and an empty URL leaves its slot untouched. Each view keeps its last URL
     * under its own tag id, so a repeated event with the same list loads nothing again. Example:
     * ["a", "", "c", "d"] loads a into imageOne, skips imageTwo, loads c into imageThree and drops
     * d.
     */
    private void showImages(List<String> imgUrls) {
        if (imgUrls != null && imgUrls.size() > 0) {
            for (int i = 0; i < imgUrls.size(); i++) {
                String url = imgUrls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    if (i == 0) {
                        if (!imgUrls.get(i).equals(imageOne.getTag(R.id.show_img))) {
                            CommonUtils.getUniversBitmap(getActivity(), imageOne, imgUrls.get(i), 2, true);
                            imageOne.setTag(R.id.show_img, imgUrls.get(i));
                        }
                    } else if (i == 1) {
                        if (!imgUrls.get(i).equals(imageTwo.getTag(R.id.show_img_two))) {
                            CommonUtils.getUniversBitmap(getActivity(), imageTwo, imgUrls.get(i), 2, true);
                            imageTwo.setTag(R.id.show_img_two, imgUrls.get(i));
                        }
                    } else if (i == 2) {
                        if (!imgUrls.get(i).equals(imageThree.getTag(R.id.show_img_three))) {
                            CommonUtils.getUniversBitmap(getActivity(), imageThree, imgUrls.get(i), 2, true);
                            imageThree.setTag(R.id.show_img_three, imgUrls.get(i));
                        }
                    }
                }
            }
        }
    }


    private void updateUserInfo() {
        try {
            if (userBean != null) {
                // Any value other than the exact string "false", including null or "0", counts as
                // VIP here. The flag drives both the VIP icon and the name color.
                boolean is_vip = !"false".equals(userBean.getIs_vip());
                //取得头像
                if (userBean.getAvatar() != null && !userBean.getAvatar().equals(headImage.getTag(R.id.show_img_two))) {
                    getBitmap(headImage, userBean.getAvatar(), 60, 0, 0);
                    headImage.setTag(R.id.show_img_two, userBean.getAvatar());
                }
                vipIcon.setVisibility(is_vip ? View.VISIBLE : View.GONE);
                updateHeadBackground(userBean.getVip_widgeturl());
                //显示名称
                String remarks = CommonUtils.getName(userBean.getId(), userBean.getNickname());
                remarkName.setText(remarks);
                // VIP names use color bg_e89b00; others use bg_333333.
                remarkName.setTextColor(getActivity().getResources().getColor(is_vip ? R.color.bg_e89b00 : R.color.bg_333333));
                // The nickname line appears only when the name from getName differs from the raw
                // nickname.
                if (TextUtils.equals(userBean.getNickname(), remarks)) {
                    nickname.setVisibility(View.GONE);
                } else {
                    nickname.setVisibility(View.VISIBLE);
                    nickname.setText("昵称：" + userBean.getNickname());
                }
                userIdText.setText("用户ID：" + userBean.getId());
                age.setText("年龄：" + userBean.getAge());
                // The age text is always set but is shown only for ages above zero.
                age.setVisibility(userBean.getAge() > 0 ? View.VISIBLE : View.GONE);
                // 0 hides the icon, while 1 and 2 load the boy or girl drawable. Any other value
                // leaves the icon exactly as it was.
                if (userBean.getGender() == 0) {
                    genderIcon.setVisibility(View.GONE);
                } else if (userBean.getGender() == 1) {
                    genderIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(getActivity()).load(R.drawable.ico_boy).into(genderIcon);
                } else if (userBean.getGender() == 2) {
                    genderIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(getActivity()).load(R.drawable.ico_girl).into(genderIcon);
                }
                // On the viewer's own profile, the remark row and both divider lines are hidden;
                // no branch shows them again. A null result from queryUserOne throws here and is
                // caught below, after the earlier fields are already filled.
                if (UserDao.queryUserOne().getId().equals(userBean.getId())) {
                    nameLayout.setVisibility(View.GONE);
                    lineTwo.setVisibility(View.GONE);
                    lineThree.setVisibility(View.GONE);
                }

            }

        } catch (Exception e) {
            CommonUtils.getException(e);
        }

    }

    /**
     * With a background URL, the head container becomes a 50dp square centered in its parent with
     * no left margin, and the background image is loaded. Without one, it becomes a 69dp square
     * with a 7.5dp left margin, centered only vertically, and the background image is cleared. Any
     * exception here is dropped without logging.
     */
    private void updateHeadBackground(String headBackgroundUrl) {
        try {
            if (!TextUtils.isEmpty(headBackgroundUrl)) {
                if (headLayout != null) {
                    int widthOuter = DensityUtils.dip2px(getActivity(), 50);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                    if (params != null) {
                        params.height = widthOuter;
                        params.width = widthOuter;
                        params.leftMargin = 0;
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        headLayout.setLayoutParams(params);

                    }
                }
                getBitmap(headBackground, headBackgroundUrl, false);
            } else {

                if (headLayout != null) {
                    int widthOuter = DensityUtils.dip2px(getActivity(), 69);
                    int widthMargin = DensityUtils.dip2px(getActivity(), 7.5f);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
                    if (params != null) {
                        params.height = widthOuter;
                        params.width = widthOuter;
                        params.leftMargin = widthMargin;
                        // The params object is reused across calls, so passing 0 removes the
                        // CENTER_IN_PARENT rule that the other branch may have added; otherwise
                        // both centering rules would apply.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                        params.addRule(RelativeLayout.CENTER_VERTICAL);
                        headLayout.setLayoutParams(params);

                    }
                }
                if (headBackground != null) {
                    // Resource id 0 clears the image so no previous background stays visible.
                    headBackground.setImageResource(0);
                }
            }
        } catch (Exception e) {
        }
    }

}
