/*
 * Adds aliases that route loading-dialog calls to showLoading and dismissLoading and image calls
 * to the parent's getBitmap variants, helpers that fill in the action button, and a hook run on
 * every restart.
 */
package com.ellara.light.base;

import android.widget.ImageView;
import android.widget.TextView;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;

/**
 * StepNoSlidingActivity with sliding-to-close on; a subclass turns it off with
 * setEnableSliding(false) before super.onCreate.
 */
public abstract class StepActivity extends StepNoSlidingActivity {

    public StepActivity() {
        // Runs at construction, ahead of any onCreate code, so a subclass can still turn it off
        // later.
        setEnableSliding(true);
    }

    @Override
    public StepActivity getActivity() {
        return (StepActivity) super.getActivity();
    }

    public void showOperationDialog(String msg) {
        showLoading(msg);
    }

    public void cancelOperationDialog() {
        dismissLoading();
    }

    protected void showLoadingDialog(String msg) {
        showLoading(msg);
    }

    protected void dismissLoadingDialog() {
        dismissLoading();
    }

    public boolean isSkip() {
        return false;
    }

    public void getBitmap(ImageView img, String path) {
        getBitmapTwo(img, path);
    }

    public void getBitmap(ImageView img, String path, int c) {
        getBitmap(img, path, c, 0, 0);
    }

    /**
     * isCircle为true时圆形裁剪
     */
    public void getBitmap(ImageView img, String path, boolean isCircle) {
        getBitmap(img, path, isCircle ? IMG_CIRCULAR_BEAD : 0, 0, 0);
    }

    public TextView showActionButton(String text) {
        // Null-checked, so on a page without the action button this does nothing and returns null.
        TextView btnAction = showActionButton();
        if (btnAction != null) {
            btnAction.setText(text);
        }
        return btnAction;
    }

    public TextView showActionButtonToShare(int resId) {
        TextView btnAction = showActionButton();
        if (btnAction != null) {
            btnAction.setBackgroundResource(resId);
        }
        return btnAction;
    }

    public void setTitleAddSize(String text) {
        setTitle(text);
        AppUiHelper.setTextViewSize((TextView) findViewById(R.id.title));
    }

    /**
     * 从后台回到页面时的检查，MainActivity用它判断是否重新展示开屏
     */
    public void saveBulletStatus() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the page returns from the stopped state, after super.onRestart and before
        // onStart.
        saveBulletStatus();
    }
}
