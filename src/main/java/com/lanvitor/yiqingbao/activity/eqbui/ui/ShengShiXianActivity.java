/*
 * Lets the user pick a province, city and area from a three-column popup, backed by local database
 * tables that are refreshed from the server each time the activity is created. onCreate reads the
 * stored login session, wires the address text view, then sends one signed GET request whose
 * successful response replaces every row in the province, city and area tables. Each tap on the
 * address text builds a new popup whose first column is read from the province table. Picking a
 * province or city queries the child rows whose father value equals the parent's ID. Picking an
 * area writes the joined names into the address text and closes the popup.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AreaAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CityAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ProvinceAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.areas;
import com.lanvitor.yiqingbao.activity.eqbui.model.areasDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.citys;
import com.lanvitor.yiqingbao.activity.eqbui.model.citysDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.provinces;
import com.lanvitor.yiqingbao.activity.eqbui.model.provincesDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ShengShiXianActivity extends AppCompatActivity {
    /**
     * The three columns of the popup; they stay null until popRight inflates the popup layout and
     * binds them through initView(View).
     */
    private ListView mainlist;
    private ListView mainlist1;
    private ListView morelist;
    private ProvinceAdapter mainAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter moreAdapter;
    private HkDialogLoading dialogLoading;

    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private provincesDao provinceDao;
    private citysDao cityDao;
    private areasDao areaDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Sent unchanged in the request's app_data; stays the empty string when no login row is
     * stored.
     */
    private String session = "";

    /**
     * Backing lists handed to the three adapters; the same instances are cleared and refilled in
     * place, then the adapter is notified, so they must never be reassigned.
     */
    private List<HashMap<String, String>> shengList = new ArrayList<>();
    private List<HashMap<String, String>> shiList = new ArrayList<>();
    private List<HashMap<String, String>> xianList = new ArrayList<>();
    /**
     * Reused both as the parse buffer for the server response and as the result holder for
     * database queries when the popup opens.
     */
    private List<provinces> provincesList = new ArrayList<>();
    private List<citys> citysList = new ArrayList<>();
    private List<areas> areasList = new ArrayList<>();

    /**
     * Current selection, overwritten by each click; province and city keep their last values until
     * a new choice at that level replaces them.
     */
    private String provinceID = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String cityId = "";
    private String areaId = "";
    private View layoutRight;
    private PopupWindow popRight;
    private LinearLayout layout_right_close;

    private TextView mTvAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheng_shi_xian);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        provinceDao = daoSession.getProvincesDao();
        cityDao = daoSession.getCitysDao();
        areaDao = daoSession.getAreasDao();
        // Only the first stored login row supplies the session; other rows are ignored.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // initView must run before setListener, because the listener is attached to mTvAddress,
        // which initView looks up.
        initView();
        setListener();
        // Runs on every creation; a popup opened before the response arrives lists whatever the
        // tables already hold.
        taskhandleTask();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the queue stopped before the activity is torn down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void setListener() {
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight(view);
            }
        });
    }

    private void initView() {
        mTvAddress = (TextView) findViewById(R.id.tv_address);
    }

    /**
     * Maps the failure type to a toast by checking the classes in order, so the first match wins;
     * the second argument only appears in the log line for unmatched types.
     */
    public void exceptionMsg(Exception e, String url) {
        if (e instanceof NetworkError) {//没有网络
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {//连接服务器超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {//该IP没用找到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {//URL是错误的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() +"---"+url);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    private void taskhandleTask() {
        // Seconds since the epoch as a decimal string, e.g. 1700000000123 ms becomes "1700000000";
        // the same string is sent and mixed into the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // app_data is built once and used both as a request parameter and inside the checksum, so
        // both must come from this same string.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getMarketUrl() + "select_all_area_1";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // Checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp,
        // concatenated in that order; changing the order or any part changes the result.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // A custom socket factory is applied only when one is returned; otherwise the request
        // keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request tag 0; onStart shows the loading dialog, and each success or failure path
        // cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString()+"".toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // Read through toString, so a numeric 200 and a string "200" both match the
                    // comparison below.
                    String result_code = jsonObject.get("code").toString();
                    String result_msg = jsonObject.get("message").toString();
                    if ("200".equals(result_code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Each table is emptied before it is refilled, so the server's lists fully
                        // replace local data rather than merging with it.
                        provincesList.clear();
                        provinceDao.deleteAll();
                        JSONArray provincesAarry = data.getJSONArray("provinces");
                        MLog.i("provincesArray", provincesAarry.toString());
                        for (int i = 0; i < provincesAarry.length(); i++) {
                            JSONObject everyObject = provincesAarry.getJSONObject(i);
                            provinces province = new provinces();
                            province.setId(everyObject.get("id").toString().trim());
                            province.setProvince(everyObject.get("province").toString().trim());
                            province.setProvinceID(everyObject.get("provinceID").toString().trim());
                            provincesList.add(province);
                        }
                        // saveInTx writes the whole parsed list in one transaction.
                        provinceDao.saveInTx(provincesList);
                        cityDao.deleteAll();
                        citysList.clear();
                        // Tables are rewritten in sequence; if a later array such as "areas" is
                        // absent, getJSONArray throws after the earlier tables were already
                        // replaced, and the catch shows the parse-error toast.
                        JSONArray citysAarry = data.getJSONArray("citys");
                        MLog.i("provincesArray", citysAarry.toString());
                        for (int i = 0; i < citysAarry.length(); i++) {
                            JSONObject everyObject = citysAarry.getJSONObject(i);
                            citys city = new citys();
                            city.setId(everyObject.get("id").toString().trim());
                            city.setCity(everyObject.get("city").toString().trim());
                            city.setCityID(everyObject.get("cityID").toString().trim());
                            // father holds the parent province's provinceID; the popup's province
                            // click queries cities by it.
                            city.setFather(everyObject.get("father").toString().trim());
                            citysList.add(city);
                        }
                        cityDao.saveInTx(citysList);
                        areaDao.deleteAll();
                        areasList.clear();
                        JSONArray areasAarry = data.getJSONArray("areas");
                        MLog.i("provincesArray", areasAarry.toString());
                        for (int i = 0; i < areasAarry.length(); i++) {
                            JSONObject everyObject = areasAarry.getJSONObject(i);
                            areas area = new areas();
                            area.setId(everyObject.get("id").toString().trim());
                            area.setArea(everyObject.get("area").toString().trim());
                            area.setAreaID(everyObject.get("areaID").toString().trim());
                            // father holds the parent city's cityID, matched by the city click in
                            // the popup.
                            area.setFather(everyObject.get("father").toString().trim());
                            areasList.add(area);
                        }
                        areaDao.saveInTx(areasList);
                    } else {
                        Util.showToast(ShengShiXianActivity.this, result_msg);
                        // Code 306 clears all stored logins, opens the login screen and finishes
                        // this activity; any other non-200 code only shows the server message.
                        if ("306".equals(result_code)) {//跳到登陆界面
                            loginDao.deleteAll();
                            Intent intent = new Intent(ShengShiXianActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // Reached for both the 200 and the error-code branch; the catch cancels the
                    // dialog separately.
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ShengShiXianActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport-level failures land here rather than in onSucceed; the message is
                // chosen by exceptionMsg.
                Exception exception = response.getException();
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Overload used by popRight on each freshly inflated popup; it reloads provinces from the
     * database and attaches new adapters to the shared lists.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        mainlist1 = (ListView) view.findViewById(R.id.classify_mainlist1);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);

        // shengList is cleared before refilling so repeated openings don't duplicate provinces;
        // shiList and xianList are not cleared here, so a reopened popup shows the city and area
        // columns from the last selection.
        provincesList = provinceDao.queryBuilder().list();
        shengList.clear();
        for (int i = 0; i < provincesList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", provincesList.get(i).getId());
            map.put("province", provincesList.get(i).getProvince());
            map.put("provinceID", provincesList.get(i).getProvinceID());
            shengList.add(map);
        }
        mainAdapter = new ProvinceAdapter(this, shengList);
        mainlist.setAdapter(mainAdapter);
        cityAdapter = new CityAdapter(this, shiList);
        mainlist1.setAdapter(cityAdapter);
        moreAdapter = new AreaAdapter(this, xianList);
        morelist.setAdapter(moreAdapter);

        //一级菜单
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                shiList.clear();
                // Cities whose father equals the tapped province's provinceID, trimmed to match
                // the trimmed values stored during parsing.
                citysList = cityDao.queryBuilder().where(citysDao.Properties.Father.eq((shengList.get(i).get("provinceID")).toString().trim())).list();
                for (int num = 0; num < citysList.size(); num++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", citysList.get(num).getId());
                    map.put("city", citysList.get(num).getCity());
                    map.put("cityID", citysList.get(num).getCityID());
                    map.put("father", citysList.get(num).getFather());
                    shiList.add(map);
                }
                provinceID = shengList.get(i).get("provinceID");
                province = shengList.get(i).get("province");
                mainAdapter.setSelectItem(i);
                mainAdapter.notifyDataSetChanged();

                // A new province resets the city highlight to -1 (none) and empties the area
                // column, so areas of the previous city aren't shown under the new province.
                cityAdapter.setSelectItem(-1);
                cityAdapter.notifyDataSetChanged();
                xianList.clear();
                moreAdapter.notifyDataSetChanged();
                MLog.i("mainlist", shiList.toString());
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //二级菜单
        mainlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                xianList.clear();
                // Areas whose father equals the tapped city's cityID.
                areasList = areaDao.queryBuilder().where(areasDao.Properties.Father.eq((shiList.get(i).get("cityID")).toString().trim())).list();
                for (int num = 0; num < areasList.size(); num++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", areasList.get(num).getId());
                    map.put("area", areasList.get(num).getArea());
                    map.put("areaID", areasList.get(num).getAreaID());
                    map.put("father", areasList.get(num).getFather());
                    xianList.add(map);
                }
                cityId = shiList.get(i).get("cityID");
                city = shiList.get(i).get("city");
                cityAdapter.setSelectItem(i);
                MLog.i("mainlist", xianList.toString());
                moreAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
            }
        });
        // Choosing an area shows the chosen place, marks it and closes the popup.
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                areaId = xianList.get(i).get("areaID");
                area = xianList.get(i).get("area");
                // Names are joined with no separator, e.g. "A" + "B" + "C" gives "ABC"; province
                // and city come from the earlier clicks.
                mTvAddress.setText(province + city + area);
                moreAdapter.setSelectItem(i);
                moreAdapter.notifyDataSetChanged();
                popRight.dismiss();
            }
        });
    }


    private void popRight(View v) {
        // A new layout and PopupWindow are created on every tap, so popRight always refers to the
        // most recently shown popup.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqulist3, null);
        initView(layoutRight);
        mainAdapter.notifyDataSetChanged();
        popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setOutsideTouchable(true);
        // #80000000 is black at alpha 0x80, about half transparent, dimming the screen behind the
        // popup.
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        // The close area is looked up by the id layout_left_close inside the inflated popup
        // layout.
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_left_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        // With outside touches enabled, an ACTION_OUTSIDE event dismisses the popup and is
        // consumed; all other touches return false and pass through to the popup's own views.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
