package me.majiajie.pagerbottomtabstrip.listener;

/**
 * Stand-in for PagerBottomTabStrip's selection listener (me.majiajie.pagerbottomtabstrip.listener).
 */
public interface OnTabItemSelectedListener {

    /** A tab other than the selected one was selected; old is the one selected before. */
    void onSelected(int index, int old);

    /** The selected tab was tapped again. */
    void onRepeat(int index);
}
