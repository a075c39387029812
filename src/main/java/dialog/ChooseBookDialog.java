/*
 * Builds and drives a bottom-anchored choice sheet with cancel, import and take-photo buttons. The
 * constructor must run its three steps in order: initDialog sets the content view, findViews looks
 * up buttons inside it, and setListeners wires them. Opening and closing both animate the
 * summery_layout view with a slide plus a 500 ms fade. Closing dismisses the window only when the
 * slide-out finishes.
 */
package dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ellara.light.R;

/**
 * 弹出 相册 相机 选择对话框
 */
public class ChooseBookDialog {
    private String tag = "ChoseBookListContentDialog";
    private BaseDialog dialog;
    private Activity activity;
    TextView btnCancel, btnImport, btnTakePhoto;
    private View.OnClickListener takePhotoListener;
    private View.OnClickListener importListener;

    public ChooseBookDialog(Activity activity, View.OnClickListener takePhotoListener, View.OnClickListener importListener) {
        this.activity = activity;
        this.takePhotoListener = takePhotoListener;
        this.importListener = importListener;
        initDialog();
        findViews();
        setListeners();
    }

    private void initDialog() {
        try {
            dialog = new BaseDialog(activity, R.style.half_transbac);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Back is swallowed and routed to dismissDia() so it plays the exit animation instead
            // of closing at once; other keys return false, which also skips BaseDialog's default
            // key handling.
            dialog.setOnKeyDownListener(new BaseDialog.OnKeyDownListener() {
                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissDia();
                        return true;
                    }
                    return false;
                }
            });
            dialog.setContentView(R.layout.dialogue_select_choose_book_list_content);
            // Must follow setContentView, because setBg looks up its background view in the
            // content just set.
            dialog.setBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showDialog() {
        showOpenAnimation();
        // Uses BaseDialog.show(), so the sheet spans the full display width.
        dialog.show();
    }

    private void findViews() {
        btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        btnImport = (TextView) dialog.findViewById(R.id.btn_import);
        btnTakePhoto = (TextView) dialog.findViewById(R.id.btn_take_photo);
    }

    private void setListeners() {
        // Tapping the others view closes the sheet through the same animated path as Cancel.
        dialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissDia();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDia();
            }
        });

        // These two buttons run the caller's listeners directly and do not close the sheet; a
        // listener that wants it gone must call dismissDia().
        btnImport.setOnClickListener(importListener);
        btnTakePhoto.setOnClickListener(takePhotoListener);
    }

    private void showOpenAnimation() {
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        Animation translate = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        // Passing true makes both animations share one interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        dialog.findViewById(R.id.summery_layout).startAnimation(set);

    }

    public void dismissDia() {
        Animation translate = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        dialog.findViewById(R.id.summery_layout).startAnimation(set);
        // Dismissal is tied to the end of the slide, not the fade, so the window stays open until
        // the slide-out animation completes.
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.dismiss();
            }
        });
    }

}
