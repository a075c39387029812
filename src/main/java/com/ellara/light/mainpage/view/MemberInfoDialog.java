/*
 * Shows a bottom-anchored picker for one profile field chosen by type: a tick-marked option list
 * for gender, blood type or constellation, or a DatePicker with confirm and cancel for birth. The
 * constructor runs init, which loads the user from UserDao, creates a BaseDialog, wires back-key
 * and outside-tap dismissal, then fills the container. showDialog plays a slide-and-fade entrance,
 * and every exit path goes through dismissWithAnimation, which clears the listener and dismisses
 * only when the exit slide ends. Selections reach the caller through OnSelectedListener.
 */
package com.ellara.light.mainpage.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ellara.light.R;
import com.ellara.light.loginpage.bean.LoginUserBean;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.DensityUtils;
import dao.UserDao;
import dialog.BaseDialog;

import java.util.Calendar;

/**
 * 类说明：选择性别、血型、星座或生日的对话框
 */
public class MemberInfoDialog {

    public final static String INTENT_EXTRA_TYPE = "intent_extra_type";//type
    /**
     * These four ints are the values init switches on; BIRTH is handled apart from the list types.
     */
    public final static int INTENT_EXTRA_TYPE_GENDER = 0;//性别
    public final static int INTENT_EXTRA_TYPE_BLOOD = 1;//血型
    public final static int INTENT_EXTRA_TYPE_CONSTELLATION = 2;//星座
    public final static int INTENT_EXTRA_TYPE_BIRTH = 3;//生日

    /**
     * Must be one of the four constants; any other value leaves options null, and createOptionList
     * then reads options.length.
     */
    private int type = 0;
    private Activity activity;
    private BaseDialog dialog;
    private OnSelectedListener listener;
    private String[] options;
    private RelativeLayout container;
    /**
     * Set while the exit animation runs so repeated taps or back presses start no second
     * animation.
     */
    private boolean dismissing = false;
    private DatePicker datePicker;
    /**
     * May be null, in which case nothing is ticked and the date picker falls back to today; the
     * chosen birth date is written into this object.
     */
    private LoginUserBean user;


    /**
     * For list types the Bundle holds key data, the 1-based row number for gender and blood
     * (second row gives 2) or the option text for constellation; birth passes a null Bundle.
     */
    public interface OnSelectedListener {
        void onSelected(int type, Bundle bundle);
    }

    public MemberInfoDialog(Activity activity, int type, OnSelectedListener listener) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
        init();
    }

    private void init() {

        // Read before the views are built so the current value can be marked.
        user = UserDao.queryUserOne();
        dialog = new BaseDialog(activity, R.style.half_transbac);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Back is consumed and routed into the animated exit; other keys return false and are left
        // to BaseDialog.
        dialog.setOnKeyDownListener(new BaseDialog.OnKeyDownListener() {

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithAnimation();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Content must be set before initViews looks up container, others and summery_layout by
        // id.
        dialog.setContentView(R.layout.dialogue_select_memberinfo);
        initViews();

        // Value to tick: a number string for gender and blood, matched as a 1-based row, or text
        // compared with the options for constellation; stays empty when user is null.
        String device = "";
        switch (type) {
            case INTENT_EXTRA_TYPE_GENDER:
                options = activity.getResources().getStringArray(R.array.arr_gender);
                if (user != null) {
                    device = user.getGender() + "";
                }
                break;
            case INTENT_EXTRA_TYPE_BLOOD:
                options = activity.getResources().getStringArray(R.array.arr_blood_type);
                if (user != null) {
                    device = user.getGender() + "";
                }
                break;
            case INTENT_EXTRA_TYPE_CONSTELLATION:
                options = activity.getResources().getStringArray(R.array.arr_constellation);
                if (user != null) {
                    device = user.getCreated_at();
                }
                break;
        }
        // Birth loads no string array, so options stays null on this path and only the picker is
        // built.
        if (type == INTENT_EXTRA_TYPE_BIRTH) {
            initDatePicker();
        } else {
            createOptionList(device);
        }
    }

    @SuppressLint("NewApi")
    private void initDatePicker() {
        datePicker = new DatePicker(activity);
        // The id lets the button bar be placed BELOW the picker through a RelativeLayout rule.
        datePicker.setId(R.id.id01);
        String[] ss = {};
        if (user != null) {
            // created_at is read as year-month-day with a 1-based month, lowered by one because
            // DatePicker months start at 0.
            ss = user.getCreated_at().split("-");
        }
        // A parse failure, a split with fewer than three parts, or a null user (ss stays empty, so
        // ss[0] throws) falls into the catch, which reports it, sends a MemberInfoDialog custom
        // event to Answers and shows today.
        try {
            datePicker.updateDate(Integer.parseInt(ss[0]), Integer.parseInt(ss[1]) - 1, Integer.parseInt(ss[2]));
        } catch (Exception e) {
            AppUiHelper.getException(e);
            Calendar now = Calendar.getInstance();

            int nowyear = now.get(Calendar.YEAR);
            int nowmonth = now.get(Calendar.MONTH);
            int nowDay = now.get(Calendar.DAY_OF_MONTH);
            Answers.getInstance().logCustom(new CustomEvent("MemberInfoDialog")
                    .putCustomAttribute("name", ss.toString()));
            datePicker.updateDate(nowyear, nowmonth, nowDay);

        }

        // setCalendarViewShown exists from API 11, hence the version check; false leaves only the
        // spinners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //版本不低于3.0
            datePicker.setCalendarViewShown(false);
        }
        // Keeps the picker's child views from taking focus.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mLayoutParams.leftMargin = DensityUtils.dip2px(activity, 10);
        mLayoutParams.rightMargin = DensityUtils.dip2px(activity, 10);
        mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        container.setBackgroundColor(Color.WHITE);

        LinearLayout buttonBarLayout = createButtonBar();

        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves this rule by id, so adding the bar before the picker still lays
        // it out below.
        buttonLayoutParams.addRule(RelativeLayout.BELOW, R.id.id01);

        container.addView(buttonBarLayout, buttonLayoutParams);
        container.addView(datePicker, mLayoutParams);
    }

    /**
     * Both arguments are resource ids: a drawable for the background and a string for the label.
     */
    private TextView createButton(int textBackground, int textString) {

        TextView textView = new TextView(activity);
        textView.setText(activity.getString(textString));
        textView.setTextColor(activity.getResources().getColor(R.color.bg_333333));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(textBackground);
        return textView;
    }

    private LinearLayout createButtonBar() {

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView ok = createButton(R.drawable.selector_comm_btn_blue, R.string.txt_confirm);
        TextView cancel = createButton(R.drawable.selector_comm_btn_gray, R.string.txt_cancel);

        // Both buttons are 40 dp high, WRAP_CONTENT wide with weight 1, so they share the row's
        // spare width equally.
        int height = DensityUtils.dip2px(activity, 40);
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        LinearLayout.LayoutParams okLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);

        cancelLayoutParams.weight = 1;
        okLayoutParams.weight = 1;

        cancelLayoutParams.leftMargin = DensityUtils.dip2px(activity, 5);
        cancelLayoutParams.rightMargin = DensityUtils.dip2px(activity, 20);
        cancelLayoutParams.bottomMargin = DensityUtils.dip2px(activity, 5);

        okLayoutParams.leftMargin = DensityUtils.dip2px(activity, 20);
        okLayoutParams.rightMargin = DensityUtils.dip2px(activity, 5);
        okLayoutParams.bottomMargin = DensityUtils.dip2px(activity, 5);

        // cancel is added first, so it sits on the left and ok on the right.
        layout.addView(cancel, okLayoutParams);
        layout.addView(ok, cancelLayoutParams);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Month is raised back to 1-based and no zero padding is added, so a single-digit
                // month or day stays one digit.
                String dateString = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();

                if (user != null) {
                    // Only the in-memory user is changed here; no UserDao call follows in this
                    // class.
                    user.setCreated_at(dateString);
                }

                // Must run before dismissWithAnimation, which sets listener to null.
                if (listener != null) {
                    listener.onSelected(INTENT_EXTRA_TYPE_BIRTH, null);
                }
                dismissWithAnimation();
            }
        });

        return layout;
    }

    /**
     * Builds one clickable row per option in a vertical LinearLayout and adds it to container.
     */
    private void createOptionList(String device) {

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < options.length; i++) {

            // Each row gets the common button height; the shared layoutParams is used only for the
            // unscrolled list.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) activity.getResources().getDimension(R.dimen.view_common_btn_hei)
            );
            TextView textView = new TextView(activity);
            textView.setTextColor(activity.getResources().getColor(R.color.bg_333333));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    activity.getResources().getDimensionPixelSize(R.dimen.txt_size_thirteen));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setClickable(true);
            textView.setBackgroundResource(R.drawable.common_white_gray_low_selector);
            textView.setPadding(DensityUtils.dip2px(activity, 10), 0, DensityUtils.dip2px(activity, 10), 0);
            textView.setText(options[i]);
            Drawable drawable = null;

            // Constellation ticks by exact text; other types parse device as a 1-based number, so
            // device 2 ticks row index 1, and a non-numeric device makes parseInt throw.
            if (type == INTENT_EXTRA_TYPE_CONSTELLATION) {
                if (options[i].equals(device)) {
                    drawable = activity.getResources().getDrawable(R.drawable.img_tick);
                } else {
                    drawable = null;
                }
            } else {
                if (device.length() > 0 && (Integer.parseInt(device) - 1) == i) {
                    drawable = activity.getResources().getDrawable(R.drawable.img_tick);
                } else {
                    drawable = null;
                }
            }

            // setCompoundDrawables needs bounds, so the minimum size is used; a null drawable
            // clears the right-hand icon.
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
            linearLayout.addView(textView, layoutParams2);

            // Final copy of i for the anonymous listener.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // listener is already null if dismissal has started, so a late tap only
                    // reaches dismissWithAnimation, which then returns at once.
                    if (listener != null) {
                        if (type == INTENT_EXTRA_TYPE_BLOOD || type == INTENT_EXTRA_TYPE_GENDER) {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", String.valueOf(index + 1));
                            listener.onSelected(type, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", options[index]);
                            listener.onSelected(type, bundle);
                        }
                    }
                    dismissWithAnimation();
                }
            });
        }

        // More than four rows go into a 220 dp ScrollView, e.g. twelve constellations scroll while
        // a four-row list fits unscrolled.
        if (options.length > 4) {
            ScrollView scrollView = new ScrollView(activity);
            scrollView.addView(linearLayout);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 220));
            container.addView(scrollView, layoutParams2);
        } else {
            container.addView(linearLayout, layoutParams);
        }
    }

    private void initViews() {

        // container receives every generated view; tapping the others view closes the dialog with
        // the same exit animation.
        container = (RelativeLayout) dialog.findViewById(R.id.gp_summary_action_layout);
        dialog.findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
    }

    public void showDialog() {
        // The entrance animation is started on summery_layout before the dialog is shown.
        startShowAnimation();
        dialog.show();
    }

    private void startShowAnimation() {

        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);//设置窗口弹出动画
        Animation inAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
        // The 500 ms fade runs together with slide_in_from_bottom; AnimationSet(true) gives both
        // one shared interpolator.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(inAnim);
        animationSet.addAnimation(alphaAnimation);
        dialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
    }


    private void dismissWithAnimation() {

        // Returns while an exit is already running, so a second trigger does nothing until
        // onAnimationEnd.
        if (dismissing) {
            return;
        }
        listener = null;// 避免onSelectedListener被重复调用
        dismissing = true;

        Animation outAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(outAnim);
        animationSet.addAnimation(alphaAnimation);
        dialog.findViewById(R.id.summery_layout).startAnimation(animationSet);

        // The window stays up until the slide ends; dismiss happens only in onAnimationEnd.
        outAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reset so the instance could animate out again if re-shown, but listener stays
                // null, so a re-shown dialog reports no selection.
                dismissing = false;
                dialog.dismiss();
            }
        });
    }
}
