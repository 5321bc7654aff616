/*
 * Collects shipment ids by barcode scan into a local WuLiuInfo table and shows the server's
 * details for those ids along with the cigarette rows tied to them. onCreate and onResume copy the
 * stored ids into lists, and getWuliuSummary sends them to the get_doubt_summary endpoint. Its
 * reply refills two parallel sets of lists: one drives the two adapters, the other holds string
 * maps for upload. The next button then, depending on intent extras, finishes, uploads the maps to
 * update_case_info through sendData, stores a text summary for AddQkActivity, or opens
 * MapWuLiuAddressActivity. Both requests sign their payload the same way, and a 306 reply clears
 * the stored login and returns to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.obvovel.record.addqk.AddQkActivity;
import com.example.zsk.myapplication.model.EventModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.OnItemClickLitener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerWuLiu22Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.RecyclerWuLiuAdd2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.bean.WuLiuEntity;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSite;
import com.lanvitor.yiqingbao.activity.eqbui.model.AddSiteDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYj;
import com.lanvitor.yiqingbao.activity.eqbui.model.KyQkAndYjDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd2;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfo;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuInfoDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CommonPopupWindow;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.MapWuLiuAddressActivity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.util.EventMsg;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Three layers of state must stay in step here: the WuLiuInfo table of ids, the lists copy of
 * those ids, and the row lists filled from the server reply. Every path that changes the table
 * rebuilds or edits lists and then calls getWuliuSummary, so the views show a fresh reply rather
 * than local edits.
 */
public class WuLiuAddActivity extends AppCompatActivity {
    /**
     * Main list, with one adapter row per doubt_detail entry; the header inflated in onCreate,
     * holding the cigarette list and totals, sits above those rows.
     */
    @BindView(R.id.xrecy_add_wuliu)
    XRecyclerView xrecyAddWuliu;


    /**
     * Opens the bottom popup offering either WuLiu2Activity or a barcode scan.
     */
    @BindView(R.id.ll_daoru_wuliu)
    LinearLayout llDaoruWuliu;
    /**
     * What it does depends on the intent extras read in onCreate; its click handler tests the
     * cases in a fixed order.
     */
    @BindView(R.id.tv_next)
    TextView tvNext;

    @BindView(R.id.ll_add_wuliu)
    LinearLayout llAddWuliu;

    @BindView(R.id.ll)
    LinearLayout ll;

    @BindView(R.id.tv_fragment_text)
    ImageView tvFragmentText;

    /**
     * Lives inside the inflated header view, not the activity layout, so ButterKnife cannot bind
     * it and onCreate looks it up on that view.
     */
    RecyclerView recyAddJuyan;

    private LinearLayout activityPopup;
    private CommonPopupWindow window;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    private RequestQueue requestQueue;
    private QrConfig qrConfig;
    private LoginDao loginDao;
    private RecyclerWuLiuAdd2Adapter mAdapter;
    /**
     * Taken from the first stored Login row; it stays empty when no row is stored, and both
     * requests then carry an empty session.
     */
    private String session = "";
    /**
     * Set only from a non-empty extra; the value "2" makes the next button just finish.
     */
    private String xianchangWlDetail = "";
    private String isshanghu = "";
    private String case_id = "";
    /**
     * The pattern has two fixed decimals and no required integer digit, so 150.5 formats as
     * "150.50" and 0 as ".00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".00");
    private HkDialogLoading dialogLoading;
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Rows of the local id table, reloaded from the DAO before each rebuild of lists.
     */
    private List<WuLiuInfo> wuLiuInfoList = new ArrayList<WuLiuInfo>();
    private WuLiuInfoDao wuLiuInfoDao;
    /**
     * Kept index-aligned with wuliuaddLists and wuliuaddLists1; the delete dialog looks up the
     * tapped row here by adapter position to get its server id.
     */
    private List<WuLiuEntity> ImageUrls = new ArrayList<WuLiuEntity>();
    /**
     * Ids of the stored WuLiuInfo rows in query order; getWuliuSummary turns this into the
     * doubt_id parameter.
     */
    private List<String> lists = new ArrayList<String>();
    private RecyclerWuLiu22Adapter wuLiu22Adapter;
    /**
     * Shipment rows shown by mAdapter, rebuilt from each reply's doubt_detail array.
     */
    List<WuLiuAdd> wuliuaddLists = new ArrayList<>();
    /**
     * Cigarette rows shown by wuLiu22Adapter and summed for the totals; built from smokesdetails,
     * whose crade field fills the name.
     */
    List<WuLiuAdd2> wuliuaddLists2 = new ArrayList<>();
    List<WuLiuAdd2> wuliuaddLists3 = new ArrayList<>();
    /**
     * These three belong to the header view and are only ever made visible here, once a reply has
     * entries.
     */
    private LinearLayout ll_juanyan, ll1, ll2;

    /**
     * Totals in the header, filled from wuliuaddLists2 after each reply and again when the kyAdd
     * branch of the next button runs.
     */
    private TextView zongji_num, zongji_money;
    @BindView(R.id.add_juany_xx)
    TextView addJuanyXx;

    /**
     * Empty placeholder, hidden once a reply brings at least one doubt_detail entry; nothing in
     * this class shows it again.
     */
    @BindView(R.id.layout_none)
    LinearLayout layoutNone;


    //数据库
    private DaoSession daoSession;
    AddSiteDao addSiteDao;
    /**
     * Its row with key 1 is overwritten by the kyAdd branch of the next button, so only one
     * summary text is kept.
     */
    KyQkAndYjDao kyQkAndYjDao;
    private List<AddSite> addSiteList = new ArrayList<>();

    /**
     * smokesdetails and doubdetail are rebuilt from the map lists on each sendData call.
     */
    private String smokesdetails = "";
    private String doubdetail = "";
    private String tv_anyou = "";
    /**
     * Holds the state extra when it is non-empty; "kyAdd" selects the branch that writes KyQkAndYj
     * and opens AddQkActivity.
     */
    private String state = "";
    /**
     * Upload form of the shipment rows, with the server id under doubt_id; sendData sends it as
     * doubt_detail.
     */
    List<HashMap<String, String>> wuliuaddLists1 = new ArrayList<>();
    /**
     * Upload form of the cigarette rows, with cigarette_id and bar added; sendData sends it as
     * smokesdetails, and the kyAdd branch also builds its text from it.
     */
    List<HashMap<String, String>> wuliuaddLists21 = new ArrayList<>();


    /**
     * Builds the views first, then data access, then reads extras, then wires listeners, and
     * requests the summary last. initAdapter must have run before a summary reply is handled,
     * because the reply handler calls notifyDataSetChanged on both adapters.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliu_add);
        ButterKnife.bind(this);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("物流添加卷烟");

        // Paired with the unregister in onDestroy; the two subscriber methods below close this
        // screen on certain events.
        EventBus.getDefault().register(this);

        activityPopup = (LinearLayout) findViewById(R.id.activityPopup);

        // The header holds the cigarette list and totals. It is inflated without a parent and
        // handed to the XRecyclerView as a header, so it scrolls with the shipment rows.
        View view = getLayoutInflater().inflate(R.layout.activity_wuliu_juanyan_add, null);
        recyAddJuyan = (RecyclerView) view.findViewById(R.id.recy_add_juyan);
        ll_juanyan = (LinearLayout) view.findViewById(R.id.ll_juanyan);
        zongji_num = (TextView) view.findViewById(R.id.zongji_num);
        zongji_money = (TextView) view.findViewById(R.id.zongji_money);
        ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        ll2 = (LinearLayout) view.findViewById(R.id.ll2);

        xrecyAddWuliu.addHeaderView(view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrecyAddWuliu.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        // With pull refresh off, the list changes only through getWuliuSummary.
        xrecyAddWuliu.setPullRefreshEnabled(false);
        recyAddJuyan.setLayoutManager(linearLayoutManager1);
        dialogLoading = new HkDialogLoading(this);
        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        wuLiuInfoDao = daoSession.getWuLiuInfoDao();
        zm_userList = loginDao.queryBuilder().list();

        initGreenDao();


        // An empty flag extra means start fresh: every stored id is deleted before lists is built,
        // so the first summary request carries an empty doubt_id. A missing or non-empty flag
        // keeps the stored ids.
        if (getIntent().getStringExtra("flag") != null) {
            if (getIntent().getStringExtra("flag").equals("")) {
                wuLiuInfoDao.deleteAll();
            }
        }
        if (getIntent().getStringExtra("state") != null) {
            if (!getIntent().getStringExtra("state").equals("")) {
                state = getIntent().getStringExtra("state");
            }
        }
        // Copies each stored id into lists in table order; rows A1 and B2 make lists [A1, B2].
        wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
        lists.clear();
        if (wuLiuInfoList.size() > 0) {
            for (int i = 0; i < wuLiuInfoList.size(); i++) {
                lists.add(wuLiuInfoList.get(i).getWuLiuId());
            }
        }

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
        }

        // case_id and anyou are read only when this extra is non-empty; otherwise they stay empty
        // strings in the sendData payload.
        if (getIntent().getStringExtra("xianchangWlDetail") != null) {
            if (!getIntent().getStringExtra("xianchangWlDetail").equals("")) {
                xianchangWlDetail = getIntent().getStringExtra("xianchangWlDetail");
                case_id = getIntent().getStringExtra("case_id");
                tv_anyou = getIntent().getStringExtra("anyou");
            }
        }

        // The id extra names the case record that sendData updates; its presence also selects that
        // branch of the next button.
        if (getIntent().getStringExtra("id") != null) {
            if (!getIntent().getStringExtra("id").equals("")) {
                isshanghu = getIntent().getStringExtra("shanghu");
            }
        }
        initPopupWindow();

        initScannerParams();
        llDaoruWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dims the activity to 0.3 alpha while the popup shows; the dismiss listener in
                // initPopupWindow restores full opacity and clears the dim flag.
                window.getPopupWindow().setAnimationStyle(R.style.animTranslate);
                window.showAtLocation(activityPopup, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(attributes);

            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cases are tried in order, so xianchangWlDetail "2" wins over an id extra, which
                // wins over state "kyAdd". The String "1" is posted after finish; neither
                // subscriber in this class takes a String, since EventBus matches events by class.
                if (!xianchangWlDetail.equals("") && xianchangWlDetail.equals("2")) {
                    finish();
                    EventBus.getDefault().post("1");
                } else if (getIntent().getStringExtra("id") != null && !getIntent().getStringExtra("id").equals("")) {
                    sendData(getIntent().getStringExtra("id"));
                } else if (state.equals("kyAdd")) {
                    // Builds one phrase per cigarette map; names A and B with numbers 2 and 3 give
                    // "A2条，B3条，".
                    String str = "";
                    for (int i = 0; i < wuliuaddLists21.size(); i++) {
                        str += wuliuaddLists21.get(i).get("cig_name") + wuliuaddLists21.get(i).get("number") + "条，";
                    }

                    // The compound += narrows each running sum to int, so counts are whole numbers
                    // while amounts stay double. With numbers 2 and 3 and amounts 100 and 50.5,
                    // num is 5 and the text ends "金额合计150.50元".
                    int num = 0;
                    double money = 0;
                    if (wuliuaddLists2.size() > 0) {
                        for (int i = 0; i < wuliuaddLists2.size(); i++) {
                            num += Double.parseDouble(wuliuaddLists2.get(i).getNumber());
                            money += Double.parseDouble(wuliuaddLists2.get(i).getAmount());
                        }
                        zongji_num.setText("" + num);
                        zongji_money.setText("" + decimalFormat.format(money));

                        System.out.println("====" + str + "金额合计" + decimalFormat.format(money) + "元");
                        String s = str + "金额合计" + decimalFormat.format(money) + "元";
                        // The fixed key 1 with insertOrReplace keeps a single row. The row is
                        // written only when there is at least one cigarette row; otherwise any row
                        // from an earlier run stays.
                        KyQkAndYj kyQkAndYj = new KyQkAndYj();
                        kyQkAndYj.setId(1L);
                        kyQkAndYj.setIsdoubt("1");
                        kyQkAndYj.setSheanjy(s);
                        kyQkAndYjDao.insertOrReplace(kyQkAndYj);

                    }

                    Intent intent=new Intent(WuLiuAddActivity.this,AddQkActivity.class);
                    intent.putExtra("state","kyAdd");
                    startActivity(intent);
                } else {
                    // Default path when no extra selected another branch; an empty flag is passed
                    // on to the next screen.
                    Intent intent = new Intent(WuLiuAddActivity.this, MapWuLiuAddressActivity.class);
                    intent.putExtra("flag",  "");
                    startActivity(intent);
                }
            }
        });

        // Opens AddMDGLActivity with an empty rawResult extra.
        llAddWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WuLiuAddActivity.this, AddMDGLActivity.class);
                intent.putExtra("rawResult", "");
                startActivity(intent);
            }
        });
        getWuliuSummary();
        initAdapter();
    }




    /**
     * Reuses the DAO session and fetches the DAOs for the site and KyQkAndYj tables, loading every
     * AddSite row into addSiteList.
     */
    private void initGreenDao() {
        daoSession = GreenDaoManager.getInstance().getSession();
        addSiteDao = daoSession.getAddSiteDao();
        kyQkAndYjDao = daoSession.getKyQkAndYjDao();
        addSiteList = addSiteDao.queryBuilder().list();
        System.out.println("====" + addSiteList.toString());
    }

    /**
     * Any EventModel whose type is not 0 closes this screen; type 0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryActivity(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }
    }


    /**
     * Closes this screen for the messages "ky" and "action:2"; any other text is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {

        if (msg.getMsg().equals("ky")) {
            finish();
        }else if(msg.getMsg().equals("action:2")){
            finish();
        }
    }

    /**
     * Uploads both map lists for the case given by did. The payload is a JSON object of strings,
     * signed the same way as in getWuliuSummary, and a 200 reply shows the server message and
     * closes the screen.
     */
    private void sendData(String did) {
        // Seconds since the epoch as text; 12345678 ms gives "12345". The same value goes into the
        // checksum, so both must come from this one read.
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        // The regex matches a single backslash, so every backslash in the JSON text is removed
        // before that text is nested as a string value in the outer map.
        smokesdetails = ConvertJson.list2json(wuliuaddLists21);
        smokesdetails = smokesdetails.replaceAll("\\\\", "") ;

        doubdetail = ConvertJson.list2json(wuliuaddLists1);
        doubdetail = doubdetail.replaceAll("\\\\", "") ;


        Map<String, String> map = new HashMap<String, String>();
        map.put("id", did);
        map.put("is_doubt", "1");
        // is_doubt and type are fixed for this screen; case_id and case_reason are empty unless
        // the xianchangWlDetail extra was set.
        map.put("type", "3");
        map.put("case_id", case_id);
        map.put("case_reason", tv_anyou);
        map.put("doubt_detail", doubdetail);
        map.put("smokesdetails", smokesdetails);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(WuLiuAddActivity.this));
        map.put("session", session);

        String s = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSceneUrl() + "update_case_info";
        MLog.i("1111", s.toString());
        Request<String> updateTask = NoHttp.createStringRequest(url, RequestMethod.GET);
        updateTask.add("app_data", s.toString());
        updateTask.add("check_app_time", check_app_time);
        // The checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp,
        // joined in that order; any change to app_data after this line would no longer match it.
        updateTask.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(s.toString()) + check_app_time));
        updateTask.add("AppKey", AppConfig.getInstance().AppKey);


        // A custom socket factory is set only when SSLContextUtil returns a context; otherwise the
        // request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            updateTask.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Uses what 0, the same as getWuliuSummary; the listeners never read what.
        requestQueue.add(0, updateTask, new OnResponseListener<String>() {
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
                    String message = jsonObject.get("message").toString();
                    // Only 200, K500 and 306 are handled; any other code leaves the screen open
                    // without a message.
                    if ("200".equals(code)) {

                        T.showShort(WuLiuAddActivity.this, message);
                        finish();
                    } else if ("K500".equals(code)) {
                        // 不做处理
                    } else if ("306".equals(code)) {
                        // A 306 reply drops every stored login, so the next start has no session,
                        // and sends the user to LoginActivity.
                        loginDao.deleteAll();
                        Intent intent = new Intent(WuLiuAddActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // exceptionMsg picks a toast from the exception class. The dialog is closed here
                // as well as in onFinish.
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
     * Rereads the id table each time the screen comes back to the front, so rows changed while
     * another activity was on top show up, and then requests a new summary.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
        lists.clear();
        if (wuLiuInfoList.size() > 0) {
            for (int i = 0; i < wuLiuInfoList.size(); i++) {
                lists.add(wuLiuInfoList.get(i).getWuLiuId());
            }
        }
        getWuliuSummary();
    }

    /**
     * Built once in onCreate and reused by every scan started from the popup.
     */
    private void initScannerParams() {
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫描框颜色
                .setLineColor(Color.WHITE)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫描框类型
                .setCustombarcodeformat(25)//设置自定义条码格式
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容
                .setTitleText("扫描条形码")//设置Title文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC")) //设置Title背景色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }


    /**
     * The popup holds two actions, choosing from WuLiu2Activity or scanning, and their listeners
     * are attached in the initView override on the popup's content view.
     */
    public void initPopupWindow() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int heightPixels = outMetrics.heightPixels;
        window = new CommonPopupWindow(this, R.layout.popup_wuli_add, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View contentView = getContentView();
                TextView tv_sucengsl = (TextView) contentView.findViewById(R.id.tv_xuzne);
                TextView tv_cangak = (TextView) contentView.findViewById(R.id.tv_saoma);


                tv_sucengsl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(WuLiuAddActivity.this, WuLiu2Activity.class);
                        WuLiuAddActivity.this.startActivity(intent);
                        // Dismissing after the activity starts also triggers the dismiss listener,
                        // which removes the dim.
                        window.disMiss();

                    }
                });

                tv_cangak.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed before the scan starts, so the dim is cleared first.
                        window.disMiss();
                        //启动扫描
                        QrManager.getInstance().init(qrConfig).startScan(WuLiuAddActivity.this, new QrManager.OnScanResultCallback() {

                            @Override
                            public void onScanSuccess(String result) {

                                // A blank result is ignored. The untrimmed result is stored, while
                                // the delete handler compares trimmed ids, so surrounding spaces
                                // do not block a later delete.
                                if (!"".equals(result.trim())) {
                                    //扫码结果
                                    WuLiuInfo wuLiuInfo = new WuLiuInfo();
                                    wuLiuInfo.setWuLiuId(result);
                                    wuLiuInfoDao.insert(wuLiuInfo);

                                    // lists is rebuilt from the table rather than appended to, so
                                    // its order matches the query order used everywhere else.
                                    wuLiuInfoList = wuLiuInfoDao.queryBuilder().list();
                                    lists.clear();
                                    if (wuLiuInfoList.size() > 0) {
                                        for (int i = 0; i < wuLiuInfoList.size(); i++) {
                                            lists.add(wuLiuInfoList.get(i).getWuLiuId());
                                        }
                                    }
                                    getWuliuSummary();
                                }
                            }
                        });

                    }
                });

            }

            @Override
            protected void initEvent() {

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                // Restores full opacity however the popup closes, undoing the 0.3 alpha and dim
                // flag set by the llDaoruWuliu click.
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        WindowManager.LayoutParams attributes = WuLiuAddActivity.this.getWindow().getAttributes();
                        attributes.alpha = 1.0f;
                        WuLiuAddActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        WuLiuAddActivity.this.getWindow().setAttributes(attributes);

                    }
                });
            }
        };
    }


    /**
     * Creates both adapters over the list fields. getWuliuSummary later refills those same list
     * objects in place and calls notifyDataSetChanged, so the fields must not be replaced with new
     * lists.
     */
    public void initAdapter() {
        mAdapter = new RecyclerWuLiuAdd2Adapter(this, wuliuaddLists, xrecyAddWuliu, "1");
        xrecyAddWuliu.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                new AlertDialog.Builder(WuLiuAddActivity.this).setTitle("提示").setMessage("是否删除此条物流")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position indexes ImageUrls, which getWuliuSummary builds in the
                                // same order as the wuliuaddLists rows shown by mAdapter.
                                WuLiuEntity wuLiuEntity = ImageUrls.get(position);
                                // Every stored row whose trimmed id equals the trimmed id is
                                // removed from the table and from lists. The summary is then
                                // refetched without them.
                                for (WuLiuInfo info : wuLiuInfoDao.queryBuilder().list()) {
                                    if (info.getWuLiuId() != null && info.getWuLiuId().trim().equals(wuLiuEntity.getId().trim())) {
                                        wuLiuInfoDao.delete(info);
                                        // remove(Object) drops only the first equal string, once
                                        // for each matching row, which keeps lists in step with
                                        // the table.
                                        lists.remove(info.getWuLiuId());
                                    }
                                }

                                getWuliuSummary();

                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // The cigarette list uses the plain RecyclerView inside the header.
        wuLiu22Adapter = new RecyclerWuLiu22Adapter(this, wuliuaddLists2, recyAddJuyan);
        recyAddJuyan.setAdapter(wuLiu22Adapter);
        wuLiu22Adapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for the details behind every id in lists, then rebuilds all row lists, the
     * totals and both adapters from the reply. A loading dialog shows from onStart until the reply
     * is handled or the request fails.
     */
    private void getWuliuSummary() {
        final String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<String, String>();
        // List.toString brackets and comma-joins the ids; cutting the first and last character
        // turns [A1, B2] into "A1, B2", and an empty list's [] into an empty string.
        String doubt_id = lists.toString();
        String substring = "";
        if (!TextUtils.isEmpty(doubt_id)) {
            if (doubt_id.length() > 1) {
                substring = doubt_id.substring(1, doubt_id.length() - 1);
            } else {
                substring = doubt_id;
            }
        }
        map.put("doubt_id", substring);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(WuLiuAddActivity.this));
        map.put("session", session);

        String s = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().getSceneUrl() + "get_doubt_summary";
        MLog.i("1111", s.toString());
        Request<String> updateTask = NoHttp.createStringRequest(url, RequestMethod.GET);
        updateTask.add("app_data", s.toString());
        updateTask.add("check_app_time", check_app_time);
        // Signed the same way as in sendData: SHA-1 over the secret, the MD5 of app_data and the
        // timestamp.
        updateTask.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(s.toString()) + check_app_time));
        updateTask.add("AppKey", AppConfig.getInstance().AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            updateTask.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        requestQueue.add(0, updateTask, new OnResponseListener<String>() {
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
                    // A missing data object throws a NullPointerException inside the try and ends
                    // in the parse error toast.
                    if ("200".equals(code)) {
                        final JSONObject data = jsonObject.optJSONObject("data");

                        final JSONArray doubt_detail = data.optJSONArray("doubt_detail");
                        final JSONArray smokesdetails = data.optJSONArray("smokesdetails");

                        // Rows are replaced with the entries the server returns. An empty
                        // doubt_detail clears the previous rows. A missing array
                        // makes optJSONArray return null, and the resulting exception ends in the
                        // "JSON解析错误" toast below.
                        if (doubt_detail.length() > 0) {
                            wuliuaddLists.clear();
                            ll1.setVisibility(View.VISIBLE);
                            ll2.setVisibility(View.VISIBLE);
                            layoutNone.setVisibility(View.GONE);
                            addJuanyXx.setVisibility(View.VISIBLE);
                            for (int i = 0; i < doubt_detail.length(); i++) {
                                JSONObject opt = doubt_detail.optJSONObject(i);
                                WuLiuAdd wuLiuAdd = new WuLiuAdd();
                                wuLiuAdd.setNumber(opt.optString("number"));
                                wuLiuAdd.setExpress(opt.optString("express"));
                                wuLiuAdd.setSendaddr(opt.optString("sendaddr"));
                                wuLiuAdd.setAcceptaddr(opt.optString("acceptaddr"));
                                wuLiuAdd.setSender_name(opt.optString("sender_name"));
                                wuLiuAdd.setAccept_name(opt.optString("accept_name"));
                                wuLiuAdd.setSmoke_info(opt.optString("smoke_info"));
                                wuliuaddLists.add(wuLiuAdd);
                            }
                        } else {
                            // Only the lists are emptied here; the placeholder and header sections
                            // keep their current visibility.
                            wuliuaddLists.clear();
                            wuliuaddLists1.clear();
                            ImageUrls.clear();
                        }


                        // A second pass over the same array builds the upload maps and the
                        // ImageUrls entries; each entry's id becomes doubt_id in the map and the
                        // entity id that the delete dialog matches.
                        if (doubt_detail.length() > 0) {
                            wuliuaddLists1.clear();
                            // 与 wuliuaddLists 按位置对应，重新加载时一并清空
                            ImageUrls.clear();
                            for (int i = 0; i < doubt_detail.length(); i++) {
                                JSONObject opt = doubt_detail.optJSONObject(i);
                                HashMap<String, String> hashMap1 = new HashMap<>();
                                hashMap1.put("doubt_id", opt.optString("id"));
                                hashMap1.put("number", opt.optString("number"));
                                hashMap1.put("express", opt.optString("express"));
                                hashMap1.put("sendaddr", opt.optString("sendaddr"));
                                hashMap1.put("acceptaddr", opt.optString("acceptaddr"));
                                hashMap1.put("sender_name", opt.optString("sender_name"));
                                hashMap1.put("accept_name", opt.optString("accept_name"));
                                hashMap1.put("smoke_info", opt.optString("smoke_info"));
                                wuliuaddLists1.add(hashMap1);

                                WuLiuEntity entity = new WuLiuEntity();
                                entity.setId(opt.optString("id"));
                                entity.setNumber(opt.optString("number"));
                                entity.setExpress(opt.optString("express"));
                                entity.setSendaddr(opt.optString("sendaddr"));
                                entity.setAcceptaddr(opt.optString("acceptaddr"));
                                entity.setSender_name(opt.optString("sender_name"));
                                entity.setAccept_name(opt.optString("accept_name"));
                                entity.setSmoke_info(opt.optString("smoke_info"));
                                entity.setChecked(false);
                                ImageUrls.add(entity);
                            }
                        }

                        // As with doubt_detail, a non-empty array replaces the cigarette rows and
                        // an empty one clears both cigarette lists; ll_juanyan keeps its
                        // visibility when the array is empty.
                        if (smokesdetails.length() > 0) {
                            wuliuaddLists2.clear();
                            ll_juanyan.setVisibility(View.VISIBLE);
                            for (int i = 0; i < smokesdetails.length(); i++) {
                                JSONObject opt = smokesdetails.optJSONObject(i);
                                WuLiuAdd2 wuLiuAdd2 = new WuLiuAdd2();
                                wuLiuAdd2.setAmount(opt.optString("amount"));
                                wuLiuAdd2.setCig_name(opt.optString("crade"));
                                wuLiuAdd2.setNumber(opt.optString("number"));
                                wuLiuAdd2.setType(opt.optString("type"));
                                wuLiuAdd2.setWholesale(opt.optString("wholesale_price"));
                                wuliuaddLists2.add(wuLiuAdd2);
                            }
                        } else {
                            wuliuaddLists2.clear();
                            wuliuaddLists21.clear();
                        }

                        // The upload maps keep the order of wuliuaddLists2 and add cigarette_id
                        // and bar, which the displayed rows do not carry.
                        if (smokesdetails.length() > 0) {
                            wuliuaddLists21.clear();
                            for (int i = 0; i < smokesdetails.length(); i++) {
                                JSONObject opt = smokesdetails.optJSONObject(i);

                                HashMap<String, String> hashMap1 = new HashMap<>();
                                hashMap1.put("amount", opt.optString("amount"));
                                hashMap1.put("cig_name", opt.optString("crade"));
                                hashMap1.put("number", opt.optString("number"));
                                hashMap1.put("type", opt.optString("type"));
                                hashMap1.put("cigarette_id", opt.optString("cigarette_id"));
                                hashMap1.put("bar", opt.optString("bar"));
                                hashMap1.put("wholesale_price", opt.optString("wholesale_price"));

                                wuliuaddLists21.add(hashMap1);

                            }
                        }

                        // Sums over the rebuilt rows. Numbers 1 and 4 with amounts 20 and 30.25
                        // show 5 and "50.25"; no rows show "0" and ".00". A non-numeric number or
                        // amount throws here and ends in the parse error toast.
                        if (wuliuaddLists2.size() > 0) {
                            int num = 0;
                            double money = 0;
                            for (int i = 0; i < wuliuaddLists2.size(); i++) {
                                num += Double.parseDouble(wuliuaddLists2.get(i).getNumber());
                                money += Double.parseDouble(wuliuaddLists2.get(i).getAmount());
                            }
                            zongji_num.setText("" + num);
                            zongji_money.setText("" + decimalFormat.format(money));
                        } else {
                            zongji_num.setText("0");
                            zongji_money.setText("" + decimalFormat.format(0));
                        }

                        // Both adapters redraw from the lists just refilled; this runs only for
                        // code 200.
                        mAdapter.notifyDataSetChanged();
                        wuLiu22Adapter.notifyDataSetChanged();
                    } else if ("K500".equals(code)) {
                        // 不做处理
                    } else if ("306".equals(code)) {
                        loginDao.deleteAll();
                        Intent intent = new Intent(WuLiuAddActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // Closed for every parsed code here, as well as in onFinish.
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
     * Tests the exception class in a fixed order and shows the first matching toast; only the
     * fallback logs the exception together with the where tag.
     */
    public void exceptionMsg(Exception e, String where) {
        if (e instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            // java.net.ProtocolException is not a NoHttp type and gets a fixed text instead of a
            // string resource.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + where);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The up arrow in the action bar finishes the screen; the item is still passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Unregistering means the bus no longer holds this activity or delivers events to it once it
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
