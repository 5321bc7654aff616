// Stand-in for DialogUI (com.dou361.dialogui), which no registry serves: toasts, and a date picker dialog.
package com.dou361.dialogui;

import android.app.ActivityThread;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.Toast;

import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;

import java.util.Calendar;
import java.util.Locale;

public class DialogUIUtils {

    /** The app never initialises the library, so toasts go through the running application. */
    public static void showToast(String msg) {
        Toast.makeText(ActivityThread.currentApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(String msg) {
        Toast.makeText(ActivityThread.currentApplication(), msg, Toast.LENGTH_LONG).show();
    }

    /** A date picker opening on {@code date}; the chosen day goes to the listener as yyyy-MM-dd. */
    public static Dialog showDatePick(Context context, int gravity, String title, long date, int dateType, final int tag,
                                      final DialogUIDateTimeSaveListener listener) {
        // dateType is ignored here, so the picker always picks a day; in DialogUI it chooses which
        // date and time fields are shown.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                listener.onSaveSelectedDate(tag, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.getWindow().setGravity(gravity);
        return dialog;
    }
}
