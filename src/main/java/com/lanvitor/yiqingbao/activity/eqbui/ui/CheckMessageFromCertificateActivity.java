/*
 * Shows a read-only summary of a site-inspection record kept in the private "eqb"
 * SharedPreferences, and uploads it. onCreate binds the views, then runs three steps in order.
 * initParams loads the preferences, the launching intent and the first stored Login. initView
 * picks which result panel to show from "resultType", and initViewData fills the text fields.
 * Tapping the change link opens SelectXinBanTypeActivity for a result, and onActivityResult
 * redraws the panels from the updated preferences. Tapping next builds a parameter map from the
 * preferences, signs it and sends it through a NoHttp queue; a 200 reply clears the preferences
 * and opens XinBanTabActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.yiqingbaotest.utils.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.KanYanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.XinbanModel;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckMessageFromCertificateActivity extends AppCompatActivity{

    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.rv_picture_xianchang)
    RecyclerView xianchangRv;
    @BindView(R.id.rl_kanyan_layou)
    RelativeLayout kanyanLayout;
    @BindView(R.id.tv_change_kancha)
    TextView changeKancha;

    @BindView(R.id.ll_result_agreen)
    LinearLayout resultAgreen;
    @BindView(R.id.ll_result_other)
    LinearLayout resultOther;

    @BindView(R.id.tv_street_address)
    TextView tvStreetAddress;
    @BindView(R.id.tv_village_address)
    TextView tvVillageAddress;
    @BindView(R.id.tv_acreage_address)
    TextView tvAcreageAddress;
    @BindView(R.id.tv_area_type)
    TextView tvAreaType;
    @BindView(R.id.tv_school_message)
    TextView tvSchoolMessage;
    @BindView(R.id.tv_safe_message)
    TextView tvSafeMessage;
    @BindView(R.id.tv_guding_area)
    TextView tvGudingArea;
    @BindView(R.id.tv_alone_area)
    TextView tvAloneArea;

    @BindView(R.id.tv_check_reason)
    TextView checkReasult;
    @BindView(R.id.tv_close_reason)
    TextView checkReason;
    @BindView(R.id.tv_check_title)
    TextView checkTitle;

    private KanYanAdapter kanYanAdapter;
    private List<HashMap<String, String>> dataList;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEditor;
    /**
     * Request code passed to startActivityForResult in changeKanchaMessage and matched in
     * onActivityResult; results with any other code are ignored.
     */
    private final int REQUEST_CHANGE_KANCHA = 1;
    private Intent mIntent;
    /**
     * Picture model read from the launching intent; initView sets it only when resultType is 1,
     * and changeKanchaMessage passes it on as it stands, so for other types it is still null.
     */
    private XinbanModel xinbanModels;
    private LinearLayout layout_chengbanren;
    private TextView tv_chengbanren, tv_hechajieguo;

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Holds every row of the local Login table; only the first row is read for phone, session and
     * province.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * session starts as "" so the upload map gets an empty string when no Login row exists;
     * apply_user stays null in that case.
     */
    private String apply_user, user_tel = "", session = "",province = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_message_from_certificate);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // ButterKnife.bind must run before initView and initViewData, because both use the
        // @BindView fields.
        ButterKnife.bind(this);
        // Looked up before initParams, because initParams calls setText on this view straight
        // away.
        tv_chengbanren = (TextView) findViewById(R.id.tv_chengbanren);
        tv_hechajieguo = (TextView) findViewById(R.id.tv_kanchajieguo);
        // Order matters: initParams sets mSharedPreference and mIntent, which initView and
        // initViewData then read.
        initParams();
        initView();
        initViewData();
    }

    @OnClick({R.id.bt_next, R.id.tv_change_kancha})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                handleNextView();
                break;
            case R.id.tv_change_kancha:
                changeKanchaMessage();
                break;
        }
    }

    private void handleNextView() {
        uploadData();
    }

    /**
     * Empties the whole "eqb" file, every key and not only the ones this screen reads, and commits
     * synchronously.
     */
    private void clearShare() {
        SharedPreferences sp = getSharedPreferences("eqb", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the current display as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHANGE_KANCHA:
                handleKanchaMessage(data);
                break;
        }
    }

    private void handleKanchaMessage(Intent data) {
        if (data == null) {
            return;
        }
        // The type is read again from the preferences, not from the returned intent; 1 is the
        // fallback here, and a value outside 1 to 3 changes nothing.
        int type = mSharedPreference.getInt("resultType", 1);
        switch (type) {
            case 1:
                setTransMessage(data);
                break;
            case 2:
                setOtherMessage(data, 2);
                break;
            case 3:
                setOtherMessage(data, 3);
                break;
        }
    }

    /**
     * 上传数据
     */
    private void uploadData() {
        // Seconds since the epoch; the same string is sent as check_app_time and mixed into the
        // checksum, so both agree.
        long time = System.currentTimeMillis()/1000;
        String timestr = time + "";  //时间戳值
        String url = AppConfig.getInstance().Url
                + "wx_certificate-add_auditdata";
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap = setRequestParams();
        // One JSON string is both sent as app_data and hashed for the checksum, so the two must
        // stay identical.
        String mapStr = ConvertJson.simpleMapToJsonStr(paramMap);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", mapStr.toString());
        request.add("check_app_time", timestr);
        // checksum is SHA-1 over the app secret, then the MD5 of the JSON, then the timestamp,
        // joined in that order.
        String check_app_sign = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(mapStr.toString()) + timestr);
        request.add("checksum", check_app_sign);
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // When getSSLContext returns null, the request is never queued: no dialog appears and
        // nothing is sent.
        if (sslContext != null) {
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            request.setSSLSocketFactory(socketFactory);
            // 0 is the only request id used, and the listener does not look at it.
            requestQueue.add(0, request, responseListener);
        }

    }

    /**
     * Reads each inspection value from the "eqb" preferences. Yes/no answers become "1" or "0" and
     * the region becomes "1" or "2", so the server gets codes and not display text.
     */
    private Map<String, String> setRequestParams() {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramMap.put("session", session);
        paramMap.put("apply_id", mSharedPreference.getString("apply_mid",""));
        paramMap.put("user_list", mSharedPreference.getString("alluser", ""));
        paramMap.put("street", mSharedPreference.getString("streetAddress",""));   //街道
        paramMap.put("community", mSharedPreference.getString("villageMessage",""));     //小区
        paramMap.put("operating_area", mSharedPreference.getString("acreageMessage",""));     //经营面积
        paramMap.put("regional_category", setRegionalType(mSharedPreference.getString("areaType","")));     //地域分类
        paramMap.put("school_around", setStringType(mSharedPreference.getString("schoolType","否")));     //周边有无学校
        paramMap.put("around_remark", mSharedPreference.getString("schoolAround",""));     //周边学校说明
        paramMap.put("hidden_danger", setStringType(mSharedPreference.getString("safeType","否")));     //有无安全隐患
        paramMap.put("danger_remark", mSharedPreference.getString("safeAround",""));     //安全隐患说明
        paramMap.put("fixed_place", setStringType(mSharedPreference.getString("guding","是")));     //有无固定经营场地
        paramMap.put("independent", setStringType(mSharedPreference.getString("alonePlace","是")));     //经营场地是否独立
        paramMap.put("url_head", mSharedPreference.getString("url_head",""));     //负责人照片
        paramMap.put("storefront", mSharedPreference.getString("storefront",""));     //门店全貌
        paramMap.put("counter_photo", mSharedPreference.getString("counter_photo",""));     //收款台照
        paramMap.put("survey_chart1", mSharedPreference.getString("survey_chart1",""));           //勘查照片1
        paramMap.put("survey_chart2", mSharedPreference.getString("survey_chart2",""));          //勘查照片2
        paramMap.put("auxiliary_info", getAssUrl());          //辅助信息
        paramMap.put("survey_remark", mSharedPreference.getString("survey_remark",""));          //现场勘验情况
        paramMap.put("is_return", mSharedPreference.getString("is_return","0"));          //	状态，是否退回
        paramMap.put("is_close", mSharedPreference.getString("is_close","0"));          //	状态，是否关闭
        // The one stored reason goes to return_cause only when is_return is "1", and to
        // close_cause only when is_close is "1"; otherwise each is empty. If both flags were "1",
        // both fields would carry the same text.
        paramMap.put("return_cause", "1".equals(mSharedPreference.getString("is_return","0"))?mSharedPreference.getString("resultTypeReason",""):"");          //	退回原因
        paramMap.put("close_cause", "1".equals(mSharedPreference.getString("is_close","0"))?mSharedPreference.getString("resultTypeReason",""):"");          //	关闭原因
        return paramMap;
    }

    /**
     * Joins extra picture URLs stored as otherUrl0, otherUrl1 and so on. The first four counted
     * pictures are not included. For example, kanyan_numer 6 gives num 2 and the result "otherUrl0
     * value|otherUrl1 value"; a count of 4 or less returns "".
     */
    private String getAssUrl() {
        StringBuilder url = new StringBuilder();
        int num = mSharedPreference.getInt("kanyan_numer", 0);
        if (num <= 4) {
            return "";
        }
        num = num- 4;
        for (int i = 0; i < num; i ++) {
            url.append(mSharedPreference.getString("otherUrl" + i, ""));
            // The separator goes between entries only, never after the last one.
            if (i != num - 1) {
                url.append("|");
            }
        }
        return url.toString();
    }

    /**
     * “是”返回1，其余返回0
     */
    private String setStringType(String data) {
        // Any other string, including "", maps to "0".
        if ("是".equals(data)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * 根据地域类型返回指定数值
     */
    private String setRegionalType(String data) {
        // Any value other than the city string, including "" when areaType was never stored, is
        // sent as "2".
        if ("城市".equals(data)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * 设置不为合格的数据
     */
    private void setOtherMessage(Intent data, int type) {
        // The reason text comes from the preferences, not from the intent. Type 2 labels the
        // result as returned, and 3 as closed.
        resultAgreen.setVisibility(View.GONE);
        resultOther.setVisibility(View.VISIBLE);
        checkReason.setText(mSharedPreference.getString("resultTypeReason",""));
        checkReasult.setText(type == 2 ? "退回" : "关闭");
        checkTitle.setText(type == 2 ? "退回原因" : "关闭原因");
    }

    /**
     * 填充勘验与现场勘验需要的数据
     */
    private void setTransMessage(Intent data) {
        resultAgreen.setVisibility(View.VISIBLE);
        resultOther.setVisibility(View.GONE);
        tvStreetAddress.setText(mSharedPreference.getString("streetAddress",""));
        tvVillageAddress.setText(mSharedPreference.getString("villageMessage",""));
        tvAcreageAddress.setText(mSharedPreference.getString("acreageMessage",""));
        // Unlike initViewData, an unset areaType shows the rural default here.
        tvAreaType.setText(mSharedPreference.getString("areaType","农村"));
        tvSchoolMessage.setText(setEffectiveData(mSharedPreference.getString("schoolType","否"),
                                mSharedPreference.getString("schoolAround","")));
        tvSafeMessage.setText(setEffectiveData(mSharedPreference.getString("safeType","否"),
                mSharedPreference.getString("safeAround","")));
        tvGudingArea.setText(mSharedPreference.getString("guding","是"));
        tvAloneArea.setText(mSharedPreference.getString("alonePlace","是"));
        // The returned intent must carry a XinbanModel under "picturePath"; without it the next
        // line throws.
        XinbanModel pictureModel = (XinbanModel) data.getSerializableExtra("picturePath");
        kanYanAdapter.setData(pictureModel.getPictureMessage());
    }

    private void changeKanchaMessage() {
        // Passes the current picture model and type "1"; the result comes back through
        // onActivityResult under REQUEST_CHANGE_KANCHA.
        Intent intent = new Intent(this, SelectXinBanTypeActivity.class);
        intent.putExtra("pictureMessage",xinbanModels);
        intent.putExtra("type", "1");
        startActivityForResult(intent, REQUEST_CHANGE_KANCHA);
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        tv_hechajieguo.setText(mSharedPreference.getString("survey_remark",""));
        tvStreetAddress.setText(mSharedPreference.getString("streetAddress",""));
        tvVillageAddress.setText(mSharedPreference.getString("villageMessage",""));
        tvAcreageAddress.setText(mSharedPreference.getString("acreageMessage",""));
        tvAreaType.setText(mSharedPreference.getString("areaType",""));
        tvSchoolMessage.setText(setEffectiveData(mSharedPreference.getString("schoolType","否"),
                mSharedPreference.getString("schoolAround","")));
        tvSafeMessage.setText(setEffectiveData(mSharedPreference.getString("safeType","否"),
                mSharedPreference.getString("safeAround","")));
        tvGudingArea.setText(mSharedPreference.getString("guding","是"));
        tvAloneArea.setText(mSharedPreference.getString("alonePlace","是"));
    }

    private void initView() {
        initListView();
        // 0 is the default here, so with no stored type all three panels are hidden. 1 shows the
        // pass panel and loads its pictures. Any other value shows the reason panel.
        int type = mSharedPreference.getInt("resultType", 0);
        if (type == 0) {
            kanyanLayout.setVisibility(View.GONE);
            resultAgreen.setVisibility(View.GONE);
            resultOther.setVisibility(View.GONE);
        } else if (type == 1) {
            resultAgreen.setVisibility(View.VISIBLE);
            resultOther.setVisibility(View.GONE);
            // When resultType is 1, the launching intent must carry a XinbanModel under
            // "picturePath".
            xinbanModels = (XinbanModel) mIntent.getSerializableExtra("picturePath");
            kanYanAdapter.setData(xinbanModels.getPictureMessage());
        } else {
            resultAgreen.setVisibility(View.GONE);
            resultOther.setVisibility(View.VISIBLE);
        }
    }
    private void initListView() {
        xianchangRv.addItemDecoration(new MarginDecoration(this));
        xianchangRv.setHasFixedSize(true);
        // Two columns with vertical scrolling turned off, so the grid itself never scrolls.
        GridLayoutManager manager = new GridLayoutManager(this,2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        xianchangRv.setLayoutManager(manager);
        dataList = new ArrayList<>(); //适配器数据
        // The adapter starts with an empty list; initView or setTransMessage later gives it
        // pictures through setData.
        kanYanAdapter = new KanYanAdapter(this,dataList);
        xianchangRv.setAdapter(kanYanAdapter);
    }


    /**
     * 初始化参数
     */
    private void initParams() {
        mSharedPreference = this.getSharedPreferences("eqb", MODE_PRIVATE);
        mEditor = mSharedPreference.edit();
        mIntent = this.getIntent();
        // tv_chengbanren must already have been found in onCreate, or this call throws.
        tv_chengbanren.setText(mSharedPreference.getString("custName",""));

        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every stored Login row; at most the first is used.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            apply_user = zm_userList.get(0).getmPhone();
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_chengbanren = (LinearLayout) findViewById(R.id.layout_chengbanren);
        tv_chengbanren = (TextView) findViewById(R.id.tv_chengbanren);
        tv_chengbanren.setText(mSharedPreference.getString("custName",""));
    }

    /**
     * Joins a yes/no answer with its note. For example, "是" with note "x" gives "是 / x", while
     * "否", or any answer with an empty note, returns the answer alone.
     */
    private String setEffectiveData(String effective, String description) {
        if ("否".equals(effective) || "".equals(description)) {
            return effective;
        } else {
            return effective + " / " + description;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending upload and stops the queue when the activity is destroyed.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 返回消息处理
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                String res = response.get().toString();
                String strOut = res.toString();
                JSONObject obj = new JSONObject(strOut);

                String message = obj.get("msg").toString();
                // Called only as a check: a reply with no "data" object throws JSONException and
                // goes to the catch block, even when code is 200.
                obj.getJSONObject("data");
                // "200" means the upload is saved. "306" shows the message, deletes all stored
                // logins and opens LoginActivity. Any other code shows the server message and then
                // a retry toast.
                if ("200".equals(obj.get("code").toString())) {
                    ToastUitl.showShort("实地勘查数据上传成功！");
                   handleDefaultType();
                    dialogLoading.cancel();
                } else {
                    Util.showToast(MainApplication.getInstance(), message);
                    if ("306".equals(obj.get("code").toString())) {
                        // deleteAll removes every Login row, so no session is left for later
                        // requests.
                        loginDao.deleteAll();
                        Intent mIntent = new Intent(CheckMessageFromCertificateActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                        finish();
                    } else {
                        Toast.makeText(CheckMessageFromCertificateActivity.this, "上传失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(CheckMessageFromCertificateActivity.this, "上传失败，请重试！", Toast.LENGTH_SHORT).show();
                dialogLoading.cancel();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
            dialogLoading.cancel();
        }
    };

    /**
     * First the preferences are cleared and Constant.isClear is set. Then the tab screen starts,
     * EventModel(1) is posted on the default EventBus, and this screen closes.
     */
    private void handleDefaultType() {
        clearShare();
        Constant.isClear = true;
        Intent intent = new Intent(this, XinBanTabActivity.class);
        intent.putExtra("complete", "complete");
        startActivity(intent);
        EventBus.getDefault().post(new EventModel(1));
        this.finish();
    }
}
