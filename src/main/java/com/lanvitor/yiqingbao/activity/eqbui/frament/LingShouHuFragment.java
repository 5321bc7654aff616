/*
 * Shows a paged, searchable list of records from a signed HTTP API, with a two-level region filter
 * popup and a year-picker popup above it. getInstance or the arguments Bundle supply the region
 * and search text. onCreateView reads the session, and when flag is empty also the region, from
 * the first stored Login row. It then starts the region-tree request KuaiDi02Task, builds the
 * header and list, and triggers the first refresh. onRefresh, onLoadMore, onAnJianMsg and a region
 * pick all lead to selectdoubtexpressTask4, which sends the page, page size, search text and
 * source_city/source_area and fills the list that SercahXuKeZhengAdapter shows. Both requests run
 * on the host ZQFragmentActivity's requestQueue, so the fragment only works inside that activity
 * type.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengTabActivity_1;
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
 * Implementing XRecyclerView.LoadingListener makes the list call onRefresh for pull-down and
 * onLoadMore for pull-up. Laziable marks the fragment for use with LazyFragmentPagerAdapter.
 */
@SuppressLint("ValidFragment")
public class LingShouHuFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable,XRecyclerView.LoadingListener {

    private View          v;
    private PopupWindow   popLeft;
    private PopupWindow   popRight;
    private View          layoutLeft;
    private View          layoutRight;
    private TextView      tv_diqu;
    private ImageView     img_diqu;
    private ImageView     img_route;
    private LinearLayout  layout_diqu;
    private LinearLayout  layout_route;
    private LinearLayout  layout_pop_close;
    private LinearLayout  layout_right_close;
    private String        msgInfo = ""; // 输入的案件名称
    /**
     * An empty string makes onCreateView replace the passed region with the one stored on the
     * Login row. A null flag does not match "" and keeps the passed region.
     */
    private String        flag;
    private TextView      textView_sousuo;
    private TextView      textView_num;
    private TextView      textView_page;
    private TextView      textView_flag;
    private XRecyclerView recyclerView;
    private LinearLayout  layout_sousuo;
    /**
     * One-based page number sent as "page". onLoadMore increments it, onRefresh and a region pick
     * reset it to 1, and a failed request steps it back when it is above 1.
     */
    private int           page    = 1;
    /**
     * Stays empty when no Login row exists, and is then sent empty with every request.
     */
    private String        session = "";
    /**
     * When this holds the literal text "provinceid", selectdoubtexpressTask4 calls the all-data
     * endpoint and sends no region fields.
     */
    private String        provinceid;
    private String        province;
    private String        cityid;
    private String        city;
    private String        areaid;
    private String        area;
    private LinearLayoutManager         mLayoutManager;
    private ClassifyMainAdapter         mainAdapter;
    private ClassifyMoreAdapter         moreAdapter;
    private zhipai1Adapter              adapter;
    private SercahXuKeZhengAdapter      sheetAdapter;
    /**
     * Rows shown by sheetAdapter, which holds this same list. The response handler clears or
     * appends to it and then notifies the adapter.
     */
    private List<HashMap<String,String>> list;
    private HkDialogLoading dialogLoading;
    private LinearLayout  layout_none;
    // 数据库相关
    private DaoSession         daoSession;
    private LoginDao           loginDao;
    private List<Login>        zm_userList = new ArrayList<>();
    /**
     * Host activity cast in onCreateView. Both requests are queued on its requestQueue, so another
     * host type fails at that cast with a ClassCastException.
     */
    private ZQFragmentActivity xuKeZhengTabActivity;
    /**
     * Left column of the region popup. Entry i pairs with mChildrenListLists.get(i): entry 0 is
     * the whole-province item and entry i+1 is city i of the response.
     */
    private List<Map<String, Object>>               mainList         = new ArrayList<>();// 一级数据
    private HashMap<String, Object>                 mParentLists     = new HashMap<>(); // 二级选中的
    /**
     * Each inner list starts with an entry for its parent (flag "sheng" or "shi"). City lists then
     * add one "xian" entry per comma-separated company name.
     */
    private List<List<Map<String, Object>>>         mChildrenListLists     = new ArrayList<>(); // 二级数据
    /**
     * Ten year entries for the right popup. The "flag" value "1" marks the single selected entry
     * and "0" marks every other entry.
     */
    private List<HashMap<String, String>>           productList      = new ArrayList();
    /**
     * Open state of the region popup as text: "false" while open, "true" after closing. diquflag1
     * does the same for the year popup. Both are only written and logged.
     */
    private String diquflag                    = "true";
    private String diquflag1                   = "true";
    private ListView                                mainlist;
    private ListView                                morelist;
    private RecyclerView                            recyclerView1;
    /**
     * Page size, sent as "num" and used as the divisor when the page count is computed.
     */
    private int loadCount=15;
    /**
     * Region filters chosen in the left popup and sent with every list request. An empty string
     * means no filter at that level.
     */
    private String source_city="";
    private String source_area="";
    /**
     * Arguments are stored into fields and into a Bundle that onCreate reads back; the class
     * suppresses the ValidFragment lint check.
     */
    public static LingShouHuFragment getInstance(String flag,String provinceid, String province,String cityid, String city,String areaid, String area,String msgInfo) {
        LingShouHuFragment sf = new LingShouHuFragment();
        sf.msgInfo = msgInfo;
        sf.provinceid = provinceid;
        sf.province = province;
        sf.cityid = cityid;
        sf.city = city;
        sf.flag=flag;
        sf.areaid = areaid;
        sf.area = area;
        // The Bundle keys must match those read back in onCreate. The framework keeps arguments
        // across re-creation, while the fields set above are lost.
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        args.putString("provinceid", provinceid);
        args.putString("province", province);
        args.putString("cityid", cityid);
        args.putString("city", city);
        args.putString("flag", flag);
        args.putString("areaid", areaid);
        args.putString("area", area);
        sf.setArguments(args);
        return sf;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields set by getInstance with the same values, and restores them when
        // the fragment is re-created from saved arguments.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
            provinceid = getArguments().getString("provinceid");
            province = getArguments().getString("province");
            cityid = getArguments().getString("cityid");
            city = getArguments().getString("city");
            flag = getArguments().getString("flag");
            areaid = getArguments().getString("areaid");
            area = getArguments().getString("area");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout's root layout parameters are not applied. The fragment
        // container adds the view afterwards.
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        layout_none = v.findViewById(R.id.layout_none);
        dialogLoading = new HkDialogLoading(getActivity());
        xuKeZhengTabActivity = (ZQFragmentActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Loads every stored Login row. Only the first row is used: for the session token and,
        // when flag is empty, for the default region.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // This must run before KuaiDi02Task, because that request sends the province field
            // chosen here.
            if("".equals(flag)){
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid = zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }
        // The region lists are fields that outlive the view, so the tree is fetched only while
        // mainList is still empty. The request is asynchronous, and popLeft returns without
        // showing anything until it has filled mChildrenListLists.
        if (mainList.isEmpty()) {
            KuaiDi02Task();
        }
        textView_flag = v.findViewById(R.id.textView_flag);
		textView_sousuo = v.findViewById(R.id.textView_sousuo);
        layout_sousuo = v.findViewById(R.id.layout_sousuo);
        layout_sousuo.setVisibility(View.VISIBLE);
        list = new ArrayList<HashMap<String,String>>();
        recyclerView = v.findViewById(R.id.srv_test);
		recyclerView.setFocusable(false);
		recyclerView.setNestedScrollingEnabled(false);
        // 设置布局管理器
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Adds a fully transparent divider, so list items get spacing without a visible line.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        LayoutInflater inflaterHeader = LayoutInflater.from(getActivity());
        ViewGroup      root           = layout_sousuo;
        // With attachToRoot true, this call adds the header to the root and returns the root. The
        // header's controls are looked up through that returned view.
        View view                     = inflaterHeader.inflate(R.layout.fragment_xukezheng_header, root, true);

        // 路由
        layout_route = view.findViewById(R.id.layout_route);
        img_route = view.findViewById(R.id.img_route);
        // Toggles the year popup. It closes the region popup first, so at most one of the two is
        // open.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft!=null) {
                    popLeft.dismiss();
                }
                if(popRight!=null&&popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1="true";
                }else{
                    // Built only once. popRight appends ten years to productList each time it
                    // runs, so building it again would duplicate the entries.
                    if (popRight == null) {
                        popRight();
                    }
                    // Below API 24 the popup is anchored with showAsDropDown. From API 24 on it is
                    // placed at the anchor's screen y plus its height. For example, an anchor at
                    // y=300 with height 120 opens the popup at y=420, at x=0.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] a = new int[2];
                        v.getLocationOnScreen(a);
                        int itemViewX = a[0];
                        int itemViewY = a[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, itemViewY + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1="false";
                }
            }
        });

        // 地区
        layout_diqu = view.findViewById(R.id.layout_diqu);
        tv_diqu = view.findViewById(R.id.tv_diqu);
        img_diqu = view.findViewById(R.id.img_diqu);
        // Toggles the region popup after closing the year popup. Each time it opens, popLeft
        // builds a new PopupWindow.
        layout_diqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popRight!=null){
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                if (popLeft!=null) {
                    if(popLeft.isShowing()){
                        popLeft.dismiss();
                        img_diqu.setImageResource(R.drawable.pa);
                        diquflag="true";
                    }else{
                        popLeft(v);
                        img_diqu.setImageResource(R.drawable.p7);
                        diquflag="false";
                    }
                }else{
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag="false";
                }
            }
        });

		textView_sousuo = v.findViewById(R.id.textView_sousuo);
        textView_num = v.findViewById(R.id.textView_num);
        textView_page = v.findViewById(R.id.textView_page);
        textView_flag = v.findViewById(R.id.textView_flag);
        // 顶部刷新时候调用的方法
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        // 设置适配器
        sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        //首次刷新
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), XuKeZhengTabActivity_1.class);
                intent.putExtra("license", list.get(position-1).get("license").toString().trim()); // 证书编号
                intent.putExtra("id", list.get(position-1).get("id").toString().trim()); // id
                intent.putExtra("img_base64", list.get(position-1).get("img_base64").toString().trim());
                intent.putExtra("name", list.get(position-1).get("name").toString().trim());
                intent.putExtra("card_type", list.get(position-1).get("card_type").toString().trim()); // 身份证类型
                intent.putExtra("card_address", list.get(position-1).get("card_address").toString().trim());// 证件地址
                intent.putExtra("card_number", list.get(position-1).get("card_number").toString().trim()); // 证件号
                intent.putExtra("contact_name", list.get(position-1).get("contact_name").toString().trim()); // 联系人名
                intent.putExtra("contact_tel", list.get(position-1).get("contact_tel").toString().trim());// 电话
                intent.putExtra("contact_address", list.get(position-1).get("contact_address").toString().trim()); // 现住地址
                intent.putExtra("special_class", list.get(position-1).get("special_class").toString().trim()); // 特殊人群分类
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    // 更新搜索内容并重新加载
    public void onAnJianMsg(String msgInfo) {
        this.msgInfo = msgInfo;
        onRefresh();
    }

    // 下拉刷新回调数据
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask4();
        sheetAdapter.notifyDataSetChanged();
        //刷新完成
        recyclerView.refreshComplete();
    }

    // 上拉加载下一页
    @Override
    public void onLoadMore() {
        // Advances the page before the request is sent. onFailed steps it back, so the same page
        // is asked for on the next pull.
        page++;
        selectdoubtexpressTask4();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    private void selectdoubtexpressTask4() {
        // 获取当前时间戳(秒)的字符串格式
        String currentTime = System.currentTimeMillis() / 1000 + "";
        String url;
        Map<String, String> map = new HashMap<String, String>();
        if("provinceid".equals(provinceid)){
            url = AppConfig.Url + "search_data-all_data_search_list";
        }else {
            map.put("provinceid", provinceid);
            map.put("cityid", cityid);
            map.put("areaid", areaid);
            map.put("province", province);
            map.put("city", city);
            map.put("area", area);
            url = AppConfig.Url + "search_data-my_data_list";
        }
        map.put("search", msgInfo);
        map.put("source_city", source_city);
        map.put("source_area", source_area);
        map.put("page", page + "");
        map.put("num", loadCount + "");
        // Fixed request parameters: "datatype" is always "2", and the device id, app version and
        // session identify the caller.
        map.put("datatype", "2");
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);

        // The checksum is computed over this exact string, which is also sent as app_data. Any
        // change between the two would break the match.
        String appData = ConvertJson.simpleMapToJsonStr(map);
        MLog.i("1111", url);
        final Request<String> updateTask = NoHttp.createStringRequest(url, RequestMethod.GET);
        updateTask.add("app_data", appData.toString());
        updateTask.add("check_app_time", currentTime);
        AppConfig.getInstance();
        // checksum = SHA-1 of (app secret + MD5 of app_data + the seconds timestamp).
        updateTask.add("checksum",
                Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + currentTime));
        AppConfig.getInstance();
        updateTask.add("AppKey", AppConfig.AppKey);
        // A socket factory is set only when the utility returns a context. Otherwise NoHttp's
        // default TLS handling applies.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            updateTask.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // Queued on the host activity's queue with what=0. The loading dialog opens in onStart and
        // is cancelled on success, on a parse exception and on failure.
        xuKeZhengTabActivity.requestQueue.add(0, updateTask, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject1 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject1.toString());
                    // A missing "code" or "message" key throws JSONException, which the catch
                    // below turns into a toast.
                    String code = jsonObject1.get("code").toString();
                    String msec = jsonObject1.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 replaces the rows and later pages append to them. This keeps the
                        // list correct for both refresh and load-more.
                        if (page == 1) {
                            list.clear();
                        }
                        // The response nests a "data" object holding the row array "data" and the
                        // overall "total".
                        JSONObject json = jsonObject1.getJSONObject("data");
                        JSONArray jsonArray = json.getJSONArray("data");
                        String total = json.get("total").toString();
                        textView_sousuo.setText("搜索到"+source_city+source_area);
                        if(jsonArray.length() > 0) {
                            textView_num.setText(total);
                            // Ceiling division gives the page count. With total 31 and page size
                            // 15, (31+14)/15 = 3. With total 30, 44/15 = 2. A non-numeric total
                            // throws and ends in the catch.
                            int sum = Integer.parseInt(total);
                            int n = loadCount;
                            int m = (sum + n - 1) / n;
                            textView_page.setText("第" + page + "/" + m + "页");
                        }else{
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + 0 + "/" + 0 + "页");
                            }
                        }
                        textView_flag.setText("条零售户档案信息");
                        // An empty page turns off further load-more until a region pick calls
                        // setNoMore(false).
                        if(jsonArray.length() <= 0) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // Each row carries every key the item click reads. Fields the response
                        // does not supply are set to empty strings. "user" goes through name(), so
                        // null, empty or "null" text displays as "无".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("license", jsonObject.get("license").toString().trim()); // 营业证
                            map.put("name", name(jsonObject.get("user").toString().trim())); // 联系人姓名
                            map.put("card_address","");
                            map.put("img_base64", "xin");
                            map.put("id", jsonObject.get("id").toString().trim()); // id
                            map.put("contact_name","");
                            map.put("contact_tel","");
                            map.put("contact_address","");
                            map.put("card_number","");
                            map.put("special_class","");
                            map.put("card_type","");
                            map.put("customer", jsonObject.get("customer").toString().trim()); // 零售户名称
                            map.put("manager", jsonObject.get("manager").toString().trim()); // 老板经理人
                            map.put("address", jsonObject.get("address").toString().trim()); // 零售户地址
                            map.put("mapy", jsonObject.get("mapy").toString().trim()); // mapy
                            map.put("mapx",jsonObject.get("mapx").toString().trim()); // mapx
                            map.put("area", jsonObject.get("area").toString().trim()); // 区域
                            map.put("source_city", "");
                            map.put("source_area", "");
                            list.add(map);
                        }
                        //刷新完成
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state view is driven by the count label, so it appears when
                        // the reported total is "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        // Any non-200 code shows the server message. K500 also stops load-more,
                        // and 306 deletes all stored Login rows, opens the login screen and
                        // finishes the host activity.
                        Util.showToast(MainApplication.getInstance(), msec);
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
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows a toast matched to the NoHttp error type. A failed next-page load lowers
                // page, so a later pull asks for the same page again.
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
    // 空值显示为"无"
    private String name(String name){
        String username = "";
        if (name == null || "null".equals(name) || "null" == name || "".equals(name)) {
            username = "无";
        } else {
            username = name;
        }
        return username;
    }
    // 异常处理
    public void exceptionMsg(Exception exception, String str) {
        if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + str);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
    // 取省市区
    private void KuaiDi02Task() {
        String currentTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> map = new HashMap<String, String>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session", session);
        map.put("province", province);
        String appData = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        // Same signing scheme as the list request: app_data JSON, seconds timestamp, and checksum
        // = SHA-1(secret + MD5(app_data) + timestamp).
        final Request<String> updateTask = NoHttp.createStringRequest(AppConfig.getUrl() + "search-search_area_company", RequestMethod.GET);
        updateTask.add("app_data", appData.toString());
        AppConfig.getInstance();
        updateTask.add("AppKey", AppConfig.AppKey);
        updateTask.add("check_app_time", currentTime);
        AppConfig.getInstance();
        updateTask.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appData.toString()) + currentTime));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            updateTask.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        xuKeZhengTabActivity.requestQueue.add(0, updateTask, new OnResponseListener<String>() {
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
                    String msec = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);
                        // The whole-province entry gets one child, flag "sheng", holding a fixed
                        // province label. initView compares against that same label to clear both
                        // filters.
                        List<Map<String, Object>>               mChildrenListList1s = new ArrayList<>(); // 二级数据
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("areaID", "");
                        hashMap.put("area", "河南省");
                        hashMap.put("id", "-1");
                        hashMap.put("flag", "sheng");
                        mChildrenListList1s.add(hashMap);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mChildrenListList1s);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            HashMap<String, Object> map1 = new HashMap<String, Object>();
                            map1.put("img", R.drawable.u288);
                            map1.put("txt", jsonObject1.get("city").toString().trim());
                            map1.put("cityID", "" + i);
                            map1.put("id", "" + i);
                            mainList.add(map1);
                            List<Map<String, Object>> mChildrenListList1 = new ArrayList<>(); // 二级数据
                            HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
                            hashMap1.put("areaID", "");
                            hashMap1.put("area", jsonObject1.get("city").toString().trim() + "");
                            hashMap1.put("id", "" + i);
                            hashMap1.put("flag", "shi");
                            mChildrenListList1.add(hashMap1);
                            // Splits the comma list into child entries after the city's own entry.
                            // For example, company "A,B" gives the children [city, A, B], with
                            // areaID 0 and 1 for A and B.
                            String[] company = jsonObject1.get("company").toString().trim().split(",");
                            for (int j = 0; j < company.length; j++) {
                                HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
                                hashMap2.put("areaID", j + "");
                                hashMap2.put("area", company[j]);
                                hashMap2.put("id", j + "");
                                hashMap2.put("flag", "xian");
                                mChildrenListList1.add(hashMap2);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(mChildrenListList1);
                        }
                    } else {
                        // The appended "2" tells this request's error toast apart from the list
                        // request's toast.
                        Util.showToast(MainApplication.getInstance(), msec + "2");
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
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
    // 左部scroll
    private void initView(View view) {
        mainlist = view.findViewById(R.id.classify_mainlist);
        morelist = view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // 设置第一组为默认数据
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置二级数据适配器
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // Records the first child of the chosen entry, which is the city name, or the
                // fixed province label for entry 0.
                source_city= mChildrenListLists.get(position).get(0).get("area").toString().trim()+"";
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE); //设置单选
        // If the left column is never tapped, source_city keeps its earlier value. The popup
        // starts on entry 0, whose only child is the province label, so picking that clears both
        // filters.
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area=mParentLists.get("area").toString();
                // Picking the city's own entry leaves source_area empty, so only the city filter
                // applies. For example, city X then child X gives source_city X and source_area
                // "". City X then child A gives both.
                if(source_city.equals(source_area)){
                    source_area="";
                }
                // Choosing the province-level item removes both filters, so the request covers the
                // whole region again.
                if(source_city.equals("河南省")||source_area.equals("河南省")){
                    source_city="";
                    source_area="";
                }
                popLeft.dismiss();
                // A new region restarts from page 1. source_city and source_area are sent with the
                // request and named in the result label.
                page = 1;
                // Undoes an earlier end-of-data state, so load-more works again for the new
                // filter.
                recyclerView.setNoMore(false);
                selectdoubtexpressTask4();
            }
        });
    }

    // 初始化右边scroll
    private void initAdapter(List<Map<String, Object>> mListMoreList) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), mListMoreList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }
    // PopupWindow-左
    private void popLeft(View v) {
        if (mChildrenListLists.isEmpty()) {
            return;
        }
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        initAdapter(mChildrenListLists.get(0));
        // A full-screen window with a half-transparent black background dims the list behind the
        // region lists.
        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 显示PopupWindow

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] a = new int[2];
            v.getLocationOnScreen(a);
            int itemViewX = a[0];
            int itemViewY = a[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, itemViewY + v.getHeight());
        }

        // Tapping the close area dismisses the popup and resets the arrow icon and diquflag, the
        // same as an outside touch.
        layout_pop_close = layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag="true";
            }
        });
        // setOutsideTouchable(true) above lets touches outside the window arrive as
        // ACTION_OUTSIDE. Those close the popup and are consumed, and every other touch passes
        // through.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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
    // PopupWindow-右
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1="true";
            }
        });

        recyclerView1 = layoutRight.findViewById(R.id.recycler_view);
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // 子类项点击
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        // Counts down from the current year: a year Y gives Y, Y-1, …, Y-9, each marked
        // unselected.
        int nian    = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (nian - i) + "");
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, itemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));
        popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1="true";
            }
        });
        // Outside touches close the popup and reset the arrow icon and diquflag1. Other touches
        // are passed on.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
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
