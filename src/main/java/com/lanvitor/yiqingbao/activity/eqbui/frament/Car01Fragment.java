/*
 * Shows a paged, searchable list of case-related vehicles with a region filter and a year popup,
 * inside a CarTabActivity tab. On view creation it reads the stored login for session and
 * province, fetches the region tree into two parallel lists, and starts a first refresh. Each
 * refresh or load-more calls selectdoubtexpressTask1, which signs the query and sends it through
 * the activity's request queue; the reply fills list and the header counters. Page, search text,
 * city and area are fields shared by all listeners, so picking a region resets page to 1 before
 * querying again.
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
 * Fragment that loads pages lazily and receives pull-to-refresh and load-more callbacks from
 * XRecyclerView through onRefresh and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class Car01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable,XRecyclerView.LoadingListener{


    private XRecyclerView recyclerView;
    private LinearLayout layout_none;
    private TextView  textView_flag;
    private TextView textView_sousuo;
    private LinearLayoutManager mLayoutManager;
    private HkDialogLoading dialogLoading;    //加载进度loading
    /**
     * Search text sent as "search" with every list request; it is also passed to the adapter on
     * each refresh.
     */
    private String msgInfo = "";
    private TextView textView_num, textView_page;
    /**
     * Rows backing sheetAdapter, one map per vehicle with the keys built in onSucceed; page 1
     * replaces the rows and later pages append to them.
     */
    private List<HashMap<String, String>> list;
    private zhipai1Adapter adapter;
    private SercahCarAdapter sheetAdapter;
    /**
     * Current page, starting at 1. onLoadMore raises it before sending, and onFailed lowers it
     * again so a failed load-more can be retried.
     */
    private int page = 1;
    private View v;
    private LinearLayout layout_pop_close,layout_right_close;
    private CarTabActivity carTabActivity;
    /**
     * Session and province come from the first stored Login row; both stay empty when no login is
     * stored.
     */
    private String session = "";
    private String province="";
    private DaoSession daoSession;
    private LoginDao loginDao;
    private List<Login> zm_userList = new ArrayList<>();
    private LinearLayout layout_sousuo, layout_route,layout_diqu;
    private TextView tv_route,tv_diqu;
    private ImageView img_route,img_diqu;
    /**
     * Left column of the region popup; index 0 is the whole-province entry and each later index is
     * one city from the region reply.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();//tab标签数据
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    /**
     * Last row picked in the right column of the region popup; its "area" value becomes
     * source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * Right-column rows for each left-column entry. The first row of each inner list is the
     * province or the city itself, and the company rows follow it.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    private View layoutLeft, layoutRight;
    /**
     * Ten year rows for the year popup; "flag" is "1" on the selected row and "0" on all others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();
    private RecyclerView recyclerView1;
    private PopupWindow popLeft, popRight;
    /**
     * Text flags that track whether the region popup (diquflag) or the year popup (diquflag1) is
     * open: "false" while open, "true" after it is closed.
     */
    private String  diquflag = "true",diquflag1 = "true";
    /**
     * Page size sent as "num", also used to work out the page total shown in the header.
     */
    private int loadCount = 15;
    /**
     * Region filter sent with each list request; an empty value means no filter at that level.
     */
    private String source_city="",source_area="";
    private String   shuzi="";
    private String flag="1";

    /**
     * Only stores the text; it does not start a request. onAnJianMsg also refreshes the list.
     */
    public void setMsgInfo(String shuju1) {
        this.msgInfo = shuju1;
    }

    /**
     * Sets the fields directly and also copies city, area and search text into the arguments
     * Bundle, which onCreate reads back. shuzi is kept only in the field.
     */
    public static Car01Fragment getInstance(String source_city,String source_area,String shuzi,String shuju) {
        Car01Fragment sf = new Car01Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = shuju;
        Bundle args = new Bundle();
        args.putString("source_city", source_city);
        args.putString("source_area", source_area);
        args.putString("msgInfo", shuju);
        sf.setArguments(args);
        return sf;
    }

    /**
     * Reads city, area and search text back from the arguments, so a fragment recreated from its
     * arguments keeps its filters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    /**
     * Builds the list, its header and both popups. It starts the region fetch and the first list
     * refresh; both answers arrive later through the activity's request queue.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        //初始化dialog
        dialogLoading = new HkDialogLoading(getActivity());
        //获取当前的请求队列
        carTabActivity = (CarTabActivity) getActivity();
        // Only the first stored Login is used. If the table is empty, session and province stay ""
        // and the requests go out without them.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size()>0){
            this.session = zm_userList.get(0).getmSession();
            this.province = zm_userList.get(0).getRole_province();
        }

        // 初始化控件
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        list = new ArrayList<>();

        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // Sends the region request before the list is set up. The region button opens its popup
        // only once this reply has filled mChildrenListLists.
        KuaiDi02Task();
        recyclerView.setFocusable(false);//取消焦点
        recyclerView.setNestedScrollingEnabled(false);//防止滑动冲突
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Decoration with a transparent color, so it only adds spacing between rows.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(),1, Color.parseColor("#00000000"),0));

        recyclerView.setLayoutManager(mLayoutManager);
        View viewHeader = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_xukezheng_header, (ViewGroup)v.findViewById(
                        android.R.id.content), true);

        //省，市，区 选择
        layout_sousuo= (LinearLayout) viewHeader.findViewById(R.id.layout_sousuo);
        layout_route= (LinearLayout) viewHeader.findViewById(R.id.layout_route);
        tv_route=(TextView) viewHeader.findViewById(R.id.tv_route);
        img_route=(ImageView) viewHeader.findViewById(R.id.img_route);

        // Toggles the year popup. Any open region popup is closed first, so at most one popup is
        // shown at a time.
        layout_route.setOnClickListener(new View.OnClickListener() {//时间
            @Override
            public void onClick(View view) {
                MLog.i("diquflag1",diquflag1);
                if(popLeft!=null){
                    popLeft.dismiss();
                }
                // Clicking while the popup is open closes it and resets the arrow icon; otherwise
                // it opens below the header row.
                if(popRight!=null&&popRight.isShowing()){
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                }else {
                    // Below Android N the popup is anchored with showAsDropDown. From N on it is
                    // placed at absolute screen coordinates just under the clicked view.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(view);
                    } else {

                        int[] location = new int[2];

                        view.getLocationOnScreen(location);

                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds the year popup once, here; later clicks only show or dismiss that same
        // PopupWindow.
        popRight();

        layout_diqu = (LinearLayout) viewHeader.findViewById(R.id.layout_diqu);
        tv_diqu=(TextView) viewHeader.findViewById(R.id.tv_diqu);
        img_diqu=(ImageView) viewHeader.findViewById(R.id.img_diqu);
        //地区筛选
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(popRight!=null){
                    popRight.dismiss();
                }
                MLog.i("diquflag",diquflag);
                // Toggles the region popup. It opens only when region data has arrived, and each
                // opening builds a new popup through popLeft.
                if(popLeft!=null&&popLeft.isShowing()){
                    popLeft.dismiss();
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";

                }else if (!mChildrenListLists.isEmpty()) {
                    popLeft(view);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });

        textView_sousuo= (TextView) viewHeader.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) viewHeader.findViewById(R.id.textView_num);
        textView_page = (TextView) viewHeader.findViewById(R.id.textView_page);
        textView_flag = (TextView) viewHeader.findViewById(R.id.textView_flag);
        // 设置头部的view,后面添加的view为头部
        recyclerView.addHeaderView(viewHeader);



        // Pull-to-refresh and scrolling to the end call back into onRefresh and onLoadMore on this
        // fragment.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // 设置适配器
        sheetAdapter = new SercahCarAdapter(msgInfo,getActivity(), list);

        // The adapter shares list, so filling list in onSucceed and calling notifyDataSetChanged
        // is enough to update the rows.
        recyclerView.setAdapter(sheetAdapter);

        // 刚开始刷新
        recyclerView.refresh();

        // Opens the detail screen with every field of the tapped row. The position includes the
        // two rows placed ahead of the data, so position-2 indexes list; for example, position 2
        // is list.get(0).
        sheetAdapter.setOnRecyclerViewItemListener(new SercahCarAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent i = new Intent(getActivity(), CarDetailActivity.class);
                i.putExtra("detailsid",list.get(position-2).get("detailsid").toString().trim());
                i.putExtra("case_id",list.get(position-2).get("case_id").toString().trim());
                i.putExtra("carNum",list.get(position-2).get("carNum").toString().trim());
                i.putExtra("carStyleStr",list.get(position-2).get("carStyleStr").toString().trim());
                i.putExtra("dicCarTypeStr",list.get(position-2).get("dicCarTypeStr").toString().trim());
                i.putExtra("lstModiTime",list.get(position-2).get("lstModiTime").toString().trim());
                i.putExtra("source_province",list.get(position-2).get("source_province").toString().trim());
                i.putExtra("source_city",list.get(position-2).get("source_city").toString().trim());
                i.putExtra("source_area",list.get(position-2).get("source_area").toString().trim());
                i.putExtra("data_type",list.get(position-2).get("data_type").toString().trim());
                i.putExtra("source_type",list.get(position-2).get("source_type").toString().trim());
                startActivity(i);


            }
        });
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Replaces the search text and calls refresh(), which makes the list run its refresh cycle and
     * so call onRefresh with page reset to 1.
     */
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    /**
     * Resets to page 1 and sends the request. The request runs asynchronously, so the rows are
     * cleared and refilled later in onSucceed, not before refreshComplete runs here.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        //恢复刷新前的状态
        sheetAdapter.setMsgInfo(msgInfo);
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();


    }

    /**
     * Moves to the next page and sends the request. The new rows are appended in onSucceed; on
     * failure onFailed steps page back.
     */
    @Override
    public void onLoadMore() {
        page++;
        selectdoubtexpressTask1();
        //恢复刷新前的状态
        recyclerView.loadMoreComplete();

        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 获取涉案车辆列表数据
     */
    private void selectdoubtexpressTask1() {
        // Timestamp in whole seconds. It goes into the request and into the checksum, so both must
        // use the same value.
        String check_app_time = "" + System.currentTimeMillis() / 1000;
        Map<String, String> ret = new HashMap<>();
        ret.put("search",msgInfo);
        ret.put("type","7");
        ret.put("page",""+page);
        ret.put("data_type","1");
        ret.put("source_city",""+source_city);
        ret.put("source_area",""+source_area);
        ret.put("num",""+loadCount);
        ret.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        ret.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        ret.put("session", session);
        // All filter fields are sent together as one JSON string in the single app_data parameter.
        String app_data = ConvertJson.simpleMapToJsonStr(ret);
        String url = AppConfig.getInstance().getSerachUrl()+"list_datas";
        MLog.i("1111",app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // Signature is SHA-1 of app secret + MD5(app_data) + timestamp; any change to app_data
        // after this line would invalidate it.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+MD5Util.toMD5(app_data.toString())+check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        // A custom SSL socket factory is set only when SSLContextUtil provides one; otherwise the
        // library's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if(sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSLSocketFactory
        }
        // Queued on the activity's shared request queue with what = 0; the callbacks below run
        // when the reply arrives.
        carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {// what区分请求,请求返回的结果

            @Override
            public void onStart(int what) {
                // The loading dialog is shown on start and cancelled in each success, error and
                // failure branch below.
                dialogLoading.show();// 加载进度loading显示
            }

            public void onSucceed(int what, Response<String> response) {// 请求成功
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject mJSonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", mJSonObject.toString());
                    String code = mJSonObject.get("code").toString();
                    String message = mJSonObject.get("message").toString();
                    if ("200".equals(code)) {

                        // Page 1 replaces the old rows and later pages append, so a refresh or a
                        // region change starts from an empty list.
                        if (page==1){
                            list.clear();
                        }
                        JSONObject data = mJSonObject.getJSONObject("data");
                        JSONArray datas = data.getJSONArray("datas");
                        String num = data.get("num").toString();
                        textView_sousuo.setText("搜索到"+source_city+source_area);
                        if (datas.length() >0){
                            textView_num.setText(num);
                            // Ceiling division for the page total. For num = 31 and loadCount =
                            // 15: (31 + 14) / 15 = 3 pages; for num = 30: 44 / 15 = 2.
                            int page1 = (Integer.parseInt(num)+loadCount-1)/loadCount;
                            textView_page.setText("第" + page+"/"+ page1+"页");
                        }else {
                            // An empty page after the first keeps the previous counters; only an
                            // empty first page shows 0 and 0/0.
                            if (page==1){
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }

                        textView_flag.setText("条涉案车辆");

                        // Every row field is read with get(), so a missing key throws and sends
                        // the whole reply to the catch block. The two type fields pass through
                        // name().
                        for (int i = 0; i < datas.length(); i++) {
                            JSONObject item = datas.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("detailsid", item.get("id").toString().trim());
                            map.put("case_id", item.get("case_id").toString().trim());
                            map.put("carNum", item.get("carNum").toString().trim());
                            map.put("carStyleStr", name(item.get("carStyleStr").toString().trim()));
                            map.put("dicCarTypeStr", name(item.get("dicCarTypeStr").toString().trim()));
                            map.put("lstModiTime", item.get("lstModiTime").toString().trim());
                            map.put("source_province", item.get("source_province").toString().trim());
                            map.put("source_city", item.get("source_city").toString().trim());
                            map.put("source_area", item.get("source_area").toString().trim());
                            map.put("data_type", item.get("data_type").toString().trim());
                            map.put("source_type", item.get("source_type").toString().trim());
                            list.add(map);
                        }
                        // The counter text decides the empty-state layout: it is shown only when
                        // the total reads "0".
                        recyclerView.loadMoreComplete();

                        sheetAdapter.notifyDataSetChanged();

                        if("0".equals(textView_num.getText().toString().trim())){
                            layout_none.setVisibility(View.VISIBLE);
                        }else {
                            layout_none.setVisibility(View.GONE);
                        }

                    } else {
                        Util.showToast(MainApplication.getInstance(),message);
                        // K500 marks the end of the data, so the list stops offering load-more
                        // until setNoMore(false) is called again in the region handler.
                        if ("K500".equals(code)){
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 drops the stored session: every Login row is deleted and the login
                        // screen replaces this activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            //初始化session
                            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(mIntent);
                            getActivity().finish();
                        }
                    }
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();

                    // A reply that cannot be parsed still hides the dialog, shows a toast and ends
                    // the refresh indicator.
                    recyclerView.refreshComplete();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {// 请求失败
                // Network-level failure: the matching toast is shown, and load-more is undone by
                // lowering page, which never goes below 1.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                if (page > 1) {
                    page--;
                }
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {// 结束，成功或者失败
            }
        });
    }

    /**
     * Returns "无" when the value is null or the text "null"; any other value is returned
     * unchanged.
     */
    private String name(String string) {

        if (string == null || "null".equals(string)||"null"==string||""==string) {
            string = "无";

        }
        return string;
    }

    /**
     * Picks a toast by the type of the NoHttp failure; types not listed are logged with methodName
     * and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String methodName) {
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
            // This branch matches org.apache.http.ProtocolException, the type imported above.
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + methodName);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * 获取地区列表数据
     */
    private void KuaiDi02Task() {
        // Region request for the logged-in province, signed the same way as the list request:
        // SHA-1 of secret + MD5(app_data) + seconds timestamp.
        String check_app_time = "" +System.currentTimeMillis() / 1000;
        Map<String, String> ret = new HashMap<>();
        ret.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        ret.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        ret.put("session", session);
        ret.put("province",province);
        String app_data = ConvertJson.simpleMapToJsonStr(ret);
        // Uses getUrl(), while the list request uses getSerachUrl().
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl()+"search-search_area_company",
                RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret()+MD5Util.toMD5(app_data.toString())+check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if(sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置SSLSocketFactory
        }

        // No loading dialog here; the reply only fills the region lists and does not touch the
        // vehicle list.
        carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
            }

            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject mJSonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", mJSonObject.toString());
                    String code = mJSonObject.get("code").toString();
                    String message = mJSonObject.get("message").toString();
                    // On success both region lists are rebuilt from scratch, so a repeated reply
                    // never appends duplicates.
                    if ("200".equals(code)) {
                        JSONArray mJSonArray = mJSonObject.getJSONArray("data");
                        mainList.clear();
                        mChildrenListLists.clear();

                        // Fixed whole-province entry at index 0. Its single child has id "-1" and
                        // flag "sheng", and the click handlers clear both filters when it is
                        // picked.
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("img", R.drawable.u288);
                        item.put("txt", "全省");
                        item.put("cityID", "");
                        item.put("id", "");
                        mainList.add(item);
                        List<Map<String, Object>> items = new ArrayList<>();
                        HashMap<String, Object> items1 = new HashMap<String, Object>();
                        items1.put("areaID", "");
                        items1.put("area", "河南省");
                        items1.put("id", "-1");
                        items1.put("flag", "sheng");
                        items.add(items1);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        // mainList and mChildrenListLists are appended in step, so index i in one
                        // matches index i in the other. The click handlers rely on this pairing.
                        // Both lists are cleared before they are refilled.
                        mChildrenListLists.add(items);

                        // One left entry per city, with id and cityID set to the array index, so
                        // the city at index 0 of the reply has id "0".
                        for (int i = 0; i < mJSonArray.length(); i++) {
                            JSONObject mObject = mJSonArray.getJSONObject(i);

                            HashMap<String, Object> item2 = new HashMap<String, Object>();
                            item2.put("img", R.drawable.u288);
                            item2.put("txt", mObject.get("city").toString().trim());
                            item2.put("cityID", ""+i);
                            item2.put("id", ""+i);
                            mainList.add(item2);
                            List<Map<String, Object>> items3 = new ArrayList<>();
                            HashMap<String, Object> items4 = new HashMap<String, Object>();
                            items4.put("areaID", "");
                            items4.put("area", ""+mObject.get("city").toString().trim());
                            items4.put("id", ""+i);
                            items4.put("flag", "shi");
                            items3.add(items4);

                            // Companies arrive as one comma-separated string. For "A,B" the city
                            // gets children [city row, A with areaID 0, B with areaID 1], all
                            // flagged "xian" except the city row.
                            String companys[] = mObject.get("company").toString().trim().split(",");


                            for (int j = 0; j < companys.length; j++) {
                                HashMap<String, Object> childItem = new HashMap<String, Object>();
                                childItem.put("areaID", ""+j);
                                childItem.put("area", companys[j]);
                                childItem.put("id", "" + j);
                                childItem.put("flag", "xian");
                                items3.add(childItem);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(items3);
                        }

                    } else {
                        Util.showToast(MainApplication.getInstance(),message+"2");
                        // Same 306 handling as the list request: stored logins are deleted and the
                        // login screen replaces this activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            //初始化session
                            Intent mIntent = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(mIntent);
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
                // Only a toast and a log line; mChildrenListLists stays empty on a first failure,
                // so the region popup will not open.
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
     * 初始化地区弹窗视图
     * @param view
     */
    private void initView(View view) {
        // Wires the two columns of a newly inflated region popup. Index i of mainlist maps to
        // mChildrenListLists.get(i).
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // The first row (whole province) is shown as selected, matching the children that popLeft
        // loads by default.
        mainAdapter.setSelectItem(0);//设置默认第一行选中
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a city swaps in its children and sets source_city to that list's first
                // row, which is the city or province itself.
                initAdapter(mChildrenListLists.get(i));

                mainAdapter.setSelectItem(i);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(i).get("txt").toString().trim()+"--"+mChildrenListLists.get(i).get(0).get("area").toString().trim());

                source_city=mChildrenListLists.get(i).get(0).get("area").toString().trim();
            }
        });

        // A region change is sent only from the right column; picking in the left column only
        // changes source_city and the shown children.
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                moreAdapter.setSelectItem(i);
                moreAdapter.notifyDataSetChanged();
                // Picked row. Its area becomes source_area, and the two checks below reduce it to
                // a city-only or a no-filter query.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(i);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());

                source_area = mParentLists.get("area").toString();
                // Picking the city's own row (area equals city) filters by city alone. For
                // example, city X and row X give source_area "".
                if (source_city.equals(source_area)){
                    source_area = "";
                }
                // Picking the whole-province row clears both filters, so the list covers the whole
                // province.
                if (source_city.equals("河南省")||source_area.equals("河南省")){
                    source_city="";
                    source_area = "";
                }

                popLeft.dismiss();
                // New filter, new result set: back to page 1, load-more enabled again, and a fresh
                // request whose page-1 reply replaces the rows.
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    /**
     * 初始化Adapter
     * @param childs 传值给右边listview
     */
    private void initAdapter(List<Map<String, Object>> childs) {
        // A new adapter is made for each column switch rather than updating the old one.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), childs);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出地区选择PopupWindow
     */
    private void popLeft(View view) {
        // The popup view and its adapters are built anew on each opening, so selection state does
        // not survive between openings.
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();

        // Starts on the whole-province children; this needs mChildrenListLists to be non-empty,
        // which the region button checks.
        initAdapter(mChildrenListLists.get(0));
        // Full-screen popup; the half-transparent background dims the list behind it.
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        //点击外部可以取消
        popLeft.setOutsideTouchable(true);
        //PopupWindow 背景为半透明色（#80000000）
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        //防止虚拟软键盘被弹出菜单遮住
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Same placement rule as the year popup: dropdown below Android N, absolute position under
        // the anchor from N on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            popLeft.showAsDropDown(view);

        } else {

            // 适配 android 7.0

            int[] location = new int[2];

            view.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(view, Gravity.NO_GRAVITY, 0, y + view.getHeight());


        }

        // The close area and an outside touch both dismiss the popup and reset the arrow icon and
        // diquflag, so the next click opens it again.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // Touches outside the popup are consumed after closing it, so they do not reach the views
        // underneath.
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
     * 创建年份选择PopupWindow
     */
    private void popRight() {
        // Builds the year picker once: a four-column grid of the last ten years with single
        // selection.
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch=(Button)layoutRight.findViewById(R.id.button_serch);
        // The search button only closes the popup and resets its icon and flag.
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // 创建一个四列的瀑布流布局管理器
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        // 设置布局管理器
        recyclerView1.setLayoutManager(layoutManager);
        // Single-choice click handler: clears every flag and then marks only the tapped year, so
        // exactly one row is flagged "1" after any tap.
        RecycleItemClickListener listener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // 单选：只选中当前点击的年份
                for (int i = 0; i <productList.size() ; i++) {
                    productList.get(i).put("flag","0");
                }
                productList.get(position).put("flag","1");
                adapter.notifyDataSetChanged();

            }

        };
        // Years count down from the current one. If the current year is Y, the rows are Y, Y-1 …
        // Y-9, all starting unselected.
        int year= DateUtils.getYear();
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("type","1");
            item.put("flag","0");
            item.put("diming",""+(year-i));
            productList.add(item);
        }


        // The adapter and the click handler share productList, so flag changes show after
        // notifyDataSetChanged.
        adapter = new zhipai1Adapter(getActivity(), productList,listener);

        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);//取消焦点
        recyclerView1.setNestedScrollingEnabled(false);//防止滑动冲突
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        //popwindow弹出
        popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Styled like the region popup: same animation, dimmed background, and input method mode
        // so the soft keyboard stays visible.
        popRight.setAnimationStyle(R.style.popup_window_anim);
        //PopupWindow 背景为半透明色（#80000000）
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        //防止虚拟软键盘被弹出菜单遮住
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The close area resets the icon and diquflag1 in the same way as the search button.
        layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Outside touches close the year popup and are consumed, keeping diquflag1 in step with
        // what is shown.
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
