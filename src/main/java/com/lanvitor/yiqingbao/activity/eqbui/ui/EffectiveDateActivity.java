/*
 * Lets the user pick a lease period, either a start and end date range or long-term, and stores
 * the choice in the "eqb" shared preferences. onCreate opens the preferences. initView sends every
 * control to the one onClick dispatcher, and initValue restores the previous choice. Tapping a
 * date opens a bottom-anchored date dialog, and its callback writes the picked date into the text
 * views. returnBack commits lease_start_date, lease_end_date, lease_type and effective, then
 * finishes with RESULT_OK only when both stored dates are non-empty. The returned intent is the
 * launching one, so the choice reaches other code only through the preferences.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.wheel.view.BirthDateDialog;

/**
 * 租赁时间；
 */
public class EffectiveDateActivity extends AppCompatActivity  implements View.OnClickListener{
    private ImageView selectEffective,selectLong;
    private TextView effectTv,longTv,startTime,endTime;
    private Button btNext;
    /**
     * 1 selects the date range and 2 selects long-term; handleSelect sets it and returnBack reads
     * it.
     */
    private int type=1;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String flag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effective_date);
        // The launching intent must carry a "flag" extra; without it getStringExtra gives null and
        // toString throws.
        flag=getIntent().getStringExtra("flag").toString().trim();
        // Both branches open the same "eqb" preferences file, so flag does not change where values
        // are read or written.
        if("6".equals(flag)||"yanxu".equals(flag)) {
            sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }else{
            sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        initView();
        initValue();
    }
    private void initValue() {
        // These defaults are shown before stored values are checked: the first day of the current
        // month to today, both in yyyy.MM.dd form.
        startTime.setText(DateUtils.getFirstDayOfMonth("yyyy.MM.dd"));
        endTime.setText(DateUtils.dayDate("yyyy.MM.dd"));
        // Long-term is restored when the stored end date is the literal "长期" or lease_type is "1",
        // which is exactly what returnBack writes for type 2.
        if("长期".equals(sharedPreferences.getString("lease_end_date",""))||"1".equals(sharedPreferences.getString("lease_type",""))){
            handleSelect(2);
        }else{
            // This branch does not call handleSelect, so type keeps its initial value 1 and only
            // the date-range option is highlighted.
            selectEffective.setBackgroundResource(R.drawable.ic_select_true);
            effectTv.setTextColor(Color.parseColor("#000000"));
            // An empty stored start date means nothing has been saved yet, so the
            // month-start-to-today defaults stay in place.
            if("".equals(sharedPreferences.getString("lease_start_date",""))){
                startTime.setText(DateUtils.getFirstDayOfMonth("yyyy.MM.dd"));
                endTime.setText(DateUtils.dayDate("yyyy.MM.dd"));
            }else{
                startTime.setText(sharedPreferences.getString("lease_start_date",""));
                endTime.setText(sharedPreferences.getString("lease_end_date",""));
            }
        }
    }

    private void initView() {
        selectEffective=(ImageView)findViewById(R.id.iv_select_effective) ;
        selectLong=(ImageView)findViewById(R.id.iv_select_item) ;
        effectTv=(TextView)findViewById(R.id.tv_select_effective) ;
        longTv=(TextView)findViewById(R.id.tv_select_long) ;
        selectEffective.setOnClickListener(this);
        selectLong.setOnClickListener(this);
        effectTv.setOnClickListener(this);
        longTv.setOnClickListener(this);
        startTime=(TextView)findViewById(R.id.tv_start_time) ;
        endTime=(TextView)findViewById(R.id.tv_end_time) ;
        btNext=(Button)findViewById(R.id.bt_next);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        btNext.setOnClickListener(this);
        selectEffective.setOnClickListener(this);
        selectLong.setOnClickListener(this);
        effectTv.setOnClickListener(this);
        longTv.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        // Every clickable view routes here, and the icon and label of each option share a case, so
        // tapping either one selects that option.
        switch (view.getId()){
            case R.id.iv_select_effective:
            case R.id.tv_select_effective:
                handleSelect(1);
                break;
            case R.id.iv_select_item:
            case R.id.tv_select_long:
                handleSelect(2);
                break;
            case R.id.bt_next:
                returnBack();
                break;
            case R.id.tv_start_time:
                getDate("start");
                break;
            case R.id.tv_end_time:
                getDate("end");
                break;
        }
    }

    /**
     * Greys out both options first and then highlights only the chosen one, so exactly one option
     * ever looks selected.
     */
    private void handleSelect(int type) {
        this.type=type;
        selectEffective.setBackgroundResource(R.drawable.ic_select_false_);
        selectLong.setBackgroundResource(R.drawable.ic_select_false_);
        effectTv.setTextColor(Color.parseColor("#757575"));
        longTv.setTextColor(Color.parseColor("#757575"));
        if(1==type){
            selectEffective.setBackgroundResource(R.drawable.ic_select_true);
            effectTv.setTextColor(Color.parseColor("#000000"));
        }else{
            selectLong.setBackgroundResource(R.drawable.ic_select_true);
            longTv.setTextColor(Color.parseColor("#000000"));
        }
    }

    private void returnBack() {
        // Long-term stores the literal "长期" as its end date, which initValue checks for on the
        // next visit.
        if(2==type){
            editor.putString("lease_start_date", startTime.getText().toString().trim());
            editor.putString("lease_end_date", "长期");
        }else{
            editor.putString("lease_start_date", startTime.getText().toString().trim());
            editor.putString("lease_end_date", endTime.getText().toString().trim());
        }
        // For example, start "A" and end "B" give "A至B"; any type other than 1 replaces this with
        // "长期".
        String effective=startTime.getText().toString()+"至"+endTime.getText().toString();
        if(1!=type){
            effective="长期";
        }
        // lease_type is "1" for long-term and "0" for a date range.
        editor.putString("lease_type", type==2?"1":"0");
        editor.putString("effective", effective);
        // commit writes synchronously before the checks below read the values back, so empty dates
        // stay saved even when a toast blocks finishing.
        editor.commit();
        // For long-term the stored end date is always "长期", so only an empty start date can stop
        // the screen from finishing.
        if("".equals(sharedPreferences.getString("lease_start_date",""))){
            Util.showToast(MainApplication.getInstance(),"开始时间不能为空！");
        }else if("".equals(sharedPreferences.getString("lease_end_date",""))){
            Util.showToast(MainApplication.getInstance(),"结束时间不能为空！");
        }else{
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
    /**
     * 弹出日期选择框，选择开始或结束日期
     */
    public void getDate(final String flag) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The dialog starts on the date shown in the tapped field; an empty field gives zeros from
        // getYMDArray.
        int[] array = getYMDArray("start".equals(flag)?startTime.getText().toString():endTime.getText().toString(),".");
        BirthDateDialog dialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String newHour, String newMinute) {

                // Picking a new start date clears the end date, so an end chosen against an
                // earlier start cannot remain.
                if("start".equals(flag)){
                    startTime.setText(year+"."+month+"."+day);
                    endTime.setText("");
                }else{
                    endTime.setText(year+"."+month+"."+day);
                    // The picked end date is compared with the start date through compare_date2;
                    // only a result of 1 keeps it, and any other result empties the field and
                    // shows a red hint.
                    int type=DateUtils.compare_date2(year+"."+month+"."+day,startTime.getText().toString());
                    MLog.i("time4",type+"----"+endTime.getText()+"---"+startTime.getText());
                    if(type==1){
                        endTime.setText(year+"."+month+"."+day);
                    }else{
                       endTime.setText("");
                        endTime.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }
            }
        }, array[0], array[1],array[2], 23,59,59, screenWidth, screenHeight,"选择时间");
        Window window = dialog.getWindow();
        // Anchors the dialog to the bottom of the screen and applies the dialogstyle animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Splits datetime on ch taken literally. Pattern.quote is needed because split takes a regex,
     * and a bare "." would match every character and leave no parts. For example, "1.2.3" with "."
     * gives {1, 2, 3, 0, 0}. Null or empty input returns five zeros, and the input may hold at
     * most five numeric parts.
     */
    public static int[] getYMDArray(String datetime,String ch) {
        int[] array = {0, 0, 0, 0, 0};
        if (datetime == null || datetime.length() <= 0) {
            return array;
        }

        String[] times=datetime.split(java.util.regex.Pattern.quote(ch));
        int i = 0;
        for (String time : times) {
            array[i] = Integer.valueOf(time);
            i++;
        }
        return array;
    }

}
