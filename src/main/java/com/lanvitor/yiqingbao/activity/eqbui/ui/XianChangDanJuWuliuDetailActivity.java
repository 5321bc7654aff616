/*
 * Shows one case with its seizure details, logistics entries, item totals, handlers and signature
 * image, and lets the user edit it through child screens, submit it, print it as a PDF or open a
 * cabinet. The is_customer intent extra picks the mode. When it is present, the case comes from
 * the server through get_case_details and smoke_code, and the local stores are overwritten from
 * it. When it is absent, a draft built by child screens is shown through get_doubt_summary and
 * temp_code. Two SharedPreferences files and the WuLiuInfo and OrderMerch tables carry data
 * between this screen and its child screens, so onResume reads them again each time. Responses
 * fill lists that the adapters hold by reference, and the adapters are then notified.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.lanvitor.yiqingbao.activity.eqbui.model.KouDanHaoDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class XianChangDanJuWuliuDetailActivity extends AppCompatActivity {

    @BindView(R.id.btn_erweima)
    TextView btnErweima;
    @BindView(R.id.btn_merch)
    TextView btnMerch;
    @BindView(R.id.button_EditActivity_Pdf)
    Button buttonEditActivityPdf;
    @BindView(R.id.iv_message_all_sign)
    ImageView ivMessageAllSign;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    @BindView(R.id.line_recycler1)
    XRecyclerView lineRecycler1;
    @BindView(R.id.ll1zng)
    LinearLayout ll1Zng;
    @BindView(R.id.ll_shmc)
    LinearLayout llShmc;
    @BindView(R.id.ll_sign_iv)
    LinearLayout llSignIv;
    @BindView(R.id.ll_wuxinxi)
    LinearLayout llWuxinxi;
    @BindView(R.id.ll_youxixi)
    LinearLayout llYouxixi;
    @BindView(R.id.ll_zmzh)
    LinearLayout llZmzh;
    @BindView(R.id.tv_)
    TextView tv;
    @BindView(R.id.tv_addr)
    EditText tvAddr;
    @BindView(R.id.tv_anyou)
    TextView tvAnyou;
    @BindView(R.id.tv_change_hand_write)
    TextView tvChangeHandWrite;
    @BindView(R.id.tv_change_juanyan)
    TextView tvChangeJuanyan;
    @BindView(R.id.tv_change_wizhi)
    TextView tvChangeWizhi;
    @BindView(R.id.tv_change_xxmxx)
    TextView tvChangeXxmxx;
    @BindView(R.id.tv_chengbanr)
    TextView tvChengbanr;
    @BindView(R.id.tv_corporation)
    EditText tvCorporation;
    @BindView(R.id.tv_custname)
    EditText tvCustname;
    @BindView(R.id.tv_custtime)
    TextView tvCusttime;
    @BindView(R.id.tv_dengjidanhao)
    EditText tvDengjidanhao;
    @BindView(R.id.tv_suochuzhongdui)
    TextView tvSuochuzhongdui;
    @BindView(R.id.tv_tel)
    EditText tvTel;
    @BindView(R.id.tv_zhuamaizhenghao)
    EditText tvZhuamaizhenghao;
    @BindView(R.id.xxm_recy)
    XRecyclerView xxmRecy;
    @BindView(R.id.zng_recy)
    RecyclerView zngRecyclerView;
    @BindView(R.id.tv_chachuweizhi)
    TextView tvChachuweizhi;
    @BindView(R.id.tv_chachuzhongdui)
    TextView tvChachuzhongdui;
    @BindView(R.id.tv_change_anjian)
    TextView tvChangeAnjian;
    /**
     * Taken once from GreenDaoManager in onCreate; the Login, WuLiuInfo, OrderMerch and KouDanHao
     * DAOs all come from this session and are used both to read and to wipe the local case store.
     */
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * WuLiuInfo rows hold the logistics ids of the current case; selectdoubtexpressTask rewrites
     * them, and onResume and getMsg read them back into lists for getWuliuSummary.
     */
    private WuLiuInfoDao wuLiuInfoDao;
    private OrderMerchDao orderMerchDao;
    /**
     * ll1 and ll2 live in the header view inflated for lineRecycler1, not in the activity layout,
     * so they are looked up on that header; the code makes them visible only when a response has
     * at least one smokesdetails row.
     */
    private LinearLayout ll1;
    private LinearLayout ll2;
    private View v_zmzh;
    private View v_shmc;
    /**
     * The "xianxingdengji" file holds the case form values, the handle string and edit1Falg, and
     * is written both here and by the child edit screens; it is reopened in onResume and read
     * there.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * The "eqb" file holds the location, currentAddress and the two parts of the signature image
     * url; savePdf and onResume reopen it before reading.
     */
    private SharedPreferences sharedPreferences2;
    private SharedPreferences.Editor editor2;
    /**
     * Both totals views sit in the lineRecycler1 header; they are written by
     * selectdoubtexpressTask from MerchList4 and by getWuliuSummary from wuliuaddLists2.
     */
    private TextView zongji_num, zongji_money;
    /**
     * window is the password popup and window2 the result popup; each is built again every time it
     * is shown, so listeners always see the current code and message.
     */
    private CommonPopupWindow window;
    private CommonPopupWindow window2;
    private RecyclerView recyAddJuyan;
    /**
     * A copy of MerchList made in case mode; it feeds the totals and is handed to PdfUtils as the
     * item table of the printed form.
     */
    private List<HashMap<String, String>> MerchList4 = new ArrayList<HashMap<String, String>>();
    /**
     * The pattern forces two decimals but no integer digit, so 81 formats as "81.00" and 0.5
     * formats as ".50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00");
    private RecyclerWuLiuAdd2Adapter mAdapter;
    private XiaXingMaDetailAdapter mAdapter2;
    /**
     * Stays empty when there is no Login row; it is sent unchanged in every request body.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private List<WuLiuInfo> wuLiuInfoList = new ArrayList<>();
    private List<OrderMerch> merchList = new ArrayList<>();
    /**
     * WuLiuInfo ids in table order; getWuliuSummary turns this list into the comma-separated
     * doubt_id value.
     */
    private List<String> lists = new ArrayList<>();
    /**
     * Computed once per activity instance, so the PDF, the saved signature png and the print
     * intent all use the same base name while this screen lives.
     */
    private String yqbName = DateUtils.month() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
    private String yqbImageName;
    /**
     * checkBrowser looks up this package, and EpsonIp sends the PDF to it.
     */
    private String epsonPrintApkPackageName = "epson.print";
    /**
     * Logistics entries as beans for lineRecycler1; the adapter holds this same list, so clearing
     * and refilling it followed by a notify updates the screen.
     */
    List<WuLiuAdd> wuliuaddLists = new ArrayList<>();
    /**
     * Item rows as beans; both XiaXingMaDetailAdapter and RecyclerWuLiu22Adapter receive this same
     * list object.
     */
    List<WuLiuAdd2> wuliuaddLists2 = new ArrayList<>();
    /**
     * The logistics entries again as plain maps; sendData serializes this list into doubt_detail.
     */
    List<HashMap<String, String>> wuliuaddLists1 = new ArrayList<>();
    /**
     * The item rows as plain maps; sendData serializes this list into smokesdetails.
     */
    List<HashMap<String, String>> wuliuaddLists21 = new ArrayList<>();
    private List<HashMap<String,String>> MerchList = new ArrayList<>();
    /**
     * case_handle is built from the local "handle" pref and sent by sendData; case_handle2 is
     * built from the server's case_handle array and passed to Edit1Activity.
     */
    private String case_handle = "";
    private String case_handle2 = "";
    /**
     * KouDanHao rows; only the first one is used, to seed bianma and koudanhao.
     */
    private List<KouDanHao> numbers = new ArrayList<>();
    /**
     * Rows for xxmRecy, rebuilt by getData or getData2; each row is a map whose "down" key holds a
     * list of string maps.
     */
    List<HashMap<String, Object>> listall2 = new ArrayList<>();
    private String smokesdetails = "";
    private String doubdetail = "";
    private String xxmAdd = "";
    private String pdfAddress = "";
    /**
     * filePath and filePath2 point to the same folder under external storage; the PDF, the
     * downloaded signature and createFile2 all write there.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    private String filePath2 = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    /**
     * Keeps this starting value unless the first KouDanHao row supplies one; savePdf hands it to
     * PdfUtils as a string.
     */
    private long bianma = 470;
    private String register_number = "";
    private String koudanhao = "";
    private String handle = "";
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
    /**
     * Read from the "xianxingdengji" prefs as "1" or "0"; it decides whether the licence and
     * merchant rows show, and sendData sends it as is_customer.
     */
    private String edit1Falg = "";
    private String caseAnYou = "";
    /**
     * Empty in draft mode; non-empty means case mode, and leaving the screen then wipes both pref
     * files and both tables.
     */
    private String is_customer = "";
    private String case_id = "";
    private String id;
    private String xxType = "";
    /**
     * Region values copied from the first Login row; sendData sends them as source_province,
     * source_city and source_area.
     */
    private String role_area = "";
    private String role_city = "";
    /**
     * Set only from the get_case_details response; initPopupWindow refuses to open a cabinet while
     * it is empty, and sendKaig uses it to pick the password key and endpoint.
     */
    private String userAuth = "";
    private String role_province = "";
    private String yanType2;
    private List<HashMap<String, String>> handleList = new ArrayList<>();
    private String url_head = "";
    private String pic_url = "";
    /**
     * The request queue shared by the whole app, taken from MainApplication; every request below
     * goes through it with what = 0.
     */
    private RequestQueue requestQueue;
    ProgressDialog mProgressBar, mProgressBar1;
    private HkDialogLoading dialogLoading;
    private StringBuffer sb;
    private String flag = "";
    /**
     * remain, smoke and type are overwritten for each row that getData or getData2 parses, so
     * after the loop they hold the last row's values; initAdapter passes smoke to
     * XiaXingMaDetailAdapter at the moment it runs.
     */
    String remain;
    private String smoke;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Startup builds views and stores, fills the form from the prefs, wires the edit entries
        // and then starts the first requests; onResume runs right after and repeats the refresh
        // part.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianchang_wuliu_detail);
        // The keyboard stays hidden because the EditTexts below are made non-focusable and serve
        // only to display values.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("案件详情");
        // Paired with unregister in onDestroy; getMsg receives the String events posted to the
        // default bus.
        EventBus.getDefault().register(this);
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        wuLiuInfoDao = daoSession.getWuLiuInfoDao();
        orderMerchDao = daoSession.getOrderMerchDao();
        zm_userList = loginDao.queryBuilder().list();
        kouDanHaoDao = daoSession.getKouDanHaoDao();
        // When a KouDanHao row exists, bianma and koudanhao come from the first row; otherwise
        // bianma keeps its starting value and koudanhao becomes the CRC of a random UUID.
        numbers = kouDanHaoDao.queryBuilder().list();
        if (numbers.size() > 0) {
            bianma = numbers.get(0).getBianhao();
            koudanhao = numbers.get(0).getKoudanhao() + "";
        } else {
            koudanhao = CRC32Util.mkCrc(UUID.randomUUID().toString()) + "";
        }
        lists.clear();
        // wuLiuInfoList still holds its empty initializer here, so lists stays empty during
        // onCreate; onResume fills it from the WuLiuInfo table.
        if (wuLiuInfoList.size() > 0) {
            for (int i = 0; i < wuLiuInfoList.size(); i++) {
                lists.add(wuLiuInfoList.get(i).getWuLiuId());
            }
        }
        // Session and region come from the first stored login, and pdfAddress joins city then area
        // with no separator for the PDF header.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role_area = zm_userList.get(0).getCounty();
            role_city = zm_userList.get(0).getCity();
            role_province = zm_userList.get(0).getProvince();
            pdfAddress = role_city + role_area;
        }
        wuliuaddLists2.clear();
        if (getIntent().getStringExtra("flag") != null && !getIntent().getStringExtra("flag").equals("")) {
            flag = getIntent().getStringExtra("flag");
        }
        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();

        // The header is inflated without a parent, so its ids are looked up on this view, while
        // v_zmzh and v_shmc are found in the activity layout.
        View view = getLayoutInflater().inflate(R.layout.activity_wuliu_juanyan_add, null);
        zongji_num = (TextView) view.findViewById(R.id.zongji_num);
        zongji_money = (TextView) view.findViewById(R.id.zongji_money);
        ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);
        v_zmzh = findViewById(R.id.v_zmzh);
        v_shmc = findViewById(R.id.v_shmc);

        // As a header of lineRecycler1, the totals, ll1, ll2 and recyAddJuyan scroll together with
        // the logistics rows.
        lineRecycler1.addHeaderView(view);
        recyAddJuyan = (RecyclerView) view.findViewById(R.id.recy_add_juyan);
        // 垂直排布
        LinearLayoutManager linearLayoutManager33 = new LinearLayoutManager(this);
        linearLayoutManager33.setOrientation(LinearLayoutManager.VERTICAL);
        xxmRecy.setLayoutManager(linearLayoutManager33);
        xxmRecy.setPullRefreshEnabled(false);//禁止下拉刷新
        // 垂直排布
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lineRecycler1.setLayoutManager(linearLayoutManager);
        // Nested scrolling is switched off on both inner lists so they pass scrolling to their
        // parent instead of scrolling on their own.
        lineRecycler1.setNestedScrollingEnabled(false);
        lineRecycler1.setPullRefreshEnabled(false);//禁止下拉刷新

        // 垂直排布
        LinearLayoutManager linearLayoutManager22 = new LinearLayoutManager(this);
        linearLayoutManager22.setOrientation(LinearLayoutManager.VERTICAL);
        recyAddJuyan.setLayoutManager(linearLayoutManager22);
        recyAddJuyan.setNestedScrollingEnabled(false);

        sharedPreferences = getSharedPreferences("xianxingdengji", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sharedPreferences2 = getSharedPreferences("eqb", MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        // Case mode clears both pref files first, so values from a draft or an earlier case cannot
        // show; the get_case_details response then writes them again.
        if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")) {
            editor2.clear();
            editor2.commit();
            editor.clear();
            editor.commit();
            is_customer = getIntent().getStringExtra("is_customer");
            case_id = getIntent().getStringExtra("case_id");
            id = getIntent().getStringExtra("id");

            xxType = getIntent().getStringExtra("type");
            // Any type other than "0" hides all five edit entries, leaving the case read-only.
            if (!xxType.equals("0")) {
                tvChangeAnjian.setVisibility(View.GONE);
                tvChangeJuanyan.setVisibility(View.GONE);
                tvChangeWizhi.setVisibility(View.GONE);
                tvChangeHandWrite.setVisibility(View.GONE);
                tvChangeXxmxx.setVisibility(View.GONE);
            }
            // The PDF button is hidden in case mode; printing is then reached through the dayin
            // menu item.
            buttonEditActivityPdf.setVisibility(View.GONE);
            selectdoubtexpressTask(id);
            // is_customer "0" hides the licence and merchant rows and their dividers, "1" shows
            // them, and any other value leaves the layout as inflated.
            if (getIntent().getStringExtra("is_customer").equals("0")) {
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.GONE);
                llShmc.setVisibility(View.GONE);
                v_shmc.setVisibility(View.GONE);
                v_zmzh.setVisibility(View.GONE);
            } else if (getIntent().getStringExtra("is_customer").equals("1")) {
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.VISIBLE);
                llShmc.setVisibility(View.VISIBLE);
                v_shmc.setVisibility(View.VISIBLE);
                v_zmzh.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().getStringExtra("xxmAdd") != null && !getIntent().getStringExtra("xxmAdd").equals("")) {
            xxmAdd = getIntent().getStringExtra("xxmAdd");
        }
        // In case mode the prefs were just cleared, so this block applies only to a draft during
        // onCreate; onResume applies the same rule again after the response has stored edit1Falg.
        if (sharedPreferences.getString("edit1Falg",null) != null && !sharedPreferences.getString("edit1Falg",null).equals("")){
            edit1Falg = sharedPreferences.getString("edit1Falg",null);
            if(edit1Falg.equals("1")) {
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.VISIBLE);
                llShmc.setVisibility(View.VISIBLE);
                v_shmc.setVisibility(View.VISIBLE);
                v_zmzh.setVisibility(View.VISIBLE);
            }else if("0".equals(edit1Falg)){
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.GONE);
                llShmc.setVisibility(View.GONE);
                v_shmc.setVisibility(View.GONE);
                v_zmzh.setVisibility(View.GONE);
            }
        }
        // The url is the two stored parts joined together; if both are missing, string
        // concatenation gives "nullnull" and Glide gets a url that cannot load.
        Glide.with(getApplicationContext())
                .load(sharedPreferences2.getString("qianming_url_head",null) + sharedPreferences2.getString("qianming_pic_url",null)).into(ivMessageAllSign);
        // Fields are filled from the prefs that the child edit screens write; tvDengjidanhao is
        // set twice, and the later value from "xxdj" is the one that shows.
        custName = sharedPreferences.getString("customer","");
        corporation = sharedPreferences.getString("corporation","");
        addr = sharedPreferences.getString("addr","");
        tel = sharedPreferences.getString("phone","");
        licenceNum = sharedPreferences.getString("licenceNum","");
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
        // 去掉焦点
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
        // The same currentAddress value is kept in dwdd because sendData sends it as address,
        // separate from the seized_place taken from tvAddr.
        tvChachuweizhi.setText(sharedPreferences2.getString("currentAddress",null));
        dwdd = sharedPreferences2.getString("currentAddress",null);

        // Each edit entry opens a child screen with its own xianchangWlDetail code, from "1" here
        // to "5" for XiaXingMaActivity, plus the case id and case_id; the child writes to the
        // prefs or tables, and onResume picks that up on return.
        tvChangeAnjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, Edit1Activity.class);
                intent.putExtra("xianchangWlDetail", "1");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("shanghu", is_customer);
                intent.putExtra("can_hande", case_handle2);
                intent.putExtra("case_id", case_id);
                intent.putExtra("anyou",tvAnyou.getText().toString().trim());
                startActivity(intent);
            }
        });

        tvChangeJuanyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, WuLiuAddActivity.class);
                intent.putExtra("xianchangWlDetail", "2");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("shanghu", is_customer);
                intent.putExtra("case_id", case_id);
                intent.putExtra("anyou",tvAnyou.getText().toString().trim());
                startActivity(intent);
            }
        });

        tvChangeWizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, MapWuLiuAddressActivity.class);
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
                Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, WriteTaskWuLiuActivity.class);
                intent.putExtra("xianchangWlDetail", "4");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("shanghu", is_customer);
                intent.putExtra("case_id", case_id);
                startActivity(intent);
            }
        });

        // Case mode prints through savePdf and draft mode submits through sendData; the button is
        // hidden in case mode, so a click normally reaches sendData.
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
        tvChangeXxmxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, XiaXingMaActivity.class);
                intent.putExtra("xianchangWlDetail", "5");
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("case_id", case_id);
                startActivity(intent);
            }
        });
        // The "handle" pref holds comma-separated user:number pairs; for example "A:01,B:02" gives
        // two maps, an entry with no colon is skipped, and an empty pref splits to one empty entry
        // that is also skipped.
        String handle = sharedPreferences.getString("handle", "");
        String[] handure = handle.split(",");
        handleList.clear();
        for (int i = 0; i < handure.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            String[] str = handure[i].split(":");
            MLog.i("信息",handure[i]+"--json--"+str[0]);
            if (str.length>1){
                map.put("handle_user", str[0]);
                map.put("handle_number", str[1]);
                handleList.add(map);
            }
        }
        MLog.i("信息", "--json--" + ConvertJson.list2json(handleList));
        // Backslashes are stripped from the JSON text before it goes out as a single string value
        // inside app_data.
        case_handle = ConvertJson.list2json(handleList).replaceAll("\\\\", "");
        // Case mode loads details and the smoke_code rows, and draft mode loads the summary and
        // temp_code rows; onResume sends the same requests again.
        if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")) {
            selectdoubtexpressTask(id);
            getData2();
        } else {
            getWuliuSummary();
            getData();
        }
    }

    /**
     * Loads the smoke_code rows for this case id into listall2; each data row keeps its "down"
     * entries as a list, and the parent's number is copied onto each entry as total.
     */
    private void getData2() {
        // Seconds since the epoch; it is both sent and folded into the checksum, so the same value
        // must be used in both places.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("id", getIntent().getStringExtra("id"));
        map.put("action", "list");
        map.put("session", session);
        String jsonStr = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSceneUrl() + "smoke_code";
        MLog.i("1111", jsonStr.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", check_app_time);
        // The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data text, then
        // the timestamp; changing app_data after this line would make it stop matching.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL context is applied only when SSLContextUtil returns one; otherwise the
        // request keeps the default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // onStart shows the shared loading dialog and onFinish cancels it, so the dialog closes on
        // both success and failure.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    jsonObject.get("message").toString();
                    JSONArray jsonArray;
                    JSONArray jsonArray1;
                    if (code.equals("200")) {
                        listall2.clear();
                        // optJSONArray returns null when "data" or "down" is missing or not an
                        // array; the following length() call then throws, and the catch below only
                        // prints the trace.
                        jsonArray = jsonObject.optJSONArray("data") ;
                        for (int i = 0; i< jsonArray.length();i++){
                            JSONObject object = jsonArray.optJSONObject(i);
                            HashMap<String, Object> map2 = new HashMap<>();
                            // Here the row name is read from "crade", while getData reads it from
                            // "smoke" for the same field.
                            smoke = object.optString("crade");
                            type = object.optString("type");
                            remain = object.optString("remain");
                            String total = object.optString("number");
                            List<HashMap<String,String>> list = new ArrayList<>();
                            jsonArray1 = object.optJSONArray("down") ;
                            for (int j = 0; j < jsonArray1.length();j++){
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("id",jsonArray1.optJSONObject(j).optString("id"));
                                map1.put("down",jsonArray1.optJSONObject(j).optString("down"));
                                map1.put("upward",jsonArray1.optJSONObject(j).optString("upward"));
                                map1.put("address",jsonArray1.optJSONObject(j).optString("source"));
                                map1.put("number",jsonArray1.optJSONObject(j).optString("number"));
                                map1.put("province",jsonArray1.optJSONObject(j).optString("province"));
                                map1.put("city",jsonArray1.optJSONObject(j).optString("city"));
                                map1.put("county",jsonArray1.optJSONObject(j).optString("county"));
                                map1.put("smoke",jsonArray1.optJSONObject(j).optString("smoke"));
                                map1.put("total",total);
                                map1.put("type",jsonArray1.optJSONObject(j).optString("type"));
                                map1.put("source",jsonArray1.optJSONObject(j).optString("source"));

                                list.add(map1);
                            }
                            map2.put("down",list);
                            map2.put("smoke",smoke);
                            map2.put("type",type);
                            map2.put("remain",remain);
                            listall2.add(map2);
                            System.out.println("==========listall2==="+listall2.toString());
                        }
                        // The notify depends on initAdapter having created mAdapter2; if it is
                        // still null the exception ends up in the catch and listall2 stays filled
                        // but not shown.
                        mAdapter2.notifyDataSetChanged();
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
    /**
     * Same flow as getData2 but against temp_code with no case id; it serves the draft, and each
     * entry keeps its own total instead of the parent's number.
     */
    private void getData() {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("action", "list");
        map.put("session", session);
        String jsonStr = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSceneUrl() + "temp_code";
        MLog.i("1111", jsonStr.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", jsonStr.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(jsonStr.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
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
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    jsonObject.get("message").toString();
                    JSONArray jsonArray;
                    JSONArray jsonArray1;
                    if (code.equals("200")) {
                        listall2.clear();
                        jsonArray = jsonObject.optJSONArray("data") ;
                        for (int i = 0; i< jsonArray.length();i++){
                            JSONObject object = jsonArray.optJSONObject(i);
                            HashMap<String, Object> map2 = new HashMap<>();
                            smoke = object.optString("smoke");
                            type = object.optString("type");
                            remain = object.optString("remain");
                            List<HashMap<String,String>> list = new ArrayList<>();
                            jsonArray1 = object.optJSONArray("down") ;
                            for (int j = 0; j < jsonArray1.length();j++){
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("id",jsonArray1.optJSONObject(j).optString("id"));
                                map1.put("down",jsonArray1.optJSONObject(j).optString("down"));
                                map1.put("upward",jsonArray1.optJSONObject(j).optString("upward"));
                                map1.put("address",jsonArray1.optJSONObject(j).optString("source"));
                                map1.put("number",jsonArray1.optJSONObject(j).optString("number"));
                                map1.put("province",jsonArray1.optJSONObject(j).optString("province"));
                                map1.put("city",jsonArray1.optJSONObject(j).optString("city"));
                                map1.put("county",jsonArray1.optJSONObject(j).optString("county"));
                                map1.put("smoke",jsonArray1.optJSONObject(j).optString("smoke"));
                                map1.put("total",jsonArray1.optJSONObject(j).optString("total"));
                                map1.put("type",jsonArray1.optJSONObject(j).optString("type"));
                                map1.put("source",jsonArray1.optJSONObject(j).optString("source"));
                                list.add(map1);
                            }
                            map2.put("down",list);
                            map2.put("smoke",smoke);
                            map2.put("type",type);
                            map2.put("remain",remain);
                            listall2.add(map2);
                            System.out.println("==========listall2==="+listall2.toString());
                        }
                       mAdapter2.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or notify failure shows a toast here, unlike getData2, which only
                    // prints the trace.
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
     * Creates fresh adapters on every call over the same list objects, so data already in the
     * lists shows at once; it runs from onResume and again after get_case_details succeeds.
     */
    public void initAdapter() {
        // smoke and yanType2 are passed by value, so the adapter keeps whatever they hold at this
        // moment, not later values.
        mAdapter2 = new XiaXingMaDetailAdapter(this, wuliuaddLists2, xxmRecy, smoke,listall2,yanType2);
        xxmRecy.setAdapter(mAdapter2);
        mAdapter2.notifyDataSetChanged();

        mAdapter = new RecyclerWuLiuAdd2Adapter(this, wuliuaddLists, lineRecycler1, "2");
        lineRecycler1.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // wuliuaddLists2 is shared with mAdapter2, so a change to it must be followed by notifying
        // whichever of the two adapters should redraw.
        wuLiu22Adapter = new RecyclerWuLiu22Adapter(this, wuliuaddLists2, recyAddJuyan);
        recyAddJuyan.setAdapter(wuLiu22Adapter);
        wuLiu22Adapter.notifyDataSetChanged();
        // zngAdapter must exist before selectdoubtexpressTask refills listZng, because that
        // callback notifies it directly.
        zngAdapter = new ZngAdapter(R.layout.item_zng,listZng);
        zngRecyclerView.setAdapter(zngAdapter);
    }

    /**
     * Submits the draft to insert_zm_case, taking values from the on-screen fields, the two pref
     * files, the logistics and item lists and the handler list.
     */
    private void sendData() {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // 提交后台服务器
        smokesdetails = ConvertJson.list2json(wuliuaddLists21).replaceAll("\\\\", "");
        doubdetail = ConvertJson.list2json(wuliuaddLists1).replaceAll("\\\\", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("is_doubt", "1");
        // is_customer comes from edit1Falg in the prefs, not from the intent extra, which is empty
        // in draft mode.
        map.put("is_customer", edit1Falg);
        map.put("seized_date", tvCusttime.getText().toString().trim());
        map.put("seized_place", tvAddr.getText().toString().trim());
        map.put("address", dwdd);
        // Latitude and longitude are read without defaults, so a missing value is put into the map
        // as null.
        map.put("longitude", sharedPreferences2.getString("longitude", null));
        map.put("latitude", sharedPreferences2.getString("latitude", null));
        map.put("case_reason", tvAnyou.getText().toString().trim());
        map.put("party", tvCorporation.getText().toString().trim());
        map.put("customer", tvCustname.getText().toString().trim());
        map.put("license", tvZhuamaizhenghao.getText().toString().trim());
        map.put("phone", tvTel.getText().toString().trim());
        map.put("register_number", tvDengjidanhao.getText().toString().trim());
        map.put("url_head", sharedPreferences2.getString("qianming_url_head",null));
        map.put("pic_url", sharedPreferences2.getString("qianming_pic_url", null));
        // pdf_url is always sent empty, and is_down carries the xxmAdd intent extra, which stays
        // "" when the extra is absent.
        map.put("pdf_url", "");
        map.put("source_province", role_province);
        map.put("source_city", role_city);
        map.put("source_area", role_area);
        map.put("source_squadron", tvSuochuzhongdui.getText().toString().trim());
        map.put("check_squadron", tvChachuzhongdui.getText().toString().trim());
        map.put("doubt_detail", doubdetail);
        map.put("smokesdetails", smokesdetails);
        map.put("case_handle", case_handle);
        map.put("is_down", xxmAdd);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSceneUrl() + "insert_zm_case";
        MLog.i("1111", json.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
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
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Code 200 wipes both pref files and both tables, posts EventModel(2) for
                    // other screens, and returns to XianChangDanJuActivity so this draft cannot be
                    // sent twice.
                    if (code.equals("200")) {
                        jsonObject.optString("data");
                        T.showShort(XianChangDanJuWuliuDetailActivity.this, message);
                        editor.clear();
                        editor.commit();
                        editor2.clear();
                        editor2.commit();
                        orderMerchDao.deleteAll();
                        wuLiuInfoDao.deleteAll();
                        EventBus.getDefault().post(new EventModel(2));
                        buttonEditActivityPdf.setVisibility(View.GONE);
                        Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, XianChangDanJuActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (code.equals("K500")) {

                    } else if(code.equals("306")) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // The server message is shown for every code, including after the 200 branch
                    // has already shown it once.
                    T.showShort(XianChangDanJuWuliuDetailActivity.this, message);
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failure here only logs and closes the dialog; it does not go through
                // exceptionMsg, so no toast appears.
                Exception exception = response.getException();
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
     * Builds the printable PDF on a worker thread from the current fields and MerchList4, then
     * sends it to the print app through EpsonIp.
     */
    private void savePdf() {
        // The prefs are opened again in case a child screen has changed them since onResume.
        sharedPreferences2 = getSharedPreferences("eqb", MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        handle = tvChengbanr.getText().toString().trim();
        licenceNum = tvZhuamaizhenghao.getText().toString();
        // koudanhao is replaced by the text of tvDengjidanhao, so the value seeded in onCreate is
        // lost once printing starts.
        koudanhao = tvDengjidanhao.getText().toString();
        caseAnYou = tvAnyou.getText().toString();
        corporation = tvCorporation.getText().toString();
        MLog.i("handle", licenceNum + "--" + bianma + "--" + koudanhao + "--" + caseAnYou + "--" + corporation + "--" + custName + "----" + MerchList4.toString() + "--" + handle);
        // A stored yqbName1 from the "eqb" file names the signature image; otherwise this
        // instance's yqbName is used, and the PDF itself always uses yqbName.
        if (!sharedPreferences2.getString("yqbName1", "").equals("") && sharedPreferences2.getString("yqbName1", "") != null) {
            yqbImageName = sharedPreferences2.getString("yqbName1", "");
        } else {
            yqbImageName = yqbName;
        }
        ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在生成PDF");
        pd.show();
        // PDF generation runs off the main thread, so EpsonIp is also called on this worker
        // thread; any exception from either one lands in the catch below.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (PdfUtils.transformationToPDF(pdfAddress, role_city, register_number, bianma + "", caseAnYou, corporation, yqbImageName, yqbName, MerchList4, handle)) {
                        System.out.println("========" + PdfUtils.getFile());
                        EpsonIp();
                    } else {
                        // 生成失败
                        Message msg = new Message();
                        // Failure goes through mHandler as what = 2, because the toast must be
                        // shown on the main thread that owns the handler.
                        msg.what = 2;
                        mHandler.sendMessage(msg);
                    }
                    pd.dismiss();
                } catch (Exception e) {
                    //  生成失败
                    pd.dismiss();
                    MLog.i("dayin", e.toString());
                }
            }
        }.start();
    }

    /**
     * Sends the PDF at filePath + yqbName + ".pdf" to one fixed preview activity of the print app,
     * then flags printing and closes this screen.
     */
    public void EpsonIp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setPackage(epsonPrintApkPackageName);
        // The explicit package and class make the intent go to that one activity; if it does not
        // exist, startActivity throws, and savePdf's catch logs it.
        intent.setClassName(epsonPrintApkPackageName, "epson.print.ActivityDocsPrintPreview");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName() + ".provider",
                    new File(filePath + yqbName + ".pdf"));
            MLog.i("dayin", "1--" + uri.toString());
        } else {
            uri = Uri.fromFile(new File(filePath + yqbName + ".pdf"));
            MLog.i("dayin", "2--" + uri.toString());
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/pdf");
        // The activity is started from the base context rather than an Activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        getBaseContext().startActivity(intent);
        AppConfig.getInstance();
        // AppConfig.dayin is a static flag read outside this screen, and EventModel(1) tells
        // subscribers that printing began; finish then leaves this screen.
        AppConfig.dayin = "true";
        EventBus.getDefault().post(new EventModel(1));
        finish();
    }

    /**
     * Downloads the signature image into filePath as yqbName.png, showing a 0 to 100 progress bar
     * that cannot be cancelled.
     */
    private void downLoadApk1(final String Url) {
        MLog.i("url_head", url_head + pic_url + filePath + "--" + yqbName + ".png");
        // The target path and name are written to the "xianxingdengji" prefs before the download
        // starts, so they are stored even if it fails.
        editor.putString("signPath", filePath + yqbName + ".png");
        editor.putString("yqbName1", yqbName);
        editor.commit();
        mProgressBar1 = new ProgressDialog(this);
        //下载
        mProgressBar1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar1.setTitle("正在下载");
        mProgressBar1.setMessage("请稍后...");
        mProgressBar1.setProgress(0);
        mProgressBar1.setMax(100);
        mProgressBar1.show();
        mProgressBar1.setCancelable(false);
        DownloadUtil.get().download(Url, filePath, yqbName + ".png", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if (mProgressBar1 != null && mProgressBar1.isShowing()) {
                    mProgressBar1.dismiss();
                }
            }

            @Override
            public void onDownloading(int progress) {
                // Progress is passed straight to the bar, whose max of 100 matches a 0 to 100
                // percentage.
                mProgressBar1.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                if (mProgressBar1 != null && mProgressBar1.isShowing()) {
                    mProgressBar1.dismiss();
                }
                Toast.makeText(XianChangDanJuWuliuDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private KouDanHaoDao kouDanHaoDao;
    private RecyclerWuLiu22Adapter wuLiu22Adapter;
    /**
     * Loads the full case from get_case_details, fills every list, the totals, the form and the
     * handler text, and stores the same values in both pref files and the WuLiuInfo table so that
     * onResume and the child screens see them.
     */
    private void selectdoubtexpressTask(String id) {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        // Adding "" turns a null id into the text "null" rather than leaving the key null.
        map.put("id", "" + id);
        map.put("case_id", getIntent().getStringExtra("case_id"));
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSceneUrl() + "get_case_details";
        MLog.i("1111", url + "--" + json.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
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
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject1 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject1.toString());
                    String code = jsonObject1.get("code").toString();
                    String message = jsonObject1.get("message").toString();
                    if (code.equals("200")) {
                        // Only case mode parses the data; in draft mode a 200 answer just shows
                        // its message.
                        if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")){
                            // getJSONObject and getJSONArray throw when "main", "data" or
                            // "smokesdetails" is missing, which skips the rest and goes to the
                            // catch, where the dialog is cancelled.
                            JSONObject dataObject = jsonObject1.getJSONObject("data");
                            JSONArray smokesdetailsArray = dataObject.getJSONArray("smokesdetails");
                            JSONArray doubt_detailArray = dataObject.optJSONArray("doubt_detail");
                            JSONObject mainObject = dataObject.getJSONObject("main");
                            JSONArray chest = dataObject.optJSONArray("chest");

                            // The "chest" rows replace listZng in place, so zngAdapter, created by
                            // initAdapter over that list, only needs a notify.
                            List<PubBean> beanList = PubBean.getJsonArr(dataObject,"chest");
                            listZng.clear();
                            listZng.addAll(beanList);
                            zngAdapter.notifyDataSetChanged();

                            // The chest section is only ever made visible here, never hidden, so
                            // it keeps whatever state the layout gives it when the array is empty.
                            if (chest.length()> 0){ll1Zng.setVisibility(View.VISIBLE);}
                            register_number = mainObject.get("register_number").toString().trim();
                            userAuth = mainObject.get("userAuth").toString().trim();
                            MerchList.clear();
                            // name and crade both hold the "crade" value; MerchList is cleared
                            // first, so an empty array leaves it empty.
                            if (smokesdetailsArray.length() > 0) {
                                ll1.setVisibility(View.VISIBLE);
                                ll2.setVisibility(View.VISIBLE);
                                for (int i = 0; i < smokesdetailsArray.length(); i++) {
                                    JSONObject jb = smokesdetailsArray.getJSONObject(i);
                                    HashMap<String, String> map2 = new HashMap<>();
                                    map2.put("name", jb.get("crade").toString().trim());
                                    map2.put("bar", jb.get("bar").toString().trim());
                                    map2.put("crade", jb.get("crade").toString().trim());
                                    map2.put("cigarette_id", jb.get("cigarette_id").toString().trim());
                                    map2.put("wholesale_price", jb.get("wholesale_price").toString().trim());
                                    map2.put("number", jb.get("number").toString().trim());
                                    map2.put("type", jb.get("type").toString().trim());
                                    map2.put("total", jb.get("total").toString().trim());
                                    MerchList.add(map2);
                                }
                            }
                            MerchList4.clear();
                            MerchList4.addAll(MerchList);
                            // Each list below is rebuilt only when its array has rows; with an
                            // empty array the list keeps the contents it already had.
                            if (doubt_detailArray.length() > 0) {
                                wuliuaddLists.clear();
                                for (int i = 0; i < doubt_detailArray.length(); i++) {
                                    JSONObject jb = doubt_detailArray.optJSONObject(i);
                                    WuLiuAdd bean = new WuLiuAdd();
                                    bean.setId(jb.optString("id"));
                                    bean.setNumber(jb.optString("number"));
                                    bean.setExpress(jb.optString("express"));
                                    bean.setSendaddr(jb.optString("sendaddr"));
                                    bean.setAcceptaddr(jb.optString("acceptaddr"));
                                    bean.setSender_name(jb.optString("sender_name"));
                                    bean.setAccept_name(jb.optString("accept_name"));
                                    bean.setSmoke_info(jb.optString("smoke_info"));
                                    wuliuaddLists.add(bean);
                                }
                            }
                            if (doubt_detailArray.length() > 0) {
                                wuliuaddLists1.clear();
                                for (int i = 0; i < doubt_detailArray.length(); i++) {
                                    JSONObject jb = doubt_detailArray.optJSONObject(i);
                                    HashMap<String, String> map1 = new HashMap<>();
                                    map.put("doubt_id", mainObject.optString("id"));
                                    map1.put("number", jb.optString("number"));
                                    map1.put("express", jb.optString("express"));
                                    map1.put("sendaddr", jb.optString("sendaddr"));
                                    map1.put("acceptaddr", jb.optString("acceptaddr"));
                                    map1.put("sender_name", jb.optString("sender_name"));
                                    map1.put("accept_name", jb.optString("accept_name"));
                                    map1.put("smoke_info", jb.optString("smoke_info"));
                                    wuliuaddLists1.add(map1);
                                }
                            }
                            // The bean's type comes from "type_cn" for display, while the map's
                            // type comes from "s_type" and is what sendData would send.
                            if (smokesdetailsArray.length() > 0) {
                                wuliuaddLists2.clear();
                                for (int i = 0; i < smokesdetailsArray.length(); i++) {
                                    JSONObject jb = smokesdetailsArray.optJSONObject(i);
                                    WuLiuAdd2 bean = new WuLiuAdd2();
                                    bean.setAmount(jb.optString("amount"));
                                    bean.setCig_name(jb.optString("crade"));
                                    bean.setNumber(jb.optString("number"));
                                    bean.setType(jb.optString("type_cn"));
                                    bean.setCig_id(jb.optString("cigarette_id"));
                                    bean.setBar(jb.optString("bar"));
                                    bean.setWholesale(jb.optString("wholesale_price"));
                                    wuliuaddLists2.add(bean);
                                }
                            }

                            if (smokesdetailsArray.length() > 0) {
                                wuliuaddLists21.clear();
                                for (int i = 0; i < smokesdetailsArray.length(); i++) {
                                    JSONObject jb = smokesdetailsArray.optJSONObject(i);
                                    HashMap<String, String> map1 = new HashMap<>();
                                    map1.put("amount", jb.optString("amount"));
                                    map1.put("cig_name", jb.optString("crade"));
                                    map1.put("number", jb.optString("number"));
                                    map1.put("type", jb.optString("s_type"));
                                    map1.put("cigarette_id", jb.optString("cigarette_id"));
                                    map1.put("bar", jb.optString("bar"));
                                    map1.put("wholesale_price", jb.optString("wholesale_price"));
                                    wuliuaddLists21.add(map1);
                                }
                            }
                            // The table is emptied and refilled with each entry's doubt_id, so
                            // onResume and getMsg rebuild lists from this case's entries.
                            wuLiuInfoDao.deleteAll();
                            if (doubt_detailArray.length() > 0) {
                                for (int i = 0; i < doubt_detailArray.length(); i++) {
                                    WuLiuInfo wuliu = new WuLiuInfo();
                                    wuliu.setWuLiuId(doubt_detailArray.optJSONObject(i).optString("doubt_id"));
                                    wuLiuInfoDao.insert(wuliu);
                                }
                            }
                            // Quantities are added as doubles and cut to int at each step, and
                            // money adds price times quantity; rows (2, 10.5) and (3, 20) give 5
                            // and 21 + 60 = "81.00". A non-numeric value throws, which skips
                            // everything after it.
                            if (MerchList4.size() > 0) {
                                double zongji_m = 0;
                                int zongji_n = 0;
                                for (int i = 0; i < MerchList4.size(); i++) {
                                    zongji_n = (int) (zongji_n + Double.parseDouble(MerchList4.get(i).get("number")));
                                    zongji_m = zongji_m + Double.parseDouble(MerchList4.get(i).get("wholesale_price")) * Double.parseDouble(MerchList4.get(i).get("number"));
                                }
                                zongji_num.setText(zongji_n + "");
                                zongji_money.setText(decimalFormat.format(zongji_m) + "");
                            }
                            // Handlers become maps in handleList and text in sb; users A/01 and
                            // B/02 give "A( 01 )、B( 02 )、", trailing mark included.
                            JSONArray case_handle = dataObject.getJSONArray("case_handle");
                            if (case_handle.length() > 0) {
                                sb = new StringBuffer();
                                handleList.clear();
                                for (int i = 0; i < case_handle.length(); i++) {
                                    JSONObject object = case_handle.getJSONObject(i);
                                    HashMap<String, String> stringMap = new HashMap<>();
                                    stringMap.put("handle_user", object.optString("handle_user"));
                                    stringMap.put("handle_number", object.optString("handle_number"));
                                    handleList.add(stringMap);
                                    sb.append(object.optString("handle_user") + "( " + object.optString("handle_number") + " )、");
                                }
                            }
                            // When the array is empty, handleList keeps what was parsed from the
                            // "handle" pref, so case_handle2 reflects the local handlers.
                            case_handle2 = ConvertJson.list2json(handleList).replaceAll("\\\\", "");
                            // Any is_customer other than "1" stores "0"; the value is committed
                            // together with the form values below.
                            if (mainObject.optString("is_customer").equals("1")) {
                                editor.putString("edit1Falg", "1");
                            }
                            else{
                                editor.putString("edit1Falg", "0");
                            }

                            if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")) {
                                // optString never returns null, so only the "null" check matters;
                                // a JSON null turns into the text "null", and a missing customer
                                // or licence hides the merchant and licence rows.
                                if (mainObject.optString("customer") != null && !mainObject.optString("customer").equals("null")) {
                                    tvCustname.setText(mainObject.optString("customer"));
                                } else {
                                    llZmzh.setVisibility(View.GONE);
                                    llShmc.setVisibility(View.GONE);
                                    v_shmc.setVisibility(View.GONE);
                                    v_zmzh.setVisibility(View.GONE);
                                }
                                if (mainObject.optString("license") != null && !mainObject.optString("license").equals("null")) {
                                    tvZhuamaizhenghao.setText(mainObject.optString("license"));
                                } else {
                                    llZmzh.setVisibility(View.GONE);
                                    llShmc.setVisibility(View.GONE);
                                    v_shmc.setVisibility(View.GONE);
                                    v_zmzh.setVisibility(View.GONE);
                                }
                                tvCorporation.setText(mainObject.optString("party"));
                                tvCusttime.setText(mainObject.optString("seized_date"));
                                tvDengjidanhao.setText(mainObject.optString("register_number"));

                                if (case_handle.length() > 0) {
                                    tvChengbanr.setText(sb.toString());
                                } else {
                                    tvChengbanr.setText("请添加承办人");
                                }
                                tvChachuzhongdui.setText(mainObject.optString("check_squadron"));
                                tvSuochuzhongdui.setText(mainObject.optString("source_squadron"));
                                tvAnyou.setText(mainObject.optString("case_reason"));
                                tvTel.setText(mainObject.optString("phone"));
                                tvAddr.setText(mainObject.optString("seized_place"));
                                tvChachuweizhi.setText(mainObject.optString("address"));
                                // The values are written under the same keys that onResume reads,
                                // so the next onResume shows them instead of the blanks left after
                                // the clear in onCreate.
                                editor.putString("customer", mainObject.optString("customer"));
                                editor.putString("corporation", mainObject.optString("party"));
                                editor.putString("license", mainObject.optString("license"));
                                editor.putString("phone", mainObject.optString("phone"));
                                editor.putString("addr", mainObject.optString("seized_place"));
                                editor.putString("suoshuzhongdui", mainObject.optString("source_squadron"));
                                editor.putString("dengjidanhao", mainObject.optString("register_number"));
                                editor.putString("custime", mainObject.optString("seized_date"));

                                if (case_handle.length() > 0) {
                                    editor.putString("chengbanren", sb.toString());
                                } else {
                                    editor.putString("chengbanren", "");
                                }
                                editor.putString("chachuzhongdui", mainObject.optString("check_squadron"));
                                editor.putString("xxdj", mainObject.optString("register_number"));
                                editor.putString("anyou", mainObject.optString("case_reason"));
                                editor.putString("licenceNum", mainObject.optString("license"));
                                editor.commit();
                                // The "eqb" file receives the coordinates, seized_place as
                                // currentAddress and both signature url parts, which onResume and
                                // sendData read.
                                editor2.putString("latitude", mainObject.optString("latitude"));
                                editor2.putString("longitude", mainObject.optString("longitude"));
                                editor2.putString("currentAddress", mainObject.optString("seized_place"));
                                editor2.putString("qianming_url_head",mainObject.optString("url_head"));
                                editor2.putString("qianming_pic_url",mainObject.optString("pic_url"));
                                editor2.commit();
                            }

                            // change_auth "0" hides all five edit entries, whatever the type extra
                            // allowed earlier.
                            if (mainObject.optString("change_auth").equals("0")) {
                                tvChangeAnjian.setVisibility(View.GONE);
                                tvChangeJuanyan.setVisibility(View.GONE);
                                tvChangeWizhi.setVisibility(View.GONE);
                                tvChangeHandWrite.setVisibility(View.GONE);
                                tvChangeXxmxx.setVisibility(View.GONE);
                            }
                            Glide.with(getApplicationContext()).load(mainObject.optString("url_head") + mainObject.optString("pic_url")).into(ivMessageAllSign);
                            // The same signature image is also saved locally through
                            // upLoadPicturePath under this instance's yqbName.
                            upLoadPicturePath(mainObject.optString("url_head") + mainObject.optString("pic_url"));
                            // Adapters are created again so the newly filled lists and the header
                            // totals show at once.
                            initAdapter();
                        }else {
                            T.showShort(XianChangDanJuWuliuDetailActivity.this, message);
                        }
                    }else {
                        // Code 306 deletes the stored logins and opens LoginActivity; every other
                        // code only shows the server message.
                        if(code.equals("306")) {
                            Util.showToast(XianChangDanJuWuliuDetailActivity.this,message);
                            loginDao.deleteAll();
                            Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Util.showToast(XianChangDanJuWuliuDetailActivity.this,message);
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

    /**
     * Saves the image at the given url into filePath2 as yqbName.png through OkHttpUtils; errors
     * are ignored and success only prints the path.
     */
    private void upLoadPicturePath(String Url) {
        String url = filePath2 + yqbName + ".png";
        new File(url);
        OkHttpUtils.get().url(Url).build().execute(new FileCallBack(filePath2, yqbName + ".png") {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(File response, int id) {
                System.out.println("====" + response.getAbsolutePath());
                // 响应中文件会被保存到file目录下fileName的文件中

            }
        });
    }

    /**
     * Downloads the print app package into APP_PATH_ROOT under fileName and starts the installer
     * once the download succeeds.
     */
    private void downLoadApk(final String Url) {
        mProgressBar = new ProgressDialog(this);
        //下载
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBar.setTitle("正在下载");
        mProgressBar.setMessage("请稍后...");
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mProgressBar.show();
        mProgressBar.setCancelable(false);
        // The bar has no cancel, so the user waits until onDownloadSuccess or onDownloadFailed
        // dismisses it.
        DownloadUtil.get().download(Url, AppConfig.getInstance().APP_PATH_ROOT, fileName, new DownloadUtil.OnDownloadListener() {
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
                //下载失败
                Toast.makeText(XianChangDanJuWuliuDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the system installer for the downloaded file.
     */
    public void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the installer gets a FileProvider content Uri and a read grant; the
            // grant flag is needed because the installer has no access of its own to this app's
            // files.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext()
                    .getPackageName() + ".provider", file), "application/vnd.android.package-archive");
        } else {
            // Before N a plain file Uri is used, and NEW_TASK is set instead of the read grant.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wuliu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The zng item opens the cabinet password popup, home leaves, and dayin prints; the zng
        // and dayin cases fall through to the super call.
        switch (item.getItemId()) {
            case R.id.zng:
                initPopupWindow();
                window.getPopupWindow().setAnimationStyle(R.style.animAlpha);
                window.showAtLocation(layoutMarketFeedback, Gravity.CENTER, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // The window is dimmed to 0.3 alpha while the popup shows; the popup's dismiss
                // listener sets it back to 1.
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                break;
            case android.R.id.home:
                // finish only schedules the close, so the case-mode cleanup below still runs in
                // the same call.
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
            case R.id.dayin:
                // Printing starts only when the print app is installed; otherwise the user is
                // asked whether to download it through DetermineListener.
                if (checkBrowser(epsonPrintApkPackageName)) {
                    savePdf();
                } else {
                    DialogUtil.promptDialog(this, "友情提示", "打印程序不存在,是否下载", DetermineListener, throwListener);
                }
                break;
              }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirming the prompt downloads the print app package through downLoadApk.
     */
    DialogInterface.OnClickListener DetermineListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downLoadApk("https://download.example/upload/APK/aps.apk");
        }
    };
    /**
     * Declining closes the prompt and also cancels the shared loading dialog in case it is
     * showing.
     */
    DialogInterface.OnClickListener throwListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            dialogLoading.cancel();
        }
    };
    final String fileName = "NanyangSM.apk";

    // 判断应用是否已安装
    public boolean checkBrowser(String browser) {
        if (browser == null || "".equals(browser)) {
            return false;
        }
        try {
            getPackageManager().getApplicationInfo(browser,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the cabinet password popup at four fifths of the screen width; integer division comes
     * first, so 1080 gives 216 * 4 = 864 and 1083 also gives 864.
     */
    public void initPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int heightPixels = dm.heightPixels;
        window = new CommonPopupWindow(this, R.layout.dialog_kaigui, ScreenUtil.getScreenWidth(this) / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                EditText et_hint = (EditText) view.findViewById(R.id.et_hint);
                TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
                ImageView iv_colse = (ImageView) view.findViewById(R.id.iv_colse);
                iv_colse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.disMiss();
                    }
                });

                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // userAuth is filled only by get_case_details, so in draft mode the popup
                        // always refuses with the no-permission message.
                        if (userAuth.equals("")) {
                            T.showShort(XianChangDanJuWuliuDetailActivity.this, "您没有开柜的权限");
                        } else {
                            sendKaig(et_hint.getText().toString().trim(), userAuth);
                        }
                    }
                });
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Dismissing by any route restores full alpha and clears the dim flag set when the
                // popup opened.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = XianChangDanJuWuliuDetailActivity.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        XianChangDanJuWuliuDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        XianChangDanJuWuliuDetailActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };
    }

    /**
     * Asks the server to open a cabinet with the typed password; the role chooses both the
     * password key and the endpoint.
     */
    private void sendKaig(String password, String role) {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        String json = "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        // squadron sends dPassword to bcabinet and warehouse sends cgPassword to bcabinetcg; any
        // other role sends no password and leaves the url empty.
        if (role.equals("squadron")) {
            map.put("dPassword", password);
        } else if (role.equals("warehouse")) {
            map.put("cgPassword", password);
        }
        map.put("case_id", case_id);
        map.put("session", session);
        json = ConvertJson.simpleMapToJsonStr(map);
        String url = "";
        if (role.equals("squadron")) {
            url = AppConfig.getInstance().getSceneUrl() + "bcabinet";
        } else if (role.equals("warehouse")) {
            url = AppConfig.getInstance().getSceneUrl() + "bcabinetcg";
        }
        MLog.i("1111", json.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);

        request.add("app_data", json.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // No loading dialog is shown for this request; the result popup is the only feedback.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject1 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject1.toString());
                    String code = jsonObject1.get("code").toString();
                    String message = jsonObject1.get("message").toString();

                    // The password popup closes first, then window2 shows the server's code and
                    // message with the same dimming.
                    window.disMiss();
                    initPopupWindow2(code, message);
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
     * Builds the result popup; code 200 shows the message as laid out, and any other code shows it
     * in the error colour with the cross image.
     */
    public void initPopupWindow2(final String code, final String info) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int heightPixels = dm.heightPixels;
        window2 = new CommonPopupWindow(this, R.layout.dialog_kaigui_yes, ScreenUtil.getScreenWidth(this) / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                TextView tv = (TextView) view.findViewById(R.id.msg);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                ImageView iv_colse = (ImageView) view.findViewById(R.id.iv_colse);
                iv_colse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window2.disMiss();
                    }
                });
                if (code.equals("200")) {
                    tv.setText(info);
                } else {
                    tv.setText(info);
                    tv.setTextColor(XianChangDanJuWuliuDetailActivity.this.getResources().getColor(R.color.possible_result_points));
                    img.setImageResource(R.drawable.big_x);
                }
            }

            @Override
            protected void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    // 在dismiss中恢复透明度
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = XianChangDanJuWuliuDetailActivity.this.getWindow().getAttributes();
                        lp.alpha = 1f;
                        XianChangDanJuWuliuDetailActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        XianChangDanJuWuliuDetailActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };
    }

    /**
     * super finishes the screen first; in case mode both pref files and both tables are then
     * wiped, the same as the home button does.
     */
    @Override
    public void onBackPressed() {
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
     * Asks get_doubt_summary for the current logistics ids and rebuilds the logistics and item
     * lists and the totals for the draft.
     */
    private void getWuliuSummary() {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        // List.toString gives "[12, 15]" for ids 12 and 15, and the brackets are cut to send "12,
        // 15"; an empty list gives "[]", which becomes "".
        String string = lists.toString();
        if (!TextUtils.isEmpty(string)&&string.length()>1){
            string = string.substring(1, string.length() - 1);
        }
        map.put("doubt_id", string);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String json = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSceneUrl() + "get_doubt_summary";
        MLog.i("1111", json.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", json.toString());
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(json.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    jsonObject.get("message").toString();

                    if (code.equals("200")) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        JSONArray doubt_detailArray = dataObj.optJSONArray("doubt_detail");
                        JSONArray smokesdetailsArray = dataObj.optJSONArray("smokesdetails");

                        // Each list is rebuilt only when its array has rows, so an empty array
                        // keeps the previous rows on screen.
                        if (doubt_detailArray.length() > 0) {
                            wuliuaddLists.clear();
                            for (int i = 0; i < doubt_detailArray.length(); i++) {
                                JSONObject jb = doubt_detailArray.optJSONObject(i);
                                WuLiuAdd bean = new WuLiuAdd();
                                bean.setId(jb.optString("id"));
                                bean.setNumber(jb.optString("number"));
                                bean.setExpress(jb.optString("express"));
                                bean.setSendaddr(jb.optString("sendaddr"));
                                bean.setAcceptaddr(jb.optString("acceptaddr"));
                                bean.setSender_name(jb.optString("sender_name"));
                                bean.setAccept_name(jb.optString("accept_name"));
                                bean.setSmoke_info(jb.optString("smoke_info"));
                                wuliuaddLists.add(bean);
                            }
                        }

                        if (doubt_detailArray.length() > 0) {
                            wuliuaddLists1.clear();
                            for (int i = 0; i < doubt_detailArray.length(); i++) {
                                JSONObject jb = doubt_detailArray.optJSONObject(i);
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("doubt_id", jb.optString("id"));
                                map1.put("number", jb.optString("number"));
                                map1.put("express", jb.optString("express"));
                                map1.put("sendaddr", jb.optString("sendaddr"));
                                map1.put("acceptaddr", jb.optString("acceptaddr"));
                                map1.put("sender_name", jb.optString("sender_name"));
                                map1.put("accept_name", jb.optString("accept_name"));
                                map1.put("smoke_info", jb.optString("smoke_info"));
                                wuliuaddLists1.add(map1);
                            }
                        }

                        if (smokesdetailsArray.length() > 0) {
                            ll1.setVisibility(View.VISIBLE);
                            ll2.setVisibility(View.VISIBLE);
                            wuliuaddLists2.clear();
                            for (int i = 0; i < smokesdetailsArray.length(); i++) {
                                JSONObject jb = smokesdetailsArray.optJSONObject(i);
                                WuLiuAdd2 bean = new WuLiuAdd2();
                                bean.setAmount(jb.optString("amount"));
                                bean.setCig_name(jb.optString("crade"));
                                bean.setNumber(jb.optString("number"));
                                // The bean's type here comes from "type", while the case-mode path
                                // reads "type_cn".
                                bean.setType(jb.optString("type"));
                                bean.setCig_id(jb.optString("cigarette_id"));
                                bean.setBar(jb.optString("bar"));
                                bean.setWholesale(jb.optString("wholesale_price"));
                                wuliuaddLists2.add(bean);
                            }
                        }

                        if (smokesdetailsArray.length() > 0) {
                            wuliuaddLists21.clear();
                            for (int i = 0; i < smokesdetailsArray.length(); i++) {
                                JSONObject jb = smokesdetailsArray.optJSONObject(i);
                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("amount", jb.optString("amount"));
                                map1.put("cig_name", jb.optString("crade"));
                                map1.put("number", jb.optString("number"));
                                map1.put("type", jb.optString("s_type"));
                                map1.put("cigarette_id", jb.optString("cigarette_id"));
                                map1.put("bar", jb.optString("bar"));
                                map1.put("wholesale_price", jb.optString("wholesale_price"));
                                wuliuaddLists21.add(map1);
                            }
                        }

                        // Totals use the same rule as in case mode: quantities cut to int at each
                        // step, money as price times quantity, shown with the ".00" pattern.
                        if (wuliuaddLists2.size() > 0) {
                            double zongji_m = 0;
                            int zongji_n = 0;
                            for (int i = 0; i < wuliuaddLists2.size(); i++) {
                                zongji_n = (int) (zongji_n + Double.parseDouble(wuliuaddLists2.get(i).getNumber()));
                                zongji_m = zongji_m + Double.parseDouble(wuliuaddLists2.get(i).getWholesale()) * Double.parseDouble(wuliuaddLists2.get(i).getNumber());
                            }
                            zongji_num.setText(zongji_n + "");
                            zongji_money.setText(decimalFormat.format(zongji_m) + "");
                        }
                    } else {
                        // Any non-200 code returns without notifying the adapters; only 306 also
                        // deletes the logins and opens LoginActivity.
                        if (code.equals("K500")) {
                        }
                        if(code.equals("306")) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(XianChangDanJuWuliuDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    return;
                }
                // The notify runs in its own try so that an adapter not yet created only shows the
                // toast and does not undo the parsed lists.
                try {
                    mAdapter.notifyDataSetChanged();
                    wuLiu22Adapter.notifyDataSetChanged();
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
     * Turns a NoHttp failure into a toast by its exception type; unknown types are logged with the
     * caller's tag and get the generic message.
     */
    public void exceptionMsg(Exception exception, String tag) {
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()+"---"+tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after each return from a child screen; it reads both pref files
        // again because those screens write to them.
        super.onResume();
        sharedPreferences = getSharedPreferences("xianxingdengji", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sharedPreferences2 = getSharedPreferences("eqb", MODE_PRIVATE);
        editor2 = sharedPreferences2.edit();
        custName = sharedPreferences.getString("customer","");
        corporation = sharedPreferences.getString("corporation","");
        addr = sharedPreferences.getString("addr","");
        tel = sharedPreferences.getString("phone","");
        licenceNum = sharedPreferences.getString("licenceNum","");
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
        // 去掉焦点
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
        // currentAddress is read again into dwdd so that sendData sends the latest location chosen
        // on the map screen.
        dwdd = sharedPreferences2.getString("currentAddress", null);
        tvChachuweizhi.setText(dwdd);
        // The same visibility rule as in onCreate; in case mode edit1Falg exists only after the
        // details response has stored it.
        if (sharedPreferences.getString("edit1Falg", null) != null && !sharedPreferences.getString("edit1Falg", null).equals("")) {
            edit1Falg = sharedPreferences.getString("edit1Falg", null);
            if (edit1Falg.equals("1")) {
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.VISIBLE);
                llShmc.setVisibility(View.VISIBLE);
                v_shmc.setVisibility(View.VISIBLE);
                v_zmzh.setVisibility(View.VISIBLE);
            } else if ("0".equals(edit1Falg)) {
                llWuxinxi.setVisibility(View.GONE);
                llYouxixi.setVisibility(View.VISIBLE);
                llZmzh.setVisibility(View.GONE);
                llShmc.setVisibility(View.GONE);
                v_shmc.setVisibility(View.GONE);
                v_zmzh.setVisibility(View.GONE);
            }
        }
        Glide.with(getApplicationContext()).load(sharedPreferences2.getString("qianming_url_head", null) + sharedPreferences2.getString("qianming_pic_url", null)).into(ivMessageAllSign);
        // This is where lists is first filled from the WuLiuInfo table, so the getWuliuSummary
        // call below sends the real ids.
        wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
        lists.clear();
        if (wuLiuInfoList.size() > 0) {
            for (int i = 0; i < wuLiuInfoList.size(); i++) {
                lists.add(wuLiuInfoList.get(i).getWuLiuId());
            }
        }
        String handle = sharedPreferences.getString("handle", "");
        String[] handure = handle.split(",");
        handleList.clear();
        for (int i = 0; i < handure.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            String[] str = handure[i].split(":");
            MLog.i("信息",handure[i]+"--json--"+str[0]);
            if (str.length>1){
                map.put("handle_user", str[0]);
                map.put("handle_number", str[1]);
                handleList.add(map);
            }
        }
        MLog.i("信息", "--json--" + ConvertJson.list2json(handleList));
        case_handle = ConvertJson.list2json(handleList).replaceAll("\\\\", "");
        // Each resume repeats the mode's requests; case mode here only reloads the smoke_code
        // rows, not the full details.
        if (getIntent().getStringExtra("is_customer") != null && !getIntent().getStringExtra("is_customer").equals("")) {
            getData2();
        } else {
            getWuliuSummary();
            getData();
        }
        // initAdapter runs after the requests are queued but before their responses arrive, so
        // mAdapter2 and the others exist when the callbacks notify them.
        initAdapter();
    }


    private Bitmap mSignBitmap;
    private Bitmap mSignBitmap2;
    /**
     * Writes mSignBitmap as a PNG to filePath2 + yqbName + ".png" and returns that path, which is
     * returned even when the write threw an IOException.
     */
    private String createFile2() {
        String path = null ;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            path = filePath2 + yqbName + ".png";
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] buffer = baos.toByteArray();
            if (buffer != null) {
                fos = new FileOutputStream(new File(path));
                fos.write(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN; the String "1" reloads the logistics ids
     * from the table and refreshes the summary, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(String getString) {
        switch (getString) {
            case "1":
                wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
                lists.clear();
                if (wuLiuInfoList.size() > 0) {
                    for (int i = 0; i < wuLiuInfoList.size(); i++) {
                        lists.add(wuLiuInfoList.get(i).getWuLiuId());
                    }
                }
                getWuliuSummary();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in onCreate and stops the bus from holding
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }
    private long startTime;
    /**
     * Records a start time and calls downLoadApk1 with the two stored url parts, then sends what =
     * 0 so mHandler logs the elapsed time.
     */
    public class MyThread extends Thread{
        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            try {
                downLoadApk1(url_head + pic_url);
            } catch (Exception e) {
                MLog.i("filePath",e.toString());
            }
            // 通知主线程记录耗时
            mHandler.sendEmptyMessage(0);
        }
    }
    private List<PubBean> listZng = new ArrayList<>();
    private ZngAdapter zngAdapter;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, and field
     * initializers run while the activity is built on the main thread, so worker threads can post
     * toasts through it; 2500 ms logs as "2500" and then 2 seconds after integer division.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    long endTime = System.currentTimeMillis();
                    MLog.i("filePath",endTime-startTime+"毫秒.");
                    MLog.i("filePath",(endTime-startTime)/1000+"秒.");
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

}
