/*
 * Shows a paged, searchable list of records from the server, with a popup to filter them by city
 * and county. onCreateView reads the stored login, loads the region tree with KuaiDi02Task and
 * starts the first refresh. Refresh, load-more, the search box and a region pick all call
 * selectdoubtexpressTask1, which signs the request and, on success, fills the shared list that
 * sheetAdapter shows; tapping a row opens the detail screen. The requests share page, msgInfo,
 * source_city, source_area and the region fields. requestQueue must exist before any request is
 * sent, and the region popup shows whatever KuaiDi02Task last stored.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.TongHuaQingDanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TongHuaQingDanDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Marked Laziable for LazyFragmentPagerAdapter, and serves as the XRecyclerView loading listener:
 * pull-to-refresh calls onRefresh and reaching the end calls onLoadMore, and both send the same
 * list request with a different page.
 */
@SuppressLint("ValidFragment")
public class TongHuaQingDanNewFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private TongHuaQingDanAdapter sheetAdapter;
    private zhipai1Adapter adapter;
    private LinearLayoutManager mLayoutManager;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Created in onCreateView and stopped in onDestroyView; every request in this class goes
     * through it, so none can be sent before onCreateView has run.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    /**
     * Search term sent as "search". It starts from the arguments and is replaced by the Enter key
     * handler or cleared by the delete icon.
     */
    private String msgInfo = "";
    private ImageView iv_shanchu;
    /**
     * 1-based page sent with each list request. It is reset to 1 on refresh, search and region
     * pick, raised by onLoadMore, and lowered again in onFailed when above 1.
     */
    private int page = 1;
    private View v;
    /**
     * 用户数据
     */
    private String session = "";

    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Rows shown by sheetAdapter. After onCreateView it is only cleared or appended to, never
     * reassigned, and notifyDataSetChanged follows each change.
     */
    private List<HashMap<String, String>> list;
    private TextView textView_num, textView_page, textView_sousuo, textView_flag, tv_diqu;
    private EditText et_search;
    // 一级菜单
    private ListView mainlist;
    // 二级菜单
    private ListView morelist;
    private LinearLayout layout_none;
    private View layoutLeft;
    private View layoutRight;
    private RecyclerView recyclerView1;
    // 实例化一级二级数据源
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * Runs parallel to mainList: entry p holds the right-hand choices for left row p, first the
     * row's own name and then its counties. KuaiDi02Task refills both lists together so their
     * indices stay aligned.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;

    /**
     * Set to "false" when the region popup opens and to "true" when it closes. It is only logged;
     * the open/close decision reads popLeft.isShowing().
     */
    private String diquflag = "true";
    /**
     * Rows per page, sent as "num" and used to work out the page count.
     */
    private int loadCount = 15;
    //省份id
    private String provinceid;
    //市id
    private String cityid;
    //县（区）id
    private String areaid;
    //省份名称
    private String province;
    //市名称
    private String city;
    //县（区）名称
    private String area;
    /**
     * An empty string makes onCreateView load the region from the stored login; null or any other
     * value keeps the region passed in.
     */
    private String flagno;

    /**
     * Region filter chosen in the popup and sent with every list request; an empty string means no
     * filter at that level.
     */
    private String source_city = "";
    private String source_area = "";

    /**
     * Values are stored into fields and in an arguments Bundle that onCreate reads back. An empty _flagno
     * makes onCreateView replace every region field with the logged-in user's own region.
     */
    public static TongHuaQingDanNewFragment getInstance(String _flagno,String _provinceid,String _province, String _cityid, String _city, String _areaid, String _area, String msgInfo) {
        TongHuaQingDanNewFragment sf = new TongHuaQingDanNewFragment();
        sf.msgInfo = msgInfo;
        sf.provinceid = _provinceid;
        sf.province = _province;
        sf.cityid = _cityid;
        sf.city = _city;
        sf.flagno = _flagno;       
        sf.areaid = _areaid;
        sf.area = _area;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        args.putString("provinceid", _provinceid);
        args.putString("province", _province);
        args.putString("cityid", _cityid);
        args.putString("city", _city);
        args.putString("flagno", _flagno);
        args.putString("areaid", _areaid);
        args.putString("area", _area);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments back because a fragment re-created by the system keeps its arguments
        // but not the fields set in getInstance.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            msgInfo = args.getString("msgInfo");
            provinceid = args.getString("provinceid");
            province = args.getString("province");
            cityid = args.getString("cityid");
            city = args.getString("city");
            flagno = args.getString("flagno");
            areaid = args.getString("areaid");
            area = args.getString("area");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views, request queue and loading dialog anew on each call, so the queue lives
        // as long as this view.
        v = inflater.inflate(R.layout.fragment_tongxunlu, null);
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        //数据库
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first Login row is used. With no rows, session stays empty and the region
        // fields keep the argument values.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // "".equals also copes with a null flagno, which is treated like any non-empty value.
            if ("".equals(flagno)) {
                this.provinceid = zm_userList.get(0).getRole_province();
                this.province = zm_userList.get(0).getProvince();
                this.cityid = zm_userList.get(0).getRole_city();
                this.city = zm_userList.get(0).getCity();
                this.areaid = zm_userList.get(0).getRole_area();
                this.area = zm_userList.get(0).getCounty();
            }

        }
        // 初始化布局
        v.findViewById(R.id.layout_gone_tongxunlu).setVisibility(View.GONE);
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        et_search = (EditText) v.findViewById(R.id.et_search);
        iv_shanchu = (ImageView) v.findViewById(R.id.iv_shanchu);
        iv_shanchu = (ImageView) v.findViewById(R.id.iv_shanchu);
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text alone does not reload; onAnJianMsg with an empty term goes
                // back to page 1 and asks for the unfiltered list.
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                onAnJianMsg("");
            }
        });
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // Loads the city and county tree for the region popup. It runs once per onCreateView and
        // replaces the contents of mainList and mChildrenListLists on a 200 response.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // 创建默认的线性LayoutManager
        mLayoutManager = new LinearLayoutManager(getActivity());
        // 分割线
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        // 引入头部xml
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tongxunlu_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        //地区
        tv_diqu = (TextView) v.findViewById(R.id.tv_diqu);
        // 点击事件
        tv_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open year popup is closed first so it does not stay under the region popup.
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    diquflag = "true";
                } else {
                    popLeft(v);
                    diquflag = "false";
                }
            }
        });
        // 搜索到多少条
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        // 有多少条信息
        textView_num = (TextView) v.findViewById(R.id.textView_num);
        // 总共有多少页
        textView_page = (TextView) v.findViewById(R.id.textView_page);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        recyclerView.setLoadingListener(this);
        //去除焦点
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new TongHuaQingDanAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        // Runs after the adapter and loading listener are attached, so the first load when the
        // screen opens goes through onRefresh with page 1.
        recyclerView.refresh();
        // 点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new TongHuaQingDanAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Listener positions are one higher than list indices: position 1 opens
                // list.get(0). Each row field goes over as a trimmed string extra under its own
                // key; id and main_id are not passed.
                Intent i = new Intent(getActivity(), TongHuaQingDanDetailActivity.class);
                i.putExtra("other_tel", list.get(position - 1).get("other_tel").toString().trim());
                i.putExtra("date", list.get(position - 1).get("date").toString().trim());
                i.putExtra("type", list.get(position - 1).get("type").toString().trim());
                i.putExtra("address", list.get(position - 1).get("address").toString().trim());
                i.putExtra("record", list.get(position - 1).get("record").toString().trim());
                i.putExtra("belonging", list.get(position - 1).get("belonging").toString().trim());
                i.putExtra("source_person", list.get(position - 1).get("source_person").toString().trim());
                i.putExtra("source_department", list.get(position - 1).get("source_department").toString().trim());
                i.putExtra("addtime", list.get(position - 1).get("addtime").toString().trim());
                i.putExtra("source_province", list.get(position - 1).get("source_province").toString().trim());
                i.putExtra("source_city", list.get(position - 1).get("source_city").toString().trim());
                i.putExtra("source_area", list.get(position - 1).get("source_area").toString().trim());
                startActivity(i);
            }
        });
        //输入监听EditText
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果点击了enter键并且事件为DOWN就进行下一步
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 强制隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text becomes msgInfo and the list reloads from page 1. The
                    // ACTION_DOWN check stops the key release from running a second search, and
                    // returning false leaves the event unconsumed.
                    msgInfo = et_search.getText().toString().trim();
                    onAnJianMsg(msgInfo);
                }
                return false;
            }
        });
        // 监听
        et_search.addTextChangedListener(new TextWatcher() {
            //输入框每次变化之前回调
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);
            }

            //输入框内容变化的时候会回调
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);
            }

            //输入框在最终内容确定时回调
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon for any non-blank text. Nothing here hides it; only its
                // click handler does. Typing on its own never starts a search.
                MLog.i("iv_shanchu", s.toString().trim().length() + "");
                if (s.toString().trim().length() != 0) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
                if (s.toString().trim().length() > 0 && s.toString().trim().length() < 2) {
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests and stops the queue so no late response touches views of a
        // destroyed layout; a new queue is made when the view is created again.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Maps null and the text "null" to "无"; other strings are returned unchanged.
     */
    private String none(String msg) {
        if (msg == null || "null".equals(msg) || "null" == msg || "" == msg) {
            msg = "无";
        }
        return msg;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 搜索
     */
    public void onAnJianMsg(String msgInfo) {
        // Stores the term the next request will send, then goes back to page 1 through onRefresh.
        this.msgInfo = msgInfo;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Only the page is reset here. Rows are cleared later in onSucceed when page is 1, so the
        // old rows stay on screen until the response arrives. The notify and refreshComplete below
        // run right after the request is queued, not after the response.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        // Advances before the request is built, because the request sends the current page value.
        page++;
        // If this request fails, onFailed steps page back, so the next load-more asks for the same
        // page again.
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 信息
     */
    private void selectdoubtexpressTask1() {
        // Whole seconds as text, for example 5432100 ms becomes "5432". The same string is sent
        // and used in the checksum.
        long curTimes = System.currentTimeMillis() / 1000;
        String check_app_time = "" + curTimes;
        Map<String, String> map = new HashMap<>();
        String Url = "";
        // A provinceid equal to the text "provinceid" picks the all-data endpoint, which gets no
        // region fields. Any other value, null included, picks my_data_list and sends the three
        // ids and three names.
        if ("provinceid".equals(provinceid)) {//全省信息
            Url = AppConfig.Url + "search_data-all_data_search_list";
        } else {
            Url = AppConfig.Url + "search_data-my_data_list";
            map.put("provinceid", provinceid);
            map.put("cityid", cityid);
            map.put("areaid", areaid);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
        }
        // These keys go to both endpoints; datatype is always "15".
        map.put("search", msgInfo);
        map.put("source_city", source_city);
        map.put("source_area", source_area);
        map.put("page", "" + page);
        map.put("datatype", "15");
        map.put("num", "" + loadCount);
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // Every parameter travels inside the single app_data JSON string rather than as separate
        // query fields.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        MLog.i("1111", Url + "--" + app_data.toString());
        Request<String> request = NoHttp.createStringRequest(Url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // SHA-1 over the app secret, then the MD5 of the exact app_data string, then
        // check_app_time. The receiver can only match it if app_data and check_app_time are sent
        // unchanged, as they are above.
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        request.add("checksum", checksum);
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom SSL socket factory is set only when the util returns a context; otherwise
        // NoHttp's default is used.
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 底层会根据这个factory创建sslSocket。
        // Every request uses what = 0 and the callbacks ignore it. The dialog opened in onStart is
        // cancelled at the end of the try, in the catch and in onFailed.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    final JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String Code = json.get("code").toString();
                    String Message = json.get("message").toString();
                    if ("200".equals(Code)) {
                        // Page 1 replaces the rows; later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data = json.getJSONObject("data");
                        JSONArray array = data.getJSONArray("data");
                        String total = data.get("total").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (array.length() > 0) {
                            textView_num.setText(total);
                            // Ceiling division: a total of 31 with 15 per page gives (31 + 14) /
                            // 15 = 3 pages, and a total of 30 gives 44 / 15 = 2.
                            int pages = (Integer.parseInt(total) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + pages + "页");
                        } else {
                            // An empty later page leaves the count and page labels from the
                            // previous page.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条信息");
                        // Each row must carry all fourteen keys. A missing key throws
                        // JSONException into the catch, which drops the rest of the page while
                        // rows already added stay in the list.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json1 = array.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("id", json1.get("id").toString().trim());
                            hashMap.put("main_id", json1.get("main_id").toString().trim());
                            hashMap.put("other_tel", json1.get("other_tel").toString().trim());
                            hashMap.put("date", json1.get("date").toString().trim());
                            hashMap.put("type", json1.get("type").toString().trim());
                            hashMap.put("source_province", json1.get("source_province").toString().trim());
                            hashMap.put("source_city", json1.get("source_city").toString().trim());
                            hashMap.put("source_area", json1.get("source_area").toString().trim());
                            hashMap.put("address", json1.get("address").toString().trim());
                            hashMap.put("record", json1.get("record").toString().trim());
                            hashMap.put("belonging", json1.get("belonging").toString().trim());
                            hashMap.put("source_person", json1.get("source_person").toString().trim());
                            hashMap.put("source_department", json1.get("source_department").toString().trim());
                            hashMap.put("addtime", json1.get("addtime").toString().trim());
                            list.add(hashMap);
                        }
                        recyclerView.loadMoreComplete();
                        // Stops load-more once the collected rows reach total, for example 30 rows
                        // against a total of 30. An empty list never sets it here.
                        if (list.size() > 0 && list.size() >= Integer.parseInt(total)) {
                            recyclerView.setNoMore(true);
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view follows the count label, so it shows when total is
                        // "0" or when page 1 came back empty.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // Any code other than 200 shows the server message. K500 stops further
                        // load-more; 306 deletes every stored Login row, opens LoginActivity and
                        // finishes the host activity.
                        Util.showToast(MainApplication.getInstance(), Message);
                        if ("K500".equals(Code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(Code)) {
                            // 清空Session
                            loginDao.deleteAll();
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    // A parse failure also ends the refresh animation. page is not stepped back
                    // here, unlike in onFailed.
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the increment from onLoadMore so the page number matches the rows shown;
                // page 1 stays 1.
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
     * Same mapping as none: null or "null" become "无".
     */
    private String name(String msg) {
        if (msg == null || "null".equals(msg) || "null" == msg || "" == msg) {
            msg = "无";
        }
        return msg;
    }

    /**
     * error
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String msg) {
        // Chooses a toast by the NoHttp error type, checked in this order. msg only reaches the
        // log, in the final unknown-error case.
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取地区
     */
    private void KuaiDi02Task() {
        // Signed the same way as the list request, but it sends only device data, session and the
        // province name, and shows no loading dialog.
        long curTimes = System.currentTimeMillis() / 1000;
        String check_app_time = "" + curTimes;
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        String checksum = Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time);
        request.add("checksum", checksum);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 底层会根据这个factory创建sslSocket。
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString());
                    String Code = json.get("code").toString();
                    String Message = json.get("message").toString();
                    if ("200".equals(Code)) {
                        // Expects data to be an array of objects, each with a city name and a
                        // comma-separated company string.
                        JSONArray array = json.getJSONArray("data");
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Index 0 of both lists is the whole-province choice: left label "全省", and
                        // one right entry flagged "sheng" whose name is the fixed province text
                        // that initView later checks to clear the filter.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        List<Map<String, Object>> nList = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> nmap = new HashMap<String, Object>();
                        nmap.put("areaID", "");
                        nmap.put("area", "河南省");
                        nmap.put("id", "-1");
                        nmap.put("flag", "sheng");
                        nList.add(nmap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(nList);
                        // For example, city "A" with company "x,y" at i = 0 adds left row "A" with
                        // id "0" at index 1, and the right list [A (shi), x (xian, 0), y (xian,
                        // 1)]. An empty company string splits into a single empty county entry.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json1 = array.getJSONObject(i);
                            HashMap<String, Object> hashmap = new HashMap<String, Object>();
                            hashmap.put("img", R.drawable.u288);
                            hashmap.put("txt", json1.get("city").toString().trim());
                            hashmap.put("cityID", i + "");
                            hashmap.put("id", i + "");
                            mainList.add(hashmap);
                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> areamap = new HashMap<String, Object>();
                            areamap.put("areaID", "");
                            areamap.put("area", "" + json1.get("city").toString().trim());
                            areamap.put("id", "" + i);
                            areamap.put("flag", "shi");
                            list.add(areamap);
                            String[] company = json1.get("company").toString().trim().split(",");
                            for (int j = 0; j < company.length; j++) {
                                HashMap<String, Object> hashmap1 = new HashMap<String, Object>();
                                hashmap1.put("areaID", j + "");
                                hashmap1.put("area", company[j]);
                                hashmap1.put("id", j + "");
                                hashmap1.put("flag", "xian");
                                list.add(hashmap1);
                            }
                            mChildrenListLists.add(list);
                        }
                    } else {
                        // The "2" suffix tells this toast apart from the list request's. Code 306
                        // logs out as in the list request, but builds the Intent from the
                        // application context.
                        Util.showToast(MainApplication.getInstance(), Message + "2");
                        if ("306".equals(Code)) {
                            // 清空Session
                            loginDao.deleteAll();
                            Intent i = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // No retry is made. The region lists keep their earlier contents, which are empty
                // if this was the first load.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private void initView(View v) {
        // Binds the two popup lists to the data from KuaiDi02Task. A new mainAdapter is made each
        // time because popLeft inflates a new layout.
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);

        // 一级菜单数据源
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // 默认第一个被选中
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Left row p shows right list p and stores that list's first entry as source_city:
                // the province name for row 0, the city name for the other rows.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // 跟随一级菜单数据源进行变更而变更
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: left "A", then right "x" gives source_city "A" and source_area "x".
                // Picking the "A" row itself clears source_area, so only the city filters. A pick
                // involving the province name clears both and queries the whole province. With no
                // left click since opening, source_city keeps its earlier value.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();

                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // The request sends the picked city and county as source_city and source_area.
                page = 1;
                // Turns load-more back on in case an earlier result switched it off.
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * 右边
     *
     * @param list
     */
    private void initAdapter(List<Map<String, Object>> list) {
        // A new adapter per call; morelist's click handler reads picked entries back through its
        // getItem.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 左上角地区
     *
     * @param v
     */
    private void popLeft(View v) {
        // Inflates a fresh layout on every opening, so the lists show whatever KuaiDi02Task last
        // stored.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        // 加载数据
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Needs at least one entry from KuaiDi02Task. While mChildrenListLists is empty, the right
        // list is left without an adapter.
        if (!mChildrenListLists.isEmpty()) {
            initAdapter(mChildrenListLists.get(0));
        }
        // PopupWindow
        /*内部控件的点击事件失效 1.没有设置setTouchInterceptor或setTouchable(true) 2.设置了setOutsideTouchable(true)*/
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); // 要为popwindow设置一个背景才有效
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //设置popwindow弹出窗体可编辑
        // 设置位置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }
        //点击关闭按钮
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                diquflag = "true";
            }
        });
        // 设置popwindow非焦点状态的点击事件
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE touches dismiss the popup and are consumed; other touches return
                // false so the list clicks still reach their views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Builds a four-column grid of year choices inside a second popup, the one the region toggle
     * dismisses before opening the region popup.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button closes the popup.
                popRight.dismiss();
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // 瀑布流
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(staggeredGridLayoutManager);
        RecycleItemClickListener listner = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single choice: every flag is set to "0", then the tapped entry to "1", and the
                // adapter redraws.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        //添加十条数据
        int year = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (year - i) + "");
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, listner);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000"))); // 要为popwindow设置一个背景才有效
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //设置popwindow弹出窗体可编辑
        //点击关闭按钮
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popRight.dismiss();
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same outside-touch handling as the region popup, without touching diquflag.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    return true;
                }
                return false;
            }
        });
    }
}
