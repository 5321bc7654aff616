/*
 * Shows the details of one record picked by the intent's "id" extra: a header with personal fields
 * and an optional photo, above a scrolling list of related case entries. onCreate reads the
 * session from the first stored Login row, builds the views and sends a signed GET request to the
 * search_detail endpoint. Pull-to-refresh and load-more send that same request again. The response
 * callback refills ImageUrls, notifies the FaceImageAdapter built on it, and writes the suspect
 * fields into the header. Tapping a case row opens AnJianDetailTabActivity and tapping the vehicle
 * opens TongXingTabActivity, while a response code of 306 wipes the stored logins and returns to
 * LoginActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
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

/**
 *人脸图片详情
 */

public class FaceImageDetailsActivity extends AppCompatActivity  implements View.OnClickListener,XRecyclerView.LoadingListener {
    private static XRecyclerView recyclerview;
    private FaceImageAdapter faceImageAdapter;
    /**
     * Rows of the case list, cleared on refresh and on each successful response, then refilled
     * from the data.case array; index i here is list position i + 2.
     */
    private List<FaceIMage> ImageUrls = new ArrayList<>();
    /**
     * Starts at 1, is reset to 1 by onRefresh and goes up by one on each onLoadMore.
     */
    private int page = 1;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Every stored Login row; only the first one is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays empty unless a Login row exists; sent as the session field inside app_data.
     */
    private String session = "";
    private String role = "";
    /**
     * Trimmed value of the launching intent's id extra, sent as detailsid to name the record asked
     * for.
     */
    private String detailsid = "";
    private String person_id = "";

    private ImageView myPhoto;
    private TextView textView_name;
    private ImageView img_vehicle;
    private TextView textView_vehicle;
    private TextView textView_gender;
    private TextView textView_domicile;
    private TextView textView_ethnic;
    private TextView textView_residence;
    private TextView textView_tel;
    private TextView textView_business;
    private TextView textView_cardid;
    private LinearLayout layout_lishi;

    /**
     * Initial texts for the header fields, set in initView; a successful response overwrites what
     * those views show.
     */
    private String name;
    private String vehicle;
    private String gender;
    private String domicile;
    private String residence;
    private String tel;
    private String business;
    private String cardid;
    private String imageUrl;

    /**
     * Created in onCreate and cancelled and stopped in onDestroy; every detail request goes
     * through it.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_image_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // With no stored login, session and the three role fields keep their empty-string
        // defaults.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        // The intent must carry an id extra; if it is missing, toString on the null result throws
        // here, before any view exists.
        detailsid = getIntent().getStringExtra("id").toString().trim();

        // initView must run first, because the response callback writes into the header views and
        // the adapter that it creates.
        initView();
        statisticalDoubtTask();
    }
    private void initView() {
        recyclerview = (XRecyclerView) findViewById(R.id.zhtd_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        // The content view is passed only as the parent for layout params (attach is false);
        // addHeaderView below places the header above the case rows.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_face_image_detail_list, (ViewGroup) findViewById(android.R.id.content), false);
        myPhoto = (ImageView)header.findViewById(R.id.id_photo);
        // The photo view starts hidden and is shown when a photo is loaded into it.
        myPhoto.setVisibility(View.GONE);
        textView_name = (TextView)header.findViewById(R.id.textView_name);
        textView_vehicle = (TextView)header.findViewById(R.id.textView_vehicle);
        textView_gender = (TextView)header.findViewById(R.id.textView_gender);
        textView_domicile = (TextView)header.findViewById(R.id.textView_domicile);
        textView_ethnic = (TextView)header.findViewById(R.id.textView_ethnic);
        textView_residence = (TextView)header.findViewById(R.id.textView_residence);
        textView_tel = (TextView)header.findViewById(R.id.textView_tel);
        // Holds the case-history section; onSucceed hides it when the response has no cases.
        layout_lishi = (LinearLayout) header.findViewById(R.id.layout_lishi);

        textView_business = (TextView)header.findViewById(R.id.textView_business);
        textView_cardid = (TextView)header.findViewById(R.id.textView_cardid);

        recyclerview.addHeaderView(header);
        // With this class as the loading listener, pull-down calls onRefresh and reaching the
        // bottom calls onLoadMore.
        recyclerview.setLoadingListener(this);
        recyclerview.setFocusableInTouchMode(false);
        RecycleItemClickListener mRecycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(FaceImageDetailsActivity.this,AnJianDetailTabActivity.class);
                // The click position counts two rows ahead of the first case, so position 2 maps
                // to ImageUrls index 0, position 3 to index 1, and so on.
                intent.putExtra("id",ImageUrls.get(position - 2).getImageId().toString().trim());
                startActivity(intent);
            }
        };
        faceImageAdapter = new FaceImageAdapter(this, ImageUrls, recyclerview,mRecycleItemClickListener);
        recyclerview.setAdapter(faceImageAdapter);
        // Called after the adapter and listener are in place, so the refresh works on the ready
        // list.
        recyclerview.refresh();

        textView_name.setText(name);
        textView_vehicle.setText(vehicle);
        textView_gender.setText(gender);
        textView_domicile.setText(domicile);
        textView_residence.setText(residence);
        textView_tel.setText(tel);

        textView_business.setText(business);
        textView_cardid.setText(cardid);

        img_vehicle = (ImageView) header.findViewById(R.id.img_vehicle);
        // The vehicle icon and the vehicle text share one action, opening TongXingTabActivity with
        // the vehicle text.
        img_vehicle.setVisibility(View.VISIBLE);
        img_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaceImageDetailsActivity.this, TongXingTabActivity.class);
                intent.putExtra("shuzi", "0");
                intent.putExtra("city2", "");
                intent.putExtra("city", "");
                // msgInfo carries the shown vehicle text, which is the placeholder 无 when the
                // server sent no vehicle.
                intent.putExtra("msgInfo", textView_vehicle.getText().toString().trim());
                startActivity(intent);
            }
        });
        textView_vehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FaceImageDetailsActivity.this, TongXingTabActivity.class);
                intent.putExtra("shuzi", "0");
                intent.putExtra("city2", "");
                intent.putExtra("city", "");
                intent.putExtra("msgInfo", textView_vehicle.getText().toString().trim());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh() {
        // The work runs 100 ms later on the thread that created the Handler, the UI thread here,
        // so it can touch the list and views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageUrls.clear();
                page = 1;
                // The request is queued and answered later, so this notify only shows the emptied
                // list; onSucceed notifies again once the rows arrive.
                statisticalDoubtTask();
                faceImageAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        MLog.i("page", "page" + page);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves on to the next page before the request is sent again.
                page++;
                statisticalDoubtTask();
                recyclerview.loadMoreComplete();
                faceImageAdapter.notifyDataSetChanged();
                recyclerview.refreshComplete();
            }
        }, 100);
    }
    private String role_area = "";
    private String role_city = "";
    private String role_province = "";

    /**
     * Builds the signed detail request and queues it; the listener updates the list and header on
     * success and shows an error toast on failure.
     */
    private void statisticalDoubtTask() {
        // Seconds since the epoch as text, for example 5432100 ms gives "5432"; the same value is
        // sent and used inside the checksum.
        String time = "" + (System.currentTimeMillis() / 1000);
        Map<String, String> maps = new HashMap<>();

        maps.put("type", "5");
        maps.put("detailsid", "" + detailsid);
        maps.put("imei", Utils.getDeviceId(this));
        maps.put("version", Utils.getVersionNo(this));
        maps.put("session", session);
        // The map is serialized to one JSON string, sent whole as app_data and hashed into the
        // checksum, so both must use this same string.
        String app_data = ConvertJson.simpleMapToJsonStr(maps);
        //拼接url
        String url = "";
        url = AppConfig.getInstance().getSerachUrl() + "search_detail";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", time);
        // The checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the time
        // string, joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext tls = SSLContextUtil.getSSLContext();
        // When no TLS context is available, the request keeps its default socket factory.
        if (tls != null) {
            request.setSSLSocketFactory(tls.getSocketFactory());
        }
        // The request is queued with what = 0, the value each callback receives.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown at the start of each request and closed on every success, parse-error and
                // failure path.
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
                    // Only code "200" fills the screen; any other code shows the server's message
                    // as a toast.
                    if ("200".equals(code)) {

                        // Clearing here keeps a repeated response from adding its cases a second
                        // time.
                        ImageUrls.clear();

                        JSONObject json2 = jsonObject.getJSONObject("data");
                        JSONArray array = json2.getJSONArray("case");
                        // An empty case array hides the history section; a later non-empty
                        // response does not show it again.
                        if(array.length()<=0){
                            layout_lishi.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json1 = array.getJSONObject(i);

                            FaceIMage faceImage = new FaceIMage();
                            faceImage.setCase_address(json1.get("case_address").toString().trim());
                            // The source shown is source_city directly followed by source_area, so
                            // "A" and "B" become "AB".
                            faceImage.setCase_source(json1.get("source_city").toString().trim() + json1.get("source_area").toString().trim());
                            faceImage.setCase_time(json1.get("case_time").toString().trim());
                            faceImage.setImageId(json1.get("id").toString().trim());
                            faceImage.setCase_info(json1.get("case_info").toString().trim());
                            ImageUrls.add(faceImage);
                        }
                        faceImageAdapter.notifyDataSetChanged();

                        JSONObject json = json2.getJSONObject("suspect");
                        // Each suspect field goes through name(), so a null, "null" or empty value
                        // shows as 无.
                        textView_name.setText(name(json.get("name").toString().trim()));
                        textView_vehicle.setText(name(json.get("vehicle").toString().trim()));
                        textView_ethnic.setText(name(json.get("ethnic").toString().trim()));
                        textView_gender.setText(name(json.get("gender").toString().trim()));
                        textView_domicile.setText(name(json.get("domicile").toString().trim()));
                        textView_residence.setText(name(json.get("residence").toString().trim()));
                        textView_tel.setText(name(json.get("tel").toString().trim()));

                        textView_business.setText(name(json.get("business").toString().trim()));
                        textView_cardid.setText(name(json.get("cardid").toString().trim()));

                        String photoUrl = name(json.get("url").toString().trim());
                        String photoName =  name(json.get("photo").toString().trim());
                        // The photo is loaded only when both url and photo are present; otherwise
                        // the view stays hidden.
                        if(!"无".equals(photoUrl) && !"无".equals(photoName)){
                            myPhoto.setVisibility(View.VISIBLE);
                            // The image address is the raw url value followed by the photo value;
                            // the renlian drawable shows while loading and on error.
                            Picasso.with(getApplicationContext()).load(json.get("url").toString().trim()+json.get("photo").toString().trim()).placeholder(R.drawable.renlian).error(R.drawable.renlian).into(myPhoto);
                        }

                    } else {
                        Util.showToast(FaceImageDetailsActivity.this, message);
                        //token过期
                        if ("306".equals(code)) {
                            // All stored logins are deleted so the next screen starts without a
                            // session, and finish removes this screen from the back stack.
                            loginDao.deleteAll();
                            Intent intent = new Intent(FaceImageDetailsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(FaceImageDetailsActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Maps the request's exception to a toast through exceptionMsg, then closes the
                // loading dialog.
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

    /**
     * Picks the toast text by the exception's type, testing each type in turn; taskName only
     * appears in the log line of the last branch.
     */
    public void exceptionMsg(Exception exception, String taskName) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(FaceImageDetailsActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(FaceImageDetailsActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(FaceImageDetailsActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(FaceImageDetailsActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(FaceImageDetailsActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(FaceImageDetailsActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + taskName);
            Toast.makeText(FaceImageDetailsActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void showToast(CharSequence msg) {
        // Shows the text through DialogUIUtils as a long toast; msg must not be null.
        DialogUIUtils.showToastLong(msg.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and stopping the queue keeps late callbacks from touching the views of a
        // destroyed screen.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }


    /**
     * Returns the placeholder 无 for a null, the literal "null" text or an empty string; any other
     * value comes back unchanged.
     */
    private String name(String str){
        if(str==null || "null".equals(str) || "null"==str || ""==str){
            return "无";
        }else{
            return str;
        }
    }
}
