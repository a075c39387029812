/*
 * Dialog subclass that keeps the Activity it was built with and lets a caller replace key
 * handling. It offers two ways to show: show() stretches the window to the display width, while
 * showDialog() keeps the theme's size. setBg() toggles an optional background view by day or night
 * mode, and only has an effect once a content view containing that view has been set.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.ellara.light.R;
import com.ellara.light.publicutils.AppUiHelper;

/**
 * 替换Dialog对话框
 */
public class BaseDialog extends Dialog {
    /**
     * Supplies the display size used in show(); every constructor sets it.
     */
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public void setOnKeyDownListener(OnKeyDownListener keyDownListener) {
        this.keyDownListener = keyDownListener;
    }

    private OnKeyDownListener keyDownListener;

    public interface OnKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
        setActivity(activity);
    }

    protected BaseDialog(Activity context, boolean cancelable,
                         OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setActivity(context);
    }

    public BaseDialog(Activity context) {
        super(context);
        setActivity(context);
    }

    private void setActivity(Activity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a listener is set, its return value replaces the default handling entirely, so the
        // back key only closes the dialog if the listener does so itself.
        if (keyDownListener != null) {
            return keyDownListener.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示对话框，进行宽度适配
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Width is the full default display width in pixels and -1 is MATCH_PARENT, so the window
        // fills the screen in both directions.
        window.setLayout(activity.getWindowManager().getDefaultDisplay().getWidth(), -1);
    }

    public void showDialog() {
        super.show();
    }
    /**
     * 设置底部背景，适配白天黑夜模式
     */
    public void setBg(){
        try{
            RelativeLayout rl_save_bg=(RelativeLayout)this.findViewById(R.id.rl_save_bg);
            if(rl_save_bg!=null){
                if(AppUiHelper.isNightOrDay(false,null)){
                    //黑夜 隐藏背景
                    rl_save_bg.setVisibility(View.GONE);

                }else{
                    //白天 显示背景
                    rl_save_bg.setVisibility(View.VISIBLE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
