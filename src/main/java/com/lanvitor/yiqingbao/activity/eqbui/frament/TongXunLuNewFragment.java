/*
 * Shows a paged contact list from the server, filtered by keyword and region, with a two-column
 * region picker popup. onCreateView reads the session and default region from the first stored
 * login, queues a request for the region and company tree, then triggers a refresh that reaches
 * onRefresh and the list request. onLoadMore asks for the next page through the same request
 * method. The page, msgInfo, source_city and source_area fields are the shared query state: the
 * search box, the delete icon and the region popup change them and then reload from page 1. Both
 * requests carry an app_data JSON string signed with the app secret and a timestamp, and a
 * response code of 306 clears the stored logins and opens the login screen.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXunLuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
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
 * Serves as its own XRecyclerView loading listener, so the list's pull-to-refresh and load-more
 * gestures arrive at onRefresh and onLoadMore below.
 */
@SuppressLint("ValidFragment")
public class TongXunLuNewFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Keyword sent as the "search" parameter. It is set from the arguments, replaced by the
     * trimmed box text on Enter, and reset to empty by the delete icon.
     */
    private String msgInfo = "";
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * One-based page number shared by the list request and its callbacks. onRefresh and a region
     * pick set it to 1, onLoadMore adds one, and a failed request above page 1 takes it back.
     */
    private int page = 1;
    /**
     * Region ids and names come from the arguments, or from the first stored login when flag is
     * the empty string; provinceid is replaced from a stored login whenever one exists. A
     * provinceid equal to the literal text "provinceid" sends the list request to the all-data
     * endpoint without these six values.
     */
    private String provinceid;
    private String cityid;
    private String areaid;
    private String province;
    private String city;
    private String area;
    /**
     * Session token of the first stored login, sent in both requests; it stays empty when no login
     * row exists.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * An empty string makes onCreateView take all six region values from the stored login; null,
     * as when no arguments were given, does not.
     */
    private String flag;
    private View v;
    private TextView textView_sousuo;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;


    //任务列表
    private XRecyclerView recyclerView;
    private SercahTongXunLuAdapter sheetAdapter;
    /**
     * Rows currently shown by sheetAdapter, one string map per contact. A successful page-1
     * response clears it and later pages append to it.
     */
    private List<HashMap<String, String>> list;
    /**
     * Created in onCreateView and cancelled and stopped in onDestroyView, so each view instance
     * gets its own queue.
     */
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private EditText et_search;
    private ImageView iv_shanchu;
    private LinearLayout layout_none;
//区域选择
private PopupWindow popLeft, popRight;
    private View layoutLeft, layoutRight;
    private TextView tv_diqu;
    /**
     * First picker column: a whole-province entry followed by one entry per city, in response
     * order. Index i here matches index i of mChildrenListLists.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Holds the map last picked in the second column; its "area" value becomes the tv_diqu label
     * and source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();//标记，用于传递值和算法数据展示；
    /**
     * Second-column lists, one per first-column entry. Item 0 of each list is the parent itself
     * (flag "sheng" or "shi"), and the rest are companies (flag "xian").
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private LinearLayout layout_pop_close;
    private LinearLayout layout_right_close;
    private RecyclerView recyclerView1;
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private zhipai1Adapter adapter;
    //地区
    private String diquflag = "true";
    private LinearLayoutManager mLayoutManager;
    /**
     * Page size, sent as "num" and used to turn the total into a page count.
     */
    private int loadCount = 15;
    /**
     * Region filters sent with each list request, where the empty string means no filter at that
     * level. A first-column click in the region popup sets the city; a second-column pick sets the
     * area and may clear both.
     */
    private String source_city = "";
    private String source_area = "";
    /**
     * Lint's ValidFragment check is suppressed because this factory writes fields directly. The
     * values are also put into the fragment's arguments, which onCreate reads back.
     */
    public static TongXunLuNewFragment getInstance(String flag,String provinceid,String province,String cityid,String city,String areaid,String area,String msgInfo) {
        TongXunLuNewFragment sf = new TongXunLuNewFragment();
        sf.provinceid = provinceid;
        sf.province = province;
        sf.cityid = cityid;
        sf.city = city;
        sf.areaid = areaid;
        sf.area = area;
        sf.flag = flag;

        sf.msgInfo = msgInfo;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("provinceid", provinceid);
        args.putString("province", province);
        args.putString("cityid", cityid);
        args.putString("city", city);
        args.putString("areaid", areaid);
        args.putString("area", area);
        args.putString("flag", flag);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without getInstance. The fields then keep
        // their initial values, with flag null and msgInfo empty.
        if (getArguments() != null) {
            provinceid = getArguments().getString("provinceid");
            province = getArguments().getString("province");
            cityid = getArguments().getString("cityid");
            city = getArguments().getString("city");
            areaid = getArguments().getString("areaid");
            area = getArguments().getString("area");
            flag = getArguments().getString("flag");
            msgInfo = getArguments().getString("msgInfo");
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_tongxunlu, null); // 加载fragment的布局
//初始化任务列表
        requestQueue = NoHttp.newRequestQueue();
        // One loading dialog per view; only the list request shows it.
        dialogLoading = new HkDialogLoading(getActivity());
        //初始化数据库和地区
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row, but only the first is used.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            // provinceid is taken from the login even when flag is not empty; the other region
            // fields are replaced only when flag is the empty string.
            session = zm_userList.get(0).getmSession();
            provinceid = zm_userList.get(0).getRole_province();
            if ("".equals(flag)) {
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid = zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }
        v.findViewById(R.id.layout_gone_tongxunlu).setVisibility(View.GONE);
        layout_none = ( LinearLayout)v.findViewById(R.id.layout_none);
        textView_flag=( TextView)v.findViewById(R.id.textView_flag);
        textView_sousuo=( TextView)v.findViewById(R.id.textView_sousuo);
        et_search = (EditText) v.findViewById(R.id.et_search);
        //删除按钮
        iv_shanchu = (ImageView) v.findViewById(R.id.iv_shanchu);
        //删除按钮
        iv_shanchu = (ImageView) v.findViewById(R.id.iv_shanchu);
        // Clearing the box also hides the icon and reloads page 1 with an empty keyword.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
                onAnJianMsg("");
            }
        });

        // A new empty list per view; rows arrive only through the list request's success handler.
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);

//初始化地区省份信息-----------------------

        KuaiDi02Task();
//初始化结束-----------------------
//网格禁止滚动
        recyclerView.setFocusable(false);
        // Focus and nested scrolling are turned off for the contact list.
        recyclerView.setNestedScrollingEnabled(false);
//分割线开始
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));//默认透明
        recyclerView.setLayoutManager(mLayoutManager);
        //顶部引入
        LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tongxunlu_header, (ViewGroup) v.findViewById(android.R.id.content), true);
//地区控件属性
        tv_diqu = (TextView) v.findViewById(R.id.tv_diqu);
        // Toggles the region popup: a tap while it shows closes it, otherwise it is built and
        // shown. popRight is dismissed first when it exists.
        tv_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    diquflag = "true";

                } else {
                    popLeft(view);
                    diquflag = "false";
                }


            }
        });

        textView_sousuo=( TextView)v.findViewById(R.id.textView_sousuo);
        textView_num=( TextView)v.findViewById(R.id.textView_num);
        textView_page=( TextView)v.findViewById(R.id.textView_page);
        textView_flag=( TextView)v.findViewById(R.id.textView_flag);

        // Registers this fragment for the refresh and load-more callbacks before the first refresh
        // below.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter gets the keyword value current at this point; later reassignments of the
        // msgInfo field do not reach it.
        sheetAdapter = new SercahTongXunLuAdapter(list, msgInfo);
        recyclerView.setAdapter(sheetAdapter);
// 一开始就让XRecyclerView自动刷新
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXunLuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

            }

        });

//键盘输入查询
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to Enter on ACTION_DOWN, so one key press starts one search.
                // Returning false lets the EditText still process the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // The trimmed text becomes the new keyword, and onAnJianMsg restarts from page
                    // 1.
                    msgInfo = et_search.getText().toString().trim();
                    onAnJianMsg(msgInfo);
                }
                return false;
            }
        });
        //key监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                MLog.i("iv_shanchu", s.toString() + "---" + start + "--" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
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
        // Cancels queued and running requests and stops the queue before the views are released;
        // onCreateView makes a fresh queue the next time a view is built.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }


    // null处理
    private String none(String text) {
        if (text == null || "null".equals(text) || "null" == text || "" == text) {
            text = "无";
        }
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //搜索按钮
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        onRefresh();

    }

    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        page += 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    /**
     * Builds the query map from the shared fields, turns it into JSON, signs it and sends one GET.
     * The response updates list, the count labels and the empty-state view.
     */
    private void selectdoubtexpressTask1() {
        String url = "";
        // Unix time in seconds, sent as check_app_time and also mixed into the checksum.
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<String, String>();
        // The literal "provinceid" chooses the all-data list with no region ids or names. Any
        // other value, including null, chooses the user's own list and sends the six region
        // values.
        if ("provinceid".equals(provinceid)) {
            url = AppConfig.Url + "search_data-all_data_search_list";
        } else {
            map.put("provinceid", provinceid);
            map.put("cityid", cityid);
            map.put("areaid", areaid);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            url = AppConfig.Url + "search_data-my_data_list";
        }
        // These keys go to both endpoints; unset region filters are sent as empty strings.
        map.put("search", msgInfo);
        map.put("source_city", source_city);
        map.put("source_area", source_area);
        map.put("page", page + "");
        map.put("datatype", "6");
        map.put("num", loadCount + "");
        //公共参数
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        // The whole map travels as one JSON string in app_data rather than as separate query
        // parameters.
        String mData = ConvertJson.simpleMapToJsonStr(map);
        // 请求参数含会话令牌，不写入日志
        MLog.i("1111", url);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", mData.toString());
        request.add("check_app_time", check_app_time);
        // checksum is the SHA-1 of the app secret, the MD5 of app_data and check_app_time, joined
        // in that order, so any change to app_data or the timestamp changes it.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(mData.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL context is applied only when SSLContextUtil provides one; otherwise the
        // library's default socket factory stays.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // The first argument is the request's what code, 0 for both requests in this class. Each
        // request has its own listener, so the code is never checked.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown on start and cancelled in each success branch, in the catch and in
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    // The body must be a JSON object with code and message; a missing key throws
                    // and goes to the catch below.
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // A page-1 success replaces the rows, and any later page appends to them.
                        if (page == 1) {
                            list.clear();
                        }
                        // Here data is an object holding its own data array and total, unlike the
                        // region request, whose data is the array itself.
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray jsonData = dataObject.getJSONArray("data");
                        // total counts all matching rows, not just this page; a non-numeric total
                        // throws in parseInt and lands in the catch.
                        String total = dataObject.get("total").toString();

                        textView_sousuo.setText("搜索到"+source_city+source_area);
                        if( jsonData.length()>0) {
                            textView_num.setText(total);
                            // Ceiling division of total by loadCount: total 31 with 15 per page
                            // gives (31 + 14) / 15 = 3 pages, and total 30 gives 44 / 15 = 2.
                            int currentCount = (Integer.parseInt(total) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + currentCount + "页");
                        }else{
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");

                            }
                        }
                        textView_flag.setText("条通讯录信息");
                        // Each contact becomes a string map with the keys the adapter reads. tel
                        // fills both "phone" and "tel", "post" holds the fixed text "post", and
                        // keys with no source in the response are empty strings. A missing field
                        // throws JSONException and ends the loop, and rows added before it stay in
                        // list.
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject duc = jsonData.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("user_name", duc.get("name").toString().trim());
                            map.put("phone", duc.get("tel").toString().trim());
                            map.put("department",duc.get("source_department").toString().trim());
                            map.put("law_number", "");
                            map.put("post", "post");
                            map.put("tel", duc.get("tel").toString().trim());
                            map.put("main_id", duc.get("main_id").toString().trim());
                            map.put("cardid", "");

                            map.put("source_province", duc.get("source_province").toString().trim());
                            map.put("source_city", duc.get("source_city").toString().trim());
                            map.put("source_area", duc.get("source_area").toString().trim());
                            map.put("source_type", "");
                            map.put("data_type", "");
                            list.add(map);
                        }
                        // Ends the load-more spinner, and once list holds total rows further
                        // load-more is switched off. With total 31, pages of 15, 15 and 1 rows
                        // bring the size to 31 and stop loading.
                        recyclerView.loadMoreComplete();
                        if (list.size() > 0) {
                            if (list.size() >= Integer.parseInt(total)) {
                                recyclerView.setNoMore(true);
                            }
                        }
                        sheetAdapter.notifyDataSetChanged();
                        // The empty view follows the count label, which is set to "0" only by an
                        // empty first page.
                        if("0".equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        }else{
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message );
                        // K500 turns off load-more, so paging stops after it.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {//session过期
                            // Deletes every stored login before the login screen opens, and the
                            // host activity is finished.
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
//关闭等待提示框
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any exception while parsing or updating the views ends here: the dialog is
                    // closed and a parse-error toast shown, and rows added before the failure stay
                    // in list.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request leaves list as it was; the dialog is closed and a toast shown.
                Exception exception = response.getException();
                // Example: a failed load of page 3 sets page to 2, so the next onLoadMore requests
                // page 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {//任意状态：正常、失败、拒绝
            }
        });
    }

    private String name(String text) {
        if (text == null || "null".equals(text) || "null" == text || "" == text) {
            text = "无";
        }
        return text;
    }

    /**
     * Picks a toast text from the NoHttp exception type, checked in the order below; flag shows up
     * only in the log line of the fallback branch.
     */
    public void exceptionMsg(Exception exception, String flag) {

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
            // 没有缓存并不是错误
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // This is the org.apache.http ProtocolException imported above; other classes with
            // that simple name fall through to the unknown-error toast.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + flag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the region picker data for the current province into mainList and mChildrenListLists.
     * Both lists are appended to, not cleared, and no loading dialog is shown.
     */
    private void KuaiDi02Task() {
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> map = new HashMap<String, String>();
        //公共参数
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        // The province name, from the arguments or, when flag is empty, from the stored login.
        map.put("province", province);
        String mData = ConvertJson.simpleMapToJsonStr(map);
        final Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", mData.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        // Same signing scheme as the list request: SHA-1 over the app secret, the MD5 of app_data
        // and the timestamp.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(mData.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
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
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonData = jsonObject.getJSONArray("data");

                        // Entry 0 of the first column stands for the whole province. Its child
                        // list holds one item, the province-level row with id "-1" and flag
                        // "sheng", whose province name is fixed in code.
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("img", R.drawable.u288);
                        item.put("txt", "全省");
                        item.put("cityID", "");
                        item.put("id", "");
                        mainList.add(item);
                        List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();


                        HashMap<String, Object> remap = new HashMap<String, Object>();
                        remap.put("areaID", "");
                        remap.put("area", "河南省");
                        remap.put("id", "-1");
                        remap.put("flag", "sheng");
                        mList.add(remap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mList);
                        // Each element of data yields one first-column entry and one child list in
                        // the same pass, so both lists keep the matching indices that the mainlist
                        // click relies on. Cities at array indexes 0 and 1 land at positions 1 and
                        // 2 after the whole-province entry, while their "id" and "cityID" stay "0"
                        // and "1".
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject duc = jsonData.getJSONObject(i);
                            HashMap<String, Object> item1 = new HashMap<String, Object>();
                            item1.put("img", R.drawable.u288);
                            item1.put("txt", duc.get("city").toString().trim());
                            item1.put("cityID", "" + i);
                            item1.put("id", "" + i);
                            mainList.add(item1);

                            List<Map<String, Object>> mList1 = new ArrayList<Map<String, Object>>();

                            HashMap<String, Object> remap1 = new HashMap<String, Object>();
                            remap1.put("areaID", "");
                            remap1.put("area", "" + duc.get("city").toString().trim());
                            remap1.put("id", "" + i);
                            remap1.put("flag", "shi");
                            mList1.add(remap1);
                            // The child list starts with the city itself (flag "shi"), followed by
                            // each comma-separated company (flag "xian"). A company value "A,B"
                            // gives the list [city, A, B]; an empty value splits into one empty
                            // string, so the list gets one blank company row.
                            String[] array = duc.get("company").toString().trim().split(",");
                            for (int j = 0; j < array.length; j++) {
                                HashMap<String, Object> remap2 = new HashMap<String, Object>();
                                remap2.put("areaID", "" + j);
                                remap2.put("area", array[j]);
                                remap2.put("id", "" + j);
                                remap2.put("flag", "xian");

                                mList1.add(remap2);
                            }


                            mChildrenListLists.add(mList1);
                        }
                    } else {
                        // A 306 code leads to the same logout path as the list request, with the
                        // application instance as the intent's context.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {//session过期
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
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
                // Only a toast and a log line; the picker lists stay empty, so popLeft keeps
                // returning without showing.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {//任意状态：正常、失败、拒绝
            }
        });
    }

    /**
     * Wires the two ListViews of a freshly inflated picker layout. The first shows mainList with
     * entry 0 selected, and the second shows the child list of whichever first-column entry is
     * clicked.
     */
    private void initView(View v) {
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
//设置初始化选中
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 监听一级分类列表的按钮
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A second-column pick becomes the area filter, then page 1 is reloaded directly
                // rather than through onRefresh.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                // source_city and source_area are sent with the list request and named in the
                // result label set in its response handler.
                source_area = mParentLists.get("area").toString();
                // Picking the parent row repeats the city name, so the area is dropped and only
                // the city filters the list. Example: in city X, row X gives city X with an empty
                // area, and row B gives city X with area B.
                if(source_city.equals(source_area)){
                    source_area="";
                }


                // The province-level row clears both filters, so the whole province is listed.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {

                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                page = 1;
                // A previous result may have reached its end and switched load-more off; it is
                // turned back on for the new filter.
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });


    }

    /**
     * A new adapter is built for each child list shown.
     */
    private void initAdapter(List<Map<String, Object>> moreList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), moreList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }


    private void popLeft(View view) {
        // Nothing to show until KuaiDi02Task has filled mChildrenListLists.
        if (mChildrenListLists.isEmpty()) {
            return;
        }
        layoutLeft = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqulist, null);
        // Each opening inflates a new layout and new adapters over the same mainList and starts on
        // the child list of entry 0, matching the selection mainAdapter marks.
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Before Android N the popup drops down under the tapped view. From N on, its top is
        // placed at the view's bottom edge in screen coordinates, at x 0; a view at screen y 200
        // that is 48 pixels tall puts the popup at y 248.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, view.getHeight() + y);
        }
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
                diquflag = "true";
            }
        });
        // A touch outside the window closes it and resets diquflag; consuming that event stops it
        // from reaching the window.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    diquflag = "true";


                    return true;
                }


                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

    }

    private void popRight() {

        layoutRight = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqumenudate, null);

        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(staggeredGridLayoutManager);
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(pos).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        int year = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", year - i + "");
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);
//网格禁止滚动
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);

        //分割线开始
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
//分割线结束

        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                    popRight.dismiss();
                    return true;
                }

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
    }


}
