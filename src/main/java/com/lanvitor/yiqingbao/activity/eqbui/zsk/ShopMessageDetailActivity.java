/*
 * Shows one continuing customer's record, fetched by customer id, and unless way is "1" lets the
 * user change identity data, signature and location and then submit the change. onCreate reads the
 * session from the first stored login row and the id from the intent or the preferences, then
 * loadDetail sends a signed request built by createRequest, whose ResultListener hands the data
 * object to showDetail. showDetail fills the views and seeds the "eqb" shared preferences, which
 * act as the shared store: onViewClicked starts the change screens, onActivityResult re-reads
 * those keys, and nextButtonClickListener submits whatever the keys hold. A successful submit
 * opens CompleteActivity and posts an EventModel of type 1, which finishes every registered
 * instance of this screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.model.InterApi;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * 延续户详情：按 customer_id 取延续户信息显示。way 为 "1" 时只可查看；其他（"0"、"3"）可修改个人信息、
 * 签名、位置后提交修改。
 */
public class ShopMessageDetailActivity extends AppCompatActivity {

    TextView shopname, shopnamber, address, tvMessageAllEffectDate, tvMessageAllName, tvMessageAllIdnumber, tvMessageAllAddress;
    LinearLayout baseMessageDetailLayout, needCompleteLayout;
    ImageView ivMessageAllHead, ivMessageAllFrond, ivMessageAllBack, ivMessageAllSign;
    Button btNext;
    TextView tvChangeSelfmessage, tvChangeHandWrite, tvMessageAllHandleTime, signDepartMent, effitiveDate, banlizhongdui, telMingZu;
    TextView remarkText, changeAddress, changeAddressBt, changereg_number, needRemarkTv, changelongitudeBt, maplongitude, area_owership, etphone;

    /**
     * Request codes for startActivityForResult, which onActivityResult uses to choose which views
     * to refresh; the address and coordinate buttons open the same map screen and differ only by
     * code 3 or 4.
     */
    private final int CHANGE_PICTURE = 1;
    private final int CHANGE_WRITE = 2;
    private final int CHANGE_ADDRESS = 3;
    private final int CHANGE_LONGITUDE = 4;

    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private SharedPreferences sharedPreferences;
    /**
     * The mode: "1" is view-only; "3" keeps the stored fields in showDetail and adds remark and
     * note on submit; any other value, null included, is editable.
     */
    private String way;
    private String customer_id;
    /**
     * Stays empty when no login row is stored, and is sent as the session field of every request.
     */
    private String session = "";
    private String detail_id = "";
    /**
     * url_head is the prefix joined to each relative picture path; for example, url_head +
     * photo_url gives the head picture.
     */
    private String url_head = "", photo_url = "", idcard_face = "", idcard_back = "", sign_url = "";
    private String longitude = "", latitude = "", apply_address = "", sitePermissions = "";
    /**
     * Holds full URLs for the photo, ID front and ID back, in that order; the index chosen in
     * imageOnCLickListener relies on this order.
     */
    private List<String> bigPictureList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_message_detail);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        EventBus.getDefault().register(this);
        // The change screens read and write the same "eqb" file, so values pass between them and
        // this screen through it.
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        dialogLoading = new HkDialogLoading(this);
        // The queue belongs to this screen and is stopped in onDestroy; the what values 0 and 1
        // passed to add only tag the two requests.
        requestQueue = NoHttp.newRequestQueue();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // Only the first stored login is used; with none, the session stays empty.
        List<Login> zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }
        way = getIntent().getStringExtra("way");
        // The signature step (way "3") opens this screen without an id: the list stored it.
        customer_id = getIntent().getStringExtra("customer_id");
        if (customer_id == null) {
            customer_id = sharedPreferences.getString("customer_id", "");
        }
        // A null way counts as editable, because "1".equals(null) is false.
        boolean editable = !"1".equals(way);
        int visibility = editable ? View.VISIBLE : View.GONE;
        tvChangeSelfmessage.setVisibility(visibility);
        tvChangeHandWrite.setVisibility(visibility);
        changeAddressBt.setVisibility(visibility);
        changelongitudeBt.setVisibility(visibility);
        btNext.setVisibility(visibility);
        btNext.setText("确认修改");
        // Stays hidden until showDetail finds completion "0".
        needCompleteLayout.setVisibility(View.GONE);
        // Tapping the summary opens the full record for the same customer id.
        baseMessageDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopMessageDetailActivity.this, MessageAllDetailActivity.class);
                intent.putExtra("customer_id", customer_id);
                startActivity(intent);
            }
        });
        // Runs last, after the views and customer_id are set, because its result fills them.
        loadDetail();
    }

    /** 签名校验后的请求 */
    private Request<String> createRequest(String api, Map<String, String> appDataMap) {
        // Whole seconds as text: 1700000000123 ms gives "1700000000". The same string is both sent
        // as check_app_time and hashed into checksum, so the two must not be computed separately.
        String time = System.currentTimeMillis() / 1000 + "";
        // Device id, app version and session are added to every caller's map and overwrite any
        // keys of the same name.
        appDataMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appDataMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appDataMap.put("session", session);
        // app_data is the JSON of the whole map, sent as a single parameter of a GET request.
        String app_data = ConvertJson.simpleMapToJsonStr(appDataMap);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + api, RequestMethod.GET);
        request.add("app_data", app_data);
        request.add("check_app_time", time);
        // The checksum is the SHA-1 of the app secret, the MD5 of app_data and the time string,
        // joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // Without an SSL context, the request keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        return request;
    }

    private void loadDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("customer_id", customer_id);
        // what 0 marks the detail load; the listener shows the loading dialog until the request
        // finishes.
        requestQueue.add(0, createRequest("lic_continue-get_customer_details", map), new ResultListener() {
            @Override
            void onResult(JSONObject data) throws JSONException {
                showDetail(data);
            }
        });
    }

    private void showDetail(JSONObject data) throws JSONException {
        shopname.setText(data.optString("user") + " - " + data.optString("cus_name"));
        shopnamber.setText(data.optString("license"));
        address.setText(data.optString("address"));
        tvMessageAllEffectDate.setText(data.optString("end_date"));
        banlizhongdui.setText(data.optString("squadron") + " - " + data.optString("apply_user"));
        tvMessageAllHandleTime.setText(data.optString("apply_time"));
        remarkText.setText(data.optString("remark"));
        changereg_number.setText(data.optString("reg_number"));
        // An application not yet complete shows what it still needs.
        if ("0".equals(data.optString("completion"))) {
            needCompleteLayout.setVisibility(View.VISIBLE);
            needRemarkTv.setText(data.optString("note"));
        }
        JSONObject detail = data.optJSONObject("detail");
        // Without a detail object only the summary fields are shown, and neither the ids nor the
        // preferences are written, so detail_id stays empty.
        if (detail == null || detail.length() == 0) {
            return;
        }
        tvMessageAllName.setText(detail.optString("name") + "  (" + detail.optString("sex") + ")");
        tvMessageAllIdnumber.setText(detail.optString("idcard_number"));
        tvMessageAllAddress.setText(detail.optString("address"));
        telMingZu.setText(detail.optString("nation"));
        signDepartMent.setText(detail.optString("agencies"));
        effitiveDate.setText(detail.optString("val_date"));
        etphone.setText(detail.optString("contact_tel"));
        sitePermissions = detail.optString("site_permissions");
        area_owership.setText(sitePermissions);
        apply_address = detail.optString("apply_address");
        changeAddress.setText(apply_address);
        // detail_id is the id of the detail row, separate from customer_id; both are sent on
        // submit.
        detail_id = detail.optString("id");
        longitude = detail.optString("longitude");
        latitude = detail.optString("latitude");
        // Shown as "longitude / latitude", for example "113.6 / 34.7".
        maplongitude.setText(longitude + " / " + latitude);
        url_head = detail.optString("url_head");
        photo_url = detail.optString("photo_url");
        idcard_face = detail.optString("idcard_face");
        idcard_back = detail.optString("idcard_back");
        sign_url = detail.optString("sign_url");
        // The change screens (MapAddressActivity) read these ids from the preferences, and the submit
        // what the user leaves unchanged; a collection (way "3") has stored its own already.
        SharedPreferences.Editor editor = sharedPreferences.edit().putString("customer_id", customer_id).putString("detail_id", detail_id);
        // Outside way "3", every field is overwritten with the server's values, so a later submit
        // sends them unchanged unless a change screen rewrites a key.
        if (!"3".equals(way)) {
            editor.putString("pictureHeadInter", url_head).putString("signAddress", sign_url).putString("frontAddress", idcard_face)
                    .putString("backAddress", idcard_back).putString("photoAddress", photo_url).putString("personName", detail.optString("name"))
                    .putString("sex", detail.optString("sex")).putString("nation", detail.optString("nation")).putString("address", detail.optString("address"))
                    .putString("IDnumber", detail.optString("idcard_number")).putString("signDepart", detail.optString("agencies"))
                    .putString("effectiveDate", detail.optString("val_date")).putString("phoneNumber", detail.optString("contact_tel"))
                    .putString("sitePerssion", sitePermissions).putString("longitude", longitude).putString("latitude", latitude)
                    .putString("currentAddress", apply_address);
        }
        // commit writes synchronously, so the preferences hold the values before any change screen
        // can read them.
        editor.commit();
        // Cleared first, so a reload does not append a second set of three URLs.
        bigPictureList.clear();
        bigPictureList.add(url_head + photo_url);
        bigPictureList.add(url_head + idcard_face);
        bigPictureList.add(url_head + idcard_back);
        setPicture(url_head + photo_url, ivMessageAllHead);
        setPicture(url_head + idcard_face, ivMessageAllFrond);
        setPicture(url_head + idcard_back, ivMessageAllBack);
        // The signature is shown, but it is not in bigPictureList, so the preview does not include
        // it.
        setPicture(url_head + sign_url, ivMessageAllSign);
    }

    private void setPicture(String picturePath, ImageView imageView) {
        // DiskCacheStrategy.NONE skips the disk cache, so a picture replaced under the same path
        // is fetched again; a failed load shows default_picture.
        Glide.with(this).load(picturePath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_picture).into(imageView);
    }

    /** 头像、身份证正反面看大图 */
    public void imageOnCLickListener(View view) {
        // An implicit intent by action name; the preview gets all three URLs and opens at the
        // tapped one.
        Intent intent = new Intent("fresh.img.preview");
        intent.putExtra("images", bigPictureList.toArray(new String[bigPictureList.size()]));
        int id = view.getId();
        // The head view gives 0, the ID front gives 1, and any other view, such as the ID back,
        // gives 2.
        intent.putExtra("currentItem", id == R.id.iv_message_all_head ? 0 : id == R.id.iv_message_all_frond ? 1 : 2);
        startActivity(intent);
    }

    /** 提交修改 */
    public void nextButtonClickListener() {
        // Every field comes from the preferences, not from the views, so it holds either the
        // server's value or what a change screen stored; a missing key is sent as an empty string.
        Map<String, String> map = new HashMap<>();
        map.put("detail_id", detail_id);
        map.put("customer_id", customer_id);
        map.put("url_head", sharedPreferences.getString("pictureHeadInter", ""));
        map.put("sign_url", sharedPreferences.getString("signAddress", ""));
        map.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        map.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        map.put("photo_url", sharedPreferences.getString("photoAddress", ""));
        map.put("name", sharedPreferences.getString("personName", ""));
        map.put("sex", sharedPreferences.getString("sex", ""));
        map.put("nation", sharedPreferences.getString("nation", ""));
        map.put("address", sharedPreferences.getString("address", ""));
        map.put("idcard_number", sharedPreferences.getString("IDnumber", ""));
        map.put("agencies", sharedPreferences.getString("signDepart", ""));
        map.put("val_date", sharedPreferences.getString("effectiveDate", ""));
        map.put("contact_tel", sharedPreferences.getString("phoneNumber", ""));
        map.put("site_permissions", sharedPreferences.getString("sitePerssion", ""));
        map.put("longitude", sharedPreferences.getString("longitude", ""));
        map.put("latitude", sharedPreferences.getString("latitude", ""));
        map.put("apply_address", sharedPreferences.getString("currentAddress", ""));
        // At the end of a collection (way "3") the reason and note chosen in HandleCondition2Activity go with it.
        if ("3".equals(way)) {
            map.put("remark", sharedPreferences.getString("remark", ""));
            map.put("note", sharedPreferences.getString("note", ""));
        }
        // what 1 marks the submit; on success the listener ignores the returned data.
        requestQueue.add(1, createRequest(InterApi.CHANGE_MESSAGE, map), new ResultListener() {
            @Override
            void onResult(JSONObject data) {
                startActivity(new Intent(ShopMessageDetailActivity.this, CompleteActivity.class));
                // Type 1 makes destoryShopMessageActivity finish every subscribed instance of this
                // screen, this one included.
                EventBus.getDefault().post(new EventModel(1));
                finish();
            }
        });
    }

    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_change_selfmessage:
                intent = new Intent(this, IDcardMessageConformActivity.class);
                intent.putExtra(Constant.type, Constant.COMETYPE);
                intent.putExtra("detail_id", detail_id);
                // Text values are read from the views, so a change already shown here is passed
                // on, while the picture URLs are rebuilt from url_head.
                intent.putExtra("name", tvMessageAllName.getText().toString());
                intent.putExtra("idNumber", tvMessageAllIdnumber.getText().toString());
                intent.putExtra("address", tvMessageAllAddress.getText().toString());
                intent.putExtra("signDepartment", signDepartMent.getText().toString());
                intent.putExtra("applyAddress", apply_address);
                intent.putExtra("idcardFront", url_head + idcard_face);
                intent.putExtra("idcardback", url_head + idcard_back);
                intent.putExtra("phoneNumber", etphone.getText().toString());
                intent.putExtra("val_date", effitiveDate.getText().toString());
                intent.putExtra("sitePermissions", sitePermissions);
                intent.putExtra("headPicture", url_head + photo_url);
                startActivityForResult(intent, CHANGE_PICTURE);
                break;
            case R.id.tv_change_hand_write:
                intent = new Intent(this, WriteByHandleDetailActivity.class);
                intent.putExtra(Constant.type, Constant.COMETYPE);
                intent.putExtra("detail_id", detail_id);
                startActivityForResult(intent, CHANGE_WRITE);
                break;
            case R.id.tv_change_hand_address:
            case R.id.tv_change_hand_longitude:
                intent = new Intent(this, MapAddressActivity.class);
                intent.putExtra(Constant.type, Constant.COMETYPE);
                intent.putExtra("shopname", shopname.getText().toString());
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("detail_id", detail_id);
                intent.putExtra("apply_address", apply_address);
                // Both buttons use the same map screen; only the request code tells
                // onActivityResult which view to refresh.
                startActivityForResult(intent, view.getId() == R.id.tv_change_hand_address ? CHANGE_ADDRESS : CHANGE_LONGITUDE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A change screen that returns anything other than RESULT_OK leaves every view as it is.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CHANGE_PICTURE:
                // Name and sex fall back to empty strings, while the fields below fall back to the
                // text already shown.
                tvMessageAllName.setText(sharedPreferences.getString("personName", "") + "  (" + sharedPreferences.getString("sex", "") + ")");
                tvMessageAllIdnumber.setText(sharedPreferences.getString("IDnumber", tvMessageAllIdnumber.getText().toString()));
                tvMessageAllAddress.setText(sharedPreferences.getString("address", tvMessageAllAddress.getText().toString()));
                etphone.setText(sharedPreferences.getString("phoneNumber", etphone.getText().toString()));
                signDepartMent.setText(sharedPreferences.getString("signDepart", signDepartMent.getText().toString()));
                effitiveDate.setText(sharedPreferences.getString("effectiveDate", effitiveDate.getText().toString()));
                // These picture keys differ from the ones showDetail seeds, so until a change
                // screen stores them, the server URL is used.
                setPicture(sharedPreferences.getString("headPicture", url_head + photo_url), ivMessageAllHead);
                setPicture(sharedPreferences.getString("IDCardFrondPath", url_head + idcard_face), ivMessageAllFrond);
                setPicture(sharedPreferences.getString("IDCardBackPath", url_head + idcard_back), ivMessageAllBack);
                break;
            case CHANGE_WRITE:
                setPicture(sharedPreferences.getString("handSignPicturePath", url_head + sign_url), ivMessageAllSign);
                break;
            case CHANGE_ADDRESS:
                changeAddress.setText(sharedPreferences.getString("currentAddress", changeAddress.getText().toString()));
                break;
            case CHANGE_LONGITUDE:
                // The fields are updated as well as the view, so the map screen opens at the new
                // coordinates next time.
                longitude = sharedPreferences.getString("longitude", longitude);
                latitude = sharedPreferences.getString("latitude", latitude);
                maplongitude.setText(longitude + " / " + latitude);
                break;
        }
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryShopMessageActivity(EventModel eventModel) {
        if (1 == eventModel.getType())
            finish();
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
    protected void onDestroy() {
        // Unregistering keeps the bus from holding a finished screen, and cancelAll keeps pending
        // listeners from touching its views.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /** 请求结果：code 200 交给 onResult，306 回到登录，其他提示服务器的消息 */
    private abstract class ResultListener implements OnResponseListener<String> {
        /**
         * Called only for code 200, with the data object, or an empty object when data is missing
         * or is not an object.
         */
        abstract void onResult(JSONObject data) throws JSONException;

        @Override
        public void onStart(int what) {
            // onStart and onFinish show and dismiss the one shared dialog around each request.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(response.get());
                // get throws JSONException when code is absent, which lands in the catch; a
                // numeric 200 becomes "200" through toString.
                String code = jsonObject.get("code").toString();
                if ("200".equals(code)) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    onResult(data == null ? new JSONObject() : data);
                } else {
                    // The server's message is shown for every code other than 200, including 306.
                    Util.showToast(MainApplication.getInstance(), jsonObject.optString("message"));
                    if ("306".equals(code)) {
                        // Code 306 deletes all stored logins before opening the login screen, so
                        // the next start has no session.
                        loginDao.deleteAll();
                        startActivity(new Intent(ShopMessageDetailActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            } catch (JSONException e) {
                // Both malformed response JSON and a JSONException thrown from onResult end up
                // here.
                Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A network failure only shows a toast, and the views keep whatever they held.
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {
            dialogLoading.cancel();
        }
    }
}
