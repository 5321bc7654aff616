/*
 * Lets the user choose a validity period, either a start and end date or a start with a long-term
 * end, and hands it back to the caller. onCreate fills both date fields with DateUtils defaults,
 * then replaces them with the period saved in the "eqb" SharedPreferences. The two option rows
 * switch the checkboxes and sflag, and each date field opens a picker through getDate. The next
 * button saves the period, rejects an empty start or end, and finishes with RESULT_OK. The
 * returned Intent carries sflag under "back", plus "starttime" and "endtime".
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.wheel.view.BirthDateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BianGengTimeActivity extends AppCompatActivity {
    private LinearLayout layout_youxiao, layout_changqi;
    private CheckBox cb_youxiao, cb_changqi;
    private Button btn_xiayibu;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /** Set by the two row click listeners, and by restoring a saved long-term choice in onCreate. */
    private String sflag = "youxiao";
    private TextView tv_starttime, tv_endtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bian_geng_time);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("eqb", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        tv_starttime = (TextView) findViewById(R.id.tv_starttime);
        tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        tv_starttime.setText(DateUtils.dayDate());
        tv_endtime.setText(DateUtils.getDefaultDay());

        btn_xiayibu = (Button) findViewById(R.id.btn_xiayibu);
        btn_xiayibu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The long-term option stores the fixed text "长期" as the end, which is also the
                // marker onCreate looks for when it restores a saved period.
                if ("youxiao".equals(sflag)) {
                    editor.putString("starttime", tv_starttime.getText().toString().trim());
                    editor.putString("endtime", tv_endtime.getText().toString().trim());
                } else {
                    editor.putString("starttime", tv_starttime.getText().toString().trim());
                    editor.putString("endtime", "长期");
                }
                editor.commit();
                // The check reads back what was just committed, so values are already saved when a
                // toast rejects them. After a new start is picked in the dated option the end
                // field is "", so the end-time toast appears until an end is picked.
                if ("".equals(sharedPreferences.getString("starttime", ""))) {
                    Util.showToast(MainApplication.getInstance(), "开始时间不能为空！");
                } else if ("".equals(sharedPreferences.getString("endtime", ""))) {
                    Util.showToast(MainApplication.getInstance(), "结束时间不能为空！");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("back", sflag);
                    intent.putExtra("starttime",tv_starttime.getText().toString().trim());
                    // The end extra follows the same rule as the saved "endtime" value.
                    if ("youxiao".equals(sflag)) {
                        intent.putExtra("endtime",tv_endtime.getText().toString().trim());
                    }else {
                        intent.putExtra("endtime","长期");
                    }

                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        layout_youxiao = (LinearLayout) findViewById(R.id.layout_youxiao);
        cb_youxiao = (CheckBox) findViewById(R.id.cb_youxiao);
        // Clicking a whole row, not only its checkbox, keeps the two boxes mutually exclusive and
        // sets sflag to match.
        layout_youxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_changqi.setChecked(false);
                cb_youxiao.setChecked(true);
                sflag = "youxiao";
            }
        });

        layout_changqi = (LinearLayout) findViewById(R.id.layout_changqi);
        cb_changqi = (CheckBox) findViewById(R.id.cb_changqi);
        layout_changqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb_youxiao.setChecked(false);
                cb_changqi.setChecked(true);
                sflag = "changqi";
            }
        });

        //开始时间
        tv_starttime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getDate("start");

            }
        });

        //结束时间
        tv_endtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getDate("end");
            }
        });


        // A saved long-term choice restores the saved start and leaves the end at its default.
        if ("长期".equals(sharedPreferences.getString("endtime", ""))) {
            if (!"".equals(sharedPreferences.getString("starttime", ""))) {
                tv_starttime.setText(sharedPreferences.getString("starttime", ""));
            }
            cb_changqi.setChecked(true);
            cb_youxiao.setChecked(false);
            sflag = "changqi";
        } else {
            cb_youxiao.setChecked(true);
            cb_changqi.setChecked(false);


            // In the dated option a saved start restores both saved dates, while no saved start
            // puts the DateUtils defaults back into both fields.
            if ("".equals(sharedPreferences.getString("starttime", ""))) {
                tv_starttime.setText(DateUtils.dayDate());
                tv_endtime.setText(DateUtils.getDefaultDay());
            } else {
                tv_starttime.setText(sharedPreferences.getString("starttime", ""));
                tv_endtime.setText(sharedPreferences.getString("endtime", ""));

            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, undoing the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Any EventModel with a non-zero type closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }


    }


    /**
     * Opens a BirthDateDialog at the bottom of the screen, sized to the screen's pixel width and
     * height. Its initial year, month and day come from the start field when flag is "start" and
     * from the end field otherwise, and its listener acts only on "start" or "end".
     */
    public void getDate(final String flag) {


        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;  // 获取屏幕分辨率宽度

        int screenHeigth = dm.heightPixels;

        String stringDate = "";
        if ("start".equals(flag)) {
            stringDate = tv_starttime.getText().toString();
        } else {
            stringDate = tv_endtime.getText().toString();
        }

        // An empty field, such as an end cleared by a new start, gives zeros for all three initial
        // values.
        int[] birthArray = getYMDArray(stringDate, "-");


        BirthDateDialog birthdayDialog = new BirthDateDialog(BianGengTimeActivity.this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                if ("start".equals(flag)) {
                    // A new start invalidates the old end, so the end field is cleared and must be
                    // picked again.
                    tv_starttime.setText(year + "-" + month + "-" + day);
                    tv_endtime.setText("");
                } else if ("end".equals(flag)) {
                    tv_endtime.setText(year + "-" + month + "-" + day);

                    // The picked end is kept only when DateUtils.compare_date3 returns 1 for it
                    // against the start; any other result clears the end and shows the red hint
                    // instead.
                    int time4 = DateUtils.compare_date3(year + "-" + month + "-" + day, tv_starttime.getText().toString());
                    MLog.i("time4", time4 + "----" + year + "-" + month + "-" + day + "---" + tv_starttime.getText().toString());
                    if (time4 == 1) {
                        tv_endtime.setText(year + "-" + month + "-" + day);
                    } else {
                        tv_endtime.setText("");
                        tv_endtime.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));

                    }

                }
            }
        }, birthArray[0], birthArray[1], birthArray[2], 23, 59, 59, screenWidth, screenHeigth, "选择时间");
        Window window_day = birthdayDialog.getWindow();
        window_day.setGravity(Gravity.BOTTOM);
        window_day.setWindowAnimations(R.style.dialogstyle); // 添加动画
        birthdayDialog.setCancelable(true);
        birthdayDialog.show();

    }


    /**
     * 把时间拆分成int数组 【 年，月，日，小时，分 】
     *
     * @param date
     * @param division
     * @return
     */
    public static int[] getYMDArray(String date, String division) {
        // Splits on division, which String.split treats as a regex, and parses each part with
        // Integer.valueOf, so "12-3-4" gives {12, 3, 4, 0, 0}. Null or empty input returns five
        // zeros, and a non-numeric part throws NumberFormatException.
        int[] intArr = {0, 0, 0, 0, 0};
        if (date != null && date.length() > 0) {
            String[] arr = date.split(division);
            int i = 0;
            for (String str : arr) {
                intArr[i] = Integer.valueOf(str);
                i++;
            }
        }
        return intArr;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button finishes without saving or setting a result, so the caller gets
                // RESULT_CANCELED.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
