/*
 * Shows a portrait-only popup that offers the user a rewarded video after an ad failed to show.
 * onInitData reads the task id, source, coin amount, title and content text from intent extras and
 * records the show in a stored daily counter. A tap on the "look ad" area forwards those values to
 * CommonUtils.toRewardVideoActivity and closes the popup. The static isShow flag is true from
 * onInitData until closeOpration runs, so other code can tell whether the popup is up.
 */
package com.ellara.light.mainpage.activity.ad;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ellara.light.R;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.mainpage.bean.Announcement;
import com.ellara.light.publicutils.CommonUtils;
import com.ellara.light.publicutils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import dao.ReadHistoryDao;

public class ADFailureInAnimActivity extends StepNoSetBarBgActivity {
    RelativeLayout lookAdLayout;
    String toFrom, toUserId;
    int toId = 0;
    int toCoin;
    LinearLayout closedLayout;
    ImageView adTopImage;
    TextView taskNameText;
    TextView coinText;
    String  toContent = "";
    String toTitle = "";
    boolean isDouble = false;
    String toContentStr = "";
    /**
     * Static, so it is shared by every instance and by any caller that checks it; closing through
     * a tap or through onLowMemory resets it to false.
     */
    public static boolean isShow = false;

    @Override
    protected void onStepMessage(android.os.Message message) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    @Override
    protected void onSetContentView() {
        try {
            // A failure here is only logged, so the layout below is still set.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.dialog_ad_failure_zoom);
    }

    @Override
    protected void onFindViews() {
        // Any exception while finding views is swallowed with nothing logged.
        try{
            taskNameText = (TextView) generateFindViewById(R.id.tv_sing_anim_task_name);
            coinText = (TextView) generateFindViewById(R.id.tv_sing_anim_coin);
            CommonUtils.setTextViewSize(taskNameText);
            CommonUtils.setTextViewSize(coinText);
            lookAdLayout = (RelativeLayout) generateFindViewById(R.id.rl_to_look_ad);
            adTopImage = (ImageView) generateFindViewById(R.id.iv_ad_anim_top);
            closedLayout = (LinearLayout) generateFindViewById(R.id.ll_ad_anim_closed);
            ImageLoader.with(getActivity()).load(R.drawable.icon_ad_failure).into(adTopImage);
            CommonUtils.setTextViewSize((TextView) generateFindViewById(R.id.tv_to_look_ad));
        }catch (Exception e){

        }
    }

    @Override
    protected void onInitData() {
        isShow=true;
        // Missing extras become 0 or false, and missing string extras become null, replacing the
        // empty-string defaults.
        toCoin = getIntent().getIntExtra("to_coin", 0);
        toId = getIntent().getIntExtra("to_id", 0);
        toUserId = getIntent().getStringExtra("to_user_id");
        toFrom = getIntent().getStringExtra("to_from");
        toContent = getIntent().getStringExtra("to_content");
        isDouble = getIntent().getBooleanExtra("is_double", false);
        toTitle = getIntent().getStringExtra("to_title");
        toContentStr = getIntent().getStringExtra("to_content_str");
        recordShowCount();
    }

    @Override
    protected void onBindListeners() {
        lookAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields filled in onInitData, so this relies on that method having run
                // before the tap.
                CommonUtils.toRewardVideoActivity(getActivity(), toId,  toFrom, toCoin,false,false,toTitle,toContentStr);
                closeOpration();
            }
        });
        closedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    /**
     * Keeps a JSON record {day, number, gdtShowNumber}, where number counts shows on the current
     * day and gdtShowNumber counts all shows. For example, a stored record of day 12, number 3 and
     * total 7 becomes 12/4/8 if today is 12, or 13/1/8 if today is 13. With no record, it writes
     * today/1/1. Parse or database errors are only printed, and the stored record is left as it
     * was.
     */
    private void recordShowCount() {
        try {
            Announcement readHistoryBean = ReadHistoryDao.querySetting("SETTING_SHOW_AD_ERROR");
            int day = ScreenUtils.getDay();
            Map<String, Integer> param = new HashMap<>();
            if (readHistoryBean != null) {
                AdShowRecord adShowRecord = new Gson().fromJson(readHistoryBean.getContent(), AdShowRecord.class);
                param.put("day", day);//第几天
                // A different stored day restarts the daily count at 1, while the total below
                // keeps growing.
                if (adShowRecord.day != day) {
                    param.put("number", 1);
                } else {
                    param.put("number", adShowRecord.getNumber() + 1);
                }
                param.put("gdtShowNumber", adShowRecord.getGdtShowNumber() + 1);
                readHistoryBean.setContent(new Gson().toJson(param));
                ReadHistoryDao.updateBean(readHistoryBean);
            } else {
                param.put("number", 1);
                param.put("day", day);
                param.put("gdtShowNumber", 1);
                ReadHistoryDao.setSettingBean("SETTING_SHOW_AD_ERROR", new Gson().toJson(param), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void free() {
        try {
            clearGlide();
        } catch (Exception e) {
            CommonUtils.getException(e);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the popup closes itself, which also clears isShow.
        closeOpration();
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
        // Cleared after the base class has closed the screen.
        isShow = false;
    }
}
