/*
 * Shows the full record of one licence application, fetched by the "ids" extra, and lays the
 * screen out for the application kind passed in the "type" extra. onCreate binds views, reads the
 * intent extras and the stored login session in initParams, and prepares the grid lists. It then
 * calls getDetailInfo, whose signed GET reply goes through responseListener to handleSuccess,
 * which fills the views and copies most fields into the "eqb" SharedPreferences file. The later
 * requests for adding or modifying survey data and for entering acceptance build their parameters
 * from those preference keys, so the detail load must finish first. The request codes 1, 10, 15
 * and 16 decide how each listener treats a reply, and onDestroy clears the whole preferences file.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.XinbanModel;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 信办 —查询页面
 */
public class SouSuoMessageDetailActivity extends AppCompatActivity {
    @BindView(R.id.tv_acreage_address)
    TextView tvAcreageAddress;//经营面积
    @BindView(R.id.tv_buban)
    TextView tvBuban;//补办证件
    @BindView(R.id.tv_school_message)
    TextView tvSchoolMessage;//周围学校
    @BindView(R.id.tv_safe_message)
    TextView tvSafeMessage;//安全隐患
    @BindView(R.id.tv_street_address)
    TextView tvStreetAddress;    //所在街道
    @BindView(R.id.tv_village_address)
    TextView tvVillageAddress;//所在小区
    @BindView(R.id.tv_area_type)
    TextView tvAreaType;
    @BindView(R.id.tv_guding_area)
    TextView tvGudingArea;//固定场所
    @BindView(R.id.tv_alone_area)
    TextView tvAloneArea;//独立场所
    /**
     * Shown or hidden together with signView by showSign, depending on whether the detail JSON
     * text contains "sign_url".
     */
    @BindView(R.id.tl_sign)
    RelativeLayout signRe;//签署意见控件
    @BindView(R.id.tl_support)
    RelativeLayout supportRe;//辅助材料控件
    @BindView(R.id.iv_message_all_back)
    ImageView ivIDback;//身份证反面
    @BindView(R.id.iv_message_all_frond)
    ImageView ivIDfrond;//身份证正面
    @BindView(R.id.iv_message_all_head)
    ImageView ivHeadPicture;//个人头像
    @BindView(R.id.iv_proxy_image)
    ImageView ivProxyImage;//委托书
    /**
     * Hidden in onCreate along with the other change markers, and nothing in this class shows it
     * again.
     */
    @BindView(R.id.tv_change_kancha)
    TextView changeKancha;//查验结果
    @BindView(R.id.iv_message_bacco_frond)
    ImageView ivBaccoFrond;//烟草证正面
    @BindView(R.id.iv_message_bacco_back)
    ImageView ivBaccoBack;//烟草证反面
    /**
     * Hidden in initParams together with vSpandView, so this screen offers no forward button.
     */
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.base_message_detail_layout)
    LinearLayout baseMessageDetailLayout;
    @BindView(R.id.ll_apply_message)
    LinearLayout llApplyMessage;//申请信息父布局
    @BindView(R.id.ll_proxy_image)
    LinearLayout llProxyImage;//委托书父布局
    @BindView(R.id.ll_bacco_licence)
    LinearLayout llBaccoLicence;//烟草许可证
    @BindView(R.id.ll_shop_sign)
    LinearLayout llShopSign;//已受理店铺签署
    @BindView(R.id.ll_continue_change)
    LinearLayout llContinueChange;//变更未拓业项
    @BindView(R.id.ll_check_message)
    LinearLayout llCheckMessage;//查验信息
    @BindView(R.id.ll_send_licence)
    LinearLayout llSendLicense;//已受理发证
    @BindView(R.id.ll_makeup)
    LinearLayout llMakeup;//补办
    @BindView(R.id.ll_stop_business)
    LinearLayout llStopBusiness;//停业
    @BindView(R.id.ll_business_licence_message)
    LinearLayout llBusinessLicence;//营业执照
    @BindView(R.id.ll_restore_business)
    LinearLayout llRestoreBusiness;//复业
    @BindView(R.id.ll_lat_lon)
    LinearLayout llLatlog;//经度纬度
    @BindView(R.id.ll_select_layout)
    LinearLayout llSelectLayout;
    @BindView(R.id.rl_kanyan_layou)
    RelativeLayout kanyanLayout;//实地查验资料
    @BindView(R.id.ll_take_office)
    LinearLayout llTakeOffice;//免税证件
    @BindView(R.id.ll_offer_sign)
    LinearLayout llOfferSign;//已受理转证核查
    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;//核查签章
    @BindView(R.id.iv_yingye)
    ImageView ivYingyePicture;//营业执照
    /**
     * Grid of auxiliary document images; its adapter is created in showSupportView from the
     * pipe-separated auxiliary_info value.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;//辅助资料
    @BindView(R.id.tv_message_all_sign_department)
    TextView tvSignDepartment;  //签发机关
    @BindView(R.id.tv_message_all_address)
    TextView tvIDaddress;//证件地址
    @BindView(R.id.tv_message_all_effitive_date)
    TextView tvIDeffectiveDate;//签证有效日期
    @BindView(R.id.tv_message_all_idnumber)
    TextView tvIDnumber;  // 证件号码
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;// 出生日期
    @BindView(R.id.tv_message_all_name)
    TextView tvIDname;//证件姓名
    @BindView(R.id.tv_message_mingzu)
    TextView tvIDnation;//民族
    @BindView(R.id.et_qiye_name)
    TextView tvQiyeName;// 企业
    @BindView(R.id.et_qiye_shop_ower)
    TextView tvShopOwer;// 企业经营者
    @BindView(R.id.tv_change_company_name1)
    TextView tvChangeCompanyName;
    @BindView(R.id.tv_change_company_boss1)
    TextView tvChangeCompanyBoss;
    @BindView(R.id.tv_change_company_type1)
    TextView tvChangeCompanyType;//变更
    @BindView(R.id.tv_qiyeleixing)
    TextView tvQiyeleixing;// 企业类型
    @BindView(R.id.tv_reg_number)
    TextView tvRegNumber;  //  统一社会信用代码/注册号
    @BindView(R.id.tv_effective_date)
    TextView tvEffectiveDate;  //营业执照有效期
    @BindView(R.id.tv_area_owership)
    TextView tvAreaOwership;  //经营场所地址
    /**
     * Holds "longitude / latitude" as written by handleSuccess; saveMessage splits this text on
     * "/" to recover the two numbers, so the separator format must stay in step.
     */
    @BindView(R.id.map_longitude)
    TextView mapAddress;  //经纬度
    @BindView(R.id.tv_connect_person)
    TextView tvConnectPerson;   //联系人
    @BindView(R.id.tv_connect_phone)
    TextView tvConnectPhone;  //联系手机号
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;//上户住址
    @BindView(R.id.tv_shop_address_now)
    TextView tvShopAddressNow;//现住址
    @BindView(R.id.tv_area_owner)
    TextView tvAreaOwner;//场地权属
    @BindView(R.id.tv_effective_date_range)
    TextView tvEffectiveDateRange;//租赁期限
    /**
     * Two-column grid of lease contract images; setHouseCertificate configures it and
     * setHouseCertificatePicture gives it an adapter.
     */
    @BindView(R.id.recycler_house_certificate)
    RecyclerView rvHouseCertificate;
    /**
     * Two-column grid of tax-exempt certificate images; setTakeOfficeDate configures it and
     * setTakeOfficePicture gives it an adapter.
     */
    @BindView(R.id.recycler_takeoffice)
    RecyclerView rvTakeOffice;
    //表头信息
    @BindView(R.id.tv_change_title)
    TextView tvChangeTitle;//变更信息，补办信息
    @BindView(R.id.tv_change_selfmessage)
    TextView tvChangeIDmessage;//变更，申请补办 个人信息
    @BindView(R.id.tv_change_shop_message)
    TextView tvChangeShopMessage;//变更，申请补办 店铺信息
    @BindView(R.id.tv_change_hand_longitude)
    TextView tvChangeMap;
    @BindView(R.id.tv_change_hand_write)
    TextView tvChangeHandwrite;
    @BindView(R.id.tv_change_house_certificate)
    TextView tvChangeHouseCertificate;
    @BindView(R.id.tv_change_apply_message)
    TextView tvChangeApplyMessage;//变更，申请补办 现场核查信息
    @BindView(R.id.tv_change_proxy_message)
    TextView getTvChangeProxyMessage;//变更委托书
    @BindView(R.id.tv_change_takeoffice)
    TextView tvChangeTakeOffice;// 变更免税证件
    @BindView(R.id.tv_restore_business_reason)
    TextView tvRestoreBusinessReason;//原因
    @BindView(R.id.tv_restore_business_endtime)
    TextView tvRestoreBusinessEndtime;//截止日期
    @BindView(R.id.tv_restore_business_starttime)
    TextView tvRestoreBusinessStarttime;//开始日期
    @BindView(R.id.tv_restore_business_time)
    TextView tvRestoreBusinessTime;//复业日期
    @BindView(R.id.tv_restore_business_contact)
    TextView tvRestoreBusinessContact;//联系人
    @BindView(R.id.tv_restore_business_phone)
    TextView tvRestoreBusinessPhone;//联系电话
    @BindView(R.id.tv_shut_up_reason)
    TextView tvShutupReason;//歇业原因
    @BindView(R.id.tv_shut_up_contact)
    TextView tvShutupContact;//歇业联系人
    @BindView(R.id.tv_shut_up_phone)
    TextView tvShutupPhone;//歇业联系电话
    @BindView(R.id.tv_stop_business_endtime)
    TextView tvStopBusinessEndtime;//停业截止日期
    @BindView(R.id.tv_stop_business_starttime)
    TextView tvStopBusinessStarttime;//停业开始日期
    @BindView(R.id.tv_stop_business_reason)
    TextView tvStopBusinessReason;//停业原因
    @BindView(R.id.tv_stop_business_contact)
    TextView tvStopBusinessContact;//停业联系人
    @BindView(R.id.tv_stop_business_phone)
    TextView tvStopBusinessPhone;//停业联系电话
    @BindView(R.id.tv_buban_licence_phone)
    TextView tvBubanlicencePhone;//补办电话
    @BindView(R.id.tv_buban_licence_contact)
    TextView tvBubanlicenceContact;//补办联系人
    @BindView(R.id.tv_buban_licence_type)
    TextView tvBubanlicenceType;//证件类型
    @BindView(R.id.tv_change_buban)
    TextView tvChangeBuban;
    @BindView(R.id.ll_shut_up_business)
    LinearLayout llShutupBusiness;//歇业
    /**
     * Grid of certificate-delivery images; showZjsdView replaces its adapter for each delivery
     * record that has pictures.
     */
    @BindView(R.id.recycler_view_zjsd)
    RecyclerView zjsdRecyclerView;//证件送达辅助图片
    @BindView(R.id.ll_zjsd_ivs)
    LinearLayout zjsdView;
    @BindView(R.id.tl_zjsd)
    RelativeLayout zjsdRe;
    /**
     * Survey picture grid backed by dataList through kanYanAdapter, so changes to dataList show up
     * after notifyDataSetChanged or setData.
     */
    @BindView(R.id.rv_picture_xianchang)
    RecyclerView xianchangRv;//查验提交的图片
    @BindView(R.id.ll_support_ivs)
    LinearLayout supportView;
    @BindView(R.id.ll_sign_iv)
    LinearLayout signView;
    /**
     * resultOther and resultAgreen are switched in opposite directions: returned or closed surveys
     * show only the reason block, accepted ones show only the detail block.
     */
    @BindView(R.id.ll_result_other)
    LinearLayout resultOther;
    @BindView(R.id.ll_result_agreen)
    LinearLayout resultAgreen;//确认查验信息结果
    @BindView(R.id.layout_no_change)
    LinearLayout noChangeLayout;
    /**
     * Shows the survey outcome word (returned or closed) when resultOther is visible.
     */
    @BindView(R.id.tv_check_reason)
    TextView checkReasult;//确认查验信息结果
    @BindView(R.id.tv_close_reason)
    TextView checkReason;//关闭、退回原因理由
    @BindView(R.id.tv_check_title)
    TextView checkTitle;//确认查验信息标题
    @BindView(R.id.v_spand_view)
    View vSpandView;//填充view

    /**
     * Filled in initParams in a fixed order that setPictureHead and setPicture index into: 0 head
     * photo, 1 ID front, 2 ID back, 3 business licence, 4 proxy letter, 5 tobacco licence front, 6
     * tobacco licence back.
     */
    private ImageView[] imageViews;//拍照图片的控件
    private String businessLicencePath;//营业执照图片下载地址
    private String headPicturePath;//个人头像图片下载地址
    private String cardFrondPathStr;//身份证正面下载地址
    private String cardBackPathStr;//身份证反面下载地址
    /**
     * Shared queue taken from MainApplication; every request here is tagged with this activity as
     * its cancel sign so onDestroy can cancel them together.
     */
    private RequestQueue requestQueue;
    /**
     * type and mType both come from the "type" extra; mProcessType is set from "dqhjjd" in
     * resultResponse and "0" there leads to the dialog that offers entering acceptance.
     */
    private String type, mProcessType;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * updateId and return_apply_id come from the detail record, ids and apply_id from the intent,
     * and user_tel from the stored login name with its first two characters removed.
     */
    private String updateId, apply_id, return_apply_id, ids, user_tel = "";
    private String apply_user;
    /**
     * One editor over the "eqb" file is shared by all methods; puts accumulate in it until some
     * method calls commit, so values written by one method may be saved by another's commit.
     */
    private SharedPreferences.Editor editor;
    private LinearLayout layout_fuzeren;//经营主体
    private TextView tv_change_biangengxiang;//补办,停复业，变更信息
    private TextView tv_change_company_name;
    private TextView tv_kanchajieguo;//查验结果说明
    private TextView tv_message_remark;
    private XinbanModel xinbanModels;
    private Bitmap bitmap;
    private LinearLayout baseMessageLayout;
    private Intent intent;
    private Intent mIntent;
    /**
     * Replaced in initParams by the "way" extra, which becomes null when the extra is absent.
     */
    private String way = "0";
    /**
     * Stays empty when no Login row exists; initParams fills it from the first stored login.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Four slots (head, ID front, ID back, licence) are pre-filled with "" in initParams so the
     * set(0..3) calls in handleSuccess do not throw IndexOutOfBoundsException.
     */
    private List<String> bigPictureList;//大图预览的数据
    /**
     * Shared list behind kanYanAdapter. setCheckData refills it as four fixed survey photos tagged
     * "0" to "3", followed by auxiliary pictures tagged "", and the preview click code relies on
     * that position order.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<>();

    private SharedPreferences sharedPreferences;
    /**
     * Implicit intent with action "fresh.img.preview"; its "images" extra is overwritten before
     * every launch and "currentItem" stays 0.
     */
    private Intent mPreviewIntent;//查看大图的intent
    private HkDialogLoading dialogLoading;
    private LinearLayout ll_buban;

    /**
     * Handles three request codes: 1 for the detail load, 15 for adding survey data and 16 for
     * entering acceptance.
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            // dialogLoading is created in onCreate before the first request is queued, so it
            // exists when this callback runs.
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString());
                JSONObject jsonObject = new JSONObject(response.get().toString());
                // get() throws JSONException when "code" or "msg" is absent; the catch below then
                // closes the dialog and shows a JSON parse error toast.
                String code = jsonObject.get("code").toString();
                String msg = jsonObject.get("msg").toString();
                if ("200".equals(code)) {
                    // Codes 15 and 16 return early after their toast, which is why they cancel the
                    // dialog themselves instead of reaching the shared cancel further down.
                    if (what == 15) {
                        ToastUitl.showShort("修改实地核查资料成功！");
                        // Refreshes the result text from the remark that the submitted parameters
                        // were built from.
                        tv_kanchajieguo.setText(sharedPreferences.getString("survey_remark", ""));
                        dialogLoading.cancel();
                        return;
                    } else if (what == 16) {
                        ToastUitl.showShort("成功进入受理环节！");
                        dialogLoading.cancel();
                        return;
                    }
                    // Only the detail reply reaches this point; data must contain all three arrays
                    // cjsj, sdhcdata and zjsddata, otherwise getJSONArray throws and the catch
                    // shows the parse error.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = dataObject.getJSONArray("cjsj");
                    JSONArray shdcArray = dataObject.getJSONArray("sdhcdata");//实地核查
                    JSONArray zjsdArray = dataObject.getJSONArray("zjsddata");//证件送达
                    handleSuccess(jsonArray, shdcArray, zjsdArray);
                } else {
                    Util.showToast(MainApplication.getInstance(), msg);
                    // Code 306 also deletes every stored login and sends the user to
                    // LoginActivity, so the next screen starts without a session.
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(SouSuoMessageDetailActivity.this, LoginActivity.class);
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
            // A failed request only closes the loading dialog; no message is shown for it.
            response.getException();
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
        }

    };
    private String zjsdId = "";
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixes the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_xinban_shop_message_detail_01);
        ButterKnife.bind(this);
        // Registration is needed for the two @Subscribe methods; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The action bar is used without a null check, so the activity theme must provide one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //修改信息
        tvChangeIDmessage.setVisibility(View.GONE);
        tvChangeShopMessage.setVisibility(View.GONE);
        tvChangeMap.setVisibility(View.GONE);
        tvChangeHandwrite.setVisibility(View.GONE);
        tvChangeApplyMessage.setVisibility(View.GONE);
        getTvChangeProxyMessage.setVisibility(View.GONE);
        changeKancha.setVisibility(View.GONE);
        tvChangeTakeOffice.setVisibility(View.GONE);
        findViewById(R.id.tv_change_support).setVisibility(View.GONE);
        // These views have no @BindView field, so they are looked up directly after
        // setContentView.
        tv_change_biangengxiang = findViewById(R.id.tv_change_biangengxiang);
        tv_change_biangengxiang.setVisibility(View.GONE);

        // tv_kanchajieguo must be found here before handleSuccess, setCheckData or the listeners
        // write the survey remark into it.
        tv_kanchajieguo = findViewById(R.id.tv_kanchajieguo);
        ll_buban = findViewById(R.id.ll_buban);
        ll_buban.setVisibility(View.GONE);
        layout_fuzeren = findViewById(R.id.layout_fuzeren);
        initParams();
        initAuxRecyleView();
        initZjsdRecyleView();
        initCheckRecyclerView();
        setPreviewClickListener();
        setHouseCertificate();
        setTakeOfficeDate();
        dialogLoading = new HkDialogLoading(this);
        getDetailInfo();
    }

    /**
     * Gives the tax-exempt grid two columns and a layout manager that refuses vertical scrolling,
     * leaving scrolling to the parent; the adapter is attached later in setTakeOfficePicture.
     */
    private void setTakeOfficeDate() {
        rvTakeOffice.addItemDecoration(new MarginDecoration(this));
        rvTakeOffice.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvTakeOffice.setLayoutManager(manager);
    }

    /**
     * Same two-column, non-scrolling grid setup for lease contract images;
     * setHouseCertificatePicture attaches the adapter once details arrive.
     */
    private void setHouseCertificate() {
        rvHouseCertificate.addItemDecoration(new MarginDecoration(this));
        rvHouseCertificate.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvHouseCertificate.setLayoutManager(manager);
    }

    private KanYanAdapter kanYanAdapter;

    /**
     * Builds the survey picture grid and binds kanYanAdapter to the dataList instance, so
     * setCheckData can clear and refill that same list and then notify.
     */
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
     * Auxiliary document grid setup; showSupportView supplies the adapter.
     */
    private void initAuxRecyleView() {
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Certificate-delivery grid setup; showZjsdView supplies the adapter.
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
     * Filled from apply_type by handleSuccess.
     */
    private String applyType = "";

    /**
     * Sends the detail request with code 1 to responseListener; the custom SSL socket factory is
     * applied only when SSLContextUtil returns a context, otherwise the request goes out with the
     * default one.
     */
    private void getDetailInfo() {
        Request request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-get_applydata_byids", RequestMethod.GET);
        setRequetParam(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setCancelSign(this);
        requestQueue.add(1, request, responseListener);
    }

    /**
     * Signs a request: app_data is the JSON of ids, imei, version and session; check_app_time is
     * the current time in whole seconds; checksum is SHA-1 of the app secret plus the MD5 of
     * app_data plus that same time string, so the time in the checksum and in check_app_time must
     * match.
     */
    private void setRequetParam(Request<String> request) {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        String dataJson = ConvertJson.simpleMapToJsonStr(params);
        request.add("app_data", dataJson.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataJson.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }


    /**
     * Any EventModel with a non-zero type closes this screen; destroyShopMessageDetail reacts to
     * the same events the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyXinban(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    /**
     * Reads only the first element of cjsj. Most fields use get(), which throws JSONException for
     * a missing key; one throw skips everything after it, including the survey and delivery
     * sections, because the single catch wraps the whole method.
     */
    private void handleSuccess(JSONArray jsonArray, JSONArray shdcArray, JSONArray zjsdArray) {
        try {
            if (jsonArray.length() > 0) {
                JSONObject detailObject = jsonArray.getJSONObject(0);
                applyType = detailObject.get("apply_type").toString();
                updateId = detailObject.get("id").toString();
                return_apply_id = detailObject.get("apply_id").toString();
                // showZjsdView reads zjsdId later in this method; when cjsj is empty zjsdId stays
                // "" and the delivery section is hidden.
                zjsdId = detailObject.get("zjsd_id").toString();
                tvIDnumber.setText(detailObject.get("idcard").toString());
                // Written as "name(sex)"; saveMessage later cuts the name at the first "(" and
                // checks the text for 男 to recover the sex.
                tvIDname.setText(detailObject.get("name").toString() + "(" + detailObject.get("sex").toString() + ")");
                tvIDnation.setText(detailObject.get("nation").toString());
                tvSignDepartment.setText(detailObject.get("agencies").toString());
                // Validity is written as "start-end"; getValDates later splits the stored copy on
                // "-" to send val_date and val_date1 back.
                tvIDeffectiveDate.setText(detailObject.get("val_date").toString() + "-" + (detailObject.get("val_date1").toString()));
                tvIDaddress.setText(detailObject.get("address").toString());
                tvQiyeName.setText(detailObject.get("business_name").toString());
                tvAreaOwership.setText(detailObject.get("business_address").toString());
                tvShopOwer.setText(detailObject.get("business_user").toString());

                //个体户隐藏经营主体信息
                tvChangeCompanyName.setText(detailObject.get("business_name").toString());
                // An eco_type containing 个体 (individual business) hides the operator block; other
                // types show it with business_user.
                if (detailObject.get("eco_type").toString().contains("个体")) {
                    layout_fuzeren.setVisibility(View.GONE);
                } else {
                    layout_fuzeren.setVisibility(View.VISIBLE);

                    tvChangeCompanyBoss.setText(detailObject.get("business_user").toString());
                }
                // For the 变更 kind the tax-exempt section follows eco_type, and the eco_type checks
                // further down can hide it again.
                if ("变更".equals(mType)) {
                    if (detailObject.get("eco_type").toString().contains("个体")) {
                        llTakeOffice.setVisibility(View.GONE);
                    } else {
                        llTakeOffice.setVisibility(View.VISIBLE);
                    }
                }
                tvChangeCompanyType.setText(detailObject.get("eco_type").toString());
                // The test searches the serialized object text, so it is true when "birthdata"
                // appears anywhere in it, as a key or inside a value.
                if (detailObject.toString().contains("birthdata")) {
                    tvMessageBirthdata.setText(detailObject.get("birthdata").toString());// 出生日期
                }
                tvRegNumber.setText(detailObject.get("reg_number").toString());//  统一社会信用代码/注册号
                // effective_term_type "1" means 长期 (long term); otherwise both licence dates go
                // through parseDate with type 1, so "X年Y月Z日" becomes "X-Y-Z".
                if ("1".equals( detailObject.get("effective_term_type").toString())) {
                    tvEffectiveDate.setText("长期");
                } else {
                    tvEffectiveDate.setText(parseDate(detailObject.get("business_start_date").toString(), 1) + "至" + parseDate(detailObject.get("business_end_date").toString(), 1));//营业执照有效期
                }
                // The change section appears only when ischange is "1" and the kind is not 新办; in
                // every other case the three change fields are blanked.
                if ("1".equals(detailObject.get("ischange").toString()) && !"新办".equals(mType)) {
                    llContinueChange.setVisibility(View.VISIBLE);
                } else {
                    tvChangeCompanyName.setText("");
                    tvChangeCompanyBoss.setText("");
                    tvChangeCompanyType.setText("");
                }
                // Each digit in changeitem is replaced by its label; "1,3" becomes
                // "企业名称（字号）,经营者姓名". The labels contain no ASCII digits, so later replacements
                // never alter text inserted by earlier ones.
                String change = detailObject.get("changeitem").toString();
                change = change.replace("1", "企业名称（字号）");
                change = change.replace("2", "法定代表人（负责人）");
                change = change.replace("3", "经营者姓名");
                change = change.replace("4", "企业类型");
                tv_change_biangengxiang.setText(change);//变更信息


                //补办
                String certificates_type = detailObject.get("certificates_type").toString();
                tvBubanlicenceType.setText(setLicenceType(certificates_type));//证件类型
                tvBubanlicencePhone.setText(detailObject.get("contact_tel").toString());//补办电话
                tvBubanlicenceContact.setText(detailObject.get("contact_name").toString());//补办联系人

                //停业
                tvStopBusinessReason.setText(detailObject.get("reason").toString());
                tvStopBusinessStarttime.setText(detailObject.get("start_date").toString());
                tvStopBusinessEndtime.setText(detailObject.get("end_date").toString());
                tvStopBusinessContact.setText(detailObject.get("contact_name").toString());
                tvStopBusinessPhone.setText(detailObject.get("contact_tel").toString());

                //歇业
                tvShutupReason.setText(detailObject.get("reason").toString());
                tvShutupContact.setText(detailObject.get("contact_name").toString());
                tvShutupPhone.setText(detailObject.get("contact_tel").toString());

                //复业
                tvRestoreBusinessReason.setText(detailObject.get("reason").toString());
                tvRestoreBusinessStarttime.setText(detailObject.get("start_date").toString());
                tvRestoreBusinessEndtime.setText(detailObject.get("end_date").toString());
                tvRestoreBusinessTime.setText(detailObject.get("resume_date").toString());
                tvRestoreBusinessContact.setText(detailObject.get("contact_name").toString());
                tvRestoreBusinessPhone.setText(detailObject.get("contact_tel").toString());

                mapAddress.setText(detailObject.get("longitude").toString() + " / " + detailObject.get("latitude").toString());//经纬度
                tvConnectPerson.setText(detailObject.get("contact_name").toString());//联系人
                tvConnectPhone.setText(detailObject.get("contact_tel").toString());//联系手机
                // The registered address is the two parts joined with no separator.
                tvShopAddress.setText(detailObject.get("cur_address").toString() + detailObject.get("cur_address1").toString());
                tvShopAddressNow.setText(detailObject.get("present_address").toString());
                // Converts the site_permissions code to its label through getSitePerssion; an
                // unknown code shows "".
                tvAreaOwner.setText(getSitePerssion(detailObject.get("site_permissions").toString()));

                // lease_type "1" shows 长期; otherwise both lease dates must be non-empty, and they
                // are formatted with "." separators, so "X年Y月Z日" becomes "X.Y.Z". If either date
                // is empty the view keeps its previous text.
                if ("1".equals(detailObject.get("lease_type").toString())) {
                    tvEffectiveDateRange.setText("长期");
                } else {
                    if (!"".equals(detailObject.get("lease_start_date").toString()) && !"".equals(detailObject.get("lease_end_date").toString())) {
                        tvEffectiveDateRange.setText(parseDate(detailObject.get("lease_start_date").toString(), 2) + "至" + parseDate(detailObject.get("lease_end_date").toString(), 2));//租房期限
                    }
                }

                tvQiyeleixing.setText(detailObject.get("eco_type").toString());
                // An empty or individual eco_type hides the proxy letter and tax-exempt sections;
                // for other types the proxy letter is shown only for 新办.
                if ("".equals(detailObject.get("eco_type").toString())) {
                    llProxyImage.setVisibility(View.GONE);
                    llTakeOffice.setVisibility(View.GONE);
                } else if (detailObject.get("eco_type").toString().contains("个体")) {
                    llProxyImage.setVisibility(View.GONE);
                    llTakeOffice.setVisibility(View.GONE);
                } else {
                    if ("新办".equals(type)) {
                        llProxyImage.setVisibility(View.VISIBLE);
                    }
                }
                // url_head is the prefix joined to every relative image path in this record.
                String urlHead = detailObject.get("url_head").toString();
                // Same text search as for birthdata; when it matches, the head photo is loaded and
                // preview slot 0 is set.
                if (detailObject.toString().contains("photo_url")) {
                    headPicturePath = detailObject.get("photo_url").toString();//个人头像，
                    setPictureHead(urlHead, headPicturePath, 0);//个人头像图片服务器
                    bigPictureList.set(0, urlHead + headPicturePath);
                }
                cardFrondPathStr = detailObject.get("idcard_face").toString();//身份证正面地址下载地址
                cardBackPathStr = detailObject.get("idcard_back").toString();//身份证反面
                // Slots 1 and 2 are set without any check, so a missing key throws before them.
                bigPictureList.set(1, urlHead + cardFrondPathStr);
                bigPictureList.set(2, urlHead + cardBackPathStr);

                if (detailObject.toString().contains("business_url")) {
                    businessLicencePath = detailObject.get("business_url").toString();//营业执照照片图片地址
                    setPictureHead(urlHead, businessLicencePath, 3);//营业执照照片图片服务器
                    bigPictureList.set(3, urlHead + businessLicencePath);//营业执照大图预览
                }
                // getString throws if certificates_type is missing, which also stops the image
                // loading below.
                setBubanData(detailObject.getString("certificates_type"));  // 补办证件类型

                String power_attorney = detailObject.getString("power_attorney");
                String license_original = detailObject.getString("license_original");
                String license_copy = detailObject.getString("license_copy");
                setPictureHead(urlHead, cardFrondPathStr, 1);//身份证正面
                setPictureHead(urlHead, cardBackPathStr, 2);//身份证反面
                setPictureHead(urlHead, power_attorney, 4);//授权委托书
                setPictureHead(urlHead, license_original, 5);//烟草证正面
                setPictureHead(urlHead, license_copy, 6);//烟草证反面
                // setVaultToShare must run after the lease view text is set above, because it
                // copies that text into "effective"; setTakeOfficePicture runs after it and
                // overwrites the takeoffice keys it wrote.
                showSign(detailObject);
                showSupportView(detailObject);
                setVaultToShare(detailObject);
                setHouseCertificatePicture(detailObject);
                setTakeOfficePicture(detailObject);
            }
            // These three calls run even when cjsj is empty.
            showZjsdView(zjsdArray);//显示证件送达视图
            setCheckData(shdcArray);//设置查验结果
            // Runs after setCheckData, so the preferences hold the last survey element's values
            // when preview clicks or later submissions read them.
            setCheckValueToShare(shdcArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps 1, 2 and 3 to original, copy, and both licence versions; any other non-empty code
     * leaves tvBuban's current text unchanged.
     */
    private void setBubanData(String certificates_type) {
        if ("".equals(certificates_type))
            return;
        if ("1".equals(certificates_type)) {
            tvBuban.setText("许可证正本");
        } else if ("2".equals(certificates_type)) {
            tvBuban.setText("许可证副本");
        } else if ("3".equals(certificates_type)) {
            tvBuban.setText("许可证正副本");
        }
    }

    /**
     * Splits certificate_service on "|" (escaped because split takes a regex). For "a.jpg|b.jpg"
     * it stores takeofficeNum 2, takeofficePath0 as urlHead+"a.jpg" and takeofficeUrl0 as "a.jpg".
     * An empty value still yields one piece, so num becomes 1 with an image that is only urlHead.
     */
    private void setTakeOfficePicture(JSONObject detailObject) throws JSONException {
        List<String> imageList = new ArrayList<>();
        String urlHead = detailObject.getString("url_head");
        String certificate_service = detailObject.getString("certificate_service");
        String[] split = certificate_service.split("\\|");
        editor.putInt("takeofficeNum", split.length);
        for (String url : split) {
            imageList.add(urlHead + url);
        }
        TakeOfficeAdapter takeOfficeAdapter = new TakeOfficeAdapter(this, imageList);
        rvTakeOffice.setAdapter(takeOfficeAdapter);
        for (int i = 0; i < split.length; i++) {
            editor.putString("takeofficePath" + i, imageList.get(i).toString());
            editor.putString("takeofficeUrl" + i, split[i]);
        }
        // This commit also saves any puts still pending in the shared editor from earlier methods.
        editor.commit();
    }

    /**
     * Same split for lease_contract images, but nothing from this list is saved to the
     * preferences.
     */
    private void setHouseCertificatePicture(JSONObject detailObject) throws JSONException {
        List<String> imageList = new ArrayList<>();
        String urlHead = detailObject.getString("url_head");
        String leaseContract = detailObject.getString("lease_contract");
        String[] split = leaseContract.split("\\|");
        for (String url : split) {
            imageList.add(urlHead + url);
        }
        HouseCertificateAdapter adapter = new HouseCertificateAdapter(this, imageList);
        rvHouseCertificate.setAdapter(adapter);
    }

    /**
     * Every element writes the same keys, so the last element of sdhcdata decides the stored
     * values; commit runs once per element.
     */
    private void setCheckValueToShare(JSONArray shdcArray) throws JSONException {
        for (int i = 0; i < shdcArray.length(); i++) {
            JSONObject jsonObject = shdcArray.getJSONObject(i);
            //查验信息 类型空值 0否1是
            String is_return = jsonObject.getString("is_return");
            String return_cause = jsonObject.getString("return_cause");//退回原因
            String is_close = jsonObject.getString("is_close");
            String close_cause = jsonObject.getString("close_cause");//关闭原因
            String survey_remark = jsonObject.getString("survey_remark");//查验结果说明
            editor.putString("is_return", is_return);
            editor.putString("is_close", is_close);
            // Stores return_cause unless it is empty, and close_cause in that case.
            editor.putString("resultTypeReason", ("".equals(return_cause) ? close_cause : return_cause));
            editor.putString("survey_remark", survey_remark);
            // resultType is 2 for returned, 3 for closed and 1 otherwise; return is tested first
            // and only the exact value "1" counts.
            if ("1".equals(is_return)) {
                editor.putInt("resultType", 2);
            } else if ("1".equals(is_close)) {
                editor.putInt("resultType", 3);
            } else {
                editor.putInt("resultType", 1);
            }
            editor.putString("streetAddress", jsonObject.getString("street"));
            editor.putString("villageMessage", jsonObject.getString("community"));
            editor.putString("acreageMessage", jsonObject.getString("operating_area"));//经营面积
            // Stored as labels rather than codes: regional_category "1" becomes 城市 and anything
            // else 农村; the yes/no fields map "0" to 否 and any other value to 是.
            editor.putString("areaType", "1".equals(jsonObject.getString("regional_category")) ? "城市" : "农村");
            editor.putString("schoolType", "0".equals(jsonObject.getString("school_around")) ? "否" : "是");
            editor.putString("schoolAround", jsonObject.getString("around_remark"));
            editor.putString("safeType", "0".equals(jsonObject.getString("hidden_danger")) ? "否" : "是");
            editor.putString("safeAround", jsonObject.getString("danger_remark"));//周围危险因素

            editor.putString("guding", "0".equals(jsonObject.getString("fixed_place")) ? "否" : "是");
            editor.putString("alonePlace", "0".equals(jsonObject.getString("independent")) ? "否" : "是");

            //实地资料图片
            editor.putString("url_head", jsonObject.getString("url_head"));
            editor.putString("storefront", jsonObject.getString("storefront"));
            editor.putString("counter_photo", jsonObject.getString("counter_photo"));
            editor.putString("survey_chart1", jsonObject.getString("survey_chart1"));
            editor.putString("survey_chart2", jsonObject.getString("survey_chart2"));
            editor.putString("auxiliary_info", jsonObject.getString("auxiliary_info"));
            editor.putString("survey_remark", jsonObject.getString("survey_remark"));
            editor.commit();
        }
    }

    /**
     * Same mapping as setBubanData, but it returns "" for an unknown code.
     */
    private String setLicenceType(String type) {
        if ("1".equals(type)) {
            return "许可证正本";
        } else if ("2".equals(type)) {
            return "许可证副本";
        } else if ("3".equals(type)) {
            return "许可证正副本";

        } else {
            return "";
        }
    }

    /**
     * True only when the last detail load had no survey records; upCheckResult then adds survey
     * data instead of modifying it.
     */
    private boolean isAddCheckData = false;

    /**
     * Hides the survey section and sets isAddCheckData when sdhcdata is empty. Otherwise it walks
     * every element; audit_id takes each element's id, so the last one is used by checkCheckData.
     */
    private void setCheckData(JSONArray shdcArray) throws JSONException {
        if (shdcArray.length() <= 0) {
            isAddCheckData = true;
            llCheckMessage.setVisibility(View.GONE);
            return;
        }
        llCheckMessage.setVisibility(View.VISIBLE);
        for (int i = 0; i < shdcArray.length(); i++) {
            JSONObject jsonObject = shdcArray.getJSONObject(i);
            //查验信息 类型空值 0否1是
            String is_return = jsonObject.getString("is_return");
            String return_cause = jsonObject.getString("return_cause");//退回原因
            String is_close = jsonObject.getString("is_close");
            String close_cause = jsonObject.getString("close_cause");//关闭原因
            audit_id = jsonObject.getString("id");
            // Any is_return other than "0" shows the return reason, and otherwise any is_close
            // other than "0" shows the close reason; only when both are "0" are the survey details
            // and pictures shown.
            if (!"0".equals(is_return)) {//退回
                checkReasult.setText("退回");
                checkReason.setText(return_cause);//退回原因
                checkTitle.setText("退回原因");
                resultOther.setVisibility(View.VISIBLE);
                resultAgreen.setVisibility(View.GONE);
            } else if (!"0".equals(is_close)) {//关闭
                checkReasult.setText("关闭");
                checkReason.setText(close_cause);//关闭原因
                checkTitle.setText("关闭原因");
                resultOther.setVisibility(View.VISIBLE);
                resultAgreen.setVisibility(View.GONE);
            } else {
                // dataList is cleared only in this branch, so a returned or closed record leaves
                // the grid contents as they were.
                dataList.clear();
                resultOther.setVisibility(View.GONE);
                resultAgreen.setVisibility(View.VISIBLE);
                tvStreetAddress.setText(jsonObject.getString("street"));
                tvVillageAddress.setText(jsonObject.getString("community"));
                tvAcreageAddress.setText(jsonObject.getString("operating_area"));//经营面积
                tvAreaType.setText("1".equals(jsonObject.getString("regional_category")) ? "城市" : "农村");
                tv_kanchajieguo.setText(jsonObject.getString("survey_remark"));
                String school = "0".equals(jsonObject.getString("school_around")) ? "否" : "是";//周围是否有学校
                String around = jsonObject.getString("around_remark");
                // Shows "是/remark" when a remark exists and the bare flag otherwise; saveMessage
                // reverses this with getEffectiveData, turning "是/x" into 是 and x.
                tvSchoolMessage.setText(("".equals(around) ? school : school + "/" + around));
                String safe = "0".equals(jsonObject.getString("hidden_danger")) ? "否" : "是";
                String dangerRemark = jsonObject.getString("danger_remark");//周围危险因素
                tvSafeMessage.setText(("".equals(dangerRemark) ? safe : safe + "/" + dangerRemark));

                tvGudingArea.setText("0".equals(jsonObject.getString("fixed_place")) ? "否" : "是");
                tvAloneArea.setText("0".equals(jsonObject.getString("independent")) ? "否" : "是");

                //预览图片
                String url_head = jsonObject.getString("url_head");
                String storefront = jsonObject.getString("storefront");
                String counter_photo = jsonObject.getString("counter_photo");
                String survey_chart1 = jsonObject.getString("survey_chart1");
                String survey_chart2 = jsonObject.getString("survey_chart2");
                String auxiliary_info = jsonObject.getString("auxiliary_info");
                if (!"".equals(jsonObject.getString("id"))) {//是否存在有查验数据数据，若存在显示
                    llCheckMessage.setVisibility(View.VISIBLE);

                }

                // The four fixed photos always take positions 0 to 3, which setPreviewPictureData
                // maps to storefront, counter photo and the two survey charts.
                HashMap<String, String> hashMap0 = new HashMap<>();
                hashMap0.put("tag", "0");
                hashMap0.put("picturePath", url_head + storefront);
                HashMap<String, String> hashMap1 = new HashMap<>();
                hashMap1.put("tag", "1");
                hashMap1.put("picturePath", url_head + counter_photo);
                HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put("tag", "2");
                hashMap2.put("picturePath", url_head + survey_chart1);
                HashMap<String, String> hashMap3 = new HashMap<>();
                hashMap3.put("tag", "3");
                hashMap3.put("picturePath", url_head + survey_chart2);
                dataList.add(hashMap0);
                dataList.add(hashMap1);
                dataList.add(hashMap2);
                dataList.add(hashMap3);

                // Auxiliary pieces get tag "" and empty pieces are skipped; "a||b" adds two
                // entries, and split also drops trailing empty pieces.
                if (!"".equals(auxiliary_info)) {
                    String[] assists = auxiliary_info.split("\\|");
                    for (int j = 0; j < assists.length; j++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("tag", "");
                        map.put("picturePath", url_head + assists[j]);
                        if ("".equals(assists[j])) {
                            continue;
                        }
                        dataList.add(map);
                    }

                }

            }
        }
        // Refreshes the grid once after all elements are processed.
        kanYanAdapter.notifyDataSetChanged();
    }

    /**
     * Type 1 uses "-" and any other type "." as separator; "年" and "月" become the separator and
     * "日" is dropped. null, "" and "null" come back unchanged.
     */
    private String parseDate(String valDate, int type) {
        String separator;
        if (type == 1) {
            separator = "-";
        } else {
            separator = ".";
        }
        if (valDate == null || "".equals(valDate) || "null".equals(valDate))
            return valDate;
        String newValDate = valDate.replace("年", separator).replace("月", separator).replace("日", "");
        return newValDate;
    }

    /**
     * Inverse of getSitePerssion: trimmed labels 自有, 租赁 and 无偿使用 become 2501, 2502 and 2503;
     * anything else gives "".
     */
    private String getNumSitePerssion(String permission) {
        if (permission == null)
            return "";
        String result = "";
        permission = permission.trim();
        if ("自有".equals(permission)) {
            result = "2501";
        } else if ("租赁".equals(permission)) {
            result = "2502";
        } else if ("无偿使用".equals(permission)) {
            result = "2503";
        }
        return result;
    }

    /**
     * Trims the code before matching; unknown codes and null give "".
     */
    private String getSitePerssion(String permission) {
        if (permission == null)
            return "";
        String result = "";
        permission = permission.trim();
        if ("2501".equals(permission)) {
            result = "自有";
        } else if ("2502".equals(permission)) {
            result = "租赁";
        } else if ("2503".equals(permission)) {
            result = "无偿使用";
        }
        return result;
    }

    /**
     * 把详情字段保存到SharedPreferences
     *
     * @param detailObject
     */
    private void setVaultToShare(JSONObject detailObject) {
        try {
            String urlHead = detailObject.get("url_head").toString();
            String idStr = detailObject.get("apply_id").toString();
            editor.putString("apply_id", idStr);
            editor.putString("ischange", detailObject.get("ischange").toString()); //是否变更其他项

            editor.putString("apply_typename", detailObject.get("apply_typename").toString());   //申请类型 名字
            editor.putString("personName", detailObject.get("name").toString());
            editor.putString("IDnumber", detailObject.get("idcard").toString());
            editor.putString("sex", detailObject.get("sex").toString());
            editor.putString("nation", detailObject.get("nation").toString());
            editor.putString("signDepart", detailObject.get("agencies").toString());
            editor.putString("effectiveDate", detailObject.get("val_date").toString() + "-" + detailObject.get("val_date1").toString());
            editor.putString("address", detailObject.get("address").toString());
            editor.putString("IDCardFrondPath", urlHead + detailObject.get("idcard_face").toString());
            editor.putString("IDCardBackPath", urlHead + detailObject.get("idcard_back").toString());
            editor.putString("frontAddress", detailObject.get("idcard_face").toString());
            editor.putString("backAddress", detailObject.get("idcard_back").toString());
            editor.putString("headPictureUrl", detailObject.get("photo_url").toString());   //经营者头像

            // An empty photo_url stores an empty headPicturePath, so the head preview then opens
            // with an empty URL.
            if (!"".equals(detailObject.get("photo_url").toString())) {
                editor.putString("headPicturePath", urlHead + detailObject.get("photo_url").toString());
            } else {
                editor.putString("headPicturePath", "");
            }
            editor.putString("regLicensePicture", urlHead + detailObject.get("business_url").toString());
            editor.putString("licenceAddress", detailObject.get("business_url").toString()); //营业执照地址
            editor.putString("companyName", detailObject.get("business_name").toString());   //  营业执照企业名称


            editor.putString("companyAddress", detailObject.get("business_address").toString());
            editor.putString("companyBoss", detailObject.get("business_user").toString()); //   法定代表人

            editor.putString("registerNumber", detailObject.get("reg_number").toString()); //统一社会信用代码
            editor.putString("starttime", parseDate(detailObject.get("business_start_date").toString(), 1));
            editor.putString("endtime", parseDate(detailObject.get("business_end_date").toString(), 1));
            editor.putString("regEffectiveDate1", parseDate(detailObject.get("business_start_date").toString(), 1) + "至" +
                    parseDate(detailObject.get("business_end_date").toString(), 1));//营业期限
            // shuzu is "1,3" when both name and operator are present, "1" or "3" when only one is,
            // and is not written when both are empty.
            if (!"".equals(detailObject.get("business_name").toString()) && !"".equals(detailObject.get("business_user").toString())) { //修改的数组
                editor.putString("shuzu", "1,3");
            } else if (!"".equals(detailObject.get("business_name").toString())) {
                editor.putString("shuzu", "1");
            } else if (!"".equals(detailObject.get("business_user").toString())) {
                editor.putString("shuzu", "3");
            }
            editor.putString("regEffectiveDate1", parseDate(detailObject.get("business_start_date").toString(), 1) + "至" +
                    parseDate(detailObject.get("business_end_date").toString(), 1));//营业期限

            editor.putString("longitude", detailObject.get("longitude").toString());   //经度
            editor.putString("latitude", detailObject.get("latitude").toString());
            String certificates_type = detailObject.get("certificates_type").toString();
            editor.putString("lianxitel", detailObject.get("contact_tel").toString());
            editor.putString("lianxiren", detailObject.get("contact_name").toString());
            // Both flags start at "1"; type "1" clears fuben and type "2" clears zhengben.
            // getBuBanType reverses this, for example type "1" gives zhengben 1 and fuben 0, which
            // maps back to "1".
            editor.putString("zhengben", "1");
            editor.putString("fuben", "1");
            if ("1".equals(certificates_type)) {
                editor.putString("fuben", "0");
            } else if ("2".equals(certificates_type)) {
                editor.putString("zhengben", "0");
            }
            editor.putString("certificates_type", detailObject.getString("certificates_type"));//补办
            editor.putString("proxy_local_path", urlHead + detailObject.getString("power_attorney"));//委托书照片
            editor.putString("baccoFrondPath", urlHead + detailObject.getString("license_original"));//烟草证正面
            editor.putString("baccoBackPath", urlHead + detailObject.getString("license_copy"));//烟草证反面
            //免税证件
            getTakeOfficeData(detailObject.getString("certificate_service"));//免税证件
            editor.putString("yuanyin", detailObject.get("reason").toString());
            editor.putString("starttime", detailObject.get("start_date").toString());
            editor.putString("endtime", detailObject.get("end_date").toString());
            editor.putString("lianxiren", detailObject.get("contact_name").toString());
            editor.putString("lianxitel", detailObject.get("contact_tel").toString());
            editor.putString("huifutime", detailObject.get("resume_date").toString());
            editor.putString("phoneNumber", detailObject.get("contact_tel").toString());
            editor.putString("personName", detailObject.get("contact_name").toString());
            editor.putString("shanghuzhuzhi", detailObject.get("cur_address").toString());
            editor.putString("shanghuzhuzhi1_Detail", detailObject.get("cur_address1").toString());
            editor.putString("xianzhuzhi", detailObject.get("present_address").toString());
            editor.putString("chagndiquanshu", getSitePerssion(detailObject.get("site_permissions").toString()));//场地权属
            editor.putString("lease_type", detailObject.get("lease_type").toString());
            editor.putString("qiyeleixing", detailObject.get("eco_type").toString());
            // Copies the lease period text that handleSuccess already placed in the view, so that
            // view must be set before this method runs.
            editor.putString("effective", tvEffectiveDateRange.getText().toString());
            editor.putString("lease_start_date", parseDate(detailObject.get("lease_start_date").toString(), 2));//租赁期限
            editor.putString("lease_end_date", parseDate(detailObject.get("lease_end_date").toString(), 2));

            //查验签署签章
            editor.putString("signAddress", detailObject.get("sign_url").toString());
            //证件送达
            editor.putString("zjsdSignAddress", detailObject.get("zjsd_sign_url").toString());
            editor.putString("zjsdHeadurl", detailObject.get("zjsd_url_head").toString());

            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty value stores takeofficeNum 0; otherwise it writes takeofficePath0 onward with
     * relative paths and does not store a count.
     */
    private void getTakeOfficeData(String certificate_service) {
        if ("".equals(certificate_service)) {
            editor.putInt("takeofficeNum", 0);
            return;
        }
        String[] litgationArray = certificate_service.split("\\|");
        for (int j = 0; j < litgationArray.length; j++) {
            editor.putString("takeofficePath" + j, litgationArray[j]);
        }
    }

    /**
     * Shows the sign block whenever the JSON text contains "sign_url", even if the path is empty.
     * Glide skips the disk cache so the image is fetched again each time, and default_sign is
     * shown when loading fails.
     */
    private void showSign(JSONObject detailObject) {
        if (detailObject.toString().contains("sign_url")) {
            try {
                String imagePath = detailObject.get("sign_url").toString();
                if (imagePath != null && !"".equals(imagePath) && !"null".equals(imagePath)) {
                    String url_head = detailObject.get("url_head").toString();
                    imagePath = url_head + imagePath;
                    Glide.with(this).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.default_sign).into(signPicture);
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
     * The block is shown whenever the key appears in the text. An empty or "null" value returns
     * early, leaving no adapter set and assisNum unchanged.
     */
    private void showSupportView(JSONObject detailObject) {

        if (detailObject.toString().contains("auxiliary_info")) {
            supportRe.setVisibility(View.VISIBLE);
            supportView.setVisibility(View.VISIBLE);
            try {
                String url_head = detailObject.get("url_head").toString();
                String aux_info = detailObject.get("auxiliary_info").toString();
                if ("".equals(aux_info) || "null".equals(aux_info)) {
                    return;
                }
                List<String> imageList = new ArrayList<>();
                String[] auxArray = aux_info.split("\\|");
                int length = 0;
                // Keys use the index in the split array while assisNum counts only kept pieces, so
                // "a||b" writes assisUrl0 and assisUrl2 with assisNum 2.
                for (int i = 0; i < auxArray.length; i++) {
                    if ("".equals(auxArray[i])) {
                        continue;
                    }
                    imageList.add(url_head + auxArray[i]);
                    editor.putString("assisPath" + i, url_head + auxArray[i]);
                    editor.putString("assisUrl" + i, auxArray[i]);
                    length += 1;
                }
                AssitDocViewAdapter adapter = new AssitDocViewAdapter(this, imageList);
                recyclerView.setAdapter(adapter);
                editor.putInt("assisNum", length);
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
     * Hidden when zjsdId is empty or "null". Each record with pictures replaces the adapter and
     * the certify keys, so the last such record is the one shown and stored; records with empty
     * licence_pic are skipped.
     */
    private void showZjsdView(JSONArray mArray) {
        if (("".equals(zjsdId) || "null".equals(zjsdId))) {
            zjsdRe.setVisibility(View.GONE);
            zjsdView.setVisibility(View.GONE);
            return;
        } else {
            zjsdRe.setVisibility(View.VISIBLE);
            zjsdView.setVisibility(View.VISIBLE);
        }
        try {
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) mArray.get(i);
                String urlHead = jsonObject.get("url_head").toString();
                String licence_pic = jsonObject.get("licence_pic").toString();
                if ("".equals(licence_pic) || "null".equals(licence_pic)) {
                    continue;
                }
                List<String> imageList = new ArrayList<>();
                String[] licenceArray = licence_pic.split("\\|");
                int length = 0;
                for (int j = 0; j < licenceArray.length; j++) {
                    if ("".equals(licenceArray[j])) {
                        continue;
                    }
                    imageList.add(urlHead + licenceArray[j]);
                    editor.putString("certifyPath" + j, urlHead + licenceArray[j]);
                    editor.putString("certifyUrl" + j, licenceArray[j]);
                    length += 1;
                }
                LicenceSendAdapter adapter = new LicenceSendAdapter(this, imageList);
                zjsdRecyclerView.setAdapter(adapter);
                editor.putInt("certifyNum", length);
                editor.commit();
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 收到事件后关闭页面
     *
     * @param eventModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyShopMessageDetail(EventModel eventModel) {
        // Only type 0 is ignored; every other type closes the screen.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    /**
     * Cancelling this activity's requests keeps response listeners from touching views after the activity is
     * gone. editor.clear() removes every key in the "eqb" file, not only those written here,
     * including mType.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelBySign(this);
        editor.clear();
        editor.commit();

    }

    /**
     * 保存当前页面的信息
     */
    private void saveMessage() {
        editor.putString("IDnumber", tvIDnumber.getText().toString());//证件号码
        String nameSexStr = tvIDname.getText().toString();
        // Any name text containing 男 stores 男, and everything else stores 女.
        if (nameSexStr.contains("男")) {   //性别
            editor.putString("sex", "男");
        } else {
            editor.putString("sex", "女");
        }
        // The text must contain "(": without it indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String nameStr = nameSexStr.substring(0, nameSexStr.indexOf("("));  //真实姓名

        editor.putString("personName", nameStr);//姓名
        editor.putString("nation", tvIDnation.getText().toString());//民族
        editor.putString("signDepart", tvSignDepartment.getText().toString());//签发机关
        editor.putString("effectiveDate", tvIDeffectiveDate.getText().toString());//有效日期
        editor.putString("address", tvIDaddress.getText().toString());//住址
        editor.putString("companyName", tvQiyeName.getText().toString());//企业名称
        editor.putString("companyAddress", tvAreaOwership.getText().toString());//地址
        editor.putString("companyBoss", tvShopOwer.getText().toString());//如果没有默认“”
        editor.putString("registerNumber", tvRegNumber.getText().toString());//注册号
        editor.putString("regEffectiveDate", tvEffectiveDate.getText().toString());//营业执照有效期

        String longitudeAndLatitude = mapAddress.getText().toString();
        // Splitting "lng / lat" on "/" gives two parts that are trimmed; text without "/" makes
        // longlatarray[1] throw ArrayIndexOutOfBoundsException.
        String[] longlatarray = longitudeAndLatitude.split("/");
        editor.putString("longitude", longlatarray[0].trim());
        editor.putString("latitude", longlatarray[1].trim());
        editor.putString("lianxiren", tvConnectPerson.getText().toString());
        editor.putString("phoneNumber", tvConnectPhone.getText().toString());
        editor.putString("shanghuzhuzhi", tvShopAddress.getText().toString());
        editor.putString("xianzhuzhi", tvShopAddressNow.getText().toString());
        editor.putString("chagndiquanshu", tvAreaOwner.getText().toString());
        editor.putString("effective", tvEffectiveDateRange.getText().toString());

        editor.putString("qiyeleixing", tvQiyeleixing.getText().toString());
        //查验结果
        editor.putString("streetAddress", tvStreetAddress.getText().toString());//街道地址
        editor.putString("villageMessage", tvVillageAddress.getText().toString());
        editor.putString("acreageMessage", tvAcreageAddress.getText().toString());
        editor.putString("areaType", tvAreaType.getText().toString());
        String[] schoolMessages = getEffectiveData(tvSchoolMessage.getText().toString());
        editor.putString("schoolType", schoolMessages[0]);
        editor.putString("schoolAround", schoolMessages[1]);
        String[] safeMessages = getEffectiveData(tvSafeMessage.getText().toString());
        editor.putString("safeType", safeMessages[0]);
        editor.putString("safeAround", safeMessages[1]);
        editor.putString("guding", tvGudingArea.getText().toString());
        editor.putString("alonePlace", tvAloneArea.getText().toString());

        editor.commit();
    }

    /**
     * "是/x" gives 是 and x, and text without "/" gives the text and "". Text ending in "/" splits
     * to one part, so strings[1] throws.
     */
    private String[] getEffectiveData(String text) {
        String[] result = {"", ""};
        if (text.contains("/")) {
            String[] strings = text.split("/");
            result[0] = strings[0].trim();
            result[1] = strings[1].trim();
        } else {
            result[0] = text;
        }

        return result;
    }

    /**
     * Each image opens the preview with the full URL that setVaultToShare stored; if the key is
     * missing the preview gets "". startActivity needs an activity that handles the
     * "fresh.img.preview" action.
     */
    @OnClick({R.id.iv_message_all_head, R.id.iv_message_all_frond, R.id.iv_message_all_back, R.id.iv_yingye})
    public void imageOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.iv_message_all_head:
                mPreviewIntent.putExtra("images", getPreviewArray(sharedPreferences.getString("headPicturePath", "")));
                break;
            case R.id.iv_message_all_frond:
                mPreviewIntent.putExtra("images", getPreviewArray(sharedPreferences.getString("IDCardFrondPath", "")));
                break;
            case R.id.iv_message_all_back:
                mPreviewIntent.putExtra("images", getPreviewArray(sharedPreferences.getString("IDCardBackPath", "")));
                break;
            case R.id.iv_yingye:
                mPreviewIntent.putExtra("images", getPreviewArray(sharedPreferences.getString("regLicensePicture", "")));
                break;
            default:
                break;
        }
        startActivity(mPreviewIntent);
    }

    /**
     * kanYanAdapter must already exist, which is why onCreate calls initCheckRecyclerView first.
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
     * Positions 0 to 3 are the fixed survey photos and higher positions are auxiliary pictures;
     * all paths come from the keys written by setCheckValueToShare for the last survey element.
     */
    private void setPreviewPictureData(int position) {
        String url_head = sharedPreferences.getString("url_head", "");
        String storefront = sharedPreferences.getString("storefront", "");
        String counter_photo = sharedPreferences.getString("counter_photo", "");
        String survey_chart1 = sharedPreferences.getString("survey_chart1", "");
        String survey_chart2 = sharedPreferences.getString("survey_chart2", "");
        if (position == 0) {
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + storefront));
        } else if (position == 1) {
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + counter_photo));
        } else if (position == 2) {
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + survey_chart1));
        } else if (position == 3) {
            mPreviewIntent.putExtra("images", getPreviewArray(url_head + survey_chart2));
        } else {
            setOtherPicture(url_head, position);
        }
        startActivity(mPreviewIntent);
    }

    /**
     * Position 4 maps to auxArray[0] and position 5 to auxArray[1]. When auxiliary_info is empty
     * it returns without setting "images", so the preview shows whatever the previous click left
     * there.
     */
    private void setOtherPicture(String url_head, int position) {
        String auxiliary_info = sharedPreferences.getString("auxiliary_info", "");
        if ("".equals(auxiliary_info)) {
            return;
        }
        String[] auxArray = auxiliary_info.split("\\|");
        String auxUrl = auxArray[position - 4];
        mPreviewIntent.putExtra("images", getPreviewArray(url_head + auxUrl));
    }

    /**
     * Wraps one URL in a single-element array, the form the "images" extra takes.
     */
    private String[] getPreviewArray(String data) {
        String images[] = new String[1];
        images[0] = data;
        return images;
    }

    /**
     * Shows the reason block with the stored reason; resultType 2 shows 退回 and any other value
     * shows 关闭.
     */
    private void setOtherMessage(Intent intent, int resultType) {
        resultAgreen.setVisibility(View.GONE);
        resultOther.setVisibility(View.VISIBLE);
        String reason = sharedPreferences.getString("resultTypeReason", "");
        checkReason.setText(reason);
        checkReasult.setText((resultType == 2) ? "退回" : "关闭");
        checkTitle.setText((resultType == 2) ? "退回原因" : "关闭原因");
    }

    /**
     * Restores the survey detail views from the preferences, falling back to 农村, 否 and 是 when keys
     * are missing. The intent must carry a XinbanModel under "picturePath", since its picture list
     * replaces dataList.
     */
    private void setTransMessage(Intent intent) {
        resultAgreen.setVisibility(View.VISIBLE);
        resultOther.setVisibility(View.GONE);

        tvStreetAddress.setText(sharedPreferences.getString("streetAddress", ""));//街道地址
        tvVillageAddress.setText(sharedPreferences.getString("villageMessage", ""));
        tvAcreageAddress.setText(sharedPreferences.getString("acreageMessage", ""));
        tvAreaType.setText(sharedPreferences.getString("areaType", "农村"));
        tvSchoolMessage.setText(setEffectiveData(sharedPreferences.getString("schoolType", "否"), sharedPreferences.getString("schoolAround", "")));
        tvSafeMessage.setText(setEffectiveData(sharedPreferences.getString("safeType", "否"), sharedPreferences.getString("safeAround", "")));

        tvGudingArea.setText(sharedPreferences.getString("guding", "是"));
        tvAloneArea.setText(sharedPreferences.getString("alonePlace", "是"));

        XinbanModel xinbanModels = (XinbanModel) intent.getSerializableExtra("picturePath");
        MLog.i("datas", xinbanModels.getPictureMessage().toString());
        dataList.clear();
        dataList.addAll(xinbanModels.getPictureMessage());
        kanYanAdapter.setData(dataList);
    }

    /**
     * Adds new survey data when the last load found none, and otherwise modifies the existing
     * record identified by audit_id.
     */
    private void upCheckResult() {
        if (isAddCheckData)  //是否添加了新的查验信息
            addCheckData();
        else checkCheckData();
    }

    /**
     * Sends survey data with code 15 to responseListener. The request is queued only when an SSL
     * context is available; otherwise nothing is sent and no message is shown.
     */
    private void addCheckData() {
        String time = "" + System.currentTimeMillis() / 1000;
        String url = AppConfig.getInstance().Url + "wx_certificate-add_auditdata";
        Map<String, String> dataMap = setRequestParams();
        String dataJson = ConvertJson.simpleMapToJsonStr(dataMap);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", dataJson.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataJson.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            request.setCancelSign(this);
            requestQueue.add(15, request, responseListener);
        }
    }

    /**
     * Set by setCheckData from the last survey element's id and stays "" until a detail reply
     * contains survey data.
     */
    private String audit_id = "";

    /**
     * Queues the modify request with code 10 on resultResponse; unlike addCheckData it is sent
     * even without a custom SSL context.
     */
    private void checkCheckData() {
        Request request = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-modify_apply_auditdata", RequestMethod.GET);
        setRequetCheckParamResult(request);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        request.setCancelSign(this);
        requestQueue.add(10, request, resultResponse);
    }

    //查验结果
    private OnResponseListener<String> resultResponse = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                MLog.i("result", response.get().toString());
                JSONObject jsonObject = new JSONObject(response.get().toString());
                String code = jsonObject.get("code").toString();
                if ("200".equals(code)) {
                    if (what == 10) {
                        Toast.makeText(MainApplication.getInstance(), "修改成功", Toast.LENGTH_LONG).show();
                        tv_kanchajieguo.setText(sharedPreferences.getString("survey_remark", ""));
                    } else {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        boolean isPerfect = dataObject.getBoolean("perfect");
                        JSONArray perfectArray = dataObject.getJSONArray("perfect_data");
                        mProcessType = dataObject.getString("dqhjjd");
                        // A complete record with dqhjjd "0" offers to enter acceptance, any other
                        // complete record shows a done toast, and an incomplete one lists the
                        // missing items in a dialog.
                        if (isPerfect) {

                            if ("0".equals(mProcessType)) {
                                showPromitDialog();
                            } else {
                                ToastUitl.showShort("修改完成，资料已完善！");
                            }
                        } else {
                            String message = getPromitMessage(perfectArray);
                            showPromptMessageDialog(message);
                        }
                    }
                } else {
                    // Every non-200 code shows a generic failure; 306 additionally deletes the
                    // stored logins and opens LoginActivity.
                    Toast.makeText(MainApplication.getInstance(), "修改失败", Toast.LENGTH_LONG).show();
                    if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(SouSuoMessageDetailActivity.this, LoginActivity.class);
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
     * Builds the modify payload from audit_id, device data, session and the stored survey fields,
     * signed the same way as setRequetParam.
     */
    private void setRequetCheckParamResult(Request<String> request) {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("audit_id", audit_id);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        setCheckParamMessage(params);
        String dataJson = ConvertJson.simpleMapToJsonStr(params);
        request.add("app_data", dataJson.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataJson.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * All values come from the preferences, not the views; the yes/no labels go through
     * setStringType, so only 是 becomes "1". As a side effect the result text is refreshed with the
     * stored remark.
     */
    private void setCheckParamMessage(Map<String, String> params) {
        params.put("street", (sharedPreferences.getString("streetAddress", "")));//街道
        params.put("community", (sharedPreferences.getString("villageMessage", "")));//小区
        params.put("operating_area", (sharedPreferences.getString("acreageMessage", "")));//面积
        params.put("regional_category", setRegionalType(sharedPreferences.getString("regional_category", "areaType")));//区域类别
        params.put("school_around", setStringType(sharedPreferences.getString("schoolType", "否")));//周围是否学校
        params.put("around_remark", (sharedPreferences.getString("schoolAround", "")));//周围学校说明
        params.put("hidden_danger", setStringType(sharedPreferences.getString("safeType", "否")));//安全隐患
        params.put("danger_remark", (sharedPreferences.getString("safeAround", "")));//安全隐患说明
        params.put("fixed_place", setStringType(sharedPreferences.getString("guding", "是")));//固定场所
        params.put("independent", setStringType(sharedPreferences.getString("alonePlace", "是")));//独立场所
        params.put("url_head", (sharedPreferences.getString("url_head", "")));    //图片主要地址
        params.put("storefront", (sharedPreferences.getString("storefront", "")));//场所标识牌正面照
        params.put("counter_photo", (sharedPreferences.getString("counter_photo", "")));//场所内部柜台照片
        params.put("survey_chart1", (sharedPreferences.getString("survey_chart1", "")));//经营场所平面图
        params.put("survey_chart2", (sharedPreferences.getString("survey_chart2", "")));//经营场所平面图
        params.put("auxiliary_info", (sharedPreferences.getString("auxiliary_info", "")));
        params.put("survey_remark", (sharedPreferences.getString("survey_remark", "")));//查验结果说明
        params.put("is_return", (sharedPreferences.getString("is_return", "0")));//是否退回
        params.put("is_close", (sharedPreferences.getString("is_close", "0")));//是否关闭
        // The stored reason goes to return_cause only when is_return is "1" and to close_cause
        // only when is_close is "1"; otherwise both are sent empty.
        params.put("return_cause", ("1".equals(sharedPreferences.getString("is_return", "0"))) ? sharedPreferences.getString("resultTypeReason", "") : "");//退回原因
        params.put("close_cause", ("1".equals(sharedPreferences.getString("is_close", "0"))) ? sharedPreferences.getString("resultTypeReason", "") : "");//关闭原因
        tv_kanchajieguo.setText(sharedPreferences.getString("survey_remark", ""));
    }

    /**
     * kanyan_numer counts all survey pictures including the four fixed ones, so a count of 6 joins
     * otherUrl0 and otherUrl1 as "a|b", and any count up to 4 gives "".
     */
    private String getCheckAssUrl() {
        StringBuilder ass_builder = new StringBuilder();
        int assisNum = sharedPreferences.getInt("kanyan_numer", 0);
        if (assisNum <= 4) {
            return "";
        }
        for (int i = 0; i < assisNum - 4; i++) {
            ass_builder.append(sharedPreferences.getString("otherUrl" + i, ""));
            if (i != (assisNum - 5))
                ass_builder.append("|");
        }
        return ass_builder.toString();
    }

    /**
     * Sends the applydata_id, apply_id, phone and device fields, then adds one section chosen by
     * flag through setMapParams; the signature is built the same way as in setRequetParam.
     */
    private void setRequetParamResult(Request<String> request, int flag) {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("applydata_id", updateId);//申请编号
        params.put("apply_id", return_apply_id);//申请编号
        params.put("user_tel", user_tel);//用户手机号
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        setMapParams(params, flag);
        String dataJson = ConvertJson.simpleMapToJsonStr(params);
        request.add("app_data", dataJson.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataJson.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * Builds the certificate-delivery payload keyed by zjsdId and signs it the same way as the
     * other requests.
     */
    private void setRequetParamZjsd(Request<String> request) {
        String time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<>();
        params.put("delivery_id", zjsdId);//送达编号
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        setZjsdMessage(params);
        String dataJson = ConvertJson.simpleMapToJsonStr(params);
        request.add("app_data", dataJson.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataJson.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
    }

    /**
     * Flags 2 to 16 each add one section of stored fields; any other flag adds nothing beyond the
     * base parameters.
     */
    private void setMapParams(Map<String, String> params, int flags) {

        switch (flags) {
            case 2:
                setIDMessageMap(params);
                break;
            case 3:
                setRecogintionMessage(params);
                break;
            case 4:
                setMapAddress(params);
                break;
            case 5:
                setApplyMessage(params);
                break;
            case 6:
                setApplySupportDoc(params);
                break;
            case 7:
                setSignMessage(params);
                break;
            case 8:
                setContinueMessage(params);
                break;
            case 9:
                setMakeupMessage(params);
                break;
            case 10:
                setStopBusinessMessage(params);
                break;
            case 11:
                setShupupBusinessMessage(params);
                break;
            case 12:
                setRestoreBusinessMessage(params);
                break;
            case 13:
                setProxyParams(params);
                break;
            case 14:
                setBaccoLicenceMessage(params);
                break;
            case 15:
                setTakeOfficeParams(params);
                break;
            case 16://补办
                setBubanParams(params);
                break;
        }
    }

    /**
     * Both values default to "0" when the keys are missing.
     */
    private void setBubanParams(Map<String, String> map) {
        map.put("certificates_type", sharedPreferences.getString("certificates_type", "0"));    //证件类型
        map.put("reassignment", sharedPreferences.getString("reassignment", "0"));
    }

    /**
     * Sends the tax-exempt paths joined by getTakeOficeInterUrl.
     */
    private void setTakeOfficeParams(Map<String, String> map) {
        map.put("certificate_service", getTakeOficeInterUrl());
    }

    /**
     * Reads the baccoFrontInterUrl and baccoBackInterUrl keys, not the full-URL keys written by
     * setVaultToShare.
     */
    private void setBaccoLicenceMessage(Map<String, String> params) {
        params.put("license_original", sharedPreferences.getString("baccoFrontInterUrl", ""));//烟草许可证正面图片地址
        params.put("license_copy", sharedPreferences.getString("baccoBackInterUrl", ""));//烟草许可证反面图片地址

    }

    private void setProxyParams(Map<String, String> params) {
        params.put("power_attorney", sharedPreferences.getString("proxy_inter_Url", ""));//委托书图片地址
    }

    /**
     * Uses the same stored reason, contact and date keys that setVaultToShare fills from the
     * detail record.
     */
    private void setRestoreBusinessMessage(Map<String, String> params) {
        params.put("reason", sharedPreferences.getString("yuanyin", ""));
        params.put("contact_name", sharedPreferences.getString("lianxiren", ""));//联系人
        params.put("contact_tel", sharedPreferences.getString("lianxitel", ""));//联系电话
        params.put("start_date", sharedPreferences.getString("starttime", ""));
        params.put("end_date", sharedPreferences.getString("endtime", ""));//结束时间
        params.put("resume_date", sharedPreferences.getString("huifutime", ""));//恢复营业时间
    }

    private void setShupupBusinessMessage(Map<String, String> params) {
        params.put("reason", sharedPreferences.getString("yuanyin", ""));
        params.put("contact_tel", sharedPreferences.getString("lianxitel", ""));//联系电话
        params.put("contact_name", sharedPreferences.getString("lianxiren", ""));//联系人
    }

    /**
     * The OK button only closes the dialog.
     */
    private void showPromptMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /**
     * Numbers the missing items from 1, so two items give "1、a", "2、b" on separate lines, then
     * adds a closing sentence: dqhjjd "0" says acceptance cannot start yet, any other value only
     * invites further completion.
     */
    private String getPromitMessage(JSONArray perfectArray) throws JSONException {
        StringBuffer messageBuffer = new StringBuffer();
        for (int i = 0; i < perfectArray.length(); i++) {
            JSONObject jsonObject = perfectArray.getJSONObject(i);
            messageBuffer.append((i + 1) + "、" + jsonObject.getString("remark") + "\n");
        }
        messageBuffer.append("0".equals(mProcessType) ? "\n上述项尚未完善不能进入受理环节！可继续修改补充，或可由零售户在微信公众号中自行补充" :
                "\n上述项尚未完善，可继续修改补充或可由零售户在微信公众号中自行补充");
        return messageBuffer.toString();
    }

    /**
     * Confirming calls enterNextLink; cancelling only closes the dialog.
     */
    private void showPromitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("资料已完善，确定进入受理环节吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enterNextLink();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    /***
     * 进入受理环节
     */
    private void enterNextLink() {
        // Sends code 16 to responseListener, which shows a success toast on code 200; like
        // addCheckData it is queued only when an SSL context is available.
        String time = "" + System.currentTimeMillis() / 1000;
        String url = AppConfig.getInstance().Url + "wx_certificate-enter_accept";
        Map<String, String> dataMap = setRequestLinkParams();
        String dataJson = ConvertJson.simpleMapToJsonStr(dataMap);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", dataJson.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(dataJson.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
            request.setCancelSign(this);
            requestQueue.add(16, request, responseListener);
        }
    }

    /**
     * apply_id is read from the preferences as written by setVaultToShare, not from the field
     * taken from the intent.
     */
    private Map<String, String> setRequestLinkParams() {
        Map<String, String> params = new HashMap<>();
        params.put("apply_id", sharedPreferences.getString("apply_id", ""));
        params.put("user_tel", user_tel);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        return params;
    }

    /**
     * The stored validity "A-B" becomes val_date A and val_date1 B, and text without "-" leaves
     * val_date1 empty. The birth date goes through setBirthdata.
     */
    private void setIDMessageMap(Map<String, String> params) {
        params.put("idcard_face", sharedPreferences.getString("frontAddress", ""));
        params.put("idcard_back", sharedPreferences.getString("backAddress", ""));
        params.put("photo_url", sharedPreferences.getString("headPictureUrl", ""));//头像照片
        params.put("idcard", sharedPreferences.getString("IDnumber", ""));//身份证号
        params.put("name", sharedPreferences.getString("personName", ""));
        params.put("sex", sharedPreferences.getString("sex", ""));
        params.put("nation", sharedPreferences.getString("nation", ""));
        params.put("address", sharedPreferences.getString("address", ""));
        params.put("agencies", sharedPreferences.getString("signDepart", ""));
        String effectiveDate = sharedPreferences.getString("effectiveDate", "");
        String[] dateArray = getValDates(effectiveDate);
        if (dateArray.length > 0) {
            params.put("val_date", dateArray[0]);
            params.put("val_date1", dateArray.length > 1 ? dateArray[1] : "");
        }
        params.put("birthdata", setBirthdata(sharedPreferences.getString("birthdata", "")));//出生日期

    }

    /**
     * effective_term_type becomes "1" only when the stored endtime equals 长期.
     */
    private void setRecogintionMessage(Map<String, String> params) {
        params.put("business_name", sharedPreferences.getString("companyName", ""));//企业名称
        params.put("business_address", sharedPreferences.getString("companyAddress", ""));
        params.put("business_user", sharedPreferences.getString("companyBoss", ""));
        params.put("reg_number", sharedPreferences.getString("registerNumber", ""));
        params.put("business_url", sharedPreferences.getString("licenceAddress", ""));
        if ("长期".equals(sharedPreferences.getString("endtime", ""))) {
            params.put("effective_term_type", "1");
        } else {
            params.put("effective_term_type", "0");
        }
        params.put("business_start_date", sharedPreferences.getString("starttime", ""));
        params.put("business_end_date", sharedPreferences.getString("endtime", ""));

    }

    private void setMapAddress(Map<String, String> params) {
        params.put("longitude", sharedPreferences.getString("longitude", ""));
        params.put("latitude", sharedPreferences.getString("latitude", ""));

    }

    /**
     * Site permission labels are turned back into codes by getNumSitePerssion, and lease fields
     * are added by setLeaseProperties.
     */
    private void setApplyMessage(Map<String, String> params) {
        params.put("contact_name", sharedPreferences.getString("lianxiren", ""));//联系人
        params.put("contact_tel", sharedPreferences.getString("phoneNumber", ""));//电话
        params.put("cur_address", sharedPreferences.getString("shanghuzhuzhi1", ""));//上户住址
        params.put("cur_address1", sharedPreferences.getString("shanghuzhuzhi1_Detail", ""));//上户住址详情
        params.put("present_address", sharedPreferences.getString("xianzhuzhi", ""));//现住址
        params.put("site_permissions", getNumSitePerssion(sharedPreferences.getString("chagndiquanshu", "")));//场地权属
        params.put("eco_type", sharedPreferences.getString("qiyeleixing", ""));//企业类型
        setLeaseProperties(params);

    }

    /**
     * 长期 sends lease_type "1". Otherwise lease_type is "0" and text such as "A至B" sends A and B;
     * empty text or a lone 至 sends no dates, and any other text without 至 makes effectiveDates[1]
     * throw.
     */
    private void setLeaseProperties(Map<String, String> params) {
        String effectiveDate = sharedPreferences.getString("effective", "");
        if ("长期".equals(effectiveDate)) {
            params.put("lease_type", "1");
        } else {
            params.put("lease_type", "0");
            if (effectiveDate != null && !"".equals(effectiveDate) && !"至".equals(effectiveDate)) {
                String[] effectiveDates = effectiveDate.split("至"); //租赁期限
                params.put("lease_start_date", effectiveDates[0]);
                params.put("lease_end_date", effectiveDates[1]);
            }
        }
    }

    /**
     * Joins assisUrl0 to assisUrl(n-1) with "|" and no trailing separator: a count of 3 gives
     * "a|b|c" and 0 gives "".
     */
    private void setApplySupportDoc(Map<String, String> params) {
        StringBuilder ass_builder = new StringBuilder();
        int assisNum = sharedPreferences.getInt("assisNum", 0);
        for (int i = 0; i < assisNum; i++) {
            ass_builder.append(sharedPreferences.getString("assisUrl" + i, ""));
            if (i != assisNum - 1)
                ass_builder.append("|");
        }
        params.put("auxiliary_info", ass_builder.toString());
    }

    /**
     * Joins certifyUrl0 onward the same way and adds the delivery sign path and url head stored by
     * setVaultToShare.
     */
    private void setZjsdMessage(Map<String, String> params) {
        //证件图片
        StringBuilder certifyBuilder = new StringBuilder();
        int certifyNum = sharedPreferences.getInt("certifyNum", 0);
        for (int i = 0; i < certifyNum; i++) {
            certifyBuilder.append(sharedPreferences.getString("certifyUrl" + i, ""));
            if (i != certifyNum - 1)
                certifyBuilder.append("|");
        }
        params.put("licence_pic", certifyBuilder.toString());
        params.put("sign_url", sharedPreferences.getString("zjsdSignAddress", ""));
        params.put("url_head", sharedPreferences.getString("zjsdHeadurl", ""));
    }

    private void setSignMessage(Map<String, String> params) {
        params.put("autograph", sharedPreferences.getString("signAddress", ""));//签章地址
    }

    /**
     * ischange defaults to "0", meaning no other item changed.
     */
    private void setContinueMessage(Map<String, String> params) {
        params.put("ischange", sharedPreferences.getString("ischange", "0"));//是否变更其他项 0.没变更 1变更
        params.put("business_name", sharedPreferences.getString("companyName", ""));//修改的企业名称
        params.put("business_user", sharedPreferences.getString("companyBoss", ""));//修改的经营者姓名
        params.put("eco_type", sharedPreferences.getString("qiyeleixing", ""));//修改企业类型
    }

    /**
     * certificates_type is rebuilt from the zhengben and fuben flags by getBuBanType.
     */
    private void setMakeupMessage(Map<String, String> params) {
        params.put("contact_name", sharedPreferences.getString("lianxiren", ""));//联系人
        params.put("contact_tel", sharedPreferences.getString("lianxitel", ""));//联系电话
        params.put("certificates_type", getBuBanType());  //  证件类型

    }

    private void setStopBusinessMessage(Map<String, String> params) {
        params.put("start_date", sharedPreferences.getString("starttime", ""));
        params.put("end_date", sharedPreferences.getString("endtime", ""));//结束时间
        params.put("reason", sharedPreferences.getString("yuanyin", ""));
        params.put("contact_name", sharedPreferences.getString("lianxiren", ""));//联系人
        params.put("contact_tel", sharedPreferences.getString("lianxitel", ""));//电话
    }


    /**
     * Skips null or empty paths; index must be 0 to 6 to fit imageViews. Glide is given the
     * application context, so the load follows the application's lifecycle rather than this
     * activity's.
     */
    private void setPictureHead(String head, String imagePath, int index) {
        if (imagePath == null || "".equals(imagePath)) return;
        Glide.with(getApplicationContext()).load(head + imagePath).into(imageViews[index]);
    }

    /**
     * Same as setPictureHead but takes an already complete URL.
     */
    private void setPicture(String imagePath, int index) {
        if (imagePath == null || "".equals(imagePath)) return;
        Glide.with(getApplicationContext()).load(imagePath).into(imageViews[index]);
    }

    /**
     * "" and "null" give the 无身份证号 text; a null argument reaches number.length() and throws
     * NullPointerException.
     */
    private String setIDNumber(String number) {
        if ("".equals(number) || "null".equals(number) || number.length() == 0)
            return "无身份证号";
        return number;
    }

    /**
     * Both flags "1" give "3", only zhengben gives "1", only fuben gives "2", and neither gives
     * "".
     */
    private String getBuBanType() {
        String type = "";
        String zhengben = sharedPreferences.getString("zhengben", "");    //正本
        String fuben = sharedPreferences.getString("fuben", "");          //副本
        if ("1".equals(zhengben) && "1".equals(fuben)) {  //正副本
            type = "3";
        } else if ("1".equals(zhengben)) {  //正本
            type = "1";
        } else if ("1".equals(fuben)) {  //副本
            type = "2";
        }
        return type;
    }

    /**
     * Must run after ButterKnife.bind because imageViews copies bound views. The preferences and
     * editor are opened first because everything later writes through them.
     */
    private void initParams() {
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        imageViews = new ImageView[]{ivHeadPicture, ivIDfrond, ivIDback, ivYingyePicture, ivProxyImage, ivBaccoFrond, ivBaccoBack};
        bigPictureList = new ArrayList<>();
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
        // With no stored login, session and user_tel stay empty; the login name must have at least
        // two characters or substring throws.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();//登陆人的session
            user_tel = zm_userList.get(0).getmName().substring(2);
        }
        requestQueue = MainApplication.getmRequestQueue();
        way = getIntent().getStringExtra("way");

        btNext.setVisibility(View.GONE);
        vSpandView.setVisibility(View.GONE);
        // The "type" extra must be present, since switching on a null String throws
        // NullPointerException in initDifferentView.
        mType = getIntent().getStringExtra("type");
        editor.putString("mType", mType);
        editor.commit();
        initDifferentView(mType);
        judgementPromise();
        mPreviewIntent = new Intent("fresh.img.preview");
        mPreviewIntent.putExtra("currentItem", 0);
    }

    /**
     * Resets the shared Constant.taskType to 0.
     */
    private void judgementPromise() {
        Constant.taskType = 0;
    }

    /**
     * 新办, 延续 and 变更 use handleTypeOne; 补办, 停业, 歇业 and 恢复 use handleTypeTwo with codes 1 to 4. Any
     * other kind leaves the layout as inflated.
     */
    private void initDifferentView(String type) {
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
        Constant.taskType = 0;
    }

    /**
     * Hides every optional section first, then shows one: 1 the reissue block, 2 the stop block
     * with the tobacco licence, 3 the shut-up block, 4 the restore block. setCheckData can later
     * make the survey section visible again.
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
     * Only 变更 passes true and shows the change block. The tax-exempt choice made here from the
     * "nature" key is redone by handleSuccess from eco_type once the details arrive.
     */
    private void handleTypeOne(boolean isVisible) {

        if (isVisible) {
            llContinueChange.setVisibility(View.VISIBLE);
        } else {
            llContinueChange.setVisibility(View.GONE);
        }
        llMakeup.setVisibility(View.GONE);
        if ("变更".equals(mType)) {
            tvChangeTitle.setText("变更信息");
            llApplyMessage.setVisibility(View.GONE);
            llLatlog.setVisibility(View.GONE);
            llProxyImage.setVisibility(View.GONE);
            llBusinessLicence.setVisibility(View.GONE);
            String nature = sharedPreferences.getString("nature", "");
            if (nature.contains("个体"))
                llTakeOffice.setVisibility(View.GONE);
            else llTakeOffice.setVisibility(View.VISIBLE);
        }
        if ("新办".equals(mType)) {
            llApplyMessage.setVisibility(View.VISIBLE);
            llBaccoLicence.setVisibility(View.GONE);
            llTakeOffice.setVisibility(View.GONE);
            llBusinessLicence.setVisibility(View.VISIBLE);
        }
        if ("延续".equals(mType)) {
            llApplyMessage.setVisibility(View.VISIBLE);
            llProxyImage.setVisibility(View.GONE);
            llTakeOffice.setVisibility(View.GONE);
            llMakeup.setVisibility(View.VISIBLE);
            ll_buban.setVisibility(View.VISIBLE);
            llBusinessLicence.setVisibility(View.GONE);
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
     * Hides every optional section; handleTypeTwo then shows the one that fits the kind.
     */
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
     * Loads the head, ID and licence images into slots 0 to 3 from the full URLs stored by
     * setVaultToShare.
     */
    private void setDetailPicture() {
        String headicon = sharedPreferences.getString("headPicturePath", "");

        String frondIDcardPath = sharedPreferences.getString("IDCardFrondPath", "");
        String backIDcardPath = sharedPreferences.getString("IDCardBackPath", "");


        String regLicensePicture1 = sharedPreferences.getString("regLicensePicture", "");
        setPicture(headicon, 0);
        setPicture(frondIDcardPath, 1);
        setPicture(backIDcardPath, 2);
        setPicture(regLicensePicture1, 3);

    }


    /**
     * Expects 8 digits: "12345678" becomes "1234-56-78". Empty input gives "", and input shorter
     * than 6 characters throws.
     */
    private String setBirthdata(String birthdata) {
        if ("".equals(birthdata))
            return "";
        String year = birthdata.substring(0, 4);
        String month = birthdata.substring(4, 6);
        String day = birthdata.substring(6);
        return year + "-" + month + "-" + day;
    }

    /**
     * Empty input gives two empty strings; otherwise every "-" splits, so "A-B" gives A and B.
     */
    private String[] getValDates(String effectiveDate) {
        if ("".equals(effectiveDate))
            return new String[]{"", ""};
        return effectiveDate.split("-");
    }

    /**
     * 否 or an empty remark gives just the flag, otherwise "flag / remark"; getEffectiveData trims
     * the spaces when reading it back.
     */
    private String setEffectiveData(String back, String frond) {
        if ("否".equals(back) || "".equals(frond)) {
            return back;
        }
        return back + " / " + frond;
    }

    /**
     * Only 是 maps to "1"; every other value, including "", maps to "0".
     */
    private String setStringType(String text) {
        if ("是".equals(text)) {
            return "1";
        }
        return "0";
    }

    /**
     * Joins takeofficeUrl0 to takeofficeUrl(num-1) with "|". After setTakeOfficePicture an empty
     * certificate_service leaves num 1 with an empty entry, so the result is "".
     */
    private String getTakeOficeInterUrl() {
        StringBuilder builder = new StringBuilder();
        int num = sharedPreferences.getInt("takeofficeNum", 0);
        for (int i = 0; i < num; i++) {
            builder.append(sharedPreferences.getString("takeofficeUrl" + i, ""));
            if (i != num - 1) {
                builder.append("|");
            }
        }
        return builder.toString();
    }

    /**
     * Only 城市 maps to "1"; every other value maps to "2".
     */
    private String setRegionalType(String text) {
        if ("城市".equals(text)) {
            return "1";
        }
        return "2";
    }

    /**
     * Payload for adding survey data: apply_id and survey fields come from the preferences, yes/no
     * labels become "1" or "0", and the reasons follow the same is_return and is_close rule as
     * setCheckParamMessage.
     */
    private Map<String, String> setRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("apply_id", (sharedPreferences.getString("apply_id", "")));
        params.put("street", (sharedPreferences.getString("streetAddress", "")));//街道
        params.put("community", (sharedPreferences.getString("villageMessage", "")));//小区
        params.put("operating_area", (sharedPreferences.getString("acreageMessage", "")));//面积
        params.put("regional_category", setRegionalType(sharedPreferences.getString("regional_category", "areaType")));//区域类别
        params.put("school_around", setStringType(sharedPreferences.getString("schoolType", "否")));//周围是否学校
        params.put("around_remark", (sharedPreferences.getString("schoolAround", "")));//周围学校说明
        params.put("hidden_danger", setStringType(sharedPreferences.getString("safeType", "否")));//安全隐患
        params.put("danger_remark", (sharedPreferences.getString("safeAround", "")));//安全隐患说明
        params.put("fixed_place", setStringType(sharedPreferences.getString("guding", "是")));//固定场所
        params.put("independent", setStringType(sharedPreferences.getString("alonePlace", "是")));//独立场所
        params.put("url_head", (sharedPreferences.getString("url_head", "")));    //图片主要地址
        params.put("storefront", (sharedPreferences.getString("storefront", "")));//场所标识牌正面照
        params.put("counter_photo", (sharedPreferences.getString("counter_photo", "")));//场所内部柜台照片
        params.put("survey_chart1", (sharedPreferences.getString("survey_chart1", "")));//经营场所平面图
        params.put("survey_chart2", (sharedPreferences.getString("survey_chart2", "")));//经营场所平面图
        params.put("auxiliary_info", getAssUrl());
        params.put("survey_remark", (sharedPreferences.getString("survey_remark", "")));//查验结果说明
        params.put("is_return", (sharedPreferences.getString("is_return", "0")));//是否退回
        params.put("is_close", (sharedPreferences.getString("is_close", "0")));//是否关闭
        params.put("return_cause", ("1".equals(sharedPreferences.getString("is_return", "0"))) ? sharedPreferences.getString("resultTypeReason", "") : "");//退回原因
        params.put("close_cause", ("1".equals(sharedPreferences.getString("is_close", "0"))) ? sharedPreferences.getString("resultTypeReason", "") : "");//关闭原因

        return params;
    }

    /**
     * Treats assisNum minus 4 as the number of extra pictures: assisNum 6 joins otherUrl0 and
     * otherUrl1 as "a|b", and any value up to 4 gives "".
     */
    private String getAssUrl() {
        StringBuilder ass_builder = new StringBuilder();
        int assisNum = sharedPreferences.getInt("assisNum", 0);
        if (assisNum <= 4)
            return "";
        for (int i = 0; i < assisNum - 4; i++) {
            ass_builder.append(sharedPreferences.getString("otherUrl" + i, ""));
            if (i != (assisNum - 5))
                ass_builder.append("|");
        }
        return ass_builder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
