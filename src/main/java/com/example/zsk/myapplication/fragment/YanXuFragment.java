/*
 * Shows a paged, pull-to-refresh list of records for one region and opens a detail screen when a
 * row is tapped. The region comes from the factory arguments; when flagno is empty it comes from
 * the first stored Login row, which also supplies the session. onRefresh resets page to 1 and
 * onLoadMore advances it. Both end in selectdoubtexpressTask1, which signs a JSON parameter set,
 * queues a GET request and, on success, fills the shared list the adapter draws from. The
 * SharedPreferences editor used by the row click handler is only created in onResume, so clicks
 * rely on onResume having run first.
 */
package com.example.zsk.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.HaveFinishAdapter;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.frament.BaseFragment;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.NotifiedMessageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ShopMessageDetailActivity;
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

public class YanXuFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    private DaoSession daoSession;
    private LoginDao loginDao;
    //    获取用户信息和session
    private String session = "";
    /**
     * Rows read from the local Login table; only the first row is used, for the session and the
     * default region.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private RequestQueue requestQueue;
    private XRecyclerView recyclerView;

    private LinearLayout layout_none;
    private TextView textView_sousuo, textView_num, textView_page, textView_flag;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private HkDialogLoading dialogLoading;

    /**
     * Created in initData and handed to the adapter as the same object, so rows added in onSucceed
     * appear after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    private HaveFinishAdapter adapter;
    private TextView totlNumber;
    //    刷新标识
    private String flagno;
    /**
     * Region filter sent with each request unless provinceid holds the literal text "provinceid",
     * in which case none of these six values is sent.
     */
    private String provinceid;
    private String province;
    private String cityid;
    private String city;
    private String areaid;
    private String area;
    private String msgInfo = "";
    /**
     * One-based page number sent to the server. It is reset to 1 by onRefresh, raised by
     * onLoadMore and lowered again in onFailed when a later page fails.
     */
    private int page = 1;

    /**
     * Values are both assigned to fields and stored in the arguments Bundle. When the system
     * recreates the fragment it uses the no-argument constructor, so onCreate restores them from
     * the Bundle.
     */
    public static YanXuFragment getInstance(String flagno, String provienId, String proviencName, String cityId, String cityName, String areaId, String areaName, String msgInfo) {
        YanXuFragment mff = new YanXuFragment();
        mff.provinceid = provienId;
        mff.province = proviencName;
        mff.cityid = cityId;
        mff.city = cityName;
        mff.areaid = areaId;
        mff.area = areaName;
        mff.flagno = flagno;
        mff.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("provinceid", provienId);
        args.putString("province", proviencName);
        args.putString("cityid", cityId);
        args.putString("city", cityName);
        args.putString("areaid", areaId);
        args.putString("area", areaName);
        args.putString("flagno", flagno);
        args.putString("msgInfo", msgInfo);
        mff.setArguments(args);
        return mff;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields with the saved arguments, so the Bundle is the source that counts
        // after recreation.
        if (getArguments() != null) {
            provinceid = getArguments().getString("provinceid");
            province = getArguments().getString("province");
            cityid = getArguments().getString("cityid");
            city = getArguments().getString("city");
            areaid = getArguments().getString("areaid");
            area = getArguments().getString("area");
            flagno = getArguments().getString("flagno");
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.have_finish_fragment, container, false);
        dialogLoading = new HkDialogLoading(getActivity());
        requestQueue = NoHttp.newRequestQueue();//新建一个队列

        layout_none = (LinearLayout) inflate.findViewById(R.id.layout_none);
//        获取用户信息及session
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // An empty table leaves session as "" and the region as passed in, and the request is
        // still sent with that empty session.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            // Only an exact empty flagno takes the region from the login row. A null flagno fails
            // this check and keeps the region passed in.
            if ("".equals(flagno)) {
                provinceid = zm_userList.get(0).getRole_province();
                province = zm_userList.get(0).getProvince();
                cityid = zm_userList.get(0).getRole_city();
                city = zm_userList.get(0).getCity();
                areaid = zm_userList.get(0).getRole_area();
                area = zm_userList.get(0).getCounty();
            }
        }

        textView_sousuo = (TextView) inflate.findViewById(R.id.textView_sousuo);
        textView_num = (TextView) inflate.findViewById(R.id.totl_num);
        textView_page = (TextView) inflate.findViewById(R.id.textView_page);
        textView_flag = (TextView) inflate.findViewById(R.id.textView_flag);
        // The order matters: initView finds recyclerView, initData needs it to attach the adapter,
        // and initListener needs the adapter that initData creates.
        initView(inflate);
        initData();
        initListener();
        return inflate;
    }

    private void initListener() {
        // The editor used below is created in onResume, not here, so a click before onResume has
        // run would find it null.
        adapter.setOnClickListener(new HaveFinishAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (judgePermession(position)) {
                    Constant.permissionCheck = true;
                }else {
                    Constant.permissionCheck = false;
                }
                // Row values passed through name(), so a missing field reads "无" and does not
                // match "0" or "1".
                String continue_status = list.get(position).get("continue_status").toString().trim();
                String completion = list.get(position).get("completion").toString().trim();
                Intent intent = new Intent();
                // completion "0" wins over continue_status. For example, completion "1" with
                // continue_status "2" falls to the last branch and opens NotifiedMessageActivity
                // without a "way" extra.
                if ("0".equals(completion)) {
                    Constant.index = 2;
                    intent.setClass(getActivity(), ShopMessageDetailActivity.class);
                    intent.putExtra("customer_id", list.get(position).get("id").toString().trim());
                    intent.putExtra("way", continue_status);
                } else if ("0".equals(continue_status)) {
                    intent.setClass(getActivity(), ShopMessageDetailActivity.class);
                    intent.putExtra("customer_id", list.get(position).get("id").toString().trim());
                    intent.putExtra("way", continue_status);
                }  else if ("1".equals(continue_status)) {
                    intent.setClass(getActivity(), ShopMessageDetailActivity.class);
                    intent.putExtra("customer_id", list.get(position).get("id").toString().trim());
                    intent.putExtra("way", continue_status);
                }  else {
                    intent.setClass(getActivity(), NotifiedMessageActivity.class);
                    intent.putExtra("customer_id", list.get(position).get("id").toString().trim());
                }
                // The chosen row's id is also written to the "eqb" preferences. onResume clears
                // that file again when this fragment comes back.
                editor.putString("customer_id", list.get(position).get("id").toString().trim());
                editor.commit();
                startActivity(intent);
            }
        });
    }
    private boolean judgePermession(int position) {
        String sourceProvinceRole = list.get(position).get("source_province").toString();
        String sourceCityRole = list.get(position).get("source_city").toString();
        String sourceAreaRole = list.get(position).get("source_area").toString();
        String squadron = list.get(position).get("squadron").toString();
        return false;
    }
    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void initData() {
        list = new ArrayList<>();
        // The adapter holds this list object itself, so list must never be reassigned after this
        // point or the adapter would keep the old one.
        adapter = new HaveFinishAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // The loading listener is set on the line above, before this call, so the first refresh
        // can reach onRefresh and load page 1.
        recyclerView.refresh();
    }

    private void initView(View inflate) {
        if (dialogLoading == null) {
            dialogLoading = new HkDialogLoading(getActivity());
        }
        recyclerView = (XRecyclerView) inflate.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        totlNumber = (TextView) inflate.findViewById(R.id.totl_num);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts from page 1. onSucceed clears list only when page is 1, so
        // earlier rows are replaced rather than appended to.
        page = 1;
        loadData();
        // The request is asynchronous, so this notify and refreshComplete run before any data
        // arrives. onSucceed notifies the adapter again once the rows are in.
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All keys in the "eqb" preferences, including a customer_id stored by a click, are
        // cleared on every resume before the editor is kept for later clicks.
        sharedPreferences = getActivity().getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        // Constant.isFresh is shared state set outside this class. A value of 2 forces a reload
        // when the fragment resumes.
        if (Constant.isFresh == 2) {

            recyclerView.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling and stopping the queue keeps pending responses from reaching views that are
        // being torn down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    //    上拉加载
    @Override
    public void onLoadMore() {
      // The next page is requested asynchronously, and loadMoreComplete below runs at once. If the
      // request fails, onFailed moves page back so the same page is asked for again.
      page++;
        selectdoubtexpressTask1();

        recyclerView.loadMoreComplete();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    //加载数据
    @Override
    protected void loadData() {
       selectdoubtexpressTask1();   //查询数据
        Log.i("wxw", "AFragment可见,可以加载数据了");
    }

    private void selectdoubtexpressTask1() {
        // Unix time in seconds. For example, 1700000000123 ms becomes "1700000000"; the same
        // string is used in the checksum and sent as check_app_time.
        String check_app_time = "" + System.currentTimeMillis() / 1000L;
        String url;
        Map<String, String> app_datas = new HashMap<String, String>();
        // Compares against the literal text "provinceid", not the field's name. A match switches
        // to the all-data endpoint and sends no region filter.
        if (("provinceid").equals(provinceid)) {
            url = AppConfig.Url + "search_data-all_data_search_list";
        }else {
            app_datas.put("provinceid", provinceid);
            app_datas.put("cityid", cityid);
            app_datas.put("areaid", areaid);
            app_datas.put("province", province);
            app_datas.put("city", city);
            app_datas.put("area", area);
            url = AppConfig.Url + "search_data-my_data_list";
        }

        app_datas.put("search", msgInfo);
        // Fixed page size of 15. The page-count arithmetic in onSucceed uses the same 15, so the
        // two must change together.
        app_datas.put("page", page + "");
        app_datas.put("datatype", "5");
        app_datas.put("num", "15");
        app_datas.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        app_datas.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        app_datas.put("session", session);
        // All parameters travel as one JSON string in app_data. The checksum is computed over this
        // exact string.
        String app_data = ConvertJson.simpleMapToJsonStr(app_datas);

        // the request data carries the session, so only the url is logged
        MLog.i("1111", url);

        Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.GET);
        stringRequest.add("app_data", app_data.toString());
        stringRequest.add("check_app_time", check_app_time);
        // checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the timestamp.
        // Any change to app_data after this line would make the checksum stale.
        stringRequest.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString()) + check_app_time));
        stringRequest.add("AppKey", AppConfig.getInstance().AppKey);

        // A custom SSL socket factory is applied only when SSLContextUtil returns a context;
        // otherwise NoHttp's default is used.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            stringRequest.setSSLSocketFactory(sslContext.getSocketFactory());
        // The what value 0 is passed back to every callback but is not read, since this listener
        // serves only this one request.
        requestQueue.add(0, stringRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString() + "");
                    JSONObject object = new JSONObject(response.get().toString());
                    MLog.i("photoFile", object.toString());
                    String code = object.get("code").toString();
                    String message = object.get("message").toString();
                    if ("200".equals(code)) {
                        String data;
                        // Page 1 replaces the list, while later pages append. The value of page is
                        // read when the response arrives, not when the request was sent.
                        if (page == 1) {
                            list.clear();
                        }

                        JSONObject data_objece = object.getJSONObject("data");
                        JSONArray jsonArray = data_objece.getJSONArray("data");
                        data = data_objece.get("total").toString();
                        textView_sousuo.setText("搜索到");
                        if (jsonArray.length() > 0) {
                            textView_num.setText(data);
                            // Ceiling division by the page size. With total 31, (31 + 14) / 15 = 3
                            // pages; with total 30, 44 / 15 = 2.
                            int totolPage = (Integer.parseInt(data) + 15 - 1) / 15;
                            textView_page.setText("第" + page + "/" + totolPage + "页");
                        } else {
                            // An empty later page leaves the counters from earlier pages
                            // unchanged, and only an empty first page shows zero.
                            if (page == 1) {
                                textView_num.setText("0");
                                textView_page.setText("第0/0页");
                            }
                        }
                        textView_flag.setText("");

                        totlNumber.setText(data);
                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject data_object2 = jsonArray.getJSONObject(x);
                            HashMap<String, String> map = new HashMap<>();

                            // JSONObject.get returns JSONObject.NULL for a JSON null, whose text
                            // is "null". name() turns that, or an empty string, into "无".
                            map.put("id", name(data_object2.get("id").toString().trim()));
                            map.put("license", name(data_object2.get("license").toString().trim()));
                            map.put("cus_name", name(data_object2.get("cus_name").toString().trim()));
                            map.put("address", name(data_object2.get("address").toString().trim()));
                            map.put("user", name(data_object2.get("user").toString().trim()));
                            map.put("tel", name(data_object2.get("tel").toString().trim()));
                            map.put("stop_date", name(data_object2.get("stop_date").toString().trim()));
                            map.put("end_date", name(data_object2.get("end_date").toString().trim()));
                            map.put("squadron", name(data_object2.get("squadron").toString().trim()));
                            map.put("source_province", name(data_object2.get("source_province").toString().trim()));
                            map.put("source_city", name(data_object2.get("source_city").toString().trim()));
                            map.put("source_area", name(data_object2.get("source_area").toString().trim()));
                            map.put("cur_status", name(data_object2.get("cur_status").toString().trim()));
                            map.put("continue_status", name(data_object2.get("continue_status").toString().trim()));
                            map.put("file_status", name(data_object2.get("file_status").toString().trim()));
                            map.put("remark", name(data_object2.get("remark").toString().trim()));
                            map.put("status", name(data_object2.get("status").toString().trim()));
                            map.put("school", name(data_object2.get("school").toString().trim()));
                            map.put("breakNumber", name(data_object2.get("vio_number").toString().trim()));
                            map.put("notice", name(data_object2.get("notice").toString().trim()));
                            map.put("completion", name(data_object2.get("completion_status").toString().trim()));
                            // Built from four server fields into one display line. Any missing
                            // part shows as "无" inside the sentence.
                            map.put("collect", name(data_object2.get("squadron").toString().trim()) + name(data_object2.get("apply_user").toString().trim()) + "于" + name(data_object2.get("apply_time").toString().trim()) + "采集");
                            list.add(map);

                        }
                        // An empty page marks the list as having no more pages, so further pull-up
                        // loads stop.
                        if (jsonArray.length() <= 0) {
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }

                        recyclerView.loadMoreComplete();
                        adapter.notifyDataSetChanged();
                        // Shows the empty-state layout instead of the list when no rows are held,
                        // for example when page 1 came back empty.
                        if (list.size() > 0) {
                            layout_none.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            layout_none.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), message);
                        // K500 is treated as the end of the data, in the same way as an empty
                        // page.
                        if ("K500".equals(code)) {
                            recyclerView.setNoMore(true);
                            adapter.notifyDataSetChanged();
                        }
                        // Code 306 deletes every stored Login row and returns to the login screen,
                        // finishing the hosting activity.
                        if ("306".equals(code)) {
                            loginDao.deleteAll();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    // The loading dialog is closed for both the 200 and the error-code paths. The
                    // catch block below closes it when parsing throws.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                    // Any missing key or type mismatch in the response ends up here, leaving list
                    // as it was before this response.
                    recyclerView.refreshComplete();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Undoes the increment from onLoadMore so the next pull-up asks for the same page;
                // page 1 is never lowered.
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
     * Normalises a server value for display. null, the text "null" and "" all become "无", and any
     * other string is returned unchanged.
     */
    private String name(String s) {
        if (s != null && !"null".equals(s) && !"".equals(s)) {
            return s;
        } else {
            return "无";
        }
    }

    /**
     * Maps NoHttp failure types to user toasts, checked in order. ProtocolException here is the
     * Apache HTTP class, and anything unmatched is logged with the tag s before the generic
     * message.
     */
    public void exceptionMsg(Exception exception, String s) {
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
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + s);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }
}
