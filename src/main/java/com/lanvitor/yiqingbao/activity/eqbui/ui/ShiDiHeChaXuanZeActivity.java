/*
 * Lets the user choose one or two people and passes the choice on to CompleteXinbanActivity
 * through the "eqb" SharedPreferences keys custName and alluser. On creation it reads the first
 * stored Login row for the session, phone and user name. It then fetches the user list from the
 * server and saves the entries whose username matches the stored name as the default selection.
 * Each of the two name fields opens HandleUser2Activity with its own request code, and
 * onActivityResult copies the returned name and id into that field's pair of text views. The
 * search button merges both pairs into the same preference keys and moves on, while an EventBus
 * event with a nonzero type closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Person;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class ShiDiHeChaXuanZeActivity extends AppCompatActivity {

    /**
     * Created in onCreate with a size of five, and cancelled and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Filled by appending in the user-list response; nothing in this class clears it.
     */
    private List<Person> list = new ArrayList<Person>();
    private List<Login> zm_userList = new ArrayList<Login>();
    private Button button_serch;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private SharedPreferences sharedPreferences;
    /**
     * A single editor is shared by the button handler and the network callback; edits from either
     * reach storage only on a commit call.
     */
    private SharedPreferences.Editor editor;
    /**
     * The empty defaults keep the username comparison and the request map working when no Login
     * row is stored.
     */
    private String phone = "";
    private String userName = "";
    /**
     * Stays null when the Login table is empty, and is then put into the request map as null.
     */
    private String session;
    private String serviceType;
    /**
     * Request code for CompleteXinbanActivity in the change flow; onActivityResult has no branch
     * for 1, so only the superclass sees that result.
     */
    private int RESULT_TRANS = 1;
    /**
     * The Id views hold the selected ids and the others the names; an empty Id view means that
     * slot has no selection.
     */
    private TextView textViewShi1Id, textViewShi2Id, textViewShi1, textViewShi2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_di_he_cha_xuan_ze);

        android.support.v7.app.ActionBar actionBarCreate = getSupportActionBar();
        actionBarCreate.setDisplayShowCustomEnabled(true);


        actionBarCreate.setDisplayHomeAsUpEnabled(true);

        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        requestQueue = NoHttp.newRequestQueue(5);
        // Only the first stored Login row is read; with none, session stays null and phone and
        // userName stay empty.
        zm_userList = loginDao.queryBuilder().list();

        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession(); // 用户唯一标识
            phone = zm_userList.get(0).getTel();
            // userName comes from getmPhone and is later compared with each server username to
            // choose the default selection.
            userName = zm_userList.get(0).getmPhone();
        }

        // Registered here and unregistered in onDestroy, so destroyCompleteXinban receives events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        MLog.i("apply_id",getIntent().getStringExtra("apply_id"));
        // Only the value "change" alters how the next screen is started.
        serviceType = getIntent().getStringExtra("serviceType");
        textViewShi1Id = (TextView)findViewById(R.id.textView_shi1_id);
        textViewShi2Id = (TextView)findViewById(R.id.textView_shi2_id);

        textViewShi1 = (TextView)findViewById(R.id.textView_shi1);
        textViewShi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 456 ties the result to the first slot, and onActivityResult fills
                // textViewShi1 and textViewShi1Id.
                Intent intent = new Intent(ShiDiHeChaXuanZeActivity.this, HandleUser2Activity.class);
                intent.putExtra("flag","456");
                startActivityForResult(intent, 456);
            }
        });

        textViewShi2 = (TextView)findViewById(R.id.textView_shi2);
        textViewShi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow for the second slot, using code 789.
                Intent intent = new Intent(ShiDiHeChaXuanZeActivity.this, HandleUser2Activity.class);
                intent.putExtra("flag","789");
                startActivityForResult(intent, 789);
            }
        });


        button_serch = (Button)findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The three checks run in order, and later ones overwrite the keys. With only slot
                // 1 filled, its name and id are used; with only slot 2, slot 2's are used. With
                // both, for example ids 3 and 7, alluser becomes "3,7" and custName holds the
                // names joined the same way.
                if(!"".equals(textViewShi1Id.getText().toString().trim())){
                    editor.putString("custName", textViewShi1.getText().toString().trim());
                    editor.putString("alluser", textViewShi1Id.getText().toString().trim());
                }

                if(!"".equals(textViewShi2Id.getText().toString().trim())){
                    editor.putString("custName", textViewShi2.getText().toString().trim());
                    editor.putString("alluser", textViewShi2Id.getText().toString().trim());
                }

                if(!"".equals(textViewShi1Id.getText().toString().trim()) && !"".equals(textViewShi2Id.getText().toString().trim())){
                    editor.putString("custName", textViewShi1.getText().toString().trim()+","+textViewShi2.getText().toString().trim());
                    editor.putString("alluser", textViewShi1Id.getText().toString().trim()+","+textViewShi2Id.getText().toString().trim());
                }


                // With both slots empty, nothing was put into the editor, so returning before
                // commit leaves whatever is stored in place, such as the defaults saved by
                // KuaiDi02Task.
                if("".equals(textViewShi1Id.getText().toString().trim()) && "".equals(textViewShi2Id.getText().toString().trim())){
                    Util.showToast(MainApplication.getInstance(), "执法人必须");
                    return;
                }
                editor.commit();
                Intent intent = new Intent(ShiDiHeChaXuanZeActivity.this,CompleteXinbanActivity.class);
                // In the change flow the next screen is started for a result with serviceType
                // "change" and type "1"; otherwise it is started plainly.
                if("change".equals(serviceType)){
                    intent.putExtra("serviceType","change");
                    intent.putExtra("type","1");
                    startActivityForResult(intent,RESULT_TRANS);
                }else{
                    startActivity(intent);
                }
            }
        });
        // Runs once per creation, after the session fields it reads have been set.
        KuaiDi02Task();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent leaves the slot unchanged, and a custName of "1" is treated as no
        // selection.
        if (requestCode == 456) {
            if (data == null) {

            } else {
                if (!"1".equals(data.getStringExtra("custName").toString())) {

                    String custName = data.getStringExtra("custName").toString();
                    textViewShi1.setText(custName);
                    textViewShi1Id.setText(data.getStringExtra("alluser").toString());
                }
            }
        }

        if (requestCode == 789) {
            if (data == null) {

            } else {
                if (!"1".equals(data.getStringExtra("custName").toString())) {
                    String custName = data.getStringExtra("custName").toString();
                    textViewShi2.setText(custName);
                    textViewShi2Id.setText(data.getStringExtra("alluser").toString());
                }
            }
        }
    }


    /**
     * Runs on the main thread; any event with a nonzero type closes this screen, and type 0 is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyCompleteXinban(EventModel eventModel){
        if(eventModel.getType() != 0){
            finish();
        }

    }

    private void KuaiDi02Task() {
        // The timestamp is in whole seconds, for example 1000000000123 ms becomes "1000000000".
        long unixLong = System.currentTimeMillis()/1000;
        String timestamp = unixLong+"";
        Map<String,String> delMap = new HashMap<String,String>();
        delMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        delMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        delMap.put("session", session); // 用户唯一标识
        delMap.put("phone", phone);
        // alluser is sent empty here, unlike the comma-joined ids stored in preferences.
        delMap.put("alluser", "");
        // This JSON string is both sent as app_data and hashed into the checksum, so both must
        // come from the same value.
        String app_map = ConvertJson.simpleMapToJsonStr(delMap);

        Request request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-get_user_list", RequestMethod.GET);
        request.add("app_data", app_map.toString());
        request.add("check_app_time", timestamp);
        // SHA-1 of the app secret, the MD5 of app_data and the timestamp, concatenated in that
        // order; the timestamp is the same string sent as check_app_time.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_map.toString()) + timestamp));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise NoHttp's default is kept.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("msg").toString();
                    // Only code "200" parses the data. Any other code shows msg with 2 appended,
                    // and code 306 also clears the stored logins and returns to LoginActivity.
                    if("200".equals(code)){
                        // userList
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for(int i=0;i<jsonArray.length();i++){

                            JSONObject jsonObject_son = jsonArray.getJSONObject(i);
                            Person person;
                            person = new Person();
                            person.setName(jsonObject_son.get("squadron").toString().trim());// 队
                            // setAge receives the username, and the later join reads it back with
                            // getAge.
                            person.setAge(jsonObject_son.get("username").toString().trim()); // 姓名
                            person.setId(jsonObject_son.get("id").toString().trim());
                            person.setTel(jsonObject_son.get("tel").toString().trim());
                            // An entry is preselected when its username equals the stored
                            // userName, so several equal usernames would all be preselected.
                            if(userName.equals(jsonObject_son.get("username").toString().trim())){
                                person.setChecked(true);
                            }else{
                                person.setChecked(false);
                            }
                            list.add(person);


                        }

                        // Checked entries are joined with a trailing comma that substring then
                        // drops; for example, names A and B give "A,B," and then "A,B". Ids are
                        // joined in the same order, so the two keys stay aligned.
                        StringBuffer stringBuffer = new StringBuffer();
                        StringBuffer stringBufferId = new StringBuffer();
                        for(int i=0;i<list.size();i++){
                            Person p = list.get(i);
                            if(p.isChecked()){
                                stringBuffer.append(p.getAge()+",");
                                stringBufferId.append(p.getId()+",");
                            }
                        }
                        editor.putString("custName", stringBuffer.toString().substring(0,stringBuffer.length()-1));
                        editor.putString("alluser", stringBufferId.toString().substring(0,stringBufferId.length()-1));
                        editor.commit();
                    }else{
                        Util.showToast(MainApplication.getInstance(), msg+2);
                        if("306".equals(code)){
                            // Clearing the Login table before opening LoginActivity means the next
                            // creation of this screen finds no session.
                            loginDao.deleteAll();
                            Intent logint = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(logint);
                            finish();
                        }

                    }

                    // The loading dialog is also cancelled in the catch block, so every path out
                    // of onSucceed closes it.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    // Any exception from parsing or from writing preferences ends here with the
                    // same toast.
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                Exception exception = response.getException();
                // The method label reaches only the log, in exceptionMsg's fallback branch.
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
     * 错误信息提示
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String method) {

        // Checks run in order, and the first matching type picks the toast; anything unmatched is
        // logged with the method label and shown as unknown.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + method);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate just finishes this screen.
        if (id == android.R.id.home) {
                finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any pending request and then stops the queue once the screen is gone.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

}
