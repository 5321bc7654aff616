/*
 * Lets the user fill in or edit the sender, receiver, check site and buyer identity of a record
 * and submit them to the server. On create it restores the last form from the "miandan"
 * SharedPreferences file and reads the session, role and record id from local greenDAO tables. It
 * then requests the record's details and starts a worker thread that builds the province-city-area
 * picker data. Address picking, contact search and identity selection all write shared string
 * fields, which the submit request later sends. A successful submit either saves the form and
 * returns to the caller in update mode, or opens the next-step screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.AreaAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.CityAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ProvinceAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.JsonBean;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.areas;
import com.lanvitor.yiqingbao.activity.eqbui.model.areasDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.citys;
import com.lanvitor.yiqingbao.activity.eqbui.model.citysDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.provinces;
import com.lanvitor.yiqingbao.activity.eqbui.model.provincesDao;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 添加面单管理的activity
 */
public class AddMianDanGuanLiActivity extends AppCompatActivity {
    /**
     * NoHttp queue created in onCreate and shared by the detail query and the submit request;
     * onDestroy cancels and stops it.
     */
    private RequestQueue requestQueue;
    @BindView(R.id.text_fahuorendianhua)
    EditText textFahuorendianhua;
    @BindView(R.id.tv_fajianren_message)
    TextView textFajianrenMessage;
    @BindView(R.id.text_fahuorendizhi)
    TextView textFahuorendizhi;
    @BindView(R.id.text_fahuorendizhidetail)
    EditText textFahuorendizhidetail;
    @BindView(R.id.text_shouhuorendizhi)
    TextView textShouhuorendizhi;
    @BindView(R.id.text_shouhuorendianhua)
    EditText textShouhuorendianhua;
    @BindView(R.id.text_shouhuorendizhidetail)
    EditText textShouhuorendizhidetail;
    @BindView(R.id.tv_shoujianren_message)
    TextView textShouHuorenMessage;
    @BindView(R.id.button_xiayibu)
    Button buttonXiayibu;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    @BindView(R.id.btn_fab)
    Button btnFab;
    @BindView(R.id.text_chahuodidian)
    EditText textChahuodidian;
    @BindView(R.id.text_fahuorenname)
    EditText textFahuorenname;
    @BindView(R.id.text_shouhuorenname)
    EditText textShouhuorenname;
    @BindView(R.id.text_gouyanzheshenfen)
    TextView textGouyanzheshenfen;
    /**
     * Shown by each request's onStart and cancelled on its success, failure and parse-error paths;
     * initJsonData also cancels it from the worker thread, so whichever finishes first hides it.
     */
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private String flag = "",role="",id="",sender_name="",sender_tel="",sender_address="",
            sender_province="",sender_city="",sender_area="",accept_name="",accept_tel="",
            accept_address="",accept_province="",accept_city="",accept_area="",
            rawResult="",check_site="",identity="",identity_info="",remark="",status="",
            sender_province_name="广东省",sender_city_name="广州",sender_area_name="市辖区",
            accept_province_name="河南省",accept_city_name="南阳市",accept_area_name="卧龙区";
    private DaoSession daoSession;
    /**
     * All rows of the Login table; only the first row's session and role are used.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * Sent in both request bodies; it stays empty when the Login table has no rows.
     */
    private String session = "";
    /**
     * Sent as the type field of the submit request and never changed here.
     */
    private String type = "1";
    private String item = "tel";
    private Voice voice;
    /**
     * Holds the last entered form in the "miandan" file; the single editor below is reused for
     * every save, and each save ends with commit().
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Rows of MsgShiChangCanShu; only the first row is read, for its doubt id.
     */
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList=new ArrayList<>();
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    /**
     * Selects which address the popup lists and the option picker write to: "fahuorendizhi" means
     * the sender side, and any other value, such as the "shouhuorendizhi" set by the receiver tap,
     * means the receiver side.
     */
    private String  dataPop="fahuorendizhi";
    /**
     * Backing data of the popup's three lists: provinces keyed id/province/provinceID, cities of
     * the chosen province keyed id/city/cityID/father, and areas of the chosen city keyed
     * id/area/areaID/father. They are cleared and refilled in place, and the matching adapter is
     * then notified.
     */
    private List<HashMap<String, String>> shengList = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> shiList = new ArrayList<HashMap<String, String>>();
    private List<HashMap<String, String>> xianList = new ArrayList<HashMap<String, String>>();

    /**
     * Raw query results, overwritten by each query in initView, shuju, the list listeners and
     * initJsonData.
     */
    private List<provinces> provincesList = new ArrayList<provinces>();
    private List<citys> citysList = new ArrayList<citys>();
    private List<areas> areasList = new ArrayList<areas>();
    private provincesDao provinceDao;
    private citysDao cityDao;
    private areasDao areaDao;
    /**
     * Worker thread that runs initJsonData once, started at the end of onCreate.
     */
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: ButterKnife must bind before the preferences fill the views, and the
        // DAO lookups must run before taskhandleTask2, because that request sends the session and
        // id read from them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_miandanguanli);
        ButterKnife.bind(this);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("面单添加");
        // Restores the last saved form; each key falls back to empty text when it was never saved.
        sharedPreferences=this.getSharedPreferences("miandan",MODE_PRIVATE);
        editor=sharedPreferences.edit();
        textFahuorenname.setText(sharedPreferences.getString("sender_name",""));
        textFahuorendianhua.setText(sharedPreferences.getString("sender_tel",""));
        textFahuorendizhidetail.setText(sharedPreferences.getString("sender_address",""));
        textShouhuorenname.setText(sharedPreferences.getString("accept_name",""));
        textShouhuorendianhua.setText(sharedPreferences.getString("accept_tel",""));
        textShouhuorendizhidetail.setText(sharedPreferences.getString("accept_address",""));
        textChahuodidian.setText(sharedPreferences.getString("check_site",""));
        identity=sharedPreferences.getString("identity","");
        sender_province=sharedPreferences.getString("sender_province","");
        sender_city=sharedPreferences.getString("sender_city","");
        sender_area=sharedPreferences.getString("sender_area","");

        accept_province=sharedPreferences.getString("accept_province","");
        accept_city=sharedPreferences.getString("accept_city","");
        accept_area=sharedPreferences.getString("accept_area","");

        // A saved name replaces its default only when name() finds it non-empty and not the text
        // "null"; for example, a stored "null" for sender_province_name keeps "广东省".
        if(!"".equals(name(sharedPreferences.getString("sender_province_name","")))){
            sender_province_name=sharedPreferences.getString("sender_province_name","");
        }
        if(!"".equals(name(sharedPreferences.getString("sender_city_name","")))){
            sender_city_name=sharedPreferences.getString("sender_city_name","");
        }
        if(!"".equals(name(sharedPreferences.getString("sender_area_name","")))){
            sender_area_name=sharedPreferences.getString("sender_area_name","");
        }

        if(!"".equals(name(sharedPreferences.getString("accept_province_name","")))){
            accept_province_name=sharedPreferences.getString("accept_province_name","");
        }
        if(!"".equals(name(sharedPreferences.getString("accept_city_name","")))){
            accept_city_name=sharedPreferences.getString("accept_city_name","");
        }
        if(!"".equals(name(sharedPreferences.getString("accept_area_name","")))){
            accept_area_name=sharedPreferences.getString("accept_area_name","");
        }

        // One queue per screen; onDestroy stops it.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // The session and role come from the first Login row; with no rows both stay empty and the
        // requests still go out with them.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }

        Intent intent1 = getIntent();
        // The launching intent must carry both the rawResult and status extras, because toString
        // is called on each value without a null check.
        rawResult=intent1.getStringExtra("rawResult").toString().trim();
        status=intent1.getStringExtra("status").toString().trim();
        provinceDao=daoSession.getProvincesDao();
        cityDao=daoSession.getCitysDao();
        areaDao=daoSession.getAreasDao();
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        // The record id comes from the first MsgShiChangCanShu row; it is empty when the table is
        // empty, and both requests send it as it is.
        if (msgShiChangCanShuDaoList.size() > 0) {
            id=msgShiChangCanShuDaoList.get(0).getDoubt_id();
        }

        AppConfig.getInstance();
        AppConfig.getAppSecret();
        // Voice input helper; the floating button uses it to dictate into the field named by flag.
        voice=new Voice(this);


        // Status "update" means editing an existing record: the button reads "确定", and the address
        // and identity labels are rebuilt from the saved names and code.
        if("update".equals(status)){
            buttonXiayibu.setText("确定");
            // name() turns missing or "null" pieces into empty text, so a stored province "广东省"
            // with no city or area gives the label "广东省--".
            textFahuorendizhi.setText(name(sharedPreferences.getString("sender_province_name","")) + "-" + name(sharedPreferences.getString("sender_city_name","")) + "-" + name(sharedPreferences.getString("sender_area_name","")));
            textShouhuorendizhi.setText(name(sharedPreferences.getString("accept_province_name","")) + "-" + name(sharedPreferences.getString("accept_city_name","")) + "-" + name(sharedPreferences.getString("accept_area_name","")));
            // Identity codes "1" to "4" each map to one label; any other value, including an empty
            // one, also shows "其他".
            if("1".equals(sharedPreferences.getString("identity",""))){
                textGouyanzheshenfen.setText("消费者");
            }else if("2".equals(sharedPreferences.getString("identity",""))){
                textGouyanzheshenfen.setText("零售户");
            } else if("3".equals(sharedPreferences.getString("identity",""))){
                textGouyanzheshenfen.setText("微商");
            } else if("4".equals(sharedPreferences.getString("identity",""))){
                textGouyanzheshenfen.setText("其他");
            }else{
                textGouyanzheshenfen.setText("其他");
            }
        }else{
            buttonXiayibu.setText("下一步");
        }


//        查询面单详情
        taskhandleTask2();

        // initJsonData reads the whole region tables, so it runs off the main thread while the
        // detail request is in flight; the address taps open the picker only after all three
        // option lists are non-empty.
        thread=new Thread(new Runnable() {
            @Override
            public void run() {
                initJsonData();
            }
        });
        thread.start();

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Hides the soft keyboard only when the input method is active and a focused view has a
        // window token; in every other case it does nothing.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * Normalises a text that may be missing: null, the literal string "null" and the empty string
     * all become "", and anything else comes back unchanged. So name("null") gives "" and
     * name("广州") gives "广州". Callers use this to decide whether a stored or server value may
     * replace a default or be shown.
     */
    private String name(String naem){
        if(naem == null || "null".equals(naem) || "null" == naem || "" == naem){
            naem="";
        }
        return naem;
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including coming back from
        // AddMianDanGuanLi2Activity, and finishes it whenever AppConfig.persionFlag reads "true".
        super.onResume();
        AppConfig.getInstance();
        String nameShangYiJi = AppConfig.persionFlag;
        if("true".equals(nameShangYiJi)){
            finish();
        }
    }

    /**
     * Dispatches taps on the bound views; the keyboard is hidden first so that pickers and new
     * screens do not open behind it.
     */
    @OnClick({R.id.layout_market_feedback, R.id.btn_fab, R.id.button_xiayibu,R.id.tv_fajianren_message,R.id.tv_shoujianren_message,
            R.id.text_fahuorendizhi,R.id.text_shouhuorendizhi,R.id.text_gouyanzheshenfen })
    void editViewsClicked(View view){
        hideKeyboard();
        switch (view.getId()){
            // The floating button dictates into the field that flag names, which edonFocusChange
            // sets. Before any field has gained focus flag is empty and no voice input opens. The
            // two address flags point at the detail address inputs, not at the region labels.
            case R.id.btn_fab:
                hideKeyboard();
                if("text_chahuodidian".equals(flag)){
                    voice._openVoice(textChahuodidian);
                }
                if("text_fahuorenname".equals(flag)){
                    voice._openVoice(textFahuorenname);
                }
                if("text_fahuorendianhua".equals(flag)){
                    voice._openVoice(textFahuorendianhua);
                }
                if("text_fahuorendizhi".equals(flag)){
                    voice._openVoice(textFahuorendizhidetail);
                }

                if("text_shouhuorenname".equals(flag)){
                    voice._openVoice(textShouhuorenname);
                }
                if("text_shouhuorendianhua".equals(flag)){
                    voice._openVoice(textShouhuorendianhua);
                }
                if("text_shouhuorendizhi".equals(flag)){
                    voice._openVoice(textShouhuorendizhidetail);
                }
                break;
            // Selects the sender side and the starting wheel positions; the three indices go to
            // setSelectOptions, so they must exist in the option lists. The tap does nothing until
            // initJsonData has filled all three lists.
            case R.id.text_fahuorendizhi:
                hideKeyboard();
                dataPop = "fahuorendizhi";
                sender_province_name1=18;
                sender_city_name1=0;
                sender_area_name1=0;
                if (options1Items.size()>0 && options2Items.size()>0 && options3Items.size()>0) {
                    showPickerView();
                }
                break;
            case R.id.text_shouhuorendizhi:
                hideKeyboard();
                dataPop = "shouhuorendizhi";
                // The receiver side starts the wheels at other indices but still writes the
                // sender_*_name1 fields, because those are the fields showPickerView reads.
                sender_province_name1=15;
                sender_city_name1=12;
                sender_area_name1=0;
                if (options1Items.size()>0 && options2Items.size()>0 && options3Items.size()>0) {
                    showPickerView();
                }
                break;
            case R.id.text_gouyanzheshenfen:
                hideKeyboard();
                // Opens the identity screen with the current code and info; its answer comes back
                // under request code 555.
                Intent intent=new Intent(this,GouYanZheActivity.class);
                intent.putExtra("identity",identity);
                intent.putExtra("identity_info",identity_info);
                startActivityForResult(intent,555);
                break;
            case R.id.button_xiayibu:

                // Captures the trimmed inputs into the shared fields that adddoubtcigaretteTask
                // puts in its request.
                sender_name=textFahuorenname.getText().toString().trim();
                sender_tel=textFahuorendianhua.getText().toString().trim();
                sender_address=textFahuorendizhidetail.getText().toString().trim();

                accept_name=textShouhuorenname.getText().toString().trim();
                accept_tel=textShouhuorendianhua.getText().toString().trim();
                accept_address=textShouhuorendizhidetail.getText().toString().trim();
                check_site=textChahuodidian.getText().toString().trim();
                // In update mode the form is sent without the completeness check, and preferences
                // are written only after the server accepts it.
                if("update".equals(status)){
//                    面单修改
                    adddoubtcigaretteTask();
                }else{
                    // The new-record path saves every field before it validates, so a partly
                    // filled form is still restored the next time this screen opens.
                    editor.putString("sender_province_name",sender_province_name);
                    editor.putString("accept_province_name",accept_province_name);

                    editor.putString("sender_city_name",sender_city_name);
                    editor.putString("accept_city_name",accept_city_name);

                    editor.putString("sender_area_name",sender_area_name);
                    editor.putString("accept_area_name",accept_area_name);

                    editor.putString("sender_name",sender_name);
                    editor.putString("sender_tel",sender_tel);
                    editor.putString("sender_address",sender_address);

                    editor.putString("sender_province",sender_province);
                    editor.putString("sender_city",sender_city);
                    editor.putString("sender_area",sender_area);

                    editor.putString("accept_name",accept_name);
                    editor.putString("accept_tel",accept_tel);
                    editor.putString("accept_address",accept_address);

                    editor.putString("accept_province",accept_province);
                    editor.putString("accept_city",accept_city);
                    editor.putString("accept_area",accept_area);

                    editor.putString("rawResult",rawResult);
                    editor.putString("check_site",check_site);
                    editor.putString("identity_info",identity_info);
                    editor.putString("identity",identity);
                    editor.commit();

                    // All seven text fields and the identity code must be non-empty; the province,
                    // city and area IDs are not checked.
                    if("".equals(sender_name) ||"".equals(sender_tel)||"".equals(sender_address) ||"".equals(accept_name) ||"".equals(accept_tel)||"".equals(accept_address)||"".equals(check_site)
                            || "".equals(identity)
                            ){
                        Util.showToast(this, "请补全面单信息");
                    }else{
                        adddoubtcigaretteTask();
                    }
                }


                break;
            case R.id.tv_fajianren_message:
                hideKeyboard();
                // Opens the contact search for the sender side; its answer returns under request
                // code 111.
                Intent intent1=new Intent(this,SerachMianDanActivity.class);
                intent1.putExtra("flag","fahuoren");
                startActivityForResult(intent1,111);
                break;
            case R.id.tv_shoujianren_message:
                hideKeyboard();
                // Opens the same search with flag "shouhuoren"; its answer returns under 333 and
                // fills the receiver side.
                Intent intent2=new Intent(this,SerachMianDanActivity.class);
                intent2.putExtra("flag","shouhuoren");
                startActivityForResult(intent2,333);
                break;
            default:
                break;

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without RESULT_OK leaves the form untouched, and its data, which
        // may be null, is never read.
        if (resultCode != RESULT_OK)
            return;
        handleResultMethod(requestCode, data);
    }

    /**
     * Copies a chosen contact or identity into the views and the shared fields. Each extra read
     * here must be present, since toString is called on it.
     */
    private void handleResultMethod(int requestCode, Intent data) {
        switch (requestCode) {
            // Example: extras sender_province "河南省", sender_city "南阳市" and sender_area "卧龙区" give
            // the label "河南省-南阳市-卧龙区". The names go to sender_*_name and the provinceid, cityid
            // and areaid extras go to the ID fields.
            case 111:
                textFahuorenname.setText(data.getStringExtra("sender_name").toString());
                textFahuorendianhua.setText(data.getStringExtra("sender_tel").toString());
                textFahuorendizhidetail.setText(data.getStringExtra("sender_address").toString());
                textFahuorendizhi.setText(data.getStringExtra("sender_province").toString()+"-"+data.getStringExtra("sender_city").toString()+"-"+data.getStringExtra("sender_area").toString());
                sender_province_name = data.getStringExtra("sender_province").toString();
                sender_city_name = data.getStringExtra("sender_city").toString();
                sender_area_name = data.getStringExtra("sender_area").toString();
                sender_province=data.getStringExtra("provinceid").toString();
                sender_city=data.getStringExtra("cityid").toString();
                sender_area=data.getStringExtra("areaid").toString();
                break;
            // The receiver case reads the same sender_* extra keys as case 111 and stores them on
            // the accept side.
            case 333:
                textShouhuorenname.setText(data.getStringExtra("sender_name").toString());
                textShouhuorendianhua.setText(data.getStringExtra("sender_tel").toString());
                textShouhuorendizhidetail.setText(data.getStringExtra("sender_address").toString());

                textShouhuorendizhi.setText(data.getStringExtra("sender_province").toString()+"-"+data.getStringExtra("sender_city").toString()+"-"+data.getStringExtra("sender_area").toString());
                accept_province_name = data.getStringExtra("sender_province").toString();
                accept_city_name = data.getStringExtra("sender_city").toString();
                accept_area_name = data.getStringExtra("sender_area").toString();
                accept_province=data.getStringExtra("provinceid").toString();
                accept_city=data.getStringExtra("cityid").toString();
                accept_area=data.getStringExtra("areaid").toString();
                break;
            case 555:
                // Shows the returned label and info separated by three spaces, and keeps the
                // identity code and info for the submit request.
                textGouyanzheshenfen.setText(data.getStringExtra("back").toString()+"   " +data.getStringExtra("identity_info").toString());
                identity=data.getStringExtra("identity").toString();
                identity_info=data.getStringExtra("identity_info").toString();
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Android calls this only for touches that no child view consumed, so a tap on empty
        // screen space hides the keyboard.
        hideKeyboard();
        //按屏幕的时候调用此方法，调用InputMethodManager.HIDE_NOT_ALWAYS参数可以将输入法隐藏
        return super.onTouchEvent(event);
    }

    @OnFocusChange({R.id.text_chahuodidian,R.id.text_fahuorenname,R.id.text_fahuorendianhua,R.id.text_fahuorendizhidetail,
            R.id.text_shouhuorenname,R.id.text_shouhuorendianhua,R.id.text_shouhuorendizhidetail,
    R.id.text_gouyanzheshenfen})
    void edonFocusChange(View v, boolean b) {
        switch (v.getId()) {
            case R.id.text_chahuodidian:
                if (b) {
                    flag = "text_chahuodidian";
                }
                break;
            case R.id.text_fahuorenname:
                if (b) {
                    flag = "text_fahuorenname";
                }
                break;
            case R.id.text_fahuorendianhua:
                if (b) {
                    flag = "text_fahuorendianhua";
                }
                break;
            case R.id.text_fahuorendizhidetail:
                if (b) {
                    flag = "text_fahuorendizhi";
                }
                break;
            case R.id.text_shouhuorenname:
                if (b) {
                    flag = "text_shouhuorenname";
                }
                break;
            case R.id.text_shouhuorendianhua:
                if (b) {
                    flag = "text_shouhuorendianhua";
                }
                break;
            case R.id.text_shouhuorendizhidetail:
                if (b) {
                    flag = "text_shouhuorendizhi";
                }
                break;
        }
    }

    /**
     * Reloads every province, highlights the first province and its first city, and refills the
     * city and area lists for them. It calls mainAdapter and cityAdapter, so initView must already
     * have run. Its get(0) calls need at least one province with at least one city.
     */
    public void shuju() {
        //获取省份
        shengList.clear();
        provincesList = provinceDao.queryBuilder().list();
        for (int i = 0; i < provincesList.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", provincesList.get(i).getId());
            map.put("province", provincesList.get(i).getProvince());
            map.put("provinceID", provincesList.get(i).getProvinceID());
            shengList.add(map);
        }
        mainAdapter.setSelectItem(0);
        mainAdapter.notifyDataSetChanged();
        shiList.clear();
        // Cities are the rows whose father equals the province's provinceID, and areas likewise
        // hang on a cityID.
        citysList =cityDao.queryBuilder().where(citysDao.Properties.Father.eq(shengList.get(0).get("provinceID").toString().trim())).list();
        for (int i = 0; i < citysList.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", citysList.get(i).getId());
            map.put("city", citysList.get(i).getCity());
            map.put("cityID", citysList.get(i).getCityID());
            map.put("father", citysList.get(i).getFather());
            shiList.add(map);
        }
        xianList.clear();
        areasList =areaDao.queryBuilder().where(areasDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
        for (int i = 0; i < areasList.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", areasList.get(i).getId());
            map.put("area", areasList.get(i).getArea());
            map.put("areaID", areasList.get(i).getAreaID());
            map.put("father", areasList.get(i).getFather());
            xianList.add(map);
        }
        cityAdapter.setSelectItem(0);
        MLog.i("mainlist", xianList.toString());
        cityAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // The action bar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The popup's province, city and area lists, looked up in initView.
     */
    private ListView mainlist, morelist,mainlist1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued and running requests and stops the queue, so no response listener runs
        // against this destroyed screen.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    /**
     * 添加面单
     */
    private void adddoubtcigaretteTask() {
        // Time in whole seconds, sent as check_app_time and mixed into the checksum; both must
        // come from this one value.
        String milli = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        // The record id is sent as both doubt_id and id, and type and update_type are both "1".
        // Every form value is the trimmed text captured when the button was pressed.
        map.put("doubt_id", id);
        map.put("type", type);
        map.put("role", role);
        map.put("update_type", "1");

        map.put("id", id);
        map.put("sender_name", sender_name);
        map.put("sender_tel", sender_tel);
        map.put("sender_address", sender_address);

        map.put("sender_province", sender_province);
        map.put("sender_city", sender_city);
        map.put("sender_area", sender_area);

        map.put("accept_name", accept_name);
        map.put("accept_tel", accept_tel);
        map.put("accept_address", accept_address);

        map.put("accept_province", accept_province);
        map.put("accept_city", accept_city);
        map.put("accept_area", accept_area);

        map.put("check_site", check_site);
        map.put("identity", identity);
        map.put("identity_info", identity_info);

        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // The map becomes the app_data string; the request sends it together with the timestamp, a
        // checksum and the AppKey as GET parameters.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        // The endpoint is result_update under the market base URL from AppConfig.
        String path = AppConfig.getMarketUrl() + "result_update";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(path, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", milli);
        AppConfig.getInstance();
        // The checksum is getSha1 over the app secret, then toMD5(app_data), then the timestamp;
        // any change to app_data or to the time after this line would need a new checksum.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + milli));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the request keeps the default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Both requests on this screen use what-code 0; each has its own listener, so the code is
        // never checked.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();


                    // Code "200" is success. In update mode the accepted values are saved and the
                    // caller gets RESULT_OK with the original intent. Otherwise the next-step
                    // screen opens with rawResult and an empty flag, and this screen stays beneath
                    // it.
                    if ("200".equals(code)) {
                        if("update".equals(status)){
                            editor.putString("sender_province_name",sender_province_name);
                            editor.putString("accept_province_name",accept_province_name);

                            editor.putString("sender_city_name",sender_city_name);
                            editor.putString("accept_city_name",accept_city_name);

                            editor.putString("sender_area_name",sender_area_name);
                            editor.putString("accept_area_name",accept_area_name);

                            editor.putString("sender_name",sender_name);
                            editor.putString("sender_tel",sender_tel);
                            editor.putString("sender_address",sender_address);

                            editor.putString("sender_province",sender_province);
                            editor.putString("sender_city",sender_city);
                            editor.putString("sender_area",sender_area);

                            editor.putString("accept_name",accept_name);
                            editor.putString("accept_tel",accept_tel);
                            editor.putString("accept_address",accept_address);

                            editor.putString("accept_province",accept_province);
                            editor.putString("accept_city",accept_city);
                            editor.putString("accept_area",accept_area);

                            editor.putString("rawResult",rawResult);
                            editor.putString("check_site",check_site);
                            editor.putString("identity",identity);
                            editor.putString("identity_info",identity_info);
                            editor.commit();

                            Intent intent =getIntent();
                            setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            Intent intent=new Intent(AddMianDanGuanLiActivity.this,AddMianDanGuanLi2Activity.class);
                            intent.putExtra("rawResult",rawResult);
                            intent.putExtra("flag","");
                            startActivity(intent);
                        }
                    } else {
                        // Any other code shows the server's message. Code "306" also deletes every
                        // stored login and opens LoginActivity, finishing this screen.
                        Util.showToast(AddMianDanGuanLiActivity.this, message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(AddMianDanGuanLiActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    // The dialog is cancelled on each path through the try block. A parse error,
                    // or a missing code or message key, jumps to the catch, which cancels it too
                    // and shows the parse-error toast.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AddMianDanGuanLiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailed(int i, Response<String> response) {
                // Transport failures go to exceptionMsg for a toast; both request methods pass
                // "updateTask" as the where label.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * Picks a toast by exception type, and the first matching branch wins. Any type not listed is
     * logged with the where label and shown as the unknown-error message.
     */
    public void exceptionMsg(Exception exception, String where) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(AddMianDanGuanLiActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(AddMianDanGuanLiActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(AddMianDanGuanLiActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(AddMianDanGuanLiActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(AddMianDanGuanLiActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(AddMianDanGuanLiActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + where);
            Toast.makeText(AddMianDanGuanLiActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 查询面单详情
     */
    private void taskhandleTask2() {
        // Loads the current record's details with the same signing scheme as
        // adddoubtcigaretteTask; doubtid is the id from MsgShiChangCanShu and result is fixed at
        // "0".
        String milli = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<>();
        map.put("doubtid", id);
        map.put("result", "0");
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        // The endpoint is select_doubt_express_details under the same market base URL.
        String path = AppConfig.getMarketUrl() + "select_doubt_express_details";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(path, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", milli);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + milli));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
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
            public void onSucceed(int i, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();


                    if ("200".equals(code)) {

                        // data.content is read as text; an empty string leaves the form exactly as
                        // onCreate restored it.
                        String json = jsonObject.getJSONObject("data").get("content").toString();
                        if (!"".equals(json)) {
                            // nextValue() reports the type of content, so the object branch runs
                            // only for a JSON object, whether sent as an object or as its text.
                            Object json1 = new JSONTokener(json).nextValue();
                            if (json1 instanceof JSONObject) {
                                JSONObject jsonObject1 = (JSONObject) json1;

                                String fahuorendizhi = jsonObject1.get("accept_province_name").toString().trim() + jsonObject1.get("accept_city_name").toString().trim() + jsonObject1.get("accept_area_name").toString().trim();
                                String shouhuorendizhi = jsonObject1.get("sender_province_name").toString().trim() + jsonObject1.get("sender_city_name").toString().trim() + jsonObject1.get("sender_area_name").toString().trim();

                                // Every key read below must be present in content, since
                                // JSONObject.get throws for a missing key. The throw lands in the
                                // catch and shows the parse-error toast, and fields already set
                                // stay set.
                                textFahuorenname.setText(jsonObject1.get("sender_name").toString().trim());
                                textFahuorendianhua.setText(jsonObject1.get("sender_tel").toString().trim());
                                textFahuorendizhidetail.setText(jsonObject1.get("sender_address").toString().trim());

                                textShouhuorenname.setText(jsonObject1.get("accept_name").toString().trim());
                                textShouhuorendianhua.setText(jsonObject1.get("accept_tel").toString().trim());
                                textShouhuorendizhidetail.setText(jsonObject1.get("accept_address").toString().trim());

                                textChahuodidian.setText(jsonObject1.get("check_site").toString().trim());
                                // Codes "1" to "4" put their label and a space before
                                // identity_info; any other code shows "其他" joined to the info with
                                // no space. name() turns an info of "null" into empty text.
                                if("1".equals(jsonObject1.get("identity").toString().trim())){
                                    textGouyanzheshenfen.setText("消费者 " + name(jsonObject1.get("identity_info").toString().trim()));
                                }else if("2".equals(jsonObject1.get("identity").toString().trim())){
                                    textGouyanzheshenfen.setText("零售户 " + name(jsonObject1.get("identity_info").toString().trim()));
                                } else if("3".equals(jsonObject1.get("identity").toString().trim())){
                                    textGouyanzheshenfen.setText("微商 " + name(jsonObject1.get("identity_info").toString().trim()));
                                } else if("4".equals(jsonObject1.get("identity").toString().trim())){
                                    textGouyanzheshenfen.setText("其他 " + name(jsonObject1.get("identity_info").toString().trim()));
                                }else{
                                    textGouyanzheshenfen.setText("其他" + name(jsonObject1.get("identity_info").toString().trim()));
                                }
                                // A name replaces the current one only when it is non-empty and
                                // not "null". For example, content with sender_city_name "null"
                                // keeps the stored or default city in the label built below.
                                if(!"".equals(name(jsonObject1.get("sender_province_name").toString().trim()))){
                                    sender_province_name=jsonObject1.get("sender_province_name").toString().trim();
                                }
                                if(!"".equals(name(jsonObject1.get("sender_city_name").toString().trim()))){
                                    sender_city_name=jsonObject1.get("sender_city_name").toString().trim();
                                }
                                if(!"".equals(name(jsonObject1.get("sender_area_name").toString().trim()))){
                                    sender_area_name=jsonObject1.get("sender_area_name").toString().trim();
                                }

                                if(!"".equals(name(jsonObject1.get("accept_province_name").toString().trim()))){
                                    accept_province_name=jsonObject1.get("accept_province_name").toString().trim();
                                }
                                if(!"".equals(name(jsonObject1.get("accept_city_name").toString().trim()))){
                                    accept_city_name=jsonObject1.get("accept_city_name").toString().trim();
                                }
                                if(!"".equals(name(jsonObject1.get("accept_area_name").toString().trim()))){
                                    accept_area_name=jsonObject1.get("accept_area_name").toString().trim();
                                }

                                textFahuorendizhi.setText(sender_province_name+"-"+sender_city_name+"-"+sender_area_name);
                                textShouhuorendizhi.setText(accept_province_name+"-"+accept_city_name+"-"+accept_area_name);


                                // The identity and the region IDs are copied as sent, with no
                                // name() check, unlike the display names above.
                                identity=jsonObject1.get("identity").toString().trim();
                                identity_info=jsonObject1.get("identity_info").toString().trim();

                                sender_province=jsonObject1.get("sender_province").toString().trim();
                                sender_city=jsonObject1.get("sender_city").toString().trim();
                                sender_area=jsonObject1.get("sender_area").toString().trim();

                                accept_province=jsonObject1.get("accept_province").toString().trim();
                                accept_city=jsonObject1.get("accept_city").toString().trim();
                                accept_area=jsonObject1.get("accept_area").toString().trim();
                            } else {
                                // Content that parses to something other than an object, such as
                                // an array or a plain string, refills the inputs from preferences
                                // instead; the address IDs and names keep their current values.
                                textFahuorenname.setText(sharedPreferences.getString("sender_name",""));
                                textFahuorendianhua.setText(sharedPreferences.getString("sender_tel",""));
                                textFahuorendizhidetail.setText(sharedPreferences.getString("sender_address",""));
                                textShouhuorenname.setText(sharedPreferences.getString("accept_name",""));
                                textShouhuorendianhua.setText(sharedPreferences.getString("accept_tel",""));
                                textShouhuorendizhidetail.setText(sharedPreferences.getString("accept_address",""));
                                textChahuodidian.setText(sharedPreferences.getString("check_site",""));
                                identity=sharedPreferences.getString("identity","");
                            }
                        }


                    } else {
                        // Same failure handling as the submit request: the message is shown, and
                        // code "306" clears the logins and goes to LoginActivity.
                        Util.showToast(AddMianDanGuanLiActivity.this, message);
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(AddMianDanGuanLiActivity.this,
                                    LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(AddMianDanGuanLiActivity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailed(int i, Response<String> response) {
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }
    /**
     * Adapters and popup parts that initView and popRight assign; shuju and the list listeners use
     * them, so they are null until popRight has run.
     */
    private CityAdapter cityAdapter;
    private ProvinceAdapter mainAdapter;
    private AreaAdapter moreAdapter;
    private LinearLayout layout_right_close;
    private View layoutRight;
    private PopupWindow popRight;
    /**
     * Builds the cascading province, city and area lists inside the popup. At first the first
     * province and its first city are highlighted and their cities and areas shown. It reads
     * get(0) of both lists, so the tables need at least one province with at least one city.
     */
    private void initView(View popRightView) {
        mainlist = (ListView) popRightView.findViewById(R.id.classify_mainlist);
        mainlist1 = (ListView) popRightView.findViewById(R.id.classify_mainlist1);
        morelist = (ListView) popRightView.findViewById(R.id.classify_morelist);
        //获取省份

        provincesList = provinceDao.queryBuilder().list();
        for (int i = 0; i < provincesList.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", provincesList.get(i).getId());
            map.put("province", provincesList.get(i).getProvince());
            map.put("provinceID", provincesList.get(i).getProvinceID());
            shengList.add(map);
        }
        mainAdapter = new ProvinceAdapter(AddMianDanGuanLiActivity.this, shengList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        shiList.clear();
        citysList =cityDao.queryBuilder().where(citysDao.Properties.Father.eq(shengList.get(0).get("provinceID").toString().trim())).list();
        for (int i = 0; i < citysList.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", citysList.get(i).getId());
            map.put("city", citysList.get(i).getCity());
            map.put("cityID", citysList.get(i).getCityID());
            map.put("father", citysList.get(i).getFather());
            shiList.add(map);
        }
        xianList.clear();
        areasList =areaDao.queryBuilder().where(areasDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
        for (int i = 0; i < areasList.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", areasList.get(i).getId());
            map.put("area", areasList.get(i).getArea());
            map.put("areaID", areasList.get(i).getAreaID());
            map.put("father", areasList.get(i).getFather());
            xianList.add(map);
        }
        cityAdapter = new CityAdapter(this, shiList);
        mainlist1.setAdapter(cityAdapter);
        cityAdapter.setSelectItem(0);
        MLog.i("mainlist", xianList.toString());
        cityAdapter.notifyDataSetChanged();

        moreAdapter = new AreaAdapter(this, xianList);
        morelist.setAdapter(moreAdapter);

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a province reloads its cities and writes its name and ID to the side
                // named by dataPop. It then highlights the first city and loads that city's areas.
                // The city and area fields of that side keep their earlier values until a city or
                // area is chosen.
                shiList.clear();
                citysList =  cityDao.queryBuilder().where(citysDao.Properties.Father.eq(shengList.get(position).get("provinceID").toString().trim())).list();
                for (int i = 0; i < citysList.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", citysList.get(i).getId());
                    map.put("city", citysList.get(i).getCity());
                    map.put("cityID", citysList.get(i).getCityID());
                    map.put("father", citysList.get(i).getFather());
                    shiList.add(map);
                }
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                // The city highlight is first set to -1 and later set back to 0, matching the
                // first city whose areas are loaded below.
                cityAdapter.setSelectItem(-1);
                cityAdapter.notifyDataSetChanged();
                xianList.clear();
                moreAdapter.notifyDataSetChanged();
                MLog.i("mainlist", shiList.toString());
                if("fahuorendizhi".equals(dataPop)){
                    sender_province_name = shengList.get(position).get("province").toString().trim();
                    sender_province = shengList.get(position).get("provinceID").toString().trim();
                }else{
                    accept_province_name = shengList.get(position).get("province").toString().trim();
                    accept_province = shengList.get(position).get("provinceID").toString().trim();
                }
                xianList.clear();
                // This reads the first city of the chosen province, so that province needs at
                // least one city row.
                areasList =  areaDao.queryBuilder().where(areasDao.Properties.Father.eq(shiList.get(0).get("cityID").toString().trim())).list();
                for (int i = 0; i < areasList.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", areasList.get(i).getId());
                    map.put("area", areasList.get(i).getArea());
                    map.put("areaID", areasList.get(i).getAreaID());
                    map.put("father", areasList.get(i).getFather());
                    xianList.add(map);
                }
                cityAdapter.setSelectItem(0);
                MLog.i("mainlist", xianList.toString());
                moreAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mainlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a city loads its areas and stores the city name and ID on the active
                // side.
                xianList.clear();
                areasList =  areaDao.queryBuilder().where(areasDao.Properties.Father.eq(shiList.get(position).get("cityID").toString().trim())).list();
                for (int i = 0; i < areasList.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", areasList.get(i).getId());
                    map.put("area", areasList.get(i).getArea());
                    map.put("areaID", areasList.get(i).getAreaID());
                    map.put("father", areasList.get(i).getFather());
                    xianList.add(map);
                }
                cityAdapter.setSelectItem(position);

                MLog.i("mainlist", xianList.toString());
                moreAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();

                if("fahuorendizhi".equals(dataPop)){
                    sender_city_name = shiList.get(position).get("city").toString().trim();
                    sender_city = shiList.get(position).get("cityID").toString().trim();
                }else{
                    accept_city_name = shiList.get(position).get("city").toString().trim();
                    accept_city = shiList.get(position).get("cityID").toString().trim();
                }
                // A city with no areas ends the choice here: the area ID and name are cleared, the
                // label shows only province and city, for example "广东省-广州", and the popup closes.
                if(xianList.size()<=0){
                    if("fahuorendizhi".equals(dataPop)){
                        sender_area="";
                        sender_area_name="";
                        textFahuorendizhi.setText(sender_province_name + "-" + sender_city_name);
                    }else{
                        accept_area="";
                        accept_area_name="";
                        textShouhuorendizhi.setText( accept_province_name + "-" + accept_city_name );
                    }

                    popRight.dismiss();
                }
            }
        });
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an area completes the address: the popup closes, and the label shows
                // province, city and area built from the stored names.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                popRight.dismiss();
                if("fahuorendizhi".equals(dataPop)){
                    sender_area=xianList.get(position).get("areaID").toString().trim();
                    sender_area_name=xianList.get(position).get("area").toString().trim();
                    textFahuorendizhi.setText(sender_province_name + "-" + sender_city_name + "-" + sender_area_name);
                }else{
                    accept_area=xianList.get(position).get("areaID").toString().trim();
                    accept_area_name=xianList.get(position).get("area").toString().trim();
                    textShouhuorendizhi.setText( accept_province_name + "-" + accept_city_name + "-" + accept_area_name);
                }
            }
        });
    }

    //    悬浮窗添加地址
    private void popRight() {
        // Inflates the popup layout, builds its lists and creates a full-screen PopupWindow with a
        // background drawable. The close area, touches outside and the touch interceptor each
        // dismiss it.
        layoutRight = getLayoutInflater().inflate(R.layout.pop_diqulist3, null);
        initView(layoutRight);
        mainAdapter.notifyDataSetChanged();
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setOutsideTouchable(true);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//点外面也取消
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //  点击空白处关闭底部弹出框
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_left_close);
        // The layout_left_close view serves as the close area.
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });
        //监听触摸事件
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            // ACTION_OUTSIDE arrives because outside touches are enabled. Returning true consumes
            // that touch after dismissing, and false lets every other touch reach the popup.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //如果触摸位置在窗口外面则销毁
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Parallel picker data filled by initJsonData. options1Items holds one bean per province,
     * options2Items.get(p) holds that province's city names, and options3Items.get(p).get(c) holds
     * that city's area names. The indices line up, so the picker's three positions index all three
     * lists directly.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Starting wheel positions for showPickerView; both address taps set the sender_*_name1 triple
     * before the picker opens.
     */
    private int sender_province_name1=0,sender_city_name1=0,sender_area_name1=0,
            accept_province_name1=0,accept_city_name1=0,accept_area_name1=0;


    /**
     * Builds a new three-wheel option picker on each tap and writes the chosen address to the side
     * that dataPop names.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(option2)
                        + options3Items.get(options1).get(option2).get(options3);


                // Shows the three chosen names joined without separators as a short toast.
                Toast.makeText(AddMianDanGuanLiActivity.this, tx, Toast.LENGTH_SHORT).show();

                // Display names come from the option lists, and the IDs come from the province
                // bean: getProvince, getCity and getAreaId return the ID columns that initJsonData
                // stored with setProvince, setCity and setAreaId. Example: for a province with
                // city A (areas x, y) and city B (no areas), positions (p, 1, 0) give city name B,
                // area name B, and an area ID equal to B's city ID.
                if("fahuorendizhi".equals(dataPop)){
                    sender_province_name = options1Items.get(options1).getPickerViewText();//省
                    sender_city_name = options2Items.get(options1).get(option2);//市
                    sender_area_name = options3Items.get(options1).get(option2).get(options3);//县
                    sender_province = options1Items.get(options1).getProvince();
                    sender_city = options1Items.get(options1).getCityList().get(option2).getCity();
                    sender_area = options1Items.get(options1).getCityList().get(option2).getAreaId().get(options3);
                    textFahuorendizhi.setText(sender_province_name + "-" + sender_city_name +"-"+sender_area_name);
                }else{
                    accept_province_name = options1Items.get(options1).getPickerViewText();//省
                    accept_city_name = options2Items.get(options1).get(option2);//市
                    accept_area_name = options3Items.get(options1).get(option2).get(options3);//县
                    accept_province = options1Items.get(options1).getProvince();
                    accept_city = options1Items.get(options1).getCityList().get(option2).getCity();
                    accept_area = options1Items.get(options1).getCityList().get(option2).getAreaId().get(options3);
                    textShouhuorendizhi.setText(accept_province_name + "-" +accept_city_name + "-" +accept_area_name);
                }

                // Logs both sides' IDs whichever side was edited.
                MLog.i("sender_province",sender_province+"-"+sender_city+"-"+sender_area);
                MLog.i("sender_province",accept_province+"-"+accept_city+"-"+accept_area);
            }
        })


                .setSelectOptions(sender_province_name1,sender_city_name1,sender_area_name1)
                .setTitleText("城市选择")
                .setTitleSize(16)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.5f)
                .build();

        // The three lists must stay index-aligned, or the dependent wheels show the wrong cities
        // and areas.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Reads all provinces, then each province's cities by father = provinceID, then each city's
     * areas by father = cityID, and builds one JsonBean per province. It runs on the worker thread
     * and fills the three option lists that showPickerView reads.
     */
    private void initJsonData( ) {//从数据库组装省市区数据
        ArrayList<JsonBean> jsonBean = new ArrayList<>();
        provincesList = provinceDao.queryBuilder().list();
        for (int i = 0; i < provincesList.size(); i++) {


            JsonBean provincesBean = new JsonBean();
            provincesBean.setName(provincesList.get(i).getProvince());// 添加省份
            provincesBean.setProvince(provincesList.get(i).getProvinceID());// 添加省份
            List<JsonBean.CityBean> cityList = new ArrayList<>();
            citysList = cityDao.queryBuilder().where(citysDao.Properties.Father.eq(provincesList.get(i).getProvinceID())).list();
            for (int j= 0;j < citysList.size();j++) {
                JsonBean.CityBean city = new JsonBean.CityBean();
                city.setName(citysList.get(j).getCity());// 添加城市
                city.setCity(citysList.get(j).getCityID());// 添加城市
                List<String> areaList = new ArrayList<>();//该城市的所有地区列表
                List<String> areaList1 = new ArrayList<>();
                areasList =areaDao.queryBuilder().where(areasDao.Properties.Father.eq(citysList.get(j).getCityID())).list();
                for (int k= 0;k < areasList.size();k++) {
                    areaList.add(areasList.get(k).getArea());
                    areaList1.add(areasList.get(k).getAreaID());
                }
                // A city without areas gets itself as its only area, by both name and ID, so its
                // third wheel is never empty.
                if(areaList.size()<=0){
                    areaList.add(citysList.get(j).getCity());
                    areaList1.add(citysList.get(j).getCityID());
                }
                city.setArea(areaList);// 添加该市所有地区数据
                city.setAreaId(areaList1);// 添加该市所有地区数据
                cityList.add(city);
            }
            // A province without cities gets one city entry named after the province, whose only
            // area is the province again. The picker then shows the province name on all three
            // wheels, and every ID is the provinceID.
            if(citysList.size()<=0){
                JsonBean.CityBean city = new JsonBean.CityBean();
                city.setName(provincesList.get(i).getProvince());// 添加城市
                city.setCity(provincesList.get(i).getProvinceID());// 添加城市
                List<String> areaList = new ArrayList<>();//该城市的所有地区列表
                List<String> areaList1 = new ArrayList<>();
                areaList.add(provincesList.get(i).getProvince());
                areaList1.add(provincesList.get(i).getProvinceID());
                city.setArea(areaList);// 添加该市所有地区数据
                city.setAreaId(areaList1);// 添加该市所有地区数据
                cityList.add(city);
            }
            provincesBean.setCityList(cityList);// 添加城市列表数据
            jsonBean.add(provincesBean);
            // The loading dialog is cancelled once per province, from this worker thread.
            dialogLoading.cancel();
        }


        // options1Items is assigned before the other two lists are filled, which is why the
        // address taps check that all three sizes are non-zero.
        options1Items = jsonBean;

        // Flattens the beans into name lists: for each province its city names, and for each city
        // its area names, in the same order as the bean lists.
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c=0; c< jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据错位
                if ( jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    City_AreaList.add("");
                }else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }
}
