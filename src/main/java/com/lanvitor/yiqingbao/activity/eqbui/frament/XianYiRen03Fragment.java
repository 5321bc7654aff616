/*
 * Shows a paged, searchable list of person records from a remote list endpoint, filtered by a city
 * and area picked in a drop-down region popup, inside a RenYuanTabActivity host whose request
 * queue carries every request. onCreateView loads the session and province from the first stored
 * Login row, requests the region tree through KuaiDi02Task, builds the header and popups, then
 * starts a refresh. onRefresh, onLoadMore, onAnJianMsg and a region pick all lead to
 * selectdoubtexpressTask1, which fills the row list and the header labels. The page, msgInfo,
 * source_city and source_area fields are the shared state every list request reads. The region
 * popup is built from mainList and mChildrenListLists, which hold entries only after the region
 * request succeeds.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXianYiRenAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FaceImageDetailsActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.RenYuanTabActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.ProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily loaded pager page that also acts as the XRecyclerView loading listener, so
 * pull-to-refresh and load-more both call back into this class.
 */
@SuppressLint("ValidFragment")
public class XianYiRen03Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable , XRecyclerView.LoadingListener {
    private View rootView;
    /**
     * Main result list; it carries a built-in refresh header plus the filter header added in
     * onCreateView, which shifts item positions by two.
     */
    private XRecyclerView recyclerView;
    /**
     * Row maps for the result list, the same object handed to SercahXianYiRenAdapter; responses
     * clear or append to it in place and then notify the adapter.
     */
    private List<HashMap<String, String>> list;

    private LinearLayoutManager mLayoutManager;
    private RenYuanTabActivity renYuanTabActivity;
    private HkDialogLoading dialogLoading;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private SercahXianYiRenAdapter sheetAdapter;
    /**
     * Search text sent as the search parameter of every list request; onAnJianMsg replaces it.
     */
    private String msgInfo = "";
    /**
     * Page size, sent as num and used to work out the page count shown in the header.
     */
    private int loadCount = 15;
    /**
     * One-based page number of the next list request; onLoadMore raises it, onRefresh and a region
     * pick reset it to 1, and a failed request steps it back.
     */
    private int page = 1;
    /**
     * Session token from the stored login, sent with both requests; stays empty if no Login row
     * exists.
     */
    private String session="";
    private String province="";
    private List<Login> zm_userList = new ArrayList<>();

    private LinearLayout layout_right_close,layout_pop_close,layout_none;
    private LinearLayout layout_route,layout_diqu;
    private TextView tv_route,tv_diqu,textView_num,textView_page,textView_flag;
    private TextView textView_sousuo;
    private ImageView img_route,img_diqu,iv_fanhui;
    private PopupWindow popRight,popLeft;
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    /**
     * Popup state strings: "false" after the popup is opened, "true" after it is closed; the code
     * only logs them.
     */
    private String diquflag="true",diquflag1="true";


    //-----地区菜单---------
    private ListView mainlist;
    private ListView morelist;
    private View layoutLeft,layoutRight;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Left column of the region popup: index 0 is the whole-province entry, index i+1 is the i-th
     * city of the region response.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    private HashMap<String, Object> mParentLists=new HashMap<>();
    /**
     * Right-column lists, kept index-aligned with mainList so that a left tap at position p shows
     * mChildrenListLists.get(p); each list starts with the row for the city or province itself.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    /**
     * Ten year entries for the right popup grid; the flag key marks the one selected entry.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();

    /**
     * City and area filters sent with each list request; an empty value leaves that level
     * unfiltered.
     */
    private String source_city = "";//行政区域
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";


    /**
     * Stores the filters both in fields and in the arguments Bundle, so onCreate can restore city,
     * area and search text when the system recreates the fragment from its arguments.
     */
    public static XianYiRen03Fragment getInstance(String source_city, String source_area,String shuzi,String msgInfo) {
        XianYiRen03Fragment xyr02Fragment = new XianYiRen03Fragment();
        xyr02Fragment.source_city = source_city;
        xyr02Fragment.source_area = source_area;
        xyr02Fragment.shuzi = shuzi;
        xyr02Fragment.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        xyr02Fragment.setArguments(args);
        return xyr02Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments override the fields set by getInstance; after recreation they are the only
        // source of these values.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xukezheng,null);
        dialogLoading = new HkDialogLoading(getActivity());
        renYuanTabActivity = (RenYuanTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao =daoSession.getLoginDao();
        // Reads every stored Login row but uses only the first; with an empty table, session and
        // province stay empty strings.
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView)  rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);

        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Must run after session and province are loaded and after renYuanTabActivity is set,
        // because the request reads those fields and uses the host's queue.
        KuaiDi02Task();//行政区化

        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        //线性  布排
        mLayoutManager = new LinearLayoutManager(MainApplication.getInstance());
        recyclerView.addItemDecoration(new MyDecoration(this.getActivity(),
                LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        // Filter header holding the route and region buttons and the count and page labels.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header,(ViewGroup) rootView.findViewById(android.R.id.content),true);

        layout_route =  (LinearLayout)header.findViewById(R.id.layout_route);
        tv_route = (TextView) header.findViewById(R.id.tv_route);
        img_route= (ImageView) header.findViewById(R.id.img_route);

        // Toggles the year popup: any region popup is closed first, so only one popup is open at a
        // time, and the arrow icon follows the open state.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1",diquflag1);
                if(popLeft!=null){
                    popLeft.dismiss();
                }
                if(popRight!=null && popRight.isShowing()){
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1="true";
                }else{
                    // Below Android N the popup drops down from the anchor; from N on it is placed
                    // by screen coordinates at the left edge, just under the anchor's bottom
                    // (anchor top y plus its height).
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {

                        int[] a = new int[2];
                        view.getLocationOnScreen(a);
                        int x = a[0];
                        int y = a[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y+view.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1="false";
                }
            }
        });
        // Builds popRight once during view creation, so the route listener above finds it when
        // tapped.
        popRight();
        layout_diqu=  (LinearLayout)header.findViewById(R.id.layout_diqu);
        tv_diqu= (TextView) header.findViewById(R.id.tv_diqu);
        img_diqu= (ImageView)header. findViewById(R.id.img_diqu);
        // Toggles the region popup, closing the year popup first.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popRight!=null){
                    popRight.dismiss();
                }
                MLog.i("diquflag",diquflag);
                if(popLeft!=null && popLeft.isShowing()){
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag="true";
                }else if(!mChildrenListLists.isEmpty()){
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag="false";
                }
            }
        });
        //---------
        textView_sousuo =(TextView)header.findViewById(R.id.textView_sousuo) ;
        textView_num =(TextView)header.findViewById(R.id.textView_num) ;
        textView_page =(TextView)header.findViewById(R.id.textView_page) ;
        textView_flag =(TextView)header.findViewById(R.id.textView_flag) ;

        recyclerView.addHeaderView(header);
        // The listener must be set before refresh() below, so the refresh reaches onRefresh and
        // loads page 1.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        // The adapter gets the current msgInfo only here; a later onAnJianMsg changes the request
        // but not this adapter value.
        sheetAdapter = new SercahXianYiRenAdapter(list,msgInfo);
        recyclerView.setAdapter(sheetAdapter);
        recyclerView.refresh();

        // Opens the detail screen for the tapped row, passing each shown field as an extra.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //  position-2 是因为 header.header
                Intent intent = new Intent(getActivity(),FaceImageDetailsActivity.class);
                // Adapter position 2 maps to list index 0. Every field but id passed through
                // name() when stored, so these values are never null.
                intent.putExtra("id",list.get(position-2).get("id").toString().trim());
                intent.putExtra("name",list.get(position-2).get("name").toString().trim());
                intent.putExtra("info",list.get(position-2).get("info").toString().trim());
                intent.putExtra("gender",list.get(position-2).get("gender").toString().trim());
                intent.putExtra("ethnic",list.get(position-2).get("ethnic").toString().trim());
                intent.putExtra("cardid",list.get(position-2).get("cardid").toString().trim());
                intent.putExtra("domicile",list.get(position-2).get("domicile").toString().trim());
                intent.putExtra("residence",list.get(position-2).get("residence").toString().trim());
                intent.putExtra("tel",list.get(position-2).get("tel").toString().trim());
                intent.putExtra("vehicle",list.get(position-2).get("vehicle").toString().trim());
                intent.putExtra("business",list.get(position-2).get("business").toString().trim());
                intent.putExtra("photo",list.get(position-2).get("photo").toString().trim());
                intent.putExtra("url",list.get(position-2).get("url").toString().trim());
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Replaces the search text and restarts from page 1 through the refresh callback.
     */
    public void onAnJianMsg(String msgInfo) {
       this.msgInfo=msgInfo;
        recyclerView.refresh();
    }

    /**
     * Resets to page 1 so onSucceed clears the list before adding rows. The request is
     * asynchronous; the notify here shows the current list and onSucceed notifies again when data
     * arrives.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Asks for the next page; onSucceed appends its rows, and onFailed steps page back so the same
     * page is requested again next time.
     */
    @Override
    public void onLoadMore() {
       // The page counter is advanced before the request.
       page+=1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }



    /***
     * 获取  基础数据
     *
     */
    private void selectdoubtexpressTask1() {
        // Builds and queues one list request for the current page, search text and region filters.
        // The timestamp in seconds is sent as check_app_time and also goes into the checksum, so
        // both must use the same value.
        String check_app_time  = System.currentTimeMillis()/1000 + "";
        Map<String,String> app_data_map = new HashMap<>();
        app_data_map.put("search",msgInfo);
        // Fixed type and data_type codes for this list; the page and num pair selects which slice
        // of rows comes back.
        app_data_map.put("type","5");
        app_data_map.put("page",page+"");//查询的页码
        app_data_map.put("data_type", "3");
        app_data_map.put("source_city",""+source_city);
        app_data_map.put("source_area",""+source_area);
        app_data_map.put("num",loadCount+"");//每页显示条数
        app_data_map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map.put("version",Utils.getVersionNo(MainApplication.getInstance()));
        app_data_map.put("session",session);
        // The parameter map is serialized to one JSON string sent as app_data; the checksum below
        // is computed over this same string.
        String app_data =  ConvertJson.simpleMapToJsonStr(app_data_map);

        AppConfig.getInstance();
        String url = AppConfig.getSerachUrl() + "list_datas";
        MLog.i("1111",app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time",check_app_time);
        AppConfig.getInstance();
        // Checksum is SHA-1 of the app secret, the MD5 of app_data and the timestamp joined in
        // that order; any change to app_data after this line would break it.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // Uses the custom SSL context when SSLContextUtil provides one; otherwise the request
        // keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();//认证
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Queued with what 0 on the host activity's queue; the listener runs the UI updates below.
        renYuanTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog shown here is cancelled in onSucceed on every path and in
                // onFailed.
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());

                    String codeStr = jsonObject.get("code").toString();
                    String messgeStr = jsonObject.get("message").toString();
                    // Code 200 carries data.datas (rows of this page) and data.num (total row
                    // count).
                    if ("200".equals(codeStr)) {
                        // Only the first page replaces existing rows; later pages append to them.
                        if(page==1)
                            list.clear();
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray datas = data.getJSONArray("datas");
                        String dataCount = data.get("num").toString();//总条数
                        textView_sousuo.setText("搜索到"+source_city+source_area);
                        if(datas.length() > 0){
                            textView_num.setText(dataCount);
                            // Ceiling division: with num 31 and page size 15, (31 + 14) / 15 = 3
                            // pages; with num 30, 44 / 15 = 2.
                            int pageCount = (Integer.parseInt(dataCount) +loadCount - 1)/loadCount;
                            textView_page.setText("第"+page+"/"+pageCount+"页");
                        }else if (page == 1){
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        textView_flag.setText("条福建籍人员");
                        // Each row becomes a string map; name() turns missing or null values into
                        // a placeholder so the adapter and the detail screen get text.
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject daoData = datas.getJSONObject(i);
                            HashMap<String, String> maplist = new HashMap<String, String>();
                            maplist.put("name",name(daoData.get("name").toString().trim()));
                            // The id is stored as is, without the placeholder substitution.
                            maplist.put("id",daoData.get("id").toString().trim());
                            maplist.put("info",name(daoData.get("info").toString().trim()));
                            maplist.put("gender",name(daoData.get("gender").toString().trim()));//性别
                            maplist.put("ethnic",name(daoData.get("ethnic").toString().trim()));//民族
                            maplist.put("cardid",name(daoData.get("cardid").toString().trim()));//身份证
                            maplist.put("domicile",name(daoData.get("domicile").toString().trim()));//户籍地址
                            maplist.put("residence",name(daoData.get("residence").toString().trim()));//现住址
                            maplist.put("tel",name(daoData.get("tel").toString().trim()));//电话
                            maplist.put("vehicle",name(daoData.get("vehicle").toString().trim()));//车辆
                            maplist.put("addtime",name(daoData.get("addtime").toString().trim()));//采集时间
                            maplist.put("business",name(daoData.get("business").toString().trim()));//经营
                            maplist.put("photo",name(daoData.get("photo").toString().trim()));
                            maplist.put("url",name(daoData.get("url").toString().trim()));
                            maplist.put("source_city",name(daoData.get("source_city").toString().trim()));//	行政市区
                            maplist.put("source_area",name(daoData.get("source_area").toString().trim()));//	具体区域
                            maplist.put("source_province",name(daoData.get("source_province").toString().trim()));//	省
                            maplist.put("type_name",name(daoData.get("type_name").toString().trim()));//	类型
                            maplist.put("data_type",name(daoData.get("data_type").toString().trim()));
                            list.add(maplist);
                        }
                        // Ends the load-more spinner only after the new rows are in the list.
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state layout depends on the count label, so it shows only when
                        // the first page reported zero rows.
                        if("0".equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        }else{
                            layout_none.setVisibility(View.GONE);
                        }

                    }else {
                        Util.showToast(MainApplication.getInstance(),  messgeStr);
                        // K500 stops further load-more requests until setNoMore(false) is called
                        // again by a region pick.
                        if ("K500".equals(codeStr)) {
                           recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 deletes all stored login rows, so the next start has no
                        // session, then opens the login screen and finishes the host activity.
                        if ("306".equals(codeStr)) {
                            loginDao.deleteAll();
                            Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent1);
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
                // Undoes the increment from onLoadMore: a failed page 3 sets page back to 2, so
                // the next load-more asks for page 3 again. Page 1 never goes below 1.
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
     * Maps null and the text "null" (what JSONObject.get(...).toString() yields for a JSON null)
     * to a placeholder; other strings are returned unchanged.
     */
    private String name(String name){
        if(name == null || "null".equals(name) || "null" == name || "" == name)
            return "无";
        else
            return name;
    }

    /**
     * Shows a toast that matches the NoHttp error type; the msg label appears only in the log of
     * the fallback branch.
     */
    public void exceptionMsg(Exception exception, String msg) {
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
    /***
     * 区域 访问 获取行政区域
     */
    private void KuaiDi02Task() {
        // Fetches the cities of the stored province with their areas, to fill the region popup. It
        // uses the same app_data, timestamp and checksum scheme as the list request, but against
        // the base URL rather than the search URL.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> app_data_map = new HashMap<>();
        app_data_map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_data_map.put("version", Utils.getVersionNo(MainApplication.getInstance()));//版本号
        app_data_map.put("session", session);
        app_data_map.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(app_data_map);//拼装字符串

        AppConfig.getInstance();
        String url = AppConfig.getUrl() + "search-search_area_company";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", check_app_time + "");
        AppConfig.getInstance();
        // The checksum again covers the secret, the MD5 of this app_data and this timestamp.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));

        SSLContext sslContext = SSLContextUtil.getSSLContext();//认证
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // No loading dialog for this request; its result only affects the region popup.
        renYuanTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());

                    String codeStr = jsonObject.get("code").toString();
                    String messgeStr = jsonObject.get("message").toString();
                    if ("200".equals(codeStr)) {
                        // Here data is an array of city objects, each with a city name and a
                        // comma-separated company string.
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Both lists are cleared together so a repeated response rebuilds them
                        // without duplicates and keeps their indexes aligned.
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Left entry 0 stands for the whole province, with empty ids.
                        HashMap<String, Object> maplist = new HashMap<String, Object>();
                        maplist.put("img", R.drawable.u288);
                        maplist.put("txt", "全省");
                        maplist.put("cityID", "");
                        maplist.put("id", "");
                        mainList.add(maplist);

                        //---------根据id的主键。来绘制 不同城市的不同县级也表-----
                        List<Map<String, Object>> list = new ArrayList<>();
                        HashMap<String, Object> maplist1 = new HashMap<String, Object>();
                        maplist1.put("areaID", "");
                        maplist1.put("area", "河南省");
                        maplist1.put("id", "-1");
                        maplist1.put("flag", "sheng");
                        list.add(maplist1);

                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(list);

                        // City i goes to mainList index i+1 and mChildrenListLists index i+1,
                        // after the province entry, so both lists grow in step.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject daoData = data.getJSONObject(i);
                            HashMap<String, Object> maplist2 = new HashMap<String, Object>();
                            maplist2.put("img", R.drawable.u288);
                            maplist2.put("txt", daoData.get("city").toString().trim());
                            // cityID and id hold the response index i, while the entry's list
                            // position is i+1.
                            maplist2.put("cityID", i + "");
                            maplist2.put("id", i + "");
                            mainList.add(maplist2);

                            List<Map<String, Object>> list3 = new ArrayList<>();
                            HashMap<String, Object> maplist3 = new HashMap<String, Object>();
                            maplist3.put("areaID", "");
                            maplist3.put("area", daoData.get("city").toString().trim());
                            maplist3.put("id", i + "");
                            maplist3.put("flag", "shi");
                            // First row of each city list is the city itself, flagged shi; picking
                            // it filters by city only, because its area equals source_city.
                            list3.add(maplist3);

                            // Areas follow as rows flagged xian, numbered from 0. For a company
                            // value "a,b" the city list becomes [city, a, b].
                            String area[] = daoData.get("company").toString().trim().split(",");
                            for (int j = 0; j < area.length; j++) {
                                HashMap<String, Object> maplist4 = new HashMap<String, Object>();
                                maplist4.put("areaID", "" + j);
                                maplist4.put("area", area[j]);
                                maplist4.put("id", "" + j);
                                maplist4.put("flag", "xian");
                                list3.add(maplist4);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(list3);
                        }
                    } else {
                        // The server message is shown with "2" appended.
                        Util.showToast(MainApplication.getInstance(), messgeStr+"2");
                        // Same session-expired handling as the list request: stored logins are
                        // removed and the login screen opens.
                        if ("306".equals(codeStr)) {
                            loginDao.deleteAll();
                            Intent intent1 = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent1);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure leaves the region lists as they were cleared or partly
                    // filled, and the region button stays inert while they are empty.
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
     * Wires the two-column region picker inside a freshly inflated popup view; a left tap swaps
     * the right list, and a right tap applies the filter and reloads.
     */
    private void initView(View rootView) {
        mainlist = (ListView) rootView.findViewById(R.id.classify_mainlist);
        morelist = (ListView) rootView.findViewById(R.id.classify_morelist);

        //绘制列表界面的数据
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Highlights the whole-province entry, matching the right list that popLeft shows first.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        //左边点击，显示右边数据
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the tapped city's areas and sets source_city to that list's first row: the
                // city name, or the province label for entry 0.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        //右边点击的数据显示
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Applies the picked row as the area filter and closes the popup.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist",mParentLists.get("area").toString());
                tv_diqu.setText( mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city row itself gives an area equal to the city, so the area filter
                // is cleared and only the city filter applies.
                if(source_city.equals(source_area))source_area="";
                // Picking the province row, or leaving the province as the city, clears both
                // filters so the whole province is queried.
                if(source_city.equals("河南省") || source_area.equals("河南省")){//当选择所有市情况下，都给空
                    source_city="";
                    source_area="";
                }
                popLeft.dismiss();
                // Page 1 makes onSucceed replace the list, and setNoMore(false) re-enables
                // load-more after an earlier K500.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * Replaces the right-column adapter with one built on the given city's rows; the parameter
     * shadows the field of the same name.
     */
    private void initAdapter(List<Map<String, Object>> mChildrenListLists) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mChildrenListLists);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the region popup and its adapters on each opening, starting from the province entry
     * whatever was picked before.
     */
    private void popLeft(View v) {
        layoutLeft= getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));

        // Full-screen popup with a translucent dark background; the background drawable lets
        // outside touches reach the interceptor below.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#80000000"));
        popLeft.setBackgroundDrawable(colorDrawable);
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Same placement rule as the year popup: drop-down below N, explicit screen position from
        // N on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {

            int[] a = new int[2];
            v.getLocationOnScreen(a);
            int x = a[0];
            int y = a[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y+v.getHeight());
        }
        // The close area dismisses the popup and restores the collapsed arrow icon.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag="true";
            }
        });
        // A touch outside the popup closes it and resets the icon; returning true consumes that
        // event.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag="true";
                    return true;
                }
                return false;
            }
        });
    }

    /***
     * 右边 时间菜单栏。
     */
    private void popRight(){
        // Builds the year popup once: a four-column grid of the ten most recent years with single
        // selection.
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate,null);
        Button button_serch = (Button) layoutRight.findViewById(R.id.button_serch);
        // The search button only closes the popup and resets the icon; it sends no request.
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1="true";
            }
        });
        recyclerView1= (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps a single selection: every entry is reset to 0, then the tapped one is set
                // to 1.
                for(int i=0; i<productList.size(); i++) {
                    productList.get(i).put("flag","0");
                }
                productList.get(position).put("flag","1");
                adapter.notifyDataSetChanged();
            }
        };
        // If getYear returns Y, the entries run from Y down to Y-9 in order.
        int year = DateUtils.getYear();
        productList.clear();
        for(int i = 0; i < 10; i++){//数据集合
            HashMap<String, String> maplist = new HashMap<>();
            maplist.put("type","1");
            maplist.put("flag","0");//0:白色背景 黑色字体，1：黑色背景，白色字体
            maplist.put("diming",(year-i)+"");
            productList.add(maplist);
        }
        // The adapter gets productList itself, so the selection loop above changes it in place
        // before notifying.
        adapter= new zhipai1Adapter(getActivity(),productList,recycleItemClickListener);
        recyclerView1.setAdapter(adapter );
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // Not shown here; the route button listener shows it, and the close area, the search
        // button and outside touches dismiss it.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popRight.setBackgroundDrawable(dw);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        layout_right_close =(LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1="true";
            }
        });
        // Outside touches close the year popup and restore the route icon, mirroring the region
        // popup's interceptor.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1="true";
                    return true;
                }
                return false;
            }
        });
    }

}
