/*
 * Tests whether a touch point falls inside one or more views, using each view's window position
 * shifted up by the top of the visible display frame.
 */
package app.input;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

public final class ViewRangeUtils {

    /**
     * 判断屏幕触摸的点是否落在目标View的范围内
     */
    public static boolean isInRange(Activity activity, View view, int touchX, int touchY) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is subtracted from the view's window y, so the view's
        // vertical range is measured from that top.
        int headVisibleHeight = rect.top;

        int[] location = new int[2];
        view.getLocationInWindow(location);
        int top = location[1] - headVisibleHeight;
        int bottom = top + view.getHeight();
        int left = location[0];
        int right = left + view.getWidth();
        // The comparisons are strict, so points on an edge count as outside. Example: left 0 and
        // width 100 accept x from 1 to 99 only.
        return (touchX > left && touchX < right) && (touchY > top && touchY < bottom);
    }

    /**
     * 判断屏幕触摸的点是否落在目标View的范围内（多个View）
     */
    public static boolean isInRange(Activity activity, int touchX, int touchY, List<View> views) {
        boolean isInRange = false;
        // Stops at the first view that contains the point; an empty list returns false.
        for (int i = 0; i < views.size(); i++) {
            if (isInRange(activity, views.get(i), touchX, touchY)) {
                isInRange = true;
                break;
            }
        }
        return isInRange;
    }
}
