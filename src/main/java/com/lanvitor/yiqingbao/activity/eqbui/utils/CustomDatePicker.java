/*
 * A date picker dialog, with an optional time picker, limited to a fixed range. The range is
 * parsed at construction. show builds a DatePicker bounded by it and a 24-hour TimePicker, both
 * preset from the given time. On 确定 the pick is formatted and handed to the handler.
 * showSpecificTime must be called before show to take effect.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框，范围为 startDate 到 endDate，结果为 yyyy-MM-dd HH:mm
 */
public class CustomDatePicker {
    /**
     * Used both to parse the inputs and to format the result, so they share one shape.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    /**
     * Both bounds start at the current time, and a bound that fails to parse stays there.
     */
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    /**
     * Read both when the dialog is built and again on confirm.
     */
    private boolean showTime;
    private boolean isLoop;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        parse(startDate, startTime);
        parse(endDate, endTime);
    }

    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        // An unparsable time leaves the preset at now.
        parse(time, selected);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        // Bounds are passed in milliseconds since the epoch.
        datePicker.setMinDate(startTime.getTimeInMillis());
        datePicker.setMaxDate(endTime.getTimeInMillis());
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // the two pickers together are taller than a phone's screen: they scroll above the buttons
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        new AlertDialog.Builder(context).setView(scroll).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                showTime ? timePicker.getCurrentHour() : 0, showTime ? timePicker.getCurrentMinute() : 0);
                        handler.handle(format.format(c.getTime()));
                    }
                }).show();
    }

    private void parse(String time, Calendar calendar) {
        try {
            // A 10-character value such as yyyy-MM-dd gets " 00:00" appended so it matches the
            // format.
            calendar.setTime(format.parse(time.length() == 10 ? time + " 00:00" : time));
        } catch (ParseException e) {
            // On a parse failure the calendar keeps whatever value it held before.
            e.printStackTrace();
        }
    }
}
