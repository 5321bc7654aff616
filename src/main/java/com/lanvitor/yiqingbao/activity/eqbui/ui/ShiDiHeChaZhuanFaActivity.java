/*
 * Lets the user pick a squadron member and forward a task to them. On creation it reads the stored
 * login's session and phone, takes apply_id and node from the launching intent, and queues a
 * signed GET that fills mainList with one entry per squadron and mChildrenListLists with that
 * squadron's users at the same index. Tapping textView_shi toggles a popup whose left list shows
 * squadrons and whose right list shows the chosen squadron's users; picking a user stores their
 * tel in areaID. The search button asks for confirmation, then taskforward sends areaID and
 * apply_id in a second signed request and closes the screen on success.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShiDiHeChaZhuanFaActivity extends AppCompatActivity {

    /**
     * mainlist shows squadrons and morelist the users of the selected squadron; both are looked up
     * again from a newly inflated layout each time the popup opens.
     */
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Null until the popup is first opened, then replaced by a new PopupWindow on every open.
     */
    private PopupWindow popLeft;
    private View layoutLeft;
    private LinearLayout layout_pop_close;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private TextView textViewShi;
    private Button button_serch;
    /**
     * Set to "false" when a tap on textViewShi opens the popup and "true" when such a tap closes
     * it; dismissals from the close button, outside touches or a user pick leave it unchanged.
     */
    private String diquflag = "true";
    /**
     * Every stored Login row; only the first one supplies session and phone.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays null if no login row is stored; phone likewise stays "".
     */
    private String session;
    private String phone = "";
    private String apply_id = "";
    /**
     * Tel of the user picked in morelist; cleared whenever another squadron is tapped and sent as
     * "phone" by taskforward.
     */
    private String areaID = "";
    /**
     * Squadron name shown before the dash in textViewShi; starts as the first squadron in the
     * response.
     */
    private String city = "";
    private String area = "";
    /**
     * Squadron of the picked user, copied from the child map; not sent by either request.
     */
    private String flag="";
    /**
     * One map per squadron (img, txt, cityID, id); entry i belongs with mChildrenListLists.get(i).
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    /**
     * Holds the map of the most recently picked user.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    /**
     * Task name shown in the confirmation message.
     */
    private String node = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_di_he_cha_zhuan_fa);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // NoHttp queue with five worker threads, shared by both requests and stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue(5);
        // If the table is empty, the request parameters carry a null session and an empty phone.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            phone = zm_userList.get(0).getTel();
        }
        MLog.i("apply_id",getIntent().getStringExtra("apply_id"));
        Intent intent = getIntent();
        // Both extras are required: a missing one makes getStringExtra return null and the
        // toString call throws.
        apply_id = intent.getStringExtra("apply_id").toString().trim();
        node = intent.getStringExtra("node").toString().trim();
        textViewShi = (TextView) findViewById(R.id.textView_shi);
        textViewShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap closes the open popup; otherwise popLeft builds a fresh popup and
                // adapters.
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    diquflag = "true";
                } else {
                    popLeft(v);
                    diquflag = "false";
                }
            }
        });
        button_serch = (Button) findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCancelable(false) keeps the dialog from closing on back or outside touch, so
                // one of the two buttons must be chosen.
                AlertDialog.Builder builder = new AlertDialog.Builder(ShiDiHeChaZhuanFaActivity.this).setMessage("提示").setCancelable(false);
                builder.setMessage("您确定转发"+node+"任务吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alerdialog, int which) {
                        alerdialog.dismiss();
                        // The forward request is sent only after the user confirms.
                        taskforward();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alerdialog, int which) {
                        alerdialog.dismiss();
                        // Cancel closes the whole activity, not just the dialog.
                        finish();
                    }
                });
                builder.create().show();
            }
        });
        // The squadron list is requested at creation so the popup has data by the time it is
        // opened; opened earlier, it shows empty lists.
        KuaiDi02Task();
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding requests and stops the queue's threads before the activity is torn
        // down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 获取中队人员列表
     */
    private void KuaiDi02Task() {
        // Unix time in seconds, e.g. 1,234,567 ms becomes "1234"; the same string goes into
        // check_app_time and into the checksum.
        long time = System.currentTimeMillis() / 1000;
        String checkAppTime = time + "";
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mapParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mapParams.put("session", session);
        mapParams.put("phone", phone);
        // app_data is the JSON form of imei, version, session and phone.
        String appData = ConvertJson.simpleMapToJsonStr(mapParams);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-get_squadron_users", RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", checkAppTime);
        // checksum is the SHA-1 of the app secret, then the MD5 of the app_data JSON, then the
        // timestamp string, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom socket factory is attached only when SSLContextUtil returns a context;
        // otherwise the request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory);
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // Expects code and msg, and on success a data array of squadrons, each with a
                    // squadron name and a users array holding tel, username, id and squadron.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("msg").toString();
                    // Results are appended without clearing the lists, which is fine for the
                    // single call made from onCreate.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject shebei = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map1 = new HashMap<>();
                            map1.put("img", R.drawable.u288);
                            // The first squadron's name becomes the default city, matching the
                            // first row that initView highlights and popLeft shows.
                            if (i == 0) {
                                city = shebei.get("squadron").toString().trim();
                            }
                            map1.put("txt", shebei.get("squadron").toString().trim());
                            // cityID and id are both just the squadron's position as a string,
                            // e.g. "0" for the first.
                            map1.put("cityID", i + "");
                            map1.put("id", i + "");
                            mainList.add(map1);
                            List<Map<String, Object>> childList = new ArrayList<>();
                            JSONArray jsonArray1 = shebei.getJSONArray("users");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject zilist = jsonArray1.getJSONObject(j);
                                HashMap<String, Object> mapChild = new HashMap<>();
                                // The tel is stored under areaID and the username under area; the
                                // morelist handler reads these keys back.
                                mapChild.put("areaID", zilist.get("tel").toString().trim());
                                mapChild.put("area", zilist.get("username").toString().trim());
                                mapChild.put("id", zilist.get("id").toString().trim());
                                mapChild.put("flag", zilist.get("squadron").toString().trim());
                                childList.add(mapChild);
                            }
                            // Adding the child list in the same iteration as its mainList entry
                            // keeps both lists on the same index.
                            mChildrenListLists.add(childList);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), "" + msg + "2");
                        // Code 306 clears the stored logins, opens the login screen and closes
                        // this one, after the message toast.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing key, ends here with a generic toast;
                    // lists keep whatever entries were added before the failure.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The tag is only written to the log, and only for unrecognised exception types.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 提示信息弹框
     *
     * @param exception Exception
     * @param TaskFlag
     */
    public void exceptionMsg(Exception exception, String TaskFlag) {
        // Each known NoHttp error type gets its own toast; ProtocolException is the java.net type,
        // and anything else falls through to the logged generic message.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {// 没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {// 协议问题
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + TaskFlag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires both lists of the just-inflated popup layout; runs on every popup open, so adapters
     * and selections start over each time.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);

        //主条目
        mainAdapter = new ClassifyMainAdapter(this, mainList);
        // Highlights the first squadron on every open.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row in mainList, and the same index selects that squadron's
                // users.
                initAdapter(mChildrenListLists.get(arg2));
                mainAdapter.setSelectItem(arg2);
                mainAdapter.notifyDataSetChanged();
                city = mainList.get(arg2).get("txt").toString();
                // Clearing areaID means a user from the previously shown squadron is not forwarded
                // unless a user is picked again.
                areaID = "";
                MLog.i("mainlist", mChildrenListLists.get(arg2).toString());
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                moreAdapter.setSelectItem(arg2);
                moreAdapter.notifyDataSetChanged();
                // The cast holds because KuaiDi02Task builds every child entry as a HashMap.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(arg2);
                MLog.i("mainlist", mParentLists.get("area").toString());
                // Label is squadron and user name joined by a dash, e.g. squadron "A" with user
                // "B" shows "A-B".
                textViewShi.setText(city + "-" + mParentLists.get("area").toString());
                area = mParentLists.get("area").toString();
                areaID = mParentLists.get("areaID").toString();
                // Picking a user closes the popup; the remaining fields are still read from
                // mParentLists afterwards.
                popLeft.dismiss();
                flag = mParentLists.get("flag").toString();
            }
        });
    }

    /**
     * Builds a new adapter for each call, so the user selection in morelist resets whenever the
     * squadron changes.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        moreAdapter = new ClassifyMoreAdapter(this, list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    private void popLeft(View v) {
        // Inflated without a parent because the PopupWindow supplies the sizing.
        layoutLeft = this.getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Opens on the first group's users once the group list has loaded at least one group.
        if (!mChildrenListLists.isEmpty()) {
            initAdapter(mChildrenListLists.get(0));
        }
        // The popup starts full width and full height.
        popLeft = new PopupWindow(layoutLeft, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // Half-transparent black fills the popup behind the two lists.
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // INPUT_METHOD_NEEDED lets the popup take keyboard input.
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //进行显示区域的计算，依据不同的api来计算
        // Up to API 23 a plain drop-down is used. Later, the height is cut to the space below the
        // anchor. For example, a 1920 px screen with the anchor's bottom at 300 px gives a 1620 px
        // popup.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            DisplayMetrics dm = v.getResources().getDisplayMetrics();
            int h = dm.heightPixels - rect.bottom;
            popLeft.setHeight(h);
        }
        // The popup opens anchored below the tapped text view.
        popLeft.showAsDropDown(v);
        // 设置关闭
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
            }
        });
        // 点击外部关闭
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches outside the popup close it; returning false lets every other event
                // reach the lists.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 任务转发
     */
    private void taskforward() {
        // Signed exactly like KuaiDi02Task; only the endpoint and the phone and apply_id
        // parameters differ.
        long time = System.currentTimeMillis() / 1000;
        String checkAppTime = time + "";
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mapParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mapParams.put("session", session);
        // Here phone is the chosen user's tel, not the logged-in user's phone read in onCreate.
        mapParams.put("phone", areaID);
        mapParams.put("apply_id", apply_id);
        String appData = ConvertJson.simpleMapToJsonStr(mapParams);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-task_forward", RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", checkAppTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(sslSocketFactory);
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is cancelled in each success, error and failure
                // path below.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("msg").toString();
                    if ("200".equals(code)) {
                        // Success sets the static XinBanTabActivity.isflag and Constant.isFresh
                        // markers before the screen closes.
                        XinBanTabActivity.isflag = true;
                        Constant.isFresh = 1;
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), "" + msg + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Runs for both success and error codes, including after finish in the 306
                    // case.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Network-level failures toast through exceptionMsg and the loading dialog is
                // cancelled.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

}
