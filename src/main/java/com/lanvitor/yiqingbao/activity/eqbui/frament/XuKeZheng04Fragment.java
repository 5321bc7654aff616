/*
 * Shows a paged, filterable list of records loaded from a signed JSON endpoint, with two popups
 * opened from the list header: a city and company region filter, and a year picker. onCreateView
 * reads the session and province from the first stored Login row and queues KuaiDi02Task to fill
 * the region menus. It then wires the header and calls refresh(), which reaches
 * selectdoubtexpressTask4 through onRefresh. That request sends the search text, page, region
 * filters and page size. Its response replaces `list` on page 1 or appends to it, and updates the
 * header counters. Choosing a region resets page to 1 and requests again, and a "306" code from
 * either request deletes the stored logins and opens LoginActivity.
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
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXuKeZhengAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai1Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XuKeZhengDetail01Activity;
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
 * Implements Laziable so the fragment can sit in a LazyFragmentPagerAdapter, and LoadingListener
 * so the XRecyclerView's pull-to-refresh and load-more gestures call onRefresh and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class XuKeZheng04Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {
    private View v;
    /**
     * msgInfo is the text sent as "search"; it starts empty and is set by getInstance or
     * onAnJianMsg. diquflag and diquflag1 hold "false" after the region or year popup is opened
     * and "true" after it is closed; here they are only written and logged.
     */
    private String msgInfo = "", diquflag = "true", diquflag1 = "true";
    /**
     * The search text goes straight into the field, not into a Bundle of fragment arguments.
     */
    public static XuKeZheng04Fragment getInstance(String title) {
        XuKeZheng04Fragment sf = new XuKeZheng04Fragment();
        sf.msgInfo = title;
        return sf;
    }
    /**
     * Cast from getActivity() in onCreateView; both requests are queued on its requestQueue, so
     * the host must be a ZQFragmentActivity.
     */
    private ZQFragmentActivity xuKeZhengTabActivity;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Rows from the local Login table; only the first row is read.
     */
    private List<Login> zm_userList = new ArrayList<Login>();
    /**
     * 1-based page number sent with each list request. onRefresh resets it to 1, onLoadMore adds
     * 1, and a failed or unparsable load takes 1 back off when it is above 1.
     */
    private int page = 1;
    /**
     * Both stay empty strings when no Login row exists, and are then sent empty.
     */
    private String session = "", province = "";  //登录信息;
    private XRecyclerView recyclerView;
    private View layoutLeft;
    private PopupWindow popLeft, popRight;
    private LinearLayout layout_diqu, layout_none, layout_route, layout_pop_close, layout_right_close;
    private TextView tv_route, tv_diqu, textView_num, textView_page, textView_flag;
    private ImageView img_route, img_diqu, iv_fanhui;
    private TextView textView_sousuo;
    private ListView mainlist, morelist;
    /**
     * mainList and mChildrenListLists are index-aligned: entry i of mainList is a first-level row,
     * and entry i of mChildrenListLists holds that row's second-level choices.
     */
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>(); // 一级城市菜单
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>(); // 二级名称
    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>(); // 二级县级菜单
    private ClassifyMainAdapter mainAdapter; //一级adapt
    private ClassifyMoreAdapter moreAdapter; //二级adapt
    private RecyclerView recyclerView1;
    private zhipai1Adapter adapter;
    private View layoutRight;
    /**
     * Ten year entries for the year popup; at most one has "flag" set to "1" after a tap.
     */
    private List<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    /**
     * Region filters sent with each list request; an empty string sends no region.
     */
    private String source_city = "", source_area = "";
    /**
     * Page size, sent as "num" and also used to turn the total count into a page count.
     */
    private int loadCount = 15; //加载列表的数量
    private SercahXuKeZhengAdapter sheetAdapter;
    /**
     * Backing rows for sheetAdapter. Each map holds one record's fields as trimmed strings, keyed
     * by the JSON field names.
     */
    private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    private LinearLayoutManager mLayoutManager;
    private String shuzi = "", flag = "4";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_xukezheng, null);
        layout_none = (LinearLayout) v.findViewById(R.id.layout_none);
        dialogLoading = new HkDialogLoading(getActivity());
        // 获取活动窗口（Activity）的指针
        xuKeZhengTabActivity = (ZQFragmentActivity) getActivity();
        // 获取Dao
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();//实体的dao

        //获取登录的信息
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }
        // These are looked up in the fragment layout here and then replaced by the header's views
        // with the same ids further down. The response handler writes to the header's views.
        textView_flag = (TextView) v.findViewById(R.id.textView_flag);

        textView_sousuo = (TextView) v.findViewById(R.id.textView_sousuo);

        list = new ArrayList<HashMap<String, String>>();
        recyclerView = (XRecyclerView) v.findViewById(R.id.srv_test);

        // Only queues the region request, so mainList and mChildrenListLists stay empty until its
        // response succeeds.
        KuaiDi02Task();
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Divider drawn in a fully transparent colour with size 0.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), LinearLayoutManager.VERTICAL, Color.parseColor("#00000000"), 0));
        recyclerView.setLayoutManager(mLayoutManager);
        // The header holds the filter buttons and the result counters; every view after this is
        // looked up on it.
        final View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_xukezheng_header, (ViewGroup) v.findViewById(android.R.id.content), true);
        layout_route = (LinearLayout) header.findViewById(R.id.layout_route);
        tv_route = (TextView) header.findViewById(R.id.tv_route);
        img_route = (ImageView) header.findViewById(R.id.img_route);
        // Toggles the year popup. The region popup is always dismissed first, so at most one popup
        // is shown.
        layout_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.i("diquflag1", diquflag1);
                if (popLeft != null) {
                    popLeft.dismiss();
                }
                // If the year popup is open it closes; otherwise it opens. The arrow icon and
                // diquflag1 follow that state.
                if (popRight != null && popRight.isShowing()) {
                    popRight.dismiss();
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                } else {
                    // popRight is built by popRight() right after this listener is set, so it is
                    // already non-null when a tap reaches this branch.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {  //7.0
                        popRight.showAsDropDown(v);
                    } else {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // Places the popup at the left screen edge just below the tapped view. For
                        // a view at screen y 300 with height 48, the popup's top is at 348.
                        popRight.showAtLocation(v, Gravity.NO_GRAVITY, 0, y + v.getHeight());
                    }
                    img_route.setImageResource(R.drawable.p7);
                    diquflag1 = "false";
                }
            }
        });
        // Builds the year popup once. Its view and its ten year entries are kept for the
        // fragment's lifetime.
        popRight();

        layout_diqu = (LinearLayout) header.findViewById(R.id.layout_diqu);
        tv_diqu = (TextView) header.findViewById(R.id.tv_diqu);
        img_diqu = (ImageView) header.findViewById(R.id.img_diqu);
        // Toggles the region popup in the same way, closing the year popup first.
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
                    // popLeft rebuilds the popup and its adapters on every opening, so the
                    // first-level selection starts at entry 0 each time.
                    popLeft(v);
                    img_diqu.setImageResource(R.drawable.p7);
                    diquflag = "false";
                }
            }
        });
        textView_sousuo = (TextView) header.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) header.findViewById(R.id.textView_num);
        textView_page = (TextView) header.findViewById(R.id.textView_page);
        textView_flag = (TextView) header.findViewById(R.id.textView_flag);

        // Rows handed to the item listener are counted after the header, which is why the click
        // handler below subtracts from the position.
        recyclerView.addHeaderView(header);
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);

        // The adapter receives the same `list` instance the handlers fill, so they change `list`
        // and then call notifyDataSetChanged.
        sheetAdapter = new SercahXuKeZhengAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        // Starts the first load: refresh() reaches onRefresh through the loading listener set
        // above.
        recyclerView.refresh();
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXuKeZhengAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), XuKeZhengDetail01Activity.class);
                // The clicked position runs two ahead of the list index, so position 2 opens list
                // entry 0. Every key read here is put for each row by the response loop in
                // selectdoubtexpressTask4.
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
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets a new search text and reloads from page 1 through refresh() and onRefresh.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        recyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the response handler clear `list` before adding rows, so a refresh replaces
        // the list instead of appending to it.
        page = 1;
        selectdoubtexpressTask4();
        // The request is only queued above. This notify and refreshComplete run before the
        // response arrives, and the response handler notifies again after changing `list`.
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page. If the request fails, the page is stepped back so the next
        // load-more asks for the same page again.
        page = page + 1;
        selectdoubtexpressTask4();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Queues the list request for the current page, search text and region filters. The listener
     * shows the loading dialog and then updates `list`, the header counters and the empty view.
     */
    private void selectdoubtexpressTask4() {
        // Unix time in seconds. It is sent as check_app_time and also signed into the checksum.
        String times = System.currentTimeMillis() / 1000 + "";
        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("search", msgInfo);
        idMap.put("type", "1");
        idMap.put("page", page + "");
        idMap.put("data_type", "4");
        idMap.put("source_city", source_city + "");
        idMap.put("source_area", source_area + "");
        idMap.put("num", loadCount + "");
        idMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        idMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        idMap.put("session", session);
        // Every parameter is packed into one JSON string, sent as the single app_data value.
        String gsonid = ConvertJson.simpleMapToJsonStr(idMap);
        String mUrl = AppConfig.getInstance().getSerachUrl() + "list_datas";
        MLog.i("1111", mUrl + "--" + gsonid.toString());
        Request<String> mRequest = NoHttp.createStringRequest(mUrl, RequestMethod.GET);
        // 添加请求参数
        mRequest.add("app_data", gsonid.toString());
        mRequest.add("check_app_time", times);
        // The checksum is SHA-1 of the app secret, the MD5 of app_data and times, in that order.
        // Any change to app_data or times after this line would no longer match it.
        mRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(gsonid.toString()) + times));
        mRequest.add("AppKey", AppConfig.getInstance().AppKey);
        // 设置请求的Https证书，不需要Https的话，不用设置。
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        // The custom SSL socket factory is set only when SSLContextUtil returns a context;
        // otherwise the request keeps its default factory.
        if (sslContext != null)
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 设置Https请求证书。
        // Queued with "what" 0, which none of the callbacks read.
        xuKeZhengTabActivity.requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // 加载对话框显示
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());

                    // The code is compared as text, so both "200" and non-numeric codes such as
                    // "K500" can be matched.
                    String status = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(status)) {
                        // Only the first page clears old rows; later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        JSONObject json = object.getJSONObject("data");
                        JSONArray arry = json.getJSONArray("datas");
                        // Total number of matching records on the server, not the size of this
                        // page.
                        String num = json.get("num").toString();
                        textView_sousuo.setText("搜索到" + source_city + source_area);
                        if (arry.length() > 0) {
                            textView_num.setText(num + "");
                            // Ceiling division gives the page count: with num 31 and loadCount 15,
                            // (31 + 14) / 15 = 3 pages; with num 30, 44 / 15 = 2.
                            int pageNum = (Integer.parseInt(num) + loadCount - 1) / loadCount;
                            textView_page.setText("第" + page + "/" + pageNum + "页");
                        } else {
                            // An empty later page keeps the counters from earlier pages; only an
                            // empty first page shows 0 and 0/0.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第" + "0/0" + "页");
                            }
                        }
                        textView_flag.setText("条稽查队伍档案信息");

                        // An empty page turns off further load-more until setNoMore(false) is
                        // called after a region choice.
                        if (arry.length() <= 0) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }

                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject dbObject = arry.getJSONObject(i);
                            HashMap<String, String> item = new HashMap<String, String>();
                            item.put("license", dbObject.get("license").toString().trim());
                            // Fields wrapped in name() show "无" when the value is null, the text
                            // "null" or empty; the other fields keep the raw text.
                            item.put("name", name(dbObject.get("name").toString().trim()));
                            item.put("card_address", name(dbObject.get("card_address").toString().trim()));
                            item.put("img_base64", dbObject.get("img_base64").toString().trim());
                            item.put("id", dbObject.get("id").toString().trim());
                            item.put("contact_name", name(dbObject.get("contact_name").toString().trim()));
                            item.put("contact_tel", name(dbObject.get("contact_tel").toString().trim()));
                            item.put("contact_address", name(dbObject.get("contact_address").toString().trim()));
                            item.put("card_number", name(dbObject.get("card_number").toString().trim()));
                            item.put("special_class", name(dbObject.get("special_class").toString().trim()));
                            item.put("card_type", name(dbObject.get("card_type").toString().trim()));
                            item.put("customer", dbObject.get("customer").toString().trim());
                            item.put("manager", dbObject.get("manager").toString().trim());
                            item.put("address", dbObject.get("address").toString().trim());
                            item.put("area", dbObject.get("area").toString().trim());
                            item.put("source_city", dbObject.get("source_city").toString().trim());
                            item.put("source_area", dbObject.get("source_area").toString().trim());
                            list.add(item);
                        }
                        recyclerView.loadMoreComplete();
                        sheetAdapter.notifyDataSetChanged();

                        // The empty view follows the counter text, which is "0" only after an
                        // empty first page or when the server reports zero.
                        if ("0".equals(textView_num.getText().toString().trim())) {
                            layout_none.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // "K500" also stops load-more, after the message toast.
                        if ("K500".equals(status)) {
                            recyclerView.setNoMore(true);
                            sheetAdapter.notifyDataSetChanged();
                        }
                        // "306" deletes every stored Login row and replaces the host activity with
                        // LoginActivity.
                        if ("306".equals(status)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // 关闭对话框
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 关闭对话框
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    // A parse failure rolls back the page advance made by onLoadMore, so page 1
                    // never goes below 1.
                    if (page > 1) {
                        page = page - 1;
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The same rollback on a network failure: from page 3 it goes back to 2, and the
                // next load-more asks for 3 again.
                if (page > 1) {
                    page--;
                }
                exceptionMsg(exception, "updateTask");
                // 关闭对话框
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Maps null, the text "null" and the empty string to "无". JSONObject turns a JSON null into
     * the text "null", which is why that case is checked.
     */
    private String name(String string) {
        if (string == null || "null".equals(string) || "null" == string || "".equals(string)) {
            return "无";
        } else {
            return string;
        }
    }

    /**
     * 异常信息的提示
     *
     * @param exception
     */
    public void exceptionMsg(Exception exception, String task) {
        // Picks a toast for each NoHttp error class, checked in order. Only the final fallback
        // logs the exception with the task label.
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
     * Loads the region tree for the stored province and rebuilds mainList and mChildrenListLists
     * from it. It uses the getUrl base instead of the search base, and the same checksum scheme as
     * the list request.
     */
    private void KuaiDi02Task() {
        String times = System.currentTimeMillis() / 1000 + "";
        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        idMap.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        idMap.put("session", session);
        idMap.put("province", province);
        String gsonid = ConvertJson.simpleMapToJsonStr(idMap);
        String mUrl = AppConfig.getInstance().getUrl() + "search-search_area_company";
        Request<String> mRequest = NoHttp.createStringRequest(mUrl, RequestMethod.GET);
        // 添加请求参数
        mRequest.add("app_data", gsonid.toString());
        mRequest.add("AppKey", AppConfig.getInstance().AppKey);
        mRequest.add("check_app_time", times);
        mRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(gsonid.toString()) + times));
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            mRequest.setSSLSocketFactory(sslContext.getSocketFactory()); // 设置Https请求证书。
        xuKeZhengTabActivity.requestQueue.add(0, mRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());

                    String status = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(status)) {
                        JSONArray arry = object.getJSONArray("data");

                        // First-level entry 0 is always the whole-province row, with an empty
                        // cityID.
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("img", R.drawable.u288);
                        map.put("txt", "全省");
                        map.put("cityID", "");
                        map.put("id", "");
                        // Both menus are cleared first, so each successful call rebuilds them.
                        mainList.clear();
                        mChildrenListLists.clear();
                        mainList.add(map);
                        List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
                        // Its only child is the province itself, flagged "sheng" with id "-1".
                        // Choosing it clears both filters.
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("areaID", "");
                        item.put("area", "河南省");
                        item.put("id", "-1");
                        item.put("flag", "sheng");
                        mList.add(item);
                        MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                        mChildrenListLists.add(mList);
                        // Each city adds one first-level row and one child list at the same index.
                        for (int i = 0; i < arry.length(); i++) {
                            JSONObject jsonInfo = arry.getJSONObject(i);
                            map = new HashMap<String, Object>();
                            map.put("img", R.drawable.u288);
                            map.put("txt", jsonInfo.get("city").toString().trim());
                            // cityID and id are the city's index in the JSON array, so the first
                            // city has id "0" while it sits at mainList index 1.
                            map.put("cityID", i + "");
                            map.put("id", i + "");
                            mainList.add(map);
                            // Each child list starts with the city itself, flagged "shi", so a
                            // city can be chosen without picking a company.
                            mList = new ArrayList<Map<String, Object>>();
                            item = new HashMap<String, Object>();
                            item.put("areaID", "");
                            item.put("area", jsonInfo.get("city").toString().trim() + "");
                            item.put("id", i + "");
                            item.put("flag", "shi");
                            mList.add(item);
                            String company = jsonInfo.get("company").toString().trim();
                            // The comma-separated company text becomes "xian" children: "A,B"
                            // gives children A with id 0 and B with id 1, after the city entry.
                            String[] companys = company.split(",");
                            for (int m = 0; m < companys.length; m++) {
                                item = new HashMap<String, Object>();
                                item.put("areaID", m + "");
                                item.put("area", companys[m]);
                                item.put("id", m + "");
                                item.put("flag", "xian");
                                mList.add(item);
                            }
                            MLog.i("parentKey", "showText :" + mChildrenListLists.toString());
                            mChildrenListLists.add(mList);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message + "2");
                        // As in the list request, "306" deletes the stored logins and opens
                        // LoginActivity.
                        if ("306".equals(status)) {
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
     * Binds the two lists inside the region popup. A first-level tap swaps the second-level
     * adapter; a second-level tap sets the filters and reloads page 1.
     */
    private void initView(View view) {
        mainlist = (ListView) view.findViewById(R.id.classify_mainlist);
        morelist = (ListView) view.findViewById(R.id.classify_morelist);
        mainAdapter = new ClassifyMainAdapter(getActivity(), mainList);
        // Entry 0, the whole-province row, starts out highlighted.
        mainAdapter.setSelectItem(0);
        mainlist.setAdapter(mainAdapter);

        mainlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both lists, because mainList and mChildrenListLists are
                // built in the same order.
                initAdapter(mChildrenListLists.get(position));
                mainAdapter.setSelectItem(position);
                mainAdapter.notifyDataSetChanged();

                MLog.i("mainlist", mainList.get(position).get("txt").toString().trim() + "--" + mChildrenListLists.get(position).get(0).get("area").toString().trim());
                // source_city is the name in the first child entry, which is the city name, or
                // "河南省" for the province row.
                source_city = mChildrenListLists.get(position).get(0).get("area").toString().trim();
            }
        });

        mainlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        morelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreAdapter.setSelectItem(position);
                moreAdapter.notifyDataSetChanged();
                // The adapter item is one of the child maps built in KuaiDi02Task.
                mParentLists = (HashMap<String, Object>) moreAdapter.getItem(position);
                MLog.i("mainlist", mParentLists.get("area").toString());
                tv_diqu.setText(mParentLists.get("area").toString());
                source_area = mParentLists.get("area").toString();
                // Picking the city entry itself leaves only the city filter: city "X" and area "X"
                // send source_area "".
                if (source_city.equals(source_area)) {
                    source_area = "";
                }
                // Picking the province entry, or keeping its first-level row, clears both filters
                // so the whole province is searched.
                if (source_city.equals("河南省") || source_area.equals("河南省")) {
                    source_city = "";
                    source_area = "";
                }
                // setNoMore(false) is needed because an empty earlier result turned load-more off.
                popLeft.dismiss();
                page = 1;
                recyclerView.setNoMore(false);
                selectdoubtexpressTask4();
            }
        });
    }

    /**
     * A new adapter is created on every call instead of swapping data in the old one.
     */
    private void initAdapter(List<Map<String, Object>> list) {
        moreAdapter = new ClassifyMoreAdapter(getActivity(), list);
        morelist.setAdapter(moreAdapter); // 给二级列表赋值
        moreAdapter.notifyDataSetChanged();// 更新二级列表
    }

    /**
     * Inflates a fresh layout on every call and wires it before showing it, so the previous
     * popup's views are not reused.
     */
    private void popLeft(View parent) {
        layoutLeft = getActivity().getLayoutInflater().inflate(R.layout.pop_diqulist, null);
        initView(layoutLeft);
        mainAdapter.notifyDataSetChanged();// 更新一级列表
        // Index 0 exists only once the region request has succeeded and filled mChildrenListLists.
        // Until then the second-level list is left empty.
        if (!mChildrenListLists.isEmpty()) {
            initAdapter(mChildrenListLists.get(0)); // 给二级列表赋值
        }
        // Full-screen popup with a half-transparent black background.
        popLeft = new PopupWindow(layoutLeft, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLeft.setAnimationStyle(R.style.popup_window_anim);
        // Outside touches reach the interceptor below as ACTION_OUTSIDE.
        popLeft.setOutsideTouchable(true);
        popLeft.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popLeft.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Same placement rule as the year popup: below the anchor view, at the left screen edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {  //7.0
            popLeft.showAsDropDown(parent);
        } else {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popLeft.showAtLocation(parent, Gravity.NO_GRAVITY, 0, y + parent.getHeight());
        }

        layout_pop_close = (LinearLayout) layoutLeft.findViewById(R.id.layout_left_close);
        layout_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing resets the arrow icon and diquflag to the closed state.
                popLeft.dismiss();
                img_diqu.setImageResource(R.drawable.pa);
                diquflag = "true";
            }
        });
        // An outside tap closes the popup and consumes the event; any other touch is passed on.
        popLeft.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popLeft.dismiss(); // 点击空白处时，隐藏掉pop窗口
                    img_diqu.setImageResource(R.drawable.pa);
                    diquflag = "true";
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the year popup once. It shows a four-column grid of the current year and the nine
     * before it, with single selection.
     */
    private void popRight() {
        layoutRight = getActivity().getLayoutInflater().inflate(R.layout.pop_diqumenudate, null);
        ((Button) layoutRight.findViewById(R.id.button_serch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button only closes the popup; the selected year is not sent with any
                // request.
                popRight.dismiss();
                img_route.setImageResource(R.drawable.pa);
                diquflag1 = "true";
            }
        });

        recyclerView1 = (RecyclerView) layoutRight.findViewById(R.id.recycler_view);
        // Four columns, laid out vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView1.setLayoutManager(staggeredGridLayoutManager);
        //设置item的点击事件
        RecycleItemClickListener recycleItemClickListener = new RecycleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every flag before setting the tapped one, so only one year is marked "1".
                for (int i = 0; i < productList.size(); i++) {
                    productList.get(i).put("flag", "0");
                }
                productList.get(position).put("flag", "1");
                adapter.notifyDataSetChanged();
            }
        };
        // If getYear returns Y, the entries run from Y down to Y - 9, newest first.
        int year = DateUtils.getYear();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> name = new HashMap<>();
            name.put("type", "1");
            name.put("flag", "0");
            name.put("diming", "" + (year - i));
            productList.add(name);
        }
        // The adapter gets productList itself, so the flag changes above show up after
        // notifyDataSetChanged.
        adapter = new zhipai1Adapter(getActivity(), productList, recycleItemClickListener);
        recyclerView1.setAdapter(adapter);
        recyclerView1.setFocusable(false);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.addItemDecoration(new MarginDecoration(getActivity()));

        // Same size, animation and background as the region popup.
        popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popRight.setAnimationStyle(R.style.popup_window_anim);
        popRight.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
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

        // Outside taps close the year popup and reset its arrow and diquflag1, as the close area
        // does.
        popRight.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popRight.dismiss(); // 点击空白处时，隐藏掉pop窗口
                    img_route.setImageResource(R.drawable.pa);
                    diquflag1 = "true";
                    return true;
                }
                return false;
            }
        });
    }
}
