/*
 * Shows a full-width panel that announces a coin reward and plays a coin animation once, then
 * closes itself. The base class's hooks split the work: setupContent inflates the layout,
 * findViews binds the label and image, initData reads the coin count from the COIN extra, and
 * bindListeners starts the one-shot animation, whose completion callback closes the screen.
 * initData relies on findViews having already set coinText.
 */
package com.ellara.light.mainpage.activity.ad;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.publicutils.AppUiHelper;

public class ADInAnimActivity extends StepNoSetBarBgActivity {


    public static final String COIN = "to_coin";
    TextView coinText;
    int coin = 0;

    ImageView gifImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window spans the full width but is only as tall as its content, so the panel does
        // not fill the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected void setupContent() {
        setContentView(R.layout.dialog_ad_zoom);
    }

    @Override
    protected void findViews() {
        coinText = (TextView) generateFindViewById(R.id.tv_sing_anim_coin);
        gifImage = (ImageView) generateFindViewById(R.id.iv_pay_month_gif);

    }


    @Override
    protected void initData() {
        try {

            // Defaults to 0 when the extra is absent. With 0 or a negative count the text is still
            // set, but only a positive count reaches the branch that makes the label visible.
            coin = getIntent().getIntExtra(COIN, 0);
            // For example, a coin count of 20 gives the label "金币+20".
            coinText.setText("金币+" + coin + "");
            AppUiHelper.setTextViewSize(coinText);
            if (coin > 0) {
                coinText.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            // A failure while reading the extra or updating the label is passed to AppUiHelper
            // instead of ending the screen.
            AppUiHelper.getException(ex);
        }

    }


    @Override
    protected void bindListeners() {
        // Play the coin gif once and close when it finishes
        OneTimeGifLoader.loadOneTimeGif(getActivity(), R.drawable.bg_ad_get_coinss,
                gifImage, 1, new OneTimeGifLoader.PlayCompleteListener() {
                    @Override
                    public void gifPlayComplete() {
                        closeOpration();
                    }
                });
    }

    @Override
    protected void handleMessage(Message msg) {
    }


    @Override
    public void free() {
        try {
            clearGlide();
        } catch (Exception ex) {
            AppUiHelper.getException(ex);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the panel closes instead of continuing the animation.
        closeOpration();
    }

    @Override
    public void closeOpration() {
        super.closeOpration();
    }
}
