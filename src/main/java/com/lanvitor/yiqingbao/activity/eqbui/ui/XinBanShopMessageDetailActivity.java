/*
 * Shows one application's collected data for review and submits it to the server. Identity,
 * business registration, location, contact, signature, supporting-document and house-certificate
 * data are all read from the shared "eqb" SharedPreferences. Each edit link opens another screen
 * with startActivityForResult. On RESULT_OK the matching handle method re-reads the preferences
 * for that section. The Next button builds a signed GET from the same preferences and sends it
 * through a NoHttp queue. The reply's apply_id, the stored isSupportCheck switch and the user's
 * dialog choice decide which screen opens next.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AssitDocViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MaterialPictureType;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.Complete2Activity;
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

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XinBanShopMessageDetailActivity extends AppCompatActivity {
    @BindView(R.id.iv_message_all_head)
    ImageView ivHeadPicture;
    @BindView(R.id.tv_message_all_name)
    TextView tvIDname;
    @BindView(R.id.tv_message_all_idnumber)
    TextView tvIDnumber;
    @BindView(R.id.tv_message_mingzu)
    TextView tvIDnation;
    @BindView(R.id.tv_message_all_sign_department)
    TextView tvSignDepartment;
    @BindView(R.id.tv_message_all_effitive_date)
    TextView tvIDeffectiveDate;
    @BindView(R.id.tv_message_all_address)
    TextView tvIDaddress;
    @BindView(R.id.iv_message_all_frond)
    ImageView ivIDfrond;
    @BindView(R.id.iv_message_all_back)
    ImageView ivIDback;
    @BindView(R.id.base_message_detail_layout)
    LinearLayout baseMessageDetailLayout;
    @BindView(R.id.tv_change_proxy_message)
    TextView tvChangeProxyMessage;
    @BindView(R.id.tv_change_selfmessage)
    TextView tvChangeIDmessage;

    @BindView(R.id.map_longitude)
    TextView mapAddress;
    @BindView(R.id.tv_change_hand_longitude)
    TextView tvChangeMap;

    @BindView(R.id.tv_connect_person)
    TextView tvConnectPerson;
    @BindView(R.id.tv_connect_phone)
    TextView tvConnectPhone;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.tv_shop_address_now)
    TextView tvShopAddressNow;
    @BindView(R.id.tv_area_owner)
    TextView tvAreaOwner;
    @BindView(R.id.tv_effective_date_range)
    TextView tvEffectiveDateRange;
    @BindView(R.id.tv_change_apply_message)
    TextView tvChangeApplyMessage;

    @BindView(R.id.tv_qiyeleixing)
    TextView tvQiyeleixing;
    @BindView(R.id.et_qiye_name)
    TextView tvQiyeName;
    @BindView(R.id.tv_area_owership)
    TextView tvAreaOwership;
    @BindView(R.id.et_qiye_shop_ower)
    TextView tvShopOwer;
    @BindView(R.id.tv_reg_number)
    TextView tvRegNumber;
    @BindView(R.id.tv_effective_date)
    TextView tvEffectiveDate;

    @BindView(R.id.iv_yingye)
    ImageView ivYingyePicture;
    @BindView(R.id.tv_change_shop_message)
    TextView tvChangeShopMessage;
    @BindView(R.id.bt_next)
    Button btNext;

    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;
    @BindView(R.id.tl_sign)
    RelativeLayout signTitile;
    @BindView(R.id.ll_sign_iv)
    LinearLayout signWrapper;

    @BindView(R.id.tl_support)
    RelativeLayout supportLayout;
    /**
     * Loaded from the "isSupportCheck" preference in initParams. When true, a 200 upload reply
     * skips every prompt dialog and goes straight to SelectXinBanTypeActivity.
     */
    private boolean isSupportCheck;

    @BindView(R.id.recycler_view)
    RecyclerView supportDocRecycler;
    @BindView(R.id.tv_change_support)
    TextView changeSupport;
    @BindView(R.id.recycler_view_zjsd)
    RecyclerView rvHouseCertificate;
    @BindView(R.id.ll_send_house_certificate)
    LinearLayout llHouseCertificate;
    @BindView(R.id.tv_upload_picture_title)
    TextView tvHouseCertificateTitle;
    @BindView(R.id.tv_change_zjsd)
    TextView tvChangeHouseCertificate;
    @BindView(R.id.ll_select_layout)
    LinearLayout llSelectLayout;
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    @BindView(R.id.iv_proxy_image)
    ImageView ivProxyImage;
    /**
     * Written by MyThread when it starts and read by mHandler to log the elapsed time.
     */
    private long startTime;
    private Handler mHandler;
    private TextView tv_caijishijian;
    private TextView tv_caijiren;
    private SharedPreferences sharedPreferences;
    /**
     * Source of the stored Login records. Only the first record is read, and on server code "306"
     * every record is deleted.
     */
    private DaoSession daoSession;
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    /**
     * Created in initParams and stopped in onDestroy. Both upload requests are queued here with
     * what-code 0.
     */
    private RequestQueue requestQueue;
    /**
     * Request codes for startActivityForResult. handleResult maps each one back to the method that
     * refreshes that section, so a new edit screen needs its own code and its own case there.
     */
    private final int REQUEST_CHANGE_IDMESSAGE = 1;
    private final int REQUEST_CHANGE_RECOGNITION = 2;
    private final int REQUEST_CHANGE_MAPADDRESS = 3;
    private final int REQUEST_CHANGE_APPLYMESSAGE = 4;
    private final int REQUEST_CHANGE_SIGNMESSAGE = 5;
    private final int REQUEST_CHANGE_SUPPORTDOC = 6;
    private final int REQUEST_CHANGE_HOUSE_CERTIFICATE = 7;
    private final int REQUEST_CHANGE_PROXY = 8;
    /**
     * Trimmed "flag" extra of the launching intent. Only the value "xinban" makes setSignPicture
     * load the signature section.
     */
    private String flag = "";
    /**
     * Fixed slot order used by setPicture: 0 ivHeadPicture, 1 ivIDfrond, 2 ivIDback, 3
     * ivYingyePicture, 4 signPicture, 5 ivProxyImage.
     */
    private ImageView[] imageViews;
    private List<Login> zm_userList = new ArrayList<>();
    private String apply_user;
    /**
     * user_tel and session keep these empty defaults when no Login record exists, and are then
     * sent empty in both parameter maps.
     */
    private String user_tel = "";
    private String session = "";
    /**
     * apply_id from a 200 upload reply. It stays null until such a reply arrives, and the dialog
     * callbacks read it.
     */
    private String handleId;
    private String province = "";
    private SharedPreferences.Editor editor;
    /**
     * Both values are filled by handleXinban. bt_next only demands a signature when isSupportSign
     * is true.
     */
    boolean isSupportSign;
    String signPicturePath = "";
    /**
     * Folder "eqb/" on external storage. MyThread passes its "photo/" subfolder to
     * EncryptDemo.deleteDirectory.
     */
    public String cryptPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/";
    /**
     * Found with findViewById in initViewData rather than bound by ButterKnife, so
     * handleApplyMessage relies on initViewData having run first.
     */
    private LinearLayout ll_proxy_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_xinban_shop_message_detail);
        // Turns on the up arrow. Its android.R.id.home item finishes the screen in
        // onOptionsItemSelected.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Binding must come before initParams, which already writes to bound views such as
        // tvHouseCertificateTitle.
        ButterKnife.bind(this);
        // initParams opens sharedPreferences and fills imageViews, and initViewData needs both, so
        // this order must be kept.
        initParams();
        initViewData();
        // Only message what 0 is acted on; MyThread sends it after its delete attempt. The two
        // logs use integer division, so 2500 ms logs "2500毫秒." and then "2秒.".
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    long usedTime = System.currentTimeMillis() - startTime;
                    MLog.i("filePath", usedTime + "毫秒.");
                    MLog.i("filePath", usedTime / 1000 + "秒.");
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs off the main thread. It stamps startTime, passes the photo folder under cryptPath to
     * EncryptDemo.deleteDirectory, and logs any exception instead of rethrowing it. It then
     * signals mHandler after either success or a caught exception.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            try {
                EncryptDemo.deleteDirectory(cryptPath + "photo/");
            } catch (Exception e) {
                MLog.i("filePath", e.toString());
            }
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued request and stops the queue, so no reply reaches the listeners,
        // which show dialogs and start activities, after this screen is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Opens CertificateSignActivity in "change" mode. On RESULT_OK, handleSignMessage reloads the
     * signature state from the preferences.
     */
    private void changeSignMessage() {
        Intent intent = new Intent(XinBanShopMessageDetailActivity.this, CertificateSignActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_SIGNMESSAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a cancelled edit, leaves every displayed section
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        handleResult(requestCode, data);
    }

    /**
     * Request codes not listed here fall through the switch and are ignored.
     */
    private void handleResult(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHANGE_IDMESSAGE:
                handleIDmessage(data);
                break;
            case REQUEST_CHANGE_RECOGNITION:
                handleRecogintionMessage(data);
                break;
            case REQUEST_CHANGE_MAPADDRESS:
                handleMapAddress(data);
                break;
            case REQUEST_CHANGE_APPLYMESSAGE:
                handleApplyMessage(data);
                break;
            case REQUEST_CHANGE_SIGNMESSAGE:
                handleSignMessage(data);
                break;
            case REQUEST_CHANGE_SUPPORTDOC:
                handleSupportMessage(data);
                break;
            case REQUEST_CHANGE_HOUSE_CERTIFICATE:
                handleHouseCertificateMessage();
                break;
            case REQUEST_CHANGE_PROXY:
                handleChangeProxyMessage();
                break;
        }
    }

    /**
     * Reads only the "proxy_local_path" preference, not the returned Intent, and redraws slot 5.
     * An empty path keeps the image already shown.
     */
    private void handleChangeProxyMessage() {
        setPicture(sharedPreferences.getString("proxy_local_path", ""), 5);
    }

    /**
     * Opens UploadProxyActivity in "change" mode. Its RESULT_OK is routed to
     * handleChangeProxyMessage.
     */
    private void changeProxyMessage() {
        Intent intent = new Intent(this, UploadProxyActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_PROXY);
    }

    /**
     * Rebuilds the house-certificate grid from the "houseNum" and "housePath" preferences.
     */
    private void handleHouseCertificateMessage() {
        setHouseCertificate();
    }

    /**
     * Launches UploadHouseCertificateActivity in "change" mode with saveTag "house" and
     * MaterialPictureType.TYPE_HOUSE_CERTIFICATE. Its RESULT_OK is routed to
     * handleHouseCertificateMessage.
     */
    private void changeHouseCertificateMessage() {
        Intent intent = new Intent(this, UploadHouseCertificateActivity.class);
        intent.putExtra("flag", "change");
        intent.putExtra("saveTag", "house");
        intent.putExtra("pictureType", MaterialPictureType.TYPE_HOUSE_CERTIFICATE);
        startActivityForResult(intent, REQUEST_CHANGE_HOUSE_CERTIFICATE);
    }

    /**
     * Unlike the other launchers, this one puts "change" under the "type" extra and "xinban" under
     * "flag".
     */
    private void changeSupportMessage() {
        Intent intent = new Intent(this, UploadAssistDocActivity.class);
        intent.putExtra("type", "change");
        intent.putExtra("flag", "xinban");
        startActivityForResult(intent, REQUEST_CHANGE_SUPPORTDOC);
    }

    /**
     * Ignores the Intent, including a null one, and rebuilds the supporting-document grid from the
     * "assisNum" and "assisPath" preferences.
     */
    private void handleSupportMessage(Intent data) {
        setSupportDocRecycler();
    }

    /**
     * Re-runs handleXinban, so bt_next validation sees the newly stored signature path and
     * isSupportSign value.
     */
    private void handleSignMessage(Intent data) {
        handleXinban();
    }

    /**
     * Returns early on a null Intent. Otherwise it re-reads the same contact and enterprise-type
     * keys that initViewData uses.
     */
    private void handleApplyMessage(Intent data) {
        if (data == null) return;
        tvConnectPerson.setText(sharedPreferences.getString("lianxiren", ""));
        tvConnectPhone.setText(sharedPreferences.getString("phoneNumber", ""));
        tvShopAddress.setText(sharedPreferences.getString("shanghuzhuzhi1", ""));
        tvShopAddressNow.setText(sharedPreferences.getString("xianzhuzhi", ""));
        tvAreaOwner.setText(sharedPreferences.getString("chagndiquanshu", ""));
        tvEffectiveDateRange.setText(sharedPreferences.getString("effective", ""));
        tvQiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
        // The proxy image row is shown for every enterprise type except the exact literal "个体",
        // which means an empty type also shows it.
        if (!"个体".equals(sharedPreferences.getString("qiyeleixing", ""))) {
            ll_proxy_image.setVisibility(View.VISIBLE);
        } else {
            ll_proxy_image.setVisibility(View.GONE);
        }
        // Slot 5 is redrawn only after the row's visibility has been set from the enterprise type.
        setPicture(sharedPreferences.getString("proxy_local_path", ""), 5);
    }

    /**
     * Joins longitude and latitude with " / ". With neither one stored, the label reads just " /
     * ".
     */
    private void handleMapAddress(Intent data) {
        if (data == null) return;
        mapAddress.setText(sharedPreferences.getString("longitude", "") + " / " + sharedPreferences.getString("latitude", ""));
    }

    /**
     * Reloads the business-registration text fields and redraws slot 3 from "regLicensePicture".
     */
    private void handleRecogintionMessage(Intent data) {
        if (data == null) return;
        tvQiyeName.setText(sharedPreferences.getString("companyName", ""));
        tvAreaOwership.setText(sharedPreferences.getString("companyAddress", ""));
        tvShopOwer.setText(sharedPreferences.getString("companyBoss", ""));
        tvRegNumber.setText(sharedPreferences.getString("registerNumber", ""));
        tvEffectiveDate.setText(sharedPreferences.getString("regEffectiveDate1", ""));
        setPicture(sharedPreferences.getString("regLicensePicture", ""), 3);
    }

    private void handleIDmessage(Intent data) {
        if (data == null) return;
        tvIDnumber.setText(setIDNumber(sharedPreferences.getString("IDnumber", "")));
        // The name is shown with the sex in brackets; for example, personName "N" and sex "F" give
        // "N(F)". The next line replaces this with the bare name when sex is empty.
        tvIDname.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        if ("".equals(sharedPreferences.getString("sex", "")))
            tvIDname.setText(sharedPreferences.getString("personName", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        tvIDnation.setText(sharedPreferences.getString("nation", ""));
        tvSignDepartment.setText(sharedPreferences.getString("signDepart", ""));
        tvIDeffectiveDate.setText(sharedPreferences.getString("effectiveDate", ""));
        tvIDaddress.setText(sharedPreferences.getString("address", ""));

        // Slots 0 to 2 are redrawn from the stored paths. An empty path leaves the previous image
        // in place.
        String frondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String backPath = sharedPreferences.getString("IDCardBackPath", "");
        setPicture(sharedPreferences.getString("headPicturePath", ""), 0);
        setPicture(frondPath, 1);
        setPicture(backPath, 2);
    }

    /**
     * ButterKnife routes each listed view id here. tv_change_hand_write has no bound field but
     * still reaches changeSignMessage.
     */
    @OnClick({R.id.tv_change_selfmessage,
            R.id.tv_change_hand_longitude,
            R.id.tv_change_apply_message,
            R.id.tv_change_shop_message,
            R.id.bt_next,
            R.id.tv_change_hand_write,
            R.id.tv_change_support,
            R.id.tv_change_zjsd,
            R.id.tv_change_proxy_message})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_selfmessage:
                changeIDmessage();
                break;
            case R.id.tv_change_shop_message:
                changeRecognitionLicenseMessage();
                break;
            case R.id.tv_change_hand_longitude:
                changeMapAddressMessage();
                break;
            case R.id.tv_change_apply_message:
                changeApplyMessage();
                break;
            case R.id.tv_change_hand_write:
                changeSignMessage();
                break;
            case R.id.tv_change_support:
                changeSupportMessage();
                break;
            case R.id.tv_change_zjsd:
                changeHouseCertificateMessage();
                break;
            case R.id.bt_next:
                // A stored signature is only required when isSupportSign is true. An empty contact
                // person blocks submission either way, because uploadMessage sends whatever the
                // preferences hold.
                if (isSupportSign) {
                    if (signPicturePath.equals("") || signPicturePath == null) {
                        Toast.makeText(this, "请您选择您的手写签名", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (tvConnectPerson.getText().toString().trim().equals("") || tvConnectPerson.getText().toString().trim() == null) {
                        Toast.makeText(this, "请您完善申请信息", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        uploadMessage();
                    }
                } else {
                    if (tvConnectPerson.getText().toString().trim().equals("") || tvConnectPerson.getText().toString().trim() == null) {
                        Toast.makeText(this, "请您完善申请信息", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        uploadMessage();
                    }
                }

                break;
            case R.id.tv_change_proxy_message:
                changeProxyMessage();
                break;
        }
    }

    /**
     * Launches XinBanShenFenQueRenActivity with Constant.type 2 and flag "xinban". Its RESULT_OK
     * is routed to handleApplyMessage.
     */
    private void changeApplyMessage() {
        Intent intent = new Intent(this, XinBanShenFenQueRenActivity.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "xinban");
        startActivityForResult(intent, REQUEST_CHANGE_APPLYMESSAGE);
    }

    /**
     * Launches XinBanMapAddressActivity with Constant.type 2 and flag "xinban". Its RESULT_OK is
     * routed to handleMapAddress.
     */
    private void changeMapAddressMessage() {
        Intent intent = new Intent(this, XinBanMapAddressActivity.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "xinban");
        startActivityForResult(intent, REQUEST_CHANGE_MAPADDRESS);
    }

    /**
     * Launches XinBanRecognitionLicenseActivity with Constant.type 2 and flag "xinban". Its
     * RESULT_OK is routed to handleRecogintionMessage.
     */
    private void changeRecognitionLicenseMessage() {
        Intent intent = new Intent(this, XinBanRecognitionLicenseActivity.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "xinban");
        startActivityForResult(intent, REQUEST_CHANGE_RECOGNITION);
    }

    /**
     * Unlike the other edit launchers, this one passes Constant.type 210. Its RESULT_OK is routed
     * to handleIDmessage.
     */
    private void changeIDmessage() {
        Intent intent = new Intent(this, XinBanImageActivity.class);
        intent.putExtra(Constant.type, 210);
        intent.putExtra("flag", "xinban");
        startActivityForResult(intent, REQUEST_CHANGE_IDMESSAGE);
    }

    /**
     * Loads the path or URL into imageViews[index] with Glide, using the application context. A
     * null or empty path returns early and keeps the current image. index must be 0 to 5 and
     * imageViews must already be filled.
     */
    private void setPicture(String picturePath, int index) {
        if (picturePath == null || "".equals(picturePath)) return;
        Glide.with(getApplicationContext())
                .load(picturePath)
                .into(imageViews[index]);
    }

    /**
     * Treats an empty value and the literal text "null" alike and returns an empty string for
     * both. Any other value is returned unchanged, without masking.
     */
    private String setIDNumber(String idnumber) {
        if ("".equals(idnumber) || "null".equals(idnumber) || idnumber.length() == 0) {
            return "";
        }
        return idnumber;
    }

    /**
     * Fills every section from the preferences once at start-up, and each handle method repeats
     * its part after an edit. It needs initParams to have opened sharedPreferences and filled
     * imageViews.
     */
    private void initViewData() {
        ll_proxy_image = (LinearLayout) findViewById(R.id.ll_proxy_image);
        tvIDnumber.setText(setIDNumber(sharedPreferences.getString("IDnumber", "")));
        tvIDname.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        if ("".equals(sharedPreferences.getString("sex", "")))
            tvIDname.setText(sharedPreferences.getString("personName", ""));

        tvIDnation.setText(sharedPreferences.getString("nation", ""));
        tvSignDepartment.setText(sharedPreferences.getString("signDepart", ""));
        tvIDeffectiveDate.setText(sharedPreferences.getString("effectiveDate", ""));
        tvIDaddress.setText(sharedPreferences.getString("address", ""));

        // Loads slots 0, 1, 2, 3 and 5. Slot 4, the signature, is loaded by handleXinban.
        setDetailPicture();

        mapAddress.setText(sharedPreferences.getString("longitude", "") + " / " + sharedPreferences.getString("latitude", ""));

        tvConnectPerson.setText(sharedPreferences.getString("lianxiren", ""));
        tvConnectPhone.setText(sharedPreferences.getString("phoneNumber", ""));
        tvShopAddress.setText(sharedPreferences.getString("shanghuzhuzhi1", ""));
        tvShopAddressNow.setText(sharedPreferences.getString("xianzhuzhi", ""));
        tvAreaOwner.setText(sharedPreferences.getString("chagndiquanshu", ""));
        tvEffectiveDateRange.setText(sharedPreferences.getString("effective", ""));
        tvQiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
        if (!"个体".equals(sharedPreferences.getString("qiyeleixing", ""))) {
            ll_proxy_image.setVisibility(View.VISIBLE);
        } else {
            ll_proxy_image.setVisibility(View.GONE);
        }
        tvQiyeName.setText(sharedPreferences.getString("companyName", ""));
        tvAreaOwership.setText(sharedPreferences.getString("companyAddress", ""));
        tvShopOwer.setText(sharedPreferences.getString("companyBoss", ""));
        tvRegNumber.setText(sharedPreferences.getString("registerNumber", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        tvEffectiveDate.setText(sharedPreferences.getString("regEffectiveDate1", ""));
    }

    private void initParams() {
        // The launching intent must carry a "flag" extra. Its trimmed value is what setSignPicture
        // switches on.
        flag = getIntent().getStringExtra("flag").toString().trim();
        tvHouseCertificateTitle.setText("房屋证明");
        tvChangeHouseCertificate.setText("修改" + "房屋证明" + "信息");
        // The private "eqb" file is both the display source for this screen and the source of
        // every upload parameter.
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        isSupportCheck = sharedPreferences.getBoolean("isSupportCheck", false);
        tv_caijiren = (TextView) findViewById(R.id.tv_caijiren);
        tv_caijishijian = (TextView) findViewById(R.id.tv_caijishijian);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        AppConfig.getInstance();
        AppConfig.getAppSecret();
        // Only the first stored Login record is used. With no records, tv_caijiren keeps its
        // layout text and user_tel stays empty.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            tv_caijiren.setText(zm_userList.get(0).getSquadron() + "-" + zm_userList.get(0).getmPhone());
            // user_tel drops the first two characters of getmName(); for example, "ab123" gives
            // "123". substring(2) needs at least two characters.
            user_tel = zm_userList.get(0).getmName().substring(2);
        }
        tv_caijishijian.setText(DateUtils.dayTimeOnline());
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Re-reads the Login records to fill apply_user, session and province. session is then
        // sent in both request maps.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            apply_user = zm_userList.get(0).getmPhone();
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        // imageViews must be assigned before setSignPicture, which may call setPicture with slot
        // 4.
        imageViews = new ImageView[]{ivHeadPicture, ivIDfrond, ivIDback, ivYingyePicture, signPicture, ivProxyImage};
        setSignPicture();
        setSupportDocRecycler();
        setHouseCertificate();
    }

    /**
     * Builds a two-column grid whose layout manager returns false from canScrollVertically, so the
     * grid itself never scrolls. It lists "housePath0" up to "housePath(houseNum-1)"; houseNum 2
     * reads two keys, and 0 gives an empty grid.
     */
    private void setHouseCertificate() {
        rvHouseCertificate.addItemDecoration(new MarginDecoration(this));
        rvHouseCertificate.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvHouseCertificate.setLayoutManager(layoutManager);
        int houseNum = sharedPreferences.getInt("houseNum", 0);
        List<String> listHousePicture = new ArrayList<>();
        for (int i = 0; i < houseNum; i++) {
            listHousePicture.add(sharedPreferences.getString("housePath" + i, ""));
        }
        AssitDocViewAdapter adapterHouse = new AssitDocViewAdapter(this, listHousePicture);
        rvHouseCertificate.setAdapter(adapterHouse);
    }

    /**
     * Makes the supporting-document title and grid visible whatever is stored, then fills the
     * grid.
     */
    private void setSupportDocRecycler() {
        SharedPreferences preferences = getSharedPreferences("eqb", MODE_PRIVATE);
        preferences.getBoolean("isSupportDoc", false);
        supportLayout.setVisibility(View.VISIBLE);
        supportDocRecycler.setVisibility(View.VISIBLE);
        setSupportPicture();
    }

    /**
     * Three-column grid of "assisPath0" up to "assisPath(assisNum-1)". A missing key shows as an
     * empty string entry.
     */
    private void setSupportPicture() {
        supportDocRecycler.addItemDecoration(new MarginDecoration(this));
        supportDocRecycler.setHasFixedSize(true);
        supportDocRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        int assisNum = sharedPreferences.getInt("assisNum", 0);
        List<String> listPicture = new ArrayList<>();
        for (int i = 0; i < assisNum; i++) {
            listPicture.add(sharedPreferences.getString("assisPath" + i, ""));
        }
        AssitDocViewAdapter adapter = new AssitDocViewAdapter(this, listPicture);
        supportDocRecycler.setAdapter(adapter);
    }

    /**
     * Reads the five stored local paths and hands each to its fixed slot. setPicture skips any
     * that are empty.
     */
    private void setDetailPicture() {
        String headPicturePath = sharedPreferences.getString("headPicturePath", "");
        String frondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String backPath = sharedPreferences.getString("IDCardBackPath", "");
        String regLicensePath = sharedPreferences.getString("regLicensePicture", "");
        String proxyPath = sharedPreferences.getString("proxy_local_path", "");

        setPicture(headPicturePath, 0);
        setPicture(frondPath, 1);
        setPicture(backPath, 2);
        setPicture(regLicensePath, 3);
        setPicture(proxyPath, 5);
    }

    /**
     * Only the flag "xinban" loads the signature section. Any other flag leaves signPicturePath
     * empty and isSupportSign false.
     */
    private void setSignPicture() {
        switch (flag) {
            case "xinban":
                handleXinban();
                break;
        }
    }

    /**
     * Reads the signature path and the isSupportSign switch, then shows the signature section
     * whatever their values. The picture itself only loads when a path is stored.
     */
    private void handleXinban() {
        signPicturePath = getSharedPreferences("eqb", MODE_PRIVATE).getString("handSignPicturePath", "");
        isSupportSign = getSharedPreferences("eqb", MODE_PRIVATE).getBoolean("isSupportSign", false);
        signTitile.setVisibility(View.VISIBLE);
        signWrapper.setVisibility(View.VISIBLE);
        if (!signPicturePath.equals("") && signPicturePath != null) {
            setPicture(signPicturePath, 4);
        }
    }

    /**
     * Sends the whole application as one GET. app_data holds the JSON of setRequestParams, and
     * check_app_time holds the current time in whole seconds; for example, 1234567 ms gives
     * "1234". checksum is the SHA-1 of app secret + MD5(app_data) + that time string, so all three
     * must be sent together.
     */
    private void uploadMessage() {
        String timeId = "" + System.currentTimeMillis() / 1000;
        AppConfig.getInstance();
        String url = AppConfig.Url + "wx_certificate-add_scene_handle";
        String params = ConvertJson.simpleMapToJsonStr(setRequestParams());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", params.toString());
        request.add("check_app_time", timeId);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(params.toString()) + timeId));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without an SSLContext nothing is queued, no loading dialog appears and the user gets no
        // feedback. The request is queued under what-code 0 for responseListener.
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            requestQueue.add(0, request, responseListener);
        }

    }

    /**
     * Numbers each "remark" in the server array from 1, so remarks R1 and R2 give "1、R1\n2、R2\n".
     * It then appends a fixed closing notice. An entry without "remark" throws JSONException to
     * the caller.
     */
    private String getPromitMessage(JSONArray array) throws JSONException {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            buffer.append((i + 1) + "、" + object.getString("remark") + "\n");
        }
        buffer.append("\n资料未完善不能进入受理环节！稍后可在App“已办”列表中补充信息，或可由零售户在微信公众号中自行补充");
        return buffer.toString();
    }

    /**
     * Uses the same signing scheme as uploadMessage, but app_data only carries imei, version,
     * session, apply_id and user_tel, sent to wx_certificate-enter_accept. The reply goes to
     * enterNextLinkListener.
     */
    private void enterNextLink(String applyId) {
        String timeId = "" + System.currentTimeMillis() / 1000;
        AppConfig.getInstance();
        String url = AppConfig.Url + "wx_certificate-enter_accept";
        String params = ConvertJson.simpleMapToJsonStr(setRequestLinkParams(applyId));
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", params.toString());
        request.add("check_app_time", timeId);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(params.toString()) + timeId));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            requestQueue.add(0, request, enterNextLinkListener);
        }
    }

    /**
     * Handles the upload reply. onStart shows the loading dialog, and the branches of onSucceed
     * and onFailed cancel it.
     */
    private OnResponseListener responseListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response response) {
            MLog.i("result", response.get().toString());
            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                // A reply without "code" or "msg" throws JSONException and ends in the JSON error
                // toast.
                String code = jsonObject.get("code").toString();
                String msg = jsonObject.get("msg").toString();
                if ("200".equals(code)) {
                    MLog.i("XinBanShopMessageDetailActivity--", response.get().toString());
                    // getString and getJSONArray run before the perfect check, so a 200 reply must
                    // carry data.apply_id and data.perfect_data even when perfect is true.
                    JSONObject data = jsonObject.getJSONObject("data");
                    boolean isSupport = data.getBoolean("perfect");
                    handleId = data.getString("apply_id");
                    JSONArray array = data.getJSONArray("perfect_data");
                    if (isSupport) {
                        dialogLoading.cancel();
                        MLog.i("isSupportCheck", isSupportCheck + "---2");
                        // With isSupportCheck already true, the dialogs are skipped. apply_mid is
                        // stored, EventModel(1) is posted on EventBus, and this screen closes.
                        if (isSupportCheck) {
                            Intent intent = new Intent(XinBanShopMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                            startActivity(intent);
                            editor.putBoolean("isSupportCheck", isSupportCheck);
                            editor.putString("apply_mid", handleId);
                            editor.commit();
                            EventBus.getDefault().post(new EventModel(1));
                            finish();
                        } else {
                            // Otherwise showPromptDialog lets the user choose between
                            // SelectXinBanTypeActivity and XinBanTabActivity.
                            showPromptDialog(handleId);
                        }
                    } else {
                        dialogLoading.cancel();
                        // The remark list is built before the branch, so a malformed perfect_data
                        // entry fails even when the dialog would be skipped.
                        String message = getPromitMessage(array);
                        if (isSupportCheck) {
                            Intent intent = new Intent(XinBanShopMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                            startActivity(intent);
                            editor.putBoolean("isSupportCheck", isSupportCheck);
                            editor.putString("apply_mid", handleId);
                            editor.commit();
                            EventBus.getDefault().post(new EventModel(1));
                            finish();
                        } else {
                            // Confirming the remarks dialog leads into showPromptDialog, so an
                            // incomplete application still reaches the same choice.
                            showPromptMessageDialog(message);
                        }

                    }

                } else {
                    dialogLoading.cancel();
                    Util.showToast(MainApplication.getInstance(), msg);
                    // After the server message is toasted, code "306" wipes the stored Login
                    // records and sends the user to LoginActivity.
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(XinBanShopMessageDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, Response response) {
            // exceptionMsg picks the toast from the exception type. The tag "updateTask" only
            // appears in its fallback log.
            Exception exception = response.getException();
            exceptionMsg(exception, "updateTask");
            dialogLoading.cancel();
            MLog.i("TingYeMessageDetailActivity", "上传数据失败-onFailed-" + exception.toString());
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * Shows the numbered remarks. Its only button passes the field handleId on to
     * showPromptDialog.
     */
    private void showPromptMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showPromptDialog(handleId);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The loading dialog is cancelled in onSucceed, onFailed and onFinish. Only code "200" leads
     * to showPromptDialog; other codes give a retry toast, and JSON errors are only printed.
     */
    private OnResponseListener enterNextLinkListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response response) {
            dialogLoading.cancel();
            try {
                JSONObject jsonObject = new JSONObject(response.get().toString());
                String code = jsonObject.get("code").toString();
                jsonObject.get("msg").toString();
                if ("200".equals(code)) {
                    showPromptDialog(handleId);
                } else {
                    ToastUitl.showShort("提交失败，请重试！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, Response response) {
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
            dialogLoading.cancel();
        }
    };

    /**
     * The handleId parameter shadows the field, so the value stored as "apply_mid" is whatever the
     * caller passed.
     */
    private void showPromptDialog(String handleId) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("资料提交完成，要进行实地核查吗？")
                .setPositiveButton("需要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores isSupportCheck true and "apply_mid", posts EventModel(1) on
                        // EventBus, then finishes this screen.
                        Intent intent = new Intent(XinBanShopMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                        startActivity(intent);
                        editor.putBoolean("isSupportCheck", true);
                        editor.putString("apply_mid", handleId);
                        editor.commit();
                        EventBus.getDefault().post(new EventModel(1));
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens XinBanTabActivity with the "complete" extra, posts EventModel(1)
                        // and resets isSupportCheck to false. "apply_mid" is left as it was.
                        Intent intent = new Intent(XinBanShopMessageDetailActivity.this, XinBanTabActivity.class);
                        intent.putExtra("complete", "complete");
                        startActivity(intent);
                        EventBus.getDefault().post(new EventModel(1));
                        editor.putBoolean("isSupportCheck", false);
                        editor.commit();
                        finish();
                    }
                }).create().show();
    }

    /**
     * Finishes the flow on Complete2Activity with flag "xinban", posts EventModel(1) and copies
     * Constant.index into Constant.isFresh.
     */
    private void saveSuccess() {
        Intent intent = new Intent(XinBanShopMessageDetailActivity.this, Complete2Activity.class);
        intent.putExtra("flag", "xinban");
        startActivity(intent);
        EventBus.getDefault().post(new EventModel(1));
        Constant.isFresh = Constant.index;
        finish();
    }

    /**
     * Parameters for enterNextLink. mid becomes apply_id, and the rest matches the identifying
     * fields of setRequestParams.
     */
    private Map<String, String> setRequestLinkParams(String mid) {
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("apply_id", mid);
        params.put("user_tel", user_tel);
        return params;
    }

    /**
     * Maps stored preference keys to server field names; for example, "lianxiren" becomes
     * contact_name and "IDnumber" becomes idcard. Absent keys are sent as empty strings.
     */
    private Map<String, String> setRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("apply_source", "2");
        params.put("apply_type", "1");
        params.put("register_id", sharedPreferences.getString("register_id", ""));
        params.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        params.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        params.put("applicant", sharedPreferences.getString("personName", ""));
        params.put("phone", sharedPreferences.getString("phoneNumber", ""));
        // birthdata is reformatted by setBirthdata before sending, while the screen shows it
        // unformatted.
        params.put("birthdata", setBirthdata(sharedPreferences.getString("birthdata", "")));
        params.put("user_tel", user_tel);
        params.put("cur_address", sharedPreferences.getString("shanghuzhuzhi1", ""));
        params.put("cur_address1", sharedPreferences.getString("shanghuzhuzhi1_Detail", ""));
        params.put("cur_province", sharedPreferences.getString("cur_province", ""));
        params.put("cur_city", sharedPreferences.getString("cur_city", ""));
        params.put("cur_area", sharedPreferences.getString("cur_area", ""));
        params.put("url_head", sharedPreferences.getString("headPictureUrl", ""));
        params.put("photo_url", sharedPreferences.getString("headPicturePathUrl",""));
        // lease_contract and auxiliary_info carry the uploaded "houseUrl" and "assisUrl" values
        // joined by "|", not the local paths shown in the grids.
        params.put("lease_contract", getHouseInterUrl());
        params.put("power_attorney", sharedPreferences.getString("proxy_inter_Url", ""));
        params.put("license", sharedPreferences.getString("licenceNum", ""));
        params.put("business_url", sharedPreferences.getString("licenceAddress", ""));
        params.put("autograph", sharedPreferences.getString("signAddress", ""));

        params.put("name", sharedPreferences.getString("personName", ""));
        params.put("sex", sharedPreferences.getString("sex", ""));
        params.put("nation", sharedPreferences.getString("nation", ""));
        params.put("idcard", sharedPreferences.getString("IDnumber", ""));
        params.put("address", sharedPreferences.getString("address", ""));
        params.put("agencies", sharedPreferences.getString("signDepart", ""));
        String date = sharedPreferences.getString("effectiveDate", "");
        String[] split = getValDates(date);
        params.put("val_date", split[0]);
        // split[0] always exists because String.split returns at least one element, and val_date1
        // falls back to empty.
        params.put("val_date1", split.length > 1 ? split[1] : "");
        params.put("business_name", sharedPreferences.getString("companyName", ""));
        params.put("business_address", sharedPreferences.getString("companyAddress", ""));
        params.put("business_user", sharedPreferences.getString("companyBoss", ""));
        params.put("reg_number", sharedPreferences.getString("registerNumber", ""));
        // regEffectiveDate1 is split on "至"; "A至B" gives business_start_date A and
        // business_end_date B. An empty value sends both as empty strings, while a non-empty value
        // without "至" sends neither.
        String[] businessDate = setLicenceDate(sharedPreferences.getString("regEffectiveDate1", ""));
        if (businessDate != null && businessDate.length > 1) {
            params.put("business_start_date", businessDate[0]);
            params.put("business_end_date", businessDate[1]);
        }
        params.put("longitude", sharedPreferences.getString("longitude", ""));
        params.put("latitude", sharedPreferences.getString("latitude", ""));

        params.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        params.put("contact_tel", sharedPreferences.getString("phoneNumber", ""));
        params.put("present_address", sharedPreferences.getString("xianzhuzhi", ""));
        // The site-ownership label and the lease-period text are converted to codes by
        // sitePermissionsNumber and setLeaseType.
        params.put("site_permissions", sitePermissionsNumber(sharedPreferences.getString("chagndiquanshu", "")));
        params.put("lease_type", setLeaseType(sharedPreferences.getString("effective", "")));
        // The lease dates follow the same rule as the business dates, using the "effective"
        // preference.
        String[] leaseTimeRange = setLeaseTimeRange(sharedPreferences.getString("effective", ""));
        if (leaseTimeRange != null && leaseTimeRange.length > 1) {
            params.put("lease_start_date", leaseTimeRange[0]);
            params.put("lease_end_date", leaseTimeRange[1]);
        }

        params.put("eco_type", sharedPreferences.getString("qiyeleixing", ""));
        params.put("eco_code", sharedPreferences.getString("qiyeleixing1", ""));
        params.put("auxiliary_info", getAssUrl());
        return params;

    }

    /**
     * Joins "assisUrl0" up to "assisUrl(n-1)" with "|" and no trailing separator; assisNum 3 gives
     * "u0|u1|u2", and 0 gives an empty string.
     */
    private String getAssUrl() {
        StringBuilder sb = new StringBuilder();
        int assisNum = sharedPreferences.getInt("assisNum", 0);
        for (int i = 0; i < assisNum; i++) {
            sb.append(sharedPreferences.getString("assisUrl" + i, ""));
            if (i != assisNum - 1) sb.append("|");
        }
        return sb.toString();
    }

    /**
     * Same joining as getAssUrl over "houseUrl" keys; houseNum 1 gives just "u0".
     */
    private String getHouseInterUrl() {
        StringBuilder sb = new StringBuilder();
        int houseNum = sharedPreferences.getInt("houseNum", 0);
        for (int i = 0; i < houseNum; i++) {
            sb.append(sharedPreferences.getString("houseUrl" + i, ""));
            if (i != houseNum - 1) sb.append("|");
        }
        return sb.toString();
    }

    /**
     * Null or empty input gives two empty strings. Otherwise the result of splitting on "至" may
     * have a single part, which setRequestParams then skips.
     */
    private String[] setLeaseTimeRange(String rangeString) {
        String[] str = new String[]{"", ""};
        if (rangeString == null || "".equals(rangeString)) return str;
        return rangeString.split("至");
    }

    /**
     * Inserts dashes after the fourth and sixth characters, so "abcdefgh" gives "abcd-ef-gh".
     * Empty input stays empty, and any non-empty value needs at least six characters for substring
     * to succeed.
     */
    private String setBirthdata(String birthdata) {
        if ("".equals(birthdata)) return "";
        return birthdata.substring(0, 4) + "-" + birthdata.substring(4, 6) + "-" + birthdata.substring(6);
    }

    /**
     * Empty input returns two blanks, so both val_date fields are sent empty.
     */
    private String[] getValDates(String date) {
        if ("".equals(date)) return new String[]{"", ""};
        // The stored ID validity is split on "-"; a value without a second part leaves val_date1
        // empty. For example, "A-B" gives val_date "A" and val_date1 "B".
        return date.split("-");
    }

    /**
     * Only the exact literal "长期" gives "1". Everything else, including an empty value, gives "0".
     */
    private String setLeaseType(String effective) {
        if ("长期".equals(effective)) return "1";
        return "0";
    }


    private String[] setLicenceDate(String licenceDate) {
        String[] str = new String[]{"", ""};
        if (licenceDate == null || "".equals(licenceDate)) return str;
        return licenceDate.split("至");
    }

    /**
     * Maps the three ownership literals to "2501", "2502" and "2503" in the order checked. Any
     * other value, including empty, gives an empty string.
     */
    private String sitePermissionsNumber(String area) {
        if ("自有".equals(area)) return "2501";
        if ("租赁".equals(area)) return "2502";
        if ("无偿使用".equals(area)) return "2503";
        return "";
    }

    /**
     * 请求失败时按异常类型给出提示
     */
    public void exceptionMsg(Exception exception, String flag) {
        // The checks run in order and the first matching type wins. Only unmatched exceptions are
        // logged, together with the caller's flag.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes the screen without submitting. Other items go
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
