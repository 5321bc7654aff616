/*
 * Lets the user pick a location on a Baidu map and pass it on to the next step of the flow. A
 * LocationClient fixes the device position, and MyLocationListenner centres the map on it. When
 * the map stops moving, its centre is reverse-geocoded into the address label. The latitude and
 * longitude fields are written both by the location listener and by the map-status listener, and
 * the last writer wins. The next button stores those values in the "eqb" preferences, then either
 * asks whether the party signs or finishes, and may post the place to the server with the stored
 * login session. A server code of 306 wipes the stored logins and opens the login screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.model.InterApi;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WriteTaskWuLiuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XiaXingMaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CommonPopupWindow;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers with EventBus while alive, so any EventModel with a non-zero type closes it from
 * elsewhere. Every layout view it binds is used by the listeners set up in initData and
 * initListener.
 */
public class MapWuLiuAddressActivity extends AppCompatActivity {

    @BindView(R.id.change_address_center_img)
    ImageView changeAddressCenterImg;
    @BindView(R.id.change_address_location_img)
    ImageView changeAddressLocationImg;
    @BindView(R.id.shop_keeper_shaopname_tex)
    TextView shopKeeperShaopnameTex;
    @BindView(R.id.shop_address_location)
    TextView shopAddressLocation;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.ahcange_map_view)
    MapView ahcangeMapView;
    @BindView(R.id.map_longitude)
    TextView mapLongitude;
    private String applyAddress;
    private String applyAddressOld;
    /**
     * Current chosen point, in the bd09ll type set on the location client. It is written by
     * MyLocationListenner on an accepted fix and by mStatusChangeListener when the map stops
     * moving. It is read by the next button and sendData, which turn it into decimal strings.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private BaiduMap baiduMap;
    private LocationClient mLocClient;//定位
    private MyLocationListenner myListener;//定位监听器
    /**
     * 第一次定位标示
     */
    private boolean isFirstLoc = true;
    private List<String> bigPictureList;
    private HkDialogLoading dialogLoading;
    /**
     * Compared against Constant.COMETYPE and Constant.ADDTYPE to pick the next button's label and
     * to decide whether the next button also stores currentAddress.
     */
    private int typeCome;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Passed to setResult when the CHANGE_MESSAGE request succeeds.
     */
    private Intent intent;
    private LinearLayout activityPopup;
    private CommonPopupWindow window;
    private GeoCoder mGeoCoder;
    public RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Taken from the first stored Login row in initData and sent with both server requests; it
     * stays empty when no login is stored.
     */
    private String session = "";
    private String province = "";
    private String special = "";
    /**
     * Copied from the "xianchangWlDetail" extra. The value "3" makes the next button finish
     * instead of asking about a signature.
     */
    private String xianchangWlDetail = "";
    /**
     * Set only together with xianchangWlDetail, from the "case_id" extra, and sent by sendData.
     */
    private String case_id = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String sitePermissions;
    private String latitudeOld = "";
    private String longitudeOld = "";

    //是否由定位按钮触发的定位
    private boolean locationAction = false;
    // where the place hands on: the signature's way ("1") and the code screen after it; the place of
    // a new registration (MapWuLiuAddress2Activity) hands on to the new registration's own ("2")
    String mapAdrr = "1";
    /**
     * Screen opened when the user answers "no" to the signature question, in both showNextDialog
     * and the popup.
     */
    Class<?> xiaXingMa = XiaXingMaActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK has to be initialised before setContentView inflates the layout that holds
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_wuliu_map_address);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; until then destoryMapAddressActivity receives
        // EventModel posts on the main thread.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // 检查定位是否打开
        if (!isOPen()) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("获取位置失败，请检查网络和GPS开关是否打开！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
        // initData must run first: it creates editor, mLocClient and the map that initListener's
        // click handlers use. initGeoCoder creates the coder that mStatusChangeListener calls.
        initData();
        initListener();
        initGeoCoder();

        initPopupWindow();
    }

    /**
     * 检查定位是否打开
     */
    public boolean isOPen() {
        // Returns true when either the GPS or the network provider is enabled, and false only when
        // both are off.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // GPS定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * 是否签名弹窗
     */
    public void initPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); //获取屏幕尺寸
        int height = dm.heightPixels;  //获取窗口高度
        // Offers the same yes/no signature choice as showNextDialog. "Yes" opens
        // WriteTaskWuLiuActivity with mapAdrr, and "no" opens xiaXingMa. Each choice dismisses the
        // popup after starting the screen.
        window = new CommonPopupWindow(this, R.layout.pop_qianming_yn, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                TextView yesTv = (TextView) view.findViewById(R.id.tv_yes);
                TextView noTv = (TextView) view.findViewById(R.id.tv_no);
                yesTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MapWuLiuAddressActivity.this, WriteTaskWuLiuActivity.class);
                        intent.putExtra("mapAdrr", mapAdrr);
                        MapWuLiuAddressActivity.this.startActivity(intent);
                        MapWuLiuAddressActivity.this.window.disMiss();
                    }
                });
                noTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MapWuLiuAddressActivity.this, xiaXingMa);
                        MapWuLiuAddressActivity.this.startActivity(intent);
                        MapWuLiuAddressActivity.this.window.disMiss();
                    }
                });

            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Whatever way the popup closes, the window is put back to full alpha and its dim
                // flag is cleared.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = MapWuLiuAddressActivity.this.getWindow().getAttributes();
                        params.alpha = 1f;
                        MapWuLiuAddressActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        MapWuLiuAddressActivity.this.getWindow().setAttributes(params);
                    }
                });
            }
        };
    }

    @Override
    protected void onResume() {
        ahcangeMapView.onResume();
        // Restarts the client that onStop stops, so fixes resume when the screen comes back.
        mLocClient.start();
        super.onResume();
    }

    /**
     * 初始化反地理编码
     */
    private void initGeoCoder() {
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(mGeoCoderResultListener);
    }

    /**
     * 添加事件监听
     */
    private void initListener() {
        // Saves the chosen point, then routes the user onward. When the intent carries a non-empty
        // "id", it also posts the place through sendData.
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopAddress = shopAddressLocation.getText().toString();
                // The address label is empty until a fix or a reverse geocode fills it. An empty
                // label skips saving and shows the location warning instead.
                boolean isEmpty = "".equals(shopAddress) || shopAddress.length() == 0;
                if (!isEmpty) {
                    // Coordinates are stored as decimal strings; for example, 39.9 becomes "39.9".
                    // nextButtonClickListener reads them back under the same keys.
                    editor.putString("latitude", latitude + "");
                    editor.putString("longitude", longitude + "");
                    if (Constant.COMETYPE != typeCome
                            && Constant.ADDTYPE != typeCome) {
                        editor.putString("currentAddress", shopAddressLocation.getText().toString());
                    }
                    // commit writes synchronously, so the values are in place before any screen
                    // started below reads the preferences.
                    editor.commit();
                } else {
                    // The routing and sendData steps below still run whether or not the address
                    // was empty.
                    showAttentionDialog();
                }
                // An empty xianchangWlDetail or any value other than "3" asks about the signature;
                // only "3" closes this screen directly.
                if (xianchangWlDetail.equals("") || !xianchangWlDetail.equals("3")) {
                    showNextDialog();
                } else {
                    finish();
                }
                if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
                    sendData(getIntent().getStringExtra("id"));
                }
            }
        });
        //重新定位
        changeAddressLocationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting isFirstLoc and setting locationAction makes MyLocationListenner accept
                // the next fix and animate the map back to it.
                isFirstLoc = true;
                locationAction = true;
                mLocClient.requestLocation();
            }
        });
    }

    /**
     * The yes branch hands mapAdrr to WriteTaskWuLiuActivity; the no branch opens xiaXingMa
     * without extras. This screen stays open underneath in both cases.
     */
    private void showNextDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("当事人是否签名？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MapWuLiuAddressActivity.this, WriteTaskWuLiuActivity.class);
                        intent.putExtra("mapAdrr", mapAdrr);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MapWuLiuAddressActivity.this, xiaXingMa);
                        startActivity(intent);
                    }
                }).show();
        // Dialog buttons exist only after show(), so the colours are set after it rather than on
        // the builder.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#128BED"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
    }

    private void sendData(String id) {
        // Unix time in whole seconds; for example, 12345678 ms becomes "12345".
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appData = new HashMap<String, String>();
        appData.put("id", id);
        // The server receives the fixed type "4" with the current address label and the field
        // coordinates, not the stored preference strings.
        appData.put("type", 4 + "");
        appData.put("address", shopAddressLocation.getText().toString());
        appData.put("longitude", longitude + "");
        appData.put("latitude", latitude + "");
        appData.put("imei", Utils.getDeviceId(this));
        appData.put("version", Utils.getVersionNo(this));
        appData.put("case_id", case_id);
        appData.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(appData);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getSceneUrl() + "update_case_info", RequestMethod.GET);
        MLog.i("1111", app_data.toString());
        request.add("app_data", app_data.toString());//这里要传一个map转的 json
        request.add("check_app_time", time);
        // Checksum is the SHA-1 of the app secret followed by the MD5 of app_data and then the
        // same time string sent in check_app_time. Changing any one of the three changes the
        // checksum.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise
        // NoHttp's default is used.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());  //配置NoHttp请求证书
        }
        // Request id 0 marks this upload; the listener below ignores the id.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject result = new JSONObject(response.get().toString());
                    MLog.i("photoFile", result.toString());
                    String code = result.get("code").toString();
                    String msg = result.get("message").toString();
                    // "200" shows the server message and closes the screen. "K500" does nothing.
                    // "306" clears every stored login and opens the login screen. Other codes only
                    // cancel the loading dialog.
                    if ("200".equals(code)) {
                        T.showShort(MapWuLiuAddressActivity.this, msg);
                        finish();
                    } else if ("K500".equals(code)) {

                    } else if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(MapWuLiuAddressActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(),
                            "JSON解析错误",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The failure cause is turned into a toast by exceptionMsg, tagged "updateTask".
                Exception e = response.getException();
                exceptionMsg(e, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + e.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 统一处理Exception
     */
    public void exceptionMsg(Exception e, String TAG) {
        // 网络不可用
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
        }
        // 连接超时
        else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_timeout, Toast.LENGTH_SHORT).show();
        }
        // 无法连接服务器
        else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_not_found_server, Toast.LENGTH_SHORT)
                    .show();
        }
        // 服务器地址有问题
        else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_url_error, Toast.LENGTH_SHORT).show();
        }
        // 缓存数据不存在
        else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        }
        // 协议错误
        else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(),
                    "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + TAG);
            Toast.makeText(MainApplication.getInstance(),
                    R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置提示信息弹窗
     */
    private void showAttentionDialog() {
        // Offers the system location settings screen; cancelling leaves the user on this screen.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("获取位置失败，请检查网络和GPS开关是否打开！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Posts the stored point rather than the fields, reading detail_id, customer_id, longitude and
     * latitude from the "eqb" preferences. Absent keys are sent as empty strings. It signs the
     * request the same way as sendData.
     */
    public void nextButtonClickListener() {
        String time = System.currentTimeMillis() / 1000 + "";
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.CHANGE_MESSAGE, RequestMethod.GET);
        Map<String, String> map = new HashMap();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("detail_id", sharedPreferences.getString("detail_id", ""));
        map.put("customer_id", sharedPreferences.getString("customer_id", ""));
        map.put("longitude", sharedPreferences.getString("longitude", ""));
        map.put("latitude", sharedPreferences.getString("latitude", ""));
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        request.add("app_data", app_data.toString());//这里要传一个map转的 json
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is shown when the request starts and cancelled in success,
                // failure and finish.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.get("message").toString();
                    String code = jsonObject.get("code").toString();
                    if ("200".equals(code)) {
                        // Success returns RESULT_OK with the intent field to the screen that
                        // started this one.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // A 306 code clears the stored logins and opens the login screen. The
                        // failure toast below still shows for it, as for every other non-200 code.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MapWuLiuAddressActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        Toast.makeText(MapWuLiuAddressActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(MapWuLiuAddressActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Private "eqb" preferences hold the chosen point and address keys written by this screen.
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used; with no rows, session, province and special keep their
        // empty defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            special = zm_userList.get(0).getSpecial();
        }
        // A "flag" extra that is present and empty wipes every key in "eqb"; a missing or
        // non-empty flag leaves the keys as they are.
        if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("")) {
            editor.clear();
            editor.commit();
        }
        if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("")) {
            xianchangWlDetail = getIntent().getStringExtra("xianchangWlDetail");
            case_id = getIntent().getStringExtra("case_id");
        }
        // The two compared types get the short label "确定"; any other value gets the longer
        // next-step label.
        if (Constant.COMETYPE == typeCome ||
                Constant.ADDTYPE == typeCome) {
            btNext.setText("确定");
        } else {
            btNext.setText("确定位置信息，下一步");
        }
        activityPopup = (LinearLayout) this.findViewById(R.id.activityPopup);
        // Shows the shop name stored in the preferences, or nothing when the key is absent.
        this.shopKeeperShaopnameTex.setText(sharedPreferences.getString("shopName", ""));
        //显示加载进度
        this.dialogLoading = new HkDialogLoading(this);
        //初始化定位监听
        this.myListener = new MyLocationListenner();
        this.baiduMap = ahcangeMapView.getMap();
        // Opens at zoom level 20 before any fix arrives; the first fix only recentres and keeps
        // this zoom.
        MapStatus mapStatus = new MapStatus.Builder().zoom(20).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        //隐藏缩放控件
        int count = ahcangeMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = ahcangeMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
                break;
            }
        }
        //移除地图上的默认子控件
        ahcangeMapView.removeViewAt(1);
        ahcangeMapView.removeViewAt(2);

        baiduMap.setMyLocationEnabled(true);
        // Dragging or animating the map ends in mStatusChangeListener, which takes the centre as
        // the new point.
        baiduMap.setOnMapStatusChangeListener(mStatusChangeListener);
        //定位初始化
        this.mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);//打开gps
        // bd09ll coordinates match what the map expects, so fixes can be placed on it without
        // conversion.
        option.setCoorType("bd09ll");//设置坐标类型
        // Address data is needed because MyLocationListenner reads location.getAddress() to fill
        // the label.
        option.setIsNeedAddress(true);//设置是否需要地址
        // Sets the scan span to 100 and asks for the nearby place list along with each fix.
        option.setScanSpan(100);
        option.setIsNeedLocationPoiList(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 标题栏返回按钮监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen without saving anything.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 收到事件后销毁当前界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryMapAddressActivity(EventModel eventModel) {
        // Any event type other than 0 closes the screen; type 0 is ignored.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    /**
     * 定位请求回调接口
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || ahcangeMapView == null) {
                return;
            }

            // Only the first fix, or the one the relocate button asks for, is taken; locationAction
            // is cleared so that request is consumed once. Later fixes keep the dragged point and
            // its address.
            if(locationAction) {
                locationAction = false;
                latitude = location.getLatitude();//纬度
                longitude = location.getLongitude();//经度
            } else if (isFirstLoc) {
                latitude = location.getLatitude();//纬度
                longitude = location.getLongitude();//经度
            } else {
                return;
            }

            // Direction is a fixed 100, and accuracy comes from the fix radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(latitude)
                    .longitude(longitude).build();
            baiduMap.setMyLocationData(locData);
            // The label shows longitude first, then latitude.
            mapLongitude.setText("经纬度:  " + longitude + " / " + latitude);
            // Only the first accepted fix moves the camera; a relocate request sets isFirstLoc
            // again so it recentres too.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(latitude,
                        longitude);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(mapStatusUpdate);  //定位到当前位置
            }
            Address address = location.getAddress();
            // When the fix has no street address, the label keeps its text. Otherwise
            // vague_address stores province, city and district joined with no separator; a null
            // part appears as the text "null".
            if (address.address != null) {
                shopAddressLocation.setText(address.address);
                editor.putString("vague_address", address.province + address.city + address.district);
                editor.commit();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops fixes while hidden; onResume starts the client again.
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        //退出时销毁地图UI状态
        baiduMap.setMyLocationEnabled(false);
        ahcangeMapView.onDestroy();
        // Clearing the view makes any location callback arriving after destruction return early.
        ahcangeMapView = null;
        this.baiduMap = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending requests are cancelled and the queue stopped, so no response handler runs
        // against the finished screen.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        ahcangeMapView.onPause();
        super.onPause();
    }

    /**
     * 获取经纬度
     */
    public BaiduMap.OnMapStatusChangeListener mStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // The target is the point under the screen centre. The change-address centre image
            // marks that point on screen.
            LatLng current = mapStatus.target;  //记录屏幕中间的点
            latitude = current.latitude;
            longitude = current.longitude;
            mapLongitude.setText("经纬度:  " + longitude + " / " + latitude);
            ReverseGeoCodeOption option = new ReverseGeoCodeOption();
            option.location(current);
            // Runs asynchronously; the address arrives in mGeoCoderResultListener and replaces the
            // label text.
            mGeoCoder.reverseGeoCode(option);
        }
    };

    /**
     * 根据经纬度获取地址
     */
    private OnGetGeoCoderResultListener mGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null result writes a fixed unknown-place text into the label. Otherwise the label
            // shows the address the geocoder returns for the map centre.
            if (reverseGeoCodeResult == null) {
                shopAddressLocation.setText("未知的位置");
            } else {
                shopAddressLocation.setText(reverseGeoCodeResult.getAddress());
            }
        }
    };
}
