/*
 * Shows one licence application, loaded by the ids extra, and lets the user edit each section
 * through child screens and send the edits back to the server. onCreate binds the views, reads the
 * intent extras and the stored login, shapes the layout for the application type and node, then
 * requests the record; handleSuccess fills the views and copies most values into the "eqb" shared
 * preferences file. Each change button starts a child screen with a request code, and on RESULT_OK
 * a handler reads the child's values back from "eqb", refreshes its views and calls updateResult,
 * whose code picks the fields setMapParams sends. Each NoHttp request is signed the same way, and
 * its reply goes to responseListener or resultResponse, told apart by its what id. The "eqb" file
 * is the state shared between this screen and its children, and onDestroy wipes it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AssitDocViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.HouseCertificateAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.KanYanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.LicenceSendAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.TakeOfficeAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MaterialPictureType;
import com.lanvitor.yiqingbao.activity.eqbui.model.XinbanModel;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.UploadTakeOfficeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.YanXuBianGengActivity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * While alive, the screen is subscribed on EventBus, and any EventModel whose type is not 0 closes
 * it through destroyXinban or destroyShopMessageDetail.
 */
public class XinBanShopMessageDetailActivity01 extends AppCompatActivity {
    /**
     * DAO for the stored logins: initParams reads the first row for the session and phone, and a
     * reply with code 306 deletes every row before LoginActivity opens.
     */
    private LoginDao loginDao;
    private Bitmap bitmap;
    private TextView tv_change_biangengxiang;
    private TextView tv_kanchajieguo;
    private TextView tv_change_company_name;
    private TextView tv_message_remark;
    @BindView(R.id.base_message_detail_layout)
    LinearLayout baseMessageDetailLayout;
    @BindView(R.id.et_qiye_name)
    TextView tvQiyeName;
    private LinearLayout baseMessageLayout;
    @BindView(R.id.tv_message_all_idnumber)
    TextView tvIDnumber;
    @BindView(R.id.tv_message_all_name)
    TextView tvIDname;
    @BindView(R.id.tv_message_all_effitive_date)
    TextView tvIDeffectiveDate;
    @BindView(R.id.tv_message_mingzu)
    TextView tvIDnation;
    @BindView(R.id.tv_message_all_address)
    TextView tvIDaddress;
    @BindView(R.id.tv_message_all_sign_department)
    TextView tvSignDepartment;
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    @BindView(R.id.tv_reg_number)
    TextView tvRegNumber;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.tv_shop_address_now)
    TextView tvShopAddressNow;
    @BindView(R.id.tv_area_owner)
    TextView tvAreaOwner;
    @BindView(R.id.tv_effective_date_range)
    TextView tvEffectiveDateRange;
    @BindView(R.id.tv_effective_date)
    TextView tvEffectiveDate;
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
    @BindView(R.id.tv_area_owership)
    TextView tvAreaOwership;
    @BindView(R.id.et_qiye_shop_ower)
    TextView tvShopOwer;
    @BindView(R.id.tv_change_shop_message)
    TextView tvChangeShopMessage;
    @BindView(R.id.tv_change_company_name1)
    TextView tvChangeCompanyName;
    @BindView(R.id.tv_change_company_boss1)
    TextView tvChangeCompanyBoss;
    @BindView(R.id.tv_change_company_type1)
    TextView tvChangeCompanyType;
    @BindView(R.id.tv_change_hand_longitude)
    TextView tvChangeMap;
    @BindView(R.id.tv_change_selfmessage)
    TextView tvChangeIDmessage;
    @BindView(R.id.tv_change_hand_write)
    TextView tvChangeHandwrite;
    @BindView(R.id.tv_qiyeleixing)
    TextView tvQiyeleixing;
    @BindView(R.id.tv_connect_person)
    TextView tvConnectPerson;
    @BindView(R.id.tv_change_kancha)
    TextView changeKancha;
    @BindView(R.id.tv_change_house_certificate)
    TextView tvChangeHouseCertificate;
    @BindView(R.id.map_longitude)
    TextView mapAddress;
    @BindView(R.id.tv_connect_phone)
    TextView tvConnectPhone;
    @BindView(R.id.iv_yingye)
    ImageView ivYingyePicture;
    @BindView(R.id.ll_shop_sign)
    LinearLayout llShopSign;
    @BindView(R.id.ll_zjsd_ivs)
    LinearLayout zjsdView;
    @BindView(R.id.ll_proxy_image)
    LinearLayout llProxyImage;
    @BindView(R.id.iv_message_all_head)
    ImageView ivHeadPicture;
    @BindView(R.id.ll_offer_sign)
    LinearLayout llOfferSign;
    @BindView(R.id.iv_message_all_back)
    ImageView ivIDback;
    @BindView(R.id.iv_message_all_frond)
    ImageView ivIDfrond;
    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.recycler_view_zjsd)
    RecyclerView zjsdRecyclerView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_select_layout)
    LinearLayout llSelectLayout;
    @BindView(R.id.tl_sign)
    RelativeLayout signRe;
    @BindView(R.id.ll_sign_iv)
    LinearLayout signView;
    @BindView(R.id.tl_zjsd)
    RelativeLayout zjsdRe;
    @BindView(R.id.tl_support)
    RelativeLayout supportRe;
    @BindView(R.id.ll_check_message)
    LinearLayout llCheckMessage;
    @BindView(R.id.ll_support_ivs)
    LinearLayout supportView;
    @BindView(R.id.v_spand_view)
    View vSpandView;
    @BindView(R.id.ll_continue_change)
    LinearLayout llContinueChange;
    @BindView(R.id.tv_change_title)
    TextView tvChangeTitle;
    @BindView(R.id.ll_apply_message)
    LinearLayout llApplyMessage;
    @BindView(R.id.iv_message_bacco_frond)
    ImageView ivBaccoFrond;
    @BindView(R.id.iv_message_bacco_back)
    ImageView ivBaccoBack;
    @BindView(R.id.ll_lat_lon)
    LinearLayout llLatlog;
    @BindView(R.id.ll_makeup)
    LinearLayout llMakeup;
    @BindView(R.id.ll_stop_business)
    LinearLayout llStopBusiness;
    @BindView(R.id.ll_shut_up_business)
    LinearLayout llShutupBusiness;
    @BindView(R.id.ll_business_licence_message)
    LinearLayout llBusinessLicence;
    @BindView(R.id.ll_restore_business)
    LinearLayout llRestoreBusiness;
    @BindView(R.id.tv_stop_business_reason)
    TextView tvStopBusinessReason;
    @BindView(R.id.tv_stop_business_starttime)
    TextView tvStopBusinessStarttime;
    @BindView(R.id.tv_stop_business_endtime)
    TextView tvStopBusinessEndtime;
    @BindView(R.id.tv_stop_business_contact)
    TextView tvStopBusinessContact;
    @BindView(R.id.tv_stop_business_phone)
    TextView tvStopBusinessPhone;
    @BindView(R.id.tv_shut_up_reason)
    TextView tvShutupReason;
    @BindView(R.id.tv_shut_up_contact)
    TextView tvShutupContact;
    @BindView(R.id.tv_shut_up_phone)
    TextView tvShutupPhone;
    @BindView(R.id.tv_restore_business_reason)
    TextView tvRestoreBusinessReason;
    @BindView(R.id.tv_restore_business_starttime)
    TextView tvRestoreBusinessStarttime;
    @BindView(R.id.tv_restore_business_endtime)
    TextView tvRestoreBusinessEndtime;
    @BindView(R.id.tv_restore_business_time)
    TextView tvRestoreBusinessTime;
    @BindView(R.id.tv_restore_business_contact)
    TextView tvRestoreBusinessContact;
    @BindView(R.id.tv_restore_business_phone)
    TextView tvRestoreBusinessPhone;
    @BindView(R.id.tv_change_proxy_message)
    TextView getTvChangeProxyMessage;
    @BindView(R.id.iv_proxy_image)
    ImageView ivProxyImage;
    @BindView(R.id.tv_buban_licence_type)
    TextView tvBubanlicenceType;
    @BindView(R.id.tv_buban_licence_phone)
    TextView tvBubanlicencePhone;
    @BindView(R.id.tv_buban_licence_contact)
    TextView tvBubanlicenceContact;
    @BindView(R.id.ll_bacco_licence)
    LinearLayout llBaccoLicence;
    @BindView(R.id.ll_take_office)
    LinearLayout llTakeOffice;
    @BindView(R.id.ll_send_licence)
    LinearLayout llSendLicense;
    @BindView(R.id.recycler_takeoffice)
    RecyclerView rvTakeOffice;
    @BindView(R.id.recycler_house_certificate)
    RecyclerView rvHouseCertificate;
    @BindView(R.id.rv_picture_xianchang)
    RecyclerView xianchangRv;
    @BindView(R.id.rl_kanyan_layou)
    RelativeLayout kanyanLayout;
    @BindView(R.id.ll_result_agreen)
    LinearLayout resultAgreen;
    @BindView(R.id.ll_result_other)
    LinearLayout resultOther;
    @BindView(R.id.tv_close_reason)
    TextView checkReason;
    @BindView(R.id.layout_no_change)
    LinearLayout noChangeLayout;
    @BindView(R.id.tv_check_reason)
    TextView checkReasult;
    @BindView(R.id.tv_check_title)
    TextView checkTitle;
    @BindView(R.id.tv_change_apply_message)
    TextView tvChangeApplyMessage;
    @BindView(R.id.tv_change_buban)
    TextView tvChangeBuban;
    @BindView(R.id.tv_buban)
    TextView tvBuban;
    @BindView(R.id.tv_change_takeoffice)
    TextView tvChangeTakeOffice;


    private Intent intent;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private RequestQueue requestQueue;
    /**
     * Intent extra "way": "1" hides the next button in initParams and "3" sends intentComplete to
     * TransPictureActivity. Any other value, or null when the extra is missing, takes the
     * remaining branches.
     */
    private String way = "0";
    /**
     * Session token of the first stored login, sent in every app_data map; it stays empty when no
     * login row exists.
     */
    private String session = "";
    private String province = "";
    /**
     * Login name of the first stored row with its first two characters removed (see initParams);
     * sent with section updates and with the enter-acceptance request.
     */
    private String user_tel = "";
    private List<Login> zm_userList = new ArrayList<>();
    private DaoSession daoSession;
    /**
     * These numbers serve three purposes: request codes for startActivityForResult, keys that
     * setMapParams switches on, and what ids on queued requests. REQUEST_CHANGE_MAKEUP,
     * REQUEST_CHANGE_BACCO_LICENCE and REQUEST_CHANGE_TAKE_OFFICE also select special branches in
     * the two response listeners.
     */
    private final int REQUEST_CHANGE_IDMESSAGE = 1;
    private final int REQUEST_CHANGE_RECOGNITION = 2;
    private final int REQUEST_CHANGE_MAPADDRESS = 3;
    private final int REQUEST_CHANGE_APPLYMESSAGE = 4;
    private final int REQUEST_CHANGE_KANCHA = 5;
    private final int REQUEST_CHANGE_SUPPORTDOC = 6;
    private final int REQUEST_CHANGE_SIGNMESSAGE = 7;
    private final int REQUEST_CHANGE_ZJSD = 8;
    private final int REQUEST_CHANGE_CONTINUE = 9;
    private final int REQUEST_CHANGE_MAKEUP = 10;
    private final int REQUEST_CHANGE_STOP_BUSINESS = 11;
    private final int REQUEST_CHANGE_SHUT_UP_BUSINESS = 12;
    private final int REQUEST_CHANGE_RESTORE_BUSINESS = 13;
    private final int REQUEST_CHANGE_PROXY = 14;
    private final int REQUEST_CHANGE_BACCO_LICENCE = 15;
    private final int REQUEST_CHANGE_TAKE_OFFICE = 16;
    private final int REQUEST_CHANGE_BUBAN_TYPE = 17;
    /**
     * Backing list for kanYanAdapter with the on-site check photos. Each map holds a "tag" and a
     * full "picturePath" URL. setCheckData and setTransMessage clear and refill it rather than
     * replacing the list object.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<>();
    private KanYanAdapter kanYanAdapter;
    /**
     * apply_type of the loaded record, forwarded to the ID-card screen by changeIDmessage.
     */
    private String applyType = "";
    private XinbanModel xinbanModels;
    /**
     * zjsd_id of the loaded record: empty or "null" hides the delivery section in showZjsdView;
     * otherwise it is the delivery_id that setRequetParamZjsd sends.
     */
    private String zjsdId = "";
    /**
     * Id of the last survey record read in setCheckData; setRequetCheckParamResult sends it so the
     * server modifies that record rather than creating one.
     */
    private String audit_id = "";
    /**
     * Folder on external storage that savePic downloads into; the file is always named pic.png
     * there, so each download replaces the previous one.
     */
    private String filePath2 = Environment.getExternalStorageDirectory() + "/eqb/pdf/";

    @Override
    protected void onResume() {
        super.onResume();
        MLog.i("cryptPath", "加密完成了...");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_xinban_shop_message_detail_01);
        // Binding must come first: initParams builds imageViews from bound fields, and every init
        // method below touches bound views.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the two @Subscribe methods receive events
        // only in between.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //access the layouts
        tv_change_biangengxiang = (TextView) findViewById(R.id.tv_change_biangengxiang);
        tv_kanchajieguo = (TextView) findViewById(R.id.tv_kanchajieguo);
        ll_buban = (LinearLayout) findViewById(R.id.ll_buban);
        ll_buban.setVisibility(View.GONE);
        layout_qiyeleixing = (LinearLayout) findViewById(R.id.layout_qiyeleixing);
        // initParams sets up the preferences editor, requestQueue, ids, session and the layout for
        // the type, all of which the calls below and getDetailInfo depend on.
        initParams();
        initAuxRecyleView();
        initZjsdRecyleView();
        // Creates kanYanAdapter, which setPreviewClickListener on the next line attaches its
        // listener to.
        initCheckRecyclerView();
        setPreviewClickListener();

        setHouseCertificate();
        setTakeOfficeDate();
        // The dialog must exist before getDetailInfo, because responseListener.onStart shows it as
        // soon as the request starts.
        dialogLoading = new HkDialogLoading(this);
        // Fetches the record; the reply reaches responseListener with what 1 and fills the screen
        // through handleSuccess.
        getDetailInfo();
    }

    /**
     * Prepares the take-office picture grid: two columns with vertical scrolling switched off, so
     * the outer page scrolls instead. The adapter is attached later by setTakeOfficePicture or
     * handleTakeOfficeMessage.
     */
    private void setTakeOfficeDate() {
        rvTakeOffice.addItemDecoration(new MarginDecoration(this));
        rvTakeOffice.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        rvTakeOffice.setLayoutManager(mLayoutManager);
    }

    /**
     * Same two-column, non-scrolling grid for the lease-contract pictures;
     * setHouseCertificatePicture attaches the adapter once the record arrives.
     */
    private void setHouseCertificate() {
        rvHouseCertificate.addItemDecoration(new MarginDecoration(this));
        rvHouseCertificate.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        rvHouseCertificate.setLayoutManager(mLayoutManager);
    }

    /**
     * Grid for the on-site check photos. Unlike the other grids, its adapter is attached at once,
     * wrapping dataList, so later changes only need a refresh.
     */
    private void initCheckRecyclerView() {
        xianchangRv.addItemDecoration(new MarginDecoration(this));
        xianchangRv.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        xianchangRv.setLayoutManager(mLayoutManager);
        kanYanAdapter = new KanYanAdapter(this, dataList);
        xianchangRv.setAdapter(kanYanAdapter);
    }

    /**
     * Grid for the support documents; showSupportView and handleSupportDoc each attach a new
     * AssitDocViewAdapter to it.
     */
    private void initAuxRecyleView() {
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        recyclerView.setLayoutManager(mLayoutManager);

    }

    /**
     * Grid for the licence-delivery pictures; showZjsdView and handleZjsd attach a new
     * LicenceSendAdapter to it.
     */
    private void initZjsdRecyleView() {
        zjsdRecyclerView.addItemDecoration(new MarginDecoration(this));
        zjsdRecyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };

        zjsdRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * GET to wx_certificate-get_applydata_byids, signed by setRequetParam. The SSL socket factory
     * is set only when SSLContextUtil returns a context, but the request is queued either way. The
     * cancel sign ties it to this screen so onDestroy can drop it, and what 1 marks it as the
     * detail fetch for responseListener.
     */
    private void getDetailInfo() {
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-get_applydata_byids", RequestMethod.GET);
        setRequetParam(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setCancelSign(this);
        requestQueue.add(1, request, responseListener);
    }

    /**
     * Signs requests the same way as the other calls here. The parameter map becomes the JSON
     * app_data; the time is whole seconds; the checksum is the SHA-1 of the app secret, the MD5 of
     * app_data and the time, joined in that order. app_data must not change after the checksum is
     * built.
     */
    private void setRequetParam(Request<String> request) {
        // Integer division turns milliseconds into whole seconds, e.g. 1700000000123 becomes
        // "1700000000".
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("ids", ids);
        mParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mParams.put("session", session);
        String dataString = ConvertJson.simpleMapToJsonStr(mParams);
        request.add("app_data", dataString.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataString.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * Handles three what ids: 1 for the detail fetch, 15 for addCheckData and 16 for
     * enterNextLink. A reply is acted on only when its code is "200". Any other code shows msg,
     * and 306 also logs the user out.
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // Shows the shared loading dialog; each path through onSucceed and onFailed cancels it
            // again.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", (response.get()).toString());
                JSONObject jsonObject = new JSONObject(response.get().toString());
                Object code = jsonObject.get("code");
                Object msg = jsonObject.get("msg");
                // The code is compared as text, so a numeric 200 and a string "200" both match.
                if ("200".equals(code.toString())) {
                    // what 15 is the reply to addCheckData. The remark label is refreshed from
                    // survey_remark as stored in "eqb". This branch returns early, so it cancels
                    // the dialog itself.
                    if (what == 15) {
                        ToastUitl.showShort("修改实地核查资料成功！");
                        tv_kanchajieguo.setText(sharedPreferences.getString("survey_remark", ""));
                        dialogLoading.cancel();
                        return;
                    } else if (what == 16) {
                        ToastUitl.showShort("成功进入受理环节！");
                        dialogLoading.cancel();
                        return;
                    }
                    // Any other what is taken as the detail fetch. data must contain the cjsj,
                    // sdhcdata and zjsddata arrays; if one is missing, getJSONArray throws and the
                    // catch shows the parse-error toast.
                    JSONObject cjObject = jsonObject.getJSONObject("data");
                    JSONArray cjsdArray = cjObject.getJSONArray("cjsj");
                    JSONArray sdhcArray = cjObject.getJSONArray("sdhcdata");
                    JSONArray zjsdArray = cjObject.getJSONArray("zjsddata");
                    handleSuccess(cjsdArray, sdhcArray, zjsdArray);
                } else {
                    Util.showToast(MainApplication.getInstance(), msg.toString());
                    // Code 306 ends the session: all stored logins are deleted, LoginActivity
                    // opens and this screen closes.
                    if ("306".equals(code.toString())) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(XinBanShopMessageDetailActivity01.this, LoginActivity.class);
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
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {

        }
    };
    private Intent mIntent;
    /**
     * Fixed slots used by setPictureHead and setPicture: 0 head photo, 1 ID front, 2 ID back, 3
     * business licence, 4 proxy letter, 5 and 6 the two licence copies. initParams fills it in
     * that order.
     */
    private ImageView[] imageViews;
    private LinearLayout ll_buban;
    private LinearLayout layout_qiyeleixing;
    /**
     * Intent extra that the detail request sends as ids.
     */
    private String ids;

    /**
     * Closes this screen on any EventModel whose type is not 0. intentComplete posts type 1 while
     * this screen is still registered, so the screen also receives its own event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyXinban(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }

    /**
     * Only the first cjsj element is read. When cjsj is empty, the views keep their layout values,
     * but the delivery and survey arrays are still processed. Values are read with get, so a
     * missing key throws JSONException; everything after that key is skipped, including
     * showZjsdView and setCheckData.
     */
    private void handleSuccess(JSONArray cjArray, JSONArray sdhcArray, JSONArray zjsdArray) {
        try {
            if (cjArray.length() > 0) {
                JSONObject jsonObject = cjArray.getJSONObject(0);
                // These ids are kept in fields: applyType goes to the ID screen; updateId and
                // return_apply_id identify the record in every updateResult call; zjsdId drives
                // the delivery section.
                applyType = jsonObject.get("apply_type").toString();
                updateId = jsonObject.get("id").toString();
                return_apply_id = jsonObject.get("apply_id").toString();
                zjsdId = jsonObject.get("zjsd_id").toString();
                tvIDnumber.setText(jsonObject.get("idcard").toString());
                // Name and sex are shown as "name(sex)", e.g. name "A" with sex "男" gives "A(男)".
                // When sex is empty, the next line replaces this with the name alone. saveMessage
                // later cuts the text at "(" to undo the format.
                tvIDname.setText(jsonObject.get("name").toString() + "(" + jsonObject.get("sex").toString() + ")");
                if ("".equals(jsonObject.get("sex").toString())) {
                    tvIDname.setText(jsonObject.get("name").toString());
                }
                tvIDnation.setText(jsonObject.get("nation").toString());
                tvSignDepartment.setText(jsonObject.get("agencies").toString());
                // The ID validity is shown as "start-end" only when val_date is present; otherwise
                // the view keeps its layout text.
                if (!"".equals(jsonObject.get("val_date").toString())) {
                    tvIDeffectiveDate.setText(jsonObject.get("val_date").toString() + "-" + jsonObject.get("val_date1").toString());
                }
                tvIDaddress.setText(jsonObject.get("address").toString());
                tvQiyeName.setText(jsonObject.get("business_name").toString());
                tvAreaOwership.setText(jsonObject.get("business_address").toString());
                tvShopOwer.setText(jsonObject.get("business_user").toString());

                tvChangeCompanyName.setText(jsonObject.get("business_name").toString());
                tvChangeCompanyBoss.setText(jsonObject.get("business_user").toString());
                tvChangeCompanyType.setText(jsonObject.get("eco_type").toString());
                tvRegNumber.setText(jsonObject.get("reg_number").toString());
                // The check looks at the whole JSON text, so it passes whenever the key name
                // appears anywhere in the record.
                if (jsonObject.toString().contains("birthdata")) {
                    tvMessageBirthdata.setText(jsonObject.get("birthdata").toString());
                }
                // effective_term_type "1" means an open-ended term and shows 长期. Otherwise both
                // dates go through parseDate with flag 1 and are joined by 至, e.g. "2020年1月2日"
                // becomes "2020-1-2".
                if ("1".equals(jsonObject.get("effective_term_type").toString())) {
                    tvEffectiveDate.setText("长期");
                } else {
                    tvEffectiveDate.setText(parseDate(jsonObject.get("business_start_date").toString(), 1) + "至" + parseDate(jsonObject.get("business_end_date").toString(), 1));
                }
                // With ischange "1" the change section is shown; otherwise the three change fields
                // just filled are cleared again.
                if ("1".equals(jsonObject.get("ischange").toString())) {
                    llContinueChange.setVisibility(View.VISIBLE);
                } else {
                    tvChangeCompanyName.setText("");
                    tvChangeCompanyBoss.setText("");
                    tvChangeCompanyType.setText("");
                }

                String string = jsonObject.get("changeitem").toString();

                // changeitem holds digit codes, and each digit is replaced with its label, e.g.
                // "1,3" becomes the company-name label, a comma and the operator-name label. No
                // label contains a digit, so a later replace cannot alter an earlier label. The
                // raw code string is stored as shuzu.
                String share = string.replace("1", "企业名称（字号）").replace("2", "法定代表人（负责人）").replace("3", "经营者姓名").replace("4", "企业类型");
                String ooo = jsonObject.get("changeitem").toString();
                editor.putString("shuzu", ooo);
                editor.commit();
                tv_change_biangengxiang.setText(share);
                //set 补办
                String licenceType = jsonObject.get("certificates_type").toString();
                // setLicenceType gives empty text for an unknown code, so the make-up section
                // shows nothing rather than a stale label.
                tvBubanlicenceType.setText(setLicenceType(licenceType));
                tvBubanlicencePhone.setText(jsonObject.get("contact_tel").toString());
                tvBubanlicenceContact.setText(jsonObject.get("contact_name").toString());
                //set 停业
                tvStopBusinessReason.setText(jsonObject.get("reason").toString());
                tvStopBusinessStarttime.setText(jsonObject.get("start_date").toString());
                tvStopBusinessEndtime.setText(jsonObject.get("end_date").toString());
                tvStopBusinessContact.setText(jsonObject.get("contact_name").toString());
                tvStopBusinessPhone.setText(jsonObject.get("contact_tel").toString());
                //set 歇业
                tvShutupReason.setText(jsonObject.get("reason").toString());
                tvShutupContact.setText(jsonObject.get("contact_name").toString());
                tvShutupPhone.setText(jsonObject.get("contact_tel").toString());
                //set 恢复
                tvRestoreBusinessReason.setText(jsonObject.get("reason").toString());
                tvRestoreBusinessStarttime.setText(jsonObject.get("start_date").toString());
                tvRestoreBusinessEndtime.setText(jsonObject.get("end_date").toString());
                tvRestoreBusinessTime.setText(jsonObject.get("resume_date").toString());
                tvRestoreBusinessContact.setText(jsonObject.get("contact_name").toString());
                tvRestoreBusinessPhone.setText(jsonObject.get("contact_tel").toString());
                // Coordinates are shown as "longitude / latitude". saveMessage splits this text on
                // the slash, so the format must stay.
                if (!"".equals(jsonObject.get("longitude").toString())) {
                    mapAddress.setText(jsonObject.get("longitude").toString() + " / " + jsonObject.get("latitude").toString());
                }

                tvConnectPerson.setText(jsonObject.get("contact_name").toString());
                tvConnectPhone.setText(jsonObject.get("contact_tel").toString());
                // Without cur_address, the shop address is built from province, city and area plus
                // cur_address1; otherwise it is cur_address plus cur_address1.
                if ("".equals(jsonObject.get("cur_address").toString())) {
                    tvShopAddress.setText(jsonObject.get("cur_province").toString() + jsonObject.get("cur_city").toString() + jsonObject.get("cur_area").toString() + jsonObject.get("cur_address1").toString());
                } else {
                    tvShopAddress.setText(jsonObject.get("cur_address").toString() + jsonObject.get("cur_address1").toString());
                }
                tvShopAddressNow.setText(jsonObject.get("present_address").toString());
                // site_permissions arrives as code 2501, 2502 or 2503 and is shown as its label;
                // any other code shows empty text.
                tvAreaOwner.setText(getSitePerssion(jsonObject.get("site_permissions").toString()));
                // lease_type "1" shows 长期. Otherwise the range is set only when both lease dates
                // are present, using parseDate with flag 2, e.g. "2020年1月2日" becomes "2020.1.2".
                if ("1".equals(jsonObject.get("lease_type").toString())) {
                    tvEffectiveDateRange.setText("长期");
                } else if (!"".equals(jsonObject.get("lease_start_date").toString()) && !"".equals(jsonObject.get("lease_end_date").toString())) {
                    tvEffectiveDateRange.setText(parseDate(jsonObject.get("lease_start_date").toString(), 2) + "至" + parseDate(jsonObject.get("lease_end_date").toString(), 2));
                }

                tvQiyeleixing.setText(jsonObject.get("eco_type").toString());
                MLog.i("eco_type", jsonObject.get("eco_type").toString());
                String nature = jsonObject.get("eco_type").toString();
                // Stored as nature for handleTypeOne, which reads it to decide whether the
                // take-office section shows.
                editor.putString("nature", nature);
                editor.commit();
                // An empty eco_type, or one containing 个体, hides the proxy and take-office
                // sections; the proxy section is shown only when type is 新办. handleApplyMessage
                // applies the same rule after the apply screen returns.
                if ("".equals(jsonObject.get("eco_type").toString())) {
                    llProxyImage.setVisibility(View.GONE);
                    llTakeOffice.setVisibility(View.GONE);
                } else if (jsonObject.get("eco_type").toString().contains("个体")) {
                    llProxyImage.setVisibility(View.GONE);
                    llTakeOffice.setVisibility(View.GONE);
                } else if ("新办".equals(type)) {
                    llProxyImage.setVisibility(View.VISIBLE);
                }
                //To set Pictures
                String url_head = jsonObject.get("url_head").toString();
                if (jsonObject.toString().contains("photo_url")) {
                    headPicturePath = jsonObject.get("photo_url").toString();
                    setPictureHead(url_head, headPicturePath, 0);
                    bigPictureList.set(0, url_head + headPicturePath);
                }
                // The ID images are stored before their loads below, because bigPictureList and
                // the later setPictureHead calls both use these fields.
                cardFrondPathStr = jsonObject.get("idcard_face").toString();
                cardBackPathStr = jsonObject.get("idcard_back").toString();
                bigPictureList.set(1, url_head + cardFrondPathStr);
                bigPictureList.set(2, url_head + cardBackPathStr);
                if (jsonObject.toString().contains("business_url")) {
                    businessLicencePath = jsonObject.get("business_url").toString();
                    setPictureHead(url_head, businessLicencePath, 3);
                    bigPictureList.set(3, url_head + businessLicencePath);
                }
                // set 补办
                String certificatesType = jsonObject.getString("certificates_type");
                // setBubanData fills tvBuban from the same code that setLicenceType used above for
                // the make-up section.
                setBubanData(certificatesType);

                String licenceProxy = jsonObject.getString("power_attorney");
                String licenceFront = jsonObject.getString("license_original");
                String licenceBack = jsonObject.getString("license_copy");

                // Slots 4 to 6 take the proxy letter and the two licence copies. Like the ID
                // images, they need url_head in front of the stored path.
                setPictureHead(url_head, cardFrondPathStr, 1);
                setPictureHead(url_head, cardBackPathStr, 2);
                setPictureHead(url_head, licenceProxy, 4);
                setPictureHead(url_head, licenceFront, 5);
                setPictureHead(url_head, licenceBack, 6);
                //set 变更、延续
                showSign(jsonObject);
                showSupportView(jsonObject);
                // Copies the record into "eqb" for the child screens and the upload helpers; its
                // entries for the shown sections must exist before any change button is used.
                setVaultToShare(jsonObject);
                //set 延续
                setHouseCertificatePicture(jsonObject);
                //set 交履证
                setTakeOfficePicture(jsonObject);
            }
            // Runs even when cjsj is empty; zjsdId is then still empty, so the delivery section is
            // hidden.
            showZjsdView(zjsdArray);
            // setCheckData fills the survey views, and setCheckValueToShare copies the same values
            // into "eqb" for the survey child screen and the later upload.
            setCheckData(sdhcArray);
            setCheckValueToShare(sdhcArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps certificates_type to a label: "1" for the original licence, "2" for the copy, "3" for
     * both. Empty or other codes leave tvBuban unchanged.
     */
    private void setBubanData(String certificatesType) {
        if ("".equals(certificatesType)) {
            return;
        } else {
            if ("1".equals(certificatesType)) {
                tvBuban.setText("许可证正本");
            } else if ("2".equals(certificatesType)) {
                tvBuban.setText("许可证副本");
            } else if ("3".equals(certificatesType)) {
                tvBuban.setText("许可证正副本");
            }
        }
    }

    /**
     * Splits the "|"-joined certificate_service paths, shows them as full URLs and stores
     * takeofficeNum, takeofficePath i (full URL) and takeofficeUrl i (raw path).
     * getTakeOficeInterUrl later joins the raw paths for the upload. An empty string still splits
     * into one empty element, giving a count of 1 and a URL that is url_head alone.
     */
    private void setTakeOfficePicture(JSONObject jsonObject) throws JSONException {
        List<String> list = new ArrayList<>();
        String url_head = jsonObject.getString("url_head");
        String certificateService = jsonObject.getString("certificate_service");
        // set this image out of the layout by Rv show
        String[] paths = certificateService.split("\\|");
        int takeofficeNum = paths.length;
        editor.putInt("takeofficeNum", takeofficeNum);
        for (String path : paths
                ) {
            list.add(url_head + path);
        }
        TakeOfficeAdapter adapter = new TakeOfficeAdapter(this, list);
        rvTakeOffice.setAdapter(adapter);
        for (int i = 0; i < paths.length; i++) {
            editor.putString("takeofficePath" + i, list.get(i).toString());
            editor.putString("takeofficeUrl" + i, paths[i]);
        }
        // One commit covers the count and every path, so a child screen started afterwards reads a
        // matching set.
        editor.commit();
    }

    /**
     * Shows each "|"-separated lease_contract path as url_head plus path, e.g. "a.jpg|b.jpg" gives
     * two items. Nothing is written to "eqb" here.
     */
    private void setHouseCertificatePicture(JSONObject jsonObject) throws JSONException {
        List<String> list = new ArrayList<>();
        String url_head = jsonObject.getString("url_head");
        String leaseContrace = jsonObject.getString("lease_contract");

        String[] paths = leaseContrace.split("\\|");
        for (String path : paths
                ) {
            list.add(url_head + path);
        }
        HouseCertificateAdapter adapter = new HouseCertificateAdapter(this, list);
        rvHouseCertificate.setAdapter(adapter);
    }

    /**
     * Every survey record writes to the same keys, so with several records the last one wins.
     * resultType becomes 2 when is_return is "1", else 3 when is_close is "1", else 1;
     * handleKanchaMessage switches on it. resultTypeReason keeps return_cause, or close_cause when
     * return_cause is empty.
     */
    private void setCheckValueToShare(JSONArray sdhcArray) throws JSONException {
        for (int i = 0; i < sdhcArray.length(); i++) {
            JSONObject shdcObject = sdhcArray.getJSONObject(i);
            String is_return = shdcObject.getString("is_return");
            String reason = shdcObject.getString("return_cause");
            String is_close = shdcObject.getString("is_close");
            String closeReason = shdcObject.getString("close_cause");
            String survey_remark = shdcObject.getString("survey_remark");
            editor.putString("is_return", is_return);
            editor.putString("is_close", is_close);
            editor.putString("resultTypeReason", "".equals(reason) ? closeReason : reason);
            editor.putString("survey_remark", survey_remark);
            if ("1".equals(is_return)) {
                editor.putInt("resultType", 2);
            } else if ("1".equals(is_close)) {
                editor.putInt("resultType", 3);
            } else {
                editor.putInt("resultType", 1);
            }
            editor.putString("streetAddress", shdcObject.getString("street"));
            editor.putString("villageMessage", shdcObject.getString("community"));
            editor.putString("acreageMessage", shdcObject.getString("operating_area"));
            // Yes/no and region codes are stored as display text (是/否, 城市/农村); setStringType and
            // setRegionalType turn them back into codes for the upload.
            editor.putString("areaType", "1".equals(shdcObject.getString("regional_category")) ? "城市" : "农村");
            editor.putString("schoolType", "0".equals(shdcObject.getString("school_around")) ? "否" : "是");
            editor.putString("schoolAround", shdcObject.getString("around_remark"));
            editor.putString("safeType", "0".equals(shdcObject.getString("hidden_danger")) ? "否" : "是");
            editor.putString("safeAround", shdcObject.getString("danger_remark"));
            editor.putString("guding", "0".equals(shdcObject.getString("fixed_place")) ? "否" : "是");
            editor.putString("alonePlace", "0".equals(shdcObject.getString("independent")) ? "否" : "是");
            editor.putString("url_head", shdcObject.getString("url_head"));
            editor.putString("storefront", shdcObject.getString("storefront"));
            editor.putString("counter_photo", shdcObject.getString("counter_photo"));
            editor.putString("survey_chart1", shdcObject.getString("survey_chart1"));
            editor.putString("survey_chart2", shdcObject.getString("survey_chart2"));
            editor.putString("auxiliary_info", shdcObject.getString("auxiliary_info"));
            editor.commit();
        }
    }

    /**
     * Same code-to-label mapping as setBubanData, but it returns empty text for an empty or
     * unknown code instead of leaving a view alone.
     */
    private String setLicenceType(String licenceType) {
        if ("1".equals(licenceType)) {
            return "许可证正本";
        } else if ("2".equals(licenceType)) {
            return "许可证副本";
        } else if ("3".equals(licenceType)) {
            return "许可证正副本";
        } else {
            return "";
        }
    }

    /**
     * With no survey record the check section is hidden and isAddCheckData is set, so a later
     * survey edit creates a record through addCheckData instead of modifying one. Otherwise each
     * record sets audit_id and shows either a return or close result, or the accepted details.
     * Here any value other than "0" marks a return or close, and a return is tested first.
     */
    private void setCheckData(JSONArray sdhcArray) throws JSONException {
        if (sdhcArray.length() <= 0) {
            isAddCheckData = true;
            llCheckMessage.setVisibility(View.GONE);
        } else {
            llCheckMessage.setVisibility(View.VISIBLE);
            for (int i = 0; i < sdhcArray.length(); i++) {
                JSONObject jsonObject = sdhcArray.getJSONObject(i);
                String is_return = jsonObject.getString("is_return");
                String reson = jsonObject.getString("return_cause");
                String is_close = jsonObject.getString("is_close");
                String close_result = jsonObject.getString("close_cause");
                audit_id = jsonObject.getString("id");
                if (!"0".equals(is_return)) {
                    //退回
                    checkReasult.setText("退回");
                    checkReason.setText(reson);
                    checkTitle.setText("退回原因");
                    resultOther.setVisibility(View.VISIBLE);
                    resultAgreen.setVisibility(View.GONE);
                } else if (!"0".equals(is_close)) {
                    // 关闭
                    checkReasult.setText("关闭");
                    checkReason.setText(close_result);
                    checkTitle.setText("关闭原因");
                    resultOther.setVisibility(View.VISIBLE);
                    resultAgreen.setVisibility(View.GONE);
                } else {
                    // The photo list is rebuilt from scratch: four fixed pictures tagged "0" to
                    // "3" (storefront, counter photo, two survey charts), then one untagged entry
                    // per non-empty auxiliary_info path. setPreviewPictureData relies on this
                    // order.
                    dataList.clear();
                    resultOther.setVisibility(View.GONE);
                    resultAgreen.setVisibility(View.VISIBLE);
                    tvStreetAddress.setText(jsonObject.getString("street"));
                    tvVillageAddress.setText(jsonObject.getString("community"));
                    tvAcreageAddress.setText(jsonObject.getString("operating_area"));
                    tvAreaType.setText("1".equals(jsonObject.getString("regional_category")) ? "城市" : "农村");
                    tv_kanchajieguo.setText(jsonObject.getString("survey_remark"));
                    String school = "0".equals(jsonObject.getString("school_around")) ? "否" : "是";
                    String schoolAround = jsonObject.getString("around_remark");
                    // The remark is appended after a slash only when present, e.g. 是 with remark
                    // "X" shows "是/X"; getEffectiveData splits it back in saveMessage.
                    tvSchoolMessage.setText("".equals(schoolAround) ? school : school + "/" + schoolAround);
                    String safeStr = "0".equals(jsonObject.getString("hidden_danger")) ? "否" : "是";
                    String dangerAround = jsonObject.getString("danger_remark");
                    tvSafeMessage.setText("".equals(dangerAround) ? safeStr : safeStr + "/" + dangerAround);
                    tvGudingArea.setText("0".equals(jsonObject.getString("fixed_place")) ? "否" : "是");
                    tvAloneArea.setText("0".equals(jsonObject.getString("independent")) ? "否" : "是");

                    String urlHead = jsonObject.getString("url_head");
                    String shopFrond = jsonObject.getString("storefront");
                    String contractPath = jsonObject.getString("counter_photo");
                    String yaoxingTu1 = jsonObject.getString("survey_chart1");
                    String yaoxingTu2 = jsonObject.getString("survey_chart2");
                    String otherPath = jsonObject.getString("auxiliary_info");

                    HashMap<String, String> shopFrondMap = new HashMap<>();
                    shopFrondMap.put("tag", "0");
                    shopFrondMap.put("picturePath", urlHead + shopFrond);
                    HashMap<String, String> shopContractMap = new HashMap<>();
                    shopContractMap.put("tag", "1");
                    shopContractMap.put("picturePath", urlHead + contractPath);
                    HashMap<String, String> yaoxingTuMap = new HashMap<>();
                    yaoxingTuMap.put("tag", "2");
                    yaoxingTuMap.put("picturePath", urlHead + yaoxingTu1);
                    HashMap<String, String> yaoxingTu2Map = new HashMap<>();
                    yaoxingTu2Map.put("tag", "3");
                    yaoxingTu2Map.put("picturePath", urlHead + yaoxingTu2);
                    dataList.add(shopFrondMap);
                    dataList.add(shopContractMap);
                    dataList.add(yaoxingTuMap);
                    dataList.add(yaoxingTu2Map);
                    if (!"".equals(otherPath)) {
                        String[] paths = otherPath.split("\\|");
                        for (int j = 0; j < paths.length; j++) {
                            HashMap<String, String> otherMap = new HashMap<>();
                            otherMap.put("tag", "");
                            otherMap.put("picturePath", urlHead + paths[j]);
                            if (!"".equals(paths[j])) {
                                dataList.add(otherMap);
                            }
                        }
                        llCheckMessage.setVisibility(View.VISIBLE);
                    }
                    if (!"".equals(shopFrond)) {
                        llCheckMessage.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Runs once after all records. Each accepted record clears dataList first, so the grid
            // shows the pictures of the last accepted record.
            kanYanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True only when the detail reply had no survey record; upCheckResult reads it to choose
     * between creating and modifying the survey data.
     */
    private boolean isAddCheckData = false;

    /**
     * Turns dates written with 年, 月 and 日 into numeric form. Flag 1 joins the parts with "-", e.g.
     * "2020年1月2日" gives "2020-1-2"; flag 2 joins them with ".", giving "2020.1.2". null, empty
     * text and the text "null" come back unchanged.
     */
    private String parseDate(String str, int flag) {
        String separator = ".";
        String dotSeparator = ".";
        separator = flag == 1 ? "-" : ".";
        if (flag == 2 && str != null && !"".equals(str) && !"null".equals(str)) {
            str = str.replace("年", dotSeparator);
            str = str.replace("月", dotSeparator);
            str = str.replace("日", "");
        } else if (str != null && !"".equals(str) && !"null".equals(str)) {
            str = str.replace("年", separator);
            str = str.replace("月", separator);
            str = str.replace("日", "");
        }
        return str;
    }

    /**
     * Inverse of getSitePerssion: the trimmed label 自有, 租赁 or 无偿使用 gives 2501, 2502 or 2503.
     * Unknown text or null gives an empty code, and setApplyMessage sends that as
     * site_permissions.
     */
    private String getNumSitePerssion(String siteStr) {
        String num = "";
        if (siteStr != null) {
            siteStr = siteStr.trim();
            if ("自有".equals(siteStr)) {
                num = "2501";
            } else if ("租赁".equals(siteStr)) {
                num = "2502";
            } else if ("无偿使用".equals(siteStr)) {
                num = "2503";
            }
        }
        return num;
    }

    /**
     * Maps the server code to the label that is shown and stored under chagndiquanshu; null or
     * unknown codes give empty text.
     */
    private String getSitePerssion(String siteStr) {
        String num = "";
        if (siteStr != null) {
            siteStr = siteStr.trim();
            if ("2501".equals(siteStr)) {
                num = "自有";
            } else if ("2502".equals(siteStr)) {
                num = "租赁";
            } else if ("2503".equals(siteStr)) {
                num = "无偿使用";
            }
        }
        return num;
    }

    /**
     * Copies the record into "eqb" under the keys that the child edit screens and the set*Message
     * upload helpers read. Full picture URLs (url_head plus path) go to *Path keys used for
     * display and preview; raw paths go to keys such as frontAddress and licenceAddress, which are
     * sent back. A missing key stops the method before its commit, and the writes made so far stay
     * pending on the shared editor until its next commit.
     */
    private void setVaultToShare(JSONObject jsonObject) {
        try {
            String url_head = jsonObject.get("url_head").toString();
            String apply_id = jsonObject.get("apply_id").toString();
            editor.putString("apply_id", apply_id);
            editor.putString("ischange", jsonObject.get("ischange").toString());
            editor.putString("apply_typename", jsonObject.get("apply_typename").toString());
            editor.putString("personName", jsonObject.get("name").toString());
            editor.putString("IDnumber", jsonObject.get("idcard").toString());
            editor.putString("sex", jsonObject.get("sex").toString());
            editor.putString("nation", jsonObject.get("nation").toString());
            editor.putString("signDepart", jsonObject.get("agencies").toString());
            editor.putString("birthdata", jsonObject.get("birthdata").toString());
            // Without val_date only val_date1 is stored, with no dash, so getValDates later yields
            // a single element.
            if (!"".equals(jsonObject.get("val_date").toString())) {
                editor.putString("effectiveDate", jsonObject.get("val_date").toString() + "-" + jsonObject.get("val_date1").toString());
            } else {
                editor.putString("effectiveDate", jsonObject.get("val_date1").toString());
            }
            editor.putString("address", jsonObject.get("address").toString());
            editor.putString("IDCardFrondPath", url_head + jsonObject.get("idcard_face").toString());
            editor.putString("IDCardBackPath", url_head + jsonObject.get("idcard_back").toString());
            editor.putString("frontAddress", jsonObject.get("idcard_face").toString());
            editor.putString("backAddress", jsonObject.get("idcard_back").toString());
            editor.putString("headPictureUrl", jsonObject.get("photo_url").toString());
            if (!"".equals(jsonObject.get("photo_url").toString())) {
                editor.putString("headPicturePath", url_head + jsonObject.get("photo_url").toString());
            } else {
                editor.putString("headPicturePath", "");
            }
            editor.putString("regLicensePicture", url_head + jsonObject.get("business_url").toString());
            editor.putString("licenceAddress", jsonObject.get("business_url").toString());
            editor.putString("companyName", jsonObject.get("business_name").toString());
            editor.putString("companyAddress", jsonObject.get("business_address").toString());
            editor.putString("companyBoss", jsonObject.get("business_user").toString());
            editor.putString("registerNumber", jsonObject.get("reg_number").toString());
            editor.putString("cur_province", jsonObject.get("cur_province").toString());
            editor.putString("cur_city", jsonObject.get("cur_city").toString());
            editor.putString("cur_area", jsonObject.get("cur_area").toString());
            // Built through Utils.name from either cur_address or the province, city and area
            // fields, the same choice handleSuccess makes for the shop address.
            if ("".equals(jsonObject.get("cur_address").toString())) {
                editor.putString("shanghuzhuzhi", Utils.name(jsonObject.get("cur_province").toString()) + Utils.name(jsonObject.get("cur_city").toString()) + Utils.name(jsonObject.get("cur_area").toString()));
            } else {
                editor.putString("shanghuzhuzhi", Utils.name(jsonObject.get("cur_address").toString()));
            }
            editor.putString("starttime", parseDate(jsonObject.get("business_start_date").toString(), 1));
            editor.putString("endtime", parseDate(jsonObject.get("business_end_date").toString(), 1));
            if (!"".equals(jsonObject.get("business_start_date").toString())) {
                editor.putString("regEffectiveDate1", parseDate(jsonObject.get("business_start_date").toString(), 1) + "至" + parseDate(jsonObject.get("business_end_date").toString(), 1));
            } else {
                editor.putString("regEffectiveDate1", jsonObject.get("business_end_date").toString());
            }
            editor.putString("longitude", jsonObject.get("longitude").toString());
            editor.putString("latitude", jsonObject.get("latitude").toString());
            String licenceType = jsonObject.get("certificates_type").toString();
            editor.putString("lianxitel", jsonObject.get("contact_tel").toString());
            editor.putString("lianxiren", jsonObject.get("contact_name").toString());
            // Both copies default to "1". certificates_type "1" clears fuben and "2" clears
            // zhengben, so "3" or any other value keeps both. getBuBanType turns the pair back
            // into a code, e.g. zhengben "1" with fuben "0" gives "1".
            editor.putString("zhengben", "1");
            editor.putString("fuben", "1");
            if ("1".equals(licenceType)) {
                editor.putString("fuben", "0");
            } else if ("2".equals(licenceType)) {
                editor.putString("zhengben", "0");
            }
            //set proxy url
            editor.putString("certificates_type", jsonObject.getString("certificates_type"));
            // Full URLs that handleProxyMessage and handleBaccoLicenceMessage use to reload the
            // images. The upload reads proxy_inter_Url and the bacco *InterUrl keys instead, which
            // this method does not write.
            editor.putString("proxy_local_path", url_head + jsonObject.getString("power_attorney"));
            editor.putString("baccoFrondPath", url_head + jsonObject.getString("license_original"));
            editor.putString("baccoBackPath", url_head + jsonObject.getString("license_copy"));
            String takeofficeStr = jsonObject.getString("certificate_service");
            // getTakeOfficeData writes raw paths here; setTakeOfficePicture, called later in
            // handleSuccess, overwrites them with full URLs.
            getTakeOfficeData(takeofficeStr);
            editor.putString("yuanyin", jsonObject.get("reason").toString());
            editor.putString("starttime", jsonObject.get("start_date").toString());
            editor.putString("endtime", jsonObject.get("end_date").toString());
            editor.putString("lianxiren", jsonObject.get("contact_name").toString());
            editor.putString("lianxitel", jsonObject.get("contact_tel").toString());
            editor.putString("huifutime", jsonObject.get("resume_date").toString());
            editor.putString("phoneNumber", jsonObject.get("contact_tel").toString());
            editor.putString("shanghuzhuzhi1_Detail", jsonObject.get("cur_address1").toString());
            editor.putString("xianzhuzhi", jsonObject.get("present_address").toString());
            String site_premission = getSitePerssion(jsonObject.get("site_permissions").toString());
            editor.putString("chagndiquanshu", site_premission);
            editor.putString("lease_type", jsonObject.get("lease_type").toString());
            editor.putString("qiyeleixing", jsonObject.get("eco_type").toString());
            editor.putString("qiyeleixing1", jsonObject.get("eco_code").toString());
            // Copied from the lease-range view, which handleSuccess filled before calling this
            // method, so the text already reflects the record.
            editor.putString("effective", tvEffectiveDateRange.getText().toString());
            editor.putString("lease_start_date", parseDate(jsonObject.get("lease_start_date").toString(), 2));
            editor.putString("lease_end_date", parseDate(jsonObject.get("lease_end_date").toString(), 2));
            editor.putString("signAddress", jsonObject.get("sign_url").toString());
            editor.putString("zjsdSignAddress", jsonObject.get("zjsd_sign_url").toString());
            editor.putString("zjsdHeadurl", jsonObject.get("zjsd_url_head").toString());
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores each "|"-separated path under takeofficePath i; only the empty case writes
     * takeofficeNum, as 0. There is no commit here: the commit at the end of setVaultToShare saves
     * these entries.
     */
    private void getTakeOfficeData(String takeofficeStr) {
        if ("".equals(takeofficeStr)) {
            editor.putInt("takeofficeNum", 0);
        } else {
            String[] paths = takeofficeStr.split("\\|");
            for (int i = 0; i < paths.length; i++) {
                editor.putString("takeofficePath" + i, paths[i]);
            }
        }

    }

    /**
     * The sign block is shown whenever the key sign_url appears in the JSON text, even if its
     * value is empty or "null"; the image loads only for a real path. Disk caching is off, so each
     * load fetches the image again rather than reading Glide's disk cache.
     */
    private void showSign(JSONObject jsonObject) {
        if (jsonObject.toString().contains("sign_url")) {
            try {
                String sign_url = jsonObject.get("sign_url").toString();
                if (sign_url != null && !"".equals(sign_url) && !"null".equals(sign_url)) {
                    String imgePath = jsonObject.get("url_head").toString() + sign_url;
                    Glide.with(this).load(imgePath).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(R.drawable.default_sign)
                            .into(signPicture);
                }
                signRe.setVisibility(View.VISIBLE);
                signView.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            signRe.setVisibility(View.GONE);
            signView.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the image at sign_url with OkHttpUtils into filePath2 as pic.png and, on success,
     * stores its absolute path under url_pic. Download errors are ignored.
     */
    private void savePic(final String sign_url) {
        OkHttpUtils.get().url(sign_url)
                .build()
                .execute(new FileCallBack(filePath2, "pic.png") {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(File response, int id) {
                        File file = response;
                        System.out.println("====" + file.getAbsolutePath());
                        editor.putString("url_pic", file.getAbsolutePath());
                        editor.commit();

                    }
                });

    }

    /**
     * Shows the support grid when auxiliary_info is in the JSON text. Each non-empty path is
     * stored as assisPath i (full URL) and assisUrl i (raw), with i its position in the split, and
     * the non-empty count goes to assisNum. An empty or "null" value returns before any key is
     * written, leaving the section visible but empty.
     */
    private void showSupportView(JSONObject jsonObject) {
        if (jsonObject.toString().contains("auxiliary_info")) {
            supportRe.setVisibility(View.VISIBLE);
            supportView.setVisibility(View.VISIBLE);
            try {
                String assitDocPath = jsonObject.get("url_head").toString();
                String certifyInfo = jsonObject.get("auxiliary_info").toString();
                if ("".equals(certifyInfo) || "null".equals(certifyInfo)) {
                    return;
                }
                List<String> dataList = new ArrayList<>();
                int k = 0;
                String[] paths = certifyInfo.split("\\|");
                for (int i = 0; i < paths.length; i++) {

                    if (!"".equals(paths[i])) {
                        dataList.add(assitDocPath + paths[i]);
                        editor.putString("assisPath" + i, assitDocPath + paths[i]);
                        editor.putString("assisUrl" + i, paths[i]);
                        k++;
                    }
                }
                AssitDocViewAdapter adapter = new AssitDocViewAdapter(this, dataList);
                recyclerView.setAdapter(adapter);
                editor.putInt("assisNum", k);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            supportRe.setVisibility(View.GONE);
            supportView.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden when zjsdId is empty or "null". Otherwise each delivery record with pictures replaces
     * the grid adapter and the certifyPath, certifyUrl and certifyNum keys, so the last such
     * record is what shows and what updateZjsd sends. Records without licence_pic are skipped.
     */
    private void showZjsdView(JSONArray zjsdArray) {
        if ("".equals(zjsdId) || "null".equals(zjsdId)) {
            zjsdRe.setVisibility(View.GONE);
            zjsdView.setVisibility(View.GONE);
        } else {
            zjsdRe.setVisibility(View.VISIBLE);
            zjsdView.setVisibility(View.VISIBLE);
            try {
                for (int i = 0; i < zjsdArray.length(); i++) {
                    JSONObject zjsdObject = (JSONObject) zjsdArray.get(i);
                    String zjsdPicturePath = zjsdObject.get("url_head").toString();
                    String zjsdIds = zjsdObject.get("licence_pic").toString();
                    if ("".equals(zjsdIds) || "null".equals(zjsdIds)) {
                        continue;
                    }
                    List<String> dataList = new ArrayList<>();
                    int k = 0;
                    String[] paths = zjsdIds.split("\\|");
                    for (int j = 0; j < paths.length; j++) {

                        if (!"".equals(paths[j])) {
                            dataList.add(zjsdPicturePath + paths[j]);
                            editor.putString("certifyPath" + j, zjsdPicturePath + paths[j]);
                            editor.putString("certifyUrl" + j, paths[j]);
                            k++;
                        }
                    }
                    LicenceSendAdapter adapter = new LicenceSendAdapter(this, dataList);
                    zjsdRecyclerView.setAdapter(adapter);
                    editor.putInt("certifyNum", k);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A second subscriber with the same rule as destroyXinban; both run for one event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyShopMessageDetail(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }

    /**
     * cancelBySign drops this screen's queued requests so their listeners do not touch views
     * after the screen is gone. editor.clear followed by commit empties the whole "eqb" file,
     * removing every key written here and by the child screens.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelBySign(this);
        editor.clear();
        editor.commit();
    }

    /**
     * Copies what the views show back into "eqb" just before intentComplete leaves, so the next
     * step sees every edit. It reverses the display formats built in handleSuccess: the "(sex)"
     * suffix, the "lon / lat" pair and the "yes/remark" texts.
     */
    private void saveMessage() {
        //身份证信息
        editor.putString("IDnumber", tvIDnumber.getText().toString());
        String str = tvIDname.getText().toString();
        // Any name text containing 男 stores 男; everything else, including a name shown without
        // sex, stores 女.
        if (str.contains("男")) {
            editor.putString("sex", "男");
        } else {
            editor.putString("sex", "女");
        }
        // the name carries no "(sex)" suffix when the sex is empty
        int bracketIndex = str.indexOf("(");
        if (bracketIndex >= 0) {
            str = str.substring(0, bracketIndex);
        }

        editor.putString("personName", str);
        editor.putString("nation", tvIDnation.getText().toString());
        editor.putString("signDepart", tvSignDepartment.getText().toString());
        editor.putString("effectiveDate", tvIDeffectiveDate.getText().toString());
        editor.putString("address", tvIDaddress.getText().toString());
        //营业执照信息
        editor.putString("companyName", tvQiyeName.getText().toString());
        editor.putString("companyAddress", tvAreaOwership.getText().toString());
        editor.putString("companyBoss", tvShopOwer.getText().toString());
        editor.putString("registerNumber", tvRegNumber.getText().toString());
        editor.putString("regEffectiveDate", tvEffectiveDate.getText().toString());
        //手工录入
        str = mapAddress.getText().toString();
        // mapAddress holds "longitude / latitude"; splitting on "/" and trimming turns "116.4 /
        // 39.9" into "116.4" and "39.9".
        String[] split = str.split("/");
        editor.putString("longitude", split[0].trim());
        editor.putString("latitude", split[1].trim());
        editor.putString("lianxiren", tvConnectPerson.getText().toString());
        editor.putString("phoneNumber", tvConnectPhone.getText().toString());
        editor.putString("shanghuzhuzhi", tvShopAddress.getText().toString());
        editor.putString("xianzhuzhi", tvShopAddressNow.getText().toString());
        editor.putString("chagndiquanshu", tvAreaOwner.getText().toString());
        editor.putString("effective", tvEffectiveDateRange.getText().toString());
        editor.putString("qiyeleixing", tvQiyeleixing.getText().toString());
        //实地核查相关
        editor.putString("streetAddress", tvStreetAddress.getText().toString());
        editor.putString("villageMessage", tvVillageAddress.getText().toString());
        editor.putString("acreageMessage", tvAcreageAddress.getText().toString());
        editor.putString("areaType", tvAreaType.getText().toString());
        String schoolMessage = tvSchoolMessage.getText().toString();
        // getEffectiveData splits "是/X" into 是 and X; text without a slash keeps the whole text as
        // the type and an empty remark.
        String[] schoolParts = getEffectiveData(schoolMessage);
        editor.putString("schoolType", schoolParts[0]);
        editor.putString("schoolAround", schoolParts[1]);
        String safeMessage = tvSafeMessage.getText().toString();
        String[] safeParts = getEffectiveData(safeMessage);
        editor.putString("safeType", safeParts[0]);
        editor.putString("safeAround", safeParts[1]);
        editor.putString("guding", tvGudingArea.getText().toString());
        editor.putString("alonePlace", tvAloneArea.getText().toString());
        editor.commit();
    }

    /**
     * Returns two elements for a survey text. With a slash, they are the trimmed pieces before and
     * after the first slash, and pieces beyond the second are dropped, e.g. "是 / a/b" gives 是 and
     * "a". Without a slash, they are the whole text and "".
     */
    private String[] getEffectiveData(String str) {
        String[] strs = new String[]{"", ""};
        if (str.contains("/")) {
            String[] split = str.split("/");
            strs[0] = split[0].trim();
            strs[1] = split[1].trim();
        } else {
            strs[0] = str;
        }
        return strs;
    }

    /**
     * Sends each change button to its launcher; bt_next instead saves the shown values and moves
     * on through intentComplete. Each launcher uses startActivityForResult, and the result comes
     * back through onActivityResult and handleResult.
     */
    @OnClick({R.id.tv_change_apply_message, R.id.tv_change_kancha, R.id.tv_change_support, R.id.tv_change_zjsd, R.id.ll_continue_change, R.id.ll_makeup, R.id.ll_stop_business, R.id.ll_shut_up_business, R.id.ll_restore_business, R.id.tv_change_bacco_licence, R.id.bt_next, R.id.tv_change_hand_write, R.id.tv_change_shop_message, R.id.tv_change_selfmessage, R.id.tv_change_hand_longitude, R.id.tv_change_proxy_message, R.id.tv_change_buban, R.id.tv_change_takeoffice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_shop_message:
                //营业执照信息
                changeRecognitionLicenseMessage();
                break;
            case R.id.ll_continue_change:
                //延续变更事项
                changeContinueMessage();
                break;
            case R.id.ll_makeup:
                //补办信息
                changeMakeupMessage();
                break;
            case R.id.ll_stop_business:
                changeStopBusinessMessage();
                break;
            case R.id.ll_shut_up_business:
                changeShutupMessage();
                break;
            case R.id.ll_restore_business:
                changeRestoreBusinessMessage();
                break;
            case R.id.tv_change_selfmessage:
                changeIDmessage();
                break;
            case R.id.tv_change_apply_message:
                changeApplyMessage();
                break;
            case R.id.tv_change_kancha:
                changeKanchaMessage();
                break;
            case R.id.tv_change_proxy_message:
                changeProxyMessage();
                break;
            case R.id.tv_change_bacco_licence:
                changeBaccoLicenceMessage();
                break;
            case R.id.tv_change_takeoffice:
                //改变交履证信息
                changeTakeOfficeMessage();
                break;
            case R.id.tv_change_support:
                //支撑材料
                changeSupportDoc();
                break;
            case R.id.tv_change_zjsd:
                changeZjsx();
                break;
            case R.id.tv_change_buban:
                //补办类型
                changeBubanMessage();
                break;
            case R.id.tv_change_hand_write:
                changeSignMessage();
                break;
            case R.id.tv_change_hand_longitude:
                changeMapAddressMessage();
                break;
            case R.id.bt_next:
                intentComplete();
                break;
        }
    }

    /**
     * Opens the make-up-type screen; on return, handleBubanTypeMessage reads certificates_type
     * from "eqb".
     */
    private void changeBubanMessage() {
        Intent intent = new Intent(this, YanXuBubanActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_BUBAN_TYPE);
    }

    /**
     * Passes the picture type and a save tag to the upload screen; on return,
     * handleTakeOfficeMessage rebuilds the grid from takeofficeNum and takeofficePath i.
     */
    private void changeTakeOfficeMessage() {
        Intent intent = new Intent(this, UploadTakeOfficeActivity.class);
        intent.putExtra("flag", "change");
        intent.putExtra("saveTag", "takeoffice");
        intent.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
        startActivityForResult(intent, REQUEST_CHANGE_TAKE_OFFICE);
    }


    /**
     * On return, handleBaccoLicenceMessage reloads slots 5 and 6 from baccoFrondPath and
     * baccoBackPath.
     */
    private void changeBaccoLicenceMessage() {
        Intent intent = new Intent(this, BaccoLicenceActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_BACCO_LICENCE);
    }

    /**
     * On return, handleProxyMessage reloads the proxy image from proxy_local_path unless the task
     * is locked.
     */
    private void changeProxyMessage() {
        Intent intent = new Intent(this, UploadProxyActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_PROXY);
    }

    /**
     * This launcher and the next three pass "type" as the extra, where the others pass "flag".
     * Their handlers read yuanyin, the dates and the contact keys back from "eqb".
     */
    private void changeRestoreBusinessMessage() {
        Intent intent = new Intent(this, HuiFuShiYouActivity.class);
        intent.putExtra("type", "change");
        startActivityForResult(intent, REQUEST_CHANGE_RESTORE_BUSINESS);
    }

    /**
     * On return, handleShutupBusiness reads the reason and contact keys.
     */
    private void changeShutupMessage() {
        Intent intent = new Intent(this, XieYeShiYouActivity.class);
        intent.putExtra("type", "change");
        startActivityForResult(intent, REQUEST_CHANGE_SHUT_UP_BUSINESS);
    }

    /**
     * On return, handleStopBusinessMessage updates the section unless Constant.taskType is 0.
     */
    private void changeStopBusinessMessage() {
        Intent intent = new Intent(this, TingYeShiYouActivity.class);
        intent.putExtra("type", "change");
        startActivityForResult(intent, REQUEST_CHANGE_STOP_BUSINESS);
    }

    /**
     * On return, handleMakeup rebuilds the copy label from zhengben and fuben.
     */
    private void changeMakeupMessage() {
        Intent intent = new Intent(this, BuBanShiYouActivity.class);
        intent.putExtra("type", "change");
        startActivityForResult(intent, REQUEST_CHANGE_MAKEUP);
    }

    /**
     * For 变更 applications the change-item screen is BianGengXiangActivity, otherwise
     * YanXuBianGengActivity. Both report under REQUEST_CHANGE_CONTINUE, and handleContinueMessage
     * reads fenxiangList.
     */
    private void changeContinueMessage() {
        if ("变更".equals(mType)) {
            Intent intent = new Intent(this, BianGengXiangActivity.class);
            intent.putExtra("type", "change");
            intent.putExtra("flag", "BianGengXiang1Activity");
            startActivityForResult(intent, REQUEST_CHANGE_CONTINUE);
        } else {
            Intent intent = new Intent(this, YanXuBianGengActivity.class);
            intent.putExtra("type", "change");
            intent.putExtra("flag", "BianGengXiangActivity");
            startActivityForResult(intent, REQUEST_CHANGE_CONTINUE);
        }

    }

    /**
     * On return, handleSupportDoc rebuilds the grid from assisNum and assisPath i.
     */
    private void changeSupportDoc() {
        Intent intent = new Intent(this, UploadAssistDocActivity.class);
        intent.putExtra("type", "change");
        intent.putExtra("flag", "huifuyingye");
        startActivityForResult(intent, REQUEST_CHANGE_SUPPORTDOC);
    }

    /**
     * On return, handleZjsd rebuilds the delivery grid from certifyNum and certifyPath i and calls
     * updateZjsd.
     */
    private void changeZjsx() {
        Intent intent = new Intent(this, TransPictureActivity.class);
        intent.putExtra("type", "change");
        startActivityForResult(intent, REQUEST_CHANGE_ZJSD);
    }


    /**
     * On return, handleSignMessage loads handSignPicturePath into the sign view.
     */
    private void changeSignMessage() {
        Intent intent = new Intent(this, CertificateSignActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_SIGNMESSAGE);

    }

    /**
     * Called only from onActivityResult, with the request code despite the parameter name, and
     * only for RESULT_OK. Each handler reads the child's values from "eqb", refreshes its section
     * and usually uploads. The code a handler passes to updateResult is what setMapParams switches
     * on, and it is mostly a different constant from the request that produced the result.
     */
    private void handleResult(int resultCode, Intent data) {
        switch (resultCode) {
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
            case REQUEST_CHANGE_KANCHA:
                handleKanchaMessage(data);
                break;
            case REQUEST_CHANGE_SIGNMESSAGE:
                handleSignMessage(data);
                break;
            case REQUEST_CHANGE_ZJSD:
                handleZjsd(data);
                break;
            case REQUEST_CHANGE_SUPPORTDOC:
                handleSupportDoc(data);
                break;
            case REQUEST_CHANGE_CONTINUE:
                handleContinueMessage(data);
                break;
            case REQUEST_CHANGE_MAKEUP:
                handleMakeup(data);
                break;
            case REQUEST_CHANGE_STOP_BUSINESS:
                handleStopBusinessMessage(data);
                break;
            case REQUEST_CHANGE_SHUT_UP_BUSINESS:
                handleShutupBusiness(data);
                break;
            case REQUEST_CHANGE_RESTORE_BUSINESS:
                handleRestoreBusiness(data);
                break;
            case REQUEST_CHANGE_PROXY:
                handleProxyMessage();
                break;
            case REQUEST_CHANGE_BACCO_LICENCE:
                handleBaccoLicenceMessage();
                break;
            case REQUEST_CHANGE_TAKE_OFFICE:
                handleTakeOfficeMessage();
                break;
            case REQUEST_CHANGE_BUBAN_TYPE:
                handleBubanTypeMessage();
                break;
        }
    }

    /**
     * Relabels tvBuban from certificates_type; a missing value reads as "0" and shows empty text.
     * Uploads with REQUEST_CHANGE_TAKE_OFFICE, which setMapParams maps to setBubanParams.
     */
    private void handleBubanTypeMessage() {
        String certificates_type = sharedPreferences.getString("certificates_type", "0");
        if ("1".equals(certificates_type)) {
            tvBuban.setText("许可证正本");
        } else if ("2".equals(certificates_type)) {
            tvBuban.setText("许可证副本");
        } else if ("3".equals(certificates_type)) {
            tvBuban.setText("许可证正副本");
        } else {
            tvBuban.setText("");
        }
        updateResult(REQUEST_CHANGE_TAKE_OFFICE);
    }

    /**
     * Rebuilds the take-office grid from takeofficeNum and takeofficePath i (a count of 0 gives an
     * empty grid). Uploads with REQUEST_CHANGE_BACCO_LICENCE, which setMapParams maps to
     * setTakeOfficeParams.
     */
    private void handleTakeOfficeMessage() {
        int num = sharedPreferences.getInt("takeofficeNum", 0);
        List<String> dataList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            String path = sharedPreferences.getString("takeofficePath" + i, "");
            dataList.add(path);
        }
        AssitDocViewAdapter adapter = new AssitDocViewAdapter(this, dataList);
        rvTakeOffice.setAdapter(adapter);
        updateResult(REQUEST_CHANGE_BACCO_LICENCE);
    }

    /**
     * Reloads slots 5 and 6 from the stored URLs (setPicture skips empty ones). Uploads with
     * REQUEST_CHANGE_PROXY, which selects setBaccoLicenceMessage.
     */
    private void handleBaccoLicenceMessage() {
        String frontPath = sharedPreferences.getString("baccoFrondPath", "");
        String backPath = sharedPreferences.getString("baccoBackPath", "");
        setPicture(frontPath, 5);
        setPicture(backPath, 6);
        updateResult(REQUEST_CHANGE_PROXY);
    }

    /**
     * When Constant.taskType is 0, e.g. set by initDifferentView for node 已完成, only a toast is
     * shown and nothing is sent. Otherwise the proxy image reloads, and
     * REQUEST_CHANGE_RESTORE_BUSINESS selects setProxyParams.
     */
    private void handleProxyMessage() {
        int taskType = Constant.taskType;
        if (taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
        } else {
            String proxy_local_path = sharedPreferences.getString("proxy_local_path", "");
            if (proxy_local_path != null && !"".equals(proxy_local_path)) {
                Glide.with(this)
                        .load(proxy_local_path)
                        .error(R.drawable.weituoshu)
                        .into(ivProxyImage);
            }
            updateResult(REQUEST_CHANGE_RESTORE_BUSINESS);
        }
    }

    /**
     * Refreshes the restore section from "eqb" and uploads with REQUEST_CHANGE_SHUT_UP_BUSINESS,
     * which selects setRestoreBusinessMessage.
     */
    private void handleRestoreBusiness(Intent data) {
        tvRestoreBusinessReason.setText(sharedPreferences.getString("yuanyin", ""));
        tvRestoreBusinessStarttime.setText(sharedPreferences.getString("starttime", ""));
        tvRestoreBusinessEndtime.setText(sharedPreferences.getString("endtime", ""));
        tvRestoreBusinessTime.setText(sharedPreferences.getString("huifutime", ""));
        tvRestoreBusinessContact.setText(sharedPreferences.getString("lianxiren", ""));
        tvRestoreBusinessPhone.setText(sharedPreferences.getString("lianxitel", ""));
        updateResult(REQUEST_CHANGE_SHUT_UP_BUSINESS);
    }

    /**
     * Refreshes the shut-down section and uploads with REQUEST_CHANGE_STOP_BUSINESS, which selects
     * setShupupBusinessMessage.
     */
    private void handleShutupBusiness(Intent data) {
        tvShutupReason.setText(sharedPreferences.getString("yuanyin", ""));
        tvShutupContact.setText(sharedPreferences.getString("lianxiren", ""));
        tvShutupPhone.setText(sharedPreferences.getString("lianxitel", ""));
        updateResult(REQUEST_CHANGE_STOP_BUSINESS);
    }

    /**
     * Builds the copy label from the zhengben and fuben flags: both "1" gives 正本副本, one gives that
     * word alone, neither gives empty text. Uploads with REQUEST_CHANGE_CONTINUE, which selects
     * setMakeupMessage.
     */
    private void handleMakeup(Intent data) {
        String str = "";
        String isZheng = sharedPreferences.getString("zhengben", "");
        if ("1".equals(isZheng)) {
            str = str + "正本";
        }
        String isFu = sharedPreferences.getString("fuben", "");
        if ("1".equals(isFu)) {
            str = str + "副本";
        }
        tvBubanlicenceType.setText(str);
        tvBubanlicencePhone.setText(sharedPreferences.getString("lianxitel", ""));
        tvBubanlicenceContact.setText(sharedPreferences.getString("lianxiren", ""));
        updateResult(REQUEST_CHANGE_CONTINUE);
    }

    /**
     * Locked like handleProxyMessage when Constant.taskType is 0. Otherwise it uploads with
     * REQUEST_CHANGE_MAKEUP, which selects setStopBusinessMessage. That is also the what id
     * checkCheckData uses, so this reply gets the plain success toast in resultResponse.
     */
    private void handleStopBusinessMessage(Intent data) {
        int taskType = Constant.taskType;
        if (taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
        } else {
            tvStopBusinessReason.setText(sharedPreferences.getString("yuanyin", ""));
            tvStopBusinessStarttime.setText(sharedPreferences.getString("starttime", ""));
            tvStopBusinessEndtime.setText(sharedPreferences.getString("endtime", ""));
            tvStopBusinessContact.setText(sharedPreferences.getString("lianxiren", ""));
            tvStopBusinessPhone.setText(sharedPreferences.getString("lianxitel", ""));
            updateResult(REQUEST_CHANGE_MAKEUP);
        }
    }

    /**
     * Shows the change-item labels the child stored under fenxiangList. Uploads with
     * REQUEST_CHANGE_ZJSD, which selects setContinueMessage (ischange, company name and boss).
     */
    private void handleContinueMessage(Intent data) {
        String priChangeFlag = sharedPreferences.getString("ischange", "0");
        String changeitem = sharedPreferences.getString("fenxiangList", "");
        tv_change_biangengxiang.setText(changeitem);
        updateResult(REQUEST_CHANGE_ZJSD);
    }

    /**
     * Rebuilds the support grid from assisNum and assisPath i. Unlike most handlers, it uploads
     * under its own code, which selects setApplySupportDoc.
     */
    private void handleSupportDoc(Intent data) {
        int assNum = sharedPreferences.getInt("assisNum", 0);
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < assNum; i++) {
            String path = sharedPreferences.getString("assisPath" + i, "");
            mList.add(path);
        }
        AssitDocViewAdapter adapter = new AssitDocViewAdapter(this, mList);
        recyclerView.setAdapter(adapter);
        updateResult(REQUEST_CHANGE_SUPPORTDOC);
    }

    /**
     * Rebuilds the delivery grid from certifyNum and certifyPath i, then sends the change through
     * updateZjsd rather than updateResult.
     */
    private void handleZjsd(Intent data) {
        int sendNum = sharedPreferences.getInt("certifyNum", 0);
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < sendNum; i++) {
            String path = sharedPreferences.getString("certifyPath" + i, "");
            mList.add(path);
        }
        LicenceSendAdapter adapter = new LicenceSendAdapter(this, mList);
        zjsdRecyclerView.setAdapter(adapter);
        updateZjsd();
    }

    /**
     * Loads the new signature without disk caching and uploads under REQUEST_CHANGE_SIGNMESSAGE,
     * which sends signAddress as autograph.
     */
    private void handleSignMessage(Intent data) {
        String signPath = sharedPreferences.getString("handSignPicturePath", "");
        if (signPath != null && !"".equals(signPath)) {
            Glide.with(this).load(signPath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_sign).into(signPicture);
        }
        updateResult(REQUEST_CHANGE_SIGNMESSAGE);
    }

    /**
     * Previews one picture per tap through the fresh.img.preview action. Paths come from "eqb", as
     * written by setVaultToShare or replaced by child screens, not from the views. mPreviewIntent
     * is shared, so each tap overwrites its images extra.
     */
    @OnClick({R.id.iv_message_all_head, R.id.iv_message_all_frond, R.id.iv_message_all_back, R.id.iv_yingye})
    public void imageOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.iv_message_all_head:
                String headPicturePath = sharedPreferences.getString("headPicturePath", "");
                mPreviewIntent.putExtra("images", getPreviewArray(headPicturePath));
                startActivity(mPreviewIntent);
                break;
            case R.id.iv_message_all_frond:
                String frondPicturePath = sharedPreferences.getString("IDCardFrondPath", "");
                mPreviewIntent.putExtra("images", getPreviewArray(frondPicturePath));
                startActivity(mPreviewIntent);
                break;
            case R.id.iv_message_all_back:
                String backPicturePath = sharedPreferences.getString("IDCardBackPath", "");
                mPreviewIntent.putExtra("images", getPreviewArray(backPicturePath));
                startActivity(mPreviewIntent);
                break;
            case R.id.iv_yingye:
                String licencePath = sharedPreferences.getString("regLicensePicture", "");
                mPreviewIntent.putExtra("images", getPreviewArray(licencePath));
                startActivity(mPreviewIntent);
                break;
        }
    }

    /**
     * Grid taps are routed to setPreviewPictureData with the tapped position.
     */
    private void setPreviewClickListener() {
        kanYanAdapter.setOnPreviewImageListener(new KanYanAdapter.OnPreviewImageListener() {
            @Override
            public void onClick(int position) {
                setPreviewPictureData(position);
            }
        });
    }

    /**
     * Positions 0 to 3 match the fixed pictures that setCheckData puts first, rebuilt here from
     * the raw paths in "eqb". Higher positions are extra pictures that setOtherPicture resolves
     * from auxiliary_info, e.g. position 5 reads the second "|" piece.
     */
    private void setPreviewPictureData(int position) {
        String url_head = sharedPreferences.getString("url_head", "");
        String shopFrond = sharedPreferences.getString("storefront", "");
        String contractPath = sharedPreferences.getString("counter_photo", "");
        String yaoxingTu1 = sharedPreferences.getString("survey_chart1", "");
        String yaoxingTu2 = sharedPreferences.getString("survey_chart2", "");
        if (position == 0) {
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + shopFrond));
        } else if (position == 1) {
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + contractPath));
        } else if (position == 2) {
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + yaoxingTu1));
        } else if (position == 3) {
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + yaoxingTu2));
        } else {
            setOtherPicture(url_head, position);
        }
        startActivity(mPreviewIntent);
    }

    /**
     * Maps a grid position to auxiliary_info piece position minus 4; with empty auxiliary_info it
     * returns without setting images.
     */
    private void setOtherPicture(String url_head, int position) {
        String auxiliary_info = sharedPreferences.getString("auxiliary_info", "");
        if ("".equals(auxiliary_info)) {
            return;
        } else {
            String[] paths = auxiliary_info.split("\\|");
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + paths[position - 4]));
        }
    }

    /**
     * The preview screen takes an array, so a single path is wrapped as a one-element array.
     */
    private String[] getPreviewArray(String filePath) {
        return new String[]{filePath};
    }

    /**
     * saveMessage runs first so the next screen reads the values as shown. way "3" goes to
     * TransPictureActivity with updateId and apply_id stored. Constant.xinbanType 1 outside type
     * kanyan goes to the map screen. Otherwise the completion screen opens, EventModel(1) closes
     * this and any other subscribed screens, and Constant.isFresh takes Constant.index.
     */
    private void intentComplete() {
        saveMessage();
        if ("3".equals(way)) {
            Intent intent = new Intent(this, TransPictureActivity.class);
            intent.putExtra("flag", "");
            editor.putString("updateId", updateId);
            editor.putString("updateIdzhw", apply_id);
            editor.commit();
            startActivity(intent);
        } else if (Constant.xinbanType == 1 && !"kanyan".equals(type)) {
            Intent intent = new Intent(this, XinBanMapAddressActivity01.class);
            intent.putExtra("flag", "");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, XinbanCompleteActivity.class));
            EventBus.getDefault().post(new EventModel(1));
            Constant.isFresh = Constant.index;
            finish();
        }
    }

    /**
     * Needs a result intent, because setTransMessage reads pictures from it. resultType from "eqb"
     * picks the accepted view (1), return (2) or close (3). Any other value updates no view but
     * still uploads through upCheckResult.
     */
    private void handleKanchaMessage(Intent data) {
        if (data == null) {
            return;
        }
        int resultType = sharedPreferences.getInt("resultType", 1);
        switch (resultType) {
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
        upCheckResult();
    }

    /**
     * Shows the return or close result: type 2 labels it as returned, anything else as closed,
     * with resultTypeReason as the reason.
     */
    private void setOtherMessage(Intent data, int type) {
        resultAgreen.setVisibility(View.GONE);
        resultOther.setVisibility(View.VISIBLE);
        String resonStr = sharedPreferences.getString("resultTypeReason", "");
        checkReason.setText(resonStr);
        checkReasult.setText(type == 2 ? "退回" : "关闭");
        checkTitle.setText(type == 2 ? "退回原因" : "关闭原因");
    }

    /**
     * The defaults match a fresh survey: 农村 for the region, 否 for school and hazard, 是 for fixed
     * and independent place. The pictures come from the XinbanModel extra picturePath and replace
     * the contents of dataList before setData.
     */
    private void setTransMessage(Intent data) {
        resultAgreen.setVisibility(View.VISIBLE);
        resultOther.setVisibility(View.GONE);
        tvStreetAddress.setText(sharedPreferences.getString("streetAddress", ""));
        tvVillageAddress.setText(sharedPreferences.getString("villageMessage", ""));
        tvAcreageAddress.setText(sharedPreferences.getString("acreageMessage", ""));
        tvAreaType.setText(sharedPreferences.getString("areaType", "农村"));
        tvSchoolMessage.setText(setEffectiveData(sharedPreferences.getString("schoolType", "否"), sharedPreferences.getString("schoolAround", "")));
        tvSafeMessage.setText(setEffectiveData(sharedPreferences.getString("safeType", "否"), sharedPreferences.getString("safeAround", "")));
        tvGudingArea.setText(sharedPreferences.getString("guding", "是"));
        tvAloneArea.setText(sharedPreferences.getString("alonePlace", "是"));
        XinbanModel xinbanModel = (XinbanModel) data.getSerializableExtra("picturePath");
        MLog.i("datas", xinbanModel.getPictureMessage().toString());
        dataList.clear();
        dataList.addAll(xinbanModel.getPictureMessage());
        kanYanAdapter.setData(dataList);
    }

    /**
     * An effective value of just 至 means both lease dates were empty, so it is not shown. Proxy
     * visibility follows the same eco_type rule as handleSuccess before the upload.
     */
    private void handleApplyMessage(Intent data) {
        if (data == null) {
            return;
        }
        tvConnectPerson.setText(sharedPreferences.getString("lianxiren", ""));
        tvConnectPhone.setText(sharedPreferences.getString("phoneNumber", ""));
        tvShopAddress.setText(sharedPreferences.getString("shanghuzhuzhi1", "") + sharedPreferences.getString("shanghuzhuzhi1_Detail", ""));
        tvShopAddressNow.setText(sharedPreferences.getString("xianzhuzhi", ""));
        tvAreaOwner.setText(sharedPreferences.getString("chagndiquanshu", ""));
        if (!"至".equals(sharedPreferences.getString("effective", ""))) {
            tvEffectiveDateRange.setText(sharedPreferences.getString("effective", ""));
        }
        tvQiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
        if ("".equals(sharedPreferences.getString("qiyeleixing", ""))) {
            llProxyImage.setVisibility(View.GONE);
        } else if (sharedPreferences.getString("qiyeleixing", "").contains("个体")) {
            llProxyImage.setVisibility(View.GONE);
        } else if ("新办".equals(type)) {
            llProxyImage.setVisibility(View.VISIBLE);
        }
        updateResult(REQUEST_CHANGE_APPLYMESSAGE);
    }

    /**
     * Shows the stored pair in the "longitude / latitude" form that saveMessage splits again.
     */
    private void handleMapAddress(Intent data) {
        if (data == null) {
            return;
        }
        mapAddress.setText(sharedPreferences.getString("longitude", "") + " / " + sharedPreferences.getString("latitude", ""));
        updateResult(REQUEST_CHANGE_KANCHA);
    }

    /**
     * regEffectiveDate1 is the display form (start 至 end), and slot 3 reloads from
     * regLicensePicture, which also replaces bigPictureList entry 3. Uploads with
     * REQUEST_CHANGE_MAPADDRESS, which selects setRecogintionMessage.
     */
    private void handleRecogintionMessage(Intent data) {
        tvQiyeName.setText(sharedPreferences.getString("companyName", ""));
        tvAreaOwership.setText(sharedPreferences.getString("companyAddress", ""));
        tvShopOwer.setText(sharedPreferences.getString("companyBoss", ""));
        tvRegNumber.setText(sharedPreferences.getString("registerNumber", ""));
        tvEffectiveDate.setText(sharedPreferences.getString("regEffectiveDate1", ""));
        String licencePath = sharedPreferences.getString("regLicensePicture", "");
        setPicture(licencePath, 3);
        bigPictureList.set(3, licencePath);
        updateResult(REQUEST_CHANGE_MAPADDRESS);
    }

    /**
     * Uses the same name(sex) format as handleSuccess, and setIDNumber swaps an empty or "null"
     * number for a placeholder. Slots 0 to 2 and bigPictureList reload from the stored full URLs.
     * Uploads with REQUEST_CHANGE_RECOGNITION, which selects setIDMessageMap.
     */
    private void handleIDmessage(Intent data) {
        if (data == null) {
            return;
        }
        tvIDnumber.setText(setIDNumber(sharedPreferences.getString("IDnumber", "")));
        tvIDname.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        if ("".equals(sharedPreferences.getString("sex", ""))) {
            tvIDname.setText(sharedPreferences.getString("personName", ""));
        }
        tvIDnation.setText(sharedPreferences.getString("nation", ""));
        tvSignDepartment.setText(sharedPreferences.getString("signDepart", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        tvIDeffectiveDate.setText(sharedPreferences.getString("effectiveDate", ""));
        tvIDaddress.setText(sharedPreferences.getString("address", ""));
        String face = sharedPreferences.getString("IDCardFrondPath", "");
        String back = sharedPreferences.getString("IDCardBackPath", "");
        String head = sharedPreferences.getString("headPicturePath", "");
        setPicture(head, 0);
        setPicture(face, 1);
        setPicture(back, 2);
        bigPictureList.set(0, head);
        bigPictureList.set(1, face);
        bigPictureList.set(2, back);
        updateResult(REQUEST_CHANGE_RECOGNITION);
    }

    /**
     * Sends one section's edits to wx_certificate-modify_applydata_byids. code has two jobs:
     * setMapParams uses it to choose the fields, and resultResponse receives it as what.
     */
    private void updateResult(int code) {
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-modify_applydata_byids", RequestMethod.GET);
        setRequetParamResult(request, code);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setCancelSign(this);
        requestQueue.add(code, request, resultResponse);
    }

    /**
     * Sends the delivery pictures, signature and url_head to
     * wx_certificate-modify_document_delivery under what REQUEST_CHANGE_ZJSD, so resultResponse
     * runs its completeness check on the reply.
     */
    private void updateZjsd() {
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-modify_document_delivery", RequestMethod.GET);
        setRequetParamZjsd(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setCancelSign(this);
        requestQueue.add(REQUEST_CHANGE_ZJSD, request, resultResponse);
    }

    /**
     * isAddCheckData, set in setCheckData when the record had no survey data, decides between
     * creating and modifying it.
     */
    private void upCheckResult() {
        if (isAddCheckData) {
            addCheckData();
        } else {
            checkCheckData();
        }
    }

    /**
     * Creates a survey record from the values in "eqb". Unlike updateResult, it queues the request
     * only when SSLContextUtil returns a context; with none, nothing is sent and no dialog
     * appears. The reply reaches responseListener with what 15.
     */
    private void addCheckData() {
        String time = System.currentTimeMillis() / 1000 + "";
        String url = AppConfig.getInstance().Url + "wx_certificate-add_auditdata";
        String dataString = ConvertJson.simpleMapToJsonStr(setRequestParams());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", dataString.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataString.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext1 = SSLContextUtil.getSSLContext();
        if (sslContext1 != null) {
            request.setSSLSocketFactory(sslContext1.getSocketFactory());
            request.setCancelSign(this);
            requestQueue.add(REQUEST_CHANGE_BACCO_LICENCE, request, responseListener);
        }
    }

    /**
     * Modifies the survey record named by audit_id; what REQUEST_CHANGE_MAKEUP makes
     * resultResponse show the plain success toast.
     */
    private void checkCheckData() {
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-modify_apply_auditdata", RequestMethod.GET);
        setRequetCheckParamResult(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setCancelSign(this);
        requestQueue.add(REQUEST_CHANGE_MAKEUP, request, resultResponse);
    }

    /**
     * Handles section updates. On code "200", what 10 just shows success; any other what reads the
     * completeness report. A failure or an unreadable body shows the failure toast, and 306 logs
     * the user out as in responseListener.
     */
    private OnResponseListener<String> resultResponse = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", (response.get()).toString());
                JSONObject jsonObject = new JSONObject(response.get().toString());
                Object code = jsonObject.get("code");
                if ("200".equals(code.toString())) {
                    if (what == REQUEST_CHANGE_MAKEUP) {
                        Toast.makeText(MainApplication.getInstance(), "修改成功", Toast.LENGTH_LONG).show();
                    } else {
                        // perfect says whether every required item is complete, perfect_data lists
                        // the missing ones, and dqhjjd is kept in mProcessType for the branch
                        // below and for getPromitMessage.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        boolean isPerfect = jsonObject1.getBoolean("perfect");
                        JSONArray perfectDataArray = jsonObject1.getJSONArray("perfect_data");
                        mProcessType = jsonObject1.getString("dqhjjd");
                        if (isPerfect) {
                            // Complete and dqhjjd "0": the user is asked whether to enter
                            // acceptance, which runs enterNextLink. Complete at any other step:
                            // only a toast.
                            if ("0".equals(mProcessType)) {
                                showPromitDialog();
                            } else {
                                ToastUitl.showShort("修改完成，资料已完善！");
                            }
                        } else {
                            String promitString = getPromitMessage(perfectDataArray);
                            showPromptMessageDialog(promitString);

                        }
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
                    if ("306".equals(code.toString())) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(XinBanShopMessageDetailActivity01.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                dialogLoading.cancel();

            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Signs the survey update like setRequetParam, with audit_id as the record key and the survey
     * fields from setCheckParamMessage added before the checksum is built.
     */
    private void setRequetCheckParamResult(Request<String> request) {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("audit_id", audit_id);
        mParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mParams.put("session", session);
        setCheckParamMessage(mParams);
        String dataString = ConvertJson.simpleMapToJsonStr(mParams);
        request.add("app_data", dataString.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataString.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * Turns the stored texts back into codes: setRegionalType gives "1" for 城市 and "2" otherwise;
     * setStringType gives "1" for 是 and "0" otherwise. return_cause and close_cause carry
     * resultTypeReason only when their flag is "1", e.g. is_return "1" sends the reason as
     * return_cause and leaves close_cause empty.
     */
    private void setCheckParamMessage(Map<String, String> mParams) {
        mParams.put("street", sharedPreferences.getString("streetAddress", ""));
        mParams.put("community", sharedPreferences.getString("villageMessage", ""));
        mParams.put("operating_area", sharedPreferences.getString("acreageMessage", ""));
        mParams.put("regional_category", setRegionalType(sharedPreferences.getString("areaType", "")));
        mParams.put("school_around", setStringType(sharedPreferences.getString("schoolType", "否")));
        mParams.put("around_remark", sharedPreferences.getString("schoolAround", ""));
        mParams.put("hidden_danger", setStringType(sharedPreferences.getString("safeType", "否")));
        mParams.put("danger_remark", sharedPreferences.getString("safeAround", ""));
        mParams.put("fixed_place", setStringType(sharedPreferences.getString("guding", "是")));
        mParams.put("independent", setStringType(sharedPreferences.getString("alonePlace", "是")));
        mParams.put("url_head", sharedPreferences.getString("url_head", ""));
        mParams.put("storefront", sharedPreferences.getString("storefront", ""));
        mParams.put("counter_photo", sharedPreferences.getString("counter_photo", ""));
        mParams.put("survey_chart1", sharedPreferences.getString("survey_chart1", ""));
        mParams.put("survey_chart2", sharedPreferences.getString("survey_chart2", ""));
        mParams.put("auxiliary_info", sharedPreferences.getString("auxiliary_info", ""));
        mParams.put("survey_remark", sharedPreferences.getString("survey_remark", ""));
        mParams.put("is_return", sharedPreferences.getString("is_return", "0"));
        mParams.put("is_close", sharedPreferences.getString("is_close", "0"));
        String is_return = sharedPreferences.getString("is_return", "0");
        String is_close = sharedPreferences.getString("is_close", "0");
        mParams.put("return_cause", "1".equals(is_return) ? sharedPreferences.getString("resultTypeReason", "") : "");
        mParams.put("close_cause", "1".equals(is_close) ? sharedPreferences.getString("resultTypeReason", "") : "");
    }

    /**
     * Joins otherUrl 0 to kanyan_numer minus 5 with "|", counting the first four pictures as
     * fixed, e.g. kanyan_numer 6 gives "otherUrl0-value|otherUrl1-value". Four or fewer gives "".
     */
    private String getCheckAssUrl() {
        StringBuilder sb = new StringBuilder();
        int kanyan_numer = sharedPreferences.getInt("kanyan_numer", 0);
        if (kanyan_numer > 4) {
            int otherNum = kanyan_numer - 4;
            for (int i = 0; i < otherNum; i++) {
                String str = sharedPreferences.getString("otherUrl" + i, "");
                sb.append(str);
                if (i != otherNum - 1) {
                    sb.append("|");
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Base fields name the record (applydata_id from updateId, apply_id from return_apply_id) and
     * the user. setMapParams then adds the section fields before signing, because the checksum
     * covers the finished app_data.
     */
    private void setRequetParamResult(Request<String> request, int flag) {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("applydata_id", updateId);
        mParams.put("apply_id", return_apply_id);
        mParams.put("user_tel", user_tel);
        mParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mParams.put("session", session);
        setMapParams(mParams, flag);
        String dataString = ConvertJson.simpleMapToJsonStr(mParams);
        request.add("app_data", dataString.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataString.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * Signs the delivery update with zjsdId as delivery_id and the fields from setZjsdMessage.
     */
    private void setRequetParamZjsd(Request<String> request) {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> mParams = new HashMap<>();
        mParams.put("delivery_id", zjsdId);
        mParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mParams.put("session", session);
        setZjsdMessage(mParams);
        String dataString = ConvertJson.simpleMapToJsonStr(mParams);
        request.add("app_data", dataString.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataString.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * Keys are the codes the handlers pass to updateResult, e.g. handleIDmessage sends
     * REQUEST_CHANGE_RECOGNITION to get the ID-card fields. A code not listed adds nothing, so
     * only the base fields are sent.
     */
    private void setMapParams(Map<String, String> mParams, int flag) {
        switch (flag) {
            case REQUEST_CHANGE_RECOGNITION:
                //身份证信息
                setIDMessageMap(mParams);
                break;
            case REQUEST_CHANGE_MAPADDRESS:
                //营业信息
                setRecogintionMessage(mParams);
                break;
            case REQUEST_CHANGE_APPLYMESSAGE:
                //手工录入信息
                setMapAddress(mParams);
                break;
            case REQUEST_CHANGE_KANCHA:
                //申请信息
                setApplyMessage(mParams);
                break;
            case REQUEST_CHANGE_SUPPORTDOC:
                setApplySupportDoc(mParams);
                break;
            case REQUEST_CHANGE_SIGNMESSAGE:
                setSignMessage(mParams);
                break;
            case REQUEST_CHANGE_ZJSD:
                setContinueMessage(mParams);
                break;
            case REQUEST_CHANGE_CONTINUE:
                //补办
                setMakeupMessage(mParams);
                break;
            case REQUEST_CHANGE_MAKEUP:
                //停业
                setStopBusinessMessage(mParams);
                break;
            case REQUEST_CHANGE_STOP_BUSINESS:
                //歇业
                setShupupBusinessMessage(mParams);
                break;
            case REQUEST_CHANGE_SHUT_UP_BUSINESS:
                //恢复
                setRestoreBusinessMessage(mParams);
                break;
            case REQUEST_CHANGE_RESTORE_BUSINESS:
                setProxyParams(mParams);
                break;
            case REQUEST_CHANGE_PROXY:
                //许可证
                setBaccoLicenceMessage(mParams);
                break;
            case REQUEST_CHANGE_BACCO_LICENCE:
                //交履证
                setTakeOfficeParams(mParams);
                break;
            case REQUEST_CHANGE_TAKE_OFFICE:
                //补办类型
                setBubanParams(mParams);
                break;
        }
    }

    /**
     * Both values default to "0" when the child screen stored nothing.
     */
    private void setBubanParams(Map<String, String> mParams) {
        mParams.put("certificates_type", sharedPreferences.getString("certificates_type", "0"));
        mParams.put("reassignment", sharedPreferences.getString("reassignment", "0"));
    }

    /**
     * Sends the raw take-office paths joined by getTakeOficeInterUrl.
     */
    private void setTakeOfficeParams(Map<String, String> mParams) {
        mParams.put("certificate_service", getTakeOficeInterUrl());
    }

    /**
     * Reads the *InterUrl keys, which nothing in this screen writes; when they are absent, empty
     * strings are sent.
     */
    private void setBaccoLicenceMessage(Map<String, String> mParams) {
        mParams.put("license_original", sharedPreferences.getString("baccoFrontInterUrl", ""));//正本
        mParams.put("license_copy", sharedPreferences.getString("baccoBackInterUrl", ""));//副本
    }

    /**
     * proxy_inter_Url is likewise not written here; an absent key sends an empty power_attorney.
     */
    private void setProxyParams(Map<String, String> mParams) {
        mParams.put("power_attorney", sharedPreferences.getString("proxy_inter_Url", ""));
    }

    /**
     * Sends the restore fields from the same shared keys the handler displayed.
     */
    private void setRestoreBusinessMessage(Map<String, String> mParams) {
        mParams.put("reason", sharedPreferences.getString("yuanyin", ""));
        mParams.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        mParams.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        mParams.put("start_date", sharedPreferences.getString("starttime", ""));
        mParams.put("end_date", sharedPreferences.getString("endtime", ""));
        mParams.put("resume_date", sharedPreferences.getString("huifutime", ""));
    }

    /**
     * Sends only reason and contact; the shut-down section has no dates.
     */
    private void setShupupBusinessMessage(Map<String, String> mParams) {
        mParams.put("reason", sharedPreferences.getString("yuanyin", ""));
        mParams.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        mParams.put("contact_name", sharedPreferences.getString("lianxiren", ""));
    }

    /**
     * Shows the list of missing items; the OK button only closes the dialog.
     */
    private void showPromptMessageDialog(String msg) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
        // 显示
        normalDialog.create().show();
    }

    /**
     * dqhjjd from the last completeness report; "0" means the application can be moved into
     * acceptance once it is complete.
     */
    private String mProcessType;

    /**
     * Numbers each remark, e.g. remarks "A" and "B" give "1、A\n2、B\n", then a blank line and a
     * closing note whose wording depends on mProcessType being "0".
     */
    private String getPromitMessage(JSONArray perfectDataArray) throws JSONException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < perfectDataArray.length(); i++) {
            JSONObject perfectObject = perfectDataArray.getJSONObject(i);
            String remark = perfectObject.getString("remark");
            sb.append((i + 1) + "、" + remark + "\n");
        }
        String descString = "";
        if ("0".equals(mProcessType)) {
            descString = "上述项尚未完善不能进入受理环节！可继续修改补充，或可由零售户在微信公众号中自行补充";
        } else {
            descString = "上述项尚未完善，可继续修改补充或可由零售户在微信公众号中自行补充";
        }
        sb.append("\n" + descString);
        return sb.toString();
    }

    /**
     * The OK button calls enterNextLink; Cancel does nothing.
     */
    private void showPromitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("资料已完善，确定进入受理环节吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enterNextLink();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    /**
     * Moves the application into acceptance. Like addCheckData, it queues the request only when an
     * SSL context exists, and the reply reaches responseListener with what 16.
     */
    private void enterNextLink() {
        String time = System.currentTimeMillis() / 1000 + "";
        String url = AppConfig.getInstance().Url + "wx_certificate-enter_accept";
        String dataString = ConvertJson.simpleMapToJsonStr(setRequestLinkParams());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", dataString.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataString.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext1 = SSLContextUtil.getSSLContext();
        if (sslContext1 != null) {
            request.setSSLSocketFactory(sslContext1.getSocketFactory());
            request.setCancelSign(this);
            requestQueue.add(REQUEST_CHANGE_TAKE_OFFICE, request, responseListener);
        }
    }

    /**
     * apply_id comes from "eqb", as written by setVaultToShare, not from the apply_id field.
     */
    private Map<String, String> setRequestLinkParams() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("apply_id", sharedPreferences.getString("apply_id", ""));
        mParams.put("user_tel", user_tel);
        mParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mParams.put("session", session);
        return mParams;
    }

    /**
     * Sends raw picture paths, not full URLs. effectiveDate is split by getValDates into val_date
     * and val_date1. birthdata is reformatted, e.g. "19900102" becomes "1990-01-02".
     */
    private void setIDMessageMap(Map<String, String> mParams) {
        mParams.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        mParams.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        mParams.put("photo_url", sharedPreferences.getString("headPictureUrl", ""));
        mParams.put("idcard", sharedPreferences.getString("IDnumber", ""));
        mParams.put("name", sharedPreferences.getString("personName", ""));
        mParams.put("sex", sharedPreferences.getString("sex", ""));
        mParams.put("nation", sharedPreferences.getString("nation", ""));
        mParams.put("address", sharedPreferences.getString("address", ""));
        mParams.put("agencies", sharedPreferences.getString("signDepart", ""));
        String[] strings = getValDates(sharedPreferences.getString("effectiveDate", ""));
        if (strings.length > 0) {
            mParams.put("val_date", strings[0]);
            mParams.put("val_date1", strings.length > 1 ? strings[1] : "");
        }
        mParams.put("birthdata", setBirthdata(sharedPreferences.getString("birthdata", "")));
    }

    /**
     * effective_term_type is "1" only when endtime reads 长期; the start and end dates are sent as
     * stored.
     */
    private void setRecogintionMessage(Map<String, String> mParams) {
        mParams.put("business_name", sharedPreferences.getString("companyName", ""));
        mParams.put("business_address", sharedPreferences.getString("companyAddress", ""));
        mParams.put("business_user", sharedPreferences.getString("companyBoss", ""));
        mParams.put("reg_number", sharedPreferences.getString("registerNumber", ""));
        mParams.put("business_url", sharedPreferences.getString("licenceAddress", ""));
        if ("长期".equals(sharedPreferences.getString("endtime", ""))) {
            mParams.put("effective_term_type", "1");
        } else {
            mParams.put("effective_term_type", "0");
        }
        mParams.put("business_start_date", sharedPreferences.getString("starttime", ""));
        mParams.put("business_end_date", sharedPreferences.getString("endtime", ""));
    }

    /**
     * Sends the coordinates exactly as stored, without checking their format.
     */
    private void setMapAddress(Map<String, String> mParams) {
        mParams.put("longitude", sharedPreferences.getString("longitude", ""));
        mParams.put("latitude", sharedPreferences.getString("latitude", ""));
    }

    /**
     * The site label is turned back into its 2501 to 2503 code; unknown labels send an empty code.
     */
    private void setApplyMessage(Map<String, String> mParams) {
        mParams.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        mParams.put("contact_tel", sharedPreferences.getString("phoneNumber", ""));
        mParams.put("cur_address", sharedPreferences.getString("shanghuzhuzhi1", ""));
        mParams.put("cur_address1", sharedPreferences.getString("shanghuzhuzhi1_Detail", ""));
        mParams.put("present_address", sharedPreferences.getString("xianzhuzhi", ""));
        mParams.put("site_permissions", getNumSitePerssion(sharedPreferences.getString("chagndiquanshu", "")));
        mParams.put("eco_type", sharedPreferences.getString("qiyeleixing", ""));
        mParams.put("eco_code", sharedPreferences.getString("qiyeleixing1", ""));
        setLeaseProperties(mParams);
    }

    /**
     * 长期 sends lease_type "1" with no dates. Otherwise lease_type is "0", and a range such as
     * "2020.1.2至2021.1.2" is split on 至 into start and end. Empty text or 至 alone sends no dates.
     */
    private void setLeaseProperties(Map<String, String> mParams) {
        String effectiveStr = sharedPreferences.getString("effective", "");
        if ("长期".equals(effectiveStr)) {
            mParams.put("lease_type", "1");
        } else {
            mParams.put("lease_type", "0");
            if (effectiveStr != null && !"".equals(effectiveStr) && !"至".equals(effectiveStr)) {
                String[] temp = effectiveStr.split("至");
                mParams.put("lease_start_date", temp[0]);
                mParams.put("lease_end_date", temp[1]);
            }
        }
    }

    /**
     * Joins assisUrl 0 to assisNum minus 1 with "|", e.g. 3 entries give "a|b|c"; a count of 0
     * sends "".
     */
    private void setApplySupportDoc(Map<String, String> mParams) {
        StringBuilder sb = new StringBuilder();
        int assNum = sharedPreferences.getInt("assisNum", 0);
        for (int i = 0; i < assNum; i++) {
            String str = sharedPreferences.getString("assisUrl" + i, "");
            sb.append(str);
            if (i != assNum - 1) {
                sb.append("|");
            }
        }
        mParams.put("auxiliary_info", sb.toString());
    }

    /**
     * Joins certifyUrl 0 to certifyNum minus 1 with "|" and adds the delivery signature and
     * url_head stored by setVaultToShare.
     */
    private void setZjsdMessage(Map<String, String> mParams) {
        StringBuilder sb = new StringBuilder();
        int assNum = sharedPreferences.getInt("certifyNum", 0);
        for (int i = 0; i < assNum; i++) {
            String str = sharedPreferences.getString("certifyUrl" + i, "");
            sb.append(str);
            if (i != assNum - 1) {
                sb.append("|");
            }
        }
        mParams.put("licence_pic", sb.toString());
        mParams.put("sign_url", sharedPreferences.getString("zjsdSignAddress", ""));
        mParams.put("url_head", sharedPreferences.getString("zjsdHeadurl", ""));
    }

    /**
     * The stored signature path is sent as autograph.
     */
    private void setSignMessage(Map<String, String> mParams) {
        mParams.put("autograph", sharedPreferences.getString("signAddress", ""));
    }

    /**
     * ischange defaults to "0"; the company name and boss come from the shared keys the change
     * screen may have updated.
     */
    private void setContinueMessage(Map<String, String> mParams) {
        mParams.put("ischange", sharedPreferences.getString("ischange", "0"));
        mParams.put("business_name", sharedPreferences.getString("companyName", ""));
        mParams.put("business_user", sharedPreferences.getString("companyBoss", ""));
    }

    /**
     * certificates_type is rebuilt from the zhengben and fuben flags by getBuBanType.
     */
    private void setMakeupMessage(Map<String, String> mParams) {
        mParams.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        mParams.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        mParams.put("certificates_type", getBuBanType());
    }

    /**
     * Sends the stop-business dates, reason and contact from the shared keys.
     */
    private void setStopBusinessMessage(Map<String, String> mParams) {
        mParams.put("start_date", sharedPreferences.getString("starttime", ""));
        mParams.put("end_date", sharedPreferences.getString("endtime", ""));
        mParams.put("reason", sharedPreferences.getString("yuanyin", ""));
        mParams.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        mParams.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
    }

    /**
     * Results other than RESULT_OK change nothing; handleResult gets the request code, not the
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        handleResult(requestCode, data);
    }

    /**
     * Opens the survey screen; handleKanchaMessage needs its result intent, because the pictures
     * come back in it.
     */
    private void changeKanchaMessage() {
        Intent intent = new Intent(this, SelectXinBanTypeActivity.class);
        intent.putExtra("serviceType", "change");
        intent.putExtra("type", "1");
        startActivityForResult(intent, REQUEST_CHANGE_KANCHA);
    }

    /**
     * Opens the apply-information screen in task-update mode; handleApplyMessage needs its result
     * intent.
     */
    private void changeApplyMessage() {
        Intent intent = new Intent(this, XinBanShenFenQueRenActivity.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "");
        intent.putExtra("taskUpdate", "task");
        startActivityForResult(intent, REQUEST_CHANGE_APPLYMESSAGE);
    }

    /**
     * Opens the map screen with flag "1"; handleMapAddress needs its result intent.
     */
    private void changeMapAddressMessage() {
        Intent intent = new Intent(this, XinBanMapAddressActivity01.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "1");
        startActivityForResult(intent, REQUEST_CHANGE_MAPADDRESS);
    }

    /**
     * Opens the licence screen in task-update mode; handleRecogintionMessage reads the company
     * keys on return.
     */
    private void changeRecognitionLicenseMessage() {
        Intent intent = new Intent(this, XinBanRecognitionLicenseActivity.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("taskUpdate", "task");
        startActivityForResult(intent, REQUEST_CHANGE_RECOGNITION);
    }

    /**
     * Opens the ID screen with applyType; handleIDmessage needs its result intent.
     */
    private void changeIDmessage() {
        Intent intent = new Intent(this, XinBanIDcardMessageConformActivity.class);
        intent.putExtra(Constant.type, 3);
        intent.putExtra("flag", "");
        intent.putExtra("taskUpdate", "task");
        intent.putExtra("applyType", applyType);
        startActivityForResult(intent, REQUEST_CHANGE_IDMESSAGE);
    }

    /**
     * Shared preview intent with the fresh.img.preview action, created in initParams; each preview
     * overwrites its images extra.
     */
    private Intent mPreviewIntent;
    /**
     * apply_id of the loaded record, sent with every section update.
     */
    private String return_apply_id;
    /**
     * Both type and mType hold the intent extra "type", read separately in initParams.
     */
    private String type;
    private String apply_id;
    /**
     * id of the loaded record, sent as applydata_id and stored for TransPictureActivity when way
     * is "3".
     */
    private String updateId;
    private String cardFrondPathStr;
    private String cardBackPathStr;
    private String headPicturePath;
    private String businessLicencePath;
    /**
     * initParams adds four "" entries so that set at indexes 0 to 3 has slots to write; they
     * mirror picture slots 0 to 3.
     */
    private List<String> bigPictureList = new ArrayList<>();
    private HkDialogLoading dialogLoading;

    private String apply_user;
    private String mNode;
    private String mType;

    /**
     * Prefixes url_head for paths straight from the record; empty or null paths leave the slot as
     * it is.
     */
    private void setPictureHead(String url_head, String picturePath, int position) {
        if (picturePath == null || "".equals(picturePath)) {
            return;
        }
        Glide.with(getApplicationContext())
                .load(url_head + picturePath)
                .into(imageViews[position]);
    }

    /**
     * Loads an already-complete URL from "eqb" into a slot; empty or null paths leave it as it is.
     */
    private void setPicture(String picturePath, int position) {
        if (picturePath == null || "".equals(picturePath)) {
            return;
        }
        Glide.with(getApplicationContext())
                .load(picturePath)
                .into(imageViews[position]);
    }

    /**
     * Empty text or the text "null" becomes a placeholder; any other number is returned as given.
     */
    private String setIDNumber(String id) {
        if ("".equals(id) || "null".equals(id) || id.length() == 0) {
            return "无身份证号";
        }
        return id;
    }

    /**
     * Inverse of the zhengben/fuben split in setVaultToShare: both "1" give "3", only zhengben
     * gives "1", only fuben gives "2", neither gives "".
     */
    private String getBuBanType() {
        String zhengben = sharedPreferences.getString("zhengben", "");
        String fuben = sharedPreferences.getString("fuben", "");
        String licenceType = "";
        if ("1".equals(zhengben) && "1".equals(fuben)) {
            licenceType = "3";
        } else if ("1".equals(zhengben)) {
            licenceType = "1";
        } else if ("1".equals(fuben)) {
            licenceType = "2";
        }
        return licenceType;
    }

    /**
     * Sets up shared state in the order the rest of onCreate needs it: preferences and editor,
     * picture slots, intent extras, the stored login, the request queue, then the layout for node
     * and type.
     */
    private void initParams() {
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Order matters: the index of each view here is the slot number used by setPictureHead and
        // setPicture.
        imageViews = new ImageView[]{ivHeadPicture, ivIDfrond, ivIDback, ivYingyePicture, ivProxyImage, ivBaccoFrond, ivBaccoBack};
        bigPictureList.add("");
        bigPictureList.add("");
        bigPictureList.add("");
        bigPictureList.add("");
        mIntent = getIntent();
        type = mIntent.getStringExtra("type");
        ids = mIntent.getStringExtra("ids");
        apply_id = mIntent.getStringExtra("apply_id");
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // With no stored login, session and user_tel stay empty and requests still go out.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Drops the first two characters of the stored name, e.g. a name of 13 characters
            // gives an 11-character user_tel.
            user_tel = zm_userList.get(0).getmName().substring(2);
        }
        requestQueue = MainApplication.getmRequestQueue();
        way = getIntent().getStringExtra("way");
        // way "1" hides the next button and shows a spacer instead; any other value, including
        // null, shows the button.
        if ("1".equals(way)) {
            btNext.setVisibility(View.GONE);
            vSpandView.setVisibility(View.VISIBLE);
        } else {
            btNext.setText("下一步");
            btNext.setVisibility(View.VISIBLE);
            vSpandView.setVisibility(View.GONE);
        }
        Intent intent = getIntent();
        mNode = intent.getStringExtra("node");
        mType = intent.getStringExtra("type");
        // mNode and mType are stored so child screens can read them from "eqb".
        editor.putString("mNode", mNode);
        editor.putString("mType", mType);
        editor.commit();
        initDifferentView(mNode, mType);
        judgementPromise();

        // The preview screen is started through an action string, so any activity that handles
        // fresh.img.preview receives it.
        mPreviewIntent = new Intent("fresh.img.preview");
        mPreviewIntent.putExtra("currentItem", 0);
    }

    private void judgementPromise() {
        int taskType = Constant.taskType;
    }

    /**
     * typeName chooses the sections: 新办, 延续 and 变更 go through handleTypeOne, and the four service
     * types through handleTypeTwo. node then opens the survey or delivery section, and 已完成 sets
     * Constant.taskType to 0, which locks the proxy and stop-business uploads.
     */
    private void initDifferentView(String node, String typeName) {
        switch (typeName) {
            case "新办":
                handleTypeOne(false);
                break;
            case "延续":
                handleTypeOne(false);
                break;
            case "变更":
                handleTypeOne(true);
                break;
            case "补办":
                handleTypeTwo(1);
                break;
            case "停业":
                handleTypeTwo(2);
                break;
            case "歇业":
                handleTypeTwo(3);
                break;
            case "恢复":
                handleTypeTwo(4);
                break;
        }
        if ("审批制证".equals(node)) {
        }
        if ("实地核查".equals(node)) {
            llCheckMessage.setVisibility(View.VISIBLE);
        }
        if ("预约取证、证件送达".equals(node)) {
            llSendLicense.setVisibility(View.VISIBLE);
        }
        if ("已完成".equals(node)) {

            Constant.taskType = 0;
        }
    }

    /**
     * Hides every optional section first, then shows only the one for the service: 1 make-up, 2
     * stop with the licence copies, 3 shut-down, 4 restore.
     */
    private void handleTypeTwo(int type) {
        HidedifferentView();
        switch (type) {
            case 1:
                llMakeup.setVisibility(View.VISIBLE);
                break;
            case 2:
                llStopBusiness.setVisibility(View.VISIBLE);
                llBaccoLicence.setVisibility(View.VISIBLE);
                break;
            case 3:
                llShutupBusiness.setVisibility(View.VISIBLE);
                break;
            case 4:
                llProxyImage.setVisibility(View.GONE);
                llRestoreBusiness.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * isChange controls the change section. The later checks use mType, which holds the same
     * "type" extra that initDifferentView switched on. For 变更, the take-office section depends on
     * the stored nature; handleSuccess writes nature only after the detail reply, so this reads
     * the value already in "eqb" when the screen opens.
     */
    private void handleTypeOne(boolean isChange) {
        if (isChange) {
            llContinueChange.setVisibility(View.VISIBLE);
        } else {
            llContinueChange.setVisibility(View.GONE);
        }
        llApplyMessage.setVisibility(View.GONE);
        llMakeup.setVisibility(View.GONE);
        if ("变更".equals(mType)) {
            tvChangeTitle.setText("变更信息");
            ivHeadPicture.setVisibility(View.VISIBLE);
            llLatlog.setVisibility(View.GONE);
            llProxyImage.setVisibility(View.GONE);
            llBusinessLicence.setVisibility(View.GONE);
            String nature = sharedPreferences.getString("nature", "");
            if (nature.contains("个体")) {
                llTakeOffice.setVisibility(View.GONE);
            } else {
                llTakeOffice.setVisibility(View.VISIBLE);
            }
        }
        if ("新办".equals(mType)) {
            ivHeadPicture.setVisibility(View.VISIBLE);
            llApplyMessage.setVisibility(View.VISIBLE);
            llBaccoLicence.setVisibility(View.GONE);
            llTakeOffice.setVisibility(View.GONE);
            llBusinessLicence.setVisibility(View.VISIBLE);
            layout_qiyeleixing.setVisibility(View.VISIBLE);
        }
        if ("延续".equals(mType)) {
            llApplyMessage.setVisibility(View.VISIBLE);
            llProxyImage.setVisibility(View.GONE);
            llTakeOffice.setVisibility(View.VISIBLE);
            ll_buban.setVisibility(View.VISIBLE);
            llBusinessLicence.setVisibility(View.GONE);
            ivHeadPicture.setVisibility(View.VISIBLE);
        }
        if ("补办".equals(mType)) {
            ll_buban.setVisibility(View.VISIBLE);
        }
        llStopBusiness.setVisibility(View.GONE);
        llShutupBusiness.setVisibility(View.GONE);
        llRestoreBusiness.setVisibility(View.GONE);
        llSendLicense.setVisibility(View.GONE);
        llOfferSign.setVisibility(View.GONE);
    }

    /**
     * Hides every optional section so that handleTypeTwo can show exactly one.
     */
    private void HidedifferentView() {
        ivHeadPicture.setVisibility(View.GONE);
        llBusinessLicence.setVisibility(View.GONE);
        llLatlog.setVisibility(View.GONE);
        llOfferSign.setVisibility(View.GONE);
        llContinueChange.setVisibility(View.GONE);
        llApplyMessage.setVisibility(View.GONE);
        llCheckMessage.setVisibility(View.GONE);
        llSendLicense.setVisibility(View.GONE);
        llMakeup.setVisibility(View.GONE);
        llStopBusiness.setVisibility(View.GONE);
        llShutupBusiness.setVisibility(View.GONE);
        llRestoreBusiness.setVisibility(View.GONE);
        llBaccoLicence.setVisibility(View.GONE);
        llTakeOffice.setVisibility(View.GONE);
        llProxyImage.setVisibility(View.GONE);
    }

    /**
     * Loads slots 0 to 3 from the full URLs stored in "eqb".
     */
    private void setDetailPicture() {
        String headPath = sharedPreferences.getString("headPicturePath", "");
        String frontPath = sharedPreferences.getString("IDCardFrondPath", "");
        String backPath = sharedPreferences.getString("IDCardBackPath", "");
        String regPath = sharedPreferences.getString("regLicensePicture", "");
        setPicture(headPath, 0);
        setPicture(frontPath, 1);
        setPicture(backPath, 2);
        setPicture(regPath, 3);
    }

    /**
     * Inserts dashes into an eight-digit date, e.g. "19900102" gives "1990-01-02"; empty text
     * stays empty.
     */
    private String setBirthdata(String str) {
        if ("".equals(str)) {
            return "";
        } else {
            return str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6);
        }
    }

    /**
     * Empty input gives two empty strings; otherwise the value is split on "-". Only the first two
     * parts are read, so each date must itself be free of "-". Text without "-" gives one element,
     * and val_date1 is then sent empty.
     */
    private String[] getValDates(String str) {
        String[] dates = new String[]{"", ""};
        if ("".equals(str)) {
            return dates;
        } else {
            return str.split("-");
        }
    }

    /**
     * Inverse of getEffectiveData: 否 or an empty remark gives the type alone, otherwise "type /
     * remark", e.g. 是 and "X" give "是 / X".
     */
    private String setEffectiveData(String type, String str) {
        if ("否".equals(type) || "".equals(str)) {
            return type;
        } else {
            return type + " / " + str;
        }
    }

    /**
     * 是 becomes "1"; any other text, including empty, becomes "0".
     */
    private String setStringType(String str) {
        if ("是".equals(str)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Joins takeofficeUrl 0 to takeofficeNum minus 1 with "|", e.g. a count of 2 gives "p0|p1"; a
     * count of 0 gives "".
     */
    private String getTakeOficeInterUrl() {
        StringBuilder sb = new StringBuilder();
        int takeofficeNum = sharedPreferences.getInt("takeofficeNum", 0);
        for (int i = 0; i < takeofficeNum; i++) {
            String path = sharedPreferences.getString("takeofficeUrl" + i, "");
            sb.append(path);
            if (i != takeofficeNum - 1) {
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * 城市 becomes "1"; any other text, including 农村 or empty, becomes "2".
     */
    private String setRegionalType(String str) {
        if ("城市".equals(str)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * Builds the new-survey map from "eqb" with the same conversions as setCheckParamMessage, plus
     * apply_id. auxiliary_info comes from getAssUrl instead of the stored string.
     */
    private Map<String, String> setRequestParams() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mParams.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mParams.put("session", session);
        mParams.put("apply_id", sharedPreferences.getString("apply_id", ""));
        mParams.put("street", sharedPreferences.getString("streetAddress", ""));
        mParams.put("community", sharedPreferences.getString("villageMessage", ""));
        mParams.put("operating_area", sharedPreferences.getString("acreageMessage", ""));
        mParams.put("regional_category", setRegionalType(sharedPreferences.getString("areaType", "")));
        mParams.put("school_around", setStringType(sharedPreferences.getString("schoolType", "否")));
        mParams.put("around_remark", sharedPreferences.getString("schoolAround", ""));
        mParams.put("hidden_danger", setStringType(sharedPreferences.getString("safeType", "否")));
        mParams.put("danger_remark", sharedPreferences.getString("safeAround", ""));
        mParams.put("fixed_place", setStringType(sharedPreferences.getString("guding", "是")));
        mParams.put("independent", setStringType(sharedPreferences.getString("alonePlace", "是")));
        mParams.put("url_head", sharedPreferences.getString("url_head", ""));
        mParams.put("storefront", sharedPreferences.getString("storefront", ""));
        mParams.put("counter_photo", sharedPreferences.getString("counter_photo", ""));
        mParams.put("survey_chart1", sharedPreferences.getString("survey_chart1", ""));
        mParams.put("survey_chart2", sharedPreferences.getString("survey_chart2", ""));
        mParams.put("auxiliary_info", getAssUrl());
        mParams.put("survey_remark", sharedPreferences.getString("survey_remark", ""));
        mParams.put("is_return", sharedPreferences.getString("is_return", "0"));
        mParams.put("is_close", sharedPreferences.getString("is_close", "0"));
        String is_return = sharedPreferences.getString("is_return", "0");
        String is_close = sharedPreferences.getString("is_close", "0");
        mParams.put("return_cause", "1".equals(is_return) ? sharedPreferences.getString("resultTypeReason", "") : "");
        mParams.put("close_cause", "1".equals(is_close) ? sharedPreferences.getString("resultTypeReason", "") : "");
        return mParams;
    }

    /**
     * Joins otherUrl 0 to assisNum minus 5 with "|", counting the first four entries as fixed,
     * e.g. assisNum 6 gives two values. Four or fewer gives "".
     */
    private String getAssUrl() {
        StringBuilder sb = new StringBuilder();
        int assisNum = sharedPreferences.getInt("assisNum", 0);
        if (assisNum > 4) {
            int otherNum = assisNum - 4;
            for (int i = 0; i < otherNum; i++) {
                String str = sharedPreferences.getString("otherUrl" + i, "");
                sb.append(str);
                if (i != otherNum - 1) {
                    sb.append("|");
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }
}
