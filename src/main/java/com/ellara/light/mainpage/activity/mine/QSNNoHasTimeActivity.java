/*
 * Blocks the app with a full-screen image when the usage time is used up, offering only a link to
 * the password screen. initData marks the screen as shown and finishes it at once for guest users.
 * Otherwise the screen waits for a PasswordCheckEvent; a successful check with the password flag
 * set closes it, clears isShow and finishes the activities held in its list. Back is consumed: the
 * first press shows a hint toast, and a second quick press ends the process after setting the
 * static closed flag.
 */
package com.ellara.light.mainpage.activity.mine;

import app.input.TimeUtils;

import bus.EventBusHelper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.CommonUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dao.UserDao;

import events.PasswordCheckEvent;

public class QSNNoHasTimeActivity extends StepActivity {
    /**
     * Holds only this activity, added in initData; exit finishes it and empties the list.
     */
    private List<Activity> activities = new LinkedList<>();
    TextView passwordText ;
    ImageView qsnImage;
    TextView qsnNameText;
    /**
     * Static flag shared with other code: true while this screen is up, cleared on close or when a
     * guest is turned away.
     */
    public static boolean isShow;
    /**
     * Time of the last back press that showed the hint, in the units of
     * TimeUtils.getNowSecondNumber; it starts at 0.
     */
    private long lastBackTime = 0;
    public static boolean closed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_qsn_no_time);
    }

    @Override
    protected void findViews() {
        try{
            passwordText=(TextView) generateFindViewById(R.id.tv_to_password);
            qsnImage = (ImageView) generateFindViewById(R.id.iv_qsn);
            qsnNameText = (TextView) generateFindViewById(R.id.tv_qsn_name);
            CommonUtils.setTextViewSize(qsnNameText);
            ImageLoader.with(getActivity()).load(R.drawable.pic_qsn_no_time).into(qsnImage);
        }catch (Exception e){

        }

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void initData() {
        try{
            activities.add(this);
            isShow = true;
            LoginUserBean userBean = UserDao.queryUserOne();
            if(userBean!=null){
                // Guests are not subject to the time limit
                if("1".equals(userBean.getIs_guest())){
                    // This path skips closeOpration, so free is called here to drop the bus
                    // subscription before finishing.
                    free();
                    isShow=false;
                    finish();
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void setListeners() {

        passwordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Passes true, the same value QSNOpenOrClosedActivity passes when the mode is on.
             CommonUtils.toQSNPasswordActivity(getActivity(),true);
            }
        });
    }


    @Override
    public void free() {
        EventBusHelper.unregister(this);
    }

    @Override
    public void closeOpration() {
        // The base close runs first; then the flag is cleared and exit finishes this activity
        // through the list.
        super.closeOpration();
        isShow = false;
        exit();
    }

    public void exit() {
        try {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordCheckEvent event) {
        if(event!=null&&event.isSuccess()){
            if(event.isPasswork()){
                closeOpration();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Press back twice within two seconds to quit the app
            long mNowTime = TimeUtils.getNowSecondNumber();
            // Example: the hint is shown at second 100. A press at 102 gives a gap of 2, which is
            // not above 2, so the app exits. A press at 103 shows the hint again and resets the
            // stored time.
            if ((mNowTime - lastBackTime) > 2) {
                CommonUtils.showToastMessage(getActivity(),getActivity().getString(R.string.index_hint));
                lastBackTime = mNowTime;
            } else {
                closed=true;
                // Ends the whole process, not just this screen, so no later screen gets to run.
                System.exit(0);
            }
            // Returning true keeps the base class from handling back, so back alone never
            // dismisses this screen.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
