/*
 * Drives a form for one unlicensed-household record, whose values it keeps in a draft in the
 * "wuzheng" SharedPreferences file. onCreate fills the fields from the first Login row in the
 * local database and from that draft, and each later choice is written back to the draft at once.
 * Separate activities supply the reason and the squadron through onActivityResult, and a date
 * picker sets the collection time. The next button checks the form and then, depending on the
 * "flag" extra, sends a signed update request, just closes, or opens the photo step. A background
 * thread turns the stored province, city and area tables into three linked picker lists, and an
 * EventBus event of type 3 closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.wuzhengui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.JsonBean;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.areas;
import com.lanvitor.yiqingbao.activity.eqbui.model.areasDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.citys;
import com.lanvitor.yiqingbao.activity.eqbui.model.citysDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.provinces;
import com.lanvitor.yiqingbao.activity.eqbui.model.provincesDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddWuZhengPhotoActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengZhongDuiActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Each form value lives in three places: the view, a String field used when building the request,
 * and a draft key in SharedPreferences. Handlers update all three together, so a change made in
 * one place and not the others can send stale data.
 */
public class AddWuZhengHuActivity extends AppCompatActivity {

    private LoginDao loginDao;
    /**
     * Rows of the local Login table. Only the first row is used, as the signed-in user. When the
     * table is empty, session, role and the collector fields keep their defaults or draft values.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    private DaoSession daoSession;
    private CustomDatePicker customDatePicker;
    private TextView tv_renyuan;
    private InputMethodManager imm;
    /**
     * Shown when a request starts and cancelled on every success, error and failure path of that
     * request. initJsonData also cancels it.
     */
    private com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading dialogLoading;
    private EditText tv_corporation;
    private EditText tv_address;
    private TextView tv_caijiriqi;
    private TextView tv_jingyingdizhi;
    private TextView tv_yuanyin;
    private TextView tv_zhongdui;
    private TextView tv_remark;
    private ImageView iv_lingshouhushuohua;
    private ImageView iv_dianhuashuohua;
    private ImageView iv_dizhishuohua;
    private RequestQueue requestQueue;
    /**
     * One editor shared by every handler. Each change is committed synchronously, so the draft
     * already holds the value before the next screen is started.
     */
    private SharedPreferences.Editor editor;
    /**
     * Request values start from the draft. bt_next refreshes user, address, detail_address and
     * collect_time from their views just before any request is sent.
     */
    private String user;
    private String address;
    private String detail_address;
    /**
     * Read only from the "mapaddress" draft key; nothing in this class changes it after onCreate.
     */
    private String mapaddress;
    private String reason;
    /**
     * Longitude and latitude come only from the draft and are sent unchanged.
     */
    private String longitude;
    private String latitude;
    private String collect_user;
    private String collect_time;
    private com.lanvitor.yiqingbao.activity.eqbui.scan.Voice voice;
    private Button bt_next;
    /**
     * DAOs and result lists used only by initJsonData on the background thread.
     */
    private provincesDao rovincesDao;
    private List<provinces> provincesList = new ArrayList<>();
    private citysDao itysDao;
    private List<citys> citysList = new ArrayList<>();
    private areasDao reasDao;
    private List<areas> areasList = new ArrayList<>();
    /**
     * Sent as "session" with every request; stays empty when there is no Login row.
     */
    private String session = "";
    private String role = "";
    private int sender_province_name1 = 0;
    private int sender_city_name1 = 0;
    private int sender_area_name1 = 0;
    private View view_yuanyin;
    private TextView no_conform, no_conform1;
    private TextView yes_conform, yes_conform1;
    private LinearLayout layout_yuanyin;
    /**
     * Taken from the launching intent. It decides what bt_next does and is passed on to the photo
     * activity.
     */
    private String flag = "";
    /**
     * Either "1" or "0". Sent as apply_conditions; no check in this class depends on it.
     */
    private String apply_condit = "0";
    /**
     * "0" makes the non-compliance reason required in bt_next. "1" skips that check and hides the
     * reason row.
     */
    private String handle_conditions = "0";
    private Thread thread;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wu_zheng_hu);
        // Registration is paired with the unregister in onDestroy. The subscriber is
        // destoryHandleConActivity.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);//设置自定义的View
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A private file holds the draft, so the form survives leaving and reopening the screen.
        sharedPreferences = getSharedPreferences("wuzheng", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        no_conform = (TextView) this.findViewById(R.id.no_conform);
        yes_conform = (TextView) this.findViewById(R.id.yes_conform);
        no_conform1 = (TextView) this.findViewById(R.id.no_conform1);
        yes_conform1 = (TextView) this.findViewById(R.id.yes_conform1);
        tv_zhongdui = (TextView) this.findViewById(R.id.tv_zhongdui);
        tv_remark = (TextView) this.findViewById(R.id.tv_remark);

        // Owned by this activity; onDestroy cancels its requests and stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every Login row, but only index 0 is read below.
        zm_userList = loginDao.queryBuilder()
                .list();


        tv_renyuan = (TextView) this.findViewById(R.id.tv_renyuan);
        // Copies the signed-in user's phone, brigade and squadron into the draft. These are later
        // sent as collect_user, collect_brigade and collect_squadron, separately from the squadron
        // and brigade chosen in the picker.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            tv_renyuan.setText(zm_userList.get(0).getSquadron() + "  " + zm_userList.get(0).getmPhone());
            editor.putString("caijirenyuan", "" + zm_userList.get(0).getmPhone());
            collect_user = zm_userList.get(0).getmPhone();

            editor.putString("collect_brigade", "" + zm_userList.get(0).getBrigade());
            editor.putString("collect_squadron", "" + zm_userList.get(0).getSquadron());
            editor.commit();
        }
        // The trimmed value is compared as an exact string in bt_next; any value other than the
        // two detail names leads to the photo step.
        flag = getIntent().getStringExtra("flag").toString().trim();
        rovincesDao = daoSession.getProvincesDao();
        itysDao = daoSession.getCitysDao();
        reasDao = daoSession.getAreasDao();
        tv_jingyingdizhi = (TextView) this.findViewById(R.id.tv_jingyingdizhi);
        tv_yuanyin = (TextView) this.findViewById(R.id.tv_yuanyin);
        iv_lingshouhushuohua = (ImageView) this.findViewById(R.id.iv_lingshouhushuohua);
        iv_dianhuashuohua = (ImageView) this.findViewById(R.id.iv_dianhuashuohua);
        iv_dizhishuohua = (ImageView) this.findViewById(R.id.iv_dizhishuohua);
        // voice is assigned a few lines below. That is still in time, because clicks can only
        // arrive after onCreate returns.
        iv_lingshouhushuohua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(tv_corporation);
            }
        });
        iv_dizhishuohua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voice._openVoice(tv_address);
            }
        });
        voice = new Voice(this);

        // The reason row and the remark row open the same picker with request code 123, so one
        // result updates both the reason and the remark.
        tv_yuanyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddWuZhengHuActivity.this, WuZhengYuanYinActivity.class);
                startActivityForResult(intent, 123);
            }
        });
        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddWuZhengHuActivity.this, WuZhengYuanYinActivity.class);
                startActivityForResult(intent, 123);
            }
        });

        tv_corporation = (EditText) this.findViewById(R.id.tv_corporation);

        tv_address = (EditText) this.findViewById(R.id.tv_address);
        tv_caijiriqi = (TextView) this.findViewById(R.id.tv_caijiriqi);

        layout_yuanyin = (LinearLayout) this.findViewById(R.id.layout_yuanyin);
        view_yuanyin = this.findViewById(R.id.view_yuanyin);
        tv_corporation.setText(sharedPreferences.getString("corporation", ""));
        // The stored date shown here is replaced by the current time in initDatePicker further
        // down. collect_time keeps the stored value until bt_next reads the view.
        tv_caijiriqi.setText(sharedPreferences.getString("caijiriqi", ""));

        // The view shows the "mapaddress" key, but the address field reads "jingyingdizhi", the
        // key bt_next writes from this same view.
        tv_jingyingdizhi.setText(sharedPreferences.getString("mapaddress", ""));
        tv_address.setText(sharedPreferences.getString("detail_address", ""));

        tv_yuanyin.setText(sharedPreferences.getString("nofuheyuanyin", ""));
        user = sharedPreferences.getString("corporation", "");
        address = sharedPreferences.getString("jingyingdizhi", "");
        detail_address = sharedPreferences.getString("detail_address", "");
        mapaddress = sharedPreferences.getString("mapaddress", "");
        // Both conditions default to "0" when there is no draft, so a first visit starts on the
        // branch that requires a reason.
        apply_condit = sharedPreferences.getString("shenqingtiaojian", "0");
        handle_conditions = sharedPreferences.getString("banzhengtiaojian", "0");
        reason = sharedPreferences.getString("nofuheyuanyin", "");
        longitude = sharedPreferences.getString("longitude", "");
        latitude = sharedPreferences.getString("latitude", "");
        collect_user = sharedPreferences.getString("caijirenyuan", "");
        collect_time = sharedPreferences.getString("caijiriqi", "");

        if (zm_userList.size() > 0) {
            // Shows the stored squadron if any; the stored squadron and brigade are kept below, and
            // the login's own are stored only when none is stored yet.
            tv_zhongdui.setText(sharedPreferences.getString("squadron", zm_userList.get(0).getSquadron()));
            // The Login row's place names and role ids go into the sender_* keys.
            // AddKeYiRenYuanTask sends them as province/provinceid, city/cityid and area/areaid.
            editor.putString("sender_province_name", "" + zm_userList.get(0).getProvince());
            editor.putString("sender_city_name", "" + zm_userList.get(0).getCity());
            editor.putString("sender_area_name", "" + zm_userList.get(0).getCounty());

            editor.putString("sender_province", "" + zm_userList.get(0).getRole_province());
            editor.putString("sender_city", "" + zm_userList.get(0).getRole_city());
            editor.putString("sender_area", "" + zm_userList.get(0).getRole_area());


            editor.putString("squadron", sharedPreferences.getString("squadron", zm_userList.get(0).getSquadron()));
            editor.putString("brigade", sharedPreferences.getString("brigade", zm_userList.get(0).getBrigade()));
            editor.commit();
        }
        // The remark comes from the reason picker's "identity_info" extra. name() turns a missing
        // value or the text "null" into an empty field.
        tv_remark.setText(name(sharedPreferences.getString("remark", "")));


        // Builds the region lists off the main thread, because initJsonData runs one database
        // query per province and another per city.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });  //子线程

        thread.start();  //启动线程
        initDatePicker();
        //条件
        editor.putString("banzhengtiaojian", handle_conditions);
        editor.commit();
        // Draws "1" the same way the no_conform click does and "0" the way the yes_conform click
        // does. Any other stored value leaves the layout's default look. Reason-row visibility is
        // changed only by the clicks.
        if ("1".equals(handle_conditions)) {
            yes_conform.setTextColor(Color.parseColor("#000000"));
            no_conform.setTextColor(Color.parseColor("#ffffff"));
            yes_conform.setBackgroundResource(R.drawable.text_view_border5);
            no_conform.setBackgroundResource(R.drawable.text_view_border1);
        }
        if ("0".equals(handle_conditions)) {
            yes_conform.setTextColor(Color.parseColor("#ffffff"));
            no_conform.setTextColor(Color.parseColor("#000000"));
            yes_conform.setBackgroundResource(R.drawable.text_view_border2);
            no_conform.setBackgroundResource(R.drawable.text_view_border3);
        }
        //是否有申请条件
        if ("1".equals(apply_condit)) {
            yes_conform1.setTextColor(Color.parseColor("#000000"));
            no_conform1.setTextColor(Color.parseColor("#ffffff"));
            yes_conform1.setBackgroundResource(R.drawable.text_view_border5);
            no_conform1.setBackgroundResource(R.drawable.text_view_border1);
        }
        if ("0".equals(apply_condit)) {
            yes_conform1.setTextColor(Color.parseColor("#ffffff"));
            no_conform1.setTextColor(Color.parseColor("#000000"));
            yes_conform1.setBackgroundResource(R.drawable.text_view_border2);
            no_conform1.setBackgroundResource(R.drawable.text_view_border3);
        }

        //条件
        no_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes_conform.setTextColor(Color.parseColor("#000000"));
                no_conform.setTextColor(Color.parseColor("#ffffff"));
                yes_conform.setBackgroundResource(R.drawable.text_view_border5);
                no_conform.setBackgroundResource(R.drawable.text_view_border1);
                editor.putString("banzhengtiaojian", "1");
                editor.commit();
                handle_conditions = "1";
                layout_yuanyin.setVisibility(View.GONE);
                view_yuanyin.setVisibility(View.GONE);
                MLog.i("apply_condit", "handle_conditions" + handle_conditions);

            }
        });
        // Choosing "0" shows the reason row again. bt_next will then refuse an empty reason.
        yes_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                yes_conform.setTextColor(Color.parseColor("#ffffff"));
                no_conform.setTextColor(Color.parseColor("#000000"));
                yes_conform.setBackgroundResource(R.drawable.text_view_border2);
                no_conform.setBackgroundResource(R.drawable.text_view_border3);
                editor.putString("banzhengtiaojian", "0");
                editor.commit();
                handle_conditions = "0";
                layout_yuanyin.setVisibility(View.VISIBLE);
                view_yuanyin.setVisibility(View.VISIBLE);
                MLog.i("apply_condit", "handle_conditions" + handle_conditions);
            }
        });
        //申请条件
        editor.putString("shenqingtiaojian", apply_condit);
        editor.commit();
        // The no_conform1 button stores "1" and yes_conform1 stores "0". Only the colours and the
        // value sent change.
        no_conform1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes_conform1.setTextColor(Color.parseColor("#000000"));
                no_conform1.setTextColor(Color.parseColor("#ffffff"));
                yes_conform1.setBackgroundResource(R.drawable.text_view_border5);
                no_conform1.setBackgroundResource(R.drawable.text_view_border1);
                editor.putString("shenqingtiaojian", "1");
                editor.commit();
                apply_condit = "1";
                MLog.i("apply_condit", "apply_condit" + apply_condit);

            }
        });
        yes_conform1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes_conform1.setTextColor(Color.parseColor("#ffffff"));
                no_conform1.setTextColor(Color.parseColor("#000000"));
                yes_conform1.setBackgroundResource(R.drawable.text_view_border2);
                no_conform1.setBackgroundResource(R.drawable.text_view_border3);
                editor.putString("shenqingtiaojian", "0");
                editor.commit();
                apply_condit = "0";
                MLog.i("apply_condit", "apply_condit" + apply_condit);
            }
        });
        bt_next = (Button) this.findViewById(R.id.bt_next);
        // Saves the four text fields to the draft and to their fields first, so even a failed
        // check leaves the draft current. Checks run in a fixed order: squadron, name, detail
        // address, then the reason when handle_conditions is "0". The first empty one shows its
        // toast and stops. For example, with an empty name and an empty address, only the name
        // toast appears.
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("corporation", "" + tv_corporation.getText().toString().trim());
                editor.putString("detail_address", "" + tv_address.getText().toString().trim());
                editor.putString("jingyingdizhi", "" + tv_jingyingdizhi.getText().toString().trim());
                editor.putString("caijiriqi", "" + tv_caijiriqi.getText().toString().trim());
                editor.commit();
                detail_address = tv_address.getText().toString().trim();
                user = tv_corporation.getText().toString().trim();
                address = tv_jingyingdizhi.getText().toString().trim();
                collect_time = tv_caijiriqi.getText().toString().trim();
                // Editing an existing record: after the checks pass, it sends the update request
                // (checkkey "1").
                if ("WuZhengDetailActivity".equals(flag)) {
                    if ("".equals(tv_zhongdui.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "归属中队不能为空");
                    } else if ("".equals(tv_corporation.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "无证户名称不能为空");
                    } else if ("".equals(tv_address.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "详细地址不能为空");
                    } else {
                        if ("0".equals(handle_conditions)) {
                            if ("".equals(tv_yuanyin.getText().toString().trim())) {
                                Util.showToast(AddWuZhengHuActivity.this, "不符合原因不能为空");
                            } else {
                                AddKeYiRenYuanTask("1");
                            }
                        } else {
                            AddKeYiRenYuanTask("1");
                        }
                    }
                } else if ("WuZhengDetail1Activity".equals(flag)) {
                    if ("".equals(tv_zhongdui.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "归属中队不能为空");
                    } else if ("".equals(tv_corporation.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "无证户名称不能为空");
                    } else if ("".equals(tv_address.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "详细地址不能为空");
                    } else {
                        if ("0".equals(handle_conditions)) {
                            if ("".equals(tv_yuanyin.getText().toString().trim())) {
                                Util.showToast(AddWuZhengHuActivity.this, "不符合原因不能为空");
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                } else {
                    if ("".equals(tv_zhongdui.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "归属中队不能为空");
                    } else if ("".equals(tv_corporation.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "无证户名称不能为空");
                    } else if ("".equals(tv_address.getText().toString().trim())) {
                        Util.showToast(AddWuZhengHuActivity.this, "详细地址不能为空");
                    } else {
                        if ("0".equals(handle_conditions)) {
                            if ("".equals(tv_yuanyin.getText().toString().trim())) {
                                Util.showToast(AddWuZhengHuActivity.this, "不符合原因不能为空");
                            } else {
                                Intent intent = new Intent(AddWuZhengHuActivity.this, AddWuZhengPhotoActivity.class);
                                intent.putExtra("flag", flag);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(AddWuZhengHuActivity.this, AddWuZhengPhotoActivity.class);
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                        }
                    }
                }


            }
        });
        // Opens the squadron picker. Its result, with code 456, sets both squadron and brigade.
        tv_zhongdui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddWuZhengHuActivity.this, WuZhengZhongDuiActivity.class);
                startActivityForResult(intent, 456);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }


    /**
     * Returns "" for null or for the literal text "null"; otherwise returns the input unchanged.
     * For example, name("null") gives "" and name("abc") gives "abc".
     */
    private String name(String na) {
        if (na == null || "null".equals(na) || na == "null" || na == "") {
            return "";
        }
        return na;
    }

    /**
     * Shows the current time and sets up a picker whose range runs from "2010-01-01 00:00" to that
     * same moment. The callback keeps the view, collect_time and the "caijiriqi" key in step.
     */
    private void initDatePicker() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        tv_caijiriqi.setText(now);

        // 回调接口，获得选中的时间
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv_caijiriqi.setText(time);
                collect_time = time;
                editor.putString("caijiriqi", time);
                editor.commit();
            }
        }, "2010-01-01 00:00", now);
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, because only RESULT_OK results reach
        // handleResultMethod.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        handleResultMethod(requestCode, data);
    }

    private void handleResultMethod(int requestCode, Intent data) {
        switch (requestCode) {

            // "back" holds the reason text and "identity_info" the remark. Both are stored in the
            // draft, and the reason is also copied to the field sent as "reason".
            case 123:
                tv_yuanyin.setText(data.getStringExtra("back").toString());
                tv_remark.setText(name(data.getStringExtra("identity_info").toString()));
                editor.putString("remark", data.getStringExtra("identity_info").toString());
                editor.putString("nofuheyuanyin", data.getStringExtra("back").toString());
                editor.commit();
                reason = data.getStringExtra("back").toString();
                break;
            // The chosen squadron and brigade are stored and later sent as squadron and brigade.
            // This picker does not change collect_squadron or collect_brigade, which come from the
            // login.
            case 456:
                tv_zhongdui.setText(data.getStringExtra("squadron").toString());
                editor.putString("squadron", data.getStringExtra("squadron").toString());
                editor.putString("brigade", data.getStringExtra("brigade").toString());
                editor.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a flat map from the fields, draft keys and device info, serialises it to JSON, and
     * sends it to the update endpoint when checkkey is "1" or to the add endpoint otherwise. On
     * success, update closes the screen and broadcasts; add stores the returned id as customerid
     * and opens the photo step.
     */
    private void AddKeYiRenYuanTask(final String checkkey) {
        // The time in whole seconds as text; for example, 1234567 ms gives "1234".
        String currentTime = "" + System.currentTimeMillis() / 1000;
        Map<String, String> params = new HashMap<>();
        params.put("user", user);
        // Empty until an add response stores the new record's id under this key.
        params.put("customerid", sharedPreferences.getString("customerid", ""));
        params.put("address", address);
        params.put("collect_address", mapaddress);
        params.put("detail_address", detail_address);
        params.put("apply_conditions", apply_condit);
        params.put("handle_conditions", handle_conditions);
        params.put("reason", reason);
        params.put("remark", sharedPreferences.getString("remark", ""));
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("collect_user", collect_user);
        params.put("collect_time", collect_time);

        params.put("collect_brigade", sharedPreferences.getString("collect_brigade", ""));
        params.put("collect_squadron", sharedPreferences.getString("collect_squadron", ""));
        params.put("brigade", sharedPreferences.getString("brigade", ""));
        params.put("squadron", sharedPreferences.getString("squadron", ""));

        params.put("province", sharedPreferences.getString("sender_province_name", ""));
        params.put("provinceid", sharedPreferences.getString("sender_province", ""));
        params.put("city", sharedPreferences.getString("sender_city_name", ""));
        params.put("cityid", sharedPreferences.getString("sender_city", ""));
        params.put("area", sharedPreferences.getString("sender_area_name", ""));
        params.put("areaid", sharedPreferences.getString("sender_area", ""));

        params.put("type", "1");

        params.put("imei", Utils.getDeviceId(AddWuZhengHuActivity.this));
        params.put("version", Utils.getVersionNo(AddWuZhengHuActivity.this));
        params.put("session", session);
        // The JSON here must be the exact string that is both sent as app_data and hashed into the
        // checksum below.
        String json = ConvertJson.simpleMapToJsonStr(params);
        String url = "";
        if ("1".equals(checkkey)) {
            url = AppConfig.getInstance().Url + "unlicensed-update_unlicensed";
        } else {
            url = AppConfig.getInstance().Url + "unlicensed-add_unlicensed_info";
        }


        // A GET request: every value travels as a query parameter, with the whole form in
        // app_data.
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", currentTime);
        // The checksum is the SHA-1 of the app secret, the MD5 of the JSON, and the seconds value,
        // joined in that order. currentTime goes into both check_app_time and the checksum, so the
        // two match.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + currentTime));
        // A custom SSL socket factory is set only when the utility returns a context; otherwise
        // the request keeps the default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());

        // Queued with what = 0. The listener runs on the main thread, so it can touch views and
        // start activities.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {

                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // Reads code and message as strings. A missing key throws, and the catch below
                    // reports it as a JSON parse error.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {

                        // EventModel(3) also reaches this activity's own subscriber, which calls
                        // finish again. Other screens registered for the event close as well.
                        if ("1".equals(checkkey)) {
                            finish();
                            AppConfig.wuzheng = true;
                            EventBus.getDefault().post(new EventModel(3));

                        } else {
                            // Stores the new record's id, so later requests built from this draft
                            // send it as customerid.
                            editor.putString("customerid", jsonObject.get("data").toString());
                            editor.commit();
                            Intent intent = new Intent(AddWuZhengHuActivity.this, AddWuZhengPhotoActivity.class);
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                        }
                        Util.showToast(AddWuZhengHuActivity.this, message);
                    } else {
                        Util.showToast(AddWuZhengHuActivity.this, message);
                        // Code "306" deletes every Login row, then opens the login screen and
                        // closes this one.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(AddWuZhengHuActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Cancels the dialog after either branch; the catch below cancels it too when
                    // parsing fails.
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AddWuZhengHuActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows a message for the exception type. The "updateTask" tag appears only in the
                // log line written for unknown types.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


    /**
     * Checks are tried in order, and the first matching type picks the toast. Anything unmatched
     * is logged with msg and shown as an unknown error.
     */
    public void exceptionMsg(Exception e, String msg) {
        if (e instanceof NetworkError) {
            Toast.makeText(AddWuZhengHuActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(AddWuZhengHuActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(AddWuZhengHuActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(AddWuZhengHuActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(AddWuZhengHuActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(AddWuZhengHuActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + msg);
            Toast.makeText(AddWuZhengHuActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For each province, queries the cities whose Father equals its ProvinceID, and for each city
     * the areas whose Father equals its CityID. Together they form a three-level tree.
     */
    private void initJsonData() {//解析数据
        ArrayList<JsonBean> jsonBean = new ArrayList<>();

        provincesList = rovincesDao.queryBuilder().list();
        for (int i = 0; i < provincesList.size(); i++) {
            JsonBean jsonBeanii = new JsonBean();
            jsonBeanii.setName(provincesList.get(i).getProvince());
            jsonBeanii.setProvince(provincesList.get(i).getProvinceID());
            List<JsonBean.CityBean> cirs = new ArrayList<>();


            citysList = itysDao.queryBuilder().where(citysDao.Properties.Father.eq(provincesList.get(i).getProvinceID())).list();
            for (int j = 0; j < citysList.size(); j++) {

                JsonBean.CityBean cityBeanj = new JsonBean.CityBean();
                cityBeanj.setName(citysList.get(j).getCity());
                cityBeanj.setCity(citysList.get(j).getCityID());
                List<String> arrs = new ArrayList<>();
                List<String> alsos = new ArrayList<>();
                areasList = reasDao.queryBuilder().where(areasDao.Properties.Father.eq(citysList.get(j).getCityID())).list();
                for (int k = 0; k < areasList.size(); k++) {
                    arrs.add(areasList.get(k).getArea());
                    alsos.add(areasList.get(k).getAreaID());

                }

                // A city with no areas gets itself as its only area, so each area list built here
                // has at least one entry. For example, city B with no areas gets areas [B] and ids
                // [B's id].
                if (arrs.size() <= 0) {
                    arrs.add(citysList.get(j).getCity());
                    alsos.add(citysList.get(j).getCityID());
                }
                cityBeanj.setArea(arrs);
                cityBeanj.setAreaId(alsos);
                cirs.add(cityBeanj);
            }
            if (citysList.size() <= 0) {
                JsonBean.CityBean cityBeanjj = new JsonBean.CityBean();
                cityBeanjj.setName(provincesList.get(i).getProvince());
                cityBeanjj.setCity(provincesList.get(i).getProvinceID());
                List<String> arrss = new ArrayList<>();
                List<String> alsoss = new ArrayList<>();

                arrss.add(provincesList.get(i).getProvince());
                alsoss.add(provincesList.get(i).getProvinceID());

                cityBeanjj.setArea(arrss);
                cityBeanjj.setAreaId(alsoss);
                cirs.add(cityBeanjj);
            }
            jsonBeanii.setCityList(cirs);
            jsonBean.add(jsonBeanii);
            // Runs once per province, so the loading dialog is cancelled as soon as the first
            // province is built.
            dialogLoading.cancel();
        }
        // Replaces the first-level list as a whole with the freshly built tree.
        options1Items = jsonBean;

        // Flattens the tree into the two parallel lists. For example, province P with city A
        // (areas a1, a2) and city B (no areas) adds [A, B] to options2Items and [[a1, a2], [B]] to
        // options3Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表


                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A missing or empty area list becomes [""], so the three picker levels keep
                    // matching lengths.
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
    }


    /**
     * Runs on the main thread. Type 3 closes this screen; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryHandleConActivity(EventModel eventModel) {
        if (3 == (eventModel.getType())) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow just closes the screen, and the draft stays in
            // preferences.
            case android.R.id.home://点击返回图标事件
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //三级联动效果
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * Index i holds the city names of province i in options1Items. These fields are set when the
     * object is built, before onCreate starts the thread that fills them.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Index [i][c] holds the area names of city c in province i, in the same order as
     * options2Items.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

}
