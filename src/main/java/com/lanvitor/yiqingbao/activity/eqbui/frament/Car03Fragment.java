/*
 * Shows a paged, searchable list of vehicle records inside CarTabActivity, with a header that
 * filters by city and area and a popup grid of recent years. onCreateView reads the session and
 * province from the first stored Login row, starts the area/company request (KuaiDi02Task) and
 * triggers the first refresh. Pull-to-refresh, load-more, a new search text and a pick in the area
 * popup all end in selectdoubtexpressTask1, which sends a signed GET built from msgInfo, page,
 * loadCount, source_city and source_area, and fills list for sheetAdapter. Both requests go
 * through carTabActivity.requestQueue, so the host activity must be a CarTabActivity before any
 * fetch. A server code of 306 from either request deletes the stored logins and switches to
 * LoginActivity.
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

/**
 * Implementing XRecyclerView.LoadingListener is what routes the list's pull-down and scroll-to-end
 * gestures into onRefresh and onLoadMore once setLoadingListener(this) has run.
 */
@SuppressLint("ValidFragment")
public class Car03Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Shown only when the header count text reads "0" after a successful fetch, and hidden
     * otherwise.
     */
    private LinearLayout layout_none;
    private View rootView;
    //左侧即时显示控件
    private ListView mainlist,morelist;
    private View layoutLeft,layoutRight;
    private  ImageView img_route,img_diqu,iv_fanhui;
    /**
     * The header copies of these views show the total count, the "page x/y" text, the fixed label
     * and the current city/area filter. They are refreshed on every successful list response.
     */
    private TextView tv_route,tv_diqu,textView_num,textView_page,textView_flag,textView_sousuo;
    private LinearLayout layout_route,layout_diqu,layout_pop_close,layout_right_close,layout_sousuo;
    private PopupWindow popLeft,popRight;
    private XRecyclerView recyclerView;//RecyclerView
    private RecyclerView recyclerView1;
    private SercahCarAdapter sheetAdapter;
    private zhipai1Adapter adapter;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Search text sent as "search" on every list request and handed to SercahCarAdapter. It is
     * replaced through onAnJianMsg.
     */
    private String msgInfo="";

    /**
     * Backing rows of sheetAdapter, one map per record, keyed by the same names the detail Intent
     * reads back. It is cleared only when a page-1 response succeeds.
     */
    private List<HashMap<String, String>> list;//数组数据
    /**
     * 1-based page number sent with each list request. onRefresh and an area pick reset it to 1,
     * onLoadMore raises it, and a failed request lowers it again while it is above 1.
     */
    private int page = 1;

    HkDialogLoading dialogLoading;
    /**
     * Cast of getActivity() made in onCreateView. Its requestQueue carries both network requests.
     */
    private CarTabActivity carTabActivity;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Copied from the first Login row in the local database. It stays empty when no row exists and
     * is then sent empty.
     */
    private String session="";
    /**
     * Province of the first stored Login row, sent to the area/company request.
     */
    private String province="";
    private List<Login> zm_userList=new ArrayList<>();
    /**
     * Left column of the area popup. Row 0 is the province-wide entry and row k (k ≥ 1) is the
     * (k-1)th city of the response.
     */
    private  List<Map<String,Object>> mainList=new ArrayList<>();
    private HashMap<String, Object> mParentLists=new HashMap<>();
    /**
     * Right column data, parallel to mainList: index k holds the choices for mainList row k, and
     * index 0 holds only the province item.
     */
    private List<List<Map<String,Object>>> mChildrenListLists=new ArrayList<>();
    /**
     * Ten year entries for popRight. At most one has "flag" set to "1" after a tap; the rest hold
     * "0".
     */
    private  List<HashMap<String, String>> productList = new ArrayList<>();
    /**
     * String flags mirroring the popup arrows: "false" while a popup has been opened by its header
     * tap, and "true" after it is closed. diquflag tracks popLeft and diquflag1 tracks popRight.
     * They are only logged and never read for decisions.
     */
    private String diquflag="true";
    private String diquflag1="true";


    /**
     * Page size sent as "num". It is also the divisor used for the page total in the header.
     */
    private int loadCount=15;//默认加载数据条数
    /**
     * Filters sent with every list request. Empty strings mean no city or no area restriction.
     */
    private String  source_city="";
    private String  source_area="";
    private String shuzi="";
    private String flag="1";

    /**
     * Values are kept in fields and in arguments. A fragment instance the framework creates
     * through the no-argument constructor reads source_city, source_area, shuzi and msgInfo back
     * in onCreate.
     */
    public static Car03Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        Car03Fragment sf = new Car03Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("shuzi", shuzi);
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was constructed without getInstance. The values
        // assigned directly to the fields are then kept.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            shuzi = getArguments().getString("shuzi");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root uses the layout's own size rules instead of the
        // container's.
        rootView=inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading=new HkDialogLoading(getActivity());

        // Throws ClassCastException if the fragment is hosted by any other activity, since the
        // requests below need that activity's requestQueue.
        carTabActivity=(CarTabActivity) getActivity();
        daoSession= GreenDaoManager.getInstance().getSession();
        loginDao=daoSession.getLoginDao();
        // Loads every stored Login row but uses only the first. With no rows, session and province
        // stay "" and both requests go out with empty values.
        zm_userList=loginDao.queryBuilder().list();
        if(zm_userList.size()>0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // textView_flag and textView_sousuo are looked up again from layout_header below. Those
        // later references replace these, and they are the ones the list callback writes to.
        layout_none=(LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag= (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo=rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();
        recyclerView= (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Fills mainList and mChildrenListLists asynchronously. popLeft reads
        // mChildrenListLists.get(0) once it is filled, so the area popup lists areas only after
        // this request has succeeded.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        // 取消滑动冲突
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());

        //添加自定义分割线
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"),0));
        recyclerView.setLayoutManager(mLayoutManager);
        // The header holds the search summary, the counters and the two filter buttons. It is
        // added to the XRecyclerView as a header row, so it scrolls with the list.
        View layout_header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup)rootView.findViewById(android.R.id.content), true);

        layout_sousuo=layout_header.findViewById(R.id.layout_sousuo);
        layout_route=layout_header.findViewById(R.id.layout_route);
        tv_route=layout_header.findViewById(R.id.tv_route);
        img_route=layout_header.findViewById(R.id.img_route);

        // Toggles the year popup. It first closes the area popup so the two never overlap, then
        // shows or hides popRight and flips the arrow icon.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // popRight is built by popRight() right after this listener is set, before any tap
                // can occur. The else branch therefore never sees a null window.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Before API 24 the popup is anchored with showAsDropDown. From API 24 on it
                    // is placed by absolute screen position: x is 0 and y is the anchor's top plus
                    // its height, so a 100px-tall button at y=300 puts the popup's top at 400.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {
                        //4.当系统大于7.0时使用下面的方法
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);//获得控件在屏幕上的坐标，从左上角开始
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }

            }
        });
        // Builds the year popup once for the fragment's view. Unlike popLeft, it is reused on
        // every open.
        popRight();
        layout_diqu=layout_header.findViewById(R.id.layout_diqu);
        tv_diqu=layout_header.findViewById(R.id.tv_diqu);
        img_diqu=layout_header.findViewById(R.id.img_diqu);
        //添加点击事件
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popRight != null ) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else {
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }

            }
        });
        textView_sousuo=layout_header.findViewById(R.id.textView_sousuo);
        textView_num=layout_header.findViewById(R.id.textView_num);
        textView_page=layout_header.findViewById(R.id.textView_page);
        textView_flag=layout_header.findViewById(R.id.textView_flag);
        // Must come before setAdapter, because XRecyclerView wraps the adapter together with its
        // header views.
        recyclerView.addHeaderView(layout_header);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // The adapter shares the list instance, so rows added in the response callback appear
        // after notifyDataSetChanged without rebinding.
        sheetAdapter = new SercahCarAdapter(msgInfo,getActivity(), list);
        recyclerView.setAdapter(sheetAdapter);
        // Runs the pull-to-refresh path at once: onRefresh resets page to 1 and requests the first
        // page.
        recyclerView.refresh();//开始加载数据
        sheetAdapter.setOnRecyclerViewItemListener(new SercahCarAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                // The clicked position is shifted by two before indexing list, because two rows
                // sit ahead of the data in the wrapped adapter: the refresh header and
                // layout_header. A tap at position 2 opens list.get(0). Each extra is read back
                // from the keys stored in onSucceed.
                intent.putExtra("detailsid", list.get(position-2).get("detailsid").toString().trim());
                intent.putExtra("case_id", list.get(position-2).get("case_id").toString().trim());
                intent.putExtra("carNum", list.get(position-2).get("carNum").toString().trim());
                intent.putExtra("carStyleStr", list.get(position-2).get("carStyleStr").toString().trim());
                intent.putExtra("dicCarTypeStr", list.get(position-2).get("dicCarTypeStr").toString().trim());
                intent.putExtra("lstModiTime", list.get(position-2).get("lstModiTime").toString().trim());
                intent.putExtra("source_province", list.get(position-2).get("source_province").toString().trim());
                intent.putExtra("source_city", list.get(position-2).get("source_city").toString().trim());
                intent.putExtra("source_area", list.get(position-2).get("source_area").toString().trim());
                intent.putExtra("data_type", list.get(position-2).get("data_type").toString().trim());
                intent.putExtra("source_type", list.get(position-2).get("source_type").toString().trim());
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
     * Replaces the search text and reloads from page 1 through recyclerView.refresh(). It must not
     * run before onCreateView has created recyclerView.
     */
    public void onAnJianMsg(String msg){
        this.msgInfo=msg;

        recyclerView.refresh();//开始加载数据

    }


    //下拉刷新
    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next successful response clear list instead of appending.
        page = 1;
        selectdoubtexpressTask1();
        // These run as soon as the request is queued, not when it finishes. The data update itself
        // happens in onSucceed, which calls notifyDataSetChanged again.
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // page advances before the request is sent, and onFailed steps it back.
        page++;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Sends one list request for the current page and filters. On code 200 it appends the parsed
     * rows to list, clearing first when page is 1, and updates the header counters. Other codes
     * show the server message, and "K500" also stops further load-more calls.
     */
    private void selectdoubtexpressTask1() {
        // Seconds since the epoch, sent as check_app_time and mixed into the checksum. The server
        // can then tie the signature to the moment of sending.
        String set_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> appData = new HashMap<>();
        appData.put("search",msgInfo);
        appData.put("type","7");
        appData.put("page",""+page);
        appData.put("data_type","3");

        // Concatenating with "" turns a null filter into the text "null" instead of leaving a null
        // value in the map.
        appData.put("source_city",""+source_city);
        appData.put("source_area",""+source_area);
        appData.put("num",""+ loadCount);

        appData.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appData.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appData.put("session", session);
        // The JSON built from appData is both sent as app_data and hashed into the checksum. Any
        // change to the map changes the signature.
        String app_data = ConvertJson.simpleMapToJsonStr(appData);
        AppConfig appConfig1 = AppConfig.getInstance();
        String URL=appConfig1.getSerachUrl()+"list_datas";
        Request<String> LoginRequest = NoHttp.createStringRequest(URL, RequestMethod.GET);
        LoginRequest.add("app_data", app_data.toString());
        LoginRequest.add("check_app_time", set_app_time);
        // checksum = SHA-1 of appSecret + MD5(app_data) + check_app_time. All three parts must
        // match what is sent, or the signature will not match the parameters.
        LoginRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + set_app_time));
        LoginRequest.add("AppKey", AppConfig.getInstance().AppKey);

//       需要发送https请求。
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // Without an SSLContext the request uses NoHttp's default socket factory.
        if (sslContext != null) {
            LoginRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSL证书。
        }

        // 添加到请求队列。
        carTabActivity.requestQueue.add(0, LoginRequest, new OnResponseListener<String>() {
            // The loading dialog opens when the queue starts this request. Every path of onSucceed
            // and onFailed cancels it.
            @Override
            public void onStart(int what) {
                // 这里开启一个dialog
                dialogLoading.show();
            }

            // 成功回调
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    // Any missing key or non-JSON body throws here or below and lands in the
                    // catch, which shows the parse-error toast.
                    JSONObject jsStr = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsStr + "");
                    String code = jsStr.get("code").toString();
                    String message = jsStr.get("message").toString();
                    if ("200".equals(code)) {
                        // Only a successful first-page response clears old rows, so a failed
                        // refresh leaves the previous list on screen.
                        if(page==1){
                            list.clear();
                        }
                        JSONObject jsondata = jsStr.getJSONObject("data");


                        JSONArray jsonArray = jsondata.getJSONArray("datas");
                        String num = jsondata.get("num").toString();
                        // Builds the summary from the filters as they are now, which may differ
                        // from those sent if the user picked a new area meanwhile.
                        textView_sousuo.setText("搜索到"+source_city+""+source_area);
                        // Counters change only when this page has rows, or when page 1 is empty.
                        // An empty later page keeps the previous count and page text.
                        if(jsonArray.length()>0){
                            textView_num.setText(num);

                            // Ceiling division for the page total: with num=31 and loadCount=15,
                            // (31+14)/15 = 3 pages, and with num=30 it is 44/15 = 2.
                            int pageNum= (Integer.parseInt(num)+loadCount-1)/loadCount;
                            textView_page.setText("第"+page+"/"+ pageNum +"页");
                        }
                        else {
                            // An empty first page shows 0 records and "page 0/0", which also
                            // triggers layout_none below.
                            if(page==1) {
                                textView_num.setText("0");
                                textView_page.setText("第"+0+"/"+ 0 +"页");
                            }
                        }
                        textView_flag.setText("条零售户车辆");
                        // Each record becomes a map whose keys match the Intent extras in the item
                        // click handler. The server field "id" is stored under "detailsid".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject zhiPai = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("detailsid", zhiPai.get("id").toString().trim());
                            map.put("case_id", zhiPai.get("case_id").toString().trim());
                            map.put("carNum", zhiPai.get("carNum").toString().trim());
                            // The two type fields go through name(), so a JSON null shows as "无"
                            // instead of the text "null".
                            map.put("carStyleStr",name(zhiPai.get("carStyleStr").toString().trim()));
                            map.put("dicCarTypeStr",name(zhiPai.get("dicCarTypeStr").toString().trim()));
                            map.put("lstModiTime", zhiPai.get("lstModiTime").toString().trim());
                            map.put("source_province", zhiPai.get("source_province").toString().trim());
                            map.put("source_city", zhiPai.get("source_city").toString().trim());
                            map.put("source_area", zhiPai.get("source_area").toString().trim());
                            map.put("data_type", zhiPai.get("data_type").toString().trim());
                            map.put("source_type", zhiPai.get("source_type").toString().trim());
                            list.add(map);

                        }
                        // Closes the load-more footer only after the data has arrived, in addition
                        // to the early call in onLoadMore.
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // Reads the counter back from the view, so the empty-state panel follows
                        // what the header currently shows.
                        if( "0".equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        }else {
                            layout_none.setVisibility(View.GONE);
                        }
                    }else {
                        // Any non-200 code shows the server's message. The two codes below add
                        // extra handling on top of that toast.
                        Util.showToast(MainApplication.getInstance(),message);
                        // "K500" marks the end of the data, so setNoMore(true) stops XRecyclerView
                        // from calling onLoadMore again until an area pick resets it.
                        if("K500".equals(code)){
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 wipes every stored Login row, opens LoginActivity and finishes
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
                    // A parse failure cancels the dialog and ends the refresh indicator, but
                    // leaves list and page as they were.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误",
                            Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows a toast for the failure type. The page step back below keeps the next
                // load-more on the page that failed: page 3 failing returns page to 2, so
                // scrolling again requests 3.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                if (page > 1) {
                    page--;
                }
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });

    }
    /**
     * Turns a null reference, or the text "null" that JSONObject.get(..).toString() gives for a
     * JSON null, into "无". Any other string is returned unchanged.
     */
    private String name(String name){
        if(name==null||"null".equals(name)||"null"==name||""==name){
            name="无";
        }
        return name;
    }
    /**
     * Maps NoHttp's exception types, plus org.apache.http.ProtocolException, to a short toast
     * each. The first matching instanceof branch wins. Anything else is logged with the caller's
     * tag string and shown as the generic error.
     */
    public void exceptionMsg(Exception exception,String string) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT)
                    .show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if(exception instanceof ProtocolException){
            Toast.makeText(MainApplication.getInstance(),"系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        }else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+string);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 加载地区及其下属公司列表
     */
    private void KuaiDi02Task() {
        // Builds two parallel lists where mainList row i (left column) owns mChildrenListLists row
        // i (right column). Row 0 is the province-wide entry. Each city adds one row whose
        // children start with the city item (flag "shi"), followed by one item per comma-separated
        // company (flag "xian"). Both lists are cleared before they are refilled.
        String set_app_time = "" + System.currentTimeMillis() / 1000;
        // The request carries no page or filter. The server is expected to return the cities and
        // companies for the logged-in province in one response.
        Map<String, String> appData = new HashMap<>();
        appData.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        appData.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        appData.put("session", session);
        appData.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(appData);
        AppConfig appConfig = AppConfig.getInstance();
        Request<String> LoginRequest = NoHttp.createStringRequest(
                appConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
        LoginRequest.add("app_data", app_data.toString());
        LoginRequest.add("AppKey", AppConfig.getInstance().AppKey);
        LoginRequest.add("check_app_time", set_app_time);
        // Signed the same way as the list request: SHA-1 of appSecret, MD5 of app_data and the
        // send time.
        LoginRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + set_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            LoginRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSL证书。
        }
        // 添加到请求队列。
        carTabActivity.requestQueue.add(0, LoginRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            // 成功回调
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject jsStr = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsStr + "");
                    String code = jsStr.get("code").toString();
                    String message = jsStr.get("message").toString();
                    // Both lists are rebuilt only on code 200. Any other code, a parse error or a
                    // network failure leaves them as they were, possibly empty.
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsStr.getJSONArray("data");
                        // Clearing both lists together keeps their indexes paired, so mainList row
                        // k always matches mChildrenListLists row k.
                        mainList.clear();
                        mChildrenListLists.clear();
                        HashMap<String, Object> stringObjectHashMap1=new HashMap<>();
                        stringObjectHashMap1.put("img", R.drawable.u288);
                        stringObjectHashMap1.put("txt", "全省");
                        stringObjectHashMap1.put("cityID", "");
                        stringObjectHashMap1.put("id", "");
                        mainList.add(stringObjectHashMap1);
                        List<Map<String,Object>> stringObjectHashMaps1=new ArrayList<>();
                        HashMap<String, Object> stringObjectHashMap3=new HashMap<>();
                        // The province item's "area" text is what initView compares against to
                        // clear both filters when the province is picked.
                        stringObjectHashMap3.put("areaID", "");
                        stringObjectHashMap3.put("area", "河南省");
                        stringObjectHashMap3.put("id", "-1");
                        stringObjectHashMap3.put("flag", "sheng");
                        stringObjectHashMaps1.add(stringObjectHashMap3);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(stringObjectHashMaps1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject zhiPai = jsonArray.getJSONObject(i);
                            HashMap<String, Object> stringObjectHashMap=new HashMap<>();
                            stringObjectHashMap.put("img", R.drawable.u288);
                            stringObjectHashMap.put("txt", zhiPai.get("city").toString().trim());
                            // cityID and id are the 0-based index in the response. This is one
                            // less than the row's index in mainList, where row 0 is the province
                            // entry: the first city has id "0" but sits at row 1.
                            stringObjectHashMap.put("cityID", ""+i);
                            stringObjectHashMap.put("id", ""+i);
                            mainList.add(stringObjectHashMap);
                            List<Map<String,Object>> stringObjectHashMaps=new ArrayList<>();
                            HashMap<String, Object> stringObjectHashMap2=new HashMap<>();
                            stringObjectHashMap2.put("areaID", "");
                            stringObjectHashMap2.put("area", ""+zhiPai.get("city").toString().trim());
                            stringObjectHashMap2.put("id", ""+i);
                            stringObjectHashMap2.put("flag", "shi");
                            stringObjectHashMaps.add(stringObjectHashMap2);
                            String company = zhiPai.get("company").toString().trim();
                            // A company value "A,B" yields two "xian" items with ids "0" and "1".
                            // An empty company string still yields one item with empty text,
                            // because "".split(",") returns a single empty element.
                            String[] companyName=company.split(",");
                            for(int j=0;j<companyName.length;j++){
                                HashMap<String, Object> stringObjectHashMap4=new HashMap<>();
                                stringObjectHashMap4.put("areaID", ""+j);
                                stringObjectHashMap4.put("area", companyName[j]);
                                stringObjectHashMap4.put("id", ""+j);
                                stringObjectHashMap4.put("flag", "xian");
                                stringObjectHashMaps.add(stringObjectHashMap4);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(stringObjectHashMaps);
                        }
                    }else {
                        Util.showToast(MainApplication.getInstance(),message+"2");
                        // Same session-expiry handling as the list request: stored logins are
                        // deleted and the user is sent to LoginActivity.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure leaves mainList and mChildrenListLists as they were,
                    // possibly partly rebuilt, since rows are added while parsing.
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误",
                            Toast.LENGTH_LONG).show();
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
     * Wires the two columns of a newly inflated area popup. A left tap swaps the right column to
     * that city's choices. A right tap sets the filters, closes the popup and reloads page 1.
     */
    private void initView(View view){
        mainlist = view.findViewById(R.id.classify_mainlist);
        morelist = view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(),mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选择项发生改变时将记录改变
                initAdapter(mChildrenListLists.get(position)); // 初始化相应孩子的适配器对象
                // Highlights the tapped left row. The right column was already replaced with that
                // row's children on the line above.
                mainAdapter.setSelectItem(position); // 设置被选中的项
                mainAdapter.notifyDataSetChanged(); // 更新适配器
                MLog.i("mainlist",mainList.get(position).get("txt").toString().trim()+"--"+mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // Child 0 of each row is the city item, or the province item for row 0, so
                // source_city becomes that name. No request is sent until a right-column item is
                // picked or the list is refreshed.
                source_city=mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE); // 将ListView改为单选模式
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position); // 设置被选中的项
                moreAdapter.notifyDataSetChanged(); // 更新适配器
                // getItem returns the child map itself, so its "area" text becomes both the header
                // label and the candidate source_area.
                mParentLists=(HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist",""+mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area=mParentLists.get("area").toString();
                // Picking the city item, which is child 0 of a city row, means the whole city:
                // source_area is cleared so only source_city filters.
                if(source_city.equals(source_area)){
                    source_area="";
                }
                 // Picking inside the province row, or picking the province item when source_city
                 // was not set from the left column, clears both filters and searches the whole
                 // province.
                 if(source_city.equals("河南省")){
                    source_city="";
                    source_area="";
                 }else if(source_area.equals("河南省")){
                     source_city="";
                     source_area="";
                 }
                // Closing the popup here does not reset img_diqu or diquflag. Only the close
                // button and outside touches do that.
                popLeft.dismiss();
                // A new filter restarts paging, and setNoMore(false) lets load-more run again
                // after a previous "K500".
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }
    /**
     * 左侧二级列表适配器
     *
     */
    private void initAdapter(List<Map<String,Object>> morelists){
        // A new ClassifyMoreAdapter is built on every left-column tap, so the right column's
        // selection starts fresh each time.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), morelists);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new area popup on each open, from the current mainList and mChildrenListLists. If
     * the area request has not succeeded yet, both columns are empty and the right column gets no
     * adapter.
     */
    private void popLeft(View view){
        layoutLeft=getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist,null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Preselects the province row: left row 0 is highlighted by initView, and its children
        // fill the right column.
        if (!mChildrenListLists.isEmpty()) {
            initAdapter(mChildrenListLists.get(0));
        }
        // A full-screen window with a half-transparent black background dims the list behind the
        // choices.
        popLeft=new PopupWindow(layoutLeft,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Positioned the same way as popRight: anchored below the tapped view before API 24, and
        // at an absolute y of anchor top plus height from API 24 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(view);

        } else {
            //4.当系统大于7.0时使用下面的方法
            int[] location = new int[2];
            view.getLocationOnScreen(location);//获得控件在屏幕上的坐标，从左上角开始
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
        }
        layout_pop_close=layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // Outside touches close the popup and restore the down arrow. Returning true consumes that
        // touch, and every other event is left to the window.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE arrives here because setOutsideTouchable(true) was set above.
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
     * Builds the reusable year popup: a four-column grid of the current year and the nine before
     * it, where tapping one marks it as the only selected entry. The search button and the close
     * area only close the popup and reset the route arrow.
     */
    private void popRight(){
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch=(Button)layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 =(RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        //指定布局
        recyclerView1.setLayoutManager( new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        //监听
        RecycleItemClickListener mRecycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection is kept by clearing every flag and then setting the tapped one.
                // This relies on the adapter positions matching productList indexes.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        // If getYear returns Y, the grid shows Y, Y-1, … Y-9, with none selected at first.
        int nowYear = DateUtils.getYear();
        productList.clear();
        //循环十个
        for (int i = 0; i < 10; i++) {
            // The "diming" value holds the year text. "type" is set to "1" for every entry.
            HashMap<String, String> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("type", "1");
            stringObjectHashMap.put("flag", "0");
            stringObjectHashMap.put("diming", "" + (nowYear - i));

            productList.add(stringObjectHashMap);
        }
        // The adapter shares productList, so the flag changes made in the click listener show
        // after notifyDataSetChanged.
        adapter = new zhipai1Adapter(getActivity(),productList,mRecycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        // 取消滑动冲突
        recyclerView1.setNestedScrollingEnabled(false);
        //添加分割线
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        //PopupWindow
        popRight=new PopupWindow(layoutRight,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike popLeft, this window never calls setOutsideTouchable(true), so the ACTION_OUTSIDE
        // branch below depends on the platform's default outside-touch handling.
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close=layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Closes on an outside touch and restores the route arrow and diquflag1, matching the
        // close button.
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
