/*
 * Shows a renewal application whose data other screens have already saved in the "eqb" and "qqYqb"
 * SharedPreferences, lets the user reopen each editing screen, and submits the whole record to the
 * server. onCreate binds the views and reads the preferences and the first Login row in
 * initParams; initView, initViewData and setTakeOfficeDate then fill the texts, images and grids.
 * Each "change" link starts an editor with its own request code. A RESULT_OK reply is routed
 * through handleResult, which redraws that section from the preferences, not from the returned
 * Intent. The next button builds a signed GET in uploadMessage, and responseListener either opens
 * SelectXinBanTypeActivity at once or shows prompt dialogs; every exit path posts EventModel(1)
 * and then finishes. EventBus delivers events to this screen from onCreate until onDestroy, and
 * any non-zero event type closes it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.Complete2Activity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.UploadTakeOfficeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.YanXuBianGengActivity;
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

import java.net.ProtocolException;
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

/**
 * The screen is only a summary: every value it shows or sends comes from preferences or the Login
 * table, so an editor must save there before it returns RESULT_OK for the change to appear here.
 */
public class YanXuShopMessageDetailActivity extends AppCompatActivity {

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
    @BindView(R.id.tv_change_selfmessage)
    TextView tvChangeIDmessage;
    @BindView(R.id.iv_message_all_head)
    ImageView ivHeadPicture;
    @BindView(R.id.iv_message_all_frond)
    ImageView ivIDfrond;
    @BindView(R.id.iv_message_all_back)
    ImageView ivIDback;
    @BindView(R.id.iv_message_bacco_frond)
    ImageView ivBaccoFrond;
    @BindView(R.id.iv_message_bacco_back)
    ImageView ivBaccoBack;
    @BindView(R.id.iv_message_all_sign)
    ImageView signPicture;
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
    @BindView(R.id.tl_support)
    RelativeLayout supportLayout;
    @BindView(R.id.recycler_view)
    RecyclerView supportDocRecycler;
    @BindView(R.id.tv_change_support)
    TextView changeSupport;
    @BindView(R.id.tl_sign)
    RelativeLayout signTitile;
    @BindView(R.id.ll_sign_iv)
    LinearLayout signWrapper;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.recycler_view_zjsd)
    RecyclerView rvHouseCertificate;
    @BindView(R.id.tv_change_zjsd)
    TextView tvChangeHouseCertificate;
    @BindView(R.id.tv_change_bacco_licence)
    TextView tvChangeBaccoLicence;
    @BindView(R.id.tv_upload_picture_title)
    TextView tvHouseCertificateTitle;
    @BindView(R.id.tv_change_buban)
    TextView tvChangeBuban;
    @BindView(R.id.tv_buban)
    TextView tvBuban;
    @BindView(R.id.recycler_takeoffice)
    RecyclerView rvTakeOffice;
    @BindView(R.id.tv_change_takeoffice)
    TextView tvChangeTakeOffice;
    @BindView(R.id.ll_continue_change)
    LinearLayout llContinueChange;
    @BindView(R.id.base_message_detail_layout)
    LinearLayout baseMessageDetailLayout;
    @BindView(R.id.tv_message_birthdata)
    TextView tvMessageBirthdata;
    @BindView(R.id.tv_qiyeleixing)
    TextView tvQiyeleixing;
    /**
     * The queue is created in initParams and cancelled and stopped in onDestroy, so requests live
     * only as long as this screen.
     */
    private RequestQueue requestQueue;
    /**
     * Shown in responseListener.onStart and cancelled in every branch of its onSucceed and
     * onFailed, because its onFinish does nothing.
     */
    private HkDialogLoading dialogLoading;
    /**
     * handleResult picks the refresh by this value alone, so each editor needs its own code;
     * sharing a code would redraw the wrong section.
     */
    private final int REQUEST_CHANGE_IDMESSAGE = 1, REQUEST_CHANGE_MAPADDRESS = 3,
            REQUEST_CHANGE_APPLYMESSAGE = 4, REQUEST_CHANGE_SIGNMESSAGE = 5,
            REQUEST_CHANGE_SUPPORTDOC = 6, REQUEST_CHANGE_HOUSE_CERTIFICATE = 7,
            REQUEST_CHANGE_BACCO_LICENCE = 8, REQUEST_CHANGE_BUBAN_TYPE = 9,
            REQUEST_CHANGE_TAKE_OFFICE = 10, REQUEST_CHANGE_CONTINUE = 11;
    /**
     * Read once in initParams. After an upload, true skips the dialogs and goes straight to
     * SelectXinBanTypeActivity, and that path writes the same value back to the preferences.
     */
    private boolean isSupportCheck;//是否在前台上传
    /**
     * The array order fixes the index each setPicture caller uses: 0 head, 1 ID front, 2 ID back,
     * 3 signature, 4 licence front, 5 licence back.
     */
    private ImageView imageViews[];
    /**
     * session comes from the first Login row and is sent in both request maps; it stays empty when
     * the table has no rows.
     */
    private String flag = "", session = "";

    /**
     * "eqb" holds the collected application; "qqYqb" holds photos whose non-empty headurl, faceurl
     * and backurl values take the place of the "eqb" ones in setRequestParams.
     */
    private SharedPreferences sharedPreferences, sharedPreferences2;
    private SharedPreferences.Editor editor, editor2;
    /**
     * Used to read the logged-in user in initParams and to wipe all Login rows when the server
     * answers code 306.
     */
    private LoginDao loginDao;
    private DaoSession daoSession;
    private TextView tv_caijiren;
    /**
     * The first Login row's mName with its first two characters removed; sent as user_tel in both
     * request maps.
     */
    private String user_tel;
    private List<Login> zm_userList = new ArrayList<Login>();
    private TextView tv_caijishijian;
    private TextView et_zhucehao;
    /**
     * Set from the server's apply_id on a 200 reply and used later by the dialogs and
     * enterNextLinkListener, so it is null until a submission succeeds.
     */
    private String handleId;
    private LinearLayout layout_qiyeleixing;
    private LinearLayout layout_zhucehao;
    private LinearLayout ll_takeoffice_certificate;
    private TextView tv_change_company_name;
    private TextView tv_change_biangengxiang;
    private String province="";
    /**
     * Order matters: bind first, because initParams writes bound views; initParams next, because
     * it assigns sharedPreferences, which initView, initViewData and setTakeOfficeDate all read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanxu_shop_message_detail);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so the subscriber method receives events only
        // while this instance exists.
        EventBus.getDefault().register(YanXuShopMessageDetailActivity.this);

        ActionBar actionBar = getSupportActionBar();
        // Turns on the up arrow and sets a fixed title; this assumes the theme supplies a support
        // action bar.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("延续");
        // These three views are not bound by ButterKnife, so they are looked up here, before
        // initView writes tv_change_biangengxiang and initViewData shows or hides
        // ll_takeoffice_certificate.
        tv_change_company_name = (TextView) findViewById(R.id.tv_change_company_name);
        tv_change_biangengxiang = (TextView) findViewById(R.id.tv_change_biangengxiang);
        ll_takeoffice_certificate = (LinearLayout) findViewById(R.id.ll_takeoffice_certificate);
        initParams();
        initView();
        initViewData();
        setTakeOfficeDate();
    }

    /**
     * Rebuilds the take-office image grid from takeofficeNum and takeofficePath0..n-1. It runs
     * from onCreate and again after the take-office editor returns, each time with a new adapter
     * built from the current preferences.
     */
    private void setTakeOfficeDate() {
        rvTakeOffice.addItemDecoration(new MarginDecoration(this));
        rvTakeOffice.setHasFixedSize(true);
        // Disabling vertical scrolling on the manager keeps the grid from scrolling by itself;
        // items are laid out in rows of two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvTakeOffice.setLayoutManager(layoutManager);
        // A count of 0 gives an empty list and an empty grid. A missing path key becomes "", so
        // the item count always equals takeofficeNum.
        int takeofficeNum = sharedPreferences.getInt("takeofficeNum", 0);
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < takeofficeNum; i++) {
            String takeoffice = sharedPreferences.getString("takeofficePath" + i, "");
            pathList.add(takeoffice);
        }
        AssitDocViewAdapter docViewAdapter = new AssitDocViewAdapter(this, pathList);
        rvTakeOffice.setAdapter(docViewAdapter);
    }

    /**
     * Joins the server URLs takeofficeUrl0..n-1 with "|" and adds no trailing separator. For num 3
     * with values a, b, c the result is "a|b|c", for num 1 it is "a", and for num 0 it is "". The
     * display uses the separate takeofficePath keys, and both sets of keys share one count.
     */
    private String getTakeOficeInterUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        int num = sharedPreferences.getInt("takeofficeNum", 0);
        for (int i = 0; i < num; i++) {
            String url = sharedPreferences.getString("takeofficeUrl" + i, "");
            stringBuilder.append(url);
            // Adding the separator only before the last index stops the string from ending in "|".
            if (i != num - 1) {
                stringBuilder.append("|");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Hides the enterprise-type and registration-number rows every time, stamps the collection
     * time when the screen opens, and shows the saved fenxiangList text.
     */
    private void initView() {
        layout_qiyeleixing = (LinearLayout) findViewById(R.id.layout_qiyeleixing);
        layout_zhucehao = (LinearLayout) findViewById(R.id.layout_zhucehao);
        layout_qiyeleixing.setVisibility(View.GONE);
        layout_zhucehao.setVisibility(View.GONE);
        tv_caijishijian = (TextView) findViewById(R.id.tv_caijishijian);//采集时间
        // The time is taken once at creation and is not refreshed if the screen stays open.
        tv_caijishijian.setText(DateUtils.dayTimeOnline());

        //注册号
        et_zhucehao = (TextView) findViewById(R.id.et_zhucehao);
        // The same key is shown again by handleContinueMessage after the continue editor returns.
        tv_change_biangengxiang.setText(sharedPreferences.getString("fenxiangList", ""));
    }

    /**
     * Sets up fields that the other init methods depend on: the request queue, the image index
     * array, both preference files and the logged-in user.
     */
    private void initParams() {
        // The house-certificate section reuses a generic upload title and link, so its texts are
        // set here.
        tvHouseCertificateTitle.setText("房屋证明");
        tvChangeHouseCertificate.setText("修改房屋证明信息");

        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        // Must run after ButterKnife.bind, or the array would hold nulls and setPicture would
        // fail.
        imageViews = new ImageView[]{ivHeadPicture, ivIDfrond, ivIDback, signPicture, ivBaccoFrond, ivBaccoBack};

        Intent intent = getIntent();
        // A missing "flag" extra would throw here, so every caller must supply it.
        flag = intent.getStringExtra("flag").toString().trim();
        // From this line on sharedPreferences is non-null; all later reads in this class depend on
        // it.
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sharedPreferences2 = getSharedPreferences("qqYqb", Context.MODE_PRIVATE);
        // Captured once. Later changes to the preference do not change this field until the screen
        // is recreated.
        isSupportCheck = sharedPreferences.getBoolean("isSupportCheck", false);
        tv_caijiren = (TextView) findViewById(R.id.tv_caijiren);//采集人
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        AppConfig.getInstance().getAppSecret();
        // Loads every Login row, but only the first is used.
        zm_userList = loginDao.queryBuilder().list();
        // When there are no rows, the collector label keeps its layout text, session stays "" and
        // user_tel stays null, yet both still go into the request maps.
        if (zm_userList.size() > 0) {
            tv_caijiren.setText(zm_userList.get(0).getSquadron() + "-" + zm_userList.get(0).getmPhone());
            // substring(2) drops the first two characters, so "ab1234" becomes "1234"; mName needs
            // at least two characters or this throws.
            user_tel = (zm_userList.get(0).getmName().substring(2));
            session = zm_userList.get(0).getmSession();
        }

        //在这里显示图片
        if (!sharedPreferences2.getString("touxiang", "").equals("")) {
            Glide.with(this).load(sharedPreferences2.getString("touxiang", "")).into(ivHeadPicture);
            Glide.with(this).load(sharedPreferences2.getString("zmzp", "")).into(ivIDfrond);
            Glide.with(this).load(sharedPreferences2.getString("fmzp", "")).into(ivIDback);
        }
    }

    /**
     * Any EventModel with a non-zero type closes this screen, including the EventModel(1) this
     * class posts itself before finishing; type 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyShopMessageDetail(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from holding this destroyed instance; pending requests are
        // cancelled before the queue stops.
        super.onDestroy();
        EventBus.getDefault().unregister(YanXuShopMessageDetailActivity.this);
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * ButterKnife sends clicks on these ids here. tv_change_hand_write has no bound field but is
     * still routed by id.
     */
    @OnClick({R.id.tv_change_selfmessage, R.id.tv_change_hand_longitude, R.id.tv_change_apply_message,
            R.id.bt_next, R.id.tv_change_support, R.id.tv_change_hand_write, R.id.tv_change_zjsd, R.id.tv_change_bacco_licence,
            R.id.tv_change_buban, R.id.tv_change_takeoffice, R.id.ll_continue_change})
    public void onClick(View view) {
        // Every "change" branch opens an editor for a result; bt_next submits, and the ids listed
        // above are the only ones that reach this switch.
        switch (view.getId()) {
            case R.id.tv_change_selfmessage:
                changeIDmessage();
                break;
            case R.id.tv_change_hand_longitude:
                changeMapAddressMessage();
                break;
            case R.id.tv_change_apply_message:
                changeApplyMessage();
                break;
            case R.id.tv_change_support:
                changeSupportMessage();
                break;
            case R.id.tv_change_hand_write:
                changeSignMessage();
                break;
            case R.id.bt_next:
                intentComplete();
                break;
            case R.id.tv_change_zjsd:
                changeHouseCertificateMessage();
                break;
            case R.id.tv_change_bacco_licence:
                changeBaccoLicenceMessage();
                break;
            case R.id.tv_change_buban:
                changeBubanMessage();
                break;
            case R.id.tv_change_takeoffice:
                changeTakeOfficeMessage();
                break;
            case R.id.ll_continue_change:
                changeContinueMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the "type" extra where most other launchers use "flag"; the result redraws
     * fenxiangList.
     */
    private void changeContinueMessage() {
        Intent intent = new Intent(this, YanXuBianGengActivity.class);
        intent.putExtra("type", "change");
        startActivityForResult(intent, REQUEST_CHANGE_CONTINUE);
    }

    /**
     * saveTag and pictureType tell the shared upload screen which set of images to handle; on
     * return setTakeOfficeDate rebuilds the grid.
     */
    private void changeTakeOfficeMessage() {
        Intent intent = new Intent(this, UploadTakeOfficeActivity.class);
        intent.putExtra("flag", "change");
        intent.putExtra("saveTag", "takeoffice");
        intent.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);//材料上传类型
        startActivityForResult(intent, REQUEST_CHANGE_TAKE_OFFICE);
    }

    private void changeBubanMessage() {
        Intent intent = new Intent(this, YanXuBubanActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_BUBAN_TYPE);
    }

    /**
     * Called only for RESULT_OK. Each branch redraws from preferences; the apply, map and continue
     * branches skip the redraw when data is null, while the others ignore data.
     */
    private void handleResult(int requestCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHANGE_IDMESSAGE:
                handleIDmessage(data);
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
            case REQUEST_CHANGE_BACCO_LICENCE:
                handleBaccoLicenceMessage();
                break;
            case REQUEST_CHANGE_BUBAN_TYPE:
                handleBubanTypeMessage();
                break;
            case REQUEST_CHANGE_TAKE_OFFICE:
                handleTakeOfficeMessage();
                break;
            case REQUEST_CHANGE_CONTINUE:
                handleContinueMessage(data);
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the grid from the current takeoffice preferences written by the upload screen.
     */
    private void handleTakeOfficeMessage() {
        setTakeOfficeDate();
    }

    /**
     * Maps certificates_type "1", "2" and "3" to the licence original, copy, and
     * original-plus-copy labels; any other value, including the default "0", clears the text. The
     * same key is sent unmapped in setRequestParams.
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
    }

    /**
     * Uses indices 4 and 5. An empty path leaves the earlier image in place, because setPicture
     * returns without loading.
     */
    private void handleBaccoLicenceMessage() {
        String baccoPicturePath = sharedPreferences.getString("baccoFrondPath", "");
        String baccoBackPath = sharedPreferences.getString("baccoBackPath", "");
        setPicture(baccoPicturePath, 4);
        setPicture(baccoBackPath, 5);

    }

    /**
     * Rebuilds the house grid from the houseNum and housePath keys.
     */
    private void handleHouseCertificateMessage() {
        setHouseCertificate();
    }

    /**
     * A RESULT_OK with no Intent leaves the section showing old values even if the editor saved
     * new ones.
     */
    private void handleApplyMessage(Intent data) {
        if (data == null) {
            return;
        }
        tvConnectPerson.setText(sharedPreferences.getString("lianxiren", ""));
        // The shown phone is the phoneNumber key, which setRequestParams sends as phone;
        // contact_tel is read from the separate tel key.
        tvConnectPhone.setText(sharedPreferences.getString("phoneNumber", ""));
        tvShopAddress.setText(sharedPreferences.getString("shanghuzhuzhi1", ""));
        tvShopAddressNow.setText(sharedPreferences.getString("xianzhuzhi", ""));
        tvAreaOwner.setText(sharedPreferences.getString("chagndiquanshu", ""));
        tvEffectiveDateRange.setText(sharedPreferences.getString("effective", ""));
        tvQiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
    }

    /**
     * Both values empty shows " / "; a null data Intent skips the redraw.
     */
    private void handleMapAddress(Intent data) {
        if (data == null) {
            return;
        }
        String longitude = sharedPreferences.getString("longitude", "");
        String latitude = sharedPreferences.getString("latitude", "");
        mapAddress.setText(longitude + " / " + latitude);
    }

    private void handleContinueMessage(Intent data) {
        if (data == null) {
            return;
        }
        // Refreshes the same text that initView set at creation.
        tv_change_biangengxiang.setText(sharedPreferences.getString("fenxiangList", ""));
    }

    /**
     * Mirrors the ID part of initViewData. When sex is empty only the name is shown; otherwise
     * "X(M)" for personName "X" and sex "M".
     */
    private void handleIDmessage(Intent data) {
        tvIDnumber.setText(sharedPreferences.getString("IDnumber", ""));//设置身份证号
        tvIDname.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");//设置户主名称，性别
        if ("".equals(sharedPreferences.getString("sex", ""))) {
            tvIDname.setText(sharedPreferences.getString("personName", ""));//设置户主名称，性别
        }
        tvIDnation.setText(sharedPreferences.getString("nation", ""));//设置民族
        tvSignDepartment.setText(sharedPreferences.getString("signDepart", ""));
        tvIDeffectiveDate.setText(sharedPreferences.getString("effectiveDate", ""));
        tvIDaddress.setText(sharedPreferences.getString("address", ""));//设置身份证地址
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        String IDCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String IDCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        // Indices 0, 1 and 2 match the order of the imageViews array.
        setPicture(sharedPreferences.getString("headPicturePath", ""), 0);
        setPicture(IDCardFrondPath, 1);
        setPicture(IDCardBackPath, 2);
    }

    /**
     * Opens the house upload screen with saveTag "house"; on return setHouseCertificate rebuilds
     * the grid.
     */
    private void changeHouseCertificateMessage() {
        Intent intent = new Intent(this, UploadHouseCertificateActivity.class);
        intent.putExtra("flag", "change");
        intent.putExtra("saveTag", "house");
        intent.putExtra("pictureType", MaterialPictureType.TYPE_HOUSE_CERTIFICATE);//材料上传类型
        startActivityForResult(intent, REQUEST_CHANGE_HOUSE_CERTIFICATE);
    }

    private void changeBaccoLicenceMessage() {
        Intent intent = new Intent(this, BaccoLicenceActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_BACCO_LICENCE);
    }

    /**
     * Cancelled or failed editors, for example after a back press, return before handleResult, so
     * the summary keeps its earlier values.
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
     * The Intent is unused; the grid is rebuilt from the assis preference keys.
     */
    private void handleSupportMessage(Intent data) {
        setSupportDocRecycler();
    }

    /**
     * The Intent is unused; the signature image is reloaded from handSignPicturePath.
     */
    private void handleSignMessage(Intent data) {
        setSignPicture();
    }

    /**
     * The next button does no local checks; completeness is judged by the server's "perfect" flag.
     */
    private void intentComplete() {
        uploadMessage();
    }

    /**
     * Sends the whole application in one signed GET. The timestamp is in whole seconds, so
     * 12345678 ms gives "12345". The checksum is SHA-1 over the app secret, the MD5 of app_data
     * and that timestamp, so the app_data and check_app_time sent must be exactly the strings that
     * were hashed.
     */
    private void uploadMessage() {
        long apptime = System.currentTimeMillis();
        String check_app_time = "" + apptime / 1000;
        String url = AppConfig.getInstance().Url + "wx_certificate-add_scene_handle";
        Map<String, String> map = setRequestParams();
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("check_app_time", check_app_time);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The request is queued only when SSLContextUtil returns a context; otherwise nothing is
        // sent and the loading dialog never appears.
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
            requestQueue.add(0, stringRequest, responseListener);
        }
    }

    /**
     * Handles the submit reply. Every branch of onSucceed and onFailed cancels the loading dialog
     * itself, since onFinish is empty.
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
                JSONObject obj = new JSONObject(response.get().toString());
                // code and msg are required; if either is missing a JSONException is thrown, the
                // dialog is cancelled and a parse-error toast is shown.
                String code = obj.get("code").toString();
                String msg = obj.get("msg").toString();
                if ("200".equals(code)) {
                    MLog.i("YanxuShopMessageDetailActivity--", response.get().toString());
                    // On 200, data.perfect, data.apply_id and data.perfect_data must all be
                    // present, or the same JSONException path runs.
                    JSONObject objData = obj.getJSONObject("data");
                    boolean perfect = objData.getBoolean("perfect");
                    handleId = objData.getString("apply_id");
                    JSONArray perfect_data = objData.getJSONArray("perfect_data");
                    // Complete data: with isSupportCheck the user goes straight on and apply_mid
                    // is stored; otherwise the verification prompt is shown.
                    if (perfect) {
                        dialogLoading.cancel();
                        MLog.i("isSupportCheck", isSupportCheck + "---3");
                        if (isSupportCheck) {
                            Intent intent = new Intent(YanXuShopMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                            startActivity(intent);
                            editor.putBoolean("isSupportCheck", isSupportCheck);
                            editor.putString("apply_mid", handleId);
                            // commit writes synchronously, so the next screen can read apply_mid
                            // even though this one finishes right after.
                            editor.commit();
                            // Closes other screens that subscribe to EventModel before this one
                            // finishes.
                            EventBus.getDefault().post(new EventModel(1));
                            finish();
                        } else {
                            showPromptDialog(handleId);
                        }
                    } else {
                        dialogLoading.cancel();
                        String message = getPromitMessage(perfect_data);
                        if (isSupportCheck) {
                            Intent intent = new Intent(YanXuShopMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                            startActivity(intent);
                            editor.putBoolean("isSupportCheck", isSupportCheck);
                            editor.putString("apply_mid", handleId);
                            editor.commit();
                            EventBus.getDefault().post(new EventModel(1));
                            finish();
                        } else {
                            showPromptMessageDialog(message);
                        }
                    }
                } else {
                    dialogLoading.cancel();
                    Util.showToast(MainApplication.getInstance(), msg);
                    // Code 306 wipes the local Login rows and sends the user to LoginActivity,
                    // after the server message has been toasted.
                    if ("306".equals(code)) {
                        loginDao.deleteAll();//重新登录的时候,清空本地用户信息
                        Intent intent = new Intent(YanXuShopMessageDetailActivity.this, LoginActivity.class);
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

        // Maps the failure to a toast, tagged "updateTask" for the fallback log, and closes the
        // dialog.
        @Override
        public void onFailed(int what, Response response) {
            Exception exception = response.getException();
            YanXuShopMessageDetailActivity.this.exceptionMsg(exception, "updateTask");
            dialogLoading.cancel();
            MLog.i("TingYeMessageDetailActivity", "上传数据失败-onFailed-" + exception.toString());
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Numbers each entry's remark from 1, one per line, then adds a blank line and a fixed notice.
     * Two entries with remarks a and b give "1、a\n2、b\n\n" followed by the notice. An entry
     * without "remark" throws, which onSucceed catches.
     */
    private String getPromitMessage(JSONArray perfect_data) throws JSONException {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < perfect_data.length(); i++) {
            JSONObject obj = perfect_data.getJSONObject(i);
            String remark = obj.getString("remark");
            stringBuffer.append((i+1) + "、" + remark + "\n");
        }
        // The fixed notice says incomplete data cannot enter acceptance and can be completed
        // later.
        stringBuffer.append("\n资料未完善不能进入受理环节！稍后可在App“已办”列表中补充信息，或可由零售户在微信公众号中自行补充");
        return stringBuffer.toString();
    }

    /**
     * Uses the same signing scheme as uploadMessage against the enter_accept endpoint, with the
     * smaller map from setRequestLinkParams, and is likewise queued only when an SSL context
     * exists.
     */
    private void enterNextLink(String applyId) {
        long apptime = System.currentTimeMillis();
        String check_app_time = "" + apptime / 1000;
        String url = AppConfig.getInstance().Url + "wx_certificate-enter_accept";
        Map<String, String> map = setRequestLinkParams(applyId);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("check_app_time", check_app_time);
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
            requestQueue.add(0, stringRequest, enterNextLinkListener);
        }
    }

    /**
     * onStart shows no dialog; onSucceed, onFailed and onFinish all cancel it.
     */
    private OnResponseListener enterNextLinkListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response response) {
            dialogLoading.cancel();
            try {
                JSONObject obj = new JSONObject(response.get().toString());
                String code = obj.get("code").toString();
                // msg is read and discarded, but a reply without it still throws a JSONException.
                obj.get("msg").toString();
                if ("200".equals(code)) {
                    // Uses the handleId field, not the applyId given to enterNextLink.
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
     * Holds only the device, version, session, application id and collector fields, unlike the
     * full map in setRequestParams.
     */
    private Map<String, String> setRequestLinkParams(String applyId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//设备码
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("apply_id", applyId);//申请id
        map.put("user_tel", user_tel);//采集人手机号
        return map;
    }

    /**
     * The only button chains to showPromptDialog with the current handleId, so the user sees the
     * missing items and then the verification choice.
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
        builder.create().show();
    }


    /**
     * The parameter shadows the handleId field. "需要" stores isSupportCheck true and apply_mid and
     * opens SelectXinBanTypeActivity. "取消" stores isSupportCheck false, leaves apply_mid unchanged
     * and opens XinBanTabActivity with the "complete" extra.
     */
    private void showPromptDialog(String handleId) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("资料提交完成，要进行实地核查吗？")
                .setPositiveButton("需要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(YanXuShopMessageDetailActivity.this, SelectXinBanTypeActivity.class);
                        startActivity(intent);
                        editor.putBoolean("isSupportCheck", true);
                        editor.putString("apply_mid", handleId);
                        editor.commit();
                        // Posting before finish lets other subscribed screens close along with
                        // this one.
                        EventBus.getDefault().post(new EventModel(1));
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(YanXuShopMessageDetailActivity.this, XinBanTabActivity.class);
                        intent.putExtra("complete", "complete");
                        startActivity(intent);
                        EventBus.getDefault().post(new EventModel(1));
                        editor.putBoolean("isSupportCheck", false);
                        editor.commit();
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * When Constant.xinbanType is 1, only SelectXinBanTypeActivity is opened and this screen
     * stays. Otherwise it opens Complete2Activity with flag "yanxu", posts EventModel(1), copies
     * Constant.index into Constant.isFresh and finishes.
     */
    private void saveSuccess() {
        if (Constant.xinbanType == 1) {
            Intent intent = new Intent(YanXuShopMessageDetailActivity.this, SelectXinBanTypeActivity.class);
            startActivity(intent);
        } else {
            Intent unitFinishIntent = new Intent(YanXuShopMessageDetailActivity.this, Complete2Activity.class);
            unitFinishIntent.putExtra("flag", "yanxu");
            startActivity(unitFinishIntent);
            EventBus.getDefault().post(new EventModel(1));
            Constant.isFresh = Constant.index;//通知刷新待办事项
            finish();
        }
    }

    /**
     * This maps NoHttp failure types to toasts. Only the fallback branch logs the exception
     * together with the caller tag.
     */
    public void exceptionMsg(Exception exception, String tag) {
        // The instanceof checks run in order and the first match wins, so an exception is reported
        // under only one message.
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the flat string map that becomes app_data. Every value comes from preferences with a
     * default, except session, user_tel and the device fields, so missing keys are sent as "" or
     * the defaults shown.
     */
    private Map<String, String> setRequestParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//设备码
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // Fixed values sent with every submission from this screen.
        map.put("apply_source", "2");//申请来源
        map.put("apply_type", "2");
        map.put("register_id", sharedPreferences.getString("register_id", ""));
        map.put("applicant", sharedPreferences.getString("personName", ""));//单位法人或个体户业主名称
        map.put("sign_url", sharedPreferences.getString("signAddress", ""));//手写体签字地址
        map.put("certificates_type", sharedPreferences.getString("certificates_type", "0"));//单位法人或户主在申请牌证时提供的证件类型
        map.put("phone", sharedPreferences.getString("phoneNumber", ""));//单位法人或户主手机号码

        map.put("url_head", sharedPreferences.getString("headPictureUrl", ""));//头像的物理路径
        // Prefers the qqYqb value when it is non-empty and falls back to the eqb key; idcard_face
        // and idcard_back below follow the same rule.
        if (sharedPreferences2.getString("headurl", "").equals("")) {
            map.put("photo_url", sharedPreferences.getString("headPicturePathUrl", ""));//头像地址路径
        } else {
            map.put("photo_url", sharedPreferences2.getString("headurl", ""));//头像地址路径
        }
        map.put("reassignment", sharedPreferences.getString("reassignment", "0"));
        map.put("user_tel", user_tel);//采集人手机号码
        map.put("longitude", sharedPreferences.getString("longitude", ""));//经度
        map.put("latitude", sharedPreferences.getString("latitude", ""));//纬度
        // HashMap keeps the last value per key, so the ischange put further down, whose default is
        // "", replaces this one.
        map.put("ischange", sharedPreferences.getString("ischange", "0"));
        // The stored value is reformatted by setBirthdata before sending.
        map.put("birthdata", setBirthdata(sharedPreferences.getString("birthdata", "")));//出生日期
        if (sharedPreferences2.getString("faceurl", "").equals("")) {
            map.put("idcard_face", sharedPreferences.getString("frontAddress", ""));//申请人身份证正面地址
        } else {
            map.put("idcard_face", sharedPreferences2.getString("faceurl", ""));//申请人身份证正面地址
        }
        if (sharedPreferences2.getString("backurl", "").equals("")) {
            map.put("idcard_back", sharedPreferences.getString("backAddress", ""));//申请人身份证背面地址
        } else {
            map.put("idcard_back", sharedPreferences2.getString("backurl", ""));//申请人身份证背面地址
        }
        map.put("business_url", sharedPreferences.getString("licenceAddress", "")); // 营业执照

        map.put("autograph", sharedPreferences.getString("signAddress", ""));//手写体签字地址
        map.put("name", sharedPreferences.getString("personName", ""));//持证企业或人员的名称
        map.put("sex", sharedPreferences.getString("sex", ""));//持证人性别

        map.put("nation", sharedPreferences.getString("nation", ""));//持证人员的民族
        map.put("idcard", sharedPreferences.getString("IDnumber", ""));//持证人员身份证号码
        map.put("address", sharedPreferences.getString("address", ""));//持证人员地址
        map.put("agencies", sharedPreferences.getString("signDepart", ""));//证件签发机关
        map.put("license", sharedPreferences.getString("licenceNum", ""));//营业执照日历年审编号

        // lease_contract and certificate_service are "|"-joined server URLs; with a count of 0
        // they are "".
        map.put("lease_contract", getHouseInterUrl());//房屋证明
        map.put("certificate_service", getTakeOficeInterUrl());
        map.put("license_original", sharedPreferences.getString("baccoFrontInterUrl", ""));//烟草专卖许可证（正本）
        map.put("license_copy", sharedPreferences.getString("baccoBackInterUrl", ""));//烟草专卖许可证（副本）
        //身份证有效期按“-”分割为开始和结束时间，为空时两项都为空
        String[] val_dates = getValDates(sharedPreferences.getString("effectiveDate", ""));
        map.put("val_date", val_dates[0]);//身份证有效期开始时间
        map.put("val_date1", val_dates.length > 1 ? val_dates[1] : "");//身份证有效期结束时间
        map.put("ischange", sharedPreferences.getString("ischange", ""));
        map.put("business_name", sharedPreferences.getString("qiyemingcheng", ""));
        map.put("business_address", sharedPreferences.getString("companyAddress", ""));
        map.put("business_user", sharedPreferences.getString("jingyingzhe", ""));
        map.put("reg_number", sharedPreferences.getString("registerNumber", ""));
        map.put("eco_type", sharedPreferences.getString("nature", ""));
        // The same three keys are put again below with the same reads, so the repeat does not
        // change the map.
        map.put("cur_province", sharedPreferences.getString("cur_province", ""));
        map.put("cur_city", sharedPreferences.getString("cur_city", ""));
        map.put("cur_area", sharedPreferences.getString("cur_area", ""));
        // Both business dates are added only when the split gives at least two parts. An empty
        // value gives {"",""}, so both keys are sent as "", while a value without "至" yields one
        // part and the keys are left out.
        String[] licence_dates = setLicenceDate(sharedPreferences.getString("regEffectiveDate1", ""));
        if (licence_dates != null && licence_dates.length > 1) {
            map.put("business_start_date", licence_dates[0]);
            map.put("business_end_date", licence_dates[1]);
        }
        // changeitem is taken from the "shuzu" key as stored.
        map.put("changeitem", sharedPreferences.getString("shuzu", ""));
        map.put("cur_address", sharedPreferences.getString("shanghuzhuzhi1", ""));    //营业执照-商铺地址
        map.put("cur_address1", sharedPreferences.getString("shanghuzhuzhi1_Detail", ""));    //营业执照-商铺地址（不含省市区）
        map.put("contact_name", sharedPreferences.getString("lianxiren", ""));//--租赁信息 联系人名称
        map.put("contact_tel", sharedPreferences.getString("tel", ""));  //--租赁信息 联系人电话
        map.put("present_address", sharedPreferences.getString("xianzhuzhi", ""));  //--租赁信息 现在经营地址
        // The site label is turned into a code by sitePermissionsNumber; an unknown label is sent
        // as "".
        map.put("site_permissions", sitePermissionsNumber(sharedPreferences.getString("chagndiquanshu", "")));
        map.put("lease_type", setLeaseType(sharedPreferences.getString("effective", ""))); //0 为固定期限，1为长期
        // Lease type and dates come from the same "effective" value: "长期" gives type "1" and
        // splits into one part, so no lease dates are added.
        String[] lease_time_interval = setLeaseTimeRange(sharedPreferences.getString("effective", ""));
        map.put("cur_province", sharedPreferences.getString("cur_province", ""));
        map.put("cur_city", sharedPreferences.getString("cur_city", ""));
        map.put("cur_area", sharedPreferences.getString("cur_area", ""));
        if (lease_time_interval != null && lease_time_interval.length > 1) {
            map.put("lease_start_date", lease_time_interval[0]);//租赁开始时间
            map.put("lease_end_date", lease_time_interval[1]);//租赁结束时间
        }
        // Uses the assisNum count shared with the support-document grid.
        map.put("auxiliary_info", getAssUrl());//辅助材料地址，以“|”分隔
        return map;
    }

    /**
     * Same joining rule as getTakeOficeInterUrl, over houseUrl0..n-1 with count houseNum; the grid
     * shows the separate housePath keys.
     */
    private String getHouseInterUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        int num = sharedPreferences.getInt("houseNum", 0);
        for (int i = 0; i < num; i++) {
            String url = sharedPreferences.getString("houseUrl" + i, "");
            stringBuilder.append(url);
            if (i != num - 1) {
                stringBuilder.append("|");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Same joining rule over assisUrl0..n-1 with count assisNum, feeding auxiliary_info.
     */
    private String getAssUrl() {
        StringBuilder stringBuilder = new StringBuilder();
        int num = sharedPreferences.getInt("assisNum", 0);
        for (int i = 0; i < num; i++) {
            String url = sharedPreferences.getString("assisUrl" + i, "");
            stringBuilder.append(url);
            if (i != num - 1) {
                stringBuilder.append("|");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Puts dashes after the fourth and sixth characters, so "abcdefgh" becomes "abcd-ef-gh". Empty
     * input returns ""; any other input needs at least six characters or substring throws.
     */
    private String setBirthdata(String birthdataIn) {
        if ("".equals(birthdataIn)) {
            return "";
        }
        String birthdata = birthdataIn.substring(0, 4) + "-" + birthdataIn.substring(4, 6) + "-" + birthdataIn.substring(6);
        return birthdata;
    }

    /**
     * Empty input gives two empty strings. Otherwise the value is split on "-", so "A-B" gives
     * {"A","B"}. A value without "-" yields a single element, and val_date1 is then sent empty.
     */
    private String[] getValDates(String val_date) {
        String[] val_dates = {"", ""};
        if ("".equals(val_date)) {
            return val_dates;
        }
        val_dates = val_date.split("-");
        return val_dates;
    }

    /**
     * Splits on "至", so "A至B" gives {"A","B"}. null or "" returns {"",""}, whose length of 2 makes
     * setRequestParams send both business dates as "".
     */
    private String[] setLicenceDate(String licenceDate) {
        String[] strings = {"", ""};
        if (licenceDate == null || "".equals(licenceDate)) {
            return strings;
        }
        strings = licenceDate.split("至");
        return strings;
    }

    /**
     * Exact matches only: "自有", "租赁" and "无偿使用" map to three fixed codes; any other text,
     * including "", returns "".
     */
    private String sitePermissionsNumber(String num) {
        if ("自有".equals(num)) {
            return "2501";
        } else if ("租赁".equals(num)) {
            return "2502";
        } else if ("无偿使用".equals(num)) {
            return "2503";
        }
        return "";
    }

    //0 为固定期限，1为长期
    private String setLeaseType(String effective) {
        // Only the exact text "长期" gives "1"; empty or other values give "0".
        if ("长期".equals(effective)) {
            return "1";
        }
        return "0";
    }

    /**
     * Same rule as setLicenceDate on the "至" separator; the null or empty case returns two ""
     * values, so both lease dates are sent empty.
     */
    private String[] setLeaseTimeRange(String effective) {
        String[] effectives = {"", ""};
        if (effective == null || "".equals(effective)) {
            return effectives;
        }
        effectives = effective.split("至");
        return effectives;
    }

    /**
     * Passes type "change" and flag "yanxu"; on return handleSupportMessage rebuilds the grid.
     */
    private void changeSupportMessage() {
        Intent intent = new Intent(this, UploadAssistDocActivity.class);
        intent.putExtra("type", "change");
        intent.putExtra("flag", "yanxu");
        startActivityForResult(intent, REQUEST_CHANGE_SUPPORTDOC);
    }

    /**
     * On return only the signature image is reloaded.
     */
    private void changeSignMessage() {
        Intent intent = new Intent(this, CertificateSignActivity.class);
        intent.putExtra("flag", "change");
        startActivityForResult(intent, REQUEST_CHANGE_SIGNMESSAGE);
    }

    /**
     * The Constant.type value 2 and flag "yanxu" go to the editor; on return the contact and lease
     * texts are redrawn if an Intent came back.
     */
    private void changeApplyMessage() {
        Intent intent = new Intent(this, XinBanShenFenQueRenActivity.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "yanxu");
        startActivityForResult(intent, REQUEST_CHANGE_APPLYMESSAGE);
    }

    /**
     * On return the coordinates text is redrawn from the longitude and latitude keys.
     */
    private void changeMapAddressMessage() {
        Intent intent = new Intent(this, XinBanMapAddressActivity.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "yanxu");
        startActivityForResult(intent, REQUEST_CHANGE_MAPADDRESS);
    }

    /**
     * On return handleIDmessage redraws the ID texts and the three ID images.
     */
    private void changeIDmessage() {
        Intent intent = new Intent(this, BianGengImageActivity.class);
        intent.putExtra(Constant.type, 2);
        intent.putExtra("flag", "yanxu");
        startActivityForResult(intent, REQUEST_CHANGE_IDMESSAGE);
    }

    /**
     * A null or empty path returns early and keeps whatever the view already shows. i must be 0 to
     * 5 to index imageViews. The application context ties the Glide load to the app, not to this
     * screen.
     */
    private void setPicture(String path, int i) {
        if (path == null || "".equals(path)) {
            return;
        }
        Glide.with(getApplicationContext()).load(path).into(imageViews[i]);
    }

    /**
     * Returns "无身份证号" for "", the literal text "null" or a zero length; the input must not be
     * null, since calling length on null throws.
     */
    private String setIDNumber(String IDnumber) {
        if ("".equals(IDnumber) || "null".equals(IDnumber) || IDnumber.length() == 0) {
            return "无身份证号";
        } else {
            return IDnumber;
        }
    }

    /**
     * Fills every summary text from preferences, loads all images and grids, decides whether the
     * take-office area is shown, and ends by setting the licence-type label.
     */
    private void initViewData() {
        tvIDnumber.setText(sharedPreferences.getString("IDnumber", ""));//设置身份证号
        tvIDname.setText(sharedPreferences.getString("personName", "") + "(" + sharedPreferences.getString("sex", "") + ")");//设置户主名称，性别
        if ("".equals(sharedPreferences.getString("sex", ""))) {
            tvIDname.setText(sharedPreferences.getString("personName", ""));//设置户主名称，性别
        }
        tvIDnation.setText(sharedPreferences.getString("nation", ""));//设置民族
        tvSignDepartment.setText(sharedPreferences.getString("signDepart", ""));
        tvIDeffectiveDate.setText(sharedPreferences.getString("effectiveDate", ""));
        tvIDaddress.setText(sharedPreferences.getString("address", ""));//设置身份证地址
        tvMessageBirthdata.setText(sharedPreferences.getString("birthdata", ""));
        setDetailPicture();
        //mapAddress
        String longitude = sharedPreferences.getString("longitude", "");
        String latitude = sharedPreferences.getString("latitude", "");
        mapAddress.setText(longitude + " / " + latitude);
        tvConnectPerson.setText(sharedPreferences.getString("lianxiren", ""));
        tvConnectPhone.setText(sharedPreferences.getString("phoneNumber", ""));
        tvShopAddress.setText(sharedPreferences.getString("shanghuzhuzhi1", ""));
        tvShopAddressNow.setText(sharedPreferences.getString("xianzhuzhi", ""));
        tvAreaOwner.setText(sharedPreferences.getString("chagndiquanshu", ""));
        tvEffectiveDateRange.setText(sharedPreferences.getString("effective", ""));
        tvQiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
        et_zhucehao.setText(sharedPreferences.getString("registerNumber", ""));
        //个体户不显示任职证明区域
        if (sharedPreferences.getString("nature", "").contains("个体")) {
            ll_takeoffice_certificate.setVisibility(View.GONE);
        } else {
            if (!"".equals(sharedPreferences.getString("fenxiangList", ""))) {
                ll_takeoffice_certificate.setVisibility(View.VISIBLE);
            } else {
                ll_takeoffice_certificate.setVisibility(View.GONE);
            }
        }

        // Reuses the result handler so the licence-type label follows the same mapping at start-up
        // and after editing.
        handleBubanTypeMessage();
    }

    /**
     * Loads images at indices 0, 1, 2, 4 and 5 here; index 3 is loaded by setSignPicture, and the
     * support and house grids are built last.
     */
    private void setDetailPicture() {
        String headPicturePath = sharedPreferences.getString("headPicturePath", "");
        String IDCardFrondPath = sharedPreferences.getString("IDCardFrondPath", "");
        String IDCardBackPath = sharedPreferences.getString("IDCardBackPath", "");
        String baccoFrondPath = sharedPreferences.getString("baccoFrondPath", "");
        String baccoBackPath = sharedPreferences.getString("baccoBackPath", "");
        setPicture(headPicturePath, 0);
        setPicture(IDCardFrondPath, 1);
        setPicture(IDCardBackPath, 2);
        setPicture(baccoFrondPath, 4);
        setPicture(baccoBackPath, 5);
        setSignPicture();
        setSupportDocRecycler();
        setHouseCertificate();

    }

    /**
     * Builds the two-column, non-scrolling house grid from houseNum and housePath0..n-1; a count
     * of 0 gives an empty grid.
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
        int housePictureNum = sharedPreferences.getInt("houseNum", 0);
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < housePictureNum; i++) {
            String housePath = sharedPreferences.getString("housePath" + i, "");
            pathList.add(housePath);
        }
        AssitDocViewAdapter docViewAdapter = new AssitDocViewAdapter(this, pathList);
        rvHouseCertificate.setAdapter(docViewAdapter);
    }

    /**
     * The support section is forced visible even when assisNum is 0, in which case the grid is
     * empty.
     */
    private void setSupportDocRecycler() {
        supportLayout.setVisibility(View.VISIBLE);
        supportDocRecycler.setVisibility(View.VISIBLE);
        setSupportPicture();

    }

    private void setSupportPicture() {
        supportDocRecycler.addItemDecoration(new MarginDecoration(this));
        supportDocRecycler.setHasFixedSize(true);
        // Unlike the house and take-office grids, this manager keeps vertical scrolling on.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        supportDocRecycler.setLayoutManager(layoutManager);
        int assisPictureNum = sharedPreferences.getInt("assisNum", 0);
        List<String> pathList = new ArrayList<>();
        for (int i = 0; i < assisPictureNum; i++) {
            String assisPath = sharedPreferences.getString("assisPath" + i, "");
            pathList.add(assisPath);
        }
        AssitDocViewAdapter docViewAdapter = new AssitDocViewAdapter(this, pathList);
        supportDocRecycler.setAdapter(docViewAdapter);
    }

    /**
     * The signature title and wrapper are always shown; an empty path leaves the image view
     * unchanged.
     */
    private void setSignPicture() {
        String handSignPicturePath = sharedPreferences.getString("handSignPicturePath", "");
        sharedPreferences.getBoolean("isSupportSign", false);
        signTitile.setVisibility(View.VISIBLE);
        signWrapper.setVisibility(View.VISIBLE);
        setPicture(handSignPicturePath, 3);
    }


    /**
     * Only logs a fixed message; nothing is reloaded here, so sections change only through
     * onActivityResult.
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
}
