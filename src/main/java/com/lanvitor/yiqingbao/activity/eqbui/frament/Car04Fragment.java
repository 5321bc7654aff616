/*
 * Shows a paged, searchable list of vehicle records from a remote search service, with a header
 * that holds a region filter popup and a year popup. onCreateView reads the stored login (session
 * and province) through the local DAO and requests the region/company tree into mainList and
 * mChildrenListLists. It then builds the year popup and calls refresh on the XRecyclerView, whose
 * loading listener calls selectdoubtexpressTask1, which fills the list shared with
 * SercahCarAdapter one page of loadCount rows at a time. Picking a region in the left popup sets
 * source_city and source_area, resets page to 1 and searches again. Both requests sign a JSON
 * payload with a timestamped checksum and go through the host CarTabActivity's requestQueue, so
 * the fragment must be attached to a CarTabActivity.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahCarAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarTabActivity;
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

@SuppressLint("ValidFragment")
public class Car04Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View rootView;
    private HkDialogLoading dialogLoading;
    private XRecyclerView recyclerView;
    private ImageView img_diqu;
    private TextView textView_flag,textView_sousuo,textView_num,textView_page;
    private SercahCarAdapter sheetAdapter;
    /**
     * Rows of the result list; each map holds the keys detailsid, case_id, carNum, carStyleStr,
     * dicCarTypeStr, lstModiTime, source_province, source_city, source_area, data_type and
     * source_type. The adapter is given this same instance, so changes show after
     * notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    private CarTabActivity carTabActivity;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Search text sent as the "search" parameter; onAnJianMsg replaces it.
     */
    private String  msgInfo= "";
    /**
     * One-based page index sent with each search; 1 means the response replaces the list, anything
     * higher appends to it.
     */
    private int page=1;
    /**
     * Session token and province taken from the first stored Login row; both stay empty when no
     * login is stored.
     */
    private String  session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private String province="";
    private LinearLayout layout_diqu,layout_sousuo,layout_none,layout_route,layout_pop_close,layout_right_close;
    private TextView tv_diqu,tv_route;
    private LinearLayoutManager mLayoutManager;
    private ImageView img_route;

    private zhipai1Adapter adapter;
    /**
     * Left column of the region popup: index 0 is the fixed whole-province entry, followed by one
     * entry per city in the order the server returned them.
     */
    private List<Map<String,Object>> mainList=new ArrayList<Map<String,Object>>();
    private View  layoutLeft, layoutRight;
    private ListView mainlist,morelist;
    private RecyclerView recyclerView1;
    private ClassifyMoreAdapter moreAdapter;
    private ClassifyMainAdapter mainAdapter;
    /**
     * Holds the right-column item most recently picked in the region popup.
     */
    private HashMap<String,Object> mParentLists=new HashMap<String,Object>();
    /**
     * Parallel to mainList: entry i is the right-column list for left item i, and element 0 of
     * each child list is the province or city itself, which the left click reads as source_city.
     */
    private List<List<Map<String,Object>>> mChildrenListLists=new ArrayList<List<Map<String,Object>>>();
    private PopupWindow popLeft;
    private PopupWindow popRight;
    /**
     * Ten year entries for the right popup; the "flag" value "1" marks the one picked and "0" the
     * rest.
     */
    private List<HashMap<String, String>> productList=new ArrayList<HashMap<String, String>>();

    /**
     * String state, "true" or "false", for whether each popup is closed; in this class it is only
     * set and logged.
     */
    private String diquflag="true", diquflag1="true";
    /**
     * Page size sent as "num" and used as the divisor for the total page count.
     */
    private int loadCount = 15;
    /**
     * Region filter sent with the search; picking the whole-province entry clears both to empty
     * strings.
     */
    private String source_city="",source_area="";
    private String  shuzi = "";
    private String flag = "1";


    /**
     * Values are held in fields and in the arguments bundle, so a fragment the system re-creates
     * through the default constructor reads them back in onCreate.
     */
    public static Car04Fragment getInstance(String source_city,String source_area,String shuzi,String msgInfo) {
        Car04Fragment sf = new Car04Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation these are the same values getInstance already stored; after a system
        // re-creation they are the only source.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout's root parameters are not applied against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);

        dialogLoading = new HkDialogLoading(getActivity());
        carTabActivity = (CarTabActivity)getActivity();
        // Only the first stored Login is used; with an empty table session and province stay ""
        // and the requests go out with those.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if(zm_userList.size()>0){
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);

        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);

        // Runs asynchronously and fills mainList and mChildrenListLists on success; the region
        // click below does nothing until mChildrenListLists has entries.
        KuaiDi02Task();

        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);

        mLayoutManager = new LinearLayoutManager(getActivity());
        // A divider of fully transparent colour and zero size, which leaves rows with no visible
        // separator.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(),LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"),0));//添加分割线
        recyclerView.setLayoutManager(mLayoutManager);

        // The returned header view is the one handed to addHeaderView below, and its child views
        // are looked up from it.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header,(ViewGroup) rootView.findViewById(android.R.id.content),true);

        layout_sousuo = (LinearLayout)headView.findViewById(R.id.layout_sousuo);
        layout_route = (LinearLayout) headView.findViewById(R.id.layout_route);
        tv_route = (TextView) headView.findViewById(R.id.tv_route);
        img_route = (ImageView) headView.findViewById(R.id.img_route);




        // Closes the region popup first, so at most one popup is open, then toggles the year popup
        // and swaps the arrow icon (pa when closed, p7 when open).
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1",diquflag1);
                if ( popLeft != null) {
                    popLeft.dismiss();
                }

                if ( popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // On API 24 and above the popup is placed at the anchor's screen y plus its
                    // height, putting its top edge right under the tapped header row.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    } else {
                        //安卓7.0以下版本省份菜单正常显示
                        popRight.showAsDropDown(v);

                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });

        // Builds popRight once; the route click listener above uses popRight, so it depends on
        // this having run before any tap.
        popRight();

        layout_diqu = (LinearLayout) headView.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) headView.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) headView.findViewById(R.id.img_diqu);

        // Mirrors the route toggle: closes the year popup, then opens or closes the region popup,
        // which popLeft rebuilds from scratch on every opening.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag",diquflag);
                if ( popLeft != null && popLeft.isShowing()) {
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

        textView_sousuo = (TextView) headView.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) headView.findViewById(R.id.textView_num);
        textView_page = (TextView) headView.findViewById(R.id.textView_page);
        textView_flag = (TextView) headView.findViewById(R.id.textView_flag);


        // Adding the header shifts adapter positions, which is why the item click below reads list
        // at position minus 2.
        recyclerView.addHeaderView(headView);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);


        sheetAdapter = new SercahCarAdapter(msgInfo, getActivity(), list);
        recyclerView.setAdapter(sheetAdapter);

        // Starts the first load: the refresh calls onRefresh through the loading listener set
        // above, which resets page to 1 and searches.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahCarAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                intent.putExtra("detailsid", list.get(position-2).get("detailsid").toString().trim());
                intent.putExtra("case_id", list.get(position-2).get("case_id").toString().trim());
                intent.putExtra("carNum", list.get(position-2).get("carNum").toString().trim());
                intent.putExtra("carStyleStr", list.get(position-2).get("carStyleStr").toString().trim());
                intent.putExtra("dicCarTypeStr",list.get(position-2).get("dicCarTypeStr").toString().trim());
                intent.putExtra("lstModiTime",list.get(position-2).get("lstModiTime").toString().trim());
                intent.putExtra("source_province",list.get(position-2).get("source_province").toString().trim());
                intent.putExtra("source_city",list.get(position-2).get("source_city").toString().trim());
                intent.putExtra("source_area",list.get(position-2).get("source_area").toString().trim());
                intent.putExtra("data_type",list.get(position-2).get("data_type").toString().trim());
                intent.putExtra("source_type",list.get(position-2).get("source_type").toString().trim());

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
     * Replaces the search text and reloads from page 1 by way of refresh and onRefresh.
     */
    public void onAnJianMsg(String msgInfo_){
        msgInfo = msgInfo_;

        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success handler clear the list before adding rows, so a refresh
        // replaces the results instead of appending.
        page = 1;

        // The request is asynchronous, so the notify and refreshComplete that follow run before
        // the response; the success handler notifies the adapter again once rows arrive.
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request and is rolled back if the request fails or
        // returns a non-200 code.
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    /**
     * 搜索车辆
     */
    private void selectdoubtexpressTask1(){
        // Seconds, not milliseconds, because the same value is sent and also mixed into the
        // checksum.
        String time = System.currentTimeMillis()/1000+"";
        Map<String, String> tmap = new HashMap<String, String>();
        tmap.put("search",msgInfo);
        tmap.put("type",7+"");
        tmap.put("page",page+"");
        tmap.put("data_type",4+"");
        // Concatenating with "" turns a null region into the text "null" instead of leaving a null
        // value in the map.
        tmap.put("source_city",source_city+"");
        tmap.put("source_area",source_area+"");
        tmap.put("num",loadCount+"");

        tmap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        tmap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        tmap.put("session", session);

        String decodeLoginInfo =  ConvertJson.simpleMapToJsonStr(tmap);

        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";

        MLog.i("1111",decodeLoginInfo.toString());

        Request request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", decodeLoginInfo.toString());
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(decodeLoginInfo.toString()) + time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Queued with what = 0 on the host activity's shared request queue; the listener callbacks
        // update this fragment's views.
        carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown for every search; onSucceed cancels it on each path, including the catch
                // block, and so does onFailed.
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

                    // Only code "200" touches the list; every other code leaves the rows as they
                    // were.
                    if("200".equals(code)){
                        if(page == 1){
                            list.clear();
                        }

                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray datas = dataObject.getJSONArray("datas");
                        // num is the server's total match count, not the number of rows in this
                        // page.
                        String num = dataObject.get("num").toString();

                        textView_sousuo.setText("搜索到"+source_city+source_area);

                        if(datas.length()>0){
                            textView_num.setText(num);
                            // Ceiling division: num = 31 with loadCount 15 gives (31 + 14) / 15 =
                            // 3 pages, and num = 30 gives 44 / 15 = 2.
                            int totalPage = (Integer.parseInt(num)+loadCount-1) / loadCount;
                            textView_page.setText("第"+page+"/"+totalPage+"页");
                        }else {
                            // An empty later page keeps the counters from earlier pages; only an
                            // empty first page resets them to zero.
                            if(page == 1){
                                textView_num.setText("0");
                                textView_page.setText("第"+"0"+"/"+0+"页");
                            }

                        }

                        textView_flag.setText("条路查过往车辆");



                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject dataJsonObject = datas.getJSONObject(i);
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("detailsid",dataJsonObject.get("id").toString().trim() );
                            map1.put("case_id", dataJsonObject.get("case_id").toString().trim());
                            map1.put("carNum", dataJsonObject.get("carNum").toString().trim());
                            map1.put("carStyleStr",name(dataJsonObject.get("carStyleStr").toString().trim()));
                            map1.put("dicCarTypeStr", name(dataJsonObject.get("dicCarTypeStr").toString().trim()));
                            map1.put("lstModiTime", dataJsonObject.get("lstModiTime").toString().trim());
                            map1.put("source_province", dataJsonObject.get("source_province").toString().trim());
                            map1.put("source_city", dataJsonObject.get("source_city").toString().trim());
                            map1.put("source_area", dataJsonObject.get("source_area").toString().trim());
                            map1.put("data_type", dataJsonObject.get("data_type").toString().trim());
                            map1.put("source_type", dataJsonObject.get("source_type").toString().trim());

                            list.add(map1);
                        }

                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        // The empty-state view follows the count label, so it appears when an
                        // empty first page set it to "0" or the server reported num as "0".
                        if("0".equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        }else {
                            layout_none.setVisibility(View.GONE);
                        }


                    }else {
                        // Rolls back the page advanced by onLoadMore; page 1 is never lowered.
                        if(page > 1){
                            page--;
                        }
                        Util.showToast(MainApplication.getInstance(),message);
                        // K500 turns off further load-more requests; selecting a region calls
                        // setNoMore(false) to turn it back on.
                        if("K500".equals(code)){
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 deletes every stored login, opens LoginActivity and finishes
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
                // On a network failure the list is left as it was, and a page advanced by
                // load-more is rolled back.
                if(page > 1){
                    page--;
                }
                exceptionMsg(exception,"updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }


    //判断null
    private String name(String flag){
        if(flag == null||"null".equals(flag)|| "null"==flag ||""==flag)
        {
            flag = "无";
        }
        return flag;
    }


    /**
     * Picks a toast for the NoHttp error type; only the final branch logs the exception together
     * with exceptionStr, which lets a caller tag its own log entries.
     */
    public void exceptionMsg(Exception exception,String exceptionStr){

        if (exception instanceof NetworkError) {// 没有网络
            Toast.makeText(MainApplication.getInstance(),R.string.error_please_check_network,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(),R.string.error_timeout,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(),R.string.error_not_found_server,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(),R.string.error_url_error,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(),R.string.error_not_found_cache,Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(),"系统不支持的请求方法",Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() +"---"+exceptionStr);
            Toast.makeText(MainApplication.getInstance(),R.string.error_unknow,Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 获取快递公司
     */
    private void KuaiDi02Task(){
        String time = System.currentTimeMillis()/1000+"";
        Map<String, String> tmap = new HashMap<String, String>();

        tmap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        tmap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        tmap.put("session", session);
        tmap.put("province",province);



        String decodeLoginInfo =  ConvertJson.simpleMapToJsonStr(tmap);

        String url = AppConfig.getInstance().getUrl() + "search-search_area_company";

        Request request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", decodeLoginInfo.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(decodeLoginInfo.toString()) + time));


        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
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

                    if("200".equals(code)){
                        JSONArray datas = jsonObject.getJSONArray("data");
                        // Both lists are cleared before rebuilding, so they stay in step:
                        // mainList[i] always pairs with mChildrenListLists[i].
                        mainList.clear();
                        mChildrenListLists.clear();

                        // Fixed first left entry; its child list holds one row flagged "sheng",
                        // which the right-list click treats as clearing both filters.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img",R.drawable.u288);
                        map.put("txt","全省");
                        map.put("cityID","");
                        map.put("id","");
                        mainList.add(map);



                        List<Map<String,Object>> childList=new ArrayList<Map<String,Object>>();
                        HashMap<String, Object> map_child = new HashMap<String, Object>();
                        map_child.put("areaID","");
                        map_child.put("area","河南省");
                        map_child.put("id","-1");
                        map_child.put("flag","sheng");
                        childList.add(map_child);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(childList);

                        // For each city i, the left entry gets id i and its child list starts with
                        // the city row flagged "shi", followed by one "xian" row per company. For
                        // example, company "A,B" gives the child list [city, A, B], where A and B
                        // have areaID 0 and 1.
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject dataJsonObject = datas.getJSONObject(i);

                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("img",R.drawable.u288);
                            map1.put("txt",dataJsonObject.get("city").toString().trim());
                            map1.put("cityID",i+"");
                            map1.put("id",i+"");
                            mainList.add(map1);


                            List<Map<String,Object>> childList1=new ArrayList<Map<String,Object>>();
                            HashMap<String, Object> map_child1 = new HashMap<String, Object>();
                            map_child1.put("areaID","");
                            map_child1.put("area",dataJsonObject.get("city").toString().trim()+"");
                            map_child1.put("id",i+"");
                            map_child1.put("flag","shi");
                            childList1.add(map_child1);

                            // An empty company string still splits to one element, so that city
                            // gets a single row with empty text.
                            String[] split = dataJsonObject.get("company").toString().trim().split(",");
                            for (int i1 = 0; i1 < split.length; i1++) {
                                HashMap<String, Object> child = new HashMap<String, Object>();
                                child.put("areaID",i1+"" );
                                child.put("area", split[i1]+"");
                                child.put("id",i1+"");
                                child.put("flag","xian");
                                childList1.add(child);

                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            // Both lists were cleared above, so each successful call
                            // rebuilds them.
                            mChildrenListLists.add(childList1);



                        }


                    }else {
                        // Non-200 codes show the server message with "2" appended; as in the
                        // search, code 306 drops the stored login and returns to LoginActivity.
                        Util.showToast(MainApplication.getInstance(),message+"2");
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
                exceptionMsg(exception,"updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 初始化
     */
    private void initView(View v) {
        // Binds the left list to mainList with item 0 highlighted; the caller then loads child
        // list 0 into the right list.
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Shows the child list for the tapped city and takes its first row, the city
                // itself, as source_city. Until a left item is tapped, source_city keeps its
                // earlier value.
                initAdapter(mChildrenListLists.get(position));

                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();

                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim()+"--"+
                        mChildrenListLists.get(position).get(0).get("area").toString().trim());

                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();

            }
        });


        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Picking a right row sets the label and source_area, narrows both filters and
                // starts a new search from page 1.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();

                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());

                tv_diqu.setText(mParentLists.get("area").toString());
                source_area=mParentLists.get("area").toString();

                // Picking the city row itself (area equals source_city) searches the whole city:
                // for city X, area X becomes "" and the city stays X.
                if(source_city.equals(source_area)){
                    source_area="";

                }

                // The whole-province row clears both filters, so the search runs without a city or
                // area.
                if(source_city.equals("河南省") || source_area.equals("河南省")){
                    source_city="";
                    source_area="";

                }


                popLeft.dismiss();

                page = 1;
                // Re-enables load-more in case an earlier K500 response disabled it.
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });

    }

    /**
     * 给右边ListView增加数据
     * @param mList
     */
    private void initAdapter(List<Map<String, Object>> mList) {
        // A fresh adapter each time, so the selection highlight from the previous child list is
        // not carried over.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates a new layout and a new PopupWindow on each opening, so the popup always shows the
     * current mainList; it fills the screen with a semi-transparent backdrop under the header row.
     */
    private void popLeft(View v) {
        layoutLeft = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Starts with child list 0, the whole-province entry, to match the left highlight set in
        // initView.
        initAdapter(mChildrenListLists.get(0));

        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//设置遮罩层
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        } else {
            //安卓7.0以下版本省份菜单正常显示
            popLeft.showAsDropDown(v);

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

        // A touch outside the popup dismisses it and resets the icon and flag, the same as the
        // close button.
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
     * Builds the year popup once: ten entries counting down from the current year in a four-column
     * staggered grid, with single selection. Its close area, search button and outside touches all
     * dismiss it and reset the route icon.
     */
    private void popRight() {

        layoutRight = getActivity().getLayoutInflater().inflate(
                R.layout.pop_diqumenudate, null);

        Button btn_ewm = (Button)layoutRight.findViewById(R.id.button_serch);
        btn_ewm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });

        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);

        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Keeps the selection single: every entry is reset to "0" before the tapped one is
                // set to "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag","0");
                }
                productList.get(position).put("flag","1");
                adapter.notifyDataSetChanged();
            }
        };
        //把需要的数据传进相应的构造器中进行数据分配
        int year = DateUtils.getYear();
        // Cleared first so that running this method again does not duplicate the ten entries.
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("type","1" );
            map1.put("flag","0");
            map1.put("diming", year-i+"");
            productList.add(map1);
        }

        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);

        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);


        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));



        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));//设置遮罩层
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
