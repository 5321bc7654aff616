/*
 * Shows the change application that the earlier steps stored in the "eqb" preferences, then
 * submits it. onCreate reads the session and phone from the first stored Login, looks up the
 * views, and fills them through showSelfMessage, showShopMessage and showPictures. onViewClicked
 * opens the matching edit screen, and onActivityResult runs the same three fills again so that
 * edits show up. commitInfo turns the same preferences into one signed GET request. Each picture
 * list is counted by a tag+"Num" value that showGrid (local paths) and getUrls (uploaded
 * addresses) both read. A 200 reply ends the flow and a 306 reply signs the user out.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AssitDocViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MaterialPictureType;
import com.lanvitor.yiqingbao.activity.eqbui.ui.BianGengShiXiangActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.BianGengXiangActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CertificateSignActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.UploadAssistDocActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.UploadHouseCertificateActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * 变更申请的确认页：显示前面各步存在 "eqb" 偏好里的信息，各项可进入对应页面修改（返回后重新读取），
 * 确认后提交变更申请（apply_type 3）。
 */
public class BianGengMessageDetailActivity extends AppCompatActivity {

    LinearLayout signWrapper;
    RelativeLayout signTitile, supportLayout;
    ImageView signPicture, ivBaccoFrond, ivBaccoBack;
    RecyclerView supportDocRecycler, rvHouseCertificate, rvTakeOffice;
    TextView changeSupport, tvHouseCertificateTitle, tvChangeHouseCertificate, tvChangeTakeOffice, tvMessageBirthdata;

    private TextView tvName, tvIdnumber, tvMingzu, tvSignDepartment, tvEffitiveDate, tvAddress;
    private TextView tvChangeItems, tvCompanyName, tvCompanyBoss, tvCompanyAddress, tvRegisterNumber;
    private ImageView ivFrond, ivBack;

    private SharedPreferences sharedPreferences;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    private LoginDao loginDao;
    /**
     * Session and phone come from the first stored Login row. They stay empty when none is stored,
     * and are then sent as empty strings.
     */
    private String session = "";
    private String tel = "";
    /**
     * This is the only request code used, and onActivityResult reloads without checking it.
     */
    private final int REQUEST_CHANGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biangeng_message_detail);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        // Only the first row counts when several are stored.
        List<Login> zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            tel = zm_userList.get(0).getTel();
        }
        tvName = (TextView) findViewById(R.id.tv_message_all_name);
        tvIdnumber = (TextView) findViewById(R.id.tv_message_all_idnumber);
        tvMingzu = (TextView) findViewById(R.id.tv_message_mingzu);
        tvSignDepartment = (TextView) findViewById(R.id.tv_message_all_sign_department);
        tvEffitiveDate = (TextView) findViewById(R.id.tv_message_all_effitive_date);
        tvAddress = (TextView) findViewById(R.id.tv_message_all_address);
        ivFrond = (ImageView) findViewById(R.id.iv_message_all_frond);
        ivBack = (ImageView) findViewById(R.id.iv_message_all_back);
        tvChangeItems = (TextView) findViewById(R.id.tv_change_items);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvCompanyBoss = (TextView) findViewById(R.id.tv_company_boss);
        tvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
        tvRegisterNumber = (TextView) findViewById(R.id.tv_register_number);
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInfo();
            }
        });
        // The display is filled once here from the preferences, then again after each edit screen
        // returns.
        showSelfMessage();
        showShopMessage();
        showPictures();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Cancels any pending submit and stops the queue when the screen goes away.
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void showSelfMessage() {
        // Name and sex are shown together: personName "A" and sex "B" give "A(B)". With nothing
        // stored it shows "()".
        tvName.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        tvIdnumber.setText(sharedPreferences.getString("IDnumber", ""));
        tvMingzu.setText(sharedPreferences.getString("nation", ""));
        tvSignDepartment.setText(sharedPreferences.getString("signDepart", ""));
        tvEffitiveDate.setText(sharedPreferences.getString("effectiveDate", ""));
        tvAddress.setText(sharedPreferences.getString("address", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        // These are local picture paths. An empty default path fails to load, so the placeholder
        // drawable shows instead.
        load(sharedPreferences.getString("IDCardFrondPath", ""), R.drawable.default_face_idcard_new, ivFrond);
        load(sharedPreferences.getString("IDCardBackPath", ""), R.drawable.default_back_idcard_new, ivBack);
    }

    private void showShopMessage() {
        // fenxiangList holds the chosen change item names as one string, while commitInfo sends
        // the matching ids from idList.
        tvChangeItems.setText(sharedPreferences.getString("fenxiangList", ""));
        tvCompanyName.setText(sharedPreferences.getString("companyName", ""));
        tvCompanyBoss.setText(sharedPreferences.getString("companyBoss", ""));
        tvCompanyAddress.setText(sharedPreferences.getString("business_address", ""));
        tvRegisterNumber.setText(sharedPreferences.getString("registerNumber", ""));
    }

    /** 签名、烟草证、辅助材料、住所证明、任职文件 */
    private void showPictures() {
        load(sharedPreferences.getString("handSignPicturePath", ""), R.drawable.default_sign, signPicture);
        load(sharedPreferences.getString("baccoFrondPath", ""), R.drawable.ic_back_frond, ivBaccoFrond);
        load(sharedPreferences.getString("baccoBackPath", ""), R.drawable.ic_bacco_back, ivBaccoBack);
        // Each tag names one picture list, kept as tagNum plus tagPath0, tagPath1 and so on.
        // commitInfo sends the uploaded tagUrl entries of the same lists.
        showGrid(supportDocRecycler, "assis");
        showGrid(rvHouseCertificate, "house");
        showGrid(rvTakeOffice, "takeoffice");
    }

    private void load(String path, int errorRes, ImageView imageView) {
        // Glide skips its disk cache here, and errorRes shows whenever the path cannot be loaded.
        Glide.with(this).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).error(errorRes).into(imageView);
    }

    /** 前缀 tag 的 Num 张图片：tagPath0 … */
    private void showGrid(RecyclerView recyclerView, String tag) {
        // The margin decoration and 3-column grid are added only on the first call. Without this
        // check, each reload after an edit would stack another decoration.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.addItemDecoration(new MarginDecoration(this));
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }
        List<String> images = new ArrayList<String>();
        // With no tagNum stored the count is 0, and the adapter gets an empty list.
        for (int i = 0; i < sharedPreferences.getInt(tag + "Num", 0); i++) {
            // A missing tagPathN entry becomes an empty string and still takes a grid cell.
            images.add(sharedPreferences.getString(tag + "Path" + i, ""));
        }
        recyclerView.setAdapter(new AssitDocViewAdapter(this, images));
    }

    /** 上传后的地址以 "|" 连接 */
    private String getUrls(String tag) {
        StringBuilder urls = new StringBuilder();
        // This uses the same tagNum count as showGrid, so the paths shown and the addresses sent
        // line up by index.
        int num = sharedPreferences.getInt(tag + "Num", 0);
        for (int i = 0; i < num; i++) {
            urls.append(sharedPreferences.getString(tag + "Url" + i, ""));
            // The separator goes only between entries: Num 3 gives "u0|u1|u2", Num 1 gives "u0",
            // and Num 0 gives an empty string.
            if (i != num - 1) {
                urls.append("|");
            }
        }
        return urls.toString();
    }

    /** 身份证有效期 "起 - 止" 分为 val_date、val_date1 */
    private String[] getValDates(String date) {
        // An empty date returns two empty halves. Otherwise "A-B" splits to {"A", "B"}. A date
        // without "-" gives one element, which commitInfo covers by sending an empty val_date1.
        if ("".equals(date)) return new String[]{"", ""};
        return date.split("-");
    }

    private void commitInfo() {
        Map<String, String> params = new HashMap<>();
        // Device id, version and session go inside app_data itself, alongside the form fields.
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("register_id", sharedPreferences.getString("register_id", ""));
        // apply_source and apply_type are fixed for every submit from this screen.
        params.put("apply_source", "2");
        params.put("apply_type", "3");
        // The server gets the ids stored in idList, while the screen shows the names in
        // fenxiangList.
        params.put("change_item", sharedPreferences.getString("idList", ""));
        params.put("name", sharedPreferences.getString("personName", ""));
        params.put("sex", sharedPreferences.getString("sex", ""));
        params.put("nation", sharedPreferences.getString("nation", ""));
        params.put("idcard", sharedPreferences.getString("IDnumber", ""));
        params.put("address", sharedPreferences.getString("address", ""));
        params.put("agencies", sharedPreferences.getString("signDepart", ""));
        String[] valDates = getValDates(sharedPreferences.getString("effectiveDate", ""));
        params.put("val_date", valDates[0]);
        params.put("val_date1", valDates.length > 1 ? valDates[1] : "");
        // Picture fields send the uploaded addresses (frontAddress, signAddress and so on), not
        // the local paths displayed on screen.
        params.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        params.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        params.put("business_name", sharedPreferences.getString("companyName", ""));
        params.put("business_user", sharedPreferences.getString("companyBoss", ""));
        params.put("business_address", sharedPreferences.getString("business_address", ""));
        params.put("contact_tel", sharedPreferences.getString("phoneNumber", ""));
        params.put("reg_number", sharedPreferences.getString("registerNumber", ""));
        params.put("license", sharedPreferences.getString("licenceNum", ""));
        params.put("license_original", sharedPreferences.getString("baccoFrontInterUrl", ""));
        params.put("license_copy", sharedPreferences.getString("baccoBackInterUrl", ""));
        params.put("autograph", sharedPreferences.getString("signAddress", ""));
        params.put("auxiliary_info", getUrls("assis"));
        params.put("house_info", getUrls("house"));
        params.put("takeoffice_info", getUrls("takeoffice"));
        params.put("user_tel", tel);
        params.put("longitude", sharedPreferences.getString("longitude", ""));
        params.put("latitude", sharedPreferences.getString("latitude", ""));
        // Time is in seconds since the epoch, so 12345678 ms becomes "12345". The same value goes
        // into check_app_time and into the checksum.
        String time = System.currentTimeMillis() / 1000 + "";
        String app_data = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-add_scene_handle", RequestMethod.GET);
        request.add("app_data", app_data);
        request.add("check_app_time", time);
        // checksum is the SHA-1 of app secret + MD5 of the exact app_data string + time, so
        // app_data must not change after this point.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // onStart shows the loading dialog and onFinish cancels it, whether the reply succeeded or
        // failed.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // toString makes a numeric 200 and a string "200" compare the same. A reply
                    // without a code key throws and ends in the JSON error toast.
                    String code = jsonObject.get("code").toString();
                    if ("200".equals(code)) {
                        // apply_id from data is stored as apply_mid in the preferences. A missing
                        // data object throws, so the JSON error toast shows and the screen does
                        // not move on.
                        sharedPreferences.edit().putString("apply_mid", jsonObject.getJSONObject("data").optString("apply_id")).commit();
                        Intent intent = new Intent(BianGengMessageDetailActivity.this, Complete2Activity.class);
                        intent.putExtra("flag", "biangeng");
                        startActivity(intent);
                        // Event type 1 is what ShopMessageDetailActivity's subscriber finishes on.
                        // It is posted after the next screen starts and before this one finishes.
                        EventBus.getDefault().post(new EventModel(1));
                        finish();
                    } else {
                        // Shows msg, falling back to message when msg is absent.
                        Util.showToast(MainApplication.getInstance(), jsonObject.optString("msg", jsonObject.optString("message")));
                        // Code 306 clears every stored Login row, so no session remains, and sends
                        // the user to the login screen.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            startActivity(new Intent(BianGengMessageDetailActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }
        });
    }

    /** 各项修改：打开对应页面（flag "change"），返回后重新读取 */
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_change_selfmessage:
                intent = new Intent(this, BianGengIDcardMessageConformActivity.class);
                break;
            case R.id.tv_change_shop_message:
                intent = new Intent(this, BianGengShiXiangActivity.class);
                // shuzu and fenxiangList are passed as lists. Because "".split(",") gives one
                // empty element, nothing stored still passes a one-item list.
                intent.putStringArrayListExtra("idList", new ArrayList<String>(Arrays.asList(sharedPreferences.getString("shuzu", "").split(","))));
                intent.putStringArrayListExtra("fenxiangList", new ArrayList<String>(Arrays.asList(sharedPreferences.getString("fenxiangList", "").split(","))));
                break;
            case R.id.tv_change_message:
                intent = new Intent(this, BianGengXiangActivity.class);
                break;
            case R.id.tv_change_hand_write:
                intent = new Intent(this, CertificateSignActivity.class);
                break;
            case R.id.tv_change_bacco_licence:
                intent = new Intent(this, BaccoLicenceActivity.class);
                break;
            case R.id.tv_change_support:
                intent = new Intent(this, UploadAssistDocActivity.class);
                intent.putExtra("type", "change");
                break;
            case R.id.tv_change_zjsd:
                intent = new Intent(this, UploadHouseCertificateActivity.class);
                intent.putExtra("saveTag", "house");
                intent.putExtra("pictureType", MaterialPictureType.TYPE_HOUSE_CERTIFICATE);
                break;
            case R.id.tv_change_takeoffice:
                intent = new Intent(this, UploadTakeOfficeActivity.class);
                intent.putExtra("saveTag", "takeoffice");
                intent.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
                break;
            // Any other view id does nothing.
            default:
                return;
        }
        // Only the support documents screen gets flag "biangeng"; every other edit screen gets
        // "change".
        intent.putExtra("flag", view.getId() == R.id.tv_change_support ? "biangeng" : "change");
        startActivityForResult(intent, REQUEST_CHANGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the result code is, so cancelling an edit screen still redraws from the
        // preferences.
        super.onActivityResult(requestCode, resultCode, data);
        showSelfMessage();
        showShopMessage();
        showPictures();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
