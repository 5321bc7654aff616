/*
 * Displays an application's collected record for on-site verification, lets the inspector change
 * parts of it, and submits the verification result. onCreate first fills the views from the "eqb"
 * SharedPreferences. getDetailInfo then fetches the record, and handleSuccess renders it and
 * writes its fields back into those preferences. The preferences are the state this screen shares
 * with the editor activities: a change button starts an editor for a result, and on RESULT_OK
 * handleResult re-reads the keys, refreshes the views and mostly calls updateResult, whose code
 * also picks the fields setMapParams sends. The submit button sends the inspection fields and
 * closes the screen on success.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核查资料修改界面
 */
public class VerificationMessageDetailActivity extends AppCompatActivity {


    @BindView(R.id.base_message_detail_layout)
    LinearLayout baseMessageDetailLayout;
    private LinearLayout baseMessageLayout;

    @BindView(R.id.layout_no_change)
    LinearLayout noChangeLayout;
    private LinearLayout layout_chengbanren;
    private TextView tv_chengbanren;

    @BindView(R.id.rl_kanyan_layou)
    RelativeLayout kanyanLayout;
    @BindView(R.id.ll_select_layout)
    LinearLayout llSelectLayout;
    @BindView(R.id.rv_picture_xianchang)
    RecyclerView xianchangRv;
    @BindView(R.id.bt_next)
    Button btNext;//下一步按钮
    //修改环节文字
    @BindView(R.id.tv_change_title)
    TextView tvChangeTitle;
    private TextView tv_message_remark;
    @BindView(R.id.map_longitude)
    TextView mapAddress;
    //-----------------------------经营场所信息勘验-------------------------------------
    //街道
    @BindView(R.id.tv_street_address)
    TextView tvStreetAddress;
    //管辖委村居
    @BindView(R.id.tv_village_address)
    TextView tvVillageAddress;
    //经营面积
    @BindView(R.id.tv_acreage_address)
    TextView tvAcreageAddress;
    //属地区分
    @BindView(R.id.tv_area_type)
    TextView tvAreaType;
    //勘验结果
    private TextView tv_kanchajieguo;
    //学校影响
    @BindView(R.id.tv_school_message)
    TextView tvSchoolMessage;
    //消防安全隐患
    @BindView(R.id.tv_safe_message)
    TextView tvSafeMessage;
    //是否固定
    @BindView(R.id.tv_guding_area)
    TextView tvGudingArea;
    //是否独立
    @BindView(R.id.tv_alone_area)
    TextView tvAloneArea;
    //修改采集信息部分
    @BindView(R.id.tv_change_kancha)
    TextView changeKancha;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Adapter for the on-site picture grid. It is built over the dataList instance itself, so code
     * that refreshes the grid clears and refills dataList in place and then calls setData or
     * notifyDataSetChanged, instead of assigning a new list that the adapter would not see.
     */
    private KanYanAdapter kanYanAdapter;
    //-----------------------------申请信息填写-------------------------------------
    // 联系人
    @BindView(R.id.tv_connect_person)
    TextView tvConnectPerson;
    //联系电话
    @BindView(R.id.tv_connect_phone)
    TextView tvConnectPhone;
    // 商户住址
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    //实际场所
    @BindView(R.id.tv_shop_address_now)
    TextView tvShopAddressNow;
    //场地权属
    @BindView(R.id.tv_area_owner)
    TextView tvAreaOwner;
    //租赁有效期
    @BindView(R.id.tv_effective_date_range)
    TextView tvEffectiveDateRange;
    //企业类型
    @BindView(R.id.tv_qiyeleixing)
    TextView tvQiyeleixing;
    @BindView(R.id.tv_change_apply_message)
    TextView tvChangeApplyMessage;
    //-----------------------------营业执照-------------------------------------
    //企业名称
    @BindView(R.id.et_qiye_name)
    TextView tvQiyeName;
    //注册号
    @BindView(R.id.tv_reg_number)
    TextView tvRegNumber;
    // 商户地址
    @BindView(R.id.tv_area_owership)
    TextView tvAreaOwership;
    @BindView(R.id.et_qiye_shop_ower)
    TextView tvShopOwer;
    //有效期限
    @BindView(R.id.tv_effective_date)
    TextView tvEffectiveDate;
    @BindView(R.id.tv_change_shop_message)
    TextView tvChangeShopMessage;
    //变更项
    private TextView tv_change_biangengxiang;
    private TextView tv_change_company_name;
    @BindView(R.id.tv_change_company_name1)
    TextView tvChangeCompanyName;
    @BindView(R.id.tv_change_company_boss1)
    TextView tvChangeCompanyBoss;
    @BindView(R.id.tv_change_company_type1)
    TextView tvChangeCompanyType;
    @BindView(R.id.tl_sign)
    RelativeLayout signRe;
    @BindView(R.id.tl_support)
    RelativeLayout supportRe;
    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;
    @BindView(R.id.ll_sign_iv)
    LinearLayout signView;
    @BindView(R.id.ll_support_ivs)
    LinearLayout supportView;
    @BindView(R.id.v_spand_view)
    View vSpandView;
    private LinearLayout ll_buban;
    @BindView(R.id.tl_zjsd)
    RelativeLayout zjsdRe;
    @BindView(R.id.recycler_view_zjsd)
    RecyclerView zjsdRecyclerView;
    @BindView(R.id.ll_zjsd_ivs)
    LinearLayout zjsdView;
    @BindView(R.id.tv_check_reason)
    TextView checkReasult;
    @BindView(R.id.ll_apply_message)
    LinearLayout llApplyMessage;
    @BindView(R.id.ll_check_message)
    LinearLayout llCheckMessage;
    @BindView(R.id.ll_makeup)
    LinearLayout llMakeup;
    @BindView(R.id.ll_stop_business)
    LinearLayout llStopBusiness;
    @BindView(R.id.ll_shut_up_business)
    LinearLayout llShutupBusiness;
    @BindView(R.id.ll_restore_business)
    LinearLayout llRestoreBusiness;
    @BindView(R.id.ll_take_office)
    LinearLayout llTakeOffice;
    @BindView(R.id.ll_offer_sign)
    LinearLayout llOfferSign;
    @BindView(R.id.ll_send_licence)
    LinearLayout llSendLicense;
    @BindView(R.id.ll_shop_sign)
    LinearLayout llShopSign;
    @BindView(R.id.ll_continue_change)
    LinearLayout llContinueChange;
    @BindView(R.id.tv_change_hand_write)
    TextView tvChangeHandwrite;
    @BindView(R.id.tv_change_selfmessage)
    TextView tvChangeIDmessage;
    @BindView(R.id.tv_change_hand_longitude)
    TextView tvChangeMap;
    @BindView(R.id.tv_change_takeoffice)
    TextView tvChangeTakeOffice;
    @BindView(R.id.tv_change_house_certificate)
    TextView tvChangeHouseCertificate;
    @BindView(R.id.tv_change_buban)
    TextView tvChangeBuban;
    @BindView(R.id.ll_lat_lon)
    LinearLayout llLatlog;
    @BindView(R.id.tv_close_reason)
    TextView checkReason;
    @BindView(R.id.tv_check_title)
    TextView checkTitle;
    @BindView(R.id.ll_result_agreen)
    LinearLayout resultAgreen;
    @BindView(R.id.ll_result_other)
    LinearLayout resultOther;
    //-----------------------身份信息--------------------
    @BindView(R.id.tv_message_all_sign_department)
    TextView tvSignDepartment;
    @BindView(R.id.iv_message_all_head)
    ImageView ivHeadPicture;
    @BindView(R.id.iv_message_all_frond)
    ImageView ivIDfrond;
    @BindView(R.id.iv_message_all_back)
    ImageView ivIDback;
    @BindView(R.id.iv_yingye)
    ImageView ivYingyePicture;
    @BindView(R.id.tv_message_all_name)
    TextView tvIDname;
    @BindView(R.id.tv_message_all_idnumber)
    TextView tvIDnumber;
    @BindView(R.id.tv_message_mingzu)
    TextView tvIDnation;
    @BindView(R.id.tv_message_all_effitive_date)
    TextView tvIDeffectiveDate;
    @BindView(R.id.tv_message_all_address)
    TextView tvIDaddress;
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    @BindView(R.id.ll_proxy_image)
    LinearLayout llProxyImage;
    @BindView(R.id.iv_proxy_image)
    ImageView ivProxyImage;
    @BindView(R.id.ll_bacco_licence)
    LinearLayout llBaccoLicence;
    @BindView(R.id.iv_message_bacco_frond)
    ImageView ivBaccoFrond;
    @BindView(R.id.iv_message_bacco_back)
    ImageView ivBaccoBack;
    @BindView(R.id.recycler_takeoffice)
    RecyclerView rvTakeOffice;
    @BindView(R.id.tv_change_proxy_message)
    TextView getTvChangeProxyMessage;
    @BindView(R.id.ll_business_licence_message)
    LinearLayout llBusinessLicence;
    @BindView(R.id.recycler_house_certificate)
    RecyclerView rvHouseCertificate;
    //-------------------补办类型------------------//
    @BindView(R.id.tv_buban)
    TextView tvBuban;
    @BindView(R.id.tv_buban_licence_type)
    TextView tvBubanlicenceType;
    @BindView(R.id.tv_buban_licence_phone)
    TextView tvBubanlicencePhone;
    @BindView(R.id.tv_buban_licence_contact)
    TextView tvBubanlicenceContact;
    //-------------------停业------------------//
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
    //-------------------歇业------------------//
    @BindView(R.id.tv_shut_up_reason)
    TextView tvShutupReason;
    @BindView(R.id.tv_shut_up_contact)
    TextView tvShutupContact;
    @BindView(R.id.tv_shut_up_phone)
    TextView tvShutupPhone;
    //-------------------恢复------------------//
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
    /**
     * Set from apply_type of the first cjsj record in handleSuccess. It stays an empty string
     * until the detail reply has been parsed.
     */
    private String applyType = "";//申请类型
    private String apply_id;
    private String apply_user;
    // 图片曾点击数组
    private ImageView[] imageViews;
    //默认是新办类型
    private String way = "0";
    //缓存获取变量
    private SharedPreferences sharedPreferences;
    /**
     * Editor on the "eqb" preferences, used by every writer in this class. Puts reach disk and
     * other screens once commit runs. Most writers commit at their end; getTakeOfficeData relies
     * on the commit in setVaultToShare, its caller.
     */
    private SharedPreferences.Editor editor;
    //传递到下一个界面的图片数组
    private List<String> bigPictureList = new ArrayList<String>();
    private Bitmap bitmap;
    //图片路径
    private String headPicturePath;
    /**
     * Relative ID card image names from the record. urlHead is prepended to them both for loading
     * into imageViews and for the preview list.
     */
    private String cardFrondPathStr;
    private String cardBackPathStr;
    private String businessLicencePath;
    /**
     * Created in initParams, then cancelled and stopped in onDestroy. The int given with each add
     * comes back as the what argument of the listener, and resultResponse branches on that number.
     */
    private RequestQueue requestQueue;
    //登陆session
    private String session = "";
    private String province = "";
    //根据类型和节点标记按钮
    private String mProcessType;
    /**
     * Read from preferences at the start of onCreate, before initParams, because initParams ends
     * in initDifferentView, which switches on mType. A missing value reads as "", which matches no
     * case and keeps the visibility set earlier in initParams.
     */
    private String mNode, mType;
    //获取登陆后账号信息
    private String user_tel = "";
    /**
     * Access to the login table. When any reply carries code 306, all stored logins are deleted
     * before LoginActivity is opened.
     */
    private LoginDao loginDao;
    private DaoSession daoSession;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Shown in each listener's onStart and cancelled on success, on parse failure and on network
     * failure. initParams creates one, and onCreate replaces it before getDetailInfo queues the
     * first request, so the listeners always use the later instance.
     */
    private HkDialogLoading dialogLoading;//加载条

    private XinbanModel xinbanModels;//传递数据到下一个环节的model
    private String type;
    private Intent intent;
    /**
     * The launching intent. setTransMessage() casts its "picturePath" extra to XinbanModel and
     * calls getPictureMessage on it without a null check, so the caller must supply that extra.
     * The "type" and "way" extras are also read from it.
     */
    private Intent mIntent;
    private Intent mPreviewIntent;
    /**
     * id of the first cjsj record, sent back as applydata_id in every modify request built by
     * setRequetParamResult.
     */
    private String updateId;
    /**
     * apply_id of the first cjsj record, sent as apply_id in modify requests. The detail and
     * submit requests read the apply_id preference instead, which setVaultToShare rewrites from
     * the same record.
     */
    private String return_apply_id;
    /**
     * Request codes for startActivityForResult, routed to handlers in handleResult. They are not
     * the same numbers as the what codes later given to updateResult. For example,
     * REQUEST_CHANGE_PROXY is 14, handleProxyMessage calls updateResult(13), and setMapParams case
     * 13 then adds power_attorney.
     */
    private final int REQUEST_CHANGE_IDMESSAGE = 1,//变更身份信息
            REQUEST_CHANGE_RECOGNITION = 2,//变更执照信息
            REQUEST_CHANGE_MAPADDRESS = 3,//变更经纬度信息
            REQUEST_CHANGE_APPLYMESSAGE = 4,//变更申请信息
            REQUEST_CHANGE_KANCHA = 5,//变更勘验信息
            REQUEST_CHANGE_SUPPORTDOC = 6,//补充资料
            REQUEST_CHANGE_SIGNMESSAGE = 7,//变更手写签名
            REQUEST_CHANGE_ZJSD = 8,//变更证件寄送
            REQUEST_CHANGE_CONTINUE = 9,//其他延续变更保存
            REQUEST_CHANGE_MAKEUP = 10,//补办
            REQUEST_CHANGE_STOP_BUSINESS = 11,//停业
            REQUEST_CHANGE_SHUT_UP_BUSINESS = 12,//歇业
            REQUEST_CHANGE_RESTORE_BUSINESS = 13,//恢复
            REQUEST_CHANGE_PROXY = 14,//更换授权委托书
            REQUEST_CHANGE_BACCO_LICENCE = 15,//更换烟草专卖许可证
            REQUEST_CHANGE_TAKE_OFFICE = 16,//更换资质证明
            REQUEST_CHANGE_BUBAN_TYPE = 17;//更换补办类型
    /**
     * Rows for the on-site picture grid, each a map with "tag" and "picturePath". Tags "0" to "3"
     * mark the four fixed pictures (storefront, counter, two survey charts). Extra auxiliary
     * pictures follow with an empty tag.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<>();

    /**
     * Delivery record id taken from zjsd_id. An empty value or the text "null" hides the delivery
     * section in showZjsdView; otherwise updateZjsd sends it as delivery_id.
     */
    private String zjsdId = "";
    /**
     * Holds the id of the last record that setCheckData walks through.
     */
    private String audit_id = "";

    /**
     * Becomes true in setCheckData when the server returns no on-site check records; the views are
     * then left as they were.
     */
    private boolean isAddCheckData = false;


    /**
     * Only logs. Data edited in other screens is picked up in onActivityResult, not on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MLog.i("cryptPath", "加密完成了...");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Startup order matters. initParams creates imageViews, requestQueue and the session fields
     * the later steps use. Next the grids receive layout managers and adapters, cached preference
     * values are shown, and getDetailInfo runs last so that its reply finds every view and adapter
     * ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinban_shop_message_detail_01);
        ButterKnife.bind(this);
        // Registers destroyShopMessageDetail for EventModel posts; onDestroy unregisters it,
        // keeping the pair balanced across the activity's life.
        EventBus.getDefault().register(this);
        //自定义ToolBar
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that provides one or these calls would throw.
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        //根据节点和类型
        mNode = sharedPreferences.getString("mNode", "");
        mType = sharedPreferences.getString("mType", "");
        MLog.i("mNode", mType + "---" + mNode);
        tv_change_biangengxiang = (TextView) findViewById(R.id.tv_change_biangengxiang);
        tv_kanchajieguo = (TextView) findViewById(R.id.tv_kanchajieguo);
        ll_buban = (LinearLayout) findViewById(R.id.ll_buban);
        // The reissue block starts hidden; handleTypeOne shows it again only when mType is 延续.
        ll_buban.setVisibility(View.GONE);
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        layout_chengbanren = (LinearLayout) findViewById(R.id.layout_chengbanren);
        tv_chengbanren = (TextView) findViewById(R.id.tv_chengbanren);
        // Shows the cached custName; an absent key shows an empty string.
        tv_chengbanren.setText(sharedPreferences.getString("custName", ""));
        MLog.i("streetAddress",sharedPreferences.getString("streetAddress",""));
        initParams();
        initAuxRecyleView();
        initListInkanyan();
        // Shows the cached inspection values and the pictures carried in the launching intent.
        // handleSuccess does not fill these on-site fields, so they stay as shown here until the
        // inspection editor returns through handleKanchaMessage.
        setTransMessage();
        initViewData();
        initAuxRecyleView();
        initZjsdRecyleView();
        // Runs after initListInkanyan and rebuilds the picture grid with a new KanYanAdapter over
        // the same dataList. setPreviewClickListener comes next, so its listener is attached to
        // this final adapter.
        initCheckRecyclerView();
        setPreviewClickListener();
        setHouseCertificate();
        setTakeOfficeDate();
        dialogLoading = new HkDialogLoading(this);
        getDetailInfo();

    }

    /**
     * 获取初始化信息
     */
    private void getDetailInfo() {
        // Fetches the record by GET; the parameters come from setRequetParam, which sends the
        // cached apply_id as ids.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url+"wx_certificate-get_applydata_byids", RequestMethod.GET);
        setRequetParam(request);
        // When SSLContextUtil gives no context, the request keeps NoHttp's default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            // 根据SSLSocket工厂创建Nohttp需要的工厂：
            SSLSocketFactory sf = sslContext.getSocketFactory();
            // 给请求设置sslSocketFactory，以支持https：
            request.setSSLSocketFactory(sf);
        }
        // Queued with what 1 and an inline listener that parses the code and msg envelope of the
        // reply.
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("result", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // get throws when code or msg is absent; the catch below then cancels the
                    // dialog and shows the parse error toast.
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("msg").toString();
                    if ("200".equals(code)) {
                        // These early exits only apply to what 15 and 16. This request is queued
                        // with 1, so a 200 reply always continues to the data arrays.
                        if (what == 15) {
                            ToastUitl.showShort("修改实地核查资料成功！");
                            tv_kanchajieguo.setText(sharedPreferences.getString("survey_remark", ""));
                            dialogLoading.cancel();
                            return;
                        }
                        if (what == 16) {
                            ToastUitl.showShort("成功进入受理环节！");
                            dialogLoading.cancel();
                            return;
                        }
                        // All three arrays must be present or getJSONArray throws into the catch,
                        // and nothing from the reply is rendered.
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray cjsjArray = data.getJSONArray("cjsj");
                        JSONArray sdhcArray = data.getJSONArray("sdhcdata");
                        JSONArray zjsdArray = data.getJSONArray("zjsddata");
                        handleSuccess(cjsjArray,sdhcArray,zjsdArray);
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // Code 306 clears the stored logins and opens LoginActivity, finishing
                        // this screen after the message toast.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(VerificationMessageDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误",
                            Toast.LENGTH_LONG).show();
                }
            }


            // A network failure only dismisses the dialog. No message is shown, and the views keep
            // the cached values from onCreate.
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                dialogLoading.cancel();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Only the first cjsj record is rendered. A JSONException stops the rest of the method,
     * leaving fields set so far in place and skipping showZjsdView. With an empty cjsj array,
     * showZjsdView still runs.
     */
    private void handleSuccess(JSONArray cjsjArray,JSONArray sdhcArray,JSONArray zjsdArray){
        try {
            JSONObject jsonObject;
            if (cjsjArray.length()> 0 ){
                jsonObject = cjsjArray.getJSONObject(0);
                applyType = jsonObject.get("apply_type").toString();
                updateId = jsonObject.get("id").toString();
                return_apply_id = jsonObject.get("apply_id").toString();
                zjsdId = jsonObject.get("zjsd_id").toString();
                tvIDnumber.setText(jsonObject.get("idcard").toString());
                // Shows name and sex as name(sex): name A and sex B give "A(B)".
                tvIDname.setText((jsonObject.get("name").toString()) + "(" + jsonObject.get("sex").toString() + ")");
                tvIDnation.setText(jsonObject.get("nation").toString());
                tvSignDepartment.setText(jsonObject.get("agencies").toString());
                tvIDeffectiveDate.setText(jsonObject.get("val_date").toString() + "-" + jsonObject.get("val_date1").toString());
                tvIDaddress.setText(jsonObject.get("address").toString());
                tvQiyeName.setText(jsonObject.get("business_name").toString());
                tvAreaOwership.setText(jsonObject.get("business_address").toString());
                tvShopOwer.setText(jsonObject.get("business_user").toString());
                // contains tests the whole serialized record, so it is true when any key or value
                // holds the text. get then still throws if only a value contained it.
                if (jsonObject.toString().contains("birthdata")) {
                    tvMessageBirthdata.setText(jsonObject.get("birthdata").toString());
                }
                tvChangeCompanyName.setText(jsonObject.get("business_name").toString());
                tvChangeCompanyBoss.setText(jsonObject.get("business_user").toString());
                tvChangeCompanyType.setText(jsonObject.get("eco_type").toString());
                tvRegNumber.setText(jsonObject.get("reg_number").toString());
                // effective_term_type "1" shows 长期. Otherwise both dates go through parseDate with
                // type 1, so "Y年M月D日" becomes "Y-M-D", and the two are joined with 至.
                if ("1".equals(jsonObject.get("effective_term_type").toString())) {
                    tvEffectiveDate.setText("长期");
                } else {
                    tvEffectiveDate.setText(parseDate(jsonObject.get("business_start_date").toString(),1)
                            + "至" + parseDate(jsonObject.get("business_end_date").toString(),1));
                }
                // The change section shows only for ischange "1" outside 新办. Otherwise the three
                // change fields filled just above are emptied again.
                if ("1".equals(jsonObject.get("ischange").toString()) && !"新办".equals(mType)) {
                    llContinueChange.setVisibility(View.VISIBLE);
                } else {
                    tvChangeCompanyName.setText("");
                    tvChangeCompanyBoss.setText("");
                    tvChangeCompanyType.setText("");
                }
                String change = jsonObject.get("changeitem").toString();
                // changeitem digits become labels, so "1,3" reads 企业名称（字号）,经营者姓名. Replacing 1
                // through 4 in order stays consistent because no label contains an ASCII digit
                // that a later replace could hit.
                String s = change.replace("1", "企业名称（字号）");
                s = s.replace("2", "法定代表人（负责人）");
                s = s.replace("3", "经营者姓名");
                s = s.replace("4", "企业类型");
                tv_change_biangengxiang.setText(s);
                String certificates_type = jsonObject.get("certificates_type").toString();
                tvBubanlicenceType.setText(setLicenceType(certificates_type));
                tvBubanlicencePhone.setText(jsonObject.get("contact_tel").toString());
                tvBubanlicenceContact.setText(jsonObject.get("contact_name").toString());
                //停业
                tvStopBusinessReason.setText(jsonObject.get("reason").toString());
                tvStopBusinessStarttime.setText(jsonObject.get("start_date").toString());
                tvStopBusinessEndtime.setText(jsonObject.get("end_date").toString());
                tvStopBusinessContact.setText(jsonObject.get("contact_name").toString());
                tvStopBusinessPhone.setText(jsonObject.get("contact_tel").toString());
                //歇业
                tvShutupReason.setText(jsonObject.get("reason").toString());
                tvShutupContact.setText(jsonObject.get("contact_name").toString());
                tvShutupPhone.setText(jsonObject.get("contact_tel").toString());
                //恢复
                tvRestoreBusinessReason.setText(jsonObject.get("reason").toString());
                tvRestoreBusinessStarttime.setText(jsonObject.get("start_date").toString());
                tvRestoreBusinessEndtime.setText(jsonObject.get("end_date").toString());
                tvRestoreBusinessTime.setText(jsonObject.get("resume_date").toString());
                tvRestoreBusinessContact.setText(jsonObject.get("contact_name").toString());
                tvRestoreBusinessPhone.setText(jsonObject.get("contact_tel").toString());
                tvConnectPerson.setText(jsonObject.get("contact_name").toString());
                tvConnectPhone.setText(jsonObject.get("contact_tel").toString());
                // Address and address detail are joined with no separator.
                tvShopAddress.setText(jsonObject.get("cur_address").toString() + jsonObject.get("cur_address1").toString());
                tvShopAddressNow.setText(jsonObject.get("present_address").toString());
                tvAreaOwner.setText(getSitePerssion(jsonObject.get("site_permissions").toString()));
                // Lease period: lease_type "1" shows 长期, and two non-empty dates show
                // "Y.M.D至Y.M.D" via parseDate type 2. Otherwise the view keeps the cached
                // effective text from initViewData, and setVaultToShare later copies that text.
                if ("1".equals(jsonObject.get("lease_type").toString())) {
                    tvEffectiveDateRange.setText("长期");
                } else if (!"".equals(jsonObject.get("lease_start_date").toString())
                        && !"".equals(jsonObject.get("lease_end_date").toString())) {
                    tvEffectiveDateRange.setText(parseDate(jsonObject.get("lease_start_date").toString(),2) + "至"
                            + parseDate(jsonObject.get("lease_end_date").toString(),2));
                }
                tvQiyeleixing.setText(jsonObject.get("eco_type").toString());
                // An empty eco_type, or one containing 个体, hides the proxy letter and
                // qualification blocks. For other types, the proxy block is shown only when the
                // launch extra type (not mType) equals 新办.
                if ("".equals(jsonObject.get("eco_type").toString())) {
                    llProxyImage.setVisibility(View.GONE);
                    llTakeOffice.setVisibility(View.GONE);
                } else if (jsonObject.get("eco_type").toString().contains("个体")) {
                    llProxyImage.setVisibility(View.GONE);
                    llTakeOffice.setVisibility(View.GONE);
                } else if ("新办".equals(type)) {
                    llProxyImage.setVisibility(View.VISIBLE);
                }
                // Prefix that is joined with each relative file name in the record to form a
                // loadable address.
                String urlHead = jsonObject.get("url_head").toString();

                // photo_url feeds slot 0 of both imageViews and bigPictureList. set is valid for
                // indexes 0 to 3 because initParams fills four empty slots first.
                if (jsonObject.toString().contains("photo_url")) {
                    headPicturePath = jsonObject.get("photo_url").toString();
                    setPictureHead(urlHead, headPicturePath, 0);
                    bigPictureList.set(0, urlHead + headPicturePath);
                }
                cardFrondPathStr = jsonObject.get("idcard_face").toString();
                cardBackPathStr = jsonObject.get("idcard_back").toString();

                // Preview slots 1 and 2 are always written. When the ID card names are empty, they
                // hold just urlHead.
                bigPictureList.set(1, urlHead + cardFrondPathStr);
                bigPictureList.set(2, urlHead + cardBackPathStr);
                if (jsonObject.toString().contains("business_url")) {
                    businessLicencePath = jsonObject.get("business_url").toString();
                    setPictureHead(urlHead, businessLicencePath, 3);
                    bigPictureList.set(3, urlHead + businessLicencePath);
                }
                setBubanData(jsonObject.getString("certificates_type"));
                String tuoshu = jsonObject.getString("power_attorney");
                String front = jsonObject.getString("license_original");
                String back = jsonObject.getString("license_copy");
                // imageViews positions: 1 and 2 are the ID card sides, 4 the proxy letter, 5 and 6
                // the licence front and back. setPictureHead skips empty names, so a missing image
                // keeps the current drawable.
                setPictureHead(urlHead, cardFrondPathStr, 1);
                setPictureHead(urlHead, cardBackPathStr, 2);
                setPictureHead(urlHead, tuoshu, 4);
                setPictureHead(urlHead, front, 5);
                setPictureHead(urlHead, back, 6);
                showSign(jsonObject);
                showSupportView(jsonObject);
                // Copies the record into preferences so the editor screens and the modify requests
                // start from the server values rather than stale cache.
                setVaultToShare(jsonObject);
                setHouseCertificatePicture(jsonObject);
                // Runs after setVaultToShare, so the full takeofficePath values written here
                // replace the bare names getTakeOfficeData put under the same keys. This call and
                // setHouseCertificatePicture use getString, which throws if the key is absent.
                setTakeOfficePicture(jsonObject);
            }
            // Uses the zjsdId set above. With an empty cjsj array, zjsdId keeps its initial "" and
            // the delivery section is hidden.
            showZjsdView(zjsdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies on-site check records into preferences for the inspection editor and the submit
     * request. Keys are rewritten on every pass, so with several records the last one wins. Each
     * pass commits.
     */
    private void setCheckValueToShare(JSONArray sdhcArray) throws JSONException {
        JSONObject jsonObject;
        for (int i = 0; i < sdhcArray.length();i++){
            jsonObject = sdhcArray.getJSONObject(i);
            String isReturn = jsonObject.getString("is_return");
            String returnCause = jsonObject.getString("return_cause");
            String isClose = jsonObject.getString("is_close");
            String closeCause = jsonObject.getString("close_cause");
            String survey_remark = jsonObject.getString("survey_remark");
            editor.putString("is_return",isReturn);
            editor.putString("is_close",isClose);
            // The reason is the return cause unless that is empty, in which case the close cause
            // is used.
            editor.putString("resultTypeReason","".equals(returnCause)?closeCause:returnCause);
            editor.putString("survey_remark",survey_remark);
            // resultType: is_return "1" gives 2, otherwise is_close "1" gives 3, otherwise 1, so a
            // return wins when both flags are set. handleKanchaMessage switches on the same three
            // values.
            if ("1".equals(isReturn)){
                editor.putInt("resultType",2);
            } else if ("1".equals(isClose)){
                editor.putInt("resultType",3);
            } else {
                editor.putInt("resultType",1);
            }
            editor.putString("streetAddress", jsonObject.getString("street"));//街道
            editor.putString("villageMessage", jsonObject.getString("community"));//管区委
            editor.putString("acreageMessage", jsonObject.getString("operating_area"));//经营面积
            // regional_category "1" is stored as 城市 and anything else as 农村. setRegionalType maps
            // 城市 back to "1" and other text to "2", so an incoming "0" is submitted as "2".
            editor.putString("areaType", "1".equals(jsonObject.getString("regional_category")) ? "城市" : "农村");//所属区域
            editor.putString("schoolType", "0".equals(jsonObject.getString("school_around")) ? "否" : "是");//学校影响
            editor.putString("schoolAround", jsonObject.getString("around_remark"));//学校信息
            editor.putString("safeType", "0".equals(jsonObject.getString("hidden_danger")) ? "否" : "是");//消防隐患
            editor.putString("safeAround", jsonObject.getString("danger_remark"));//隐患信息
            editor.putString("guding", "0".equals(jsonObject.getString("fixed_place")) ? "否" : "是");//是否固定
            editor.putString("alonePlace", "0".equals(jsonObject.getString("independent")) ? "否" : "是");//是否独立
            editor.putString("url_head",jsonObject.getString("url_head"));
            editor.putString("storefront",jsonObject.getString("storefront"));
            editor.putString("counter_photo",jsonObject.getString("counter_photo"));
            editor.putString("survey_chart1",jsonObject.getString("survey_chart1"));
            editor.putString("survey_chart2",jsonObject.getString("survey_chart2"));
            editor.putString("auxiliary_info",jsonObject.getString("auxiliary_info"));
            editor.putString("survey_remark",jsonObject.getString("survey_remark"));
            editor.commit();
        }
    }

    /**
     * 添加核查资料
     * @param sdhcArray
     */
    private void setCheckData(JSONArray sdhcArray) throws JSONException {
        // Fills the on-site result views from the check records. An empty array only sets
        // isAddCheckData.
        if (sdhcArray.length() >0){
            JSONObject jsonObject;
            for (int i = 0; i < sdhcArray.length();i++){
            jsonObject = sdhcArray.getJSONObject(i);
            String isReturn = jsonObject.getString("is_return");
            String returnCause = jsonObject.getString("return_cause");
            String isClose = jsonObject.getString("is_close");
            String closeCause = jsonObject.getString("close_cause");
            audit_id = jsonObject.getString("id");
            // Any is_return other than "0" shows the return block and takes precedence over
            // is_close. dataList is left untouched on a return or close.
            if (!"0".equals(isReturn)){
                checkReasult.setText("退回");
                checkReason.setText(returnCause);
                checkTitle.setText("退回原因");
                resultOther.setVisibility(View.VISIBLE);
                resultAgreen.setVisibility(View.GONE);
            } else if (!"0".equals(isClose)){
                checkReasult.setText("关闭");
                checkReason.setText(closeCause);
                checkTitle.setText("关闭原因");
                resultOther.setVisibility(View.VISIBLE);
                resultAgreen.setVisibility(View.GONE);
            }else {
                // Agree branch: dataList is rebuilt from four fixed rows tagged "0" to "3", then
                // one row per auxiliary picture. Remarks follow their flag after a slash, so 是
                // with remark R gives 是/R, and an empty remark gives just 是.
                dataList.clear();
                resultOther.setVisibility(View.GONE);
                resultAgreen.setVisibility(View.VISIBLE);
                tvStreetAddress.setText(jsonObject.getString("street"));
                tvVillageAddress.setText(jsonObject.getString("community"));
                tvAcreageAddress.setText(jsonObject.getString("operating_area"));
                tvAreaType.setText("1".equals(jsonObject.getString("regional_category")) ? "城市" : "农村");
                tv_kanchajieguo.setText(jsonObject.getString("survey_remark"));
                String school = "0".equals(jsonObject.getString("school_around")) ? "否" : "是";
                String around_remark = jsonObject.getString("around_remark");
                tvSchoolMessage.setText(school+ ("".equals(around_remark)?"":"/"+around_remark));
                String safety = "0".equals(jsonObject.getString("hidden_danger")) ? "否" : "是";
                String danger_remark = jsonObject.getString("danger_remark");
                tvSafeMessage.setText(safety+("".equals(danger_remark)?"":"/"+danger_remark));
                tvGudingArea.setText("0".equals(jsonObject.getString("fixed_place")) ? "否" : "是");
                tvAloneArea.setText("0".equals(jsonObject.getString("independent")) ? "否" : "是");
                String url_head = jsonObject.getString("url_head");
                String shop = jsonObject.getString("storefront");
                String man = jsonObject.getString("counter_photo");
                String other1 = jsonObject.getString("survey_chart1");
                String other2 = jsonObject.getString("survey_chart2");
                String other3 = jsonObject.getString("auxiliary_info");
                HashMap<String, String> hashMap1 = new HashMap<>();
                hashMap1.put("tag", "0");
                hashMap1.put("picturePath", url_head + shop);
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("tag", "1");
                hashMap2.put("picturePath", url_head + man);
                HashMap<String, String> hashMap3 = new HashMap<>();
                hashMap3.put("tag", "2");
                hashMap3.put("picturePath", url_head + other1);
                HashMap<String, String> hashMap4 = new HashMap<>();
                hashMap4.put("tag", "3");
                hashMap4.put("picturePath", url_head + other2);
                dataList.add(hashMap1);
                dataList.add(hashMap2);
                dataList.add(hashMap3);
                dataList.add(hashMap4);
                // auxiliary_info is split on a literal bar, and empty parts are dropped. "a||b"
                // adds two rows, giving six rows in all.
                if (!"".equals(other3)){
                    String[] assists = other3.split("\\|");
                    for (int j = 0; j <assists.length;j++){
                        HashMap<String, String> hashMap5 = new HashMap<>();
                        hashMap5.put("tag", "");
                        hashMap5.put("picturePath", url_head + assists[j]);
                        if (!"".equals(assists[j]))
                        dataList.add(hashMap5);
                    }
                    }
                }
            }
        } else {
            isAddCheckData = true;
        }

    }



    /**
     * Shows the delivery pictures when zjsdId is set. For each record with licence_pic, it builds
     * full paths for the grid and stores certifyPath, certifyUrl and certifyNum for the delivery
     * editor, handleZjsd and setZjsdMessage.
     */
    private void showZjsdView(JSONArray zjsdArray) {
        if (!"".equals(zjsdId) && !"null".equals(zjsdId)) {
            zjsdRe.setVisibility(View.VISIBLE);
            zjsdView.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject;
                for (int i = 0; i < zjsdArray.length(); i++) {
                    jsonObject = (JSONObject) zjsdArray.get(i);
                    String urlHead = jsonObject.get("url_head").toString();
                    String zjsdUrls = jsonObject.get("licence_pic").toString();
                    if (!"".equals(zjsdUrls) && !"null".equals(zjsdUrls)) {
                        List<String> zjsdPaths = new ArrayList<>();
                        int count = 0;
                        String[] zjsdAddress = zjsdUrls.split("\\|");
                        for (int j = 0; j < zjsdAddress.length; j++) {
                            //        插入本地地址
                            if (!"".equals(zjsdAddress[j])) {
                                zjsdPaths.add(urlHead + zjsdAddress[j]);
                                // The keys use the split position j, while count counts only the
                                // non-empty parts.
                                editor.putString("certifyPath" + j, urlHead + zjsdAddress[j]);
                                editor.putString("certifyUrl" + j, zjsdAddress[j]);
                                count++;
                            }
                        }
                        // A new adapter is set for each record, so the last record with pictures
                        // is the one displayed.
                        LicenceSendAdapter zjsdAdapter = new LicenceSendAdapter(this, zjsdPaths);
                        zjsdRecyclerView.setAdapter(zjsdAdapter);
                        editor.putInt("certifyNum", count);
                        editor.commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            zjsdRe.setVisibility(View.GONE);
            zjsdView.setVisibility(View.GONE);
        }
    }


    /**
     * Splits certificate_service on bars and stores the count and paths for the qualification
     * editor. "a|b" gives takeofficeNum 2, takeofficePath0 urlHead+a, takeofficeUrl0 a, and
     * likewise for index 1. getTakeOficeInterUrl later rejoins the Url keys into the upload value.
     */
    private void setTakeOfficePicture(JSONObject jsonObject) throws JSONException {
        List<String> zjsdPaths = new ArrayList<>();
        String urlHead = jsonObject.getString("url_head");
        String zjsdUrls = jsonObject.getString("certificate_service");
        String[] zjsdAddress = zjsdUrls.split("\\|");
        int count = zjsdAddress.length;
        editor.putInt("takeofficeNum", count);

        for (int i = 0; i < zjsdUrls.split("\\|").length; i++) {
            zjsdPaths.add(urlHead + zjsdAddress[i]);
        }
        TakeOfficeAdapter zjsdAdapter = new TakeOfficeAdapter(this, zjsdPaths);
        rvTakeOffice.setAdapter(zjsdAdapter);

        for (int j = 0; j < zjsdAddress.length; j++) {
            editor.putString("takeofficePath" + j, zjsdPaths.get(j).toString());
            editor.putString("takeofficeUrl" + j, zjsdAddress[j]);
        }
        editor.commit();
    }

    /**
     * Shows the lease contract images in the house certificate grid; nothing is stored in
     * preferences.
     */
    private void setHouseCertificatePicture(JSONObject jsonObject) throws JSONException {
        List<String> zjsdPaths = new ArrayList<>();
        String urlHead = jsonObject.getString("url_head");
        String zjsdUrls = jsonObject.getString("lease_contract");
        String[] zjsdAddress = zjsdUrls.split("\\|");
        for (int i = 0; i < zjsdAddress.length; i++) {
            zjsdPaths.add(urlHead + zjsdAddress[i]);
        }
        HouseCertificateAdapter houseCertificateAdapter = new HouseCertificateAdapter(this, zjsdPaths);
        rvHouseCertificate.setAdapter(houseCertificateAdapter);
    }

    /**
     * Seeds preferences from the record under the keys the editor screens and parameter builders
     * read. Path keys (IDCardFrondPath, headPicturePath, regLicensePicture, proxy_local_path,
     * baccoFrondPath) hold urlHead plus the name for display. Address and Url keys hold the bare
     * name that modify requests send.
     */
    private void setVaultToShare(JSONObject jsonObject) {
        try {
            String urlHead = jsonObject.get("url_head").toString();
            String applyId = jsonObject.get("apply_id").toString();
            editor.putString("apply_id", applyId);
            editor.putString("ischange", jsonObject.get("ischange").toString());
            editor.putString("apply_typename", jsonObject.get("apply_typename").toString());
            editor.putString("personName", jsonObject.get("name").toString());
            editor.putString("IDnumber", jsonObject.get("idcard").toString());
            editor.putString("sex", jsonObject.get("sex").toString());
            editor.putString("nation", jsonObject.get("nation").toString());
            editor.putString("signDepart", jsonObject.get("agencies").toString());
            editor.putString("effectiveDate", jsonObject.get("val_date").toString() + "-" + jsonObject.get("val_date1").toString());
            editor.putString("address", jsonObject.get("address").toString());
            // Full path for display next to the bare name stored under frontAddress, which
            // setIDMessageMap sends.
            editor.putString("IDCardFrondPath", urlHead + jsonObject.get("idcard_face").toString());
            editor.putString("IDCardBackPath", urlHead + jsonObject.get("idcard_back").toString());
            editor.putString("frontAddress", jsonObject.get("idcard_face").toString());
            editor.putString("backAddress", jsonObject.get("idcard_back").toString());
            editor.putString("headPictureUrl", jsonObject.get("photo_url").toString());
            // An empty photo_url stores an empty headPicturePath, which setPicture skips, instead
            // of the bare urlHead.
            if (!"".equals(jsonObject.get("photo_url").toString())) {
                editor.putString("headPicturePath", urlHead + jsonObject.get("photo_url").toString());
            } else {
                editor.putString("headPicturePath", "");
            }
            editor.putString("regLicensePicture", urlHead + jsonObject.get("business_url").toString());//营业执照路径
            editor.putString("licenceAddress", jsonObject.get("business_url").toString());//营业执照路径
            editor.putString("companyName", jsonObject.get("business_name").toString());//企业名称
            editor.putString("companyAddress", jsonObject.get("business_address").toString());//企业地址
            editor.putString("companyBoss", jsonObject.get("business_user").toString());//经营者姓名
            editor.putString("registerNumber", jsonObject.get("reg_number").toString());//注册号码
            editor.putString("starttime", parseDate(jsonObject.get("business_start_date").toString(),1));//起始时间
            editor.putString("endtime", parseDate(jsonObject.get("business_end_date").toString(),1));//结束时间
            editor.putString("regEffectiveDate1", parseDate(jsonObject.get("business_start_date").toString(),1) + "至" + parseDate(jsonObject.get("business_end_date").toString(),1));
            // shuzu: both name and operator present gives "1,3", only the name "1", only the
            // operator "3". With neither, the previous value is kept.
            if (!"".equals(jsonObject.get("business_name").toString()) && !"".equals(jsonObject.get("business_user").toString())) {
                editor.putString("shuzu", "1,3");
            } else if (!"".equals(jsonObject.get("business_name").toString())) {
                editor.putString("shuzu", "1");
            } else if (!"".equals(jsonObject.get("business_user").toString())) {
                editor.putString("shuzu", "3");
            }
            editor.putString("regEffectiveDate1", parseDate(jsonObject.get("business_start_date").toString(),1) + "至" + parseDate(jsonObject.get("business_end_date").toString(),1));
            String certificates_type = jsonObject.get("certificates_type").toString();
            editor.putString("lianxitel", jsonObject.get("contact_tel").toString());
            editor.putString("lianxiren", jsonObject.get("contact_name").toString());
            // Both licence copies start flagged "1". certificates_type "1" clears fuben and "2"
            // clears zhengben. getBuBanType turns the pair back into 1, 2 or 3.
            editor.putString("zhengben", "1");
            editor.putString("fuben", "1");
            if ("1".equals(certificates_type)) {
                editor.putString("fuben", "0");
            } else if ("2".equals(certificates_type)) {
                editor.putString("zhengben", "0");
            }
            //更换授权委托书
            editor.putString("certificates_type", jsonObject.getString("certificates_type"));
            editor.putString("proxy_local_path", urlHead + jsonObject.getString("power_attorney"));
            editor.putString("baccoFrondPath", urlHead + jsonObject.getString("license_original"));
            editor.putString("baccoBackPath", urlHead + jsonObject.getString("license_copy"));
            // Writes takeoffice entries through the same editor; they are committed with
            // everything else at the end of this method.
            getTakeOfficeData(jsonObject.getString("certificate_service"));
            //停业
            editor.putString("yuanyin", jsonObject.get("reason").toString());
            editor.putString("starttime", jsonObject.get("start_date").toString());
            editor.putString("endtime", jsonObject.get("end_date").toString());
            editor.putString("lianxiren", jsonObject.get("contact_name").toString());
            editor.putString("lianxitel", jsonObject.get("contact_tel").toString());
            //恢复
            editor.putString("huifutime", jsonObject.get("resume_date").toString());
            editor.putString("phoneNumber", jsonObject.get("contact_tel").toString());
            editor.putString("personName", jsonObject.get("contact_name").toString());
            editor.putString("shanghuzhuzhi", jsonObject.get("cur_address").toString());
            //经营场所详细地址
            editor.putString("shanghuzhuzhi1_Detail", jsonObject.get("cur_address1").toString());
            editor.putString("xianzhuzhi", jsonObject.get("present_address").toString());
            // Stores the label, not the code; getNumSitePerssion turns it back into 2501 to 2503.
            editor.putString("chagndiquanshu", getSitePerssion(jsonObject.get("site_permissions").toString()));
            editor.putString("lease_type", jsonObject.get("lease_type").toString());
            editor.putString("qiyeleixing", jsonObject.get("eco_type").toString());
            // Reads the lease text already placed in tvEffectiveDateRange by handleSuccess, so
            // that step must stay before this call. setLeaseProperties later splits it on 至.
            editor.putString("effective", tvEffectiveDateRange.getText().toString());
            editor.putString("lease_start_date", parseDate(jsonObject.get("lease_start_date").toString(),2));
            editor.putString("lease_end_date", parseDate(jsonObject.get("lease_end_date").toString(),2));
            editor.putString("signAddress", jsonObject.get("sign_url").toString());
            editor.putString("zjsdSignAddress", jsonObject.get("zjsd_sign_url").toString());
            editor.putString("zjsdHeadurl", jsonObject.get("zjsd_url_head").toString());
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input sets takeofficeNum to 0. Otherwise it stores each bare name as takeofficePath
     * with its index, without writing a count.
     */
    private void getTakeOfficeData(String url) {
        if ("".equals(url)) {
            editor.putInt("takeofficeNum", 0);
        } else {
            String[] names = url.split("\\|");
            for (int i = 0; i < names.length; i++) {
                editor.putString("takeofficePath" + i, names[i]);
            }
        }
    }

    /**
     * The sign section shows whenever the record has a sign_url key; an empty or "null" value
     * shows it without loading an image. Disk caching is off, so a re-signed image at the same
     * address is fetched again.
     */
    private void showSign(JSONObject jsonObject) {
        if (jsonObject.toString().contains("sign_url")) {
            try {
                String signUrl = jsonObject.get("sign_url").toString();
                if (signUrl != null && !"".equals(signUrl) && !"null".equals(signUrl)) {
                    String url = jsonObject.get("url_head").toString() + signUrl;
                    Glide.with(this)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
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
     * Same pattern as showZjsdView for auxiliary documents. The keys assisPath, assisUrl and
     * assisNum are read back by handleSupportDoc, setSupportPictureList and setApplySupportDoc.
     */
    private void showSupportView(JSONObject jsonObject) {
        if (jsonObject.toString().contains("auxiliary_info")) {
            supportRe.setVisibility(View.VISIBLE);
            supportView.setVisibility(View.VISIBLE);
            String urlHead = null;
            try {
                urlHead = jsonObject.get("url_head").toString();
                String assistUrl = jsonObject.get("auxiliary_info").toString();
                if (!"".equals(assistUrl) && !"null".equals(assistUrl)) {
                    List<String> assistPaths = new ArrayList<>();
                    String[] assistAddress = assistUrl.split("\\|");
                    int count = 0;
                    for (int j = 0; j < assistAddress.length; j++) {
                        //插入本地地址
                        if (!"".equals(assistAddress[j])) {
                            assistPaths.add(urlHead + assistAddress[j]);
                            editor.putString("assisPath" + j, urlHead + assistAddress[j]);
                            editor.putString("assisUrl" + j, assistAddress[j]);
                            count++;
                        }
                    }
                    AssitDocViewAdapter assistAdapter = new AssitDocViewAdapter(this, assistPaths);
                    recyclerView.setAdapter(assistAdapter);
                    editor.putInt("assisNum", count);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            supportRe.setVisibility(View.GONE);
            supportView.setVisibility(View.GONE);
        }
    }



    /**
     * 日期格式处理
     * @return
     */
    private String parseDate (String val,int type){
        String resultVid = "";
        String endStr = "";
        if (type == 1){
            endStr = "-";
        } else {
            endStr = ".";
        }
        // Type 1 turns "Y年M月D日" into "Y-M-D", other types into "Y.M.D". null, "" and "null" are
        // returned unchanged.
        if (val != null && !"".equals(val) && !"null".equals(val)){
            resultVid = val.replace("年",endStr).replace("月",endStr).replace("日","");
        } else return val;
       return resultVid;
    }


    /**
     * An empty type returns early; codes other than 1, 2 and 3 leave tvBuban unchanged.
     */
    private void setBubanData(String certificates_type) {
        if ("".equals(certificates_type)) {
            return;
        }
        if ("1".equals(certificates_type)) {
            tvBuban.setText("许可证正本");
        } else if ("2".equals(certificates_type)) {
            tvBuban.setText("许可证副本");
        } else if ("3".equals(certificates_type)) {
            tvBuban.setText("许可证正副本");
        }
    }

    /**
     * Same mapping as setBubanData, but it returns "" for unknown codes instead of leaving a view
     * alone.
     */
    private String setLicenceType(String certificates_type) {
        String licenceType = "";
        if ("1".equals(certificates_type)) {
            licenceType = "许可证正本";
        } else if ("2".equals(certificates_type)) {
            licenceType = "许可证副本";
        } else if ("3".equals(certificates_type)) {
            licenceType = "许可证正副本";
        }
        return licenceType;
    }


    /**
     * Maps the site ownership codes 2501 to 2503 to labels after trimming; null or any other value
     * gives "".
     */
    private String getSitePerssion(String result) {
        String perssionStr = "";
        if (result != null) {
            result = result.trim();
            if ("2501".equals(result)) {
                perssionStr = "自有";
            } else if ("2502".equals(result)) {
                perssionStr = "租赁";
            } else if ("2503".equals(result)) {
                perssionStr = "无偿使用";
            }
        }
        return perssionStr;
    }

    /**
     * Builds the signed envelope this class uses for every request. app_data is the JSON of the
     * parameters and check_app_time is Unix seconds. checksum is Utils.getSha1 over the app
     * secret, the MD5Util digest of app_data and that time. AppKey is sent alongside.
     */
    private void setRequetParam(Request<String> request) {
        String time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> paramMap = new HashMap<>();
        // Reads apply_id before the reply arrives; setVaultToShare later rewrites this key from
        // the record.
        paramMap.put("ids", sharedPreferences.getString("apply_id", ""));
        paramMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramMap.put("session", session);
        String appData = ConvertJson.simpleMapToJsonStr(paramMap);
        request.add("app_data", appData.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + time));
        request.add("AppKey",AppConfig.getInstance().AppKey);
    }


    private void setPreviewClickListener() {
        kanYanAdapter.setOnPreviewImageListener(new KanYanAdapter.OnPreviewImageListener() {
            @Override
            public void onClick(int position) {
            }
        });
    }

    /**
     * Picks one picture for preview. Positions 0 to 3 are the four fixed on-site pictures read
     * from preferences. Higher positions come from auxiliary_info, so position 5 shows its second
     * part.
     */
    private void setPreviewPictureData(int position) {
        String urlHead = sharedPreferences.getString("url_head", "");
        String shop = sharedPreferences.getString("storefront", "");
        String man = sharedPreferences.getString("counter_photo", "");
        String other1 = sharedPreferences.getString("survey_chart1", "");
        String other2 = sharedPreferences.getString("survey_chart2", "");
        if (position == 0) {
            mPreviewIntent.putExtra("images", getPreviewArray(urlHead + shop));
        } else if (position == 1) {
            mPreviewIntent.putExtra("images", getPreviewArray(urlHead + man));
        } else if (position == 2) {
            mPreviewIntent.putExtra("images", getPreviewArray(urlHead + other1));
        } else if (position == 3) {
            mPreviewIntent.putExtra("images", getPreviewArray(urlHead + other2));
        } else {
            setOtherPicture(urlHead, position);
        }
        startActivity(mPreviewIntent);

    }

    private void setOtherPicture(String urlHead, int position) {
        String otherPicture = sharedPreferences.getString("auxiliary_info", "");
        // Without auxiliary pictures it returns before any images extra is set.
        if ("".equals(otherPicture)) {
            return;
        }
        String[] otherPictureters = otherPicture.split("\\|");
        mPreviewIntent.putExtra("images", getPreviewArray(urlHead + otherPictureters[position - 4]));
    }

    //设置内容
    private String[] getPreviewArray(String mSingPicture) {
        return new String[]{mSingPicture};
    }

    private void setTakeOfficeDate() {
        rvTakeOffice.addItemDecoration(new MarginDecoration(this));
        rvTakeOffice.setHasFixedSize(true);
        // Two-column grid with vertical scrolling turned off in its layout manager, so the grid
        // does not scroll by itself inside the page. The same setup is used for the house
        // certificate, on-site and delivery grids.
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvTakeOffice.setLayoutManager(manager);
    }

    private void setHouseCertificate() {
        rvHouseCertificate.addItemDecoration(new MarginDecoration(this));
        rvHouseCertificate.setHasFixedSize(true);
        GridLayoutManager manager2 = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvHouseCertificate.setLayoutManager(manager2);
    }


    private void initCheckRecyclerView() {
        xianchangRv.addItemDecoration(new MarginDecoration(this));
        xianchangRv.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        xianchangRv.setLayoutManager(manager);
        kanYanAdapter = new KanYanAdapter(this, dataList);
        xianchangRv.setAdapter(kanYanAdapter);
    }

    /**
     * 辅助资料Rv
     */
    private void initAuxRecyleView() {
        // This grid keeps the default scrolling layout manager, unlike the other grids.
        // setSupportPictureList then shows the cached assisPath entries.
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        setSupportPictureList();
    }

    /**
     * 证件寄送Rv
     */
    private void initZjsdRecyleView() {
        zjsdRecyclerView.addItemDecoration(new MarginDecoration(this));
        zjsdRecyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        zjsdRecyclerView.setLayoutManager(manager);

    }


    /**
     * 保存界面数据到服务器
     */
    private void uploadVerifyMessage() {
        // Submits the inspection. The map from setRequetParam() is signed the same way as in
        // setRequetParam(Request), and the request is queued with responseListener, which closes
        // the screen on 200.
        String responseTime = System.currentTimeMillis() / 1000 + "";
        Request<String> uploadRequest = NoHttp.createStringRequest(AppConfig.getInstance().Url+"wx_certificate-apply_auditdata", RequestMethod.GET);

        Map<String, String> map = setRequetParam();
        String appData = ConvertJson.simpleMapToJsonStr(map);
        uploadRequest.add("app_data", appData.toString());
        uploadRequest.add("check_app_time", responseTime);
        uploadRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + responseTime));
        uploadRequest.add("AppKey",AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            // 根据SSLSocket工厂创建Nohttp需要的工厂：
            SSLSocketFactory sf = sslContext.getSocketFactory();
            // 给请求设置sslSocketFactory，以支持https：
            uploadRequest.setSSLSocketFactory(sf);
        }
        requestQueue.add(1, uploadRequest, responseListener);
    }

    /**
     * 提交核查资料的参数
     */
    private Map<String, String> setRequetParam() {
        // Builds the submit parameters from preferences written by setCheckValueToShare or the
        // inspection editor, converting labels back to codes.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramMap.put("session", session);
        paramMap.put("user_tel", user_tel);
        paramMap.put("user_list", sharedPreferences.getString("alluser", ""));
        paramMap.put("latitude", sharedPreferences.getString("latitude", ""));
        paramMap.put("longitude", sharedPreferences.getString("longitude", ""));
        paramMap.put("apply_id", sharedPreferences.getString("apply_id", ""));
        paramMap.put("street", sharedPreferences.getString("streetAddress", ""));
        paramMap.put("community", sharedPreferences.getString("villageMessage", ""));
        paramMap.put("operating_area", sharedPreferences.getString("acreageMessage", ""));
        paramMap.put("regional_category", setRegionalType(sharedPreferences.getString("areaType", "")));
        // Yes/no labels become "1" only for 是. The defaults differ: a missing schoolType or
        // safeType sends "0", and a missing guding or alonePlace sends "1".
        paramMap.put("school_around", setStringType(sharedPreferences.getString("schoolType", "否")));
        paramMap.put("around_remark", sharedPreferences.getString("schoolAround", ""));
        paramMap.put("hidden_danger", setStringType(sharedPreferences.getString("safeType", "否")));
        paramMap.put("danger_remark", sharedPreferences.getString("safeAround", ""));
        paramMap.put("fixed_place", setStringType(sharedPreferences.getString("guding", "是")));
        paramMap.put("independent", setStringType(sharedPreferences.getString("alonePlace", "是")));
        paramMap.put("url_head", sharedPreferences.getString("url_head", ""));
        paramMap.put("storefront", sharedPreferences.getString("storefront", ""));
        paramMap.put("counter_photo", sharedPreferences.getString("counter_photo", ""));
        paramMap.put("survey_chart1", sharedPreferences.getString("survey_chart1", ""));
        paramMap.put("survey_chart2", sharedPreferences.getString("survey_chart2", ""));
        // Only auxiliary pictures past the first four are sent here, joined by getAssUrl.
        paramMap.put("auxiliary_info", getAssUrl());
        paramMap.put("survey_remark", sharedPreferences.getString("survey_remark", ""));
        paramMap.put("is_return", sharedPreferences.getString("is_return", "0"));
        paramMap.put("is_close", sharedPreferences.getString("is_close", "0"));
        // A cause is sent only for the flag that is "1". With is_return "1", the stored reason
        // goes as return_cause and close_cause is "".
        paramMap.put("return_cause",
                "1".equals(sharedPreferences.getString("is_return", "0"))
                ? sharedPreferences.getString("resultTypeReason", "") : "");
        paramMap.put("close_cause",
                "1".equals(sharedPreferences.getString("is_close", "0"))
                ? sharedPreferences.getString("resultTypeReason", "") : "");
        return paramMap;
    }


    //联网请求结果回调
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString() + "");
                JSONObject jsonObject = new JSONObject(response.get().toString());
                String code = jsonObject.get("code").toString();
                String msg = jsonObject.get("msg").toString();
                if ("200".equals(code)) {
                    Util.showToast(MainApplication.getInstance(), "提交成功！");
                    //刷新主界面
                    EventBus.getDefault().post(new EventModel(1));
                    Constant.isFresh = 1;
                    finish();
                } else {
                    Util.showToast(MainApplication.getInstance(), msg);
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(VerificationMessageDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                dialogLoading.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(MainApplication.getInstance(), "JSON解析错误",
                        Toast.LENGTH_LONG).show();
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

    /**
     * Shared by updateResult and updateZjsd; the what code is the updateResult number, or 8 for
     * the delivery change.
     */
    private OnResponseListener<String> resultResponse = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString() + "");
                JSONObject jsonObject = new JSONObject(response.get().toString());
                String code = jsonObject.get("code").toString();
                if ("200".equals(code)) {
                    // what 10 (the stop-business change) only confirms and refreshes the remark.
                    // Other codes expect data with perfect, perfect_data and dqhjjd; a missing key
                    // ends in the catch with 修改失败.
                    if (what == 10) {
                        Toast.makeText(MainApplication.getInstance(), "修改成功", Toast.LENGTH_LONG).show();
                        tv_kanchajieguo.setText(sharedPreferences.getString("survey_remark", ""));
                    } else {
                        JSONObject data = jsonObject.getJSONObject("data");
                        boolean perfect = data.getBoolean("perfect");
                        JSONArray array = data.getJSONArray("perfect_data");
                        // Set before getPromitMessage runs, because that method chooses its
                        // closing sentence from this value.
                        mProcessType = data.getString("dqhjjd");
                        if (perfect) {
                            ToastUitl.showShort("修改完成，资料已完善！");
                        } else {
                            // 显示修改数据框
                            String promitMessage = getPromitMessage(array);
                            showPromptMessageDialog(promitMessage);
                        }
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(VerificationMessageDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                dialogLoading.cancel();
            } catch (Exception e) {
                e.printStackTrace();
                dialogLoading.cancel();
                Toast.makeText(MainApplication.getInstance(), "修改失败",
                        Toast.LENGTH_LONG).show();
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
     * 联网请求成功，结束当前Activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyShopMessageDetail(EventModel event) {
        // Any non-zero event type closes this screen, including the EventModel(1) posted by its
        // own submit listener.
        if (event.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels queued and running requests and stops the queue created in initParams.
        requestQueue.cancelAll();
        requestQueue.stop();
    }


    /**
     * Splits "A / B" into the trimmed pair ["A","B"]. Without a slash, the whole text is the first
     * element and the second stays "".
     */
    private String[] getEffectiveData(String effectiveData) {
        String[] effectiveArray = {"", ""};
        if (effectiveData.contains("/")) {
            String[] data = effectiveData.split("/");
            effectiveArray[0] = data[0].trim();
            effectiveArray[1] = data[1].trim();
        } else {
            effectiveArray[0] = effectiveData;
            return effectiveArray;
        }
        return effectiveArray;
    }


    /**
     * 勘验图片Rv
     */
    private void initListInkanyan() {
        //获取现场检查的数据
        xinbanModels = new XinbanModel(dataList);
        xianchangRv.addItemDecoration(new MarginDecoration(this));
        xianchangRv.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        xianchangRv.setLayoutManager(manager);
        kanYanAdapter = new KanYanAdapter(this, dataList);
        xianchangRv.setAdapter(kanYanAdapter);
    }

    /**
     * Rebuilds dataList from cached on-site picture names, plus extras stored under
     * assisPath_local with an index. With kanyan_numer 6, rows for indexes 4 and 5 follow the four
     * fixed rows. The adapter is only notified when kanyan_numer is above 4.
     */
    private void setKanyanPicture() {
        dataList.clear();
        int num = sharedPreferences.getInt("kanyan_numer", 0);
        String urlHead = sharedPreferences.getString("url_head", "");
        String shop = sharedPreferences.getString("storefront", "");
        String man = sharedPreferences.getString("counter_photo", "");
        String other1 = sharedPreferences.getString("survey_chart1", "");
        String other2 = sharedPreferences.getString("survey_chart2", "");
        HashMap<String, String> hashMap1 = new HashMap<>();
        hashMap1.put("tag", "0");
        hashMap1.put("picturePath", urlHead + shop);
        dataList.add(hashMap1);
        HashMap<String, String> hashMap2 = new HashMap<>();
        hashMap2.put("tag", "1");
        hashMap2.put("picturePath", urlHead + man);
        dataList.add(hashMap2);
        HashMap<String, String> hashMap3 = new HashMap<>();
        hashMap3.put("tag", "2");
        hashMap3.put("picturePath", urlHead + other1);
        dataList.add(hashMap3);
        HashMap<String, String> hashMap4 = new HashMap<>();
        hashMap4.put("tag", "3");
        hashMap4.put("picturePath", urlHead + other2);
        dataList.add(hashMap4);
        if (num > 4) {
            for (int i = 4; i < num; i++) {
                String assA = sharedPreferences.getString("assisPath_local" + i, "");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("tag", "");
                hashMap.put("picturePath", assA);
                dataList.add(hashMap);
            }
            kanYanAdapter.notifyDataSetChanged();
        }
    }


    /**
     * ButterKnife binds these ids to onClick. Each case forwards to one launcher, and bt_next
     * forwards to the submit.
     */
    @OnClick({R.id.bt_next, R.id.tv_change_selfmessage, R.id.tv_change_hand_longitude, R.id.tv_change_shop_message, R.id.tv_change_hand_write,
            R.id.tv_change_apply_message, R.id.tv_change_kancha, R.id.tv_change_support, R.id.tv_change_zjsd, R.id.ll_continue_change,
            R.id.ll_makeup, R.id.ll_stop_business, R.id.ll_shut_up_business, R.id.ll_restore_business, R.id.tv_change_buban,
            R.id.tv_change_proxy_message, R.id.tv_change_bacco_licence, R.id.tv_change_takeoffice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next://下一步
                intentComplete();
                break;
            case R.id.ll_continue_change:
                changeContinueMessage();
                break;
            case R.id.ll_makeup:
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
            case R.id.tv_change_selfmessage://更改身份信息
                changeIDmessage();
                break;
            case R.id.tv_change_shop_message://更改营业执照信息
                changeRecognitionLicenseMessage();
                break;
            case R.id.tv_change_apply_message://更改申请信息
                changeApplyMessage();
                break;
            case R.id.tv_change_hand_longitude://更改经纬度信息
                changeMapAddressMessage();
                break;
            case R.id.tv_change_kancha://更改勘验信息
                changeKanchaMessage();
                break;
            case R.id.tv_change_support://更改补充资料
                changeSupportDoc();
                break;
            case R.id.tv_change_proxy_message://更改授权委托书信息
                changeProxyMessage();
                break;
            case R.id.tv_change_hand_write://修改手写签名
                changeSignMessage();
                break;
            case R.id.tv_change_zjsd:
                changeZjsx();
                break;
            case R.id.tv_change_bacco_licence:
                changeBaccoLicenceMessage();
                break;
            case R.id.tv_change_takeoffice:
                changeTakeOfficeMessage();
                break;
            case R.id.tv_change_buban:
                changeBubanMessage();
                break;
            default:
                break;
        }
    }

    private void changeBubanMessage() {
        // When Constant.taskType is 0, a toast refuses the edit and no editor starts; the other
        // launchers below use the same guard.
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, YanXuBubanActivity.class);
        intent.putExtra("flag", "change");
        // Code 17 returns to handleBubanTypeMessage, which sends updateResult(16); setBubanParams
        // then adds certificates_type and reassignment.
        startActivityForResult(intent, REQUEST_CHANGE_BUBAN_TYPE);
    }

    private void changeTakeOfficeMessage() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, UploadTakeOfficeActivity.class);
        intent.putExtra("flag", "change");
        intent.putExtra("saveTag", "takeoffice");
        intent.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
        // Code 16 returns to handleTakeOfficeMessage, which sends updateResult(15) with
        // certificate_service rejoined from the takeofficeUrl keys.
        startActivityForResult(intent, REQUEST_CHANGE_TAKE_OFFICE);
    }

    private void changeBaccoLicenceMessage() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, BaccoLicenceActivity.class);
        intent.putExtra("flag", "change");
        // Code 15 leads to handleBaccoLicenceMessage and updateResult(14), which sends
        // license_original and license_copy.
        startActivityForResult(intent, REQUEST_CHANGE_BACCO_LICENCE);
    }

    private void changeProxyMessage() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, UploadProxyActivity.class);
        intent.putExtra("flag", "change");
        // Code 14 leads to handleProxyMessage and updateResult(13), which sends power_attorney.
        startActivityForResult(intent, REQUEST_CHANGE_PROXY);
    }

    private void changeRestoreBusinessMessage() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, HuiFuShiYouActivity.class);
        intent.putExtra("type", "change");
        // Code 13 leads to handleRestoreBusiness and updateResult(12), which sends reason, dates,
        // resume date and contact.
        startActivityForResult(intent, REQUEST_CHANGE_RESTORE_BUSINESS);
    }

    private void changeShutupMessage() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, XieYeShiYouActivity.class);
        intent.putExtra("type", "change");
        // Code 12 leads to handleShutupBusiness and updateResult(11), which sends reason and
        // contact.
        startActivityForResult(intent, REQUEST_CHANGE_SHUT_UP_BUSINESS);
    }

    private void changeStopBusinessMessage() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, TingYeShiYouActivity.class);
        intent.putExtra("type", "change");
        // Code 11 leads to handleStopBusinessMessage and updateResult(10), whose reply takes the
        // short 修改成功 branch in resultResponse.
        startActivityForResult(intent, REQUEST_CHANGE_STOP_BUSINESS);
    }

    private void changeMakeupMessage() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, BuBanShiYouActivity.class);
        intent.putExtra("type", "change");
        // Code 10 leads to handleMakeup and updateResult(9), which sends the contact and a
        // certificates_type rebuilt by getBuBanType.
        startActivityForResult(intent, REQUEST_CHANGE_MAKEUP);
    }

    private void changeContinueMessage() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        Intent intent = new Intent(this, YanXuBianGengActivity.class);
        intent.putExtra("flag", "change");
        // Code 9 leads to handleContinueMessage and updateResult(8), which sends ischange with the
        // company name, operator and type.
        startActivityForResult(intent, REQUEST_CHANGE_CONTINUE);
    }


    /**
     * 处理回来的数据
     */
    private void handleResult(int requestCode, Intent data) {
        // Called only for RESULT_OK. Identity, licence, application, map and inspection results
        // just refresh views from preferences. Delivery results go through updateZjsd, and the
        // other listed codes post through updateResult.
        switch (requestCode) {
            case REQUEST_CHANGE_IDMESSAGE:
                handleIDmessage(data);
                break;
            case REQUEST_CHANGE_RECOGNITION:
                handleRecogintionMessage(data);
                break;
            case REQUEST_CHANGE_APPLYMESSAGE:
                handleApplyMessage(data);
                break;
            case REQUEST_CHANGE_MAPADDRESS:
                handleMapAddress(data);
                break;
            case REQUEST_CHANGE_KANCHA:
                handleKanchaMessage(data);
                break;
            case REQUEST_CHANGE_SUPPORTDOC:
                handleSupportDoc(data);
                break;
            case REQUEST_CHANGE_SIGNMESSAGE:
                handleSignMessage(data);
                break;
            case REQUEST_CHANGE_ZJSD:
                handleZjsd(data);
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

            default:
                break;
        }
    }


    private void handleBubanTypeMessage() {
        // The default "0" matches no label, so the text is cleared.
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
        updateResult(16);
    }

    private void handleTakeOfficeMessage() {
        // Rebuilds the grid from takeofficeNum and the takeofficePath keys as the editor left
        // them; a missing count gives an empty list.
        int num = sharedPreferences.getInt("takeofficeNum", 0);
        List<String> paths = new ArrayList<>();//设置资料的地址集合
        for (int i = 0; i < num; i++) {
            paths.add(sharedPreferences.getString("takeofficePath" + i, ""));
        }
        AssitDocViewAdapter assistAdapter = new AssitDocViewAdapter(this, paths);
        rvTakeOffice.setAdapter(assistAdapter);
        updateResult(15);
    }

    private void handleBaccoLicenceMessage() {
        // Display paths for imageViews slots 5 and 6. The upload names are read separately in
        // setBaccoLicenceMessage.
        String frondPath = sharedPreferences.getString("baccoFrondPath", "");
        String backPath = sharedPreferences.getString("baccoBackPath", "");
        setPicture(frondPath, 5);
        setPicture(backPath, 6);
        updateResult(14);
    }

    private void handleProxyMessage() {
        // The image is only replaced when a path is stored; the request is sent either way.
        String proxyPath = sharedPreferences.getString("proxy_local_path", "");
        if (proxyPath != null && !"".equals(proxyPath)) {
            Glide.with(this)
                    .load(proxyPath)
                    .error(R.drawable.weituoshu)
                    .into(ivProxyImage);
        }
        updateResult(13);
    }


    private void handleRestoreBusiness(Intent data) {
        // The fields come from preference keys the editor shares with setVaultToShare: yuanyin,
        // starttime, endtime, huifutime, lianxiren and lianxitel.
        tvRestoreBusinessReason.setText(sharedPreferences.getString("yuanyin", ""));
        tvRestoreBusinessStarttime.setText(sharedPreferences.getString("starttime", ""));
        tvRestoreBusinessEndtime.setText(sharedPreferences.getString("endtime", ""));
        tvRestoreBusinessTime.setText(sharedPreferences.getString("huifutime", ""));
        tvRestoreBusinessContact.setText(sharedPreferences.getString("lianxiren", ""));
        tvRestoreBusinessPhone.setText(sharedPreferences.getString("lianxitel", ""));
        updateResult(12);
    }

    private void handleShutupBusiness(Intent data) {
        tvShutupReason.setText(sharedPreferences.getString("yuanyin", ""));
        tvShutupContact.setText(sharedPreferences.getString("lianxiren", ""));
        tvShutupPhone.setText(sharedPreferences.getString("lianxitel", ""));
        updateResult(11);
    }

    private void handleMakeup(Intent data) {
        // Builds a label from the two flags: both "1" give 正本副本, a single flag gives 正本 or 副本, and
        // neither gives "".
        String licenceType = "";
        if ("1".equals(sharedPreferences.getString("zhengben", ""))) {
            licenceType += "正本";
        }
        if ("1".equals(sharedPreferences.getString("fuben", ""))) {
            licenceType += "副本";
        }
        tvBubanlicenceType.setText(licenceType);
        tvBubanlicencePhone.setText(sharedPreferences.getString("lianxitel", ""));
        tvBubanlicenceContact.setText(sharedPreferences.getString("lianxiren", ""));
        updateResult(9);
    }

    private void handleStopBusinessMessage(Intent data) {
        tvStopBusinessReason.setText(sharedPreferences.getString("yuanyin", ""));
        tvStopBusinessStarttime.setText(sharedPreferences.getString("starttime", ""));
        tvStopBusinessEndtime.setText(sharedPreferences.getString("endtime", ""));
        tvStopBusinessContact.setText(sharedPreferences.getString("lianxiren", ""));
        tvStopBusinessPhone.setText(sharedPreferences.getString("lianxitel", ""));
        updateResult(10);
    }

    private void handleContinueMessage(Intent data) {
        String ischange = sharedPreferences.getString("ischange", "0");
        // The change items come from fenxiangList here, while handleSuccess builds them from the
        // changeitem digits.
        tv_change_biangengxiang.setText(sharedPreferences.getString("fenxiangList", ""));
        tvChangeCompanyName.setText(sharedPreferences.getString("companyName", ""));
        tvChangeCompanyBoss.setText(sharedPreferences.getString("companyBoss", ""));
        tvChangeCompanyType.setText(sharedPreferences.getString("qiyeleixing", ""));
        updateResult(8);
    }

    private void handleSupportDoc(Intent data) {
        // assisNum and the assisPath keys, as left by the editor or by showSupportView, rebuild
        // the support grid before updateResult(6) sends the rejoined assisUrl keys.
        int num = sharedPreferences.getInt("assisNum", 0);
        List<String> paths = new ArrayList<>();//设置资料的地址集合
        for (int i = 0; i < num; i++) {
            paths.add(sharedPreferences.getString("assisPath" + i, ""));
        }
        AssitDocViewAdapter assistAdapter = new AssitDocViewAdapter(this, paths);
        recyclerView.setAdapter(assistAdapter);
        updateResult(6);
    }

    private void handleZjsd(Intent data) {
        // Rebuilds the delivery grid from certifyNum and the certifyPath keys, then saves through
        // updateZjsd instead of updateResult.
        int num = sharedPreferences.getInt("certifyNum", 0);
        List<String> paths = new ArrayList<>();//设置资料的地址集合
        for (int i = 0; i < num; i++) {
            paths.add(sharedPreferences.getString("certifyPath" + i, ""));
        }
        LicenceSendAdapter assistAdapter = new LicenceSendAdapter(this, paths);
        zjsdRecyclerView.setAdapter(assistAdapter);
        updateZjsd();
    }

    private void updateZjsd() {
        // Posts the delivery change to its own endpoint with what 8, so resultResponse treats the
        // reply like the other non-10 codes.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-modify_document_delivery", RequestMethod.GET);
        setRequetParamZjsd(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            // 根据SSLSocket工厂创建Nohttp需要的工厂：
            SSLSocketFactory sf = sslContext.getSocketFactory();
            // 给请求设置sslSocketFactory，以支持https：
            request.setSSLSocketFactory(sf);
        }
        requestQueue.add(8, request, resultResponse);
    }

    private void setRequetParamZjsd(Request<String> request) {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> paramMap = new HashMap<>();
        // Identifies the delivery record by the zjsdId from the detail reply; setZjsdMessage then
        // adds the pictures, the signature and the prefix.
        paramMap.put("delivery_id", zjsdId);
        paramMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramMap.put("session", session);
        setZjsdMessage(paramMap);
        String appData = ConvertJson.simpleMapToJsonStr(paramMap);
        request.add("app_data", appData.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + time));
        request.add("AppKey",AppConfig.getInstance().AppKey);
    }

    private void handleSignMessage(Intent data) {
        // Loads the stored signature path without disk cache; the request is sent even when the
        // path is empty.
        String signPath = sharedPreferences.getString("handSignPicturePath", "");
        if (null != signPath && !"".equals(signPath)) {
            Glide.with(this)
                    .load(signPath)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.default_sign)
                    .into(signPicture);
        }
        updateResult(7);
    }

    /**
     * 提交修改的资料
     */
    private void updateResult(int request) {
        // The request argument is both the queue what and the selector in setMapParams, so one
        // number decides which fields are sent and how resultResponse reads the reply.
        Request<String> request1 = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-modify_applydata_byids", RequestMethod.GET);
        setRequetParamResult(request1, request);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            // 根据SSLSocket工厂创建Nohttp需要的工厂：
            SSLSocketFactory sf = sslContext.getSocketFactory();
            // 给请求设置sslSocketFactory，以支持https：
            request1.setSSLSocketFactory(sf);
        }
        requestQueue.add(request, request1, resultResponse);
    }

    /**
     * 显示修改输入信息
     */
    private void showPromptMessageDialog(String promitMessage){
        // A single-button dialog; the button only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle("提示").setMessage(promitMessage).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        dialog.show();
    }

    private String getPromitMessage(JSONArray jsonArray) throws JSONException {
        StringBuffer buffer = new StringBuffer();
        JSONObject child;
        // i is increased before appending, so numbering starts at 1: remarks A and B give
        // "1、A\n2、B\n", followed by the closing text.
        for (int i = 0; i < jsonArray.length();){
            child = jsonArray.getJSONObject(i);
            i++;
            buffer.append(i + "、" + child.getString("remark") + "\n");
        }
       String  notReceiver = "\n上述项尚未完善不能进入受理环节！可继续修改补充，或可由零售户在微信公众号中自行补充";
       String receiver = "\n上述项尚未完善，可继续修改补充或可由零售户在微信公众号中自行补充";
        // dqhjjd "0" selects the text saying the record cannot enter the acceptance step; any
        // other value selects the softer text.
        buffer.append("0".equals(mProcessType) ? notReceiver : receiver);
        return buffer.toString();
    }
    private void setRequetParamResult(Request<String> request, int requestNet) {
        String time = System.currentTimeMillis() / 1000 + "";
        // Common fields identify the record by updateId and return_apply_id and the user by
        // user_tel and session. setMapParams then adds the changed fields.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("applydata_id", updateId);
        paramMap.put("apply_id", return_apply_id);
        paramMap.put("user_tel", user_tel);
        paramMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramMap.put("session", session);
        setMapParams(paramMap, requestNet);
        String appData = ConvertJson.simpleMapToJsonStr(paramMap);
        request.add("app_data", appData.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appData.toString()) + time));
        request.add("AppKey",AppConfig.getInstance().AppKey);
    }

    /**
     * 为传递的参数设置内容
     */
    private void setMapParams(Map<String, String> paramMap, int requestNet) {
        // Codes outside the cases add nothing, leaving only the common fields.
        switch (requestNet) {
            case 2:
                //设置个人信息
                setIDMessageMap(paramMap);
                break;
            case 3:
                setRecogintionMessage(paramMap);
                break;
            case 4:
                setMapAddress(paramMap);
                break;
            case 5:
                setApplyMessage(paramMap);
                break;
            case 6:
                setApplySupportDoc(paramMap);
                break;
            case 7:
                setSignMessage(paramMap);
                break;
            case 8:
                //其他延续变更需要保存的信息
                setContinueMessage(paramMap);
                break;
            case 9:
                //补办
                setMakeupMessage(paramMap);
                break;
            case 10:
                //停业
                setStopBusinessMessage(paramMap);
                break;
            case 11:
                //歇业
                setShupupBusinessMessage(paramMap);
                break;
            case 12:
                setRestoreBusinessMessage(paramMap);
                //更改恢复停业
                break;
            case 13:
                //更改授权委托书
                setProxyParams(paramMap);
                break;
            case 14:
                //更改烟草专卖许可证
                setBaccoLicenceMessage(paramMap);
                break;
            case 15:
                //更改资质证明
                setTakeOfficeParams(paramMap);
                break;
            case 16:
                setBubanParams(paramMap);
                break;
            default:
                break;
        }
    }

    private void setBubanParams(Map<String, String> paramMap) {
        // reassignment defaults to "0"; this class only reads that key and never writes it.
        paramMap.put("certificates_type", sharedPreferences.getString("certificates_type", "0"));
        paramMap.put("reassignment", sharedPreferences.getString("reassignment", "0"));
    }

    private void setTakeOfficeParams(Map<String, String> paramMap) {
        paramMap.put("certificate_service", getTakeOficeInterUrl());
    }

    private String getTakeOficeInterUrl() {
        // Joins the takeofficeUrl keys 0 to n-1 with bars and no trailing bar: a count of 3 gives
        // u0|u1|u2, and 0 gives "".
        StringBuilder proxyInterUrl = new StringBuilder();
        int num = sharedPreferences.getInt("takeofficeNum", 0);
        for (int i = 0; i < num; i++) {
            proxyInterUrl.append(sharedPreferences.getString("takeofficeUrl" + i, ""));
            if (i != num - 1) {
                proxyInterUrl.append("|");
            }
        }
        return proxyInterUrl.toString();
    }

    private void setBaccoLicenceMessage(Map<String, String> paramMap) {
        // Upload names come from baccoFrontInterUrl and baccoBackInterUrl, not from the display
        // paths used in handleBaccoLicenceMessage. This class only reads these keys.
        paramMap.put("license_original", sharedPreferences.getString("baccoFrontInterUrl", ""));
        paramMap.put("license_copy", sharedPreferences.getString("baccoBackInterUrl", ""));
    }

    private void setProxyParams(Map<String, String> paramMap) {
        // proxy_inter_Url holds the upload name; proxy_local_path is only used for display.
        paramMap.put("power_attorney", sharedPreferences.getString("proxy_inter_Url", ""));
    }

    private void setRestoreBusinessMessage(Map<String, String> paramMap) {
        // Uses the same keys that handleRestoreBusiness displays, so the view and the request
        // agree.
        paramMap.put("reason", sharedPreferences.getString("yuanyin", ""));
        paramMap.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        paramMap.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        paramMap.put("start_date", sharedPreferences.getString("starttime", ""));
        paramMap.put("end_date", sharedPreferences.getString("endtime", ""));
        paramMap.put("resume_date", sharedPreferences.getString("huifutime", ""));
    }

    private void setShupupBusinessMessage(Map<String, String> paramMap) {
        paramMap.put("reason", sharedPreferences.getString("yuanyin", ""));
        paramMap.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        paramMap.put("contact_name", sharedPreferences.getString("lianxiren", ""));
    }

    /**
     * 重新设置身份信息
     */
    private void setIDMessageMap(Map<String, String> map) {
        // Identity images are sent as bare names (frontAddress, backAddress, headPictureUrl), not
        // as the display paths.
        map.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        map.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        map.put("photo_url", sharedPreferences.getString("headPictureUrl", ""));
        map.put("idcard", sharedPreferences.getString("IDnumber", ""));
        map.put("name", sharedPreferences.getString("personName", ""));
        map.put("sex", sharedPreferences.getString("sex", ""));
        map.put("nation", sharedPreferences.getString("nation", ""));
        map.put("address", sharedPreferences.getString("address", ""));
        map.put("agencies", sharedPreferences.getString("signDepart", ""));
        String[] effectiveArray = getValDates(sharedPreferences.getString("effectiveDate", ""));
        // The length check covers split results with no parts: "-" splits to an empty array, so
        // neither date is added.
        if (effectiveArray.length > 0) {
            map.put("val_date", effectiveArray[0]);
            map.put("val_date1", effectiveArray.length > 1 ? effectiveArray[1] : "");
        }
        String birthdata = setBirthdata(sharedPreferences.getString("birthdata", ""));
        map.put("birthdata", birthdata);
    }

    private String setBirthdata(String birthdata) {
        // Expects a compact value of at least six characters: "AAAABBCC" becomes "AAAA-BB-CC". An
        // empty value gives "".
        if ("".equals(birthdata)) {
            return "";
        }
        return birthdata.substring(0, 4) + "-" + birthdata.substring(4, 6) + "-" + birthdata.substring(6);
    }

    /**
     * effectiveDate is stored as "val_date-val_date1", so "A-B" gives ["A","B"]. A value without
     * a second part gives one element, and the caller then sends an empty val_date1.
     */
    private String[] getValDates(String effectiveData) {
        if ("".equals(effectiveData)) {
            return new String[]{"", ""};
        } else {
            return effectiveData.split("-");
        }
    }

    /**
     * 设置参数:更换营业执照
     */
    private void setRecogintionMessage(Map<String, String> map) {
        map.put("business_name", sharedPreferences.getString("companyName", ""));
        map.put("business_address", sharedPreferences.getString("companyAddress", ""));
        map.put("business_user", sharedPreferences.getString("companyBoss", ""));
        map.put("reg_number", sharedPreferences.getString("registerNumber", ""));
        map.put("business_url", sharedPreferences.getString("licenceAddress", ""));
        // effective_term_type is "1" when endtime holds the label 长期, else "0"; both dates are
        // sent as stored.
        if ("长期".equals(sharedPreferences.getString("endtime", ""))) {
            map.put("effective_term_type", "1");
        } else {
            map.put("effective_term_type", "0");
        }
        map.put("business_start_date", sharedPreferences.getString("starttime", ""));
        map.put("business_end_date", sharedPreferences.getString("endtime", ""));
    }

    /**
     * 设置参数:经纬度信息
     */
    private void setMapAddress(Map<String, String> map) {
        map.put("longitude", sharedPreferences.getString("longitude", ""));
        map.put("latitude", sharedPreferences.getString("latitude", ""));
    }

    /**
     * 设置参数:申请信息
     */
    private void setApplyMessage(Map<String, String> map) {
        // The contact phone comes from phoneNumber, and site ownership is converted back from its
        // label to a code.
        map.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        map.put("contact_tel", sharedPreferences.getString("phoneNumber", ""));
        map.put("cur_address", sharedPreferences.getString("shanghuzhuzhi1", ""));
        map.put("cur_address1", sharedPreferences.getString("shanghuzhuzhi1_Detail", ""));
        map.put("present_address", sharedPreferences.getString("xianzhuzhi", ""));
        String siteStr = getNumSitePerssion(sharedPreferences.getString("chagndiquanshu", ""));
        map.put("site_permissions", siteStr);
        map.put("eco_type", sharedPreferences.getString("qiyeleixing", ""));
        setLeaseProperties(map);
    }

    private String getNumSitePerssion(String result) {
        // Inverse of getSitePerssion: 自有 gives 2501, 租赁 2502, 无偿使用 2503, and anything else "".
        String perssionStr = "";
        if (result != null) {
            result = result.trim();
            if ("自有".equals(result)) {
                perssionStr = "2501";
            } else if ("租赁".equals(result)) {
                perssionStr = "2502";
            } else if ("无偿使用".equals(result)) {
                perssionStr = "2503";
            }
        }
        return perssionStr;
    }

    private void setLeaseProperties(Map<String, String> map) {
        // 长期 sends lease_type "1" and no dates. Other text sends "0", and "A至B" adds A as the
        // start date and B as the end date. Empty text or a lone 至 sends no dates.
        String effectiveDate = sharedPreferences.getString("effective", "");
        if ("长期".equals(effectiveDate)) {
            map.put("lease_type", "1");
        } else {
            map.put("lease_type", "0");
            if (effectiveDate != null && !"".equals(effectiveDate) && !"至".equals(effectiveDate)) {
                String[] effectiveData = effectiveDate.split("至");
                map.put("lease_start_date", effectiveData[0]);
                map.put("lease_end_date", effectiveData[1]);
            }
        }
    }

    /**
     * 设置参数:补充资料
     */
    private void setApplySupportDoc(Map<String, String> map) {
        // Joins the assisUrl keys 0 to n-1 with bars for auxiliary_info; a count of 0 sends "".
        StringBuilder stringBuilder = new StringBuilder();
        int num = sharedPreferences.getInt("assisNum", 0);
        for (int i = 0; i < num; i++) {
            stringBuilder.append(sharedPreferences.getString("assisUrl" + i, ""));
            if (i != num - 1) {
                stringBuilder.append("|");
            }
        }
        map.put("auxiliary_info", stringBuilder.toString());
    }

    /**
     * 设置参数:证件寄送
     */
    private void setZjsdMessage(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        // The same bar join over the certifyUrl keys builds licence_pic. The signature and prefix
        // come from the zjsd keys stored by setVaultToShare.
        int num = sharedPreferences.getInt("certifyNum", 0);
        for (int i = 0; i < num; i++) {
            stringBuilder.append(sharedPreferences.getString("certifyUrl" + i, ""));
            if (i != num - 1) {
                stringBuilder.append("|");
            }
        }
        map.put("licence_pic", stringBuilder.toString());
        map.put("sign_url", sharedPreferences.getString("zjsdSignAddress", ""));
        map.put("url_head", sharedPreferences.getString("zjsdHeadurl", ""));
    }

    /**
     * 设置参数:更换个人签名
     */
    private void setSignMessage(Map<String, String> map) {
        // signAddress holds the bare sign_url name from setVaultToShare unless an editor has
        // replaced it.
        map.put("autograph", sharedPreferences.getString("signAddress", ""));
    }


    /**
     * 其他延续变更
     */
    private void setContinueMessage(Map<String, String> paramMap) {
        paramMap.put("ischange", sharedPreferences.getString("ischange", "0"));
        paramMap.put("business_name", sharedPreferences.getString("companyName", ""));
        paramMap.put("business_user", sharedPreferences.getString("companyBoss", ""));
        paramMap.put("eco_type", sharedPreferences.getString("qiyeleixing", ""));
    }

    /**
     * 补办
     */
    private void setMakeupMessage(Map<String, String> paramMap) {
        paramMap.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        paramMap.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
        // certificates_type is recomputed from the zhengben and fuben flags.
        String licenceType = getBuBanType();
        paramMap.put("certificates_type", licenceType);
    }

    /**
     * 停业
     */
    private void setStopBusinessMessage(Map<String, String> paramMap) {
        paramMap.put("start_date", sharedPreferences.getString("starttime", ""));
        paramMap.put("end_date", sharedPreferences.getString("endtime", ""));
        paramMap.put("reason", sharedPreferences.getString("yuanyin", ""));
        paramMap.put("contact_name", sharedPreferences.getString("lianxiren", ""));
        paramMap.put("contact_tel", sharedPreferences.getString("lianxitel", ""));
    }

    private String getBuBanType() {
        String certificates_type = "";
        String zhengben = sharedPreferences.getString("zhengben", "");
        String fuben = sharedPreferences.getString("fuben", "");
        // Both flags "1" give "3", only zhengben gives "1", only fuben gives "2", and neither
        // gives "".
        if ("1".equals(zhengben) && "1".equals(fuben)) {
            certificates_type = "3";
        } else if ("1".equals(zhengben)) {
            certificates_type = "1";
        } else if ("1".equals(fuben)) {
            certificates_type = "2";
        }
        return certificates_type;
    }

    /**
     * 变更证件寄送
     */
    private void changeZjsx() {
        if (Constant.taskType == 0) {
            ToastUitl.showShort("此环节信息不可修改！");
            return;
        }
        // Code 8 returns to handleZjsd, which saves through updateZjsd.
        Intent sendIntent = new Intent(this, TransPictureActivity.class);
        sendIntent.putExtra("type", "change");
        startActivityForResult(sendIntent, REQUEST_CHANGE_ZJSD);
    }



    /**
     * 变更补充资料
     */
    private void changeSupportDoc() {
        // Always refuses with a toast. No editor starts, so this button never produces
        // REQUEST_CHANGE_SUPPORTDOC.
        ToastUitl.showShort("此环节信息不可修改！");
    }

    /**
     * 变更手写签名
     */
    private void changeSignMessage() {
        // Always refuses with a toast. No editor starts, so this button never produces
        // REQUEST_CHANGE_SIGNMESSAGE.
        ToastUitl.showShort("此环节信息不可修改！");
    }


    /**
     * 设置补充资料的资料列表
     */
    private void setSupportPictureList() {
        // Uses the cached assisNum entries; 0 or a missing count gives an empty grid.
        int num = sharedPreferences.getInt("assisNum", 0);
        List<String> paths = new ArrayList<>();//设置资料的地址集合
        for (int i = 0; i < num; i++) {
            paths.add(sharedPreferences.getString("assisPath" + i, ""));
        }
        AssitDocViewAdapter assistAdapter = new AssitDocViewAdapter(this, paths);
        recyclerView.setAdapter(assistAdapter);
    }


    @OnClick({R.id.iv_message_all_head, R.id.iv_message_all_frond, R.id.iv_message_all_back, R.id.iv_yingye})
    public void imageOnClickListener(View view) {
        // Opens the preview by implicit action with all four identity and licence slots. Empty
        // slots stay "", and currentItem selects the tapped one, from 0 for the head photo to 3
        // for the business licence.
        Intent intent = new Intent("fresh.img.preview");
        String[] localPathArray = new String[bigPictureList.size()];
        bigPictureList.toArray(localPathArray);
        intent.putExtra("images", localPathArray);
        switch (view.getId()) {
            case R.id.iv_message_all_head:
                intent.putExtra("currentItem", 0);
                break;
            case R.id.iv_message_all_frond:
                intent.putExtra("currentItem", 1);
                break;
            case R.id.iv_message_all_back:
                intent.putExtra("currentItem", 2);
                break;
            case R.id.iv_yingye:
                intent.putExtra("currentItem", 3);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    private void intentComplete() {
        // Submit goes straight to the inspection upload; no field is checked first.
        uploadVerifyMessage();
    }

    /**
     * 处理勘验页面返回的数据
     */
    private void handleKanchaMessage(Intent data) {
        if (data == null) { // 点击回退，什么都不处理，返回之前的数据
            return;
        }
        // The default 1 shows the agree block. 2 and 3 show the return or close block with the
        // stored reason. Any other value changes nothing.
        int resultType = sharedPreferences.getInt("resultType",1);

        switch (resultType){
            case 1:
                setTransMessage(data);
                break;
            case 2:
                setOtherMessage(2);
                break;
            case 3:
                setOtherMessage(3);
                break;
        }

    }
private void setOtherMessage(int type){
    // Type 2 labels a return and anything else a close; the reason is the shared resultTypeReason.
    String reason = "";
    resultAgreen.setVisibility(View.GONE);
    resultOther.setVisibility(View.VISIBLE);
     reason = sharedPreferences.getString("resultTypeReason", "");
    checkReason.setText(reason);
    checkReasult.setText(type == 2?"退回":"关闭");
    checkTitle.setText(type == 2?"退回原因":"关闭原因");
}
    /**
     * 显示勘验页面返回的核查信息和图片
     */
    private void setTransMessage(Intent data) {
        tv_kanchajieguo.setText(sharedPreferences.getString("survey_remark", ""));
        resultAgreen.setVisibility(View.VISIBLE);
        resultOther.setVisibility(View.GONE);
        tvStreetAddress.setText(sharedPreferences.getString("streetAddress", ""));
        tvVillageAddress.setText(sharedPreferences.getString("villageMessage", ""));
        tvAcreageAddress.setText(sharedPreferences.getString("acreageMessage", ""));
        tvAreaType.setText(sharedPreferences.getString("areaType", ""));
        tvSchoolMessage.setText(setEffectiveData(sharedPreferences.getString("schoolType", "否"), sharedPreferences.getString("schoolAround", "")));
        tvSafeMessage.setText(setEffectiveData(sharedPreferences.getString("safeType", "否"), sharedPreferences.getString("safeAround", "")));
        tvGudingArea.setText(sharedPreferences.getString("guding", "是"));
        tvAloneArea.setText(sharedPreferences.getString("alonePlace", "是"));
        // The result intent must carry a XinbanModel under picturePath. Its list replaces the
        // contents of dataList in place and is handed to the adapter.
        XinbanModel pictureModel = (XinbanModel) data.getSerializableExtra("picturePath");
        MLog.i("datas",pictureModel.getPictureMessage().toString());
        dataList.clear();
        dataList.addAll(pictureModel.getPictureMessage());
        kanYanAdapter.setData(dataList);
    }
    /**
     * 显示缓存的核查信息和启动时传入的图片
     */
    private void setTransMessage() {
        // Same as the result version, but it reads the launching intent, and areaType defaults to
        // 农村 here.
        tv_kanchajieguo.setText(sharedPreferences.getString("survey_remark", ""));
        resultAgreen.setVisibility(View.VISIBLE);
        resultOther.setVisibility(View.GONE);
        MLog.i("streetAddress", sharedPreferences.getString("villageMessage", ""));
        tvStreetAddress.setText(sharedPreferences.getString("streetAddress", ""));
        tvVillageAddress.setText(sharedPreferences.getString("villageMessage", ""));
        tvAcreageAddress.setText(sharedPreferences.getString("acreageMessage", ""));
        tvAreaType.setText(sharedPreferences.getString("areaType", "农村"));
        tvSchoolMessage.setText(setEffectiveData(sharedPreferences.getString("schoolType", "否"), sharedPreferences.getString("schoolAround", "")));
        tvSafeMessage.setText(setEffectiveData(sharedPreferences.getString("safeType", "否"), sharedPreferences.getString("safeAround", "")));
        tvGudingArea.setText(sharedPreferences.getString("guding", "是"));
        tvAloneArea.setText(sharedPreferences.getString("alonePlace", "是"));
        MLog.i("streetAddress", sharedPreferences.getString("areaType", "农村"));
        XinbanModel pictureModel = (XinbanModel) mIntent.getSerializableExtra("picturePath");
        MLog.i("datas",pictureModel.getPictureMessage().toString());
        dataList.clear();
        dataList.addAll(pictureModel.getPictureMessage());
        kanYanAdapter.setData(dataList);
    }

    /**
     * 信息合并
     */
    private String setEffectiveData(String type, String around) {
        // 否, or an empty remark, shows the flag alone; 是 with remark R shows "是 / R".
        if ("否".equals(type) || "".equals(around)) {
            return type;
        }
        return type + " / " + around;
    }


    private void handleApplyMessage(Intent data) {
        if (data == null) {
            return;
        }
        // The contact name is read from personName here.
        tvConnectPerson.setText(sharedPreferences.getString("personName", ""));
        tvConnectPhone.setText(sharedPreferences.getString("phoneNumber", ""));
        tvShopAddress.setText(sharedPreferences.getString("shanghuzhuzhi", ""));
        tvShopAddressNow.setText(sharedPreferences.getString("xianzhuzhi", ""));
        tvAreaOwner.setText(sharedPreferences.getString("chagndiquanshu", ""));//chagndiquanshu
        tvEffectiveDateRange.setText(sharedPreferences.getString("effective", ""));
        tvQiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
    }

    private void handleMapAddress(Intent data) {
        // Shows longitude, then latitude, separated by " / ".
        mapAddress.setText(sharedPreferences.getString("longitude", "") + " / " + sharedPreferences.getString("latitude", ""));
    }

    /**
     * 处理 营业执照信息数据
     */
    private void handleRecogintionMessage(Intent data) {
        if (data == null) {
            return;
        }
        // The licence period comes from regEffectiveDate, and the picture goes into slot 3.
        tvQiyeName.setText(sharedPreferences.getString("companyName", ""));
        tvAreaOwership.setText(sharedPreferences.getString("companyAddress", ""));
        tvShopOwer.setText(sharedPreferences.getString("companyBoss", ""));
        tvRegNumber.setText(sharedPreferences.getString("registerNumber", ""));
        tvEffectiveDate.setText(sharedPreferences.getString("regEffectiveDate", ""));
        String backPicturePath = sharedPreferences.getString("regLicensePicture", "");
        setPicture(backPicturePath, 3);
    }

    private void handleIDmessage(Intent data) {
        if (data == null) {
            return;
        }
        // A missing ID number shows 无身份证号. The pictures refill slots 0 to 2 from full paths.
        tvIDnumber.setText(setIDNumber(sharedPreferences.getString("IDnumber", "")));
        tvIDname.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");
        tvIDnation.setText(sharedPreferences.getString("nation", ""));
        tvSignDepartment.setText(sharedPreferences.getString("signDepart", ""));
        tvIDeffectiveDate.setText(sharedPreferences.getString("effectiveDate", ""));
        tvIDaddress.setText(sharedPreferences.getString("address", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        String IDfrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String IDbackPath = sharedPreferences.getString("IDCardBackPath", "");
        String headPicturePath = sharedPreferences.getString("headPicturePath", "");
        setPicture(headPicturePath, 0);
        setPicture(IDfrondPath, 1);
        setPicture(IDbackPath, 2);
    }

    /**
     * @param requestCode 请求代码
     * @param resultCode  结果代码
     * @param data        Intent携带的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK:
                handleResult(requestCode, data);
                break;
            default:
                break;
        }
    }


    /**
     * 更换勘验信息
     */
    private void changeKanchaMessage() {
        Intent intent = new Intent(this, SelectXinBanTypeActivity.class);
        intent.putExtra("serviceType", "change");
        intent.putExtra("type", "1");
        startActivityForResult(intent, REQUEST_CHANGE_KANCHA);

    }

    /**
     * 修改申请信息
     */
    private void changeApplyMessage() {
        ToastUitl.showShort("此环节信息不可修改！");
    }

    /**
     * 修改经纬度信息
     */
    private void changeMapAddressMessage() {
        Intent intent = new Intent(this, XinBanMapAddressActivity01.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "1");
        startActivityForResult(intent, REQUEST_CHANGE_MAPADDRESS);
    }


    /**
     * 修改营业执照信息
     */
    private void changeRecognitionLicenseMessage() {
         ToastUitl.showShort("此环节信息不可修改！");
    }

    /**
     * 修改个人身份信息
     */
    private void changeIDmessage() {
        ToastUitl.showShort("此环节信息不可修改！");
    }

    /**
     * 加载拼接地址后的图片
     */
    private void setPictureHead(String head, String url, int position) {
        // position indexes imageViews as laid out in initParams, from 0 to 6. Empty names are
        // skipped, so the view keeps its image.
        if (url == null || "".equals(url)) {
            return;
        }
        Glide.with(getApplicationContext()).load(head + url).into(imageViews[position]);
    }


    private void setPicture(String url, int position) {
        if (url == null || "".equals(url)) {
            return;
        }
        // Takes an already complete path, unlike setPictureHead.
        Glide.with(getApplicationContext()).load(url).into(imageViews[position]);

    }

    //设置身份证号码
    private String setIDNumber(String IDnumber) {
        // Empty or the text "null" shows 无身份证号. A null argument would fail on length, so callers
        // pass preference values that default to "".
        if ("".equals(IDnumber) || "null".equals(IDnumber) || IDnumber.length() == 0) {
            return "无身份证号";
        } else {
            return IDnumber;
        }
    }

    /**
     * 初始化图片控件
     */
    private void initViewData() {
        //初始化身份信息
        tvIDnumber.setText(setIDNumber(sharedPreferences.getString("IDnumber", "")));
        // Shows cached values before the reply. handleSuccess overwrites most of them, while the
        // map address stays as read from preferences.
        tvIDname.setText(sharedPreferences.getString("personName", ""));
        tvIDnation.setText(sharedPreferences.getString("nation", ""));
        tvSignDepartment.setText(sharedPreferences.getString("signDepart", ""));
        tvIDeffectiveDate.setText(sharedPreferences.getString("effectiveDate", ""));
        tvIDaddress.setText(sharedPreferences.getString("address", ""));
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        //初始化图示
        setDetailPicture();
        //初始化经纬度
        mapAddress.setText(sharedPreferences.getString("longitude", "") + " / " + sharedPreferences.getString("latitude", ""));
        //初始化申请信息
        tvConnectPerson.setText(sharedPreferences.getString("personName", ""));
        tvConnectPhone.setText(sharedPreferences.getString("phoneNumber", ""));
        tvShopAddress.setText(sharedPreferences.getString("shanghuzhuzhi", ""));
        tvShopAddressNow.setText(sharedPreferences.getString("xianzhuzhi", ""));
        tvAreaOwner.setText(sharedPreferences.getString("chagndiquanshu", ""));//chagndiquanshu
        tvEffectiveDateRange.setText(sharedPreferences.getString("effective", ""));
        tvQiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
        //初始化营业执照信息
        tvQiyeName.setText(sharedPreferences.getString("companyName", ""));
        tvAreaOwership.setText(sharedPreferences.getString("companyAddress", ""));
        tvShopOwer.setText(sharedPreferences.getString("companyBoss", ""));

        tvRegNumber.setText(sharedPreferences.getString("registerNumber", ""));
        tvEffectiveDate.setText(sharedPreferences.getString("regEffectiveDate", ""));
        //初始化其他信息
        tvChangeCompanyName.setText(sharedPreferences.getString("companyName", ""));
        tvChangeCompanyBoss.setText(sharedPreferences.getString("companyBoss", ""));
        tvChangeCompanyType.setText(sharedPreferences.getString("qiyeleixing", ""));
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // This order fixes the slot numbers used by setPicture and setPictureHead: 0 head, 1 and 2
        // ID card, 3 business licence, 4 proxy letter, 5 and 6 the other licence's front and back.
        imageViews = new ImageView[]{ivHeadPicture, ivIDfrond, ivIDback, ivYingyePicture, ivProxyImage, ivBaccoFrond, ivBaccoBack};

        // Four empty slots, so handleSuccess can set indexes 0 to 3 and the preview keeps a fixed
        // order.
        bigPictureList = new ArrayList<>();
        bigPictureList.add("");
        bigPictureList.add("");
        bigPictureList.add("");
        bigPictureList.add("");
        dialogLoading = new HkDialogLoading(this);
        //初始化经纬度
        mapAddress.setText(sharedPreferences.getString("longitude", "") + " / " + sharedPreferences.getString("latitude", ""));
        mIntent = getIntent();
        type = this.mIntent.getStringExtra("type");
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Uses the first stored login. user_tel drops the first two characters of the stored
            // name, which must be at least two long.
            user_tel = zm_userList.get(0).getmName().substring(2);
        }
        requestQueue = NoHttp.newRequestQueue();
        way = this.getIntent().getStringExtra("way");
        //设置标志位
        btNext.setText("提交");
        // ischange "0" (or missing) shows the application block, and anything else shows the
        // continue-change block. initDifferentView below may override both.
        if ("0".equals(sharedPreferences.getString("ischange", "0"))){
            llApplyMessage.setVisibility(View.VISIBLE);
            llContinueChange.setVisibility(View.GONE);
        } else {
            llApplyMessage.setVisibility(View.GONE);
            llContinueChange.setVisibility(View.VISIBLE);
        }
        llMakeup.setVisibility(View.GONE);
        llStopBusiness.setVisibility(View.GONE);
        llShutupBusiness.setVisibility(View.GONE);
        llRestoreBusiness.setVisibility(View.GONE);
        llOfferSign.setVisibility(View.GONE);
        llSendLicense.setVisibility(View.GONE);
        initDifferentView(mNode, mType);
    }

    private void initDifferentView(String node, String type) {
        // 新办 and 延续 use the general layout, and 变更 adds the change block. The four status types go
        // to handleTypeTwo with 1 to 4. Other values keep the earlier visibility.
        switch (type) {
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
    }

    private void handleTypeOne(boolean isContinueChange) {
        if (isContinueChange) {
            llContinueChange.setVisibility(View.VISIBLE);
        } else {
            llContinueChange.setVisibility(View.GONE);
        }
        llApplyMessage.setVisibility(View.VISIBLE);
        llMakeup.setVisibility(View.GONE);
        // For 变更, most blocks are hidden after the shared settings above. The qualification block
        // depends on whether the cached nature contains 个体.
        if ("变更".equals(mType)) {
            tvChangeTitle.setText("变更信息");
            llApplyMessage.setVisibility(View.GONE);
            llLatlog.setVisibility(View.GONE);
            llProxyImage.setVisibility(View.GONE);
            llBusinessLicence.setVisibility(View.GONE);
            if (sharedPreferences.getString("nature", "").contains("个体")) {
                llTakeOffice.setVisibility(View.GONE);
            } else {
                llTakeOffice.setVisibility(View.VISIBLE);
            }
        }
        if ("新办".equals(mType)) {
            llBaccoLicence.setVisibility(View.GONE);
            llTakeOffice.setVisibility(View.GONE);
            llBusinessLicence.setVisibility(View.VISIBLE);
            llContinueChange.setVisibility(View.GONE);
        }
        if ("延续".equals(mType)) {
            llProxyImage.setVisibility(View.GONE);
            llApplyMessage.setVisibility(View.VISIBLE);
            llMakeup.setVisibility(View.VISIBLE);
            ll_buban.setVisibility(View.VISIBLE);
            llBusinessLicence.setVisibility(View.GONE);
        }
        llCheckMessage.setVisibility(View.VISIBLE);
        llStopBusiness.setVisibility(View.GONE);
        llShutupBusiness.setVisibility(View.GONE);
        llRestoreBusiness.setVisibility(View.GONE);
        llSendLicense.setVisibility(View.GONE);
        llOfferSign.setVisibility(View.GONE);
    }

    private void handleTypeTwo(int type) {
        // Starts with everything hidden, then shows only the blocks for the status type; for 补办,
        // nothing is shown again.
        HidedifferentView();
        switch (type) {
            case 1://补办
                llMakeup.setVisibility(View.GONE);
                break;
            case 2://停业
                llStopBusiness.setVisibility(View.VISIBLE);
                llBaccoLicence.setVisibility(View.VISIBLE);
                break;
            case 3://歇业
                llShutupBusiness.setVisibility(View.VISIBLE);
                break;
            case 4://恢复
                llLatlog.setVisibility(View.VISIBLE);
                llCheckMessage.setVisibility(View.VISIBLE);
                llProxyImage.setVisibility(View.GONE);
                llRestoreBusiness.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void HidedifferentView() {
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
     * 获取图片资料
     */
    private void setDetailPicture() {
        // Full display paths for slots 0 to 3.
        String photoPath = sharedPreferences.getString("headPicturePath", "");
        String IDfrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String IDbackPath = sharedPreferences.getString("IDCardBackPath", "");
        String companyPath = sharedPreferences.getString("regLicensePicture", "");
        setPicture(photoPath, 0);
        setPicture(IDfrondPath, 1);
        setPicture(IDbackPath, 2);
        setPicture(companyPath, 3);
    }

    /**
     * 拼接前四张以外的辅助资料地址
     */
    private String getAssUrl() {
        // Extra auxiliary names beyond the first four: assisNum 6 gives otherUrl0|otherUrl1, and 4
        // or fewer gives "".
        StringBuilder stringBuilder = new StringBuilder();
        int num = sharedPreferences.getInt("assisNum", 0);
        if (num <= 4) {
            return "";
        }
        for (int i = 0; i < num - 4; i++) {
            stringBuilder.append(sharedPreferences.getString("otherUrl" + i, ""));
            if (i != num - 5) {
                stringBuilder.append("|");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 是否0 ，1切换
     */
    private String setStringType(String type) {
        // Only the label 是 maps to "1"; anything else, including "", maps to "0".
        if ("是".equals(type)) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * 是否1 ，2切换
     */
    private String setRegionalType(String type) {
        // Only 城市 maps to "1"; every other value maps to "2".
        if ("城市".equals(type)) {
            return "1";
        } else {
            return "2";
        }
    }
}
