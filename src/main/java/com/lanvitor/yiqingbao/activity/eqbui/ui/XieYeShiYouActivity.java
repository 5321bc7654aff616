/*
 * Collects the contact name, contact phone and closure reason for a business closure and checks
 * them before moving on. Startup runs initView, initData and initListener in that order, because
 * initData reads the preferences that initView opens and initListener needs the button that
 * initData finds. Pressing the button saves all three fields to the "eqb" preferences, validates
 * them, and then either returns RESULT_OK to the caller or opens UploadAssistDocActivity. The
 * activity also listens on EventBus and finishes when it receives an EventModel whose type is not
 * 0.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.view.CommonDialog;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能 歇业原因填写的页面
 */

public class XieYeShiYouActivity extends AppCompatActivity implements View.OnClickListener {

    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> userList = new ArrayList<>();
    /**
     * The "eqb" preferences hold the keys lianxiren, lianxitel and yuanyin, which prefill the form
     * and are rewritten on each button press.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private TextView btn_customer,tv_lianxiren,tv_lianxitel;
    private EditText text_yuanyin;

    /**
     * Overwritten by the "flag" extra in initView, so it can be null; the string-first equals in
     * nextButtonClickListener handles that.
     */
    private String flag="";
    private String mType;
    private String yuanyin = "";
    private String lianxiren = "";
    private String lianxitel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyeshiyou);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true); // 设置ActionBar上的显示状

        // Registration is paired with the unregister in onDestroy; without that unregister, the
        // bus would keep posting to a destroyed activity.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        mType = intent.getStringExtra("type");

        getSupportActionBar().setTitle("歇业");

        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    private void initData() {
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        AppConfig.getInstance();
        AppConfig.getAppSecret();
        userList = loginDao.queryBuilder().list();
        userList.size();
        daoSession = GreenDaoManager.getInstance().getSession();

        btn_customer = (TextView) findViewById(R.id.btn_customer);
        text_yuanyin = (EditText) findViewById(R.id.text_yuanyin);

        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        tv_lianxitel = (TextView) findViewById(R.id.tv_lianxitel);

        // Missing keys fall back to "", so a first visit shows empty fields.
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren",""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel",""));

        text_yuanyin.setText(sharedPreferences.getString("yuanyin",""));
    }

    private void initListener() {
        btn_customer.setOnClickListener(this);
    }

    /**
     * 将页面上显示的文字解析成数字
     *
     * @param ymd
     * @return
     */
    public static int[] getYMDArray(String ymd, String FLAG) {
        // Five slots are preset, so null or empty input returns five zeros; for example "2020-1-5"
        // split on "-" gives {2020, 1, 5, 0, 0}.
        int[] d = {0, 0, 0, 0, 0};
        if (ymd != null && ymd.length() > 0) {
            int i = 0;
            String dd[] = ymd.split(FLAG);
            for (String dds : dd) {
                d[i++] = Integer.valueOf(dds);
            }
        }
        return d;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_customer) {
            nextButtonClickListener();
        }
    }

    /**
     * 下一页接口
     */
    private void nextButtonClickListener() {
        // Values are saved before validation, so what the user typed survives even when a check
        // fails and a dialog appears.
        editor.putString("lianxiren", tv_lianxiren.getText().toString().trim());
        editor.putString("lianxitel", tv_lianxitel.getText().toString().trim());
        editor.putString("yuanyin", text_yuanyin.getText().toString().trim());
        editor.commit();
        lianxiren = tv_lianxiren.getText().toString().trim();
        lianxitel = tv_lianxitel.getText().toString().trim();
        yuanyin = text_yuanyin.getText().toString().trim();

        // A number passes if it is either a mobile number or a landline; it fails only when both
        // checks reject it.
        boolean isPhone = isMobile(tv_lianxitel.getText().toString().trim());
        boolean isdianhua = checkTelephone(tv_lianxitel.getText().toString().trim());
        // Checks run in a fixed order (empty phone, empty reason, phone format), and only the
        // first failure is shown.
        if ("".equals(lianxitel) || lianxitel.length() == 0) {
            showAttentionDialogNew("联系电话不能为空!");
        } else if ("".equals(yuanyin) || yuanyin.length() == 0) {
            showAttentionDialogNew("请填写歇业原因!");
        } else if(!isPhone&&!isdianhua){
            showAttentionDialogNew("联系电话不合法!");
        } else {
            // A caller that passed this class name as the flag gets its own intent back with
            // RESULT_OK; a "change" type returns RESULT_OK without data; any other entry continues
            // to the upload page and leaves this activity on the stack.
            if("XieYeShiYouActivity".equals(flag)){
                setResult(RESULT_OK, getIntent());
                finish();
            }else{
                if("change".equals(mType)){
                    setResult(RESULT_OK);
                    finish();
                }else{
                    Intent intent = new Intent(this,UploadAssistDocActivity.class);
                    intent.putExtra("flag","xieye");
                    intent.putExtra("type","xieye");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 提示弹窗
     */
    private void showAttentionDialogNew(String title) {
        new CommonDialog.Builder(this, 1, false)
                .setTitle("提示")
                .setMessage(title)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        // Events of type 0 are ignored; any other type closes the page.
        if (eventModel.getType() != 0) {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击返回按钮关闭页面
     *
     * @param item 选择
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in initView lands here and closes the page like Back.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 手机号验证
     *
     * @param str 输入的电话号码
     * @return 验证是否合法
     */
    public static boolean isMobile(final String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // The input must be exactly 11 digits: a leading 1, a second and third digit from the
        // listed pairs, and 8 more digits.
        p = Pattern.compile("^[1](([3][0-9])|([4][5,7,9])|([5][0-9])|([6][6])|([7][3,5,6,7,8])|([8][0-9])|([9][8,9]))[0-9]{8}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();

        return b;
    }

    /**
     * 电话号码验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean checkTelephone(String str) {

        Pattern p1 = null, p2 = null;
        Matcher m = null;
        boolean b = false;
        // The area-code form is a 0, then two or three more digits, a hyphen and 5 to 8 digits,
        // for example "010-12345678".
        p1 = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,8}$"); // 验证带区号的
        p2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");  // 验证没有区号的
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Length picks the pattern: "010-12345678" has 12 characters and is checked against the
        // area-code form, while "12345678" has 8 and is checked against the plain 6-to-9-digit
        // form, which cannot start with 0.
        if (str.length() > 9) {
            m = p1.matcher(str);
            b = m.matches();
        } else {
            m = p2.matcher(str);
            b = m.matches();
        }
        return b;
    }

}
