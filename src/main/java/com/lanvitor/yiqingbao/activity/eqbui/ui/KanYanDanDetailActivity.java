/*
 * Shows one verification record, lets the user edit it on three sub-pages, uploads it to the
 * server, and turns it into a PDF that is handed to an external print app. In "update" mode the
 * fields come from the "kanyandan" SharedPreferences file; otherwise they come from the launching
 * intent. The confirm button checks that the print app is installed, or offers to download and
 * install it. In update mode, the first press posts the record to add_verification_list; a 200
 * reply stores the returned id as register_number and sets dayinFlag, and after that each press
 * makes the PDF. The text views are the live copy of the record: both the upload map and the PDF
 * read from them. After a sub-page returns with RESULT_OK, the record is re-posted to
 * update_verification_list once dayinFlag is set.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ActivityManagement;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DownloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.PdfUtils2;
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

import java.io.File;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 查看核验单详情
 */
public class KanYanDanDetailActivity extends AppCompatActivity {

    /**
     * ButterKnife fills these views during the bind call in onCreate. Every later read of the
     * record, for the upload map and for the PDF, takes their current text rather than the string
     * fields below.
     */
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.text_check_addr)
    TextView textCheckAddr;
    @BindView(R.id.text_checked_ucustomer)
    TextView textCheckedUcustomer;
    @BindView(R.id.text_legal)
    TextView textLegal;
    @BindView(R.id.text_checked_user)
    TextView textCheckedUser;
    @BindView(R.id.text_checked_sex)
    TextView textCheckedSex;
    @BindView(R.id.text_idcard)
    TextView textIdcard;
    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.text_tel)
    TextView textTel;
    @BindView(R.id.text_license)
    TextView textLicense;
    @BindView(R.id.text_scene_person)
    TextView textScenePerson;
    @BindView(R.id.text_scene_sex)
    TextView textSceneSex;
    @BindView(R.id.text_scene_idcard)
    TextView textSceneIdcard;
    @BindView(R.id.text_relationship)
    TextView textRelationship;
    @BindView(R.id.text_situation)
    TextView textSituation;
    @BindView(R.id.text_result)
    TextView textResult;
    /**
     * Bound here, but onCreate hides this button through findViewById when flag is "wodeshuju".
     */
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    /**
     * Shown when a request starts; cancelled on success, on failure and again in onFinish.
     */
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * onCreate and onActivityResult read the record fields and "alluser" from this file. The
     * editor writes register_number and dayinFlag here after the first successful add.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * The region names and ids come from the first Login row in onCreate. They stay null when the
     * table is empty, and are then put into the upload map as null values.
     */
    private String province;
    private String provinceid;
    private String city;
    private String cityid;
    private String area;
    private String areaid;
    /**
     * EpsonIp shares the file at filePath + yqbName + ".pdf", so the PDF made under yqbName is
     * looked for in this directory on external storage.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    /**
     * Set once for each activity instance: DateUtils.month(), an underscore, then the CRC of a
     * random UUID. savePdf and EpsonIp both use this one value, so they refer to the same file. A
     * new instance makes a new name.
     */
    private String yqbName = DateUtils.month() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
    /**
     * Used both for the install check in checkBrowser and as the explicit target package of the
     * share intent in EpsonIp.
     */
    private String epsonPrintApkPackageName = "epson.print";
    /**
     * These hold the last values taken from the intent, or read back from the views in savePdf, so
     * that the background thread can pass them to the PDF builder.
     */
    private String textHeyanshijian = "";
    private String check_addr = "";
    private String checked_ucustomer = "";
    private String legal = "";
    private String checked_user = "";
    private String checked_sex = "";
    private String license = "";
    private String address = "";
    private String tel = "";
    private String idcard = "";
    private String scene_person = "";
    private String scene_sex = "";
    private String scene_idcard = "";
    private String relationship = "";
    private String situation = "";
    private String result = "";
    /**
     * A comma-separated list of "user:number" entries, taken from "alluser" in update mode or from
     * the "handle" extra otherwise. It goes unparsed into the PDF.
     */
    private String handle = "";
    /**
     * onCreate checks for "update" (values from preferences, button labelled save) and "wodeshuju"
     * (hides button_tijiao). Any other value falls into the intent-extras branch.
     */
    private String flag = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Sent as "session" with every upload. It stays empty when no Login row exists.
     */
    private String session = "";
    private List<HashMap<String, String>> handleList = new ArrayList<>();
    /**
     * JSON of handleList with every backslash removed. It is filled in only in update mode or
     * after sub-page 111 or 222 returns, so otherwise it is sent as an empty string.
     */
    private String verification_list_handle = "";
    /**
     * The three message views open the edit sub-pages. They are visible only in update mode.
     */
    @BindView(R.id.button_queding)
    Button buttonQueding;
    @BindView(R.id.tv_customer_message)
    TextView tvCustomerMessage;
    @BindView(R.id.tv_change_message)
    TextView tvChangeMessage;
    @BindView(R.id.tv_chang_message)
    TextView tvChangMessage;

    /**
     * Binds views, loads the logged-in user's session and region from the first Login row, then
     * fills the views from preferences or intent extras depending on flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_yan_dan_detail);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        // The home arrow this enables is handled in onOptionsItemSelected, which closes the
        // screen.
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();
        sharedPreferences = this.getSharedPreferences("kanyandan", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every Login row but uses only the first. With no rows, session stays empty and the
        // region fields stay null.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            cityid = zm_userList.get(0).getRole_city();
            areaid = zm_userList.get(0).getRole_area();
            province = zm_userList.get(0).getProvince();
            city = zm_userList.get(0).getCity();
            area = zm_userList.get(0).getCounty();
        }

        // The launching intent must carry a "flag" extra. If it is missing, getStringExtra returns
        // null and the toString call throws.
        flag = intent.getStringExtra("flag").toString().trim();
        if ("update".equals(flag)) {
            buttonQueding.setText("保存");
            tvCustomerMessage.setVisibility(View.VISIBLE);
            tvChangeMessage.setVisibility(View.VISIBLE);
            tvChangMessage.setVisibility(View.VISIBLE);
            textTime.setText(sharedPreferences.getString("time", ""));
            textCheckAddr.setText(sharedPreferences.getString("check_addr", ""));
            textCheckedUcustomer.setText(sharedPreferences.getString("checked_ucustomer", ""));
            textLegal.setText(sharedPreferences.getString("legal", ""));
            textCheckedUser.setText(sharedPreferences.getString("checked_user", ""));
            textCheckedSex.setText(sharedPreferences.getString("checked_sex", ""));
            textIdcard.setText(sharedPreferences.getString("idcard", ""));
            textAddress.setText(sharedPreferences.getString("address", ""));
            textTel.setText(sharedPreferences.getString("tel", ""));
            textLicense.setText(sharedPreferences.getString("license", ""));
            textScenePerson.setText(sharedPreferences.getString("scene_person", ""));
            textSceneSex.setText(sharedPreferences.getString("scene_sex", ""));
            textSceneIdcard.setText(sharedPreferences.getString("scene_idcard", ""));
            textRelationship.setText(sharedPreferences.getString("relationship", ""));
            textSituation.setText(sharedPreferences.getString("situation", ""));
            textResult.setText(sharedPreferences.getString("result", ""));

            // In this branch only result and handle are copied into fields; the other string
            // fields stay empty. savePdf reads the views again anyway, so the PDF still gets the
            // displayed values.
            result = sharedPreferences.getString("result", "");
            handle = sharedPreferences.getString("alluser", "");
            // Parsing example: "a:1,b:2,c" gives [{handle_user=a, handle_number=1},
            // {handle_user=b, handle_number=2}]. "c" is skipped because it has no colon. An empty
            // "alluser" splits into [""], which is skipped too, leaving the list empty.
            handle_user = sharedPreferences.getString("alluser", "").split(",");
            handleList.clear();
            for (int i = 0; i < handle_user.length; i++) {
                HashMap<String, String> handleMap = new HashMap<String, String>();
                String[] handleSplit = handle_user[i].split(":");
                // A piece such as "x:1:2" splits into three parts; only the first two are kept.
                if (handleSplit.length > 1) {
                    handleMap.put("handle_user", handleSplit[0]);
                    handleMap.put("handle_number", handleSplit[1]);
                    handleList.add(handleMap);
                }
            }
            MLog.i("信息", handle + "--json--" + ConvertJson.list2json(handleList));
            // Any backslash escapes that the JSON conversion added are stripped from the whole
            // string before it is sent as verification_list_handle.
            verification_list_handle = ConvertJson.list2json(handleList).replaceAll("\\\\", "");
        } else {
            buttonQueding.setText("打印");
            tvCustomerMessage.setVisibility(View.GONE);
            tvChangeMessage.setVisibility(View.GONE);
            tvChangMessage.setVisibility(View.GONE);
            textHeyanshijian = intent.getStringExtra("time").toString().trim();
            check_addr = intent.getStringExtra("check_addr").toString().trim();
            checked_ucustomer = intent.getStringExtra("checked_ucustomer").toString().trim();
            legal = intent.getStringExtra("legal").toString().trim();
            checked_user = intent.getStringExtra("checked_user").toString().trim();
            checked_sex = intent.getStringExtra("checked_sex").toString().trim();
            license = intent.getStringExtra("license").toString().trim();
            address = intent.getStringExtra("address").toString().trim();
            tel = intent.getStringExtra("tel").toString().trim();
            idcard = intent.getStringExtra("idcard").toString().trim();
            scene_person = intent.getStringExtra("scene_person").toString().trim();
            scene_sex = intent.getStringExtra("scene_sex").toString().trim();
            scene_idcard = intent.getStringExtra("scene_idcard").toString().trim();
            relationship = intent.getStringExtra("relationship").toString().trim();
            situation = intent.getStringExtra("situation").toString().trim();
            result = intent.getStringExtra("result").toString().trim();
            handle = intent.getStringExtra("handle").toString().trim();

            textTime.setText(textHeyanshijian);
            textCheckAddr.setText(check_addr);
            textCheckedUcustomer.setText(checked_ucustomer);
            textLegal.setText(legal);
            textCheckedUser.setText(checked_user);
            textCheckedSex.setText(checked_sex);
            textIdcard.setText(idcard);
            textAddress.setText(address);
            textTel.setText(tel);
            textLicense.setText(license);
            textScenePerson.setText(scene_person);
            textSceneSex.setText(scene_sex);
            textSceneIdcard.setText(scene_idcard);
            textRelationship.setText(relationship);
            textSituation.setText(situation);
            textResult.setText(result);
        }

        // This check is separate from the update branch, so "wodeshuju" takes the extras path
        // above and also hides the submit button.
        if ("wodeshuju".equals(flag)) {
            findViewById(R.id.button_tijiao).setVisibility(View.GONE);
        }

    }

    /**
     * Scratch array for the comma split of "alluser". It is reused by onCreate and by the 111 and
     * 222 result cases.
     */
    private String[] handle_user;

    /**
     * For the confirm button: if the print app is missing, the user is asked to download it. With
     * the app present, update mode with dayinFlag not yet stored uploads first. Every other case
     * goes straight to savePdf. For example, a fresh record in view mode prints at once, while in
     * update mode the first press only posts and the second press prints.
     */
    @OnClick({R.id.button_queding, R.id.tv_customer_message, R.id.tv_change_message, R.id.tv_chang_message})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_queding:
                if (checkBrowser(epsonPrintApkPackageName)) {
                    if (!"dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""))) {
                        if ("update".equals(flag)) {
                            // An empty updateType picks the add_verification_list endpoint and
                            // leaves out the "id" key.
                            selectdoubtexpressTask("");
                        } else {
                            savePdf();
                        }
                    } else {
                        savePdf();
                    }
                } else {
                    // DetermineListener starts the APK download; throwListener only closes the
                    // prompt.
                    DialogUtil.promptDialog(this, "友情提示", "打印程序不存在,是否下载", DetermineListener, throwListener);
                }
                break;
            case R.id.tv_customer_message:
                // Each sub-page is opened with flag "flagYeMian" and its own request code.
                // onActivityResult uses that code to decide which group of views to reload from
                // preferences.
                Intent intent = new Intent(KanYanDanDetailActivity.this, HeYanDanActivity.class);
                intent.putExtra("flag", "flagYeMian");
                startActivityForResult(intent, 111);
                break;
            case R.id.tv_change_message:
                Intent intent2 = new Intent(KanYanDanDetailActivity.this, HeYanDan01Activity.class);
                intent2.putExtra("flag", "flagYeMian");
                startActivityForResult(intent2, 222);
                break;
            case R.id.tv_chang_message:
                Intent intent3 = new Intent(KanYanDanDetailActivity.this, HeYanDan02Activity.class);
                intent3.putExtra("flag", "flagYeMian");
                startActivityForResult(intent3, 333);
                break;
            default:
                break;
        }
    }

    /**
     * The positive button of the missing-print-app prompt downloads the installer APK from a fixed
     * address.
     */
    DialogInterface.OnClickListener DetermineListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downLoadApk("https://apps.example/upload/APK/aps.apk");
        }
    };

    DialogInterface.OnClickListener throwListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Only RESULT_OK results are handled; a cancelled sub-page leaves the views unchanged. Each
     * case reloads its group of fields from preferences and re-posts the record as an update only
     * once dayinFlag shows it was already added.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // Code 111 refreshes the time, address, customer and person fields.
                    textTime.setText(sharedPreferences.getString("time", ""));
                    textCheckAddr.setText(sharedPreferences.getString("check_addr", ""));
                    textCheckedUcustomer.setText(sharedPreferences.getString("checked_ucustomer", ""));
                    textLegal.setText(sharedPreferences.getString("legal", ""));
                    textCheckedUser.setText(sharedPreferences.getString("checked_user", ""));
                    textCheckedSex.setText(sharedPreferences.getString("checked_sex", ""));
                    textIdcard.setText(sharedPreferences.getString("idcard", ""));
                    textAddress.setText(sharedPreferences.getString("address", ""));
                    textTel.setText(sharedPreferences.getString("tel", ""));
                    textLicense.setText(sharedPreferences.getString("license", ""));

                    // Only verification_list_handle is rebuilt here. The handle string used for
                    // the PDF keeps its earlier value, unlike case 222, which reloads it.
                    handle_user = sharedPreferences.getString("alluser", "").split(",");
                    handleList.clear();
                    for (int i = 0; i < handle_user.length; i++) {
                        HashMap<String, String> handleMap = new HashMap<String, String>();
                        String[] handleSplit = handle_user[i].split(":");
                        if (handleSplit.length > 1) {
                            handleMap.put("handle_user", handleSplit[0]);
                            handleMap.put("handle_number", handleSplit[1]);
                            handleList.add(handleMap);
                        }
                    }
                    MLog.i("信息", handle + "--json--" + ConvertJson.list2json(handleList));
                    verification_list_handle = ConvertJson.list2json(handleList).replaceAll("\\\\", "");


                    MLog.i("dayinFlag", sharedPreferences.getString("dayinFlag", ""));
                    if ("dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""))) {
                        // The update call adds "id" from register_number, the value saved after
                        // the first add.
                        selectdoubtexpressTask("update_verification_list");
                    }
                    break;
                case 222:
                    // Code 222 refreshes the on-site person fields and reloads both handle and the
                    // handle list from "alluser".
                    textScenePerson.setText(sharedPreferences.getString("scene_person", ""));
                    textSceneSex.setText(sharedPreferences.getString("scene_sex", ""));
                    textSceneIdcard.setText(sharedPreferences.getString("scene_idcard", ""));
                    textRelationship.setText(sharedPreferences.getString("relationship", ""));
                    textSituation.setText(sharedPreferences.getString("situation", ""));

                    handle = sharedPreferences.getString("alluser", "");
                    handle_user = sharedPreferences.getString("alluser", "").split(",");
                    handleList.clear();
                    for (int i = 0; i < handle_user.length; i++) {
                        HashMap<String, String> handleMap = new HashMap<String, String>();
                        String[] handleSplit = handle_user[i].split(":");
                        if (handleSplit.length > 1) {
                            handleMap.put("handle_user", handleSplit[0]);
                            handleMap.put("handle_number", handleSplit[1]);
                            handleList.add(handleMap);
                        }
                    }
                    MLog.i("信息", handle + "--json--" + ConvertJson.list2json(handleList));
                    verification_list_handle = ConvertJson.list2json(handleList).replaceAll("\\\\", "");

                    MLog.i("dayinFlag", sharedPreferences.getString("dayinFlag", ""));
                    if ("dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""))) {
                        selectdoubtexpressTask("update_verification_list");
                    }
                    break;
                case 333:
                    // Code 333 reloads only the result text; the handle list is left as it was.
                    textResult.setText(sharedPreferences.getString("result", ""));

                    MLog.i("dayinFlag", sharedPreferences.getString("dayinFlag", ""));
                    if ("dayinFlag".equals(sharedPreferences.getString("dayinFlag", ""))) {
                        selectdoubtexpressTask("update_verification_list");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies every view's text into the fields on the UI thread first, because the background
     * thread below must not touch views. The PDF build then runs off the main thread.
     */
    private void savePdf() {
        textHeyanshijian = textTime.getText().toString();
        check_addr = textCheckAddr.getText().toString();
        checked_ucustomer = textCheckedUcustomer.getText().toString();
        legal = textLegal.getText().toString();
        checked_user = textCheckedUser.getText().toString();
        checked_sex = textCheckedSex.getText().toString();
        license = textLicense.getText().toString();
        address = textAddress.getText().toString();
        tel = textTel.getText().toString();
        idcard = textIdcard.getText().toString();
        scene_person = textScenePerson.getText().toString();
        scene_sex = textSceneSex.getText().toString();
        scene_idcard = textSceneIdcard.getText().toString();
        relationship = textRelationship.getText().toString();
        situation = textSituation.getText().toString();
        result = textResult.getText().toString();
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在保存PDF");
        pd.show();
        // On success it posts what=1 to mHandler1 and calls EpsonIp, which sends the PDF to the
        // print app and closes this screen. On failure it posts what=2.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (PdfUtils2.transformationToPDF(yqbName, textHeyanshijian, check_addr, checked_ucustomer, legal, checked_user, checked_sex, idcard,
                            address, tel, license, scene_person, scene_sex, scene_idcard, relationship, result,
                            situation, handle)) {
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler1.sendMessage(msg);
                        MLog.i("dayin", "保存PDF格式成功" + handle);
                        EpsonIp();
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler1.sendMessage(msg);
                        MLog.i("dayin", "保存PDF格式失败");
                    }
                    pd.dismiss();
                } catch (Exception e) {
                    pd.dismiss();
                    MLog.i("dayin", e.toString());
                }
            }
        }.start();
    }

    /**
     * Created as a field while the activity is being built on the main thread, so it is tied to
     * the main looper and can show toasts for the background thread. It uses the application
     * context, so the toast still shows after the activity finishes.
     */
    Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds an explicit ACTION_SEND aimed at the print app's preview activity, carrying the PDF
     * named by filePath and yqbName. It then posts EventModel(1) on the default EventBus and
     * finishes this activity.
     */
    public void EpsonIp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setPackage(epsonPrintApkPackageName);
        sendIntent.setClassName(epsonPrintApkPackageName, "epson.print.ActivityDocsPrintPreview");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(filePath + yqbName + ".pdf"));
            MLog.i("dayin", "1--" + uri.toString());
        } else {
            uri = Uri.fromFile(new File(filePath + yqbName + ".pdf"));
            MLog.i("dayin", "2--" + uri.toString());
        }
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("application/pdf");
        // The intent is started from the base context, not from an Activity, so the new-task flag
        // is needed for the start to be accepted.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.addCategory("android.intent.category.DEFAULT");
        getBaseContext().startActivity(sendIntent);
        ActivityManagement.removeRegisterAll();
        EventBus.getDefault().post(new EventModel(1));
        finish();
    }

    /**
     * Returns true when the package manager has information for the package name, and false for a
     * null or empty name or for any exception, such as NameNotFoundException.
     * GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data.
     */
    public boolean checkBrowser(String packagename) {
        if (packagename == null || "".equals(packagename)) {
            return false;
        }
        try {
            getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The download dialog runs from 0 to 100 and is updated from onDownloading.
     */
    ProgressDialog mProgressBar;

    /**
     * The downloaded APK is saved under this name in AppConfig's APP_PATH_ROOT directory.
     */
    final String fileName = "NanyangSM.apk";

    /**
     * Shows a non-cancellable progress dialog and starts the download. On success the dialog
     * closes and installApk runs with the saved file; on failure the dialog closes and a toast is
     * shown.
     */
    private void downLoadApk(String url) {
        mProgressBar = new ProgressDialog(this);
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setTitle("正在下载");
        mProgressBar.setMessage("请稍后...");
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        DownloadUtil.get().download(url, AppConfig.getInstance().APP_PATH_ROOT, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                installApk(file);
            }

            @Override
            public void onDownloading(int progress) {
                mProgressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                Toast.makeText(KanYanDanDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the system installer for the APK. setFlags replaces any flags already set, so from API
     * 24 the intent carries only the read grant for the FileProvider Uri. Before API 24 it carries
     * only the new-task flag with a plain file Uri.
     */
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type "application/vnd.android.package-archive" is what routes the view
            // intent to the package installer.
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow closes this screen; other items go to the superclass.
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }


    /**
     * Builds the record from the current views plus the user's region and session, signs it, and
     * sends it as a GET to either update_verification_list or add_verification_list. updateType
     * "update_verification_list" selects the update endpoint and adds the stored "id"; any other
     * value selects the add endpoint.
     */
    private void selectdoubtexpressTask(final String updateType) {
        // Seconds since the epoch, taken by integer division. For example, 1234567890123 ms gives
        // "1234567890". The same string is sent and hashed into the checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";


        Map<String, String> appDataMap = new HashMap<String, String>();
        appDataMap.put("time", textTime.getText().toString());
        appDataMap.put("check_addr", textCheckAddr.getText().toString());
        appDataMap.put("checked_ucustomer", textCheckedUcustomer.getText().toString());
        appDataMap.put("legal", textLegal.getText().toString());
        appDataMap.put("checked_user", textCheckedUser.getText().toString());
        appDataMap.put("checked_sex", textCheckedSex.getText().toString());

        appDataMap.put("license", textLicense.getText().toString());
        appDataMap.put("address", textAddress.getText().toString());
        appDataMap.put("tel", textTel.getText().toString());
        appDataMap.put("idcard", textIdcard.getText().toString());

        appDataMap.put("scene_person", textScenePerson.getText().toString());
        appDataMap.put("scene_sex", textSceneSex.getText().toString());
        appDataMap.put("scene_idcard", textSceneIdcard.getText().toString());
        appDataMap.put("relationship", textRelationship.getText().toString());
        appDataMap.put("situation", textSituation.getText().toString());

        // These values come from the first Login row and are null when onCreate found no row.
        appDataMap.put("source_provinceid", provinceid);
        appDataMap.put("source_cityid", cityid);
        appDataMap.put("source_areaid", areaid);
        appDataMap.put("source_province", province);
        appDataMap.put("source_city", city);
        appDataMap.put("source_area", area);

        if ("update_verification_list".equals(updateType)) {
            appDataMap.put("id", sharedPreferences.getString("register_number", ""));
        }

        appDataMap.put("verification_list_handle", verification_list_handle);

        appDataMap.put("result", textResult.getText().toString());
        appDataMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appDataMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appDataMap.put("session", session);

        // The resulting string is both sent as app_data and hashed for the checksum. Whatever key
        // order the HashMap yields, the signed bytes match the sent bytes.
        String appData = ConvertJson.simpleMapToJsonStr(appDataMap);

        String urlPath = null;
        if ("update_verification_list".equals(updateType)) {
            urlPath = AppConfig.getInstance().getSceneUrl() + "update_verification_list";
        } else {
            urlPath = AppConfig.getInstance().getSceneUrl() + "add_verification_list";
        }

        MLog.i("1111", appData.toString());

        // With GET, the added parameters travel in the query string.
        Request<String> request = NoHttp.createStringRequest(urlPath, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", check_app_time);
        // checksum = SHA-1 of (app secret + MD5 of appData + check_app_time). Changing any of the
        // three parts or their order changes the digest the server compares against.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            // The request uses the custom socket factory only when SSLContextUtil returns a
            // context; otherwise it keeps the default one.
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 这里自动从sslContext中拿certificates。
        }
        // The request is queued with what=0. The listener below drives the loading dialog and
        // handles the reply.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // 请求成功 ..
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    // The reply must hold "code" and "message". If either is missing, or the body
                    // is not JSON, the catch block shows the parse-error toast.
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    // For code "200" on the add path, data.id is saved as register_number and
                    // dayinFlag is set. commit writes them synchronously, so the next press of the
                    // confirm button goes to savePdf and later sub-page edits re-post as updates.
                    // The update path only relabels the button.
                    if ("200".equals(code)) {

                        MLog.i("dayinFlag", sharedPreferences.getString("dayinFlag", ""));
                        if ("update_verification_list".equals(updateType)) {
                            buttonQueding.setText("打印");
                        } else {
                            buttonQueding.setText("打印");

                            editor.putString("register_number", jsonObject.getJSONObject("data").get("id").toString().trim());

                            editor.putString("dayinFlag", "dayinFlag");
                            editor.commit();
                        }
                        MLog.i("dayinFlag", sharedPreferences.getString("dayinFlag", ""));
                        Util.showToast(KanYanDanDetailActivity.this, msg);
                    } else {
                        Util.showToast(KanYanDanDetailActivity.this, msg);
                        // "K500" gets the message toast and nothing more. "306" deletes every
                        // Login row, opens LoginActivity and closes this screen.
                        if ("K500".equals(code)) {

                        } else if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intentToMain = new Intent(KanYanDanDetailActivity.this, LoginActivity.class);
                            startActivity(intentToMain);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(KanYanDanDetailActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                // The request exception is turned into a toast by exceptionMsg before the dialog
                // is cancelled.
                Exception exception = response.getException();
                KanYanDanDetailActivity.this.exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                // Cancels the dialog once more, so it closes whichever of the callbacks above ran.
                dialogLoading.cancel();
            }
        });
    }

    //异常提示
    public void exceptionMsg(Exception exception, String msg) {
        // The checks run in order and the first matching type picks the toast. Unmatched
        // exceptions are logged with the caller's tag and shown as an unknown error.
        if (exception instanceof NetworkError) {
            Toast.makeText(this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
