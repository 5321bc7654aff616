/*
 * Lets the user fix a shop's location on a Baidu map. The first location fix centres the map and
 * fills in the address. After that, only dragging the map changes the chosen point, and the new
 * centre is reverse-geocoded into address text. latitude and longitude always hold the last point
 * from either source. The next button stores them, plus the address unless the type is ADDTYPE, in
 * the "eqb" preferences, then either returns RESULT_OK to the caller or calls next(), which
 * subclasses override.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;

/**
 * 新办的店铺位置：定位或拖动地图选点，经纬度存入 "eqb"。ADDTYPE 时返回调用页，否则进入下一步
 */
public class XinBanMapAddressActivity extends AppCompatActivity {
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
    private BaiduMap baiduMap;
    private GeoCoder mGeoCoder;
    private SharedPreferences sharedPreferences;
    /**
     * These are written only by showPoint. They stay 0.0 until a fix arrives or the map is
     * dragged.
     */
    private double latitude, longitude;
    /**
     * Lets only the first fix after start, or after a tap on the locate icon, move the map. Later
     * fixes are ignored so they cannot override a point the user dragged to.
     */
    private boolean isFirstLoc = true;
    /**
     * 0 when the launching intent has no Constant.type extra.
     */
    private int typeCome;
    /**
     * null when the intent has no "flag"; next() turns that into "".
     */
    protected String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK must be initialised before setContentView inflates the MapView in this
        // layout.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map_address);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        typeCome = getIntent().getIntExtra(Constant.type, 0);
        flag = getIntent().getStringExtra("flag");
        // ADDTYPE means this screen was opened only to pick a point, hence the shorter button
        // label and the return path below.
        btNext.setText(Constant.ADDTYPE == typeCome ? "确定" : "确定位置信息，下一步");
        shopKeeperShaopnameTex.setText(sharedPreferences.getString("shopName", ""));

        baiduMap = ahcangeMapView.getMap();
        // Starts at zoom level 20 so the fix lands on a close street view.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(20).build()));
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // 拖动结束：地图中心为选中的点，反查其地址
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The point saved by the next button is therefore the map centre where the last
                // drag stopped.
                showPoint(mapStatus.target.latitude, mapStatus.target.longitude);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result shows "未知的位置". That text is not empty, so the next button's check
                // still lets it through.
                shopAddressLocation.setText(result == null ? "未知的位置" : result.getAddress());
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }
        });

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Null fixes and every fix after the first are dropped.
                if (location == null || !isFirstLoc) return;
                isFirstLoc = false;
                showPoint(location.getLatitude(), location.getLongitude());
                // Centres on the fields showPoint just set, not on a second read of the location.
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                Address address = location.getAddress();
                // When the fix carries no street address, both the label and vague_address keep
                // their old values.
                if (address.address != null) {
                    shopAddressLocation.setText(address.address);
                    // 下一步（店铺身份确认）以省市区作为商户地址
                    sharedPreferences.edit().putString("vague_address", address.province + address.city + address.district).commit();
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Without this option location.getAddress() carries no address, and the label would not be
        // filled from the fix.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

        changeAddressLocationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-opens the gate so the fix this request triggers recentres the map.
                isFirstLoc = true;
                mLocClient.requestLocation();
            }
        });
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text means neither a fix nor a drag has produced an address yet, and the
                // coordinates may still be 0.0.
                if ("".equals(shopAddressLocation.getText().toString())) {
                    ToastUitl.showShort("获取位置失败，请检查网络和GPS开关是否打开！");
                    return;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saved as text, e.g. 22.5 becomes "22.5".
                editor.putString("latitude", latitude + "");
                editor.putString("longitude", longitude + "");
                // In ADDTYPE mode the stored currentAddress is left untouched; only the
                // coordinates change.
                if (Constant.ADDTYPE != typeCome) {
                    editor.putString("currentAddress", shopAddressLocation.getText().toString());
                }
                // commit writes synchronously, so the next screen reads the new values.
                editor.commit();
                if (Constant.ADDTYPE == typeCome) {
                    // Hands the launching intent back unchanged; the caller reads the point from
                    // the preferences.
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    next();
                }
            }
        });
    }

    /**
     * The only writer of latitude/longitude. The label shows longitude first, then latitude.
     */
    private void showPoint(double lat, double lon) {
        latitude = lat;
        longitude = lon;
        mapLongitude.setText("经纬度:  " + longitude + " / " + latitude);
    }

    /**
     * 位置确认后：店铺身份确认页，沿用来源的 flag
     */
    protected void next() {
        Intent intent = new Intent(this, XinBanShenFenQueRenActivity.class);
        intent.putExtra("flag", flag == null ? "" : flag);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The MapView follows the activity lifecycle through these forwarded calls.
        ahcangeMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        ahcangeMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map view is destroyed, so no fix arrives at a dead map.
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
        ahcangeMapView.onDestroy();
        super.onDestroy();
    }
}
