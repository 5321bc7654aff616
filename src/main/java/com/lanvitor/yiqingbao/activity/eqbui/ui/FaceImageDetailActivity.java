/*
 * Shows one person's details in a header view with a list of case records under it, filled from a
 * face-details request. onCreate reads the first stored login row for the session and role values,
 * then reads the person's fields from the launching intent, builds the header and adapter in
 * initView, and calls statisticalDoubtTask. That request signs its parameters, and its response
 * both fills ImageUrls, the list the adapter displays, and overwrites the header texts.
 * Pull-to-refresh and load-more post short delayed tasks that reset or advance page and send the
 * request again. onDestroy cancels and stops the queue so no response arrives after teardown.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.FaceImageAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.FaceIMage;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.squareup.picasso.Picasso;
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
import org.json.JSONTokener;

/**
 * The activity is its own pull-to-refresh and load-more listener: initView registers it with the
 * recycler view, so onRefresh and onLoadMore below are called by XRecyclerView.
 */
public class FaceImageDetailActivity extends AppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private static XRecyclerView recyclerview;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Handed to FaceImageAdapter when the adapter is built, and afterwards only changed in place
     * (clear/add), never reassigned, so every change must be followed by notifyDataSetChanged.
     */
    private List<FaceIMage> ImageUrls = new ArrayList<FaceIMage>();//最重图片地址
    private ImageView myPhoto;
    private HkDialogLoading dialogLoading;
    private FaceImageAdapter faceImageAdapter;
    /**
     * Starts at 1, is set back to 1 on refresh and goes up by one on each load-more.
     */
    private int page = 1;
    private String imageUrl;
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";
    /**
     * All stored login rows are read, but only the first one supplies session, role and the three
     * role area values; with no rows they all keep the empty defaults.
     */
    private List<Login> zm_userList = new ArrayList<Login>();//用户信息
    private RequestQueue requestQueue;
    //账户使用权限
    private String session = "";
    private String role = "";
    private LinearLayout layout_lishi;
    /**
     * Taken from the intent extras and sent as person_id on every detail request; it is the only
     * value in app_data that comes from the caller.
     */
    private String person_id = "";
    private TextView textView_name,textView_vehicle,textView_ethnic,textView_gender,textView_domicile,textView_residence,textView_tel,textView_business,textView_cardid;// 姓名、身份、 民族、性别 、常住地、现住地、电话号码、业务、身份证号码
    private ImageView img_tel,img_cardid,img_name;
    private Button bt_next;
    private String vehicle;
    private String name;
    private String gender;
    private String domicile;
    private String residence;
    private String tel;
    private String business;
    private String cardid;

    /**
     * Sets up the screen. initView must run before the setText calls here, because the text views
     * are only looked up inside initView and are null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_image_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);//自定义标题栏
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        // Each extra must be present: getStringExtra returns null for a missing key and the
        // toString().trim() calls would then throw, ending onCreate.
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imageUrl").toString().trim();
        vehicle = intent.getStringExtra("vehicle").toString().trim();
        name = intent.getStringExtra("name").toString().trim();
        gender = intent.getStringExtra("gender").toString().trim();
        domicile = intent.getStringExtra("domicile").toString().trim();
        residence = intent.getStringExtra("residence").toString().trim();
        tel = intent.getStringExtra("tel").toString().trim();
        business = intent.getStringExtra("business").toString().trim();
        cardid = intent.getStringExtra("cardid").toString().trim();
        person_id = intent.getStringExtra("person_id").toString().trim();
        initView();
        textView_name.setText(name);
        textView_vehicle.setText(vehicle);
        // No ethnic value comes through the intent, so this field stays empty until a response
        // fills it.
        textView_ethnic.setText("");
        textView_gender.setText(gender);
        textView_domicile.setText(domicile);
        textView_residence.setText(residence);
        textView_tel.setText(tel);
        textView_business.setText(business);
        textView_cardid.setText(cardid);
        // Sent only after initView, because the response handler writes to layout_lishi, the
        // adapter and the header text views.
        statisticalDoubtTask();

    }

        /**
         * Builds a vertical list whose first row is the inflated detail header, wires the header's
         * clickable fields, attaches the adapter to ImageUrls and loads the photo.
         */
        private void initView() {
            recyclerview = (XRecyclerView)findViewById(R.id.zhtd_recycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerview.setLayoutManager(linearLayoutManager);
            //设置刷新样式
            recyclerview.setRefreshProgressStyle(22);
            //设置加载更多样式
            recyclerview.setLoadingMoreProgressStyle(7);
            recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
            // Passing the content view as parent with attachToRoot false gives the header correct
            // layout params without adding it to the content view; addHeaderView below places it
            // in the list instead.
            View head_layout = LayoutInflater.from(this).inflate(R.layout.activity_face_image_detail_list, (ViewGroup) findViewById(android.R.id.content), false);
            myPhoto = (ImageView) head_layout.findViewById(R.id.id_photo);
            textView_name = (TextView) head_layout.findViewById(R.id.textView_name);
            bt_next = (Button) head_layout.findViewById(R.id.bt_next);
            bt_next.setVisibility(View.VISIBLE);
            textView_vehicle = (TextView) head_layout.findViewById(R.id.textView_vehicle);
            textView_gender = (TextView) head_layout.findViewById(R.id.textView_gender);
            textView_domicile = (TextView) head_layout.findViewById(R.id.textView_domicile);
            textView_ethnic = (TextView) head_layout.findViewById(R.id.textView_ethnic);
            textView_residence = (TextView) head_layout.findViewById(R.id.textView_residence);
            textView_tel = (TextView) head_layout.findViewById(R.id.textView_tel);
            layout_lishi = (LinearLayout) head_layout.findViewById(R.id.layout_lishi);
            textView_business = (TextView) head_layout.findViewById(R.id.textView_business);
            textView_cardid = (TextView) head_layout.findViewById(R.id.textView_cardid);
            img_tel = (ImageView) head_layout.findViewById(R.id.img_tel);
            img_cardid = (ImageView) head_layout.findViewById(R.id.img_cardid);
            img_name = (ImageView) head_layout.findViewById(R.id.img_name);
            img_tel.setVisibility(View.VISIBLE);
            img_cardid.setVisibility(View.VISIBLE);
            img_name.setVisibility(View.VISIBLE);
            recyclerview.addHeaderView(head_layout);
            recyclerview.setLoadingListener(this);
            recyclerview.setFocusableInTouchMode(false);
            // 给Item添加点击响应事件
            RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                }
            };
            // This overrides the VISIBLE set a few lines up, so the button ends up hidden.
            bt_next.setVisibility(View.GONE);
            // The name, phone and ID number fields and their three icons all do the same thing:
            // open ShenDuQuanBuActivity with the displayed text as "rawResult", or show a long
            // toast when that text is empty. After a response the text may be the placeholder
            // returned by name(), which is not empty and is passed on as is.
            textView_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"".equals(textView_name.getText().toString())) {
                        Intent intent = new Intent(FaceImageDetailActivity.this, ShenDuQuanBuActivity.class);
                        intent.putExtra("rawResult", textView_name.getText().toString());
                        startActivity(intent);
                    }else{
                        Toast.makeText(MainApplication.getInstance(), "无联系人", Toast.LENGTH_LONG).show();
                    }
                }
            });

            textView_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"".equals(textView_tel.getText().toString())) {
                        Intent intent = new Intent(FaceImageDetailActivity.this, ShenDuQuanBuActivity.class);
                        intent.putExtra("rawResult", textView_tel.getText().toString());
                        startActivity(intent);
                    }else{
                        Toast.makeText(MainApplication.getInstance(), "无电话号码", Toast.LENGTH_LONG).show();
                    }
                }
            });

            textView_cardid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"".equals(textView_cardid.getText().toString())) {
                        Intent intent = new Intent(FaceImageDetailActivity.this, ShenDuQuanBuActivity.class);
                        intent.putExtra("rawResult", textView_cardid.getText().toString());
                        startActivity(intent);
                    }else{
                        Toast.makeText(MainApplication.getInstance(), "无身份证号码", Toast.LENGTH_LONG).show();
                    }
                }
            });

            img_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"".equals(textView_tel.getText().toString())) {
                        Intent intent = new Intent(FaceImageDetailActivity.this, ShenDuQuanBuActivity.class);
                        intent.putExtra("rawResult", textView_tel.getText().toString());
                        startActivity(intent);
                    }else{
                        Toast.makeText(MainApplication.getInstance(), "无电话号码", Toast.LENGTH_LONG).show();
                    }
                }
            });

            img_cardid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"".equals(textView_cardid.getText().toString())) {
                        Intent intent = new Intent(FaceImageDetailActivity.this, ShenDuQuanBuActivity.class);
                        intent.putExtra("rawResult", textView_cardid.getText().toString());
                        startActivity(intent);
                    }else{
                        Toast.makeText(MainApplication.getInstance(), "无身份证号码", Toast.LENGTH_LONG).show();
                    }
                }
            });

            img_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"".equals(textView_name.getText().toString())) {
                        Intent intent = new Intent(FaceImageDetailActivity.this, ShenDuQuanBuActivity.class);
                        intent.putExtra("rawResult", textView_name.getText().toString());
                        startActivity(intent);
                    }else{
                        Toast.makeText(MainApplication.getInstance(), "无联系人", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The adapter is built only after the header is in place, so the header stays above
            // the case rows.
            faceImageAdapter = new FaceImageAdapter(this, ImageUrls, recyclerview, recycleItemClickListener);
            recyclerview.setAdapter(faceImageAdapter);
            recyclerview.refresh();
            textView_name.setText(name);
            textView_vehicle.setText(vehicle);
            textView_gender.setText(gender);
            textView_domicile.setText(domicile);
            textView_residence.setText(residence);
            textView_tel.setText(tel);
            textView_business.setText(business);
            textView_cardid.setText(cardid);
            // Picasso shows the placeholder while the image loads and the failure drawable if
            // imageUrl cannot be loaded.
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.im_skin_icon_imageload_default).error(R.drawable.im_skin_icon_imageload_failed).into(myPhoto);

        }

    /**
     * Runs 100 ms later on a Handler created on this thread. The list is emptied, page goes back
     * to 1 and a new request is queued; the request is asynchronous, so the notify and
     * refreshComplete here run with the list still empty, and the response handler refills it and
     * notifies again.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUrls.clear();
                page = 1;
                statisticalDoubtTask();
                faceImageAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);

    }

    /**
     * Same shape as onRefresh, but keeps the current rows and advances page before queueing the
     * request. The load-more and refresh indicators are closed right away, before the response
     * comes back.
     */
    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                statisticalDoubtTask();
                recyclerview.loadMoreComplete();
                faceImageAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);

    }



    /**
     * Sends a signed GET for person_id's details. The parameters are app_data (a JSON string of
     * person_id, imei, version and session), check_app_time and a checksum. The response is
     * handled by the listener below.
     */
    private void statisticalDoubtTask() {
        // Seconds, not milliseconds: 1234567890123 ms becomes "1234567890". The same string goes both
        // into the checksum and into check_app_time, so the two always agree.
        long check_app_time = System.currentTimeMillis() / 1000;
        String checkAppTime = "" + check_app_time;
        // The map goes through ConvertJson.simpleMapToJsonStr, and that JSON string is what gets
        // sent and signed, so adding or renaming a key here changes both app_data and the
        // checksum.
        Map<String, String> map = new HashMap<String, String>();
        map.put("person_id", person_id);
        map.put("imei", Utils.getDeviceId(FaceImageDetailActivity.this));
        map.put("version", Utils.getVersionNo(FaceImageDetailActivity.this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);//组合加密数据
        String url = AppConfig.getInstance().getFaceUrl() + "face_query_details";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", checkAppTime);
        // The signed string is the app secret, then the MD5 of app_data, then the seconds string,
        // joined in that order. The SHA-1 of that string is sent as checksum, so changing the
        // order or changing app_data after this line gives a checksum that no longer matches the
        // values sent.
        String s = AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + checkAppTime;
        String sha1 = Utils.getSha1(s);//sha1加密
        request.add("checksum", sha1);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom socket factory is set only when SSLContextUtil returns a context; with null
        // the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // What is 0 here is also the first argument of every callback below; those callbacks
        // ignore it. onStart shows the loading dialog, and onSucceed or onFailed each cancel it on
        // their own paths.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                dialogLoading.show();
            }

            // Parses the body as a JSON object. A missing "code" or "message", or any other parse
            // failure, goes to the catch, which closes the dialog and shows a generic parse-error
            // toast.
            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();

                    if ("200".equals(code)) {
                        // The list is cleared again here, so even after load-more it holds only
                        // the cases from this response.
                        ImageUrls.clear();
                        JSONObject dataclass = jsonObject.getJSONObject("data");
                        JSONArray lishi = dataclass.getJSONArray("case");
                        // An empty "case" array hides the history section; nothing in this class
                        // makes it visible again.
                        if (lishi.length() <= 0) {
                            layout_lishi.setVisibility(View.GONE);
                        }
                        // Each case object must carry all six keys read below; get throws on a
                        // missing key, and the catch is then reached with the rows read so far
                        // already in ImageUrls but without a notify.
                        for (int index = 0; index < lishi.length(); index++) {
                            JSONObject lishi_a = lishi.getJSONObject(index);
                            FaceIMage faceIMage = new FaceIMage();
                            faceIMage.setCase_address(lishi_a.get("case_address").toString().trim());//地点
                            // Mapping kept by the code: "deal_unit" goes into the case source
                            // field and "deal_depart" into the idcard field of FaceIMage.
                            faceIMage.setCase_source(lishi_a.get("deal_unit").toString().trim());//案件来源
                            faceIMage.setCase_time(lishi_a.get("case_time").toString().trim());//时间
                            faceIMage.setImageId(lishi_a.get("id").toString().trim());//id
                            faceIMage.setCase_info(lishi_a.get("case_info").toString().trim());//内容
                            faceIMage.setIdcard(lishi_a.get("deal_depart").toString().trim());//机构
                            ImageUrls.add(faceIMage);
                        }
                        faceImageAdapter.notifyDataSetChanged();

                        // "main" is read as text and tokenized to learn its JSON type. If it is an
                        // object, each header field is set through name(). If it is an array, all
                        // header fields are cleared. Any other type leaves the header as it was.
                        String main = dataclass.get("main").toString();
                        Object json = new JSONTokener(main).nextValue();
                        if (json instanceof JSONObject) {
                            JSONObject zhen = dataclass.getJSONObject("main");
                                // name() turns an empty value or the text "null" into the
                                // placeholder; for example a JSON null for "tel" shows as the
                                // placeholder, and "123" shows as "123".
                                textView_name.setText((name(zhen.get("name").toString().trim())));
                                textView_vehicle.setText((name(zhen.get("vehicle").toString().trim())));
                                textView_ethnic.setText((name(zhen.get("ethnic").toString().trim())));
                                textView_gender.setText((name(zhen.get("gender").toString().trim())));
                                textView_domicile.setText((name(zhen.get("domicile").toString().trim())));
                                textView_residence.setText((name(zhen.get("residence").toString().trim())));
                                textView_tel.setText((name(zhen.get("tel").toString().trim())));
                                textView_business.setText((name(zhen.get("business").toString().trim())));
                                textView_cardid.setText((name(zhen.get("cardid").toString().trim())));
                        } else if (json instanceof JSONArray) {
                                textView_name.setText("");
                                textView_vehicle.setText("");
                                textView_ethnic.setText("");
                                textView_gender.setText("");
                                textView_domicile.setText("");
                                textView_residence.setText("");
                                textView_tel.setText("");
                                textView_business.setText("");
                                textView_cardid.setText("");
                        }
                        // The server's message is shown on success as well as on failure.
                        Util.showToast(FaceImageDetailActivity.this, message);
                    } else {
                        Util.showToast(FaceImageDetailActivity.this, message);
                        // For code "306" all stored login rows are deleted and the login screen
                        // opens in place of this one, so the next session read finds no stored
                        // session.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(FaceImageDetailActivity.this, LoginActivity.class);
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

            // Network-level failure: the exception is turned into a toast by exceptionMsg and the
            // loading dialog is closed. The log line calls toString on the exception, so it
            // expects getException to be non-null.
            @Override
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");//获取错误信息
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());

            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Returns "无" for null, the literal "null" or the empty string, and the value unchanged
     * otherwise. The callers trim first, so a value of only spaces also gives "无".
     */
    private String name(String value){
        if (value == null || "null".equals(value)||"null" == value || "".equals(value)){
            return "无";
        }else{
            return value;
        }
    }



    /**
     * The instanceof checks run in order and only the first match shows its toast; an exception
     * that matches none of them is logged with whichTask and reported with the generic
     * unknown-error string.
     */
    public void exceptionMsg(Exception e, String whichTask) {
        if (e instanceof NetworkError) {//网络不好
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {//连接服务器超时
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {//URL是错的
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {//数据不存在
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {//ProtocolException
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {//系统错误
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + whichTask);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * msg must be non-null, since toString is called on it before it is passed to DialogUIUtils.
     */
    public void showToast(CharSequence msg) {
        DialogUIUtils.showToastLong(msg.toString());
    }

    /**
     * Handles the up arrow turned on by setDisplayHomeAsUpEnabled in onCreate by closing this
     * screen; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            //左上角的按钮被点中的时候被回调
            case android.R.id.home://按钮的id
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Cancelling the pending requests before stopping the queue keeps a late response from
     * touching views and the dialog of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();//取消所有请求
        requestQueue.stop();
        finish();
    }
}
