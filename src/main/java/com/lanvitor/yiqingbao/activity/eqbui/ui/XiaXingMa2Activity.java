/*
 * Lets the user enter 32-digit cigarette print codes against a list of seized items, using locally
 * stored greenDAO rows and a signed HTTP API. onCreate reads the stored OrderMerch rows two ways:
 * into display rows for the header table and into smoke/total/type maps for upload. It then
 * computes quantity and money totals and wires two adapters. When no xianchangWlDetail extra is
 * given, sendData uploads the maps with action init_smoke and, on code 200, getData fetches the
 * code groups into listall2; onResume instead calls getData2, which queries smoke_code by zId,
 * when both xianchangWlDetail and case_id extras are non-empty. Every request uses the same
 * signing scheme, loading dialog and exceptionMsg failure handling, and start/start2 open the two
 * code-entry screens with the edit-mode extras carried forward.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.zsk.myapplication.model.EventModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerWuLiu22Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.XiaXingMa2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd2;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfo;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfoDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.util.MyLinearLayoutManager;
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
import java.text.DecimalFormat;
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

/**
 * Desc：添加32位卷烟喷码
 */
public class XiaXingMa2Activity extends AppCompatActivity {

    /**
     * Outer list. Its header view, inflated in onCreate, holds the item table and the totals; its
     * own rows come from mAdapter over listall2.
     */
    @BindView(R.id.xxm_recy)
    XRecyclerView xxmRecy;
    /**
     * Adapter for the code groups. The list response handlers call notifyDataSetChanged on it
     * after refilling listall2 in place.
     */
    private XiaXingMa2Adapter mAdapter;
    /**
     * Adapter for the item rows in wuliuaddLists2, shown inside the header's non-scrolling
     * recyAddJuyan.
     */
    private RecyclerWuLiu22Adapter wuLiu22Adapter;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;
    RecyclerView recyAddJuyan;
    private LinearLayout ll_juanyan;
    @BindView(R.id.layout_none)
    LinearLayout layoutNone;
    /**
     * Header labels for the summed quantity and the summed money; they are written only when at
     * least one item row exists.
     */
    private TextView zongji_num;
    private TextView zongji_money;
    @BindView(R.id.xxm_next)
    TextView xxmNext;
    @BindView(R.id.xxm_zbtj)
    TextView xxmZbtj;
    private DaoSession daoSession;
    private WuLiuInfoDao wuLiuInfoDao;
    /**
     * Token sent with every request; taken from the first stored Login row and left empty when no
     * row exists.
     */
    private String session = "";
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private List<WuLiuInfo> wuLiuInfoList = new ArrayList<>();
    /**
     * Ids of the stored WuLiuInfo rows, sent by getWuliuSummary as one comma-separated doubt_id
     * value.
     */
    private List<String> lists = new ArrayList<>();
    private Dialog mDdialog;
    @BindView(R.id.tv_fragment_text)
    ImageView tvFragmentText;
    private String yanName;
    private String yanNumber;
    private String yanType;
    List<WuLiuAdd> wuliuaddLists = new ArrayList<>();
    /**
     * Item rows for display: filled from OrderMerch rows in onCreate and refilled from
     * smokesdetails in getWuliuSummary, always cleared and refilled rather than replaced.
     */
    List<WuLiuAdd2> wuliuaddLists2 = new ArrayList<>();
    private String yanType2;
    List<HashMap<String, String>> listsDown = new ArrayList<>();
    List<List<HashMap<String, String>>> listall = new ArrayList<>();
    /**
     * One map per code group: smoke, type and remain as strings, and down as a list of per-code
     * maps; rebuilt on each successful list response.
     */
    List<HashMap<String, Object>> listall2 = new ArrayList<>();
    /**
     * Set from the id extra only when it is non-empty; sent as id by getData2 and forwarded as Zid
     * by start and start2.
     */
    String zId;
    private DecimalFormat decimalFormat = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.

    private HkDialogLoading dialogLoading;
    private OrderMerchDao orderMerchDao;
    /**
     * Scratch values overwritten per group while a list response is parsed; after parsing they
     * hold the last group's values.
     */
    private String smoke;
    private String type;
    String remain;
    private RequestQueue requestQueue;
    /**
     * Per-shipment maps built by getWuliuSummary, keyed by doubt_id and the shipment fields.
     */
    List<HashMap<String, String>> wuliuaddLists1 = new ArrayList<>();
    /**
     * Per-item maps built by getWuliuSummary with amount, name, number, type, cigarette_id, bar
     * and wholesale_price.
     */
    List<HashMap<String, String>> wuliuaddLists21 = new ArrayList<>();
    /**
     * JSON text of wuliuaddListsXxm with every backslash stripped, sent as smokelist by sendData.
     */
    private String smokelist;
    /**
     * Upload form of the items: one map per item with smoke, total and type, where type keeps the
     * numeric code string.
     */
    List<HashMap<String, String>> wuliuaddListsXxm = new ArrayList<>();

    Unbinder unbinder;
    private List<OrderMerch> merchList = new ArrayList<>();
    /**
     * Both stay empty unless the xianchangWlDetail extra is non-empty; they are handed to mAdapter
     * and forwarded by start and start2.
     */
    String xianchangWlDetail = "";
    String case_id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaxma2);
        // Binding has to come before any use of the @BindView fields, such as
        // xxmRecy.addHeaderView below.
        unbinder = ButterKnife.bind(XiaXingMa2Activity.this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//返回箭头
        actionBar.setTitle("添加32位卷烟喷码");
        // Registered here and unregistered in onDestroy; destoryActivity receives the events.
        EventBus.getDefault().register(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        wuLiuInfoDao = daoSession.getWuLiuInfoDao();
        // All stored WuLiuInfo rows are read once; their ids feed lists for getWuliuSummary.
        wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
        loginDao = daoSession.getLoginDao();
        orderMerchDao = daoSession.getOrderMerchDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored Login row, session stays empty and is still sent as an empty value.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        lists.clear();
        if (wuLiuInfoList.size() > 0) {
            for (int i = 0; i < wuLiuInfoList.size(); i++) {
                lists.add(wuLiuInfoList.get(i).getWuLiuId());
            }
        }
        dialogLoading = new HkDialogLoading(XiaXingMa2Activity.this);
        requestQueue = MainApplication.getmRequestQueue();
        // The header's views are looked up by hand because ButterKnife bound only the activity's
        // own layout, before this view was inflated.
        View view = getLayoutInflater().inflate(R.layout.activity_wuliu_juanyan_add, null);
        recyAddJuyan = view.findViewById(R.id.recy_add_juyan);
        ll_juanyan = view.findViewById(R.id.ll_juanyan);
        zongji_num = view.findViewById(R.id.zongji_num);
        zongji_money = view.findViewById(R.id.zongji_money);
        topLayout = view.findViewById(R.id.ll1);
        bottomLayout = view.findViewById(R.id.ll2);
        xxmRecy.addHeaderView(view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(XiaXingMa2Activity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xxmRecy.setLayoutManager(layoutManager);
        // The anonymous subclass reports no vertical scrolling, so the list embedded in the header
        // does not scroll by itself inside the outer list.
        MyLinearLayoutManager systemManager = new MyLinearLayoutManager(this) {
            //禁止滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        systemManager.setOrientation(LinearLayoutManager.VERTICAL);
        xxmRecy.setPullRefreshEnabled(false);
        recyAddJuyan.setLayoutManager(systemManager);
        // A sgin extra of exactly "1" queues the delAll action before the init_smoke upload
        // further down.
        if (getIntent().getStringExtra("sgin") != null) {
            if (getIntent().getStringExtra("sgin").equals("1")) {
                deteleAll();
            }
        }
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
            zId = getIntent().getStringExtra("id");
        }
        wuliuaddLists2.clear();
        // Each OrderMerch row becomes one WuLiuAdd2. Type codes "1", "2" and "3" become "真烟", "假烟"
        // and "走私烟", and any other code leaves type unset. The row's bar fills both bar and
        // cig_id, and its amount becomes the wholesale price.
        merchList = orderMerchDao.queryBuilder().list();
        if (merchList.size() > 0) {
            for (int i = 0; i < merchList.size(); i++) {
                WuLiuAdd2 wuLiuAdd2 = new WuLiuAdd2();
                wuLiuAdd2.setCig_name(merchList.get(i).getCig_name());
                if ("1".equals(merchList.get(i).getType())) {
                    wuLiuAdd2.setType("真烟");
                }
                if ("2".equals(merchList.get(i).getType())) {
                    wuLiuAdd2.setType("假烟");
                }
                if ("3".equals(merchList.get(i).getType())) {
                    wuLiuAdd2.setType("走私烟");
                }
                wuLiuAdd2.setNumber(merchList.get(i).getNumber());
                wuLiuAdd2.setBar(merchList.get(i).getBar());
                wuLiuAdd2.setCig_id(merchList.get(i).getBar());
                wuLiuAdd2.setWholesale(merchList.get(i).getAmount());
                wuliuaddLists2.add(wuLiuAdd2);
            }
        }
        // Totals are computed only when the first row has a wholesale price. Example: rows (number
        // "2", wholesale "10.5") and ("3", "4") give quantity 5 and money 2*10.5 + 3*4 = 33, shown
        // as "33.00"; a sum below one, such as 0.5, shows as ".50" under the .00 pattern.
        if (wuliuaddLists2.size() > 0) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            layoutNone.setVisibility(View.GONE);
            if (wuliuaddLists2.get(0).getWholesale() != null && !wuliuaddLists2.get(0).getWholesale().equals("")) {
                double zongjiPrice = 0;
                int zongjiNum = 0;
                for (int i = 0; i < wuliuaddLists2.size(); i++) {
                    // zongjiNum is an int, so each += narrows the double sum: numbers "2.7" then
                    // "1.6" give 2, then 3. A number or wholesale value that is not numeric throws
                    // NumberFormatException out of onCreate.
                    zongjiNum += Double.parseDouble(wuliuaddLists2.get(i).getNumber());
                    zongjiPrice += Double.parseDouble(wuliuaddLists2.get(i).getWholesale()) * Double.parseDouble(wuliuaddLists2.get(i).getNumber());
                }
                zongji_num.setText(zongjiNum + "");
                zongji_money.setText(decimalFormat.format(zongjiPrice) + "");
            }
        }
        // Upload maps keep the raw type code, unlike the display rows above, which carry the
        // label.
        if (merchList.size() > 0) {
            wuliuaddListsXxm.clear();
            for (int j = 0; j < merchList.size(); j++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("smoke", merchList.get(j).getCig_name());
                map.put("total", merchList.get(j).getNumber());
                map.put("type", merchList.get(j).getType());
                wuliuaddListsXxm.add(map);
            }
        }
        // When xianchangWlDetail is non-empty, both buttons just close the screen; otherwise they
        // open the detail screen with xxmAdd "1" for this button and "0" for the other.
        xxmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("")) {
                    finish();
                } else {
                    Intent intent = new Intent(XiaXingMa2Activity.this, XianChangDanJuWuliuDetail2Activity.class);
                    intent.putExtra("xxmAdd", "1");
                    startActivity(intent);
                }
            }
        });
        xxmZbtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("")) {
                    finish();
                } else {
                    Intent intent = new Intent(XiaXingMa2Activity.this, XianChangDanJuWuliuDetail2Activity.class);
                    intent.putExtra("xxmAdd", "0");
                    startActivity(intent);
                }
            }
        });
        // The edit-mode branch only relabels the buttons and skips the upload here. The other
        // branch runs sendData now, and onResume, which always follows onCreate, makes its own
        // request as well.
        if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("")) {
            xianchangWlDetail = getIntent().getStringExtra("xianchangWlDetail");
            case_id = getIntent().getStringExtra("case_id");
            xxmNext.setText("修改");
            xxmZbtj.setText("暂不修改");
        } else {
            sendData();
        }
        // The request is already queued, but its callbacks arrive later on the main thread, after
        // this call has created mAdapter.
        initAdapter();
    }

    /**
     * Any EventModel posted on the default bus with a type other than 0 closes this screen; type 0
     * is ignored. It is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventbus) {
        if (eventbus.getType() != 0) {
            finish();
        }
    }

    /**
     * Uploads wuliuaddListsXxm with action init_smoke to temp_code and, on code 200, chains
     * getData. Like every request here, it sends app_data (the JSON of the map), check_app_time in
     * seconds, AppKey, and a checksum that is the SHA-1 of appSecret + MD5(app_data) +
     * check_app_time. The checksum must therefore be built from exactly the app_data string that
     * is sent.
     */
    private void sendData() {
        smokelist = ConvertJson.list2json(wuliuaddListsXxm);
        // The regex \\\\ matches one literal backslash, so every backslash in the JSON text is
        // removed, turning \" into ".
        smokelist = smokelist.replaceAll("\\\\", "");
        // Seconds since the epoch; the same string goes into both check_app_time and the checksum.
        long check_app_time = System.currentTimeMillis() / 1000;
        String check_app_time1 = "" + check_app_time;
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));

        map.put("action", "init_smoke");
        map.put("smokelist", smokelist);
        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String sceneUrl = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time1);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time1));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // When SSLContextUtil yields no context, the request keeps the library's default socket
        // factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //通过队列开启请求
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());

                    JSONObject soapObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", soapObject.toString());

                    // get throws JSONException when code or message is missing, which lands in the
                    // catch and shows the parse-error toast; any code other than "200" does
                    // nothing further.
                    String code = soapObject.get("code").toString();
                    String message = soapObject.get("message").toString();
                    if ("200".equals(code)) {
                        getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException(); // 错误异常
                // exceptionMsg chooses the toast from the exception's class; the dialog is
                // cancelled here and again in onFinish.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Fetches the code groups by querying smoke_code with action list and id = zId. It rebuilds
     * listall2 the same way getData does, except that each group's name is read from crade instead
     * of smoke.
     */
    private void getData2() {
        long check_app_time = System.currentTimeMillis() / 1000;
        String check_app_time1 = "" + check_app_time;
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("id", zId);
        map.put("action", "list");
        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String sceneUrl = AppConfig.getInstance().getSceneUrl() + "smoke_code";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time1);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time1));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //通过队列开启请求
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());

                    JSONObject soapObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", soapObject.toString());

                    String code = soapObject.get("code").toString();
                    String message = soapObject.get("message").toString();
                    if ("200".equals(code)) {
                        listall2.clear();
                        JSONArray jsonArray1 = soapObject.optJSONArray("data");
                        // If data is missing, optJSONArray returns null and length() throws. The
                        // catch only prints the stack trace, so listall2 stays cleared and the
                        // adapter is not notified.
                        for (int i3 = 0; i3 < jsonArray1.length(); i3++) {
                            JSONObject jsonObj2 = jsonArray1.optJSONObject(i3);
                            HashMap<String, Object> mapAll = new HashMap<>();
                            smoke = jsonObj2.optString("crade");
                            type = jsonObj2.optString("type");
                            remain = jsonObj2.optString("remain");
                            String total = jsonObj2.optString("number");
                            // Each down entry becomes a flat map. address and source both take the
                            // entry's source value, and total copies the parent group's number, so
                            // every code row carries its group's number.
                            List<HashMap<String, String>> listDown = new ArrayList<>();
                            JSONArray jsonArray3 = jsonObj2.optJSONArray("down");
                            for (int j = 0; j < jsonArray3.length(); j++) {
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("id", jsonArray3.optJSONObject(j).optString("id"));
                                map2.put("down", jsonArray3.optJSONObject(j).optString("down"));
                                map2.put("upward", jsonArray3.optJSONObject(j).optString("upward"));
                                map2.put("address", jsonArray3.optJSONObject(j).optString("source"));
                                map2.put("number", jsonArray3.optJSONObject(j).optString("number"));
                                map2.put("province", jsonArray3.optJSONObject(j).optString("province"));
                                map2.put("city", jsonArray3.optJSONObject(j).optString("city"));
                                map2.put("county", jsonArray3.optJSONObject(j).optString("county"));
                                map2.put("smoke", jsonArray3.optJSONObject(j).optString("smoke"));
                                map2.put("total", total);
                                map2.put("type", jsonArray3.optJSONObject(j).optString("type"));
                                map2.put("source", jsonArray3.optJSONObject(j).optString("source"));
                                listDown.add(map2);
                            }
                            // down holds a List, which is why the group maps use Object values.
                            mapAll.put("down", listDown);
                            mapAll.put("smoke", smoke);
                            mapAll.put("type", type);
                            mapAll.put("remain", remain);

                            listall2.add(mapAll);
                            System.out.println("==========listall2===" + listall2.toString());
                        }
                        mAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException(); // 错误异常
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Fetches the code list from temp_code with action list and no id. In this class it is called
     * only after an init_smoke reply with code 200.
     */
    private void getData() {
        long check_app_time = System.currentTimeMillis() / 1000;
        String check_app_time1 = "" + check_app_time;
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("action", "list");
        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String sceneUrl = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time1);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time1));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //通过队列开启请求
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());

                    JSONObject soapObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", soapObject.toString());

                    String code = soapObject.get("code").toString();
                    String message = soapObject.get("message").toString();
                    if ("200".equals(code)) {
                        listall2.clear();
                        JSONArray jsonArray1 = soapObject.optJSONArray("data");
                        for (int i3 = 0; i3 < jsonArray1.length(); i3++) {
                            JSONObject jsonObj2 = jsonArray1.optJSONObject(i3);
                            HashMap<String, Object> mapAll = new HashMap<>();
                            // Groups here are named from smoke, where getData2 reads crade for the
                            // same slot.
                            smoke = jsonObj2.optString("smoke");
                            type = jsonObj2.optString("type");
                            remain = jsonObj2.optString("remain");
                            String total = jsonObj2.optString("number");
                            List<HashMap<String, String>> listDown = new ArrayList<>();
                            JSONArray jsonArray3 = jsonObj2.optJSONArray("down");
                            for (int j = 0; j < jsonArray3.length(); j++) {
                                HashMap<String, String> map2 = new HashMap<String, String>();
                                map2.put("id", jsonArray3.optJSONObject(j).optString("id"));
                                map2.put("down", jsonArray3.optJSONObject(j).optString("down"));
                                map2.put("upward", jsonArray3.optJSONObject(j).optString("upward"));
                                map2.put("address", jsonArray3.optJSONObject(j).optString("source"));
                                map2.put("number", jsonArray3.optJSONObject(j).optString("number"));
                                map2.put("province", jsonArray3.optJSONObject(j).optString("province"));
                                map2.put("city", jsonArray3.optJSONObject(j).optString("city"));
                                map2.put("county", jsonArray3.optJSONObject(j).optString("county"));
                                map2.put("smoke", jsonArray3.optJSONObject(j).optString("smoke"));
                                map2.put("total", total);
                                map2.put("type", jsonArray3.optJSONObject(j).optString("type"));
                                map2.put("source", jsonArray3.optJSONObject(j).optString("source"));
                                listDown.add(map2);
                            }
                            mapAll.put("down", listDown);
                            mapAll.put("smoke", smoke);
                            mapAll.put("type", type);
                            mapAll.put("remain", remain);

                            listall2.add(mapAll);
                            System.out.println("==========listall2===" + listall2.toString());
                        }
                        // Notified once, after the whole array is parsed; a non-200 code leaves
                        // listall2 and the screen untouched.
                        mAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException(); // 错误异常
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * mAdapter receives smoke, yanType2, case_id, xianchangWlDetail and zId as they are at this
     * moment. Strings are immutable, so later reassignment of these fields does not reach the
     * adapter through these arguments.
     */
    public void initAdapter() {
        mAdapter = new XiaXingMa2Adapter(this, wuliuaddLists2, xxmRecy, smoke, listall2, yanType2, case_id, xianchangWlDetail, zId);
        xxmRecy.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        wuLiu22Adapter = new RecyclerWuLiu22Adapter(this, wuliuaddLists2, recyAddJuyan);
        recyAddJuyan.setAdapter(wuLiu22Adapter);
        wuLiu22Adapter.notifyDataSetChanged();
    }

    /**
     * Shows a title-less dialog built from select_xxmadd_layout and wires its two checkboxes; the
     * dialog is kept in mDdialog so the click handlers can dismiss it.
     */
    private void showPromitDialog(Context context) {
        mDdialog = new Dialog(context);
        mDdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.select_xxmadd_layout, null);
        mDdialog.setContentView(view);
        mDdialog.show();
        initDialogClick(view, context);
    }

    /**
     * The two checkboxes work as a one-shot choice. Tapping one keeps it checked, clears the
     * other, opens XxmAddActivity or Xxm2AddActivity in add state with the yan fields, and closes
     * the dialog.
     */
    private void initDialogClick(View view, Context context) {
        final CheckBox takeNewCB = view.findViewById(R.id.cbs_take_new);
        final CheckBox takeNoLicenceCB = view.findViewById(R.id.cb_take_no_licence);
        takeNewCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the box before this listener runs, so checking it again leaves a
                // tapped box checked even when it was already checked.
                if (!takeNewCB.isChecked()) {
                    takeNewCB.setChecked(true);
                }
                takeNoLicenceCB.setChecked(false);
                Intent intent = new Intent(XiaXingMa2Activity.this, XxmAddActivity.class);
                intent.putExtra("yanType", yanType);
                intent.putExtra("yanName", yanName);
                intent.putExtra("yanNumber", yanNumber);
                intent.putExtra("state", "add");
                startActivity(intent);
                mDdialog.dismiss();
            }
        });
        takeNoLicenceCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!takeNoLicenceCB.isChecked()) {
                    takeNoLicenceCB.setChecked(true);
                }
                takeNewCB.setChecked(false);
                Intent intent = new Intent(XiaXingMa2Activity.this, Xxm2AddActivity.class);
                intent.putExtra("yanType", yanType);
                intent.putExtra("yanName", yanName);
                intent.putExtra("yanNumber", yanNumber);
                intent.putExtra("state", "add");
                startActivity(intent);
                mDdialog.dismiss();
            }
        });


    }

    /**
     * Refreshes on every return to the screen, for example back from an add screen. It calls
     * getData2 only when both the xianchangWlDetail and case_id extras are non-empty, so
     * xianchangWlDetail without case_id takes the sendData path here even though onCreate treated
     * it as edit mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("") && getIntent().getStringExtra("case_id") != null && !getIntent().getStringExtra("case_id").equals("")) {
            getData2();
        } else {
            sendData();
        }

    }

    /**
     * Requests get_doubt_summary for the stored WuLiu ids. On code 200 it rebuilds the shipment
     * lists from doubt_detail and the item lists from smokesdetails, re-uploads the items through
     * sendData, recomputes totals and refreshes both adapters; code 306 logs out.
     */
    private void getWuliuSummary() {
        long check_app_time = System.currentTimeMillis() / 1000;
        String check_app_time1 = "" + check_app_time;
        Map<String, String> map = new HashMap<String, String>();
        // List.toString gives "[a, b]", and stripping the brackets leaves "a, b"; an empty list
        // gives "[]", which becomes the empty string.
        String ids = lists.toString();
        if (!TextUtils.isEmpty(ids) && ids.length() > 1) {
            ids = ids.substring(1, ids.length() - 1);
        }
        map.put("doubt_id", ids);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));

        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String sceneUrl = AppConfig.getInstance().getSceneUrl() + "get_doubt_summary";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time1);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time1));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //通过队列开启请求
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());

                    JSONObject soapObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", soapObject.toString());

                    String code = soapObject.get("code").toString();
                    String message = soapObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONObject jsonObject = soapObject.optJSONObject("data");
                        JSONArray jsonArray1 = jsonObject.optJSONArray("doubt_detail");
                        JSONArray jsonArray2 = jsonObject.optJSONArray("smokesdetails");
                        // Each list is cleared only when its array is non-empty, so an empty
                        // doubt_detail or smokesdetails leaves the earlier rows in place. A
                        // missing data object or array throws and ends in the catch.
                        if (jsonArray1.length() > 0) {
                            wuliuaddLists.clear();
                            topLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            layoutNone.setVisibility(View.GONE);
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject object = jsonArray1.optJSONObject(j);
                                WuLiuAdd wuLiuAdd = new WuLiuAdd();
                                wuLiuAdd.setNumber(object.optString("number"));
                                wuLiuAdd.setExpress(object.optString("express"));
                                wuLiuAdd.setSendaddr(object.optString("sendaddr"));
                                wuLiuAdd.setAcceptaddr(object.optString("acceptaddr"));
                                wuLiuAdd.setSender_name(object.optString("sender_name"));
                                wuLiuAdd.setAccept_name(object.optString("accept_name"));
                                wuLiuAdd.setSmoke_info(object.optString("smoke_info"));
                                wuliuaddLists.add(wuLiuAdd);
                            }
                        }
                        if (jsonArray1.length() > 0) {
                            wuliuaddLists1.clear();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject object = jsonArray1.optJSONObject(j);
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("doubt_id", object.optString("id"));
                                map1.put("number", object.optString("number"));
                                map1.put("express", object.optString("express"));
                                map1.put("sendaddr", object.optString("sendaddr"));
                                map1.put("acceptaddr", object.optString("acceptaddr"));
                                map1.put("sender_name", object.optString("sender_name"));
                                map1.put("accept_name", object.optString("accept_name"));
                                map1.put("smoke_info", object.optString("smoke_info"));
                                wuliuaddLists1.add(map1);
                            }
                        }

                        if (jsonArray2.length() > 0) {
                            wuliuaddLists2.clear();
                            ll_juanyan.setVisibility(View.VISIBLE);
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject object = jsonArray2.optJSONObject(j);
                                WuLiuAdd2 wuLiuAdd2 = new WuLiuAdd2();
                                wuLiuAdd2.setAmount(object.optString("amount"));
                                wuLiuAdd2.setCig_name(object.optString("crade"));
                                wuLiuAdd2.setNumber(object.optString("number"));
                                wuLiuAdd2.setType(object.optString("type"));
                                wuLiuAdd2.setWholesale(object.optString("wholesale_price"));
                                wuliuaddLists2.add(wuLiuAdd2);
                            }
                        }

                        if (jsonArray2.length() > 0) {
                            wuliuaddListsXxm.clear();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject object = jsonArray2.optJSONObject(j);
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("smoke", object.optString("crade"));
                                map1.put("total", object.optString("number"));
                                String type = object.optString("type");
                                String typeStr = "";
                                // Reverses the code mapping in onCreate: "真烟" becomes "1", "假烟"
                                // becomes "2" and "走私烟" becomes "3"; any other label is sent with
                                // an empty type.
                                if (type.equals("真烟")) {
                                    typeStr = "1";
                                } else if (type.equals("假烟")) {
                                    typeStr = "2";
                                } else if (type.equals("走私烟")) {
                                    typeStr = "3";
                                }
                                map1.put("type", typeStr);
                                wuliuaddListsXxm.add(map1);
                            }
                        }
                        // sendData runs even when smokesdetails was empty, re-uploading whatever
                        // wuliuaddListsXxm already held; its getData then refreshes listall2.
                        sendData();
                        if (jsonArray2.length() > 0) {
                            wuliuaddLists21.clear();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject object = jsonArray2.optJSONObject(j);
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("amount", object.optString("amount"));
                                map1.put("cig_name", object.optString("crade"));
                                map1.put("number", object.optString("number"));
                                map1.put("type", object.optString("type"));
                                map1.put("cigarette_id", object.optString("cigarette_id"));
                                map1.put("bar", object.optString("bar"));
                                map1.put("wholesale_price", object.optString("wholesale_price"));
                                wuliuaddLists21.add(map1);
                            }
                        }
                        // Money here sums each row's amount directly instead of wholesale times
                        // number as in onCreate: amounts "66" and "12.5" give 78.5, shown as
                        // "78.50".
                        if (wuliuaddLists2.size() > 0) {
                            double zongjiPrice = 0;
                            int zongjiNum = 0;
                            for (int i = 0; i < wuliuaddLists2.size(); i++) {
                                zongjiNum += Double.parseDouble(wuliuaddLists2.get(i).getNumber());
                                zongjiPrice += Double.parseDouble(wuliuaddLists2.get(i).getAmount());
                            }
                            zongji_num.setText(zongjiNum + "");
                            zongji_money.setText(decimalFormat.format(zongjiPrice) + "");
                        }
                        mAdapter.notifyDataSetChanged();
                        wuLiu22Adapter.notifyDataSetChanged();
                    } else {
                        if ("K500".equals(code)) {
                        }
                        // Code 306 deletes every stored Login row and replaces this screen with
                        // the login screen; K500 and all other codes do nothing.
                        if ("306".equals(code)) {//token验证失败
                            loginDao.deleteAll();
                            Intent intent = new Intent(XiaXingMa2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    // The dialog was already cancelled above, so return skips the trailing cancel;
                    // onFinish cancels again either way.
                    return;
                }
                dialogLoading.cancel();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException(); // 错误异常
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Maps a request exception to a toast by checking classes in order, and the first match wins;
     * anything unmatched is logged with the tag and shown as the generic unknown error.
     */
    public void exceptionMsg(Exception exception, String tag) {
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
            // ProtocolException is the last class checked before the fallback branch.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" +
                    tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The up arrow closes the screen. The whole condition holds exactly when xianchangWlDetail is
     * null or empty, because the second clause is then true as well, so case_id does not change
     * the outcome. finish only schedules the close, so delAll is still queued after it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            if ((getIntent().getStringExtra("xianchangWlDetail") == null || getIntent().getStringExtra("xianchangWlDetail").equals("")) && (
                    getIntent().getStringExtra("xianchangWlDetail") == null || getIntent().getStringExtra("xianchangWlDetail").equals("") || getIntent().getStringExtra("case_id") == null)) {
                deteleAll();
            }
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Sends action delAll to temp_code with no item data. A 200 reply triggers nothing, and only a
     * parse failure or a network error is reported to the user.
     */
    private void deteleAll() {
        long check_app_time = System.currentTimeMillis() / 1000;
        String check_app_time1 = "" + check_app_time;
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));

        map.put("action", "delAll");
        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String sceneUrl = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(sceneUrl, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time1);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time1));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //通过队列开启请求
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());

                    JSONObject soapObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", soapObject.toString());

                    String code = soapObject.get("code").toString();
                    String message = soapObject.get("message").toString();
                    if ("200".equals(code)) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // 请求失败
                Exception exception = response.getException(); // 错误异常
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Undoes the ButterKnife binding and EventBus registration from onCreate; without unregister,
     * the bus would keep a reference to the destroyed activity and go on delivering to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens Xxm2AddActivity for one code entry. It passes the entry's fields plus the edit-mode
     * context: xianchangWlDetail, case_id, and zId under the key Zid. state is passed through as
     * given.
     */
    public void start(String address, String number, String id, String smoke, String type, String total, String source, String state) {
        Intent intent;
        intent = new Intent(XiaXingMa2Activity.this, Xxm2AddActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("number", number);
        intent.putExtra("id", id);
        intent.putExtra("smoke", smoke);
        intent.putExtra("type", type);
        intent.putExtra("total", total);
        intent.putExtra("source", source);
        intent.putExtra("xianchangWlDetail", xianchangWlDetail);
        intent.putExtra("case_id", case_id);
        intent.putExtra("Zid", zId);
        intent.putExtra("state", state);
        startActivity(intent);
    }

    /**
     * Works like start but targets XxmAddActivity and also passes the entry's upward and down
     * values.
     */
    public void start2(String address, String number, String upward, String down, String id, String smoke, String type, String total, String source, String state) {
        Intent intent;
        intent = new Intent(XiaXingMa2Activity.this, XxmAddActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("number", number);
        intent.putExtra("upward", upward);
        intent.putExtra("down", down);
        intent.putExtra("id", id);
        intent.putExtra("smoke", smoke);
        intent.putExtra("type", type);
        intent.putExtra("total", total);
        intent.putExtra("source", source);
        intent.putExtra("case_id", case_id);
        intent.putExtra("xianchangWlDetail", xianchangWlDetail);
        intent.putExtra("Zid", zId);
        intent.putExtra("state", state);
        startActivity(intent);
    }
}
