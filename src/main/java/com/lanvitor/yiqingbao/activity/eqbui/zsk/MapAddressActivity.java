/*
 * Lets the user pick a location on a Baidu map and save it as coordinates and an address. Location
 * fixes from the LocationClient arrive in MyLocationListenner. Finished map drags arrive in
 * mStatusChangeListener and start a reverse geocode through mGeoCoder. Both write the shared
 * latitude and longitude fields and the address label. The next button checks that label, writes
 * the coordinates to the "eqb" preferences and then acts on typeCome: it submits to the server,
 * returns a result, or opens the next screen. initData must run before the lifecycle callbacks,
 * because onResume, onStop and the listeners use the client, map and editor it creates.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MapAddressActivity extends AppCompatActivity {

    @BindView(R.id.ahcange_map_view)
    MapView ahcangeMapView;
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
    @BindView(R.id.map_longitude)
    TextView mapLongitude;


    private LocationClient mLocClient;
    private MyLocationListenner myListener;
    private BaiduMap baiduMap;
    public View viewMap;
    /**
     * Stays true until the map has been centred on a chosen point. The locate button sets it back
     * to true so the next fix centres the map again.
     */
    private boolean isFirstLoc = true;
    public RequestQueue requestQueue;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Filled from the first stored Login row in initData and left empty when no row exists. A
     * special value of "1" sends the flow to RecognitionLicenseActivity.
     */
    private String session = "", province = "", special = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Coordinates saved by an earlier visit, read once in initData. When they are non-empty and
     * not "0", the first fix uses them instead of the device position.
     */
    private String latitudeOld = "", longitudeOld = "", applyAddressOld;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The currently chosen point. Location fixes and the end of a map drag both overwrite it, and
     * the next button saves it as text.
     */
    private double latitude,longitude;

    private String applyAddress;
    private String sitePermissions;
    private Intent intent;
    /**
     * Source type from the launching intent (default 0). It decides the button text, whether
     * currentAddress is saved, and what the next button does.
     */
    private int typeCome;
    private HkDialogLoading dialogLoading;
    private GeoCoder mGeoCoder;
    /**
     * Set only by the locate button, so that the next fix takes the device coordinates even when
     * saved ones exist.
     */
    private boolean locationAction = false;
    private List<String> bigPictureList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before setContentView because the inflated layout contains a
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map_address);
        ButterKnife.bind(this);
        // Registration lets destoryMapAddressActivity receive events. onDestroy undoes it.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // When neither the GPS nor the network provider is enabled, a dialog offers to open the
        // location settings. Setup below still runs either way.
        if (!isOPen()) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("获取位置失败，请检查网络和GPS开关是否打开！")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(
                                            "android.settings.LOCATION_SOURCE_SETTINGS");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
        }
        // initData creates the editor, map and location client. The click handlers and onResume
        // depend on them.
        initData();
        initListener();
        initGeoCoder();
    }
    /**
     * Returns true if at least one of the GPS or network providers is enabled.
     */
    public boolean isOPen(){
        LocationManager locationManager= (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean  gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network=locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }
    @Override
    protected void onResume() {
        // The client is also started in initData. This start resumes fixes after onStop has
        // stopped the client.
        ahcangeMapView.onResume();
        mLocClient.start();
        super.onResume();
    }

    private void initGeoCoder() {
        mGeoCoder = GeoCoder.newInstance();
        // Reverse-geocode answers go to mGeoCoderResultListener, which writes the address label.
        mGeoCoder.setOnGetGeoCodeResultListener(mGeoCoderResultListener);
    }

    private void initListener() {
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  address = shopAddressLocation.getText().toString();
                // An empty label means no address has been resolved yet, so the save is blocked
                // and the location dialog is shown.
                if ("".equals(address) || address.length() == 0) {
                    showAttentionDialog();
                    return;
                }
                // The doubles are stored as strings by concatenation, for example 39.9 becomes
                // "39.9". nextButtonClickListener reads them back from preferences, so the commit
                // below must happen before it is called.
                editor.putString("latitude",latitude+"");
                editor.putString("longitude",longitude+"");
                // currentAddress is only written for source types other than COMETYPE and ADDTYPE.
                if (Constant.COMETYPE ==typeCome || Constant.ADDTYPE ==typeCome) {

                } else {
                    editor.putString("currentAddress",shopAddressLocation.getText().toString());
                }
                editor.commit();
                if (Constant.COMETYPE == typeCome) {
                     nextButtonClickListener();
                } else if (Constant.ADDTYPE ==typeCome) {
                    // Hands back the incoming intent unchanged as the result data.
                    MapAddressActivity.this.setResult(RESULT_OK,intent);
                    finish();
                } else {
                    if ("1".equals(special)) {
                        Intent intent = new Intent(MapAddressActivity.this, RecognitionLicenseActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MapAddressActivity.this, IDcardMessageConform2Activity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        changeAddressLocationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting both flags makes the next fix use device coordinates and recentre the
                // map.
                isFirstLoc = true;
                locationAction = true;
                // Asks the running client for a fresh fix, which arrives in onReceiveLocation.
                mLocClient.requestLocation();
            }
        });
    }
    private void showAttentionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("获取位置失败，请检查网络和GPS开关是否打开！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(
                                "android.settings.LOCATION_SOURCE_SETTINGS");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
    /**
     * Sends a signed GET request. app_data is the JSON form of the parameter map. The checksum is
     * the SHA-1 of the app secret, MD5(app_data) and the timestamp joined together, so the same
     * time string must also be sent as check_app_time.
     */
    public void nextButtonClickListener() {
        //时间戳
        String time = System.currentTimeMillis() / 1000 + "";
        Request<String> stringRequest = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + InterApi.CHANGE_MESSAGE, RequestMethod.GET);
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // These ids and coordinates come from preferences and fall back to empty strings when
        // absent.
        map.put("detail_id", sharedPreferences.getString("detail_id", ""));
        map.put("customer_id", sharedPreferences.getString("customer_id", ""));
        map.put("longitude", sharedPreferences.getString("longitude",""));
        map.put("latitude", sharedPreferences.getString("latitude",""));
        String data = ConvertJson.simpleMapToJsonStr(map);
        stringRequest.add("app_data",data.toString());
        stringRequest.add("check_app_time", time);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(data.toString()) + time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);

        requestQueue.add(1, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String result = response.get().toString();

                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.get("message").toString();
                    // Code "200" returns RESULT_OK to the caller. Any other code shows the server
                    // message and a failure toast.
                    if("200".equals(jsonObject.get("code").toString())){
                        MapAddressActivity.this.setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" removes every stored Login row and sends the user to
                        // LoginActivity before this screen closes.
                        if ("306".equals(jsonObject.get("code").toString())) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MapAddressActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        Toast.makeText(MapAddressActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, and the loading dialog is still
                    // cancelled below.
                    e.printStackTrace();
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(MapAddressActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {
                // onFinish cancels the dialog again, whatever the outcome.
                dialogLoading.cancel();
            }
        });
    }

    // 定位GPS
    public class MyLocationListenner extends BDAbstractLocationListener {
        /**
         * Picks the coordinates in this order. A locate-button request takes the device fix. On
         * the first fix, valid saved coordinates win; for example, latitudeOld "0" makes the
         * device fix win. Later fixes keep the current latitude and longitude, such as a dragged
         * point, and only refresh the accuracy circle.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // ahcangeMapView is set to null in onDestroy, so fixes that arrive after that are
            // ignored.
            if (location == null || ahcangeMapView == null)
                return;
            // Only coordinates taken from this fix may overwrite the address label and
            // vague_address.
            boolean fromDevice = false;
            if(locationAction) {
                locationAction = false;
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                fromDevice = true;
            } else if (isFirstLoc) {
                //已保存的经纬度有效时优先使用
                if ("".equals(latitudeOld ) || "0".equals(latitudeOld) || "".equals(longitudeOld) || "0".equals(longitudeOld)) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    fromDevice = true;
                } else {
                    latitude = Double.parseDouble(latitudeOld);
                    longitude = Double.parseDouble(longitudeOld);
                }
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            baiduMap.setMyLocationData(locData);
            mapLongitude.setText("经纬度:  "+longitude+" / "+latitude);
            // The map is animated to the chosen point once, after which the flag is cleared.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(latitude,
                        longitude);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                baiduMap.animateMapStatus(u);
            }
            Address address = location.getAddress();

            // Without a street address, or when the coordinates did not come from this fix,
            // neither the label nor vague_address is updated.
            if (!fromDevice || address.address == null)
                return;
            else {
                shopAddressLocation.setText(address.address);
                // Stores province, city and district joined with no separator.
                editor.putString("vague_address", address.province + address.city + address.district);
                editor.commit();
            }
        }
    }

    private void initData() {
        viewMap = (LinearLayout) findViewById(R.id.map_address);
        // The same "eqb" preferences the next button writes to and nextButtonClickListener reads
        // from.
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //上一个界面传递过来的来源类型
        intent = getIntent();
        typeCome = intent.getIntExtra(Constant.type, 0);

        latitudeOld = sharedPreferences.getString("latitude", "");
        longitudeOld = sharedPreferences.getString("longitude", "");
        applyAddressOld = sharedPreferences.getString("apply_address", "");
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads all Login rows, but only the first one is used.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            special = zm_userList.get(0).getSpecial();
        }
        if (Constant.COMETYPE ==typeCome || Constant.ADDTYPE ==typeCome) {
            btNext.setText("确定");
        } else {
            btNext.setText("确定位置信息，下一步");
        }
        shopKeeperShaopnameTex.setText(sharedPreferences.getString("shopName", ""));
        dialogLoading = new HkDialogLoading(this);
        //百度地图
        myListener = new MyLocationListenner();
        baiduMap = ahcangeMapView.getMap();
        // Opens the map at zoom level 20.
        baiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(20).build()));
        // 隐藏掉缩放控件
        int childCount = ahcangeMapView.getChildCount();
        // Hides the first ZoomControls child found and stops searching.
        for (int i = 0; i < childCount; i++) {
            View child = ahcangeMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
                break;
            }
        }
        // 移除地图上的部分默认子控件
        ahcangeMapView.removeViewAt(1);
        ahcangeMapView.removeViewAt(2);

        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        //监听地图的状态变化，取地图中心的经纬度并反查地址
        baiduMap.setOnMapStatusChangeListener(mStatusChangeListener);
        // 声明LocationClient类
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with GPS enabled. bd09ll coordinates match the map. Address data is
        // requested because onReceiveLocation reads location.getAddress().
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 打开gps
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setScanSpan(100);
        option.setIsNeedLocationPoiList(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    public BaiduMap.OnMapStatusChangeListener mStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        // Only the end of a move is handled. The new centre replaces the current point, and the
        // address label updates when the reverse-geocode answer arrives.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng location = mapStatus.target;
            latitude = location.latitude;
            longitude = location.longitude;
            mapLongitude.setText("经纬度:  "+longitude+" / "+latitude);
            ReverseGeoCodeOption reoption = new ReverseGeoCodeOption();
            reoption.location(location);
            mGeoCoder.reverseGeoCode(reoption);
        }
    };
    /**
     * 地理编码结果监听
     */
    private OnGetGeoCoderResultListener mGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        /**
         * 反地理编码查询结果回调函数
         *
         * @param result 反地理编码查询结果
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null result sets a non-empty placeholder, so the next button's empty-address check
            // passes.
            if (result == null) {
                shopAddressLocation.setText("未知的位置");
            } else {
                shopAddressLocation.setText(result.getAddress());
            }
        }

        /**
         * 地理编码查询结果回调函数
         *
         * @param geocodeResult 地理编码查询结果
         */
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geocodeResult) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //推出当前界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryMapAddressActivity(EventModel eventModel) {
        // Any event whose type is not 0 closes this screen.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Location stops while the screen is hidden, and onResume starts it again.
        super.onStop();
        // 停止定位
        mLocClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        ahcangeMapView.onDestroy();
        // Clearing these references makes late location callbacks return early through their null
        // check.
        ahcangeMapView = null;
        baiduMap = null;
        super.onDestroy();
        // Pending requests are cancelled and the queue is stopped after super.onDestroy.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    protected void onPause () {
        ahcangeMapView.onPause();
        super.onPause();
    }
}
