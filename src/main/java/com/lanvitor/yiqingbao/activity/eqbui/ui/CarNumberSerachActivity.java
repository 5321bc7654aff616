/*
 * Search screen with a start time field, an end time field and a search button. popRight first
 * fills them with the first day of the month and today's date. initDatePicker then replaces the
 * start text with the current time in "yyyy-MM-dd HH:mm" form. Tapping the start field opens a
 * CustomDatePicker whose chosen time is written back into that field. Tapping the end field opens
 * a DialogUIUtils date picker at the bottom of the screen. showDateDialog builds a separate
 * DatePickerDialog that is capped at today and writes a zero-padded date into the end field.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIDateTimeSaveListener;
import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CarNumberSerachActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView textView_start_time, textView_end_time;
    private Button button_serch;
    private String start_time, end_time;
    private Dialog dateDialog;
    private CustomDatePicker customDatePicker1, customDatePicker2;
    private LinearLayout layout_right_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_menudate);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // popRight must run first: initDatePicker writes into textView_start_time, which popRight
        // looks up, and its text replaces the month-start default.
        popRight();
        initDatePicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_end_time:
                // The picker opens at the current time plus 60 seconds.
                DialogUIUtils.showDatePick(this, Gravity.BOTTOM, "选择日期", System.currentTimeMillis() + 60 * 1000, 3, 0, new DialogUIDateTimeSaveListener() {
                    @Override
                    public void onSaveSelectedDate(int inputType, String years) {

                    }
                }).show();
                break;
            case R.id.textView_start_time:
                // The picker opens at whatever text the start field currently holds.
                customDatePicker2.show(textView_start_time.getText().toString());
                break;
            case R.id.button_serch:


                break;
        }
    }

    private void popRight() {
        textView_start_time = (TextView) findViewById(R.id.textView_start_time);
        textView_end_time = (TextView) findViewById(R.id.textView_end_time);
        button_serch = (Button) findViewById(R.id.button_serch);
        textView_start_time.setText(DateUtils.getFirstDayOfMonth());
        textView_end_time.setText(DateUtils.dayDate());
        textView_start_time.setOnClickListener(this);
        textView_end_time.setOnClickListener(this);
        button_serch.setOnClickListener(this);

    }

    /**
     * 显示时间选择器
     */
    private void showDateDialog(List<Integer> integers) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);

        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Month and day are zero-padded to two digits: month 3 and day 7 give "-03-07",
                // while 11 stays "11".
                textView_end_time.setText(date[0] + "-" + ((date[1] > 9) ? date[1] : "0" + date[1]) + "-" + ((date[2] > 9) ? date[2] : "0" + date[2]));


            }

            @Override
            public void onCancel() {


            }
        })
                .setSelectYear(integers.get(0) - 1)
                .setSelectMonth(integers.get(1) - 1)
                .setSelectDay(integers.get(2) - 1);
        //可选择的日期范围
        builder.setMaxYear(DateUtil.getYear());
        // Month and day limits come from today's date, and the year limit from the current year,
        // so dates after today can't be chosen.
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));

        dateDialog = builder.create();
        dateDialog.show();

    }

    private void initDatePicker() {

        // The formatted current time is used both as the field's starting text and as the picker's
        // latest allowed time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        textView_start_time.setText(now);

        // handle receives the chosen time string and puts it into the start field. The last two
        // arguments are a fixed earliest time and the current time formatted above.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                textView_start_time.setText(time);

            }
        }, "2010-01-01 00:00", now);
        customDatePicker2.showSpecificTime(true); // 显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
