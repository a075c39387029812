/*
 * The wheels start bounded by today: the year wheel holds only the current year until setYearLimt
 * widens it, and showDate re-caps the month and day wheels after every change, so no future date
 * and no day past the month's end can be picked. getDate builds the date from the wheels, using
 * the 1st when the day wheel is hidden.
 */
package com.ellara.light.date;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ellara.light.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import dialog.BaseDialog;
import picker.Book;

/**
 * 日期选择
 * Picks a date up to today, no more than the year limit back: a wheel each for the year, the month
 * and (for Book.TYPE_YMD) the day, the picked date written out in the message format above them.
 * Every turn of a wheel goes to the change listener; confirm hands the date to the sure listener.
 */
public class DatePickerDialog extends BaseDialog {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final TextView titleView;
    private final TextView messageView;
    private SimpleDateFormat messageFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private OnDateChangeListener onChangeListener;
    private OnDateSureListener onSureListener;

    public DatePickerDialog(Activity activity) {
        super(activity, R.style.half_transbac);
        // Views are looked up after setContentView, which creates them.
        setContentView(R.layout.dialog_date_picker);
        setBg();
        titleView = (TextView) findViewById(R.id.dia_title);
        messageView = (TextView) findViewById(R.id.dialog_info);
        yearPicker = (NumberPicker) findViewById(R.id.np_year);
        monthPicker = (NumberPicker) findViewById(R.id.np_month);
        dayPicker = (NumberPicker) findViewById(R.id.np_day);
        Calendar today = Calendar.getInstance();
        yearPicker.setMaxValue(today.get(Calendar.YEAR));
        // Min equals max, so the year wheel cannot move until setYearLimt lowers the minimum.
        yearPicker.setMinValue(today.get(Calendar.YEAR));
        yearPicker.setValue(today.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months run from 0, the wheel from 1, hence +1: March is 2 in Calendar and 3 on
        // the wheel.
        monthPicker.setValue(today.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // 31 is only a starting cap; the showDate call at the end of the constructor narrows it to
        // the real month length.
        dayPicker.setMaxValue(31);
        dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Clamps before the listener runs, so it sees valid values: moving back to the
                // current year can shrink the month wheel, and NumberPicker then pulls its value
                // down to the new maximum.
                showDate();
                if (onChangeListener != null) {
                    onChangeListener.onChanged(getDate());
                }
            }
        };
        yearPicker.setOnValueChangedListener(changed);
        monthPicker.setOnValueChangedListener(changed);
        dayPicker.setOnValueChangedListener(changed);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then hands the date on; with no sure listener, confirm acts
                // like cancel.
                dismiss();
                if (onSureListener != null) {
                    onSureListener.onSure(getDate());
                }
            }
        });
        showDate();
    }

    public void setYearLimt(int years) {
        // Counted back from the current year Y: setYearLimt(10) lets the wheel run from Y-10 to Y.
        yearPicker.setMinValue(yearPicker.getMaxValue() - years);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setType(int type) {
        // Book.TYPE_YMD shows the day wheel; any other type hides it, and getDate then uses the
        // 1st.
        dayPicker.setVisibility(type == Book.TYPE_YMD ? View.VISIBLE : View.GONE);
        showDate();
    }

    public void setMessageFormat(String format) {
        // SimpleDateFormat checks the pattern here, so a bad one throws IllegalArgumentException
        // at this call.
        messageFormat = new SimpleDateFormat(format, Locale.getDefault());
        showDate();
    }

    public void setOnChangeLisener(OnDateChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnSureLisener(OnDateSureListener onSureListener) {
        this.onSureListener = onSureListener;
    }

    /**
     * Keeps the wheels inside the month's days and not past today, then writes the date out.
     */
    private void showDate() {
        Calendar today = Calendar.getInstance();
        boolean thisYear = yearPicker.getValue() == today.get(Calendar.YEAR);
        // In the current year the month wheel stops at this month, e.g. in the sixth month it runs
        // 1 to 6.
        monthPicker.setMaxValue(thisYear ? today.get(Calendar.MONTH) + 1 : 12);
        Calendar month = Calendar.getInstance();
        // clear() drops the current day and time, so set(year, month, 1) lands on the 1st and
        // getActualMaximum gives that month's length, 28 or 29 for February by leap year.
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        boolean thisMonth = thisYear && monthPicker.getValue() == today.get(Calendar.MONTH) + 1;
        // The month is capped first because the day cap depends on the clamped month value.
        dayPicker.setMaxValue(thisMonth ? today.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
        messageView.setText(messageFormat.format(getDate()));
    }

    private Date getDate() {
        Calendar date = Calendar.getInstance();
        // clear() leaves midnight with no milliseconds in the default time zone, so equal picks
        // give equal Date values.
        date.clear();
        int day = dayPicker.getVisibility() == View.VISIBLE ? dayPicker.getValue() : 1;
        date.set(yearPicker.getValue(), monthPicker.getValue() - 1, day);
        return date.getTime();
    }
}
