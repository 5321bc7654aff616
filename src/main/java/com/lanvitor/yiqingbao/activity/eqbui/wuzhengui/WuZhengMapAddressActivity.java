/*
 * Lets the user fix a location on a Baidu map and keeps it, with its address, in the "wuzheng"
 * SharedPreferences that the rest of this form flow reads. The location client recentres the map
 * on the first fix and on each fix the locate button asks for. Each time the map stops moving, its
 * centre is stored and reverse-geocoded, and the geocoder's address overwrites the stored and
 * displayed address. One shared preferences editor is written by the location listener, the
 * map-status listener and the geocoder listener, and AddKeYiRenYuanTask reads the result back. The
 * "flag" intent extra decides whether old form data is cleared and where the Next button leads: a
 * signed update request, finishing, or AddWuZhengHuActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.wuzhengui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddWuZhengPhotoActivity;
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
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WuZhengMapAddressActivity extends AppCompatActivity{

    /**
     * Controller taken from the map view in initData; onDestroy sets it to null.
     */
    private BaiduMap baiduMap;
    private MyLocationListenner myListener;
    private LocationClient mLocClient;
    /**
     * Together with latitude, this holds the point most recently adopted from a requested fix or
     * from the map centre after a move ends.
     */
    private double longitude;
    private double latitude;
    private HkDialogLoading dialogLoading;
    // 定义一个RequestQueue对象
    public RequestQueue requestQueue;
    /**
     * One editor shared by all listeners in this class; each write path ends with commit(), so
     * later screens see the values right away.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Taken from the first stored Login row and sent as "session"; stays an empty string when no
     * login row exists.
     */
    private String session = "";
    private String province = "";
    /**
     * Replaced in initData by every row of the Login table; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Name of the calling screen, read from the intent. It decides whether stored form data is
     * cleared and what Next does.
     */
    private String flag = "";
    /**
     * Map view whose zoom controls and some child views are hidden or removed in initData.
     */
    @BindView(R.id.ahcange_map_view)
    MapView ahcangeMapView;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * Address label. Next treats an empty label as "no location yet".
     */
    @BindView(R.id.shop_address_location)
    TextView shopAddressLocation;
    /**
     * Shows the current point as "longitude / latitude".
     */
    @BindView(R.id.map_longitude)
    TextView mapLongitude;
    @BindView(R.id.change_address_center_img)
    ImageView changeAddressCenterImg;
    //回到我的位置按钮
    @BindView(R.id.change_address_location_img)
    ImageView changeAddressLocationImg;
    //是否是点击位置按钮的动作
    private boolean locationAction = false;
    //是否是首次定位
    private boolean firstLocation = true;
    private GeoCoder mGeoCoder;
    /**
     * The SDK must be initialised before the layout inflates the MapView. After that, views are
     * bound, and then EventBus, preferences and the location machinery are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注：请在试用setContentView前初始化BaiduMap SDK
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_wuzhengmap_address);
        ButterKnife.bind(this);
        // Registers both @Subscribe methods below. Each receives every EventModel posted on the
        // default bus.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Form storage shared with the other screens of this flow. Keys written here include
        // longitude, latitude, mapaddress, shelves_address, sheng, shi and xian.
        sharedPreferences = getSharedPreferences("wuzheng", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Precondition: the starting intent must carry a "flag" string extra.
        flag = getIntent().getStringExtra("flag").toString().trim();
        // Starting from WuZhengActivity or Main1Fragment wipes all stored form values, so a new
        // record starts empty. Any other caller keeps them, for example customerid, which the
        // update request sends.
        if ("WuZhengActivity".equals(flag)){
            editor.clear();
            editor.commit();
        }
        if ("Main1Fragment".equals(flag)){
            editor.clear();
            editor.commit();
        }
        // Shown when both the GPS and the network provider are off. Confirming opens the system
        // location settings, and cancelling just closes the dialog. Setup continues in both cases.
        final boolean isOpen=isOPen();
        if (!isOpen){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("提示").setMessage("获取位置失败，请检查网络和GPS开关是否打开！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // NEW_TASK is added because the settings screen is started from inside
                            // the dialog callback.
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();
        }
        // initData creates mLocClient and registers the map-status listener. initListener wires
        // the buttons. initGeoCoder creates mGeoCoder, which onMapStatusChangeFinish calls.
        initData();
        initListener();
        initGeoCoder();
    }

    @Override
    protected void onResume() {
        // Restarts the location client that onStop stopped. mLocClient already exists because
        // onCreate runs initData before the first onResume.
        ahcangeMapView.onResume();
        mLocClient.start();
        super.onResume();
    }

    /**
     * Returns true when at least one provider is enabled. For example, GPS off and network on
     * gives true, and both off gives false.
     */
    public boolean isOPen() {
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) return true;
        return false;
    }


    /**
     * Reverse-geocode results arrive asynchronously in mGeoCoderResultListener, which writes the
     * address keys and the label.
     */
    private void initGeoCoder() {
        //初始化逆地址解析
        mGeoCoder = GeoCoder.newInstance();

        //注册监听器
        mGeoCoder.setOnGetGeoCodeResultListener(mGeoCoderResultListener);
    }
    /**
     * 初始化监听
     */
    private void initListener() {
        // Next relies on the location values already stored in preferences; it does not read the
        // map directly.
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String putaddress = shopAddressLocation.getText().toString();
                // An empty label means neither a fix nor a reverse geocode has supplied an address
                // yet, so only the warning dialog appears.
                if ("".equals(putaddress) || putaddress.length() == 0){
                    showAttentionDialog();
                }else {
                    // WuZhengDetailActivity sends the update request (tag "1").
                    // WuZhengDetail1Activity just closes, since the chosen location is already
                    // stored. Every other caller moves on to AddWuZhengHuActivity with the same
                    // flag.
                    if ("WuZhengDetailActivity".equals(flag)){
                        AddKeYiRenYuanTask("1");
                    }else if ("WuZhengDetail1Activity".equals(flag)){
                        finish();
                    } else {
                        Intent intent=new Intent(WuZhengMapAddressActivity.this,AddWuZhengHuActivity.class);
                        intent.putExtra("flag",flag);
                        startActivity(intent);
                    }
                }
            }
        });
        // The locate button only raises a flag and asks for one fix. The recentring happens in
        // MyLocationListenner.
        changeAddressLocationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location listener resets this on the next fix, which then recenters the map
                // and stores that fix.
                locationAction = true;
                mLocClient.requestLocation();
            }
        });
    }

    /**
     * 未获取到位置时的提示语
     */
    private void showAttentionDialog() {
        // Only informs the user. The confirm button does nothing beyond closing the dialog.
        new AlertDialog.Builder(WuZhengMapAddressActivity.this)
                .setTitle("提示").setMessage("获取位置失败，请检查网络和GPS开关是否打开！")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                .show();
    }

    /**
     * Loads the login session, configures the map view, and creates and starts the location client
     * with a 5-second scan span.
     */
    private void initData() {
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession= GreenDaoManager.getInstance().getSession();
        loginDao=daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Guards the empty Login table: session keeps its default empty string.
        if (zm_userList.size() > 0) {
            session=zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        dialogLoading = new HkDialogLoading(this);
        myListener = new MyLocationListenner();
        // Zoom level 20 is applied right after this, before any fix arrives.
        baiduMap = ahcangeMapView.getMap();

        //构建地图状态
        MapStatus mapStatus = new MapStatus.Builder().zoom(20f).build();
        //改变地图状态
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        // Hides the first ZoomControls child found among the map view's children and stops
        // searching there.
        int count = ahcangeMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = ahcangeMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.GONE);
                break;
            }
        }
        // Each index is resolved against the children left at that moment, so the second removal
        // acts on the list as it stands after the first one.
        ahcangeMapView.removeViewAt(1);
        ahcangeMapView.removeViewAt(2);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

        //地图状态监听
        baiduMap.setOnMapStatusChangeListener(mStatusChangeListener);

        //开启定位请求
        mLocClient = new LocationClient(getApplicationContext());
        // myListener receives every fix, both periodic ones and those asked for by the locate
        // button.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        // bd09ll coordinates are passed unchanged into MyLocationData and LatLng on the map.
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // Needed because the listener reads bdLocation.getAddress(), province, city and district.
        option.setIsNeedAddress(true);//返回地址信息
        // A new fix arrives every 5000 ms. Only the first fix and fixes requested by the location
        // button recenter the map and rewrite the stored coordinates and address.
        option.setScanSpan(5000);//扫描时间间隔

        option.setIsNeedLocationPoiList(true);
        mLocClient.setLocOption(option);
        // onResume calls start() again after this.
        mLocClient.start();
    }

    //从左上角获取点击事件返回主（首）页面
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow only closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Finishes on any event type except 0. For example, type 0 keeps the screen open, and type 3
     * also triggers destoryHandleConActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryMapAddressActivity(EventModel eventModel) {
        if(eventModel.getType() != 0){
            finish();
        }
    }

    /**
     * Stops fixes and the location layer while the screen is hidden. onResume restarts the client.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
    }
    @Override
    protected void onDestroy() {
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
        EventBus.getDefault().unregister(this);
        baiduMap.setMyLocationEnabled(false);
        ahcangeMapView.onDestroy();
        ahcangeMapView = null;
        baiduMap = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the map view, as the MapView lifecycle requires.
        ahcangeMapView.onPause();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryHandleConActivity(EventModel destoryProvinceActivity) {
        if( 3 == destoryProvinceActivity.getType()){
            finish();
        }
    }

    /**
     * Sends the whole stored form as one JSON "app_data" value. Missing text keys default to "",
     * and the two condition keys default to "0". Tag "1" selects the update endpoint, and any
     * other tag selects the add endpoint.
     */
    private void AddKeYiRenYuanTask(final String tag) {
        // Unix time in whole seconds. For example, 12345678 ms becomes "12345". The same string is
        // sent as check_app_time and goes into the checksum.
        String timestamp=System.currentTimeMillis()/1000+"";
        Map<String, String> jsonmap = new HashMap<>();
        jsonmap.put("user",sharedPreferences.getString("corporation",""));
        jsonmap.put("customerid",sharedPreferences.getString("customerid",""));
        // address and collect_address both carry mapaddress, which is the province, city and
        // district text joined together.
        jsonmap.put("address",sharedPreferences.getString("mapaddress",""));
        jsonmap.put("collect_address",sharedPreferences.getString("mapaddress",""));
        jsonmap.put("detail_address",sharedPreferences.getString("detail_address",""));
        jsonmap.put("apply_conditions",sharedPreferences.getString("shenqingtiaojian","0"));
        jsonmap.put("handle_conditions",sharedPreferences.getString("banzhengtiaojian","0"));
        jsonmap.put("reason",sharedPreferences.getString("nofuheyuanyin",""));
        jsonmap.put("remark",sharedPreferences.getString("remark",""));
        jsonmap.put("longitude",sharedPreferences.getString("longitude",""));
        jsonmap.put("latitude",sharedPreferences.getString("latitude",""));
        jsonmap.put("collect_user",sharedPreferences.getString("caijirenyuan",""));
        jsonmap.put("collect_time",sharedPreferences.getString("caijiriqi",""));
        jsonmap.put("brigade",sharedPreferences.getString("brigade",""));
        jsonmap.put("squadron",sharedPreferences.getString("squadron",""));
        jsonmap.put("province",sharedPreferences.getString("sender_province_name",""));
        jsonmap.put("provinceid",sharedPreferences.getString("sender_province",""));
        jsonmap.put("city",sharedPreferences.getString("sender_city_name",""));
        jsonmap.put("cityid",sharedPreferences.getString("sender_city",""));
        jsonmap.put("area",sharedPreferences.getString("sender_area_name",""));
        jsonmap.put("areaid",sharedPreferences.getString("sender_area",""));
        jsonmap.put("type","1");
        jsonmap.put("imei", Utils.getDeviceId(this));
        jsonmap.put("version", Utils.getVersionNo(this));
        jsonmap.put("session", session);
        // This exact string is both sent and hashed. Any change between the two would make the
        // checksum cover different data.
        String params = ConvertJson.simpleMapToJsonStr(jsonmap);
        String aUrl;
        if ("1".equals(tag)){
            aUrl= AppConfig.getInstance().Url+"unlicensed-update_unlicensed";
        }else{
            aUrl= AppConfig.getInstance().Url+"unlicensed-add_unlicensed_info";
        }
        // A GET request, so every parameter added below is sent in the query string.
        Request<String> request= NoHttp.createStringRequest(aUrl, RequestMethod.GET);
        request.add("app_data", params.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of the JSON + timestamp).
        String checksum= Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(params.toString())+timestamp);
        request.add("checksum", checksum);
        // The custom socket factory is used only when SSLContextUtil returns a context. Otherwise
        // the request keeps its default one.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (null != sslContext) {
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(socketFactory);
        }
        // Request id 0. The loading dialog opens in onStart and is cancelled on every path through
        // onSucceed and onFailed.
        requestQueue.add( 0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                //ui layout进度显示
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile",response.get().toString());

                    JSONObject resultJson = new JSONObject(response.get().toString());
                    MLog.i("photoFile",resultJson.toString());
                    // A response without "code" or "message" throws here, and the catch below
                    // shows the JSON error toast.
                    String code = resultJson.get("code").toString();
                    String message=resultJson.get("message").toString();
                    // On code "200", an update closes the screen, sets AppConfig.wuzheng and
                    // broadcasts type 3 to close other listening screens. An add stores the
                    // returned "data" as customerid and opens the photo step.
                    if("200".equals(code)){
                        if ("1".equals(tag)){
                            finish();
                            AppConfig.wuzheng=true;
                            EventBus.getDefault().post(new EventModel(3));
                        }else {
                            editor.putString("customerid",resultJson.get("data").toString());
                            editor.commit();
                            Intent intent=new Intent(WuZhengMapAddressActivity.this,AddWuZhengPhotoActivity.class);
                            intent.putExtra("flag",flag);
                            startActivity(intent);
                        }
                        Util.showToast(WuZhengMapAddressActivity.this,message);
                    }else{
                        Util.showToast(WuZhengMapAddressActivity.this,message);
                        // Code "306" deletes the stored logins and sends the user back to
                        // LoginActivity, after showing the server message.
                        if ("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent=new Intent(WuZhengMapAddressActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(WuZhengMapAddressActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                //请求失败
                Exception exception= response.getException();
                // The toast text depends on the exception type. The tag "updateTask" appears only
                // in the fallback log line.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity","UserInfoTask-onFailed-"+exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


    /**
     * 异常信息
     */
    public void exceptionMsg(Exception exception, String s) {
        if (exception instanceof NetworkError) {// 网络not连接.
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时.
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器.
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的.
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回.
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+s);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Only onMapStatusChangeFinish does anything. It runs after drags, zooms and the animation the
     * location listener starts.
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
            // The map centre overrides any fix. For example, after the user drags, the stored
            // longitude and latitude become the new centre, not the device position.
            LatLng latLng = mapStatus.target;
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            editor.putString("longitude",longitude+"");
            editor.putString("latitude",latitude+"");
            editor.commit();
            mapLongitude.setText(longitude + " / " + latitude);
            //解析完成后,自动回调方法onGetReverseGeoCodeResult()
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(latLng);
            // The address keys are updated later, when the geocoder calls back.
            mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    };
    /**
     * 逆地址解析结果监听
     */
    private OnGetGeoCoderResultListener mGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null result only changes the label to "未知的位置". The stored address keys keep their
            // previous values.
            if (reverseGeoCodeResult == null){
                shopAddressLocation.setText("未知的位置");
            }else {
                // This key is put on every non-null result. It is committed with the detail keys
                // below, or by whichever commit next runs on this shared editor.
                editor.putString("shelves_address",reverseGeoCodeResult.getAddress()+"");
                if (reverseGeoCodeResult.getAddressDetail() != null){
                    // jingyingdizhi and mapaddress get the same joined text. For example, province
                    // "A省", city "B市" and district "C区" give "A省B市C区".
                    editor.putString("jingyingdizhi",reverseGeoCodeResult.getAddressDetail().province+
                            reverseGeoCodeResult.getAddressDetail().city+
                            reverseGeoCodeResult.getAddressDetail().district);
                    editor.putString("mapaddress",reverseGeoCodeResult.getAddressDetail().province+
                            reverseGeoCodeResult.getAddressDetail().city+
                            reverseGeoCodeResult.getAddressDetail().district);
                    editor.putString("sheng",reverseGeoCodeResult.getAddressDetail().province);
                    editor.putString("shi",reverseGeoCodeResult.getAddressDetail().city+"");
                    editor.putString("xian",reverseGeoCodeResult.getAddressDetail().district+"");
                    editor.commit();
                }
                // The label follows the geocoder's full address even when no address detail came
                // back.
                shopAddressLocation.setText(reverseGeoCodeResult.getAddress());
            }
        }
    };


    /**
     * 定位监听器
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        /**
         * Handles both periodic fixes and fixes asked for by the locate button. Only the first fix
         * and requested fixes move the map and rewrite the stored values.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //mapView 销毁后不在处理新接收的位置
            if (bdLocation == null || ahcangeMapView == null) {
                return;
            }
            //判断是否是主动定位
            if (locationAction || firstLocation) {
                //重置为被动定位状态
                locationAction = false;
                firstLocation = false;
                // The fix becomes the chosen point, and the rest of this method stores it and
                // recentres the map on it.
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
            }else {
                // Periodic fixes only update the location layer and keep the chosen point.
                baiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius()).direction(100)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build());
                return;
            }
            // The direction is fixed at 100 degrees, whatever the device heading is.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(latitude)
                    .longitude(longitude).build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);
            mapLongitude.setText(longitude + " / " + latitude);

            // Animating the map ends in onMapStatusChangeFinish, which stores the centre again and
            // starts a reverse geocode. That geocode later replaces the address text written
            // below.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(latitude,longitude));
            baiduMap.animateMapStatus(u);
            Address address = bdLocation.getAddress();
            // The label changes only when the fix carried a street address. Otherwise the previous
            // text stays.
            if (address.address != null){
                shopAddressLocation.setText(address.address);
            }
            // String concatenation turns a null province, city or district into the text "null" in
            // the joined values. sheng stores the raw province value.
            editor.putString("longitude",longitude+"");
            editor.putString("latitude",latitude+"");
            editor.putString("shelves_address",address.address+"");
            editor.putString("jingyingdizhi",bdLocation.getProvince()+bdLocation.getCity()+bdLocation.getDistrict());
            editor.putString("mapaddress",bdLocation.getProvince()+bdLocation.getCity()+bdLocation.getDistrict());
            editor.putString("sheng",bdLocation.getProvince());
            editor.putString("shi",bdLocation.getCity()+"");
            editor.putString("xian",bdLocation.getDistrict()+"");
            editor.commit();
        }
    }
}
