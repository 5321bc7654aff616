/*
 * Shows a paged, searchable list of records fetched from a remote search service, with a header
 * bar holding an area filter popup and a year-picker popup. onCreateView first queues
 * KuaiDi02Task, whose response fills mainList and mChildrenListLists, the two parallel lists that
 * the area popup (popLeft, initView, initAdapter) reads; a row at index p in mainList owns the
 * child list at the same index. Pull-to-refresh, load-more, a new keyword (onAnJianMsg) and an
 * area pick all end in selectdoubtexpressTask3, which sends page, msgInfo, source_city and
 * source_area and fills the shared list that sheetAdapter displays. Both requests go through the
 * host XuKeZhengTabActivity's requestQueue, so getActivity() must be that activity.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengTabActivity;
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
 * The host activity is cast to XuKeZhengTabActivity in onCreateView, so this fragment only works
 * inside that activity; XRecyclerView.LoadingListener delivers the refresh and load-more callbacks
 * below.
 */
@SuppressLint("ValidFragment")
public class XuKeZheng031Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    private View v;
    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private SercahXuKeZhengAdapter sheetAdapter;
    private DaoSession daoSession;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    /**
     * Search keyword sent as "search"; set by getInstance and replaced by onAnJianMsg.
     */
    private String msgInfo = "";
    /**
     * One-based page index sent with each query; reset to 1 on refresh or area change, incremented
     * by load-more, and stepped back by one when a request above page 1 fails.
     */
    private int page = 1;
    /**
     * Session token and province are read from the first stored Login row in onCreateView; if
     * there is no row, both stay empty and are sent empty.
     */
    private String session = "";
    private String province = "";
    /**
     * Rows of the result list; the same list object is given to sheetAdapter, and the response
     * handler clears it on page 1 and appends to it on later pages.
     */
    private List<HashMap<String,String>> list;
    private List<Login> zm_userList = new ArrayList<>();

    private TextView tv_diqu,tv_route, textView_sousuo, textView_num, textView_page, textView_flag;
    private ImageView img_diqu, img_route, iv_fanhui;
    private LinearLayout layout_pop_close, layout_right_close, layout_none;
    private LinearLayout layout_diqu, layout_route;

    private PopupWindow popLeft,popRight;
    private View layoutLeft;
    private View layoutRight;

    //省市区三级联动
    private ListView mainlist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private ListView morelist;
    /**
     * Left column of the area popup: row 0 is the "全省" entry and each following row is one city
     * from KuaiDi02Task's response.
     */
    private List<Map<String,Object>> mainList = new ArrayList<>();
    private HashMap<String,Object> mParentLists = new HashMap<>();

    /**
     * Child lists parallel to mainList: index 0 holds only the province entry, and index i+1 holds
     * the city's own entry followed by one entry per company name.
     */
    private List<List<Map<String,Object>>> mChildrenListLists = new ArrayList<>();
    private XuKeZhengTabActivity xuKeZhengTabActivity;

    private zhipai1Adapter adapter;
    private RecyclerView recyclerView1;
    private List<HashMap<String, String>> productList = new ArrayList<>();
    /**
     * "true" while the area popup is closed and "false" while it is open; diquflag1 does the same
     * for the year popup, and in this code both are only logged.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * Page size sent as "num" and used to compute the page count shown in the result header.
     */
    private int loadCount = 15;
    /**
     * City and area filters sent with every query; an empty value means no restriction at that
     * level, which is what the area popup sets when the province row is picked.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "3";


    /**
     * Creates the fragment and writes the four values straight into its fields, so the first query
     * uses this city, area and keyword.
     */
    public static XuKeZheng031Fragment getInstance(String source_city,String source_area,String shuzi,String msgInfo) {
        XuKeZheng031Fragment fragment = new XuKeZheng031Fragment();
        fragment.source_city = source_city;
        fragment.source_area = source_area;
        fragment.shuzi = shuzi;
        fragment.msgInfo = msgInfo;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);

        dialogLoading = new HkDialogLoading(getActivity());
        xuKeZhengTabActivity = (XuKeZhengTabActivity)getActivity();
        // Reads the logged-in user from the local database; the first row supplies the session and
        // province used by both requests.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        // Queued before the list is built; its response only fills the area popup data, so the
        // list setup below does not wait for it.
        KuaiDi02Task();//请求数据

        // 是否开启ScrollView嵌套问题
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        // Inflates the header with the area and year toggles and the result counters;
        // addHeaderView below places it inside the list so it scrolls with the rows.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) view1.findViewById(R.id.layout_route);
        tv_route = (TextView) view1.findViewById(R.id.tv_route);
        img_route = (ImageView) view1.findViewById(R.id.img_route);
        // Toggles the year popup; closing the area popup first keeps at most one popup open, and
        // the arrow icon and diquflag1 follow the open state.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1",diquflag1);
                if(popLeft != null){
                    popLeft.dismiss();
                }
                if(popRight != null && popRight.isShowing()){
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                }else{
                    // Before Android N the popup drops down from the tapped view; from N on it is
                    // placed explicitly at x 0 and at the screen y of the view's top plus its
                    // height, that is, directly below it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // popRight is created by popRight() later in this same method, before any
                        // click can arrive, so it is non-null here.
                        popRight.showAsDropDown(v);
                    }else{
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int xOffset = location[0];
                        int yOffset = location[1];
                        //注意yOffset=这个位置+布局高度
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY,0,yOffset + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });

        // Builds the year popup once per view creation, whereas popLeft rebuilds the area popup on
        // every open.
        popRight();//右边拉出菜单
        layout_diqu = (LinearLayout) view1.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) view1.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) view1.findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popRight != null){
                    popRight.dismiss();
                }
                MLog.i("diquflag",diquflag);
                // Toggles the area popup; opening calls popLeft, which inflates a fresh layout and
                // adapters from the current mainList and mChildrenListLists.
                if(popLeft != null && popLeft.isShowing()){
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                }else{
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        // These lookups replace the earlier ones made on the fragment layout, so the response
        // handler writes to the header's text views.
        textView_sousuo = (TextView) view1.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) view1.findViewById(R.id.textView_num);
        textView_page = (TextView) view1.findViewById(R.id.textView_page);
        textView_flag = (TextView) view1.findViewById(R.id.textView_flag);

        recyclerView.addHeaderView(view1);
        // Routes pull-down to onRefresh and scroll-to-end to onLoadMore.
        recyclerView.setLoadingListener(this);//监听下拉条
        recyclerView.setFocusableInTouchMode(false);

        sheetAdapter = new SercahXuKeZhengAdapter(list,msgInfo,getActivity());//构造
        recyclerView.setAdapter(sheetAdapter);//将适配器加到recyclerView上面
        // Starts the first load: refresh() leads to onRefresh, which requests page 1.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(),XuKeZhengDetail01Activity.class);
                // Adapter positions run two ahead of list indices, so position - 2 maps the tapped
                // row to its record; for example, position 2 opens list.get(0). Each extra is the
                // trimmed value of that field.
                intent.putExtra("license",list.get(position-2).get("license").toString().trim());
                intent.putExtra("id",list.get(position-2).get("id").toString().trim());
                intent.putExtra("img_base64",list.get(position-2).get("img_base64").toString().trim());
                intent.putExtra("name",list.get(position-2).get("name").toString().trim());
                intent.putExtra("card_type",list.get(position-2).get("card_type").toString().trim());
                intent.putExtra("card_address",list.get(position-2).get("card_address").toString().trim());
                intent.putExtra("card_number",list.get(position-2).get("card_number").toString().trim());
                intent.putExtra("contact_name",list.get(position-2).get("contact_name").toString().trim());
                intent.putExtra("contact_tel",list.get(position-2).get("contact_tel").toString().trim());
                intent.putExtra("contact_address",list.get(position-2).get("contact_address").toString().trim());
                intent.putExtra("special_class",list.get(position-2).get("special_class").toString().trim());
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 按键或关键字查询
     * */
    public void onAnJianMsg(String msgInfo){
        // Stores the new keyword and restarts from page 1 through the refresh path.
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {//下拉刷新
        // Page 1 makes the response handler clear the list before it adds rows.
        page = 1;
        selectdoubtexpressTask3();
        sheetAdapter.notifyDataSetChanged();
        // Runs right after the request is queued, so the refresh indicator closes before the
        // response arrives; the list itself changes later in onSucceed.
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {//加载更多
        // Advances before the request so the request carries the next page; onFailed undoes the
        // step if the request fails.
        page++;
        selectdoubtexpressTask3();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 企业执政信息查询
     * */
    private void selectdoubtexpressTask3() {
        // Request timestamp in whole seconds; it is sent as check_app_time and is also part of the
        // checksum.
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> jsonMap1 = new HashMap<>();
        jsonMap1.put("search", msgInfo);//搜索关键词
        jsonMap1.put("type", "1");
        jsonMap1.put("page", page + "");
        jsonMap1.put("data_type", "2");
        jsonMap1.put("source_city", source_city + "");//城市名称
        jsonMap1.put("source_area", source_area + "");//地区名称
        jsonMap1.put("num", loadCount + "");//查询数量
        jsonMap1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//手机标识,硬件唯一识别码
        jsonMap1.put("version", Utils.getVersionNo(MainApplication.getInstance()));//接口版本号
        jsonMap1.put("session", session);
        // The query parameters go out as one JSON string in app_data, and the checksum covers that
        // string.
        String app_data = ConvertJson.simpleMapToJsonStr(jsonMap1);
        String url = AppConfig.getInstance().getSerachUrl()+"list_datas";
        MLog.i("1111",url);
        Request<String> oFJCYWRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        oFJCYWRequest.add("app_data", app_data.toString());
        oFJCYWRequest.add("check_app_time",check_app_time);
        // checksum = SHA-1 of app secret + MD5(app_data) + timestamp, so changing app_data or the
        // timestamp after this point would no longer match it.
        oFJCYWRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(app_data.toString()) + check_app_time));
        oFJCYWRequest.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom SSL socket factory is set only when SSLContextUtil returns a context; otherwise
        // the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            oFJCYWRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued on the host activity's requestQueue with what 0; the result comes back through
        // this listener.
        xuKeZhengTabActivity.requestQueue.add(0, oFJCYWRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog is cancelled in the success, parse-error and failure branches
                // below.
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString() + "");
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    // Only "200" carries data; any other code shows the server message as a toast.
                    if ("200".equals(code)) {
                        // A first-page response replaces the list; later pages append to it.
                        if(page == 1){
                            list.clear();
                        }
                        JSONObject json1 = json.getJSONObject("data");
                        JSONArray jsonArray = json1.getJSONArray("datas");
                        String jsonnum = json1.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area+"");
                        // Counters update only when rows came back; an empty later page leaves the
                        // previous count and page text in place.
                        if(jsonArray.length() > 0){
                            textView_num.setText(jsonnum);
                            // Rounds total/pageSize up: with num 31 and 15 per page, (31 + 14) /
                            // 15 = 3 pages; with 30, 44 / 15 = 2.
                            int loadPage = (Integer.parseInt(jsonnum) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + loadPage + "页");
                        }else{
                            if(page == 1){
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条" + "大户档案信息");
                        // An empty page tells the list there is nothing more to load; an area
                        // change calls setNoMore(false) to lift this.
                        if (jsonArray.length() <= 0) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json2 = jsonArray.getJSONObject(i);
                            HashMap<String, String> numberitem = new HashMap<>();
                            numberitem.put("license",json2.get("license").toString().trim());
                            // Display fields pass through name(), so missing values read as "无";
                            // license, id, img_base64 and the location fields are stored as
                            // received. Any absent key throws here and lands in the catch block.
                            numberitem.put("name",name(json2.get("name").toString().trim()));
                            numberitem.put("card_address",name(json2.get("card_address").toString().trim()));
                            numberitem.put("img_base64",json2.get("img_base64").toString().trim());
                            numberitem.put("id",json2.get("id").toString().trim());
                            numberitem.put("contact_name",name(json2.get("contact_name").toString().trim()));
                            numberitem.put("contact_tel",name(json2.get("contact_tel").toString().trim()));
                            numberitem.put("contact_address",name(json2.get("contact_address").toString().trim()));
                            numberitem.put("card_number",name(json2.get("card_number").toString().trim()));
                            numberitem.put("special_class",name(json2.get("special_class").toString().trim()));
                            numberitem.put("card_type",name(json2.get("card_type").toString().trim()));
                            numberitem.put("customer",json2.get("customer").toString().trim());
                            numberitem.put("manager",json2.get("manager").toString().trim());
                            numberitem.put("address",json2.get("address").toString().trim());
                            numberitem.put("area",json2.get("area").toString().trim());
                            numberitem.put("source_city",json2.get("source_city").toString().trim());
                            numberitem.put("source_area",json2.get("source_area").toString().trim());
                            list.add(numberitem);//企业执政信息
                        }
                        // Ends the load-more spinner only after the new rows are in the list.
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        //搜索的数字
                        if("0".equals(textView_num.getText().toString().trim())){
                            // The empty-state panel follows the counter text, so it shows after an
                            // empty first page ("0") and hides once a count is set.
                            layout_none.setVisibility(View.VISIBLE);
                        }else{
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // "K500" also stops further load-more.
                        if("K500".equals(code)){
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // "306" deletes every stored Login row, opens LoginActivity and finishes
                        // the host activity.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Rolls back the page that onLoadMore advanced, so the next load-more asks for the
                // same page again; page 1 stays 1.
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
     * Returns "无" for null or the text "null", and otherwise returns the input unchanged.
     */
    private String name(String n) {
        if (n == null || "null".equals(n) || "null" == n || "" == n) {
            n = "无";
        }
        return n;
    }

    /**
     * Turns a failed request's exception into a toast: known NoHttp error types use their string
     * resources, ProtocolException a fixed text, and anything else a generic message plus a log
     * line carrying whichTask.
     */
    public void exceptionMsg(Exception exception, String whichTask) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + whichTask);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 城市及其下属公司列表
     * */
    private void KuaiDi02Task() {
        // Loads the cities and their companies for the user's province, signed the same way as the
        // list query; the response feeds the area popup.
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));//手机标识,硬件唯一识别码
        jsonMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));//接口版本号
        jsonMap.put("session", session);
        jsonMap.put("province", province);//所属省份
        String app_data = ConvertJson.simpleMapToJsonStr(jsonMap);
        Request<String> oFJCYWRequest = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+"search-search_area_company", RequestMethod.GET);
        oFJCYWRequest.add("app_data", app_data.toString());
        oFJCYWRequest.add("AppKey", AppConfig.getInstance().AppKey);
        oFJCYWRequest.add("check_app_time",check_app_time);
        oFJCYWRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+ MD5Util.toMD5(app_data.toString()) + check_app_time));

        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            oFJCYWRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        xuKeZhengTabActivity.requestQueue.add(0, oFJCYWRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json.toString() + "");
                    String code = json.get("code").toString();
                    String message = json.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        // Row 0 is the province-wide entry, added ahead of the cities with empty
                        // ids.
                        HashMap<String, Object> parentitem = new HashMap<String, Object>();
                        parentitem.put("img", R.drawable.u288);
                        parentitem.put("txt", "全省");
                        parentitem.put("cityID", "");
                        parentitem.put("id","");
                        mainList.add(parentitem);
                        List<Map<String,Object>> childrenList0 = new ArrayList<>();
                        // The province entry's child list has just this one row, flagged "sheng";
                        // picking it clears both filters in initView.
                        HashMap<String, Object> secondlevel0 = new HashMap<String, Object>();
                        secondlevel0.put("areaID","");
                        secondlevel0.put("area", "河南省");
                        secondlevel0.put("id", "-1");
                        secondlevel0.put("flag", "sheng");
                        childrenList0.add(secondlevel0);//省级
                        MLog.i("parentKey","showText :" + mChildrenListLists.toString());//在终端显示内容
                        mChildrenListLists.add(childrenList0);
                        // City i becomes mainList row i + 1 with id and cityID i, so its children
                        // also sit at mChildrenListLists index i + 1.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json2 = jsonArray.getJSONObject(i);
                            HashMap<String, Object> parentitem1 = new HashMap<String, Object>();
                            parentitem1.put("img", R.drawable.u288);
                            parentitem1.put("txt", json2.get("city").toString().trim());
                            parentitem1.put("cityID", i + "");
                            parentitem1.put("id",i+"");
                            mainList.add(parentitem1);
                            List<Map<String,Object>> childrenList1 = new ArrayList<>();
                            HashMap<String, Object> secondlevel1= new HashMap<String, Object>();
                            secondlevel1.put("areaID","");
                            // Each city's child list starts with the city itself, flagged "shi";
                            // picking it makes source_area equal to source_city, which initView
                            // turns into a city-only filter.
                            secondlevel1.put("area", json2.get("city").toString().trim());
                            secondlevel1.put("id", i+"");
                            secondlevel1.put("flag", "shi");
                            childrenList1.add(secondlevel1);//市级

                            String s = json2.get("company").toString().trim();
                            // The comma-separated company field becomes one "xian" row per piece,
                            // numbered from 0; for example, "A,B" yields rows A (id 0) and B (id
                            // 1) after the city row.
                            String[] xian = s.split(",");
                            for(int j = 0;j<xian.length;j++){
                                HashMap<String, Object> secondlevel = new HashMap<String, Object>();
                                secondlevel.put("areaID", j+"");
                                secondlevel.put("area", xian[j]);
                                secondlevel.put("id", j+"");
                                secondlevel.put("flag", "xian");
                                childrenList1.add(secondlevel);
                            }

                            MLog.i("parentKey","showText :" + mChildrenListLists.toString());//在终端显示内容
                            mChildrenListLists.add(childrenList1);
                        }
                    } else {
                        // Non-200 responses show the server message with "2" appended, and "306"
                        // is handled the same way as in the list query.
                        Util.showToast(MainApplication.getInstance(), message+"2");
                        if("306".equals(code)){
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
     * Binds the two columns of a freshly inflated area popup: a click in the left column swaps the
     * right column's data and sets source_city, and a click in the right column sets the filters
     * and starts a new page-1 query.
     */
    private void initView(View view) {
        // 实例化
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        //设置要加载的数组数据
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Highlights row 0, matching popLeft's default of showing child list 0.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        // The position indexes mainList and mChildrenListLists alike, so tapping row p shows child
        // list p.
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 在adapter地方设置选中背景颜色，线性布局要刷新的话是整个布局
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist",mainList.get(position).get("txt").toString().trim()+"--"+mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city becomes the first child's area: "河南省" for row 0 and the city name
                // for any other row.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // getItem returns one of the child maps built by KuaiDi02Task, hence the cast.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist",mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city's own row, such as city "X" then "X", gives source_city "X" and
                // source_area ""; picking a company "Y" under "X" keeps "X" and "Y".
                if(source_city.equals(source_area)){
                    source_area = "";
                }
                // Picking the province row clears both filters, whatever source_city held before,
                // so the query spans the province.
                if(source_city.equals("河南省") || source_area.equals("河南省")){
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // Restarts paging and re-enables load-more before the new query; page 1 then
                // clears the old rows.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask3();
            }
        });
    }

    /**
     * Replaces the right column's adapter with one over the given child list.
     */
    private void initAdapter(List<Map<String,Object>> List) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), List);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();//更新
    }

    private void popLeft(View v) {
        //获取自定义布局文件的视图
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // The row 0 entry is only added when KuaiDi02Task succeeds. Until then the child list is
        // left without an adapter.
        if(!mChildrenListLists.isEmpty()){
            initAdapter(mChildrenListLists.get(0));
        }
        //创建PopupWindow实例,-1,-1表示填充窗口，根据需求设置宽高
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        //点击窗口外消失
        popLeft.setOutsideTouchable(true);
        //设置PopupWindow的背景
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Same positioning as the year popup: below the anchor view, by drop-down before Android N
        // and by explicit screen coordinates from N on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        }else{
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int xOffset = location[0];
            int yOffset = location[1];
            //注意yOffset=这个位置+布局高度
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY,0,yOffset + v.getHeight());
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
        // An outside touch closes the popup, resets the arrow and diquflag, and consumes the
        // event; other touches pass through.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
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
     * Builds the year popup: a four-column grid of selectable years, plus a close area and a
     * button that both only dismiss the popup.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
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
            public void onItemClick(View view, int pos) {
                // Single selection: every entry is set to "0" and only the tapped one to "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(pos).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        // Ten entries counting down from the current year: if getYear returns Y, they are Y, Y-1
        // and so on down to Y-9.
        int year = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("type", "1");
            hashMap.put("flag", "0");
            hashMap.put("diming",""+(year-i));
            productList.add(hashMap);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);

        // 是否开启ScrollView嵌套问题
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        // Created once and reused by the header toggle, which shows and dismisses it.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        //设置PopupWindow的背景
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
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
        // Same outside-touch handling as popLeft, but it resets img_route and diquflag1.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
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
