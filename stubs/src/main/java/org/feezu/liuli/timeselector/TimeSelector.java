// Stand-in for TimeSelector (org.feezu.liuli.timeselector), which no registry serves: a dialog for a date
// between the start and end ("yyyy-MM-dd HH:mm"), with the time too in mode YMDHM unless its units are
// switched off; "确定" hands the choice to the handler as "yyyy-MM-dd HH:mm".
package org.feezu.liuli.timeselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD, YMDHM
    }

    public enum SCROLLTYPE {
        HOUR, MINUTE
    }

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private MODE mode = MODE.YMDHM;
    private boolean timeOff;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void disScrollUnit(SCROLLTYPE... types) {
        // The time is hidden only when both HOUR and MINUTE are named, and naming one does
        // nothing, unlike TimeSelector, where each unit named stops scrolling on its own.
        timeOff = Arrays.asList(types).containsAll(Arrays.asList(SCROLLTYPE.values()));
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        final DatePicker date = new DatePicker(context);
        date.setMinDate(start.getTimeInMillis());
        date.setMaxDate(end.getTimeInMillis());
        final TimePicker time = new TimePicker(context);
        time.setIs24HourView(true);
        time.setVisibility(mode == MODE.YMDHM && !timeOff ? View.VISIBLE : View.GONE);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                boolean withTime = time.getVisibility() == View.VISIBLE;
                handler.handle(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", date.getYear(), date.getMonth() + 1,
                        date.getDayOfMonth(), withTime ? time.getCurrentHour() : 0, withTime ? time.getCurrentMinute() : 0));
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(date);
        layout.addView(time);
        layout.addView(ok);
        dialog.setContentView(layout);
        dialog.show();
    }
}
