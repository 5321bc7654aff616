/*
 * Collects a contact name, contact phone, start date, end date and a reason for a suspension or
 * closure, then either returns a result to the caller or moves on to the document upload screen.
 * The form is restored from the "eqb" preferences when the screen is built and written back there
 * on each press of the next button, so a draft survives between visits. The two date fields open a
 * bottom date picker whose callback checks the start against today and the end against the chosen
 * start. The next button saves the fields, checks them in a fixed order, and picks the next step
 * from the "flag" and "type" extras.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.DateUtils;
import com.example.zsk.myapplication.view.CommonDialog;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.wheel.view.BirthDateDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 停业事由
 */
public class TingYeShiYouActivity extends AppCompatActivity implements View.OnClickListener{
    private EditText text_yuanyin;
    private List<Login> zm_userList = new ArrayList<>();
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_lianxiren;
    private TextView tv_lianxitel;
    private TextView btn_customer;
    /**
     * Last start date taken from the view or the picker; the end-date tap listener and the end
     * check both read it.
     */
    private String starttime;
    private  String endtime;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Editor for the same preferences file read in initView; values written through it are
     * committed in nextButtonClickListener.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    private String yuanyin = "";
    /**
     * Holds the "flag" extra; it sets the action bar title in onCreate and decides in
     * nextButtonClickListener whether the screen returns its caller's intent.
     */
    private String flag = "";
    private String lianxiren = "";
    private String lianxitel = "";
    /**
     * Holds the "type" extra; "change" makes a valid form return RESULT_OK and close.
     */
    private String mType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tingyeshiyou);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent1 = getIntent();
        flag = intent1.getStringExtra("flag");
        mType = intent1.getStringExtra("type");
        // Only flags "1", "2" and "3" set a title; any other value, or none, leaves the default
        // title.
        if("1".equals(flag)){
            actionBar.setTitle("停业");
        }
        if("2".equals(flag)){
            actionBar.setTitle("歇业");
        }
        if("3".equals(flag)){
            actionBar.setTitle("恢复营业");
        }
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        AppConfig.getInstance();
        AppConfig.getAppSecret();
        // Reads every stored Login row into the list.
        zm_userList = loginDao.queryBuilder().list();
        daoSession = GreenDaoManager.getInstance().getSession();
        //初始化布局
        initView();

    }

    private void initView() {
        btn_customer = (TextView) findViewById(R.id.btn_customer);
        btn_customer.setOnClickListener(this);
        text_yuanyin = (EditText)findViewById(R.id.text_yuanyin);
        tv_starttime = (TextView)findViewById(R.id.tv_starttime);
        tv_endtime = (TextView)findViewById(R.id.tv_endtime);

        tv_lianxiren = (TextView)findViewById(R.id.tv_lianxiren);
        tv_lianxitel = (TextView)findViewById(R.id.tv_lianxitel);



        // Each field is refilled from the keys nextButtonClickListener writes, with an empty
        // string when nothing was saved yet.
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren",""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel",""));

        text_yuanyin.setText(sharedPreferences.getString("yuanyin",""));
        tv_starttime.setText(sharedPreferences.getString("starttime",""));
        // Copies the restored start date into the field, so an end date can be picked right away
        // after a saved draft is reopened.
        starttime = tv_starttime.getText().toString().trim();
        tv_endtime.setText(sharedPreferences.getString("endtime",""));

        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate("start");
            }
        });

        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starttime field is set from the restored start date, by the start picker
                // and by the next button, so only a missing start date shows the prompt here.
                if(!TextUtils.isEmpty(starttime)) {
                    getDate("end");
                } else {
                    new CommonDialog.Builder(TingYeShiYouActivity.this, 1, false).setTitle("提示")
                            .setMessage("请先选择开始时间")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }
        });
    }

    /**
     * The flag parameter shadows the field of the same name and selects which of the two date
     * views is edited.
     */
    public void getDate(final String flag){
        DisplayMetrics dm = new DisplayMetrics();
        // Screen width and height are passed to the picker, which receives them as its size
        // arguments.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        String dateStr = "";
        // The picker opens on the date already shown in the chosen view; an empty view gives year,
        // month and day of 0.
        if("start".equals(flag)){
            dateStr = tv_starttime.getText().toString();
        } else {
            dateStr = tv_endtime.getText().toString();
        }
        int[] initValues = getYMDArray(dateStr, "-");
        int defaultYear = initValues[0];
        int defaultMonth = initValues[1];
        int defaultDay = initValues[2];

        BirthDateDialog dateTimeDialog = new BirthDateDialog(this,
                new BirthDateDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String year, String month, String day
                            ,String hour ,String mins) {
                        if("start".equals(flag)){
                            // The picked start is shown first, then checked against
                            // DateUtils.dayDate(); a result of -1 from compare_date3 clears both
                            // dates and puts a red hint on the start view, any other result keeps
                            // it.
                            starttime = year + "-" + month + "-" + day;
                            tv_starttime.setText(year + "-" + month + "-" + day);
                            int time4 = DateUtils.compare_date3(DateUtils.dayDate(), starttime);
                            MLog.i("time4",time4 + "----" + DateUtils.dayDate() +"---" +starttime);
                            if(time4 != -1){
                                starttime = year + "-" + month + "-" + day;
                                tv_starttime.setText(year + "-" + month + "-" + day);
                            } else {
                                tv_starttime.setText("");
                                // The end date is cleared too because it was checked against the
                                // start that has just been rejected.
                                tv_endtime.setText("");
                                tv_endtime.setHint("");
                                tv_starttime.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">" + "必须小于当前时间" + "</font>"));
                            }
                        } else {
                            endtime = year + "-" + month + "-" + day;
                            tv_endtime.setText(year + "-" + month + "-" + day);
                            // Only a result of 1 from compare_date2 keeps the picked end date; any
                            // other value clears it and shows a red hint on the end view.
                            int time3 = DateUtils.compare_date2(endtime, starttime);
                            MLog.i("time4",time3 + "----" + endtime +"---" +starttime);
                            if(time3 == 1) {
                                endtime = year + "-" + month + "-" + day;
                                tv_endtime.setText(year + "-" + month + "-" + day);
                            } else {
                                tv_endtime.setText("");
                                tv_endtime.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">" + "必须大于开始时间" + "</font>"));
                            }
                        }
                    }
                },
                defaultYear, defaultMonth, defaultDay, 23, 59, 59, screenWidth, screenHeight, "选择时间");
        Window window = dateTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        dateTimeDialog.setCancelable(true);
        dateTimeDialog.show();
    }
    /**
     * Splits a date string into up to five integers, with unused slots left at 0; for example
     * "12-3-4" with regex "-" gives [12, 3, 4, 0, 0], and null or empty input gives five zeros.
     */
    public static int[] getYMDArray(String dateString, String regex) {
        int[] dateArray = { 0, 0, 0, 0, 0};
        if (dateString == null || dateString.length() <= 0) {
            return dateArray;
        }

        // The second argument is a regular expression for String.split, not a plain separator.
        String[] array = dateString.split(regex);
        int i = 0;
        for (String s : array) {
            // Integer.valueOf throws NumberFormatException on a part that is not a number, and a
            // sixth part overruns the array and throws.
            dateArray[i] = Integer.valueOf(s);
            i++;
        }
        return dateArray;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the next button is routed here; the date views have their own listeners.
        if (id == R.id.btn_customer) {
            nextButtonClickListener();
        }

    }
    /**
     * 下一步按钮点击监听事件
     */
    private void nextButtonClickListener() {
        // Fields are saved before any check, so even an invalid form is restored the next time the
        // screen is built.
        editor.putString("lianxiren",tv_lianxiren.getText().toString().trim());
        editor.putString("lianxitel",tv_lianxitel.getText().toString().trim());
        editor.putString("starttime",tv_starttime.getText().toString().trim());
        editor.putString("endtime",tv_endtime.getText().toString().trim());
        editor.putString("yuanyin",text_yuanyin.getText().toString().trim());
        // commit writes synchronously, so the values are stored before the next screen can read
        // them.
        editor.commit();
        lianxiren = tv_lianxiren.getText().toString().trim();
        lianxitel = tv_lianxitel.getText().toString().trim();
        starttime = tv_starttime.getText().toString().trim();
        endtime = tv_endtime.getText().toString().trim();
        yuanyin = text_yuanyin.getText().toString().trim();
        boolean yidong = isMobile(tv_lianxitel.getText().toString().trim());
        boolean gudting = checkTelephone(tv_lianxitel.getText().toString().trim());
        MLog.i("judge",yidong + "------" + gudting);
        // The checks run in this order and only the first failure is shown, so a missing contact
        // is reported before a missing date.
        if ("".equals(lianxiren) || lianxiren.length() == 0) {
            showAttentionDialogNew("联系人不能为空!");
        } else if ("".equals(lianxitel) || lianxitel.length() == 0) {
            showAttentionDialogNew("联系电话不能为空!");
        } else if ("".equals(starttime) || starttime.length() == 0) {
            showAttentionDialogNew("请选择开始时间!");
        } else if ("".equals(endtime) || endtime.length() == 0) {
            showAttentionDialogNew("请选择结束时间!");
        } else if ("".equals(yuanyin) || yuanyin.length() == 0) {
            showAttentionDialogNew("请填写停业原因!");
        } else if ((!yidong) && (!gudting)) {
            showAttentionDialogNew("联系电话不合法!");
        } else {
            // A flag of "TingYeShiYouActivity" hands the original intent back with RESULT_OK; this
            // is tested before mType, so it wins when both match.
            if("TingYeShiYouActivity".equals(flag)) {
                setResult(Activity.RESULT_OK,getIntent());
                finish();
            } else if("change".equals(mType)) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // This path opens the upload screen without finishing, so going back returns to
                // this form.
                Intent it = new Intent(TingYeShiYouActivity.this, UploadAssistDocActivity.class);
                it.putExtra("type", "tingye");
                it.putExtra("flag", "tingye");
                startActivity(it);
            }

        }
    }

    /**
     * Accepts 11 digits starting with 1 and an allowed second and third digit; for example
     * "13812345678" matches as 1, then 38, then the eight digits 12345678.
     */
    public static boolean isMobile(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        Pattern p = Pattern
                .compile("^[1](([3][0-9])|([4][5,7,9])|([5][0-9])|([6][6])|([7][3,5,6,7,8])|([8][0-9])|([9][8,9]))[0-9]{8}$"); // 验证手机号

        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Length picks the pattern: more than 9 characters needs a leading 0 area code and a dash,
     * such as "010-12345678", while 9 or fewer needs 6 to 9 digits without a leading 0, such as
     * "12345678".
     */
    public static boolean checkTelephone(String telephome) {

        Pattern p1 = null, p2 = null;
        Matcher m = null;
        boolean b = false;

        p1 = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,8}$"); // 验证带区号的
        p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$"); // 验证没有区号的
        // Empty or null input is rejected before either pattern is used.
        if (TextUtils.isEmpty(telephome))
            return false;
        if (telephome.length() > 9) {
            m = p1.matcher(telephome);
            b = m.matches();

        } else {
            m = p2.matcher(telephome);
            b = m.matches();

        }
        return b;
    }
    /**
     * Shows a one-button prompt whose button has an empty click handler.
     */
    private void showAttentionDialogNew(String message) {
        new CommonDialog.Builder(this, 1, false).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }
    /**
     * 收到类型不为0的消息时关闭该界面
     *
     * @param eventModel 更新消息类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        // An event of type 0 leaves the screen open; any other type finishes it on the main
        // thread.
        if (eventModel.getType() == 0) {

        } else {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow enabled in onCreate closes the screen like back, without
            // setting a result.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
