/*
 * Collects a form of three dates, a reason text, and a contact name and phone. onCreate restores
 * the last entered values from the "eqb" preferences and wires the three date fields to a picker
 * dialog. The picker's callback checks each chosen date against today or against the previous date
 * field. On the submit view, all six values are saved back to the preferences and then checked in
 * order. A passing form either returns RESULT_OK or opens UploadAssistDocActivity, depending on
 * the flag and type extras. The screen stays registered with EventBus from onCreate to onDestroy,
 * so certain events can close it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuiFuShiYouActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView btn_customer;
    private TextView tv_starttime;
    private TextView tv_endtime;
    private TextView tv_huifuendtime;
    /**
     * Filled in onCreate with every stored Login row. Only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<>();

    private DaoSession daoSession;

    /**
     * Session string of the first stored Login row. It stays empty when the Login table has no
     * rows.
     */
    private String session = "";

    private LoginDao loginDao;
    private EditText text_yuanyin;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private EditText tv_lianxiren;
    private EditText tv_lianxitel;
    /**
     * The flag extra from the launching intent, which may be null. If it equals
     * HuiFuShiYouActivity, a valid submit hands the launch intent back as the result.
     */
    private String flag="";
    private String lianxiren;
    private String lianxitel;
    private String yuanyin;
    /**
     * Set when the start or end picker accepts a date, and overwritten from the field text on each
     * submit. The picker callbacks read these members only for logging.
     */
    private String starttime="";
    private String endtime="";
    private String huifuendtime;
    /**
     * The type extra. The value change makes a valid submit return RESULT_OK with no data.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huifushiyou);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        // Registered here so an EventModel event can close the screen. onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        Intent intent=getIntent();
        flag=intent.getStringExtra("flag");
        mType=intent.getStringExtra("type");
        bar.setTitle("恢复营业");
        // The "eqb" preferences hold the form draft under the keys starttime, endtime, huifutime,
        // yuanyin, lianxiren and lianxitel, all written by nextButtonClickListener.
        sharedPreferences=getSharedPreferences("eqb", MODE_PRIVATE);
        editor=sharedPreferences.edit();
        daoSession= GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        AppConfig.getInstance();
        AppConfig.getAppSecret();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            session =zm_userList.get(0).getmSession();
        }
        daoSession= GreenDaoManager.getInstance().getSession();
        btn_customer= (TextView) findViewById(R.id.btn_customer);
        btn_customer.setOnClickListener(this);
        text_yuanyin=(EditText)findViewById(R.id.text_yuanyin);
        tv_starttime=(TextView)findViewById(R.id.tv_starttime);
        tv_endtime=(TextView)findViewById(R.id.tv_endtime);
        tv_huifuendtime=(TextView)findViewById(R.id.tv_huifuendtime);
        tv_lianxiren=(EditText)findViewById(R.id.tv_lianxiren);
        tv_lianxitel=(EditText)findViewById(R.id.tv_lianxitel);

        tv_lianxiren.setText(sharedPreferences.getString("lianxiren",""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel",""));
        text_yuanyin.setText(sharedPreferences.getString("yuanyin",""));
        tv_starttime.setText(sharedPreferences.getString("starttime",""));
        // A stored end value of 长期 is not copied into the end field. The field then stays empty,
        // and a date must be picked again before submit.
        if(!"长期".equals(sharedPreferences.getString("endtime",""))){
            tv_endtime.setText(sharedPreferences.getString("endtime",""));
        }
        // The resume date is stored under the huifutime key, not under a key matching the field's
        // name.
        tv_huifuendtime.setText(sharedPreferences.getString("huifutime",""));
        // Each date field passes its own key to getDate. The picker callback uses that key to
        // choose which field to check and fill.
        tv_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate("start");
            }
        });
        tv_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate("end");
            }
        });
        tv_huifuendtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate("huifu");
            }
        });
    }

    /**
     * Opens a date picker anchored at the bottom of the screen and preset to the date already in
     * the chosen field, or to zeros when that field is empty. The keys start and end select those
     * two fields, and any other value selects the resume field.
     */
    public void getDate(final String flag){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenheight = dm.heightPixels;
        String time=null;
        if("start".equals(flag)){
            time=tv_starttime.getText().toString();
        }else if("end".equals(flag)) {
            time=tv_endtime.getText().toString();
        }else{
            time=tv_huifuendtime.getText().toString();
        }
        // The field text is split on hyphens. Three numbers fill slots 0 to 2 as year, month and
        // day, while an empty field leaves all slots at 0.
        int[] birthArr = getYMDArray(time,"-");
        BirthDateDialog dialog = new BirthDateDialog(this, new BirthDateDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String year, String month, String day, String hour, String minute) {
                // Only a compare_date2 result of 1 accepts the pick. The text written is
                // year-month-day, built from the parts exactly as the dialog returned them.
                if("start".equals(flag)){
                    int i =DateUtils.compare_date2(DateUtils.dayDate(),year+"-"+month+"-"+day); //当前时间减去开始时间
                    MLog.i("time4",i+"----"+DateUtils.dayDate()+"---"+year+"-"+month+"-"+day);

                    if(i==1){
                        starttime =year+"-"+month+"-"+day;
                        tv_starttime.setText(year+"-"+month+"-"+day);
                    }else{
                        // On rejection the start field is emptied so its red hint shows, and the
                        // hints of the end and resume fields are blanked.
                        tv_starttime.setText("");
                        tv_endtime.setHint("");
                        tv_huifuendtime.setHint("");
                        tv_starttime.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须小于当前时间</font>"));
                    }
                }else if("end".equals(flag)){
                    // The starttime member is set only by the start picker or by a submit attempt,
                    // so the comparison uses the start field's text instead.
                    int i =DateUtils.compare_date2(year+"-"+month+"-"+day,tv_starttime.getText().toString().trim());//结束时间减去开始时间
                    MLog.i("time4",i+"----"+endtime+"---"+starttime);
                    if(i==1){
                        endtime =year+"-"+month+"-"+day;
                        tv_endtime.setText(year+"-"+month+"-"+day);
                    }else{
                        // On rejection the end field's text is left as it was, so the red hint is
                        // visible only if that field was already empty.
                        tv_endtime.setHint("");
                        tv_huifuendtime.setHint("");
                        tv_huifuendtime.setHint("");
                        tv_endtime.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于开始时间</font>"));
                    }
                }else{
                    // The resume date is compared with the end field's current text, so an empty
                    // end field is passed as an empty string.
                    int i =DateUtils.compare_date2(year+"-"+month+"-"+day,tv_endtime.getText().toString().trim());//恢复时间减去结束时间
                    MLog.i("time4",i+"----"+endtime+"---"+starttime);
                    if(i==1){
                        tv_huifuendtime.setText(year+"-"+month+"-"+day);
                    }else{

                        // A rejected resume date clears the field, so the hint becomes visible.
                        tv_huifuendtime.setText("");
                        tv_huifuendtime.setHint(Html.fromHtml("<font color=\"#FF0000\" size=\"3\">必须大于结束时间</font>"));
                    }
                }

            }
        }, birthArr[0], birthArr[1], birthArr[2], 23, 59, 59, screenWidth, screenheight,"选择时间");
        // The dialog gets the fixed time 23:59:59 and the screen size. Its window is moved to the
        // bottom with the dialogstyle animation and can be dismissed by cancelling.
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogstyle);
        dialog.setCancelable(true);
        dialog.show();

    }
    /**
     * Splits ymd on div, which split treats as a regular expression, and parses each part into the
     * next slot of a five-slot array. Null or empty input gives all zeros. A non-numeric part
     * throws NumberFormatException, and more than five parts throw ArrayIndexOutOfBoundsException.
     */
    public static int[] getYMDArray(String ymd, String div) {
        int[] arr = { 0, 0, 0, 0, 0 };
        if (ymd != null && ymd.length() > 0) {
            String[] ymdtempArr = ymd.split(div);
            int index = 0;
            for (String val : ymdtempArr) {
                arr[index] = Integer.valueOf(val);
                index++;
            }
        }
        return arr;
    }

    @Override
    public void onClick(View view) {
        // Only the submit view is handled here, because the date fields have their own listeners.
        if (view.getId() == R.id.btn_customer) {
            nextButtonClickListener();
        }
    }

    private void nextButtonClickListener() {

            // The draft is saved before any check, so even a rejected form is restored by onCreate
            // the next time the screen opens. commit writes synchronously.
            editor.putString("starttime", tv_starttime.getText().toString().trim());
            editor.putString("endtime", tv_endtime.getText().toString().trim());
            editor.putString("huifutime", tv_huifuendtime.getText().toString().trim());
            editor.putString("yuanyin", text_yuanyin.getText().toString().trim());

            editor.putString("lianxiren", tv_lianxiren.getText().toString().trim());
            editor.putString("lianxitel", tv_lianxitel.getText().toString().trim());
            editor.commit();


            // These members are refreshed from the fields on every submit, replacing whatever the
            // pickers set.
            starttime = tv_starttime.getText().toString().trim();
            endtime = tv_endtime.getText().toString().trim();
            huifuendtime = tv_huifuendtime.getText().toString().trim();

            lianxiren = tv_lianxiren.getText().toString().trim();
            lianxitel = tv_lianxitel.getText().toString().trim();

            yuanyin = text_yuanyin.getText().toString().trim();

            // The phone passes if it matches either the mobile pattern or the landline pattern.
            // Both results are computed before the checks below use them.
            boolean flag1 = isMobile(tv_lianxitel.getText().toString().trim());
            boolean flag2 = checkTelephone(tv_lianxitel.getText().toString().trim());

            // Checks run in a fixed order, and only the first failure is shown: phone, start date,
            // end date, resume date, then reason. The contact name is never required, and the
            // phone format is checked only after all five are filled.
            if("".equals(lianxitel)||lianxitel.length()==0){
                showAttentionDialogNew("联系电话不能为空!");
            }else if("".equals(starttime)||starttime.length()==0){
                showAttentionDialogNew("请选择原停业开始时间!");
            }else if("".equals(endtime)||endtime.length()==0){
                showAttentionDialogNew("请选择原停业结束时间!");
            }else if("".equals(huifuendtime)||huifuendtime.length()==0){
                showAttentionDialogNew("请选择恢复营业时间!");
            }else if("".equals(yuanyin)||yuanyin.length()==0){
                showAttentionDialogNew("请填写恢复营业原因!");
            }else {
                if(!(flag1||flag2)){
                    showAttentionDialogNew("联系电话不合法!");
                }else{
                    // A valid form leads to one of three outcomes, chosen by the flag extra first
                    // and the type extra second.
                    if("HuiFuShiYouActivity".equals(flag)){
                        //跳转activity还是返回
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }else{
                        if("change".equals(mType)){
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            // Opens the upload screen with flag and type both set to huifuyingye.
                            // This screen is not finished, so it stays on the back stack.
                            Intent intent=new Intent(this,UploadAssistDocActivity.class);
                            intent.putExtra("flag","huifuyingye");
                            intent.putExtra("type","huifuyingye");
                            startActivity(intent);
                        }
                    }
                }
            }

    }


    /**
     * Shows a message with one confirm button whose listener does nothing of its own.
     */
    private void showAttentionDialogNew(String strShow) {
        String title = "提示";
        CommonDialog.Builder builder = new CommonDialog.Builder(
                HuiFuShiYouActivity.this, 1, false);
        builder.setTitle(title)
                .setMessage(strShow)
                .setPositiveButton(
                        "确定",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }

                        }

                ).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like back and just finishes, with no result set.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * 验证手机号
     *
     * @param mobile
     * @return
     */
    public static boolean isMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        Pattern p = Pattern.compile("^[1](([3][0-9])|([4][5,7,9])|([5][0-9])|([6][6])|([7][3,5,6,7,8])|([8][0-9])|([9][8,9]))[0-9]{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 验证固话号
     * @param telephone
     * @return
     */
    public static boolean checkTelephone(String telephone) {
        // p1 accepts 9 to 13 characters, and p2 accepts 6 to 9 digits.
        Pattern p1 = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,8}$");
        Pattern p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");
        // Empty input is rejected before either pattern is tried.
        if (TextUtils.isEmpty(telephone)) {
            return false;
        }
        // Input longer than nine characters must take the area-code form, for example
        // "021-123456": a 0, a digit from 1 to 9, one or two more digits, a hyphen, then 5 to 8 digits. Input
        // of nine characters or fewer must be 6 to 9 digits not starting with 0.
        if (telephone.length() > 9) {
            Matcher m = p1.matcher(telephone);
            return m.matches();
        } else {
            Matcher m = p2.matcher(telephone);
            return m.matches();
        }
    }

}
