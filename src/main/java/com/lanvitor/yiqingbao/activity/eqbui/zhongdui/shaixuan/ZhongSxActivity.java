/*
 * A filter screen that picks an area and a start and end date, then returns them to the caller as
 * the extras id, startTime and endTime. The area comes back from SelectAreaActivity through
 * onActivityResult, both dates are chosen in the same date dialog, and the confirm button finishes
 * with RESULT_OK. Any date not chosen is returned as its placeholder text, and an area not chosen
 * as "".
 */
package com.lanvitor.yiqingbao.activity.eqbui.zhongdui.shaixuan;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.CityAreaModel;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SelectAreaActivity;

import java.util.Calendar;

/**
 * 中队排名的筛选：地区（SelectAreaActivity）与起止日期，确定后把 id、startTime、endTime 交回。
 * 未选日期时交回占位文字"开始时间"/"结束时间"。
 */
public class ZhongSxActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that marks the area screen's result.
     */
    private static final int SELECT_AREA = 1;
    private TextView tv_area, tv_start_time, tv_end_time;
    /**
     * Stays "" until an area result arrives.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhong_sx);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        // These placeholders are what startTime and endTime return when no date is picked.
        tv_start_time.setText("开始时间");
        tv_end_time.setText("结束时间");
        tv_area.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                startActivityForResult(new Intent(this, SelectAreaActivity.class), SELECT_AREA);
                break;
            case R.id.tv_start_time:
            case R.id.tv_end_time:
                // Both date fields use one picker, which writes into the field that was tapped.
                pickDate((TextView) v);
                break;
            case R.id.btn_sure:
                Intent data = new Intent();
                data.putExtra("id", id);
                // Read straight from the fields, so these hold either a picked date or the
                // placeholder.
                data.putExtra("startTime", tv_start_time.getText().toString());
                data.putExtra("endTime", tv_end_time.getText().toString());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    private void pickDate(final TextView target) {
        Calendar c = Calendar.getInstance();
        // The dialog opens on today's date.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1; month index 2 and day 5 give
                // "-03-05" after the year.
                target.setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled area screen or a missing intent keeps the previous choice.
        if (requestCode == SELECT_AREA && resultCode == RESULT_OK && data != null) {
            CityAreaModel model = (CityAreaModel) data.getSerializableExtra("result");
            id = model.getAreaId();
            // The returned id is the area's id, and the label shows city and area separated by a
            // space.
            tv_area.setText(model.getCityName() + " " + model.getAreaName());
        }
    }
}
