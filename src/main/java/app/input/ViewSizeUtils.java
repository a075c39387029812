/*
 * Scales a size by a ratio, and builds TextViews whose size and color come from resources.
 */
package app.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public final class ViewSizeUtils {
    /**
     * 传入父容器的宽度和比例
     */
    public static int getAnoWidth(int width, int proportion, int its) {
        // Example: width 300, proportion 3 and its 2 give 100f * 2 = 200.
        return getAnoWidth((float) width / proportion, its);
    }

    /**
     * 传入父容器的高度和比例
     */
    public static int getAnoHeigh(int height, int proportion, int its) {
        // Example: height 300, proportion 3 and its 2 give 2 / 100f, which truncates to 0.
        return getAnoHeigh((float) height / proportion, its);
    }

    public static int getAnoHeigh(float proportion, int its) {
        return (int) (its / proportion);
    }

    public static int getAnoWidth(float proportion, int its) {
        return (int) (proportion * its);
    }


    /**
     * ratio is a dimen resource id applied in pixels, and color is a color resource id. With
     * isSingle the text stays on one line and is cut at the end with an ellipsis.
     */
    public static TextView gTextView(Context con, int ratio, int color, String txt, boolean isSingle) {
        TextView tvAbout = new TextView(con);
        tvAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, con.getResources().getDimension(ratio));
        tvAbout.setTextColor(con.getResources().getColor(color));
        tvAbout.setText(txt);
        if (isSingle) {
            tvAbout.setSingleLine();
            tvAbout.setEllipsize(TextUtils.TruncateAt.END);
        }
        return tvAbout;
    }
}
