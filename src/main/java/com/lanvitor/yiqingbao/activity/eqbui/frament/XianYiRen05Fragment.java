/*
 * Shows a paged, searchable list of person records from a search service, with a header holding a
 * region filter popup and a year picker popup. onCreateView reads the session and province from
 * the first stored Login row and fires KuaiDi02Task, which loads the city-and-company tree behind
 * the region popup. It then triggers a refresh that runs selectdoubtexpressTask1 for page 1. Both
 * requests share the page, msgInfo, source_city and source_area fields, and picking a region
 * resets page to 1 and reloads. Requests go through the host RenYuanTabActivity's request queue,
 * so that activity must host the fragment.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
 * Implements Laziable so a LazyFragmentPagerAdapter can hold it, and LoadingListener so the
 * XRecyclerView's pull-to-refresh and load-more gestures call onRefresh and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class XianYiRen05Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    private View rootView;
    private RenYuanTabActivity renYuanTabActivity;
    private HkDialogLoading dialogLoading;
    /**
     * Search keyword sent as the search parameter of the list request and given to the row
     * adapter; onAnJianMsg replaces it.
     */
    private String msgInfo = "";//案键信息
    private ImageView iv_fanhui;
    private RecyclerView recyclerView1;
    /**
     * Both popups hang under the same header; opening either one first dismisses the other, so the
     * two are not shown together.
     */
    private PopupWindow popRight, popLeft;
    private LinearLayout layout_right_close, layout_pop_close;
    private LinearLayoutManager mLayoutManager;
    private zhipai1Adapter adapter;
    /**
     * Ten year entries for the year popup, each with type, flag ("1" for the selected entry, "0"
     * otherwise) and diming, the year as text.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private View layoutLeft;
    private View layoutRight;
    private LoginDao loginDao;
    private DaoSession daoSession;
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private LinearLayout layout_route, layout_diqu;
    private TextView tv_route, tv_diqu;
    private ImageView img_route, img_diqu;

    /**
     * Puts the starting region filter, shuzi and the search keyword straight into fields instead
     * of the argument bundle, so they live only on this instance.
     */
    public static XianYiRen05Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        XianYiRen05Fragment sf = new XianYiRen05Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        return sf;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TextView textView_flag, textView_num, textView_sousuo, textView_page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same layout supplies the empty-state view and the list; header widgets come from a
        // separate layout inflated below.
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);
        // Shown when a list request starts and cancelled when it succeeds, fails to parse or
        // fails.
        dialogLoading = new HkDialogLoading(getActivity());
        // The cast binds this fragment to RenYuanTabActivity, whose requestQueue carries both
        // network requests.
        renYuanTabActivity = (RenYuanTabActivity) getActivity();
        //----获取登录信息---
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is read; with no rows, session and province stay empty
        // strings and are sent as such.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        // These two are looked up again in the header further down, and the header versions are
        // the ones kept.
        textView_flag = (TextView)rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView)rootView.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.srv_test);
        // Starts the region-tree request early; its response fills mainList and
        // mChildrenListLists, and the region popup will not open until they hold data.
        KuaiDi02Task();


        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        //RecyclerView垂直布局管理器
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Divider drawn in fully transparent colour with zero size, so rows show no separator.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), DividerItemDecoration.VERTICAL, Color.parseColor("#00000000"), 0));//去掉间隔线

        //设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);


        layout_route = (LinearLayout)headerView.findViewById(R.id.layout_route);
        tv_route = (TextView)headerView.findViewById(R.id.tv_route);
        img_route = (ImageView)headerView.findViewById(R.id.img_route);
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the year popup: if it is showing it is closed and the arrow icon reset,
                // otherwise it opens under the header row. popRight is built by popRight() later
                // in this method, before any click can arrive.
                MLog.i("diquflag1",diquflag1);
                //排除全省pop弹出同时打开
                if(popLeft != null){
                    popLeft.dismiss();
                }
                if (popRight != null && popRight.isShowing()) {
                    //隐藏掉popwindow
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                }else{
                    //兼容android 7.0的问题
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Below Android 7.0 the popup is dropped directly under the anchor view.
                        popRight.showAsDropDown(view);
                    } else {
                        // From 7.0 on it is placed at screen x 0 and at the anchor's top plus its
                        // height, i.e. right under it; an anchor at y 300 with height 120 puts the
                        // popup at y 420.
                        int[] location = new int[2];
                        //获取控件在屏幕的位置坐标
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y+view.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });

        // Built once here, so the year entries and their selection persist between openings.
        popRight();
        //get方式提交全省地区查询
        layout_diqu = (LinearLayout)headerView.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView)headerView.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView)headerView.findViewById(R.id.img_diqu);
        // Toggles the region popup the same way, except that it opens only after the region tree
        // has loaded; while mChildrenListLists is empty a tap only closes the year popup.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //排除全网pop弹出同时打开
                if(popRight != null){
                    popRight.dismiss();
                }
                MLog.i("diquflag",diquflag);
                if (popLeft != null && popLeft.isShowing()) {
                    //隐藏掉popwindow
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                }else if(!mChildrenListLists.isEmpty()){
                    // popLeft builds the popup from a fresh layout on each opening, so the city
                    // list starts again with its first row selected.
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        textView_sousuo = (TextView) headerView.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) headerView.findViewById(R.id.textView_num);
        textView_page = (TextView) headerView.findViewById(R.id.textView_page);
        textView_flag = (TextView) headerView.findViewById(R.id.textView_flag);
        // Added as a row above the data, which shifts the adapter positions of the data rows.
        recyclerView.addHeaderView(headerView);

        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        //设置Adapter
        sheetAdapter = new SercahXianYiRenAdapter(list,msgInfo);

        // The adapter holds the same list object the response handler clears and fills, so
        // notifyDataSetChanged is enough to show new rows. The refresh call that follows runs the
        // first load through onRefresh.
        recyclerView.setAdapter(sheetAdapter);

        //默认加载一次
        recyclerView.refresh();
        //设置点击事件
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXianYiRenAdapter.OnRecyclerViewItemListener() {
            // Adapter positions count the rows above the data, so position - 2 is used as the
            // index into list; the first data row comes in as position 2 and reads list[0]. All
            // passed fields except id have already gone through name(), so missing ones arrive as
            // 无.
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), FaceImageDetailsActivity.class);
                intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                intent.putExtra("name", list.get(position - 2).get("name").toString().trim());
                intent.putExtra("info", list.get(position - 2).get("info").toString().trim());
                intent.putExtra("gender", list.get(position - 2).get("gender").toString().trim());
                intent.putExtra("ethnic", list.get(position - 2).get("ethnic").toString().trim());
                intent.putExtra("cardid", list.get(position - 2).get("cardid").toString().trim());
                intent.putExtra("domicile", list.get(position - 2).get("domicile").toString().trim());
                intent.putExtra("residence", list.get(position - 2).get("residence").toString().trim());
                intent.putExtra("tel", list.get(position - 2).get("tel").toString().trim());
                intent.putExtra("vehicle", list.get(position - 2).get("vehicle").toString().trim());
                intent.putExtra("business", list.get(position - 2).get("business").toString().trim());
                intent.putExtra("photo", list.get(position - 2).get("photo").toString().trim());
                intent.putExtra("url", list.get(position - 2).get("url").toString().trim());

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
     * Replaces the keyword and reloads from page 1 through the list's refresh; recyclerView must
     * already exist, so this works only after onCreateView.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        recyclerView.refresh();

    }

    /**
     * One-based page number sent with each list request; onRefresh resets it, onLoadMore raises it
     * and a failed request lowers it again.
     */
    private int page = 1;
    private List<HashMap<String, String>> list;
    private SercahXianYiRenAdapter sheetAdapter;
    private LinearLayout layout_none;


    @Override
    public void onRefresh() {
        // Reloads page 1. list is cleared only when that response arrives, so old rows stay until
        // then. The request is asynchronous, so the two calls below run before its response; the
        // response handler notifies the adapter again after adding rows.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    //--加载更多--
    @Override
    public void onLoadMore() {
        // Advances the page before the request goes out; onFailed steps it back if the request
        // fails.
        page = page + 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }


    /**
     * Session token and province from the stored login, sent with the requests.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();
    private XRecyclerView recyclerView;
    /**
     * Page size, sent as num and used to work out the page count from the total.
     */
    private int loadCount = 15;


    /**
     * Requests one page of records matching msgInfo and the current region filter. Parameters
     * travel as one JSON string in app_data, plus a checksum that is the SHA-1 of the app secret,
     * the MD5 of app_data and the time in seconds joined as text. The same time goes in
     * check_app_time, so both must come from one value.
     */
    private void selectdoubtexpressTask1() {

        // Unix time in whole seconds, as text.
        String check_time = System.currentTimeMillis() / 1000 + "";
        final Map<String, String> map = new HashMap<>();
        map.put("search", msgInfo);
        map.put("type", "5");
        map.put("page", page + "");
        map.put("data_type", "5");
        // Appending an empty string makes a null field go out as the text "null" rather than as a
        // null map value.
        map.put("source_city", source_city + "");
        map.put("source_area", source_area + "");
        map.put("num", loadCount + "");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        String app_data = ConvertJson.simpleMapToJsonStr(map);


        String search_url = AppConfig.getInstance().getSerachUrl()+"list_datas";
        final Request<String> request = NoHttp.createStringRequest(search_url, RequestMethod.GET);

        request.add("app_data", app_data.toString());//app_data参数
        request.add("check_app_time", check_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);


        // When SSLContextUtil returns a context, its socket factory is used; otherwise the request
        // keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // 添加到请求队列
        renYuanTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }


            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The body is logged before parsing; any parse failure, including a missing
                    // key, lands in the catch block below.
                    MLog.i("photoFile", response.get().toString() + "");
                    String Str = response.get().toString();
                    JSONObject object = new JSONObject(Str);
                    MLog.i("photoFile", object.toString());

                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    // Only code 200 carries data; any other code shows the server message, and
                    // K500 and 306 get extra handling.
                    if ("200".equals(code)) {
                        //解析数据
                        if (page == 1) {
                            // A first-page response replaces the rows; later pages append to them.
                            list.clear();
                        }

                        JSONObject data = object.getJSONObject("data");
                        JSONArray items = data.getJSONArray("datas");
                        // num is the total match count on the server, not the row count of this
                        // page.
                        String items1 = data.get("num").toString();
                        // The result line names the current city and area filter, which are empty
                        // when no region is chosen.
                        textView_sousuo.setText("搜索到"+source_city+source_area);
                        if(items.length()>0){
                        textView_num.setText(items1);
                        int zongshu = Integer.parseInt(items1);
                        // Ceiling division for the page count: 31 matches at 15 per page give (31
                        // + 14) / 15 = 3 pages, while 30 give 44 / 15 = 2.
                        int zongye = (zongshu+loadCount-1) / loadCount;
                        textView_page.setText("第"+page+"/"+zongye+"页");}else{
                            // An empty later page keeps the counters from earlier pages; only an
                            // empty first page resets them to zero.
                            if(page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }

                        textView_flag.setText("条行业内部员工信息");
                        for (int i = 0; i < items.length(); i++) {

                            JSONObject item = items.getJSONObject(i);
                            // Each row keeps its fields as text, with missing values turned into 无
                            // by name(); id is stored as returned.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("name", name(item.get("name").toString().trim()));
                            map.put("id", item.get("id").toString().trim());
                            map.put("info", name(item.get("info").toString().trim()));
                            map.put("gender", name(item.get("gender").toString().trim()));
                            map.put("ethnic", name(item.get("ethnic").toString().trim()));
                            map.put("cardid", name(item.get("cardid").toString().trim()));
                            map.put("domicile", name(item.get("domicile").toString().trim()));
                            map.put("residence", name(item.get("residence").toString().trim()));
                            map.put("tel", name(item.get("tel").toString().trim()));
                            map.put("vehicle", name(item.get("vehicle").toString().trim()));
                            map.put("addtime", name(item.get("addtime").toString().trim()));
                            map.put("business", name(item.get("business").toString().trim()));
                            map.put("photo", name(item.get("photo").toString().trim()));
                            map.put("url", name(item.get("url").toString().trim()));
                            map.put("source_city", name(item.get("source_city").toString().trim()));
                            map.put("source_area", name(item.get("source_area").toString().trim()));
                            map.put("source_province", name(item.get("source_province").toString().trim()));
                            map.put("data_type", name(item.get("data_type").toString().trim()));
                            map.put("type_name", name(item.get("type_name").toString().trim()));

                            list.add(map);

                        }

                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view follows the count text: shown while it reads 0,
                        // hidden otherwise.
                        if (("0").equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        }else{
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 ends paging: load-more stays switched off until a region choice
                        // calls setNoMore(false).
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 ends the session: all stored Login rows are deleted and the login
                        // screen replaces the host activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();

                } catch (Exception e) {
                    // Parse failure: the dialog is closed and a pull-refresh in progress is ended
                    // so the list does not stay in its loading state.
                    e.printStackTrace();
                    dialogLoading.cancel();

                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }

            }


            @Override
            public void onFailed(int what, Response<String> response) {

                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                // A failed load-more steps page back so the next attempt asks for the same page; a
                // failed page 3 leaves page at 2, and the next load-more asks for 3 again. Page 1
                // is never lowered.
                if (page > 1) {
                    page = page - 1;
                }
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Replaces a null reference or the text "null" with 无; other values come back unchanged.
     */
    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            name = "无";
        }
        return name;
    }

    /**
     * Turns a NoHttp failure into a toast, choosing the message by exception type in the listed
     * order; an unmatched type is also logged with the method tag passed in.
     */
    public void exceptionMsg(Exception exception, String method) {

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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + method);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the province's cities with their companies and rebuilds the two lists behind the
     * region popup. mainList and mChildrenListLists stay parallel: index 0 is the whole-province
     * entry and index i + 1 holds city i. Data [{city: A, company: "x,y"}] gives mainList [全省, A]
     * and children [[河南省], [A, x, y]].
     */
    private void KuaiDi02Task() {

        String check_time = System.currentTimeMillis() / 1000 + "";
        final Map<String, String> map1 = new HashMap<>();
        map1.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map1.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map1.put("session", session);
        map1.put("province", province);
        String app_data1 = ConvertJson.simpleMapToJsonStr(map1);

        final Request<String> request1 = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+ "search-search_area_company", RequestMethod.GET);

        request1.add("app_data", app_data1.toString());//app_data参数
        request1.add("AppKey", AppConfig.getInstance().AppKey);
        request1.add("check_app_time", check_time);
        // Signed the same way as the list request: SHA-1 of the secret, the MD5 of app_data and
        // the same check_time.
        request1.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data1.toString()) + check_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request1.setSSLSocketFactory(sslContext.getSocketFactory());

        }
        // 添加到请求队列
        renYuanTabActivity.requestQueue.add(0, request1, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    String Str = response.get().toString();
                    JSONObject object = new JSONObject(Str);
                    MLog.i("photoFile", object.toString());

                    String code = object.get("code").toString();

                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        //解析数据

                        JSONArray items = object.getJSONArray("data");
                        // Both lists are cleared together so their indexes stay aligned when the
                        // response comes again.
                        mainList.clear();
                        mChildrenListLists.clear();
                        // Whole-province row; its only child is the province name flagged sheng,
                        // which the area click turns into an empty city and area filter.
                        HashMap<String, Object> m = new HashMap<>();
                        m.put("img", R.drawable.u288);
                        m.put("txt", "全省");
                        m.put("cityID", "");
                        m.put("id", "");

                        mainList.add(m);
                        List<Map<String, Object>> chidLists = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> areaLists = new HashMap<>();
                        areaLists.put("areaID", "");
                        areaLists.put("area", "河南省");
                        areaLists.put("id", "-1");
                        areaLists.put("flag", "sheng");
                        chidLists.add(areaLists);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(chidLists);
                        for (int i = 0; i < items.length(); i++) {
                            //获得item
                            JSONObject item = items.getJSONObject(i);
                            //取出父列表的关键字项目
                            HashMap<String, Object> maps = new HashMap<>();
                            maps.put("img", R.drawable.u288);
                            maps.put("txt", item.get("city").toString().trim());
                            maps.put("cityID", i + "");
                            // cityID and id hold the city's index in the response, one less than
                            // its position in mainList.
                            maps.put("id", i + "");

                            mainList.add(maps);

                            // The first child of each city is the city itself, flagged shi;
                            // choosing it filters by city alone.
                            List<Map<String, Object>> childLists = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> areaList = new HashMap<>();
                            areaList.put("areaID", "");
                            areaList.put("area", item.get("city").toString().trim());
                            areaList.put("id", i + "");
                            areaList.put("flag", "shi");
                            childLists.add(areaList);

                            // company is a comma-separated list; each name becomes one child
                            // flagged xian, with its index as areaID and id. An empty company
                            // string still yields one child with an empty name, because split
                            // returns a single empty element.
                            String[] companys =item.get("company").toString().trim().split(",");
                            for (int i1 = 0; i1 <companys.length ; i1++) {
                                HashMap<String, Object> map1 = new HashMap<>();
                                map1.put("areaID", i1 + "");
                                map1.put("area", companys[i1]);
                                map1.put("id", i1 + "");
                                map1.put("flag", "xian");
                                childLists.add(map1);
                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(childLists);

                        }


                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        if ("306".equals(code)) {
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
                // No retry or reset here; the region lists keep whatever they held, and the region
                // popup stays closed while they are empty.
                exceptionMsg(exception, "updateTask");

                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Wires the two lists inside the region popup. Tapping a city shows its children and records
     * the city name. Tapping a child sets the area, resolves the filter and reloads page 1.
     */
    private void initView(View v) {
        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position p in mainList picks mChildrenListLists[p], relying on the parallel
                // order built by KuaiDi02Task.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city is taken from the city's first child, which is the city name itself;
                // for the whole-province row it is 河南省.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();

            }
        });
        mainlist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString() + "");
                tv_diqu.setText(mParentLists.get("area").toString());
                // Filter resolution with city A selected: tapping A gives city A and no area,
                // tapping x gives city A and area x, and tapping the 河南省 row sends both as empty
                // strings.
                source_area = mParentLists.get("area").toString();
                if(source_city.equals(source_area)){
                    source_area = "";
                }
                if(source_city.equals("河南省")||source_area.equals("河南省")){
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // A new filter starts over: page 1, and load-more switched back on in case a K500
                // turned it off.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * Replaces the adapter rather than its data, so each city's children get a new adapter.
     */
    private void initAdapter(List<Map<String, Object>> moreData) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), moreData);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }


    /**
     * Parent rows of the region popup, each with img, txt, cityID and id.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();


    /**
     * The area row last tapped in the popup.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Children of each parent row, at the same index as in mainList; the first entry of each is
     * the parent itself.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();


    /**
     * Builds and shows the region popup from a fresh layout. initView must run first because it
     * creates morelist, which initAdapter then fills with the whole-province children.
     */
    private void popLeft(View v) {

        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);

        initView(layoutLeft);

        mainAdapter.notifyDataSetChanged();

        initAdapter(mChildrenListLists.get(0));
        popLeft = new PopupWindow(layoutLeft, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // Lets touches outside the popup reach the interceptor below as ACTION_OUTSIDE.
        popLeft.setOutsideTouchable(true);
        // Half-transparent black backdrop, since the popup fills the parent.
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //兼容android 7.0的问题
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            //获取控件在屏幕的位置坐标
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y+v.getHeight());

        }
        // The close area dismisses the popup and resets the arrow and diquflag.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        popLeft.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch closes the popup the same way and is consumed by returning
                // true.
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
     * Each reads "false" while its popup is open and "true" after it closes: diquflag for the
     * region popup, diquflag1 for the year popup.
     */
    private String diquflag = "true", diquflag1 = "true";

    /**
     * Current region filter sent with each list request; empty strings mean no city or area is
     * chosen.
     */
    private String source_city = "", source_area = "", shuzi = "", flag = "1";

    /**
     * Builds the year popup once: ten year entries in a four-column grid with single selection.
     * The search button and the close area both only dismiss it and reset the arrow.
     */
    private void popRight() {
        //通过引用布局
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        ((Button) (layoutRight.findViewById(R.id.button_serch))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(layoutManager);
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Single selection: every entry is cleared, then the tapped one is set; tapping
                // position 2 leaves only entry 2 with flag "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        int year = DateUtils.getYear();
        // Cleared first so a repeated call does not add another ten years.
        productList.clear();
        // Newest first: if DateUtils.getYear() returns Y, the entries read Y, Y-1, down to Y-9.
        for (int i = 0; i < 10; i++) {

            HashMap<String, String> map6 = new HashMap<>();
            map6.put("type", "1");
            map6.put("flag", "0");
            map6.put("diming", "" + (year - i));
            productList.add(map6);
        }

        adapter = new zhipai1Adapter(getActivity(), productList, itemClickListener);
        recyclerView1.setAdapter(adapter);

        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        //PopupWindow的实例化设置宽高
        popRight = new PopupWindow(layoutRight, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //设置动画
        popRight.setAnimationStyle(R.style.popup_window_anim);
        //设置背景颜色
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        popRight.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch closes the year popup, resets its arrow and diquflag1, and is
                // consumed.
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
