/*
 * Drives a date-range filter panel made of a radio group of preset ranges (today, this week,
 * month, year) plus a custom range with start and end date pickers. initPopListener must be called
 * first: it looks up the panel's views, stores the incoming range and type, restores the view
 * state, and then attaches the click and check listeners. Each handler writes starttime, endtime
 * and dateType, which getData later copies into the shared map. dateType is -1 for a custom range
 * or the id of the checked preset button.
 */
package com.obvovel.susperson.susperson_list;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.wheel.view.BirthDateDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShaiXuan {

    /**
     * Holds either -1 (custom range, set by the custom-entry click) or the resource id of the
     * checked preset radio button; restoreTimeSelectView treats any negative value as custom.
     */
    private int dateType;
    public String starttime;
    public String endtime;
    /**
     * One map instance is reused: each getData call overwrites the same three keys and returns
     * that same object, so earlier callers see later changes.
     */
    public Map<String, String> map = new HashMap<String, String>();
    private Context context;

    public ShaiXuan(Context context) {
        this.context = context;
    }

    public void initPopListener(View view,String starttime,String endtime,int dateType){
            View v_select_time = view.findViewById(R.id.v_select_time);
            RadioGroup select_time_rg = (RadioGroup) view.findViewById(R.id.select_time_rg);
            ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right_);
            ImageView iv_down = (ImageView) view.findViewById(R.id.iv_down_);
            View v_start = view.findViewById(R.id.v_start_time);
            View v_end = view.findViewById(R.id.v_end_time);
            LinearLayout ll_pop_start_time = (LinearLayout) view.findViewById(R.id.ll_pop_start_time);
            LinearLayout ll_pop_end_time = (LinearLayout) view.findViewById(R.id.ll_pop_end_time);
            final TextView tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
            final TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            this.starttime = starttime;
            this.endtime = endtime;
            this.dateType = dateType;
            // Restoring runs before selectSimpleType attaches the check listener, so
            // check(dateType) inside it calls no handler and the starttime and endtime passed in
            // are kept rather than recomputed for the current date.
            restoreTimeSelectView(select_time_rg,iv_right,iv_down, v_start,ll_pop_start_time,ll_pop_end_time,tv_start_time,tv_end_time);
            selectTimeListener(v_select_time,iv_right,iv_down, ll_pop_start_time,ll_pop_end_time, v_start, v_end,select_time_rg);
            selectTime(tv_start_time, tv_end_time);
            selectSimpleType(select_time_rg,v_select_time, iv_right,iv_down,ll_pop_start_time,ll_pop_end_time, v_start,v_end);
    }

    /**
     * 获取筛选项数据
     * @return
     */
    public Map<String, String> getData(){
        map.put("starttime",starttime);
        map.put("endtime",endtime);
        // dateType is stored as text, so -1 becomes "-1".
        map.put("dateType",dateType+"");
        return map;
    }

    private void selectTime(final TextView startTime, final TextView endTime) {
        startTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDate("start", startTime);
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getDate("end", endTime);
            }
        });
    }

    /**
     * Opens a bottom-anchored date dialog sized to the screen and seeded from the text currently
     * in selectTimeView; if the window manager is null the metrics stay at their defaults.
     */
    public void getDate(final String flag, final TextView selectTimeView) {
        int screenWidth = 0;
        int screenHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // An empty field gives [0, 0, 0, 0, 0], so the dialog is then seeded with a year, month
        // and day of zero.
        int[] ymd = getYMDArray(selectTimeView.getText().toString(), "-");
        BirthDateDialog dateDialog = new BirthDateDialog(context, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String sYear, String sMonth, String sDay, String sHour, String sMinute) {
                // Any flag other than "start" writes the end date; dateType is not changed here,
                // since the date fields are only shown in custom mode.
                if ("start".equals(flag)) {
                    starttime = sYear + "-" + sMonth + "-" + sDay;
                    selectTimeView.setText(starttime);
                } else {
                    endtime = sYear + "-" + sMonth + "-" + sDay;
                    selectTimeView.setText(endtime);
                }
            }
        }, ymd[0], ymd[1], ymd[2], 23, 59,59, screenWidth, screenHeight, "选择时间");
        Window dialogWindow = dateDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dateDialog.setCancelable(true);
        dateDialog.show();
    }

    /**
     * 分解日期
     *
     * @param timeString 日期字符串,如 2017-08-10
     * @return 返回数字数组,如 [2017,8,10,0,0]
     */
    public static int[] getYMDArray(String timeString, String regex) {
        // Five slots are filled left to right and unused ones stay zero, so "2017-08-10" split on
        // "-" gives [2017, 8, 10, 0, 0]. More than five parts throws
        // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
        // regex is a regular expression, so characters like "." need escaping.
        int[] result = new int[]{0, 0, 0, 0, 0};
        if (timeString != null && timeString.length() > 0) {
            String[] sArr = timeString.split(regex);
            int i = 0;
            for (String s : sArr) {
                result[i] = Integer.valueOf(s);
                i++;
            }
        }
        return result;
    }

    private void selectTimeListener(final View v_select_time, final ImageView iv_right, final ImageView iv_down,
                                    final LinearLayout ll_pop_start_time, final LinearLayout ll_pop_end_time, final View v_start,
                                    final View v_end,  final RadioGroup select_time_rg) {
        //自选日期
        v_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the range as custom and clears the preset selection before toggling the
                // custom rows.
                dateType = -1;
                select_time_rg.clearCheck();
                // The start row's visibility decides the toggle: if it is shown, every custom row
                // and the down arrow are hidden and the right arrow is shown; otherwise the
                // reverse happens.
                if (ll_pop_start_time.getVisibility() == View.VISIBLE) {
                    ll_pop_start_time.setVisibility(View.GONE);
                    ll_pop_end_time.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    iv_down.setVisibility(View.GONE);
                    v_start.setVisibility(View.GONE);
                    v_end.setVisibility(View.GONE);
                } else {
                    ll_pop_start_time.setVisibility(View.VISIBLE);
                    ll_pop_end_time.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.GONE);
                    iv_down.setVisibility(View.VISIBLE);
                    v_start.setVisibility(View.VISIBLE);
                    v_end.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void restoreTimeSelectView(RadioGroup select_time_rg,ImageView iv_right, ImageView iv_down, View v_start,LinearLayout ll_pop_start_time,
                                       LinearLayout ll_pop_end_time, TextView tv_start_time, TextView tv_end_time) {
        // A negative dateType reopens the custom rows with the saved dates; v_start and v_end are
        // left as the layout sets them.
        if (dateType < 0) {
            ll_pop_start_time.setVisibility(View.VISIBLE);
            ll_pop_end_time.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.GONE);
            iv_down.setVisibility(View.VISIBLE);
            tv_start_time.setText(starttime);
            tv_end_time.setText(endtime);
            select_time_rg.clearCheck();
        } else {
            ll_pop_start_time.setVisibility(View.GONE);
            ll_pop_end_time.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            iv_down.setVisibility(View.GONE);
            // Any non-negative dateType is taken as a radio button id.
            select_time_rg.check(dateType);
        }
    }

    private void selectSimpleType(RadioGroup select_time_rg,final View v_select_time, final ImageView iv_right,final ImageView iv_down, final LinearLayout ll_pop_start_time,
                                  final LinearLayout ll_pop_end_time, final View v_start, final View v_end) {
        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every change first collapses the custom rows; an id matching no case, such as
                // the one sent when the group is cleared, changes no field.
                hideSelectTimeView(v_select_time,iv_right,iv_down,ll_pop_start_time,ll_pop_end_time, v_start, v_end);
                switch (checkedId) {
                    case R.id.rb_current_today:
                        handleSelectToday();
                        break;
                    case R.id.rb_current_week:
                        handleSelectWeek();
                        break;
                    case R.id.rb_current_month:
                        handleSelectMonth();
                        break;
                    case R.id.rb_current_year:
                        handleSelectYear();
                        break;
                }
            }
        });
    }

    private void handleSelectMonth() {
        // getCurrentMonth's array is used as [start, end] with no reformatting, unlike the week
        // and year presets.
        String[] date = DateFormatUtil.getCurrentMonth();
        starttime = date[0];
        endtime = date[1];
        dateType = R.id.rb_current_month;
    }

    private void handleSelectWeek() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // getTimeInterval's result is split on a comma into start and end; each half is parsed and
        // reformatted as yyyy-MM-dd.
        String [] date = DateFormatUtil.getTimeInterval(new Date()).split(",");
        try {
            Date sD = simpleDateFormat.parse(date[0]);
            Date eD = simpleDateFormat.parse(date[1]);
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", sD);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", eD);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateType = R.id.rb_current_week;
    }

    /**
     * Start and end get the same day string, so the range covers one day.
     */
    private void handleSelectToday() {
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        dateType = R.id.rb_current_today;
    }

    private void hideSelectTimeView(View v_select_time,ImageView iv_right,ImageView iv_down,LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time,View v_start,View v_end) {
        ll_pop_start_time.setVisibility(View.GONE);
        ll_pop_end_time.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);
        iv_down.setVisibility(View.GONE);
        v_start.setVisibility(View.GONE);
        v_end.setVisibility(View.GONE);
    }

    private void handleSelectYear() {
        // Year bounds come back as Date objects and are formatted to yyyy-MM-dd.
        Date[] dates = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", dates[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", dates[1]);
        dateType = R.id.rb_current_year;
    }

}
