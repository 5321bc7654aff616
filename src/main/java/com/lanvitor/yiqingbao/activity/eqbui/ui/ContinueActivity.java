/*
 * Shows a paged, searchable list of customer rows loaded from the server and lets the user open
 * one of them in TingYeCustomerActivity. onCreate reads the "flag" extra and the stored login,
 * then wires the two tabs, the search box and voice input before starting the first refresh.
 * Refresh, load-more and both tab clicks set the shared query state (page, type and msgInfo) and
 * then call selectdoubtexpressTask1. That method sends a signed GET request, and its success
 * callback fills the list that the adapter displays. Tapping a row either shows a blocking dialog
 * or clears the saved preferences and starts the next screen, and a non-zero EventBus event closes
 * this activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.view.CommonDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ContinueAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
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
 * 延续申请界面
 */
public class ContinueActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.et_search)
    EditText etSearch;//搜索编辑框
    @BindView(R.id.iv_fanhui)
    ImageView ivFanhui;//返回
    @BindView(R.id.iv_search)
    ImageView ivSearch;//搜索
    @BindView(R.id.textView_sousuo)
    TextView textViewSousuo;//提示搜索的市区
    @BindView(R.id.textView_num)
    TextView textViewNum;//搜索到多少条数据
    @BindView(R.id.textView_flag)
    TextView textViewFlag;//条数提示信息
    @BindView(R.id.textView_page)
    TextView textViewPage;//当前页/总页数
    @BindView(R.id.lately_recy)
    XRecyclerView latelyRecy;//延续申请列表
    @BindView(R.id.layout_sousuo)
    LinearLayout layoutSousuo;//搜索布局
    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    @BindView(R.id.layout_none)
    LinearLayout layoutNone;//没有搜索结果的提示
    @BindView(R.id.iv_shanchu)
    ImageView ivShanchu;//删除文字
    @BindView(R.id.ll_all)
    LinearLayout llAll;//全部
    @BindView(R.id.tv_all)
    TextView tvAll;//全部
    @BindView(R.id.tv_line)
    TextView tvLine;//下划线
    @BindView(R.id.ll_error)
    LinearLayout llError;//未延续
    @BindView(R.id.tv_error)
    TextView tvJinq;//未延续
    @BindView(R.id.tv_line2)
    TextView tvLine2;//下划线

    @BindView(R.id.tv_fragment_text)
    ImageView tvFragmentText;



    /**
     * Assigned only inside clearSharedPre.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Built over list in onCreate, and every change to list here is followed by
     * notifyDataSetChanged.
     */
    private ContinueAdapter sheetAdapter;
    private RequestQueue requestQueue;
    private Voice voice;
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Rows of the local Login table, of which only the first is read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * The session and the usercode below stay empty strings, and are sent that way, when no Login
     * row is stored.
     */
    private String session = "";
    private String province = "";
    private String usercode = "";
    /**
     * The search keyword is captured only when Enter is pressed, not on every edit, and it is sent
     * as keystr and handed to the adapter.
     */
    private String msgInfo = "";
    private HkDialogLoading dialogLoading;//正在加载中样式

    private LinearLayoutManager mLayoutManager;
    /**
     * One map of string fields per row, in the key set filled by onSucceed. It is cleared only
     * when a page-1 response succeeds.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    /**
     * One-based page number, reset to 1 by refresh and by tab clicks, raised by load-more and
     * stepped back after a failed request.
     */
    private int page = 1;
    /**
     * Copied from the launching intent, and it decides the zhuangtai extra in jumpNext.
     */
    private String flag = "1";


    private int pageNum = 20;
    /**
     * Sent to the server as num, and also used as the divisor when the total page count is worked
     * out.
     */
    private int loadCount = 15;// 每页条数
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String selectTab = "1";//判断点击了哪个tab，1表示未延续；2表示全部
    /**
     * Starts at "1", so the first refresh asks for the same type as the All tab.
     */
    private String type = "1";//1表示全部；2表示未延续






    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_continue);

        ButterKnife.bind(this);
        // Registration must happen before events are posted, or destoryWriteByHandleActivity will
        // not receive them, and it is undone in onDestroy and onBackPressed.
        EventBus.getDefault().register(this);

        getSupportActionBar().hide();


        // The launching intent must carry a "flag" string extra, because getStringExtra returns
        // null without it and the toString call then throws a NullPointerException.
        flag = getIntent().getStringExtra("flag").toString().trim();

        requestQueue = MainApplication.getmRequestQueue();

        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        voice = new Voice(this);
        dialogLoading = new HkDialogLoading(this);

        // Only the first stored login is used, and substring(2) drops the first two characters of
        // its name to form usercode, so a name shorter than two characters throws here.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            usercode = zm_userList.get(0).getmName().substring(2);
        }

        // The All tab highlights itself, greys the other tab, switches type to "1" and reloads
        // from page 1, and it keeps the current keyword.
        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAll.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvJinq.setTextColor(Color.BLACK);
                tvLine2.setBackgroundColor(getResources().getColor(R.color.white));
                selectTab = "2";
                type = "1";
                page = 1;
                selectdoubtexpressTask1(type);
            }
        });
        // The other tab mirrors the All tab but requests type "2".
        llError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAll.setTextColor(Color.BLACK);
                tvLine.setBackgroundColor(getResources().getColor(R.color.white));
                tvJinq.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvLine2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                selectTab = "1";
                type = "2";
                page = 1;
                selectdoubtexpressTask1(type);
            }
        });

        // Clearing the text does not reset msgInfo, so later requests keep the old keyword until
        // Enter is pressed again.
        ivShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                ivShanchu.setVisibility(View.GONE);
            }
        });

        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启语音识别，输入到文本框中
                voice._openVoice(etSearch);
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter acts, so its key-up does not start a second search,
                // and returning false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(ContinueActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The trimmed text becomes the keyword, and onRefresh then reloads from page
                    // 1.
                    msgInfo = etSearch.getText().toString().trim();
                    onRefresh();
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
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
                MLog.i("iv_shanchu", "" + s.toString().trim().length());
                // The clear icon appears once the trimmed text is non-empty, and nothing in this
                // watcher hides it again, since only the clear button does.
                if (s.toString().trim().length() != 0) {
                    ivShanchu.setVisibility(View.VISIBLE);
                }
                if (s.toString().trim().length() > 0 && s.toString().trim().length() < 2) {
                    ivShanchu.setVisibility(View.VISIBLE);
                }
            }
        });

        latelyRecy.setFocusable(false);
        latelyRecy.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(this);
        latelyRecy.addItemDecoration(new MyDecoration(this, 1, Color.parseColor("#EEF1F3"), 1));
        latelyRecy.setLayoutManager(mLayoutManager);
        // The listener must be set before refresh() below, because it routes pull-to-refresh and
        // load-more into onRefresh and onLoadMore.
        latelyRecy.setLoadingListener(this);
        latelyRecy.setFocusableInTouchMode(false);

        sheetAdapter = new ContinueAdapter(list, msgInfo, this);
        latelyRecy.setAdapter(sheetAdapter);

        // Starts the initial load through the loading listener, and the list stays empty until a
        // request succeeds.
        latelyRecy.refresh();

        sheetAdapter.setOnRecyclerViewItemListener(new ContinueAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Positions reported by the adapter are one ahead of list indexes, so position 1
                // reads list.get(0).
                String num = list.get(position - 1).get("applynum").toString().trim();

                // An empty or non-zero applynum blocks the row, and only "0" lets it proceed: for
                // example, "" and "2" both show the dialog. A non-numeric value makes parseInt
                // throw.
                if ("".equals(num) || Integer.parseInt(num) != 0) {
                    showPromptDialog(position);
                } else {
                    clearSharedPre();
                    jumpNext(position);
                }

            }
        });


    }

    /**
     * 弹出已经有人正在申请证书的提示框
     */
    private void showPromptDialog(final int position) {
        // The dialog shows the blocked row's licence and address plus a fixed notice, and its
        // button listener is empty.
        List<String> msgList = new ArrayList<>();
        msgList.add("专卖证号：" + list.get(position - 1).get("license").toString().trim());
        msgList.add("经营场所：" + list.get(position - 1).get("address").toString().trim());
        msgList.add("当前有申请正在进行中");

        new CommonDialog.Builder(this, 1, true)
                .setTitle("不能进行办理！")
                .setMessage2(msgList)
                .setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    /**
     * 跳转到下一界面
     */
    private void jumpNext(int position) {
        // Every extra is read from the row map, so each key used here must be among the keys that
        // onSucceed puts, or toString on the missing value throws.
        Intent intent = new Intent(this, TingYeCustomerActivity.class);

        intent.putExtra("licenceNum", list.get(position - 1).get("license").toString().trim());
        intent.putExtra("custName", list.get(position - 1).get("customer").toString().trim());
        intent.putExtra("corporation", list.get(position - 1).get("name").toString().trim());
        intent.putExtra("tel", list.get(position - 1).get("tel").toString().trim());
        intent.putExtra("addr", list.get(position - 1).get("address").toString().trim());
        intent.putExtra("nature", list.get(position - 1).get("nature").toString().trim());
        intent.putExtra("license_enddate", list.get(position - 1).get("license_enddate").toString().trim());

        // With flag "5" and nature "个体商户", zhuangtai is "1". With flag "5" and any other nature it
        // is "2", and any other flag gives "0".
        if ("5".equals(flag)) {
            if ("个体商户".equals(list.get(position - 1).get("nature").toString().trim())) {
                intent.putExtra("zhuangtai", "1");
            } else {
                intent.putExtra("zhuangtai", "2");
            }
        } else {
            intent.putExtra("zhuangtai", "0");
        }

        intent.putExtra("flag", flag);

        startActivity(intent);
    }

    /**
     * 清除sharedpreference中保存的数据
     */
    private void clearSharedPre() {
        // Clears every key in the "eqb" preferences file, and commit writes the change
        // synchronously before jumpNext starts the next screen.
        sharedPreferences = getSharedPreferences("eqb", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the notify and refreshComplete calls below run before
        // the response arrives, and the rows are actually replaced in onSucceed.
        page = 1;
        selectdoubtexpressTask1(type);
        sheetAdapter.setMsgInfo(msgInfo);
        sheetAdapter.notifyDataSetChanged();
        latelyRecy.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and onFailed lowers it again so that a retry asks
        // for the same page.
        page++;
        selectdoubtexpressTask1(type);
        latelyRecy.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        latelyRecy.refreshComplete();
    }

    /**
     * 请求接口数据
     */
    private void selectdoubtexpressTask1(String selectType) {
        /** 时间戳（即网络请求发出当前的时间 秒） */
        String check_app_time = System.currentTimeMillis() / 1000 + "";

        Map<String, String> map = new HashMap<String, String>();

        // Every request sends the current keyword, the usercode, the page, the given type, a page
        // size, the device id, the app version number and the session.
        map.put("keystr", msgInfo);
        map.put("usercode", usercode);
        map.put("page", page + "");
        map.put("type", selectType);
        map.put("num", pageNum + "");
        // This put replaces the value stored under "num" on the line above, so loadCount is the
        // page size that is sent.
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));

        map.put("session", session);

        // The whole map is serialised into one JSON string that travels as the single app_data
        // parameter.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        String url = AppConfig.getInstance().Url + "wx_certificate-get_customer";
        MLog.i("1111", url + "--" + app_data.toString());
        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("check_app_time", check_app_time);
        // The checksum is the SHA-1 of the app secret, the MD5 of app_data and the seconds
        // timestamp, concatenated in that order, so it is tied to exactly the app_data and
        // check_app_time values added here.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // Tagging the request with this activity lets onDestroy and onBackPressed cancel it with
        // cancelBySign.
        stringRequest.setCancelSign(this);

        SSLContext sslContext = SSLContextUtil.getSSLContext(); // 自定义证书的工具类。
        // The custom socket factory is used only when SSLContextUtil returns a context, and
        // otherwise the request keeps its default.
        if (null != sslContext)
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());



        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens for each request and is cancelled on every onSucceed
                // path and in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());

                    String resultStr = json.get("code").toString();
                    if ("200".equals(resultStr)) {
                        // Clearing only for page 1 makes a refresh or a tab switch replace the
                        // rows, while later pages are appended.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject jsonObject = json.getJSONObject("data");
                        JSONArray jsonarray = jsonObject.getJSONArray("datas");
                        String num = jsonObject.get("num").toString();

                        textViewSousuo.setText("搜索到" + source_city + source_area);


                        if (jsonarray.length() > 0) {
                            textViewNum.setText(num);

                            // This is ceiling division, so num 31 with loadCount 15 gives (31 +
                            // 14) / 15 = 3 pages.
                            int countPage = (Integer.parseInt(num) + loadCount - 1) / loadCount;

                            textViewPage.setText("第" + page + "/" + countPage + "页");

                        } else {
                            // An empty later page leaves the previous count and page labels
                            // unchanged.
                            if (page == 1) {
                                textViewNum.setText("0");
                                textViewPage.setText("第" + "0/" + "0页");
                            }
                        }
                        textViewFlag.setText("条基础信息");



                        // An empty page stops further load-more.
                        if (jsonarray.length() <= 0) {
                            latelyRecy.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject object = jsonarray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("license", object.get("license").toString().trim());
                            // User and tel go through name(), so empty or "null" values are shown
                            // as "无".
                            map.put("name", name(object.get("user").toString().trim()));
                            map.put("tel", name(object.get("tel").toString().trim()));
                            map.put("customer", object.get("customer").toString().trim());
                            map.put("address", object.get("address").toString().trim());
                            map.put("nature", object.get("nature").toString().trim());
                            map.put("mapx", object.get("mapx").toString().trim());
                            map.put("mapy", object.get("mapy").toString().trim());
                            map.put("applynum", object.get("applynum").toString().trim());
                            // The source_city and source_area keys are always stored empty.
                            map.put("source_city", "");
                            map.put("source_area", "");

                            map.put("license_enddate", object.get("license_enddate").toString().trim());

                            list.add(map);
                        }
                        latelyRecy.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state layout follows the count label text, so it reflects the
                        // last num value that was shown.
                        if ("0".equals(textViewNum.getText().toString().trim())) {
                            layoutNone.setVisibility(View.VISIBLE);
                        } else {
                            layoutNone.setVisibility(View.GONE);
                        }
                    } else {
                        // K500 stops load-more, and 306 deletes every stored login and moves to
                        // LoginActivity. Any other code changes no list or labels.
                        if ("K500".equals(resultStr)) {
                            latelyRecy.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        //登录过期，强制跳转到登录界面
                        if ("306".equals(resultStr)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(ContinueActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    latelyRecy.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // A failed later page steps back so the next load-more retries it, and page 1
                // stays at 1.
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

    /**
     * A null, empty or literal "null" string becomes "无", and any other value is returned
     * unchanged.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "".equals(name)) {
            return "无";
        } else {
            return name;
        }
    }

    /**
     * 根据异常类型提示用户
     */
    public void exceptionMsg(Exception exception, String msg) {
        // The checks run in order and the first matching error type picks the toast, and msg is
        // logged only in the final fallback.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleActivity(EventModel event) {
        // Any event with a non-zero type closes this screen, and type 0 is ignored.
        if (0 != event.getType()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the tagged requests keeps late callbacks from reaching this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        requestQueue.cancelBySign(this);

    }

    @Override
    public void onBackPressed() {
        // Back also runs this cleanup before the activity finishes, and onDestroy then runs the
        // same two calls again.
        super.onBackPressed();
        EventBus.getDefault().unregister(this);
        requestQueue.cancelBySign(this);
    }
}
