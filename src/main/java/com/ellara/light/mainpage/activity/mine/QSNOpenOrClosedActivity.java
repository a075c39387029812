/*
 * Shows whether the QSN mode is on, based on the is_open intent extra. Both cases show the same
 * explanatory text, and the button's label offers the opposite action. Tapping the button opens
 * the password screen through CommonUtils.toQSNPasswordActivity, passing the current state. A
 * later successful PasswordCheckEvent with the password flag set closes this screen. The activity
 * registers with the event bus in onCreate and unregisters in free.
 */
package com.ellara.light.mainpage.activity.mine;

import bus.EventBusHelper;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepActivity;
import com.ellara.light.publicutils.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.PasswordCheckEvent;

public class QSNOpenOrClosedActivity extends StepActivity {
    /**
     * Intent extra key read in initData; a missing extra counts as off.
     */
    public static String ISOPEN = "is_open";
    TextView titleText,statusText,contentText,buttonText;

    /**
     * Set once from the intent and passed unchanged to the password screen on every tap.
     */
    boolean isOpen=false;
    String contentString = "开启青少年模式后，将自动为您开启时间锁，单日使用时间不超过60分钟，晚上" +
            "22：00点至早上6：00点无法使用示例应用" +
            "\n\n开启青少年模式，需先设置独立密码，如忘记密码可通过申诉重置密码"+
            "\n\n青少年模式为示例应用促进青少年成长所推出的模式，我们将在产品功能及内容方面进行优化";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_qsn_open_or_closed);
    }

    @Override
    protected void findViews() {
        titleText = (TextView) generateFindViewById(R.id.tv_qsn_title);
        statusText = (TextView) generateFindViewById(R.id.tv_qsn_status);
        contentText = (TextView) generateFindViewById(R.id.tv_qsn_content);
        buttonText = (TextView) generateFindViewById(R.id.tv_btn);
        CommonUtils.setTextViewSize(titleText);
        CommonUtils.setTextViewSize(buttonText);
    }
    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void initData() {
        isOpen = getIntent().getBooleanExtra(ISOPEN,false);
        // Only the button label, the status text and the status background differ between the two
        // states; the content text is the same.
        if(isOpen){
            buttonText.setText("关闭青少年模式");
            contentText.setText(contentString);
            statusText.setText("已开启");
            statusText.setBackgroundResource(R.drawable.shape_e89b00_4_bg);
        }else{
            buttonText.setText("开启青少年模式");
            contentText.setText(contentString);
            statusText.setText("未开启");
            statusText.setBackgroundResource(R.drawable.shape_999999_4_bg);
        }

    }

    @Override
    protected void setListeners() {
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              CommonUtils.toQSNPasswordActivity(getActivity(),isOpen);
            }
        });
    }

    @Override
    public void free() {
        // Drops the subscription taken in onCreate, so no PasswordCheckEvent reaches this screen
        // after it is freed.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PasswordCheckEvent event) {
        if(event!=null&&event.isSuccess()){
            // Only a successful check with the password flag set closes the screen; any other
            // event leaves it open.
            if(event.isPasswork()){
                closeOpration();
            }
        }
    }
}
