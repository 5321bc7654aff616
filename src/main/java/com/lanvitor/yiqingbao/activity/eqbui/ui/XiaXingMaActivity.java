/*
 * Screen for reviewing and adding 32-digit cigarette codes, grouped per cigarette, below a header
 * that totals the cigarette lines of the cached waybills. onCreate reads the login session and
 * cached waybill ids from the local greenDAO tables. It then calls the scene server with signed
 * GET requests that all follow one build pattern and share one loading dialog. In normal mode
 * getWuliuSummary rebuilds the waybill and cigarette lists and uploads the cigarette list through
 * sendData, and getData refills the grouped codes. In detail mode, chosen by a non-empty
 * xianchangWlDetail extra, getData2 supplies the groups and both buttons just close the screen.
 * Each response handler changes the shared list fields in place and then notifies the adapters
 * that initAdapter builds once; start and start2 open the two code-entry screens with the current
 * mode values attached.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.XiaXingMaAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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
 * 卷烟下行二维码页面
 * **/
public class XiaXingMaActivity extends AppCompatActivity {
    /**
     * Outer list. onCreate adds a header view to it that holds the totals and a nested cigarette
     * list, and initAdapter gives it a XiaXingMaAdapter over listall2.
     */
    @BindView(R.id.xxm_recy)
    XRecyclerView xxmRecy;
    @BindView(R.id.xxm_zbtj)
    TextView xxmZbtj;
    /**
     * In detail mode onCreate relabels both buttons and their handlers only finish. In normal mode
     * both open the waybill detail screen, this one passing xxmAdd "1" and the other "0".
     */
    @BindView(R.id.xxm_next)
    TextView xxmNext;
    @BindView(R.id.tv_fragment_text)
    ImageView tvFragmentText;
    /**
     * Every request shows this one dialog in onStart and cancels it in onFailed and onFinish. When
     * several requests overlap, the first one to finish closes it for all of them.
     */
    private HkDialogLoading dialogLoading;
    /**
     * Application-wide queue from MainApplication. Every request here is added with what = 0, so
     * each request is told apart only by its own listener.
     */
    private RequestQueue requestQueue;
    private DaoSession daoSession;
    private WuLiuInfoDao wuLiuInfoDao;
    Unbinder unbinder;
    /**
     * Taken from the first Login row. It stays "" when that table is empty and is sent as the
     * session field of every request.
     */
    private String session = "";
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private List<WuLiuInfo> wuLiuInfoList = new ArrayList<>();
    /**
     * Waybill ids copied from the WuLiuInfo rows in query order. getWuliuSummary joins them into
     * the doubt_id parameter.
     */
    private List<String> lists = new ArrayList<>();

    /**
     * Rebuilt by getWuliuSummary from doubt_detail when that array is non-empty. The shown code
     * only fills this list.
     */
    List<WuLiuAdd> wuliuaddLists = new ArrayList<>();
    /**
     * Cigarette lines from smokesdetails. Both adapters are given this same list object, so
     * getWuliuSummary clears and refills it in place and never reassigns it.
     */
    List<WuLiuAdd2> wuliuaddLists2 = new ArrayList<>();


    /**
     * These live in the separately inflated header, so they are looked up on the header view
     * instead of being bound by ButterKnife.
     */
    private TextView zongji_num, zongji_money;

    RecyclerView recyAddJuyan;
    private LinearLayout ll_juanyan;
    /**
     * Shown only when doubt_detail has entries, and the shown code never hides them again.
     */
    private LinearLayout ll1, ll2;
    //二维码下行列表
    private String smokelist;
    /**
     * The parse loops overwrite smoke, type and remain for each group, so after a response they
     * hold the last group's values. initAdapter passes only smoke, using its value at that moment.
     */
    private String smoke;
    private String type;
    String remain;
    private RecyclerWuLiu22Adapter wuLiu22Adapter;
    private XiaXingMaAdapter mAdapter;
    List<HashMap<String, String>> listsDown = new ArrayList<>();
    List<List<HashMap<String, String>>> listall = new ArrayList<>();
    /**
     * One map per cigarette group with keys down (a List of code-row maps), smoke, type and
     * remain. XiaXingMaAdapter receives this same list, so the parsers clear and refill it in
     * place.
     */
    List<HashMap<String, Object>> listall2 = new ArrayList<>();

    /**
     * The pattern has no integer digit, so 41 formats as "41.00" and 0.5 as ".50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00");
    List<HashMap<String, String>> wuliuaddLists1 = new ArrayList<>();
    List<HashMap<String, String>> wuliuaddLists21 = new ArrayList<>();
    /**
     * Upload payload for sendData. Each entry has smoke, total and a type code of "1", "2", "3" or
     * "".
     */
    List<HashMap<String, String>> wuliuaddListsXxm = new ArrayList<>();
    private String yanType;
    private String yanName;
    private String yanNumber;
    private Dialog mDdialog;
    /**
     * Stays "" in normal mode, and a non-empty value selects detail mode. start and start2 forward
     * it.
     */
    String xianchangWlDetail = "";
    /**
     * Null unless the "id" extra is non-empty. getData2 sends it as id, and start and start2
     * forward it as "Zid".
     */
    String zId;
    /**
     * In detail mode this is copied from the extra as-is, so it is null when the extra is missing.
     * onResume re-reads the extra rather than this field.
     */
    String case_id = "";
    private String yanType2;
    /**
     * Hidden once a summary response brings doubt_detail entries.
     */
    @BindView(R.id.layout_none)
    LinearLayout layoutNone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views are bound before the header is inflated. The mode fields are set
        // before initAdapter hands them to the adapter, and the adapters exist before any request
        // listener notifies them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaxma);
        unbinder = ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("添加32位卷烟喷码");
        // Registration is needed for destoryActivity to receive events, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        wuLiuInfoDao = daoSession.getWuLiuInfoDao();
        wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();//取得运单缓存的运单id用来获取关联的物流信息列表
        loginDao = daoSession.getLoginDao();
        // greenDAO returns an empty list, not null, when there are no rows. The size check below
        // then leaves session as "".
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        // Clearing first makes lists hold exactly the WuLiuInfo ids read above, one per row in
        // query order.
        lists.clear();
        if (wuLiuInfoList.size() > 0) {
            for (int i = 0; i < wuLiuInfoList.size(); i++) {
                lists.add(wuLiuInfoList.get(i).getWuLiuId());
            }
        }

        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();

        // Inflated with a null parent because XRecyclerView places it as a header. Its children
        // must be found through headView, since ButterKnife bound only the content view.
        View headView = getLayoutInflater().inflate(R.layout.activity_wuliu_juanyan_add, null);
        recyAddJuyan = headView.findViewById(R.id.recy_add_juyan);
        ll_juanyan = headView.findViewById(R.id.ll_juanyan);
        zongji_num = headView.findViewById(R.id.zongji_num);//总计   件数
        zongji_money = headView.findViewById(R.id.zongji_money);//总计   金额

        ll1 = headView.findViewById(R.id.ll1);
        ll2 = headView.findViewById(R.id.ll2);

        xxmRecy.addHeaderView(headView);//--------------------------------添加头部

        LinearLayoutManager layoutManager = new LinearLayoutManager(XiaXingMaActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置recyclerview列表的方向
        xxmRecy.setLayoutManager(layoutManager);

        // The nested list inside the header refuses vertical scrolling, so drags go to the outer
        // list. It then lays out all its rows as part of the header.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(XiaXingMaActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }//禁止滚动
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Disables pull-to-refresh on the outer list. Data is reloaded from onResume instead.
        xxmRecy.setPullRefreshEnabled(false);//禁止下拉刷新，true为开启

        recyAddJuyan.setLayoutManager(linearLayoutManager);

        // Only the exact value "1" triggers delAll. Any other value, or a missing extra, skips it.
        if(getIntent().getStringExtra("sgin")!=null&&getIntent().getStringExtra("sgin").equals("1")){
            deteleAll();
        }

        // A missing or empty "id" extra leaves zId null. getData2 then sends a null id and start
        // and start2 forward null.
        if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
            zId = getIntent().getStringExtra("id");
        }

        //现场运单详情 添加关联数据的模式下 传来的字段
        if (getIntent().getStringExtra("xianchangWlDetail") == null || getIntent().getStringExtra("xianchangWlDetail").equals("")) {
            // Normal mode. These calls only enqueue requests, and their listeners use mAdapter and
            // wuLiu22Adapter, which initAdapter creates below. onResume runs after onCreate and
            // queues getWuliuSummary and getData again. The sendData here uploads wuliuaddListsXxm
            // while it is still the empty initial list.
            sendData();
            getData();
            getWuliuSummary();//所有运单数据 数据拼装
        } else {
            // Detail mode. No request is sent here because onResume loads the data once case_id is
            // also present.
            xianchangWlDetail = getIntent().getStringExtra("xianchangWlDetail");
            case_id = getIntent().getStringExtra("case_id");
            xxmNext.setText("修改");
            xxmZbtj.setText("暂不修改");
        }
        // Must run after the mode fields above are set, because the adapter receives case_id,
        // xianchangWlDetail and zId as they are at this call.
        initAdapter();

        xxmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //现场运单详情 添加关联数据的模式下 传来的字段
                if (getIntent().getStringExtra("xianchangWlDetail") == null || getIntent().getStringExtra("xianchangWlDetail").equals("")) {
                    Intent intent = new Intent(XiaXingMaActivity.this, XianChangDanJuWuliuDetailActivity.class);
                    // "1" marks the next button. The skip button below sends "0" to the same
                    // screen.
                    intent.putExtra("xxmAdd", "1");
                    startActivity(intent);
                } else {
                    finish();//现场运单详情 添加关联数据的模式下 传来的字段时
                }


            }
        });
//        暂不添加
        xxmZbtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //现场运单详情 添加关联数据的模式下 传来的字段
                if (getIntent().getStringExtra("xianchangWlDetail") == null || getIntent().getStringExtra("xianchangWlDetail").equals("")) {
                    // Same mode test as the next button, so both buttons behave alike in detail
                    // mode.
                    Intent intent = new Intent(XiaXingMaActivity.this, XianChangDanJuWuliuDetailActivity.class);
                    intent.putExtra("xxmAdd", "0");
                    startActivity(intent);
                } else {
                    finish();//现场运单详情 添加关联数据的模式下 传来的字段时
                }

            }
        });
    }

    /**
     * Detail-mode load of the grouped codes for waybill zId from smoke_code. The parsing matches
     * getData except that the group name is read from "crade" instead of "smoke".
     */
    private void getData2() {
        // Whole seconds. For example, 5999 ms becomes "5" because the long division truncates.
        String timestamp = System.currentTimeMillis() / 1000 + "";// 时间戳
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("id", zId);
        map.put("action", "list");
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);// map转换成json字符串
        String url = AppConfig.getInstance().getSceneUrl() + "smoke_code";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        // SHA-1 over the app secret, the MD5 of app_data and the timestamp. The server can only
        // recompute it if check_app_time carries the same timestamp string.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));// 调用接口的身份校验码
        request.add("AppKey", AppConfig.getInstance().AppKey);// 调用接口的身份标识
        // A custom socket factory is set only when the util returns a context. Otherwise NoHttp's
        // default TLS setup is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued with what = 0 like every other request here. This listener is the only link
        // between the response and this method.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {//成功后
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        listall2.clear();//先清空 防止数据重复
                        JSONArray jsonArray_down = obj.optJSONArray("data");
                        // A response without a data array makes optJSONArray return null. length()
                        // then throws into the catch, which leaves listall2 already cleared and
                        // the adapter not notified.
                        for (int j = 0; j < jsonArray_down.length(); j++) {//卷烟下行列表
                            JSONObject object_down = jsonArray_down.optJSONObject(j);
                            HashMap<String, Object> maps = new HashMap<>();
                            // This endpoint names the cigarette "crade" at group level. getData
                            // reads "smoke" from temp_code instead.
                            smoke = object_down.optString("crade");//卷烟名称
                            type = object_down.optString("type");//烟类型
                            remain = object_down.optString("remain");//该卷烟可添加剩余条数
                            String number1 = object_down.optString("number");//此卷烟已添加条数

                            // A new local list per group keeps each group map holding only its own
                            // code rows. It shadows the unrelated listsDown field.
                            List<HashMap<String, String>> listsDown = new ArrayList<>();
                            JSONArray jsonArray = object_down.optJSONArray("down");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", object.optString("id"));//条目主键
                                map.put("down", object.optString("down"));//箱码
                                map.put("upward", object.optString("upward"));//条码
                                map.put("address", object.optString("source"));//来源地
                                map.put("number", object.optString("number"));//此卷烟已添加条数
                                map.put("province", object.optString("province"));//省
                                map.put("city", object.optString("city"));//市
                                map.put("county", object.optString("county"));//县
                                map.put("smoke", object.optString("smoke"));//卷烟名称
                                // total repeats the group-level number on every row, so one group
                                // with three rows gives all three rows the same total.
                                map.put("total", number1);
                                map.put("type", object.optString("type"));//烟类型
                                map.put("source", object.optString("source"));//来源地

                                listsDown.add(map);
                            }
                            // XiaXingMaAdapter reads these four keys: down holds the row maps, and
                            // the others are the group's last-read values.
                            maps.put("down", listsDown);

                            maps.put("smoke", smoke);
                            maps.put("type", type);
                            maps.put("remain", remain);//该卷烟可添加剩余条数

                            listall2.add(maps);


                            System.out.println("==========listall2===" + listall2.toString());

                        }

                        // Only code "200" updates the list. Any other code leaves listall2
                        // unchanged and shows nothing, and parse errors are only printed here with
                        // no toast.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Maps the network error to a toast and cancels the dialog. onFinish also cancels
                // it.
                Exception exception = response.getException();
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
     * Uploads the cigarette totals from wuliuaddListsXxm as action init_smoke on temp_code. Apart
     * from logging, a successful response is not used. It runs at startup and again after every
     * successful summary.
     */
    private void sendData() {
        smokelist = ConvertJson.list2json(wuliuaddListsXxm);
        // The regex "\\\\" matches one literal backslash, so escaped quotes such as \" in the
        // serialized list become plain quotes before the text goes into app_data.
        smokelist = smokelist.replaceAll("\\\\", "");
        String timestamp = System.currentTimeMillis() / 1000 + "";// 时间戳
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("action", "init_smoke");
        // The list travels as a string value inside app_data, not as a nested JSON array.
        map.put("smokelist", smokelist);
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);// map转换成json字符串
        String url = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));// 调用接口的身份校验码
        request.add("AppKey", AppConfig.getInstance().AppKey);// 调用接口的身份标识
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
            public void onSucceed(int what, Response<String> response) {//成功后
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());

                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    // Code "200" needs no action. Only a parse failure is reported, through the
                    // toast in the catch.
                    if ("200".equals(code)) {

                    }

                } catch (Exception e) {
                    e.printStackTrace();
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
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Normal-mode load of the grouped codes from temp_code with action list. The group name comes
     * from "smoke", and each response replaces listall2 entirely.
     */
    private void getData() {
        String timestamp = System.currentTimeMillis() / 1000 + "";// 时间戳
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("action", "list");
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);// map转换成json字符串
        String url = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));// 调用接口的身份校验码
        request.add("AppKey", AppConfig.getInstance().AppKey);// 调用接口的身份标识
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
            public void onSucceed(int what, Response<String> response) {//成功后
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        listall2.clear();//先清空 防止数据重复
                        // A missing data array throws into the catch, which shows the parse-error
                        // toast after listall2 has already been cleared.
                        JSONArray jsonArray_down = obj.optJSONArray("data");
                        for (int j = 0; j < jsonArray_down.length(); j++) {//卷烟下行列表
                            JSONObject object_down = jsonArray_down.optJSONObject(j);
                            HashMap<String, Object> maps = new HashMap<>();
                            smoke = object_down.optString("smoke");//卷烟名称
                            type = object_down.optString("type");//烟类型
                            remain = object_down.optString("remain");//该卷烟可添加剩余条数
                            String number1 = object_down.optString("number");//此卷烟已添加条数

                            List<HashMap<String, String>> listsDown = new ArrayList<>();
                            JSONArray jsonArray = object_down.optJSONArray("down");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("id", object.optString("id"));//条目主键
                                map.put("down", object.optString("down"));//箱码
                                map.put("upward", object.optString("upward"));//条码
                                map.put("address", object.optString("source"));//来源地
                                map.put("number", object.optString("number"));//此卷烟已添加条数
                                map.put("province", object.optString("province"));//省
                                map.put("city", object.optString("city"));//市
                                map.put("county", object.optString("county"));//县
                                map.put("smoke", object.optString("smoke"));//卷烟名称
                                map.put("total", number1);
                                map.put("type", object.optString("type"));//烟类型
                                map.put("source", object.optString("source"));//来源地

                                listsDown.add(map);
                            }
                            maps.put("down", listsDown);

                            maps.put("smoke", smoke);
                            maps.put("type", type);
                            maps.put("remain", remain);//该卷烟可添加剩余条数

                            listall2.add(maps);


                            System.out.println("==========listall2===" + listall2.toString());

                        }
                        // Called inside the 200 branch, so other codes leave the list unchanged
                        // without a message.
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Builds both adapters once. The response handlers keep them current by changing their lists
     * in place and calling notifyDataSetChanged.
     */
    public void initAdapter() {
        //总台账
        mAdapter = new XiaXingMaAdapter(this, wuliuaddLists2, xxmRecy, smoke, listall2, yanType2, case_id, xianchangWlDetail,zId);
        xxmRecy.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        //卷烟运单
        wuLiu22Adapter = new RecyclerWuLiu22Adapter(this, wuliuaddLists2, recyAddJuyan);
        recyAddJuyan.setAdapter(wuLiu22Adapter);
        wuLiu22Adapter.notifyDataSetChanged();
    }

    //显示添加运输信息选择
    private void showPromitDialog(Context mContext) {
        // A new dialog is created on each call and kept in mDdialog so the checkbox handlers can
        // dismiss it after starting their screen.
        mDdialog = new Dialog(mContext);
        mDdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_xxmadd_layout, null);
        mDdialog.setContentView(view);
        mDdialog.show();
        initDialogClick(view, mContext);
    }

    //对话框上的按钮
    private void initDialogClick(View view, Context mContext) {
        // The two checkboxes act as one choice. Clicking either keeps it checked, unchecks the
        // other, opens its entry screen and closes the dialog.
        CheckBox takeNewCB = (CheckBox) view.findViewById(R.id.cbs_take_new);
        CheckBox takeNoLicenceCB = (CheckBox) view.findViewById(R.id.cb_take_no_licence);


        takeNewCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the box first, so a click on an already checked box would
                // uncheck it. This puts the check back.
                if (!takeNewCB.isChecked()) {
                    takeNewCB.setChecked(true);
                }
                takeNoLicenceCB.setChecked(false);

                // The first choice opens XxmAddActivity and the second opens Xxm2AddActivity, both
                // with state "add".
                Intent intent = new Intent(XiaXingMaActivity.this, XxmAddActivity.class);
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

                Intent intent = new Intent(XiaXingMaActivity.this, Xxm2AddActivity.class);
                intent.putExtra("yanType", yanType);
                intent.putExtra("yanName", yanName);
                intent.putExtra("yanNumber", yanNumber);
                intent.putExtra("state", "add");
                startActivity(intent);

                mDdialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs every time the screen returns to the foreground, so returning from an entry screen
        // reloads the data.
        super.onResume();
        //现场运单详情 添加关联数据的模式下 传来的字段
        if (getIntent().getStringExtra("xianchangWlDetail") != null && !getIntent().getStringExtra("xianchangWlDetail").equals("")
                && getIntent().getStringExtra("case_id") != null && !getIntent().getStringExtra("case_id").equals("")) {
            // Detail mode here needs both xianchangWlDetail and case_id. onCreate tests only
            // xianchangWlDetail, so a detail launch without case_id reloads as in normal mode. The
            // requests are asynchronous, so the branch order only changes the queue order.
            getData2();
            getWuliuSummary();//所有运单数据 数据拼装
        } else {
            getWuliuSummary();//所有运单数据 数据拼装
            getData();
        }

    }

    //  所有运单数据
    private void getWuliuSummary() {
        // Fetches the waybill summary for all cached ids from get_doubt_summary. It rebuilds the
        // waybill lists and cigarette lists, re-uploads the cigarette list through sendData, and
        // fills the header totals.
        String timestamp = System.currentTimeMillis() / 1000 + "";// 时间戳
        Map<String, String> map = new HashMap<String, String>();
        // List.toString gives "[12, 34]", and stripping the brackets leaves "12, 34". An empty
        // list gives "[]", which has length 2 and becomes "".
        String ids = lists.toString();
        if (!TextUtils.isEmpty(ids) && ids.length() > 1) {
            ids = ids.substring(1, ids.length() - 1);
        }
        map.put("doubt_id", ids);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);// map转换成json字符串
        String url = AppConfig.getInstance().getSceneUrl() + "get_doubt_summary";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));// 调用接口的身份校验码
        request.add("AppKey", AppConfig.getInstance().AppKey);// 调用接口的身份标识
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
            public void onSucceed(int what, Response<String> response) {//成功后
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                        // A missing data object or array makes the next calls throw into the
                        // catch, which cancels the dialog and shows the parse-error toast.
                        JSONObject object = obj.optJSONObject("data");
                        JSONArray jsonArray = object.optJSONArray("doubt_detail");//总台账
                        JSONArray jsonArray1 = object.optJSONArray("smokesdetails");//卷烟运单
                        // Lists are rebuilt only for non-empty arrays. If a later response returns
                        // zero waybills, the previous rows and the visible layouts stay as they
                        // were.
                        if (jsonArray.length() > 0) {
                            wuliuaddLists.clear();
                            ll1.setVisibility(View.VISIBLE);
                            ll2.setVisibility(View.VISIBLE);
                            layoutNone.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object2 = jsonArray.optJSONObject(i);
                                WuLiuAdd wuLiuAdd = new WuLiuAdd();
                                wuLiuAdd.setNumber(object2.optString("number"));//运单信息-运单号
                                wuLiuAdd.setExpress(object2.optString("express"));//运单信息-快递公司
                                wuLiuAdd.setSendaddr(object2.optString("sendaddr"));//运单信息-发货地址
                                wuLiuAdd.setAcceptaddr(object2.optString("acceptaddr"));//运单信息-收货地址
                                wuLiuAdd.setSender_name(object2.optString("sender_name"));//运单信息-发货人
                                wuLiuAdd.setAccept_name(object2.optString("accept_name"));//运单信息-收货人
                                wuLiuAdd.setSmoke_info(object2.optString("smoke_info"));//运单信息-烟信息
                                wuliuaddLists.add(wuLiuAdd);
                            }
                        }
                        // Same rows as above, but as maps that also carry the server id under
                        // doubt_id.
                        if (jsonArray.length() > 0) {
                            wuliuaddLists1.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object2 = jsonArray.optJSONObject(i);
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("doubt_id", object2.optString("id"));//运单信息-运单id
                                map1.put("number", object2.optString("number"));//运单信息-运单号
                                map1.put("express", object2.optString("express"));//运单信息-快递公司
                                map1.put("sendaddr", object2.optString("sendaddr"));//运单信息-发货地址
                                map1.put("acceptaddr", object2.optString("acceptaddr"));//运单信息-收货地址
                                map1.put("sender_name", object2.optString("sender_name"));//运单信息-发货人
                                map1.put("accept_name", object2.optString("accept_name"));//运单信息-收货人
                                map1.put("smoke_info", object2.optString("smoke_info"));//运单信息-烟信息
                                wuliuaddLists1.add(map1);
                            }
                        }

                        //卷烟运单列表详情
                        if (jsonArray1.length() > 0) {
                            // Clearing happens inside the non-empty check, so an empty
                            // smokesdetails keeps the previous cigarette lines on screen.
                            wuliuaddLists2.clear();
                            ll_juanyan.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject object2 = jsonArray1.optJSONObject(i);
                                WuLiuAdd2 wuLiuAdd = new WuLiuAdd2();
                                wuLiuAdd.setAmount(object2.optString("amount"));//运单信息-卷烟价格
                                wuLiuAdd.setCig_name(object2.optString("crade"));//运单信息-卷烟名称
                                wuLiuAdd.setNumber(object2.optString("number"));//运单信息-卷烟条数
                                wuLiuAdd.setType(object2.optString("type"));//运单信息-卷烟类型
                                wuLiuAdd.setWholesale(object2.optString("wholesale_price"));//运单信息-卷烟批发价
                                wuliuaddLists2.add(wuLiuAdd);
                            }
                        }

                        //二维码下行列表
                        if (jsonArray1.length() > 0) {
                            wuliuaddListsXxm.clear();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject object2 = jsonArray1.optJSONObject(i);
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("smoke", object2.optString("crade"));//运单信息-卷烟名称
                                map1.put("total", object2.optString("number"));//运单信息-卷烟条数
                                String type = object2.optString("type");//运单信息-卷烟类型
                                String typeCode = "";
                                // Type names map to codes: "真烟" to "1", "假烟" to "2", "走私烟" to "3".
                                // Any other value, including an empty one, is sent as "".
                                if (type.equals("真烟"))
                                    typeCode = "1";
                                else if (type.equals("假烟"))
                                    typeCode = "2";
                                else if (type.equals("走私烟"))
                                    typeCode = "3";
                                map1.put("type", typeCode);
                                wuliuaddListsXxm.add(map1);
                            }
                        }
                        // Runs for every 200 response. When smokesdetails is empty, it re-sends
                        // whatever wuliuaddListsXxm held from before.
                        sendData();


                        if (jsonArray1.length() > 0) {
                            // Keeps the cigarette lines as maps that also carry cigarette_id and
                            // bar, which the WuLiuAdd2 objects do not hold.
                            wuliuaddLists21.clear();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject object2 = jsonArray1.optJSONObject(i);
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("amount", object2.optString("amount"));//运单信息-卷烟价格
                                map1.put("cig_name", object2.optString("crade"));//运单信息-卷烟名称
                                map1.put("number", object2.optString("number"));//运单信息-卷烟条数
                                map1.put("type", object2.optString("type"));//运单信息-卷烟类型
                                map1.put("cigarette_id", object2.optString("cigarette_id"));//运单信息-卷烟id
                                map1.put("bar", object2.optString("bar"));
                                map1.put("wholesale_price", object2.optString("wholesale_price"));//运单信息-卷烟批发价
                                wuliuaddLists21.add(map1);
                            }
                        }
                        // Example: lines with amount 10.5 and number 2, and amount 20 and number
                        // 1, give num 3 and price 21 + 20 = 41, shown as "41.00". A non-numeric
                        // amount or number throws into the catch before the adapters are notified.
                        if (wuliuaddLists2.size() > 0) {
                            double price = 0;
                            int num = 0;
                            for (int i = 0; i < wuliuaddLists2.size(); i++) {
                                // A compound assignment from double to int narrows each step, so a
                                // number of "2.5" adds as num = (int)(num + 2.5) and truncates.
                                num += Double.parseDouble(wuliuaddLists2.get(i).getNumber());//总数
                                price += Double.parseDouble(wuliuaddLists2.get(i).getAmount()) * Double.parseDouble(wuliuaddLists2.get(i).getNumber());//总价
                            }

                            zongji_num.setText(num + "");
                            zongji_money.setText(decimalFormat.format(price) + "");//显示时保留2位小数
                        }

                        // Notifies both adapters, because the header totals list and the outer
                        // list both read the lists rebuilt above.
                        mAdapter.notifyDataSetChanged();
                        wuLiu22Adapter.notifyDataSetChanged();

                    } else if ("K500".equals(code)){

                    }else if ("306".equals(code)) {
                        // Code "306" clears the stored login rows and opens the login screen in
                        // place of this one.
                        loginDao.deleteAll();
                        Intent intent = new Intent(XiaXingMaActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    // Reached for every parsed response, whatever the code, so the dialog also
                    // closes on unhandled codes.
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
     * Checks run in this order. tag appears only in the log line for unmatched exception types.
     */
    public void exceptionMsg(Exception exception, String tag) {
        // Picks a toast message by exception type, using the application context rather than this
        // activity.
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
            // 没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // This case uses a literal message instead of a string resource.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Only exception types not matched above are logged, together with the caller's tag.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish only schedules the close, so the code below still runs and in normal mode
                // the delAll request is still queued.
                finish();
                //现场运单详情 添加关联数据的模式下 传来的字段
                if(getIntent().getStringExtra("xianchangWlDetail") == null || getIntent().getStringExtra("xianchangWlDetail").equals("")) {
                    deteleAll();
                }

                break;
        }
        // Returned for every item, including home after it is handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate. The EventBus registration from
        // onCreate is removed next.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);//解绑
    }

    /**
     * Delivered on the main thread. Any EventModel whose type is not 0 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel message) {
        if (message.getType() != 0) {
            finish();
        }
    }



    /**
     * Sends action delAll to temp_code, and apart from logging the success response is not used.
     * It runs at startup when sgin is "1" and on up navigation in normal mode.
     */
    private void deteleAll() {
        String timestamp = System.currentTimeMillis() / 1000 + "";// 时间戳
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("action", "delAll");
        map.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(map);// map转换成json字符串
        String url = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", timestamp);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + timestamp));// 调用接口的身份校验码
        request.add("AppKey", AppConfig.getInstance().AppKey);// 调用接口的身份标识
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
            public void onSucceed(int what, Response<String> response) {//成功后
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject obj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", obj.toString());
                    String code = obj.get("code").toString();
                    String message = obj.get("message").toString();
                    if ("200".equals(code)) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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
                dialogLoading.cancel();
            }
        });
    }

    /**
     * Opens Xxm2AddActivity for one code row. xxm is sent as "number" and zId as "Zid", and the
     * mode fields go along so the target gets the same detail or normal context.
     */
    public void start(String address, String xxm, String id, String smoke, String type, String total, String source,String state) {
        Intent intent = new Intent(this, Xxm2AddActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("number", xxm);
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
     * Like start but opens XxmAddActivity and also sends the row's upward code and, as "down", the
     * ma code.
     */
    public void start2(String address,String xxm, String upward, String ma, String id, String smoke,
                       String type, String total, String source,String state) {
        Intent intent = new Intent(this, XxmAddActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("number", xxm);
        intent.putExtra("upward", upward);
        intent.putExtra("down", ma);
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
}
