/*
 * Builds an alert dialog holding two stacked date pickers, start above end, both set to the same
 * initial day. The dialog itself listens to both buttons: only the positive one reports, passing
 * each picker with its year, zero-based month and day to the callback, while the negative one just
 * closes the dialog.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * 起止日期选择框：两个日期选择器，确定时一并回调
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final DatePicker mDatePicker_start;
    private final DatePicker mDatePicker_end;
    private final OnDateSetListener mCallBack;

    public interface OnDateSetListener {
        void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
                       DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
    }

    /**
     * monthOfYear is zero-based as DatePicker takes it, so 0 is January; the same values seed both
     * pickers.
     */
    public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
                                  int dayOfMonth, boolean isDayVisible) {
        super(context, theme);
        mCallBack = callBack;
        setButton(BUTTON_POSITIVE, "确 定", this);
        setButton(BUTTON_NEGATIVE, "取 消", this);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mDatePicker_start = new DatePicker(context);
        mDatePicker_end = new DatePicker(context);
        mDatePicker_start.updateDate(year, monthOfYear, dayOfMonth);
        mDatePicker_end.updateDate(year, monthOfYear, dayOfMonth);
        layout.addView(mDatePicker_start);
        layout.addView(mDatePicker_end);
        setView(layout);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null callback the positive button only closes the dialog.
        if (which == BUTTON_POSITIVE && mCallBack != null) {
            mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(), mDatePicker_start.getMonth(),
                    mDatePicker_start.getDayOfMonth(), mDatePicker_end, mDatePicker_end.getYear(),
                    mDatePicker_end.getMonth(), mDatePicker_end.getDayOfMonth());
        }
    }
}
