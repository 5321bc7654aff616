/*
 * Lets the user fill in the sending site, the collector and the collector's phone, prefilled with
 * the last values accepted by the server. On create it loads the session and role from the first
 * Login row and the record id from the first MsgShiChangCanShu row. A microphone button speaks
 * into whichever of the three fields last had focus. The submit button sends everything as one
 * signed result_update request and acts on the reply code: 200 saves the values and moves on, 306
 * signs the user out, and any other code only shows the server's message.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

/**
 * Second step of a waybill record: the sending site, the collector and the collector's phone,
 * sent to result_update as update_type "2". With flag "update" it returns to the waybill details;
 * otherwise the cigarettes of the waybill come next.
 */
public class AddMianDanGuanLi2Activity extends AppCompatActivity {
    @BindView(R.id.text_fahuozhandian)
    EditText textFahuozhandian;
    @BindView(R.id.text_lanshouren)
    EditText textLanshouren;
    @BindView(R.id.text_lanshourendianhua)
    EditText textLanshourendianhua;
    @BindView(R.id.btn_fab)
    Button btnFab;
    @BindView(R.id.button_xiayibu)
    Button buttonXiayibu;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;

    /**
     * All start as empty strings, so when no Login or MsgShiChangCanShu row exists the request
     * goes out with empty id, role and session. flag holds the resource entry name of the focused
     * field, and status holds the intent's "flag" extra.
     */
    private String flag = "", status = "", rawResult = "", id = "", role = "", session = "";
    private SharedPreferences sharedPreferences;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private Voice voice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_miandanguanli2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        rawResult = getIntent().getStringExtra("rawResult");
        status = getIntent().getStringExtra("flag");
        // The "miandan" preferences hold the values last saved on a 200 reply, so a returning user
        // starts from them.
        sharedPreferences = getSharedPreferences("miandan", MODE_PRIVATE);
        textFahuozhandian.setText(sharedPreferences.getString("send_site", ""));
        textLanshouren.setText(sharedPreferences.getString("checker_name", ""));
        textLanshourendianhua.setText(sharedPreferences.getString("checker_tel", ""));
        // "update" means editing an existing record, which returns to the caller; anything else,
        // including a missing extra, continues to the next step.
        buttonXiayibu.setText("update".equals(status) ? "确定" : "下一步");
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        voice = new Voice(this);
        DaoSession daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is read; the table is cleared on a 306 reply.
        List<Login> zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        List<MsgShiChangCanShu> rows = daoSession.getMsgShiChangCanShuDao().queryBuilder().list();
        if (rows.size() > 0) {
            id = rows.get(0).getDoubt_id();
        }
    }

    @OnFocusChange({R.id.text_fahuozhandian, R.id.text_lanshouren, R.id.text_lanshourendianhua})
    void edonFocusChange(View v, boolean hasFocus) {
        // The focused field receives the voice input of btn_fab.
        if (hasFocus) {
            // The entry name, such as "text_lanshouren", is turned back into a view id by
            // getIdentifier when the microphone is pressed.
            flag = getResources().getResourceEntryName(v.getId());
        }
    }

    @OnClick({R.id.btn_fab, R.id.button_xiayibu})
    void editViewsClicked(View view) {
        if (view.getId() == R.id.btn_fab) {
            // Before any field has had focus flag is "", so pressing the microphone does nothing.
            View field = "".equals(flag) ? null : findViewById(getResources().getIdentifier(flag, "id", getPackageName()));
            if (field instanceof EditText) {
                voice._openVoice((EditText) field);
            }
        } else {
            updateTask();
        }
    }

    private void updateTask() {
        final String send_site = textFahuozhandian.getText().toString().trim();
        final String checker_name = textLanshouren.getText().toString().trim();
        final String checker_tel = textLanshourendianhua.getText().toString().trim();
        // Time in whole seconds, sent as check_app_time and also used in the checksum, so both
        // must come from this one value.
        String milli = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        // The same record id is sent under both doubt_id and id.
        map.put("doubt_id", id);
        map.put("id", id);
        map.put("role", role);
        map.put("update_type", "2");
        map.put("send_site", send_site);
        map.put("checker_name", checker_name);
        map.put("checker_tel", checker_tel);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // app_data is the JSON text of the map; the checksum below is computed from this exact
        // string.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getMarketUrl() + "result_update", RequestMethod.GET);
        request.add("app_data", app_data);
        request.add("check_app_time", milli);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the time, concatenated
        // in that order. Any change to app_data or milli after this line would leave the checksum
        // describing different data.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data) + milli));
        request.add("AppKey", AppConfig.AppKey);
        // Request tag 0; onStart shows the loading dialog, and onSucceed and onFailed both cancel
        // it before acting.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                dialogLoading.cancel();
                try {
                    // A body that is not JSON or lacks code or message lands in the catch and
                    // shows the JSON error toast instead.
                    JSONObject jsonObject = new JSONObject(response.get());
                    String code = jsonObject.get("code").toString();
                    // The server's message is shown for every code, not only for errors.
                    Util.showToast(AddMianDanGuanLi2Activity.this, jsonObject.get("message").toString());
                    if ("200".equals(code)) {
                        // The values are saved only after the server accepts them, and commit
                        // writes them before continuing.
                        sharedPreferences.edit().putString("send_site", send_site).putString("checker_name", checker_name)
                                .putString("checker_tel", checker_tel).commit();
                        // In update mode the original intent is returned with RESULT_OK. Otherwise
                        // the cigarette step opens with an empty flag, and this screen stays on
                        // the back stack.
                        if ("update".equals(status)) {
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            Intent intent = new Intent(AddMianDanGuanLi2Activity.this, AddZhiNengTuiDanMerchActivity.class);
                            intent.putExtra("rawResult", rawResult);
                            intent.putExtra("flag", "");
                            startActivity(intent);
                        }
                    } else if ("306".equals(code)) {
                        // Code 306 clears the stored login and sends the user to LoginActivity,
                        // closing this screen.
                        loginDao.deleteAll();
                        startActivity(new Intent(AddMianDanGuanLi2Activity.this, LoginActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(AddMianDanGuanLi2Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                dialogLoading.cancel();
                // On a network failure the entered values stay in the fields, so the user can
                // press the button again.
                Toast.makeText(AddMianDanGuanLi2Activity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow, enabled in onCreate, just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and stops the queue so no reply is handled after the screen is
        // gone.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
