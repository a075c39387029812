/*
 * Runs the daily sign-in dialog. initData sends the sign request, and a successful reply's data
 * object is parsed into a SignInInfoBean that showSignInInfo draws on the UI thread. The seven
 * weekday cells come from the sign_info list, with day marking today's cell. The bonus list fills
 * up to four reward lines, may launch the coin animation once, and records a first sign-in
 * setting. The fields currentDay, signInfo and coinAnimShown are written by that drawing pass and
 * read by the helpers. Closing has two stages: an open inner layout is hidden first, and only a
 * later close tears down the activity.
 */
package com.ellara.light.mainpage.activity.mine;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellara.light.BaseYZKApplication;
import com.ellara.light.R;
import com.ellara.light.base.StepNoSetBarBgActivity;
import com.ellara.light.base.GlideHelper;
import com.ellara.light.loginpage.bean.SignInInfoBean;
import com.ellara.light.loginpage.bean.BonusItem;
import com.ellara.light.loginpage.manager.LoginPageManager;
import com.ellara.light.mainpage.manager.MainPageManager;
import com.ellara.light.publichttp.OkhttpHelper;
import com.ellara.light.publicutils.NumberFormatUtils;
import com.ellara.light.publicutils.AppUiHelper;
import com.ellara.light.publicutils.JsonUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import db.SettingDbHelper;

import app.input.TimeUtils;

/**
 * 每日过累计 签到
 */
public class MineSignToInDialogActivity extends StepNoSetBarBgActivity {

    public static final String TAG = "MineSignToInDialogActivity";
    /**
     * Root layout whose background resource is cleared when the activity closes.
     */
    RelativeLayout mainLayout;
    TextView addMoneyText, dayTwoText, addOtherText;
    TextView dayOneText, dayThreeText, dayFourText, dayFiveText, daySixText, daySevenText;
    ImageView signBgImage;
    TextView bmOneText, bmTwoText, addThreeText, addFourText;
    ImageView closeButton;
    RelativeLayout dialogLayout;
    ImageView twoBtn, oneBtn, threeBtn;
    /**
     * While true, closeOpration only hides dialogLayout and resets this flag instead of closing
     * the activity; twoBtn resets it as well.
     */
    boolean isShowY_D_Change = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_sign_in_dialog);
    }

    /**
     * Binds every view by id and loads the fixed sign-in background through Glide; the day cells
     * and bonus lines stay as laid out until showSignInInfo runs after the request.
     */
    @Override
    protected void initView() {
        mainLayout = (RelativeLayout) generateFindViewById(R.id.layout_main);

        dialogLayout = (RelativeLayout) generateFindViewById(R.id.rl_y_d_c);

        closeButton = (ImageView) generateFindViewById(R.id.iv_sign_close);


        addMoneyText = (TextView) generateFindViewById(R.id.tv_mine_sign_add_money);
        addOtherText = (TextView) generateFindViewById(R.id.tv_mine_sign_add_other);
        bmOneText = (TextView) generateFindViewById(R.id.tv_mine_sign_bm_one);
        bmTwoText = (TextView) generateFindViewById(R.id.tv_mine_sign_bm_two);


        dayOneText = (TextView) generateFindViewById(R.id.tv_mine_one_day);
        dayTwoText = (TextView) generateFindViewById(R.id.tv_mine_two_day);

        dayThreeText = (TextView) generateFindViewById(R.id.tv_mine_three_day);
        dayFourText = (TextView) generateFindViewById(R.id.tv_mine_four_day);
        dayFiveText = (TextView) generateFindViewById(R.id.tv_mine_five_day);
        daySixText = (TextView) generateFindViewById(R.id.tv_mine_six_day);
        daySevenText = (TextView) generateFindViewById(R.id.tv_mine_seven_day);


        addThreeText = (TextView) generateFindViewById(R.id.tv_mine_sign_add_three);
        addFourText = (TextView) generateFindViewById(R.id.tv_mine_sign_add_four);
        signBgImage = (ImageView) generateFindViewById(R.id.iv_show_sign_in);
        twoBtn = (ImageView) generateFindViewById(R.id.tv_two_btn);
        oneBtn = (ImageView) generateFindViewById(R.id.tv_one_btn);
        threeBtn = (ImageView) generateFindViewById(R.id.tv_three_btn);
        GlideHelper.with(this)
                .load(R.drawable.bg_sign_invalid_name)
                .into(signBgImage);
    }

    /**
     * Returns true only for today's cell while it is still unsigned: signInfo must hold exactly
     * seven entries, the entry at day must be 0, and day must equal currentDay. For example, with
     * currentDay 2 and signInfo [1,1,0,0,0,0,0], day 2 gives true and day 3 gives false. Any
     * exception, such as an index outside 0 to 6, is swallowed and yields false.
     */
    private boolean isSignedDay(int day) {
        try {
            if (signInfo != null && signInfo.size() == 7) {
                boolean isSigned = signInfo.get(day) == 0 ? false : true;
                if (!isSigned && currentDay == day) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    /**
     * The only data source is the request sent by requestSignIn; all drawing waits for its
     * callback.
     */
    @Override
    protected void initData() {

        requestSignIn();
    }

    /**
     * Writes the value of TimeUtils.getTimesmorning() under "setting_sign_in_two" only when no
     * setting exists under that key, so the first stored value is kept on later sign-ins. Database
     * errors are logged through AppUiHelper and otherwise ignored.
     */
    private void saveSignInRecord() {
        try {
            if (SettingDbHelper.querySetting("setting_sign_in_two") == null) {
                SettingDbHelper.setSettingBean("setting_sign_in_two", "" + TimeUtils.getTimesmorning(), true);
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * Sets the weekday label and text color of one day cell; only the cell whose index equals
     * currentDay can show the sign-in prompt. Signed cells use bg_333333. An unsigned today cell
     * shows the prompt in task_text, and any other unsigned cell keeps its weekday name in
     * bg_all_9b9b9b. For example, with currentDay 3, an unsigned index 3 shows the prompt, while
     * an unsigned index 5 shows its weekday name.
     */
    private void updateDayView(int currentDay, int index, TextView textView, boolean isSigned) {
        if (currentDay == index) {
            String weekName = weekdayName(index);
            textView.setText(isSigned ? weekName : "点击签到");
            textView.setTextColor(isSigned ? getActivity().getResources().getColor(R.color.bg_333333) : getActivity().getResources().getColor(R.color.task_text));
        } else {
            String weekName = weekdayName(index);
            textView.setText(weekName);
            textView.setTextColor(isSigned ? getActivity().getResources().getColor(R.color.bg_333333) : getActivity().getResources().getColor(R.color.bg_all_9b9b9b));
        }
    }

    /**
     * Index of today in signInfo, copied from the bean's day by showSignInInfo; it stays 0 until a
     * reply is drawn, so before then the helpers treat index 0 as today.
     */
    int currentDay = 0;
    /**
     * Limits the coin animation to one launch per activity instance, however many coin items
     * arrive.
     */
    boolean coinAnimShown = false;

    /**
     * Launches the coin animation activity with the item's value when the label equals the literal
     * "金币" and the value is positive, then sets coinAnimShown. For example, items (金币, 0) then
     * (金币, 20) launch once with 20, and any matching item after that is skipped.
     */
    private void applyBonusCoin(BonusItem bonusItem) {
        if (!coinAnimShown && bonusItem.getValue() > 0 && ("金币").equals(bonusItem.getLable())) {
            AppUiHelper.toMineSignToInAnimActivity(MineSignToInDialogActivity.this.getActivity(), bonusItem.getValue());
            coinAnimShown = true;
        }
    }

    /**
     * Draws one SignInInfoBean in three passes: day cells from sign_info, reward lines from bonus,
     * and the extra text from bonus_extra_config. A null bean leaves every view untouched.
     * isShowBg gates the per-item bonus handling, so when it is false a non-empty bonus list still
     * triggers saveSignInRecord but fills no reward line and starts no animation.
     */
    private void showSignInInfo(SignInInfoBean signInInfoBean, boolean isShowBg) {
        if (signInInfoBean != null) {
            if (signInInfoBean.isBonus_extra()) {
                showMsg("您已连续签到7天");
            }
            // Both fields are overwritten before the loop because updateDayView and isSignedDay
            // read currentDay and signInfo.
            currentDay = signInInfoBean.getDay();
            signInfo = signInInfoBean.getSign_info();
            if (signInfo != null && signInfo.size() > 0) {
                // Indexes 0 to 6 map onto the seven day cells. Entries past index 6 are read but
                // drawn nowhere, and a shorter list leaves the later cells as they were. Any
                // nonzero entry counts as signed, so an entry of 2 is treated like 1.
                for (int index = 0; index < signInfo.size(); index++) {
                    int isSigned = signInfo.get(index);
                    boolean isSignedValue = isSigned == 0 ? false : true;
                    if (index == 0) {
                        // A signed cell gets its own numbered day icon and an unsigned one gets
                        // the shared no-sign icon, placed above the text with 5dp padding.
                        Drawable drawableTop = getActivity().getResources().getDrawable(isSignedValue ? R.drawable.icon_one_day : R.drawable.icon_no_sign_day);
                        dayOneText.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                        dayOneText.setCompoundDrawablePadding(dip2px(5));
                        updateDayView(currentDay, index, dayOneText, isSignedValue);
                    } else if (index == 1) {
                        Drawable drawableTop = getActivity().getResources().getDrawable(isSignedValue ? R.drawable.icon_two_day : R.drawable.icon_no_sign_day);
                        dayTwoText.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                        dayTwoText.setCompoundDrawablePadding(dip2px(5));
                        updateDayView(currentDay, index, dayTwoText, isSignedValue);
                    } else if (index == 2) {
                        Drawable drawableTop = getActivity().getResources().getDrawable(isSignedValue ? R.drawable.icon_three_day : R.drawable.icon_no_sign_day);
                        dayThreeText.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                        dayThreeText.setCompoundDrawablePadding(dip2px(5));
                        updateDayView(currentDay, index, dayThreeText, isSignedValue);
                    } else if (index == 3) {
                        Drawable drawableTop = getActivity().getResources().getDrawable(isSignedValue ? R.drawable.icon_four_day : R.drawable.icon_no_sign_day);
                        dayFourText.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                        dayFourText.setCompoundDrawablePadding(dip2px(5));
                        updateDayView(currentDay, index, dayFourText, isSignedValue);
                    } else if (index == 4) {
                        Drawable drawableTop = getActivity().getResources().getDrawable(isSignedValue ? R.drawable.icon_five_day : R.drawable.icon_no_sign_day);
                        dayFiveText.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                        dayFiveText.setCompoundDrawablePadding(dip2px(5));
                        updateDayView(currentDay, index, dayFiveText, isSignedValue);
                    } else if (index == 5) {
                        Drawable drawableTop = getActivity().getResources().getDrawable(isSignedValue ? R.drawable.icon_six_day : R.drawable.icon_no_sign_day);
                        daySixText.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                        daySixText.setCompoundDrawablePadding(dip2px(5));
                        updateDayView(currentDay, index, daySixText, isSignedValue);

                    } else if (index == 6) {
                        Drawable drawableTop = getActivity().getResources().getDrawable(isSignedValue ? R.drawable.icon_seven_day : R.drawable.icon_no_sign_day);
                        daySevenText.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                        daySevenText.setCompoundDrawablePadding(dip2px(5));
                        updateDayView(currentDay, index, daySevenText, isSignedValue);
                    }

                }
            }

            // Items fill the four reward lines in list order. A fifth or later item can still
            // start the coin animation but is shown on no line, and a null item is skipped with
            // its line left as it was.
            List<BonusItem> bonusItemLinkedList = signInInfoBean.getBonus();
            if (bonusItemLinkedList != null && bonusItemLinkedList.size() > 0) {
                for (int index = 0; index < bonusItemLinkedList.size(); index++) {
                    BonusItem bonusItem = bonusItemLinkedList.get(index);
                    if (bonusItem != null && isShowBg) {
                        applyBonusCoin(bonusItem);
                        if (index == 0) {
                            addMoneyText.setVisibility(View.VISIBLE);
                            CharSequence html = NumberFormatUtils.fromHtml(bonusItem.getLable(), "#d95363", "  +" + bonusItem.getValue(), "");
                            addMoneyText.setText(html);
                        } else if (index == 1) {
                            addOtherText.setVisibility(View.VISIBLE);
                            CharSequence html = NumberFormatUtils.fromHtml(bonusItem.getLable(), "#d95363", "  +" + bonusItem.getValue(), "");
                            addOtherText.setText(html);
                        } else if (index == 2) {
                            addThreeText.setVisibility(View.VISIBLE);
                            CharSequence html = NumberFormatUtils.fromHtml(bonusItem.getLable(), "#d95363", "  +" + bonusItem.getValue(), "");
                            addThreeText.setText(html);
                        } else if (index == 3) {
                            addFourText.setVisibility(View.VISIBLE);
                            CharSequence html = NumberFormatUtils.fromHtml(bonusItem.getLable(), "#d95363", "  +" + bonusItem.getValue(), "");
                            addFourText.setText(html);
                        }

                    }
                }
                // Runs whenever the bonus list is non-empty, regardless of isShowBg or of null
                // items.
                saveSignInRecord();
            } else {
                // An empty or missing bonus list leads here: only the first line shows the
                // already-signed text, and the other three lines are hidden.
                addMoneyText.setVisibility(View.VISIBLE);
                String html = "今日已签到哦！";
                addMoneyText.setText(html);
                addOtherText.setVisibility(View.GONE);
                addThreeText.setVisibility(View.GONE);
                addFourText.setVisibility(View.GONE);
            }
            // Concatenates value then label for each item, with a plus sign before every item
            // after the first; for example, values 10 and 5 with labels A and B give "10A+5B". A
            // null first item still gives the next item a leading plus, because the choice depends
            // on the index, not on what was appended.
            List<BonusItem> bonusItemLinkedAddList = signInInfoBean.getBonus_extra_config();
            if (bonusItemLinkedAddList != null && bonusItemLinkedAddList.size() > 0) {
                String textStr = "";
                for (int index = 0; index < bonusItemLinkedAddList.size(); index++) {
                    BonusItem bonusItem = bonusItemLinkedAddList.get(index);
                    if (bonusItem != null) {
                        if (index == 0) {
                            String str = bonusItem.getValue() + "" + bonusItem.getLable();
                            textStr = textStr + str;
                        } else {
                            String str = "+" + bonusItem.getValue() + "" + bonusItem.getLable();
                            textStr = textStr + str;
                        }
                    }

                }
                bmTwoText.setText(textStr);
            } else {
                // An empty or missing config clears the line rather than leaving earlier text.
                bmTwoText.setText("");
            }
        }
    }

    /**
     * Returns msg only when the reply carries showMsg true; otherwise, or on error, it returns the
     * empty string, so the caller can post the result to showMsg unconditionally. With showMsg
     * true but no msg key, org.json's optString gives the empty string.
     */
    private String parseMessage(JSONObject json) {
        try {
            boolean showMsg = json.optBoolean("showMsg", false);
            String msg = json.optString("msg");
            if (showMsg) {
                return msg;
            }
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
        return "";
    }


    /**
     * closeButton goes through closeOpration and so follows the two-stage close; twoBtn only hides
     * dialogLayout and leaves the activity open.
     */
    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpration();
            }
        });

        twoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.setVisibility(View.GONE);
                isShowY_D_Change = false;
            }
        });

    }

    public void onToSign(View view) {

    }

    /**
     * Besides releasing Glide resources, calls doGetPayMonthChargeConfigOne with the tag
     * "MainActivity" as this dialog goes away; a failure there is logged so teardown continues.
     */
    @Override
    public void free() {
        clearGlide();
        try {
            MainPageManager.getInstance().doGetPayMonthChargeConfigOne(getActivity(), "MainActivity");
        } catch (Exception e) {
            AppUiHelper.getException(e);
        }
    }

    /**
     * With isShowY_D_Change set, only dialogLayout is hidden and the flag cleared. Otherwise Glide
     * is cleared, the root background is reset, the base close runs, and the transition is
     * overridden with no enter animation and anim_view_show_500_out for the exit.
     */
    @Override
    public void closeOpration() {
        if (isShowY_D_Change) {
            dialogLayout.setVisibility(View.GONE);
            isShowY_D_Change = false;
        } else {
            clearGlide();
            if (mainLayout != null) {
                // A resource id of 0 removes the background drawable.
                mainLayout.setBackgroundResource(0);
            }
            super.closeOpration();
            overridePendingTransition(0, R.anim.anim_view_show_500_out);
        }
    }

    /**
     * Closes through closeOpration, so while the inner layout is open it is only hidden and the
     * activity stays.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        closeOpration();
    }

    /**
     * Per-day sign flags from the last drawn reply, 0 for unsigned and nonzero for signed; each
     * render replaces this list with the bean's list.
     */
    List<Integer> signInfo = new LinkedList<>();

    /**
     * Posts the sign request, and UI work inside the callback is posted through runOnUiTread. Both
     * failure callbacks only dismiss the loading indicator, so the dialog keeps its initial views.
     */
    private void requestSignIn() {
        LoginPageManager.getInstance().doPostMineSign(getActivity(), new OkhttpHelper.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String resultStr = response.body().string();
                    JSONObject json = new JSONObject(resultStr);
                    // code defaults to -1 when absent, so a reply without a code counts as a
                    // failure and nothing is drawn.
                    final int code = json.optInt("code", -1);
                    String msg = parseMessage(json);
                    // Posted before the code check, so the server message is shown for failures as
                    // well as successes; it is the empty string unless showMsg was true.
                    BaseYZKApplication.getInstance().runOnUiTread(() -> showMsg(msg));
                    if (code == 0) {
                        final JSONObject reponseJson = json.optJSONObject("data");
                        // If the converted bean is null, showSignInInfo draws nothing.
                        final SignInInfoBean signInInfoBean = JsonUtils.convert(reponseJson, SignInInfoBean.class);
                        BaseYZKApplication.getInstance().runOnUiTread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Exceptions while drawing are swallowed silently, unlike the
                                    // parse errors below, which are logged.
                                    showSignInInfo(signInInfoBean, true);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    AppUiHelper.getException(e);
                } catch (JSONException e) {
                    AppUiHelper.getException(e);
                } catch (Exception e) {
                    AppUiHelper.getException(e);
                }
            }

            @Override
            public void onFailed(Call call, int code) throws IOException {
                dismissLoading();
            }

            @Override
            public void failed(Call call, IOException ex) {
                dismissLoading();
            }
        });
    }


    /**
     * Maps indexes 0 to 6 onto weekday names in order. Any other value, negative or above 6, falls
     * back to the index 0 name.
     */
    private String weekdayName(int type) {
        String weekDayName = "周一";
        if (type == 0) {
            weekDayName = "周一";
        } else if (type == 1) {
            weekDayName = "周二";
        } else if (type == 2) {
            weekDayName = "周三";
        } else if (type == 3) {
            weekDayName = "周四";
        } else if (type == 4) {
            weekDayName = "周五";
        } else if (type == 5) {
            weekDayName = "周六";
        } else if (type == 6) {
            weekDayName = "周日";
        }
        return weekDayName;
    }

}
