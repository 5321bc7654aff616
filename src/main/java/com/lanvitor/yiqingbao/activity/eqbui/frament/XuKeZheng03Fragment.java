/*
 * Shows a paged, searchable list of records inside a ZQFragmentActivity tab, fetched with signed
 * GET requests queued on the host activity's NoHttp request queue. On view creation it reads the
 * session and province from the first stored Login row, requests the city and county menu
 * (KuaiDi02Task), builds a header with two pop-up filters and starts the first list load. The list
 * request (selectdoubtexpressTask3) reads the shared fields msgInfo, page, source_city and
 * source_area, and its response fills list, which both the adapter and the detail-screen click
 * handler index. Picking an entry in the area pop-up sets those filter fields and reloads from
 * page 1. A response with code "306" deletes the stored logins and returns to LoginActivity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengDetail01Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZQFragmentActivity;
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
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements XRecyclerView.LoadingListener so that pull-to-refresh resets to page 1 and load-more
 * advances page. Both paths call the same request, and that request decides from page whether to
 * replace the rows or append to them.
 */
@SuppressLint("ValidFragment")
public class XuKeZheng03Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View v;
    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private SercahXuKeZhengAdapter sheetAdapter;
    /**
     * Rows backing sheetAdapter, one string map per "datas" entry. It is cleared only when a
     * page-1 response with code 200 arrives; every other successful response appends to it.
     */
    private List<HashMap<String, String>> list;
    /**
     * Search text sent as "search". getInstance sets it and onAnJianMsg replaces it.
     */
    private String msgInfo = "";
    private ZQFragmentActivity xuKeZhengTabActivity;
    private HkDialogLoading dialogLoading;
    /**
     * 1-based page index sent with each list request. It is reset to 1 on refresh or on a filter
     * change, incremented on load-more, and stepped back by one when a request past page 1 fails.
     */
    private int page = 1;
    private TextView textView_sousuo;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    private ImageView img_route;
    private LinearLayout layout_route;
    private TextView tv_route;
    private ImageView img_diqu;
    private LinearLayout layout_diqu;
    private TextView tv_diqu;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token and role province from the first Login row. Both stay empty when the table has
     * no rows and are sent as empty strings in that case.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    private LinearLayout layout_none;
    private ImageView iv_fanhui;
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    /**
     * Ten year entries for the right pop-up grid. A "flag" value of "1" marks the single selected
     * entry and "0" marks all the others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private LinearLayout layout_right_close;
    /**
     * Left column of the area pop-up. Index 0 is the province-wide entry and index i+1 is the i-th
     * city from the menu response. It runs parallel to mChildrenListLists, so a tapped left
     * position selects the child list at the same index.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    /**
     * Holds the right-column entry tapped last. Its "area" value becomes the header label and
     * source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * Right-column contents, one list per mainList entry. Each list starts with an entry for the
     * parent itself (flag "sheng" or "shi"), followed by its counties (flag "xian").
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private LinearLayout layout_pop_close;
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private View layoutLeft;
    private View layoutRight;
    /**
     * Mirrors whether the area pop-up is closed ("true") or open ("false"). diquflag1 does the
     * same for the year pop-up.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * Rows per page. It is sent as "num" and is also the divisor for the page count.
     */
    private int loadCount = 15;
    /**
     * Area filters sent with each list request. An empty string means no filter at that level.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "3";

    /**
     * Creates the fragment with its initial search text. The text is kept only in the field, not
     * in the fragment arguments.
     */
    public static XuKeZheng03Fragment getInstance(String msgInfo) {
        XuKeZheng03Fragment xuKeZheng03Fragment = new XuKeZheng03Fragment();
        xuKeZheng03Fragment.msgInfo = msgInfo;

        return xuKeZheng03Fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        // The host is cast to ZQFragmentActivity because both requests are queued on that
        // activity's requestQueue. Any other host throws ClassCastException here.
        xuKeZhengTabActivity = (ZQFragmentActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        // Only the first stored Login row is read. With an empty table, session and province keep
        // their empty defaults.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // Both of these views are looked up again from the header below, and the header instances
        // are the ones the list response writes to.
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        //菜单请求
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // sviid  布局管理器
        mLayoutManager = new LinearLayoutManager(getActivity());
        //添加分割线    
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        // sviid  设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);
//        初始化头布局
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        // The header goes into the XRecyclerView ahead of the data rows, which is why item click
        // positions are offset below.
        layout_route = (LinearLayout) header.findViewById(R.id.layout_route);
        tv_route = (TextView) header.findViewById(R.id.tv_route);
        img_route = (ImageView) header.findViewById(R.id.img_route);
        // Toggles the year pop-up. Any area pop-up is dismissed first so only one pop-up shows. If
        // the year pop-up is already showing, it closes and the arrow icon resets; otherwise it
        // opens under the header row. popRight is created by popRight() right after this listener
        // is set, before any click can arrive.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android N the pop-up is anchored with showAsDropDown. From N on it is
                    // placed by absolute screen position at x 0 and y = anchor top + anchor
                    // height. For an anchor whose top is at 300 px with a height of 120 px, the
                    // pop-up starts at y 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);//获取在屏幕上的绝对坐标
                        int a1 = a[0];
                        int a2 = a[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, a2 + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";

                }
            }
        });
        // Builds the year pop-up once per onCreateView. The same PopupWindow and grid are reused
        // on every opening.
        popRight();
        layout_diqu = (LinearLayout) header.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) header.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) header.findViewById(R.id.img_diqu);
        // Toggles the area pop-up the same way. It opens only after the menu response has filled
        // mChildrenListLists, because popLeft reads child list 0; before that, a tap only
        // dismisses the year pop-up.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });
        textView_sousuo = (TextView) header.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) header.findViewById(R.id.textView_num);
        textView_page = (TextView) header.findViewById(R.id.textView_page);
        textView_flag = (TextView) header.findViewById(R.id.textView_flag);
        recyclerView.addHeaderView(header);
        // The listener must be set before refresh() below, since refresh() starts the first load
        // through this listener's onRefresh.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter gets the same list instance that the responses change, so
        // notifyDataSetChanged is enough to show new rows.
        sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        recyclerView.refresh();
        // Opens the detail screen with the tapped row's fields as trimmed string extras. The click
        // position runs two ahead of list because of the rows placed before the data, so position
        // 2 maps to list.get(0) and position 5 to list.get(3). Fields that name() turned into the
        // placeholder are passed on as that placeholder.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), XuKeZhengDetail01Activity.class);
                intent.putExtra("license", list.get(position - 2).get("license").toString().trim());
                intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                intent.putExtra("img_base64", list.get(position - 2).get("img_base64").toString().trim());
                intent.putExtra("name", list.get(position - 2).get("name").toString().trim());
                intent.putExtra("card_type", list.get(position - 2).get("card_type").toString().trim());
                intent.putExtra("card_address", list.get(position - 2).get("card_address").toString().trim());
                intent.putExtra("card_number", list.get(position - 2).get("card_number").toString().trim());
                intent.putExtra("contact_name", list.get(position - 2).get("contact_name").toString().trim());
                intent.putExtra("contact_tel", list.get(position - 2).get("contact_tel").toString().trim());
                intent.putExtra("contact_address", list.get(position - 2).get("contact_address").toString().trim());
                intent.putExtra("special_class", list.get(position - 2).get("special_class").toString().trim());
                startActivity(intent);//启动活动
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the search text and reloads from the first page through the refresh path.
     * recyclerView must already exist, so this works only after onCreateView has run.
     */
    public void onAnJianMsg(String info) {
        msgInfo = info;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask3();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask3();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Builds the list request from the current filters and page, signs it and queues it. onSucceed
     * updates the header counters and list, and onFailed reports the error. The JSON payload
     * travels as the app_data query parameter of a GET request.
     */
    private void selectdoubtexpressTask3() {
        //请求参数组
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // Every value is put as a string. source_city and source_area go out as empty strings when
        // no area is chosen.
        Map<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("search", msgInfo);
        requestDataMap.put("type", "" + 1);
        requestDataMap.put("page", "" + page);
        requestDataMap.put("data_type", "2");
        requestDataMap.put("source_city", "" + source_city);
        requestDataMap.put("source_area", "" + source_area);
        requestDataMap.put("num", "" + loadCount);
        requestDataMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        requestDataMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        requestDataMap.put("session", session);

        // The checksum below combines the app secret, MD5Util.toMD5 of this exact JSON string and
        // the seconds timestamp also sent as check_app_time, passed through Utils.getSha1. The
        // strJson sent as app_data and the one signed must therefore be the same string.
        String strJson = ConvertJson.simpleMapToJsonStr(requestDataMap);
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", url + "--" + strJson.toString());

        Request<String> renameRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        //参数
        renameRequest.add("app_data", strJson.toString());
        //用于 查看 数据报文的完整性。 app_secret + org_data_checksum + check_app_time 三者的联合签名
        //app_secret 固定的秘钥
        renameRequest.add("check_app_time", timestamp);
//            org_data_checksum 原始数据的签名   app_data 原始报文的签名
        renameRequest.add("checksum",
                Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(strJson.toString()) + timestamp));   //签名

        //AppKey
        renameRequest.add("AppKey", AppConfig.getInstance().AppKey);
        /**
         * ssl 校验
         */
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // A custom SSL socket factory is set only when SSLContextUtil returns a context. With
        // null, the request keeps NoHttp's default.
        if (sslContext != null) {
            renameRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        //添加回调方法和返回请求码
        xuKeZhengTabActivity.requestQueue.add(0, renameRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opens when the queue starts the request. It is cancelled at
                // the end of onSucceed, in its catch block and in onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject body = new JSONObject(response.get().toString());
                    MLog.i("photoFile", body.toString());
                    // code and message are read through toString, so a numeric 200 and the string
                    // "200" both match below.
                    String code = body.get("code").toString();
                    String message = body.get("message").toString();
                    if ("200".equals(code)) {
                        // Only a first-page response replaces the rows; later pages append.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject data = body.getJSONObject("data");
                        JSONArray datas = data.getJSONArray("datas");
                        // num is used as the total count. It fills textView_num and is the
                        // dividend of the page total.
                        String num = data.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (datas.length() > 0) {
                            textView_num.setText(num);
                            // The page count rounds up. With num 31 and loadCount 15 it is (31 +
                            // 14) / 15 = 3, and with num 30 it is 44 / 15 = 2. Integer.parseInt
                            // throws on a non-numeric num, which lands in the catch block.
                            int pageNum = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + pageNum + "页");
                        } else {
                            // An empty later page leaves the counters from the previous page in
                            // place; only an empty first page shows zero.
                            if (page == 1) {
                                textView_num.setText("" + 0);
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }
                        textView_flag.setText("条大户档案信息");
                        // An empty page marks the list as having no more pages. Only the area
                        // filter's setNoMore(false) turns this off again.
                        if (datas.length() <= 0) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Each entry is copied field by field. info.get throws if a key is absent,
                        // which skips the rest of the page and goes to the catch block. Text
                        // fields pass through name(), while license, id, img_base64, customer,
                        // manager and the location fields are stored as received.
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject info = datas.getJSONObject(i);

                            HashMap<String, String> pm1 = new HashMap<String, String>();
                            pm1.put("license", info.get("license").toString().trim());
                            pm1.put("name", name(info.get("name").toString().trim()));
                            pm1.put("card_address", name(info.get("card_address").toString().trim()));
                            pm1.put("img_base64", info.get("img_base64").toString().trim());
                            pm1.put("id", info.get("id").toString().trim());
                            pm1.put("contact_name", name(info.get("contact_name").toString().trim()));
                            pm1.put("contact_tel", name(info.get("contact_tel").toString().trim()));
                            pm1.put("contact_address", name(info.get("contact_address").toString().trim()));
                            pm1.put("card_number", name(info.get("card_number").toString().trim()));
                            pm1.put("special_class", name(info.get("special_class").toString().trim()));
                            pm1.put("card_type", name(info.get("card_type").toString().trim()));
                            pm1.put("customer", info.get("customer").toString().trim());
                            pm1.put("manager", info.get("manager").toString().trim());
                            pm1.put("address", info.get("address").toString().trim());
                            pm1.put("area", info.get("area").toString().trim());
                            pm1.put("source_city", info.get("source_city").toString().trim());
                            pm1.put("source_area", info.get("source_area").toString().trim());
                            list.add(pm1);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view follows the counter text, so it shows whenever
                        // textView_num reads 0 and hides otherwise.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // Any non-200 code shows the server message. "K500" also stops load-more.
                        // "306" deletes all stored Login rows, opens LoginActivity and finishes
                        // the host activity.
                        Util.showToast(MainApplication.getInstance(), message);
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    // Any parse or view failure cancels the dialog, shows a parse-error toast and
                    // ends the refresh indicator. Rows appended before the failure stay in list.
                    e.printStackTrace();        //  用于异常时   精细到行   提供参考
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // page is stepped back only past page 1, so load-more retries the same page. A
                // failed page-1 request keeps page at 1.
                Exception exception = response.getException();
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

    private String name(String s) {
        if (s == null || "null".equals(s) || "null" == s || "".equals(s)) {
            return "无";
        } else {
            return s;
        }
    }

    /**
     * 错误信息
     */
    public void exceptionMsg(Exception exception, String methodName) {
        // 网络不可用。
        if (exception instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network,
                    Toast.LENGTH_SHORT).show();
            // 超时。
        } else if (exception instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT)
                    .show();
            // 没有找到服务器。
        } else if (exception instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server,
                    Toast.LENGTH_SHORT).show();
            // 不支持或者地址错误。
        } else if (exception instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error,
                    Toast.LENGTH_SHORT).show();
            // 缓存错误。
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache,
                    Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            // java.net.ProtocolException is checked after the NoHttp error types. The branches are
            // exclusive, so only the first matching type shows a toast.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            // Types not matched above are logged with methodName before the generic toast. Both
            // callers here pass "updateTask", so this log does not tell the two requests apart.
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + methodName);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 菜单数据填充  1
     */
    private void KuaiDi02Task() {

        // Signed the same way as the list request, but it goes to getUrl() and carries province in
        // the payload. It runs once per onCreateView and shows no loading dialog.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        Map<String, String> requestDataMap = new HashMap<String, String>();
        requestDataMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        requestDataMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        requestDataMap.put("session", session);
        requestDataMap.put("province", province);
        String strJson = ConvertJson.simpleMapToJsonStr(requestDataMap);
        String url = AppConfig.getInstance().getUrl() + "search-search_area_company";
        Request<String> renameRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        //参数
        renameRequest.add("app_data", strJson.toString());
        //appkey
        renameRequest.add("AppKey", AppConfig.getInstance().AppKey);
        renameRequest.add("check_app_time", timestamp);
        //签名
        renameRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(strJson.toString())
                + timestamp));
        /**
         * ssl 校验
         */
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            renameRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        xuKeZhengTabActivity.requestQueue.add(0, renameRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject body = new JSONObject(response.get().toString());
                    MLog.i("photoFile", body.toString());
                    String code = body.get("code").toString();
                    String message = body.get("message").toString();
                    if ("200".equals(code)) {
                        // data is an array of cities, each read for a "city" name and a
                        // comma-separated "company" string.
                        JSONArray data = body.getJSONArray("data");
                        // Entry 0 of both lists is added first so that positions line up. mainList
                        // index 0 pairs with the one-item child list holding the province entry
                        // (id "-1", flag "sheng").
                        HashMap<String, Object> pg = new HashMap<String, Object>();
                        pg.put("img", R.drawable.u288);
                        pg.put("txt", "全省");
                        pg.put("cityID", "");
                        pg.put("id", "");
                        // Both lists are appended to and never cleared, so they grow with each
                        // successful response.
                        mainList.add(pg);
                        List<Map<String, Object>> list_1 = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> pg1 = new HashMap<String, Object>();
                        pg1.put("areaID", "");
                        pg1.put("area", "河南省");
                        pg1.put("id", "-1");
                        pg1.put("flag", "sheng");
                        list_1.add(pg1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(list_1);
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject locCity = data.getJSONObject(i);
                            HashMap<String, Object> pm1 = new HashMap<String, Object>();

                            pm1.put("img", R.drawable.u288);
                            pm1.put("txt", locCity.get("city").toString().trim());
                            // cityID and id are the loop index as text, so the first city gets "0"
                            // even though it sits at mainList index 1.
                            pm1.put("cityID", i + "");
                            pm1.put("id", i + "");
                            mainList.add(pm1);

                            List<Map<String, Object>> list1 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> pm2 = new HashMap<String, Object>();
                            pm2.put("areaID", "");
                            pm2.put("area", locCity.get("city").toString().trim() + "");
                            pm2.put("id", i + "");
                            pm2.put("flag", "shi");
                            list1.add(pm2);
                            // The company string is split on commas into county entries numbered
                            // from "0". For "A,B", the child list becomes [city (flag "shi"), A
                            // (id "0"), B (id "1")]. An empty company string still yields one
                            // entry with an empty area, because split returns a single empty
                            // element.
                            String company = locCity.get("company").toString().trim();
                            String[] split = company.split(",");
                            for (int j = 0; j < split.length; j++) {
                                HashMap<String, Object> pm3 = new HashMap<String, Object>();
                                pm3.put("areaID", j + "");
                                pm3.put("area", split[j]);
                                pm3.put("id", j + "");
                                pm3.put("flag", "xian");
                                list1.add(pm3);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(list1);
                        }
                    } else {
                        // The message gets a "2" suffix, and "306" logs the user out the same way
                        // as in the list request.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();        //  用于异常时   精细到行   提供参考
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Unlike the list request, there is no page to restore. If this request fails,
                // mChildrenListLists stays empty, so the area pop-up does not open.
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
     * Wires the two columns of the area pop-up. Tapping a city switches the right column to its
     * child list and sets source_city. Tapping a right-column entry sets the filters, closes the
     * pop-up and reloads page 1.
     */
    private void initView(View linearlayout) {
        mainlist = (ListView) linearlayout.findViewById(R.id.classify_mainlist);
        morelist = (ListView) linearlayout.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置左边的点击选项
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city takes the first child's area, which is the city name for a city row
                // and the province label for row 0.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // 安装右边ListView并响应事件
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {//设置右边的点击选项
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The adapter item is cast to HashMap, matching the maps built in KuaiDi02Task.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Choosing the parent's own entry means the whole city. With source_city "X",
                // tapping "X" clears source_area, while tapping county "Y" keeps city "X" and area
                // "Y".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // The province label at either level clears both filters. A freshly opened pop-up
                // shows child list 0, whose only entry is that label, so tapping it before
                // choosing a city also clears both.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // A filter change restarts at page 1 and turns load-more back on after an earlier
                // empty page or "K500" turned it off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask3();
            }
        });
    }

    private void initAdapter(List<Map<String, Object>> childList) {
        // A new ClassifyMoreAdapter replaces the previous one each time a city is chosen.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 地区内容的填充 2
     *
     * @param view
     */
    private void popLeft(View view) {
        // A new layout, new adapters and a new PopupWindow are built on every opening. The left
        // column therefore starts with row 0 selected and child list 0 on the right, and earlier
        // selections are not kept.
        layoutLeft = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        // Full-screen pop-up with a translucent backdrop. Outside touches reach the interceptor
        // below, which closes it and resets the arrow icon and diquflag.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//设置背景全屏
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);//获取在屏幕上的绝对坐标
            int a1 = a[0];
            int a2 = a[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, a2 + view.getHeight());
        }




        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // Returns true to consume the outside touch after dismissing. Every other event returns
        // false and goes on to the pop-up's content.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 菜单数据填充  3
     */
    private void popRight() {
        // Builds the year pop-up: a four-column grid of ten years counting down from
        // DateUtils.getYear(), so with year Y the entries read Y, Y-1 and so on down to Y-9.
        // Tapping an entry makes it the only one with flag "1". The search button and the close
        // area each dismiss the pop-up and reset the arrow icon.
        layoutRight = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqumenudate, null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Every flag is cleared before the tapped one is set, which keeps exactly one
                // entry selected. position indexes productList directly because this grid has no
                // header.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        int nian = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> h1 = new HashMap<String, String>();
            h1.put("type", "1");
            h1.put("flag", "0");
            h1.put("diming", (nian - i) + "");
            productList.add(h1);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        // Created once and reused on every opening, so the selected year stays marked between
        // openings.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//设置背景全屏
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Same outside-touch handling as the area pop-up, resetting img_route and diquflag1
        // instead.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                    return true;
                }
                return false;
            }
        });
    }
}
