/*
 * Lets the user pick a province, a city and a county, and writes the joined names into a text
 * view. On start it reads the session of the first stored login and sends a signed GET request for
 * the province, city and area lists. On a "200" reply it replaces the three local tables with the
 * downloaded rows. Tapping the address text opens a full-screen popup whose lists are read from
 * those tables: a province click loads its cities, a city click loads its counties, and a county
 * click writes the names back and closes the popup. The popup reads the tables when it opens, so
 * it shows whatever they hold at that moment.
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
import android.view.ViewGroup;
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

public class ShengShiXian1Activity extends AppCompatActivity {

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private provincesDao provinceDao;
    private areasDao areaDao;
    private citysDao cityDao;
    private List<Login> zm_userList = new ArrayList<>();
    private String session = "";
    private TextView mTvAddress;

    private PopupWindow popRight;
    private View layoutRight;
    private LinearLayout layout_right_close;

    private ProvinceAdapter mainAdapter;          //省
    private ListView mainlist;  //省列表
    private ListView mainlist1;  //市列表
    private ListView morelist;  //县列表
    private CityAdapter cityAdapter;          //市
    private AreaAdapter moreAdapter;          //县

    /**
     * These three map lists back the three adapters, with keys that match the entity fields, e.g.
     * "province" and "provinceID" for a province row. The click handlers clear and refill them in
     * place, then notify the matching adapter.
     */
    private List<HashMap<String, String>> shengList = new ArrayList<>();
    private List<HashMap<String, String>> shiList = new ArrayList<>();
    private List<HashMap<String, String>> xianList = new ArrayList<>();

    /**
     * The entity lists are filled from the JSON reply before saving, and are later reassigned to
     * query results while the popup is built.
     */
    private List<provinces> provincesList = new ArrayList<>();
    private List<citys> citysList = new ArrayList<>();
    private List<areas> areasList = new ArrayList<>();

    private String provinceID = "";
    /**
     * The names of the chosen province and city are kept between clicks until a county is picked.
     * Then they are joined with the county name into the address text.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String cityId = "";
    private String areaId = "";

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
        // If no Login row exists, session stays the empty string and the request is still sent
        // with it.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // initView must run before setListener, which attaches to mTvAddress. The DAOs must exist
        // before taskhandleTask, because its reply is written through them.
        initView();//初始化控件
        setListener();//设置点击事件等
        taskhandleTask();

    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled and the queue is stopped before the activity is torn
        // down.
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
     * 异常提示
     *
     * @param e      异常
     * @param whatId 异常请求接口的标识
     */
    public void exceptionMsg(Exception e, String whatId) {
        // Each NoHttp error type gets its own toast. Any other exception is logged together with
        // whatId and shown as an unknown error; onFailed passes "updateTask" as whatId.
        if (e instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + whatId);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    private void taskhandleTask() {
        // This is the time in whole seconds as a decimal string; e.g. 12345678 ms gives "12345".
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);

        // app_data is the JSON text of the three fields. It is sent as is and is also fed into the
        // checksum, so both must come from this same string.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        // The checksum is Utils.getSha1 over the app secret, then MD5Util.toMD5 of app_data, then
        // check_app_time, joined in that order. Changing any piece or the order changes the
        // result.
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        String url = AppConfig.getInstance().getMarketUrl() + "select_all_area_1";
        MLog.i("1111", app_data.toString());
        // All four values are added as parameters of a GET request.
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString()); // String类型
        request.add("check_app_time", check_app_time);
        request.add("checksum", checksum);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // 为https请求增加SSL安全认证的证书
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps the library default.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The request is queued with what set to 0. The loading dialog shows at start and is
        // cancelled on success, on a parse error and on a network failure; onFinish does nothing.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject JsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", JsonObject.toString());
                    // code and message are read with get(), so a reply missing either key throws.
                    // It then lands in the catch, which shows the JSON error toast.
                    String code = JsonObject.get("code").toString();
                    String message = JsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject datas = JsonObject.getJSONObject("data");

                        // Each table is emptied before its rows are saved, so the local data
                        // becomes exactly the downloaded set rather than a merge. saveInTx writes
                        // each batch in one transaction. The order is provinces, then cities, then
                        // areas.
                        provincesList.clear();
                        provinceDao.deleteAll();
                        JSONArray provincesArray = datas.getJSONArray("provinces");
                        MLog.i("provincesArray", provincesArray.toString());
                        for (int i = 0; i < provincesArray.length(); i++) {
                            JSONObject img = provincesArray.getJSONObject(i);
                            provinces bean = new provinces();
                            bean.setId(img.get("id").toString().trim());
                            bean.setProvince(img.get("province").toString().trim());
                            bean.setProvinceID(img.get("provinceID").toString().trim());
                            provincesList.add(bean);
                        }
                        provinceDao.saveInTx(provincesList);
                        cityDao.deleteAll();
                        citysList.clear();
                        JSONArray provincesArray2 = datas.getJSONArray("citys");
                        MLog.i("provincesArray", provincesArray2.toString());
                        // City rows keep "father", which the popup's province click matches
                        // against a provinceID to find that province's cities.
                        for (int i = 0; i < provincesArray2.length(); i++) {
                            JSONObject img = provincesArray2.getJSONObject(i);
                            citys bean = new citys();
                            bean.setId(img.get("id").toString().trim());
                            bean.setCity(img.get("city").toString().trim());
                            bean.setCityID(img.get("cityID").toString().trim());
                            bean.setFather(img.get("father").toString().trim());
                            citysList.add(bean);
                        }
                        cityDao.saveInTx(citysList);
                        areaDao.deleteAll();
                        areasList.clear();
                        JSONArray provincesArray3 = datas.getJSONArray("areas");
                        MLog.i("provincesArray", provincesArray3.toString());
                        // Area rows keep "father" as well, which the city click matches against a
                        // cityID.
                        for (int i = 0; i < provincesArray3.length(); i++) {
                            JSONObject img = provincesArray3.getJSONObject(i);
                            areas bean = new areas();
                            bean.setId(img.get("id").toString().trim());
                            bean.setArea(img.get("area").toString().trim());
                            bean.setAreaID(img.get("areaID").toString().trim());
                            bean.setFather(img.get("father").toString().trim());
                            areasList.add(bean);
                        }
                        areaDao.saveInTx(areasList);

                    } else {
                        Util.showToast(ShengShiXian1Activity.this, message);
                        // Any code other than "200" shows the server message. Code "306" also
                        // deletes every stored login, opens LoginActivity and finishes this
                        // screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ShengShiXian1Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // The dialog is cancelled on both branches of the reply; on the "306" path
                    // this runs after finish().
                    dialogLoading.cancel();

                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(ShengShiXian1Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }


    /**
     * Builds the three lists inside the popup view. Province rows are read fresh from the table on
     * every open and copied into shengList as maps. The city and county adapters start on shiList
     * and xianList as they stand.
     */
    private void initView(View view) {


        mainlist = view.findViewById(R.id.classify_mainlist);
        mainlist1 = view.findViewById(R.id.classify_mainlist1);
        morelist = view.findViewById(R.id.classify_morelist);

        provincesList = provinceDao.queryBuilder().list();
        shengList.clear();
        for (int i = 0; i < provincesList.size(); i++) {
            HashMap<String, String> hashap = new HashMap<>();
            hashap.put("id", provincesList.get(i).getId());
            hashap.put("province", provincesList.get(i).getProvince());
            hashap.put("provinceID", provincesList.get(i).getProvinceID());
            shengList.add(hashap);
        }
        mainAdapter = new ProvinceAdapter(ShengShiXian1Activity.this, shengList);
        mainlist.setAdapter(mainAdapter);

        cityAdapter = new CityAdapter(ShengShiXian1Activity.this, shiList);
        mainlist1.setAdapter(cityAdapter);

        moreAdapter = new AreaAdapter(ShengShiXian1Activity.this, xianList);
        morelist.setAdapter(moreAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                shiList.clear();
                // This loads every city whose father equals the clicked province's provinceID;
                // e.g. a province with provinceID "X" lists each stored city with father "X".
                citysList = cityDao.queryBuilder().where(citysDao.Properties.Father.eq((shengList.get(position).get("provinceID")).toString().trim())).list();
                for (int i = 0; i < citysList.size(); i++) {
                    HashMap<String, String> hashap = new HashMap<>();
                    hashap.put("id", citysList.get(i).getId());
                    hashap.put("city", citysList.get(i).getCity());
                    hashap.put("cityID", citysList.get(i).getCityID());
                    hashap.put("father", citysList.get(i).getFather());
                    shiList.add(hashap);
                }
                provinceID = shengList.get(position).get("provinceID");
                province = shengList.get(position).get("province");
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                // A new province invalidates the lower levels, so the city highlight is reset to
                // -1 and the county list is emptied.
                cityAdapter.setSelectItem(-1);
                cityAdapter.notifyDataSetChanged();
                xianList.clear();
                moreAdapter.notifyDataSetChanged();

                MLog.i("mainlist", shiList.toString());


            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mainlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                xianList.clear();
                // This is the same lookup one level down: county rows whose father equals the
                // clicked city's cityID.
                areasList = areaDao.queryBuilder().where(areasDao.Properties.Father.eq((shiList.get(position).get("cityID")).toString().trim())).list();
                for (int i = 0; i < areasList.size(); i++) {
                    HashMap<String, String> hashap = new HashMap<>();
                    hashap.put("id", areasList.get(i).getId());
                    hashap.put("area", areasList.get(i).getArea());
                    hashap.put("areaID", areasList.get(i).getAreaID());
                    hashap.put("father", areasList.get(i).getFather());
                    xianList.add(hashap);
                }

                cityId = shiList.get(position).get("cityID");
                city = shiList.get(position).get("city");
                cityAdapter.setSelectItem(position);


                MLog.i("mainlist", xianList.toString());
                // Both adapters are notified after the county list is refilled and the city
                // highlight is moved.
                moreAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
            }
        });
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a county shows the chosen place, marks it and closes the popup.
                areaId = xianList.get(position).get("areaID");
                area = xianList.get(position).get("area");
                // The names are joined with no separator; e.g. province "A", city "B" and county
                // "C" give "ABC".
                mTvAddress.setText(province + city + area);
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // popRight is assigned in popRight(View) after initView returns. Clicks can only
                // arrive once the window is shown, so it is set by then.
                popRight.dismiss();
            }
        });
    }

    /**
     * 弹出省市县选择窗口
     */
    private void popRight(View rootView) {
        // Each open inflates a new layout and builds new adapters and a new PopupWindow, so
        // nothing from an earlier popup view is reused.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqulist3, null);
        initView(layoutRight);
        mainAdapter.notifyDataSetChanged();

        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setOutsideTouchable(true);

        //设置半透明背景
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // 显示PopupWindow
        popRight.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

        // 下面设置点击事件
        layout_right_close = layoutRight.findViewById(R.id.layout_left_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });
        // A touch reported as outside the window dismisses it and is consumed. Every other event
        // returns false, so the lists and the close area still receive it.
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
