/*
 * Shows a paged, searchable list of court-judgment records fetched from a server, with a header
 * that holds a region filter popup and a year picker popup. onCreateView reads the session and
 * province from the first locally stored login row, starts an asynchronous request that fills the
 * city/company tables behind the region popup, builds the list and header, and triggers a refresh.
 * That refresh reaches onRefresh, which fetches page 1; onLoadMore fetches the following pages,
 * and choosing a region resets to page 1 and fetches again. Both requests go through the host
 * PanJueShuTabActivity's request queue, and their callbacks update the shared list and header text
 * views.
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
import android.view.WindowManager;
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahPanJueShuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.PanJueShuDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.PanJueShuTabActivity;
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
 * Fragment created by getInstance, which sets its filters directly on fields. It acts as the
 * XRecyclerView loading listener, so pull-to-refresh and scroll-to-end reach onRefresh and
 * onLoadMore.
 */
@SuppressLint("ValidFragment")
public class PanJueShu012Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    /**
     * Search text sent as the "search" parameter; it starts with the getInstance value and is
     * replaced by onAnJianMsg.
     */
    private String msgInfo = "";
    /**
     * One-based page number sent with each list request. onRefresh and a region pick reset it to
     * 1, onLoadMore raises it, and a failed request lowers it again when it is above 1.
     */
    private int page = 1;
    /**
     * Session and province come from the first stored Login row. Both stay empty when no row
     * exists, and are then sent as empty strings.
     */
    private String session = "";
    private String province = "";
    private DaoSession daoSession;
    private LoginDao loginDao ;
    private List<Login> zm_userList = new ArrayList<>();

    private View v;

    private XRecyclerView recyclerView;

    /**
     * Rows shown by sheetAdapter, one map per record with string fields. After onCreateView it is
     * only cleared and appended, never reassigned, so the adapter and the click handler keep
     * seeing the same instance.
     */
    private List<HashMap<String, String>> list;
    /*加载对话框*/
    private HkDialogLoading dialogLoading;
    /**
     * Host activity cast in onCreateView; its requestQueue carries both network calls, so this
     * fragment only works inside that activity type.
     */
    private PanJueShuTabActivity panJueShuTabActivity;
    private LinearLayout layout_none;
    /**
     * These text views are first looked up in the fragment layout, then looked up again in the
     * header. From then on, all text updates go to the header copies.
     */
    private TextView textView_sousuo,textView_num,textView_page,textView_flag;
    private LinearLayoutManager mLayoutManager;
    private SercahPanJueShuAdapter sheetAdapter;

    private LinearLayout layout_sousuo,layout_right_close,layout_pop_close;
    private PopupWindow popLeft;
    private View layoutLeft,layoutRight;
    private PopupWindow popRight;
    /*选择地区*/
    private LinearLayout layout_diqu;
    private TextView tv_diqu;
    private ImageView img_diqu;
    /*按年份*/
    private LinearLayout layout_route;
    private TextView tv_route;
    private ImageView img_route;

    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Left column of the region popup. Index 0 is the whole-province entry and index i+1 is the
     * i-th city returned by the server.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Kept parallel to mainList: entry p holds the right-column rows for left row p. Its first row
     * is always the city itself, or the province for p = 0, followed by that city's companies.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    private RecyclerView recyclerView1;
    /**
     * Ten year entries for the year popup. Each has flag "1" when selected and "0" otherwise, and
     * at most one entry is "1" after any click.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private zhipai1Adapter adapter;
    private ImageView iv_fanhui;
    /**
     * Tracks the region popup: "true" when closed, "false" when open. diquflag1 does the same for
     * the year popup. Both are only set and logged.
     */
    private String diquflag = "true";
    private String diquflag1 = "true";
    /**
     * Page size, sent as "num" and used to compute the page count. With 15, server totals of 30
     * and 31 give 2 and 3 pages.
     */
    private int loadCount = 15;
    /**
     * City and area filters sent with every list request. An empty string means no filter on that
     * level.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";
    public PanJueShu012Fragment(){

    }

    /**
     * Copies the four filter values straight onto the new instance's fields rather than into
     * arguments. The values are only in place when this factory is used.
     */
    public static  PanJueShu012Fragment getInstance(String source_city,String source_area,String shuzi,String msgInfo){
        PanJueShu012Fragment myFragment=new PanJueShu012Fragment();
        myFragment.source_city = source_city;
        myFragment.source_area = source_area;
        myFragment.shuzi = shuzi;
        myFragment.msgInfo = msgInfo;
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params of fragment_xukezheng are not
        // applied from a container.
        v = inflater.inflate(R.layout.fragment_xukezheng, null);

        dialogLoading = new HkDialogLoading(getActivity());
        panJueShuTabActivity = (PanJueShuTabActivity) getActivity();

        // Reads every stored Login row but uses only the first one, if any, for session and
        // province.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);

        list = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // Starts the region request before the list is set up. The response arrives
        // asynchronously, and until it succeeds mChildrenListLists stays empty, so the region
        // popup will not open.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // One-pixel item divider in a fully transparent colour, which in effect leaves a gap
        // between rows.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(),1, Color.parseColor("#00000000"),0));
        recyclerView.setLayoutManager(mLayoutManager);
        // Header with the filter controls and result counters. The returned view is where every
        // header control below is looked up.
        View head= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content),true);
        layout_route = (LinearLayout) head.findViewById(R.id.layout_route);
        tv_route = (TextView) head.findViewById(R.id.tv_route);
        img_route = (ImageView)  head.findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1",diquflag1);
                // Opening the year popup always closes the region popup first, so at most one of
                // the two is visible.
                if (popLeft != null){
                    popLeft.dismiss();
                }
                // Acts as a toggle. A visible year popup is closed and its arrow icon reset;
                // otherwise the popup is shown and the icon switched.
                if (popRight != null && popRight.isShowing()){
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // Below Android N, showAsDropDown places the popup under the header row. From
                    // N on, it is placed explicitly at the anchor's screen y plus its height, so
                    // the popup's top edge lines up with the anchor's bottom edge.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                        popRight.showAsDropDown(view);
                    }else{
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y +view.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }


            }
        });
        // The year popup is built once here, after the click listener that uses it has been set.
        // Clicks only happen after this method has returned, so popRight is already set when they
        // arrive.
        popRight();
        layout_diqu = (LinearLayout) head.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) head.findViewById(R.id.tv_diqu);
        img_diqu  = (ImageView) head.findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the year toggle: the year popup is closed first, then the region popup
                // is toggled.
                if (popRight != null){
                    popRight.dismiss();
                }
                MLog.i("diquflag",diquflag);
                if (popLeft != null && popLeft.isShowing()){
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                } else if (!mChildrenListLists.isEmpty()) {
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });
        // Re-points these fields at the header's views; see the field comment above.
        textView_sousuo = (TextView)head. findViewById(R.id.textView_sousuo);
        textView_num = (TextView)head. findViewById(R.id.textView_num);
        textView_page = (TextView) head.findViewById(R.id.textView_page);
        textView_flag = (TextView) head.findViewById(R.id.textView_flag);

        // Added as a header, the filter row scrolls with the list and is not part of list.
        recyclerView.addHeaderView(head);
        recyclerView.setLoadingListener(this);
        // 禁止获取焦点
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahPanJueShuAdapter(list,msgInfo);
        recyclerView.setAdapter(sheetAdapter);

        /**
         * 首次自动刷新
         */
        recyclerView.refresh();
        // Opens the detail screen with the fields of the clicked record. All nine keys are always
        // present in each map, because the parser fills missing ones with "" or the none value.
        sheetAdapter.setOnRecyclerViewItemListener(new SercahPanJueShuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), PanJueShuDetailActivity.class);
                // The code treats the first data row as reported at position 2, so position 2
                // reads list index 0. This offset has to match the number of rows placed before
                // the data.
                intent.putExtra("court",list.get(position-2).get("court").toString().trim());
                intent.putExtra("title",list.get(position-2).get("title").toString().trim());
                intent.putExtra("subtitle",list.get(position-2).get("subtitle").toString().trim());
                intent.putExtra("content",list.get(position-2).get("content").toString().trim());
                intent.putExtra("presiding_judge",list.get(position-2).get("presiding_judge").toString().trim());
                intent.putExtra("agent_adjudication",list.get(position-2).get("agent_adjudication").toString().trim());
                intent.putExtra("people_juror",list.get(position-2).get("people_juror").toString().trim());
                intent.putExtra("judge_date",list.get(position-2).get("judge_date").toString().trim());
                intent.putExtra("secretary",list.get(position-2).get("secretary").toString().trim());
                startActivity(intent);

            }
        });


        return v;
    }
    // 为了判断字段是否为空
    private String none(final String value) {
        // Maps an absent-looking value to "无": null, or the text "null". The == checks only match
        // when the very same string object is passed. Passing "无" itself returns it unchanged,
        // which is how the parser fills missing detail fields.
        String descValue;
        if (value == null || "null".equals(value) ||
                "null" == value || "" == value) {
            descValue = "无";
        } else {
            descValue = value;
        }
        return descValue;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Public entry point for a new search text. It stores the text and goes through the same
     * refresh path, so results restart at page 1.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        recyclerView.refresh();
    }

    /**
     * Resets to page 1 and sends the request. The request is asynchronous, so the spinner is
     * stopped right away; the list is cleared and refilled later in onSucceed when page is 1.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        //结束下拉刷新

        recyclerView.refreshComplete();
    }

    /**
     * Advances the page and requests it. The new rows are appended in onSucceed; if the call
     * fails, onFailed steps page back so the next load-more asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        page ++ ;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();

        recyclerView.refreshComplete();
    }

    /**
     * Builds the list request from the current filters, page and session, signs it, and queues it.
     * The response handler either replaces or extends list, depending on whether page is 1.
     */
    private void selectdoubtexpressTask1() {
        // Unix time in seconds. The same value must go into both check_app_time and the checksum.
        String timestamp = System.currentTimeMillis() / 1000 +"";
        Map<String, String> paramsper = new HashMap<>();
        paramsper.put("search", msgInfo);
        // Fixed query parameters of this list request, sent unchanged on every call.
        paramsper.put("type", "8");
        paramsper.put("page",  page + "");
        paramsper.put("data_type", "2");
        paramsper.put("source_city", ""+  source_city);
        paramsper.put("source_area", ""+  source_area);
        // Page size, so the server's page numbering matches loadCount.
        paramsper.put("num", ""+ loadCount);
        paramsper.put("imei",  Utils.getDeviceId(MainApplication.getInstance()));
        paramsper.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramsper.put("session", session);
        // All parameters travel as one JSON string in app_data, and the checksum is computed over
        // that same string.
        String strEntity = ConvertJson.simpleMapToJsonStr(paramsper);
        AppConfig.getInstance();
        String strUrl = AppConfig.getSerachUrl() + "list_datas";
        MLog.i("1111",strUrl+"--"+strEntity.toString());

        // GET request; the add calls below become query parameters.
        Request<String> request = NoHttp.createStringRequest(strUrl, RequestMethod.GET);
        request.add("app_data", strEntity.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // Built from the app secret, a digest of the exact app_data string and the timestamp.
        // Changing any of the three without the others changes the checksum.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(strEntity.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // The custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise the library default is used.
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            request.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        // Queued with what = 0, which none of the callbacks read.
        panJueShuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());

                    // Missing code or message keys make get throw, which lands in the catch below
                    // and shows the JSON error toast.
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {

                        // A first-page response replaces the list, and later pages append. The
                        // clear happens here rather than in onRefresh, so the old rows stay
                        // visible until new data arrives.
                        if (page == 1){
                            list.clear();
                        }

                        JSONObject jsonObject1 =  jsonObject.getJSONObject("data");

                        JSONArray datas = jsonObject1.getJSONArray("datas");
                        String num = jsonObject1.get("num").toString();
                        // The label shows source_area, which is empty when the filter is a whole
                        // city or the province.
                        textView_sousuo.setText("搜索到"+source_area);
                        if (datas.length() >0){
                            textView_num.setText(num);
                            // page/num 向上去整
                            int num1 = (Integer.parseInt(num)+ loadCount -1)/ loadCount ;
                            textView_page.setText("第"+page+"/"+num1+"页");

                        } else if (page == 1){
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }

                        textView_flag.setText("本地录入判决书");
                        // Converts each record to a string map. Location and title fields default
                        // to "" when absent, and detail fields default to "无".
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject j = datas.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            // id is the only field read without a has check, so a record without
                            // it throws and stops parsing at that record.
                            map.put("id", j.get("id").toString().trim());
                            if (j.has("province")){
                                map.put("province", j.get("province").toString().trim());
                            } else {
                                map.put("province", "");
                            }
                            if (j.has("city")){
                                map.put("city", j.get("city").toString().trim());
                            } else {
                                map.put("city", "");
                            }
                            if (j.has("area")){
                                map.put("area", j.get("area").toString().trim());
                            } else {
                                map.put("area", "");
                            }
                            if (j.has("court")){
                                map.put("court",j.get("court").toString().trim());
                            } else {
                                map.put("court", "");
                            }
                            if (j.has("title")){
                                map.put("title", j.get("title").toString().trim());
                            } else {
                                map.put("title", "");
                            }
                            if (j.has("subtitle")){
                                map.put("subtitle",j.get("subtitle").toString().trim());
                            } else {
                                // Same as putting "无" directly; see none.
                                map.put("subtitle", none("无"));
                            }
                            if (j.has("content")){
                                map.put("content", j.get("content").toString().trim());
                            } else {
                                map.put("content", none("无"));
                            }
                            if (j.has("presiding_judge")){
                                map.put("presiding_judge", j.get("presiding_judge").toString().trim());
                            } else {
                                map.put("presiding_judge",  none("无"));
                            }
                            if (j.has("agent_adjudication")){
                                map.put("agent_adjudication", j.get("agent_adjudication").toString().trim());
                            } else {
                                map.put("agent_adjudication",  none("无"));
                            }
                            if (j.has("people_juror")){
                                map.put("people_juror", j.get("people_juror").toString().trim());
                            } else {
                                map.put("people_juror",  none("无"));
                            }
                            if (j.has("judge_date")){
                                map.put("judge_date", j.get("judge_date").toString().trim());
                            } else {
                                map.put("judge_date", none("无"));
                            }
                            if (j.has("secretary")){
                                map.put("secretary", j.get("secretary").toString().trim());
                            } else {
                                map.put("secretary", none("无"));
                            }
                            // Rows are appended in server order after any kept earlier pages.
                            list.add(map);
                        }
                        // Stops the load-more footer here, once rows have actually arrived, in
                        // addition to the early call in onLoadMore.
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty view is driven by the counter text, which reads "0" only after
                        // an empty first page.
                        if ("0".equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 marks the end of the data, so further load-more attempts stop until
                        // a region pick calls setNoMore(false).
                        if ("K500".equals(code)){
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Code 306 drops every stored login row and replaces this screen with the
                        // login activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or field error ends here: it closes the loading dialog, shows a
                    // toast and stops the refresh spinner. Rows already added before the error
                    // stay in list.
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows a toast for the failure type and, for pages above 1, steps page back. For
                // example, a failure on page 3 leaves page at 2, and the next load-more asks for 3
                // again.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                if (page > 1) {
                    page--;
                }
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    // 为了判断字段是否为空
    private String name(final String value) {
        // Same mapping as none: null or the text "null" become "无", and anything else is returned
        // unchanged.
        String descValue;
        if (value == null || "null".equals(value) ||
                "null" == value || "" == value) {
            descValue = "无";
        } else {
            descValue = value;
        }
        return descValue;
    }
    /**
     * Turns a NoHttp failure into a user toast by exception type, checked in order. Only the final
     * fallback logs the exception together with the caller's tag.
     */
    public void exceptionMsg(Exception exception, String TAG) {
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
            // ProtocolException from org.apache.http is shown as an unsupported request method.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString()+"---"+TAG);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the cities and companies for the user's province and appends them to mainList and
     * mChildrenListLists, with the province entry first. It is signed the same way as the list
     * request, and each success appends another full set of entries.
     */
    private void KuaiDi02Task() {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        final Map<String, String> paramstask = new HashMap<>();
        paramstask.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        paramstask.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        paramstask.put("session", session);
        // Province from the stored login; it is empty when no login row exists.
        paramstask.put("province", province);
        String strEntity = ConvertJson.simpleMapToJsonStr(paramstask);
        AppConfig.getInstance();
        // Uses AppConfig.getUrl rather than the search URL used by the list request.
        Request<String> request = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", strEntity.toString());
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(strEntity.toString()) + timestamp));
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            request.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        panJueShuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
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
                    // Only a 200 response fills the region tables; any other code leaves them
                    // empty, so the region popup stays closed.
                    if ("200".equals(code)) {
                        JSONArray array = jsonObject.getJSONArray("data");

                        // Whole-province row at left index 0, with empty ids.
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("img", R.drawable.u288);
                        map1.put("txt", "全省");
                        map1.put("cityID", "");
                        map1.put("id", "");
                        mainList.add(map1);
                        List<Map<String, Object>> mChildrenList = new ArrayList<>();
                        // Its only right-column row is the province name flagged "sheng". Picking
                        // it clears both filters.
                        HashMap<String, Object> bmap = new HashMap<String, Object>();
                        bmap.put("areaID", "");
                        bmap.put("area", "河南省");
                        bmap.put("id", "-1");
                        bmap.put("flag", "sheng");
                        mChildrenList.add(bmap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildrenList);

                        // For each returned city at index i, this adds left row i+1 and a child
                        // list made of the city row followed by its companies.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            HashMap<String, Object> maptype = new HashMap<String, Object>();
                            maptype.put("img", R.drawable.u288);
                            maptype.put("txt", jsonObject1.get("city").toString().trim());
                            // Holds the server array index, so left row i+1 carries id i.
                            maptype.put("cityID", i    + "");
                            maptype.put("id", i    + "");
                            mainList.add(maptype);
                            List<Map<String, Object>> mChildrenList1 = new ArrayList<>();

                            // The first child row repeats the city name with flag "shi". Picking
                            // it sets a city-only filter, because its area equals source_city.
                            HashMap<String, Object> amap = new HashMap<String, Object>();
                            amap.put("areaID", "");
                            amap.put("area",  "" + jsonObject1.get("city").toString().trim());
                            amap.put("id",  "" + i);
                            amap.put("flag", "shi");
                            mChildrenList1.add(amap);
                            // Companies arrive as one comma-separated string. An empty string
                            // still yields one empty row, since split returns a single empty
                            // element.
                            String arr[] = jsonObject1.get("company").toString().trim().split(",");
                            for (int j = 0; j < arr.length; j++) {
                                HashMap<String, Object> cmap = new HashMap<String, Object>();
                                cmap.put("areaID", j + "");
                                cmap.put("area", arr[j]);
                                cmap.put("id", j + "");
                                cmap.put("flag", "xian");
                                mChildrenList1.add(cmap);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(mChildrenList1);

                        }

                    } else {
                        // Appends "2" to the server message in the toast.
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            // As in the list request, code 306 clears stored logins and opens the
                            // login screen.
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
                // Only reports the failure; the region tables stay as they were.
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
     * Wires the two columns of the region popup. The left list selects a city and its child list;
     * the right list sets the area filter, closes the popup and reloads page 1.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);

        //实例化一级类别Adapter
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // The province row starts selected, matching initAdapter being given child list 0 in
        // popLeft.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        //一级类别列表点击事件
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Relies on mChildrenListLists being index-aligned with mainList. The selected city,
            // or the province name for row 0, becomes source_city even before any right-column
            // pick.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //更新二级列表
                initAdapter(mChildrenListLists.get(position));

                //改变二级列表数据前，将一级类别选中位置设置为当前位置
                mainAdapter.setSelectItem(position);
                //更新一级类别
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim()
                +"--"+mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // Taken from the first child row, which is always the city or province name.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        // Single-choice mode for the left list; the highlighted row itself comes from
        // mainAdapter's select index.
        mainlist.setChoiceMode(mainlist.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Sets source_area from the tapped row, then normalises the pair. With city X, tapping
            // X sends city X and no area; tapping company C sends X and C; tapping the province
            // row sends neither.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //改变二级类别选中的位置
                moreAdapter.setSelectItem(position);
                //更新二级类别列表
                moreAdapter.notifyDataSetChanged();
                //获取当前选中的二级类别的值
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // The city row has the same name as the city, so it means "whole city".
                if (source_city.equals(source_area)){
                    source_area = "";
                }
                // Either value being the province name means no region filter at all.
                if (source_city.equals("河南省") || source_area.equals("河南省") ) {
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // A new filter starts from page 1 and re-enables load-more, which may have been
                // turned off by K500.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();

            }
        });
    }

    //初始化二级Adapter

    private void initAdapter(List<Map<String, Object>> childrenList) {
        // Creates a new adapter for each selection instead of swapping data, so the right column's
        // selection starts fresh.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childrenList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }
    /*
     * 弹出地区选择
     */
    private void popLeft(View v) {

        // Inflates a new layout, adapters and PopupWindow each time it opens. The left column is
        // reset to the province row, and the right column shows child list 0.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        //二级列表Adapter

        initAdapter(mChildrenListLists.get(0));
        // Full-screen window. The dimming comes from the semi-transparent background set below.
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Same placement rule as the year popup: drop-down before Android N, an explicit screen
        // position below the anchor from N on.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            popLeft.showAsDropDown(v);
        }else{
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y +v.getHeight());
        }
        // The close area and outside touches both dismiss the popup and reset the arrow icon and
        // flag, so the header stays consistent however it closes.
        layout_pop_close = layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // Consumes ACTION_OUTSIDE after dismissing; all other touches pass through to the popup.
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
     * Builds the year popup once: a four-column grid of the current year and the nine before it,
     * with single selection by flag. It also sets the close handlers that reset the arrow icon and
     * flag.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        // The search button only closes the popup; the chosen year is kept in productList flags.
        final Button button_serch = layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Grid of year entries inside the popup.
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // 4列 错列布局
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        //条目点击接口
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Clears every flag and then sets the tapped one, so exactly one year is marked
                // after each tap.
                for (int i = 0; i< productList.size();i++){
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();

            }
        };


        // Entries are added after any existing ones. If getYear returns Y, the ten entries are Y,
        // Y-1 … Y-9 in that order.
        int year   = DateUtils.getYear();
        for (int i = 0; i <10; i++){
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("type", "1");
            map1.put("flag", "0");
            map1.put("diming", year-i+"");
            productList.add(map1);
        }

        //实例化适配器
        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
          // Full-screen, like the region popup. Unlike it, outside touches are not enabled via
          // setOutsideTouchable.
          popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Close area inside the layout; it resets the arrow icon and flag in the same way as the
        // search button.
        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Dismisses on ACTION_OUTSIDE and consumes that event; all other touches pass through.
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
