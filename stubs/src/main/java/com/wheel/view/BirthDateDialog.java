// Stand-in for BirthDateDialog (com.wheel.view), which no registry serves: a dialog with a date picker
// that hands the chosen day, unpadded, to the listener.
package com.wheel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

public class BirthDateDialog extends Dialog {

    public interface PriorityListener {
        void refreshPriorityUI(String year, String month, String day, String hour, String minute);
    }

    public BirthDateDialog(Context context, final PriorityListener listener, int year, int month, int day,
                           final int hour, final int minute, int second, int width, int height, String title) {
        super(context);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(context);
        if (year > 0) { // an empty field gives zeros: the picker then opens on today
            picker.updateDate(year, month - 1, day);
        }
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refreshPriorityUI(String.valueOf(picker.getYear()), String.valueOf(picker.getMonth() + 1),
                        String.valueOf(picker.getDayOfMonth()), String.valueOf(hour), String.valueOf(minute));
                dismiss();
            }
        });
        layout.addView(picker);
        layout.addView(ok);
        setContentView(layout);
    }
}
