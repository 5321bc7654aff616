/*
 * Shows two statistics fragments in a tabbed ViewPager, with a slide-out filter panel that picks
 * the date range they report on. onCreate sets the default range from the first day of the month
 * to today and builds both fragments with it. It then builds the filter PopupWindow once; the
 * options menu item only shows or hides it. In the panel the user either checks a shortcut (today,
 * week, month, year) or opens a custom start and end range picked through a wheel date dialog.
 * Each choice writes the starttime and endtime fields and the "work_Select" preferences, so the
 * panel can restore the last choice the next time it is built. The search button hands the current
 * fields to both fragments through onAnJianMsg.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SimpleFragmentPagerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongJi01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongJi02Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateFormatUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.example.zsk.myapplication.util.ViewFindUtils;
import com.wheel.view.BirthDateDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WorkstatisticalActivity extends AppCompatActivity implements OnTabSelectListener {
    private ViewPager viewPager;
    /**
     * Order matters: index 0 must be a TongJi01Fragment and index 1 a TongJi02Fragment, because
     * the search handler casts them by position.
     */
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    /**
     * Tab titles, paired with list_fragment by index in the adapter.
     */
    private ArrayList<String> list_title = new ArrayList<>();
    private TongJi01Fragment tongJi01Fragment;
    private TongJi02Fragment tongJi02Fragment;
    private SlidingTabLayout tabLayout_2;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private View decorView;
    /**
     * Index of the page last chosen by swiping or by tapping a tab.
     */
    private int pos = 0;
    private PopupWindow popRight;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    //统计的开始时间与结束时间
    private String starttime = "";
    /**
     * Every shortcut, date pick and restore overwrites these two fields, and the search button
     * sends them to the fragments.
     */
    private String endtime = "";
    private LinearLayout layout_right_close;
    private View layoutRight;
    /**
     * Set to "false" when the menu shows the popup and back to "true" when the menu closes it.
     */
    private String diquflag1 = "true";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_workstatistical);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The keys kept here are "starttime", "endtime" and
        // "timeselectType" (-1 custom range, 0 today, 1 week, 2 month, 3 year).
        mSharedPreferences = getSharedPreferences("work_Select", MODE_PRIVATE);
        // One editor is kept for the activity's lifetime; every handler writes through it and
        // commits at once, so a value is saved before the next screen state is read.
        mEditor = mSharedPreferences.edit();

        // The fragments are created with this default range. Restoring the saved choice in
        // popRight() later changes only these fields, and the fragments get the restored range
        // when search is pressed.
        starttime = DateUtils.getFirstDayOfMonth();
        endtime = DateUtils.dayDate();

        list_fragment.clear();
        list_fragment.add(TongJi01Fragment.getInstance(starttime,endtime,"",""));
        list_fragment.add(TongJi02Fragment.getInstance(starttime,endtime,"",""));
        list_title.clear();
        list_title.add("来源统计");
        list_title.add("办理统计");
        viewPager = this.findViewById(R.id.viewpager);
        // The adapter pairs list_fragment with list_title by index, giving two pages.
        pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), this, list_fragment,list_title);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pos in step when the page changes by swipe rather than by a tab tap.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        decorView = getWindow().getDecorView();
        tabLayout_2 = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.tl_2);
        // The tab strip takes its tabs from the pager's adapter, so setAdapter must run before
        // this call.
        tabLayout_2.setViewPager(viewPager);
        tabLayout_2.setOnTabSelectListener(this);

        // The popup and all its listeners are built once here; later menu taps only show or hide
        // the same window.
        popRight();

    }

    @Override
    public void onTabSelect(int position) {
        pos = position;
    }

    @Override
    public void onTabReselect(int position) {
        pos = position;
    }

    /**
     * Inflates the filter panel, wires its controls through initPopListener, then creates the
     * full-screen PopupWindow that the options menu toggles.
     */
    private void popRight() {
        layoutRight = getLayoutInflater().inflate(R.layout.pop_tongji_work, null);
        Button button_serch= layoutRight.findViewById(R.id.button_serch);
        TextView tv_start_time = layoutRight.findViewById(R.id.tv_start_time);
        TextView tv_end_time = layoutRight.findViewById(R.id.tv_end_time);
        LinearLayout ll_pop_start_time = layoutRight.findViewById(R.id.ll_pop_start_time);
        initPopListener(layoutRight);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first. A visible start row means custom-range mode, and only
                // then are the two label dates checked and saved, with " 00:00:00" appended to the
                // start and " 23:59:59" to the end.
                popRight.dismiss();
                if (ll_pop_start_time.getVisibility() == View.VISIBLE){
                    if ("".equals(tv_start_time.getText().toString()) || "".equals(tv_end_time.getText().toString())){
                        ToastUitl.showShort("请选择时间区间！");
                        return;
                    }
                    mEditor.putString("starttime",tv_start_time.getText().toString()+" 00:00:00");
                    mEditor.putString("endtime",tv_end_time.getText().toString()+" 23:59:59");
                    mEditor.commit();
                }
                // The fragments get the starttime and endtime fields, already set by the date
                // dialog, a shortcut or the restore, and not the strings saved to preferences
                // above.
                tongJi01Fragment = (TongJi01Fragment) list_fragment.get(0);
                tongJi02Fragment = (TongJi02Fragment) list_fragment.get(1);
                tongJi01Fragment.onAnJianMsg(starttime,endtime);
                tongJi02Fragment.onAnJianMsg(starttime,endtime);
            }
        });
        // Fills the screen in both directions; on newer devices the menu handler shrinks the
        // height before each show.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        //设置背景遮罩
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // Lets the soft keyboard show together with the popup when a field asks for input.
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        //设置外部可点击
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置点击屏幕其它地方弹出框消失
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // A touch outside the popup closes it, and returning true consumes that touch.
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Collects the panel's views and passes them to the helpers. The restore runs before
     * selectSimpleType adds the checked-change listener, so its check() call does not trigger that
     * listener, and only the restore's own direct handler call runs.
     */
    private void initPopListener(View convertView) {
        //初始化控件 start----------
        //时间选择布局
        View v_select_time = convertView.findViewById(R.id.v_select_time);
        RadioGroup select_time_rg = convertView.findViewById(R.id.select_time_rg);
        ImageView iv_right_ = convertView.findViewById(R.id.iv_right_);
        ImageView iv_down_ = convertView.findViewById(R.id.iv_down_);
        View v_start_time = convertView.findViewById(R.id.v_start_time);
        View v_end_time = convertView.findViewById(R.id.v_end_time);
        LinearLayout ll_pop_start_time = convertView.findViewById(R.id.ll_pop_start_time);
        LinearLayout ll_pop_end_time = convertView.findViewById(R.id.ll_pop_end_time);
        TextView tv_start_time = convertView.findViewById(R.id.tv_start_time);
        TextView tv_end_time = convertView.findViewById(R.id.tv_end_time);
        //初始化控件 end-------------
        //恢复筛选布局的值
        restoreTimeSelectView(select_time_rg,iv_right_,iv_down_,v_start_time,ll_pop_start_time,ll_pop_end_time,tv_start_time,tv_end_time);
        selectTimeListener(v_select_time,iv_right_,iv_down_,ll_pop_start_time,ll_pop_end_time,v_start_time,v_end_time,select_time_rg);
        selectTime(tv_start_time,tv_end_time);
        //选择快捷方式
        selectSimpleType(select_time_rg,v_select_time,iv_right_,iv_down_,ll_pop_start_time,ll_pop_end_time,v_start_time,v_end_time);
    }
    //初始化时间选择器
    private void selectTime(final TextView tv_start_time, final TextView tv_end_time) {
        // Each label opens the date dialog with its own flag, so a pick writes to starttime or
        // endtime to match the label tapped.
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start",tv_start_time);
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("end",tv_end_time);
            }
        });
    }
    /**
     * Opens a wheel date dialog anchored to the bottom of the screen, preset to the date the label
     * shows now. An empty label gives zeros for year, month and day. Screen width and height are
     * passed so the dialog can size itself.
     */
    public void getDate(final String flag , final TextView tv_date) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int hight = dm.heightPixels;

        String tv_date_str = tv_date.getText().toString();
        // The label text is split on "-", so a three-part date fills slots 0 to 2 of the five-slot
        // array, and those slots become the dialog's starting year, month and day.
        int[] date_arr = getYMDArray(tv_date_str, "-");
        BirthDateDialog pricePrioritySelector = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                if ("start".equals((flag))){
                    // Parts are joined with "-" just as the dialog returns them, with no padding
                    // added here, and the same string is shown in the label.
                    starttime = year +"-"+month+"-"+day;
                    tv_date.setText(starttime);
                }else{
                    endtime = year +"-"+month+"-"+day;
                    tv_date.setText(endtime);
                }
            }
        }, date_arr[0],date_arr[1],date_arr[2], 23, 59, 59, width, hight, "选择时间");
        Window window = pricePrioritySelector.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        pricePrioritySelector.setCancelable(true);
        pricePrioritySelector.show();

    }

    /**
     *
     * @param dateString :需要截取的时间字符串  形如：2017-7-14
     * @param regex ：界定符  形如：-
     * @return : int数组,共五个元素,依次存放截取出的年月日等数值,未用到的为0
     */
    public static int[] getYMDArray(String dateString, String regex) {
        int year = 0;
        int month = 0;
        int day = 0;
        int hour = 0;
        int minute = 0;
        // Every slot starts at zero, so fields the input does not supply stay 0.
        int[] ymdArr = new int[]{year, month, day,hour,minute};
        // Null or empty input returns all zeros. Otherwise each piece is parsed in order into the
        // next slot, so a non-numeric piece throws NumberFormatException, and more than five
        // pieces throw ArrayIndexOutOfBoundsException.
        if(dateString != null && dateString.length() > 0) {
            int i = 0;
            String[] dateStringArr = dateString.split(regex);
            for (String datePiece : dateStringArr ) {
                ymdArr[i] = Integer.valueOf(datePiece);

                i ++;

            }
        }
        return ymdArr;
    }

    /**
     * 筛选点击事件
     */
    private void selectTimeListener(View v_select_time, final ImageView iv_right_, final ImageView iv_down_, final LinearLayout ll_pop_start_time, final LinearLayout ll_pop_end_time, final View v_start_time, final View v_end_time, final RadioGroup select_time_rg) {
        // Tapping the time-range row switches to custom mode and toggles the start and end rows
        // open or shut.
        v_select_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中的是时间段
                mEditor.putInt("timeselectType",-1);
                // Storing -1 makes restoreTimeSelectView reopen in custom mode. clearCheck
                // notifies the group's checked-change listener set in selectSimpleType, which
                // hides the range rows before the visibility test below runs.
                mEditor.commit();
                select_time_rg.clearCheck();
                if (ll_pop_start_time.getVisibility() == View.VISIBLE) {
                    ll_pop_start_time.setVisibility(View.GONE);
                    ll_pop_end_time.setVisibility(View.GONE);
                    iv_right_.setVisibility(View.VISIBLE);
                    iv_down_.setVisibility(View.GONE);
                    v_start_time.setVisibility(View.GONE);
                    v_end_time.setVisibility(View.GONE);
                } else {
                    ll_pop_start_time.setVisibility(View.VISIBLE);
                    ll_pop_end_time.setVisibility(View.VISIBLE);
                    iv_right_.setVisibility(View.GONE);
                    iv_down_.setVisibility(View.VISIBLE);
                    v_start_time.setVisibility(View.VISIBLE);
                    v_end_time.setVisibility(View.VISIBLE);

                }
            }
        });
    }
    /**
     * 恢复筛选布局的值
     */
    private void restoreTimeSelectView(RadioGroup select_time_rg, ImageView iv_right_, ImageView iv_down_, View v_start_time, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, TextView tv_start_time, TextView tv_end_time) {
        // Defaults to 0, so with nothing saved the panel restores the "today" shortcut.
        int timeselectType = mSharedPreferences.getInt("timeselectType", 0);
        if (timeselectType < 0) {//选中的是时间段
            ll_pop_start_time.setVisibility(View.VISIBLE);
            ll_pop_end_time.setVisibility(View.VISIBLE);
            iv_right_.setVisibility(View.GONE);
            iv_down_.setVisibility(View.VISIBLE);
            // Saved values may have a time after a space, so only the part before the first space
            // goes into the label.
            tv_start_time.setText(mSharedPreferences.getString("starttime","").split(" ")[0]);
            tv_end_time.setText(mSharedPreferences.getString("endtime","").split(" ")[0]);
            // The fields change only when both dates were saved; otherwise the defaults set in
            // onCreate stay.
            if (tv_start_time.length() > 0 && tv_end_time.length() > 0) {
                starttime = tv_start_time.getText().toString();
                endtime = tv_end_time.getText().toString();
            }
            select_time_rg.clearCheck();
        } else {
            ll_pop_start_time.setVisibility(View.GONE);
            ll_pop_end_time.setVisibility(View.GONE);
            iv_right_.setVisibility(View.VISIBLE);
            iv_down_.setVisibility(View.GONE);
            // The saved type must be 0 to 3 here, the only non-negative values the handlers store,
            // because it indexes this four-entry array of shortcut buttons.
            select_time_rg.check(new int[]{R.id.rb_current_today, R.id.rb_current_week, R.id.rb_current_month, R.id.rb_current_year}[timeselectType]);
            switch (timeselectType) {
                case 0:
                    handleSelectToday();
                    break;
                case 1:
                    handleSelectWeek();
                    break;
                case 2:
                    handleSelectMonth();
                    break;
                // Also covers type 3, the year shortcut.
                default:
                    handleSelectYear();
                    break;
            }
        }
    }
    /**
     *选择快捷方式
     */
    private void selectSimpleType(RadioGroup select_time_rg, final View v_select_time, final ImageView iv_right_, final ImageView iv_down_, final LinearLayout ll_pop_start_time, final LinearLayout ll_pop_end_time, final View v_start_time, final View v_end_time) {
        // Any check change first hides the custom-range rows; checkedId -1, which clearCheck
        // sends, does nothing more.
        select_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideSelectTimeView(v_select_time,iv_right_,iv_down_,ll_pop_start_time,ll_pop_end_time,v_start_time,v_end_time);
                switch (checkedId){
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
                    default:
                        break;
                }
            }

        });
    }
    /**
     * Like each shortcut handler, it sets both fields, saves them with no time appended and stores
     * its type code, so the restore can check the same button again.
     */
    private void handleSelectMonth() {
        String[] currentMonth = DateFormatUtil.getCurrentMonth();
        starttime = currentMonth[0];
        endtime = currentMonth[1];
        mEditor.putString("starttime",starttime);
        mEditor.putString("endtime",endtime);
        mEditor.putInt("timeselectType", 2);
        mEditor.commit();
    }
    /**
     * getTimeInterval gives two dates joined by a comma; each is parsed and written back as
     * yyyy-MM-dd. If parsing fails, the earlier field values are saved unchanged with type 1.
     */
    private void handleSelectWeek() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String timeIntervalStr = DateFormatUtil.getTimeInterval(new Date());
        String[] timeInterval = timeIntervalStr.split(",");
        try {
            Date date0 = formatter.parse(timeInterval[0]);
            Date date1 = formatter.parse(timeInterval[1]);
            starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", date0);
            endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        mEditor.putString("starttime",starttime);
        mEditor.putString("endtime",endtime);
        mEditor.putInt("timeselectType", 1);
        mEditor.commit();
    }
    /**
     * Start and end are the same day string, so the range covers one day.
     */
    private void handleSelectToday() {
        starttime = DateUtils.dayDate();
        endtime = DateUtils.dayDate();
        mEditor.putString("starttime",starttime);
        mEditor.putString("endtime",endtime);
        mEditor.putInt("timeselectType", 0);
        mEditor.commit();
    }
    /**
     * Both ends of the current year come from DateFormatUtil and are written as yyyy-MM-dd.
     */
    private void handleSelectYear() {
        Date[] currentYear = DateFormatUtil.getCurrentYear();
        starttime = DateFormatUtil.dateToStr("yyyy-MM-dd", currentYear[0]);
        endtime = DateFormatUtil.dateToStr("yyyy-MM-dd", currentYear[1]);
        mEditor.putString("starttime",starttime);
        mEditor.putString("endtime",endtime);
        mEditor.putInt("timeselectType", 3);
        mEditor.commit();
    }

    /**
     *隐藏时间选择布局
     */
    private void hideSelectTimeView(View v_select_time, ImageView iv_right_, ImageView iv_down_, LinearLayout ll_pop_start_time, LinearLayout ll_pop_end_time, View v_start_time, View v_end_time) {
        ll_pop_start_time.setVisibility(View.GONE);
        ll_pop_end_time.setVisibility(View.GONE);
        iv_right_.setVisibility(View.VISIBLE);
        iv_down_.setVisibility(View.GONE);
        v_start_time.setVisibility(View.GONE);
        v_end_time.setVisibility(View.GONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The filter item shows or hides the popup, and diquflag1 records which of the two it did.
        if (itemId == R.id.menu_info_details){
            if (popRight != null && popRight.isShowing()){
                MLog.i("popRight","popRight1");
                popRight.dismiss();
                diquflag1 = "true";
            }else{
                MLog.i("popRight","popRight2");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    //弹出框高度为锚点布局底部到屏幕底部的距离
                    Rect frame = new Rect();
                    findViewById(R.id.layout_view).getGlobalVisibleRect(frame);
                    // On API levels above 23 the height is the distance from the bottom of
                    // layout_view to the screen bottom: a 1920-pixel screen with the anchor ending
                    // at 300 gives 1620.
                    int real_inv = findViewById(R.id.layout_view).getResources().getDisplayMetrics().heightPixels - frame.bottom;
                    //设置popupwindow高度
                    popRight.setHeight(real_inv);
                }
                //设置popupwindow位置
                popRight.showAsDropDown(findViewById(R.id.layout_view));
                // The popup drops down under layout_view, whatever its height.
                diquflag1 = "false";
            }
            return true;
        }else{
            // The up arrow closes the screen.
            if (itemId == android.R.id.home){
                finish();
                return true;
            }
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shuaixuan_menu, menu);
        // Returning true makes the inflated filter menu appear.
        return true;
    }
}
