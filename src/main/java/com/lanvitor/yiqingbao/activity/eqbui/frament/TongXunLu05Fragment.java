/*
 * Shows a paged list of contact records fetched from a server, with an area filter popup and a
 * year-grid popup in the list header, inside a tab of TongXunLuTabActivity. onCreateView reads the
 * session and province from the first local Login row, starts the area-tree request
 * (KuaiDi02Task), builds the right popup and asks the list to refresh. XRecyclerView's refresh and
 * load-more callbacks then drive selectdoubtexpressTask1, which shares the page counter and the
 * msgInfo, source_city, source_area and session fields. Choosing an area in the left popup
 * rewrites source_city and source_area, resets page to 1 and queries again. Both requests go
 * through the host activity's requestQueue, and a server code of 306 clears every Login row and
 * switches to LoginActivity.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXunLuAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TongXunLuTabActivity;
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
 * Suppresses the lint check on fragment construction, because getInstance fills fields directly
 * as well as passing an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class TongXunLu05Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    /**
     * Root view inflated in onCreateView. The header view is inflated separately and attached to
     * the list through addHeaderView.
     */
    private View v;
    private  SercahTongXunLuAdapter  sheetAdapter;
    /**
     * Rows shown by sheetAdapter, each map holding the trimmed string fields of one server record.
     * Only a successful page-1 response clears it, so load-more responses append, and old rows
     * stay visible until new ones arrive.
     */
    private List<HashMap<String,String>> list;
    /**
     * List view that shows the header with the filter bars and counters. setNoMore is switched on
     * when all rows are loaded or on code K500, and switched off again when a new area is picked.
     */
    private XRecyclerView recyclerView;

    private TongXunLuTabActivity tongXunLuTabActivity;
    private HkDialogLoading dialogLoading;

    private  LoginDao loginDao;
    private DaoSession daoSession;

    /**
     * Built once in onCreateView by popRight(). The route click handler relies on it being
     * non-null before any click can happen.
     */
    private PopupWindow popRight;
    /**
     * Rebuilt by popLeft(View) on every open, so it is null until the area bar is first tapped.
     * That is why the route handler checks it for null before dismissing it.
     */
    private PopupWindow popLeft;
    private View layoutRight, layoutLeft;
    private LinearLayout layout_right_close;
    private ImageView iv_fanhui;
    /**
     * textView_sousuo and textView_flag are first looked up in the root view and then reassigned
     * from the header view. The response handler writes to the header instances.
     */
    private TextView textView_sousuo,textView_num,textView_page,textView_flag;
    private LinearLayout layout_route,layout_diqu,layout_pop_close;
    private TextView tv_route,tv_diqu;
    private ImageView img_diqu,img_route;


    /**
     * Made visible when the row-count text reads "0" after a successful list response, and hidden
     * otherwise.
     */
    private LinearLayout layout_none;


    private zhipai1Adapter adapter;
    private RecyclerView recyclerView1;
    /**
     * Ten year cells for the right popup grid. A "flag" of "1" marks the one selected cell and "0"
     * marks all others.
     */
    private List<HashMap<String,String>> productList=new ArrayList<HashMap<String,String>>();
    /**
     * Search text sent as the "search" value of every list request. It comes from the arguments
     * and is replaced by onAnJianMsg.
     */
    private String msgInfo="";
    /**
     * One-based page number sent with each list request. It is reset to 1 on refresh and on an
     * area pick, incremented on load-more, and stepped back on failure when above 1.
     */
    private int page=1;

    /**
     * Taken from the first Login row. It stays empty if the table has no rows, and both requests
     * are still sent with the empty value.
     */
    private String session="";
    /**
     * Province of the first Login row, sent only with the area-tree request.
     */
    private String province="";

    /**
     * "false" while the left popup is open and "true" after it is closed. Only the MLog call in
     * the area bar handler reads it.
     */
    private String diquflag="true";
    /**
     * Same open/closed marker for the right popup. Only the MLog call in the route bar handler
     * reads it.
     */
    private String diquflag1="true";

    /**
     * Result of querying every Login row. Only the first element is used.
     */
    private List<Login> zm_userList = new ArrayList<>();

    //地区列表
    private ListView mainlist;//主类列表
    private ListView morelist;//子类列表
    private ClassifyMainAdapter mainAdapter;//主类Adapter
    private ClassifyMoreAdapter moreAdapter;//子类Adapter

    /**
     * Left column of the area popup. Index 0 is the whole-province entry, followed by one entry
     * per city in the order the server sent them.
     */
    private List<Map<String, Object>> mainList=new ArrayList<Map<String,Object>>(); //主题目录
    /**
     * Last item picked in the right column of the area popup. Its "area" value becomes the shown
     * label and source_area.
     */
    private HashMap<String, Object>  mParentLists=new HashMap<String,Object>(); //地区父目录
    /**
     * Kept index-aligned with mainList: entry i holds the right-column items for left row i. The
     * first child of each entry is the parent itself (flag "sheng" or "shi"), followed by "xian"
     * items. Click handlers index both lists with the same position, so they must keep the same
     * length and order.
     */
    private List<List<Map<String, Object>>> mChildrenListLists=new ArrayList<List<Map<String,Object>>>();//地区子目录




    /**
     * Values are stored on fields and in an arguments Bundle. A fragment that the system
     * re-creates reads them back in onCreate.
     */
    public static TongXunLu05Fragment getInstance(String source_city,String source_area,String GuanJianZi,String msgInfo) {
        TongXunLu05Fragment sf = new TongXunLu05Fragment();
        sf.source_city=source_city;
        sf.source_area=source_area;
        // shuzi is set only on the field and is not put in the Bundle. A fragment re-created by
        // the system therefore keeps shuzi as "".
        sf.shuzi=GuanJianZi;
        sf.msgInfo=msgInfo;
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
        // Arguments overwrite the fields set by getInstance. The keys are always written there, so
        // the values match unless the system restored the fragment without the fields.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading=new HkDialogLoading(getActivity());
        // The host must be a TongXunLuTabActivity, or this cast throws. Both requests are added to
        // its requestQueue.
        tongXunLuTabActivity= (TongXunLuTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // If the table is empty, session and province keep their "" defaults.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();//一级地区
        }

        layout_none=(LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag=(TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo=(TextView) v.findViewById(R.id.textView_sousuo);
        list=new ArrayList<HashMap<String,String>>();
        recyclerView=(com.jcodecraeer.xrecyclerview.XRecyclerView) v.findViewById(R.id.srv_test);
        // Fetches the area tree asynchronously. popLeft reads mChildrenListLists.get(0) when it is
        // filled, so the left popup lists nothing until this call has succeeded.
        KuaiDi02Task();

        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        // mLayoutManager is declared among the fields at the end of the class.
        mLayoutManager=new LinearLayoutManager(getActivity());
        //设置分隔线
        recyclerView.addItemDecoration(new MyDecoration(getActivity(),LinearLayoutManager.VERTICAL,Color.parseColor("#00000000"),0));
        //设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Header layout holding the route and area bars and the result counters. It becomes the
        // list's first row through addHeaderView below.
        View view = layoutInflater.inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content),true);
        layout_route=(LinearLayout) view.findViewById(R.id.layout_route);
        tv_route=(TextView) view.findViewById(R.id.tv_route);
        img_route=(ImageView) view.findViewById(R.id.img_route);

        // Route bar toggles the year popup. It first dismisses the area popup, so at most one
        // popup is open at a time.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1",TongXunLu05Fragment.this.diquflag1);

                if(popLeft!=null){
                    popLeft.dismiss();
                }

                if(popRight!=null && popRight.isShowing()){
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    TongXunLu05Fragment.this.diquflag1="true";
                }else{
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){//系统版本低于24
                        // popRight is non-null here because popRight() runs later in onCreateView,
                        // before any click can be delivered.
                        popRight.showAsDropDown(v);
                    }else{
                        //系统版本24及以上
                        int[] location = new int[2];
                        // On API 24 and above the popup is placed at x 0 and just below the tapped
                        // bar. For example, a bar whose top is at screen y 300 with height 120
                        // puts the popup top at 420.
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }

                    img_route.setImageResource(R.drawable.p7);
                    TongXunLu05Fragment.this.diquflag1="false";
                }
            }
        });

        popRight();

        layout_diqu=(LinearLayout) view.findViewById(R.id.layout_diqu);
        tv_diqu=(TextView) view.findViewById(R.id.tv_diqu);
        img_diqu=(ImageView) view.findViewById(R.id.img_diqu);
        // Area bar toggles the area popup. It dismisses the year popup first for the same
        // one-at-a-time rule.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(popRight!=null ){
                    popRight.dismiss();
                }

                MLog.i("diquflag",TongXunLu05Fragment.this.diquflag);
                if(popLeft!=null && popLeft.isShowing()){
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    TongXunLu05Fragment.this.diquflag="true";
                }else{
                    // Each open rebuilds the popup from the current mainList and
                    // mChildrenListLists, so cities that arrive after the first open appear on the
                    // next open.
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    TongXunLu05Fragment.this.diquflag="false";

                }
            }
        });


        // These lookups replace the root-view references taken earlier, so the response handler
        // updates the header's counters.
        textView_sousuo=(TextView) view.findViewById(R.id.textView_sousuo);
        textView_num=(TextView) view.findViewById(R.id.textView_num);
        textView_page=(TextView) view.findViewById(R.id.textView_page);
        textView_flag=(TextView) view.findViewById(R.id.textView_flag);

        // The header is added before the adapter is set, so it sits above the first data row.
        recyclerView.addHeaderView(view);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        //创建Adapter
        sheetAdapter=new SercahTongXunLuAdapter(list, msgInfo);

        recyclerView.setAdapter(sheetAdapter);
        // Refreshing invokes this fragment's onRefresh through the loading listener set above.
        // That sends the first page request.
        recyclerView.refresh();


        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXunLuAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int pos) {
            }
        });


        return v;
    }

    private String none(String val){
        return  val==null ||"null".equals(val)||"null"==val||""==val?"无":val;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the search text and refreshes, so page goes back to 1 and a successful response
     * replaces the rows.
     */
    public void onAnJianMsg(String msgInfo) {

        this.msgInfo =msgInfo;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the success handler clear the old rows before adding new ones.
        page=1;
        selectdoubtexpressTask1();
        // Runs right after the request is queued, before any response. The visible rows change
        // when onSucceed notifies the adapter again.
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request is sent. A failed request steps it back.
        page++;
        selectdoubtexpressTask1();
        // Also called immediately, so the load-more spinner stops without waiting for the server.
        // The success handler calls it once more.
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private void selectdoubtexpressTask1() {
        // Unix time in seconds as a string. It is sent on its own and is also mixed into the
        // checksum.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> item = new HashMap<String, String>();
        item.put("search", msgInfo);
        item.put("type", "6");
        item.put("page", page+"");
        item.put("data_type", "5");
        // Concatenating with "" turns a null field into the text "null". For example,
        // getInstance(null, ...) sends source_city "null".
        item.put("source_city", source_city+"");
        item.put("source_area", source_area+"");
        // Page size, 15, also used below to compute the page count.
        item.put("num", loadCount + "");
        item.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        item.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        item.put("session", session);
        // The map is serialized once, and the same string is sent as app_data and hashed into the
        // checksum. Both must come from the same value.
        String app_data = ConvertJson.simpleMapToJsonStr(item);
        String url = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", url + "--" + app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // Checksum is the SHA-1 of the app secret, the MD5 of app_data, and check_app_time,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is set only when the util returns a context. Otherwise
        // NoHttp's default is used.
        SSLContext ssl = SSLContextUtil.getSSLContext();
        if (ssl != null) {
            request.setSSLSocketFactory(ssl.getSocketFactory());
        }
        // Both requests use what = 0. Each has its own listener, so the value is not used to tell
        // them apart.
        tongXunLuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The loading dialog opened here is cancelled on each outcome path: after success
                // handling, in the parse-error catch, and in onFailed.
                dialogLoading.show();
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {

                        // Clearing only after a successful page-1 response keeps old rows on
                        // screen during a refresh, and also keeps them if the refresh fails.
                        if(page==1){
                            list.clear();
                        }
                        JSONObject obj=object.getJSONObject("data");
                        JSONArray datas = obj.getJSONArray("datas");
                        String num = obj.get("num").toString();
                        // When source_city and source_area are both empty, the label shows only
                        // its fixed prefix.
                        textView_sousuo.setText("搜索到"+source_city+source_area);
                        if(datas.length()>0){
                            textView_num.setText(num);
                            // Ceiling division of the total count by the page size. num 31 gives
                            // (31 + 14) / 15 = 3 pages, and num 30 gives 44 / 15 = 2.
                            int count=(Integer.parseInt(num)+loadCount-1)/loadCount;
                            textView_page.setText("第"+ page +"/"+ count+ "页");
                        }else if(page==1){
                            textView_num.setText("0");
                            textView_page.setText("第0/0页");
                        }
                        textView_flag.setText("条重点监控人员通讯录");

                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject value = datas.getJSONObject(i);
                            HashMap<String,String> map=new HashMap<String,String>();

                            // get throws JSONException on a missing key, which the catch below
                            // reports as a parse error. A JSON null value becomes the text "null".
                            map.put("user_name",value.get("user_name").toString().trim());
                            map.put("phone",value.get("phone").toString().trim());
                            map.put("department",value.get("department").toString().trim());
                            map.put("law_number",value.get("law_number").toString().trim());
                            map.put("post",value.get("post").toString().trim());
                            map.put("tel",value.get("tel").toString().trim());
                            map.put("gender",value.get("gender").toString().trim());
                            map.put("cardid",value.get("cardid").toString().trim());
                            map.put("city",value.get("city").toString().trim());
                            map.put("area",value.get("area").toString().trim());
                            map.put("email",value.get("email").toString().trim());
                            map.put("user_letter_first",value.get("user_letter_first").toString().trim());
                            map.put("source_province",value.get("source_province").toString().trim());
                            map.put("source_city",value.get("source_city").toString().trim());
                            map.put("source_area",value.get("source_area").toString().trim());
                            map.put("source_type",value.get("source_type").toString().trim());
                            map.put("data_type",value.get("data_type").toString().trim());
                            list.add(map);
                        }

                        recyclerView.loadMoreComplete();

                        // Stops load-more once the list holds at least num rows. With num 31, this
                        // happens after the third page. The size check keeps a total of 0 from
                        // setting no-more.
                        if(list.size()>0 && list.size()>=Integer.parseInt(num)){
                            recyclerView.setNoMore(true);
                        }

                        sheetAdapter.notifyDataSetChanged();

                        // The empty view is driven by the counter text, not by list size. After an
                        // empty later page it keeps the earlier state.
                        if("0".equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        }else{
                            layout_none.setVisibility(View.GONE);
                        }

                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code K500 disables further loading in addition to the toast.
                        if("K500".equals(code)){
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        // Code 306 deletes every Login row, starts LoginActivity and finishes the
                        // host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                }catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(),"JSON解析错误",Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }
            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Steps back the increment made by onLoadMore, so the next load-more asks for the
                // same page again. Page 1 is never lowered.
                if(page>1){
                    page--;
                }
                // The task name appears only in the log line of the unknown-error branch.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private String name(String val){
        return  val==null ||"null".equals(val)||"null"==val||""==val?"无":val;
    }


    /**
     * Maps the NoHttp error type to a toast, testing the types in order. ProtocolException here is
     * the Apache HTTP class. Any other type is logged with taskName and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception,String taskName){

        if (exception instanceof NetworkError) {/*网络不好*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {/*请求超时*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {/*找不到服务器*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {/*URL是错的*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {/*没有缓存*/
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--"+exception.toString()+"---"+taskName);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the area tree for the left popup. It uses getUrl rather than getSerachUrl and shows
     * no loading dialog. Both lists are cleared first, so every successful call
     * rebuilds the full set.
     */
    private void KuaiDi02Task() {
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> item = new HashMap<String, String>();
        item.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        item.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        item.put("session", session);
        // Province from the first Login row, or "" if there is none.
        item.put("province", province);
        String app_data = ConvertJson.simpleMapToJsonStr(item);
        String url = AppConfig.getInstance().getUrl() + "search-search_area_company";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());

        request.add("AppKey", AppConfig.getInstance().AppKey);

        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        SSLContext ssl = SSLContextUtil.getSSLContext();
        if (ssl != null) {
            request.setSSLSocketFactory(ssl.getSocketFactory());
        }
        tongXunLuTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        // Unlike the list response, "data" here is a top-level array of objects,
                        // each with "city" and "company" fields.
                        JSONArray datas = object.getJSONArray("data");
                        // Both lists are cleared together so their indexes stay aligned after the
                        // rebuild.
                        mainList.clear();
                        mChildrenListLists.clear();


                        // Left row 0 is the whole-province entry. Its single child has flag
                        // "sheng" and area "河南省", which the right-column handler turns into empty
                        // city and area.
                        Map<String, Object> mChildrenList = new HashMap<>();
                        mChildrenList.put("img", R.drawable.u288);
                        mChildrenList.put("txt", "全省");
                        mChildrenList.put("cityID", "");
                        mChildrenList.put("id", "");
                        mainList.add(mChildrenList);

                        //全省
                        List<Map<String, Object>>  childrenlist = new ArrayList<Map<String, Object>>();
                        Map<String, Object> Objects11 = new HashMap<String, Object>();
                        Objects11.put("areaID","");
                        Objects11.put("area","河南省");
                        Objects11.put("id", "-1");
                        Objects11.put("flag","sheng");
                        childrenlist.add(Objects11);
                        MLog.i("parentKey", "showText :"+mChildrenListLists.toString());
                        mChildrenListLists.add(childrenlist);


                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject job = datas.getJSONObject(i);
                            Map<String, Object> mParentList = new HashMap<String, Object>();

                            mParentList.put("img", R.drawable.u288);
                            mParentList.put("txt",job.get("city").toString().trim());
                            // cityID and id are the loop index as strings, so the first city gets
                            // "0", even though mainList index 0 is the province row.
                            mParentList.put("cityID", i+"");
                            mParentList.put("id", i+"");//父级id
                            mainList.add(mParentList);

                            List<Map<String, Object>>  childrenlist1 = new ArrayList<Map<String, Object>>();
                            Map<String, Object> Objects111 = new HashMap<String, Object>();
                            // The city itself is added as the first child with flag "shi". Picking
                            // it sets source_area equal to source_city, and the handler then
                            // blanks source_area.
                            Objects111.put("areaID","");
                            Objects111.put("area", job.get("city").toString().trim());
                            Objects111.put("id", i+"");
                            Objects111.put("flag","shi");
                            childrenlist1.add(Objects111);

                            String comall = job.get("company").toString().trim();
                            // Company names are comma-separated. "A,B" gives two "xian" children
                            // with ids "0" and "1". An empty string yields one child with an empty
                            // name.
                            String[] comAll = comall.split(",");
                            for (int j = 0; j < comAll.length; j++) {
                                Map<String, Object> objects11 = new HashMap<String, Object>();
                                objects11.put("areaID",""+j);
                                objects11.put("area",comAll[j]);
                                objects11.put("id", j+"");//孩子ID
                                objects11.put("flag","xian");
                                childrenlist1.add(objects11);
                            }

                            MLog.i("parentKey", "showText :"+mChildrenListLists.toString());
                            mChildrenListLists.add(childrenlist1);


                        }
                    } else {
                        // The server message is shown with "2" appended.
                        Util.showToast(MainApplication.getInstance(), message+"2");
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MainApplication.getInstance(),"JSON解析错误",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure both lists keep their previous contents, which are empty before the
                // first success.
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
     * Wires the two ListViews of a freshly inflated area popup to mainList and to the children of
     * the selected row. popLeft calls it on each open.
     */
    private void initView(View v) {

        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(),mainList);
        // Row 0 starts selected to match the initAdapter(mChildrenListLists.get(0)) call in
        // popLeft.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        //添加监听
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // 设置显示子项的动画和更新UI
                initAdapter(mChildrenListLists.get(position));
                // 设置显示主目录选中项的动画和更新UI
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist",mainList.get(position).get("txt").toString().trim()+"--"+mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city is set here, before any right-column pick. It becomes "河南省" for row
                // 0 or the city name otherwise, and no request is sent until a right-column item
                // is chosen.
                source_city=mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //添加监听
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                // 设置显示子类选中项的动画和更新UI
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // Items are HashMaps built in KuaiDi02Task, so this cast holds for them.
                mParentLists=(HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist",mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area=mParentLists.get("area").toString();
                // Picking the city's own entry gives source_city "X" and source_area "X". The area
                // is then blanked, so the search covers the whole city.
                if(source_city.equals(source_area)){
                    source_area="";
                }
                // The province entry blanks both values. This also applies when source_city still
                // holds "河南省" from a row-0 click.
                if(source_city.equals("河南省")||source_area.equals("河南省")){
                    source_city="";
                    source_area="";
                }
                popLeft.dismiss();
                // Resets the page and the no-more state, then queries directly. A successful
                // page-1 response replaces the rows.
                page=1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }
    /**
     * 更新子类的内容
     **/
    private void initAdapter(List<Map<String, Object>> mListLists) {
        // A new adapter is created for every left-row click rather than updating the previous one.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mListLists);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    private void popLeft(View v){
        // A new layout is inflated on each open, so previous selections in the popup are not kept.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        // Before the area request succeeds, the lists are empty and the right column stays blank.
        if(!mChildrenListLists.isEmpty()){
            initAdapter(mChildrenListLists.get(0));
        }

        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // With outside touch enabled, the interceptor below receives ACTION_OUTSIDE and closes the
        // popup while restoring the icon and flag.
        popLeft.setOutsideTouchable(true);
        //设置背景半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popLeft.setBackgroundDrawable(dw);
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){//系统版本低于24
            popLeft.showAsDropDown(v);
        }else{
            //系统版本24及以上
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Same placement rule as the route popup: x 0, top at the bar's bottom edge.
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }

        layout_pop_close=(LinearLayout)layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                TongXunLu05Fragment.this.diquflag="true";
            }
        });
        popLeft.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_OUTSIDE){  //判断是否点击了外部
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    TongXunLu05Fragment.this.diquflag="true";
                    // Returning true consumes the outside touch after dismissing. Other events
                    // return false and reach the popup's views.
                    return true;
                }
                return false;
            }

        });
    }


    /**
     * Builds the year popup once: a four-column grid of ten year cells with single selection, plus
     * search and close controls.
     */
    private void popRight(){
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);


        Button  but_serch= (Button) layoutRight.findViewById(R.id.button_serch);//搜索

        // The search button closes the popup and restores the route icon and flag. It sends no
        // request.
        but_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                TongXunLu05Fragment.this.diquflag1="true";
            }
        });

        recyclerView1=(RecyclerView)layoutRight.findViewById(R.id.recycler_view);
        //flag 0表示未选中  1表示选中

        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        RecycleItemClickListener  listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Single selection: every flag is reset to "0" before the tapped cell is set to
                // "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag","0");
                }
                productList.get(position).put("flag","1");
                adapter.notifyDataSetChanged();
            }
        };

        // If getYear returns Y, the cells run from Y down to Y - 9, with the newest first.
        int  year=DateUtils.getYear();
        // Clearing first means a repeat call would not duplicate cells.
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String,String> map=new HashMap<String,String>();
            map.put("type","1");
            map.put("flag","0");
            map.put("diming", (year-i)+"");
            productList.add(map);
        }

        adapter=new zhipai1Adapter(getActivity(),productList,listener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);

        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));//左右上下边距

        // Full-screen size with a half-transparent background, like the area popup.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        //设置背景半透明
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
        popRight.setBackgroundDrawable(dw);
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


        layout_right_close=(LinearLayout)layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                TongXunLu05Fragment.this.diquflag1="true";
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_OUTSIDE){  //判断是否点击了外部
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    TongXunLu05Fragment.this.diquflag1="true";
                    return true;
                }
                return false;
            }

        });


    }
    private String flag="1";
    /**
     * Page size sent as "num" and used as the divisor for the page count.
     */
    private int loadCount=15;
    /**
     * City filter, set from the arguments and then by the area popup. It is blanked when the
     * whole-province entry is picked.
     */
    private String source_city="";
    /**
     * Area filter. It is blanked when it equals the city or when the province entry is picked.
     */
    private String source_area="";
    /**
     * Filled only by getInstance from its GuanJianZi parameter.
     */
    private String shuzi="";
    private LinearLayoutManager mLayoutManager;
}
