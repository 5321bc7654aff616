/*
 * Lists customers that match a search keyword, one page at a time, so the user can pick one for
 * the next step. The search text, the XRecyclerView pull-to-refresh and load-more callbacks, and
 * the adapter all drive selectdoubtexpressTask1, which sends a signed GET to the
 * wx_certificate-get_customer endpoint. The response fills the shared list and the count and page
 * labels. A tapped row is opened in TingYeCustomerActivity only when its applynum is 0; otherwise
 * a dialog is shown. The page, msgInfo and flag fields are shared by every callback, so each
 * request reads whatever values they hold when it is sent.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.view.CommonDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户停业
 */
public class CustTingYeActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

    private Voice voice;
    private EditText et_search;
    private ImageView iv_shanchu;
    private ImageView iv_fanhui;
    private ImageView iv_search;

    private XRecyclerView recyclerView;
    /**
     * Rows shown by the adapter, one map per customer with the keys filled in onSucceed; the
     * adapter and the click handlers share this same instance.
     */
    private List<HashMap<String, String>> list;
    private SercahXuKeZhengAdapter sheetAdapter;
    private TextView textView_sousuo;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    /**
     * Sent as keystr in every request and passed to the adapter on each refresh; it stays empty
     * until the user presses Enter or onAnJianMsg is called.
     */
    private String msgInfo = "";// 搜索关键词
    /**
     * One-based page number; onRefresh resets it to 1, onLoadMore raises it before the request,
     * and onFailed lowers it again when it is above 1.
     */
    private int page = 1;// 当前页
    private HkDialogLoading dialogLoading;// 加载对话框
    private DaoSession daoSession;
    private LoginDao loginDao;
    private String session = "";
    private String province = "";//登录者省份
    private List<Login> zm_userList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private RequestQueue requestQueue;

    private HashMap<String, Object> mParentLists = new HashMap<>();
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();

    private View layoutRight, layoutLeft;

    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();

    /**
     * Sent as num and used as the divisor for the page total, so it must be above zero.
     */
    private int loadCount = 15;// 每页加载条数
    private LinearLayout layout_none;

    /**
     * Only ever set to the empty string in this class, so the result label reads just the 搜索到
     * prefix.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    /**
     * Chooses the request type ("1", "2", "4" and "5" send type "2"; "3" sends "3"; any other
     * value sends no request) and, for "5", how zhuangtai is set in jumpNext.
     */
    private String flag = "1";// 判断哪个文件跳进来的
    private String usercode = "";
    /**
     * Put under num before loadCount, whose later put replaces it, so requests carry 15 rather
     * than 20.
     */
    private int pageNum = 20;// 每页多少条数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_banzheng);

        EventBus.getDefault().register(this);
        getSupportActionBar().hide();
        // The caller must put a "flag" string extra, because toString() is called on the result
        // with no null check.
        flag = getIntent().getStringExtra("flag").toString().trim();

        requestQueue = MainApplication.getmRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row; only the first row is used, and when the table is empty
        // session and usercode stay empty strings.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Drops the first two characters of the stored name, so a stored name must be at least
            // two characters long.
            usercode = zm_userList.get(0).getmName().substring(2);
        }
        voice = new Voice(this);
        et_search = (EditText) findViewById(R.id.et_search);
        // 输入框删除按钮
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text does not hide the button through the watcher, because
                // afterTextChanged only ever makes it visible; the next line hides it.
                et_search.setText("");

                iv_shanchu.setVisibility(View.GONE);
            }
        });
        // 返回
        iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 语音
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voice fills et_search with what it recognises; the search still runs only when
                // Enter is pressed.
                voice._openVoice(et_search);
            }
        });
        // 搜索
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down Enter event searches, so one press sends one request instead
                // of one for down and one for up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(CustTingYeActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
                    msgInfo = et_search.getText().toString().trim();
                    // Calls onRefresh directly, so the new keyword starts again from page 1 and
                    // the old rows are cleared when the response arrives.
                    onRefresh();
                }
                // Returning false lets the EditText handle the key as well, including Enter.
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MLog.i("iv_shanchu", s.toString().trim().length() + "");
                // The delete button becomes visible whenever the trimmed text is non-empty; the
                // click handler above is the only place that hides it.
                if (s.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (s.toString().trim().length() > 0 && s.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });

        dialogLoading = new HkDialogLoading(this);

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Repeats the earlier query so province can be read from the same first Login row; session
        // is set again to the same value.
        zm_userList = loginDao.queryBuilder().list();

        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout)findViewById(R.id.layout_none);
        textView_flag = (TextView)findViewById(R.id.textView_flag);
        textView_sousuo = (TextView)findViewById(R.id.textView_sousuo);


        // 列表的使用
        list = new ArrayList<>();

        recyclerView = (XRecyclerView) findViewById(R.id.srv_test);

        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEF1F3"), 1));
        recyclerView.setLayoutManager(mLayoutManager);


        textView_sousuo = (TextView) findViewById(R.id.textView_sousuo);
        textView_num = (TextView) findViewById(R.id.textView_num);
        textView_page = (TextView) findViewById(R.id.textView_page);
        textView_flag = (TextView) findViewById(R.id.textView_flag);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        // Gets the initial empty keyword; onRefresh passes later keywords through setMsgInfo.
        sheetAdapter = new SercahXuKeZhengAdapter( list,msgInfo, this);


        recyclerView.setAdapter(sheetAdapter);
        // Triggers the listener's onRefresh, which sends the first page-1 request as the screen
        // opens.
        recyclerView.refresh();

        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View v, int position) {

                // The position passed in is treated as one past the list index, hence the -1;
                // every other handler here uses the same offset.
                final String applynum =  list.get(position -1).get("applynum").toString().trim();
                if(!"".equals(applynum)){
                    // applyInt counts applications in progress: 0 opens the detail screen, any
                    // other number or an empty value shows the dialog instead.
                    final  int applyInt = Integer.parseInt(applynum);

                    if(applyInt==0){//没有进行中的申请才能办理
                        // The stored preferences are wiped before the detail screen opens.
                        clearSharedPre();
                        jumpNext(position);
                    }else{
                        showPromptDialog(position);
                    }
                }else{
                    showPromptDialog(position);
                }
            }
        });
    }



    /**
     * 提示当前有申请正在进行中，不能办理
     */
    private void showPromptDialog(final int position) {
        // Uses the same position-minus-one index as the click handler to read the tapped row's
        // license and address.
        List<String> message = new ArrayList<String>();
        message.add("专卖证号：" + list.get(position -1).get("license").toString().trim());
        message.add("经营场所：" + list.get(position -1).get("address").toString().trim());
        message.add("当前有申请正在进行中");

        CommonDialog.Builder builder = new CommonDialog.Builder(this,1,true);

        builder.setTitle("不能进行办理！")
                .setMessage2(message)
                .setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }


    /**
     * 跳转到详情页面
     *
     * @param position
     */
    private void jumpNext(int position) {
        Intent intent = new Intent(CustTingYeActivity.this, TingYeCustomerActivity.class);
        intent.putExtra("licenceNum", list.get(position -1).get("license").toString().trim());
        intent.putExtra("custName", list.get(position -1).get("customer").toString().trim());
        intent.putExtra("corporation", list.get(position -1).get("name").toString().trim());
        intent.putExtra("tel", list.get(position -1).get("tel").toString().trim());
        intent.putExtra("addr", list.get(position -1).get("address").toString().trim());
        intent.putExtra("nature", list.get(position -1).get("nature").toString().trim());
        // Only for flag "5", zhuangtai is "1" when nature is 个体商户 and "2" for every other nature;
        // all other flags send "0".
        if("5".equals(flag)){
            if("个体商户".equals(list.get(position -1).get("nature").toString().trim())){
                intent.putExtra("zhuangtai", "1");//个体商户
            }else{
                intent.putExtra("zhuangtai", "2");
            }
        }else{
            intent.putExtra("zhuangtai", "0");
        }

        // Passes the same flag on so the detail screen receives the value this screen was opened
        // with.
        intent.putExtra("flag", flag);

        startActivity(intent);
    }

    private void clearSharedPre() {
        sharedPreferences = getSharedPreferences("eqb", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, so the store is already empty when jumpNext starts the next
        // activity.
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the keyword and calls refresh(), which goes through onRefresh and reloads from page 1.
     */
    public void onAnJianMsg(String msgInfo) {

        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes onSucceed clear the list before adding rows, so a refresh replaces the rows
        // rather than appending to them.
        page = 1;
        if (flag.equals("1") ||flag.equals("2") || flag.equals("4") || flag.equals("5")){
            selectdoubtexpressTask1("2");
        }else if(flag.equals("3")){
            selectdoubtexpressTask1("3");
        }

        sheetAdapter.setMsgInfo(msgInfo);
        sheetAdapter.notifyDataSetChanged();
        // The request is queued asynchronously, so the refresh indicator is stopped before the
        // response arrives; the rows appear later in onSucceed.
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before sending; if the request fails, onFailed lowers it again so the
        // next load-more asks for the same page.
        page++;
        if (flag.equals("1") ||flag.equals("2") || flag.equals("4") || flag.equals("5")){
            selectdoubtexpressTask1("2");
        }else if(flag.equals("3")){
            selectdoubtexpressTask1("3");
        }
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    private void selectdoubtexpressTask1(String type) {
        String appdata = "";
        AppConfig.getInstance();
        String target = AppConfig.Url + "wx_certificate-get_customer";
        // 系统当前时间
        final String timestramp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap<String, String>();

        map.put("keystr", msgInfo);
        map.put("usercode", usercode);// 客户编码
        map.put("page", page + "");// 要查第几页
        map.put("type", type);// 类别
        map.put("num", pageNum + "");
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);// 登陆成功才能访问的一个字段
        // The JSON built here is sent as app_data and also hashed into the checksum, so it must
        // not change after this point.
        appdata = ConvertJson.simpleMapToJsonStr(map);

        MLog.i("1111", target + "--" + appdata.toString());

        // 请求队列
        Request<String> request = NoHttp.createStringRequest(target, RequestMethod.GET);
        request.add("app_data", appdata.toString());
        request.add("check_app_time", timestramp);
        AppConfig.getInstance();
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and the timestamp,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1((AppConfig.getAppSecret() + MD5Util.toMD5(appdata.toString()) + timestramp)));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Tags the request with this activity so cancelBySign in onDestroy and onBackPressed can
        // cancel it.
        request.setCancelSign(this);
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is shown when the request starts and cancelled in onSucceed,
                // in its catch block, or in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // 成功任务

                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String msg = object.get("msg").toString();
                    // Any code other than "200" shows msg as a toast and leaves the list and
                    // labels unchanged.
                    if ("200".equals(code)) {

                        if (page == 1) {
                            list.clear();
                        }

                        JSONObject dataObj = object.getJSONObject("data");
                        JSONArray redDatas = dataObj.getJSONArray("datas");
                        String num = dataObj.get("num").toString(); // 总数

                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (redDatas.length() > 0) {
                            textView_num.setText(num); // 总数

                             // Page total is num divided by loadCount and rounded up; for example,
                             // num 31 with loadCount 15 gives (31 + 14) / 15 = 3.
                             int maxPage = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + maxPage + "页");// 当前页
                        } else {
                            // An empty later page leaves the count and page labels as they were;
                            // only an empty first page resets them to zero.
                            if(page==1){
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");// 当前页
                            }
                        }

                        textView_flag.setText("条基础信息");

                        // An empty datas array stops further load-more attempts; the loop below
                        // then adds nothing.
                        if(redDatas.length()<=0){
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        for (int i = 0; i < redDatas.length(); i++) {
                            JSONObject redObj = redDatas.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();

                            map.put("license", redObj.get("license").toString().trim());//专卖证号
                            // Missing user or tel values that arrive as the text "null" are shown
                            // as 无 through name().
                            map.put("name", name(redObj.get("user").toString().trim()));//姓名
                            map.put("tel", name(redObj.get("tel").toString().trim()));//电话
                            map.put("customer", redObj.get("customer").toString().trim());

                            map.put("address", redObj.get("address").toString().trim());// 经营场所
                            map.put("nature", redObj.get("nature").toString().trim());// 商户类型
                            map.put("mapx", redObj.get("mapx").toString().trim());// 经度
                            map.put("mapy", redObj.get("mapy").toString().trim());// 纬度

                            // Kept as text and parsed only when the row is tapped, to decide
                            // between jumpNext and the prompt dialog.
                            map.put("applynum", redObj.get("applynum").toString().trim());// 进行中的申请数

                            map.put("source_city", "");//客户来源 市
                            map.put("source_area", "");//客户来源 区域


                            list.add(map);
                        }

                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state layout follows the count label, so it shows only after a
                        // page-1 response with no rows.
                        if("0".equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        }else{
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(),msg);
                        // K500 is treated like the end of the results, so the view stops offering
                        // load-more.
                        if("K500".equals(code)){
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if("306".equals(code)){// session 失效退出登陆
                            // On code 306, every stored Login row is deleted before LoginActivity
                            // opens, so the next onCreate finds no session.
                            loginDao.deleteAll();
                            Intent intent = new Intent(CustTingYeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            CustTingYeActivity.this.finish();
                        }

                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();

                    Toast.makeText(MainApplication.getInstance(),
                            "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Lowering the page only above 1 keeps it at its minimum of 1 when a first-page
                // request fails.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private String name(String name) {
        // The literal text "null" in the server's JSON is replaced with 无, so the row shows a
        // placeholder instead of that word.
        if("null".equals(name)|| null == name||"null" == name ||"" == name){
            name = "无";
        }
        return name;
    }

    /**
     * Maps each NoHttp exception type to its own toast; requestId is only logged, and only when
     * the exception matches none of the listed types.
     */
    public void exceptionMsg(Exception exception, String requestId) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时候出现，网络请求不会出现。
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + requestId);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleActivity(EventModel eventModel) {
        // Any event whose type is not 0 closes this screen; type 0 leaves it open.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the activity after it is destroyed, and
        // cancelBySign drops requests still queued under this activity's sign.
        EventBus.getDefault().unregister(this);

        requestQueue.cancelBySign(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also unregisters and cancels this screen's requests, and onDestroy runs the same steps
        // afterwards.
        EventBus.getDefault().unregister(this);

        requestQueue.cancelBySign(this);
    }
}
