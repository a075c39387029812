/*
 * Shows a dialog-styled VIP reminder that fills the screen width and wraps its content in height.
 * It has a title chosen from an integer count passed in the intent, a fixed background image, a
 * pay button and a close button. The count is read once in initData. Both buttons, a failed image
 * load and a low-memory callback all end the screen through closeOpration.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.base.ImageLoader;
import com.ellara.light.publicutils.NumberUtils;
import com.ellara.light.publicutils.CommonUtils;

public class SurplusVipDialogActivity extends StepNoSetBarBgActivity {
    ImageView surplusImage,closeImage;
    TextView payButton,payContentText,payTitleText;
    /**
     * Count read from the NUMBER extra; it is 0 both when the extra is absent and when 0 is
     * passed.
     */
    int currentNumber = 0;
    public static final String  NUMBER="number";
    @Override
    public void free() {
        clearGlide();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width fills the screen and height wraps the dialog content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setAddBg(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_surplus_vip);
    }

    @Override
    protected void initView() {
        surplusImage = (ImageView)this.generateFindViewById(R.id.iv_surplus);
        closeImage = (ImageView)this.generateFindViewById(R.id.iv_close);
        payButton = (TextView)this.generateFindViewById(R.id.tv_pay);
        payContentText = (TextView)this.generateFindViewById(R.id.tv_pay_content);
        payTitleText = (TextView)this.generateFindViewById(R.id.tv_pay_title);
        CommonUtils.setTextViewSize(payButton);
        CommonUtils.setTextViewSize(payContentText);
        CommonUtils.setTextViewSize(payTitleText);


    }

    @Override
    protected void initData() {
        currentNumber = getIntent().getIntExtra(NUMBER,0);
        // 0 shows the fixed expires-today title; any value up to 3, negatives included (e.g. -1),
        // goes through NumberUtils.fromHtmlTwo; 4 or more leaves the title as the layout defines
        // it.
        if(currentNumber==0){
            payTitleText.setText("VIP今日即将过期");
        }else if(currentNumber<=3){
            payTitleText.setText(NumberUtils.fromHtmlTwo(""+currentNumber));
        }
        try {

            ImageLoader
                    .with(this)
                    .load(R.drawable.icon_surplus_vip_bg_dialog)
                    .into(surplusImage);
        } catch (Exception e) {
            // If the image load throws, the error goes to CommonUtils.getException and the dialog
            // is closed rather than shown without its background.
            CommonUtils.getException(e);
            closeOpration();
        }


    }

    @Override
    protected void initListener() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay page is opened with an empty second argument before this dialog is
                // closed.
                CommonUtils.toToPayMonthListActivity(getActivity(),"");
                closeOpration();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });

    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }
}
