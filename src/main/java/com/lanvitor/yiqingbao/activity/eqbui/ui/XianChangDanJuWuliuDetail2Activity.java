package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovel.ZngAdapter;
import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.model.EventModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerWuLiu22Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerWuLiuAdd2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.XiaXingMaDetailAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.KouDanHao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd2;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfo;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfoDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CommonPopupWindow;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DialogUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DownloadUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.PdfUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ScreenUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.MapWuLiuAddressActivity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.pub.PubBean;
import com.util.IdUtils;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.ProtocolException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are shared between onCreate, onResume, the NoHttp callbacks and the PDF thread,
 * so most list fields are cleared and refilled in place rather than replaced. The adapters keep
 * references to those same list objects, which is why a callback only needs notifyDataSetChanged
 * after refilling a list.
 */
public class XianChangDanJuWuliuDetail2Activity extends AppCompatActivity {
    /**
     * Holds the signature image. onResume loads it from the "qianming_url_head" plus
     * "qianming_pic_url" preference values, and selectdoubtexpressTask reloads it from the
     * server's url_head plus pic_url with the memory cache skipped.
     */
    @BindView(R.id.iv_message_all_sign)
    ImageView ivMessageAllSign;
    /**
     * Lists the "chest" entries of a fetched case through ZngAdapter; its layout manager in
     * onCreate refuses vertical scrolling, so the rows scroll with the page instead of inside the
     * list.
     */
    @BindView(R.id.zng_recy)
    RecyclerView zngRecyclerView;
    @BindView(R.id.ll_sign_iv)
    LinearLayout llSignIv;
    @BindView(R.id.tv_corporation)
    EditText tvCorporation;
    @BindView(R.id.tv_tel)
    EditText tvTel;
    @BindView(R.id.tv_addr)
    EditText tvAddr;
    /**
     * Stays in its layout state until selectdoubtexpressTask finds a non-empty "chest" array,
     * which makes it visible; nothing here hides it again.
     */
    @BindView(R.id.ll1zng)
    LinearLayout ll1Zng;
    @BindView(R.id.tv_chachuweizhi)
    TextView tvChachuweizhi;
    @BindView(R.id.tv_custname)
    EditText tvCustname;
    @BindView(R.id.tv_zhuamaizhenghao)
    EditText tvZhuamaizhenghao;
    @BindView(R.id.tv_dengjidanhao)
    EditText tvDengjidanhao;
    @BindView(R.id.ll_zmzh)
    LinearLayout llZmzh;
    @BindView(R.id.ll_youxixi)
    LinearLayout llYouxixi;
    @BindView(R.id.ll_wuxinxi)
    LinearLayout llWuxinxi;
    @BindView(R.id.ll_shmc)
    LinearLayout llShmc;
    @BindView(R.id.tv_anyou)
    TextView tvAnyou;
    @BindView(R.id.tv_chachuzhongdui)
    TextView tvChachuzhongdui;
    @BindView(R.id.tv_suochuzhongdui)
    TextView tvSuochuzhongdui;
    @BindView(R.id.tv_chengbanr)
    TextView tvChengbanr;
    @BindView(R.id.tv_)
    TextView tv;
    @BindView(R.id.tv_custtime)
    TextView tvCusttime;
    /**
     * This and the four change entries below open the editing screens; they are hidden together
     * when the "type" extra is not "0" or when the server reports change_auth "0".
     */
    @BindView(R.id.tv_change_xxmxx)
    TextView tvChangeXxmxx;
    @BindView(R.id.tv_change_wizhi)
    TextView tvChangeWizhi;
    @BindView(R.id.tv_change_hand_write)
    TextView tvChangeHandWrite;
    @BindView(R.id.tv_change_juanyan)
    TextView tvChangeJuanyan;
    @BindView(R.id.tv_change_anjian)
    TextView tvChangeAnjian;
    @BindView(R.id.btn_erweima)
    TextView btnErweima;
    @BindView(R.id.btn_merch)
    TextView btnMerch;
    /**
     * Shows the parcel rows held in wuliuaddLists; onCreate adds the inflated header with the
     * totals and recyAddJuyan to it before any adapter is set.
     */
    @BindView(R.id.line_recycler1)
    XRecyclerView lineRecycler1;
    /**
     * Progress dialog for the print app download in downLoadApk, filled from 0 to 100 by the
     * download listener.
     */
    ProgressDialog mProgressBar;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    /**
     * Shows listall2 through XiaXingMaDetailAdapter; pull-to-refresh is turned off in onCreate.
     */
    @BindView(R.id.xxm_recy)
    XRecyclerView xxmRecy;
    /**
     * In draft mode this uploads the case through sendData; in viewing mode onCreate hides it.
     */
    @BindView(R.id.button_EditActivity_Pdf)
    Button buttonEditActivityPdf;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Taken from the first stored Login row in onCreate and sent with every request; it stays
     * empty when no Login row exists.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String type;
    /**
     * JSON array of handle_user/handle_number pairs rebuilt from IdUtils.PERSON in sendData, with
     * every backslash stripped before upload.
     */
    private String case_handle = "";
    private String smokesdetails = "";
    private String doubdetail = "";
    private ZngAdapter zngAdapter;
    /**
     * Backing list of zngAdapter, cleared and refilled in place from the "chest" array so the
     * adapter's reference stays valid.
     */
    private List<PubBean> listZng = new ArrayList<>();
    private WuLiuInfoDao wuLiuInfoDao;
    private OrderMerchDao orderMerchDao;
    private List<WuLiuInfo> wuLiuInfoList = new ArrayList<>();
    private List<OrderMerch> merchList = new ArrayList<>();
    /**
     * WuLiuId of each stored WuLiuInfo row, refreshed in onResume and joined into the doubt_id
     * parameter by getWuliuSummary.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Registration number from the "main" object of a fetched case, passed to the PDF builder.
     */
    private String register_number = "";
    /**
     * savePdf overwrites this with the registration-number field text before building the PDF.
     */
    private String koudanhao = "";
    private LinearLayout topLayout, bottomLayout;
    private String handle = "";
    private String role_area = "";
    private String role_city = "";
    /**
     * Pattern ".00" always prints two decimals and no leading zero for values below one, so 51
     * becomes "51.00", 0.5 becomes ".50" and 0 becomes ".00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00");
    private String role_province = "";
    /**
     * doubt_id of the first stored MsgShiChangCanShu row; it becomes the first constructor
     * argument of every OrderMerch row that selectdoubtexpressTask inserts.
     */
    private String doubt_id = "";
    private String baseImgge = "";
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<>();
    private List<KouDanHao> numbers = new ArrayList<>();
    private long bianma = 470;
    /**
     * Parcel rows shown by mAdapter; only getWuliuSummary refills it.
     */
    List<WuLiuAdd> wuliuaddLists = new ArrayList<>();
    /**
     * Cigarette rows shown by wuLiu22Adapter and passed to mAdapter2. onCreate and onResume
     * rebuild it from the OrderMerch table, and selectdoubtexpressTask and getWuliuSummary rebuild
     * it from server data.
     */
    List<WuLiuAdd2> wuliuaddLists2 = new ArrayList<>();
    /**
     * Raw cigarette maps from the fetched case's "smokesdetails"; copied into MerchList4 only when
     * that array is non-empty.
     */
    private List<HashMap<String, String>> MerchList = new ArrayList<>();
    /**
     * Map form of the parcel rows, serialized by sendData as doubt_detail.
     */
    List<HashMap<String, String>> wuliuaddLists1 = new ArrayList<>();
    List<HashMap<String, String>> wuliuaddLists21 = new ArrayList<>();
    private String nTime = "";
    private String nSuoshuzhongd = "";
    private String dengjidanhao = "";
    private String zhumaizhenghao = "";
    private String addr = "";
    private String tel = "";
    private String dwdd = "";
    private String custName = "";
    private String corporation = "";
    private String licenceNum = "";
    private RequestQueue requestQueue;
    private CommonPopupWindow window, window2;
    /**
     * "1" shows the license and merchant-name rows, "0" hides them; read from the "xianxingdengji"
     * preferences and sent by sendData as is_customer.
     */
    private String edit1Falg = "";
    /**
     * Non-empty only when the screen was opened with the "is_customer" extra; leaving the screen
     * then wipes the stored draft, because the preferences and tables were filled from the server
     * rather than typed in.
     */
    private String is_customer = "";
    private SharedPreferences sharedPreferences2;
    private SharedPreferences.Editor editor2;
    private TextView zongji_num, zongji_money;
    /**
     * Handler list of a fetched case as JSON, handed to the case edit screen as the "can_hande"
     * extra.
     */
    private String case_handle2 = "";
    private RecyclerWuLiuAdd2Adapter mAdapter;
    private XiaXingMaDetailAdapter mAdapter2;
    private RecyclerWuLiu22Adapter wuLiu22Adapter;
    private String case_id = "";
    private String caseAnYou = "";
    /**
     * Set from the "main" object of a fetched case. "squadron" and "warehouse" pick the password
     * key and endpoint in sendKaig, and an empty value makes the cabinet popup refuse.
     */
    private String id = "", xxType = "", userAuth = "";
    /**
     * PDF folder on external storage; EpsonIp opens filePath + yqbName + ".pdf".
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    private String url_head = "";
    private Bitmap mSignBitmap, mSignBitmap2;
    private StringBuffer sb;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String signPath2;
    private String flag = "";
    /**
     * Optional "xxmAdd" extra, uploaded as is_down.
     */
    private String xxmAdd = "";
    /**
     * City followed by county from the first Login row, passed as the first PDF argument.
     */
    private String pdfAddress = "";
    private String smoke, remain, pic_url = "";
    private String yanType2;
    private RecyclerView recyAddJuyan;
    /**
     * Package name checked by checkBrowser before printing and targeted by EpsonIp when sending
     * the PDF.
     */
    private String epsonPrintApkPackageName = "epson.print";
    /**
     * One map per entry with keys "down" (a list of row maps), "smoke", "type" and "remain".
     * getData, getData2 and selectdoubtexpressTask refill it, and it is passed to
     * XiaXingMa2Activity as a Serializable extra.
     */
    List<HashMap<String, Object>> listall2 = new ArrayList<>();
    /**
     * Upload form of the OrderMerch rows, serialized by sendData as smokesdetails; its
     * "wholesale_price" repeats "amount".
     */
    List<HashMap<String, String>> wuliuaddLists1111 = new ArrayList<>();
    /**
     * Built once per activity instance as the month text, an underscore and a CRC32 of a random
     * UUID. It names the signature PNG and the PDF, so the download, PDF build and print intent
     * all address the same files.
     */
    private String yqbName = DateUtils.month() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
    /**
     * Same folder as filePath, but static so the stringToBitmap helper context and the download
     * callbacks share one constant.
     */
    private static String filePath2 = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    /**
     * Set by MyThread before its download and read by mHandler's case 0 to log the elapsed time.
     */
    private long startTime;
    /**
     * Snapshot of MerchList that feeds the display rows, the totals and the PDF. It keeps its
     * previous content when a fetched case has an empty "smokesdetails".
     */
    private List<HashMap<String, String>> MerchList4 = new ArrayList<>();
    /**
     * Handler pairs: sendData clears and rebuilds it from IdUtils.PERSON, while
     * selectdoubtexpressTask appends to it.
     */
    private List<HashMap<String, String>> handleList = new ArrayList<>();
    private HkDialogLoading dialogLoading;
    /**
     * Signature image name handed to the PDF builder; savePdf prefers the stored "yqbName1" and
     * falls back to yqbName.
     */
    private String yqbImageName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The steps below run in order: views are bound, the DAOs and login data are read, the
        // header is attached, preferences are shown, the mode is chosen, draft rows are read from
        // OrderMerch, listeners are set, and initAdapter comes last.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_xianchang_wuliu_detail);
        // The text fields are made non-focusable further down, so the keyboard is also kept hidden
        // when the window opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // ButterKnife must bind before any @BindView field is touched; every view access below
        // depends on it.
        ButterKnife.bind(this);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("案件详情");
        // Registration pairs with the unregister in onDestroy; destoryActivity receives the
        // EventModel posts from sendData and EpsonIp.
        EventBus.getDefault().register(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        wuLiuInfoDao = daoSession.getWuLiuInfoDao();
        orderMerchDao = daoSession.getOrderMerchDao();
        zm_userList = loginDao.queryBuilder().list();
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        // Only the first row's doubt_id is used; with no rows doubt_id stays empty.
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        if (msgShiChangCanShuDaoList.size() > 0) {
            doubt_id = msgShiChangCanShuDaoList.get(0).getDoubt_id();
        }
        if (numbers.size() > 0) {
            bianma = numbers.get(0).getBianhao();
            koudanhao = numbers.get(0).getKoudanhao() + "";
        } else {
            koudanhao = CRC32Util.mkCrc(UUID.randomUUID().toString()) + "";
        }
        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();
        // The header is inflated without a parent and attached to lineRecycler1, so the totals and
        // the cigarette list scroll as part of the parcel list.
        View headerView = getLayoutInflater().inflate(R.layout.activity_wuliu_juanyan_add, null);
        zongji_num = (TextView) headerView.findViewById(R.id.zongji_num);
        zongji_money = (TextView) headerView.findViewById(R.id.zongji_money);
        topLayout = (LinearLayout) headerView.findViewById(R.id.ll1);
        bottomLayout = (LinearLayout) headerView.findViewById(R.id.ll2);
        // These two plain views are looked up here rather than bound by ButterKnife, and must be
        // assigned before the visibility blocks that toggle them.
        v_zmzh = findViewById(R.id.v_zmzh);
        v_shmc = findViewById(R.id.v_shmc);
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        lineRecycler1.addHeaderView(headerView);
        recyAddJuyan = (RecyclerView) headerView.findViewById(R.id.recy_add_juyan);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xxmRecy.setLayoutManager(mLayoutManager);
        xxmRecy.setPullRefreshEnabled(false);
        // Overriding canScrollVertically to false stops this list from scrolling on its own, so it
        // expands inside the page.
        LinearLayoutManager mLayoutManager22 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mLayoutManager22.setOrientation(LinearLayoutManager.VERTICAL);
        zngRecyclerView.setLayoutManager(mLayoutManager22);
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(this);
        mLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        lineRecycler1.setLayoutManager(mLayoutManager2);
        // Nested scrolling is disabled so the outer page, not this list, handles the scroll
        // gesture.
        lineRecycler1.setNestedScrollingEnabled(false);
        lineRecycler1.setPullRefreshEnabled(false);
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        mLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recyAddJuyan.setLayoutManager(mLayoutManager3);
        recyAddJuyan.setNestedScrollingEnabled(false);
        // Two preference files are in play: "xianxingdengji" holds the case fields and edit1Falg,
        // and "eqb" holds location and signature values. Both are cleared after a successful
        // upload and when a viewed case is left.
        sharedPreferences = this.getSharedPreferences("xianxingdengji", android.content.Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sharedPreferences2 = this.getSharedPreferences("eqb", android.content.Context.MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        // Only "1" and "0" change the layout; a missing, empty or other value leaves the rows in
        // their layout state.
        if (sharedPreferences.getString("edit1Falg", null) != null && !sharedPreferences.getString("edit1Falg", null).equals("")) {
            edit1Falg = sharedPreferences.getString("edit1Falg", null);
            if (edit1Falg.equals("1")) {//商户
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.VISIBLE);
                llShmc.setVisibility(View.VISIBLE);
                v_shmc.setVisibility(View.VISIBLE);
                v_zmzh.setVisibility(View.VISIBLE);
            } else if ("0".equals(edit1Falg)) {//无商户
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.GONE);
                llShmc.setVisibility(View.GONE);
                v_shmc.setVisibility(View.GONE);
                v_zmzh.setVisibility(View.GONE);
            }
        }
        if (getIntent().getStringExtra("xxmAdd") != null && !getIntent().getStringExtra("xxmAdd").equals("")) {
            xxmAdd = getIntent().getStringExtra("xxmAdd");
        }
        // These preference keys are written by the editing screens and, in viewing mode, by
        // selectdoubtexpressTask; onResume repeats this same read.
        custName = sharedPreferences.getString("customer", "");
        corporation = sharedPreferences.getString("corporation", "");

        addr = sharedPreferences.getString("addr", "");
        tel = sharedPreferences.getString("phone", "");
        licenceNum = sharedPreferences.getString("licenceNum", "");
        nTime = sharedPreferences.getString("custime", "");
        nSuoshuzhongd = sharedPreferences.getString("suoshuzhongdui", "");
        dengjidanhao = sharedPreferences.getString("dengjidanhao", "");
        tvCustname.setText(custName);
        tvCorporation.setText(corporation);
        tvZhuamaizhenghao.setText(licenceNum);
        tvCusttime.setText(nTime);
        tvDengjidanhao.setText(dengjidanhao);
        tvChengbanr.setText(sharedPreferences.getString("chengbanren", ""));
        tvChachuzhongdui.setText(sharedPreferences.getString("chachuzhongdui", ""));
        // This second setText on the registration field wins, so it shows "xxdj" rather than the
        // "dengjidanhao" value set above.
        tvDengjidanhao.setText(sharedPreferences.getString("xxdj", ""));
        tvSuochuzhongdui.setText(nSuoshuzhongd);
        tvAnyou.setText(sharedPreferences.getString("anyou", ""));
        tvTel.setText(tel);
        tvAddr.setText(addr);
        // Clearing both focus flags makes these EditTexts display-only: taps do not focus them or
        // raise the keyboard, while setText still updates them.
        tvDengjidanhao.setFocusable(false);
        tvDengjidanhao.clearFocus();
        tvDengjidanhao.setFocusableInTouchMode(false);
        tvCorporation.setFocusable(false);
        tvCorporation.clearFocus();
        tvCorporation.setFocusableInTouchMode(false);
        tvCustname.setFocusable(false);
        tvCustname.clearFocus();
        tvCustname.setFocusableInTouchMode(false);
        tvTel.setFocusable(false);
        tvTel.clearFocus();
        tvTel.setFocusableInTouchMode(false);
        tvAddr.setFocusable(false);
        tvAddr.clearFocus();
        tvAddr.setFocusableInTouchMode(false);
        tvAddr.setFocusable(false);
        tvAddr.clearFocus();
        tvAddr.setFocusableInTouchMode(false);
        if (getIntent().getStringExtra("flag") != null && !getIntent().getStringExtra("flag").equals("")) {
            flag = getIntent().getStringExtra("flag");
        }
        // "currentAddress" may be missing, giving null; setText(null) simply shows an empty field.
        dwdd = sharedPreferences2.getString("currentAddress", null);
        tvChachuweizhi.setText(dwdd);
        lists.clear();
        if (wuLiuInfoList.size() > 0) {
            for (int i = 0; i < wuLiuInfoList.size(); i++) {
                lists.add(wuLiuInfoList.get(i).getWuLiuId());
            }
        }
        // Session and region come only from the first Login row; with none, they keep their empty
        // defaults.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_area = zm_userList.get(0).getCounty();
            role_city = zm_userList.get(0).getCity();
            role_province = zm_userList.get(0).getProvince();
            pdfAddress = role_city + role_area;
        }
        // The "is_customer" extra marks viewing mode. Both preference files are wiped before the
        // fetch so no leftover draft values mix with the server answer, which writes them back.
        if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")) {
            this.editor2.clear();
            this.editor2.commit();
            this.editor.clear();
            this.editor.commit();
            is_customer = getIntent().getStringExtra("is_customer");
            id = getIntent().getStringExtra("id");
            case_id = getIntent().getStringExtra("case_id");
            xxType = getIntent().getStringExtra("type");
            // Any type other than "0" hides all five change entry points.
            if (!xxType.equals("0")) {
                tvChangeAnjian.setVisibility(View.GONE);
                tvChangeJuanyan.setVisibility(View.GONE);
                tvChangeWizhi.setVisibility(View.GONE);
                tvChangeHandWrite.setVisibility(View.GONE);
                tvChangeXxmxx.setVisibility(View.GONE);
            }
            buttonEditActivityPdf.setVisibility(View.GONE);
            // The fetch is asynchronous; its answer arrives after onCreate and onResume have
            // already run initAdapter.
            selectdoubtexpressTask(id);
            // Same layout switch as the edit1Falg block, driven by the extra instead of the stored
            // flag.
            if (getIntent().getStringExtra("is_customer").equals("0")) {//无商户
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.GONE);
                llShmc.setVisibility(View.GONE);
                v_shmc.setVisibility(View.GONE);
                v_zmzh.setVisibility(View.GONE);
            } else if (getIntent().getStringExtra("is_customer").equals("1")) {//商户
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.VISIBLE);
                llShmc.setVisibility(View.VISIBLE);
                v_shmc.setVisibility(View.VISIBLE);
                v_zmzh.setVisibility(View.VISIBLE);
            }
            buttonEditActivityPdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        } else {
            getData();
        }
        // Display rows from the OrderMerch table: type code "1" becomes genuine, "2" counterfeit
        // and "3" smuggled, and any other code leaves the type unset. The bar value fills both bar
        // and cig_id, and amount fills wholesale.
        wuliuaddLists2.clear();
        merchList = orderMerchDao.queryBuilder().list();
        if (merchList.size() > 0) {
            for (int i = 0; i < merchList.size(); i++) {
                WuLiuAdd2 liuAdd = new WuLiuAdd2();
                liuAdd.setCig_name(merchList.get(i).getCig_name());
                if ("1".equals(merchList.get(i).getType())) {
                    liuAdd.setType("真烟");
                }
                if ("2".equals(merchList.get(i).getType())) {
                    liuAdd.setType("假烟");
                }
                if ("3".equals(merchList.get(i).getType())) {
                    liuAdd.setType("走私烟");
                }
                liuAdd.setNumber(merchList.get(i).getNumber());
                liuAdd.setBar(merchList.get(i).getBar());
                liuAdd.setCig_id(merchList.get(i).getBar());
                liuAdd.setWholesale(merchList.get(i).getAmount());
                wuliuaddLists2.add(liuAdd);
            }
        }
        // The upload maps use the raw type code, not the translated text, and amount fills both
        // "amount" and "wholesale_price".
        if (merchList.size() > 0) {
            wuliuaddLists1111.clear();
            if (merchList.size() > 0) {
                for (int i = 0; i < merchList.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("amount", merchList.get(i).getAmount());
                    map.put("cig_name", merchList.get(i).getCig_name());
                    map.put("number", merchList.get(i).getNumber());
                    map.put("type", merchList.get(i).getType());
                    map.put("cigarette_id", merchList.get(i).getCig_id());
                    map.put("bar", merchList.get(i).getBar());
                    map.put("wholesale_price", merchList.get(i).getAmount());
                    wuliuaddLists1111.add(map);
                }
            }
        }
        // Each change entry passes the case id and case_id to its editing screen; edits come back
        // through the preferences and tables that onResume re-reads.
        tvChangeAnjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, Edit1Activity.class);
                intent.putExtra("xianchangWlDetail", "1");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("shanghu", is_customer);
                // The key "can_hande" is spelled as the receiving screen expects it.
                intent.putExtra("can_hande", case_handle2);
                intent.putExtra("case_id", case_id);
                intent.putExtra("anyou", tvAnyou.getText().toString().trim());
                startActivity(intent);
            }
        });
        tvChangeJuanyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, Edit2Activity.class);
                intent.putExtra("xianchangWlDetail", "2");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("shanghu", is_customer);
                intent.putExtra("case_id", case_id);
                intent.putExtra("anyou", tvAnyou.getText().toString().trim());
                startActivity(intent);
            }
        });
        tvChangeWizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, MapWuLiuAddressActivity.class);
                intent.putExtra("xianchangWlDetail", "3");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("shanghu", is_customer);
                intent.putExtra("case_id", case_id);
                startActivity(intent);
            }
        });
        tvChangeHandWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, WriteTaskWuLiuActivity.class);
                intent.putExtra("xianchangWlDetail", "4");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("shanghu", is_customer);
                intent.putExtra("case_id", case_id);
                startActivity(intent);
            }
        });
        tvChangeXxmxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, XiaXingMa2Activity.class);
                intent.putExtra("xianchangWlDetail", "5");
                // listall2 is an ArrayList of HashMaps, so it can travel as a Serializable extra.
                intent.putExtra("listXxm", (Serializable) listall2);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("case_id", case_id);
                startActivity(intent);
            }
        });
        // This listener replaces the empty one set in the viewing branch. Since viewing mode hides
        // the button, a click here normally reaches sendData.
        buttonEditActivityPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")) {
                    savePdf();
                } else {
                    sendData();
                }
            }
        });
        // Adapters are created only after every list above is filled, so the first frame shows the
        // stored draft.
        initAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wuliu_detail, menu);
        return true;
    }

    /**
     * Fetches the "temp_code" list into listall2. Each "data" element becomes a map whose "down"
     * value is a list of row maps; only code "200" changes anything, and other codes are ignored
     * without a message.
     */
    private void getData() {
        // Integer division drops the milliseconds, so 5,999 ms gives "5"; this same text goes into
        // the checksum and the check_app_time parameter and must match.
        String checkAppTime = System.currentTimeMillis() / 1000 + "";

        Map appDataMap = new HashMap();
        appDataMap.put("imei", Utils.getDeviceId(this));
        appDataMap.put("version", Utils.getVersionNo(this));
        appDataMap.put("action", "list");
        appDataMap.put("session", session);
        String appDataJsonStr = ConvertJson.simpleMapToJsonStr(appDataMap);
        String serverUrl = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111", serverUrl);
        Request<String> request = NoHttp.createStringRequest(serverUrl, RequestMethod.GET);
        request.add("app_data", appDataJsonStr.toString());
        request.add("check_app_time", checkAppTime);//时间系数
        // The checksum is SHA-1 of app secret + MD5(app_data) + timestamp, so changing app_data
        // after this line would break the check.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataJsonStr.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);//AppKey
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is used only when SSLContextUtil supplies one; otherwise the
        // default HTTPS handling applies.
        if (sslContext != null) {//添加HTTPS证书
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject mJsonObject = new JSONObject(response.get().toString());//最外层的json
                    MLog.i("photoFile", mJsonObject.toString() + "");
                    String mRetCode = mJsonObject.get("code").toString();
                    String mContext = mJsonObject.get("message").toString();
                    if ("200".equals(mRetCode)) {
                        listall2.clear();
                        JSONArray array = mJsonObject.optJSONArray("data");
                        // Each "down" row copies "source" into both "address" and "source", so
                        // adapters can read either key.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            HashMap<String, Object> addhashDas = new HashMap<>();
                            smoke = object.optString("smoke");
                            type = object.optString("type");
                            remain = object.optString("remain");
                            List<HashMap<String, String>> listsub = new ArrayList<>();
                            JSONArray array2 = object.optJSONArray("down");
                            for (int j = 0; j < array2.length(); j++) {
                                HashMap<String, String> hashDas = new HashMap<>();
                                hashDas.put("id", array2.optJSONObject(j).optString("id"));
                                hashDas.put("down", array2.optJSONObject(j).optString("down"));
                                hashDas.put("upward", array2.optJSONObject(j).optString("upward"));
                                hashDas.put("address", array2.optJSONObject(j).optString("source"));
                                hashDas.put("number", array2.optJSONObject(j).optString("number"));
                                hashDas.put("province", array2.optJSONObject(j).optString("province"));
                                hashDas.put("city", array2.optJSONObject(j).optString("city"));
                                hashDas.put("county", array2.optJSONObject(j).optString("county"));
                                hashDas.put("smoke", array2.optJSONObject(j).optString("smoke"));
                                hashDas.put("total", array2.optJSONObject(j).optString("total"));
                                hashDas.put("type", array2.optJSONObject(j).optString("type"));
                                hashDas.put("source", array2.optJSONObject(j).optString("source"));
                                listsub.add(hashDas);
                            }
                            addhashDas.put("down", listsub);
                            addhashDas.put("smoke", smoke);
                            addhashDas.put("type", type);
                            addhashDas.put("remain", remain);
                            listall2.add(addhashDas);
                            System.out.println("==========listall2===" + listall2.toString());
                        }
                    // mAdapter2 already holds listall2, so a notify is enough to show the new
                    // rows.
                    mAdapter2.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // exceptionMsg turns the NoHttp error type into a user message; the task name is
                // only logged for unknown types.
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * 上传案件信息
     */
    private void sendData() {
        // IdUtils.PERSON has the form "user:number,user:number,"; split drops the trailing empty
        // part, so "A:01,B:02," gives two pairs. Entries without a colon are skipped.
        String[] str = IdUtils.PERSON.split(",");
        handleList.clear();
        for (int k=0; k< str.length; k++){
            HashMap<String, String> hashMap = new HashMap<>();
            String[] split = str[k].split(":");
            MLog.i("信息",str[k]+"--json--"+split[0]);
            if (split.length>1) {
                hashMap.put("handle_user",split[0]);
                hashMap.put("handle_number",split[1]);
                handleList.add(hashMap);
            }

        }
        MLog.i("信息","--json--"+ ConvertJson.list2json(handleList)+"");
        // Stripping every backslash turns escaped forms such as "\/" into "/" in the uploaded JSON
        // text.
        case_handle = ConvertJson.list2json(handleList).replaceAll("\\\\", "");
        String checkAppTime =  System.currentTimeMillis() / 1000 + "";
        // Cigarettes are uploaded from the OrderMerch snapshot and parcels from the map list, not
        // from the display rows.
        smokesdetails = ConvertJson.list2json(wuliuaddLists1111).replaceAll("\\\\", "");
        doubdetail = ConvertJson.list2json(wuliuaddLists1).replaceAll("\\\\", "");
        Map appDataMap = new HashMap();
        appDataMap.put("is_doubt", "0");//0正常单 1质疑单
        appDataMap.put("is_customer", edit1Falg);//是不是商户
        appDataMap.put("seized_date", tvCusttime.getText().toString().trim());//查获日期
        appDataMap.put("seized_place", tvAddr.getText().toString().trim());//查获地点
        appDataMap.put("address", dwdd);//现场地址
        // Location and signature values come from the "eqb" preferences and may be null when never
        // stored.
        appDataMap.put("longitude", sharedPreferences2.getString("longitude",null));
        appDataMap.put("latitude", sharedPreferences2.getString("latitude",null));
        appDataMap.put("case_reason", tvAnyou.getText().toString().trim());//案由
        appDataMap.put("party", tvCorporation.getText().toString().trim());//当事人
        appDataMap.put("customer", tvCustname.getText().toString().trim());//客户名称
        appDataMap.put("license", tvZhuamaizhenghao.getText().toString().trim());//执照号码
        appDataMap.put("phone", tvTel.getText().toString().trim());//电话
        appDataMap.put("register_number", tvDengjidanhao.getText().toString().trim());//登记号
        appDataMap.put("url_head",sharedPreferences2.getString("qianming_url_head",null));
        appDataMap.put("pic_url",sharedPreferences2.getString("qianming_pic_url",null));
        appDataMap.put("pdf_url", "");
        appDataMap.put("source_province", role_province);//省
        appDataMap.put("source_city", role_city);//市
        appDataMap.put("source_area", role_area);//区县
        appDataMap.put("source_squadron", tvSuochuzhongdui.getText().toString().trim());//所属中队
        appDataMap.put("check_squadron", tvChachuzhongdui.getText().toString().trim());//查出中队
        appDataMap.put("doubt_detail", doubdetail);//疑似物件号明细  快递单
        appDataMap.put("smokesdetails", smokesdetails);//疑似物品明细 卷烟
        appDataMap.put("case_handle", case_handle);
        appDataMap.put("is_down", xxmAdd);
        appDataMap.put("imei", Utils.getDeviceId(this));//IMEI设备号
        appDataMap.put("version", Utils.getVersionNo(this));//版本号
        appDataMap.put("session", session);//session
        String appDataJsonStr = ConvertJson.simpleMapToJsonStr(appDataMap);
        String serverUrl = AppConfig.getInstance().getSceneUrl() + "insert_zm_case";
        MLog.i("1111", serverUrl);
        Request<String> request = NoHttp.createStringRequest(serverUrl, RequestMethod.GET);
        request.add("app_data", appDataJsonStr.toString());
        request.add("check_app_time", checkAppTime);//时间系数
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataJsonStr.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);//AppKey
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {//添加HTTPS证书
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens here and is closed on success, failure and again in
                // onFinish.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject mJsonObject = new JSONObject(response.get().toString());//最外层的json
                    MLog.i("photoFile", mJsonObject.toString() + "");
                    String mRetCode = mJsonObject.get("code").toString();
                    String mContext = mJsonObject.get("message").toString();
                    // On success the stored draft is wiped from both preference files and both
                    // tables, EventModel(2) closes this and other subscribed screens, and the case
                    // list opens.
                    if ("200".equals(mRetCode)) {
                        editor.clear();
                        editor.commit();
                        editor2.clear();
                        editor2.commit();
                        orderMerchDao.deleteAll();
                        wuLiuInfoDao.deleteAll();
                        mJsonObject.optString("data");
                        T.showShort(XianChangDanJuWuliuDetail2Activity.this, mContext);
                        buttonEditActivityPdf.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EventModel(2));
                        Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, XianChangDanJuActivity.class);
                        startActivity(intent);
                        finish();
                    } else if ("306".equals(mRetCode)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // The server message is shown for every code, so a successful upload shows it
                    // twice.
                    T.showShort(XianChangDanJuWuliuDetail2Activity.this, mContext);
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
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }

        });
    }


    /**
     * File name under APP_PATH_ROOT for the print app package downloaded by downLoadApk.
     */
    final String fileName = "NanyangSM.apk";

    /**
     * Confirm handler of the install prompt shown when the print app is missing; it starts the
     * package download.
     */
    DialogInterface.OnClickListener DetermineListener = new DialogInterface.OnClickListener() {
        // 确定按钮
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String downFile = "https://apps.example/upload/APK/aps.apk";
            downLoadApk(downFile);
        }
    };

    /**
     * Cancel handler of that prompt; it closes the dialog and the loading dialog.
     */
    DialogInterface.OnClickListener throwListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            dialogLoading.cancel();
        }
    };

    /**
     * Any EventModel with a non-zero type closes the screen; sendData posts 2 and EpsonIp posts 1,
     * while type 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register in onCreate, so a finished screen no longer
        // receives posts.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // In viewing mode the preferences and tables hold server data, so leaving clears them
            // before the next draft starts; in draft mode they are kept.
            case android.R.id.home:
                finish();

                if (!is_customer.equals("")) {
                    editor.clear();
                    editor.commit();
                    editor2.clear();
                    editor2.commit();
                    wuLiuInfoDao.deleteAll();
                    orderMerchDao.deleteAll();
                }
                return true;

            // Opens the cabinet password popup and dims the activity to 0.3 alpha; the popup's
            // dismiss listener restores full alpha.
            case R.id.zng:
                initPopupWindow();
                window.getPopupWindow().setAnimationStyle(R.style.animAlpha);
                window.showAtLocation(layoutMarketFeedback, Gravity.CENTER, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                break;

            // Prints only when the print app package is installed; otherwise it offers the
            // download.
            case R.id.dayin:
                if (checkBrowser(epsonPrintApkPackageName)) {
                    savePdf();
                } else {
                    DialogUtil.promptDialog(this, "友情提示", "打印程序不存在,是否下载", DetermineListener, throwListener);
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as the home button, so both ways of leaving a viewed case wipe the server
        // copy.
        super.onBackPressed();
        if (!is_customer.equals("")) {
            editor.clear();
            editor.commit();
            editor2.clear();
            editor2.commit();
            wuLiuInfoDao.deleteAll();
            orderMerchDao.deleteAll();
        }
    }

    /**
     * 开柜密码弹出框
     */
    public void initPopupWindow() {   //一个自定义的布局，作为显示的内容
        // Popup width is four fifths of the screen, with integer division first: a 1080 px screen
        // gives 1080 / 5 * 4 = 864.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        window = new CommonPopupWindow(this, R.layout.dialog_kaigui, ScreenUtil.getScreenWidth(this) / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                final EditText mHint = (EditText) view.findViewById(R.id.et_hint);
                TextView mYes = (TextView) view.findViewById(R.id.tv_yes);
                ImageView mColse = (ImageView) view.findViewById(R.id.iv_colse);
                mColse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.disMiss();
                    }
                });
                mYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a userAuth from the fetched case there is no cabinet endpoint,
                        // so the popup refuses instead of sending.
                        if (userAuth.equals("")) {
                            T.showShort(XianChangDanJuWuliuDetail2Activity.this, "您没有开柜的权限");
                        } else {
                            sendKaig(mHint.getText().toString().trim(), userAuth);
                        }
                    }
                });

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Dismissing the popup restores full alpha and clears the dim flag set when it was
                // shown.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = XianChangDanJuWuliuDetail2Activity.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        XianChangDanJuWuliuDetail2Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        XianChangDanJuWuliuDetail2Activity.this.getWindow().setAttributes(lp);
                    }
                });

            }

            @Override
            protected void initEvent() {

            }

        };
    }

    /**
     * 开柜结果弹出框
     */
    public void initPopupWindow2(final String code, final String msg) {   //一个自定义的布局，作为显示的内容
        // Shows the cabinet result: code "200" keeps the default look, and any other code recolors
        // the message and swaps in the big_x image.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        window2 = new CommonPopupWindow(this, R.layout.dialog_kaigui_yes, ScreenUtil.getScreenWidth(this) / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                final TextView mHint = (TextView) view.findViewById(R.id.msg);
                final ImageView mImg = (ImageView) view.findViewById(R.id.img);
                ImageView mColse = (ImageView) view.findViewById(R.id.iv_colse);
                mColse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window2.disMiss();
                    }
                });
                if (code.equals("200")) {
                    mHint.setText(msg);
                } else {
                    mHint.setText(msg);
                    mHint.setTextColor(XianChangDanJuWuliuDetail2Activity.this.getResources().getColor(R.color.possible_result_points));
                    mImg.setImageResource(R.drawable.big_x);
                }
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = XianChangDanJuWuliuDetail2Activity.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        XianChangDanJuWuliuDetail2Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        XianChangDanJuWuliuDetail2Activity.this.getWindow().setAttributes(lp);
                    }
                });

            }

            @Override
            protected void initEvent() {

            }

        };
    }

    /**
     * 点击 开柜发送数据
     *
     * @param cabinetPwd
     */
    private void sendKaig(String cabinetPwd, String userAuth) {
        // Opens a cabinet. "squadron" sends dPassword to "bcabinet" and "warehouse" sends
        // cgPassword to "bcabinetcg", each with the case_id.
        String checkAppTime = System.currentTimeMillis() / 1000 + "";
        String serverUrl = "";
        Map appDataMap = new HashMap();
        appDataMap.put("imei", Utils.getDeviceId(this));//IMEI设备号
        appDataMap.put("version", Utils.getVersionNo(this));//版本号
        if (userAuth.equals("squadron")) {
            appDataMap.put("dPassword", cabinetPwd);//密码
        } else if (userAuth.equals("warehouse")) {
            appDataMap.put("cgPassword", cabinetPwd);//密码
        }
        appDataMap.put("case_id", case_id);
        appDataMap.put("session", session);//session
        String appDataJsonStr = ConvertJson.simpleMapToJsonStr(appDataMap);
        if (userAuth.equals("squadron")) {
            serverUrl = AppConfig.getInstance().getSceneUrl() + "bcabinet";
        } else if (userAuth.equals("warehouse")) {
            serverUrl = AppConfig.getInstance().getSceneUrl() + "bcabinetcg";
        }
        MLog.i("1111", serverUrl);
        Request<String> request = NoHttp.createStringRequest(serverUrl, RequestMethod.GET);
        request.add("app_data", appDataJsonStr.toString());
        request.add("check_app_time", checkAppTime);//时间系数
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataJsonStr.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);//AppKey
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {//添加HTTPS证书
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject mJsonObject = new JSONObject(response.get().toString());//最外层的json
                    MLog.i("photoFile", mJsonObject.toString() + "");
                    String mRetCode = mJsonObject.get("code").toString();
                    String mContext = mJsonObject.get("message").toString();
                    // Whatever the code, the password popup closes and the result popup opens
                    // dimmed, showing the server message.
                    window.disMiss();
                    initPopupWindow2(mRetCode, mContext);
                    window2.getPopupWindow().setAnimationStyle(R.style.animAlpha);
                    window2.showAtLocation(layoutMarketFeedback, Gravity.CENTER, 0, 0);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.3f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(lp);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }

        });
    }

    /**
     * Called from onCreate, onResume and getData2. Each call builds new adapters over the same
     * list objects, so mAdapter2 captures the current smoke and yanType2 values at that moment.
     */
    public void initAdapter() {
        mAdapter2 = new XiaXingMaDetailAdapter(this, wuliuaddLists2, xxmRecy, smoke, listall2, yanType2);
        xxmRecy.setAdapter(mAdapter2);
        mAdapter2.notifyDataSetChanged();
        mAdapter = new RecyclerWuLiuAdd2Adapter(this, wuliuaddLists, lineRecycler1, "2");
        lineRecycler1.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        wuLiu22Adapter = new RecyclerWuLiu22Adapter(XianChangDanJuWuliuDetail2Activity.this, wuliuaddLists2, recyAddJuyan);
        recyAddJuyan.setAdapter(wuLiu22Adapter);
        wuLiu22Adapter.notifyDataSetChanged();

        zngAdapter = new ZngAdapter(R.layout.item_zng, listZng);
        zngRecyclerView.setAdapter(zngAdapter);

    }

    /**
     * 统计初步物流信息
     */
    private void getWuliuSummary() {
        String checkAppTime = System.currentTimeMillis() / 1000 + "";
        Map appDataMap = new HashMap();
        // The list's toString gives "[11, 22]"; cutting the brackets sends "11, 22", and an empty
        // list "[]" becomes "".
        String str = lists.toString();
        if (!TextUtils.isEmpty(str) && str.length() > 1) {
            str = str.substring(1, str.length() - 1);
        }
        appDataMap.put("doubt_id", str);
        appDataMap.put("imei", Utils.getDeviceId(this));//IMEI设备号
        appDataMap.put("version", Utils.getVersionNo(this));//版本号
        appDataMap.put("session", session);//session
        String appDataJsonStr = ConvertJson.simpleMapToJsonStr(appDataMap);
        String serverUrl = AppConfig.getInstance().getSceneUrl() + "get_doubt_summary";
        MLog.i("1111", serverUrl);
        Request<String> request = NoHttp.createStringRequest(serverUrl, RequestMethod.GET);
        request.add("app_data", appDataJsonStr.toString());
        request.add("check_app_time", checkAppTime);//时间系数
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataJsonStr.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);//AppKey
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {//添加HTTPS证书
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject mJsonObject = new JSONObject(response.get().toString());//最外层的json
                    MLog.i("photoFile", mJsonObject.toString() + "");
                    String mRetCode = mJsonObject.get("code").toString();
                    String mContext = mJsonObject.get("message").toString();
                    if ("200".equals(mRetCode)) {
                        JSONObject object = mJsonObject.optJSONObject("data");
                        JSONArray array = object.optJSONArray("doubt_detail");
                        JSONArray array1 = object.optJSONArray("smokesdetails");
                        // Each array is turned into two forms, objects for the adapter and maps
                        // for upload; an empty array leaves both lists as they were.
                        if (array.length() > 0) {
                            wuliuaddLists.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                WuLiuAdd wuliu = new WuLiuAdd();
                                wuliu.setNumber(object1.optString("number"));
                                wuliu.setExpress(object1.optString("express"));
                                wuliu.setSendaddr(object1.optString("sendaddr"));
                                wuliu.setAcceptaddr(object1.optString("acceptaddr"));
                                wuliu.setSender_name(object1.optString("sender_name"));
                                wuliu.setAccept_name(object1.optString("accept_name"));
                                wuliu.setSmoke_info(object1.optString("smoke_info"));
                                wuliuaddLists.add(wuliu);
                            }
                        }
                        if (array.length() > 0) {
                            wuliuaddLists1.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object1 = array.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("number", object1.optString("number"));
                                hashMap.put("express", object1.optString("express"));
                                hashMap.put("sendaddr", object1.optString("sendaddr"));
                                hashMap.put("acceptaddr", object1.optString("acceptaddr"));
                                hashMap.put("sender_name", object1.optString("sender_name"));
                                hashMap.put("accept_name", object1.optString("accept_name"));
                                hashMap.put("smoke_info", object1.optString("smoke_info"));
                                wuliuaddLists1.add(hashMap);
                            }
                        }
                        if (array1.length() > 0) {
                            topLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            wuliuaddLists2.clear();
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject object1 = array1.optJSONObject(i);
                                WuLiuAdd2 wuliu = new WuLiuAdd2();
                                wuliu.setAmount(object1.optString("amount"));
                                // The cigarette name comes from the "crade" key here but from
                                // "cig_name" in the upload maps below.
                                wuliu.setCig_name(object1.optString("crade"));
                                wuliu.setNumber(object1.optString("number"));
                                wuliu.setType(object1.optString("type"));
                                wuliuaddLists2.add(wuliu);
                            }
                        }
                        if (array1.length() > 0) {
                            wuliuaddLists21.clear();
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject object1 = array1.optJSONObject(i);
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("amount", object1.optString("amount"));
                                hashMap.put("cig_name", object1.optString("cig_name"));
                                hashMap.put("number", object1.optString("number"));
                                hashMap.put("type", object1.optString("type_cn"));
                                hashMap.put("cigarette_id", object1.optString("cigarette_id"));
                                hashMap.put("bar", object1.optString("bar"));
                                hashMap.put("wholesale_price", object1.optString("wholesale_price"));
                                wuliuaddLists21.add(hashMap);
                            }
                        }
                        // Count sums each row's number with the running total cast to int; money
                        // sums wholesale times number. For rows 2 × 15.5 and 1 × 20, the count is
                        // 3 and the money is 51, shown as "51.00".
                        if (wuliuaddLists2.size() > 0) {
                            int num = 0;
                            double moneyy = 0;
                            for (int i = 0; i < wuliuaddLists2.size(); i++) {
                                num = (int) (num + Double.parseDouble(wuliuaddLists2.get(i).getNumber()));
                                moneyy = moneyy + (Double.parseDouble(wuliuaddLists2.get(i).getWholesale()) * Double.parseDouble(wuliuaddLists2.get(i).getNumber()));
                            }
                            zongji_num.setText(num + "");
                            zongji_money.setText(decimalFormat.format(moneyy) + "");
                        }
                        mAdapter.notifyDataSetChanged();
                        wuLiu22Adapter.notifyDataSetChanged();
                    } else if ("306".equals(mRetCode)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // The loading dialog closes after any parsed code; a parse failure closes it
                    // in the catch.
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
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }

        });
    }

    /**
     * 网络请求 异常信息处理
     *
     * @param e
     */
    public void exceptionMsg(Exception e, String whichTask) {
        // The instanceof checks run in order, and anything unmatched falls to the generic message
        // with the task name logged.
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if ((e instanceof ProtocolException)) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + whichTask);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Editing screens write to these files while this screen is paused, so the handles and
        // every displayed value are re-read on each resume.
        sharedPreferences = this.getSharedPreferences("xianxingdengji", android.content.Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sharedPreferences2 = this.getSharedPreferences("eqb", android.content.Context.MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        custName = sharedPreferences.getString("customer", "");
        corporation = sharedPreferences.getString("corporation", "");
        addr = sharedPreferences.getString("addr", "");
        tel = sharedPreferences.getString("phone", "");
        licenceNum = sharedPreferences.getString("licenceNum", "");
        nTime = sharedPreferences.getString("custime", "");
        nSuoshuzhongd = sharedPreferences.getString("suoshuzhongdui", "");
        dengjidanhao = sharedPreferences.getString("dengjidanhao", "");
        tvCustname.setText(custName);
        tvCorporation.setText(corporation);
        tvZhuamaizhenghao.setText(licenceNum);
        tvCusttime.setText(nTime);
        tvDengjidanhao.setText(dengjidanhao);
        tvChengbanr.setText(sharedPreferences.getString("chengbanren", ""));
        tvChachuzhongdui.setText(sharedPreferences.getString("chachuzhongdui", ""));
        tvDengjidanhao.setText(sharedPreferences.getString("xxdj", ""));
        tvSuochuzhongdui.setText(nSuoshuzhongd);
        tvAnyou.setText(sharedPreferences.getString("anyou", ""));
        tvTel.setText(tel);
        tvAddr.setText(addr);
        tvDengjidanhao.setFocusable(false);
        tvDengjidanhao.clearFocus();
        tvDengjidanhao.setFocusableInTouchMode(false);
        tvCorporation.setFocusable(false);
        tvCorporation.clearFocus();
        tvCorporation.setFocusableInTouchMode(false);
        tvCustname.setFocusable(false);
        tvCustname.clearFocus();
        tvCustname.setFocusableInTouchMode(false);
        tvTel.setFocusable(false);
        tvTel.clearFocus();
        tvTel.setFocusableInTouchMode(false);
        tvAddr.setFocusable(false);
        tvAddr.clearFocus();
        tvAddr.setFocusableInTouchMode(false);
        tvAddr.setFocusable(false);
        tvAddr.clearFocus();
        tvAddr.setFocusableInTouchMode(false);
        dwdd = sharedPreferences2.getString("currentAddress", null);
        tvChachuweizhi.setText(dwdd);
        // WuLiuInfo rows are re-read here, since the editing screens may have added parcel ids.
        wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
        lists.clear();
        if (wuLiuInfoList.size() > 0) {
            for (int i = 0; i < wuLiuInfoList.size(); i++) {
                lists.add(wuLiuInfoList.get(i).getWuLiuId());
            }
        }
        if (sharedPreferences.getString("edit1Falg", null) != null && !sharedPreferences.getString("edit1Falg", null).equals("")) {
            edit1Falg = sharedPreferences.getString("edit1Falg", null);
            if (edit1Falg.equals("1")) {//商户
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.VISIBLE);
                llShmc.setVisibility(View.VISIBLE);
                v_shmc.setVisibility(View.VISIBLE);
                v_zmzh.setVisibility(View.VISIBLE);
            } else if ("0".equals(edit1Falg)) {//无商户
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.GONE);
                llShmc.setVisibility(View.GONE);
                v_shmc.setVisibility(View.GONE);
                v_zmzh.setVisibility(View.GONE);
            }
        }
        wuliuaddLists2.clear();
        merchList = orderMerchDao.queryBuilder().list();
        if (merchList.size() > 0) {
            for (int i = 0; i < merchList.size(); i++) {
                WuLiuAdd2 liuAdd = new WuLiuAdd2();
                liuAdd.setCig_name(merchList.get(i).getCig_name());
                if ("1".equals(merchList.get(i).getType())) {
                    liuAdd.setType("真烟");
                }
                if ("2".equals(merchList.get(i).getType())) {
                    liuAdd.setType("假烟");
                }
                if ("3".equals(merchList.get(i).getType())) {
                    liuAdd.setType("走私烟");
                }
                liuAdd.setNumber(merchList.get(i).getNumber());
                liuAdd.setBar(merchList.get(i).getBar());
                liuAdd.setCig_id(merchList.get(i).getBar());
                liuAdd.setWholesale(merchList.get(i).getAmount());
                wuliuaddLists2.add(liuAdd);
            }
        }
        try {
            // Totals are recomputed only when the first row has a wholesale value; a non-numeric
            // number or price is caught and leaves the previous totals on screen.
            if (wuliuaddLists2.size() > 0 && wuliuaddLists2.get(0).getWholesale() != null && !wuliuaddLists2.get(0).getWholesale().equals("")){
                int num = 0;
                double moneyy = 0;
                for (int i = 0; i < wuliuaddLists2.size(); i++) {
                    num = (int) (num + Double.parseDouble(wuliuaddLists2.get(i).getNumber()));
                    moneyy = moneyy + (Double.parseDouble(wuliuaddLists2.get(i).getWholesale()) * Double.parseDouble(wuliuaddLists2.get(i).getNumber()));
                }
                zongji_num.setText(num + "");
                zongji_money.setText(decimalFormat.format(moneyy) + "");
            }
        } catch (NumberFormatException e) {

            e.printStackTrace();
        }

        // The temp_code list is refreshed on each resume only in draft mode; in viewing mode
        // listall2 comes from the fetched case.
        if (getIntent().getStringExtra("is_customer") == null || getIntent().getStringExtra("is_customer").equals("")) {
            getData();
        }
        Glide.with(getApplicationContext()).load(sharedPreferences2.getString("qianming_url_head", null) + sharedPreferences2.getString("qianming_pic_url", null)).into(ivMessageAllSign);

        // Adapters are rebuilt last, so they bind to the lists refreshed above.
        initAdapter();
    }

    /**
     * Like getData, but asks "smoke_code" for this case's id and takes the entry name from
     * "crade". On success it calls initAdapter rather than notifying, so mAdapter2 gets the new
     * smoke value; parse errors are only printed.
     */
    private void getData2() {
        String checkAppTime = System.currentTimeMillis() / 1000 + "";

        Map appDataMap = new HashMap();
        appDataMap.put("imei", Utils.getDeviceId(this));
        appDataMap.put("version", Utils.getVersionNo(this));
        appDataMap.put("id", getIntent().getStringExtra("id"));
        appDataMap.put("action", "list");
        appDataMap.put("session", session);
        String appDataJsonStr = ConvertJson.simpleMapToJsonStr(appDataMap);
        String serverUrl = AppConfig.getInstance().getSceneUrl() + "smoke_code";
        MLog.i("1111", serverUrl);
        Request<String> request = NoHttp.createStringRequest(serverUrl, RequestMethod.GET);
        request.add("app_data", appDataJsonStr.toString());
        request.add("check_app_time", checkAppTime);//时间系数
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataJsonStr.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);//AppKey
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {//添加HTTPS证书
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject mJsonObject = new JSONObject(response.get().toString());//最外层的json
                    MLog.i("photoFile", mJsonObject.toString() + "");
                    String mRetCode = mJsonObject.get("code").toString();
                    String mContext = mJsonObject.get("message").toString();
                    if ("200".equals(mRetCode)) {
                        listall2.clear();
                        JSONArray array = mJsonObject.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            HashMap<String, Object> addhashDas = new HashMap<>();
                            smoke = object.optString("crade");
                            type = object.optString("type");
                            remain = object.optString("remain");
                            List<HashMap<String, String>> listsub = new ArrayList<>();
                            JSONArray array2 = object.optJSONArray("down");
                            for (int j = 0; j < array2.length(); j++) {
                                HashMap<String, String> hashDas = new HashMap<>();
                                hashDas.put("id", array2.optJSONObject(j).optString("id"));
                                hashDas.put("down", array2.optJSONObject(j).optString("down"));
                                hashDas.put("upward", array2.optJSONObject(j).optString("upward"));
                                hashDas.put("address", array2.optJSONObject(j).optString("source"));
                                hashDas.put("number", array2.optJSONObject(j).optString("number"));
                                hashDas.put("province", array2.optJSONObject(j).optString("province"));
                                hashDas.put("city", array2.optJSONObject(j).optString("city"));
                                hashDas.put("county", array2.optJSONObject(j).optString("county"));
                                hashDas.put("smoke", array2.optJSONObject(j).optString("smoke"));
                                hashDas.put("total", array2.optJSONObject(j).optString("total"));
                                hashDas.put("type", array2.optJSONObject(j).optString("type"));
                                hashDas.put("source", array2.optJSONObject(j).optString("source"));
                                listsub.add(hashDas);
                            }
                            addhashDas.put("down", listsub);
                            addhashDas.put("smoke", smoke);
                            addhashDas.put("type", type);
                            addhashDas.put("remain", remain);
                            listall2.add(addhashDas);
                            System.out.println("==========listall2===" + listall2.toString());
                        }
                        initAdapter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }

        });
    }

    //查询数据
    private void selectdoubtexpressTask(String id) {
        String checkAppTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appDataMap = new HashMap<>();
        appDataMap.put("id", id + "");
        appDataMap.put("case_id", getIntent().getStringExtra("case_id"));
        appDataMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appDataMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appDataMap.put("session", session);
        String appDataJsonStr = ConvertJson.simpleMapToJsonStr(appDataMap);
        String serverUrl = AppConfig.getInstance().getSceneUrl() + "get_case_details_test";
        MLog.i("1111", serverUrl);
        Request<String> request = NoHttp.createStringRequest(serverUrl, RequestMethod.GET);
        request.add("app_data", appDataJsonStr.toString());
        request.add("check_app_time", checkAppTime);//时间系数
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(appDataJsonStr.toString()) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);//AppKey
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {//添加HTTPS证书
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // an answer that comes after the details are left writes nothing back into the stores they cleared
                if (isFinishing()) return;
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject mJsonObject = new JSONObject(response.get().toString());//最外层的json
                    MLog.i("photoFile", mJsonObject.toString() + "");
                    String mRetCode = mJsonObject.get("code").toString();
                    String mContext = mJsonObject.get("message").toString();
                    if ("200".equals(mRetCode)) {
                        if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")) {
                            // getJSONObject and getJSONArray throw when a key is missing; the
                            // catch then only closes the loading dialog.
                            JSONObject object = mJsonObject.getJSONObject("data");
                            JSONArray array = object.getJSONArray("smokesdetails");
                            JSONObject object2 = object.getJSONObject("main");
                            JSONArray down = object.optJSONArray("downdetails");
                            JSONArray chest = object.optJSONArray("chest");
                            List<PubBean> listChest = PubBean.getJsonArr(object, "chest");
                            listZng.clear();
                            listZng.addAll(listChest);
                            zngAdapter.notifyDataSetChanged();
                            if (chest.length() > 0) {
                                ll1Zng.setVisibility(View.VISIBLE);
                            }
                            register_number = object2.get("register_number").toString().trim();
                            userAuth = object2.get("userAuth").toString().trim();
                            // Server cigarettes replace the table contents, each row tagged with
                            // doubt_id, so onResume rebuilds the same rows from the table.
                            MerchList.clear();
                            orderMerchDao.deleteAll();
                            if (array.length() > 0) {
                                topLayout.setVisibility(View.VISIBLE);
                                bottomLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object3 = array.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("name", object3.get("crade").toString().trim());
                                    hashMap.put("bar", object3.get("bar").toString().trim());
                                    hashMap.put("crade", object3.get("crade").toString().trim());
                                    hashMap.put("cigarette_id", object3.get("cigarette_id").toString().trim());
                                    hashMap.put("wholesale_price", object3.get("wholesale_price").toString().trim());
                                    hashMap.put("number", object3.get("number").toString().trim());
                                    hashMap.put("type", object3.get("type").toString().trim());
                                    hashMap.put("total", object3.get("total").toString().trim());
                                    MerchList.add(hashMap);
                                    OrderMerch orderMerch = new OrderMerch(doubt_id, object3.get("bar").toString().trim(), object3.get("type").toString().trim(), object3.get("cigarette_id").toString().trim(), object3.get("crade").toString().trim(), object3.get("number").toString().trim(), object3.get("wholesale_price").toString().trim());
                                    orderMerchDao.insert(orderMerch);
                                }
                                MerchList4.clear();
                                MerchList4.addAll(MerchList);
                            }
                            // Unlike the table-based rebuild, cig_id here is the server's
                            // cigarette_id rather than the bar value.
                            wuliuaddLists2.clear();
                            if (MerchList4.size() > 0) {
                                for (int i = 0; i < MerchList4.size(); i++) {
                                    WuLiuAdd2 liuAdd = new WuLiuAdd2();
                                    liuAdd.setCig_name(MerchList4.get(i).get("crade"));
                                    if ("1".equals(MerchList4.get(i).get("type"))) {
                                        liuAdd.setType("真烟");
                                    }
                                    if ("2".equals(MerchList4.get(i).get("type"))) {
                                        liuAdd.setType("假烟");
                                    }
                                    if ("3".equals(MerchList4.get(i).get("type"))) {
                                        liuAdd.setType("走私烟");
                                    }
                                    liuAdd.setNumber(MerchList4.get(i).get("number"));
                                    liuAdd.setBar(MerchList4.get(i).get("bar"));
                                    liuAdd.setCig_id(MerchList4.get(i).get("cigarette_id"));
                                    liuAdd.setWholesale(MerchList4.get(i).get("wholesale_price"));
                                    wuliuaddLists2.add(liuAdd);
                                }
                            }
                            // Totals follow the same count and money rule as getWuliuSummary, but
                            // only when the first row carries a "total".
                            if (MerchList4.size() > 0 && MerchList4.get(0).get("total") != null && !MerchList4.get(0).get("total").equals("")) {
                                int num = 0;
                                double moneyy = 0;
                                for (int i = 0; i < MerchList4.size(); i++) {
                                    num = (int) (num + Double.parseDouble(MerchList4.get(i).get("number")));
                                    moneyy = moneyy + (Double.parseDouble(MerchList4.get(i).get("wholesale_price")) * Double.parseDouble(MerchList4.get(i).get("number")));
                                }
                                zongji_num.setText(num + "");
                                zongji_money.setText(decimalFormat.format(moneyy) + "");
                            }

                            if (down.length() > 0) {
                                listall2.clear();
                                for (int i = 0; i < down.length(); i++) {
                                    JSONObject object1 = down.optJSONObject(i);
                                    HashMap<String, Object> addhashDas = new HashMap<>();
                                    smoke = object1.optString("smoke");
                                    type = object1.optString("type");
                                    remain = object1.optString("remain");
                                    List<HashMap<String, String>> listsub = new ArrayList<>();
                                    JSONArray array2 = object1.optJSONArray("down");
                                    for (int j = 0; j < array2.length(); j++) {
                                        HashMap<String, String> hashDas = new HashMap<>();
                                        hashDas.put("id", array2.optJSONObject(j).optString("id"));
                                        hashDas.put("down", array2.optJSONObject(j).optString("down"));
                                        hashDas.put("upward", array2.optJSONObject(j).optString("upward"));
                                        hashDas.put("address", array2.optJSONObject(j).optString("source"));
                                        hashDas.put("number", array2.optJSONObject(j).optString("number"));
                                        hashDas.put("province", array2.optJSONObject(j).optString("province"));
                                        hashDas.put("city", array2.optJSONObject(j).optString("city"));
                                        hashDas.put("county", array2.optJSONObject(j).optString("county"));
                                        hashDas.put("smoke", array2.optJSONObject(j).optString("smoke"));
                                        hashDas.put("type", array2.optJSONObject(j).optString("type"));
                                        listsub.add(hashDas);
                                    }
                                    addhashDas.put("down", listsub);
                                    addhashDas.put("smoke", smoke);
                                    addhashDas.put("type", type);
                                    addhashDas.put("remain", remain);
                                    listall2.add(addhashDas);
                                    System.out.println("==========listall2===" + listall2.toString());
                                }
                                mAdapter2.notifyDataSetChanged();
                            }
                            // Each handler adds "user( number )、" to the display text and
                            // "user:number," to IdUtils.PERSON, the form sendData splits. User "A"
                            // with number "01" gives "A( 01 )、" and "A:01,".
                            JSONArray casehandle = object.getJSONArray("case_handle");
                            if (casehandle.length() > 0) {
                                sb = new StringBuffer();
                                StringBuffer sbuff =new StringBuffer();
                                for (int i = 0; i < casehandle.length(); i++) {
                                    JSONObject jsonObject = casehandle.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("handle_user",jsonObject.optString("handle_user"));
                                    hashMap.put("handle_number",jsonObject.optString("handle_number"));
                                    handleList.add(hashMap);
                                    sb.append(jsonObject.optString("handle_user") + "( " + jsonObject.optString("handle_number") + " )、");
                                    sbuff.append(jsonObject.optString("handle_user") + ":" + jsonObject.optString("handle_number") + ",");
                                }
                                IdUtils.PERSON = sbuff.toString();
                            }
                            // The flag goes into the same editor and is committed with the case
                            // fields below.
                            if (object2.optString("is_customer").equals("1")) {//商户
                                editor.putString("edit1Falg", "1");
                            } else {
                                editor.putString("edit1Falg", "0");
                            }
                            case_handle2 = ConvertJson.list2json(handleList).replaceAll("\\\\", "");
                            if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")) {
                                tvCorporation.setText(object2.optString("party"));//当事人
                                // A JSON null comes back from optString as the text "null"; that
                                // text hides the license and merchant rows.
                                if (object2.optString("customer") == null || object2.optString("customer").equals("null")) {
                                    llZmzh.setVisibility(View.GONE);
                                    llShmc.setVisibility(View.GONE);
                                    v_shmc.setVisibility(View.GONE);
                                    v_zmzh.setVisibility(View.GONE);
                                } else {
                                    tvCustname.setText(object2.optString("customer"));//客户名称
                                }
                                if (object2.optString("license") == null || object2.optString("license").equals("null")) {
                                    llZmzh.setVisibility(View.GONE);
                                    llShmc.setVisibility(View.GONE);
                                    v_shmc.setVisibility(View.GONE);
                                    v_zmzh.setVisibility(View.GONE);
                                } else {
                                    tvZhuamaizhenghao.setText(object2.optString("license"));//执照号码
                                }
                                tvCusttime.setText(object2.optString("seized_date"));//查获时间
                                tvDengjidanhao.setText(object2.optString("register_number"));//登记单号
                                if (casehandle.length() > 0) {
                                    tvChengbanr.setText(sb.toString());//承办人
                                } else {
                                    tvChengbanr.setText("请添加承办人");
                                }
                                tvChachuzhongdui.setText(object2.optString("check_squadron"));//查出中队
                                tvSuochuzhongdui.setText(object2.optString("source_squadron"));//所属中队
                                tvAnyou.setText(object2.optString("case_reason"));//案由
                                tvTel.setText(object2.optString("phone"));//电话
                                tvAddr.setText(object2.optString("seized_place"));//查获地点
                                tvChachuweizhi.setText(object2.optString("address"));//现场地址
                                // Server values are stored under the keys onResume reads, so the
                                // next resume shows the same case; the license goes under both
                                // "license" and "licenceNum".
                                editor.putString("customer", object2.optString("customer"));
                                editor.putString("corporation", object2.optString("party"));
                                editor.putString("license", object2.optString("license"));
                                editor.putString("phone", object2.optString("phone"));
                                editor.putString("addr", object2.optString("seized_place"));
                                editor.putString("suoshuzhongdui", object2.optString("source_squadron"));
                                editor.putString("dengjidanhao", object2.optString("register_number"));
                                editor.putString("custime", object2.optString("seized_date"));
                                if (casehandle.length() > 0) {
                                    editor.putString("chengbanren", sb.toString());
                                } else {
                                    editor.putString("chengbanren", "");
                                }
                                editor.putString("chachuzhongdui", object2.optString("check_squadron"));
                                editor.putString("xxdj", object2.optString("register_number"));
                                editor.putString("anyou", object2.optString("case_reason"));
                                editor.putString("licenceNum", object2.optString("license"));
                                editor.commit();
                                // Location goes to the "eqb" file, with the seized place standing
                                // in as "currentAddress".
                                editor2.putString("latitude", object2.optString("latitude"));
                                editor2.putString("longitude", object2.optString("longitude"));
                                editor2.putString("currentAddress", object2.optString("seized_place"));
                                editor2.commit();
                            }
                            // Only change_auth "0" hides the entry points; other values keep them
                            // as onCreate left them.
                            if (object2.optString("change_auth").equals("0")) {
                                tvChangeAnjian.setVisibility(View.GONE);
                                tvChangeJuanyan.setVisibility(View.GONE);
                                tvChangeWizhi.setVisibility(View.GONE);
                                tvChangeHandWrite.setVisibility(View.GONE);
                                tvChangeXxmxx.setVisibility(View.GONE);
                            }
                            // Skipping the memory cache stops a stale signature being shown for
                            // the same URL.
                            Glide.with(getApplicationContext()).load(object2.optString("url_head") + object2.optString("pic_url")).skipMemoryCache(true).into(ivMessageAllSign);
                            mAdapter.notifyDataSetChanged();
                            wuLiu22Adapter.notifyDataSetChanged();
                            // The signature is saved under yqbName in the PDF folder, where the
                            // PDF step expects it.
                            upLoadPicturePath(object2.optString("url_head") + object2.optString("pic_url"));
                        } else {
                            T.showShort(XianChangDanJuWuliuDetail2Activity.this, mContext);
                        }
                    } else {
                        // Any code other than "200" shows the message; 306 also clears Login rows
                        // and opens LoginActivity.
                        Util.showToast(XianChangDanJuWuliuDetail2Activity.this, mContext);
                        if ("306".equals(mRetCode)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(XianChangDanJuWuliuDetail2Activity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
                dialogLoading.cancel();
            }

        });
    }

    // 将签名图片下载到本地PDF目录
    private void upLoadPicturePath(String picturePath) {
        // Downloads the signature into filePath2 under yqbName + ".png"; a failed download is
        // ignored and the file stays absent.
        String picPathName = picturePath;
        String signPath = filePath2 + yqbName + ".png";
        File signFile = new File(signPath);
        OkHttpUtils
                .get()
                .url(picPathName)
                .build()
                .execute(new FileCallBack(filePath2, yqbName + ".png") {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        System.out.println("====" + response.getAbsolutePath());
                    }
                });
    }

    /**
     * Expects "prefix,base64data" and decodes the part after the first comma. Input without a
     * comma, bad Base64 or undecodable bytes all return null.
     */
    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the bitmap at quality 100 to yqbName + ".png" in the PDF folder and returns that
     * path; write errors are only printed, so the path comes back either way.
     */
    public String saveImage(Bitmap bmp) {
        String fileName = filePath2 + yqbName + ".png";
        File file = new File(fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("==========" + fileName);
        return fileName;
    }

    /**
     * getApplicationInfo throws when the package is not installed, which becomes false; null or
     * empty names are false at once.
     */
    public boolean checkBrowser(String packagename) {
        if (packagename == null || "".equals(packagename))
            return false;
        try {
            getPackageManager().getApplicationInfo(packagename,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Created with the default constructor on the main thread, so it runs there and can show
     * toasts for the worker threads. Case 0 logs timing: 2,500 ms logs "2500" and then "2"
     * seconds.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    long currentTime = System.currentTimeMillis();
                    MLog.i("filePath", currentTime - startTime + "毫秒.");
                    MLog.i("filePath", (currentTime - startTime) / 1000 + "秒.");
                    break;
                case 1:
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MainApplication.getInstance(), "保存PDF格式失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Toggled together with llZmzh and llShmc in every visibility switch.
     */
    private View v_zmzh;
    private View v_shmc;

    /**
     * 保存PDF文件
     */

    private void savePdf() {
        sharedPreferences2 = this.getSharedPreferences("eqb", android.content.Context.MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        handle = tvChengbanr.getText().toString().trim();
        licenceNum = tvZhuamaizhenghao.getText().toString();
        koudanhao = tvDengjidanhao.getText().toString();
        caseAnYou = tvAnyou.getText().toString();
        corporation = tvCorporation.getText().toString();
        MLog.i("handle", licenceNum + "--" + bianma + "--" + koudanhao + "--" + caseAnYou + "--" + corporation + "--" + custName + "----" + MerchList4.toString() + "--" + handle);
        // A non-empty "yqbName1" in the "eqb" file picks that earlier signature name; otherwise
        // this instance's yqbName is used.
        if (!sharedPreferences2.getString("yqbName1", "").equals("") && sharedPreferences2.getString("yqbName1", "") != null) {
            yqbImageName = sharedPreferences2.getString("yqbName1", "");
        } else {
            yqbImageName = yqbName;
        }
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在生成PDF");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    // yqbName is passed as the output name, which is the same name EpsonIp later
                    // opens with ".pdf".
                    if (PdfUtils.transformationToPDF(pdfAddress, role_city, register_number, "" + bianma, caseAnYou, corporation, yqbImageName, yqbName,
                            MerchList4, handle)) {

                        System.out.println("========" + PdfUtils.getFile());
                        EpsonIp();
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        mHandler.sendMessage(msg);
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
     * 爱普生打印
     */
    public void EpsonIp() {
        // Sends the PDF to the print app's preview screen, then marks AppConfig.dayin, posts
        // EventModel(1) and closes this screen.
        Intent openFileIntent = new Intent();
        openFileIntent.setAction("android.intent.action.SEND");
        openFileIntent.setPackage(epsonPrintApkPackageName);
        openFileIntent.setClassName(epsonPrintApkPackageName, "epson.print.ActivityDocsPrintPreview");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(filePath + yqbName + ".pdf"));
            MLog.i("dayin", "1--" + uri.toString());
        } else {
            uri = Uri.fromFile(new File(filePath + yqbName + ".pdf"));
            MLog.i("dayin", "2--" + uri.toString());
        }
        openFileIntent.putExtra("android.intent.extra.STREAM", uri);
        openFileIntent.setType("application/pdf");
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the base context,
        // not from the activity.
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openFileIntent.addCategory("android.intent.category.DEFAULT");
        getBaseContext().startActivity(openFileIntent);
        AppConfig.getInstance();
        AppConfig.dayin = "true";
        EventBus.getDefault().post(new EventModel(1));
        finish();
    }

    /**
     * 下载APK
     *
     * @param downFile
     */
    private void downLoadApk(final String downFile) {
        // 进度条，在下载的时候实时更新进度
        mProgressBar = new ProgressDialog(this);
        // The listener's progress from 0 to 100 fills this bar; it cannot be cancelled, so it
        // stays until success or failure dismisses it.
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setTitle("正在下载");
        mProgressBar.setMessage("请稍后...");
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        DownloadUtil.get().download(downFile, AppConfig.getInstance().APP_PATH_ROOT, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (mProgressBar != null) {
                    if (mProgressBar.isShowing()) {
                        mProgressBar.dismiss();
                    }
                }
                // Installation starts straight after a successful download through installApk.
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
                // 下载失败
                Toast.makeText(XianChangDanJuWuliuDetail2Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 the APK is shared as a content URI with read permission granted; older
        // versions use a file URI and a new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * Stores the signature path and name in the "xianxingdengji" preferences, then downloads the
     * signature to filePath under yqbName + ".png" behind a progress dialog.
     */
    private void downLoadApk1(String downFile) {
        MLog.i("url_head", url_head + pic_url + filePath + "--" + yqbName + ".png");
        editor.putString("signPath", filePath + yqbName + ".png");
        editor.putString("yqbName1", yqbName);
        editor.commit();
        mProgressBar1 = new ProgressDialog(this);
        mProgressBar1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar1.setTitle("正在下载");
        mProgressBar1.setMessage("请稍后...");
        mProgressBar1.setProgress(0);
        mProgressBar1.setMax(100);
        mProgressBar1.show();
        mProgressBar1.setCancelable(false);
        DownloadUtil.get().download(downFile, filePath, yqbName + ".png", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (mProgressBar1 != null) {
                    if (mProgressBar1.isShowing()) {
                        mProgressBar1.dismiss();
                    }
                }
            }

            @Override
            public void onDownloading(int progress) {
                mProgressBar1.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (mProgressBar1 != null && mProgressBar1.isShowing()) {
                    mProgressBar1.dismiss();
                }
                // 下载失败
                Toast.makeText(XianChangDanJuWuliuDetail2Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Progress dialog for the signature download in downLoadApk1, separate from the APK download
     * bar.
     */
    ProgressDialog mProgressBar1;


    /**
     * Records the start time, downloads url_head + pic_url through downLoadApk1, and then sends
     * message 0 so mHandler logs the elapsed time; exceptions are only logged.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            try {
                downLoadApk1(url_head + pic_url);
            } catch (Exception e) {
                MLog.i("filePath",e.toString()+"");
            }
            mHandler.sendEmptyMessage(0);
        }
    }

}
