/*
 * Shows paged expressway passage records (plate, crossing, direction, time) fetched from the
 * server's list_datas query, filtered by search text and a region the user picks from a two-column
 * popup. onCreateView reads the stored login for session and province, queues a region request
 * that fills mainList and mChildrenListLists, builds the year popup, then calls
 * recyclerView.refresh(), which reaches onRefresh and the first record query. onRefresh,
 * onLoadMore and a region tap all run selectdoubtexpressTask1, which reads page, msgInfo,
 * source_city and source_area. Its response writes rows into list, which sheetAdapter shares, and
 * updates the header counters.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXingAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarNumberListDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.TongXingTabActivity;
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
 * 高速公路通行记录查询（按地区分类）
 */
@SuppressLint("ValidFragment")
public class Car05Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable,XRecyclerView.LoadingListener {
    /**
     * Record list with a header view added in onCreateView, so adapter positions are offset from
     * indexes in list.
     */
    private XRecyclerView recyclerView;
    private SercahTongXingAdapter sheetAdapter;//适配器
    /**
     * Rows shown by sheetAdapter; each map holds one record's fields as trimmed strings. It is
     * cleared and appended in place because the adapter holds this same list.
     */
    private List<HashMap<String, String>> list;
    /**
     * Search text sent as the search parameter; it comes from the arguments bundle or from
     * onAnJianMsg.
     */
    private String msgInfo = "";
    /**
     * 1-based page sent with each query. onRefresh and a region pick set it to 1, onLoadMore
     * raises it, and a failed request lowers it again when it is above 1.
     */
    private int page = 1;
    private View v;
    /**
     * Host activity, cast in onCreateView; both requests go through its requestQueue, so any other
     * host fails the cast with ClassCastException.
     */
    private TongXingTabActivity carTabActivity;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token and province come from the first stored Login row and stay empty when no row
     * exists.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<>();

    /**
     * Header views. layout_none is found in the fragment layout; the others are found in the
     * header.
     */
    private LinearLayout layout_sousuo, layout_route, layout_diqu,layout_none;
    private TextView tv_route, tv_diqu, textView_sousuo, textView_num, textView_page, textView_flag;
    private ImageView img_route, img_diqu;


    private ListView mainlist;
    private ListView morelist;
    private ClassifyMainAdapter mainAdapter; // 设置MainAdapter
    private ClassifyMoreAdapter moreAdapter; //设置MoreAdapter
    /**
     * Left popup column: entry 0 is the whole province, then one entry per city in server order.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();// 保存数据的list

    /**
     * Right-column entry the user last tapped; its area value becomes the label and source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();

    /**
     * Children for each mainList entry. The first child is the province (flag sheng) or the city
     * itself (flag shi); the rest are the city's companies (flag xian).
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;

    /**
     * Area popup. popLeft(View) creates a new one on each open, so this reference is replaced each
     * time.
     */
    private PopupWindow popLeft;
    private View layoutLeft;
    private LinearLayout layout_pop_close;

    /**
     * Year popup, built once by popRight() during onCreateView.
     */
    private PopupWindow popRight;
    private View layoutRight;
    private LinearLayout layout_right_close;
    private RecyclerView recyclerView1;
    /**
     * Ten year cells for the right popup; at most one cell has flag "1" after a tap.
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();//右侧菜单
    private zhipai1Adapter adapter;//右侧菜单适配器
    private ImageView iv_fanhui;

    /**
     * String flags set to "false" when their popup opens and to "true" when it closes; diquflag
     * belongs to the area popup and diquflag1 to the year popup.
     */
    private String diquflag = "true", diquflag1 = "true";

    /**
     * Page size, sent as num and used to compute the total page count.
     */
    private int loadCount = 15;
    private HkDialogLoading dialogLoading;
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";

    /**
     * Stores the four values both in fields and in the arguments bundle. onCreate reads the bundle
     * again, so they survive when the system recreates the fragment with its no-arg constructor
     * and the fields start empty.
     */
    public static Car05Fragment getInstance(String id, String id1, String id2, String id3){
        Car05Fragment sf = new Car05Fragment();
        sf.source_city= id;
        sf.source_area= id1;
        sf.shuzi= id2;
        sf.msgInfo= id3;
        Bundle args = new Bundle();
        args.putString("source_city", id);
        args.putString("source_area", id1);
        args.putString("shuzi", id2);
        args.putString("msgInfo", id3);
        sf.setArguments(args);
        return sf;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the bundle from getInstance supplies these keys; with no arguments the field
        // defaults stay. A null passed to getInstance comes back as null here.
        if (getArguments() != null) {
            source_city = getArguments().getString("source_city");
            source_area = getArguments().getString("source_area");
            shuzi = getArguments().getString("shuzi");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned root is the fragment's view.
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        carTabActivity = (TongXingTabActivity) getActivity();

        // Reads every Login row but uses only the first. With an empty table, session and province
        // stay empty and are still sent.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_none =(LinearLayout)v.findViewById(R.id.layout_none);
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo=(TextView)v.findViewById(R.id.textView_sousuo);

        list = new ArrayList<>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        // Queued before the popups exist. The region reply arrives later, so mainList may still be
        // empty when the area popup first opens; popLeft(View) checks the size before showing
        // children.
        KuaiDi02Task();
        //禁止滑动
        recyclerView.setFocusable(false);
        // Nested scrolling is off so the record list does not take scroll events from an enclosing
        // scroller.
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Divider color #00000000 is fully transparent, so this decoration adds no visible line.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        // Header layout; the header views below are looked up in the returned view.
        View header2 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);

        layout_sousuo = (LinearLayout) header2.findViewById(R.id.layout_sousuo);
        layout_route = (LinearLayout) header2.findViewById(R.id.layout_route);
        tv_route = (TextView) header2.findViewById(R.id.tv_route);
        img_route = (ImageView) header2.findViewById(R.id.img_route);
        // Route button: it closes the area popup and toggles the year popup, swapping img_route
        // between the pa and p7 drawables.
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
                    // Below Android N the popup drops below the tapped view. From N on it is
                    // placed at the view's screen y plus its height. Example: a view at y=300 with
                    // height 120 puts the popup's top at 420.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());

                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";

                }

            }
        });
        // Must run here, before any route tap: the else branch above calls popRight without a null
        // check.
        popRight();
        layout_diqu = (LinearLayout) header2.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) header2.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) header2.findViewById(R.id.img_diqu);
        // Area button: it closes the year popup and opens or closes the area popup. popLeft(View)
        // builds a new window on each open.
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
                } else {
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }

            }
        });




        // These lookups replace the textView_sousuo and textView_flag found in v earlier. The
        // response handler writes to the header copies.
        textView_sousuo=(TextView)header2.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) header2.findViewById(R.id.textView_num);
        textView_page = (TextView) header2.findViewById(R.id.textView_page);
        textView_flag = (TextView) header2.findViewById(R.id.textView_flag);


        //添加header
        recyclerView.addHeaderView(header2);

        //设置上拉下拉监听
        recyclerView.setLoadingListener(this);

        recyclerView.setFocusableInTouchMode(false);

        // Adapter shares list, so list is mutated in place rather than replaced.
        sheetAdapter = new SercahTongXingAdapter(getActivity(), list);
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first query through onRefresh, with page 1.
        recyclerView.refresh();

        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXingAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), CarNumberListDetailActivity.class);

                // The listener's position is one past the index in list, so position 1 opens
                // list.get(0). Each key must exist in the row map, or toString() throws
                // NullPointerException.
                intent.putExtra("detailsid", list.get(position - 1).get("detailsid").toString().trim());
                intent.putExtra("imageUrl", list.get(position - 1).get("imagePath").toString().trim());
                intent.putExtra("plateNo", list.get(position - 1).get("plateNo").toString().trim());
                intent.putExtra("crossingName", list.get(position - 1).get("crossingName").toString().trim());
                intent.putExtra("laneName", list.get(position - 1).get("laneName").toString().trim());
                intent.putExtra("directionName", list.get(position - 1).get("directionName").toString().trim());
                intent.putExtra("plateTypeName", list.get(position - 1).get("plateTypeName").toString().trim());
                intent.putExtra("spassTime", list.get(position - 1).get("spassTime").toString().trim());
                intent.putExtra("vehicleSpeed", list.get(position - 1).get("vehicleSpeed").toString().trim());
                intent.putExtra("vehicleLen", list.get(position - 1).get("vehicleLen").toString().trim());
                intent.putExtra("plateColorName", list.get(position - 1).get("plateColorName").toString().trim());
                intent.putExtra("vehicleColorName", list.get(position - 1).get("vehicleColorName").toString().trim());
                intent.putExtra("vehicleTypeName", list.get(position - 1).get("vehicleTypeName").toString().trim());
                intent.putExtra("vehicleLogoName", list.get(position - 1).get("vehicleLogoName").toString().trim());
                intent.putExtra("vehicleSubLogoName", list.get(position - 1).get("vehicleSubLogoName").toString().trim());
                intent.putExtra("vehicleModelName", list.get(position - 1).get("vehicleModelName").toString().trim());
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
     * New search text; refresh() restarts from page 1 through onRefresh.
     */
    public void onAnJianMsg(String str) {
        msgInfo = str;
        recyclerView.refresh();
    }

    /**
     * page=1 makes the reply handler clear list before adding rows. The request is queued
     * asynchronously, so the calls after it run before the reply arrives.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    /**
     * The reply handler appends rows because page is above 1. The completion calls here run at
     * once, not when the reply lands.
     */
    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent.
        page = page + 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /*
     * 数据查询(分页)
     */
    private void selectdoubtexpressTask1() {

        // Unix time in seconds; the same string is sent as check_app_time and fed into the
        // checksum.
        String checkAppTime = "" + System.currentTimeMillis() / 1000L;

        Map<String, String> data = new HashMap<>();
        data.put("search", msgInfo);
        // Fixed values: type "3" and data_type "1" go with every request from this fragment.
        data.put("type", "3");
        data.put("page", page + "");
        data.put("data_type", "1");
        // String concatenation turns a null field into the text "null" rather than leaving it
        // empty.
        data.put("source_city", "" + source_city);
        data.put("source_area", "" + source_area);
        data.put("num", loadCount + "");
        data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        data.put("session", session);
        String mapData = ConvertJson.simpleMapToJsonStr(data);
        String serachurl = AppConfig.getInstance().getSerachUrl0() + "list_datas";
        MLog.i("1111", mapData.toString());
        Request<String> request = NoHttp.createStringRequest(serachurl, RequestMethod.GET);
        request.add("app_data", mapData.toString());
        // 其他请求参数键值对（可选）
        request.add("check_app_time", checkAppTime);
        // Checksum is SHA-1 of the app secret, then the MD5 of the JSON, then the timestamp,
        // joined in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(mapData.toString()) + checkAppTime));

        request.add("AppKey", AppConfig.getInstance().AppKey);
        // 双向认证时需要传SSLSocketFactory
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Request code 0 on the host's shared queue; onStart shows the loading dialog until a
        // result arrives.
        carTabActivity.requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();

            }

            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject ob = new JSONObject(response.get().toString());
                    MLog.i("photoFile", ob.toString());
                    if (true) {
                        String code = ob.get("code").toString();
                        String data = ob.get("message").toString();

                        // Only code "200" is parsed. On page 1 the old rows are dropped so the
                        // reply replaces them; later pages append.
                        if ("200".equals(code)) {
                            if (page == 1) {
                                list.clear();
                            }
                            JSONObject ob2 = ob.getJSONObject("data");
                            JSONArray array = ob2.getJSONArray("datas");
                            String num = ob2.get("num").toString();
                            textView_sousuo.setText("搜索到" + source_city + source_area);
                            if (array.length() > 0) {
                                textView_num.setText(num);
                                // Ceiling division for the page count. Example: num=31 with
                                // loadCount=15 gives (31+14)/15 = 3. A non-numeric num throws
                                // NumberFormatException, which the catch below reports as a JSON
                                // error.
                                int page2 = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                                textView_page.setText("第" + page + "/" + page2 + "页");
                            } else {
                                // An empty later page leaves the header counters unchanged; only
                                // an empty first page resets them to zero.
                                if (page == 1) {
                                    textView_num.setText("0");
                                    textView_page.setText("第0/0页");
                                }
                            }

                            textView_flag.setText("条高速公路通行记录");
                            // Any missing key makes get() throw JSONException. That discards the
                            // rest of this page and ends in the catch.
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject array_data = array.getJSONObject(j);
                                HashMap<String,String> map = new HashMap<>();
                                map.put("detailsid", array_data.get("id").toString().trim());
                                map.put("plateImagePath", array_data.get("plateImagePath").toString().trim());
                                map.put("imagePath", array_data.get("imagePath").toString().trim());
                                map.put("plateNo", array_data.get("plateNo").toString().trim());
                                map.put("crossingName", array_data.get("crossingName").toString().trim());
                                map.put("directionName", array_data.get("directionName").toString().trim());
                                map.put("plateTypeName", array_data.get("plateTypeName").toString().trim());
                                map.put("vehicleSpeed", array_data.get("vehicleSpeed").toString().trim());
                                map.put("spassTime", array_data.get("spassTime").toString().trim());
                                map.put("laneName", array_data.get("laneName").toString().trim());
                                map.put("vehicleSpeed", array_data.get("vehicleSpeed").toString().trim());
                                map.put("vehicleLen", array_data.get("vehicleLen").toString().trim());
                                map.put("plateColorName", array_data.get("plateColorName").toString().trim());
                                map.put("vehicleColorName", array_data.get("vehicleColorName").toString().trim());
                                map.put("vehicleTypeName", array_data.get("vehicleTypeName").toString().trim());
                                map.put("vehicleLogoName", array_data.get("vehicleLogoName").toString().trim());
                                map.put("vehicleSubLogoName", array_data.get("vehicleSubLogoName").toString().trim());
                                map.put("vehicleModelName", array_data.get("vehicleModelName").toString().trim());
                                map.put("source_province", array_data.get("source_province").toString().trim());
                                map.put("source_city", array_data.get("source_city").toString().trim());
                                map.put("source_area",array_data.get("source_area").toString().trim());
                                // Summary sentence uses the first 16 characters of spassTime; a
                                // shorter value throws StringIndexOutOfBoundsException and ends in
                                // the catch.
                                map.put("contact","车辆"+array_data.get("plateNo").toString().trim()+"于"+array_data.get("spassTime").toString().trim().substring(0,16)+"分在"+array_data.get("crossingName").toString().trim()+array_data.get("directionName").toString().trim()+"行驶");

                                list.add(map);
                            }

                            recyclerView.loadMoreComplete();
                            sheetAdapter.notifyDataSetChanged();
                            // The empty-state view follows the header count, which reads "0" only
                            // after a first page with no rows.
                            if ("0".equals(textView_num.getText().toString().trim())) {
                                layout_none.setVisibility(View.VISIBLE);
                            } else {
                                layout_none.setVisibility(View.GONE);
                            }

                        } else {
                            // Any other code shows the server message. K500 stops further
                            // load-more. 306 deletes the stored login and opens LoginActivity.
                            Util.showToast(MainApplication.getInstance(), data);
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
                        // Runs on both the 200 and non-200 paths; the catch cancels the dialog on
                        // its own.
                        dialogLoading.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                    return;
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Lowers page so the next load-more asks for the same page again. Example: page 3
                // fails, page becomes 2, and the next onLoadMore requests 3 again.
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
    /**
     * Returns 无 for null or the literal text null; otherwise returns the input unchanged.
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return "无";
        }
        return str;
    }

    /**
     * 异常处理
     *
     * @param e
     * @param name
     */
    public void exceptionMsg(Exception e, String name) {
        // Maps each NoHttp error type to a short toast. The name argument appears only in the log
        // line of the fallback branch.
        if (e instanceof NetworkError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + name);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 区域信息
     */
    private void KuaiDi02Task() {
        // Builds two lists that run in parallel, so mainList index k always pairs with
        // mChildrenListLists index k. Both are cleared first, so a second call
        // rebuilds them instead of duplicating every entry.
        String checkAppTime = "" + System.currentTimeMillis() / 1000L;

        // Region request: the same signing as the record query, plus the user's province, sent to
        // the main base URL rather than the search URL.
        Map<String, String> data = new HashMap<>();
        data.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        data.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        data.put("session", session);
        data.put("province", province);
        String mapData = ConvertJson.simpleMapToJsonStr(data);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", mapData.toString());

        request.add("AppKey", AppConfig.getInstance().AppKey);
        // 其他请求参数键值对（可选）
        request.add("check_app_time", checkAppTime);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(mapData.toString()) + checkAppTime));

        // 双向认证时需要传SSLSocketFactory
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
                    JSONObject ob = new JSONObject(response.get().toString());
                    MLog.i("photoFile", ob.toString());
                    String code = ob.get("code").toString();
                    String data = ob.get("message").toString();
                    if ("200".equals(code)) {
                        JSONArray array = ob.getJSONArray("data");
                        mainList.clear();
                        mChildrenListLists.clear();

                        // 第一项为全省
                        HashMap<String,Object> map = new HashMap<>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        mainList.add(map);

                        List<Map<String, Object>> childList = new ArrayList<Map<String, Object>>();
                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("areaID", "");
                        map2.put("area", "河南省");
                        map2.put("id", "-1");
                        map2.put("flag", "sheng");
                        childList.add(map2);
                        MLog.i("parentKey","showText :" + mChildrenListLists.toString());

                        mChildrenListLists.add(childList);
                        // 每个市一项，下级为市本身及其所辖单位
                        for (int i=0;i<array.length();i++){
                            JSONObject array_data = array.getJSONObject(i);

                            HashMap<String,Object> map21 = new HashMap<>();
                            map21.put("img", R.drawable.u288);
                            map21.put("txt",array_data.get("city").toString().trim() );
                            map21.put("cityID", "" + (i ));
                            map21.put("id", "" + (i));
                            mainList.add(map21);


                            List<Map<String, Object>> childList2 = new ArrayList<Map<String, Object>>();
                            Map<String, Object> map22 = new HashMap<String, Object>();
                            map22.put("areaID", "");
                            map22.put("area", ""+array_data.get("city").toString().trim() );
                            map22.put("id", "" + (i ));
                            map22.put("flag", "shi");
                            childList2.add(map22);

                            String[] area = array_data.get("company").toString().trim().split(",");
                            for (int j=0; j<area.length; j++) {
                                Map<String, Object> map3 = new HashMap<>();
                                map3.put("areaID", "" + (j));
                                map3.put("area",area[j] );
                                map3.put("id", "" + (j));
                                map3.put("flag", "xian");
                                childList2.add(map3);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());

                            mChildrenListLists.add(childList2);

                        }

                    } else {
                        // Error toast with "2" appended to the server message. Code 306 clears the
                        // stored login and opens LoginActivity.
                        Util.showToast(MainApplication.getInstance(), data + "2");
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
                    return;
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
     * Wires the two ListViews inside a freshly inflated area layout. mainAdapter reads mainList
     * directly, so it shows whatever the region reply has filled so far.
     */
    private void initView(View v) {


        mainlist = (ListView) v.findViewById(R.id.classify_mainlist);
        morelist = (ListView) v.findViewById(R.id.classify_morelist);

        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Tapping left entry k shows mChildrenListLists[k] on the right and sets
                // source_city to that entry's first child: the city name, or 河南省 for entry 0. No
                // query runs until a right-side row is tapped.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim()+"--"+mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();

            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();

                // The adapter item is cast to HashMap, so children must be HashMap instances, as
                // KuaiDi02Task builds them.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area=mParentLists.get("area").toString();
                // Choosing the city row itself clears source_area, which queries the whole city.
                // Example: city X, then row X, gives source_city X and an empty source_area. A
                // company row keeps both values. 河南省 clears both, which queries the province.
                if(source_city.equals(source_area)){
                    source_area="";
                }
                if(source_city.equals("河南省")||source_area.equals("河南省")){
                    source_city = "";
                    source_area = "";
                }
                popLeft.dismiss();
                // Starts over at page 1 and clears any no-more state left by an earlier K500, so
                // load-more works for the new region.
                page=1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });


    }

    /**
     * A new adapter is made on each call, so the previous right-column selection is lost.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 地区
     *
     * @param v
     */
    private void popLeft(View v) {

        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();
        if (mChildrenListLists.size() > 0) {
            initAdapter(mChildrenListLists.get(0));
        }
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        //点击自身外部关闭
        popLeft.setOutsideTouchable(true);
        //设置背景
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        // INPUT_METHOD_NEEDED lets the popup take keyboard input.
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // Same placement as the year popup: from Android N on, the popup's top is set to the
            // view's screen y plus its height.
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // A touch outside the window closes it and resets the icon and flag, like the close area
        // does; returning true consumes that touch.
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
     * 右菜单
     */
    private void popRight() {
        // Year popup, built once: a four-column grid of ten years and a button that only closes
        // the popup and resets img_route.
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
            public void onItemClick(View view, int position) {
                // Clears every flag, then marks the tapped cell, so exactly one cell holds "1"
                // afterwards.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        // Starts from the current year Y, giving cells Y, Y-1, ..., Y-9 in that order, each with
        // type "1" and flag "0".
        int time = DateUtils.getYear();
        productList.clear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("type", "1");
            map1.put("flag", "0");
            map1.put("diming", "" + (time - i));
            productList.add(map1);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, listener);
        recyclerView1.setAdapter(adapter);

        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // Unlike the area popup, setOutsideTouchable is not called here; the close area and the
        // search button also dismiss it.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        popRight.setAnimationStyle(R.style.popup_window_anim);
        //设置背景
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        //输入模式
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
        // An ACTION_OUTSIDE touch dismisses the popup, resets the img_route drawable and sets
        // diquflag1 back to "true"; returning true consumes it.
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
