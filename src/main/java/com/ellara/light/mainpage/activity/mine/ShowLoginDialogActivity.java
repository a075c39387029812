/*
 * Shows a dialog-styled screen with one image and a close text. Its window is stretched to full
 * width and sized to its content's height. On start it reads three reward amounts from the
 * launching intent and passes the coin amount to AppUiHelper.toMineSignToInAnimActivity. Pressing
 * close calls the base class's closeOpration.
 */
package com.ellara.light.mainpage.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.AppUiHelper;

public class ShowLoginDialogActivity extends StepNoSetBarBgActivity {
    public static final String TAG = "ShowLoginDialogActivity";
    private ImageView imageView;
    private TextView closeText;
    /**
     * Intent extra keys that a launcher must use for the amounts to arrive; any key left out is
     * read as 0.
     */
    public static final String DIAMOND = "diamond";
    public static final String COIN = "coin";
    public static final String TICKET = "ticket";
    int diamond = 0;
    int coin = 0;
    int ticket = 0;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width with height fitted to content, so the screen does not fill the display
        // vertically.
        getWindow().setLayout(width, height);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_login_show);
    }

    @Override
    protected void initViews() {
        imageView = (ImageView) this.findViewById(R.id.iv_show_img);
        closeText = (TextView) this.findViewById(R.id.tv_pay_close);
    }

    @Override
    protected void initData() {
        try {
            // Each amount defaults to 0 when its extra is absent.
            diamond = this.getIntent().getIntExtra(DIAMOND, 0);
            coin = this.getIntent().getIntExtra(COIN, 0);
            ticket = this.getIntent().getIntExtra(TICKET, 0);
            GlideHelper.with(this).load(R.drawable.bg_pic).into(imageView);
            // Only the coin amount is passed on. Any exception from the reads or this call is
            // reported through AppUiHelper.getException instead of stopping the screen.
            AppUiHelper.toMineSignToInAnimActivity(getActivity(), coin);
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    @Override
    protected void initListeners() {
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });
    }

    @Override
    public void free() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
