package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for PagerBottomTabStrip's tab item (me.majiajie.pagerbottomtabstrip.item): the app's tab
 * views extend it and show the checked state and the message dot.
 */
public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);

    public abstract void setHasMessage(boolean hasMessage);
}
