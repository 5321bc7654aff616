/*
 * Collects which of two copies to reissue, zhengben and fuben, plus a contact name and phone, and
 * moves on once the phone passes a format check. The title follows the "flag" extra, earlier
 * choices and contact fields are restored from the "eqb" preferences, and the session of the first
 * stored Login row is read through greenDAO. The next button requires at least one copy and saves
 * everything to preferences. It then validates the phone with isMobile or checkTelephone and
 * either returns a result to the caller or opens UploadAssistDocActivity. An EventBus event with a
 * nonzero type closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * 补领证说明，传递跳转
 */
public class BuBanShiYouActivity extends AppCompatActivity implements View.OnClickListener {

    private CheckBox cb_zhengben, cb_fuben;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private String session = "";
    private LinearLayout layout_zhengben, layout_fuben;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private TextView btn_customer;
    private String flag = "";
    private String mType;

    private TextView tv_lianxiren, tv_lianxitel;
    //正本补领数量
    private String zhengben = "0";
    //副本补领数量
    private String fuben = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubanshiyou);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();

        // flag and mType may be null; each comparison below puts the literal first, so a missing
        // extra just matches nothing.
        flag = intent.getStringExtra("flag");
        mType = intent.getStringExtra("type");


        // Flags outside "1" to "4" keep the default title.
        if ("1".equals(flag)) {
            actionBar.setTitle("停业");
        }
        if ("2".equals(flag)) {
            actionBar.setTitle("歇业");
        }
        if ("3".equals(flag)) {
            actionBar.setTitle("恢复营业");
        }
        if ("4".equals(flag)) {
            actionBar.setTitle("补办");
        }

        sharedPreferences = this.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();

        AppConfig.getInstance();
        AppConfig.getAppSecret();
        // All Login rows are loaded, but only the first one's session is used; with no rows
        // session stays empty.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }


        layout_zhengben = (LinearLayout) findViewById(R.id.layout_zhengben);
        layout_fuben = (LinearLayout) findViewById(R.id.layout_fuben);

        // cb_zhengben is assigned further down, but a click can only fire after onCreate returns,
        // so the field is set by then. Tapping the row flips the checkbox.
        layout_zhengben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_zhengben.isChecked()) {
                    zhengben = "0";
                    // setChecked also fires the checkbox listener below, which sets the same value
                    // and background again, so both paths agree.
                    cb_zhengben.setChecked(false);
                    layout_zhengben.setBackgroundResource(R.drawable.xukezheng_circle3);

                } else {
                    zhengben = "1";
                    cb_zhengben.setChecked(true);
                    layout_zhengben.setBackgroundResource(R.drawable.xukezheng_circle);
                }

            }
        });
        layout_fuben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_fuben.isChecked()) {
                    fuben = "0";
                    cb_fuben.setChecked(false);
                    layout_fuben.setBackgroundResource(R.drawable.xukezheng_circle3);

                } else {
                    fuben = "1";
                    cb_fuben.setChecked(true);
                    layout_fuben.setBackgroundResource(R.drawable.xukezheng_circle);

                }

            }
        });
        cb_zhengben = (CheckBox) findViewById(R.id.cb_zhengben);
        // Keeps zhengben in step with the box whether it changes by tap or in code: "1" with the
        // selected background when checked, "0" with the other background when not.
        cb_zhengben.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    zhengben = "0";
                    layout_zhengben.setBackgroundResource(R.drawable.xukezheng_circle3);
                } else {
                    zhengben = "1";
                    layout_zhengben.setBackgroundResource(R.drawable.xukezheng_circle);
                }


            }
        });
        cb_fuben = (CheckBox) findViewById(R.id.cb_fuben);
        cb_fuben.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b) {
                    fuben = "0";
                    layout_fuben.setBackgroundResource(R.drawable.xukezheng_circle3);
                } else {
                    fuben = "1";
                    layout_fuben.setBackgroundResource(R.drawable.xukezheng_circle);
                }
            }
        });
        // The listeners are attached above, so restoring a saved "1" here also sets zhengben or
        // fuben to "1" and updates the background.
        if ("1".equals(sharedPreferences.getString("zhengben", ""))) {
            cb_zhengben.setChecked(true);
        }

        if ("1".equals(sharedPreferences.getString("fuben", ""))) {
            cb_fuben.setChecked(true);
        }


        daoSession = GreenDaoManager.getInstance().getSession();

        btn_customer = (TextView) findViewById(R.id.btn_customer);
        btn_customer.setOnClickListener(this);

        tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
        tv_lianxitel = (TextView) findViewById(R.id.tv_lianxitel);

        // The contact fields start from the values saved by the last nextButtonClickListener call,
        // or empty.
        tv_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
        tv_lianxitel.setText(sharedPreferences.getString("lianxitel", ""));


    }

    /**
     * Splits date on the regex separator into at most five ints, the rest 0. For example,
     * "12-3-7" with "-" gives {12,3,7,0,0}. A null or empty date gives all zeros. A non-numeric
     * part throws NumberFormatException.
     */
    public static int[] getYMDArray(String date, String separator) {
        int[] intArray = {0, 0, 0, 0, 0};
        if (date != null && date.length() > 0) {
            // separator is a regular expression, so a literal dot must be passed as "\\."; a date
            // with more than five parts throws ArrayIndexOutOfBoundsException.
            String[] split = date.split(separator);
            int index = 0;
            for (String s : split) {
                intArray[index] = Integer.valueOf(s);
                index++;
            }
        }
        return intArray;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_customer) {
            // Both values stay "0" only when neither copy is chosen; then a toast replaces
            // navigation.
            if ("0".equals(zhengben) && "0".equals(fuben)) {
                Toast.makeText(BuBanShiYouActivity.this, "请选择补办正本或者副本", Toast.LENGTH_SHORT).show();
            } else {
                nextButtonClickListener();
            }

        }
    }

    /**
     * 判断手机号码是否合理
     *
     * @param phoneNums
     */
    public static boolean isMobile(String phoneNums) {
        if (TextUtils.isEmpty(phoneNums)) {
            return false;
        }

        // Accepts 11 digits: a 1, a two-digit prefix from the listed groups, then 8 digits. For
        // example "13812345678" matches through the [3][0-9] group, while a 10-digit number fails.
        String regExp = "^[1](([3][0-9])|([4][5,7,9])|([5][0-9])|([6][6])|([7][3,5,6,7,8])|([8][0-9])|([9][8,9]))[0-9]{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phoneNums);
        return m.matches();


    }

    /**
     * 判断固话是否合理
     *
     * @param telephone
     */
    public static boolean checkTelephone(String telephone) {
        String regex = "^[0][1-9][0-9]{1,2}-[0-9]{5,8}$";
        String telephoneNumber = "^[1-9]{1}[0-9]{5,8}$";
        Pattern telephone1 = Pattern.compile(regex);
        Pattern telephonenumber = Pattern.compile(telephoneNumber);
        if (TextUtils.isEmpty(telephone)) {
            return false;
        }
        // Inputs longer than 9 characters must use area-code form: a 0, a digit 1-9, one or two
        // more digits, a hyphen, and 5-8 digits, such as "0755-12345". Shorter inputs must be 6-9
        // digits that do not start with 0.
        if (telephone.length() > 9) {
            // For example "0755-12345" is 10 characters: 0, 7, 55, a hyphen and 5 digits, so it
            // matches.
            Matcher match = telephone1.matcher(telephone);
            return match.matches();
        } else {
            Matcher match = telephonenumber.matcher(telephone);
            return match.matches();
        }
    }

    private void nextButtonClickListener() {
        // Everything is saved before the phone check, so an invalid number is still stored and
        // shown again next time.
        editor.putString("lianxiren", tv_lianxiren.getText().toString().trim());
        editor.putString("lianxitel", tv_lianxitel.getText().toString().trim());
        editor.putString("zhengben", zhengben);
        editor.putString("fuben", fuben);
        editor.commit();
        boolean isMobileNumber = isMobile(tv_lianxitel.getText().toString().trim());
        boolean isTelephone = checkTelephone(tv_lianxitel.getText().toString().trim());

        // The phone passes if either check accepts it; only when both fail is the dialog shown,
        // and nothing else happens.
        if (!isMobileNumber && !isTelephone) {
            showAttentionDialogNew("联系电话不合法!");
        } else {
            // A flag naming this class means a caller awaits a result, and the incoming intent is
            // handed back as the data. mType "change" returns RESULT_OK with no data; otherwise
            // the next screen starts and this one stays open.
            if ("BuBanShiYouActivity".equals(flag)) {
                setResult(RESULT_OK, getIntent());
                finish();
            } else if ("change".equals(mType)) {
                setResult(RESULT_OK);
                finish();
            } else {
                Intent intent = new Intent(BuBanShiYouActivity.this, UploadAssistDocActivity.class);
                intent.putExtra("flag", "buban");
                intent.putExtra("type", "buban");
                startActivity(intent);
            }

        }
    }

    /**
     * 弹出一个提示框
     */
    private void showAttentionDialogNew(String text) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this, 1, false);
        builder.setTitle("提示").setMessage(text)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
    }

    //用于接收通知，finish所有的Activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        int type = eventModel.getType();
        // Type 0 is ignored; any other type closes this screen.
        if (type != 0) {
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
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }
}
