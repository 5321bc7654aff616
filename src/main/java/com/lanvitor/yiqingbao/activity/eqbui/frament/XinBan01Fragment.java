/*
 * Shows a searchable list of certificate applications tied to the logged-in user and routes a
 * tapped row to the matching follow-up screen. When the view is created it reads the first stored
 * Login record for session and phone, builds the recycler list and its adapter around the shared
 * `list`, and sends a signed GET through the host tab activity's request queue. `responseListener`
 * parses the reply, clears `list` and refills it from two JSON arrays, then updates the count and
 * the empty placeholder. Row clicks write ids into the "eqb" preferences through `editor` before
 * starting an activity; `editor` is only assigned in `onResume`, and each resume first wipes that
 * file.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.yiqingbaotest.utils.HkDialogLoading;
import com.example.zsk.yiqingbaotest.utils.Utils;
import com.github.lianghanzhen.LazyFragmentPagerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMainAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.ClassifyMoreAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.SercahXinBanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CustTingYeActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanImageActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanJinDuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XinBanTabActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.OpenExternalMapAppUtils;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one tab of the host activity; it is its own pull-to-refresh and load-more listener
 * for the recycler view.
 */
@SuppressLint("ValidFragment")
public class XinBan01Fragment extends Fragment implements LazyFragmentPagerAdapter.Laziable, XRecyclerView.LoadingListener {

    private View view;
    private ListView mainlist, morelist;
    private ClassifyMainAdapter mainAdapter;
    private ClassifyMoreAdapter moreAdapter;
    private LinearLayout layout_none;
    private HkDialogLoading dialogLoading;
    private XinBanTabActivity xuKeZhengTabActivity;
    /**
     * Search text sent as the "search" request parameter and handed to the adapter; it defaults to
     * "" when no arguments are set.
     */
    private String msgInfo = "";
    /**
     * Reset to 1 by a refresh and incremented by each load-more.
     */
    private int page = 1;
    /**
     * Filled from the first stored Login record in initParams; they stay "" when no record exists
     * and are then sent empty.
     */
    private String session = "", province = "", phone = "";

    private DaoSession daoSession;
    private List<Login> zm_userList = new ArrayList<Login>();
    private LoginDao loginDao;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
    private HashMap<String, Object> mParentLists = new HashMap<String, Object>();

    private SercahXinBanAdapter sheetAdapter;

    private List<List<Map<String, Object>>> mChildrenListLists = new ArrayList<List<Map<String, Object>>>();
    /**
     * Rows shown by the adapter; the adapter and the click listeners hold this same instance, so
     * rows are changed in place and then announced with notifyDataSetChanged.
     */
    private List<HashMap<String, String>> list;
    private TextView tvNum, textView_flag, textView_sousuo;
    private XRecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private int loadCount = 15;

    private String source_city = "", source_area = "", shuzi = "";
    private LinearLayout layout_sousuo;
    private String flag = "1";

    /**
     * These values live in fields, and msgInfo also in the arguments Bundle. A fragment the system
     * recreates from saved state reads msgInfo back in onCreate.
     */
    public static XinBan01Fragment getInstance(String source_city, String source_area, String shuzi, String msgInfo) {
        XinBan01Fragment sf = new XinBan01Fragment();
        sf.source_city = source_city;
        sf.source_area = source_area;
        sf.shuzi = shuzi;
        sf.msgInfo = msgInfo;
        Bundle args = new Bundle();
        args.putString("msgInfo", msgInfo);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor; msgInfo then
        // keeps its current value.
        if (getArguments() != null) {
            msgInfo = getArguments().getString("msgInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView assigns `view`, which initList and the lookup below search;
        // initList creates sheetAdapter before initListListener attaches to it; initParams loads
        // phone and session before the first request is built.
        initView(inflater);
        initParams();
        initList();
        initListListener();
        layout_sousuo = view.findViewById(R.id.layout_sousuo);
        layout_sousuo.setVisibility(View.VISIBLE);

        // First load; the list fills asynchronously when responseListener reports success.
        selectdoubtexpressTask1();

        return view;
    }

    private void initListListener() {
        sheetAdapter.setOnCallPhoneListener(new SercahXinBanAdapter.OnCallPhoneListener() {
            @Override
            public void onCallPhoneClick(int position) {

                // Reads the row at position - 1, the same offset the item click handler uses.
                String phoneNumber = list.get(position - 1).get("phone");
                if (!"".equals(phoneNumber)) {
                    callPhone(phoneNumber);
                } else {
                    Toast.makeText(getActivity(), "无电话号码或电话格式不对", Toast.LENGTH_SHORT).show();
                }
            }
        });

        sheetAdapter.setOnNavigationListener(new SercahXinBanAdapter.OnNavigationListener() {
            @Override
            public void onNavigationClick(int position) {

                // Reads the row at the position unchanged.
                String address = list.get(position).get("shopaddress");
                String longitude = list.get(position).get("longitude");
                String latitude = list.get(position).get("latitude");

                // Joined as "latitude,longitude" so that showMarker can split it back, e.g.
                // latitude "34.7" and longitude "113.6" give "34.7,113.6".
                String string = latitude + "," + longitude;

                showMarker(address, string);
            }
        });

    }

    /**
     * Configures the recycler view and binds SercahXinBanAdapter to `list`, passing it the current
     * search text.
     */
    private void initList() {
        list = new ArrayList<HashMap<String, String>>();
        recyclerView = view.findViewById(R.id.srv_test);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1, Color.parseColor("#EEF1F3"), 1));
        recyclerView.setLayoutManager(mLayoutManager);
        // Pulling down calls onRefresh, and reaching the end calls onLoadMore.
        recyclerView.setLoadingListener(this);
        recyclerView.setFocusableInTouchMode(false);
        sheetAdapter = new SercahXinBanAdapter(list, msgInfo, getActivity());
        recyclerView.setAdapter(sheetAdapter);
        sheetAdapter.setOnRecyclerViewItemListener(new SercahXinBanAdapter.OnRecyclerViewItemListener() {
            @Override
            public void onItemClickListener(View itemView, int position) {
                Constant.taskType = 0;
                // Rows whose apply_source is "意向办证" are routed by their type; all other rows open
                // the progress screen filled with the row's own fields.
                if ("意向办证".equals(list.get(position - 1).get("apply_source"))) {
                    String type = list.get(position - 1).get("type");
                    String register_id = list.get(position - 1).get("register_id");
                    startDifferentService(type, register_id);
                } else {
                    Intent intent = new Intent(getActivity(), XinBanJinDuActivity.class);
                    intent.putExtra("flag", "1");
                    intent.putExtra("ids", list.get(position - 1).get("ids"));
                    intent.putExtra("apply_number", list.get(position - 1).get("apply_number"));
                    // Falls back to the business address, taken from business_address, when
                    // shopaddress is empty.
                    if (!"".equals(list.get(position - 1).get("shopaddress"))) {
                        intent.putExtra("shopaddress", list.get(position - 1).get("shopaddress"));
                    } else {
                        intent.putExtra("shopaddress", list.get(position - 1).get("address"));
                    }

                    intent.putExtra("license", list.get(position - 1).get("license"));
                    intent.putExtra("addtime", list.get(position - 1).get("addtime"));
                    intent.putExtra("node", list.get(position - 1).get("node"));
                    intent.putExtra("contact_tel", list.get(position - 1).get("contact_tel"));
                    intent.putExtra("type", list.get(position - 1).get("type"));
                    intent.putExtra("statustxt", list.get(position - 1).get("statustxt"));
                    intent.putExtra("apply_id", list.get(position - 1).get("apply_id"));
                    // With a contact name the extra becomes "name-businessName"; without one the
                    // two strings are joined directly, which leaves the business name alone.
                    if (!"".equals(list.get(position - 1).get("name"))) {
                        intent.putExtra("name", list.get(position - 1).get("name") + "-" + list.get(position - 1).get("businessName"));
                    } else {
                        intent.putExtra("name", list.get(position - 1).get("name") + list.get(position - 1).get("businessName"));
                    }
                    Constant.xinbanType = 1;
                    // Needs onResume to have run first, because `editor` is only assigned there.
                    editor.putString("apply_id", list.get(position - 1).get("apply_id"));
                    editor.commit();
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Saves register_id into the "eqb" preferences and then opens the screen that matches the
     * application type.
     */
    private void startDifferentService(String type, String register_id) {
        Intent intent = new Intent();
        editor.putString("register_id", register_id);
        editor.commit();
        // 停业, 歇业, 恢复营业, 补办, 变更 and 延续 open CustTingYeActivity with flag "1" to "6" in that order,
        // and 新办 opens XinBanImageActivity with flag "1". Any other type launches nothing, but
        // register_id has already been saved.
        switch (type) {
            case "新办":
                startXinbanService(intent);
                break;
            case "延续":
                startYanxuService(intent);
                break;
            case "变更":
                startBiangengService(intent);
                break;
            case "补办":
                startBubanService(intent);
                break;
            case "停业":
                startTingyeService(intent);
                break;
            case "歇业":
                startXieyeService(intent);
                break;
            case "恢复营业":
                startHuifuyinghyeService(intent);
                break;
            default:
                break;
        }


    }

    /**
     * The start methods below each set the target class and flag on the caller's intent and then
     * launch it.
     */
    private void startHuifuyinghyeService(Intent intent) {
        intent.setClass(getActivity(), CustTingYeActivity.class);
        intent.putExtra("flag", "3");
        startActivity(intent);
    }

    private void startXieyeService(Intent intent) {
        intent.setClass(getActivity(), CustTingYeActivity.class);
        intent.putExtra("flag", "2");
        startActivity(intent);
    }

    private void startTingyeService(Intent intent) {
        intent.setClass(getActivity(), CustTingYeActivity.class);
        intent.putExtra("flag", "1");
        startActivity(intent);
    }

    private void startBubanService(Intent intent) {
        intent.setClass(getActivity(), CustTingYeActivity.class);
        intent.putExtra("flag", "4");
        startActivity(intent);
    }

    private void startBiangengService(Intent intent) {
        intent.setClass(getActivity(), CustTingYeActivity.class);
        intent.putExtra("flag", "5");
        startActivity(intent);
    }

    private void startYanxuService(Intent intent) {
        intent.setClass(getActivity(), CustTingYeActivity.class);
        intent.putExtra("flag", "6");
        startActivity(intent);
    }

    private void startXinbanService(Intent intent) {
        intent.setClass(getActivity(), XinBanImageActivity.class);
        intent.putExtra("flag", "1");
        startActivity(intent);
    }

    /**
     * Takes session, role province and phone from the first Login row that GreenDAO returns; if
     * the table is empty the fields keep their "" defaults.
     */
    private void initParams() {
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
            phone = zm_userList.get(0).getTel();
        }
    }

    private void initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout's root parameters are not applied from a
        // container.
        view = inflater.inflate(R.layout.fragment_xukezheng, null);
        dialogLoading = new HkDialogLoading(getActivity());
        // The host must be XinBanTabActivity, because its requestQueue carries every request; any
        // other host makes this cast throw.
        xuKeZhengTabActivity = (XinBanTabActivity) getActivity();
        layout_none = view.findViewById(R.id.layout_none);
        layout_none.setVisibility(View.VISIBLE);
        tvNum = view.findViewById(R.id.textView_num);
        textView_flag = view.findViewById(R.id.textView_flag);
        textView_flag.setText("条");
        textView_sousuo = view.findViewById(R.id.textView_sousuo);
        // Replaces the text set two lines earlier, so the label shows 查询到待办任务共.
        textView_flag.setText("查询到待办任务共");
    }

    /**
     * Recreates the preferences editor and clears the whole "eqb" file on each resume, discarding
     * the apply_id or register_id written before the last launch.
     */
    @Override
    public void onResume() {
        super.onResume();
        sharedPreferences = getActivity().getSharedPreferences("eqb", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear().commit();
        // Another screen can set Constant.isFresh to 1 to force a reload on return; a successful
        // response sets it back to -1.
        if (Constant.isFresh == 1) {
            recyclerView.refresh();
        }

    }

    /**
     * Entry point for a new search term. The refresh leads to onRefresh, which builds the request
     * after msgInfo is updated, so the new term is what gets sent.
     */
    public void onAnJianMsg(String msg) {
        msgInfo = msg;
        recyclerView.refresh();
    }

    /**
     * The request is asynchronous, so refreshComplete and the notify here run before the reply
     * arrives; the rows are replaced later in onSucceed.
     */
    @Override
    public void onRefresh() {
        page = 1;
        selectdoubtexpressTask1();
        sheetAdapter.setMsgInfo(msgInfo);
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // A successful reply clears `list` before appending, so after a load-more the list holds
        // only the rows from the latest reply.
        page++;

        selectdoubtexpressTask1();
        recyclerView.loadMoreComplete();
        sheetAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    /**
     * Shared by every request from this fragment: onStart shows the loading dialog, and onSucceed
     * and onFailed close it.
     */
    private OnResponseListener<String> responseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
            dialogLoading.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {

                MLog.i("result", response.get().toString() + "");
                JSONObject object = new JSONObject(response.get().toString());
                MLog.i("photoFile", object.toString());
                // `code` and `msg` must both be present; a missing key throws, and the catch below
                // shows the JSON parse-error toast.
                String code = object.get("code").toString();
                String msg = object.get("msg").toString();
                if ("200".equals(code)) {
                    Constant.isFresh = -1;
                    // Old rows are dropped before the new data is parsed, so a reply that lacks
                    // the data arrays leaves the list empty.
                    list.clear();    // 清空列表
                    sheetAdapter.notifyDataSetChanged(); // 刷新数据
                    JSONObject jsonObject = object.getJSONObject("data");

                    handleSuccess(jsonObject);
                } else {
                    Util.showToast(MainApplication.getInstance(), msg);
                    // Code "K500" tells the recycler view that there is nothing more to load.
                    if ("K500".equals(code)) {
                        recyclerView.setNoMore(true);
                        sheetAdapter.notifyDataSetChanged();
                    }
                    // Code "306" deletes all stored Login records, opens LoginActivity and
                    // finishes the host activity.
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
            // Turns the request's exception into a user-facing toast through exceptionMsg.
            Exception error = response.getException();
            exceptionMsg(error, "updateTask");
            dialogLoading.cancel();
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * Packs search, handle "0", phone, device id, app version and session into the JSON string
     * app_data. It then signs the request as SHA-1 of appSecret + MD5(app_data) + request_time,
     * where request_time is whole seconds, e.g. 1234567890123 ms gives "1234567890".
     */
    private void setRequetParam(Request<String> mRequest) {
        String request_time = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("search",msgInfo);
        params.put("handle", "0");
        params.put("phone", phone);
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        String app_data = ConvertJson.simpleMapToJsonStr(params);

        mRequest.add("app_data", app_data.toString());
        mRequest.add("check_app_time", request_time);
        mRequest.add("checksum", Utils.getSha1((AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(app_data.toString())
                + request_time)));
        mRequest.add("AppKey", AppConfig.getInstance().AppKey);

    }


    /**
     * Turns each array element into a row map; an element missing any required key throws inside
     * the try, so only that element is skipped and the loop goes on.
     */
    private void addListItem(JSONArray sqjl) {
        for (int i = 0; i < sqjl.length(); i++) {
            try {
                JSONObject photoFile = sqjl.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", photoFile.get("contact_name").toString());
                map.put("addtime", photoFile.get("addtime").toString());
                map.put("license", photoFile.get("license").toString());
                map.put("apply_number", photoFile.get("apply_number").toString());
                map.put("businessName", photoFile.get("business_name").toString());
                map.put("address", photoFile.get("business_address").toString());
                // sqid is stored twice, as "ids" and as "apply_id", while the element's id becomes
                // "register_id".
                map.put("ids", photoFile.get("sqid").toString());
                map.put("longitude", photoFile.get("longitude").toString());
                map.put("shopaddress", photoFile.get("shopaddress").toString());
                map.put("latitude", photoFile.get("latitude").toString());
                map.put("contact_tel", photoFile.get("contact_tel").toString());
                map.put("type", photoFile.get("apply_typename").toString());
                map.put("apply_source", photoFile.get("apply_source").toString());
                map.put("register_id", photoFile.get("id").toString());
                map.put("apply_id", photoFile.get("sqid").toString());

                // Tests the key name against the whole object's JSON text, so it also matches when
                // that text appears anywhere else in the object; otherwise the row gets "".
                if (photoFile.toString().contains("cur_apply_status")) {
                    map.put("node", photoFile.get("cur_apply_status").toString());
                } else {
                    map.put("node", "");
                }
                if (photoFile.toString().contains("statustxt")) {
                    map.put("statustxt", photoFile.get("statustxt").toString());
                } else {
                    map.put("statustxt", "");
                }
                list.add(map);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Both "sqjl" and "yxbz" are required; if either is missing the catch swallows the error,
     * nothing is appended and the count label keeps its old value.
     */
    private void handleSuccess(JSONObject photoFile) {

        try {
            JSONArray sqjl = photoFile.getJSONArray("sqjl");
            JSONArray yxbz = photoFile.getJSONArray("yxbz");

            // Rows from sqjl come first and yxbz rows follow, so 3 and 2 entries show a count of
            // "5".
            addListItem(sqjl);
            addListItem(yxbz);

            tvNum.setText(list.size() + "");
            if (list.size() > 0) {
                sheetAdapter.notifyDataSetChanged();
                // The refresh indicator is only completed here when at least one row arrived.
                recyclerView.refreshComplete();
                layout_none.setVisibility(View.GONE);
            } else {
                layout_none.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }


    }

    /**
     * Builds the GET to Url + "wx_certificate-get_applybyphone" and attaches the custom SSL socket
     * factory when SSLContextUtil supplies one. It then queues the request with what = 0 on the
     * host's queue, so responseListener handles the reply.
     */
    private void selectdoubtexpressTask1() {
        Request<String> mRequest = NoHttp.createStringRequest(AppConfig.getInstance().Url + "wx_certificate-get_applybyphone", RequestMethod.GET);
        setRequetParam(mRequest);
        SSLContext sslcontext = SSLContextUtil.getSSLContext();
        if (sslcontext != null) {
            mRequest.setSSLSocketFactory(sslcontext.getSocketFactory());
        }
        xuKeZhengTabActivity.requestQueue.add(0, mRequest, responseListener);

    }

    /**
     * Maps null or the text "null" to "无" and returns any other string unchanged.
     */
    private String name(String str) {
        if (str == null || "null".equals(str) || "null" == str || "" == str) {
            return "无";
        } else {
            return str;
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to start the
     * call.
     */
    private void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Checks the exception types in order and shows the first matching message; `msg` is only
     * written to the log, for types none of the branches match.
     */
    public void exceptionMsg(Exception exception, String msg) {
        if (exception instanceof NetworkError) {//没网络，请检查网络是否连接
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof TimeoutError) {//请求超时，网络开小差了，检查网络后重试

            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof UnKnownHostError) {//找不到服务器，请稍后再试
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof URLError) {//URL是错的
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof NotFoundCacheError) {
            //这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();

        } else if (exception instanceof ProtocolException) {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();

        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + msg);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * `value` must be "lat,lng". With an empty longitude, "34.7," splits into one part because
     * split drops trailing empty strings, so the format toast is shown.
     */
    private void showMarker(String shopName, String value) {
        if (TextUtils.isEmpty(value)) {
            Toast.makeText(MainApplication.getInstance(), "请填写经纬度", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] latlAttay = value.split(",");
        if (latlAttay.length < 2) {
            Toast.makeText(MainApplication.getInstance(), "经纬度格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        String lat = latlAttay[0];
        String lng = latlAttay[1];

        String name = shopName;
        String des = shopName;
        // name and des are both shopName, so these two checks test the same value.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(MainApplication.getInstance(), "请填写地名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(des)) {
            Toast.makeText(MainApplication.getInstance(), "请填写地名描述", Toast.LENGTH_SHORT).show();
            return;
        }

        // Passes longitude before latitude, in the order openMapMarker takes them, along with the
        // place name.
        OpenExternalMapAppUtils.openMapMarker(getActivity(), lng, lat, name, "", "豫情报");
    }
}
