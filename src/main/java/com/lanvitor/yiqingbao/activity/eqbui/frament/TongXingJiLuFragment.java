/*
 * Shows a paged, searchable list of highway pass records fetched by a signed GET request, filtered
 * by search text, administrative region and an optional source city or company picked in a popup.
 * The host builds it through getInstance, and onCreate reads the arguments back. onCreateView
 * takes the session, and the region when flagno is empty, from the first stored Login row. It then
 * builds a list header with two filter popups and calls refresh, so the XRecyclerView fires
 * onRefresh. onRefresh, onLoadMore, onAnJianMsg and a pick in the left popup all set page and call
 * selectdoubtexpressTask1, whose response handler clears or appends the shared list and redraws
 * the adapter; the request queue lives from onCreateView until onDestroyView cancels and stops it.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahTongXingAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarNumberListDetailActivity;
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
import com.yanzhenjie.nohttp.rest.RequestQueue;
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
 * 高速通行记录
 */
@SuppressLint("ValidFragment")
public class TongXingJiLuFragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {


    private View rootView;
    /**
     * Created anew in each onCreateView and cancelled and stopped in onDestroyView; every request
     * in this class is added with what = 0.
     */
    private RequestQueue requestQueue;
    /**
     * Search text sent as "search"; onAnJianMsg replaces it and restarts from page 1.
     */
    private String msgInfo = "";
    /**
     * The six region fields are sent only when provinceid is not the literal text "provinceid";
     * when flagno is empty, onCreateView overwrites all six with the stored user's region.
     */
    private String provinceid;
    private String province;
    private String cityid;
    private String city;
    private String areaid;
    private String area;
    /**
     * One-based page number sent as "page": onRefresh and a region pick reset it to 1, onLoadMore
     * adds one, and a failed request above page 1 steps it back so the same page is asked for
     * again.
     */
    private int page = 1;
    private HkDialogLoading dialogLoading;
    /**
     * Session token from the first stored Login row; it stays empty when no login is stored and is
     * still sent in every request.
     */
    private String session = "";
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Left-column rows of the region popup; row k here pairs with child list k in
     * mChildrenListLists.
     */
    private List<Map<String, Object>> mainList = new ArrayList<>();
    private LinearLayout layout_none;
    private TextView textView_flag;
    /**
     * An empty value makes onCreateView replace the region fields with the stored user's region;
     * null or any other value keeps the arguments, because "".equals(null) is false.
     */
    private String flagno;
    private ListView mainlist;
    private ListView morelist;
    private ImageView img_route, img_diqu;
    private LinearLayout layout_sousuo, layout_diqu, layout_route;
    private TextView textView_sousuo, tv_route, tv_diqu, textView_num, textView_page;
    private LinearLayout layout_right_close;

    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;

    /**
     * Last child row picked in the right column of the region popup; only its "area" value is
     * read.
     */
    private HashMap<String, Object> mParentLists = new HashMap<>();
    /**
     * One child list per mainList row, in the same order; the first row of each child list carries
     * the group's own label, which becomes source_city when that group is picked.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<>();
    /**
     * Ten year entries for the year popup; a "flag" of "1" marks the single selected entry and all
     * others hold "0".
     */
    private List<HashMap<String, String>> productList = new ArrayList<>();

    private com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    /**
     * Rows shown by sheetAdapter; onSucceed clears it on page 1 and appends on later pages, and
     * the item click reads it back by position.
     */
    private List<HashMap<String, String>> list;
    private LinearLayoutManager mLayoutManager;
    private SercahTongXingAdapter sheetAdapter;
    /**
     * Set to "false" while the region popup is open and to "true" after it closes; it is read only
     * by the log call in the region button's click handler.
     */
    private String diquflag = "true";
    /**
     * Same open/closed text flag for the year popup, likewise read only by a log call.
     */
    private String diquflag1 = "true";
    private PopupWindow popLeft, popRight;
    private View layoutLeft, layoutRight;
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    /**
     * Page size, sent as "num" and used as the divisor when the page count is shown.
     */
    private int loadCount = 15;
    /**
     * Region filters chosen in the left popup; both start empty, are sent in every request, and
     * empty means no source filter.
     */
    private String source_city = "";
    private String source_area = "";
    private String shuzi = "";
    private String flag = "1";

    /**
     * The framework recreates fragments through this no-argument constructor, so state must come
     * back from the argument Bundle in onCreate, not from fields set by getInstance.
     */
    public TongXingJiLuFragment() {
    }

    /**
     * Each argument is kept in its field (proid and pro as province id and name, msg as the search
     * text msgInfo) and in a Bundle that onCreate reads back.
     */
    public static TongXingJiLuFragment getInstance(String flagno, String proid, String pro, String cityid, String city, String areaid, String area, String msg) {
        // The fields are set directly too, but after recreation only the Bundle survives, which is
        // why onCreate reassigns every field from it.
        TongXingJiLuFragment sf = new TongXingJiLuFragment();
        sf.msgInfo = msg;
        sf.provinceid = proid;
        sf.province = pro;
        sf.cityid = cityid;
        sf.city = city;
        sf.flagno = flagno;
        sf.areaid = areaid;
        sf.area = area;
        Bundle args = new Bundle();
        args.putString("msgInfo", msg);
        args.putString("provinceid", proid);
        args.putString("province", pro);
        args.putString("cityid", cityid);
        args.putString("city", city);
        args.putString("flagno", flagno);
        args.putString("areaid", areaid);
        args.putString("area", area);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: msgInfo stays empty and the region
        // fields and flagno stay null.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
            provinceid = getArguments().getString("provinceid");
            province = getArguments().getString("province");
            cityid = getArguments().getString("cityid");
            city = getArguments().getString("city");
            flagno = getArguments().getString("flagno");
            areaid = getArguments().getString("areaid");
            area = getArguments().getString("area");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_xukezheng, null);

        // Paired with onDestroyView, which cancels pending requests and stops this queue before
        // the views they update go away.
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(getActivity());
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row but uses only the first; with no rows the session stays
        // empty and the region fields keep their argument values.
        zm_userList = loginDao.queryBuilder().list();//查询所有数据
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            if ("".equals(flagno)) {
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid = zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }
        // textView_flag and textView_sousuo are looked up again in the header view below, and
        // those later references are the ones onSucceed writes to.
        layout_none = (LinearLayout) rootView.findViewById(R.id.layout_none);
        textView_flag = (TextView) rootView.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) rootView.findViewById(R.id.textView_sousuo);

        list = new ArrayList<HashMap<String, String>>();
        // Besides the records, XRecyclerView adds its own refresh row and the header added below,
        // so adapter positions are offset from list indexes.
        recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) rootView.findViewById(R.id.srv_test);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        // Header with the result count, page text and the two filter buttons; it is added as a
        // header view further down so it scrolls with the records.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) rootView.findViewById(android.R.id.content), true);
        layout_sousuo = (LinearLayout) view.findViewById(R.id.layout_sousuo);
        layout_route = (LinearLayout) view.findViewById(R.id.layout_route);
        tv_route = (TextView) view.findViewById(R.id.tv_route);
        img_route = (ImageView) view.findViewById(R.id.img_route);
        // Year popup toggle: it first closes the region popup so only one is open, then closes or
        // opens this one and swaps the arrow icon to match.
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
                    // Below Android N the popup drops down under the button; from N on it is
                    // placed at x 0 and at the screen y of the button's bottom edge, e.g. a button
                    // at screen y 300 with height 48 puts the popup top at 348.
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
        // Builds popRight once here, before any click can reach the toggle above, so the toggle's
        // else branch always finds it set.
        popRight();
        layout_diqu = (LinearLayout) view.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) view.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) view.findViewById(R.id.img_diqu);
        // Region popup toggle, mirroring the year one, except that opening rebuilds the whole
        // popup through popLeft each time.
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
        textView_sousuo = (TextView) view.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) view.findViewById(R.id.textView_num);
        textView_page = (TextView) view.findViewById(R.id.textView_page);


        textView_flag = (TextView) view.findViewById(R.id.textView_flag);
        // The header and the loading listener must be in place before refresh, since refresh calls
        // onRefresh, which sends the first request.
        recyclerView.addHeaderView(view);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahTongXingAdapter(getActivity(), list);
        recyclerView.setAdapter(sheetAdapter);
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahTongXingAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                position--; // the search header sits between the refresh row and the records
                Intent intent = new Intent(getActivity(), CarNumberListDetailActivity.class);
                // After the decrement, position - 1 is the list index, so adapter position p reads
                // list entry p - 2 (p = 2 reads entry 0); each extra is a string from the map
                // built in onSucceed, and plateImagePath, the source fields and contact are not
                // passed on.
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

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so no queued request is left to deliver into views of
        // this layout.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Public hook for a new search text; refresh goes through onRefresh, so results restart at
     * page 1 and the list is replaced.
     */
    public void onAnJianMsg(String msg) {
        this.msgInfo = msg;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // The request is queued and answered later, so the notify and refreshComplete calls here
        // run before the response arrives; onSucceed clears and refills list and notifies again.
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page; if the request fails, onFailed steps page back so a retry
        // repeats it.
        page = page + 1;
        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    private void selectdoubtexpressTask1() {
        // Unix time in whole seconds as text; the same value goes into check_app_time and into the
        // checksum, so both must come from this single reading.
        final String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<String, String>();
        String url = "";
        // The literal text "provinceid" selects the all-data endpoint and leaves out the six
        // region params; any other value, null included, sends them to the my-data endpoint.
        if ("provinceid".equals(provinceid)) {
            url = AppConfig.Url + "search_data-all_data_search_list";
        } else {
            params.put("provinceid", provinceid);
            params.put("cityid", cityid);
            params.put("areaid", areaid);
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            url = AppConfig.Url + "search_data-my_data_list";
        }
        params.put("search", msgInfo);
        params.put("source_city", source_city);
        params.put("source_area", source_area);
        params.put("page", page + "");
        params.put("datatype", "12");
        params.put("num", loadCount + "");
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        // All params become one JSON string that is both sent as app_data and signed, so nothing
        // may be added to params after this point.
        final String app_data = ConvertJson.simpleMapToJsonStr(params);
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", check_app_time);
        // Checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the time text,
        // concatenated in that order.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        request.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom socket factory is used only when SSLContextUtil returns a context; otherwise
        // the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        // onStart shows the loading dialog; the success branch, the catch block and onFailed each
        // cancel it.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString()
                            .toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    // Only code "200" is treated as success; any other code shows the server
                    // message, and two codes get extra handling below.
                    if ("200".equals(code)) {
                        // Page 1 clears the old rows so a refresh or a new filter replaces the
                        // list; later pages append to it.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject json = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = json.getJSONArray("datas");
                        String num = json.get("num").toString();
                        textView_sousuo.setText("搜索到");

                        if (jsonArray.length() > 0) {
                            textView_num.setText(num);
                            // Page count is num divided by loadCount rounded up through integer
                            // division, e.g. num 31 gives (31 + 14) / 15 = 3, shown with the
                            // current page; a non-numeric num throws and ends in the catch block.
                            int aa = (Integer.parseInt(num) + loadCount - 1);
                            textView_page.setText("第" + page + "/" + (aa / loadCount) + "页");
                        } else {
                            // An empty page after the first leaves the earlier count and page
                            // texts as they were.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }

                        textView_flag.setText("条高通行记录");
                        // Each record becomes a map of trimmed strings; JSONObject.get throws when
                        // a key is absent, which jumps to the catch block and drops the remaining
                        // records of this page.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject csonObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("detailsid", csonObject.get("id").toString().trim());
                            map.put("plateImagePath", csonObject.get("plateImagePath").toString().trim());
                            map.put("imagePath", csonObject.get("imagePath").toString().trim());

                            map.put("plateNo", csonObject.get("plateNo").toString().trim());
                            map.put("crossingName", csonObject.get("crossingName").toString().trim());
                            map.put("directionName", csonObject.get("directionName").toString().trim());
                            map.put("plateTypeName", csonObject.get("plateTypeName").toString().trim());
                            map.put("vehicleSpeed", csonObject.get("vehicleSpeed").toString().trim());
                            map.put("spassTime", csonObject.get("spassTime").toString().trim());
                            map.put("laneName", csonObject.get("laneName").toString().trim());
                            map.put("vehicleSpeed", csonObject.get("vehicleSpeed").toString().trim());
                            map.put("vehicleLen", csonObject.get("vehicleLen").toString().trim());
                            map.put("plateColorName", csonObject.get("plateColorName").toString().trim());
                            map.put("vehicleColorName", csonObject.get("vehicleColorName").toString().trim());
                            map.put("vehicleTypeName", csonObject.get("vehicleTypeName").toString().trim());
                            map.put("vehicleLogoName", csonObject.get("vehicleLogoName").toString().trim());
                            map.put("vehicleSubLogoName", csonObject.get("vehicleSubLogoName").toString().trim());
                            map.put("vehicleModelName", csonObject.get("vehicleModelName").toString().trim());

                            map.put("source_province", csonObject.get("source_province").toString().trim());
                            map.put("source_city", csonObject.get("source_city").toString().trim());
                            map.put("source_area", csonObject.get("source_area").toString().trim());
                            // The summary line keeps the first 16 characters of spassTime, e.g.
                            // "yyyy-MM-dd HH:mm" from a "yyyy-MM-dd HH:mm:ss" value; a shorter
                            // value throws and ends in the catch block.
                            map.put("contact", "车辆" + csonObject.get("plateNo").toString().trim()
                                    + "于" + csonObject.get("spassTime").toString().trim().substring(0, 16) + "分在"
                                    + csonObject.get("crossingName").toString().trim() + csonObject.get("directionName").toString().trim() + "行驶");
                            list.add(map);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state panel follows the count text, so it shows only when page
                        // 1 set the count to "0".
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 turns off further load-more; a region pick turns it back on with
                        // setNoMore(false).
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // 306 deletes every stored login, opens the login screen and finishes the
                        // host activity.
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
                Exception exception = response.getException();
                // Undoes the increment from onLoadMore so the next load asks for the same page;
                // page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                // The task label is used only in the log line of the unknown-error branch.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private String name(String name) {
        if (name == null || "null".equals(name) || "null" == name || "" == name) {
            return "无";
        }
        return name;
    }

    /**
     * Maps NoHttp error types to toast texts, tested top-down so the first matching type wins;
     * anything else is logged with the task label and shown as an unknown error.
     */
    public void exceptionMsg(Exception exception, String task) {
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
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + task);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches, for the current province, the cities and their comma-separated company names, and
     * appends them to mainList and mChildrenListLists as the parallel rows the region popup reads.
     */
    private void KuaiDi02Task() {
        final String check_app_time = System.currentTimeMillis() / 1000 + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("province", province);
        final String app_data = ConvertJson.simpleMapToJsonStr(params);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getUrl() + "search-search_area_company", RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", check_app_time);
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString()
                            .toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    String code = jsonObject.get("code").toString();
                    String message = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Index 0 of both collections is a province-wide pair: a parent row with
                        // empty ids and a child list holding one "sheng" row whose area is the
                        // province label that initView treats as no source filter.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("img", R.drawable.u288);
                        hashMap.put("txt", "全省");
                        hashMap.put("cityID", "");
                        hashMap.put("id", "");
                        mainList.add(hashMap);  //main_list
                        List<Map<String, Object>> morelist = new ArrayList<>();
                        HashMap<String, Object> ddd = new HashMap<String, Object>();
                        ddd.put("areaID", "");
                        ddd.put("area", "河南省");
                        ddd.put("id", "-1");
                        ddd.put("flag", "sheng");
                        morelist.add(ddd);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(morelist);  //more_list

                        // For JSON element i the parent row gets txt = city and cityID and id = i,
                        // so it sits at mainList index i + 1; its child list starts with a "shi"
                        // row naming the city, then one "xian" row per company.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            HashMap<String, Object> hashMap1 = new HashMap<String, Object>();
                            hashMap1.put("img", R.drawable.u288);
                            hashMap1.put("txt", jsonObject1.get("city").toString().trim());
                            hashMap1.put("cityID", i + "");
                            hashMap1.put("id", i + "");
                            mainList.add(hashMap1);  //main_list

                            List<Map<String, Object>> morelist01 = new ArrayList<>();
                            HashMap<String, Object> diming1 = new HashMap<String, Object>();
                            diming1.put("areaID", "");
                            diming1.put("area", jsonObject1.get("city").toString().trim());
                            diming1.put("id", i + "");
                            diming1.put("flag", "shi");
                            morelist01.add(diming1);

                            // Split on commas, e.g. "A,B" gives rows A with id 0 and B with id 1;
                            // an empty company text still yields one row with an empty area.
                            String[] company = jsonObject1.get("company").toString().trim().split(",");
                            for (int j = 0; j < company.length; j++) {
                                HashMap<String, Object> diming = new HashMap<String, Object>();
                                diming.put("areaID", j + "");
                                diming.put("area", company[j]);
                                diming.put("id", j + "");
                                diming.put("flag", "xian");
                                morelist01.add(diming);
                            }

                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(morelist01);
                        }


                    } else {
                        // The failure toast appends "2" to the server message; code 306 gets the
                        // same logout handling as the record request.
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
                exceptionMsg(exception, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Wires the two lists of the region popup: a left pick swaps the right list and records
     * source_city, and a right pick completes the filter and reloads from page 1.
     */
    private void initView(View view) {
        //init the left listview
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Left position p indexes mChildrenListLists directly, which relies on both
                // collections having the same length and order.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city becomes the group's first child area, which is the city name or, for
                // group 0, the province label.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //init the right listview
        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();

                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();

                // Picking the group's own first row means the whole city, so only source_city is
                // sent; e.g. in group X with rows X and A, picking X sends city X with an empty
                // area and picking A sends city X and area A.
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // The province label in either field clears both, so the request carries no source
                // filter; this also covers picking group 0's row before any group click, since
                // source_city starts empty.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }

                // Closes the popup, resets page, re-enables load-more in case K500 turned it off,
                // and requests page 1, whose response replaces the list.
                popLeft.dismiss();
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask1();
            }
        });
    }

    //init moreAdapter
    private void initAdapter(List<Map<String, Object>> morList) {
        // A new adapter per group replaces the previous one, so the right column's selection
        // starts fresh.
        moreAdapter = new ClassifyMoreAdapter(getActivity(), morList);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the layout, both adapters and the PopupWindow on every open; the left selection
     * resets to row 0, and the right column shows group 0 only when data exists.
     */
    private void popLeft(View v) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);

        //刷新main显示
        mainAdapter.notifyDataSetChanged();
        //刷新more的显示
        if (mChildrenListLists.size() > 0) {
            initAdapter(mChildrenListLists.get(0));//默认显示第一组子级内容
        }

        popLeft = new PopupWindow(layoutLeft, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // With outside touches enabled, the interceptor below receives ACTION_OUTSIDE and closes
        // the popup.
        popLeft.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#80000000"));
        popLeft.setBackgroundDrawable(cd);
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Placement follows the same Android N split as the year popup, e.g. a button at screen y
        // 300 with height 48 puts the popup top at 348.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(v);
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
        }

        // The close area dismisses the popup and restores the arrow icon and flag, as an outside
        // touch does.
        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";

            }
        });
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch after closing; other events return
                // false and reach the popup normally.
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
     * Close area of the region popup, reassigned each time popLeft rebuilds it.
     */
    private LinearLayout layout_pop_close;


    /**
     * Builds the year popup once per view: a four-column grid of year chips with single selection,
     * plus a button and a close area that both only dismiss it and restore the arrow icon.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        Button button_qd = (Button) layoutRight.findViewById(R.id.button_serch);
        button_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(mLayoutManager);
        RecycleItemClickListener mItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every flag is reset to "0" before the clicked entry gets "1",
                // so exactly one entry is marked after any click.
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        //设置adapter
        int year = DateUtils.getYear();
        // Ten years counting down from DateUtils.getYear(), e.g. a current year Y gives Y, Y - 1,
        // …, Y - 9, each with type "1" and unselected.
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", (year - i) + "");
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, mItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // Full-screen popup over a half-transparent dark background, placed under the year button
        // by the toggle in onCreateView.
        popRight = new PopupWindow(layoutRight, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        ColorDrawable cd1 = new ColorDrawable(Color.parseColor("#80000000"));
        popRight.setBackgroundDrawable(cd1);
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
                // An outside touch closes the popup, restores the arrow icon and flag, and is
                // consumed; other events pass through.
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
