/*
 * Shows a one-time guide dialog announcing the app upgrade, with images placed in code relative to
 * the screen width. Closing it clears the static isShow flag, releases image resources, plays an
 * exit animation, and then opens the next dialog. The first time, that next dialog is the
 * personal-statement dialog, and a setting record is saved to mark it as shown. On later closes
 * the sign-in dialog opens for a stored user. A failure to load images also closes the dialog, so
 * this follow-up dialog chain still runs.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.ScreenUtils;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.DensityUtils;

import dao.ReadHistoryDao;
import dao.UserDao;

public class MainGuidePageDialogActivity extends StepNoSetBarBgActivity {
    ImageView topImage, bottomImage, closeImage;
    TextView contentText;
   /**
    * Static, so other code can tell whether the guide is showing; initData sets it and
    * closeOpration clears it.
    */
   public static  boolean isShow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the value is already set when the base class creation
        // runs.
        setNoPostTime(false);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dialog_main_guide_dialog);
    }

    @Override
    protected void initView() {
        topImage = (ImageView) generateFindViewById(R.id.iv_top_img);
        bottomImage = (ImageView) generateFindViewById(R.id.iv_b_img);
        closeImage = (ImageView) generateFindViewById(R.id.iv_close_img);
        contentText = (TextView) generateFindViewById(R.id.tv_content);
        this.contentText.setText("APP全新升级\n宇宙社交功能重磅上线");
        CommonUtils.setTextViewSize(this.contentText);
        try {
            // The top image gets a fixed 256x34 dp size and a fixed 55 dp left margin, whatever
            // the screen width.
            int margionLeft = DensityUtils.dip2px(getActivity(), 55);
            int screenWidth = ScreenUtils.getScreenWidth(getActivity());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 256), DensityUtils.dip2px(getActivity(), 34));
            layoutParams.setMargins(margionLeft, 0, 0, 0);
            topImage.setLayoutParams(layoutParams);

            // The left margin is one fifth of the screen width, minus 57 dp, plus one tenth of the
            // width, using integer division. For example, at 1080 px wide, if 57 dp is 171 px: 216
            // - 171 + 108 = 153 px.
            margionLeft = (screenWidth / 5) - DensityUtils.dip2px(getActivity(), 57) + (screenWidth / 5) / 2;
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 282), DensityUtils.dip2px(getActivity(), 125));
            layoutParams1.setMargins(margionLeft, 0, 0, 0);
            bottomImage.setLayoutParams(layoutParams1);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {
        isShow = true;
        try {
            ImageLoader.with(this).load(R.drawable.guide_top).into(topImage);
            ImageLoader.with(this).load(R.drawable.guide_bg_b).into(bottomImage);
            ImageLoader.with(this).load(R.drawable.btn_bottom_g_ok_two).into(closeImage);
        } catch (Exception e) {
            CommonUtils.getException(e);
            // If any image fails to load, the dialog closes at once; closeOpration still triggers
            // the follow-up dialog.
            closeOpration();
        }
    }

    @Override
    protected void initListener() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
    }


    @Override
    public void free() {

    }

    @Override
    public void closeOpration() {
        isShow = false;
        // Image resources are released here instead of in free, so they are freed on every close
        // path.
        clearGlide();
        super.closeOpration();
        overridePendingTransition(0, R.anim.anim_view_show_500_out);
        // Runs after the guide has finished, so the next dialog is started once the guide is
        // closed.
        showUserDescriptionOrSignIn();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }


    /**
     * 判断是否进行个性宣言/签到弹出
     */
    private void showUserDescriptionOrSignIn() {
        boolean boolUserDescription=false;
        try {
            Announcement setBean = ReadHistoryDao.querySetting("setting_user_description");
            if (setBean == null) {
                // Saving the record first means the personal-statement dialog is shown at most
                // once; later closes take the sign-in branch.
                ReadHistoryDao.setSettingBean("setting_user_description", "", true);
                boolUserDescription=true;
            } else {
                LoginUserBean loginUserBean = UserDao.queryUserOne();
                if (loginUserBean != null) {
                    // Without a stored user, no sign-in dialog is opened.
                    CommonUtils.toMineSignToInDialogTwoActivity(getActivity(), loginUserBean);// 去签到
                }
            }
            if (boolUserDescription){
                CommonUtils.toUserDescriptionAppDialogActivity(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
