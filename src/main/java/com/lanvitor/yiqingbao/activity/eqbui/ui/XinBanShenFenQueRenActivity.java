/*
 * Screen for an applicant's contact and premises details. It pre-fills the form from the "eqb"
 * SharedPreferences and builds a three-level province/city/area picker from greenDAO tables.
 * Pickers for site ownership, effective date and enterprise type open other activities, and their
 * results come back through onActivityResult. The Next button checks that the form is complete and
 * the phone number is valid, then saves every field to preferences and routes on the "flag" extra;
 * flag "0" first sends a signed check request. The screen closes itself on a non-zero EventBus
 * event or when the static UploadProxy is "true" on resume.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.JsonBean;
import com.lanvitor.yiqingbao.activity.eqbui.model.areas;
import com.lanvitor.yiqingbao.activity.eqbui.model.areasDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.citys;
import com.lanvitor.yiqingbao.activity.eqbui.model.citysDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.provinces;
import com.lanvitor.yiqingbao.activity.eqbui.model.provincesDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CommonPopupWindow;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.InputManagerHelper;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SPUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ScreenUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ToastUitl;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 新办身份确认
 */

public class XinBanShenFenQueRenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both the contact person and the phone field are read back in saveMessage and
     * judgementMessage, and those checks use the raw text without trimming; only the phone number
     * is trimmed, and only for validation and the request.
     */
    private TextView ed_lianxiren, et_lianxidianhua, et_xianzhuzhi, et_effective_date;
    private Button btNext;
    private TextView skipTv;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;
    private TextView ed_shanghudizhi;
    private TextView ed_shanghudizhiDetail;
    private TextView et_qiyeleixing;
    private TextView et_changdiguishu;
    /**
     * Request codes for startActivityForResult. Each must stay distinct from the others (1, 2, 4,
     * 12) because handleResultMethod tells the results apart by this value alone.
     */
    public final int SELECT_AREA_OWNER = 1;
    public final int SELECT_EFFECT_DATE = 2;
    /**
     * Entry mode from the launching intent's "flag" extra. The code checks "", "0", "xinban", "5",
     * "6" and "yanxu", and these values drive titles, row visibility and where Next and Skip lead.
     */
    private String flag = "";
    private RequestQueue requestQueue;
    /**
     * cjr, sj and rkyy are filled from the "data" object of a non-200 check response, just before
     * initPopupWindow reads them into the popup's text views.
     */
    private String cjr = "";
    private String sj = "";
    private String rkyy = "";
    private LinearLayout layout_qiyeleixing, layout_zhucehao;
    private EditText et_zhucehao;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Holds the "message" string of the most recent check response; the popup shows it in its
     * first text view.
     */
    private String message = "";
    private LinearLayout activityPopup;
    //省份
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    //城市
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    //县区
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Request code for the enterprise-type chooser. handleResultMethod matches it with the literal
     * case 12, so changing this value without changing that case would leave the result unhandled.
     */
    public static final int XINBAN = 12;
    private final int REQUEST_CHANGE_APPLYMESSAGE = 4;
    /**
     * Read from the Constant.type extra, defaulting to 0. Here it only picks the Next button's
     * label.
     */
    private int typeCome;
    private provincesDao provinceDao;
    private citysDao cityDao;
    private areasDao areaDao;
    /**
     * initAreaData reassigns these lists while it builds the picker tree. After it finishes,
     * citysList and areasList hold only the rows from the last query, not all cities or areas.
     */
    private List<provinces> provincesList = new ArrayList<>();
    private List<citys> citysList = new ArrayList<>();
    private List<areas> areasList = new ArrayList<>();
    /**
     * Rebuilt on every call to initPopupWindow, so the popup always shows the latest cjr, sj, rkyy
     * and message values.
     */
    private CommonPopupWindow window;

    /**
     * Sets up the screen in a fixed order. The intent extras are read first, then the DAOs and
     * preferences, then flag. initView comes after flag because initValue and initAreaData need
     * flag and the DAOs. initListener comes after initView because it uses the views that initView
     * finds. The button label is set last because btNext is only assigned in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinbanshenfenqueren);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        layout_qiyeleixing = findViewById(R.id.layout_qiyeleixing);
        layout_zhucehao = findViewById(R.id.layout_zhucehao);
        et_zhucehao = findViewById(R.id.et_zhucehao);

        // Constant.type defaults to 0 when absent, which selects the "下一步" label at the end of
        // onCreate.
        Intent intent = getIntent();
        typeCome = intent.getIntExtra(Constant.type, 0);
        ed_shanghudizhi = findViewById(R.id.ed_shanghudizhi);
        ed_shanghudizhiDetail = findViewById(R.id.ed_shanghudizhi_detail);
        activityPopup = findViewById(R.id.activityPopup);
        skipTv = findViewById(R.id.tv_skip);
        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        provinceDao = daoSession.getProvincesDao();
        cityDao = daoSession.getCitysDao();
        areaDao = daoSession.getAreasDao();

        sharedPreferences = this.getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The launching intent must carry a "flag" string extra; if it doesn't, getStringExtra
        // returns null and toString throws. Surrounding spaces are trimmed, so " 0 " acts as "0".
        flag = getIntent().getStringExtra("flag").toString().trim();
        MLog.i("flag", "flag---" + flag);
        // The Skip label is hidden for "" and "xinban" here, and for "yanxu" later in
        // initListener; every other flag keeps it visible.
        if ("".equals(flag)) {
            skipTv.setVisibility(View.GONE);
        }

        if ("xinban".equals(flag)) {
            skipTv.setVisibility(View.GONE);
        }

        if ("5".equals(flag)) {
            actionBar.setTitle("变更");
        }

        if ("6".equals(flag)) {
            actionBar.setTitle("延续");
        }

        // The enterprise-type row is hidden for "6" and "yanxu" and shown otherwise. The
        // registration-number row ends up hidden in both branches, so et_zhucehao is never visible
        // from onCreate.
        if ("6".equals(flag) || "yanxu".equals(flag)) {
            actionBar.setTitle("延续");
            layout_qiyeleixing.setVisibility(View.GONE);
            layout_zhucehao.setVisibility(View.GONE);
        } else {
            layout_qiyeleixing.setVisibility(View.VISIBLE);
            layout_zhucehao.setVisibility(View.GONE);
        }
        // "task" in the taskUpdate extra hides both rows whatever flag says, because it runs after
        // the flag-based visibility.
        if ("task".equals(getIntent().getStringExtra("taskUpdate"))) {
            layout_qiyeleixing.setVisibility(View.GONE);
            layout_zhucehao.setVisibility(View.GONE);
        }
        // Every occurrence of the literal text "null" is removed from the stored value, so
        // "nullABC" is shown as "ABC". A missing key gives "".
        ed_shanghudizhi.setText(sharedPreferences.getString("vague_address", "").replace("null", ""));
        MLog.i("vague_address", sharedPreferences.getString("vague_address", "") + "--" + getIntent().getStringExtra("taskUpdate"));
        MLog.i("vague_address", sharedPreferences.getString("shanghuzhuzhi", "") + "--" + getIntent().getStringExtra("taskUpdate"));
        // In task mode the merchant address is replaced by the "shanghuzhuzhi" value, with the
        // same removal of "null".
        if ("task".equals(getIntent().getStringExtra("taskUpdate"))) {
            actionBar.setTitle("申请信息");
            ed_shanghudizhi.setText(sharedPreferences.getString("shanghuzhuzhi", "").replace("null", ""));
        }
        // Registered here and unregistered in onDestroy, so events are only delivered to a live
        // instance.
        EventBus.getDefault().register(this);
        initView();
        initListener();

        if (Constant.COMETYPE == typeCome || Constant.ADDTYPE == typeCome) {
            btNext.setText("确定");
        } else {
            btNext.setText("下一步");
        }

    }

    /**
     * Builds the result popup from layout dialog_heimingdan at four fifths of the screen width.
     * The division is integer division done first: a width of 1080 gives 1080/5*4 = 864. Its
     * initView copies message, cjr, sj and rkyy into tv1 to tv4, so those fields must be set
     * before this runs, as getdata does. The dismiss listener set in initWindow restores full
     * window alpha and clears the dim flag that getdata adds when it shows the popup.
     */
    public void initPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        window = new CommonPopupWindow(this, R.layout.dialog_heimingdan, ScreenUtil.getScreenWidth(this) / 5 * 4, WindowManager.LayoutParams.WRAP_CONTENT) {
            @Override
            protected void initView() {
                View view = getContentView();
                TextView tv1 = view.findViewById(R.id.tv1);
                TextView tv2 = view.findViewById(R.id.tv2);
                TextView tv3 = view.findViewById(R.id.tv3);
                TextView tv4 = view.findViewById(R.id.tv4);
                TextView tv5 = view.findViewById(R.id.tv5);
                tv1.setText(message);
                tv2.setText(cjr);
                tv3.setText(sj);
                tv4.setText(rkyy);
                // tv5 is the popup's close control. Dismissing through it fires the dismiss
                // listener below and undoes the background dimming.
                tv5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        window.disMiss();
                    }
                });

            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow popupWindow = getPopupWindow();
                // Without this listener the activity would stay at 0.3 alpha with FLAG_DIM_BEHIND
                // set after the popup closes.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        layoutParams.alpha = 1.0f;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(layoutParams);
                    }
                });
            }

            @Override
            protected void initEvent() {

            }
        };
    }

    /**
     * If the static UploadProxy reads "true" when this screen comes back to the front, the screen
     * closes. The flag is reset to "" so that a later instance of this screen does not also close
     * at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("true".equals(UploadProxy)) {
            finish();
            UploadProxy = "";
        }
    }

    /**
     * Public and static, so it is shared by all instances and can be set from outside this
     * activity. In the code shown it is only compared with "true" and reset to "".
     */
    public static String UploadProxy = "";

    /**
     * This is an ordinary method, not a constructor, because it has a void return type. EventBus
     * calls it on the main thread for each EventModel posted while this screen is registered, and
     * any type other than 0 closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XinBanShenFenQueRenActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    private void initListener() {
        // The current enterprise type is written to "qiyeleixing" before the chooser opens, so the
        // stored value matches the screen. The answer comes back under request code XINBAN.
        et_qiyeleixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //企业类型的赋值
                editor.putString("qiyeleixing", et_qiyeleixing.getText().toString());
                editor.commit();
                Intent intent2 = new Intent(XinBanShenFenQueRenActivity.this, QiYeLeiXingActivity.class);
                startActivityForResult(intent2, XINBAN);
            }
        });
        // Site ownership is chosen in another activity that receives the flag. The chosen value is
        // read back from preferences when SELECT_AREA_OWNER returns OK.
        et_changdiguishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XinBanShenFenQueRenActivity.this, AreaOwnerActivity.class);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, SELECT_AREA_OWNER);
            }
        });
        // The effective-date chooser also receives the flag. Its result is read from the
        // "effective" preference key, not from the result intent.
        et_effective_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XinBanShenFenQueRenActivity.this, EffectiveDateActivity.class);
                intent.putExtra("flag", flag);
                startActivityForResult(intent, SELECT_EFFECT_DATE);
            }
        });
        // Tapping the merchant address opens the local three-level picker rather than another
        // activity.
        ed_shanghudizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAreaSelectDialog();
            }
        });
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSkipDialog();
            }
        });

        // This hides Skip for "yanxu". That could not be done in the visibility checks of
        // onCreate, because they run before this method.
        if ("yanxu".equals(flag)) {
            skipTv.setVisibility(View.GONE);
        }
    }

    /**
     * 城市选择
     */
    private void showAreaSelectDialog() {
        // The picker opens only when all three lists are non-empty. If the provinces table has no
        // rows, tapping the address does nothing.
        if (options1Items.size() > 0 && options2Items.size() > 0 && options3Items.size() > 0) {
            showPickerView();
        }
    }

    /**
     * 提示是否要跳过本页
     */
    private void promptSkipDialog() {
        // On confirm, the saved form fields are cleared and the next screen is started; this
        // screen itself stays on the back stack. Flag "" or "0" goes to UploadAssistDocActivity
        // with flag "xinban" and way "3". Any other flag goes to YanXuBianGengActivity, with the
        // flag passed as both "flag" and "type". Cancel does nothing.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetLocalData();
                        if ("".equals(flag) || "0".equals(flag)) {
                            Intent intent = new Intent(XinBanShenFenQueRenActivity.this, UploadAssistDocActivity.class);
                            intent.putExtra("flag", "xinban");
                            intent.putExtra("way", "3");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(XinBanShenFenQueRenActivity.this, YanXuBianGengActivity.class);
                            intent.putExtra("flag", flag);
                            intent.putExtra("type", flag);
                            startActivity(intent);
                        }


                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    /**
     * Sends the entered phone number to the "wx_certificate-check_backlist" endpoint as a signed
     * GET. On code "200" it routes by enterprise type; on any other code it shows the popup with
     * the response details. Errors in parsing the response and network failures are only logged,
     * so the user gets no feedback.
     */
    private void getdata() {
        // The current Unix time in seconds, as a string. It is sent as check_app_time and also
        // goes into the checksum, so both must use this same value.
        String page = System.currentTimeMillis() / 1000 + "";
        String appData = "";

        // 请求参数设置
        Map<String, String> map = new HashMap<String, String>();
        // app_data is the JSON form of tel, imei, version and session, built by ConvertJson from
        // this map.
        map.put("tel", et_lianxidianhua.getText().toString().trim());
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", SPUtil.getSession(this));
        appData = ConvertJson.simpleMapToJsonStr(map);

        String url = AppConfig.Url + "wx_certificate-check_backlist";
        MLog.i("1111", appData.toString());
        Request request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", appData.toString());
        request.add("check_app_time", page + "");
        // The checksum is SHA-1 over the app secret, then the MD5 of the exact app_data string,
        // then the timestamp, joined in that order with no separators.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()
                + MD5Util.toMD5(appData.toString())
                + page + ""));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request uses NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued with what = 0 on the shared application queue, so the response arrives through
        // these listener callbacks and not as a return value.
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
                    // A response without "code" or "message" makes get() throw; the catch below
                    // only prints the trace, so nothing happens on screen.
                    String code = jsonObject.get("code").toString();
                    message = jsonObject.get("message").toString();
                    //如果没有黑名单，并且企业类型是个体则进入提章页面，否则进入代理人页面
                    if ("200".equals(code)) {
                        // An enterprise type of "个体" or an empty one goes to
                        // UploadAssistDocActivity with type = flag and flag "xinban". Any other
                        // type goes to UploadProxyActivity with Constant.type 2.
                        if ("个体".equals(et_qiyeleixing.getText().toString()) || "".equals(et_qiyeleixing.getText().toString())) {
                            Intent intent = new Intent(XinBanShenFenQueRenActivity.this, UploadAssistDocActivity.class);
                            intent.putExtra("type", flag);
                            intent.putExtra("flag", "xinban");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(XinBanShenFenQueRenActivity.this, UploadProxyActivity.class);
                            intent.putExtra(Constant.type, 2);
                            intent.putExtra("flag", flag);
                            startActivity(intent);
                        }
                    } else {
                        // If the response has no "data" object, optJSONObject returns null and the
                        // next line throws. The exception is caught, so no popup is shown.
                        JSONObject data = jsonObject.optJSONObject("data");
                        // The three strings are joined with no separator; for example, city "A",
                        // company "B" and adduser "C" give "ABC".
                        cjr = data.optString("city") + data.optString("company") + data.optString("adduser");
                        sj = data.optString("addtime");
                        rkyy = data.optString("reason");
                        // The popup must be rebuilt after cjr, sj and rkyy are assigned, because
                        // its text views are filled only when it is built.
                        initPopupWindow();
                        window.getPopupWindow().setAnimationStyle(R.style.animAlpha);
                        window.showAtLocation(activityPopup, Gravity.CENTER, 0, 0);
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // 弹窗显示时背景变暗
                        lp.alpha = 0.3f;
                        // The flag is combined with the alpha set just above; the popup's dismiss
                        // listener reverses both.
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        getWindow().setAttributes(lp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request only writes a log line, so the Next button appears to do
                // nothing.
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + response.getException().toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 重置本地保存的数据
     */

    private void resetLocalData() {
        // Blanks nine form keys and leaves the others, such as registerNumber, personName,
        // qiyeleixing1 and cur_*, as they are. The key "chagndiquanshu" must be spelled exactly as
        // in saveMessage, initValue and handleResultMethod, or the fields would drift apart.
        editor.putString("lianxiren", "");
        editor.putString("xianzhuzhi", "");
        editor.putString("phoneNumber", "");
        editor.putString("shanghuzhuzhi", "");
        editor.putString("shanghuzhuzhi1", "");
        editor.putString("chagndiquanshu", "");
        editor.putString("shanghuzhuzhi1_Detail", "");
        editor.putString("effective", "");
        editor.putString("qiyeleixing", "");
        editor.commit();
    }

    /**
     * The picker gets the three index-aligned lists from initAreaData. A selection (i, j, k) reads
     * province i, city j of province i, and area k of that city. The three names are joined with
     * no separator. For a province P that has no cities, the fallback entries make the shown text
     * "PPP".
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String area1 = options1Items.get(options1).getPickerViewText();
                String area2 = options2Items.get(options1).get(options2);
                String area3 = options3Items.get(options1).get(options2).get(options3);
                String text = area1 +
                        area2 +
                        area3;
                ed_shanghudizhi.setText(text);
                // The three parts are also stored separately under cur_*. The joined text reaches
                // "shanghuzhuzhi1" only when saveMessage runs.
                editor.putString("cur_province", area1);
                editor.putString("cur_city", area2);
                editor.putString("cur_area", area3);
                editor.commit();
            }
        })
                .setSelectOptions(0, 0, 0)
                .setTitleText("城市选择")
                .setTitleSize(16)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.5f)
                .build();
        // The picker starts at (0, 0, 0) as set above, so it assumes province 0 has at least one
        // city and that city has at least one area. The fallback rows in initAreaData guarantee
        // this.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Any result other than RESULT_OK is ignored, so cancelling a chooser leaves its field
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        handleResultMethod(requestCode, data);
    }

    private void handleResultMethod(int requestCode, Intent data) {
        switch (requestCode) {
            // Once the proxy step started from the "xinban"/task branch returns OK, this screen
            // passes RESULT_OK back to its own caller with its launching intent and closes.
            case REQUEST_CHANGE_APPLYMESSAGE:
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            // Both ownership and effective date are reread from preferences instead of from data,
            // so this code relies on the chooser having written "chagndiquanshu" and, when it
            // changes it, "effective".
            case SELECT_AREA_OWNER:
                et_changdiguishu.setText(sharedPreferences.getString("chagndiquanshu", ""));
                et_effective_date.setText(sharedPreferences.getString("effective", ""));
                break;
            case SELECT_EFFECT_DATE:
                et_effective_date.setText(sharedPreferences.getString("effective", ""));
                break;
            case 12:
                // The result intent must carry a "back" string; otherwise toString throws. The
                // trimmed value is shown and saved straight away, so it survives before
                // saveMessage runs.
                String qiye = data.getStringExtra("back").toString().trim();
                et_qiyeleixing.setText(qiye);
                editor.putString("qiyeleixing", et_qiyeleixing.getText().toString());
                editor.commit();
                break;
        }
    }

    /**
     * The views are found before initValue writes into them, and the loading dialog is created
     * before initAreaData cancels it. The area tree is built last, and it runs synchronously
     * inside onCreate.
     */
    private void initView() {
        ed_lianxiren = findViewById(R.id.ed_lianxiren);
        et_lianxidianhua = findViewById(R.id.et_lianxidianhua);
        et_xianzhuzhi = findViewById(R.id.et_xianzhuzhi);
        et_effective_date = findViewById(R.id.et_effective_date);

        btNext = findViewById(R.id.bt_next);
        btNext.setOnClickListener(this);
        dialogLoading = new HkDialogLoading(this, "识别中...");
        et_qiyeleixing = findViewById(R.id.et_qiyeleixing);
        et_changdiguishu = findViewById(R.id.et_changdiguishu);

        initValue();

        // The keyboard helper is bound to this layout and the Next button with an offset of 16.
        LinearLayout linearLayout = findViewById(R.id.layout_keyboard);

        //编辑框帮助类
        InputManagerHelper.attachToActivity(this)
                .bind(linearLayout, btNext)
                .offset(16);

        initAreaData();
    }

    /**
     * Fills the form from preferences, with a fallback key for some fields. When flag is "6",
     * "personName" is preferred over "lianxiren"; for every other flag the order is reversed. A
     * value counts as missing only when it is exactly "".
     */
    private void initValue() {

        if ("6".equals(flag)) {
            if (!"".equals(sharedPreferences.getString("personName", ""))) {
                ed_lianxiren.setText(sharedPreferences.getString("personName", ""));
            } else {
                ed_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
            }

        } else {
            if (!"".equals(sharedPreferences.getString("lianxiren", ""))) {
                ed_lianxiren.setText(sharedPreferences.getString("lianxiren", ""));
            } else {
                ed_lianxiren.setText(sharedPreferences.getString("personName", ""));
            }

        }

        // The current address falls back to "address", and the address detail falls back to
        // "companyAddress".
        if (!"".equals(sharedPreferences.getString("xianzhuzhi", ""))) {
            et_xianzhuzhi.setText(sharedPreferences.getString("xianzhuzhi", ""));
        } else {
            et_xianzhuzhi.setText(sharedPreferences.getString("address", ""));
        }

        if (!"".equals(sharedPreferences.getString("shanghuzhuzhi1_Detail", ""))) {
            ed_shanghudizhiDetail.setText(sharedPreferences.getString("shanghuzhuzhi1_Detail", ""));
        } else {
            ed_shanghudizhiDetail.setText(sharedPreferences.getString("companyAddress", ""));
        }
        et_lianxidianhua.setText(sharedPreferences.getString("phoneNumber", ""));
        et_changdiguishu.setText(sharedPreferences.getString("chagndiquanshu", ""));
        et_effective_date.setText(sharedPreferences.getString("effective", ""));
        // When no enterprise type is stored, "个体" is shown and saved together with its code
        // "1403". The first tap on Next therefore sees a non-empty type.
        if ("".equals(sharedPreferences.getString("qiyeleixing", ""))) {
            et_qiyeleixing.setText("个体");
            editor.putString("qiyeleixing", et_qiyeleixing.getText().toString());
            editor.putString("qiyeleixing1", "1403");
            editor.commit();
        } else {
            et_qiyeleixing.setText(sharedPreferences.getString("qiyeleixing", ""));
            // Looks up the code by finding the stored name's index in enterpriseTypeNames and
            // taking the same index from enterpriseTypeCodes. For example, "合伙" is at index 5,
            // which gives "1404". Both arrays must keep the same length and order. A name that
            // matches nothing leaves "qiyeleixing1" as it was.
            for (int i = 0; i < enterpriseTypeNames.length; i++) {
                if (sharedPreferences.getString("qiyeleixing", "").equals(enterpriseTypeNames[i])) {
                    editor.putString("qiyeleixing1", enterpriseTypeCodes[i]);
                    editor.commit();
                }
            }
        }
        et_zhucehao.setText(sharedPreferences.getString("registerNumber", ""));

    }

    /**
     * Only bt_next uses this activity as its click listener; the other views have their own
     * anonymous listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                IntentIDcardActivity();
                break;
        }
    }

    //标题返回键的处理
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes the screen and consumes the event; every other item
        // goes to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The Next button's action. It needs all eight fields filled and a phone number that passes
     * either the mobile or the landline check. It then saves the form and branches in this order:
     * "yanxu", "0", "6", then "xinban" or task mode, then every other case. Because of that order,
     * task mode is reached only when flag is none of the first three.
     */
    private void IntentIDcardActivity() {

        boolean pan = judgementMessage();
        if (!pan) {
            ToastUitl.showShort("信息未完善！");
        } else {

            // Both checks use the trimmed text, so leading or trailing spaces do not make the
            // number invalid.
            boolean isMobile = isMobile(et_lianxidianhua.getText().toString().trim());
            boolean isPhone = checkTelephone(et_lianxidianhua.getText().toString().trim());
            if (isMobile || isPhone) {
                // The form is saved before branching, so even flag "0" keeps its input when the
                // check request fails or is rejected.
                saveMessage();
                // For "yanxu", no activity is started; RESULT_OK is returned with an intent naming
                // YanXuShopMessageDetailActivity as its target, and the screen closes.
                if ("yanxu".equals(flag)) {
                    Intent intent = new Intent(XinBanShenFenQueRenActivity.this, YanXuShopMessageDetailActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("0".equals(flag)) {
                    //查询新办黑名单
                    getdata();
                } else if ("6".equals(flag)) {
                    // For "6", the next screen is started but this screen stays open.
                    Intent intent = new Intent(XinBanShenFenQueRenActivity.this, YanXuBianGengActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("type", flag);
                    startActivity(intent);
                } else if ("xinban".equals(flag) || "task".equals(getIntent().getStringExtra("taskUpdate"))) {
                    // In "xinban" or task mode, an individual or empty enterprise type returns
                    // RESULT_OK straight away. Any other type first goes through the proxy screen,
                    // whose OK result closes this screen through REQUEST_CHANGE_APPLYMESSAGE.
                    if ("个体".equals(et_qiyeleixing.getText().toString()) || "".equals(et_qiyeleixing.getText().toString())) {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        Intent intent = new Intent(this, UploadProxyActivity.class);
                        intent.putExtra(Constant.type, 2);
                        intent.putExtra("flag", "xinban");
                        startActivityForResult(intent, REQUEST_CHANGE_APPLYMESSAGE);
                    }

                } else {
                    //如果是个体则进入提章页面，否则进入代理人页面
                    if ("个体".equals(et_qiyeleixing.getText().toString()) || "".equals(et_qiyeleixing.getText().toString())) {
                        // In the remaining modes, such as "5" or "", an individual enterprise type
                        // clears the three proxy_* keys before BaccoLicenceActivity starts with
                        // type "xinban".
                        editor.putString("proxy_local_path", "");
                        editor.putString("proxy_head_Url", "");
                        editor.putString("proxy_inter_Url", "");
                        editor.commit();
                        Intent intent = new Intent(this, BaccoLicenceActivity.class);
                        intent.putExtra("type", "xinban");
                        startActivity(intent);
                    } else {
                        // Other enterprise types start UploadProxyActivity without extras and
                        // without waiting for a result.
                        startActivity(new Intent(this, UploadProxyActivity.class));
                    }
                }
            } else {
                Toast.makeText(this, "手机号不合法", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * True only when all eight shown fields are non-empty. The registration number is not checked.
     * The text is not trimmed, so a field holding a single space counts as filled.
     */
    private boolean judgementMessage() {
        if (!"".equals(et_lianxidianhua.getText().toString()) &&
                !"".equals(ed_lianxiren.getText().toString()) &&
                !"".equals(ed_shanghudizhi.getText().toString()) &&
                !"".equals(ed_shanghudizhiDetail.getText().toString()) &&
                !"".equals(et_xianzhuzhi.getText().toString()) &&
                !"".equals(et_changdiguishu.getText().toString()) &&
                !"".equals(et_effective_date.getText().toString()) &&
                !"".equals(et_qiyeleixing.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes every form field, the registration number included, and commits once. The merchant
     * address is stored as "shanghuzhuzhi1", a different key from the "vague_address" and
     * "shanghuzhuzhi" keys that onCreate reads it from.
     */
    private void saveMessage() {
        editor.putString("phoneNumber", et_lianxidianhua.getText().toString());
        editor.putString("lianxiren", ed_lianxiren.getText().toString());
        editor.putString("shanghuzhuzhi1", ed_shanghudizhi.getText().toString());
        editor.putString("shanghuzhuzhi1_Detail", ed_shanghudizhiDetail.getText().toString());
        editor.putString("xianzhuzhi", et_xianzhuzhi.getText().toString());
        editor.putString("chagndiquanshu", et_changdiguishu.getText().toString());
        editor.putString("effective", et_effective_date.getText().toString());
        editor.putString("qiyeleixing", et_qiyeleixing.getText().toString());
        editor.putString("registerNumber", et_zhucehao.getText().toString());
        editor.commit();
    }

    /**
     * Matches the registration in onCreate; without it, EventBus would keep a reference to this
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //======================================市级等联动=======================

    private void initAreaData() {
        // Builds the picker data in two passes. The first pass reads all provinces, the cities
        // whose Father is each province's ID, and the areas whose Father is each city's ID. It
        // runs one query per province and one per city. The second pass flattens that tree into
        // the index-aligned options1Items, options2Items and options3Items.
        ArrayList<JsonBean> jsonBean = new ArrayList<>();  //行政区域数据集合

        //一级 省份
        provincesList = provinceDao.queryBuilder().list();
        // The provinces keep the query's order, and that order becomes their index in the picker.
        for (int i = 0; i < provincesList.size(); i++) {
            JsonBean provinceBean = new JsonBean();                                 //省
            provinceBean.setName(provincesList.get(i).getProvince());
            provinceBean.setProvince(provincesList.get(i).getProvinceID());
            List<JsonBean.CityBean> cityBeans = new ArrayList<>();                  //城市 集合
            //二级 城市
            citysList = cityDao.queryBuilder().where(citysDao.Properties.Father.eq(
                    provincesList.get(i).getProvinceID())).list();
            // Each city carries its area names and area IDs in two parallel lists, added in the
            // same order.
            for (int j = 0; j < citysList.size(); j++) {
                JsonBean.CityBean cityBean = new JsonBean.CityBean();               //城市
                cityBean.setName(citysList.get(j).getCity());

                cityBean.setCity(citysList.get(j).getCityID());
                List<String> areaStringList = new ArrayList<>();                    //非地级市区域集合
                List<String> areaIdList = new ArrayList<>();                    //非地级市区域id
                //三级 地区
                areasList = areaDao.queryBuilder().where(areasDao.Properties.Father.eq(
                        citysList.get(j).getCityID())).list();
                for (int k = 0; k < areasList.size(); k++) {
                    areaStringList.add(areasList.get(k).getArea());
                    areaIdList.add(areasList.get(k).getAreaID());
                }
                //判断是否是地级市
                if (areaStringList.size() <= 0) {
                    // A city with no areas gets itself as its only area. For example, city C with
                    // ID 7 gets areas ["C"] and IDs [7].
                    areaStringList.add(citysList.get(j).getCity());
                    areaIdList.add(citysList.get(j).getCityID());
                }

                cityBean.setArea(areaStringList);                                   //添加非地级市
                cityBean.setAreaId(areaIdList);                                   //添加非地级市id
                cityBeans.add(cityBean);                                            //添加城市
            }

            // A province with no cities gets a single city named after itself, with itself as that
            // city's only area. This keeps every province selectable at all three levels.
            if (citysList.size() <= 0) {   //直辖市处理
                JsonBean.CityBean cityBean = new JsonBean.CityBean();               //城市
                cityBean.setName(provincesList.get(i).getProvince());

                cityBean.setCity(provincesList.get(i).getProvinceID());
                List<String> areaStringList = new ArrayList<>();                    //非地级市区域集合
                List<String> areaIdList = new ArrayList<>();                             //非地级市区域id

                areaStringList.add(provincesList.get(i).getProvince());
                areaIdList.add(provincesList.get(i).getProvinceID());

                cityBean.setArea(areaStringList);
                cityBean.setAreaId(areaIdList);
                cityBeans.add(cityBean);            //添加城市

            }

            //添加城市数据
            provinceBean.setCityList(cityBeans);
            //添加省份数据
            jsonBean.add(provinceBean);
            // Called once per province, so with an empty provinces table the loading dialog is
            // never cancelled here.
            dialogLoading.cancel();
        }


        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // options2Items and options3Items are appended to, not replaced. This method must
        // therefore run only once per instance, as it does from initView, or the lists would fall
        // out of step with options1Items.
        for (int i = 0; i < jsonBean.size(); i++) {                         //遍历省份
            ArrayList<String> cityList = new ArrayList<>();                 //该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            // Entry c of cityList and entry c of province_AreaList describe the same city. This
            // pairing is what lets the picker index level three by (options1, options2).
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();        //该城市的所有地区列表
                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {

                    city_AreaList.add("");
                } else {

                    // The area names are copied into a new list, so later changes to city_AreaList
                    // do not alter the bean.
                    city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
    }

    /**
     * 判断是否是合法的手机号码
     *
     * @param mobile 手机号码
     * @return 是否合法
     */
    public static boolean isMobile(String mobile) {
        // Null or empty input returns false. Otherwise the whole string must be eleven digits: a
        // 1, then a digit from 3 to 9, then nine more. "13812345678" passes; "12812345678" and
        // "+8613812345678" fail.
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        String regex = "[1][3456789]\\d{9}";
        return mobile.matches(regex);
    }

    /**
     * 验证固定电话号码
     *
     * @param phone 电话号码
     * @return 是否是合法的固定电话号码
     */
    public static boolean checkTelephone(String phone) {
        // "0371-123" has eight characters, so it is tested against the pattern without an area
        // code and fails on the hyphen. A number with an area code is accepted only when it is
        // longer than nine characters.
        Pattern pattern1 = Pattern.compile("^[0][1-9][0-9]{1,2}-[0-9]{5,8}$");//带区号的座机
        Pattern pattern2 = Pattern.compile("^[1-9]{1}[0-9]{5,8}$");//不带区号的座机
        if (TextUtils.isEmpty(phone))
            return false;
        // Length, not the hyphen, picks the pattern. Over nine characters needs 0, a digit from 1
        // to 9, one or two more digits, a hyphen and 5 to 8 digits, e.g. 0371-1234567. Nine or
        // fewer needs 6 to 9 digits not starting with 0, e.g. 1234567.
        if (phone.length() > 9) {
            Matcher matcher1 = pattern1.matcher(phone);
            return matcher1.matches();
        } else {
            Matcher matcher2 = pattern2.matcher(phone);
            return matcher2.matches();
        }
    }

    /**
     * 企业类型 编码
     */
    private String enterpriseTypeCodes[] = {"1403", "1407", "1409", "1401", "1402", "1404", "1406", "1405", "1408", "0"};
    /**
     * 企业类型 名称
     */
    private String enterpriseTypeNames[] = {"个体", "有限责任公司", "股份有限公司", "国有", "集体", "合伙", "个体独资", "股份制（合作）", "外商投资", "其他"};
}
