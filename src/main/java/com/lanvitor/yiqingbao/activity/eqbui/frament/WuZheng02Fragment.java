/*
 * Shows one customer's shelf-removal records in a pull-to-refresh list, and gates adding a new
 * record on the user's distance from that customer. The list, the server permission check and the
 * customer-coordinate lookup are three signed GET requests, each built the same way from a JSON
 * app_data, a timestamp and a checksum. The floating button runs the permission check, which
 * starts the location client; the location callback compares the fix with the stored customer
 * coordinates and then opens the add screen or a warning dialog. customerid, longitude, latitude
 * and address come from the fragment arguments, and onResume overwrites the two coordinates from
 * the server. The host must be WuZhengDetailActivity: its status field tells this fragment when to
 * reload, and its request queue carries the list request.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.obvovel.xiajia.AddressMapActivity;
import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NineGridWorkAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.NineGridTestModel;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddWuZhengXiaJiaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengXxmActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.LocationDistanceOf;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SPUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Built through getInstance, which writes the values both into fields and into an arguments
 * Bundle. onCreate reads the Bundle back, so the values survive when the framework re-creates the
 * fragment through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class WuZheng02Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private LinearLayoutManager mLayoutManager;
    private NineGridWorkAdapter sheetAdapter;
    private XRecyclerView recyclerView;
    private LinearLayout layout_sousuo;
    private LinearLayout layout_none;
    private RelativeLayout btn_fab;
    /**
     * The same list instance is handed to sheetAdapter in onCreateView. Clearing or filling it
     * here changes what the adapter draws once notifyDataSetChanged is called.
     */
    private List<NineGridTestModel> list;
    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int page = 1;
    private TextView textView_num;
    private TextView textView_sousuo;
    private TextView textView_page;
    private TextView textView_flag;
    private View v;
    /**
     * The host activity, cast in onCreateView. Its status string is set to this fragment's tag
     * before the add screen opens, and onResume checks it to decide whether to reload the list.
     */
    private WuZhengDetailActivity anJianTabActivity;
    /**
     * This fragment's own queue, used for the permission check and the coordinate lookup. It is
     * cancelled and stopped in onDestroyView.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token taken from the first stored Login row. It stays empty when no row exists and
     * is sent in every request's app_data.
     */
    private String session = "";
    private String province = "";
    private String name = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String flag = "1";

    /**
     * Page flag from the arguments. When it equals "7", onCreateView skips setHasOptionsMenu, so
     * onOptionsItemSelected is never offered the add item.
     */
    private String flag123 = "";


    /**
     * Sets the fields directly for immediate use and mirrors the same five strings into the
     * arguments so that onCreate can restore them later.
     */
    public static WuZheng02Fragment getInstance(String flag, String customerid, String longitude, String latitude, String address) {
        WuZheng02Fragment mFragment = new WuZheng02Fragment();
        mFragment.customerid = customerid;
        mFragment.longitude = longitude;
        mFragment.latitude = latitude;
        mFragment.address = address;
        mFragment.flag123 = flag;
        Bundle args = new Bundle();
        args.putString("customerid", customerid);
        args.putString("longitude", longitude);
        args.putString("latitude", latitude);
        args.putString("address", address);
        args.putString("flag123", flag);
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * Empty constructor that the framework needs to re-create the fragment; the fields are then
     * refilled from the arguments in onCreate.
     */
    public WuZheng02Fragment() {
    }

    /**
     * Customer identity and location as strings. latitude and longitude are parsed to doubles in
     * the location callback, and getunlicensedcustomerlistTask2 replaces them with server values.
     */
    private String customerid, longitude, latitude, address;


    //定位参数

    private GeoCoder mGeoCoder;
    /**
     * Configured in onCreateView but started only from judeSpace's response handling. onPause and
     * onDestroy stop it.
     */
    private LocationClient mLocClient;
    private MyLocationListenner myListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only if the fragment was built without getInstance; in that case
        // the fields keep their defaults (null, or "" for flag123).
        if (getArguments() != null) {
            customerid = getArguments().getString("customerid");
            longitude = getArguments().getString("longitude");
            latitude = getArguments().getString("latitude");
            address = getArguments().getString("address");
            flag123 = getArguments().getString("flag123");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not applied against the
        // container.
        v = inflater.inflate(R.layout.fragment1_wuzheng, null);
        if (!"7".equals(flag123)) {
            setHasOptionsMenu(true);
        }
        dialogLoading = new HkDialogLoading(getActivity());
        // Reads every stored Login through GreenDao. Only the first row is used, for the session
        // token, province and name.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            name = zm_userList.get(0).getMName();
        }
        // A fresh NoHttp queue is created each time the view is built, matching its shutdown in
        // onDestroyView.
        requestQueue = NoHttp.newRequestQueue();
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);

        // Throws ClassCastException if the host is any other activity. Later code reads status and
        // requestQueue from this reference.
        anJianTabActivity = (WuZhengDetailActivity) getActivity();
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.rv_xiajiajilu);
        // Focus and nested scrolling are turned off so that the list does not take focus or join a
        // parent's nested scrolling.
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        btn_fab = (RelativeLayout) v.findViewById(R.id.btn_fab);
        btn_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judeSpace();
            }
        });

        textView_num = (TextView) v.findViewById(R.id.tv_num);
        // Adds a one-unit divider in a light grey between rows.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#dddddd"), 1));
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Routes pull-down to onRefresh and pull-up to onLoadMore on this fragment.
        recyclerView.setLoadingListener(this);
        // The string passed to the adapter is this fragment's tag, the same value that is written
        // into the host's status.
        sheetAdapter = new NineGridWorkAdapter(getActivity(), "WuZheng02Fragment");
        sheetAdapter.setList(list);
        recyclerView.setAdapter(sheetAdapter);
        //页面渲染后开始加载数据
        recyclerView.refresh();
        // Opens the detail screen for the tapped record. Rows whose id is null or empty are
        // ignored, so they cannot be tapped through.
        sheetAdapter.setOnItemClickListener(new NineGridWorkAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the shared list, which the list response rebuilds on each load.
                String id = list.get(position).getId();
                String customerid = list.get(position).getCustomerid();
                if (id == null || "".equals(id)) {
                    return;
                }
                Intent intent = new Intent(getContext(), WuZhengXxmActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("customerid", customerid);
                startActivity(intent);
            }
        });


        // The client is registered and configured here but not started. Fixes arrive only after
        // judeSpace calls requestLocation and start.
        myListener = new MyLocationListenner();
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);//是否打开GPS
        option.setCoorType("bd09ll");//设置返回值的坐标类型。
        option.setIsNeedAddress(true);//设置是否需要地址信息，默认为无地址
        option.setScanSpan(100);
        option.setIsNeedLocationPoiList(true); //可选，是否需要周边POI信息，默认为不需要，如果需要可以设置为true
        mLocClient.setLocOption(option);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancels and stops this fragment's own queue only. The list request goes through the host
        // activity's queue and is not touched here.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }


    //定位  开始


    private boolean isFirstLoc = true; // 是否首次定位
    /**
     * Copied from each fix while isFirstLoc is true. judeSpace sets the flag to true, and onPause
     * and onDestroy set it to false.
     */
    private double nowLatitude;
    private double nowLongitude;
    private boolean locationAction = false;
    /**
     * 定位请求回调函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        /**
         * Handles each fix: it measures the distance from the current position to the customer,
         * then opens the add screen or warns the user, and toasts the resolved street address.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is dropped with no dialog and no navigation.
            if (location == null)
                return;
            if (isFirstLoc) {
                nowLatitude = location.getLatitude();
                nowLongitude = location.getLongitude();

            }
            double distances;
            try {
                // The stored customer strings are parsed here. A null, empty or non-numeric
                // latitude or longitude throws a RuntimeException, which is caught, so the
                // callback returns quietly without a dialog.
                distances = LocationDistanceOf.DistanceOfTwoPoints(nowLatitude, nowLongitude, Double.parseDouble(latitude), Double.parseDouble(longitude));
            } catch (RuntimeException e) {
                e.printStackTrace();
                return;
            }
            // The threshold is 100, which the dialog text presents as metres. For example, a
            // result of 80 opens the add screen, and 150 shows the warning dialog.
            if (distances < 100) {
                // Marks the host before leaving, so that returning from the add screen makes
                // onResume refresh the list.
                anJianTabActivity.status = "WuZheng02Fragment";
                Intent intent = new Intent(getActivity(), AddWuZhengXiaJiaActivity.class);
                intent.putExtra("flag", "WuZheng02Fragment");
                startActivity(intent);
            } else {
                //提示
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setTitle("提示").setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                getActivity().finish();

                            }
                        }).setMessage("您距离商户位置超出100米，不能添加下架记录？").setPositiveButton("查看商户位置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens a map centred on the customer using the stored coordinate
                                // strings and address, with request code 10.
                                Intent intent = new Intent(getActivity(), AddressMapActivity.class);
                                intent.putExtra("longitude", "" + longitude);
                                intent.putExtra("latitude", "" + latitude);
                                intent.putExtra("customer_address", address);
                                intent.putExtra("shopname", "");
                                intent.putExtra("license", "");
                                intent.putExtra("customerid", customerid);
                                intent.putExtra("terminal_state", "wuzheng");
                                intent.putExtra("detailVs", "33");
                                startActivityForResult(intent, 10);
                            }
                        }).setNegativeButton("我已知晓", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();      //对话框显示
            }


            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(nowLatitude)
                    .longitude(nowLongitude).build();


            // Uses the address resolved for this fix, because setIsNeedAddress(true) was requested
            // in onCreateView. A toast is shown only when the address text is present.
            Address addr = location.getAddress();

            if (addr.address != null) {
                Toast.makeText(getActivity(), "当前位置" + addr.address, Toast.LENGTH_SHORT).show();
                System.out.println("==========" + addr.address);
            }
        }

    }

    /**
     * Asks the server whether the current user may add a removal record for this customer, and
     * leads into the location check. The request is signed: app_data is the JSON of the
     * parameters, check_app_time is the time in whole seconds, and checksum is the SHA-1 of the
     * app secret, the MD5 of app_data and that timestamp, joined in that order.
     */
    private void judeSpace() {
        // Integer division truncates milliseconds to seconds; for example, 1234567890 ms becomes
        // "1234567". The same string goes into both check_app_time and the checksum.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("customerid", customerid);
        params.put("shelves_user", SPUtil.getUserName(getActivity()));
        params.put("imei", Utils.getDeviceId(getActivity()));
        params.put("version", Utils.getVersionNo(getActivity()));
        params.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-unlicensed_shelves_is_user", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));

        // A custom SSL socket factory is set only when the utility returns a context; otherwise
        // the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // what is 0 for every request in this fragment, so the callbacks cannot tell requests
        // apart by it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile1111", jsonObject.toString());
                    String code = jsonObject.get("code").toString();  //200
                    String message = jsonObject.get("message").toString();

                    // A code of "200" starts location at once. Any other code shows the server's
                    // message, and pressing the positive button starts location the same way,
                    // while the negative button does nothing.
                    if ("200".equals(code)) {
                        isFirstLoc = true;
                        locationAction = true;
                        // Arms the first-fix capture before starting, so that the coming fixes
                        // refresh nowLatitude and nowLongitude.
                        mLocClient.requestLocation();
                        mLocClient.start();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage(message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        isFirstLoc = true;
                                        locationAction = true;
                                        mLocClient.requestLocation();
                                        mLocClient.start();
                                    }

                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        builder.show();      //对话框显示
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network-level failures are turned into a user message by exceptionMsg; str is
                // only logged in its fallback branch.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Runs after onCreateView, so anJianTabActivity, recyclerView and requestQueue are already
     * set.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list only when the host's status carries this fragment's tag, which is set
        // just before the add screen opens.
        if ("WuZheng02Fragment".equals(anJianTabActivity.status)) {//从添加下架页过来
            recyclerView.refresh();
        }
        // The customer coordinates are refetched on every resume, so the distance check uses the
        // server's latest values.
        getunlicensedcustomerlistTask2();
    }

    /**
     * 获取商户位置
     */
    private void getunlicensedcustomerlistTask2() {
        // Same signing scheme as judeSpace, with type "1", which this code reads as a response
        // carrying data.nain with the customer's coordinates.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("customerid", customerid);
        params.put("type", "1");
        params.put("imei", Utils.getDeviceId(getActivity()));
        params.put("version", Utils.getVersionNo(getActivity()));
        params.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_unlicensed_customer_details", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile1111", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // If data or nain is missing, optJSONObject yields null, and the next call
                        // throws a NullPointerException that the catch turns into the parse-error
                        // toast. A missing coordinate key gives an empty string, which later fails
                        // to parse in the location callback.
                        JSONObject nain = jsonObject.optJSONObject("data").optJSONObject("nain");
                        longitude = nain.optString("longitude");
                        latitude = nain.optString("latitude");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }


    /**
     * Clears the list and issues the request, which is asynchronous. The spinner is closed right
     * away, and the rows appear when the response handler fills the list and notifies the adapter.
     */
    @Override
    public void onRefresh() {
        page = 1;
        list.clear();
        getunlicensedcustomerlistTask();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Calls the same endpoint as onRefresh. Since the response handler clears the list before
     * adding rows, the list holds only what the latest response returns.
     */
    @Override
    public void onLoadMore() {
        ++page;
        getunlicensedcustomerlistTask();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    /**
     * Maps a null value or the text "null" to "无" and returns anything else unchanged.
     */
    private String name(String data) {
        if (data == null || "null".equals(data) || "null" == data || "" == data)
            return "无";
        else
            return data;
    }

    /**
     * Picks a toast by exception type, checked in order. Toasts use the application context, so
     * they can still show after the fragment is detached.
     */
    public void exceptionMsg(Exception exception, String str) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + str);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 下架记录列表填充数据
     */

    private void getunlicensedcustomerlistTask() {
        // Builds the record list request with type "2", which this code reads as a response whose
        // data is an array of records. The device id and version come from the application context
        // rather than the activity.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("customerid", customerid);
        params.put("type", "2");
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(params);

        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "unlicensed-get_unlicensed_customer_details", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Sent through the host activity's queue, so onDestroyView's cancelAll does not affect
        // this request.
        anJianTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();  //200
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Clearing the list again on arrival keeps rows from doubling when several
                        // requests overlap.
                        list.clear();
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The count label shows the number of records in this response.
                        textView_num.setText(data.length() + "");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject subJson = data.getJSONObject(i);
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            NineGridTestModel model = new NineGridTestModel();
                            // The title reads "squadron - shelves_user", with both parts trimmed.
                            model.setTv_name(subJson.get("squadron").toString().trim() + " - " + subJson.get("shelves_user").toString().trim());
                            model.setTv_addr(subJson.get("shelves_address").toString().trim());
                            // name never returns an empty string for null or the text "null", so a
                            // record with remark "x" and note "null" shows "x - 无".
                            if (!"".equals(name(subJson.get("note").toString().trim()))) {
                                model.setTv_content(subJson.get("remark").toString().trim() + " - " + name(subJson.get("note").toString().trim()));
                            } else {
                                model.setTv_content(subJson.get("remark").toString().trim());
                            }

                            // shelves_time is in seconds; appending "000" as text turns it into
                            // milliseconds. For example, "1234567" becomes 1234567000 ms before it
                            // is formatted.
                            model.setTv_time(format.format(new Date(Long.valueOf(subJson.get("shelves_time").toString().trim() + "000"))));


                            // Each picture URL is url_head followed by img_url, and the URLs are
                            // added to the model in array order.
                            final JSONArray pic = subJson.getJSONArray("pic");
                            for (int y = 0; y < pic.length(); y++) {
                                final JSONObject picSubJson = pic.getJSONObject(y);
                                model.urlList.add(picSubJson.get("url_head").toString().trim() + picSubJson.get("img_url").toString().trim());

                            }
                            model.setCustomerid(subJson.get("customerid").toString().trim());
                            model.setId(subJson.get("id").toString().trim());
                            // Every row gets the same built-in avatar drawable.
                            model.setImg_touxiang(R.drawable.touxiang);
                            list.add(model);
                        }
                        sheetAdapter.notifyDataSetChanged();

                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // For code 306, all stored logins are deleted, the login screen opens and
                        // the host finishes, so the stale session cannot be reused.
                        if ("306".equals(code)) {   //被踢下线
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // The loading dialog is cancelled on success, on a parse failure and on a
                    // network failure.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    sheetAdapter.notifyDataSetChanged();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // This menu path marks the host and opens the add screen directly, without the server
            // permission check or the distance check used by the floating button.
            case R.id.menu_zhipai:
                anJianTabActivity.status = "WuZheng02Fragment";
                Intent intent = new Intent(getActivity(), AddWuZhengXiaJiaActivity.class);
                intent.putExtra("flag", "WuZheng02Fragment");
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location whenever the fragment leaves the foreground. The flag is cleared so that
        // any late fix does not overwrite the captured position.
        isFirstLoc = false;
        mLocClient.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Performs the same shutdown as onPause, so the location client is stopped even if
        // destruction follows without a pause.
        isFirstLoc = false;
        mLocClient.stop();

    }
}
