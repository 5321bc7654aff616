/*
 * Shows a paged, searchable list of suspected parcel records and lets the user tick records, then
 * submit the ticked set to get a summary. The ticked ids come from stored WuLiuInfo rows at start
 * and stay in step with that table on each click. The login fields come from the first stored
 * Login row. Every list page and the summary request send the ticked ids, and both requests carry
 * the same signed GET parameters and response-code handling. Pull-to-refresh and load-more move
 * the page counter and re-run the list request.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.OnItemClickLitener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerWuLiu2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.bean.WuLiuEntity;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfo;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfoDao;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements XRecyclerView.LoadingListener so that the list's pull-down gesture reaches onRefresh
 * and its bottom-of-list gesture reaches onLoadMore.
 */
public class WuLiu2Activity extends AppCompatActivity implements XRecyclerView.LoadingListener{

    private ImageView iv_fanhui;
    private Button button_wuliu;

    private XRecyclerView recyclerview;
    private RecyclerWuLiu2Adapter mAdapter;
    /**
     * Rows shown by the adapter, in display order. The click handler looks rows up here by adapter
     * position. Page 1 clears the list and later pages append to it.
     */
    private List<WuLiuEntity> ImageUrls = new ArrayList<>();
    private LinearLayout layout_none;
    /**
     * Every stored Login row is loaded, but only the first one supplies the session and role
     * fields.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private WuLiuInfoDao wuLiuInfoDao;
    /**
     * Snapshot of the stored ticked ids at start-up. It is used only to seed selectDatas and is
     * not updated later.
     */
    private List<WuLiuInfo> wuLiuInfoList=new ArrayList<>();

    private TextView textView_sousuo;
    private TextView textView_num;
    private ImageView iv_shanchu;

    private EditText et_search;

    private DaoSession daoSession;
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    /**
     * Login token sent as "session" in every request. It stays empty when no Login row is stored.
     */
    private String session = "";
    /**
     * 1-based page number sent with each list request. onLoadMore raises it before the request and
     * a failed request lowers it again, but never below 1.
     */
    private int page = 1;

    /**
     * Used only when no Login row exists, because the first Login row overwrites it.
     */
    private String role = "2";
    private TextView v_wuliu_list;
    private String endtime;
    private String starttime;
    private String number = "";//运单编号
    private String expressid = "";//快递公司id
    private String city = "";
    private String role_area = "";//县区
    private String role_city = "";//城市
    private String role_province = "";//省份

    private String task_person = "";//接单人id
    private String handle_status = "";//处理状态
    private String ss = "";
    /**
     * Keyword sent as "keyword". It changes only when Enter is pressed in the search box.
     */
    private String msgInfo = "";
    private List<String> selectDatas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu2);

        ActionBar actionBar = getSupportActionBar();
        //给左上角图标的左边加上一个返回的图标
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.hide();
        // Registers destoryActivity as a subscriber. onDestroy must unregister it, or the bus
        // keeps this activity alive.
        EventBus.getDefault().register(this);
        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        wuLiuInfoDao = daoSession.getWuLiuInfoDao();
        zm_userList = loginDao.queryBuilder().list();
        wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
        // selectDatas starts from the stored WuLiuInfo rows, is changed by item clicks, and is
        // what every page request and the summary send.
        if (wuLiuInfoList.size() > 0){
            for (int index = 0 ; index < wuLiuInfoList.size() ;index++){
                selectDatas.add(wuLiuInfoList.get(index).getWuLiuId());
            }
        }
        // With no stored login, the fields keep their empty or default values and requests go out
        // with an empty session.
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        recyclerview = (XRecyclerView) findViewById(R.id.wuliu2_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        // From here on, the list's refresh and load-more gestures call onRefresh and onLoadMore on
        // this activity.
        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(true);


        layout_none = (LinearLayout) findViewById(R.id.layout_none);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down event, so a single Enter press starts a single search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {  //修改回车键功能
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new keyword always restarts from the first page, so earlier pages of the
                    // old search are not kept.
                    page = 1;
                    msgInfo = et_search.getText().toString().trim();
                    recyclerview.refresh();
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal key handling.
                return false;
            }
        });

        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text box. msgInfo keeps the last searched keyword until Enter is
                // pressed again.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });

        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        button_wuliu = (Button) findViewById(R.id.button_wuliu);
        button_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWuliuSummary();
            }
        });
        // The first page is requested before initAdapter assigns mAdapter. The response callbacks
        // use mAdapter, so they rely on running after onCreate has finished.
        selectdoubtexpressTask();
        initAdapter();
    }

    /**
     * Joins the ids with "," and no spaces, then drops the trailing comma. For example, ["3","8"]
     * builds "3,8," and returns "3,8". An empty list returns "".
     */
    private String getDoubleIds(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String type : list) {
            stringBuilder.append(type).append(",");
        }
        String double_id = "";
        if (stringBuilder.toString().length() > 0) {
            double_id = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }
        return double_id;
    }
    /**
     * 提交所选疑似记录并获取汇总
     */
    private void getWuliuSummary(){
        // Time in whole seconds, sent as check_app_time and mixed into the checksum.
        String currentTimeMillis = System.currentTimeMillis() / 1000 + "";
        Map<String, String> bodyParams = new HashMap<>();
        // List.toString gives "[12, 15]", and stripping the brackets sends "12, 15", with a space
        // after each comma. An empty list gives "[]", which becomes "".
        String ids = selectDatas.toString();
        if (!TextUtils.isEmpty(ids) && ids.length() > 1){
            ids = ids.substring(1, ids.length()-1);
        }
        bodyParams.put("doubt_id", ids);//疑似id
        bodyParams.put("imei", Utils.getDeviceId(this));//设备号
        bodyParams.put("version", Utils.getVersionNo(this));//服务端接口版本号
        bodyParams.put("session", session);//用户登录标识
        // The whole body is sent as a single JSON string in the "app_data" parameter, and that
        // exact string is what gets hashed for the checksum.
        String appData = ConvertJson.simpleMapToJsonStr(bodyParams);
        String getComputerInfoUrl = AppConfig.getInstance().getSceneUrl() + "get_doubt_summary";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(getComputerInfoUrl, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", currentTimeMillis);
        // The checksum is Utils.getSha1 over the app secret, then the MD5 of app_data, then the
        // same seconds timestamp. The server can only match it if all three parts are the ones
        // sent.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(appData.toString()) + currentTimeMillis));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom socket factory is applied only when SSLContextUtil returns a context; otherwise
        // the request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if(sslContext != null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Both requests use the id 0, so the callbacks tell them apart only by which listener
        // instance receives the result.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // "200" means success. On success the screen closes.
                    if ("200".equals(code)) {
                        //获取data节点
                        jsonObject.optJSONObject("data").optJSONArray("doubt_detail");
                        WuLiu2Activity.this.finish();
                    } else {
                        // Any code other than 200, K500 or 306 only cancels the dialog, with no
                        // message to the user.
                        if ("K500".equals(code)) {  // 服务端异常
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {//session失效
                            // An expired session wipes every stored Login row, so the next start
                            // finds no login and the user has to sign in again.
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuLiu2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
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
                // The "updateTask" label appears only in the log line for errors that exceptionMsg
                // does not recognise.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // The dialog is cancelled both here and in onSucceed or onFailed. A second cancel
                // on an already closed dialog is harmless for a Dialog.
                dialogLoading.cancel();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    public void initAdapter() {
        // The adapter gets the same ImageUrls instance that the request callbacks fill, and they
        // call notifyDataSetChanged after changing it.
        mAdapter = new RecyclerWuLiu2Adapter(this, ImageUrls,recyclerview);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener( new OnItemClickLitener()
        {
            //单击
            @Override
            public void onItemClick(View view, int position)
            {
                // The view holder is cast to RecyclerWuLiu2Adapter.MyViewHolder, so the adapter
                // must create that holder type for every clickable row.
                RecyclerWuLiu2Adapter.MyViewHolder holder = (RecyclerWuLiu2Adapter.MyViewHolder) recyclerview.getChildViewHolder(view);
                CheckBox mCheckBox = holder.mCheckBox;
                WuLiuEntity wuLiuEntity = ImageUrls.get(position);
                // Flips the row's own checked flag, which the server set from select_status, then
                // copies it to the CheckBox.
                wuLiuEntity.setChecked(!wuLiuEntity.isChecked());
                //每次点击之后需要刷新数据，
                mCheckBox.setChecked(wuLiuEntity.isChecked());
                mAdapter.notifyDataSetChanged();
                if (wuLiuEntity.isChecked()){
                    // The contains check stops a second copy of the id from going into the list or
                    // the table when a row is ticked again.
                    if (!selectDatas.contains(wuLiuEntity.getId())) {
                        selectDatas.add(wuLiuEntity.getId());
                        WuLiuInfo wuLiuInfo = new WuLiuInfo();
                        wuLiuInfo.setWuLiuId(wuLiuEntity.getId());
                        wuLiuInfoDao.insert(wuLiuInfo);
                    }
                }else{
                    // Removes the first equal id from the list, then deletes the stored row whose
                    // WuLiuId equals the trimmed id. If no row matches, nothing is deleted.
                    // Query.unique expects at most one match.
                    selectDatas.remove(wuLiuEntity.getId());
                    WuLiuInfo wuLiuInfo = wuLiuInfoDao
                            .queryBuilder()
                            .where(WuLiuInfoDao.Properties.WuLiuId.eq(wuLiuEntity.getId().trim()))
                            .build()
                            .unique();
                    if (wuLiuInfo != null) {
                        wuLiuInfoDao.delete(wuLiuInfo);
                    }
                }
            }
            //长按
            @Override
            public void onItemLongClick(View view, int position)
            {
            }
        });
    }
    /**
     * 疑似快递列表信息接口
     */
    private void selectdoubtexpressTask() {
        String currentTimeMillis = System.currentTimeMillis() / 1000 + "";
        // Same bracket stripping as in getWuliuSummary. For example, ids ["5"] are sent as
        // doubt_id "5".
        String doubt_id = selectDatas.toString();
        if (!TextUtils.isEmpty(doubt_id) && doubt_id.length() > 1){
            doubt_id = doubt_id.substring(1, doubt_id.length()-1);
        }
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("keyword", msgInfo);//关键词搜索
        bodyParams.put("doubt_id", doubt_id);//疑似id
        // Page size is fixed at 10 rows per request.
        bodyParams.put("num", "10");//每页条数
        bodyParams.put("page", page + "");//填写第几页
        bodyParams.put("imei", Utils.getDeviceId(this));//设备号
        bodyParams.put("version", Utils.getVersionNo(this));//服务端接口版本号
        bodyParams.put("session", session);//用户登录标识
        String appData = ConvertJson.simpleMapToJsonStr(bodyParams);

        String getComputerInfoUrl = AppConfig.getInstance().getSceneUrl() + "select_doubt_smoke";
        MLog.i("1111", appData.toString());
        Request<String> request = NoHttp.createStringRequest(getComputerInfoUrl, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", currentTimeMillis);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(appData.toString()) + currentTimeMillis));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if(sslContext != null){
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Only the first page replaces the rows. Later pages are appended after
                        // the rows already shown.
                        if (page == 1) {
                            ImageUrls.clear();
                        }
                        // An empty data array on any page marks the list as having no more pages,
                        // so further load-more gestures stop.
                        if (jsonArray.length() <= 0) {
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject objectln = jsonArray.getJSONObject(i);
                                WuLiuEntity wuLiuInfoEntity = new WuLiuEntity();
                                wuLiuInfoEntity.setId(objectln.optString("id"));//id
                                wuLiuInfoEntity.setNumber(objectln.optString("number"));//运单号
                                wuLiuInfoEntity.setExpress(objectln.optString("express"));//快递
                                wuLiuInfoEntity.setSendaddr(objectln.optString("sendaddr"));//发件人地址
                                wuLiuInfoEntity.setAcceptaddr(objectln.optString("acceptaddr"));//收件人地址
                                wuLiuInfoEntity.setSender_name(objectln.optString("sender_name"));//发送者名字
                                wuLiuInfoEntity.setAccept_name(objectln.optString("accept_name"));//收件者名字
                                wuLiuInfoEntity.setSmoke_info(objectln.optString("smoke_info"));//清单内容
                                // optBoolean returns false when select_status is missing or not a
                                // boolean, so such rows start unticked.
                                wuLiuInfoEntity.setChecked(objectln.optBoolean("select_status"));//是否选中
                                ImageUrls.add(wuLiuInfoEntity);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Ends the load-more spinner only when rows arrived. On an empty page,
                            // setNoMore takes its place.
                            recyclerview.loadMoreComplete();
                        }
                        // Checks the total number of rows, not just this page, so the empty-state
                        // layout shows only when nothing at all is listed.
                        if (ImageUrls.size() <= 0) {
                            recyclerview.setVisibility(View.GONE);
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            recyclerview.setVisibility(View.VISIBLE);
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        if ("K500".equals(code)) {  // 服务端异常
                            recyclerview.setNoMore(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {//session失效
                            loginDao.deleteAll();
                            Intent intent = new Intent(WuLiu2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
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
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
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
     * Maps NoHttp failure types to toasts. Each instanceof is tested in order and the first match
     * wins. Anything unmatched is logged with the task name and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String taskName) {
        if (exception instanceof NetworkError) {//网络错误
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {//请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {//URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {//没有缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {//请求方法错误
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + taskName);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns "" for null or the text "null". Any other string, including "", is returned
     * unchanged.
     */
    private String name(String str){
        if(str ==null||"null".equals(str))return "";
        if("null"==str)return "";
        if(""==str)return "";
        return str;
    }

    @Override
    public void onRefresh() {
        // Runs 100 ms later on a Handler created here on the main thread. It clears the rows,
        // resets to page 1 and queues the first page again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUrls.clear();
                page = 1;
                selectdoubtexpressTask();
                // These indicator calls run right after the request is queued, before its response
                // arrives, so the refresh spinner stops early.
                recyclerview.loadMoreComplete();
                mAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);
    }
    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        // Like onRefresh, waits 100 ms, then requests the next page. onFailed lowers page again if
        // that request fails.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page += 1;
                selectdoubtexpressTask();
            }
        }, 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is handled even though the action bar is hidden in onCreate.
        if (item.getItemId() == android.R.id.home){
            finish();//释放当前界面
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
