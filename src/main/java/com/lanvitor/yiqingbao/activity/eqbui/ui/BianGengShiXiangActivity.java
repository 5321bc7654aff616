/*
 * Collects the company details that a change request covers, then sends the user to the next step
 * of that request. onCreate shows only the rows whose ids ("1" to "4") arrive in the "idList"
 * extra. It marks each shown row by setting its matching String field and pre-fills the inputs
 * from the "eqb" SharedPreferences. The company type row opens a picker whose result fills its
 * text. The next button saves the shown inputs to the same preferences and checks that none is
 * empty; it then either returns a result or starts another activity chosen by the "flag" extra and
 * the saved "nature" value. A posted EventModel with a non-zero type closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.view.CommonDialog;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MaterialPictureType;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.UploadTakeOfficeActivity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BianGengShiXiangActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout layout_qiyemingcheng;
    private LinearLayout layout_fuzeren;
    private LinearLayout layout_jingyingdizhi;
    private LinearLayout layout_jingyingfanwei;
    private TextView btn_customer;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Rows read from the local Login table in onCreate; only the first one is used.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Holds the first Login row's session value, or stays "" when the table has no rows.
     */
    private String session = "";
    /**
     * The caller's trimmed "flag" extra; nextButtonClickListener uses it to decide whether to
     * return a result or which activity to open.
     */
    private String flag = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String starttime = "", endtime = "";
    private EditText tv_qiyemingcheng, tv_fuzeren, tv_jingyingzhe;
    /**
     * Ids of the requested change items. onCreate iterates this list, so the caller must supply
     * the "idList" extra, and it is forwarded unchanged to BaccoLicenceActivity.
     */
    private ArrayList<String> idList = new ArrayList<String>();
    /**
     * This screen only logs this list and passes it on to BaccoLicenceActivity.
     */
    private ArrayList<String> fenxiangList = new ArrayList<String>();
    private TextView tv_qiyeleixing;
    private LinearLayout layout_qiyeleixing;
    /**
     * Each is "" until onCreate finds its id in idList, then holds that id; a non-empty value
     * means the row is shown, is saved on submit and must not be left empty.
     */
    private String qiyemingcheng = "", fuzeren = "", jingyingzhe = "", qiyeleixing = "";
    private View dv_qiyemingcheng, dv_fuzeren, dv_jingyingdizhi, dv_qiyeleixing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biangengshixiang);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so the caller must always pass
        // "flag".
        flag = intent.getStringExtra("flag").toString().trim();
        sharedPreferences = getSharedPreferences("eqb", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        idList = intent.getStringArrayListExtra("idList");
        fenxiangList = intent.getStringArrayListExtra("fenxiangList");
        MLog.i("fenxiangList", idList.toString().trim() + "--" + fenxiangList.toString());


        actionBar.setTitle("变更");
        layout_qiyemingcheng = (LinearLayout) findViewById(R.id.layout_qiyemingcheng);
        layout_fuzeren = (LinearLayout) findViewById(R.id.layout_fuzeren);
        layout_jingyingdizhi = (LinearLayout) findViewById(R.id.layout_jingyingdizhi);

        dv_qiyemingcheng = findViewById(R.id.dv_qiyemingcheng);
        dv_fuzeren = findViewById(R.id.dv_fuzeren);
        dv_jingyingdizhi = findViewById(R.id.dv_jingyingdizhi);

        layout_qiyeleixing = (LinearLayout) findViewById(R.id.layout_qiyeleixing);
        dv_qiyeleixing = findViewById(R.id.dv_qiyeleixing);

        // The four checks are independent, so a list of ["1","3"] shows the name and operator rows
        // while the other two keep their layout visibility; a duplicate id only repeats the same
        // assignment.
        for (int i = 0; i < idList.size(); i++) {
            if ("1".equals(idList.get(i))) {
                qiyemingcheng = "1";
                layout_qiyemingcheng.setVisibility(View.VISIBLE);
                dv_qiyemingcheng.setVisibility(View.VISIBLE);
            }

            if ("2".equals(idList.get(i))) {
                fuzeren = "2";
                layout_fuzeren.setVisibility(View.VISIBLE);
                dv_fuzeren.setVisibility(View.VISIBLE);
            }

            if ("3".equals(idList.get(i))) {
                jingyingzhe = "3";
                layout_jingyingdizhi.setVisibility(View.VISIBLE);
                dv_jingyingdizhi.setVisibility(View.VISIBLE);
            }

            if ("4".equals(idList.get(i))) {
                qiyeleixing = "4";
                layout_qiyeleixing.setVisibility(View.VISIBLE);
                dv_qiyeleixing.setVisibility(View.VISIBLE);
            }
        }


        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        AppConfig.getInstance();
        AppConfig.getAppSecret();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        daoSession = GreenDaoManager.getInstance().getSession();


        btn_customer = (TextView) findViewById(R.id.btn_customer);
        btn_customer.setOnClickListener(this);

        tv_qiyemingcheng = (EditText) findViewById(R.id.tv_qiyemingcheng);
        tv_fuzeren = (EditText) findViewById(R.id.tv_fuzeren);
        tv_jingyingzhe = (EditText) findViewById(R.id.tv_jingyingzhe);

        tv_qiyeleixing = (TextView) findViewById(R.id.tv_qiyeleixing);

        // Restores what the last submit saved, so reopening the screen shows the previous entries.
        tv_qiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
        tv_qiyemingcheng.setText(sharedPreferences.getString("qiyemingcheng", ""));
        tv_fuzeren.setText(sharedPreferences.getString("fuzeren", ""));
        tv_jingyingzhe.setText(sharedPreferences.getString("jingyingzhe", ""));

        // With no saved name, the field falls back to "companyName", which nextButtonClickListener
        // also writes.
        if ("".equals(sharedPreferences.getString("qiyemingcheng", ""))) {
            tv_qiyemingcheng.setText(sharedPreferences.getString("companyName", ""));


        }

        // The operator field uses the same fallback, reading "companyBoss".
        if ("".equals(sharedPreferences.getString("jingyingzhe", ""))) {
            tv_jingyingzhe.setText(sharedPreferences.getString("companyBoss", ""));

        }

        //公司类型点击事件
        layout_qiyeleixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(BianGengShiXiangActivity.this, QiYeLeiXingActivity.class);
                // Request code 15 is the one handleResultMethod checks for.
                startActivityForResult(intent3, 15);

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the company type text unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        handleResultMethod(requestCode, data);
    }

    /**
     * 处理企业类型选择的回调结果
     *
     * @param requestCode
     * @param data
     */
    private void handleResultMethod(int requestCode, Intent data) {

        if (requestCode == 15) {

            // The picker is expected to return the chosen type under the "back" extra.
            tv_qiyeleixing.setText(data.getStringExtra("back").toString().trim());

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_customer:
                nextButtonClickListener();
                break;


            default:
                break;
        }

    }


    /**
     * 下一步按钮点击事件监听器
     */
    private void nextButtonClickListener() {
        // Values are written before the emptiness checks below, so an empty entry is still saved
        // even when a dialog stops the submit.
        if (!"".equals(qiyeleixing)) {
            editor.putString("qiyeleixing", tv_qiyeleixing.getText().toString().trim());
            // When both the type and name rows are shown, "shop_name" is written twice, and the
            // name text is the one committed because it is written second.
            editor.putString("shop_name", "企业类型:" + tv_qiyeleixing.getText().toString().trim());
        }
        if (!"".equals(qiyemingcheng)) {
            editor.putString("companyName", tv_qiyemingcheng.getText().toString().trim());
            editor.putString("shop_name", "企业名称(字号):" + tv_qiyemingcheng.getText().toString().trim());
        } else {
            // Clearing "companyName" when the name row is hidden also turns off onCreate's name
            // fallback on the next visit.
            editor.putString("companyName", "");
        }

        if (!"".equals(fuzeren)) {
            editor.putString("companyBoss", tv_fuzeren.getText().toString().trim());
        }
        // "companyBoss" ends up as the operator name, else the responsible person, or "" when
        // neither row is active.
        if (!"".equals(jingyingzhe)) {
            editor.putString("companyBoss", tv_jingyingzhe.getText().toString().trim());
            editor.putString("applicant", "经营者姓名:" + tv_jingyingzhe.getText().toString().trim());
        } else if ("".equals(fuzeren)) {
            editor.putString("companyBoss", "");
        }


        // commit writes synchronously, so the screens started below and a later onCreate read the
        // new values.
        editor.commit();
        String str = "";

        // The checks run in the order type, name, responsible person, operator. The first shown
        // row left empty opens a one-button dialog whose listener is empty, and returns before any
        // routing.
        if (!"".equals(qiyeleixing)) {
            if ("".equals(tv_qiyeleixing.getText().toString().trim())) {
                str = "类型不能为空!";
                new CommonDialog.Builder(BianGengShiXiangActivity.this, 1, false)
                        .setTitle("提示")
                        .setMessage(str)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                return;
            }
        }

        if (!"".equals(qiyemingcheng)) {
            if ("".equals(tv_qiyemingcheng.getText().toString().trim())) {
                str = "名称不能为空!";
                new CommonDialog.Builder(BianGengShiXiangActivity.this, 1, false)
                        .setTitle("提示")
                        .setMessage(str)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                return;
            }
        }

        if (!"".equals(fuzeren)) {
            if ("".equals(tv_fuzeren.getText().toString().trim())) {
                str = "负责人不能为空!";
                new CommonDialog.Builder(BianGengShiXiangActivity.this, 1, false)
                        .setTitle("提示")
                        .setMessage(str)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                return;
            }
        }

        if (!"".equals(jingyingzhe)) {
            if ("".equals(tv_jingyingzhe.getText().toString().trim())) {
                str = "经营者姓名!";
                new CommonDialog.Builder(BianGengShiXiangActivity.this, 1, false)
                        .setTitle("提示")
                        .setMessage(str)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                return;
            }
        }


        MLog.i("nature", tv_jingyingzhe.getText().toString().trim() + tv_qiyemingcheng.getText().toString().trim());

        // Callers that pass an activity name as the flag get this screen finished with RESULT_OK:
        // "BianGengXiangActivity" sends back flag "6", "BianGengXiang1Activity" sends "5", and
        // "change" sends no data.
        if ("BianGengXiangActivity".equals(flag)) {
            Intent data = new Intent(BianGengShiXiangActivity.this, BianGengMessageDetailActivity.class);
            data.putExtra("flag", "6");
            setResult(RESULT_OK, data);
            finish();
        } else if ("BianGengXiang1Activity".equals(flag)) {
            Intent data = new Intent(BianGengShiXiangActivity.this, BianGengMessageDetailActivity.class);
            data.putExtra("flag", "5");
            setResult(RESULT_OK, data);
            finish();

        } else if ("change".equals(flag)) {
            setResult(RESULT_OK);
            finish();

        } else {


            MLog.i("nature", sharedPreferences.getString("nature", ""));

            // For any other flag the saved "nature" decides the route. A value without "个体" sends
            // flag "6" to UploadTakeOfficeActivity, "5" to BaccoLicenceActivity and anything else
            // to YanXuBubanActivity.
            if (!sharedPreferences.getString("nature", "").contains("个体")) {


                if ("6".equals(flag)) {
                    Intent intent2 = new Intent(BianGengShiXiangActivity.this, UploadTakeOfficeActivity.class);
                    intent2.putExtra("saveTag", "takeoffice");
                    //声明要照片的类型
                    intent2.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
                    intent2.putExtra("flag", flag);
                    // These branches start the next screen without finishing this one, which stays
                    // on the back stack until a non-zero EventModel arrives.
                    startActivity(intent2);
                } else if ("5".equals(flag)) {
                    Intent intent2 = new Intent(BianGengShiXiangActivity.this, BaccoLicenceActivity.class);
                    intent2.putExtra("saveTag", "takeoffice");
                    //声明要照片的类型
                    intent2.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
                    intent2.putExtra("flag", flag);
                    intent2.putStringArrayListExtra("fenxiangList", fenxiangList);
                    intent2.putStringArrayListExtra("idList", idList);
                    startActivity(intent2);
                } else {
                    Intent data = new Intent(BianGengShiXiangActivity.this, YanXuBubanActivity.class);
                    data.putExtra("flag", flag);
                    data.putExtra("type", flag);
                    startActivity(data);
                }

            } else {
                // When "nature" contains "个体", flag "6" goes to YanXuBubanActivity and "5" still
                // goes to BaccoLicenceActivity; any other flag starts nothing and leaves the user
                // on this screen.
                if ("6".equals(flag)) {
                    Intent data = new Intent(BianGengShiXiangActivity.this, YanXuBubanActivity.class);
                    data.putExtra("flag", flag);
                    data.putExtra("type", flag);
                    startActivity(data);
                } else if ("5".equals(flag)) {
                    Intent intent2 = new Intent(BianGengShiXiangActivity.this, BaccoLicenceActivity.class);
                    intent2.putExtra("saveTag", "takeoffice");
                    //声明要照片的类型
                    intent2.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
                    intent2.putExtra("flag", flag);
                    intent2.putStringArrayListExtra("fenxiangList", fenxiangList);
                    intent2.putStringArrayListExtra("idList", idList);
                    startActivity(intent2);
                }
            }
        }

    }


    /**
     * Any posted EventModel with a non-zero type finishes this screen on the main thread; type 0
     * is ignored.
     */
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
        // Matches the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes without saving anything, as the back key does.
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
