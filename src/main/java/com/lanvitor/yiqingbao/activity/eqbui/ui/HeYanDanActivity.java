/*
 * A form screen for entering inspection details about a customer and the person checked. On
 * creation it reads the first stored Login row for session and region values, then restores the
 * fields from the "kanyandan" preferences. Choosing an entry in Customer1Activity or
 * CaseReasonActivity fills the fields. When the phone or license field loses focus, its value is
 * searched on the server, and a hit puts a warning icon on that field; tapping the icon opens
 * ShenDuQuanBuActivity. The submit button saves the form back to preferences, then either returns
 * a result or moves on to HeYanDan01Activity, depending on the "flag" extra.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CaseReasonAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ActivityManagement;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HeYanDanActivity extends AppCompatActivity {

    @BindView(R.id.text_xuanze)
    TextView textXuanze;
    @BindView(R.id.btn_fab)
    Button btnFab;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    @BindView(R.id.text_checked_ucustomer)
    EditText textCheckedUcustomer;
    @BindView(R.id.text_legal)
    EditText textLegal;
    @BindView(R.id.text_checked_user)
    EditText textCheckedUser;
    @BindView(R.id.text_checked_sex)
    EditText textCheckedSex;
    @BindView(R.id.text_idcard)
    EditText textIdcard;
    @BindView(R.id.text_address)
    EditText textAddress;
    @BindView(R.id.text_tel)
    EditText textTel;
    @BindView(R.id.text_license)
    EditText textLicense;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_check_addr)
    EditText textCheckAddr;
    @BindView(R.id.text_daorudanju)
    TextView textDaorudanju;

    private LinearLayout layout_pop_close;
    private View layoutLeft;
    private PopupWindow popLeft;
    private ListView merchBrandListView;
    private CaseReasonAdapter merchlistAdapter;
    private HkDialogLoading dialogLoading;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    private RequestQueue requestQueue;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Values delivered by the two picker activities in onActivityResult; they are copied into the
     * form fields there.
     */
    private String custName = "";
    private String corporation = "";
    private String addr = "";
    private String handle = "";
    private String licenceNum = "";
    private String card_number = "";
    private Voice voice;
    /**
     * Session and region values copied from the first Login row in onCreate; they stay empty
     * strings when no row exists and are sent with every lookup.
     */
    private String session = "";
    private String provinceid = "";
    private String cityid = "";
    private String areaid = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private List<Login> zm_userList = new ArrayList<>();
    private List<HashMap<String, String>> dataList1 = new ArrayList<HashMap<String, String>>();
    private String textHeyanshijian = "";
    private String check_addr = "";
    private String checked_ucustomer = "";
    private String legal = "";
    private String checked_user = "";
    private String checked_sex = "";
    private String license = "";
    private String address = "";
    private String tel = "";
    private String idcard = "";
    private String scene_person = "";
    private String scene_sex = "";
    private String scene_idcard = "";
    private String relationship = "";
    /**
     * Holds the name of the input field that last gained focus; btnFabClicked uses it to pick the
     * field that receives voice input.
     */
    private String flag = "";
    /**
     * The trimmed "flag" extra of the launching intent; xiaYiBuClicked compares it to decide
     * between returning and moving forward.
     */
    private String flagYeMian = "";
    private String case_reason = "";
    private String crade = "";

    /**
     * Opens voice input for whichever field flag names; each check is independent, but flag holds
     * one name, so at most one field opens; with flag still empty nothing happens.
     */
    @OnClick(R.id.btn_fab)
    void btnFabClicked(View view) {
        if ("text_check_addr".equals(flag)) {
            //语音输入
            voice._openVoice(textCheckAddr);
        }
        if ("text_checked_ucustomer".equals(flag)) {
            //语音输入
            voice._openVoice(textCheckedUcustomer);
        }
        if ("text_legal".equals(flag)) {
            //语音输入法定代表人
            voice._openVoice(textLegal);
        }
        if ("text_checked_user".equals(flag)) {
            //语音输入姓名
            voice._openVoice(textCheckedUser);
        }
        if ("text_checked_sex".equals(flag)) {
            //语音输入性别
            voice._openVoice(textCheckedSex);
        }
        if ("text_idcard".equals(flag)) {
            //语音输入
            voice._openVoice(textIdcard);
        }
        if ("text_address".equals(flag)) {
            //语音输入
            voice._openVoice(textAddress);
        }
        if ("text_tel".equals(flag)) {
            //语音输入
            voice._openVoice(textTel);
        }
        if ("text_license".equals(flag)) {
            //语音输入
            voice._openVoice(textLicense);
        }
    }

    @OnFocusChange({R.id.text_address, R.id.text_check_addr, R.id.text_checked_sex,
            R.id.text_checked_ucustomer, R.id.text_checked_user, R.id.text_idcard, R.id.text_legal,
            R.id.text_tel, R.id.text_license})
    void edonFocusChange(View view, boolean focused) {
        if (view.getId() == R.id.text_address) {
            if (focused) {
                flag = "text_address";
            }
        }
        if (view.getId() == R.id.text_check_addr) {
            if (focused) {
                flag = "text_check_addr";
            }
        }
        if (view.getId() == R.id.text_checked_sex) {
            if (focused) {
                flag = "text_checked_sex";
            }
        }
        if (view.getId() == R.id.text_checked_ucustomer) {
            if (focused) {
                flag = "text_checked_ucustomer";
            }
        }
        if (view.getId() == R.id.text_checked_user) {
            if (focused) {
                flag = "text_checked_user";
            }
        }
        if (view.getId() == R.id.text_idcard) {
            if (focused) {
                flag = "text_idcard";
            }
        }
        if (view.getId() == R.id.text_tel) {
            if (focused) {
                flag = "text_tel";
            }
        }
        if (view.getId() == R.id.text_license) {
            if (focused) {
                flag = "text_license";
            }
        }
        if (view.getId() == R.id.text_legal) {
            if (focused) {
                flag = "text_legal";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_he_yan_dan);
        // Binding must come before any bound field is used below, or those fields are still null.
        ButterKnife.bind(this);
        ActivityManagement.getInstance().addActivityRegiser(this);
        sharedPreferences = getSharedPreferences("kanyandan", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        dialogLoading = new HkDialogLoading(this);
        // Sets a default time range, which the saved "time" value below replaces when one exists,
        // because the current text is passed as the default.
        textTime.setText(DateUtils.dayTime() + "至" + DateUtils.dayTime3());
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used; with an empty table the session and region fields keep
        // their empty defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            cityid = zm_userList.get(0).getRole_city();
            areaid = zm_userList.get(0).getRole_area();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
        }
        // Registration is paired with the unregister in onDestroy so destoryActivity can receive
        // EventModel posts while the screen exists.
        EventBus.getDefault().register(this);
        voice = new Voice(this);
        // The launching intent must carry a "flag" string extra, because toString() is called on
        // the returned value directly.
        flagYeMian = getIntent().getStringExtra("flag").toString().trim();
        //从本地 读数据
        textTime.setText(sharedPreferences.getString("time", textTime.getText().toString()));
        textCheckAddr.setText(sharedPreferences.getString("check_addr", ""));
        textCheckedUcustomer.setText(sharedPreferences.getString("checked_ucustomer", ""));
        textLegal.setText(sharedPreferences.getString("legal", ""));
        textCheckedUser.setText(sharedPreferences.getString("checked_user", ""));
        textCheckedSex.setText(sharedPreferences.getString("checked_sex", ""));
        textIdcard.setText(sharedPreferences.getString("idcard", ""));
        textAddress.setText(sharedPreferences.getString("address", ""));
        textTel.setText(sharedPreferences.getString("tel", ""));
        textTel.setFocusable(true);
        textTel.setFocusableInTouchMode(true);
        textLicense.setText(sharedPreferences.getString("license", ""));
        textLicense.setFocusable(true);
        textLicense.setFocusableInTouchMode(true);
        // When the phone field loses focus, a non-empty trimmed value starts a lookup with falg
        // "1"; an empty value removes any warning icon instead.
        textTel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!textTel.getText().toString().trim().equals("") && textTel.getText().toString().trim() != null) {
                        selectdoubtexpressTask1(textTel.getText().toString().trim(), "1");
                    } else {
                        textTel.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });
        // Same handling for the license field, with falg "2" so the lookup result updates this
        // field's icon.
        textLicense.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!textLicense.getText().toString().trim().equals("") && textLicense.getText().toString().trim() != null) {
                        selectdoubtexpressTask1(textLicense.getText().toString().trim(), "2");
                    } else {
                        textLicense.setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });
    }

    /**
     * 查询是否有预警数据，有则在输入框右侧显示预警图标
     */
    private void selectdoubtexpressTask1(String msgInfo, String falg) {
        //得到事件戳  单位秒
        String timestamp = "" + (System.currentTimeMillis() / 1000L);
        // The parameters go into one map that is serialized to JSON and sent as the single
        // app_data value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("search", msgInfo);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("provinceid", provinceid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        String paramsJson = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.Url + "search_data-all_data_search";
        Request request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", paramsJson.toString());
        request.add("check_app_time", timestamp);
        // The checksum is SHA-1 of the app secret, the MD5 of the JSON and the timestamp, joined
        // in that order; at 1234567 ms the timestamp part is "1234", since it is in whole seconds.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()
                + MD5Util.toMD5(paramsJson.toString()) + timestamp));
        request.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is set only when SSLContextUtil supplies a context; otherwise
        // the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Every lookup uses what = 0, so the callbacks tell requests apart only through the
        // captured falg and msgInfo.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("1111", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("1111", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // The icon is set only when code is "200" and the data array is non-empty; a
                    // "200" reply with empty data changes nothing, so an icon from an earlier
                    // lookup stays.
                    if ("200".equals(code)) {
                        if (jsonObject.getJSONArray("data").length() > 0) {//存在
                            if ("1".equals(falg)) {
                                final Drawable drawable = HeYanDanActivity.this.getResources().getDrawable(R.mipmap.yujing);
                                // setCompoundDrawables draws a drawable using its own bounds, so
                                // the bounds must be set first or the icon would have no size.
                                drawable.setBounds(0, 0,
                                        drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                textTel.setCompoundDrawables(null, null, drawable, null);
                                // On a finger lift inside the icon's strip at the right edge,
                                // opens ShenDuQuanBuActivity with the searched value under
                                // "heyandan". With width 600, right padding 20 and icon width 48,
                                // any x above 532 counts. Returning false lets the EditText still
                                // handle the touch normally.
                                textTel.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (drawable == null) {
                                            return false;
                                        }
                                        if (event.getAction() != event.ACTION_UP) {
                                            return false;
                                        }
                                        if (event.getX() > textTel.getWidth() - textTel
                                                .getPaddingRight() - drawable.getIntrinsicWidth()) {
                                            Intent intent = new Intent(HeYanDanActivity.this, ShenDuQuanBuActivity.class);
                                            intent.putExtra("heyandan", msgInfo);
                                            startActivity(intent);
                                        }
                                        return false;
                                    }
                                });
                            } else if ("2".equals(falg)) {
                                // Mirrors the phone branch for the license field, using that
                                // field's own width and padding in the hit test.
                                final Drawable drawable = HeYanDanActivity.this.getResources().getDrawable(R.mipmap.yujing);
                                drawable.setBounds(0, 0,
                                        drawable.getMinimumWidth(),
                                        drawable.getMinimumHeight());
                                textLicense.setCompoundDrawables(null, null, drawable, null);
                                textLicense.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (drawable == null) {
                                            return false;
                                        }
                                        if (event.getAction() != event.ACTION_UP) {
                                            return false;
                                        }
                                        if (event.getX() > textLicense.getWidth() - textLicense
                                                .getPaddingRight() - drawable.getIntrinsicWidth()) {
                                            Intent intent = new Intent(HeYanDanActivity.this, ShenDuQuanBuActivity.class);
                                            intent.putExtra("heyandan", msgInfo);
                                            startActivity(intent);
                                        }
                                        return false;
                                    }
                                });
                            }
                        }
                    } else if ("400".equals("")) {
                        if ("1".equals(falg)) {
                            textTel.setCompoundDrawables(null, null, null, null);
                        } else if ("2".equals(falg)) {
                            textLicense.setCompoundDrawables(null, null, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            // Shows a toast chosen by the exception type and cancels the loading dialog; the task
            // name passed here appears only in the log for unmatched exception types.
            @Override
            public void onFailed(int what, Response<String> response) {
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
     * The request code 123 tells onActivityResult to read this picker's extra keys.
     */
    @OnClick(R.id.text_xuanze)
    void textXuanzeClicked(View view) {
        Intent intent = new Intent(HeYanDanActivity.this, Customer1Activity.class);
        startActivityForResult(intent, 123);
    }

    @OnClick(R.id.text_daorudanju)
    void textdaorudanjuClicked(View view) {
        // Request code 234 selects the other branch in onActivityResult, which reads a different
        // set of extra keys.
        Intent intent = new Intent(HeYanDanActivity.this, CaseReasonActivity.class);
        startActivityForResult(intent, 234);
    }

    /**
     * Any posted EventModel whose type is not 0 closes this screen; type 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Saves every field trimmed under the keys onCreate reads back, and clears "dayinFlag". commit
     * writes synchronously, so the next screen reads the updated values.
     */
    @OnClick(R.id.button_tijiao)
    void xiaYiBuClicked(View view) {
        editor.putString("time", textTime.getText().toString().trim());
        editor.putString("check_addr", textCheckAddr.getText().toString().trim());
        editor.putString("checked_ucustomer", textCheckedUcustomer.getText().toString().trim());
        editor.putString("legal", textLegal.getText().toString().trim());
        editor.putString("checked_user", textCheckedUser.getText().toString().trim());
        editor.putString("checked_sex", textCheckedSex.getText().toString().trim());
        editor.putString("idcard", textIdcard.getText().toString().trim());
        editor.putString("address", textAddress.getText().toString().trim());
        editor.putString("tel", textTel.getText().toString().trim());
        editor.putString("license", textLicense.getText().toString().trim());
        editor.putString("dayinFlag", "");
        editor.commit();
        // When flagYeMian equals the literal "flagYeMian", the screen returns RESULT_OK to its
        // caller and closes. Otherwise it starts HeYanDan01Activity, passes the flag on, and stays
        // on the back stack.
        if ("flagYeMian".equals(flagYeMian)) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, HeYanDan01Activity.class);
            intent.putExtra("flag", flagYeMian);
            startActivity(intent);
        }
    }

    //返回参数的监听
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A custName extra of "1" leaves the form unchanged; any other value copies the picked
        // customer into the fields.
        if (requestCode == 123) {
            if ("1".equals(data.getStringExtra("custName").toString().trim())) {
            } else {
                custName = data.getStringExtra("custName");
                corporation = data.getStringExtra("corporation");
                addr = data.getStringExtra("addr");
                tel = data.getStringExtra("tel");
                licenceNum = data.getStringExtra("licenceNum");
                card_number = data.getStringExtra("card_number");
                textCheckedUcustomer.setText(custName);
                textLegal.setText(corporation);
                // The corporation value fills both the legal representative and the checked user
                // fields.
                textCheckedUser.setText(corporation);
                textIdcard.setText(card_number);
                textCheckAddr.setText(addr);
                // Setting the text does not start a warning lookup, because lookups run only on
                // focus loss or in the 234 branch.
                textTel.setText(tel);
                textLicense.setText(licenceNum);
            }
        }

        if (requestCode == 234) {
            if ("1".equals(data.getStringExtra("custName").toString().trim())) {
            } else {
                custName = data.getStringExtra("customer");
                corporation = data.getStringExtra("party");
                addr = data.getStringExtra("seized_place");
                tel = data.getStringExtra("phone");
                licenceNum = data.getStringExtra("license");
                handle = data.getStringExtra("handle");
                case_reason = data.getStringExtra("case_reason");
                crade = data.getStringExtra("crade");
                // The customer name goes through name() so that a null or the text "null" shows as
                // an empty field.
                textCheckedUcustomer.setText(name(custName));
                textLegal.setText(corporation);
                textCheckedUser.setText(corporation);
                textCheckAddr.setText(addr);
                textTel.setText(tel);
                textLicense.setText(licenceNum);
                // Both lookups start at once for the new phone and license values, without waiting
                // for focus to leave either field.
                selectdoubtexpressTask1(tel, "1");
                selectdoubtexpressTask1(licenceNum, "2");
            }
        }
    }

    /**
     * Returns an empty string for null or the text "null"; any other value comes back unchanged.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            return "";
        }
        return name;
    }

    /**
     * 请求失败的回调
     */
    public void exceptionMsg(Exception e, String taskName) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(getApplicationContext(), R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(getApplicationContext(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(getApplicationContext(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(getApplicationContext(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(getApplicationContext(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(getApplicationContext(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + taskName);
            Toast.makeText(getApplicationContext(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
