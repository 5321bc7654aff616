/*
 * Shows a paged, searchable list of merchant records from a server, with a header holding a region
 * filter popup and a year popup. When the view is created it reads the session and province of the
 * first stored Login from the local greenDAO database, requests the region tree, and starts a
 * refresh. Refresh, load-more and a region pick all call selectdoubtexpressTask2, which signs a
 * JSON parameter blob and queues it on the host activity's requestQueue. Its response fills the
 * shared list, which is cleared on page 1, and updates the header counts. The page number, the row
 * list and the two parallel region lists are shared between the network callbacks and the UI
 * listeners, so each listener reads whatever the last response left in them.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengDetail01Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengTabActivity;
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
 * Laziable lets LazyFragmentPagerAdapter create this page lazily, and LoadingListener receives the
 * pull-to-refresh and load-more callbacks from the XRecyclerView.
 */
@SuppressLint("ValidFragment")
public class XuKeZheng021Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener
{
    /**
     * Search keyword sent as "search" in every list query; set by getInstance and replaced by
     * onAnJianMsg.
     */
    private String msgInfo = "";

    private SercahXuKeZhengAdapter sheetAdapter;
    /**
     * Rows shown by sheetAdapter, one string map per entry of the response's "datas" array; the
     * item click listener reads it back using the adapter position minus two.
     */
    private List<HashMap<String, String>> list;
    private XuKeZhengTabActivity xuKeZhengTabActivity;
    private HkDialogLoading dialogLoading;
    /**
     * One-based page number sent with each query: onLoadMore adds one, refresh and a region pick
     * reset it to 1, and a failed request above page 1 steps it back.
     */
    private int page = 1;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Session token and province come from the first stored Login row; both stay empty when no row
     * is stored.
     */
    private String session = "";
    private String province = "";
    private List<Login> zm_userList = new ArrayList<Login>();
    private TextView textView_sousuo;
    private TextView textView_num;
    private TextView textView_page;
    private TextView textView_flag;
    private ListView mainlist, morelist;//一级城市，二级城市
    /**
     * Left column of the region popup: index 0 is the whole-province entry and each following
     * index is a city in response order, parallel to mChildrenListLists.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();//一级城市
    private ClassifyMoreAdapter moreAdapter;
    private ClassifyMainAdapter mainAdapter;
    /**
     * Holds the right-column item picked last; its "area" value becomes source_area.
     */
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();
    /**
     * Entry i is the right column for mainList entry i; its first element is the province or city
     * itself, and the elements after it are the company entries.
     */
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();

    private View layoutLeft;//左侧
    private View layoutRight;//右侧
    private PopupWindow popLeft;
    private PopupWindow popRight;
    private LinearLayout layout_right_close;

    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    /**
     * Ten year entries for the right popup's grid; "flag" is "1" on the selected entry and "0" on
     * all the others.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    private ImageView img_route;
    private ImageView img_diqu;
    private View v;
    /**
     * Arrow state for the region header ("true" closed, "false" open); it is only logged and set.
     */
    private String diquflag = "true";
    /**
     * Same open/closed marker as diquflag, for the year header and popRight.
     */
    private String diquflag1 = "true";
    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView tv_route;
    private TextView tv_diqu;
    private LinearLayout layout_diqu;
    private LinearLayout layout_route;
    private LinearLayout layout_pop_close;

    /**
     * Page size, sent as "num" and used to work out the total page count from the server's total.
     */
    private int loadCount = 15;
    /**
     * Region filter sent with each list query; an empty value means no filter at that level.
     */
    private String source_city = "";
    private String source_area = "";

    private String shuzi = "";
    private ImageView iv_fanhui;
    private LinearLayout layout_none;
    private String flag = "2";

    /**
     * Sets the fields straight onto the new instance instead of through an arguments Bundle.
     */
    public static XuKeZheng021Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo)
    {
        XuKeZheng021Fragment sf = new XuKeZheng021Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        xuKeZhengTabActivity = (XuKeZhengTabActivity) getActivity();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login is used for the session and province.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);
        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        // Starts the asynchronous region request. Until it succeeds mChildrenListLists stays
        // empty, and the region header click ignores taps.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Adds a divider decoration with a fully transparent colour, so it only adds spacing.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1,
                Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);

        LayoutInflater lay = LayoutInflater.from(getActivity());
        View Headerview = lay.inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        layout_route = Headerview.findViewById(R.id.layout_route);
        tv_route = Headerview.findViewById(R.id.tv_route);
        img_route = Headerview.findViewById(R.id.img_route);
        // Tapping the year header closes the region popup and toggles popRight, swapping the arrow
        // image to match.
        layout_route.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // popRight is created by popRight() during onCreateView, so it already exists by
                // the time a tap reaches this branch.
                if ((popRight != null && popRight.isShowing())) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";

                } else {
                    //使用了这个7.0以前就直接用showAsDropDown(v);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        popRight.showAsDropDown(v);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x1 = location[0];
                        int y1 = location[1];
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y1 + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds the year popup once. The window is reused on every later open.
        popRight();
        layout_diqu = Headerview.findViewById(R.id.layout_diqu);
        tv_diqu = Headerview.findViewById(R.id.tv_diqu);
        img_diqu = Headerview.findViewById(R.id.img_diqu);
        layout_diqu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (popRight != null) {
                    popRight.dismiss();
                }
                MLog.i("diquflag", diquflag);
                // A second tap closes an open region popup. Otherwise it opens only when region
                // data has arrived, and popLeft rebuilds the window each time.
                if ((popLeft != null && popLeft.isShowing())) {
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
        textView_sousuo = Headerview.findViewById(R.id.textView_sousuo);
        textView_num = Headerview.findViewById(R.id.textView_num);
        textView_page = Headerview.findViewById(R.id.textView_page);
        textView_flag = Headerview.findViewById(R.id.textView_flag);
        // The header goes in after XRecyclerView's own refresh header, so data rows sit two places
        // after their index in list.
        recyclerView.addHeaderView(Headerview);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first page load through onRefresh, with the loading indicator shown.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener()
        {
            @Override
            public void onItemClickListener(View view, int position)
            {
                Intent intent = new Intent(getActivity(), XuKeZhengDetail01Activity.class);
                // Copies the tapped row's fields into the detail activity's extras; position - 2
                // turns the adapter position into the index in list.
                intent.putExtra("license", list.get(position - 2).get("license").toString().trim());
                intent.putExtra("id", list.get(position - 2).get("id").toString().trim());
                intent.putExtra("img_base64", list.get(position - 2).get("img_base64").toString().trim());
                intent.putExtra("name", list.get(position - 2).get("name").toString().trim());
                intent.putExtra("card_type", list.get(position - 2).get("card_type").toString().trim());
                intent.putExtra("card_address", list.get(position - 2).get("card_address").toString().trim());
                intent.putExtra("card_number", list.get(position - 2).get("card_number").toString().trim());
                intent.putExtra("contact_name", list.get(position - 2).get("contact_name").toString().trim());
                intent.putExtra("contact_tel", list.get(position - 2).get("contact_tel").toString().trim());
                intent.putExtra("contact_address", list.get(position - 2).get("contact_address").toString().trim());
                intent.putExtra("special_class", list.get(position - 2).get("special_class").toString().trim());
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Replaces the search keyword and triggers a refresh, which reloads from page 1.
     */
    public void onAnJianMsg(String msgInfo)
    {
        this.msgInfo = msgInfo;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh()
    {
        // The request is asynchronous, so notifyDataSetChanged and refreshComplete run before the
        // response; the actual refill happens in onSucceed.
        page = 1;
        //查询数据
        selectdoubtexpressTask2();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore()
    {
        // The page is raised before the request is sent. onFailed lowers it again so a retry asks
        // for the same page.
        page++;
        //查询数据
        selectdoubtexpressTask2();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    /**
     * @description: 查询商户列表
     * @param
     * @return:
     */

    private void selectdoubtexpressTask2()
    {
        // Timestamp in seconds; the same string is sent as check_app_time and used inside the
        // checksum.
        long time24 = System.currentTimeMillis() / 1000;
        String time44 = "" + time24;
        // These parameters are serialised to one JSON string and sent as the single "app_data"
        // field.
        Map<String, String> mapParams2 = new HashMap<>();
        mapParams2.put("search", msgInfo);//搜索关键字
        mapParams2.put("type", "1");
        mapParams2.put("page", "" + page);//页码
        mapParams2.put("data_type", "3");
        mapParams2.put("source_city", "" + source_city);//所选城市
        mapParams2.put("source_area", "" + source_area);//所选地区
        mapParams2.put("num", "" + loadCount);//每页展示条数
        mapParams2.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mapParams2.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mapParams2.put("session", session);
        String appData2 = ConvertJson.simpleMapToJsonStr(mapParams2);
        String la2 = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", la2);
        Request<String> request2 = NoHttp.createStringRequest(la2, RequestMethod.GET);
        request2.add("app_data", appData2.toString());
        request2.add("check_app_time", time44);
        // checksum is SHA-1 of the app secret, then the MD5 of the app_data JSON, then the
        // timestamp, joined in that order.
        request2.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() +
                MD5Util.toMD5(appData2.toString()) + time44));
        request2.add("AppKey", AppConfig.getInstance().AppKey);
        // 设置SSL
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom socket factory is applied only when SSLContextUtil returns a context;
        // otherwise NoHttp's default is used.
        if (sslContext != null) {
            request2.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        // Queued on the host activity's shared request queue with what = 0. The loading dialog
        // shows on start and is cancelled in each success path and on failure.
        xuKeZhengTabActivity.requestQueue.add(0, request2, new OnResponseListener<String>()
        {
            @Override
            public void onStart(int what)
            {
                //显示框
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response)
            {

                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    //读取返回的数据
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    if ("200".equals(code)) {
                        // Page 1 clears the rows so a refresh replaces them; later pages append to
                        // the existing rows.
                        if (page == 1) {
                            list.clear();
                        }
                        //获取json对象中数组数据
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list1 = data.getJSONArray("datas");
                        String num = data.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (list1.length() > 0) {
                            textView_num.setText(num);
                            // Total pages is the ceiling of total/pageSize; for example, num=31
                            // with loadCount=15 gives (31+14)/15 = 3.
                            int zongye = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + zongye + "页");
                        } else {
                            // An empty page after the first keeps the counts already shown; only
                            // an empty first page resets them to zero.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("条无证商户信息");
                        // An empty page switches the list to its no-more state, which stops
                        // further load-more calls until setNoMore(false).
                        if (!(list1.length() > 0)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        for (int i = 0; i < list1.length(); i++) {
                            JSONObject robj = list1.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("license", robj.get("license").toString().trim());
                            // Displayed fields go through name(), which turns empty or "null"
                            // values into "无". license, id, img_base64 and the remaining keys are
                            // stored only trimmed.
                            map.put("name", name(robj.get("name").toString().trim()));
                            map.put("card_address", name(robj.get("card_address").toString().trim()));
                            map.put("img_base64", robj.get("img_base64").toString().trim());
                            map.put("id", robj.get("id").toString().trim());
                            map.put("contact_name", name(robj.get("contact_name").toString().trim()));
                            map.put("contact_tel", name(robj.get("contact_tel").toString().trim()));
                            map.put("contact_address", name(robj.get("contact_address").toString().trim()));
                            map.put("card_number", name(robj.get("card_number").toString().trim()));
                            map.put("special_class", name(robj.get("special_class").toString().trim()));
                            map.put("card_type", name(robj.get("card_type").toString().trim()));
                            map.put("customer", robj.get("customer").toString().trim());
                            map.put("manager", robj.get("manager").toString().trim());
                            map.put("address", robj.get("address").toString().trim());
                            map.put("area", robj.get("area").toString().trim());
                            map.put("source_city", robj.get("source_city").toString().trim());
                            map.put("source_area", robj.get("source_area").toString().trim());
                            list.add(map);
                        }
                        // Ends the load-more spinner for the page that was just appended.
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();
                        // The empty-state layout follows the counter text, which reads "0" only
                        // after an empty first page.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // K500 turns off further loading. 306 deletes all stored logins and
                        // replaces the host activity with LoginActivity.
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
                    // The dialog is cancelled after both the success and the error-code paths.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response)
            {
                Exception exception1 = response.getException();
                // Undoes onLoadMore's increment so the next load asks for the same page again;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception1, "updateTask");
                //取消对话框
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception1.toString());
            }

            @Override
            public void onFinish(int what)
            {

            }
        });
    }

    /**
     * @description: 空值
     * @param name:
     * @return:
     */
    private String name(String name)
    {
        // Returns "无" for null, the literal text "null" or an empty string; any other value is
        // returned unchanged.
        if (name == null || ("null").equals(name) || "null" == name || "".equals(name)) {
            name = "无";
        }
        return name;
    }

    /**
     * @description: 捕捉错误, 解析http请求服务器返回的错误信息
     * @param e:exception对象
     * @param handleObj:处理对象
     */

    public void exceptionMsg(Exception e, String handleObj)
    {
        if (e instanceof NetworkError) {//网络不好
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {//请求超时
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {//找不到服务器
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {//URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {//没有找到缓存
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + handleObj);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * @param
     * @description: 选择地区
     * @return:
     */
    private void KuaiDi02Task()
    {
        // Fetches the cities and their companies for the stored province, using the same app_data,
        // timestamp and checksum scheme as the list query but against getUrl().
        long time24 = System.currentTimeMillis() / 1000;
        String time44 = "" + time24;
        Map<String, String> mapParams2 = new HashMap<>();
        mapParams2.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        mapParams2.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        mapParams2.put("session", session);
        mapParams2.put("province", province);
        String appData2 = ConvertJson.simpleMapToJsonStr(mapParams2);
        String la2 = AppConfig.getInstance().getUrl() + "search-search_area_company";
        Request<String> request2 = NoHttp.createStringRequest(la2, RequestMethod.GET);
        request2.add("app_data", appData2.toString());
        request2.add("AppKey", AppConfig.getInstance().AppKey);
        request2.add("check_app_time", time44);
        request2.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() +
                MD5Util.toMD5(appData2.toString()) + time44));
        // 设置SSL
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request2.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        xuKeZhengTabActivity.requestQueue.add(0, request2, new OnResponseListener<String>()
        {
            @Override
            public void onStart(int what)
            {
            }

            @Override
            public void onSucceed(int what, Response<String> response)
            {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObject.toString());
                    //读取返回的数据
                    String code = jsonObject.get("code").toString();
                    String msg = jsonObject.get("message").toString();
                    // On success both region lists are appended to in step, so index i of mainList
                    // always pairs with index i of mChildrenListLists.
                    if ("200".equals(code)) {
                        //获取json对象中数组数据
                        JSONArray data = jsonObject.getJSONArray("data");

                        // Index 0 is the whole-province entry. Its child list holds a single
                        // province row with id "-1" and flag "sheng".
                        HashMap<String, Object> map1 = new HashMap<String, Object>();
                        map1.put("img", R.drawable.u288);
                        map1.put("txt", "全省");
                        map1.put("cityID", "");
                        map1.put("id", "");
                        mainList.add(map1);

                        List<Map<String, Object>> listChildren = new ArrayList<Map<String, Object>>();
                        HashMap<String, Object> mapChild = new HashMap<String, Object>();
                        mapChild.put("areaID", "");
                        mapChild.put("area", "河南省");
                        mapChild.put("id", "-1");
                        mapChild.put("flag", "sheng");
                        listChildren.add(mapChild);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(listChildren);

                        // Each city adds a left entry whose cityID and id are its loop index, plus
                        // a child list that starts with the city row (flag "shi") followed by its
                        // companies.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject robj = data.getJSONObject(i);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", robj.get("city").toString().trim());
                            map.put("cityID", "" + i);
                            map.put("id", "" + i);
                            mainList.add(map);

                            List<Map<String, Object>> listChildren2 = new ArrayList<Map<String, Object>>();
                            HashMap<String, Object> mapChild2 = new HashMap<String, Object>();
                            mapChild2.put("areaID", "");
                            mapChild2.put("area", "" + robj.get("city").toString().trim());
                            mapChild2.put("id", "" + i);
                            mapChild2.put("flag", "shi");
                            listChildren2.add(mapChild2);

                            // Splits the comma-separated company field. For example, "A,B" gives
                            // the children [city, A, B], and an empty field still gives one empty
                            // entry.
                            String[] company = robj.get("company").toString().trim().split(",");
                            for (int j = 0; j < company.length; j++) {
                                HashMap<String, Object> mapChild3 = new HashMap<String, Object>();
                                mapChild3.put("areaID", "" + j);
                                mapChild3.put("area", company[j]);
                                mapChild3.put("id", "" + j);
                                mapChild3.put("flag", "xian");
                                listChildren2.add(mapChild3);
                            }
                            mChildrenListLists.add(listChildren2);
                        }
                    } else {
                        // The server message is shown with "2" appended, and code 306 sends the
                        // user back to login as in the list query.
                        Util.showToast(MainApplication.getInstance(), msg + "2");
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

            // Region load failures only toast and log; the region lists stay empty, so the region
            // header keeps ignoring taps.
            @Override
            public void onFailed(int what, Response<String> response)
            {
                Exception exception1 = response.getException();
                exceptionMsg(exception1, "updateTask");
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception1.toString());
            }

            @Override
            public void onFinish(int what)
            {

            }
        });
    }

    /**
     * @description:创建popupWindow
     * @param
     * @return:
     */

    private void initView(View paper)
    {
        // Binds the popup's two ListViews. The left one starts with index 0, the whole province,
        // selected.
        mainlist = (ListView) paper.findViewById(R.id.classify_mainlist);
        morelist = (ListView) paper.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);
        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Shows the tapped city's children and sets source_city to that list's first row,
                // which is the city name, or the province name for index 0.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();
                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });
        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking the first row, which equals source_city, clears source_area so only the
                // city filters. Picking the province row clears both, which removes the region
                // filter entirely.
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                // Closes the popup and reloads from page 1, re-enabling load-more that an earlier
                // empty page may have turned off.
                popLeft.dismiss();
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask2();
            }
        });
    }

    /**
     * Builds a fresh right-column adapter for the given child list each time a city is chosen.
     */
    private void initAdapter(List<Map<String, Object>> list)
    {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), list);
        morelist.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * The popup view, its adapters and the window are rebuilt on each open, so the left selection
     * always starts back at index 0.
     */
    private void popLeft(View paramView)
    {
        layoutLeft = getActivity().getLayoutInflater()
                .inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);

        mainAdapter.notifyDataSetChanged();
        // The right column starts with index 0's children, the single province row.
        initAdapter(mChildrenListLists.get(0));

        popLeft = new PopupWindow(layoutLeft
                , WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim); //设置动画
        // Outside touches reach the interceptor below, which closes the popup and resets the
        // arrow. The translucent background fills the rest of the screen.
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //使用了这个7.0以前就直接用showAsDropDown(v);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popLeft.showAsDropDown(paramView);
        } else {
            int[] location = new int[2];
            paramView.getLocationOnScreen(location);
            int x1 = location[0];
            int y1 = location[1];
            popLeft.showAtLocation(paramView, Gravity.NO_GRAVITY, 0, y1 + paramView.getHeight());
        }
        // The close area does the same reset as an outside touch: it dismisses, restores the arrow
        // and marks the state closed.
        layout_pop_close = layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        popLeft.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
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
     * Builds the year popup and its grid once, from onCreateView.
     */
    private void popRight()
    {
        layoutRight = getActivity().getLayoutInflater()
                .inflate(R.layout.pop_diqumenudate, null);
        Button button_serch = layoutRight.findViewById(R.id.button_serch);
        button_serch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The search button only closes the popup and resets the arrow.
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });

        recyclerView1 = layoutRight.findViewById(R.id.recycler_view);
        // Four-column vertical grid for the year chips.
        recyclerView1.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // 选中 flag=1不选中为0
        RecycleItemClickListener itemClickListener = new RecycleItemClickListener()
        {
            @Override
            public void onItemClick(View view, int pos)
            {
                // Single selection: every entry is cleared to "0", then the tapped one is set to
                // "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(pos).put("flag", "1");
                // 更新
                adapter.notifyDataSetChanged();
            }
        };
        //获取当前年份
        int year = DateUtils.getYear();
        // Ten entries, counting down from the current year; for example, a current year Y gives Y
        // through Y-9.
        for (int j = 0; j < 10; j++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "1");
            map.put("flag", "0");
            map.put("diming", "" + (year - j));
            productList.add(map);
        }
        adapter = new zhipai1Adapter(getActivity(), productList, itemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        popRight = new PopupWindow(layoutRight
                , WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim); //设置动画
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        layout_right_close = layoutRight.findViewById(R.id.layout_right_close);
        layout_right_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });
        // Intercepts outside touches to dismiss the popup and reset the arrow, matching the close
        // area's behaviour.
        popRight.setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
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
